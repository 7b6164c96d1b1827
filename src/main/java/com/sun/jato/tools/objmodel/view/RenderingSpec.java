/*
 * Represents one rendering-spec element as a bean with three string properties: logical name, spec
 * type and spec URI. The constructor only declares these properties with the base class and binds
 * no DOM. The accessors read and write values through the base class by property key. dump renders
 * the three values as indented text, and RenderingSpecs holds a list of these beans.
 */
package com.sun.jato.tools.objmodel.view;

import com.sun.jato.tools.objmodel.base.RenderingSpecBaseBean;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BeanComparator;
import org.netbeans.modules.schema2beans.Common;

public class RenderingSpec extends RenderingSpecBaseBean {
	/**
	 * Shared by all RenderingSpec instances and passed to the base class on each construction;
	 * addComparator and removeComparator change it in place.
	 */
	static Vector comparators = new Vector();
	
	public static final String LOGICAL_NAME = "LogicalName";	// NOI18N
	public static final String RENDERING_SPEC_TYPE = "RenderingSpecType";	// NOI18N
	public static final String RENDERING_SPEC_URI = "RenderingSpecURI";	// NOI18N
	/**
	 * Same name as the Valid attribute that RenderingSpecs attaches to each rendering-spec entry.
	 */
	public static final String ATTR_VALID = "Valid";	// NOI18N
	public static final String RENDERING_SPEC_TYPE_URL = "URL";	// NOI18N
	
	public RenderingSpec() {
		this(Common.USE_DEFAULT_VALUES);
	}
	
	/**
	 * Unlike ContainerView, it creates no root element or graph manager here; it only declares the
	 * three properties.
	 */
	public RenderingSpec(int options)
	{
		super(comparators, new org.netbeans.modules.schema2beans.GenBeans.Version(1, 0, 8));
		
		// Properties, with their schema2beans type flags
		this.createProperty("logical-name", 	// NOI18N
			LOGICAL_NAME, 
			65824,
			stringClass==null?(stringClass=classForName("java.lang.String")):stringClass);
		this.createProperty("rendering-spec-type", 	// NOI18N
			RENDERING_SPEC_TYPE, 
			65808,
			stringClass==null?(stringClass=classForName("java.lang.String")):stringClass);
		this.createProperty("rendering-spec-URI", 	// NOI18N
			RENDERING_SPEC_URI, 
			65824,
			stringClass==null?(stringClass=classForName("java.lang.String")):stringClass);
		this.initialize(options);
	}
	
	void initialize(int options) {
		
	}
	
	// Setting the value of property LogicalName
	
	public void setLogicalName(String value) {
		this.setValue(LOGICAL_NAME, value);
	}
	
	public String getLogicalName() {
		return (String)this.getValue(LOGICAL_NAME);
	}
	
	// Setting the value of property RenderingSpecType
	
	public void setRenderingSpecType(String value) {
		this.setValue(RENDERING_SPEC_TYPE, value);
	}
	
	public String getRenderingSpecType() {
		return (String)this.getValue(RENDERING_SPEC_TYPE);
	}
	
	// Setting the value of property RenderingSpecURI
	
	public void setRenderingSpecURI(String value) {
		this.setValue(RENDERING_SPEC_URI, value);
	}
	
	public String getRenderingSpecURI() {
		return (String)this.getValue(RENDERING_SPEC_URI);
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
	 * Each property prints as name, tab and trimmed value in angle brackets, or null when unset.
	 * With indent "\n  " and type "URL", that part reads "\n  RenderingSpecType\n  \t<URL>\n".
	 */
	public void dump(StringBuffer str, String indent){
		String s;
		str.append(indent);
		str.append(LOGICAL_NAME);
		str.append(indent + "\t");
		str.append("<");	// NOI18N
		s = getLogicalName();
		str.append((s == null ? "null" : s.trim()));	// NOI18N
		str.append(">\n");	// NOI18N
		this.dumpAttributes(LOGICAL_NAME, 0, str, indent);
		
		str.append(indent);
		str.append(RENDERING_SPEC_TYPE);
		str.append(indent + "\t");
		str.append("<");	// NOI18N
		s = getRenderingSpecType();
		str.append((s == null ? "null" : s.trim()));	// NOI18N
		str.append(">\n");	// NOI18N
		this.dumpAttributes(RENDERING_SPEC_TYPE, 0, str, indent);
		
		str.append(indent);
		str.append(RENDERING_SPEC_URI);
		str.append(indent + "\t");
		str.append("<");	// NOI18N
		s = getRenderingSpecURI();
		str.append((s == null ? "null" : s.trim()));	// NOI18N
		str.append(">\n");	// NOI18N
		this.dumpAttributes(RENDERING_SPEC_URI, 0, str, indent);
		
	}
	/**
	 * Prefixes the class name and dumps with indent "\n  ", so each property starts on its own
	 * indented line.
	 */
	public String dumpBeanNode(){
		StringBuffer str = new StringBuffer();
		str.append("RenderingSpec\n");
		this.dump(str, "\n  ");
		return str.toString();
	}
	static Class stringClass;
	/**
	 * ClassNotFoundException becomes a NoClassDefFoundError carrying the original as cause.
	 */
	static Class classForName(String clsName) {
		try {
			return Class.forName(clsName);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
