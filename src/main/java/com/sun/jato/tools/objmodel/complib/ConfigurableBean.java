/*
 * Schema2beans bean with one string property, "bean-class", read and written through getBeanClass
 * and setBeanClass. The constructor passes the shared static comparators to the superclass, then
 * registers that property; dump prints the trimmed value in angle brackets.
 */
package com.sun.jato.tools.objmodel.complib;

import com.sun.jato.tools.objmodel.base.JatoBaseBean;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BeanComparator;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.GenBeans;

public class ConfigurableBean extends JatoBaseBean {

  static Vector comparators = new Vector();

  public final static String BEAN_CLASS = "BeanClass";

  /**
   * USE_DEFAULT_VALUES only reaches the empty initialize hook.
   */
  public ConfigurableBean() {
    this(Common.USE_DEFAULT_VALUES);
  }

  public ConfigurableBean(int options)
  {
    super(comparators, new GenBeans.Version(1, 0, 8));
    // The key "BeanClass" must match the one the accessors use; the String class is looked up once
    // and cached in stringClass.
    this.createProperty("bean-class", "BeanClass", 65824,
        (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass);
    this.initialize(options);
  }

  void initialize(int options) {
  }

  public void setBeanClass(String value) {
    this.setValue("BeanClass", value);
  }

  public String getBeanClass() {
    return (String)this.getValue("BeanClass");
  }

  public boolean verify() {
    return true;
  }

  /**
   * Modifies the static list shared by every ConfigurableBean.
   */
  public static void addComparator(BeanComparator c) {
    comparators.add(c);
  }

  public static void removeComparator(BeanComparator c) {
    comparators.remove(c);
  }

  /*
    Dump the content of this bean into the given buffer.
  */
  public void dump(StringBuffer str, String indent){
    str.append(indent);
    str.append("BeanClass");        str.append(indent + "\t");   str.append("<"); 
    String s = getBeanClass(); str.append((s == null)?"null":s.trim());
    str.append(">\n");
    dumpAttributes("BeanClass", 0, str, indent);

  }
  public String dumpBeanNode(){
    StringBuffer str = new StringBuffer();
    str.append("ConfigurableBean\n");
    this.dump(str, "\n  ");
    return str.toString();
  }

  static Class stringClass;

  /** Load a class specified by name. */
  static Class loadClass(String name) {
    // Missing classes surface as NoClassDefFoundError with the lookup failure as cause.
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
