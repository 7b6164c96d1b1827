/*
 * Binds a "component-library" XML element to a typed bean graph built on schema2beans.
 * Construction first registers the root and its thirteen properties in initOptions, then
 * initFromNode attaches a DOM document, creating an empty root when none is given. The typed
 * getters and setters read and write those properties through the inherited setValue/getValue
 * family, keyed by the names registered in initOptions. The static createGraph factories parse a
 * stream or wrap a node, dump renders the tree as indented text, and Java serialization
 * round-trips the object as its XML text. Comparators and resolved Class objects are static and
 * shared by all instances.
 */
package com.sun.jato.tools.objmodel.complib;

import com.sun.jato.tools.objmodel.base.JatoBaseBean;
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

public class ComponentLibrary extends JatoBaseBean {

  /**
   * Comparator list handed to the superclass by every constructor and by readObject; because it is
   * static, addComparator and removeComparator change it for all ComponentLibrary instances at
   * once.
   */
  static Vector comparators = new Vector();

  /**
   * Public property names; each equals the second argument of a createProperty call in initOptions
   * and the key the accessors pass. COMPONENT maps to "ComponentBean" while its XML element is
   * "component".
   */
  public final static String TOOL_INFO = "ToolInfo";
  public final static String LIBRARY_NAME = "LibraryName";
  public final static String DISPLAY_NAME = "DisplayName";
  public final static String DESCRIPTION = "Description";
  public final static String LEGAL_NOTICE = "LegalNotice";
  public final static String ICON = "Icon";
  public final static String INTERFACE_VERSION = "InterfaceVersion";
  public final static String IMPLEMENTATION_VERSION = "ImplementationVersion";
  public final static String AUTHOR_INFO = "AuthorInfo";
  public final static String TAGLIB = "Taglib";
  public final static String COMPONENT = "ComponentBean";
  public final static String EXTENSIBLE_COMPONENT = "ExtensibleComponent";
  public final static String CONFIGURABLE_BEAN = "ConfigurableBean";

  /**
   * Builds an empty library: delegating with a null node makes initFromNode create a fresh
   * "component-library" root element.
   */
  public ComponentLibrary() {
	  this(null, Common.USE_DEFAULT_VALUES);
  }

  /**
   * this(NO_DEFAULT_VALUES) runs initOptions first to create the graph manager and register
   * properties, then initFromNode binds the given node; the options argument here only reaches
   * initialize. A Schema2BeansException is printed and rethrown as an unchecked RuntimeException
   * carrying just its message.
   */
  public ComponentLibrary(Node doc, int options) {
    this(Common.NO_DEFAULT_VALUES);
    try {
      initFromNode(doc, options);
    } catch (Schema2BeansException e) {
      e.printStackTrace();
      throw new RuntimeException(e.getMessage());
    }
  }

  protected void initFromNode(Node doc, int options) throws Schema2BeansException {

	  // A null node means there is no document yet, so a new root element node is created; if even
	  // that yields null there is nothing to bind and an exception is thrown.
	  if (doc == null) {
        doc = GraphManager.createRootElementNode("component-library");
        if (doc == null) {
          throw new Schema2BeansException(Common.getMessage("CantCreateDOMRoot_msg", "component-library"));
        }
      }
      // The document must contain a "component-library" element; otherwise the error names the
      // document's first child so the mismatch is visible.
      Node n = GraphManager.getElementNode("component-library", doc);
      if (n == null) {
        throw new Schema2BeansException(Common.getMessage("DocRootNotInDOMGraph_msg", "component-library", doc.getFirstChild().getNodeName()));
      }
      // The document is stored on the graph manager before createBean builds the bean from element
      // n.
      this.graphManager.setXmlDocument(doc);

      this.createBean(n, this.graphManager());

    initialize(options);
  }

  /**
   * Core constructor that every other construction path runs first; it registers structure only,
   * and binding to a document is left to initFromNode.
   */
  public ComponentLibrary(int options)
  {
    super(comparators, new GenBeans.Version(1, 0, 8));
    initOptions(options);
  }

  /**
   * Creates a new GraphManager for this bean and registers the root plus each child property with
   * its XML element name, bean property name, an int code passed unchanged, and its Java type.
   * readObject calls it as well, before initFromNode.
   */
  protected void initOptions(int options) {
      this.graphManager = new GraphManager(this);
      // Each type argument resolves its class once through loadClass and caches it in a static
      // field, so later constructions reuse the cached Class instead of calling Class.forName
      // again.
      this.createRoot("component-library", "ComponentLibrary", 544,
          (ComponentLibrary.componentLibraryClass == null) ? (ComponentLibrary.componentLibraryClass = ComponentLibrary.loadClass("com.sun.jato.tools.objmodel.complib.ComponentLibrary")) : ComponentLibrary.componentLibraryClass);
      this.createProperty("tool-info", "ToolInfo",
          66080,
          (ComponentLibrary.toolInfoClass == null) ? (ComponentLibrary.toolInfoClass = ComponentLibrary.loadClass("com.sun.jato.tools.objmodel.common.ToolInfo")) : ComponentLibrary.toolInfoClass);
      this.createProperty("library-name", "LibraryName",
          65824,
          (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass);
      this.createProperty("display-name", "DisplayName",
          65824,
          (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass);
      this.createProperty("description", "Description",
          65808,
          (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass);
      this.createProperty("legal-notice", "LegalNotice",
          65808,
          (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass);
      this.createProperty("icon", "Icon",
          66064,
          (ComponentLibrary.iconClass == null) ? (ComponentLibrary.iconClass = ComponentLibrary.loadClass("com.sun.jato.tools.objmodel.complib.Icon")) : ComponentLibrary.iconClass);
      this.createProperty("interface-version", "InterfaceVersion",
          65824,
          (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass);
      this.createProperty("implementation-version", "ImplementationVersion",
          65824,
          (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass);
      this.createProperty("author-info", "AuthorInfo",
          66064,
          (ComponentLibrary.authorInfoClass == null) ? (ComponentLibrary.authorInfoClass = ComponentLibrary.loadClass("com.sun.jato.tools.objmodel.complib.AuthorInfo")) : ComponentLibrary.authorInfoClass);
      // Taglib, ComponentBean, ExtensibleComponent and ConfigurableBean are registered with the
      // same code value and are the properties given indexed, array, add and remove accessors
      // below.
      this.createProperty("taglib", "Taglib",
          66096,
          (ComponentLibrary.taglibClass == null) ? (ComponentLibrary.taglibClass = ComponentLibrary.loadClass("com.sun.jato.tools.objmodel.complib.Taglib")) : ComponentLibrary.taglibClass);
      this.createProperty("component", "ComponentBean",
          66096,
          (ComponentLibrary.componentBeanClass == null) ? (ComponentLibrary.componentBeanClass = ComponentLibrary.loadClass("com.sun.jato.tools.objmodel.complib.ComponentBean")) : ComponentLibrary.componentBeanClass);
      this.createProperty("extensible-component", "ExtensibleComponent",
          66096,
          (ComponentLibrary.extensibleComponentClass == null) ? (ComponentLibrary.extensibleComponentClass = ComponentLibrary.loadClass("com.sun.jato.tools.objmodel.complib.ExtensibleComponent")) : ComponentLibrary.extensibleComponentClass);
      this.createProperty("configurable-bean", "ConfigurableBean",
          66096,
          (ComponentLibrary.configurableBeanClass == null) ? (ComponentLibrary.configurableBeanClass = ComponentLibrary.loadClass("com.sun.jato.tools.objmodel.complib.ConfigurableBean")) : ComponentLibrary.configurableBeanClass);
      this.initialize(options);
  }

  /**
   * Empty hook; both initOptions and initFromNode call it, so for a bean built from a node it runs
   * twice.
   */
  void initialize(int options) {
  }

  /**
   * Single-valued accessors; each key string must stay identical to the property name registered
   * in initOptions.
   */
  public void setToolInfo(ToolInfo value) {
    this.setValue("ToolInfo", value);
  }

  public ToolInfo getToolInfo() {
    return (ToolInfo)this.getValue("ToolInfo");
  }

  public void setLibraryName(String value) {
    this.setValue("LibraryName", value);
  }

  public String getLibraryName() {
    return (String)this.getValue("LibraryName");
  }

  public void setDisplayName(String value) {
    this.setValue("DisplayName", value);
  }

  public String getDisplayName() {
    return (String)this.getValue("DisplayName");
  }

  public void setDescription(String value) {
    this.setValue("Description", value);
  }

  public String getDescription() {
    return (String)this.getValue("Description");
  }

  public void setLegalNotice(String value) {
    this.setValue("LegalNotice", value);
  }

  public String getLegalNotice() {
    return (String)this.getValue("LegalNotice");
  }

  public void setIcon(Icon value) {
    this.setValue("Icon", value);
  }

  public Icon getIcon() {
    return (Icon)this.getValue("Icon");
  }

  public void setInterfaceVersion(String value) {
    this.setValue("InterfaceVersion", value);
  }

  public String getInterfaceVersion() {
    return (String)this.getValue("InterfaceVersion");
  }

  public void setImplementationVersion(String value) {
    this.setValue("ImplementationVersion", value);
  }

  public String getImplementationVersion() {
    return (String)this.getValue("ImplementationVersion");
  }

  public void setAuthorInfo(AuthorInfo value) {
    this.setValue("AuthorInfo", value);
  }

  public AuthorInfo getAuthorInfo() {
    return (AuthorInfo)this.getValue("AuthorInfo");
  }

  /**
   * Indexed accessors for the repeated Taglib property; the same set follows for ComponentBean,
   * ExtensibleComponent and ConfigurableBean.
   */
  public void setTaglib(int index, Taglib value) {
    this.setValue("Taglib", index, value);
  }

  public Taglib getTaglib(int index) {
    return (Taglib)this.getValue("Taglib", index);
  }

  // Return the number of properties
  public int sizeTaglib() {
    return this.size("Taglib");
  }

  public void setTaglib(Taglib[] value) {
    this.setValue("Taglib", value);
  }

  public Taglib[] getTaglib() {
    return (Taglib[])this.getValues("Taglib");
  }

  public int addTaglib(Taglib value) {
    return this.addValue("Taglib", value);
  }

  public int removeTaglib(Taglib value) {
    return this.removeValue("Taglib", value);
  }

  public void setComponentBean(int index, ComponentBean value) {
    this.setValue("ComponentBean", index, value);
  }

  public ComponentBean getComponentBean(int index) {
    return (ComponentBean)this.getValue("ComponentBean", index);
  }

  // Return the number of properties
  public int sizeComponentBean() {
    return this.size("ComponentBean");
  }

  public void setComponentBean(ComponentBean[] value) {
    this.setValue("ComponentBean", value);
  }

  public ComponentBean[] getComponentBean() {
    return (ComponentBean[])this.getValues("ComponentBean");
  }

  public int addComponentBean(ComponentBean value) {
    return this.addValue("ComponentBean", value);
  }

  public int removeComponentBean(ComponentBean value) {
    return this.removeValue("ComponentBean", value);
  }

  public void setExtensibleComponent(int index, ExtensibleComponent value) {
    this.setValue("ExtensibleComponent", index, value);
  }

  public ExtensibleComponent getExtensibleComponent(int index) {
    return (ExtensibleComponent)this.getValue("ExtensibleComponent", index);
  }

  // Return the number of properties
  public int sizeExtensibleComponent() {
    return this.size("ExtensibleComponent");
  }

  public void setExtensibleComponent(ExtensibleComponent[] value) {
    this.setValue("ExtensibleComponent", value);
  }

  public ExtensibleComponent[] getExtensibleComponent() {
    return (ExtensibleComponent[])this.getValues("ExtensibleComponent");
  }

  public int addExtensibleComponent(ExtensibleComponent value) {
    return this.addValue("ExtensibleComponent", value);
  }

  public int removeExtensibleComponent(ExtensibleComponent value) {
    return this.removeValue("ExtensibleComponent", value);
  }

  public void setConfigurableBean(int index, ConfigurableBean value) {
    this.setValue("ConfigurableBean", index, value);
  }

  public ConfigurableBean getConfigurableBean(int index) {
    return (ConfigurableBean)this.getValue("ConfigurableBean", index);
  }

  // Return the number of properties
  public int sizeConfigurableBean() {
    return this.size("ConfigurableBean");
  }

  public void setConfigurableBean(ConfigurableBean[] value) {
    this.setValue("ConfigurableBean", value);
  }

  public ConfigurableBean[] getConfigurableBean() {
    return (ConfigurableBean[])this.getValues("ConfigurableBean");
  }

  public int addConfigurableBean(ConfigurableBean value) {
    return this.addValue("ConfigurableBean", value);
  }

  public int removeConfigurableBean(ConfigurableBean value) {
    return this.removeValue("ConfigurableBean", value);
  }

  /**
   * Performs no checks and reports every graph as valid.
   */
  public boolean verify() {
    return true;
  }

  /**
   * Vector.add accepts duplicates and Vector.remove drops only the first equal entry, so a
   * comparator added twice needs two removals.
   */
  public static void addComparator(BeanComparator c) {
    comparators.add(c);
  }

  public static void removeComparator(BeanComparator c) {
    comparators.remove(c);
  }

  /**
   * Wraps an existing DOM node without default values; parsing is left to the caller.
   */
  public static ComponentLibrary createGraph(Node doc) {
    return new ComponentLibrary(doc, Common.NO_DEFAULT_VALUES);
  }

  public static ComponentLibrary createGraph(InputStream in) {
    return createGraph(in, false);
  }

  /**
   * Parses the stream into a DOM document, optionally validating, then binds it. The catch covers
   * any Exception, including the RuntimeException the node constructor throws, and rethrows it as
   * a RuntimeException built from the DOMGraphCreateFailed_msg key and the original message.
   */
  public static ComponentLibrary createGraph(InputStream in, boolean validate) {
    try {
      Document doc = GraphManager.createXmlDocument(in, validate);
      return createGraph(doc);
    } catch (Exception t) {
      t.printStackTrace();
      throw new RuntimeException(Common.getMessage("DOMGraphCreateFailed_msg", t.getMessage()));
    }
  }

  /**
   * Same as the no-argument constructor: an empty graph with a new root element.
   */
  public static ComponentLibrary createGraph() {
    return new ComponentLibrary();
  }

  /*
  * Serialization
  */
  private void writeObject(ObjectOutputStream out) throws IOException
  {
      // save the xml bytes to the ObjectOutputStream
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      // The serialized form is the bean's XML text rather than its fields. baos.toString() decodes
      // with the platform default charset, matching getBytes() in readObject; writeUTF throws
      // UTFDataFormatException when the encoded text exceeds 65535 bytes.
      this.write(baos);
      String str = baos.toString();
      out.writeUTF(str);
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
  {
      // init object from ObjectInputStream
      try {
          // Deserialization skips this class's constructors, so their steps are replayed here in
          // order: superclass init with the shared comparators, then initOptions to create the
          // graph manager and properties, and only then initFromNode, which needs that graph
          // manager.
          init(comparators, new GenBeans.Version(1, 0, 8));
          String strDocument = in.readUTF();
          // getBytes() uses the platform default charset, the same one baos.toString() used when
          // writing; the document is parsed without validation.
          ByteArrayInputStream bais = new ByteArrayInputStream(strDocument.getBytes());
          Document doc = GraphManager.createXmlDocument(bais, false);
          initOptions(Common.NO_DEFAULT_VALUES);
          initFromNode(doc, Common.NO_DEFAULT_VALUES);
      }
      catch (Schema2BeansException e) {
          e.printStackTrace();
          throw new RuntimeException(e.getMessage());
      }
    }

  /*
    Dump the content of this bean into the given buffer.
  */
  public void dump(StringBuffer str, String indent){
    // Appends one block per property in registration order. Nested beans dump themselves one tab
    // deeper or print null, strings are trimmed and wrapped in angle brackets, and dumpAttributes
    // follows each value, with index 0 for single properties.
    BaseBean n;
    str.append(indent);
    str.append("ToolInfo");
    n = (BaseBean) getToolInfo();
    if (n != null) {
      n.dump(str, indent + "\t");
    }
    else {
      str.append(indent + "\tnull");
    }
    dumpAttributes("ToolInfo", 0, str, indent);

    str.append(indent);
    // With indent "\n  " and a library name of " Lib ", this block appends "\n  LibraryName\n
    // \t<Lib>\n".
    str.append("LibraryName");        str.append(indent + "\t");   str.append("<"); 
    String s = getLibraryName(); str.append((s == null)?"null":s.trim());
    str.append(">\n");
    dumpAttributes("LibraryName", 0, str, indent);

    str.append(indent);
    str.append("DisplayName");        str.append(indent + "\t");   str.append("<"); 
    s = getDisplayName(); str.append((s == null)?"null":s.trim());
    str.append(">\n");
    dumpAttributes("DisplayName", 0, str, indent);

    str.append(indent);
    str.append("Description");        str.append(indent + "\t");   str.append("<"); 
    s = getDescription(); str.append((s == null)?"null":s.trim());
    str.append(">\n");
    dumpAttributes("Description", 0, str, indent);

    str.append(indent);
    str.append("LegalNotice");        str.append(indent + "\t");   str.append("<"); 
    s = getLegalNotice(); str.append((s == null)?"null":s.trim());
    str.append(">\n");
    dumpAttributes("LegalNotice", 0, str, indent);

    str.append(indent);
    str.append("Icon");
    n = (BaseBean) getIcon();
    if (n != null) {
      n.dump(str, indent + "\t");
    }
    else {
      str.append(indent + "\tnull");
    }
    dumpAttributes("Icon", 0, str, indent);

    str.append(indent);
    str.append("InterfaceVersion");        str.append(indent + "\t");   str.append("<"); 
    s = getInterfaceVersion(); str.append((s == null)?"null":s.trim());
    str.append(">\n");
    dumpAttributes("InterfaceVersion", 0, str, indent);

    str.append(indent);
    str.append("ImplementationVersion");        str.append(indent + "\t");   str.append("<"); 
    s = getImplementationVersion(); str.append((s == null)?"null":s.trim());
    str.append(">\n");
    dumpAttributes("ImplementationVersion", 0, str, indent);

    str.append(indent);
    str.append("AuthorInfo");
    n = (BaseBean) getAuthorInfo();
    if (n != null) {
      n.dump(str, indent + "\t");
    }
    else {
      str.append(indent + "\tnull");
    }
    dumpAttributes("AuthorInfo", 0, str, indent);

    str.append(indent);
    // Repeated properties print their count in brackets, then a "#i:" entry per element; with two
    // taglibs the header is "Taglib[2]" followed by #0: and #1:. sizeTaglib is re-read on every
    // loop test.
    str.append("Taglib["+this.sizeTaglib()+"]");
    for (int i=0; i<this.sizeTaglib(); i++) {
      str.append(indent+"\t");
      str.append("#"+i+":");
      n = (BaseBean) getTaglib(i);
      if (n != null) {
        n.dump(str, indent + "\t");
      }
      else {
        str.append(indent + "\tnull");
      }
      dumpAttributes("Taglib", i, str, indent);
    }

    str.append(indent);
    str.append("ComponentBean["+this.sizeComponentBean()+"]");
    for (int i=0; i<this.sizeComponentBean(); i++) {
      str.append(indent+"\t");
      str.append("#"+i+":");
      n = (BaseBean) getComponentBean(i);
      if (n != null) {
        n.dump(str, indent + "\t");
      }
      else {
        str.append(indent + "\tnull");
      }
      dumpAttributes("ComponentBean", i, str, indent);
    }

    str.append(indent);
    str.append("ExtensibleComponent["+this.sizeExtensibleComponent()+"]");
    for (int i=0; i<this.sizeExtensibleComponent(); i++) {
      str.append(indent+"\t");
      str.append("#"+i+":");
      n = (BaseBean) getExtensibleComponent(i);
      if (n != null) {
        n.dump(str, indent + "\t");
      }
      else {
        str.append(indent + "\tnull");
      }
      dumpAttributes("ExtensibleComponent", i, str, indent);
    }

    str.append(indent);
    str.append("ConfigurableBean["+this.sizeConfigurableBean()+"]");
    for (int i=0; i<this.sizeConfigurableBean(); i++) {
      str.append(indent+"\t");
      str.append("#"+i+":");
      n = (BaseBean) getConfigurableBean(i);
      if (n != null) {
        n.dump(str, indent + "\t");
      }
      else {
        str.append(indent + "\tnull");
      }
      dumpAttributes("ConfigurableBean", i, str, indent);
    }

  }
  /**
   * Starts with the class name and passes an indent of a newline plus two spaces, so each property
   * dump begins on its own line.
   */
  public String dumpBeanNode(){
    StringBuffer str = new StringBuffer();
    str.append("ComponentLibrary\n");
    this.dump(str, "\n  ");
    return str.toString();
  }

  /**
   * Class objects resolved lazily by the ternaries in initOptions and shared by all instances;
   * each stays null until the first construction that needs it.
   */
  static Class componentLibraryClass;
  static Class toolInfoClass;
  static Class stringClass;
  static Class iconClass;
  static Class authorInfoClass;
  static Class taglibClass;
  static Class componentBeanClass;
  static Class extensibleComponentClass;
  static Class configurableBeanClass;

  /** Load a class specified by name. */
  static Class loadClass(String name) {
    // Turns the checked ClassNotFoundException into a NoClassDefFoundError with the original as
    // cause, so the ternaries in initOptions need no try block.
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e) {
      NoClassDefFoundError ncdf = new NoClassDefFoundError();
      ncdf.initCause(e);
      throw ncdf;
    }
  }

}
