/*
 * Edits a string property that holds the slash-separated path of a properties file, which is
 * either typed as text or picked from a tree. getCustomEditor finds the JATO web context of the
 * edited DataObject and builds an EditorPanel on the node of that context's classes base root. The
 * panel's filters show only folders and properties files, and only non-folders can be chosen. When
 * the user confirms, getPropertyValue turns the chosen file into its path, and validity changes go
 * to the PropertyEnv given to attachEnv.
 */
package com.sun.jato.tools.sunone.common.editors;

import com.meltatra.jato.component.ExtendedPropertyEditor;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.context.ContextObjectNotFoundException;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.ui.common.chooser.ChooserPanel;

import java.awt.Component;
import java.beans.PropertyEditorSupport;
import java.util.HashMap;
import java.util.Map;

import org.netbeans.modules.properties.PropertiesDataObject;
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

public class PropertyFilePathEditor extends PropertyEditorSupport implements ExPropertyEditor, ExtendedPropertyEditor {
    
    /**
     * Set by attachEnv and null until then; the fallback in getDataObject and the panel's validity
     * reporting both read it.
     */
    private PropertyEnv env;
    
    /**
     * Per-editor attributes; calling setAttribute again with an existing key replaces the old
     * value.
     */
    private Map attributes = new HashMap();
    
    /**
     * Key looked up first in the attribute map and then as a value on the property's
     * FeatureDescriptor.
     */
    public static final String ATTR_DATA_OBJECT = "dataObject";
    
    public PropertyFilePathEditor() {
    }
    
    public void attachEnv(PropertyEnv value) {
        this.env = value;
    }
    
    public PropertyEnv getPropertyEnv() {
        return this.env;
    }
    
    public Object getAttribute(String key) {
        return this.attributes.get(key);
    }
    
    public void setAttribute(String key, Object value) {
        this.attributes.put(key, value);
    }
    
    protected DataObject getDataObject() {
        // An explicitly set attribute takes priority over the descriptor value, so a caller can
        // supply the DataObject without a PropertyEnv.
        DataObject result = (DataObject) getAttribute(ATTR_DATA_OBJECT);
        
        if (result == null) {
            // This line is reached only when the attribute is missing, and it needs attachEnv to
            // have been called with a non-null env.
            result = (DataObject) getPropertyEnv().getFeatureDescriptor().getValue(ATTR_DATA_OBJECT);
        }
        
        // Checked only when assertions are enabled; otherwise a null result is passed on to
        // ContextRegistry in getCustomEditor.
        assert result != null : "DataObject was not available from the attributes or PropertyEnv of the property editor";
        
        return result;
    }
    
    public String[] getTags() {
        // Null tells the property sheet there is no fixed list of choices, so the value is edited
        // as free text.
        return null;
    }
    
    public java.lang.String getAsText() {
        // A null value shows as an empty string, which matches setAsText turning empty text back
        // into null.
        if (getValue() != null) {
            return getValue().toString();
        } else {
            return "";
        }
    }
    
    public void setAsText(String text) throws IllegalArgumentException {
        // Blank or whitespace-only text clears the value; other text is stored untrimmed, so "
        // a/b.properties" keeps its leading space.
        if ((text == null) || (text.trim().length() <= 0)) {
            setValue(null);
        } else {
            setValue(text);
        }
    }
    
    /**
     * The value as a Java string literal, or null.
     */
    public java.lang.String getJavaInitializationString() {
        StringEditor literal = new StringEditor();
        literal.setValue(getValue());
        return literal.getJavaInitializationString();
    }
    
    public boolean supportsCustomEditor() {
        return true;
    }
    
    public java.awt.Component getCustomEditor() {
        try {
            // A failure to find the context or the DataObject of the classes root is reported
            // through Debug, and the method then returns null instead of throwing.
            JatoWebContextCookie cookie = ContextRegistry.getJatoWebContextCookie(getDataObject());
            
            assert cookie != null : "JatoWebContextCookie cookie was null";
            
            // getRoot gives the root of the classes base's file system, so paths chosen below it
            // are relative to that root.
            FileObject classesRoot = cookie.getClassesBase().getRoot();
            
            assert classesRoot != null : "Classes Root file object was null";
            
            DataObject clasesBase = DataObject.find(classesRoot);
            
            assert clasesBase != null : "Classes Base was null";
            
            return new EditorPanel(clasesBase.getNodeDelegate());
        } catch (ContextObjectNotFoundException e) {
            Debug.debugNotify(e);
        } catch (org.openide.loaders.DataObjectNotFoundException e) {
            Debug.debugNotify(e);
        }
        
        return null;
    }
    
    protected class EditorPanel extends ChooserPanel implements EnhancedCustomPropertyEditor {
        
        public EditorPanel(Node node) {
            super(node);
            
            // Set accessible names & desctiptions
            this.getAccessibleContext().setAccessibleDescription(
                    NbBundle.getMessage(PropertyFilePathEditor.class,
                    "ACSD_PropertyFilePathEditor_Panel_DESC"));
            this.getAccessibleContext().setAccessibleName(
                    NbBundle.getMessage(PropertyFilePathEditor.class,
                    "ACSD_PropertyFilePathEditor_Panel_NAME"));
            getTreeView().getAccessibleContext().setAccessibleDescription(
                    NbBundle.getMessage(PropertyFilePathEditor.class,
                    "ACSD_PropertyFilePathEditor_TreeView_DESC"));
            getTreeView().getAccessibleContext().setAccessibleName(
                    NbBundle.getMessage(PropertyFilePathEditor.class,
                    "ACSD_PropertyFilePathEditor_TreeView_NAME"));
            
            NodeAcceptor displayFilter = new NodeAcceptor() {
                // Only the first node of the array is examined; folders stay visible so the user
                // can open packages to reach properties files.
                public boolean acceptNodes(Node[] nodes) {
                    DataObject dataObject = (DataObject) nodes[0].getCookie(DataObject.class);
                    
                    if (dataObject == null) {
                        // With assertions disabled, a node that has no DataObject is simply
                        // hidden.
                        assert false : "DataObject was null for node in display filter";
                        return false;
                    }
                    
                    boolean result = (dataObject instanceof PropertiesDataObject) || (dataObject instanceof DataFolder);
                    
                    return result;
                }
            };
            
            NodeAcceptor selectionFilter = new NodeAcceptor() {
                public boolean acceptNodes(Node[] nodes) {
                    DataObject dataObject = (DataObject) nodes[0].getCookie(DataObject.class);
                    
                    if (dataObject == null) {
                        assert false : "DataObject was null for node in selection filter)";
                        return false;
                    }
                    
                    // Folders can be expanded but not chosen.
                    boolean result = !(dataObject instanceof DataFolder);
                    
                    return result;
                }
            };
            
            setDisplayFilter(displayFilter);
            setSelectionFilter(selectionFilter);
        }
        
        protected void completeInitialization() {
            // Skips the superclass initialization if it has already run, so it runs at most once.
            if (isInitialized(  ))
                return;
            
            super.completeInitialization();
        }
        
        protected void fireValidityChange(boolean newValue) {
            super.fireValidityChange(newValue);
            // Mirrors the panel's validity into the property environment: true sets STATE_VALID
            // and false sets STATE_INVALID.
            getPropertyEnv().setState(newValue ? org.openide.explorer.propertysheet.PropertyEnv.STATE_VALID : org.openide.explorer.propertysheet.PropertyEnv.STATE_INVALID);
        }
        
        public Object getPropertyValue() throws IllegalStateException {
            // Called when the custom editor's value is accepted; if nothing is selected, the
            // result is null.
            DataObject result = getSelectedDataObject();

			if (result == null) {
				return null;
			} else {
		        // getPath is slash-separated and keeps the extension, for example
		        // com/acme/Messages.properties for a file in package com.acme.
		        return result.getPrimaryFile().getPath();
			}
        }
    }
}
