/*
 * Records a component as two string properties, ComponentClass and ComponentInfoClass, and an
 * optional DesignReferenceResource, stored in a JatoBaseBean. Accessors read and write through the
 * superclass value store keyed by the name constants. dump renders the three properties in
 * declaration order as name/value lines, and dumpBeanNode prefixes them with a ComponentBean
 * heading.
 */
package com.sun.jato.tools.objmodel.complib;

import com.sun.jato.tools.objmodel.base.JatoBaseBean;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BeanComparator;
import org.netbeans.modules.schema2beans.Common;

public class ComponentBean extends JatoBaseBean
{
    /**
     * Static comparator list passed to the superclass by each constructor call; the static
     * add/remove methods change it for all ComponentBean instances.
     */
    static Vector comparators = new Vector();
    public static final String COMPONENT_CLASS = "ComponentClass";	// NOI18N
    public static final String COMPONENT_INFO_CLASS = "ComponentInfoClass";	// NOI18N
    public static final String DESIGN_REFERENCE_RESOURCE = "DesignReferenceResource";	// NOI18N

	public ComponentBean() {
		this(Common.USE_DEFAULT_VALUES);
	}

	public ComponentBean(int options)
	{
		super(comparators, new org.netbeans.modules.schema2beans.GenBeans.Version(1, 0, 8));
			// Each createProperty binds an XML element name to the constant that every accessor
			// and dump uses as its key, so the two must stay the same string.
			createProperty("component-class", 
						COMPONENT_CLASS, 
						65824, 
						String.class);
			createProperty("component-info-class", 
						COMPONENT_INFO_CLASS, 
						65824, 
						String.class);
			createProperty("design-reference-resource", 
						DESIGN_REFERENCE_RESOURCE, 
						65808, 
						String.class);
		initialize(options);
	}

	void initialize(int options)
	{
	}

	// Setting the attribute ComponentClass

	public void setComponentClass(String value)
	{
		setValue(ComponentBean.COMPONENT_CLASS, value);
	}

	public String getComponentClass()
	{
		return (String)getValue(ComponentBean.COMPONENT_CLASS);
	}

	// Setting the attribute ComponentInfoClass

	public void setComponentInfoClass(String value)
	{
		setValue(ComponentBean.COMPONENT_INFO_CLASS, value);
	}

	public String getComponentInfoClass()
	{
		return (String)getValue(ComponentBean.COMPONENT_INFO_CLASS);
	}

	// Setting the attribute DesignReferenceResource

	// This attribute may be "null" on return (not a required attribute)
	public void setDesignReferenceResource(String value)
	{
		setValue(ComponentBean.DESIGN_REFERENCE_RESOURCE, value);
	}

	public String getDesignReferenceResource()
	{
		return (String)getValue(ComponentBean.DESIGN_REFERENCE_RESOURCE);
	}

	// Validation code
	public boolean verify()
	{
		boolean err = false;
		return !err;
	}

	public static void addComparator(BeanComparator bc)
	{
		comparators.add(bc);
	}
	
	public static void removeComparator(BeanComparator bc)
	{
		comparators.remove(bc);
	}
	
	public void dump(StringBuffer str, String indent){
		str.append(indent); 
		str.append(COMPONENT_CLASS);
		str.append(indent+"\t");
		str.append("<");
		String s = getComponentClass();
		// Each of the three blocks follows one pattern: indent, property name, indent plus tab,
		// then the trimmed value in angle brackets, or <null> when unset.
		str.append((s == null) ? "null" : s.trim());
		str.append(">\n");
		this.dumpAttributes(COMPONENT_CLASS, 0, str, indent);
		str.append(indent); 
		str.append(COMPONENT_INFO_CLASS);
		str.append(indent+"\t");
		str.append("<");
		s = getComponentInfoClass();
		str.append((s == null) ? "null" : s.trim());
		str.append(">\n");
		this.dumpAttributes(COMPONENT_INFO_CLASS, 0, str, indent);
		str.append(indent); 
		str.append(DESIGN_REFERENCE_RESOURCE);
		str.append(indent+"\t");
		str.append("<");
		// DesignReferenceResource is the optional property, so <null> is the expected output when
		// no resource has been set.
		s = getDesignReferenceResource();
		str.append((s == null) ? "null" : s.trim());
		str.append(">\n");
		this.dumpAttributes(DESIGN_REFERENCE_RESOURCE, 0, str, indent);
	}

	public String dumpBeanNode() {
		StringBuffer str = new StringBuffer();
		str.append("ComponentBean\n");
		this.dump(str, new String("\n  "));
		return str.toString();
     	}

	
}
