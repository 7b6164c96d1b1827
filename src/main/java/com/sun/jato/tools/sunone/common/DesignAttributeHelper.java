/*
 * Static helpers read and write named design-time attributes, either on a container that may lack
 * a DesignAttributes list or on such a list directly. Lookups scan the attribute array in order
 * and return the first entry whose name matches. Values live in each attribute's StoredObject.
 * Setting a value reuses an existing attribute or appends a new one, creating the list and the
 * StoredObject as needed.
 */
package com.sun.jato.tools.sunone.common;

import com.sun.jato.tools.objmodel.base.DesignAttributesContainer;
import com.sun.jato.tools.objmodel.base.StoredObjectException;
import com.sun.jato.tools.objmodel.common.DesignAttribute;
import com.sun.jato.tools.objmodel.common.DesignAttributes;
import com.sun.jato.tools.objmodel.common.StoredObject;

/**
 * <p>DesignAttributeHelper is a utility class that makes it easier to
 * manipulate design-time attributes.</p>
 *
 */

public class DesignAttributeHelper {
    
    
    /**
     * Private constructor
     */
    
    private DesignAttributeHelper() {
    }


    /**
     * <p>Return the named DesignAttribute if it exists.</p>
     *
     */

    public static DesignAttribute findDesignAttribute(DesignAttributesContainer container,
						      String attributeName) {
	
	// Unlike the DesignAttributes overload, this one needs a non-null container; only a missing
	// list yields null.
	if (container.getDesignAttributes() == null) {
	    return null;
	}
	
	DesignAttribute attrs[] = container.getDesignAttributes().getDesignAttribute();
	for (int i=0; i<attrs.length; ++i) {
	    String name = attrs[i].getDesignAttributeName();
	    // Entries with a null name are skipped, and a null attributeName matches nothing because
	    // equals(null) is false.
	    if (name != null && name.equals(attributeName)) {
		return attrs[i];
	    }
	}
	
	return null;
    }


    public static DesignAttribute findDesignAttribute(DesignAttributes attributes,
						      String attributeName) {
	
	if (attributes == null) {
	    return null;
	}
	
	DesignAttribute attrs[] = attributes.getDesignAttribute();
	for (int i=0; i<attrs.length; ++i) {
	    String name = attrs[i].getDesignAttributeName();
	    if (name != null && name.equals(attributeName)) {
		return attrs[i];
	    }
	}
	
	return null;
    }


    /**
     * <p>Return the value of the named DesignAttribute if it exists.  If
     *    the value doesn't exist, return null.</p>
     *
     */

    public static Object getDesignAttributeValue(DesignAttributesContainer container,
						 String attributeName)
	throws StoredObjectException {
	
	if (container == null) {
	    return null;
	}
	
	DesignAttribute da = findDesignAttribute(container, attributeName);
	
	// Null is returned for an absent attribute and for one with no stored object, so callers
	// cannot tell these apart from a stored null.
	if (da != null && da.getStoredObject() != null) {
	    return da.getStoredObject().value();
	} else {
	    return null;
	}
    }


    /**
     * <p>Return the value of the named DesignAttribute if it exists.  If
     *    the value doesn't exist, return null.</p>
     *
     */

    public static Object getDesignAttributeValue(DesignAttributes designAttributes,
						 String attributeName)
	throws StoredObjectException {
	
	if (designAttributes == null) {
	    return null;
	}
	
	DesignAttribute da = findDesignAttribute(designAttributes, attributeName);
	
	if (da != null && da.getStoredObject() != null) {
	    return da.getStoredObject().value();
	} else {
	    return null;
	}
    }


    /**
     * <p>Set the value of the named DesignAttribute.</p>
     *
     */

    public static void setDesignAttributeValue(DesignAttributesContainer container,
					       String attributeName,
					       Object value)
	throws StoredObjectException {
	
	if (container.getDesignAttributes() == null) {
	    // The list is created and attached first so the value has a place to be stored.
	    container.setDesignAttributes(new DesignAttributes());
	}
	setDesignAttributeValue(container.getDesignAttributes(),attributeName,value);
	
    }
    
    public static void setDesignAttributeValue(DesignAttributes designAttributes,
					       String attributeName,
					       Object value)
	throws StoredObjectException {

	boolean daIsNew = false;
	
	DesignAttribute da = findDesignAttribute(designAttributes,
						 attributeName);
	// A matching attribute is updated in place, so an existing name is never added twice.
	if (da == null) {
	    da = new DesignAttribute();
	    da.setDesignAttributeName(attributeName);
	    daIsNew = true;
	}
	
	if (da.getStoredObject() == null) {
	    da.setStoredObject(new StoredObject());
	}
	da.getStoredObject().value(value);
	
	// The new attribute is appended only after its value is set, so if value() throws, nothing is
	// added.
	if (daIsNew) {
	    designAttributes.addDesignAttribute(da);
	}
    }
}
