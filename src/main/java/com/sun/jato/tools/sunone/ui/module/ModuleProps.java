/*
 * Holds the names of one module and derives the qualified package, qualified class name, path
 * forms, context parameter and URL pattern from its base package, leaf package and class name.
 */
package com.sun.jato.tools.sunone.ui.module;

import com.sun.jato.tools.sunone.JatoSettings;
import com.sun.jato.tools.sunone.util.StringTokenizer2;

import java.util.Vector;

import org.openide.loaders.DataFolder;

/**
 * A simple bean to hold values for a Module. 
 */
public class ModuleProps  {
		
	private String basePackage;
	private String leafPackage;
	private String className;
	private String aliasName;
	private boolean isCreateServlet;
	private Vector servletList;
	private DataFolder dataFolder;
	
	/** Creates a new instance of ModuleProps */
	public ModuleProps() {
		// Starts with empty strings and the create flag set to true. clear() instead sets the
		// strings to null.
		this("","","","",true);
	}
	
	public ModuleProps(String basePackage, 
					String leafPackage, 
					boolean isCreateServlet)
	{						
		// Class name and alias get the same value: the leaf package with its first letter upcased,
		// followed by the servlet suffix from the settings.
		this(basePackage,
			 leafPackage,
			 (new StringBuffer()).append(StringTokenizer2.upcaseFirstLetter(leafPackage))
									.append(JatoSettings.getDefault().getModuleServletSuffix()).toString(),
			 (new StringBuffer()).append(StringTokenizer2.upcaseFirstLetter(leafPackage))
									.append(JatoSettings.getDefault().getModuleServletSuffix()).toString(),		
			 isCreateServlet);
	}
	
	public ModuleProps(String basePackage,
						String leafPackage,
						String className,
						String aliasName,
						boolean isCreateServlet) {
		
		this.basePackage = basePackage;
		this.leafPackage = leafPackage;
		this.className = className;
		this.aliasName = aliasName;
		this.isCreateServlet = isCreateServlet;		
	}
	
	/**
	 * Leaves the servlet list and data folder as they are. After this call, the slash and
	 * backslash getters call replace on null.
	 */
	public void clear() {
		this.basePackage = null;
		this.leafPackage = null;
		this.className = null;
		this.aliasName = null;
		this.isCreateServlet = false;
	}

	public String getBasePackage() { return this.basePackage; }
	public void setBasePackage(String val) { this.basePackage = val; }
	
	public String getLeafPackage() { return this.leafPackage; }
	public void setLeafPackage(String val) { this.leafPackage = val; }
	
	public String getClassName() {	return this.className; }
	public void setClassName(String val) { this.className = val; }
	
	/**
	 * An alias that is null or empty falls back to the class name.
	 */
	public String getAliasName() {	
		if (this.aliasName != null && this.aliasName.length() != 0)
			return this.aliasName; 

		return getClassName();
	}
	public void setAliasName(String val) { this.aliasName = val; }

	public boolean isCreateServlet() { return this.isCreateServlet; }
	public void setIsCreateServlet(boolean val) { this.isCreateServlet = val; }
	
	public Vector getServletList() { return this.servletList; }
	public void setServletList(Vector val) { this.servletList = val; }
	
	public DataFolder getDataFolder() { return this.dataFolder; }
	public void setDataFolder(DataFolder val) { this.dataFolder = val; }

	
	
	/**
	 * Needs a non-null base package, e.g. "com.acme" gives "com/acme".
	 */
	public String getBasePackageSlashes() {
		return getBasePackage().replace('.', '/');
	}
	public String getBasePackageBackSlashes() {
		return getBasePackage().replace('.', '\\');
	}
	
	
	public String getLeafPackageSlashes() {
		return getLeafPackage().replace('.', '/');
	}
	public String getLeafPackageBackSlashes() {
		return getLeafPackage().replace('.', '\\');
	}
	
	/**
	 * Base "com.acme" with leaf "mod" gives "com.acme.mod". A null or empty base gives just "mod".
	 */
	public String getQualifiedPackage() {
		String val = getLeafPackage();
    	if (getBasePackage()!= null && getBasePackage().length() > 0)
    		val = getBasePackage() + "." + getLeafPackage();
    	
    	return val;
	}
	public String getQualifiedPackageSlashes() {
		return getQualifiedPackage().replace('.', '/');
	}
	public String getQualifiedPackageBackSlashes() {
		return getQualifiedPackage().replace('.', '\\');
	}
	
	/**
	 * Gives "com.acme.mod.ModServlet" for the example above. An empty qualified package leaves
	 * only the class name.
	 */
	public String getQualifiedClassName(){
    	String val = getClassName();
    	if ( getQualifiedPackage() != null && getQualifiedPackage().length() > 0 )
    		val = getQualifiedPackage() + "." + getClassName();
    	
    	return val;
    }
	
	/**
	 * Gives, for example, "jato:com.acme.mod.*:moduleURL".
	 */
	public String getModuleContextParam() {
		return (new StringBuffer()).append("jato:")
			.append(getQualifiedPackage())
			.append(".*:moduleURL")
			.toString();
	}
	
	public String getUrlPattern() {
		return (new StringBuffer()).append("/")
			.append(getLeafPackage())
			.append("/*").toString();
	}
	
}
