package com.sun.jato.tools.objmodel.common;

import com.sun.jato.tools.objmodel.base.ConfiguredBeansBaseBean;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.BeanComparator;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.GenBeans;

/**
 * Container bean whose only property is a repeated list of ConfiguredBean entries.
 */
public class ConfiguredBeans extends ConfiguredBeansBaseBean {


    /**
     * Shared across all ConfiguredBeans instances for the lifetime of the class.
     */
    static Vector comparators = new Vector();

    public static final String CONFIGURED_BEAN = "ConfiguredBean";
    
    /**
    * Constructor. This object is initialized with default values
    * from the schema (if any) of this bean.
    */
    public ConfiguredBeans() {
	this(Common.USE_DEFAULT_VALUES);
    }
    
    /**
    * Constructor. The <code>options</code> is 0 or bitwise
    * composition of Common.USE_DEFAULT_VALUES,
    * Common.IGNORE_DEFAULT_VALUES and Common.CHANGEABLE
    */
    public ConfiguredBeans(int options)
    {
	super(comparators, new GenBeans.Version(1, 0, 8));
	
	// This flag value differs from the single-valued properties, and the indexed and array
	// accessors below rely on the property being repeated.
	this.createProperty("configured-bean", 
		"ConfiguredBean", 
		66096, 
		ConfiguredBean.class);
		
	this.initialize(options);
    }

    // Hook for option-dependent setup; nothing to do for this bean
    void initialize(int options) {
    }

    // This attribute is an array
    public void setConfiguredBean(int index, ConfiguredBean value) {
		// Index-based replacement of one element in the list.
		setValue("ConfiguredBean", index, value);
    }

    /**
    * Getter method for ConfiguredBean
    * @return the value of ConfiguredBean property
    * If the property has default value, possible values may
    * belong to the value space of the property.
    */
    public ConfiguredBean getConfiguredBean(int index) {
		return (ConfiguredBean)getValue("ConfiguredBean", index);
    }
    // This attribute is an array
    public void setConfiguredBean(ConfiguredBean[] value) {
		setValue("ConfiguredBean", value);
    }

    /**
    * Getter method for ConfiguredBean
    * @return the value of ConfiguredBean property
    * If the property has default value, possible values may
    * belong to the value space of the property.
    */
    public ConfiguredBean[] getConfiguredBean() {
		// Returns the whole list as a typed array.
		return (ConfiguredBean[])getValues("ConfiguredBean");
    }

    /**
    * Return the number of ConfiguredBean
    */
    public int sizeConfiguredBean() {
	return size("ConfiguredBean");
    }
    
	/**
	 * Returns the value from addValue.
	 */
	public int addConfiguredBean(ConfiguredBean value) {
		return addValue("ConfiguredBean", value);
    }
	/**
	 * Returns the value from removeValue.
	 */
	public int removeConfiguredBean(ConfiguredBean value) {
		return removeValue("ConfiguredBean", value);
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
	// Header shows the element count before the entries, e.g. ConfiguredBean[2] followed by #0:
	// and #1:.
	str.append("ConfiguredBean["+this.sizeConfiguredBean()+"]");
	// Size is re-read on each pass; the list must not change during the dump.
	for(int i=0; i<this.sizeConfiguredBean(); i++)
	{
		str.append(indent+"\t");
		str.append("#"+i+":");
		n = (BaseBean)this.getConfiguredBean(i);
		if (n != null)
			n.dump(str, indent + "\t");
		else
			str.append(indent+"\tnull");
		// Attributes are dumped per index, matching the element just printed.
		this.dumpAttributes("ConfiguredBean", i, str, indent);
	}
   }

   /**
    * Dump the content of this bean returning it as a String
    */
    public String dumpBeanNode(){
	StringBuffer str = new StringBuffer();
	str.append("ConfiguredBeans\n");
	this.dump(str, "\n  ");
	return str.toString();
   }
    
}
