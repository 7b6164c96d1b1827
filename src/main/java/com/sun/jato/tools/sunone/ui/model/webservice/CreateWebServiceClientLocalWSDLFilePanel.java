/*
 * Provides a wizard step that lets the user pick exactly one local file with a .wsdl or .asmx
 * extension from a filtered explorer tree. The tree's node acceptor updates selectedWSDL on each
 * selection and notifies the single registered listener. The wizard then asks isValid, which
 * passes only while a file is selected. storeSettings copies the chosen file's package, name and
 * extension into the WSWizardData held by the wizard data. The constructor must build the layout
 * before adding the explorer to topPanel.
 */
package com.sun.jato.tools.sunone.ui.model.webservice;

import com.sun.jato.tools.sunone.ui.common.WizardUtil;
import com.sun.jato.tools.sunone.ui.model.ModelWizardData;
import com.sun.jato.tools.sunone.ui.model.ModelWizardDataBase;
import com.sun.jato.tools.sunone.ui.model.ModelWizardPanel;

import java.awt.BorderLayout;
import java.io.Serializable;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.loaders.TemplateWizard;
import org.openide.util.NbBundle;

public class CreateWebServiceClientLocalWSDLFilePanel extends javax.swing.JPanel
        implements WizardDescriptor.Panel, Serializable, WizardDescriptor.FinishPanel, ModelWizardPanel {
    /**
     * Holds one listener only; adding another replaces the previous one.
     */
    private transient ChangeListener listener;
    private ModelWizardData wizardData;
    private TemplateWizard wiz;
    private com.sun.forte4j.j2ee.lib.ui.FilteredExplorer fe;
    /**
     * Null means there is no acceptable selection; both isValid and storeSettings depend on this.
     */
    private org.openide.loaders.DataObject selectedWSDL = null;
    private JPanel topPanel;
    /**
     * Resolved during field initialization, before the constructor body, using the bundle of the
     * model wizard iterator class.
     */
    private ResourceBundle bundle =
        NbBundle.getBundle((jatoModelWizardIteratorClass == null)?(jatoModelWizardIteratorClass =
                                                                       loadClass("com.sun.jato.tools.sunone.ui.model.JatoModelWizardIterator")):jatoModelWizardIteratorClass);

    /**
         * Creates a new CreateWebServiceClientLocalWSDLFilePanel with no Model Wizard data
         */
    public CreateWebServiceClientLocalWSDLFilePanel() {
        // Leaves wizardData null; setWizardData must be called before storeSettings runs with a
        // selection, or getWizardData() will throw NullPointerException.
        this(null);
    }

    public void setWizardData(ModelWizardData d) {
        wizardData = d;
    }

    public ModelWizardData getWizardData() {
        return wizardData;
    }

    /** Creates new form CreateWebServiceClientLocalWSDLFilePanel */
    public CreateWebServiceClientLocalWSDLFilePanel(ModelWizardData modelWizardData) {
        wizardData = modelWizardData;
        // Must run before topPanel.add below, because it creates topPanel.
        initComponents();
        initAccessibility();
        setName(bundle.getString("LBL_Select_Local_WSDL_File"));
        org.openide.loaders.DataFilter df = new org.openide.loaders.DataFilter() {
                                                // only display folders, WSDL and ASMX files
                                                public boolean acceptDataObject(
                                                    org.openide.loaders.DataObject obj) {
                                                    // Folders are accepted so the user can navigate down
                                                    // to files. The extension check ignores case, so
                                                    // "Service.WSDL" is also shown.
                                                    if (obj instanceof org.openide.loaders.DataFolder) {
                                                        return true;
                                                    }
                                                    String ext = obj.getPrimaryFile().getExt();

                                                    if (ext.equalsIgnoreCase("wsdl")) {
                                                        return true;
                                                    }
                                                    if (ext.equalsIgnoreCase("asmx")) {
                                                        return true;
                                                    }
                                                    return false;
                                                }
                                            };

        fe = new com.sun.forte4j.j2ee.lib.ui.FilteredExplorer(df, null, 0);
        // only accept a single WSDL or ASMX file
        fe.setNodeAcceptor(new org.openide.nodes.NodeAcceptor() {
                               public boolean acceptNodes(org.openide.nodes.Node[] nodes) {
                                   // Selecting none or several nodes clears the choice. For
                                   // example, with two nodes selected the listener fires and false
                                   // is returned.
                                   if (nodes.length == 1) {
                                       // A node with no DataObject cookie gives null, which counts
                                       // as no selection.
                                       selectedWSDL = (org.openide.loaders.DataObject) nodes[0].getCookie((dataObjectClass ==
                                                                                                               null)?(dataObjectClass =
                                                                                                                          loadClass("org.openide.loaders.DataObject")):dataObjectClass);
                                       if (selectedWSDL != null) {
                                           String ext = selectedWSDL.getPrimaryFile().getExt();
                                           // The extension is checked again because the filter
                                           // also lets folders through; selecting a folder clears
                                           // the choice.
                                           if (! ext.equalsIgnoreCase("wsdl")
                                               && ! ext.equalsIgnoreCase("asmx")) {
                                               selectedWSDL = null;
                                           }
                                       }
                                   }
                                   else {
                                       selectedWSDL = null;
                                   }
                                   // Fires on every acceptance check, even when nothing has
                                   // changed, so the wizard asks isValid again.
                                   fireStateChange();
                                   return (selectedWSDL != null);
                               }
                           });

        fe.setExpandTree(true);
        topPanel.add(fe, BorderLayout.CENTER);
    }

    /**
     * Inits its accessible text.
     */
    public void initAccessibility() {
        this.getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_Wsdl_Selection_Panel_DESC"));
        this.getAccessibleContext().setAccessibleName(bundle.getString("ACSD_Wsdl_Selection_Panel_NAME"));
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        topPanel = new JPanel();
        setLayout(new BorderLayout());

        topPanel.setLayout(new BorderLayout());

        add(topPanel, BorderLayout.CENTER);
    }

    public void addChangeListener(ChangeListener l) {
        listener = l;
    }

    public void removeChangeListener(ChangeListener l) {
        // Removes the listener only if it is the same instance that was registered.
        if (listener == l) {
            listener = null;
        }
    }

    private void fireStateChange() {
        if (listener != null) {
            ChangeEvent evt = new ChangeEvent(this);
            listener.stateChanged(evt);
        }
    }

    public java.awt.Component getComponent() {
        return this;
    }

    public org.openide.util.HelpCtx getHelp() {
        return new org.openide.util.HelpCtx(this.getClass().getName());
    }

    public boolean isValid() {
        // The name isValid is shared by Component and WizardDescriptor.Panel. During a layout
        // check it answers as a component; otherwise it answers as a wizard step.
        if (WizardUtil.isLayoutCheck()) return super.isValid(); // the toolkit asks about the layout
        return (selectedWSDL != null);
    }

    /**
     * Nothing is read back, so a selection lives only in this panel instance.
     */
    public void readSettings(Object settings) {
    }

    public void storeSettings(Object settings) {
        // With no selection the wizard data is left untouched.
        if (selectedWSDL != null) {
            // put information into wizard data
            ModelWizardDataBase temp = getWizardData().getWsWizardData();
            ((WSWizardData) temp).setLocalWSDLFilePackage(selectedWSDL.getFolder().getPrimaryFile().getPackageName('.'));
            ((WSWizardData) temp).setLocalWSDLFileName(selectedWSDL.getName());
            ((WSWizardData) temp).setLocalWSDLFileExt(selectedWSDL.getPrimaryFile().getExt());
        }
    }
    /**
     * Filled on first use by loadClass and reused after that.
     */
    static Class jatoModelWizardIteratorClass;
    static Class dataObjectClass;

    /** Load a class by name.
    * @throws NoClassDefFoundError if the class cannot be found
    */
    static Class loadClass(String element) {
        try {
            return Class.forName(element);
        } catch (ClassNotFoundException ex) {
            // Converts the checked ClassNotFoundException into an error and keeps the original
            // exception as its cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }
}
