/*
 * Holds a large icon and a small icon, both strings, as a schema2beans bean that extends BaseBean
 * directly. The constructor registers both properties, the getters and setters go through the base
 * class by bean name, and the dump methods print each value. Instances of the class share one
 * static comparator list.
 */
package com.sun.jato.tools.objmodel.complib;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.BeanComparator;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.GenBeans;

public class Icon extends BaseBean
{

    public Icon()
    {
        this(Common.USE_DEFAULT_VALUES);
    }

    public Icon(int options)
    {
        // The call to super is required first; the two properties are registered after it and
        // before initialize.
        super(comparators, new GenBeans.Version(1, 0, 8));
        // The bean name "LargeIcon" is the key used by the accessors, and the String class is
        // loaded into the cache on first need.
        createProperty("large-icon", "LargeIcon", 65808, stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
        createProperty("small-icon", "SmallIcon", 65808, stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
        initialize(options);
    }

    void initialize(int i)
    {
    }

    public void setLargeIcon(String value)
    {
        setValue("LargeIcon", value);
    }

    public String getLargeIcon()
    {
        return (String)getValue("LargeIcon");
    }

    public void setSmallIcon(String value)
    {
        setValue("SmallIcon", value);
    }

    public String getSmallIcon()
    {
        return (String)getValue("SmallIcon");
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
     * For each icon, appends the indent and the name, then the indent, a tab and the trimmed value
     * in angle brackets; a missing small icon prints as "<null>".
     */
    public void dump(StringBuffer str, String indent)
    {
        String s1 = "LargeIcon";
        str.append(indent);
        str.append(s1);
        s1 = getLargeIcon();
        str.append(indent + "\t");
        str.append("<");
        str.append(s1 != null ? s1.trim() : "null");
        str.append(">\n");
        dumpAttributes("LargeIcon", 0, str, indent);
        s1 = "SmallIcon";
        str.append(indent);
        str.append(s1);
        s1 = getSmallIcon();
        str.append(indent + "\t");
        str.append("<");
        str.append(s1 != null ? s1.trim() : "null");
        str.append(">\n");
        dumpAttributes("SmallIcon", 0, str, indent);
    }

    /**
     * Puts the class name on the first line and uses "\n  " as the indent, so each entry starts on
     * a new line indented by two spaces.
     */
    public String dumpBeanNode()
    {
        StringBuffer str = new StringBuffer();
        str.append("Icon\n");
        dump(str, "\n  ");
        return str.toString();
    }

    /**
     * This single list is passed to every constructor and changed by addComparator and
     * removeComparator.
     */
    static Vector comparators = new Vector();
    public static final String LARGE_ICON = "LargeIcon";
    public static final String SMALL_ICON = "SmallIcon";
    // Cached java.lang.String class, resolved on first use
    static Class stringClass;

    /**
     * Turns a checked ClassNotFoundException into an Error and keeps the cause.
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
