/*
 * Supplies one lazily created instance of ModelHelp in which only the node help returns a context,
 * built once from a fixed help ID. Every other help getter returns null, and every method that
 * would attach help to a property sheet set or component does nothing.
 */
package com.sun.jato.tools.sunone.model;

import javax.swing.JComponent;

import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;

/**
 * A stub
 */
public class ModelDefaultHelp extends ModelHelp {
    
    private static ModelDefaultHelp thisInstance;
    /**
     * Static, so the one help context is shared by all callers and is built on the first call to
     * getNodeHelpCtx.
     */
    private static HelpCtx nodeHelpCtx;
 
    private ModelDefaultHelp() {
    }

    /**
     * Creates the instance on the first call and returns that same instance on later calls; the
     * private constructor blocks any other creation.
     */
    public static ModelDefaultHelp getInstance() {
	if(thisInstance == null) {
	    thisInstance = new ModelDefaultHelp();
	}
	return thisInstance;
    }

    public HelpCtx getNodeHelpCtx() {
	if(nodeHelpCtx==null) {
	    nodeHelpCtx = new HelpCtx("general_about_the_enterprise_javabeans_module_html");
	}
	return nodeHelpCtx;
    }

    public HelpCtx getBeanClassHelpCtx() {
	// This getter and the other component getters return null, so callers must handle having no
	// help context.
	return null;
    }
	
    public HelpCtx getRemoteInfHelpCtx() {
	return null;
    }

    public HelpCtx getLocalInfHelpCtx() {
	return null;
    }

    public HelpCtx getHomeInfHelpCtx() {
	return null;
    }

    public HelpCtx getLocalHomeInfHelpCtx() {
	return null;
    }

    public HelpCtx getClassCategoryHelpCtx() {
	return null;
    }

    public HelpCtx getCreateMethodCategoryHelpCtx() {
	return null;
    }
    
    public HelpCtx getCreateMethodHelpCtx(boolean isBasic) {
	return null;
    }
    
    public HelpCtx getBusinessMethodHelpCtx() {
	return null;
    }

    /**
     * Leaves the set unchanged, as do the other set-help methods below.
     */
    public void setPropertiesHelp(Sheet.Set set) {
    }

    public void setPropertiesHelp(JComponent component) {
    }

    public void setReferencesHelp(Sheet.Set set) {
    }

    public void setExecutionHelp(Sheet.Set set) {
    }

    public void setBusinessMethodHelp(Sheet.Set set) {
    }

    public void setBeanClassPropHelp(Sheet.Set set) {
    }

    public void setHomeInfPropHelp(Sheet.Set set) {
    }

    public void setRemoteInfPropHelp(Sheet.Set set) {
    }

    public void setLocalHomeInfPropHelp(Sheet.Set set) {
    }

    public void setLocalInfPropHelp(Sheet.Set set) {
    }

    /**
     * Returns null, so no help ID is available for the security identity panel.
     */
    public String getSecurityIdentityPanelHelp() {
	return null;
    }

}
