/*
 * Groups two lists of child beans, Author and InfoResource, under one schema2beans bean. Each list
 * has indexed get/set, whole-array get/set, size, add and remove methods, all delegating to the
 * superclass store keyed by that list's name constant. dump walks both lists and asks each child
 * to dump itself one tab deeper. The text output thus nests each Author's fields beneath its
 * numbered entry.
 */
package com.sun.jato.tools.objmodel.complib;

import com.sun.jato.tools.objmodel.base.JatoBaseBean;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.BeanComparator;
import org.netbeans.modules.schema2beans.Common;

public class AuthorInfo extends JatoBaseBean
{
    /**
     * Class-wide comparator list given to the superclass at construction; addComparator and
     * removeComparator edit it for every AuthorInfo.
     */
    static Vector comparators = new Vector();
    public static final String AUTHOR = "Author";	// NOI18N
    public static final String INFO_RESOURCE = "InfoResource";	// NOI18N

	public AuthorInfo() {
		this(Common.USE_DEFAULT_VALUES);
	}

	public AuthorInfo(int options)
	{
		super(comparators, new org.netbeans.modules.schema2beans.GenBeans.Version(1, 0, 8));
			// Unlike the string properties in Author, these register a bean class, so stored
			// elements are Author and InfoResource objects, which the casts in the getters expect.
			createProperty("author", 
						AUTHOR, 
						66096, 
						Author.class);
			createProperty("info-resource", 
						INFO_RESOURCE, 
						66096, 
						InfoResource.class);
		initialize(options);
	}

	void initialize(int options)
	{
	}

	// Setting the attribute Author

	public void setAuthor(int index, Author value)
	{
		setValue(AuthorInfo.AUTHOR, index, value);
	}

	// Return the named indexed property Author
	public Author getAuthor(int index)
	{
		return (Author)getValue(AuthorInfo.AUTHOR, index);
	}

	// This attribute is an array, possibly empty
	public void setAuthor(Author[] value)
	{
		setValue(AuthorInfo.AUTHOR, value);
	}

	// Return the entire property Author
	public Author[] getAuthor()
	{
		return (Author[])getValues(AuthorInfo.AUTHOR);
	}

	// Return the number of properties
	public int sizeAuthor()
	{
		return size(AuthorInfo.AUTHOR);
	}

	// Add an Author
	public int addAuthor(Author value)
	{
		return addValue(AuthorInfo.AUTHOR, value);
	}

	// Remove an Author
	public int removeAuthor(Author value)
	{
		return removeValue(AuthorInfo.AUTHOR, value);
	}

	// Setting the attribute InfoResource

	public void setInfoResource(int index, InfoResource value)
	{
		setValue(AuthorInfo.INFO_RESOURCE, index, value);
	}

	// Return the named indexed property InfoResource
	public InfoResource getInfoResource(int index)
	{
		return (InfoResource)getValue(AuthorInfo.INFO_RESOURCE, index);
	}

	// This attribute is an array, possibly empty
	public void setInfoResource(InfoResource[] value)
	{
		setValue(AuthorInfo.INFO_RESOURCE, value);
	}

	// Return the entire property InfoResource
	public InfoResource[] getInfoResource()
	{
		return (InfoResource[])getValues(AuthorInfo.INFO_RESOURCE);
	}

	// Return the number of properties
	public int sizeInfoResource()
	{
		return size(AuthorInfo.INFO_RESOURCE);
	}

	// Add an InfoResource
	public int addInfoResource(InfoResource value)
	{
		return addValue(AuthorInfo.INFO_RESOURCE, value);
	}

	// Remove an InfoResource
	public int removeInfoResource(InfoResource value)
	{
		return removeValue(AuthorInfo.INFO_RESOURCE, value);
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
		BaseBean n;
		str.append(indent); 
		// The header shows the current count, e.g. Author[2]; an empty list writes only the header
		// and skips the loop.
		str.append("Author[" + this.sizeAuthor() + "]");	// NOI18N
		for(int i=0; i<this.sizeAuthor(); i++)
		{
			str.append(indent+"\t");
			str.append("#" + i + ":");
			// Children are held as BaseBean so one variable serves both lists; a null slot prints
			// the word null instead of calling dump on it.
			n = getAuthor(i);
			if (n!=null)
			{
				// The child gets indent plus a tab, so with indent "\n  " its fields start at "\n
				// \t", one level under the #i: marker.
				n.dump(str, new StringBuffer().append(indent).append("\t").toString());
			}
			else
			{
				str.append(indent+"\tnull");
			}
			this.dumpAttributes(AUTHOR, i, str, indent);
		}
		str.append(indent); 
		str.append("InfoResource[" + this.sizeInfoResource() + "]");	// NOI18N
		for(int i=0; i<this.sizeInfoResource(); i++)
		{
			str.append(indent+"\t");
			str.append("#" + i + ":");
			n = getInfoResource(i);
			if (n!=null)
			{
				n.dump(str, new StringBuffer().append(indent).append("\t").toString());
			}
			else
			{
				str.append(indent+"\tnull");
			}
			// Attributes for entry i are written after that child's own output, using the parent's
			// indent rather than the child's.
			this.dumpAttributes(INFO_RESOURCE, i, str, indent);
		}
	}

	public String dumpBeanNode() {
		StringBuffer str = new StringBuffer();
		str.append("AuthorInfo\n");
		this.dump(str, new String("\n  "));
		return str.toString();
     	}

	
}
