/*
 * Holds one model field group as a schema2beans bean: a group name, a bindable flag, a
 * DesignAttributes child, and indexed lists of ConfigProperty and ModelField children. The
 * constructor registers each property with the base bean under its XML element name and its bean
 * name. Every accessor then reads or writes through the base bean's generic setValue, getValue and
 * related calls, keyed by the matching name constant. Comparators live in one static list that
 * each new instance hands to its superclass. The dump methods walk the same properties in
 * registration order to build an indented text view.
 */
package com.sun.jato.tools.objmodel.model;

import com.sun.jato.tools.objmodel.base.ModelFieldGroupBaseBean;
import com.sun.jato.tools.objmodel.common.ConfigProperty;
import com.sun.jato.tools.objmodel.common.DesignAttributes;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.BeanComparator;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.GenBeans;

/**
* A ModelFieldGroup.
*/
public class ModelFieldGroup extends ModelFieldGroupBaseBean
{
	/**
	 * The constructor passes this same Vector, not a copy, to the superclass, so addComparator and
	 * removeComparator change what every instance built afterwards receives.
	 */
	static Vector comparators = new Vector();
	/**
	 * Bean names used as lookup keys by the accessors; each must equal the second argument of the
	 * matching createProperty call, or getValue and setValue would address a property that was
	 * never registered.
	 */
	public static final String	GROUP_NAME	= "GroupName";
	public static final String	BINDABLE	= "Bindable";
	public static final String	DESIGN_ATTRIBUTES	= "DesignAttributes";
	public static final String	CONFIG_PROPERTY	= "ConfigProperty";
	public static final String	MODEL_FIELD	= "ModelField";

	public ModelFieldGroup() {
		// Delegates with Common.USE_DEFAULT_VALUES as the options.
		this(Common.USE_DEFAULT_VALUES);
	}

	public ModelFieldGroup(int options)
	{
		// The base bean must exist before any property can be registered, so super runs first with
		// the shared comparator list.
		super(comparators, new GenBeans.Version(1, 0, 8));
		// Properties (see ModelFieldGroupBaseBean.java)
		createProperty("group-name", 
		"GroupName", 
		65824, 
		StringClass == null ? (StringClass = classForName("java.lang.String")) : StringClass);
		// Each property class is resolved once through classForName and cached in its static
		// field; later instances reuse the cached Class.
		createProperty("bindable", 
		"Bindable", 
		66320, 
		BooleanClass == null ? (BooleanClass = classForName("java.lang.Boolean")) : BooleanClass);
		createProperty("design-attributes", 
		"DesignAttributes", 
		66064, 
		DesignAttributesClass == null ? (DesignAttributesClass = classForName("com.sun.jato.tools.objmodel.common.DesignAttributes")) : DesignAttributesClass);
		createProperty("config-property", 
		"ConfigProperty", 
		66096, 
		ConfigPropertyClass == null ? (ConfigPropertyClass = classForName("com.sun.jato.tools.objmodel.common.ConfigProperty")) : ConfigPropertyClass);
		createProperty("model-field", 
		"ModelField", 
		66096, 
		ModelFieldClass == null ? (ModelFieldClass = classForName("com.sun.jato.tools.objmodel.model.ModelField")) : ModelFieldClass);
		// Called only after all five properties are registered.
		this.initialize(options);
	}

	void initialize(int options) {
	}

	public void setGroupName(String value) {
		this.setValue(GROUP_NAME, value);
	}

	public String getGroupName() {
		return (String)this.getValue(GROUP_NAME);
	}

	public void setBindable(boolean value) {
		// Stored boxed because the base bean keeps values as objects; isBindable unboxes it again.
		this.setValue(BINDABLE, new Boolean(value));
	}

	public boolean isBindable() {
		Boolean ret = (Boolean)this.getValue(BINDABLE);
		// A flag that was never set comes back from getValue as null; substituting the library
		// default means the unboxing below is not applied to null.
		if (ret == null) ret = (Boolean) Common.defaultScalarValue(768);
		return ret.booleanValue();
	}

	public void setDesignAttributes(DesignAttributes value) {
		this.setValue(DESIGN_ATTRIBUTES, value);
	}

	public DesignAttributes getDesignAttributes() {
		return (DesignAttributes)this.getValue(DESIGN_ATTRIBUTES);
	}

	public void setConfigProperty(int index, ConfigProperty value) {
		this.setValue(CONFIG_PROPERTY, index, value);
	}

	public ConfigProperty getConfigProperty(int index) {
		return (ConfigProperty)this.getValue(CONFIG_PROPERTY, index);
	}

	public void setConfigProperty(ConfigProperty[] value) {
		// Replaces the whole ConfigProperty list with the array's elements.
		this.setValue(CONFIG_PROPERTY, value);
	}

	public ConfigProperty[] getConfigProperty() {
		return (ConfigProperty[])this.getValues(CONFIG_PROPERTY);
	}

	// Return the number of properties
	public int sizeConfigProperty() {
		return this.size(CONFIG_PROPERTY);
	}

	// Add a new element returning its index in the list
	public int addConfigProperty(com.sun.jato.tools.objmodel.common.ConfigProperty value) {
		return this.addValue(CONFIG_PROPERTY, value);
	}

	// Remove an element using its reference
	// Returns the index the element had in the list
	// If the element is represented by more than one index in the list,
	// only the first index will be returned.
	public int removeConfigProperty(com.sun.jato.tools.objmodel.common.ConfigProperty value) {
		return this.removeValue(CONFIG_PROPERTY, value);
	}


	public void setModelField(int index, ModelField value) {
		this.setValue(MODEL_FIELD, index, value);
	}

	public ModelField getModelField(int index) {
		return (ModelField)this.getValue(MODEL_FIELD, index);
	}

	public void setModelField(ModelField[] value) {
		// Replaces the whole ModelField list with the array's elements.
		this.setValue(MODEL_FIELD, value);
	}

	public ModelField[] getModelField() {
		return (ModelField[])this.getValues(MODEL_FIELD);
	}

	// Return the number of properties
	public int sizeModelField() {
		return this.size(MODEL_FIELD);
	}

	// Add a new element returning its index in the list
	public int addModelField(com.sun.jato.tools.objmodel.model.ModelField value) {
		return this.addValue(MODEL_FIELD, value);
	}

	// Remove an element using its reference
	// Returns the index the element had in the list
	// If the element is represented by more than one index in the list,
	// only the first index will be returned.
	public int removeModelField(com.sun.jato.tools.objmodel.model.ModelField value) {
		return this.removeValue(MODEL_FIELD, value);
	}


	public boolean verify()
	{
		return true;
	}

	/**
	 * Changes the static list that each instance is constructed with, so it affects the whole
	 * class rather than one bean.
	 */
	public static void addComparator(BeanComparator c) {
		comparators.add(c);
	}
	public static void removeComparator(BeanComparator c) {
		comparators.remove(c);
	}


	/**
	 * Appends each property in registration order, each starting with indent plus its name; nested
	 * beans dump themselves one tab deeper, and absent children print as null.
	 */
	public void dump(StringBuffer str, String indent){
		String s;
		Object o;
		BaseBean n;
		//start dump of this Bean
		str.append(indent+GROUP_NAME);
		str.append(indent + "\t");
		str.append("<");
		o = this.getGroupName();
		// A missing name prints as null; otherwise surrounding whitespace is trimmed, so a name of
		// " orders " shows as <orders>.
		if (o==null) s = "null";
		else s = o.toString().trim();
		str.append(s);
		str.append(">\n");
		this.dumpAttributes(GROUP_NAME, 0, str, indent);
		str.append(indent+BINDABLE);
		str.append(indent + "\t");
		// Unlike the group name, no newline follows the flag, so the next entry depends on indent
		// beginning with a line break, as the indent from dumpBeanNode does.
		str.append(((this.isBindable() == true) ? "true" : "false"));
		this.dumpAttributes(BINDABLE, 0, str, indent);
		str.append(indent);
		n = (BaseBean)this.getDesignAttributes();
		str.append(DESIGN_ATTRIBUTES);
		if (n != null)
			n.dump(str, indent + "\t");
		else
			str.append(indent+"\tnull");
		this.dumpAttributes(DESIGN_ATTRIBUTES, 0, str, indent);
		str.append(indent);
		// The header shows the list length, e.g. ConfigProperty[2], then each entry is tagged #0:,
		// #1: and followed by the attributes stored for that index.
		str.append(CONFIG_PROPERTY+"["+this.sizeConfigProperty()+"]");
		for(int i=0; i<this.sizeConfigProperty(); i++)
		{
			str.append(indent+"\t");
			str.append("#"+i+":");
			n = (BaseBean)this.getConfigProperty(i);
			if (n != null)
				n.dump(str, indent + "\t");
			else
				str.append(indent+"\tnull");
		this.dumpAttributes(CONFIG_PROPERTY, i, str, indent);
		}
		str.append(indent);
		// Same layout as the ConfigProperty list, e.g. ModelField[0] with no entries when the list
		// is empty.
		str.append(MODEL_FIELD+"["+this.sizeModelField()+"]");
		for(int i=0; i<this.sizeModelField(); i++)
		{
			str.append(indent+"\t");
			str.append("#"+i+":");
			n = (BaseBean)this.getModelField(i);
			if (n != null)
				n.dump(str, indent + "\t");
			else
				str.append(indent+"\tnull");
		this.dumpAttributes(MODEL_FIELD, i, str, indent);
		}

	}
	public String dumpBeanNode(){
		StringBuffer str = new StringBuffer();
		str.append("ModelFieldGroup\n");
		// The starting indent "\n  " puts every top-level entry on a new line two spaces in; each
		// nested bean adds a tab per level.
		this.dump(str, "\n  ");
		return str.toString();
	}
	/**
	 * Class caches shared by all instances; each stays null until the first constructor call
	 * resolves it.
	 */
	static Class StringClass;
	static Class BooleanClass;
	static Class DesignAttributesClass;
	static Class ConfigPropertyClass;
	static Class ModelFieldClass;
	/**
	 * Turns a missing class into NoClassDefFoundError carrying the original exception as its
	 * cause, so the failure is unchecked and surfaces from the constructor.
	 */
	static Class classForName(String className) {
		try
		{	return Class.forName(className);	}
		catch (ClassNotFoundException e)
		{	throw (NoClassDefFoundError) (new NoClassDefFoundError().initCause(e));	}
	}
}
