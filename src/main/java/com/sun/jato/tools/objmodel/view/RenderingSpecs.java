/*
 * Groups rendering specs: a default-spec name string plus a repeated list of RenderingSpec
 * children, each carrying a valid attribute. ContainerView holds one of these as its
 * RenderingSpecs property. The constructor declares the properties and the attribute with the base
 * class. The accessors read, write, count, add and remove list entries through the base class by
 * key. dump prints the default name and then each child with its index and attributes.
 */
package com.sun.jato.tools.objmodel.view;

import com.sun.jato.tools.objmodel.base.RenderingSpecsBaseBean;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.BeanComparator;
import org.netbeans.modules.schema2beans.Common;

public class RenderingSpecs extends RenderingSpecsBaseBean {
	/**
	 * A static list passed to the base class by every constructor; addComparator and
	 * removeComparator edit it for the whole class.
	 */
	static Vector comparators = new Vector();
	
	public static final String DEFAULT_RENDERING_SPEC = "DefaultRenderingSpec";	// NOI18N
	public static final String RENDERING_SPEC = "RenderingSpec";	// NOI18N
	
	public RenderingSpecs() {
		this(Common.USE_DEFAULT_VALUES);
	}
	
	public RenderingSpecs(int options)
	{
		super(comparators, new org.netbeans.modules.schema2beans.GenBeans.Version(1, 0, 8));
		
		// Properties and attribute, with their schema2beans type flags
		this.createProperty("default-rendering-spec", 	// NOI18N
			DEFAULT_RENDERING_SPEC, 
			65824,
			stringClass==null?(stringClass=classForName("java.lang.String")):stringClass);
		this.createProperty("rendering-spec", 	// NOI18N
			RENDERING_SPEC, 
			66096,
			renderingSpecClass==null?(renderingSpecClass=classForName("com.sun.jato.tools.objmodel.view.RenderingSpec")):renderingSpecClass);
		// Attaches an XML attribute named valid, keyed as Valid, to each rendering-spec entry
		// rather than to this bean, so each list element carries its own value.
		this.createAttribute(RENDERING_SPEC, "valid", "Valid",
						513, null, null);
		this.initialize(options);
	}
	
	void initialize(int options) {
		
	}
	
	// Setting the value of property DefaultRenderingSpec
	
	public void setDefaultRenderingSpec(String value) {
		this.setValue(DEFAULT_RENDERING_SPEC, value);
	}
	
	public String getDefaultRenderingSpec() {
		return (String)this.getValue(DEFAULT_RENDERING_SPEC);
	}
	
	// Setting the value of property RenderingSpec
	
	// This attribute is an array
	public void setRenderingSpec(int index, RenderingSpec value) {
		// Replaces the entry at index within the list keyed by RENDERING_SPEC.
		this.setValue(RENDERING_SPEC, index, value);
	}
	
	public RenderingSpec getRenderingSpec(int index) {
		return (RenderingSpec)this.getValue(RENDERING_SPEC, index);
	}
	
	// Return the number of RenderingSpec
	public int sizeRenderingSpec() {
		return this.size(RENDERING_SPEC);
	}
	
	// This attribute is an array
	public void setRenderingSpec(RenderingSpec[] value) {
		this.setValue(RENDERING_SPEC, value);
	}
	
	public RenderingSpec[] getRenderingSpec() {
		return (RenderingSpec[])this.getValues(RENDERING_SPEC);
	}
	
	// Add a RenderingSpec
	public int addRenderingSpec(com.sun.jato.tools.objmodel.view.RenderingSpec value) {
		// Adds value to the end of the rendering-spec list and returns the int that the base
		// addValue reports.
		return this.addValue(RENDERING_SPEC, value);
	}
	
	// Remove an instance of RenderingSpec
	public int removeRenderingSpec(RenderingSpec value) {
		return this.removeValue(RENDERING_SPEC, value);
	}

	public boolean verify() {
		return true;
	}
	
	public static void addComparator(BeanComparator c) {
		comparators.add(c);
	}
	
	public static void removeComparator(BeanComparator c) {
		comparators.remove(c);
	}

	/**
	 * Prints the default name first, then a header with the count and each entry. With two specs
	 * the header reads RenderingSpec[2], followed by #0: and #1:, each with its nested dump and
	 * its Valid attribute from dumpAttributes at that index.
	 */
	public void dump(StringBuffer str, String indent){
		String s;
		BaseBean n;
		str.append(indent);
		str.append(DEFAULT_RENDERING_SPEC);
		str.append(indent + "\t");
		str.append("<");	// NOI18N
		s = getDefaultRenderingSpec();
		str.append((s == null ? "null" : s.trim()));	// NOI18N
		str.append(">\n");	// NOI18N
		this.dumpAttributes(DEFAULT_RENDERING_SPEC, 0, str, indent);
		
		str.append(indent);
		str.append(RENDERING_SPEC+"["+this.sizeRenderingSpec()+"]");	// NOI18N
		// sizeRenderingSpec is read again on every pass rather than stored once.
		for(int i=0; i<this.sizeRenderingSpec(); i++)
		{
			str.append(indent+"\t");
			str.append("#"+i+":");
			n = (BaseBean)getRenderingSpec(i);
			if (n != null)
				(n).dump(str, indent + "\t");	// NOI18N
			else
				str.append(indent + "\tnull");	// NOI18N
			this.dumpAttributes(RENDERING_SPEC, i, str, indent);
		}
		
	}
	/**
	 * Prefixes the class name and dumps with indent "\n  ".
	 */
	public String dumpBeanNode(){
		StringBuffer str = new StringBuffer();
		str.append("RenderingSpecs\n");
		this.dump(str, "\n  ");
		return str.toString();
	}
	static Class stringClass;
	static Class renderingSpecClass;
	/**
	 * A missing class surfaces as a NoClassDefFoundError that carries the ClassNotFoundException
	 * as its cause.
	 */
	static Class classForName(String clsName) {
		try {
			return Class.forName(clsName);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
