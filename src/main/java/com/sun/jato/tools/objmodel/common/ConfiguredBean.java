package com.sun.jato.tools.objmodel.common;

import com.sun.jato.tools.objmodel.base.ConfiguredBeanBaseBean;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.BeanComparator;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.GenBeans;

/**
 * Bean holding two name strings, optional design attributes and one stored object, registered in
 * that order.
 */
public class ConfiguredBean extends ConfiguredBeanBaseBean {


    /**
     * One list per class, shared by all ConfiguredBean instances; adding or removing changes
     * behaviour for every bean.
     */
    static Vector comparators = new Vector();

    public static final String BEAN_NAME = "BeanName";
    public static final String INTERNAL_NAME = "InternalName";
    public static final String DESIGN_ATTRIBUTES = "DesignAttributes";
    public static final String STORED_OBJECT = "StoredObject";
    
    /**
    * Constructor. This object is initialized with default values
    * from the schema (if any) of this bean.
    */
    public ConfiguredBean() {
	this(Common.USE_DEFAULT_VALUES);
    }
    
    /**
    * Constructor. The <code>options</code> is 0 or bitwise
    * composition of Common.USE_DEFAULT_VALUES,
    * Common.IGNORE_DEFAULT_VALUES and Common.CHANGEABLE
    */
    public ConfiguredBean(int options)
    {
	// Vector passed by reference, so comparators registered later still apply to beans built
	// earlier.
	super(comparators, new GenBeans.Version(1, 0, 8));
	
	// Property names given here are the keys the accessors use; renaming one without the other
	// breaks lookup.
	this.createProperty("bean-name", 
		"BeanName", 
		65824, 
		String.class);
	this.createProperty("internal-name", 
		"InternalName", 
		65824, 
		String.class);
	// DesignAttributes uses a different flag value from the other properties; keep it when editing
	// this call.
	this.createProperty("design-attributes", 
		"DesignAttributes", 
		66064, 
		DesignAttributes.class);
	this.createProperty("stored-object", 
		"StoredObject", 
		66080, 
		StoredObject.class);
		
	// Called last, after every property is created.
	this.initialize(options);
    }

    // Hook for option-dependent setup; nothing to do for this bean
    void initialize(int options) {
    }

    public void setBeanName(String value) {
	setValue("BeanName", value);
    }

    /**
    * Getter method for BeanName
    * @return the value of BeanName property
    * If the property has default value, possible values may
    * belong to the value space of the property.
    */
    public String getBeanName() {
	return (String)getValue("BeanName");
    }

    public void setInternalName(String value) {
	setValue("InternalName", value);
    }

    /**
    * Getter method for InternalName
    * @return the value of InternalName property
    * If the property has default value, possible values may
    * belong to the value space of the property.
    */
    public String getInternalName() {
	return (String)getValue("InternalName");
    }
    public void setDesignAttributes(DesignAttributes value) {
	setValue("DesignAttributes", value);
    }

    /**
    * Getter method for DesignAttributes
    * @return the value of DesignAttributes property
    * If the property has default value, possible values may
    * belong to the value space of the property.
    */
    public DesignAttributes getDesignAttributes() {
	return (DesignAttributes)getValue("DesignAttributes");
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
	str.append("BeanName");
	str.append(indent+"\t");
	str.append("<");
	s = getBeanName();
	// Null is shown as the text null; non-null names are trimmed before printing.
	str.append((s == null ? "null" : s.trim()) + ">\n");
	this.dumpAttributes("BeanName", 0, str, indent);
	str.append(indent);
	str.append("InternalName");
	str.append(indent+"\t");
	str.append("<");
	s = getInternalName();
	str.append((s == null ? "null" : s.trim()) + ">\n");
	this.dumpAttributes("InternalName", 0, str, indent);
	str.append(indent);
	str.append("DesignAttributes");
	// Each child bean nests its own dump one tab deeper; an absent child prints "null" instead.
	n = (BaseBean)this.getDesignAttributes();
	if (n != null)
		n.dump(str, indent + "\t");
	else
		str.append(indent+"\tnull");
	this.dumpAttributes("DesignAttributes", 0, str, indent);
	// Order of the dump follows the order properties were created in the constructor.
	str.append(indent);
	str.append("StoredObject");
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
	str.append("ConfiguredBean\n");
	this.dump(str, "\n  ");
	return str.toString();
   }
    
}
