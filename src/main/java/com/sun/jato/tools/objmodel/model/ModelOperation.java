/*
 * Holds one model operation as a schema2beans bean with three properties: an operation id string,
 * a DesignAttributes child and a StoredObject child. The constructor registers them with the base
 * bean, and the typed accessors read and write through its generic getValue and setValue, keyed by
 * the name constants. Comparators sit in one static list handed to every instance's superclass.
 * The dump methods render the three properties in registration order as indented text.
 */
package com.sun.jato.tools.objmodel.model;

import com.sun.jato.tools.objmodel.base.ModelOperationBaseBean;
import com.sun.jato.tools.objmodel.common.DesignAttributes;
import com.sun.jato.tools.objmodel.common.StoredObject;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.BeanComparator;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.GenBeans;

/**
* A ModelOperation.
*/
public class ModelOperation extends ModelOperationBaseBean
{
	/**
	 * The same Vector, not a copy, goes to each instance's superclass, so addComparator and
	 * removeComparator change what later instances receive.
	 */
	static Vector comparators = new Vector();
	/**
	 * Lookup keys for the accessors; each must equal the bean name passed to the matching
	 * createProperty call.
	 */
	public static final String	MODEL_OPERATION_ID	= "ModelOperationId";
	public static final String	DESIGN_ATTRIBUTES	= "DesignAttributes";
	public static final String	STORED_OBJECT	= "StoredObject";

	public ModelOperation() {
		this(Common.USE_DEFAULT_VALUES);
	}

	public ModelOperation(int options)
	{
		// The base bean must exist before properties can be registered, so super comes first.
		super(comparators, new GenBeans.Version(1, 0, 8));
		// Properties (see ModelOperationBaseBean.java)
		createProperty("model-operation-id", 
		"ModelOperationId", 
		65824, 
		StringClass == null ? (StringClass = classForName("java.lang.String")) : StringClass);
		createProperty("design-attributes", 
		"DesignAttributes", 
		66064, 
		DesignAttributesClass == null ? (DesignAttributesClass = classForName("com.sun.jato.tools.objmodel.common.DesignAttributes")) : DesignAttributesClass);
		// As with the other two properties, the Class is resolved once by classForName and cached
		// in a static field.
		createProperty("stored-object", 
		"StoredObject", 
		66080, 
		StoredObjectClass == null ? (StoredObjectClass = classForName("com.sun.jato.tools.objmodel.common.StoredObject")) : StoredObjectClass);
		this.initialize(options);
	}

	void initialize(int options) {
	}

	public void setModelOperationId(String value) {
		this.setValue(MODEL_OPERATION_ID, value);
	}

	public String getModelOperationId() {
		return (String)this.getValue(MODEL_OPERATION_ID);
	}

	public void setDesignAttributes(DesignAttributes value) {
		this.setValue(DESIGN_ATTRIBUTES, value);
	}

	public DesignAttributes getDesignAttributes() {
		return (DesignAttributes)this.getValue(DESIGN_ATTRIBUTES);
	}

	public void setStoredObject(StoredObject value) {
		this.setValue(STORED_OBJECT, value);
	}

	public StoredObject getStoredObject() {
		return (StoredObject)this.getValue(STORED_OBJECT);
	}

	public boolean verify()
	{
		return true;
	}

	public static void addComparator(BeanComparator c) {
		comparators.add(c);
	}
	public static void removeComparator(BeanComparator c) {
		comparators.remove(c);
	}


	/**
	 * Each entry starts with indent and the property name; the id appears trimmed in angle
	 * brackets, and a missing child prints as null one tab deeper instead of a nested dump.
	 */
	public void dump(StringBuffer str, String indent){
		String s;
		Object o;
		BaseBean n;
		//start dump of this Bean
		str.append(indent+MODEL_OPERATION_ID);
		str.append(indent + "\t");
		str.append("<");
		o = this.getModelOperationId();
		// A null id prints as <null>, not as an empty pair of brackets.
		if (o==null) s = "null";
		else s = o.toString().trim();
		str.append(s);
		str.append(">\n");
		this.dumpAttributes(MODEL_OPERATION_ID, 0, str, indent);
		str.append(indent);
		n = (BaseBean)this.getDesignAttributes();
		str.append(DESIGN_ATTRIBUTES);
		if (n != null)
			n.dump(str, indent + "\t");
		else
			str.append(indent+"\tnull");
		this.dumpAttributes(DESIGN_ATTRIBUTES, 0, str, indent);
		str.append(indent);
		n = (BaseBean)this.getStoredObject();
		str.append(STORED_OBJECT);
		if (n != null)
			n.dump(str, indent + "\t");
		else
			str.append(indent+"\tnull");
		this.dumpAttributes(STORED_OBJECT, 0, str, indent);

	}
	public String dumpBeanNode(){
		StringBuffer str = new StringBuffer();
		str.append("ModelOperation\n");
		// The indent "\n  " starts every top-level entry on a fresh line two spaces in.
		this.dump(str, "\n  ");
		return str.toString();
	}
	static Class StringClass;
	static Class DesignAttributesClass;
	static Class StoredObjectClass;
	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError with the original as cause, so the
	 * constructor can fail without declaring a checked exception.
	 */
	static Class classForName(String className) {
		try
		{	return Class.forName(className);	}
		catch (ClassNotFoundException e)
		{	throw (NoClassDefFoundError) (new NoClassDefFoundError().initCause(e));	}
	}
}
