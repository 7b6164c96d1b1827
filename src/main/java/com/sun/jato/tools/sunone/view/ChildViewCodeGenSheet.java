/*
 * Builds the property-sheet set used to edit a child view node's pre-init and post-init code. Each
 * of the two nested properties reads the ChildViewCodeGenProperties stored on the node's child
 * view, changes its own field and writes the whole object back. Blank input or the text "null"
 * clears the field. Each property lazily creates its own editor, a CustomCodeEditor wrapped in a
 * DelegatingPropertyEditor.
 */
package com.sun.jato.tools.sunone.view;

import com.sun.jato.tools.objmodel.base.StoredObjectException;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.common.editors.CustomCodeEditor;
import com.sun.jato.tools.sunone.common.editors.DelegatingPropertyEditor;

import java.beans.PropertyEditor;

import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.NbBundle;

public class ChildViewCodeGenSheet {
    /**
     * Static utility class, not instantiable.
     */
    private ChildViewCodeGenSheet() {
    }

    /**
     * Create a property set suitable for handling the codegen sheet properties
     * of the specified child view.
     * @param node ChildViewNode for which props generated
     * @return property set for the given node.
     */
    public static Sheet.Set getSheetSet(ChildViewNode node) {
	// A new set is built on every call, so each call yields fresh property objects bound to the
	// given node, with no shared editors.
	Sheet.Set codegenPropertiesSet = new Sheet.Set();
	codegenPropertiesSet.setName("codegenProperties");  // NOI18N
	codegenPropertiesSet.setDisplayName(NbBundle.getMessage(ChildViewCodeGenSheet.class, "LBL_CodegenPropertiesSheet_DisplayName")); // NOI18N
	codegenPropertiesSet.setShortDescription(NbBundle.getMessage(ChildViewCodeGenSheet.class, "LBL_CodegenPropertiesSheet_Description")); // NOI18N

	// Add the pre init code property to the set
        Node.Property property = null;
	// Pre-init is put before post-init, and this order is the order in which the two properties
	// are added to the set.
	property = new PreInitCodePropertySupport(node);
	codegenPropertiesSet.put(property);
	
	// Add the post init code property to the set
	property = new PostInitCodePropertySupport(node);
	codegenPropertiesSet.put(property);

	return codegenPropertiesSet;
    }    

    /**
     * The Pre-Init code property support
     */
    public static class PreInitCodePropertySupport extends PropertySupport.ReadWrite {
        private ChildViewNode node;
        private PropertyEditor propertyEditor;

        public PreInitCodePropertySupport(ChildViewNode node) {
            super("preIntiCode", 
		  String.class, 
		  NbBundle.getMessage(ChildViewCodeGenSheet.class, "PROP_ChildViewCodeGenSheet_PreInitCode_DisplayName"), //NOI18N
		  NbBundle.getMessage(ChildViewCodeGenSheet.class, "PROP_ChildViewCodeGenSheet_PreInitCode_Description")); //NOI18N
            this.node = node;
        }

	public ChildViewNode getNode() {
            return this.node;
        }

        public Object getValue() {
	    try {
                // The stored properties are read again on every call instead of being cached, so
                // the value follows the child view's attribute. On a StoredObjectException the
                // failure goes to Debug.debugNotify and no value is shown.
                ChildViewCodeGenProperties codeGenProperties = ChildViewCodeGenProperties.getCodeGenProperties(getNode().getChildView());
		return codeGenProperties.getPreInitCode(); 
	    } catch (StoredObjectException e) {
		Debug.debugNotify(e);
		return null;
	    }
        }

        public void setValue(Object value) {
            try {
                // Read, change, store: the whole object is fetched first so that writing it back
                // keeps the post-init field as it was.
                ChildViewCodeGenProperties codeGenProperties = ChildViewCodeGenProperties.getCodeGenProperties(getNode().getChildView());
		// For example, "  null " trims to "null" and "   " trims to empty, and both store null.
		// Any other text is stored as given, untrimmed.
		if ((value == null) || 
                    (((String)value).trim().equals("null")) || // NOI18N
                    (((String)value).trim().length() == 0)) {
		    value = null;
		}
		codeGenProperties.setPreInitCode((String)value);
                // The write happens even when the value has not changed, and the other code field
                // travels along with it.
                ChildViewCodeGenProperties.setCodeGenProperties(getNode().getChildView(), codeGenProperties);
	    } catch (StoredObjectException e) {
		Debug.debugNotify(e);
            }
        }

	public PropertyEditor getPropertyEditor() {
	    if (propertyEditor == null) {
		// Built once per property instance and then reused, with this property handed to
		// CustomCodeEditor.
		propertyEditor = new DelegatingPropertyEditor(new CustomCodeEditor(this), String.class);
	    }
	    return propertyEditor;
	}
    }

    /**
     * The Post-Init code property support
     */
    public static class PostInitCodePropertySupport extends PropertySupport.ReadWrite {
        private ChildViewNode node;
        private PropertyEditor propertyEditor;

        public PostInitCodePropertySupport(ChildViewNode node) {
            super("postIntiCode", 
		  String.class, 
		  NbBundle.getMessage(ChildViewCodeGenSheet.class, "PROP_ChildViewCodeGenSheet_PostInitCode_DisplayName"), //NOI18N
		  NbBundle.getMessage(ChildViewCodeGenSheet.class, "PROP_ChildViewCodeGenSheet_PostInitCode_Description")); //NOI18N
            this.node = node;
        }

	public ChildViewNode getNode() {
            return this.node;
        }

        public Object getValue() {
	    try {
                // Mirrors the pre-init read but returns the post-init field. A
                // StoredObjectException is reported and gives null.
                ChildViewCodeGenProperties codeGenProperties = ChildViewCodeGenProperties.getCodeGenProperties(getNode().getChildView());
		return codeGenProperties.getPostInitCode(); 
	    } catch (StoredObjectException e) {
		Debug.debugNotify(e);
		return null;
	    }
        }

        public void setValue(Object value) {
            try {
                ChildViewCodeGenProperties codeGenProperties = ChildViewCodeGenProperties.getCodeGenProperties(getNode().getChildView());
		// Same clearing rule as for pre-init, so blank text or "null" removes the post-init code.
		if ((value == null) || 
                    (((String)value).trim().equals("null")) || // NOI18N
                    (((String)value).trim().length() == 0)) {
		    value = null;
		}
		codeGenProperties.setPostInitCode((String)value);
                // Writing back the fetched object keeps the pre-init field untouched.
                ChildViewCodeGenProperties.setCodeGenProperties(getNode().getChildView(), codeGenProperties);
	    } catch (StoredObjectException e) {
		Debug.debugNotify(e);
            }
        }

	public PropertyEditor getPropertyEditor() {
	    // Each property instance keeps its own lazily built editor.
	    if (propertyEditor == null) {
		propertyEditor = new DelegatingPropertyEditor(new CustomCodeEditor(this), String.class);
	    }
	    return propertyEditor;
	}

    }
}
