package com.sun.jato.tools.sunone.common.editors;

import com.meltatra.jato.component.ExtendedPropertyEditor;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.common.DefinitionFileDataObjectBase;
import com.sun.jato.tools.sunone.context.ContextObjectNotFoundException;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.ui.common.chooser.ChooserPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyEditorSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.netbeans.modules.web.dd.model.ServletMapping;
import org.netbeans.modules.web.dd.model.WebApp;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.explorer.propertysheet.editors.EnhancedCustomPropertyEditor;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectNotFoundException;
import org.openide.nodes.Node;
import org.openide.nodes.NodeAcceptor;
import org.openide.util.NbBundle;

/**
 *  Property editor that allows one to choose any file from the document base
 *  and converts it to a document base relative URI string.. The user also has
 *  the option of pre-pending the selected URI with one of the declard servlet
 *  mappings.
 */
public class GenericURIEditor extends PropertyEditorSupport
    implements ExPropertyEditor, ExtendedPropertyEditor {

    
    
    //-------------------------------------------------------------------------
    // Member variables
    //-------------------------------------------------------------------------

    /**
     *  Property environment so the property editor can reference other
     *  properties of the property container - most notably the DataObject
     */
    private PropertyEnv env;

    /**
     *  Editor attributes supplied by calling code.
     */
    private Map attributes = new HashMap();

    
    
    
    //-------------------------------------------------------------------------
    // Constants
    //-------------------------------------------------------------------------

    /**
     *  Name of attribute that contains the DataObject associated with the
     *  property bean the property has been configured for.
     */
    public static final String ATTR_DATA_OBJECT = "dataObject";




    //-------------------------------------------------------------------------
    // Property environment management
    //-------------------------------------------------------------------------

    /**
     *  Sets the property environment associated with this editor.
     *  <p>
     *  @param  value  The property environment.
     */
    public void attachEnv(PropertyEnv value) {
        this.env = value;

    }




    /**
     *  Gets the property environment associated with this editor.
     *  <p>
     *  @return  The property environment.
     */
    public PropertyEnv getPropertyEnv() {
        return this.env;

    }




    //-------------------------------------------------------------------------
    // Property editor management
    //-------------------------------------------------------------------------


    /**
     *  Gets an attribute associated with the editor.
     */
    public Object getAttribute(String key) {
        return attributes.get(key);

    }




    /**
     *  Sets an attribute associated with the editor.
     */
    public void setAttribute(String key, Object value) {
        attributes.put(key, value);

    }




    /**
     *  Returns the data object of the caller.
     */
    protected DataObject getDataObject() {
        // Attributes set by the caller take precedence; the feature descriptor of the property
        // environment is only consulted when no attribute was set, so attachEnv must have run
        // before this fallback is reached.
        DataObject result = (DataObject)getAttribute(ATTR_DATA_OBJECT);

        if (result == null) {
            result = (DataObject)getPropertyEnv().getFeatureDescriptor()
                .getValue(ATTR_DATA_OBJECT);
        }

        // With assertions disabled a null result is returned here and the failure surfaces later,
        // in the context lookup of getCustomEditor.
        assert result != null:
            "DataObject was not available from the attributes or " +
            "PropertyEnv of the property editor";

        return result;
    }
    
    
    

    public String[] getTags() {
        // Returning null means no fixed list of tags, so the property sheet offers free text
        // editing rather than a drop-down.
        return null;

    }




    public String getAsText() {
        // A null value is shown as an empty string so the property sheet never displays the word
        // "null".
        if (this.getValue() != null) {
            return this.getValue().toString();

        } else {
            return "";

        }
    }




    public void setAsText(String text) throws IllegalArgumentException {
        // Blank or whitespace-only text clears the value to null instead of storing an empty or
        // padded URI; non-blank text is stored exactly as typed, without trimming.
        if (text != null && text.trim().length() > 0) {
            this.setValue(text);

        } else {
            this.setValue(null);

        }
    }




    public String getJavaInitializationString() {
        // The value as a Java string literal, or null.
        StringEditor literal = new StringEditor();
        literal.setValue(this.getValue());
        return literal.getJavaInitializationString();

    }




    public boolean supportsCustomEditor() {
        return true;

    }




    /**
     * Builds a chooser rooted at the document base of the web context that owns the edited bean's
     * data object.
     */
    public Component getCustomEditor() {
        try {
            // Iterate to the root node of the document base
            JatoWebContextCookie cookie =
                ContextRegistry.getJatoWebContextCookie(this.getDataObject());

            assert cookie != null: "JatoWebContextCookie cookie was null";

            FileObject docRoot = cookie.getDocumentBase().getRoot();

            assert docRoot != null: "Document Root file object was null";

            DataObject docBase = DataObject.find(docRoot);

            assert docBase != null: "Document Base was null";

            return new GenericURIEditor.EditorPanel(docBase.getNodeDelegate());

        } catch (ContextObjectNotFoundException e) {
            Debug.debugNotify(e);

        } catch (DataObjectNotFoundException e) {
            Debug.debugNotify(e);
        }

        // Returned when the web context or the document root's data object cannot be found; the
        // failure has already been reported through Debug.
        return null;

    }




    //-------------------------------------------------------------------------
    // Nested Classes
    //-------------------------------------------------------------------------

    //-------------------------------------------------------------------------
    // Nested class that provides a folder browser with a property editor-like
    // UI

    /**
     *  The Editor Panel.
     *  <p>
     *  This panel provides a file browser on a page, relative to the
     *  document base and allows the user to pre-append the file with servlet
     *  mapping url
     *  <p>
     *  If the selected node's data object is a definition file (.java, .jsp or
     *  .HTM), its declared document base relative URI is returned.
     */
    protected class EditorPanel extends ChooserPanel
        implements EnhancedCustomPropertyEditor {

        //---------------------------------------------------------------------
        //  Member variables
        //---------------------------------------------------------------------
        /**
         *  Combo-box of available servlet names from the web.xml.
         */
        private JComboBox servletComboBox;




        //---------------------------------------------------------------------
        //  Constructors
        //---------------------------------------------------------------------
        /**
         *  Constructs an editor panel that uses the passed in root node's
         *  data object as the root of the document base.
         */
        public EditorPanel(Node node) {
            super(node);

            getAccessibleContext().setAccessibleDescription(
                    NbBundle.getMessage(GenericURIEditor.class, "ACSD_Editor_Panel_DESC"));

            getAccessibleContext().setAccessibleName(
                    NbBundle.getMessage(GenericURIEditor.class, "ACSD_Editor_Panel_NAME"));

            getTreeView().getAccessibleContext().setAccessibleDescription(
                    NbBundle.getMessage(GenericURIEditor.class, "ACSD_Tree_View_DESC"));

            getTreeView().getAccessibleContext().setAccessibleName(
                    NbBundle.getMessage(GenericURIEditor.class, "ACSD_Tree_View_NAME"));

            // Create filters
            NodeAcceptor displayFilter = new NodeAcceptor() {
                    // Only the first node of the array is examined; the filter assumes it is
                    // called with at least one node.
                    public boolean acceptNodes(Node[] nodes) {
                        // Grab the dataobject and make sure it exists
                        DataObject dataObject = (DataObject)
                            nodes[0].getCookie(DataObject.class);

                        if (dataObject == null) {
                            assert false:
                                "DataObject was null for node in display filter";

                            return false;
                        }

                        // Negative tests -- if any of the exclusionary filters
                        // match, discard

                        // Hide all WEB-INF directories from
                        // the file chooser
                        boolean result = !dataObject.getPrimaryFile().getName()
                            .equalsIgnoreCase("WEB-INF");

                        return result;

                    }
                };

                // Folders stay visible for navigation but cannot be chosen, so the returned value
                // always names a file.
                NodeAcceptor selectionFilter = new NodeAcceptor() {
                    public boolean acceptNodes(Node[] nodes) {
                        // Grab the dataobject and make sure it exists

                        DataObject dataObject = (DataObject)
                            nodes[0].getCookie(DataObject.class);

                        if (dataObject == null) {
                            assert false:
                                "DataObject was null for node in selection " +
                                "filter)";

                            return false;
                        }

                        // Any file may be selected, but not folders
                        boolean result = !(dataObject instanceof DataFolder);

                        return result;

                    }
                };


            // Setup the treeview
            setDisplayFilter(displayFilter);
            setSelectionFilter(selectionFilter);

        }




        //---------------------------------------------------------------------
        //  Helper Methods
        //---------------------------------------------------------------------
        /**
         *  Develops the contents of the panel.
         */
        protected void completeInitialization() {
            // Stop redundant initializations
            if (this.isInitialized()) {
                return;

            }

            // The base class must finish building the tree view first, because getRootNode below
            // depends on it.
            super.completeInitialization();

            // Setup the panel introduction
            JPanel panel = new JPanel();
            panel.setLayout(new BorderLayout());
            JLabel label = new JLabel(NbBundle.getMessage(GenericURIEditor.class, "LBL_GenericURIEditor_ServletCombo"));

            panel.add(label, BorderLayout.WEST);

            // Get the root node for the treeview
            Node rootNode = getRootNode();

            DataObject dataObject = (DataObject)rootNode.getCookie(DataObject.class);

            if (dataObject == null) {
                throw new IllegalStateException(
                    "DataObject is null from root node");

            }

            // Create the list of servlets from the deployment descriptor
            // (if possible).
            List items = new ArrayList();

            // Any failure reading the deployment descriptor is reported and leaves the list empty,
            // so the combo box then falls back to a single message entry.
            try {
                JatoWebContextCookie cookie =
                    ContextRegistry.getJatoWebContextCookie(dataObject);
                WebApp webxml = cookie.getDeploymentDescriptor();

                ServletMapping[] mapppings = webxml.getServletMapping();

                for (int i = 0; i < mapppings.length; i++) {
                    // Each entry has the form "ServletName (urlPattern)"; getPropertyValue later
                    // parses the pattern back out of this text, so the two formats must stay in
                    // step.
                    items.add(mapppings[i].getServletName()  +
                              " (" +
                              mapppings[i].getUrlPattern() + ")");
                }
            } catch (Exception e) {
                Debug.debugNotify(e);

            }

            // Both message entries are expected to start with "<", which getPropertyValue relies
            // on to recognise them as "no mapping" choices; the tip is placed at index 0 so it is
            // selected by default.
            if (items.size() == 0) {
                // If we couldn't find any servlet mappings, tell the user it
                // didn't work
                items.add(NbBundle.getMessage(GenericURIEditor.class, "CTL_GenericURIEditor_NoServletMappingsFound"));

            } else {
                // If we found some servlet mappings, insert a tip
                items.add(0, NbBundle.getMessage(GenericURIEditor.class, "CTL_GenericURIEditor_NoServletMappingSelected"));

            }

            // Create the combo-box
            this.servletComboBox = new JComboBox(items.toArray());

            this.servletComboBox.getAccessibleContext().setAccessibleDescription(
                    NbBundle.getMessage(GenericURIEditor.class, "ACSD_Servlet_Combo_Box_DESC"));

            this.servletComboBox.getAccessibleContext().setAccessibleName(
                    NbBundle.getMessage(GenericURIEditor.class, "ACSD_Servlet_Combo_Box_NAME"));

            panel.add(this.servletComboBox,BorderLayout.CENTER);

            // Add the panel to the chooser
            this.add(panel, BorderLayout.SOUTH);

        }




        /**
         *  Forwards the event onto the property editor.
         */
        protected void fireValidityChange(boolean newValue) {
            // The property sheet uses this state to decide whether the OK button is enabled.
            super.fireValidityChange(newValue);

            // Forward the change onto the property editor
            GenericURIEditor.this.getPropertyEnv()
                .setState(newValue ? PropertyEnv.STATE_VALID
                    : PropertyEnv.STATE_INVALID);

        }




        //---------------------------------------------------------------------
        //  EnhancedCustomPropertyEditor Implementation
        //---------------------------------------------------------------------


        /**
         *  Gets the value from the editor panel.
         *  <p>
         *  @return  The document base relative URI (and optional servlet
         *      mapping) of selected file.  The URI is not decoded - it is
         *      encoded for use directly with the property bean.
         */
        public Object getPropertyValue() throws IllegalStateException {
            // Check for no data object first
            DataObject result = getSelectedDataObject();

            if(result == null) {
                return null;

            }

            // Otherwise, extract the document base from the file object
            String baseURI =
                DefinitionFileDataObjectBase.getDocumentBaseURIFromFile(
                    result.getPrimaryFile());
            // The default is an empty prefix, so every path that does not parse a mapping returns
            // the plain document base URI.
            String prependURI = "";

            // Now, pre-pend the servlet mapping
            String selected = (String)this.servletComboBox.getSelectedItem();

            // No selection?
            if (selected == null) {
                // Do nothing

            // No servlet mapping declared?
            } else if (selected.startsWith("<")) {
                // Do nothing

            } else {
                // Try and isolate the servlet mapping from the select string
                // which looks like this...
                // "ServletName (/theurl/*)"

                int openParen = selected.indexOf("(");
                // lastIndexOf is used so a servlet name that itself contains parentheses still
                // yields the pattern in the final pair.
                int closeParen = selected.lastIndexOf(")");

                // The presence of both parentheses is checked, but not their order.
                if ((openParen == -1) || (closeParen == -1)) {
                    // Do nothing -- malformed data

                } else {
                    // Try and pull out the servlet mapping
                    try {
                        prependURI = selected.substring(openParen+1,
                            closeParen);

                        // Get rid of trailing '*'
                        if (prependURI.endsWith("*")) {
                            // Only one trailing '*' and then one trailing '/' are removed. An
                            // extension pattern such as "*.do" has no trailing '*' and is kept as
                            // it is.
                            prependURI = prependURI.substring(0,
                                prependURI.length()-1);
                        }

                        // Get a rid of the trailing '/'
                        if (prependURI.endsWith("/")) {
                            prependURI = prependURI.substring(0,
                                prependURI.length() - 1);
                        }

                    } catch (ArrayIndexOutOfBoundsException e) {
                        Debug.debugNotify(e);
                    }
                }
            }

            // Create the combined URI
            return prependURI + baseURI;

        }

    }
}
