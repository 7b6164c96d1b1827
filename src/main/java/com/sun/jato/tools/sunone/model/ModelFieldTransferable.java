/*
 * Wraps a model field, the cookie it came from and its group name as clipboard data tagged with a
 * cut or copy flavor, and turns such data into a paste for another model.
 * createModelFieldPasteType offers a paste only when the transferable carries one of the two
 * flavors, both sides' component info has the same class, and the target has the named group.
 * ModelFieldPaste.paste() then pastes a clone of the field into that group. For a cut it deletes
 * the original afterwards and refuses a cut pasted back into the same model. The two flavors share
 * a representation class and differ only in their human-presentable name, which every flavor check
 * compares.
 */
package com.sun.jato.tools.sunone.model;

import com.meltatra.jato.model.ModelComponentInfo;
import com.sun.jato.tools.objmodel.model.ModelField;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.common.InvalidPasteException;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.datatransfer.ExTransferable;
import org.openide.util.datatransfer.PasteType;

public final class ModelFieldTransferable implements Transferable {
    public static final String modelField_flavor = "ModelFieldFlavor";        
     
    /**
     * Used as the human-presentable name of the cut flavor; it is the only thing that tells it
     * apart from the copy flavor.
     */
    public static final String modelField_cut_flavor = 
      "ModelFieldCutFlavor";      
      
    public static final String modelField_copy_flavor = 
      "ModelFieldCopyFlavor";      
           
    /**
     * Both flavors are built from the same representation class, so their MIME types match and
     * only the name passed here separates cut from copy.
     */
    public static final ModelFieldTransferable.ModelFieldDataFlavor MODEL_FIELD_CUT_FLAVOR = 
      new ModelFieldTransferable.ModelFieldDataFlavor(ModelFieldTransferable.ModelFieldTransferData.class,
						    modelField_cut_flavor);
    public static final ModelFieldDataFlavor MODEL_FIELD_COPY_FLAVOR = 
      new ModelFieldTransferable.ModelFieldDataFlavor(ModelFieldTransferable.ModelFieldTransferData.class,
						    modelField_copy_flavor);      
    
    /**
     * The single flavor this instance answers to, fixed at construction.
     */
    private DataFlavor flavor;
    private ModelFieldTransferData data;
    
    public ModelFieldTransferable(DataFlavor flavor, ModelField objModel, ModelCookie cookie, 
      String groupName) {
        this.flavor = flavor;
        // The field, cookie and group are captured once here and handed out unchanged by
        // getTransferData.
        data = new ModelFieldTransferData(objModel, cookie, groupName);
    }
    
    // Transferable Interface Implementation
    public Object getTransferData(DataFlavor dataFlavor) 
      throws UnsupportedFlavorException, IOException {
          // Returns the same data whatever flavor is requested, so callers check
          // isDataFlavorSupported first, as both paste paths here do.
          return data;
    }
    
    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[]{  flavor };
    }
                
    public boolean isDataFlavorSupported(DataFlavor dataFlavor) {
        // Also compare the human-presentable name strings.
        if((flavor.equals((Object) dataFlavor)) &&
	   (flavor.getHumanPresentableName().equals(dataFlavor.getHumanPresentableName()))) {
            return true;           
        } else {
            return false;
        }
    }  

    /**
     * Construct a paste type represented by the given {@link Transferable} t
     * @param t The {@link Transferable} to be pasted.
     * @param targetSupport The {@link ModelSupport} to be pasted into.
     */
    public static PasteType createModelFieldPasteType(Transferable t, 
      ModelSupport targetSupport) {
        // A transferable built by this class carries exactly one flavor, so at most one branch
        // below fetches data. Any other clipboard content gets no paste type here.
        if(t.isDataFlavorSupported(MODEL_FIELD_CUT_FLAVOR) ||
          t.isDataFlavorSupported(MODEL_FIELD_COPY_FLAVOR)) {
            try {
                ModelFieldTransferData xferData = null;
                if(t.isDataFlavorSupported(MODEL_FIELD_CUT_FLAVOR)) {                    
                    xferData = (ModelFieldTransferData)t.getTransferData(MODEL_FIELD_CUT_FLAVOR);
                } else if(t.isDataFlavorSupported(MODEL_FIELD_COPY_FLAVOR)) {
                    xferData = (ModelFieldTransferData)t.getTransferData(MODEL_FIELD_COPY_FLAVOR);
                }
            	         	
		ModelComponentInfo sInfo = xferData.sourceCookie.getModelComponentInfo();
		ModelComponentInfo tInfo = targetSupport.getModelComponentInfo();
		// Exact class comparison: fields paste only between models whose component info is of the
		// same concrete type, and a subclass does not match its parent.
		if(sInfo.getClass() != tInfo.getClass()) {
                	return null;
                }
                // A missing group name, or a target without that group, also means no paste option
                // is offered.
                if((null == xferData.groupName) ||
		  (null == targetSupport.getModelFieldGroup(xferData.groupName))) {
                	return null;
                }		
		return new ModelFieldPaste(t, targetSupport);                            
            } catch(Exception ex) {
                Debug.logDebugException("paste", ex, true);
                return null;	        
            }                   
        }    
        return null;
    }
        
    public final static class ModelFieldTransferData {
        public ModelField sourceObj; 
        public ModelCookie sourceCookie; 
        public String groupName;
        
        public ModelFieldTransferData(ModelField sourceObj, ModelCookie sourceCookie,
	  String groupName) {
            this.sourceObj = sourceObj;
            this.sourceCookie = sourceCookie;
            this.groupName = groupName;
        }
    }
    
    private final static class ModelFieldPaste extends PasteType {
        private final Transferable t;
        private final ModelCookie targetCookie;
        
        /**
         * Receives the ModelSupport from createModelFieldPasteType as a ModelCookie and pastes
         * through that interface.
         */
        public ModelFieldPaste(final Transferable t, final ModelCookie targetSupport) {
            this.t = t;
            targetCookie = targetSupport;
        }
        
        public String getName() {
            return "ModelFieldPaste"; //NOI18N
        }
        
        public HelpCtx getHelpCtx() {
            return new HelpCtx("com.sun.jato.tools.sunone.model"); //NOI18N
        }
        
        public Transferable paste() throws IOException {
            Transferable transferOut = null;
            try {
                ModelFieldTransferData xferData = null;
                if(t.isDataFlavorSupported(MODEL_FIELD_CUT_FLAVOR)) {                    
                    xferData = (ModelFieldTransferData)t.getTransferData(MODEL_FIELD_CUT_FLAVOR);
                } else if(t.isDataFlavorSupported(MODEL_FIELD_COPY_FLAVOR)) {
                    xferData = (ModelFieldTransferData)t.getTransferData(MODEL_FIELD_COPY_FLAVOR);
                }
                
                // The clone goes into the target, so the source object stays a separate instance
                // that a cut can still delete from its own model.
                ModelField cloneObjModel = (ModelField)xferData.sourceObj.clone();
                // Identity check on the model objects. A copy into the same model still proceeds,
                // but a cut into it shows an information message and returns null, leaving
                // clipboard and model unchanged.
                if(xferData.sourceCookie.getModel() == targetCookie.getModel()) {
                    if(t.isDataFlavorSupported(MODEL_FIELD_CUT_FLAVOR)) {
                        DialogDisplayer.getDefault().notify(
                          new NotifyDescriptor.Message(SAME_CUT_PASTE_TARGET_MSG, NotifyDescriptor.INFORMATION_MESSAGE));
                        return transferOut;
                    }
                } else {
                    Debug.debug("paste", "Source and target model are different");
                }
                // May throw InvalidPasteException, which is reported below in an error dialog. In
                // that case a cut does not delete the source.
                targetCookie.pasteModelField(cloneObjModel, xferData.groupName);
                
                if(t.isDataFlavorSupported(MODEL_FIELD_CUT_FLAVOR)) {
                    // Deletion happens only after the paste into the target succeeded. Returning
                    // the empty transferable replaces the clipboard so the cut field cannot be
                    // pasted twice.
                    xferData.sourceCookie.deleteModelField(xferData.sourceObj);
                    return ExTransferable.EMPTY;
                }
            } catch(InvalidPasteException ipe) {
                // The dialog text is the bundle message followed by a new line, a tab and the
                // exception's own message.
                StringBuffer temp = new StringBuffer();
                temp.append(INVALID_PASTE_MSG);
                temp.append("\n\t" + ipe.getMessage());
                DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(temp.toString(), NotifyDescriptor.ERROR_MESSAGE));                
            } catch(IndexOutOfBoundsException iobe) {
                Debug.debug("paste", "COPY/PASTE - copy object no longer available - quitting paste");
                return ExTransferable.EMPTY;
            } catch(IOException ioe) {
                Debug.logDebugException("paste", ioe, true);
            } catch(UnsupportedFlavorException ufe) {
                Debug.logDebugException("paste", ufe, true);
            }
            // Null here, for a finished copy or a logged error, leaves the clipboard as it was.
            return transferOut;
        }
        
        /* Local Messages Begin */
        private final static String INVALID_PASTE_MSG =
            NbBundle.getMessage(ModelFieldTransferable.class, "MSG_InvalidPaste"); //NOI18N        
        private final static String SAME_CUT_PASTE_TARGET_MSG =
            NbBundle.getMessage(ModelFieldTransferable.class, "MSG_SameCutPasteTarget"); //NOI18N
    /* Local Messages End */
    }
    
    /**
     * Flavor type for the cut and copy flavors. Two instances are equal only when both are this
     * subclass, their human-presentable names match, and DataFlavor's own equality holds.
     */
    public static class ModelFieldDataFlavor extends DataFlavor {
        
        /**
         * Package-private, so only code in this package can create these flavors. The name
         * argument becomes the human-presentable name.
         */
        ModelFieldDataFlavor(Class representationClass, String name) {        
            super(representationClass, name);                
        }
                
        public boolean equals(Object obj) {        
            if (!(obj instanceof ModelFieldDataFlavor)) {
                return false;
            } else {
                ModelFieldDataFlavor cvDF = (ModelFieldDataFlavor)obj;                
                return getHumanPresentableName().equals(cvDF.getHumanPresentableName()) && super.equals(obj);
            }
        }
    }   
}
