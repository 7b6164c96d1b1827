/*
 * Holds one model field as a schema2beans bean: a field id string, two boolean flags, optional
 * design attributes, and a stored object. The constructor registers these properties with the base
 * bean, and every accessor reads or writes them by property name. Boolean flags are stored as
 * Boolean objects and fall back to a default value when unset. dump prints the properties in
 * registration order, recursing into child beans.
 */
package com.sun.jato.tools.objmodel.model;

import com.sun.jato.tools.objmodel.base.ModelFieldBaseBean;
import com.sun.jato.tools.objmodel.common.DesignAttributes;
import com.sun.jato.tools.objmodel.common.StoredObject;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.BeanComparator;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.GenBeans;

public class ModelField extends ModelFieldBaseBean {
	/**
	 * This class keeps its own comparator Vector, separate from Model's, and every ModelField
	 * constructor passes it to the base bean.
	 */
	static Vector comparators = new Vector();
	public static final String MODEL_FIELD_ID = "ModelFieldId";	// NOI18N
	public static final String READONLY = "Readonly";	// NOI18N
	public static final String VALUES_SUPPORTED = "ValuesSupported";	// NOI18N
	public static final String DESIGN_ATTRIBUTES = "DesignAttributes";	// NOI18N
	public static final String STORED_OBJECT = "StoredObject";	// NOI18N
	public ModelField() {
		this(Common.USE_DEFAULT_VALUES);
	}

	/**
	 * Unlike Model, this constructor registers the properties but attaches no DOM document or
	 * graph manager.
	 */
	public ModelField(int options){
		super(comparators, new GenBeans.Version(1, 0, 8));
		createProperty(
			"model-field-id",	// NOI18N
			MODEL_FIELD_ID,
			65824,
			stringClass==null?
				// NOI18N
				stringClass = classForName("java.lang.String")
				:
				stringClass);
		createProperty(
			"readonly",	// NOI18N
			READONLY,
			66320,
			booleanClass==null?
				// NOI18N
				booleanClass = classForName("java.lang.Boolean")
				:
				booleanClass);
		// The lookup result for java.lang.Boolean is cached in booleanClass by the readonly
		// property, so this second lookup reuses it.
		createProperty(
			"values-supported",	// NOI18N
			VALUES_SUPPORTED,
			66320,
			booleanClass==null?
				// NOI18N
				booleanClass = classForName("java.lang.Boolean")
				:
				booleanClass);
		createProperty(
			"design-attributes",	// NOI18N
			DESIGN_ATTRIBUTES,
			66064,
			designAttributesClass==null?
				// NOI18N
				designAttributesClass = classForName("com.sun.jato.tools.objmodel.common.DesignAttributes")
				:
				designAttributesClass);
		createProperty(
			"stored-object",	// NOI18N
			STORED_OBJECT,
			66080,
			storedObjectClass==null?
				// NOI18N
				storedObjectClass = classForName("com.sun.jato.tools.objmodel.common.StoredObject")
				:
				storedObjectClass);
		initialize(options);
	}

	void initialize(int options) {
	}

	/**
	 * 
	 * @param value property value
	 */
	public void setModelFieldId(String value) {
		setValue(MODEL_FIELD_ID, value);
	}

	public String getModelFieldId() {
		return (String)getValue(MODEL_FIELD_ID);
	}

	/**
	 * 
	 * @param value property value
	 */
	public void setReadonly(boolean value) {
		// The primitive is boxed because the base bean stores property values as objects.
		setValue(READONLY, new Boolean(value));
	}

	public boolean isReadonly() {
		// getValue gives null when the flag was never set, and the next line replaces it so that
		// unboxing cannot fail.
		Boolean ret = (Boolean)getValue(READONLY);
		if (ret == null) ret = (Boolean)Common.defaultScalarValue(768);
		return ret.booleanValue();
	}

	/**
	 * 
	 * @param value property value
	 */
	public void setValuesSupported(boolean value) {
		setValue(VALUES_SUPPORTED, new Boolean(value));
	}

	public boolean isValuesSupported() {
		Boolean ret = (Boolean)getValue(VALUES_SUPPORTED);
		// An unset flag reads as the value from Common.defaultScalarValue, not as an error.
		if (ret == null) ret = (Boolean)Common.defaultScalarValue(768);
		return ret.booleanValue();
	}

	// This attribute is optional
	public void setDesignAttributes(DesignAttributes value) {
		setValue(DESIGN_ATTRIBUTES, value);
	}

	public DesignAttributes getDesignAttributes() {
		return (DesignAttributes)getValue(DESIGN_ATTRIBUTES);
	}

	// This attribute is mandatory
	public void setStoredObject(StoredObject value) {
		setValue(STORED_OBJECT, value);
	}

	public StoredObject getStoredObject() {
		return (StoredObject)getValue(STORED_OBJECT);
	}

	/**
	 * Performs no checks and returns true even when StoredObject is unset.
	 */
	public boolean verify() {
		return true;
	}

	/**
	 * Changes the shared Vector that every later ModelField constructor passes to its base bean.
	 */
	public static void addComparator(BeanComparator c) {
		comparators.add(c);
	}

	public static void removeComparator(BeanComparator c) {
		comparators.remove(c);
	}

	public void dump(StringBuffer str, String indent){
		String s;
		Object o;
		BaseBean n;
		str.append(indent);
		str.append("ModelFieldId");	// NOI18N
		str.append(indent + "\t");
		str.append("<");
		s = getModelFieldId();
		str.append((s == null)?"null":s.trim());
		str.append(">\n");
		this.dumpAttributes(MODEL_FIELD_ID, 0, str, indent);
		str.append(indent);
		str.append("Readonly");	// NOI18N
		str.append(indent + "\t");
		// isReadonly already applies the default, so an unset flag prints as that default's text.
		o = isReadonly()?"true":"false";	// NOI18N
		str.append((o == null)?"null":o.toString().trim());
		this.dumpAttributes(READONLY, 0, str, indent);
		str.append(indent);
		str.append("ValuesSupported");	// NOI18N
		str.append(indent + "\t");
		o = isValuesSupported()?"true":"false";	// NOI18N
		str.append((o == null)?"null":o.toString().trim());
		this.dumpAttributes(VALUES_SUPPORTED, 0, str, indent);
		str.append(indent);
		str.append("DesignAttributes");	// NOI18N
		n = (BaseBean)getDesignAttributes();
		if (n != null)
			n.dump(str, indent + "\t");	// NOI18N
		else
			str.append(indent + "\t" + "null");	// NOI18N
		this.dumpAttributes(DESIGN_ATTRIBUTES, 0, str, indent);
		str.append(indent);
		str.append("StoredObject");	// NOI18N
		n = (BaseBean)getStoredObject();
		if (n != null)
			n.dump(str, indent + "\t");	// NOI18N
		else
			str.append(indent + "\t" + "null");	// NOI18N
		this.dumpAttributes(STORED_OBJECT, 0, str, indent);
	}
	public String dumpBeanNode(){
		StringBuffer str = new StringBuffer();
		str.append("ModelField\n");	// NOI18N
		// The leading newline in the indent puts each dumped property on its own line.
		this.dump(str, "\n  ");	// NOI18N
		return str.toString();
	}
	static Class stringClass;
	static Class booleanClass;
	static Class designAttributesClass;
	static Class storedObjectClass;
/**
 * Same conversion as in Model: a missing class becomes a NoClassDefFoundError that carries the
 * ClassNotFoundException as its cause.
 */
static Class classForName(String className){
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException notFound) {
      throw (NoClassDefFoundError) 
      (new NoClassDefFoundError()).initCause(notFound);
    }
  } // classForName

}
