package com.sun.jato.tools.objmodel.common;

import com.sun.jato.tools.objmodel.base.ConfigPropertyBaseBean;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.BeanComparator;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.GenBeans;

/**
 * Bean with a single config-property-name string and one StoredObject child, registered in that
 * order.
 */
public class ConfigProperty extends ConfigPropertyBaseBean {


    /**
     * Shared by every instance, so a comparator added here applies to all ConfigProperty beans at
     * once.
     */
    static Vector comparators = new Vector();

    public static final String CONFIG_PROPERTY_NAME = "ConfigPropertyName";
    public static final String STORED_OBJECT = "StoredObject";
    
    /**
    * Constructor. This object is initialized with default values
    * from the schema (if any) of this bean.
    */
    public ConfigProperty() {
	this(Common.USE_DEFAULT_VALUES);
    }
    
    /**
    * Constructor. The <code>options</code> is 0 or bitwise
    * composition of Common.USE_DEFAULT_VALUES,
    * Common.IGNORE_DEFAULT_VALUES and Common.CHANGEABLE
    */
    public ConfigProperty(int options)
    {
	// The comparators vector is passed by reference, so later addComparator calls still reach
	// existing beans.
	super(comparators, new GenBeans.Version(1, 0, 8));
	
	// The first argument is the element name and the second the property name used by every
	// getValue and setValue call below; the two must stay in step.
	this.createProperty("config-property-name", 
		"ConfigPropertyName", 
		65824, 
		String.class);
	this.createProperty("stored-object", 
		"StoredObject", 
		66080, 
		StoredObject.class);
		
	// Runs after both properties exist, so option handling can rely on them.
	this.initialize(options);
    }

    // Hook for option-dependent setup; nothing to do for this bean
    void initialize(int options) {
    }

    public void setConfigPropertyName(String value) {
	setValue("ConfigPropertyName", value);
    }

    /**
    * Getter method for ConfigPropertyName
    * @return the value of ConfigPropertyName property
    * If the property has default value, possible values may
    * belong to the value space of the property.
    */
    public String getConfigPropertyName() {
	return (String)getValue("ConfigPropertyName");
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
	str.append("ConfigPropertyName");
	str.append(indent+"\t");
	str.append("<");
	s = getConfigPropertyName();
	// Null prints as the word null; other values are trimmed, so surrounding whitespace never
	// shows in the dump.
	str.append((s == null ? "null" : s.trim()) + ">\n");
	this.dumpAttributes("ConfigPropertyName", 0, str, indent);
	str.append(indent);
	str.append("StoredObject");
	// A missing child prints "null" on a new indented line instead of a nested dump.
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
	str.append("ConfigProperty\n");
	this.dump(str, "\n  ");
	return str.toString();
   }
    
}
