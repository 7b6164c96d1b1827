/*
 * Holds an ordered list of ChildView beans under the "child-view" element, and each entry carries
 * a "valid" attribute. The constructor registers the list and the attribute with the base bean.
 * The typed accessors then read or write the list by the CHILD_VIEW key. dump walks the list and
 * hands each element to ChildView's own dump.
 */
package com.sun.jato.tools.objmodel.view;

import com.sun.jato.tools.objmodel.base.ChildViewsBaseBean;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.BeanComparator;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.GenBeans;

public class ChildViews extends ChildViewsBaseBean {

	static Vector comparators = new Vector();
	
		
	/**
	 * Key for the list in the base bean; the "valid" attribute is attached under the same key.
	 */
	static public final String CHILD_VIEW	= "ChildView";		// NOI18N	
	
	public ChildViews() {
		this(Common.USE_DEFAULT_VALUES);
	}
	
	public ChildViews(int options) {
		super(comparators, new GenBeans.Version(1, 0, 8));
	
		createProperty("child-view", 
		CHILD_VIEW, 
		66096,
		(childViewClass == null) ? (childViewClass = loadClass("com.sun.jato.tools.objmodel.view.ChildView")) : childViewClass);
				
		// Gives each child-view entry a "valid" attribute limited to "true" or "false", with
		// "true" as the default; dump prints it per index through dumpAttributes.
		createAttribute(CHILD_VIEW, "valid",
						"Valid",
						2, new String[] {"true", "false"}, "true");
		
		initialize(options);
	}
	
	void initialize(int options) {
		
		}
	
	// This attribute is an array, possibly empty
	public void setChildView(int index, ChildView value) {
		// Replaces the element at an existing position; use addChildView to append.
		setValue(CHILD_VIEW, index, value);
	}

	public ChildView getChildView(int index) {
		return (ChildView)getValue(CHILD_VIEW, index);
	}

	// Return the number of CHILD_VIEW elements
	public int sizeChildView() {
		return size(CHILD_VIEW);
	}
	
	public void setChildView(ChildView[] value) {
		setValue(CHILD_VIEW, value);
	}
	
	public ChildView[] getChildView() {
		return (ChildView[])getValues(CHILD_VIEW);
	}
	
	// Add a CHILD_VIEW element
	public int addChildView(ChildView value) {
		return addValue(CHILD_VIEW, value);
	}
	
	// Remove a CHILD_VIEW element
	public int removeChildView(ChildView value) {
		return removeValue(CHILD_VIEW, value);
	}
	


	public boolean verify() {
		return true;
	}
	
	/**
	 * Changes the comparator list shared by every ChildViews instance.
	 */
	public static void addComparator(BeanComparator bc) {
		comparators.add(bc);
	}
	
	public static void removeComparator(BeanComparator bc) {
		comparators.remove(bc);
	}
		
	
	// Dump the content of this bean into the given buffer
	public void dump(StringBuffer str, String indent){
		// The layout matches ChildView's config list: a count header such as "ChildView[3]", then
		// "#i:" per entry, with that ChildView dumped one tab deeper or "null" when absent.
		BaseBean n;
		str.append(indent);
		str.append(CHILD_VIEW+"["+this.sizeChildView()+"]");
		int CHILD_VIEWLen = this.sizeChildView();
		for (int i=0; i<CHILD_VIEWLen; i++) {
			str.append(indent+"	");
			str.append("#"+i+":");
			n = (BaseBean) getChildView(i);
			if (n != null) {
				n.dump(str, indent + "	");
			}
			else {
				str.append(indent+"	"+"null");
			}
			this.dumpAttributes(CHILD_VIEW, i, str, indent);
		}
		
	}
	
	// Dump the content of this bean node
	public String dumpBeanNode(){
		// The root label comes first, then each entry on its own line two spaces in.
		StringBuffer str = new StringBuffer();
		str.append("ChildViews\n");
		this.dump(str, "\n  ");
		return str.toString();
	}
// Property class, loaded on first use
static Class childViewClass;
/**
 * Reports a missing class as NoClassDefFoundError with the original exception as its cause.
 */
static Class loadClass(String class_name) { try { return Class.forName(class_name); } catch( ClassNotFoundException e ) { throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e); } }
}
