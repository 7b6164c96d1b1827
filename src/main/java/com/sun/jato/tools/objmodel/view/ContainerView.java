/*
 * Maps a container-view XML element onto a bean tree with a logical-name string, single TypeInfo,
 * ToolInfo, DesignAttributes, RenderingSpecs, ConfiguredBeans and ChildViews children, and a
 * repeated ConfigProperty list. ContainerView(int) declares the root and properties through
 * initOptions. The Node constructor then binds the bean to a DOM through initFromNode, building a
 * new document with an empty root when none is given. The static createGraph methods are the entry
 * points from a DOM node, an XML stream or nothing. Java serialization stores the bean as XML text
 * and rebuilds it by parsing that text again.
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
import java.io.InputStream;
import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.BeanComparator;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.GraphManager;
import org.netbeans.modules.schema2beans.Schema2BeansException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class ContainerView extends ContainerViewBaseBean {
	/**
	 * One static list for the class: each constructor and readObject hand this same Vector to the
	 * base class, and addComparator and removeComparator change it in place.
	 */
	static Vector comparators = new Vector();
	
	/**
	 * Property keys used by every setValue, getValue, size and dumpAttributes call below; the XML
	 * element names are the hyphenated strings passed to createProperty.
	 */
	public static final String LOGICAL_NAME = "LogicalName";	// NOI18N
	public static final String TYPE_INFO = "TypeInfo";	// NOI18N
	public static final String TOOL_INFO = "ToolInfo";	// NOI18N
	public static final String DESIGN_ATTRIBUTES = "DesignAttributes";	// NOI18N
	public static final String CONFIG_PROPERTY = "ConfigProperty";	// NOI18N
	public static final String RENDERING_SPECS = "RenderingSpecs";	// NOI18N
	public static final String CONFIGURED_BEANS = "ConfiguredBeans";	// NOI18N
	public static final String CHILD_VIEWS = "ChildViews";	// NOI18N
	
	/**
	 * A null node makes initFromNode build a new document whose root is an empty container-view
	 * element.
	 */
	public ContainerView() {
		this(null, Common.USE_DEFAULT_VALUES);
	}
	
	/**
	 * this(NO_DEFAULT_VALUES) runs first so the root and properties are declared before the DOM is
	 * bound. Schema2BeansException is printed and rethrown as an unchecked RuntimeException that
	 * carries only its message.
	 */
	public ContainerView(Node doc, int options) {
		this(Common.NO_DEFAULT_VALUES);
		try {
			initFromNode(doc, options);
		}
		catch (Schema2BeansException e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}
	}
	
	/**
	 * Binds this bean to the container-view element of doc and builds the bean tree from it;
	 * options is passed on to initialize.
	 */
	protected void initFromNode(Node doc, int options) throws Schema2BeansException {
		Node n;
		if (doc == null) {
			// No input document: a new one is made with a container-view root, and a null result
			// is reported as a Schema2BeansException.
			doc = GraphManager.createRootElementNode("container-view");
			if (doc == null) {
				throw new Schema2BeansException(Common.getMessage(
						"CantCreateDOMRoot_msg", "container-view"));
			}
		}
		// The error for a missing root names the document's first child, so the message shows
		// which root was found.
		n = GraphManager.getElementNode("container-view", doc);
		if (n == null) {
			throw new Schema2BeansException(Common.getMessage(
				"DocRootNotInDOMGraph_msg", "container-view",
					doc.getFirstChild().getNodeName()));
		}
		// The whole document, not just element n, is recorded with the graph manager before
		// createBean builds the tree from n.
		graphManager.setXmlDocument(doc);
		
		// Create this bean's peer tree
		createBean(n, this.graphManager());
		
		this.initialize(options);
	}
	
	/**
	 * Declares the structure but binds no DOM; the Node constructor and readObject bind one
	 * afterwards through initFromNode.
	 */
	public ContainerView(int options)
	{
		super(comparators, new org.netbeans.modules.schema2beans.GenBeans.Version(1, 0, 8));
		initOptions(options);
	}
	
	/**
	 * A fresh GraphManager replaces any earlier one, so readObject, which calls this again, starts
	 * from a new manager.
	 */
	protected void initOptions(int options) {
		// Root and properties, with their schema2beans type flags
		this.graphManager = new GraphManager(this);
		// Each Class field is loaded through classForName on first use and then reused from the
		// static cache for later instances.
		this.createRoot("container-view", "ContainerView", 544, containerViewClass==null?(containerViewClass=classForName("com.sun.jato.tools.objmodel.view.ContainerView")):containerViewClass);	// NOI18N
		this.createProperty("logical-name", 	// NOI18N
			LOGICAL_NAME, 
			65824,
			stringClass==null?(stringClass=classForName("java.lang.String")):stringClass);
		this.createProperty("type-info", 	// NOI18N
			TYPE_INFO, 
			66080,
			typeInfoClass==null?(typeInfoClass=classForName("com.sun.jato.tools.objmodel.common.TypeInfo")):typeInfoClass);
		this.createProperty("tool-info", 	// NOI18N
			TOOL_INFO, 
			66080,
			toolInfoClass==null?(toolInfoClass=classForName("com.sun.jato.tools.objmodel.common.ToolInfo")):toolInfoClass);
		this.createProperty("design-attributes", 	// NOI18N
			DESIGN_ATTRIBUTES, 
			66064,
			designAttributesClass==null?(designAttributesClass=classForName("com.sun.jato.tools.objmodel.common.DesignAttributes")):designAttributesClass);
		// config-property is the only property this class reads and writes by index, counts with
		// size, and adds to or removes from.
		this.createProperty("config-property", 	// NOI18N
			CONFIG_PROPERTY, 
			66096,
			configPropertyClass==null?(configPropertyClass=classForName("com.sun.jato.tools.objmodel.common.ConfigProperty")):configPropertyClass);
		this.createProperty("rendering-specs", 	// NOI18N
			RENDERING_SPECS, 
			66080,
			renderingSpecsClass==null?(renderingSpecsClass=classForName("com.sun.jato.tools.objmodel.view.RenderingSpecs")):renderingSpecsClass);
		this.createProperty("configured-beans", 	// NOI18N
			CONFIGURED_BEANS, 
			66064,
			configuredBeansClass==null?(configuredBeansClass=classForName("com.sun.jato.tools.objmodel.common.ConfiguredBeans")):configuredBeansClass);
		this.createProperty("child-views", 	// NOI18N
			CHILD_VIEWS, 
			66080,
			childViewsClass==null?(childViewsClass=classForName("com.sun.jato.tools.objmodel.view.ChildViews")):childViewsClass);
		this.initialize(options);
	}
	
	void initialize(int options) {
		
	}
	
	// Setting the value of property LogicalName
	
	public void setLogicalName(String value) {
		this.setValue(LOGICAL_NAME, value);
	}
	
	public String getLogicalName() {
		return (String)this.getValue(LOGICAL_NAME);
	}
	
	// Setting the value of property TypeInfo
	
	public void setTypeInfo(TypeInfo value) {
		this.setValue(TYPE_INFO, value);
	}
	
	public TypeInfo getTypeInfo() {
		return (TypeInfo)this.getValue(TYPE_INFO);
	}
	
	// Setting the value of property ToolInfo
	
	public void setToolInfo(ToolInfo value) {
		this.setValue(TOOL_INFO, value);
	}
	
	public ToolInfo getToolInfo() {
		return (ToolInfo)this.getValue(TOOL_INFO);
	}
	
	// Setting the value of property DesignAttributes
	
	public void setDesignAttributes(DesignAttributes value) {
		this.setValue(DESIGN_ATTRIBUTES, value);
	}
	
	public DesignAttributes getDesignAttributes() {
		return (DesignAttributes)this.getValue(DESIGN_ATTRIBUTES);
	}
	
	// Setting the value of property ConfigProperty
	
	// This attribute is an array, possibly empty
	public void setConfigProperty(int index, ConfigProperty value) {
		this.setValue(CONFIG_PROPERTY, index, value);
	}
	
	public ConfigProperty getConfigProperty(int index) {
		return (ConfigProperty)this.getValue(CONFIG_PROPERTY, index);
	}
	
	// Return the number of ConfigProperty
	public int sizeConfigProperty() {
		return this.size(CONFIG_PROPERTY);
	}
	
	// This attribute is an array, possibly empty
	public void setConfigProperty(ConfigProperty[] value) {
		this.setValue(CONFIG_PROPERTY, value);
	}
	
	public ConfigProperty[] getConfigProperty() {
		return (ConfigProperty[])this.getValues(CONFIG_PROPERTY);
	}
	
	// Add a ConfigProperty
	public int addConfigProperty(com.sun.jato.tools.objmodel.common.ConfigProperty value) {
		return this.addValue(CONFIG_PROPERTY, value);
	}
	
	// Remove an instance of ConfigProperty
	public int removeConfigProperty(ConfigProperty value) {
		return this.removeValue(CONFIG_PROPERTY, value);
	}

	// Setting the value of property RenderingSpecs
	
	public void setRenderingSpecs(RenderingSpecs value) {
		this.setValue(RENDERING_SPECS, value);
	}
	
	public RenderingSpecs getRenderingSpecs() {
		return (RenderingSpecs)this.getValue(RENDERING_SPECS);
	}
	
	// Setting the value of property ConfiguredBeans
	
	public void setConfiguredBeans(ConfiguredBeans value) {
		this.setValue(CONFIGURED_BEANS, value);
	}
	
	public ConfiguredBeans getConfiguredBeans() {
		return (ConfiguredBeans)this.getValue(CONFIGURED_BEANS);
	}
	
	// Setting the value of property ChildViews
	
	public void setChildViews(ChildViews value) {
		this.setValue(CHILD_VIEWS, value);
	}
	
	public ChildViews getChildViews() {
		return (ChildViews)this.getValue(CHILD_VIEWS);
	}
	
	public boolean verify() {
		return true;
	}
	
	/**
	 * Changes the static list shared by all ContainerView instances.
	 */
	public static void addComparator(BeanComparator c) {
		comparators.add(c);
	}
	
	public static void removeComparator(BeanComparator c) {
		comparators.remove(c);
	}

	/**
	 * Binds the given DOM node with NO_DEFAULT_VALUES; a binding failure surfaces as a
	 * RuntimeException from the constructor.
	 */
	public static ContainerView createGraph(Node doc) {
		return new ContainerView(doc, Common.NO_DEFAULT_VALUES);
	}

	/**
	 * Parses without validation.
	 */
	public static ContainerView createGraph(InputStream in) {
		return createGraph(in, false);
	}

	/**
	 * Any exception, including the RuntimeException from createGraph(Node), is printed and
	 * rethrown as a RuntimeException built from the DOMGraphCreateFailed message.
	 */
	public static ContainerView createGraph(InputStream in, boolean validate) {
		Document doc = null;
		try {
			doc = GraphManager.createXmlDocument(in, validate);
			return createGraph(doc);
		} catch (Exception t) {
			t.printStackTrace();
			throw new RuntimeException(Common.getMessage("DOMGraphCreateFailed_msg", 
				t.getMessage()));
		} 
	}

	public static ContainerView createGraph() {
		return new ContainerView();
	}

	// Serialization management
	private void writeObject(java.io.ObjectOutputStream out)
		throws java.io.IOException {
		// The XML text is turned into a String with the platform default charset and sent as one
		// writeUTF record; writeUTF fails with UTFDataFormatException once the encoded text
		// exceeds 65535 bytes.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		this.write(baos);
		String str = baos.toString();
		out.writeUTF(str);
	}

	/**
	 * Sets up the base class with the same comparators and version as the constructor before the
	 * tree is rebuilt from the stored XML.
	 */
	private void readObject(java.io.ObjectInputStream in)
		throws java.io.IOException, java.lang.ClassNotFoundException {
		try {
			// Gets the content and get's the DOM for it
			this.init(comparators,
					  new org.netbeans.modules.schema2beans.GenBeans.Version(
						1, 0, 8));
			String strDocument = in.readUTF();
			// getBytes uses the platform default charset, the same one baos.toString used in
			// writeObject.
			ByteArrayInputStream bais = new ByteArrayInputStream(strDocument.getBytes());
			Document doc = GraphManager.createXmlDocument(bais, false);
			// initOptions must come before initFromNode, because initFromNode uses the graph
			// manager that initOptions creates.
			this.initOptions(Common.NO_DEFAULT_VALUES);
			this.initFromNode(doc, Common.NO_DEFAULT_VALUES);
		} catch (Schema2BeansException e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}
	}
	
	/**
	 * Appends every property in declaration order. String values print as name, tab and trimmed
	 * value in angle brackets; child beans recurse with one more tab; absent ones print null. With
	 * indent "\n  " and logical name " main ", the first entry is "\n  LogicalName\n  \t<main>\n".
	 */
	public void dump(StringBuffer str, String indent){
		String s;
		BaseBean n;
		str.append(indent);
		str.append(LOGICAL_NAME);
		str.append(indent + "\t");
		str.append("<");	// NOI18N
		s = getLogicalName();
		str.append((s == null ? "null" : s.trim()));	// NOI18N
		str.append(">\n");	// NOI18N
		this.dumpAttributes(LOGICAL_NAME, 0, str, indent);
		
		str.append(indent);
		str.append(TYPE_INFO);
		n = (BaseBean)getTypeInfo();
		if (n != null)
			(n).dump(str, indent + "\t");	// NOI18N
		else
			str.append(indent + "\tnull");	// NOI18N
		this.dumpAttributes(TYPE_INFO, 0, str, indent);
		
		str.append(indent);
		str.append(TOOL_INFO);
		n = (BaseBean)getToolInfo();
		if (n != null)
			(n).dump(str, indent + "\t");	// NOI18N
		else
			str.append(indent + "\tnull");	// NOI18N
		this.dumpAttributes(TOOL_INFO, 0, str, indent);
		
		str.append(indent);
		str.append(DESIGN_ATTRIBUTES);
		n = (BaseBean)getDesignAttributes();
		if (n != null)
			(n).dump(str, indent + "\t");	// NOI18N
		else
			str.append(indent + "\tnull");	// NOI18N
		this.dumpAttributes(DESIGN_ATTRIBUTES, 0, str, indent);
		
		str.append(indent);
		// The header shows the count, for example ConfigProperty[2], followed by entries #0: and
		// #1:, each dumped with its own attributes.
		str.append(CONFIG_PROPERTY+"["+this.sizeConfigProperty()+"]");	// NOI18N
		for(int i=0; i<this.sizeConfigProperty(); i++)
		{
			str.append(indent+"\t");
			str.append("#"+i+":");
			n = (BaseBean)getConfigProperty(i);
			if (n != null)
				(n).dump(str, indent + "\t");	// NOI18N
			else
				str.append(indent + "\tnull");	// NOI18N
			this.dumpAttributes(CONFIG_PROPERTY, i, str, indent);
		}
		
		str.append(indent);
		str.append(RENDERING_SPECS);
		n = (BaseBean)getRenderingSpecs();
		if (n != null)
			(n).dump(str, indent + "\t");	// NOI18N
		else
			str.append(indent + "\tnull");	// NOI18N
		this.dumpAttributes(RENDERING_SPECS, 0, str, indent);
		
		str.append(indent);
		str.append(CONFIGURED_BEANS);
		n = (BaseBean)getConfiguredBeans();
		if (n != null)
			(n).dump(str, indent + "\t");	// NOI18N
		else
			str.append(indent + "\tnull");	// NOI18N
		this.dumpAttributes(CONFIGURED_BEANS, 0, str, indent);
		
		str.append(indent);
		str.append(CHILD_VIEWS);
		n = (BaseBean)getChildViews();
		if (n != null)
			(n).dump(str, indent + "\t");	// NOI18N
		else
			str.append(indent + "\tnull");	// NOI18N
		this.dumpAttributes(CHILD_VIEWS, 0, str, indent);
		
	}
	/**
	 * The indent "\n  " starts every entry on a new line indented by two spaces.
	 */
	public String dumpBeanNode(){
		StringBuffer str = new StringBuffer();
		str.append("ContainerView\n");
		this.dump(str, "\n  ");
		return str.toString();
	}
	static Class containerViewClass;
	static Class stringClass;
	static Class typeInfoClass;
	static Class toolInfoClass;
	static Class designAttributesClass;
	static Class configPropertyClass;
	static Class renderingSpecsClass;
	static Class configuredBeansClass;
	static Class childViewsClass;
	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError carrying it as cause,
	 * so the lazy lookups can sit inline in initOptions.
	 */
	static Class classForName(String clsName) {
		try {
			return Class.forName(clsName);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
