package com.sun.jato.tools.sunone.model;

import com.meltatra.jato.model.ModelComponentInfo;
import com.sun.jato.tools.objmodel.model.ModelOperation;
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

/**
 * Custom transferable for handling copy/cut and pasting
 * nodes of the ModelOperationNode type.
 */
public final class ModelOperationTransferable implements Transferable {

    public static final String modelOperation_flavor =
        "ModelOperationFlavor"; // NOI18N
    public static final String modelOperation_cut_flavor =
        "ModelOperationCutFlavor"; // NOI18N
    public static final String modelOperation_copy_flavor =
        "ModelOperationCopyFlavor"; // NOI18N

// Class names used in methods of this class.
private static Class modelOperationTransferDataClass;
private static Class modelOperationTransferableClass;

    /**
     * The cut and copy flavors share the representation class and therefore the MIME type. Only
     * the human presentable name tells them apart, which is why ModelOperationDataFlavor.equals
     * also compares that name.
     */
    public static final ModelOperationDataFlavor MODEL_OPERATION_CUT_FLAVOR =
        new ModelOperationDataFlavor(
        modelOperationTransferDataClass == null ? (modelOperationTransferDataClass = loadClass("com.sun.jato.tools.sunone.model.ModelOperationTransferable$ModelOperationTransferData")) : modelOperationTransferDataClass,
        modelOperation_cut_flavor);

    public static final ModelOperationDataFlavor MODEL_OPERATION_COPY_FLAVOR =
        new ModelOperationDataFlavor(
        modelOperationTransferDataClass == null ? (modelOperationTransferDataClass = loadClass("com.sun.jato.tools.sunone.model.ModelOperationTransferable$ModelOperationTransferData")) : modelOperationTransferDataClass,
        modelOperation_copy_flavor);

    //
    // Members
    //

    private DataFlavor flavor;
    private ModelOperationTransferData data;

    //
    // Construction
    //

    /**
     * Create the custom transferable
     */
    public ModelOperationTransferable(DataFlavor flavor,
        ModelOperation objModel, ModelCookie cookie) {

        this.flavor = flavor;
        // Keep the source operation and its cookie
	data = new ModelOperationTransferData(objModel, cookie);
    }

    //
    // Transferable Interface Implementation
    //

    public Object getTransferData(DataFlavor ignoredFlavor)
        throws UnsupportedFlavorException, IOException {
        return data;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { flavor };
    }

    public boolean isDataFlavorSupported(DataFlavor dataFlavor) {
        // Both the flavor and its human presentable name must match
        if (flavor.equals(dataFlavor) 
            && flavor.getHumanPresentableName().equals(
            dataFlavor.getHumanPresentableName())) {
            return true;
        } 
        else {
            return false;
        }
    }

    //
    // Paste Type creation
    //

    public static PasteType createModelOperationPasteType(Transferable t, ModelSupport targetSupport) {
        // Nothing to paste unless one of our flavors is present
        if (!t.isDataFlavorSupported(MODEL_OPERATION_CUT_FLAVOR)
            && !t.isDataFlavorSupported(MODEL_OPERATION_COPY_FLAVOR)) {
            return null;
        }

        try {
            ModelOperationTransferData xferData = null;
            // We can have either flavor, but if we have CUT, cut. 
            // COPY is the 'else' statement:
            if (t.isDataFlavorSupported(MODEL_OPERATION_CUT_FLAVOR)) {
                xferData = (ModelOperationTransferData)
                    t.getTransferData(MODEL_OPERATION_CUT_FLAVOR);
            }
            else if (t.isDataFlavorSupported(MODEL_OPERATION_COPY_FLAVOR)) {
                xferData = (ModelOperationTransferData)
                    t.getTransferData(MODEL_OPERATION_COPY_FLAVOR);
            }

            // we can only paste into the same type of data object:
            ModelComponentInfo sInfo = xferData.sourceCookie.getModelComponentInfo();
            ModelComponentInfo tInfo = targetSupport.getModelComponentInfo();
            // The runtime classes of the two component infos must be identical; a subclass does
            // not match.
            if (sInfo.getClass() != tInfo.getClass()) {
                return null;
	    }

	    // The transferable itself is handed on and read again when the paste runs.
	    return new ModelOperationPaste(t, targetSupport);
        } catch (Exception ex) {
            Debug.logDebugException("paste", ex, true); // NOI18N
        }
        return null;
    }


    //
    // Private transfer data class
    //

    private static final class ModelOperationTransferData {
	/**
	 * These fields are public and mutable. Both hold the source objects themselves, as handed to
	 * the constructor.
	 */
	public ModelOperation sourceObj;
	public ModelCookie sourceCookie;

        /**
         * Holds the source operation and the cookie of its model.
         */
        public ModelOperationTransferData(ModelOperation sourceObj,
                                    ModelCookie sourceCookie) {
	    this.sourceObj = sourceObj;
            this.sourceCookie = sourceCookie;
        }
    }

    //
    // DataFlavor subclass
    //

    public static class ModelOperationDataFlavor extends DataFlavor {

        ModelOperationDataFlavor(Class representationClass, String name) {
            super(representationClass, name);
        }

        /**
         * Override method so that we can work around a bug in
         * DataFlavor.  DataFlavor.equals
         * checks for two things:  a common mime type and the
         * same representation class.  That's it.  This makes
         * DataFlavors with different names match where in some
         * cases they shouldn't.  So in our case we create a 
         * subclass of DataFlavor that also considers the
         * human readable name and returns true only if that
         * matches as well. 
         */
        public boolean equals(Object o) {
            // A plain DataFlavor never equals one of these, even with the same MIME type and
            // representation class.
            if ( ! (o instanceof ModelOperationDataFlavor)) {
                return false;
            }

            ModelOperationDataFlavor cvDF =
                (ModelOperationDataFlavor) o;
            return 
                (
                 getHumanPresentableName().equals(
                 cvDF.getHumanPresentableName())
                 && super.equals(o)
                );
        }
    }

    //
    // Private class to handle the actual pasting logic...
    //
    private static final class ModelOperationPaste extends PasteType {

        /**
         * Both messages are loaded once, when this class is initialized, from the bundle of
         * ModelOperationTransferable.
         */
        private static final String INVALID_PASTE_MSG = 
            NbBundle.getMessage(modelOperationTransferableClass == null ? (modelOperationTransferableClass = loadClass("com.sun.jato.tools.sunone.model.ModelOperationTransferable")) : modelOperationTransferableClass,
            // NOI18N
            "MSG_InvalidPaste");

        private static final String SAME_CUT_PASTE_TARGET_MSG = 
            NbBundle.getMessage(modelOperationTransferableClass == null ? (modelOperationTransferableClass = loadClass("com.sun.jato.tools.sunone.model.ModelOperationTransferable")) : modelOperationTransferableClass,
            // NOI18N
            "MSG_SameCutPasteTarget");
	    
        private final Transferable t;
        private final ModelCookie targetCookie;

        public ModelOperationPaste(Transferable t,
            ModelCookie targetSupport) {
            this.t = t;
            this.targetCookie = targetSupport;
        }

        public String getName() {
            return "ModelOperationPaste"; // NOI18N
        }

        public HelpCtx getHelpCtx() {
            return new HelpCtx("com.sun.jato.tools.sunone.model"); // NOI18N
        }


        /**
         * Pastes a clone of the transferred operation into the
         * target model. For a cut, the source operation is deleted
         * afterwards.
         */
        public Transferable paste() throws IOException {

            ModelOperationTransferData xferData = null;
            // This stays null for a copy and for every failure reported below. Only a completed
            // cut sets it.
            Transferable transferOut = null; // default to null
            try {
                // We can have either flavor, but if we have CUT, cut.
                // COPY is the 'else' statement:
                // we already know that we have one of these...
                ModelOperation cloneObjModel = null;
                if (t.isDataFlavorSupported(MODEL_OPERATION_CUT_FLAVOR)) {
                    xferData = (ModelOperationTransferData)
                        t.getTransferData(MODEL_OPERATION_CUT_FLAVOR);
                }
                else if (t.isDataFlavorSupported(MODEL_OPERATION_COPY_FLAVOR)) {
                    xferData = (ModelOperationTransferData)
                        t.getTransferData(MODEL_OPERATION_COPY_FLAVOR);
                }
                // A clone is pasted so that the target never shares the instance the source model
                // still holds.
                cloneObjModel = (ModelOperation)
                    xferData.sourceObj.clone();


                // Test to see that we can paste...
                // there are a few qualifications:
                //
                // 1.  The target cannot be the same as source for
                // cut paste operations
                if (xferData.sourceCookie.getModel() == 
                    targetCookie.getModel()) {
                    if (t.isDataFlavorSupported(MODEL_OPERATION_CUT_FLAVOR)) {
                        DialogDisplayer.getDefault().notify(
                            new NotifyDescriptor.Message(
                            SAME_CUT_PASTE_TARGET_MSG, NotifyDescriptor.INFORMATION_MESSAGE));
                        return null;  // this tells the paste action to cancel
                    }
                }
                else {
                    Debug.debug("paste", // NOI18N
                        "Source and target model are different");
                }


                // Let them do the paste as long as they
                // don't violate rule 1 above
                // (this single method should update the model)
                targetCookie.pasteModelOperation(cloneObjModel); 

                // Check if it was a cut paste...if so, we
                // need to remove the source of the copy...
                if (t.isDataFlavorSupported(MODEL_OPERATION_CUT_FLAVOR)) {
                    // This runs only when pasteModelOperation returned normally; an
                    // InvalidPasteException skips it.
                    xferData.sourceCookie.deleteModelOperation(xferData.sourceObj);
                    // Must return an empty node, otherwise the
                    // paste action will add the cut op a second 
                    // time to the target node...(thus the later 
                    // delete operation above will delete 
                    // the pasted copy as well...)
                    transferOut = ExTransferable.EMPTY;
                }
            }
            catch (InvalidPasteException ipe) {
                // The bundle message is followed by the exception's detail on a new, tab-indented
                // line.
                StringBuffer temp = new StringBuffer();
                temp.append(INVALID_PASTE_MSG);
                temp.append("\n\t" + ipe.getMessage()); // NOI18N
                DialogDisplayer.getDefault().notify(
                    new NotifyDescriptor.Message(
                    temp.toString(), 
                    NotifyDescriptor.ERROR_MESSAGE));
            }
            // If, when we try to get the transfer data, we
            // get an index out of bounds exception (in COPY/PASTE)
            // we should founder (with a debug message), as that means the
            // source node is no longer available.
            catch (IndexOutOfBoundsException iobe) {
                Debug.debug("paste",
                    "COPY/PASTE - copy object no longer available - quitting paste");
                return ExTransferable.EMPTY;
            }
            catch (IOException ioe) {
                Debug.logDebugException("paste", ioe, true);
            }
            catch (UnsupportedFlavorException ufe) {
                Debug.logDebugException("paste", ufe, true);
            }
            
            // This will return a null object unless we have
            // performed a CUT paste operation. In that case, it
            // will be an empty transferable.
            return transferOut;
        }
    }

/**
 * Convert a stringified class name into a Class object.
 * Equivalent to "X.class" in source code.
 */
static Class loadClass(String classname) {
try {
// A missing class surfaces as a NoClassDefFoundError with the ClassNotFoundException as its cause.
return Class.forName(classname);
} catch (ClassNotFoundException e) {
throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
}
}}
