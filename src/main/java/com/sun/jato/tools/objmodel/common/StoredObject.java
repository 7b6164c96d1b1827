package com.sun.jato.tools.objmodel.common;

import com.sun.jato.tools.objmodel.base.StoredObjectBaseBean;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BeanComparator;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.GenBeans;

/**
 * Leaf bean holding two strings, storage-encoding and encoded-value, with no child beans.
 */
public class StoredObject extends StoredObjectBaseBean {


    /**
     * Comparator list shared by every StoredObject instance.
     */
    static Vector comparators = new Vector();

    public static final String STORAGE_ENCODING = "StorageEncoding";
    public static final String ENCODED_VALUE = "EncodedValue";
    
    /**
    * Constructor. This object is initialized with default values
    * from the schema (if any) of this bean.
    */
    public StoredObject() {
	this(Common.USE_DEFAULT_VALUES);
    }
    
    /**
    * Constructor. The <code>options</code> is 0 or bitwise
    * composition of Common.USE_DEFAULT_VALUES,
    * Common.IGNORE_DEFAULT_VALUES and Common.CHANGEABLE
    */
    public StoredObject(int options)
    {
	super(comparators, new GenBeans.Version(1, 0, 8));
	
	// storage-encoding uses a different flag value from encoded-value; keep each value with its
	// own property.
	this.createProperty("storage-encoding", 
		"StorageEncoding", 
		65808, 
		String.class);
	// Keys passed here are the names the accessors below look up.
	this.createProperty("encoded-value", 
		"EncodedValue", 
		65824, 
		String.class);
		
	// Runs after both properties are created.
	this.initialize(options);
    }

    // Hook for option-dependent setup; nothing to do for this bean
    void initialize(int options) {
    }

    public void setStorageEncoding(String value) {
	setValue("StorageEncoding", value);
    }

    /**
    * Getter method for StorageEncoding
    * @return the value of StorageEncoding property
    * If the property has default value, possible values may
    * belong to the value space of the property.
    */
    public String getStorageEncoding() {
	return (String)getValue("StorageEncoding");
    }

    public void setEncodedValue(String value) {
	setValue("EncodedValue", value);
    }

    /**
    * Getter method for EncodedValue
    * @return the value of EncodedValue property
    * If the property has default value, possible values may
    * belong to the value space of the property.
    */
    public String getEncodedValue() {
	return (String)getValue("EncodedValue");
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
	str.append(indent);
	str.append("StorageEncoding");
	str.append(indent+"\t");
	str.append("<");
	s = getStorageEncoding();
	// Null prints as the word null, other values trimmed.
	str.append((s == null ? "null" : s.trim()) + ">\n");
	this.dumpAttributes("StorageEncoding", 0, str, indent);
	str.append(indent);
	str.append("EncodedValue");
	str.append(indent+"\t");
	str.append("<");
	s = getEncodedValue();
	// Same null and trim handling as StorageEncoding.
	str.append((s == null ? "null" : s.trim()) + ">\n");
	this.dumpAttributes("EncodedValue", 0, str, indent);
   }

   /**
    * Dump the content of this bean returning it as a String
    */
    public String dumpBeanNode(){
	StringBuffer str = new StringBuffer();
	str.append("StoredObject\n");
	this.dump(str, "\n  ");
	return str.toString();
   }
    
}
