package com.sun.jato.tools.sunone.context;

import org.netbeans.modules.web.dd.model.ContextParam;
import org.netbeans.modules.web.dd.model.Servlet;
import org.netbeans.modules.web.dd.model.ServletMapping;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;

/**
 * Basic module related functionality.
 */
public interface JatoModuleCookie extends Node.Cookie {
    
    /**
     * Retrieve the servlet mapping entry associated with this servlet.
     */
    public ServletMapping getServletMapping();
    
    /**
     * Retrieve the module URL context parameter entry associated with this module.
     */
    public ContextParam getModuleURLContextParam();
     
    /**
     * Retrieve the servlet entry associated with this servlet.
     */
    public Servlet getServletEntry();
    
   /**
    * Retrieve the servlet java data object associated with this servlet.
    */
    public DataObject getModuleServletDataObject();

    /**
     * Remove this module from its web context.
     */
    public void revertFromModule();
    
   /**
    * Compile the module represented by this cookie.
    */
    public boolean compileModule();
    
}
