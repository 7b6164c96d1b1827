package com.sun.jato.tools.sunone.common.editors;

import com.meltatra.jato.component.ExtendedPropertyEditor;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.common.DefinitionFileDataObjectBase;
import com.sun.jato.tools.sunone.context.ContextObjectNotFoundException;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.jsp.chooser.JspChooserPanel;

import java.awt.Component;
import java.beans.PropertyEditorSupport;
import java.util.HashMap;
import java.util.Map;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.explorer.propertysheet.editors.EnhancedCustomPropertyEditor;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectNotFoundException;

/**
 *  Property editor that allows one to choose any JSP from the document base
 *  and converts it to a document base relative URI string.
 */
public class JspURIEditor extends PropertyEditorSupport
    implements ExPropertyEditor, ExtendedPropertyEditor {

    
    
    //-------------------------------------------------------------------------
    // Member variables
    //-------------------------------------------------------------------------

    /**
     *  Skip JSPs that have other definition files associated with it
     */
    private boolean skipAssociatedJSPs;
    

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
    //  Constructors
    //-------------------------------------------------------------------------
    /**
     *  Sets up the default policy of not allowing associated JSPs.
     */
    public JspURIEditor() {
        // By default, JSPs that have their own definition files are filtered out of the chooser.
        this(true);
        
        
        
    }

    


    /**
     *  Constructor that takes a flag indicating whether or not to skip JSPs
     *  that have associated definition files.
     */
    public JspURIEditor(boolean skipAssociatedJSPs) {
        this.skipAssociatedJSPs = skipAssociatedJSPs;

    }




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
        DataObject result = (DataObject)getAttribute(ATTR_DATA_OBJECT);

        if (result == null) {
            // The fallback calls getPropertyEnv directly, so it needs attachEnv to have been
            // called first whenever the attribute is absent.
            result = (DataObject)getPropertyEnv().getFeatureDescriptor()
                .getValue(ATTR_DATA_OBJECT);
        }

        // If assertions are disabled a null result is returned here, and the context lookup in
        // getCustomEditor then fails.
        assert result != null:
            "DataObject was not available from the attributes or " +
            "PropertyEnv of the property editor";

        return result;
    }
    
    
    

    public String[] getTags() {
        return null;

    }




    public String getAsText() {
        // A null value is shown as an empty string instead of the word "null".
        if (this.getValue() != null) {
            return this.getValue().toString();

        } else {
            return "";

        }
    }




    public void setAsText(String text) throws IllegalArgumentException {
        // Unlike GenericURIEditor, text is stored exactly as given, so empty or blank text remains
        // an empty string and is not changed to null.
        this.setValue(text);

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

            // The panel gets the document base data object as its starting point, together with
            // the filter policy set in the constructor.
            return new JspURIEditor.EditorPanel(docBase, this.skipAssociatedJSPs);

        } catch (ContextObjectNotFoundException e) {
            Debug.debugNotify(e);

        } catch (DataObjectNotFoundException e) {
            Debug.debugNotify(e);
        }

        // Returned when the context or the root data object cannot be found; the failure is
        // reported through Debug first.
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
     *  The document base relative URI of the selected file is returned.
     */
    protected class EditorPanel extends JspChooserPanel
        implements EnhancedCustomPropertyEditor {

        //---------------------------------------------------------------------
        //  Constructor
        //---------------------------------------------------------------------
        /**
         *  Sets up the property editor panel and delegates control to the
         *  super class.
         *  <p>
         *  The passed in data object may be null.
         */
        public EditorPanel(DataObject dataObject) {
            super(dataObject);

        }




        /**
         *  Sets up the property editor panel and delegates control to the
         *  super class.
         *  <p>
         *  The passed in data object may be null.
         *  <p>
         *  @param  dataObject  The data object used as the initial starting
         *      point
         *  @param  skipAssociatedJSPs  Flag indicating whether or not to filter
         *      out JSPs with associated Java/HTML files
         */
        public EditorPanel(DataObject dataObject, boolean skipAssociatedJSPs) {
            super(dataObject, skipAssociatedJSPs);

        }




        //---------------------------------------------------------------------
        //  Helper Methods
        //---------------------------------------------------------------------
        /**
         *  Forwards the event onto the property editor.
         */
        protected void fireValidityChange(boolean newValue) {
            super.fireValidityChange(newValue);

            // Forward the change onto the property editor
            JspURIEditor.this.getPropertyEnv()
                .setState(newValue ? PropertyEnv.STATE_VALID
                    : PropertyEnv.STATE_INVALID);
        }




        //---------------------------------------------------------------------
        //  EnhancedCustomPropertyEditor Implementation
        //---------------------------------------------------------------------


        /**
         *  Gets the value from the editor panel.
         */
        public Object getPropertyValue() throws IllegalStateException {
            // Check for no data object first
            DataObject result = getSelectedDataObject();

            if(result == null) {
                // A null value tells the property sheet that nothing was selected.
                return null;

            }

            // Otherwise, extract the document base from the file object
            String uri =
                DefinitionFileDataObjectBase.getDocumentBaseURIFromFile(
                    result.getPrimaryFile());

            // The value is the selected file's document base URI with no servlet mapping prefix.
            return uri;

        }
    }
}
