/*
 * Records a tag library entry with three strings, a URI, a resource and a default prefix, in a
 * schema2beans bean built on JatoBaseBean. The constructor registers the three properties with the
 * same option value, and each accessor gets or sets its value by bean name through the base class.
 * dump prints the values in the order URI, resource, prefix, and dumpBeanNode adds a heading line.
 * A static comparator list is shared across the class and given to the base class in each
 * constructor.
 */
package com.sun.jato.tools.objmodel.complib;

import com.sun.jato.tools.objmodel.base.JatoBaseBean;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BeanComparator;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.GenBeans;

public class Taglib extends JatoBaseBean
{

    public Taglib()
    {
        this(Common.USE_DEFAULT_VALUES);
    }

    public Taglib(int options)
    {
        // super runs first as Java requires, then the three properties are registered, then
        // initialize is called with the options.
        super(comparators, new GenBeans.Version(1, 0, 8));
        // Element name "taglib-uri" maps to the bean name "TaglibUri" that the accessors use; the
        // cached String class is loaded only when it is still null.
        createProperty("taglib-uri", "TaglibUri", 65824, stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
        createProperty("taglib-resource", "TaglibResource", 65824, stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
        createProperty("taglib-default-prefix", "TaglibDefaultPrefix", 65824, stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
        initialize(options);
    }

    void initialize(int i)
    {
    }

    public void setTaglibUri(String value)
    {
        setValue("TaglibUri", value);
    }

    public String getTaglibUri()
    {
        return (String)getValue("TaglibUri");
    }

    public void setTaglibResource(String value)
    {
        setValue("TaglibResource", value);
    }

    public String getTaglibResource()
    {
        return (String)getValue("TaglibResource");
    }

    public void setTaglibDefaultPrefix(String value)
    {
        setValue("TaglibDefaultPrefix", value);
    }

    public String getTaglibDefaultPrefix()
    {
        return (String)getValue("TaglibDefaultPrefix");
    }

    public boolean verify()
    {
        return true;
    }

    /**
     * Changes the comparator list shared by all Taglib instances.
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
     * Writes one entry per property: the indent and the label, then the indent, a tab and the
     * trimmed value in angle brackets, with a null value printed as "null". With indent "\n  " and
     * prefix "x", the last entry reads "\n  TaglibDefaultPrefix\n  \t<x>\n", followed by anything
     * dumpAttributes appends.
     */
    public void dump(StringBuffer str, String indent)
    {
        String s = "TaglibUri";
        str.append(indent);
        str.append(s);
        s = getTaglibUri();
        str.append(indent + "\t");
        str.append("<");
        str.append(s != null ? s.trim() : "null");
        str.append(">\n");
        dumpAttributes("TaglibUri", 0, str, indent);
        s = "TaglibResource";
        str.append(indent);
        str.append(s);
        s = getTaglibResource();
        str.append(indent + "\t");
        str.append("<");
        str.append(s != null ? s.trim() : "null");
        str.append(">\n");
        dumpAttributes("TaglibResource", 0, str, indent);
        s = "TaglibDefaultPrefix";
        str.append(indent);
        str.append(s);
        s = getTaglibDefaultPrefix();
        str.append(indent + "\t");
        str.append("<");
        str.append(s != null ? s.trim() : "null");
        str.append(">\n");
        dumpAttributes("TaglibDefaultPrefix", 0, str, indent);
    }

    /**
     * Puts "Taglib" on its own line, then the entries indented by two spaces.
     */
    public String dumpBeanNode()
    {
        StringBuffer str = new StringBuffer();
        str.append("Taglib\n");
        dump(str, "\n  ");
        return str.toString();
    }

    static Vector comparators = new Vector();
    /**
     * Same text as the bean names hard-coded in the accessors; renaming one without the other
     * breaks the link.
     */
    public static final String TAGLIB_URI = "TaglibUri";
    public static final String TAGLIB_RESOURCE = "TaglibResource";
    public static final String TAGLIB_DEFAULT_PREFIX = "TaglibDefaultPrefix";
    // Cached java.lang.String class, resolved on first use
    static Class stringClass;

    /**
     * A failed lookup becomes an unchecked NoClassDefFoundError that keeps the original exception
     * as its cause.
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
