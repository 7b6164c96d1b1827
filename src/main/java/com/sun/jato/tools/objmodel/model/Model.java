/*
 * Holds the root of a schema2beans bean graph for a "model" XML element: a logical name string,
 * type info, tool info, optional design attributes, and three repeatable lists of config
 * properties, model field groups and model operations. Construction first registers each property
 * with the base bean in initOptions, and then initFromNode binds the bean to the "model" element
 * of a DOM document through a GraphManager. The createGraph factories build a graph from a DOM
 * node, from an XML input stream, or from nothing. Java serialization stores the whole graph as
 * XML text and parses it back on read. Every instance shares one static comparator Vector.
 */
package com.sun.jato.tools.objmodel.model;

import com.sun.jato.tools.objmodel.base.ModelBaseBean;
import com.sun.jato.tools.objmodel.common.ConfigProperty;
import com.sun.jato.tools.objmodel.common.DesignAttributes;
import com.sun.jato.tools.objmodel.common.ToolInfo;
import com.sun.jato.tools.objmodel.common.TypeInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.BeanComparator;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.GenBeans;
import org.netbeans.modules.schema2beans.GraphManager;
import org.netbeans.modules.schema2beans.Schema2BeansException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class Model extends ModelBaseBean {
	/**
	 * Every Model constructor and readObject pass this same Vector to the base bean, so
	 * addComparator and removeComparator change what all instances are given.
	 */
	static Vector comparators = new Vector();
	public static final String LOGICAL_NAME = "LogicalName";	// NOI18N
	public static final String TYPE_INFO = "TypeInfo";	// NOI18N
	public static final String TOOL_INFO = "ToolInfo";	// NOI18N
	public static final String DESIGN_ATTRIBUTES = "DesignAttributes";	// NOI18N
	public static final String CONFIG_PROPERTY = "ConfigProperty";	// NOI18N
	public static final String MODEL_FIELD_GROUP = "ModelFieldGroup";	// NOI18N
	public static final String MODEL_OPERATION = "ModelOperation";	// NOI18N

	/**
	 * A null node makes initFromNode build a new document whose root element is "model".
	 */
	public Model() {
		this(null, Common.USE_DEFAULT_VALUES);
	}

	/**
	 * Chains to Model(int) with NO_DEFAULT_VALUES first, so all properties and the graph manager
	 * exist before the node is bound. A checked Schema2BeansException becomes a RuntimeException
	 * carrying only its message, after the stack trace is printed.
	 */
	public Model(Node doc, int options) {
		this(Common.NO_DEFAULT_VALUES);
		try {
			initFromNode(doc, options);
		} catch (Schema2BeansException e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * Requires initOptions to have run, because it uses the graphManager field that initOptions
	 * creates.
	 */
	protected void initFromNode(Node doc, int options) throws Schema2BeansException {
		if (doc == null) {
			// For example, createGraph() goes through here and gets an empty "model" document
			// rather than an error.
			doc = GraphManager.createRootElementNode("model");
			if (doc == null)
				throw new Schema2BeansException(Common.getMessage("CantCreateDOMRoot_msg", "model"));	// NOI18N
		}
		// A document whose root element is something else fails here, and the message names the
		// document's first child node.
		Node n = GraphManager.getElementNode("model", doc);
		if (n == null)
			throw new Schema2BeansException(Common.getMessage("DocRootNotInDOMGraph_msg", "model", doc.getFirstChild().getNodeName()));	// NOI18N
		// The document is recorded in the graph manager before the peer bean is created over
		// element n.
		graphManager.setXmlDocument(doc);

		// Create this bean's peer
		createBean(n, graphManager());

		// initialize is empty in this class, so options have no effect here.
		initialize(options);
	}

	/**
	 * Registers the properties but does not bind to any DOM; binding happens in initFromNode.
	 */
	public Model(int options) {
		super(comparators, new GenBeans.Version(1, 0, 8));
		initOptions(options);
	}

	protected void initOptions(int options) {
		// A fresh GraphManager is created on each call, so a second call (as readObject makes)
		// replaces the previous one.
		graphManager = new GraphManager(this);
		// The first call loads each Class via classForName and caches it in a static field; later
		// calls reuse the cached value. The registration order here matches the order dump prints
		// properties.
		createRoot(
			"model",	// NOI18N
			"Model",	// NOI18N
			544,
			modelClass==null?
				// NOI18N
				modelClass = classForName("com.sun.jato.tools.objmodel.model.Model")
				:
				modelClass);

			// The first argument is the XML element name and the second is the property name that
			// the accessors pass to setValue and getValue.
			createProperty(
				"logical-name",	// NOI18N
				"LogicalName",	// NOI18N
				65824,
				stringClass==null?
					// NOI18N
					stringClass = classForName("java.lang.String")
					:
					stringClass);
			createProperty(
				"type-info",	// NOI18N
				"TypeInfo",	// NOI18N
				66080,
				typeInfoClass==null?
					// NOI18N
					typeInfoClass = classForName("com.sun.jato.tools.objmodel.common.TypeInfo")
					:
					typeInfoClass);
			createProperty(
				"tool-info",	// NOI18N
				"ToolInfo",	// NOI18N
				66080,
				toolInfoClass==null?
					// NOI18N
					toolInfoClass = classForName("com.sun.jato.tools.objmodel.common.ToolInfo")
					:
					toolInfoClass);
			createProperty(
				"design-attributes",	// NOI18N
				"DesignAttributes",	// NOI18N
				66064,
				designAttributesClass==null?
					// NOI18N
					designAttributesClass = classForName("com.sun.jato.tools.objmodel.common.DesignAttributes")
					:
					designAttributesClass);
			// Uses the same flag value as the two properties that follow, and all three are the
			// ones handled through indexed and array accessors.
			createProperty(
				"config-property",	// NOI18N
				"ConfigProperty",	// NOI18N
				66096,
				configPropertyClass==null?
					// NOI18N
					configPropertyClass = classForName("com.sun.jato.tools.objmodel.common.ConfigProperty")
					:
					configPropertyClass);
			createProperty(
				"model-field-group",	// NOI18N
				"ModelFieldGroup",	// NOI18N
				66096,
				modelFieldGroupClass==null?
					// NOI18N
					modelFieldGroupClass = classForName("com.sun.jato.tools.objmodel.model.ModelFieldGroup")
					:
					modelFieldGroupClass);
			createProperty(
				"model-operation",	// NOI18N
				"ModelOperation",	// NOI18N
				66096,
				modelOperationClass==null?
					// NOI18N
					modelOperationClass = classForName("com.sun.jato.tools.objmodel.model.ModelOperation")
					:
					modelOperationClass);
		initialize(options);
	}

	/**
	 * Empty hook; it is called at the end of initOptions and initFromNode.
	 */
	void initialize(int options) {
	}

	/**
	 * 
	 * @param value property value
	 */
	public void setLogicalName(String value) {
		// LOGICAL_NAME must equal the property name given to createProperty ("LogicalName"), or
		// the base bean will not find the property.
		setValue(LOGICAL_NAME, value);
	}

	public String getLogicalName() {
		return (String)getValue(LOGICAL_NAME);
	}

	// This attribute is mandatory
	public void setTypeInfo(TypeInfo value) {
		setValue(TYPE_INFO, value);
	}

	public TypeInfo getTypeInfo() {
		return (TypeInfo)getValue(TYPE_INFO);
	}

	// This attribute is mandatory
	public void setToolInfo(ToolInfo value) {
		setValue(TOOL_INFO, value);
	}

	public ToolInfo getToolInfo() {
		return (ToolInfo)getValue(TOOL_INFO);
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
		// Replaces the element at index in the ConfigProperty list.
		setValue(CONFIG_PROPERTY, index, value);
	}

	public ConfigProperty getConfigProperty(int index) {
		return (ConfigProperty)getValue(CONFIG_PROPERTY, index);
	}

	// This attribute is an array, possibly empty
	public void setConfigProperty(ConfigProperty[] value) {
		// Replaces the whole list with the given array.
		setValue(CONFIG_PROPERTY, value);
	}

	public ConfigProperty[] getConfigProperty() {
		// The result from getValues is cast to ConfigProperty[].
		return (ConfigProperty[])getValues(CONFIG_PROPERTY);
	}

	// Return the number of properties
	public int sizeConfigProperty() {
		return size(CONFIG_PROPERTY);
	}

	// Add a new element returning its index in the list
	public int addConfigProperty(ConfigProperty value) {
		return addValue(CONFIG_PROPERTY, value);
	}

	//
	// Remove an element using its reference
	// Returns the index the element had in the list
	//
	public int removeConfigProperty(ConfigProperty value) {
		return removeValue(CONFIG_PROPERTY, value);
	}

	// This attribute is an array, possibly empty
	public void setModelFieldGroup(int index, ModelFieldGroup value) {
		setValue(MODEL_FIELD_GROUP, index, value);
	}

	public ModelFieldGroup getModelFieldGroup(int index) {
		return (ModelFieldGroup)getValue(MODEL_FIELD_GROUP, index);
	}

	// This attribute is an array, possibly empty
	public void setModelFieldGroup(ModelFieldGroup[] value) {
		setValue(MODEL_FIELD_GROUP, value);
	}

	public ModelFieldGroup[] getModelFieldGroup() {
		return (ModelFieldGroup[])getValues(MODEL_FIELD_GROUP);
	}

	// Return the number of properties
	public int sizeModelFieldGroup() {
		return size(MODEL_FIELD_GROUP);
	}

	// Add a new element returning its index in the list
	public int addModelFieldGroup(ModelFieldGroup value) {
		return addValue(MODEL_FIELD_GROUP, value);
	}

	//
	// Remove an element using its reference
	// Returns the index the element had in the list
	//
	public int removeModelFieldGroup(ModelFieldGroup value) {
		return removeValue(MODEL_FIELD_GROUP, value);
	}

	// This attribute is an array, possibly empty
	public void setModelOperation(int index, ModelOperation value) {
		setValue(MODEL_OPERATION, index, value);
	}

	public ModelOperation getModelOperation(int index) {
		return (ModelOperation)getValue(MODEL_OPERATION, index);
	}

	// This attribute is an array, possibly empty
	public void setModelOperation(ModelOperation[] value) {
		setValue(MODEL_OPERATION, value);
	}

	public ModelOperation[] getModelOperation() {
		return (ModelOperation[])getValues(MODEL_OPERATION);
	}

	// Return the number of properties
	public int sizeModelOperation() {
		return size(MODEL_OPERATION);
	}

	// Add a new element returning its index in the list
	public int addModelOperation(ModelOperation value) {
		return addValue(MODEL_OPERATION, value);
	}

	//
	// Remove an element using its reference
	// Returns the index the element had in the list
	//
	public int removeModelOperation(ModelOperation value) {
		return removeValue(MODEL_OPERATION, value);
	}

	/**
	 * Performs no checks and returns true even when the mandatory TypeInfo or ToolInfo is unset.
	 */
	public boolean verify() {
		return true;
	}

	public static void addComparator(BeanComparator c) {
		comparators.add(c);
	}

	public static void removeComparator(BeanComparator c) {
		comparators.remove(c);
	}

	/**
	 * Uses NO_DEFAULT_VALUES, so the properties come only from the given document.
	 */
	public static Model createGraph(Node doc) {
		return new Model(doc, Common.NO_DEFAULT_VALUES);
	}

	public static Model createGraph(InputStream in) {
		return createGraph(in, false);
	}

	/**
	 * Any exception from parsing or binding is printed and rethrown as a RuntimeException whose
	 * message comes from DOMGraphCreateFailed_msg.
	 */
	public static Model createGraph(InputStream in, boolean validate) {
		try {
			Document doc = GraphManager.createXmlDocument(in, validate);
			return createGraph(doc);
		} catch (Exception t) {
			t.printStackTrace();
			throw new RuntimeException(Common.getMessage("DOMGraphCreateFailed_msg", t.getMessage()));	// NOI18N
		}
	}

	public static Model createGraph() {
		return new Model();
	}
	// Persistence
	private void writeObject(ObjectOutputStream out) throws IOException {
		// Serializes the graph as its XML text. writeUTF throws UTFDataFormatException when the
		// encoded string exceeds 65535 bytes.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		write(baos);
		// toString here and getBytes in readObject both use the platform default charset, so the
		// reading and writing JVMs need the same default.
		String str = baos.toString();
		out.writeUTF(str);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		try {
			// The Model constructors do not run during deserialization, so the base state is set
			// up here. initOptions must precede initFromNode because initFromNode uses the graph
			// manager that initOptions creates.
			init(comparators, new GenBeans.Version(1, 0, 8));
			String strDocument = in.readUTF();
			ByteArrayInputStream bais = new ByteArrayInputStream(strDocument.getBytes());
			// Parses the stored text without validation.
			Document doc = GraphManager.createXmlDocument(bais, false);
			initOptions(Common.NO_DEFAULT_VALUES);
			initFromNode(doc, Common.NO_DEFAULT_VALUES);
		} catch (Schema2BeansException e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * Prints each property in registration order. Scalars appear inside angle brackets, child
	 * beans dump themselves with one more tab of indent, and an unset bean prints "null". Each
	 * list prints a header with its size, such as "ConfigProperty[2]", followed by entries "#0:"
	 * and "#1:".
	 */
	public void dump(StringBuffer str, String indent){
		String s;
		BaseBean n;
		str.append(indent);
		str.append("LogicalName");	// NOI18N
		str.append(indent + "\t");
		str.append("<");
		s = getLogicalName();
		str.append((s == null)?"null":s.trim());
		str.append(">\n");
		this.dumpAttributes(LOGICAL_NAME, 0, str, indent);
		str.append(indent);
		str.append("TypeInfo");	// NOI18N
		n = (BaseBean)getTypeInfo();
		if (n != null)
			n.dump(str, indent + "\t");	// NOI18N
		else
			str.append(indent + "\t" + "null");	// NOI18N
		this.dumpAttributes(TYPE_INFO, 0, str, indent);
		str.append(indent);
		str.append("ToolInfo");	// NOI18N
		n = (BaseBean)getToolInfo();
		if (n != null)
			n.dump(str, indent + "\t");	// NOI18N
		else
			str.append(indent + "\t" + "null");	// NOI18N
		this.dumpAttributes(TOOL_INFO, 0, str, indent);
		str.append(indent);
		str.append("DesignAttributes");	// NOI18N
		n = (BaseBean)getDesignAttributes();
		if (n != null)
			n.dump(str, indent + "\t");	// NOI18N
		else
			str.append(indent + "\t" + "null");	// NOI18N
		this.dumpAttributes(DESIGN_ATTRIBUTES, 0, str, indent);
		str.append(indent);
		// The size is read again on every loop test, so the loop uses the live list length.
		str.append("ConfigProperty[" + this.sizeConfigProperty() + "]");	// NOI18N
		for(int i=0; i<this.sizeConfigProperty(); i++)
		{
			str.append(indent+"\t");
			str.append("#" + i + ":");
			n = (BaseBean)getConfigProperty(i);
			if (n != null)
				n.dump(str, indent + "\t");	// NOI18N
			else
				str.append(indent + "\t" + "null");	// NOI18N
			this.dumpAttributes(CONFIG_PROPERTY, i, str, indent);
		}
		str.append(indent);
		str.append("ModelFieldGroup[" + this.sizeModelFieldGroup() + "]");	// NOI18N
		for(int i=0; i<this.sizeModelFieldGroup(); i++)
		{
			str.append(indent+"\t");
			str.append("#" + i + ":");
			n = (BaseBean)getModelFieldGroup(i);
			if (n != null)
				n.dump(str, indent + "\t");	// NOI18N
			else
				str.append(indent + "\t" + "null");	// NOI18N
			this.dumpAttributes(MODEL_FIELD_GROUP, i, str, indent);
		}
		str.append(indent);
		str.append("ModelOperation[" + this.sizeModelOperation() + "]");	// NOI18N
		for(int i=0; i<this.sizeModelOperation(); i++)
		{
			str.append(indent+"\t");
			str.append("#" + i + ":");
			n = (BaseBean)getModelOperation(i);
			if (n != null)
				n.dump(str, indent + "\t");	// NOI18N
			else
				str.append(indent + "\t" + "null");	// NOI18N
			this.dumpAttributes(MODEL_OPERATION, i, str, indent);
		}
	}
	public String dumpBeanNode(){
		StringBuffer str = new StringBuffer();
		str.append("Model\n");	// NOI18N
		// The indent begins with a newline, so every place dump appends the indent also starts a
		// new line.
		this.dump(str, "\n  ");	// NOI18N
		return str.toString();
	}
	/**
	 * Lazily filled caches for the Class objects passed to createRoot and createProperty.
	 */
	static Class modelClass;
	static Class stringClass;
	static Class typeInfoClass;
	static Class toolInfoClass;
	static Class designAttributesClass;
	static Class configPropertyClass;
	static Class modelFieldGroupClass;
	static Class modelOperationClass;
/**
 * Turns ClassNotFoundException into an unchecked NoClassDefFoundError with the original exception
 * as its cause, which lets the lookup sit inside constructor argument expressions.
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
