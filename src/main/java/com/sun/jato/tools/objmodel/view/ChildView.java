/*
 * Holds one child view's settings as an XML-backed bean: a logical name, an internal name, type
 * info, optional design attributes and a list of config properties. The constructor registers each
 * property with the base bean under its XML element name and a bean-side key. After that, every
 * typed getter and setter reads or writes through the base bean by that key. dump walks the same
 * properties in order to build a readable text tree, recursing into nested beans.
 */
package com.sun.jato.tools.objmodel.view;

import com.sun.jato.tools.objmodel.base.ChildViewBaseBean;
import com.sun.jato.tools.objmodel.common.ConfigProperty;
import com.sun.jato.tools.objmodel.common.DesignAttributes;
import com.sun.jato.tools.objmodel.common.TypeInfo;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.BeanComparator;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.GenBeans;

public class ChildView extends ChildViewBaseBean {

	/**
	 * Shared by every ChildView instance; each constructor passes this same Vector to the base
	 * bean, and the static addComparator and removeComparator change it in place.
	 */
	static Vector comparators = new Vector();
	
		
	/**
	 * Bean-side property keys; every accessor and every dump step looks values up by these
	 * strings, so they must match the second argument given to createProperty in the constructor.
	 */
	static public final String LOGICAL_NAME	= "LogicalName";		// NOI18N
	static public final String INTERNAL_NAME	= "InternalName";		// NOI18N
	static public final String TYPE_INFO	= "TypeInfo";		// NOI18N
	static public final String DESIGN_ATTRIBUTES	= "DesignAttributes";		// NOI18N
	static public final String CONFIG_PROPERTY	= "ConfigProperty";		// NOI18N	
	
	public ChildView() {
		this(Common.USE_DEFAULT_VALUES);
	}
	
	/**
	 * The base constructor runs first with the shared comparators, then all five properties are
	 * registered before initialize, because the accessors below look properties up by the names
	 * registered here.
	 */
	public ChildView(int options) {
		super(comparators, new GenBeans.Version(1, 0, 8));
	
		// Each call pairs the XML element name with the bean-side key, a flag value and the value
		// class; the class is loaded once through loadClass and then reused from the static field
		// by later instances.
		createProperty("logical-name", 
		LOGICAL_NAME, 
		65824,
		(stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass);
				
		createProperty("internal-name", 
		INTERNAL_NAME, 
		65824,
		(stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass);
				
		createProperty("type-info", 
		TYPE_INFO, 
		66080,
		(typeInfoClass == null) ? (typeInfoClass = loadClass("com.sun.jato.tools.objmodel.common.TypeInfo")) : typeInfoClass);
				
		createProperty("design-attributes", 
		DESIGN_ATTRIBUTES, 
		66064,
		(designAttributesClass == null) ? (designAttributesClass = loadClass("com.sun.jato.tools.objmodel.common.DesignAttributes")) : designAttributesClass);
				
		// Config-property is the only property here with indexed, array, size, add and remove
		// accessors; every one of them uses the CONFIG_PROPERTY key.
		createProperty("config-property", 
		CONFIG_PROPERTY, 
		66096,
		(configPropertyClass == null) ? (configPropertyClass = loadClass("com.sun.jato.tools.objmodel.common.ConfigProperty")) : configPropertyClass);
				
		initialize(options);
	}
	
	void initialize(int options) {
		
		}
	
	// This attribute is mandatory
	public void setLogicalName(String value) {
		setValue(LOGICAL_NAME, value);
	}
	
	public String getLogicalName() {
		return (String)getValue(LOGICAL_NAME);
	}
	
	// This attribute is mandatory
	public void setInternalName(String value) {
		setValue(INTERNAL_NAME, value);
	}
	
	public String getInternalName() {
		return (String)getValue(INTERNAL_NAME);
	}
	
	// This attribute is mandatory
	public void setTypeInfo(TypeInfo value) {
		setValue(TYPE_INFO, value);
	}
	
	public TypeInfo getTypeInfo() {
		return (TypeInfo)getValue(TYPE_INFO);
	}
	
	// This attribute is optional
	public void setDesignAttributes(DesignAttributes value) {
		setValue(DESIGN_ATTRIBUTES, value);
	}
	
	public DesignAttributes getDesignAttributes() {
		return (DesignAttributes)getValue(DESIGN_ATTRIBUTES);
	}
	
	// This attribute is an array, possibly empty
	public void setConfigProperty(int index, ConfigProperty value) {
		// Writes at an existing position in the config-property list; use addConfigProperty to
		// append a new element instead.
		setValue(CONFIG_PROPERTY, index, value);
	}

	public ConfigProperty getConfigProperty(int index) {
		return (ConfigProperty)getValue(CONFIG_PROPERTY, index);
	}

	// Return the number of CONFIG_PROPERTY elements
	public int sizeConfigProperty() {
		return size(CONFIG_PROPERTY);
	}
	
	public void setConfigProperty(ConfigProperty[] value) {
		setValue(CONFIG_PROPERTY, value);
	}
	
	public ConfigProperty[] getConfigProperty() {
		return (ConfigProperty[])getValues(CONFIG_PROPERTY);
	}
	
	// Add a CONFIG_PROPERTY element
	public int addConfigProperty(ConfigProperty value) {
		return addValue(CONFIG_PROPERTY, value);
	}
	
	// Remove a CONFIG_PROPERTY element
	public int removeConfigProperty(ConfigProperty value) {
		return removeValue(CONFIG_PROPERTY, value);
	}
	


	public boolean verify() {
		return true;
	}
	
	/**
	 * Changes the comparator list shared by all ChildView beans, not just one instance.
	 */
	public static void addComparator(BeanComparator bc) {
		comparators.add(bc);
	}
	
	public static void removeComparator(BeanComparator bc) {
		comparators.remove(bc);
	}
		
	
	// Dump the content of this bean into the given buffer
	public void dump(StringBuffer str, String indent){
		String s;
		BaseBean n;
		str.append(indent);
		str.append(LOGICAL_NAME);
		str.append(indent + "	");
		str.append("<");
		s = getLogicalName();
		str.append((s == null? "null" : s.trim()));
		str.append(">\n");
		this.dumpAttributes(LOGICAL_NAME, 0, str, indent);
		
		str.append(indent);
		str.append(INTERNAL_NAME);
		str.append(indent + "	");
		str.append("<");
		s = getInternalName();
		str.append((s == null? "null" : s.trim()));
		str.append(">\n");
		this.dumpAttributes(INTERNAL_NAME, 0, str, indent);
		
		str.append(indent);
		str.append(TYPE_INFO);
		// The cast to BaseBean lets the nested bean's own dump run recursively with a deeper
		// indent.
		n = (BaseBean) getTypeInfo();
		if (n != null) {
			n.dump(str, indent + "	");
		}
		else {
			str.append(indent+"	"+"null");
		}
		this.dumpAttributes(TYPE_INFO, 0, str, indent);
		
		str.append(indent);
		str.append(DESIGN_ATTRIBUTES);
		n = (BaseBean) getDesignAttributes();
		if (n != null) {
			n.dump(str, indent + "	");
		}
		else {
			str.append(indent+"	"+"null");
		}
		this.dumpAttributes(DESIGN_ATTRIBUTES, 0, str, indent);
		
		str.append(indent);
		// The header carries the element count, for example "ConfigProperty[2]"; each element is
		// then prefixed "#0:", "#1:" at one extra tab.
		str.append(CONFIG_PROPERTY+"["+this.sizeConfigProperty()+"]");
		int CONFIG_PROPERTYLen = this.sizeConfigProperty();
		for (int i=0; i<CONFIG_PROPERTYLen; i++) {
			str.append(indent+"	");
			str.append("#"+i+":");
			n = (BaseBean) getConfigProperty(i);
			if (n != null) {
				n.dump(str, indent + "	");
			}
			else {
				str.append(indent+"	"+"null");
			}
			this.dumpAttributes(CONFIG_PROPERTY, i, str, indent);
		}
		
	}
	
	// Dump the content of this bean node
	public String dumpBeanNode(){
		// With "\n  " as the indent, every property starts on a new line two spaces in, and each
		// nesting level adds a tab.
		StringBuffer str = new StringBuffer();
		str.append("ChildView\n");
		this.dump(str, "\n  ");
		return str.toString();
	}
// Property classes, loaded on first use
static Class stringClass;
static Class typeInfoClass;
static Class designAttributesClass;
static Class configPropertyClass;
/**
 * Turns a missing class into a NoClassDefFoundError that keeps the ClassNotFoundException as its
 * cause, so the constructor needs no checked-exception handling.
 */
static Class loadClass(String class_name) { try { return Class.forName(class_name); } catch( ClassNotFoundException e ) { throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e); } }
}
