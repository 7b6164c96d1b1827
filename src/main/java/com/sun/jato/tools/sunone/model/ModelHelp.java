/*
 * Abstract source of help contexts and help IDs for model nodes, their property sheet sets and
 * Swing components. Subclasses must supply the node, bean class, class category and create-method
 * contexts, the properties, references and execution sheet help, and the security panel help
 * string. Every other getter returns null and every other setter does nothing unless overridden.
 * The business-method category context is the one shared default, created lazily in a static
 * field. The two protected helpers attach a help tag either to a sheet set or to a component.
 */
package com.sun.jato.tools.sunone.model;

import javax.swing.JComponent;

import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;

public abstract class ModelHelp {
    /**
     * Static, so one instance serves every subclass and every ModelHelp object once created.
     */
    private static HelpCtx businessMethodCategoryHelpCtx;
    /**
     * Key under which setSheetHelp stores a sheet set's help tag.
     */
    private static final String HELPID = "helpID";  
    
    public abstract HelpCtx getNodeHelpCtx();
    
    public abstract HelpCtx getBeanClassHelpCtx();
    
    public abstract HelpCtx getClassCategoryHelpCtx();
    
    public abstract HelpCtx getCreateMethodCategoryHelpCtx();
    
    /**
     * Null means no help context; callers must accept null from this and the other default
     * getters.
     */
    public HelpCtx getRemoteInfHelpCtx() {
        return null;
    }

    public HelpCtx getHomeInfHelpCtx() {
        return null;
    }    
    
    public HelpCtx getLocalHomeInfHelpCtx() {
        return null;
    }
    
    public HelpCtx getLocalInfHelpCtx() {
        return null;
    }
    
    public HelpCtx getOnMessageMethodCategoryHelpCtx() {
        return null;
    }
    
    public HelpCtx getBusinessMethodCategoryHelpCtx() {
        // Built on the first call only; later calls return the same cached instance.
        if(null == businessMethodCategoryHelpCtx) {
            businessMethodCategoryHelpCtx = new HelpCtx("nodes_biz_methods_node_html");
        }
        return businessMethodCategoryHelpCtx;
    }
    
    public HelpCtx getFinderMethodCategoryHelpCtx() {
        return null;
    }   
    
    public HelpCtx getHomeMethodCategoryHelpCtx() {
        return null;
    }

    public HelpCtx getSelectMethodCategoryHelpCtx() {
        return null;
    }
    
    public HelpCtx getCMPFieldsCategoryHelpCtx() {
        return null;
    }
    
    public HelpCtx getPrimKeyClassHelpCtx() {
        return null;
    }

    //----- Intermediate Help Delegation Routines -----

    protected void setSheetHelp(Sheet.Set s, String helpTag) {
        // Stores the tag as a named value on the set rather than returning a HelpCtx.
        s.setValue(HELPID, helpTag);
    }
    
    protected void setCompHelp(JComponent c, String helpTag) {
        // Registers the tag on the component itself through the HelpCtx utility.
        HelpCtx.setHelpIDString(c, helpTag);
    }

    //----- Sheet methods -----

    public abstract void setPropertiesHelp(Sheet.Set s);
     
    //----- Component methods -----

    public abstract void setPropertiesHelp(JComponent c);
     
    //----- References Methods -----
    
    public abstract void setReferencesHelp(Sheet.Set s);

    //----- Execution methods -----
    
    public abstract void setExecutionHelp(Sheet.Set s);

    //----- BusinessMethods methods -----
        
    public void setBusinessMethodHelp(Sheet.Set s) {
    }
    
    //----- OnMessageMethods methods -----
        
    public void setOnMessageMethodHelp(Sheet.Set s) {
    }
    
    //----- CreateMethods methods -----
        
    public void setCreateMethodHelp(Sheet.Set s, boolean stateful) {
    }
    
    //----- FinderMethods methods -----
        
    public void setFinderMethodHelp(Sheet.Set s) {
    }

    //----- FindByPrimaryKey methods -----
        
    public void setFindByPrimaryKeyMethodHelp(Sheet.Set s) {
    }

    //----- HomeMethods methods -----
        
    public void setHomeMethodHelp(Sheet.Set s) {
    }

    //----- SelectMethods methods -----
        
    public void setSelectMethodHelp(Sheet.Set s) {
    }

    //----- CMPFields methods -----
        
    public void setCMPFieldHelp(Sheet.Set s) {
    }
    
    /**
     * Returns a help ID string, not a HelpCtx, unlike the other getters.
     */
    public abstract String getSecurityIdentityPanelHelp();
    
    //----- HelpCtxs for each type of Method -----
    
    public abstract HelpCtx getCreateMethodHelpCtx(boolean stateful);
    
    /**
     * Default for kinds of method this model has no help for; subclasses override as needed.
     */
    public HelpCtx getOnMessageMethodHelpCtx() {
        return null;
    }
    
    public HelpCtx getBusinessMethodHelpCtx() {
        return null;
    }
    
    public HelpCtx getFinderMethodHelpCtx() {
        return null;
    }

    public HelpCtx getFindByPrimaryKeyMethodHelpCtx() {
        return null;
    }    

    public HelpCtx getHomeMethodHelpCtx() {
        return null;
    }    

    public HelpCtx getSelectMethodHelpCtx() {
        return null;
    }        
    
    public HelpCtx getCMPFieldHelpCtx() {
        return null;
    }            
    
    //----- Class properties methods -----
    
    public abstract void setBeanClassPropHelp(Sheet.Set s);
    
    /**
     * Default sheet-help setters leave the set untouched.
     */
    public void setHomeInfPropHelp(Sheet.Set s) {
    }

    public void setRemoteInfPropHelp(Sheet.Set s) {
    }
    
    public void setLocalHomeInfPropHelp(Sheet.Set s) {
    }
    
    public void setLocalInfPropHelp(Sheet.Set s) {
    }

    public void setPrimKeyPropHelp(Sheet.Set s) {
    }
}
