/*
 * Maps a "root-view" XML element to a typed bean graph with one logical name, several single child
 * beans and an indexed list of ConfigProperty entries. Every constructor path first runs
 * initOptions, which registers the root and each property with the GraphManager. Only the DOM path
 * then runs initFromNode, which attaches the bean to a "root-view" element of a document. The
 * typed accessors hand each property name to the inherited setValue/getValue calls. The
 * createGraph factories parse input into that path, serialization round-trips the graph as an XML
 * string, and dump renders an indented text tree. All instances share the static comparator list
 * and the lazily loaded Class fields.
 */
package com.sun.jato.tools.objmodel.view;

import com.sun.jato.tools.objmodel.base.ContainerViewBaseBean;
import com.sun.jato.tools.objmodel.common.ConfigProperty;
import com.sun.jato.tools.objmodel.common.ConfiguredBeans;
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

public class RootView extends ContainerViewBaseBean {
	/**
	 * Shared by every RootView. It is handed to the base constructor and to init during
	 * deserialization, and addComparator/removeComparator change it.
	 */
	static Vector comparators = new Vector();
static public final String CONFIG_PROPERTY = "ConfigProperty";	// NOI18N

	/**
	 * Each Class is loaded once, on the first initOptions call, by the conditional assignments
	 * there, and then reused by later instances.
	 */
	static Class rootViewClass;
	static Class stringClass;
	static Class typeInfoClass;
	static Class toolInfoClass;
	static Class configPropertyClass;
	static Class childViewsClass;
	static Class configuredBeansClass;
	static Class renderingSpecsClass;
	static Class designAttributesClass;
/**
 * A null document makes initFromNode build a fresh "root-view" element instead of reading an
 * existing one.
 */
public RootView() {
		this(null, Common.USE_DEFAULT_VALUES);
	}

	/**
	 * Properties must be registered by the int constructor before initFromNode binds the DOM. A
	 * checked Schema2BeansException is turned into a RuntimeException that keeps only its message;
	 * the stack trace is printed first.
	 */
	public RootView(Node doc, int options) {
		this(Common.NO_DEFAULT_VALUES);
		try {
			initFromNode(doc, options);
		} catch (Schema2BeansException e) {
			// turn this into a run-time exception
			e.printStackTrace();					// NOI18N
			throw new RuntimeException(e.getMessage());
		}
	}

	protected void initFromNode(Node doc, int options)
							throws Schema2BeansException {
		if (doc == null) {
			// create a fresh doc
			doc = GraphManager.createRootElementNode("root-view");	// NOI18N
			if (doc == null) {
				throw new Schema2BeansException(
					Common.getMessage("CantCreateDOMRoot_msg", // NOI18N
					"root-view"));	// NOI18N
			}
		}
		// Searches the given node for the root-view element. If none is found, the error message
		// names the document's first child, so a document with a different root reports that
		// root's name.
		Node n = GraphManager.getElementNode("root-view", doc);	// NOI18N
		if (n == null) {
			throw new Schema2BeansException(
				Common.getMessage("DocRootNotInDOMGraph_msg", // NOI18N
				"root-view", doc.getFirstChild().getNodeName()));	// NOI18N
		}

		// The document is set on the graph manager before createBean walks element n, so the bean
		// is built against this document.
		graphManager.setXmlDocument(doc);
		createBean(n, graphManager());
		this.initialize(options);
	}

	public RootView(int options) {
		// Passes the shared comparator list and the schema2beans version 1.0.8 to the base bean,
		// then registers the properties.
		super(comparators, new GenBeans.Version(1, 0, 8));
		this.initOptions(options);
	}

	protected void initOptions(int options){
		// Initialize the bean graph
		graphManager = new GraphManager(this);
		// Each createProperty pairs an XML element name with the Java property name that the
		// accessor constants below use, for example "logical-name" with "LogicalName".
		createRoot("root-view", "RootView", 544, // NOI18N
				rootViewClass = (rootViewClass != null) ? rootViewClass : loadClass("com.sun.jato.tools.objmodel.view.RootView")); // NOI18N
		createProperty("logical-name", "LogicalName", // NOI18N
				65824,
				stringClass = (stringClass != null) ? stringClass : loadClass("java.lang.String")); // NOI18N
		createProperty("type-info", "TypeInfo", // NOI18N
				66080,
				typeInfoClass = (typeInfoClass != null) ? typeInfoClass : loadClass("com.sun.jato.tools.objmodel.common.TypeInfo")); // NOI18N
		createProperty("tool-info", "ToolInfo", // NOI18N
				66080,
				toolInfoClass = (toolInfoClass != null) ? toolInfoClass : loadClass("com.sun.jato.tools.objmodel.common.ToolInfo")); // NOI18N
		createProperty("design-attributes", "DesignAttributes", // NOI18N
				66064,
				designAttributesClass = (designAttributesClass != null) ? designAttributesClass : loadClass("com.sun.jato.tools.objmodel.common.DesignAttributes")); // NOI18N
		createProperty("config-property", "ConfigProperty", // NOI18N
				66096,
				configPropertyClass = (configPropertyClass != null) ? configPropertyClass : loadClass("com.sun.jato.tools.objmodel.common.ConfigProperty")); // NOI18N
		createProperty("rendering-specs", "RenderingSpecs", // NOI18N
				66080,
				renderingSpecsClass = (renderingSpecsClass != null) ? renderingSpecsClass : loadClass("com.sun.jato.tools.objmodel.view.RenderingSpecs")); // NOI18N
		createProperty("configured-beans", "ConfiguredBeans", // NOI18N
				66064,
				configuredBeansClass = (configuredBeansClass != null) ? configuredBeansClass : loadClass("com.sun.jato.tools.objmodel.common.ConfiguredBeans")); // NOI18N
		createProperty("child-views", "ChildViews", // NOI18N
				66080,
				childViewsClass = (childViewsClass != null) ? childViewsClass : loadClass("com.sun.jato.tools.objmodel.view.ChildViews")); // NOI18N
// The hook is empty here, so calling it again from initFromNode on the DOM path has no effect.
this.initialize(options);
	}

	void initialize(int options){
	}

	// Setting the value of a element

	public void setLogicalName(String value) {
		// LOGICAL_NAME equals the "LogicalName" name registered in initOptions, which is how
		// setValue finds the property.
		setValue(LOGICAL_NAME, value);
	}


	public String getLogicalName() {
		return (String)getValue(LOGICAL_NAME);
	}


	public void setTypeInfo(TypeInfo value) {
		setValue(TYPE_INFO, value);
	}

	public TypeInfo getTypeInfo() {
		return (TypeInfo)getValue(TYPE_INFO);
	}


	public void setToolInfo(ToolInfo value) {
		setValue(TOOL_INFO, value);
	}

	public ToolInfo getToolInfo() {
		return (ToolInfo)getValue(TOOL_INFO);
	}


	//  This attribute is optional
	public void setDesignAttributes(DesignAttributes value) {
		setValue(DESIGN_ATTRIBUTES, value);
	}

	public DesignAttributes getDesignAttributes() {
		return (DesignAttributes)getValue(DESIGN_ATTRIBUTES);
	}


	// Setting the value of a element (multiple cardinality)
	//  This attribute is optional
	public void setConfigProperty(int index, ConfigProperty value) {
		// Indexed form of the repeated config-property element. The index selects an existing
		// entry; use addConfigProperty to append one.
		setValue(CONFIG_PROPERTY, index, value);
	}


	//  This attribute is optional
	public ConfigProperty getConfigProperty(int index) {
		return (ConfigProperty)getValue(CONFIG_PROPERTY, index);
	}


	public void setConfigProperty(ConfigProperty[] value) {
		setValue(CONFIG_PROPERTY, value);
	}


	//  This attribute is optional
	public ConfigProperty[] getConfigProperty() {
		// Collects every current entry through the base getValues call and casts the result to a
		// typed array.
		return (ConfigProperty []) getValues(CONFIG_PROPERTY);
	}


	//  This attribute is optional
	public int sizeConfigProperty() {
		return size(CONFIG_PROPERTY);
	}


	//  This attribute is optional
	public int addConfigProperty(ConfigProperty value) {
		// Returns the int that the base addValue call gives back.
		return addValue(CONFIG_PROPERTY, value);
	}


	//  This attribute is optional
	public int removeConfigProperty(ConfigProperty value) {
		// Returns the int that the base removeValue call gives back.
		return removeValue(CONFIG_PROPERTY, value);
	}


	public void setRenderingSpecs(RenderingSpecs value) {
		setValue(RENDERING_SPECS, value);
	}

	public RenderingSpecs getRenderingSpecs() {
		return (RenderingSpecs)getValue(RENDERING_SPECS);
	}


	//  This attribute is optional
	public void setConfiguredBeans(ConfiguredBeans value) {
		setValue(CONFIGURED_BEANS, value);
	}

	public ConfiguredBeans getConfiguredBeans() {
		return (ConfiguredBeans)getValue(CONFIGURED_BEANS);
	}


	public void setChildViews(ChildViews value) {
		setValue(CHILD_VIEWS, value);
	}

	public ChildViews getChildViews() {
		return (ChildViews)getValue(CHILD_VIEWS);
	}


	/**
	 * Always reports the graph as valid without inspecting any property.
	 */
	public boolean verify() {

		return true;
	}

	// Book-keeping of the comparators

	 static public void addComparator(BeanComparator c) {
		// The list is static, so the comparator applies to all RootView instances, not to a single
		// graph.
		comparators.add(c);
	}


	 static public void removeComparator(BeanComparator c) {
		comparators.remove(c);
	}
// Create a new RootView with DOM tree
   public static RootView createGraph(Node doc) {
      // Parsed documents are bound without default values, so only what the XML contains is
      // present.
      return new RootView(doc, Common.NO_DEFAULT_VALUES);
   }


   // Create a new RootView with XML input stream
   public static RootView createGraph(InputStream in) {
      // Parses without validation.
      return createGraph(in, false);
   }


   // Create a new RootView with XML input stream
   public static RootView createGraph(InputStream in, boolean validate) {
      try {
			// Any exception, from parsing or from building the bean, is printed and rethrown as a
			// RuntimeException built from the DOMGraphCreateFailed_msg message.
			Document doc = GraphManager.createXmlDocument(in, validate);
         return createGraph((Node)doc);
      } catch (Exception t) {
			t.printStackTrace();
         throw new RuntimeException(Common.getMessage(
         	"DOMGraphCreateFailed_msg", t.getMessage())); // NOI18N
      }
   }


   // Create a new RootView with default values
   public static RootView createGraph() {
      // Unlike the stream and DOM factories, this one uses USE_DEFAULT_VALUES on a new empty
      // root-view.
      return new RootView();
   }



	// Serializable handling
	private void writeObject(ObjectOutputStream out) throws IOException {
		// The whole graph is written out as XML text. writeUTF accepts at most 65535 encoded
		// bytes, so a larger document makes it throw UTFDataFormatException.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		write(baos);
		String xml = baos.toString();
		out.writeUTF(xml);
		}

	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException {
		try {
// Deserialization skips the constructors, so this repeats their steps in the same order: base
// setup, then property registration, then binding the parsed document.
init(comparators, new GenBeans.Version(1, 0, 8));
			String strDocument = in.readUTF();
			ByteArrayInputStream bais = new ByteArrayInputStream(
				strDocument.getBytes());
			Document doc = GraphManager.createXmlDocument(bais, false);
			this.initOptions(Common.NO_DEFAULT_VALUES);
			this.initFromNode(doc, Common.NO_DEFAULT_VALUES);
		} catch (Schema2BeansException e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}
	}

/**
 * Property-name keys for the accessors. Each must match the second argument of the matching
 * createProperty call.
 */
public static final String LOGICAL_NAME = "LogicalName";	// NOI18N

public static final String TYPE_INFO = "TypeInfo";	// NOI18N

public static final String TOOL_INFO = "ToolInfo";	// NOI18N

public static final String DESIGN_ATTRIBUTES = "DesignAttributes";	// NOI18N

public static final String RENDERING_SPECS = "RenderingSpecs";	// NOI18N

public static final String CONFIGURED_BEANS = "ConfiguredBeans";	// NOI18N

public static final String CHILD_VIEWS = "ChildViews";	// NOI18N


	/**
	 * Every section starts by appending indent. Because dumpBeanNode passes an indent that begins
	 * with "\n", each section starts on a new line. Child beans dump with one extra tab, and an
	 * absent child prints "null". For example, a logical name " Home " appears as "<Home>".
	 */
	public void dump(StringBuffer str, String indent){
		String s;
		BaseBean n;
		str.append(indent);
		str.append("LogicalName");	// NOI18N
		str.append(indent + "\t");	// NOI18N
		str.append("<");	// NOI18N
		s = getLogicalName();
		str.append((s==null?"null":s.trim()));	// NOI18N
		str.append(">\n");	// NOI18N
		this.dumpAttributes(LOGICAL_NAME, 0, str, indent);

		str.append(indent);
		str.append("TypeInfo");	// NOI18N
		n = (BaseBean) getTypeInfo();
		if(n != null)
			n.dump(str, indent + "\t");	// NOI18N
		else
			str.append(indent + "\tnull");	// NOI18N
		this.dumpAttributes(TYPE_INFO, 0, str, indent);

		str.append(indent);
		str.append("ToolInfo");	// NOI18N
		n = (BaseBean) getToolInfo();
		if(n != null)
			n.dump(str, indent + "\t");	// NOI18N
		else
			str.append(indent + "\tnull");	// NOI18N
		this.dumpAttributes(TOOL_INFO, 0, str, indent);

		str.append(indent);
		str.append("DesignAttributes");	// NOI18N
		n = (BaseBean) getDesignAttributes();
		if(n != null)
			n.dump(str, indent + "\t");	// NOI18N
		else
			str.append(indent + "\tnull");	// NOI18N
		this.dumpAttributes(DESIGN_ATTRIBUTES, 0, str, indent);

		str.append(indent);
		// The header shows the entry count, for example "ConfigProperty[2]", followed by entries
		// labelled "#0:" and "#1:", each with its own attributes.
		str.append("ConfigProperty[" +this.sizeConfigProperty()+"]");	// NOI18N
		for (int i=0; i<this.sizeConfigProperty(); i++) {
			str.append(indent + "\t");	// NOI18N
			str.append("#"+i+":");	// NOI18N
			n = (BaseBean) getConfigProperty(i);
			if(n != null)
				n.dump(str, indent + "\t");	// NOI18N
			else
				str.append(indent + "\tnull");	// NOI18N
			this.dumpAttributes(CONFIG_PROPERTY, i, str, indent);
		}
		str.append(indent);
		str.append("RenderingSpecs");	// NOI18N
		n = (BaseBean) getRenderingSpecs();
		if(n != null)
			n.dump(str, indent + "\t");	// NOI18N
		else
			str.append(indent + "\tnull");	// NOI18N
		this.dumpAttributes(RENDERING_SPECS, 0, str, indent);

		str.append(indent);
		str.append("ConfiguredBeans");	// NOI18N
		n = (BaseBean) getConfiguredBeans();
		if(n != null)
			n.dump(str, indent + "\t");	// NOI18N
		else
			str.append(indent + "\tnull");	// NOI18N
		this.dumpAttributes(CONFIGURED_BEANS, 0, str, indent);

		str.append(indent);
		str.append("ChildViews");	// NOI18N
		n = (BaseBean) getChildViews();
		if(n != null)
			n.dump(str, indent + "\t");	// NOI18N
		else
			str.append(indent + "\tnull");	// NOI18N
		this.dumpAttributes(CHILD_VIEWS, 0, str, indent);

	}
	/**
	 * Starts at indent "\n  ", so every top-level property lands on its own line under the
	 * "RootView" heading.
	 */
	public String dumpBeanNode(){
		StringBuffer str = new StringBuffer();
		str.append("RootView\n");	// NOI18N
		this.dump(str, "\n  ");	// NOI18N
		return str.toString();
	}

	static Class loadClass(String className) {
		try { return Class.forName(className); }
			catch (ClassNotFoundException e) {
			// Turns a missing class into an Error that keeps the original exception as its cause.
			// It therefore surfaces unchecked from initOptions, which cannot declare checked
			// exceptions.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause( e );
		}
	}

}
