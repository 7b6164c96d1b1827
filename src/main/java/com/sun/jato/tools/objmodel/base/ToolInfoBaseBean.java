/*
 * Abstract base for tool-info beans that adds tool-version accessors to the shared bean base,
 * handing the component list and schema version to it unchanged.
 */
package com.sun.jato.tools.objmodel.base;

import com.meltatra.jato.component.design.objmodel.ToolInfoNode;

import java.util.Vector;

import org.netbeans.modules.schema2beans.GenBeans;

abstract public class ToolInfoBaseBean extends JatoBaseBean implements ToolInfoNode {

    /**
     * Consructor.
     */
    public ToolInfoBaseBean(Vector comps, GenBeans.Version ver){
        super(comps, ver);
    }
    
    abstract public void setToolVersion(String version);
    
    abstract public String getToolVersion();
}
