package com.sun.jato.tools.objmodel.common;

import com.sun.jato.tools.objmodel.base.DesignAttributesBaseBean;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.BeanComparator;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.GenBeans;

/**
 * Container bean whose only property is a repeated list of DesignAttribute entries.
 */
public class DesignAttributes extends DesignAttributesBaseBean {


    /**
     * Shared by all DesignAttributes instances.
     */
    static Vector comparators = new Vector();

    public static final String DESIGN_ATTRIBUTE = "DesignAttribute";
    
    /**
    * Constructor. This object is initialized with default values
    * from the schema (if any) of this bean.
    */
    public DesignAttributes() {
	this(Common.USE_DEFAULT_VALUES);
    }
    
    /**
    * Constructor. The <code>options</code> is 0 or bitwise
    * composition of Common.USE_DEFAULT_VALUES,
    * Common.IGNORE_DEFAULT_VALUES and Common.CHANGEABLE
    */
    public DesignAttributes(int options)
    {
	super(comparators, new GenBeans.Version(1, 0, 8));
	
	// This flag value differs from the single-valued properties, and the indexed and array
	// accessors below rely on the property being repeated.
	this.createProperty("design-attribute", 
		"DesignAttribute", 
		66096, 
		DesignAttribute.class);
		
	this.initialize(options);
    }

    // Hook for option-dependent setup; nothing to do for this bean
    void initialize(int options) {
    }

    // This attribute is an array
    public void setDesignAttribute(int index, DesignAttribute value) {
		// Replaces the element at the given position.
		setValue("DesignAttribute", index, value);
    }

    /**
    * Getter method for DesignAttribute
    * @return the value of DesignAttribute property
    * If the property has default value, possible values may
    * belong to the value space of the property.
    */
    public DesignAttribute getDesignAttribute(int index) {
		return (DesignAttribute)getValue("DesignAttribute", index);
    }
    // This attribute is an array
    public void setDesignAttribute(DesignAttribute[] value) {
		setValue("DesignAttribute", value);
    }

    /**
    * Getter method for DesignAttribute
    * @return the value of DesignAttribute property
    * If the property has default value, possible values may
    * belong to the value space of the property.
    */
    public DesignAttribute[] getDesignAttribute() {
		// Whole list as a typed array.
		return (DesignAttribute[])getValues("DesignAttribute");
    }

    /**
    * Return the number of DesignAttribute
    */
    public int sizeDesignAttribute() {
	return size("DesignAttribute");
    }
    
	/**
	 * Returns the value from addValue.
	 */
	public int addDesignAttribute(DesignAttribute value) {
		return addValue("DesignAttribute", value);
    }
	/**
	 * Returns the value from removeValue.
	 */
	public int removeDesignAttribute(DesignAttribute value) {
		return removeValue("DesignAttribute", value);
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
	BaseBean n;
	str.append(indent);
	// Count appears first, e.g. DesignAttribute[3] then entries #0: to #2:.
	str.append("DesignAttribute["+this.sizeDesignAttribute()+"]");
	// Size is evaluated each iteration, so the list must not be modified while dumping.
	for(int i=0; i<this.sizeDesignAttribute(); i++)
	{
		str.append(indent+"\t");
		str.append("#"+i+":");
		n = (BaseBean)this.getDesignAttribute(i);
		if (n != null)
			n.dump(str, indent + "\t");
		else
			str.append(indent+"\tnull");
		// Per-element attributes follow each entry, keyed by its index.
		this.dumpAttributes("DesignAttribute", i, str, indent);
	}
   }

   /**
    * Dump the content of this bean returning it as a String
    */
    public String dumpBeanNode(){
	StringBuffer str = new StringBuffer();
	str.append("DesignAttributes\n");
	this.dump(str, "\n  ");
	return str.toString();
   }
    
}
