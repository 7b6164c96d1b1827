package com.sun.jato.tools.sunone.view;

import com.meltatra.jato.component.ComponentInfo;
import com.meltatra.jato.component.ConfigPropertyDescriptor;
import com.sun.jato.tools.objmodel.common.ConfigProperty;
import com.sun.jato.tools.objmodel.view.ChildView;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.common.InvalidPasteException;
import com.sun.jato.tools.sunone.common.PropertyEditorRegistry;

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

final public class ChildViewTransferable implements java.awt.datatransfer.Transferable {
    
    /** ChildViews data flavors */
    public static final String childView_flavor = "ChildViewFlavor";
    private DataFlavor flavor;
    public static final String childView_cut_flavor = "ChildViewCutFlavor";
    public static final String childView_copy_flavor = "ChildViewCopyFlavor";
    public static final ChildViewDataFlavor CHILD_VIEW_CUT_FLAVOR = new ChildViewDataFlavor(ChildViewTransferData.class, childView_cut_flavor);
    public static final ChildViewDataFlavor CHILD_VIEW_COPY_FLAVOR = new ChildViewDataFlavor(ChildViewTransferData.class, childView_copy_flavor);
    
    private ChildViewTransferData data;
    
    /** Creates a new instance of ChildViewTransferable */
    public ChildViewTransferable(final DataFlavor flavor, final ChildView objModel, final ContainerViewCookie cookie) {
        // The flavor passed in is the only one this transferable reports, so it decides whether a
        // paste treats the data as a cut or a copy.
        this.flavor = flavor;
        this.data = new ChildViewTransferData(objModel, cookie);
        
    }
    
    /**
     * The requested flavor is not checked; the same transfer data is returned for any flavor.
     */
    public Object getTransferData(final DataFlavor flavor) throws UnsupportedFlavorException, IOException {
            return data;
    }
    
    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { flavor };
    }
    
    public boolean isDataFlavorSupported(final DataFlavor flavor) {
        boolean result = false;
        // Flavor equality alone is not enough: cut and copy flavors share a representation class
        // and differ only in their human-presentable name.
        if (this.flavor.equals(flavor)) {
            if (this.flavor.getHumanPresentableName().equals(flavor.getHumanPresentableName())) {
                result = true;
            }
        }
        return result;
    }
    
    /**
     * Create a PasteType which, when run, will paste the child view represented by 
	 * the specified Transferable object we passed in. The targetSupport parameter 
	 * represents the ChildViews or ComponentGroup which we want to paste the child
	 * view into. We save this in the PasteType so if it gets changed by the time the 
	 * PasteType gets invoked (i.e. when dropping the node because the paste gets run on a
	 * different node than the one entered when initiating the paste), we still paste 
	 * into the correct place.
     */
    static public PasteType createChildViewPasteType(final Transferable t, final ContainerViewSupport targetSupport) {
        // Returns null when neither child view flavor is offered, so callers must check before
        // adding the paste type.
        if (t.isDataFlavorSupported(CHILD_VIEW_CUT_FLAVOR) ||
            t.isDataFlavorSupported(CHILD_VIEW_COPY_FLAVOR)) {
            return new ChildViewPaste(t, targetSupport);
        } else {
            return null;
        }
    }
    
    /** The ChildViewTransferData inner class. This class stores information used 
	 *  during the paste operation. It contains the original object as well as the 
	 *  source of the copy.
	 */
    private static final class ChildViewTransferData {
        
        public ChildView sourceObj;
        public ContainerViewCookie sourceCookie;
        
        /** Constructor method. This saves a reference to the ChildView object and to the
		 *  object containing it off to the side, to be used when the data flavors are asked
		 *  for.
		 */
        public ChildViewTransferData(final ChildView sourceObj, final ContainerViewCookie sourceCookie) {
            this.sourceObj = sourceObj;
            this.sourceCookie = sourceCookie;
        }
    }
    
    public static class ChildViewDataFlavor extends DataFlavor {
        
        ChildViewDataFlavor(final Class representationClass, final String name) {
            super(representationClass, name);
        }
        
        /**
         * Only another ChildViewDataFlavor can be equal, and the human-presentable name must match
         * as well as the MIME type, which keeps the cut and copy flavors apart.
         */
        public boolean equals(Object o) {
            if (!(o instanceof ChildViewDataFlavor)) {
                return false;
            }
            ChildViewDataFlavor df = (ChildViewDataFlavor)o;
            if ((getHumanPresentableName().equals(df.getHumanPresentableName()) &&
                (super.equals(o)))) {
                return true;
            } else {
                return false;
            }
        }
    }
    
    /** 
	 * An instance of this class pastes a child view into the target container view.
     */
    private static final class ChildViewPaste extends org.openide.util.datatransfer.PasteType {

        // error messages
        private static final String INVALID_PASTE_MSG = NbBundle.getMessage(ChildViewTransferable.class, "MSG_InvalidPaste"); // NOI18N

        private static final String SAME_CUT_PASTE_TARGET_MSG = NbBundle.getMessage(ChildViewTransferable.class, "MSG_SameCutPasteTarget"); // NOI18N
        
        private final Transferable t;
        
        // target cookie
        private final ContainerViewCookie targetCookie;
        
        private static final String ChildViewPaste = "ChildViewPaste"; // NOI18N
        
        /** Constructor method. This sets up the ChildViewPaste object with a
		 *  transferable and a target for the paste.
		 */
        public ChildViewPaste(final Transferable t, final ContainerViewCookie targetCookie) {
            this.t = t;
            this.targetCookie = targetCookie;
        }
        
        public String getName() {
            return ChildViewPaste;
        }
        
        public HelpCtx getHelpCtx() {
            return new HelpCtx("com.sun.jato.tools.sunone.view"); // NOI18N
        }
        
        public Transferable paste() throws IOException {
             // try to find the transferable object data flavor
            try {
                ComponentInfo info;

                // Get the copied data
                ChildViewTransferData xferData = null;
                // Cut is checked before copy, so a transferable offering both is handled as a cut.
                if (t.isDataFlavorSupported(CHILD_VIEW_CUT_FLAVOR)) {
                    xferData = (ChildViewTransferData) t.getTransferData(CHILD_VIEW_CUT_FLAVOR);
                } else if (t.isDataFlavorSupported(CHILD_VIEW_COPY_FLAVOR)) {
                    xferData = (ChildViewTransferData) t.getTransferData(CHILD_VIEW_COPY_FLAVOR);
                }
                // Clone the object model we're pasting
                ChildView cloneObjModel = (ChildView)xferData.sourceObj.clone();
				
				// If the source and target container views differ, remove any
				// reference to ConfigProperties that are shared ("global") in
				// the objmodel.
                if (xferData.sourceCookie.getContainerView() != targetCookie.getContainerView()) {
					// Component info is looked up from the source container, since the child view
					// still belongs there.
					info = xferData.sourceCookie.findChildComponentInfo(xferData.sourceObj);
					purgeConfigBeanRefs(cloneObjModel, info);
                } else if (t.isDataFlavorSupported(CHILD_VIEW_CUT_FLAVOR)){
                    // cut/pasting to the same target is not allowed
                    DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(SAME_CUT_PASTE_TARGET_MSG, NotifyDescriptor.INFORMATION_MESSAGE));
                    // Returning null here leaves the clipboard unchanged, so the cut can still be
                    // pasted into another container.
                    return null;
                }
                
                // Perform the paste.
                targetCookie.pasteChildView(cloneObjModel);
                
                // The source is deleted only after the paste into the target has completed, so a
                // failed paste leaves the original in place.
                if (t.isDataFlavorSupported(CHILD_VIEW_CUT_FLAVOR)) {
                    // do the delete if cutting
                    xferData.sourceCookie.deleteChildView(xferData.sourceObj);
                    // If it was a cut, then return the EMPTY transferable so that the 
                    // transfer on the clipboard is cleared and only allowed to be pasted 
                    // once.
                    return ExTransferable.EMPTY;
                }
            } catch (InvalidPasteException ipe) {
                // Notify the user with an error dialog.
                StringBuffer temp = new StringBuffer();
                temp.append(INVALID_PASTE_MSG);
                temp.append("\n\t" + ipe.getMessage()); // NOI18N
                
                DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(temp.toString(), NotifyDescriptor.ERROR_MESSAGE));
            } catch (IndexOutOfBoundsException iobe) {
                /* 
                 * This exception occurs if the src file becomes unavailable during
                 * a copy and paste.  We want to ignore this
                 */
                Debug.debug("mcf", "COPY/PASTE - copy object no longer available - quitting paste");
                // EMPTY clears the clipboard, so a source that is no longer available is not
                // offered for pasting again.
                return ExTransferable.EMPTY;
            } catch (IOException ioe) {
                Debug.logDebugException("paste", ioe, true);
            } catch (UnsupportedFlavorException ufe) {
                Debug.logDebugException("paste", ufe, true);
            }
            // Reached after a copy or after any handled error; null leaves the clipboard as it
            // was, so a copy can be pasted again.
            return null;
        }
        
        /**
         * Removes only from the clone; the source child view keeps its shared config properties.
         */
        protected void purgeConfigBeanRefs(final ChildView objModel, final ComponentInfo info) {
			// go through the ConfigProperties and remove any "global" ones
			ConfigProperty[] props = objModel.getConfigProperty();
			// Descriptors come from the source component info, so removal follows the source's
			// value policies.
			final ConfigPropertyDescriptor[] descrs = info.getConfigPropertyDescriptors();
			for (int i = 0; i < descrs.length; i++) {
				// Only properties whose effective policy is SHARED_VALUE are removed; properties
				// with other policies are kept on the clone.
				if (PropertyEditorRegistry.getEffectiveValuePolicy(descrs[i]) == ConfigPropertyDescriptor.SHARED_VALUE) {
					for (int j = 0; j < props.length; j++) {
						// names are compared ignoring case; only the first match is removed
						if (props[j].getConfigPropertyName().equalsIgnoreCase(descrs[i].getName())) {
							objModel.removeConfigProperty(props[j]);
							break;
						}
					}
				}
			}            
        }

    }
    
}
