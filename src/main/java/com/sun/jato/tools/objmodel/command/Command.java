/*
 * Binds a "command" XML element to a bean that holds a logical name, optional type, tool and
 * design-attribute children, and a list of config-property children. Construction first declares
 * those properties in initOptions and then attaches a DOM node through initFromNode. The static
 * createGraph methods are the entry points for parsing from a DOM node or a stream, or for
 * building an empty graph. Every accessor reads or writes through the inherited property store,
 * keyed by the public name constants. Comparators sit in one static list shared by all instances,
 * and serialization round-trips the bean as XML text.
 */
package com.sun.jato.tools.objmodel.command;

import com.sun.jato.tools.objmodel.base.CommandBaseBean;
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

public class Command extends CommandBaseBean {

	/**
	 * Shared by every Command: it is handed to the base constructor and to init during
	 * deserialization, and it changes only through addComparator and removeComparator.
	 */
	static Vector comparators = new Vector();
	/**
	 * Keys for every getValue and setValue call; each must match the name given to createProperty
	 * in initOptions.
	 */
	public static final String LOGICAL_NAME = "LogicalName";	// NOI18N
	public static final String TYPE_INFO = "TypeInfo";	// NOI18N
	public static final String TOOL_INFO = "ToolInfo";	// NOI18N
	public static final String DESIGN_ATTRIBUTES = "DesignAttributes";	// NOI18N
	public static final String CONFIG_PROPERTY = "ConfigProperty";	// NOI18N


	/**
	 * Builds an empty graph: the null node makes initFromNode create a fresh command root.
	 */
	public Command() {
		this(null, Common.USE_DEFAULT_VALUES);
	}

	/**
	 * Declares the properties without defaults first, then binds to the given node; a
	 * Schema2BeansException is printed and rethrown unchecked with only its message, so callers
	 * need not declare it.
	 */
	public Command(Node doc, int options) {
		this(Common.NO_DEFAULT_VALUES);
		try {
			initFromNode(doc, options);
		} catch (Schema2BeansException ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex.getMessage());
		}
	}

	protected void initFromNode(Node doc, int options)
	throws Schema2BeansException {
	// A null document means starting a new one; if the root cannot be created, that is reported as
	// a Schema2BeansException.
	if (doc == null) {
	doc = GraphManager.createRootElementNode("command");	// NOI18N
	if (doc == null) {
	throw new Schema2BeansException(
		Common.getMessage(
		"CantCreateDOMRoot_msg", "command"));	// NOI18N
	}
	}
	// The command element must be found in doc; otherwise the error message names doc's first
	// child instead.
	Node n = GraphManager.getElementNode("command", doc);	// NOI18N
	if (n == null) {
	throw new Schema2BeansException(
		Common.getMessage(
		"DocRootNotInDOMGraph_msg", "command", doc.getFirstChild().getNodeName()));	// NOI18N
	}
	// The document is set on the graph manager before createBean walks node n to fill this bean
	// from the DOM; initialize runs last.
	this.graphManager.setXmlDocument(doc);
	this.createBean(n, this.graphManager());	
	this.initialize(options);
	}

	public Command(int options)
	{
	// readObject passes the same comparator list and version to init, so a deserialized bean is
	// set up like a constructed one.
	super(comparators, new GenBeans.Version(1, 0, 8));
	this.initOptions(options);
	}

	/**
	 * Gives this bean a new graph manager of its own, then declares the root and each property
	 * with its XML element name, key constant, flag value and value class; readObject calls this
	 * again before binding the DOM.
	 */
	protected void initOptions(int options) {
		this.graphManager = new GraphManager(this);
		this.createRoot("command", "Command", 544, Command.class);	// NOI18N
		createProperty("logical-name", 	// NOI18N
			LOGICAL_NAME, 
			65824,
				String.class);
		createProperty("type-info", 	// NOI18N
			TYPE_INFO, 
			66080,
				TypeInfo.class);
		createProperty("tool-info", 	// NOI18N
			TOOL_INFO, 
			66080,
				ToolInfo.class);
		createProperty("design-attributes", 	// NOI18N
			DESIGN_ATTRIBUTES, 
			66064,
				DesignAttributes.class);
		createProperty("config-property", 	// NOI18N
			CONFIG_PROPERTY, 
			66096,
				ConfigProperty.class);
		this.initialize(options);
	}

    // This attribute is an array, possibly empty
    public void setConfigProperty(int index, ConfigProperty value) {
        // Index-based access to the config-property list; sizeConfigProperty gives the count to
        // index against.
        this.setValue(CONFIG_PROPERTY, index, value);
    }

    public ConfigProperty getConfigProperty(int index) {
        return (ConfigProperty)this.getValue(CONFIG_PROPERTY, index);
    }

    // Return the number of properties
    public int sizeConfigProperty() {
        return this.size(CONFIG_PROPERTY);
    }

    // This attribute is an array, possibly empty
    public void setConfigProperty(ConfigProperty[] value) {
    	// Replaces the whole config-property list with the given array.
    	this.setValue(CONFIG_PROPERTY, value);
    }

    public ConfigProperty[] getConfigProperty() {
		return (ConfigProperty[])this.getValues(CONFIG_PROPERTY);
    }

    // Add a new element returning its index in the list
    public int addConfigProperty(ConfigProperty value) {
		return this.addValue(CONFIG_PROPERTY, value);
    }

    // Remove an element using its reference
    // Returns the index the element had in the list, or -1 if not found
    public int removeConfigProperty(ConfigProperty value) {
		return this.removeValue(CONFIG_PROPERTY, value);
    }

    /**
     * Every options value reaching the constructors, initOptions or initFromNode ends up only
     * here, so in this class choosing default or no default values changes nothing.
     */
    void initialize(int options) {
	}

    public void setLogicalName(String value) {
        this.setValue(LOGICAL_NAME, value);
    }

    public String getLogicalName() {
        return (String) this.getValue(LOGICAL_NAME);
    }

    public void setTypeInfo(TypeInfo value) {
        this.setValue(TYPE_INFO, value);
    }

    public TypeInfo getTypeInfo() {
        return (TypeInfo) this.getValue(TYPE_INFO);
    }

    public void setToolInfo(ToolInfo value) {
        this.setValue(TOOL_INFO, value);
    }

    public ToolInfo getToolInfo() {
        return (ToolInfo) this.getValue(TOOL_INFO);
    }

    public void setDesignAttributes(DesignAttributes value) {
        this.setValue(DESIGN_ATTRIBUTES, value);
    }

    public DesignAttributes getDesignAttributes() {
        return (DesignAttributes) this.getValue(DESIGN_ATTRIBUTES);
    }

    public boolean verify() {
        return true;
    }

    static public void addComparator(BeanComparator c) {
        // Affects every Command, since the list is static; removeComparator drops the first entry
        // equal to c, as Vector.remove does.
        comparators.add(c);
    }

    static public void removeComparator(BeanComparator c) {
        comparators.remove(c);
    }

	/**
	 * Binds to an existing DOM without default values; failures surface as RuntimeException from
	 * the constructor.
	 */
	public static Command createGraph(Node doc) {
        return new Command(doc, Common.NO_DEFAULT_VALUES);
    }


	/**
	 * Parses without validation.
	 */
	public static Command createGraph(InputStream in) {
		return Command.createGraph(in, false);
	}

	public static Command createGraph(InputStream in, boolean validate) {
        try {
        	// Any failure, whether in parsing or in binding, is printed and rethrown as a
        	// RuntimeException built from the original message.
        	Document doc = GraphManager.createXmlDocument(in, validate);
            return Command.createGraph(doc);
		} catch (Exception t) {
			t.printStackTrace();
			throw new RuntimeException(Common.getMessage(
				"DOMGraphCreateFailed_msg", t.getMessage()));	// NOI18N
		}
	}

	public static Command createGraph() {
        return new Command();
    }

	private void writeObject(ObjectOutputStream out) throws IOException {
		// Stores the bean as XML text rather than as Java fields; writeUTF accepts at most 65535
		// bytes of encoded text and throws UTFDataFormatException above that.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// write bean out to a byte array
		write(baos);
		// The bytes are turned into text here, and back into bytes in readObject, with the
		// platform default charset in both places.
		String str = baos.toString();
		out.writeUTF(str);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Java serialization does not run this class's constructors, so the comparators, version,
        // property declarations and DOM binding are rebuilt here in construction order: init, then
        // initOptions, then initFromNode on the XML read back.
        try {
        	// this is called on a newly created bean, need to init it... 
        	this.init(
        		Command.comparators, 
        		new GenBeans.Version(1, 0, 8));	
       		String strDocument = in.readUTF();
    		ByteArrayInputStream bais = new ByteArrayInputStream(
    				strDocument.getBytes());
            Document doc = GraphManager.createXmlDocument(bais, false);
            this.initOptions(Common.NO_DEFAULT_VALUES);
            this.initFromNode(doc, Common.NO_DEFAULT_VALUES);
        } catch (Schema2BeansException ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex.getMessage());
        }
    }

    /**
     * Appends each property in turn: its name, then its value (a trimmed string, a nested bean
     * dump one tab deeper, or null), then its attributes.
     */
    public void dump(StringBuffer str, String indent) {
        String s;
        BaseBean n;
        str.append(indent); 
        str.append("LogicalName");	// NOI18N
        str.append(indent + "\t");	// NOI18N
        str.append("<");	// NOI18N
        s = this.getLogicalName();
        str.append((s == null ? "null" : s.trim()));
        str.append(">\n");	// NOI18N
        this.dumpAttributes(LOGICAL_NAME, 0, str, indent);

        str.append(indent); 
        str.append("TypeInfo");	// NOI18N
        n = (BaseBean) this.getTypeInfo();
        if (n != null) {
            n.dump(str, indent + "\t");	// NOI18N
        }
        else
            str.append(indent + "\tnull");	// NOI18N
        this.dumpAttributes(TYPE_INFO, 0, str, indent);

        str.append(indent); 
        str.append("ToolInfo");	// NOI18N
        n = (BaseBean) this.getToolInfo();
        if (n != null) {
            n.dump(str, indent + "\t");	// NOI18N
        }
        else
            str.append(indent + "\tnull");	// NOI18N
        this.dumpAttributes(TOOL_INFO, 0, str, indent);

        str.append(indent); 
        str.append("DesignAttributes");	// NOI18N
        n = (BaseBean) this.getDesignAttributes();
        if (n != null) {
            n.dump(str, indent + "\t");	// NOI18N
        }
        else
            str.append(indent + "\tnull");	// NOI18N
        this.dumpAttributes(DESIGN_ATTRIBUTES, 0, str, indent);

        str.append(indent); 
        // The header shows the count, e.g. ConfigProperty[2], and entries #0: and #1: follow.
        str.append("ConfigProperty[" + this.sizeConfigProperty() + "]");	// NOI18N
        for (int i=0; i<this.sizeConfigProperty(); i++) {
            str.append(indent + "\t");	// NOI18N
            str.append("#" + i + ":");	// NOI18N
            n = (BaseBean) this.getConfigProperty(i);
            if (n != null) {
                n.dump(str, indent + "\t");	// NOI18N
            }
            else
                str.append(indent + "\tnull");	// NOI18N
            this.dumpAttributes(CONFIG_PROPERTY, i, str, indent);
        }

	}

	/**
	 * With the indent "\n  ", each property starts on its own line; a logical name " abc " makes
	 * the result begin "Command\n\n  LogicalName\n  \t<abc>\n".
	 */
	public String dumpBeanNode(){
	  StringBuffer str = new StringBuffer();
	  str.append("Command\n");
	  this.dump(str, "\n  ");
	  return str.toString();
	  }


}
