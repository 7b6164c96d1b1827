/*
 * Describes an info resource with three string properties: a name, a description and a contact,
 * held in a schema2beans bean built on JatoBaseBean. The constructor registers the three
 * properties, and each getter or setter reaches its value through the base class by bean name.
 * dump prints all three values in their registration order, and dumpBeanNode wraps that output
 * under a heading line. One static comparator list is shared by every instance and is handed to
 * the base class on construction.
 */
package com.sun.jato.tools.objmodel.complib;

import com.sun.jato.tools.objmodel.base.JatoBaseBean;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BeanComparator;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.GenBeans;

public class InfoResource extends JatoBaseBean
{

    public InfoResource()
    {
        this(Common.USE_DEFAULT_VALUES);
    }

    public InfoResource(int options)
    {
        // super has to come first; the properties are registered only after the base bean exists.
        super(comparators, new GenBeans.Version(1, 0, 8));
        // The name property is registered with a different option value than description and
        // contact; the String class is resolved once and then reused.
        createProperty("info-resource-name", "InfoResourceName", 65824, stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
        createProperty("description", "Description", 65808, stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
        createProperty("info-resource-contact", "InfoResourceContact", 65808, stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
        initialize(options);
    }

    void initialize(int i)
    {
    }

    public void setInfoResourceName(String value)
    {
        setValue("InfoResourceName", value);
    }

    public String getInfoResourceName()
    {
        return (String)getValue("InfoResourceName");
    }

    public void setDescription(String value)
    {
        setValue("Description", value);
    }

    public String getDescription()
    {
        return (String)getValue("Description");
    }

    public void setInfoResourceContact(String value)
    {
        setValue("InfoResourceContact", value);
    }

    public String getInfoResourceContact()
    {
        return (String)getValue("InfoResourceContact");
    }

    public boolean verify()
    {
        return true;
    }

    public static void addComparator(BeanComparator c)
    {
        comparators.add(c);
    }

    public static void removeComparator(BeanComparator c)
    {
        comparators.remove(c);
    }

    /**
     * Appends, in order, the name, description and contact, each as the indent and the label, then
     * the indent, a tab and the trimmed value in angle brackets; a null value prints as "null".
     * For example, description "  Help " with indent "\n  " gives "\n  Description\n  \t<Help>\n",
     * after which dumpAttributes adds that property's attributes.
     */
    public void dump(StringBuffer str, String indent)
    {
        String s = "InfoResourceName";
        str.append(indent);
        str.append(s);
        s = getInfoResourceName();
        str.append(indent + "\t");
        str.append("<");
        str.append(s != null ? s.trim() : "null");
        str.append(">\n");
        dumpAttributes("InfoResourceName", 0, str, indent);
        s = "Description";
        str.append(indent);
        str.append(s);
        s = getDescription();
        str.append(indent + "\t");
        str.append("<");
        str.append(s != null ? s.trim() : "null");
        str.append(">\n");
        dumpAttributes("Description", 0, str, indent);
        s = "InfoResourceContact";
        str.append(indent);
        str.append(s);
        s = getInfoResourceContact();
        str.append(indent + "\t");
        str.append("<");
        str.append(s != null ? s.trim() : "null");
        str.append(">\n");
        dumpAttributes("InfoResourceContact", 0, str, indent);
    }

    /**
     * Begins with "InfoResource" and a newline, then calls dump with a newline-and-two-spaces
     * indent.
     */
    public String dumpBeanNode()
    {
        StringBuffer str = new StringBuffer();
        str.append("InfoResource\n");
        dump(str, "\n  ");
        return str.toString();
    }

    /**
     * A static list, so adding or removing a comparator changes it for all InfoResource beans.
     */
    static Vector comparators = new Vector();
    /**
     * These constants repeat the literal bean names in the accessors and dump, so keep the two in
     * step.
     */
    public static final String INFO_RESOURCE_NAME = "InfoResourceName";
    public static final String DESCRIPTION = "Description";
    public static final String INFO_RESOURCE_CONTACT = "InfoResourceContact";
    // Cached java.lang.String class, resolved on first use
    static Class stringClass;

    /**
     * Rethrows a missing class as NoClassDefFoundError with the ClassNotFoundException attached as
     * its cause.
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
