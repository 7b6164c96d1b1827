/*
 * Holds an author's name, plus an optional description and contact, as three string properties of
 * a JatoBaseBean. Setters and getters pass each value through the superclass store under the
 * matching name constant. dump prints the three in a fixed order: name, then description, then
 * contact. AuthorInfo keeps a list of these beans and calls dump on each one with a deeper indent.
 */
package com.sun.jato.tools.objmodel.complib;

import com.sun.jato.tools.objmodel.base.JatoBaseBean;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BeanComparator;
import org.netbeans.modules.schema2beans.Common;

public class Author extends JatoBaseBean
{
    /**
     * Comparator list shared by all Author instances and passed to the superclass constructor; the
     * static add/remove methods change this one list.
     */
    static Vector comparators = new Vector();
    public static final String AUTHOR_NAME = "AuthorName";	// NOI18N
    public static final String DESCRIPTION = "Description";	// NOI18N
    public static final String AUTHOR_CONTACT = "AuthorContact";	// NOI18N

	public Author() {
		this(Common.USE_DEFAULT_VALUES);
	}

	public Author(int options)
	{
		super(comparators, new org.netbeans.modules.schema2beans.GenBeans.Version(1, 0, 8));
			createProperty("author-name", 
						AUTHOR_NAME, 
						65824, 
						String.class);
			createProperty("description", 
						DESCRIPTION, 
						65808, 
						String.class);
			createProperty("author-contact", 
						AUTHOR_CONTACT, 
						65808, 
						String.class);
		initialize(options);
	}

	void initialize(int options)
	{
	}

	// Setting the attribute AuthorName

	public void setAuthorName(String value)
	{
		setValue(Author.AUTHOR_NAME, value);
	}

	public String getAuthorName()
	{
		return (String)getValue(Author.AUTHOR_NAME);
	}

	// Setting the attribute Description

	// This attribute may be "null" on return (not a required attribute)
	public void setDescription(String value)
	{
		setValue(Author.DESCRIPTION, value);
	}

	public String getDescription()
	{
		return (String)getValue(Author.DESCRIPTION);
	}

	// Setting the attribute AuthorContact

	// This attribute may be "null" on return (not a required attribute)
	public void setAuthorContact(String value)
	{
		setValue(Author.AUTHOR_CONTACT, value);
	}

	public String getAuthorContact()
	{
		return (String)getValue(Author.AUTHOR_CONTACT);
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
		str.append(AUTHOR_NAME);
		str.append(indent+"\t");
		str.append("<");
		// Worked example with indent "\n  " and name " abc ": appends "\n  AuthorName", then "\n
		// \t<abc>\n", then that property's attributes.
		String s = getAuthorName();
		str.append((s == null) ? "null" : s.trim());
		str.append(">\n");
		this.dumpAttributes(AUTHOR_NAME, 0, str, indent);
		str.append(indent); 
		str.append(DESCRIPTION);
		str.append(indent+"\t");
		str.append("<");
		// Optional fields print as <null> when unset rather than failing, because trim is only
		// called on a non-null value.
		s = getDescription();
		str.append((s == null) ? "null" : s.trim());
		str.append(">\n");
		this.dumpAttributes(DESCRIPTION, 0, str, indent);
		str.append(indent); 
		str.append(AUTHOR_CONTACT);
		str.append(indent+"\t");
		str.append("<");
		s = getAuthorContact();
		str.append((s == null) ? "null" : s.trim());
		str.append(">\n");
		this.dumpAttributes(AUTHOR_CONTACT, 0, str, indent);
	}

	public String dumpBeanNode() {
		StringBuffer str = new StringBuffer();
		str.append("Author\n");
		// The heading line Author comes first; dump then starts every property on a new line
		// because the indent begins with a newline.
		this.dump(str, new String("\n  "));
		return str.toString();
     	}

	
}
