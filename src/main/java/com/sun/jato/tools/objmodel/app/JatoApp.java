/*
 * Models the root 'jato-app' element of an XML document as a schema2beans bean with three
 * properties: a ToolInfo, an app servlet class string and a DesignAttributes. Every constructor
 * path runs the int constructor first, whose initOptions creates the GraphManager and registers
 * the root and property table. Only after that does initFromNode bind the bean to a DOM document
 * and build child beans from it. The createGraph factories build instances from a DOM node, a
 * parsed input stream or nothing. Java serialization stores the whole graph as XML text and
 * rebuilds it by parsing that text through the same two steps.
 */
package com.sun.jato.tools.objmodel.app;

import com.sun.jato.tools.objmodel.base.JatoAppBaseBean;
import com.sun.jato.tools.objmodel.common.DesignAttributes;
import com.sun.jato.tools.objmodel.common.ToolInfo;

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

//
// Bean class matching the schema root element 'jato-app'.
//

public class JatoApp extends JatoAppBaseBean {

    /**
     * The same list goes to the base class in the int constructor and in readObject, and
     * addComparator and removeComparator change it for the whole class.
     */
    static Vector comparators = new Vector();
	

    public static final String TOOL_INFO = "ToolInfo";    

    public static final String APP_SERVLET_CLASS = "AppServletClass";    

    public static final String DESIGN_ATTRIBUTES = "DesignAttributes";    


    /**
     * A null document makes initFromNode create a fresh 'jato-app' root, and USE_DEFAULT_VALUES is
     * passed on to initialize.
     */
    public JatoApp() {
		this(null, Common.USE_DEFAULT_VALUES);
    }

    /**
     * Property registration runs with NO_DEFAULT_VALUES, so the caller's options reach only
     * initFromNode; a Schema2BeansException is printed and rethrown unchecked, keeping only its
     * message.
     */
    public JatoApp(Node doc, int options) {
    	this(Common.NO_DEFAULT_VALUES);
    	try {
    		this.initFromNode(doc, options);
    	} catch (Schema2BeansException e) {
    	    e.printStackTrace();
    		throw new RuntimeException(e.getMessage());
    	}
    }

	/**
	 * Needs initOptions to have run first, because createBean reads the property table it
	 * registers.
	 */
	protected void initFromNode(Node doc, int options) throws Schema2BeansException {
		if (doc == null) {
            doc = GraphManager.createRootElementNode("jato-app");
            if (doc == null) {
				throw new Schema2BeansException(Common.getMessage(
					"CantCreateDOMRoot_msg", "jato-app"));
			}
		}
		// The 'jato-app' element must be present; otherwise the error names the document's first
		// child instead.
		Node n = GraphManager.getElementNode("jato-app", doc);
        if (n == null) {
            throw new Schema2BeansException(Common.getMessage("DocRootNotInDOMGraph_msg",
                "jato-app", doc.getFirstChild().getNodeName()));
        }
        this.graphManager.setXmlDocument(doc);

        // Entry point of the createBeans() recursion
        this.createBean(n, this.graphManager());

        // The body of initialize is empty in this class, so options only matter if a same-package
        // subclass overrides it.
        initialize(options);
    }

    public JatoApp(int options)
    {
        super( comparators, new GenBeans.Version(1, 0, 8) );
        initOptions(options);
	}

    /**
     * Builds a new GraphManager on every call, so calling this from readObject replaces any
     * earlier one; the string constants become the property names that setValue and getValue use.
     */
    protected void initOptions(int options) {
        this.graphManager = new GraphManager(this);
		this.createRoot("jato-app", "JatoApp", 544, JatoApp.class);
		this.createProperty("tool-info", 
			TOOL_INFO, 
			66080,
			ToolInfo.class);
		this.createProperty("app-servlet-class", 
			APP_SERVLET_CLASS, 
			65824,
			String.class);
		this.createProperty("design-attributes", 
			DESIGN_ATTRIBUTES, 
			66064,
			DesignAttributes.class);
		this.initialize(options);
    }

    void initialize(int options) {
    }

    /**
     * The accessors pass through the base setValue and getValue, keyed by the constants registered
     * in initOptions; each getter casts the stored Object back to its registered class.
     */
    public void setToolInfo(ToolInfo value) {
		this.setValue(TOOL_INFO, value);
    }

	public ToolInfo getToolInfo() {
		return (ToolInfo)this.getValue(TOOL_INFO);
	}

    public void setAppServletClass(String value) {
		this.setValue(APP_SERVLET_CLASS, value);
    }

	public String getAppServletClass() {
		return (String)this.getValue(APP_SERVLET_CLASS);
	}

    public void setDesignAttributes(DesignAttributes value) {
		this.setValue(DESIGN_ATTRIBUTES, value);
    }

	public DesignAttributes getDesignAttributes() {
		return (DesignAttributes)this.getValue(DESIGN_ATTRIBUTES);
	}

    /**
     * Does no schema checking and reports every graph as valid.
     */
    public boolean verify() {
        return true;
    }

	// Register a comparator for all instances of this class and derived classes
	public static void addComparator(BeanComparator c) {
		comparators.add(c);
	}

	public static void removeComparator(BeanComparator c) {
		comparators.remove(c);
	}

    /**
     * Uses NO_DEFAULT_VALUES, while the no-argument createGraph goes through the default
     * constructor and so uses USE_DEFAULT_VALUES.
     */
    public static JatoApp createGraph(Node doc) {
    	return new JatoApp(doc, Common.NO_DEFAULT_VALUES);
    }

    public static JatoApp createGraph(InputStream in) {
    	return createGraph(in, false);
    }

    /**
     * Any exception from parsing or building the bean is printed and wrapped in a RuntimeException
     * built from its message, without chaining the cause.
     */
    public static JatoApp createGraph(InputStream in, boolean validate) {
    	try {
    		Document doc =
    			GraphManager.createXmlDocument(in, validate);
    		return createGraph(doc);
    	} catch (Exception e) {
    	    e.printStackTrace();
    		throw new RuntimeException(Common.getMessage(
    			"DOMGraphCreateFailed_msg", e.getMessage()));
    	}
    }

    public static JatoApp createGraph() {
    	return new JatoApp();
    }

    /**
     * Writes the XML produced by write() as a single modified-UTF-8 string, which readObject reads
     * back.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // Serialize this object to a String using the write(OutputStream) method
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        this.write(baos);
        String strDocument = baos.toString();
        out.writeUTF(strDocument);
    }

    private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        try {
            // Deserialization skips the constructors, so the base state is set up here with the
            // shared comparators and the same version number.
            this.init(comparators, new GenBeans.Version(1, 0, 8));
            // We must prepare a valid DOM
            String strDocument = in.readUTF();
            ByteArrayInputStream bais =
                new ByteArrayInputStream(strDocument.getBytes());
            // The stored text is parsed without validation, then initOptions runs before
            // initFromNode, in the same order the constructors use.
            Document doc = GraphManager.createXmlDocument(bais, false);
            this.initOptions(Common.NO_DEFAULT_VALUES);
            this.initFromNode(doc, Common.NO_DEFAULT_VALUES);
        } catch (Schema2BeansException e) {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage());
        }
    }
	/**
	 * For each property, appends its name, then either the nested bean's dump one tab deeper or
	 * "null", then its attributes; the servlet class is trimmed and wrapped in angle brackets.
	 */
	public void dump(StringBuffer str, String indent){
		str.append(indent);
		str.append(TOOL_INFO);
		BaseBean o = this.getToolInfo();
		if (o!=null) {
			o.dump(str, indent + "\t");
		}
		else {
			str.append(indent+"\t"+"null");
		}
		dumpAttributes(TOOL_INFO, 0, str, indent);
		str.append(indent);
		str.append(APP_SERVLET_CLASS);
		str.append(indent+"\t");
		str.append("<");
		String s = this.getAppServletClass();
		str.append((s==null?"null":s.trim())+">\n");
		dumpAttributes(APP_SERVLET_CLASS, 0, str, indent);
		str.append(indent);
		str.append(DESIGN_ATTRIBUTES);
		o = this.getDesignAttributes();
		if (o!=null) {
			o.dump(str, indent + "\t");
		}
		else {
			str.append(indent+"\t"+"null");
		}
		dumpAttributes(DESIGN_ATTRIBUTES, 0, str, indent);
	}
	public String dumpBeanNode(){
		StringBuffer str = new StringBuffer();
		str.append("JatoApp\n");
		// The indent begins with a newline, so each str.append(indent) in dump starts a new line,
		// for example "\n  ToolInfo".
		this.dump(str, "\n  ");
		return str.toString();
	}
}
