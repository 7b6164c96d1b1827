/*
 * Holds one string property, bound to the XML element tool-version under the name ToolVersion, on
 * a schema2beans bean. The getter and setter read and write it through the superclass value store,
 * and dumpBeanNode renders it as indented text through dump.
 */
package com.sun.jato.tools.objmodel.common;

import com.sun.jato.tools.objmodel.base.ToolInfoBaseBean;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BeanComparator;
import org.netbeans.modules.schema2beans.Common;

public class ToolInfo extends ToolInfoBaseBean
{
    /**
     * One class-wide comparator list, handed to the superclass by every constructor call;
     * addComparator and removeComparator edit this single shared Vector.
     */
    static Vector comparators = new Vector();
    public static final String TOOL_VERSION = "ToolVersion";	// NOI18N

	public ToolInfo() {
		this(Common.USE_DEFAULT_VALUES);
	}

	public ToolInfo(int options)
	{
		super(comparators, new org.netbeans.modules.schema2beans.GenBeans.Version(1, 0, 8));
			createProperty("tool-version", 
						TOOL_VERSION, 
						65824, 
						String.class);
		initialize(options);
	}

	void initialize(int options)
	{
	}

	// Setting the attribute ToolVersion

	public void setToolVersion(String value)
	{
		setValue(ToolInfo.TOOL_VERSION, value);
	}

	public String getToolVersion()
	{
		return (String)getValue(ToolInfo.TOOL_VERSION);
	}

	// Validation code
	public boolean verify()
	{
		boolean err = false;
		return !err;
	}

	public static void addComparator(BeanComparator bc)
	{
		comparators.add(bc);
	}
	
	public static void removeComparator(BeanComparator bc)
	{
		comparators.remove(bc);
	}
	
	public void dump(StringBuffer str, String indent){
		str.append(indent); 
		str.append(TOOL_VERSION);
		str.append(indent+"\t");
		str.append("<");
		String s = getToolVersion();
		// An unset value prints as the literal null; otherwise surrounding whitespace is trimmed,
		// so " abc " shows as <abc>.
		str.append((s == null) ? "null" : s.trim());
		str.append(">\n");
		this.dumpAttributes(TOOL_VERSION, 0, str, indent);
	}

	public String dumpBeanNode() {
		StringBuffer str = new StringBuffer();
		str.append("ToolInfo\n");
		this.dump(str, new String("\n  "));
		return str.toString();
     	}

	
}
