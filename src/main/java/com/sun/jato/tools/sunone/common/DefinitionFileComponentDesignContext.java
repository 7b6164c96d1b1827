/*
 * Implements ComponentDesignContext for one definition file by answering each query from the
 * DefinitionFileSupportBase and the object model given at construction. File locations come from
 * the support's data object, converted to java.io.File through FileUtil. The WEB-INF directory and
 * the web-context cookie attribute are looked up through ContextRegistry on every call, and a
 * failed lookup is reported and turned into null. Log writers and the class loader come from
 * static helpers, so they hold no per-instance state.
 */
package com.sun.jato.tools.sunone.common;

import com.meltatra.jato.component.ComponentInfo;
import com.meltatra.jato.component.ConfigPropertyContext;
import com.meltatra.jato.component.design.ComponentDesignContext;
import com.sun.jato.tools.objmodel.base.ComponentBaseBean;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.Install;
import com.sun.jato.tools.sunone.JatoSettings;
import com.sun.jato.tools.sunone.component.ComponentDebug;
import com.sun.jato.tools.sunone.component.ComponentLog;
import com.sun.jato.tools.sunone.context.ContextObjectNotFoundException;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.util.ClassUtil;

import java.awt.Frame;
import java.io.File;
import java.io.PrintWriter;

import org.openide.filesystems.FileUtil;
import org.openide.util.NbBundle;
import org.openide.windows.InputOutput;
import org.openide.windows.WindowManager;

public class DefinitionFileComponentDesignContext
	       implements ComponentDesignContext {
	               
    public static final String DEFINITION_FILE_SUPPORT_ATTRNAME = "jato.definitionFileSupport";
    public static final String JATO_WEB_CONTEXT_COOKIE_ATTRNAME = "jato.jatoWebContextCookie";

    private DefinitionFileSupportBase support;
    private ComponentBaseBean objModel;
		
	public DefinitionFileComponentDesignContext (DefinitionFileSupportBase support, 
	                                             ComponentBaseBean objModel) {
	        this.support = support;
	        this.objModel = objModel;
	}
	
	/**
	 * Joins six parts with "/": tool name, edition, tool version, branding, and the two openide
	 * system properties; e.g. module version 0 gives "JATO/EE/...", any other gives "JATO/CE/...".
	 * A missing system property is appended as the text "null".
	 */
	public String getEnvironmentInfo(){
        String toolName = "JATO";
        String ideVer = "EE";
	    // module version 0 is the EE edition, everything else is CE
	    switch (Install.getModuleVersion()) {
	        case 0:
	            ideVer = "EE";
	            break;
	        default:
	            ideVer = "CE";
	            break;
	    }
	    String toolVer = JatoSettings.TOOL_VERSION.toString();
	    String start = "/";
	    String prodName = NbBundle.getBranding();
        return new StringBuffer(toolName).append(start)
                                         .append(ideVer).append(start)
                                         .append(toolVer).append(start)
                                         .append(prodName).append(start)
                                         .append(System.getProperty("org.openide.specification.version")).append(start)
                                         .append(System.getProperty("org.openide.version")).toString();
	}
	
	public ComponentInfo getComponentInfo(){
	    return support.getComponentInfo();
	}
	
	/**
	 * Read from the support's model, not from the objModel field, so it names the primary
	 * component even when objModel is a different bean.
	 */
	public String getComponentLogicalName(){
	    return support.getObjModel().getTypeInfo().getTypeClass();
	}
	
	public File getPrimaryComponentFile(){
	    return FileUtil.toFile(support.getDataObject().getPrimaryFile());
	}
	
	public File getWebInfDirectory(){
	    File webInfDir = null;
	    try {
	        // A failed cookie lookup is notified through the error manager and the method returns
	        // null, so callers must handle a null directory.
	        webInfDir = FileUtil.toFile(ContextRegistry.getJatoWebContextCookie(support.getDataObject()).getWebInfDirectory());
        } catch(ContextObjectNotFoundException confe) {
            Debug.errorManager.notify(confe);
        }
	    return webInfDir;
	}
	
	public ConfigPropertyContext getConfigPropertyContext(){
	    // A new PropertyContext is built on every call, always over the support's model.
	    return new PropertyContext(support.getObjModel());
	}
	
	public Object getPrimaryObjectModel() {
	    return support.getObjModel();
	}
	
	/**
	 * Unlike getPrimaryObjectModel, returns the bean passed to the constructor, which may differ
	 * from the support's model.
	 */
	public Object getObjectModel(){
	    return objModel;
	}
	
    public Frame getMainWindow(){
        return WindowManager.getDefault().getMainWindow();
    }
    
    public Object getAttribute(String name){
        // A null, empty or whitespace-only name returns null before any comparison.
        if( (null == name) || (0 == name.trim().length()) ){
            return null;
        }
        
        if(name.equals(DEFINITION_FILE_SUPPORT_ATTRNAME)) {
            return support;
        }
        
	    if(name.equals(JATO_WEB_CONTEXT_COOKIE_ATTRNAME)) {
	        try {
                // Looked up fresh on each call; failure goes only to debugNotify, quieter than in
                // getWebInfDirectory.
                return ContextRegistry.getJatoWebContextCookie(support.getDataObject());
            } catch(ContextObjectNotFoundException confe) {
                Debug.debugNotify(confe);
                return null;
            }
	    }
	    
	    // Any other attribute name is unknown and yields null.
	    return null;
	}
	
	public PrintWriter getLogWriter(){
	    return ComponentLog.out;
	}
	
	public PrintWriter getDebugLogWriter(){
	    // When debugging is off, the writer of InputOutput.NULL is returned, so callers get a
	    // writer without a null check.
	    if( ComponentDebug.isEnabled() )
	        return ComponentDebug.out;
	    else
	        return InputOutput.NULL.getOut();
	}
	
	public ClassLoader getApplicationClassLoader(){
	    return ClassUtil.currentClassLoader();
	}

}
