package com.sun.jato.tools.objmodel.common;

import com.sun.jato.tools.objmodel.base.DesignAttributeBaseBean;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.BeanComparator;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.GenBeans;

/**
 * Bean pairing a design-attribute-name string with one StoredObject child.
 */
public class DesignAttribute extends DesignAttributeBaseBean {


    /**
     * Class-wide comparator list, shared by every DesignAttribute.
     */
    static Vector comparators = new Vector();

    public static final String DESIGN_ATTRIBUTE_NAME = "DesignAttributeName";
    public static final String STORED_OBJECT = "StoredObject";
    
    /**
    * Constructor. This object is initialized with default values
    * from the schema (if any) of this bean.
    */
    public DesignAttribute() {
	this(Common.USE_DEFAULT_VALUES);
    }
    
    /**
    * Constructor. The <code>options</code> is 0 or bitwise
    * composition of Common.USE_DEFAULT_VALUES,
    * Common.IGNORE_DEFAULT_VALUES and Common.CHANGEABLE
    */
    public DesignAttribute(int options)
    {
	// Comparators are held by reference, so later registrations affect existing beans.
	super(comparators, new GenBeans.Version(1, 0, 8));
	
	// Property keys here must match the strings used in getValue and setValue.
	this.createProperty("design-attribute-name", 
		"DesignAttributeName", 
		65824, 
		String.class);
	this.createProperty("stored-object", 
		"StoredObject", 
		66080, 
		StoredObject.class);
		
	// Option handling runs after both properties are registered.
	this.initialize(options);
    }

    // Hook for option-dependent setup; nothing to do for this bean
    void initialize(int options) {
    }

    public void setDesignAttributeName(String value) {
	setValue("DesignAttributeName", value);
    }

    /**
    * Getter method for DesignAttributeName
    * @return the value of DesignAttributeName property
    * If the property has default value, possible values may
    * belong to the value space of the property.
    */
    public String getDesignAttributeName() {
	return (String)getValue("DesignAttributeName");
    }

    public void setStoredObject(StoredObject value) {
	setValue("StoredObject", value);
    }

    /**
    * Getter method for StoredObject
    * @return the value of StoredObject property
    * If the property has default value, possible values may
    * belong to the value space of the property.
    */
    public StoredObject getStoredObject() {
	return (StoredObject)getValue("StoredObject");
    }

    public boolean verify() {
	return true;
    }

    static public void addComparator(BeanComparator c) {
    	comparators.add(c);
    }

    static public void removeComparator(BeanComparator c) {
    	comparators.remove(c);
    }
    /**
    * Dump the content of this bean into the given buffer
    */ 
   public void dump(StringBuffer str, String indent){
	String s;
	BaseBean n;
	str.append(indent);
	str.append("DesignAttributeName");
	str.append(indent+"\t");
	str.append("<");
	s = getDesignAttributeName();
	// Null prints as null; otherwise the name is trimmed first.
	str.append((s == null ? "null" : s.trim()) + ">\n");
	this.dumpAttributes("DesignAttributeName", 0, str, indent);
	str.append(indent);
	str.append("StoredObject");
	// An absent stored object prints null on an indented line rather than a nested dump.
	n = (BaseBean)this.getStoredObject();
	if (n != null)
		n.dump(str, indent + "\t");
	else
		str.append(indent+"\tnull");
	this.dumpAttributes("StoredObject", 0, str, indent);
   }

   /**
    * Dump the content of this bean returning it as a String
    */
    public String dumpBeanNode(){
	StringBuffer str = new StringBuffer();
	str.append("DesignAttribute\n");
	this.dump(str, "\n  ");
	return str.toString();
   }
    
}
