/*
 * Describes a type with three string properties on a schema2beans bean: a single TypeClass, a list
 * AssignableToType and an optional ComponentInfoClass. Each accessor forwards to the superclass
 * value store, keyed by a property-name constant. The constant given to createProperty and the one
 * used by the accessors must therefore match. dump writes the three properties in declaration
 * order, and dumpBeanNode puts that output under a TypeInfo heading.
 */
package com.sun.jato.tools.objmodel.common;

import com.sun.jato.tools.objmodel.base.TypeInfoBaseBean;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BeanComparator;
import org.netbeans.modules.schema2beans.Common;

public class TypeInfo extends TypeInfoBaseBean
{
    /**
     * Static, so every TypeInfo passes the same comparator list to its superclass, and the static
     * add/remove methods edit it for the whole class.
     */
    static Vector comparators = new Vector();
    public static final String TYPE_CLASS = "TypeClass";	// NOI18N
    public static final String ASSIGNABLE_TO_TYPE = "AssignableToType";	// NOI18N
    public static final String COMPONENT_INFO_CLASS = "ComponentInfoClass";	// NOI18N

	public TypeInfo() {
		this(Common.USE_DEFAULT_VALUES);
	}

	public TypeInfo(int options)
	{
		super(comparators, new org.netbeans.modules.schema2beans.GenBeans.Version(1, 0, 8));
			// Each call binds an XML element name to the property-name constant that every
			// accessor and dump below uses as its key.
			createProperty("type-class", 
						TYPE_CLASS, 
						65824, 
						String.class);
			createProperty("assignable-to-type", 
						ASSIGNABLE_TO_TYPE, 
						65840, 
						String.class);
			createProperty("component-info-class", 
						COMPONENT_INFO_CLASS, 
						65808, 
						String.class);
		initialize(options);
	}

	void initialize(int options)
	{
	}

	// Setting the attribute TypeClass

	public void setTypeClass(String value)
	{
		setValue(TypeInfo.TYPE_CLASS, value);
	}

	public String getTypeClass()
	{
		return (String)getValue(TypeInfo.TYPE_CLASS);
	}

	// Setting the attribute AssignableToType

	public void setAssignableToType(int index, String value)
	{
		setValue(TypeInfo.ASSIGNABLE_TO_TYPE, index, value);
	}

	// Return the named indexed property AssignableToType
	public String getAssignableToType(int index)
	{
		return (String)getValue(TypeInfo.ASSIGNABLE_TO_TYPE, index);
	}

	// This attribute is an array, possibly empty
	public void setAssignableToType(String[] value)
	{
		setValue(TypeInfo.ASSIGNABLE_TO_TYPE, value);
	}

	// Return the entire property AssignableToType
	public String[] getAssignableToType()
	{
		return (String[])getValues(TypeInfo.ASSIGNABLE_TO_TYPE);
	}

	// Return the number of properties
	public int sizeAssignableToType()
	{
		return size(TypeInfo.ASSIGNABLE_TO_TYPE);
	}

	// Add an AssignableToType value
	public int addAssignableToType(String value)
	{
		return addValue(TypeInfo.ASSIGNABLE_TO_TYPE, value);
	}

	// Remove an AssignableToType value
	public int removeAssignableToType(String value)
	{
		return removeValue(TypeInfo.ASSIGNABLE_TO_TYPE, value);
	}

	// Setting the attribute ComponentInfoClass

	// This attribute may be "null" on return (not a required attribute)
	public void setComponentInfoClass(String value)
	{
		setValue(TypeInfo.COMPONENT_INFO_CLASS, value);
	}

	public String getComponentInfoClass()
	{
		return (String)getValue(TypeInfo.COMPONENT_INFO_CLASS);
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
		str.append(TYPE_CLASS);
		str.append(indent+"\t");
		str.append("<");
		String s = getTypeClass();
		str.append((s == null) ? "null" : s.trim());
		str.append(">\n");
		this.dumpAttributes(TYPE_CLASS, 0, str, indent);
		str.append(indent); 
		// Prints the entry count in brackets, e.g. AssignableToType[2], then each entry as #i:
		// followed by its trimmed value on the next indented line; with no entries only the header
		// is written.
		str.append("AssignableToType[" + this.sizeAssignableToType() + "]");	// NOI18N
		for(int i=0; i<this.sizeAssignableToType(); i++)
		{
			str.append(indent+"\t");
			str.append("#" + i + ":");
			str.append(indent+"\t");
			str.append("<");
			s = getAssignableToType(i);
			str.append((s == null) ? "null" : s.trim());
			str.append(">\n");
			// Attributes are dumped per entry with the loop index, so each list element's
			// attributes follow that element's value.
			this.dumpAttributes(ASSIGNABLE_TO_TYPE, i, str, indent);
		}
		str.append(indent); 
		str.append(COMPONENT_INFO_CLASS);
		str.append(indent+"\t");
		str.append("<");
		// s is reused for the third property; an unset ComponentInfoClass, which the setter's
		// comment allows, prints as <null>.
		s = getComponentInfoClass();
		str.append((s == null) ? "null" : s.trim());
		str.append(">\n");
		this.dumpAttributes(COMPONENT_INFO_CLASS, 0, str, indent);
	}

	public String dumpBeanNode() {
		StringBuffer str = new StringBuffer();
		str.append("TypeInfo\n");
		// The starting indent begins with a newline, so each property lands on its own line two
		// spaces in, below the TypeInfo heading.
		this.dump(str, new String("\n  "));
		return str.toString();
     	}

	
}
