/*
 * Keeps two string values, a component class name and a component info class name, as a
 * schema2beans bean on top of JatoBaseBean. The constructor registers each value under an XML
 * element name and a bean name, and the accessors then read and write it by the bean name through
 * the base class. Every instance shares one static comparator list, which each constructor passes
 * to the base class. dump and dumpBeanNode print both values as indented text.
 */
package com.sun.jato.tools.objmodel.complib;

import com.sun.jato.tools.objmodel.base.JatoBaseBean;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BeanComparator;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.GenBeans;

public class ExtensibleComponent extends JatoBaseBean
{

    public ExtensibleComponent()
    {
        this(Common.USE_DEFAULT_VALUES);
    }

    /**
     * super must run first, and the properties are registered next, so the names the accessors use
     * exist before any value is set or read.
     */
    public ExtensibleComponent(int options)
    {
        super(comparators, new GenBeans.Version(1, 0, 8));
        // The first argument is the element name and the second is the key that setValue and
        // getValue use; the String class comes from the cache and is loaded only while the cache
        // is still null.
        createProperty("component-class", "ComponentClass", 65824, stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
        createProperty("component-info-class", "ComponentInfoClass", 65824, stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
        initialize(options);
    }

    void initialize(int i)
    {
    }

    public void setComponentClass(String value)
    {
        setValue("ComponentClass", value);
    }

    public String getComponentClass()
    {
        return (String)getValue("ComponentClass");
    }

    public void setComponentInfoClass(String value)
    {
        setValue("ComponentInfoClass", value);
    }

    public String getComponentInfoClass()
    {
        return (String)getValue("ComponentInfoClass");
    }

    public boolean verify()
    {
        return true;
    }

    /**
     * Because the list is static, a change here affects every instance of this class.
     */
    public static void addComparator(BeanComparator c)
    {
        comparators.add(c);
    }

    public static void removeComparator(BeanComparator c)
    {
        comparators.remove(c);
    }

    /**
     * Writes one entry per property: the indent, the name, then the indent plus a tab and the
     * trimmed value in angle brackets, or the word null; with indent "\n  " and class value " a.B
     * " the first entry is "\n  ComponentClass\n  \t<a.B>\n".
     */
    public void dump(StringBuffer str, String indent)
    {
        String s1 = "ComponentClass";
        str.append(indent);
        str.append(s1);
        s1 = getComponentClass();
        str.append(indent + "\t");
        str.append("<");
        str.append(s1 != null ? s1.trim() : "null");
        str.append(">\n");
        dumpAttributes("ComponentClass", 0, str, indent);
        s1 = "ComponentInfoClass";
        str.append(indent);
        str.append(s1);
        s1 = getComponentInfoClass();
        str.append(indent + "\t");
        str.append("<");
        str.append(s1 != null ? s1.trim() : "null");
        str.append(">\n");
        dumpAttributes("ComponentInfoClass", 0, str, indent);
    }

    public String dumpBeanNode()
    {
        StringBuffer str = new StringBuffer();
        str.append("ExtensibleComponent\n");
        dump(str, "\n  ");
        return str.toString();
    }

    static Vector comparators = new Vector();
    /**
     * These strings equal the literal names used in the accessors, so a rename has to change both
     * places.
     */
    public static final String COMPONENT_CLASS = "ComponentClass";
    public static final String COMPONENT_INFO_CLASS = "ComponentInfoClass";
    // Cached java.lang.String class, resolved on first use
    static Class stringClass;

    /**
     * Wraps ClassNotFoundException in an unchecked NoClassDefFoundError that keeps the original
     * cause, so the constructors need no throws clause.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

}
