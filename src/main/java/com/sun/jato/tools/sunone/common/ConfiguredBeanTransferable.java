/*
 * Carries one configured bean and the context cookie it came from through the clipboard, tagged
 * with either a cut or a copy flavor, and turns such a transferable into a paste action for a
 * target context. The constructor wraps bean and cookie in a private holder, which getTransferData
 * hands back. createConfiguredBeanPasteType returns a ConfiguredBeanPaste only for the two known
 * flavors. Its paste clones the source bean, pastes the clone into the target cookie and, for a
 * cut, then removes the original from the source cookie. A cut pasted back into its own context is
 * refused with a message.
 */
package com.sun.jato.tools.sunone.common;

import com.sun.jato.tools.objmodel.common.ConfiguredBean;
import com.sun.jato.tools.sunone.Debug;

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

public final class ConfiguredBeanTransferable implements Transferable {

    public static final String configuredBean_flavor = 
	"ConfiguredBeanFlavor";

    public static final String configuredBean_cut_flavor = 
	"ConfiguredBeanCutFlavor";

    public static final String configuredBean_copy_flavor = 
	"ConfiguredBeanCopyFlavor";

    /**
     * Both flavors use the same representation class and differ only in their human-presentable
     * name, which is why equality here has to compare names as well.
     */
    public static final ConfiguredBeanDataFlavor CONFIGURED_BEAN_CUT_FLAVOR =
	new ConfiguredBeanDataFlavor(ConfiguredBeanTransferData.class, ConfiguredBeanTransferable.configuredBean_cut_flavor);

    public static final ConfiguredBeanDataFlavor CONFIGURED_BEAN_COPY_FLAVOR =
	new ConfiguredBeanDataFlavor(ConfiguredBeanTransferData.class, ConfiguredBeanTransferable.configuredBean_copy_flavor);


    private DataFlavor flavor;
    private ConfiguredBeanTransferData data;

    public ConfiguredBeanTransferable (DataFlavor flavor, ConfiguredBean objModel, ConfiguredBeanContextCookie cookie) {
	this.flavor = flavor;
        this.data = new ConfiguredBeanTransferData(objModel, cookie);
    }

    /** Return the data.
    */
    public Object getTransferData (DataFlavor flavor) throws UnsupportedFlavorException,
    IOException {
        // The holder is returned for any requested flavor; the argument is not checked, so callers
        // test isDataFlavorSupported first.
        return this.data;
    }

    public DataFlavor[] getTransferDataFlavors () {
        return new DataFlavor[] {this.flavor};
    }

    public boolean isDataFlavorSupported (DataFlavor flavor) {
        // The standard DataFlavor equality ignores the presentable name, so cut and copy flavors
        // would match each other. For example, a transferable built with the cut flavor and asked
        // about the copy flavor passes equals, but its name differs from the copy flavor's name,
        // so it returns false.
        if (this.flavor.equals(flavor) &&
            this.flavor.getHumanPresentableName().equals(flavor.getHumanPresentableName())) {
            return true;
        }
        return false;
    }

    public static PasteType createConfiguredBeanPasteType(Transferable t, ConfiguredBeanContextCookie targetSupport) {
        // A null result means this transferable holds no configured bean, so the caller can skip
        // adding a paste type.
        if (t.isDataFlavorSupported(ConfiguredBeanTransferable.CONFIGURED_BEAN_CUT_FLAVOR) ||
	    t.isDataFlavorSupported(ConfiguredBeanTransferable.CONFIGURED_BEAN_COPY_FLAVOR)) {
            return new ConfiguredBeanPaste(t, targetSupport);
        }
        return null;
    }


    /**
     * The fields are public so that ConfiguredBeanPaste, which shares the outer class, can read
     * the source bean and its cookie.
     */
    private static final class ConfiguredBeanTransferData {
        public ConfiguredBean sourceObj;
        public ConfiguredBeanContextCookie sourceCookie;

        public ConfiguredBeanTransferData(ConfiguredBean sourceObj, ConfiguredBeanContextCookie sourceCookie) {
            this.sourceObj = sourceObj;
            this.sourceCookie = sourceCookie;
        }
    }

    public static class ConfiguredBeanDataFlavor extends DataFlavor {

        ConfiguredBeanDataFlavor (Class representationClass, String name) {
	    super (representationClass, name);
        } // end of ConfiguredBeanDataFlavor


        public boolean equals(Object obj) {
	    if (!(obj instanceof ConfiguredBeanDataFlavor)) {
		return false;
	    }
	    ConfiguredBeanDataFlavor cvDF = (ConfiguredBeanDataFlavor)obj;
	    // Presentable names are compared before the inherited MIME-type check, so the cut and copy
	    // flavors are never equal even though they share a representation class.
	    if (!this.getHumanPresentableName().equals(cvDF.getHumanPresentableName())) {
		return false;
	    }
	    return super.equals(obj);
        }
    }

    private static final class ConfiguredBeanPaste extends PasteType  {

        private static final String INVALID_PASTE_MSG =
	    NbBundle.getMessage(ConfiguredBeanTransferable.class, "MSG_InvalidPaste");

        private static final String SAME_CUT_PASTE_TARGET_MSG =
	    NbBundle.getMessage(ConfiguredBeanTransferable.class, "MSG_SameCutPasteTarget");

        private final Transferable t;
        private final ConfiguredBeanContextCookie targetCookie;

        public ConfiguredBeanPaste(Transferable t, ConfiguredBeanContextCookie targetSupport) {
            this.t = t;
            this.targetCookie = targetSupport;
        }

        public String getName() {
            return "ConfiguredBeanPaste";
        }

        public HelpCtx getHelpCtx() {
            return new HelpCtx("com.sun.jato.tools.sunone.common");
        }

        public Transferable paste() throws IOException {
            try {
                ConfiguredBeanTransferData xferData = null;
                // Cut is tested before copy, so a transferable that reports both is handled as a
                // cut.
                if (t.isDataFlavorSupported(CONFIGURED_BEAN_CUT_FLAVOR)) {
                    xferData = (ConfiguredBeanTransferData) t.getTransferData(CONFIGURED_BEAN_CUT_FLAVOR);
                } else if (t.isDataFlavorSupported(CONFIGURED_BEAN_COPY_FLAVOR)) {
                    xferData = (ConfiguredBeanTransferData) t.getTransferData(CONFIGURED_BEAN_COPY_FLAVOR);
                }

                // A snapshot of the source is pasted -- so clone it here.
                ConfiguredBean cloneObjModel = (ConfiguredBean) xferData.sourceObj.clone();

		// The cookies are compared by identity. A cut into its own context shows an information
		// dialog and returns null without changing anything. A copy into the same context carries
		// on and pastes a second, cloned bean.
		if (xferData.sourceCookie == targetCookie) {
		    if (t.isDataFlavorSupported(CONFIGURED_BEAN_CUT_FLAVOR)) {
			NotifyDescriptor d =
			    new NotifyDescriptor.Message(SAME_CUT_PASTE_TARGET_MSG, NotifyDescriptor.INFORMATION_MESSAGE);
			DialogDisplayer.getDefault().notify(d);
			return null;
		    }
		} else {
		    Debug.debug("paste", "Source and target are different");
		}

		// The clone, not the source object, goes into the target, so the two contexts never share
		// one bean instance.
		targetCookie.pasteBean(cloneObjModel);

                if (t.isDataFlavorSupported(CONFIGURED_BEAN_CUT_FLAVOR)) {
                    // The original is removed only after pasteBean has returned; if it throws
                    // InvalidPasteException, the source keeps its bean. Returning the empty
                    // transferable clears the clipboard, so the same cut cannot be pasted twice.
                    xferData.sourceCookie.removeBean(xferData.sourceObj);
                    return ExTransferable.EMPTY;
                }
            } catch (InvalidPasteException ipe) {
                StringBuffer temp = new StringBuffer();
                temp.append(INVALID_PASTE_MSG);
                temp.append("\n\t" + ipe.getMessage());

                NotifyDescriptor d =
                    new NotifyDescriptor.Message(temp.toString(), NotifyDescriptor.ERROR_MESSAGE);
                DialogDisplayer.getDefault().notify(d);
                return null;
            } catch (IndexOutOfBoundsException iobe) {
                Debug.debug("paste", "COPY/PASTE - copy object no longer available - quitting paste");
                return ExTransferable.EMPTY;
            } catch (IOException ioe) {
                // IO and flavor failures are only logged, and control falls through to the null
                // return, which leaves the clipboard unchanged.
                Debug.logDebugException("paste", ioe, true);
            } catch (UnsupportedFlavorException ufe) {
                Debug.logDebugException("paste", ufe, true);
            }
            return null;
        }
    }
}
