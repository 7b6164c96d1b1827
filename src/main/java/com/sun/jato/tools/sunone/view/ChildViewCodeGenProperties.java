/*
 * Holds a child view's pre-init and post-init code strings and stores the whole object as that
 * view's "codegen" design attribute through DesignAttributeHelper. getCodeGenProperties reads the
 * attribute, and setCodeGenProperties writes a changed instance back.
 */
package com.sun.jato.tools.sunone.view;

import com.sun.jato.tools.objmodel.base.StoredObjectException;
import com.sun.jato.tools.objmodel.view.ChildView;
import com.sun.jato.tools.sunone.common.DesignAttributeHelper;

public class ChildViewCodeGenProperties {

    public static final String DESIGN_ATTRIBUTE_NAME = "codegen"; // NOI18N

    private String preInitCode;
    private String postInitCode;

    public ChildViewCodeGenProperties() {
    }

    public String getPreInitCode() {
	return this.preInitCode;
    }

    public void setPreInitCode(String value) {
	this.preInitCode = value;
    }

    public String getPostInitCode() {
	return this.postInitCode;
    }

    public void setPostInitCode(String value) {
	this.postInitCode = value;
    }

    public static ChildViewCodeGenProperties getCodeGenProperties(ChildView container) 
	    throws StoredObjectException {
	Object value = DesignAttributeHelper.getDesignAttributeValue(container, DESIGN_ATTRIBUTE_NAME);
	// If nothing is stored yet, a fresh instance with both codes null is returned but not stored.
	// Edits persist only after setCodeGenProperties is called.
	if (value == null) {
	    value = new ChildViewCodeGenProperties();
	}
	return (ChildViewCodeGenProperties)value;
    }

    public static void setCodeGenProperties(ChildView container, ChildViewCodeGenProperties properties) 
	    throws StoredObjectException {
	// A null argument is ignored, leaving any stored attribute unchanged.
	if (properties != null) {
	    DesignAttributeHelper.setDesignAttributeValue(container, DESIGN_ATTRIBUTE_NAME, properties);
	}
    }

}
