/*
 * Supplies help contexts and help tags for the property sheets, dialogs and components of a
 * command element. Subclasses must implement the abstract getters and setters, covering the node,
 * the bean class, the class and create-method categories, create methods, properties, references,
 * execution, bean-class properties and the security identity panel. The other getters return null
 * and the other setters do nothing until a subclass overrides them. The concrete helpers
 * setSheetHelp and setCompHelp are how subclasses attach a tag to a Sheet.Set or a Swing
 * component.
 */
package com.sun.jato.tools.sunone.command;

import javax.swing.JComponent;

import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;

/**
 * Contains the helpID's to be displayed when the user selects
 * help from element property sheets/dialogs and from other wizards/dialogs.
 * The baseclass provides default help IDs.
 */
public abstract class CommandHelp {

    public abstract HelpCtx getNodeHelpCtx();
    
    public abstract HelpCtx getBeanClassHelpCtx();

    public abstract HelpCtx getClassCategoryHelpCtx();
    public abstract HelpCtx getCreateMethodCategoryHelpCtx();

    /**
     * A null result means no help context is defined for that element, so callers must handle null
     * from every non-abstract getter that a subclass leaves unoverridden.
     */
    public HelpCtx getRemoteInfHelpCtx() { return null; }

    public HelpCtx getHomeInfHelpCtx() { return null; }

    public HelpCtx getLocalHomeInfHelpCtx() { return null; }

    public HelpCtx getLocalInfHelpCtx() { return null; }

    public HelpCtx getOnMessageMethodCategoryHelpCtx() { return null; }

    /**
     * Static, so one instance is shared by every CommandHelp subclass and object; it stays null
     * until getBusinessMethodCategoryHelpCtx is first called.
     */
    private static HelpCtx businessMethodCategoryHelpCtx;
    public HelpCtx getBusinessMethodCategoryHelpCtx() { 
        // Created on the first request; each later call returns the same cached HelpCtx.
        if (businessMethodCategoryHelpCtx == null) {
            businessMethodCategoryHelpCtx = new HelpCtx("nodes_biz_methods_node_html");
        }
        return businessMethodCategoryHelpCtx;
    }

    public HelpCtx getFinderMethodCategoryHelpCtx() { return null; }

    public HelpCtx getHomeMethodCategoryHelpCtx() { return null; }

    public HelpCtx getSelectMethodCategoryHelpCtx() { return null; }
    public HelpCtx getCMPFieldsCategoryHelpCtx() { return null; }

    public HelpCtx getPrimKeyClassHelpCtx() { return null; }

    /**
     * Key under which setSheetHelp stores the help tag in a sheet set's values.
     */
    private static final String HELPID = "helpID";

    protected void setSheetHelp(Sheet.Set s, String helpTag) {
        s.setValue(HELPID, helpTag);
    }
    
    protected void setCompHelp(JComponent c, String helpTag) {
        HelpCtx.setHelpIDString(c, helpTag);
    }

    public abstract void setPropertiesHelp(Sheet.Set s);

    public abstract void setPropertiesHelp(JComponent c);

    public abstract void setReferencesHelp(Sheet.Set s);

    public abstract void setExecutionHelp(Sheet.Set s);

    public void setBusinessMethodHelp(Sheet.Set s) {  }

    public void setOnMessageMethodHelp(Sheet.Set s) {  }
    
    /**
     * The stateful flag is ignored by this default; only overriding subclasses can use it.
     */
    public void setCreateMethodHelp(Sheet.Set s, boolean stateful) {  }

    public void setFinderMethodHelp(Sheet.Set s) {  }

    public void setFindByPrimaryKeyMethodHelp(Sheet.Set s) {  }

    public void setHomeMethodHelp(Sheet.Set s) {  }

    public void setSelectMethodHelp(Sheet.Set s) {  }

    public void setCMPFieldHelp(Sheet.Set s) {  }

    /**
     * Subclasses choose the create-method context from the reusable flag.
     */
    public abstract HelpCtx getCreateMethodHelpCtx(boolean reusable);

    public HelpCtx getOnMessageMethodHelpCtx() { return null; }

    public HelpCtx getBusinessMethodHelpCtx() { return null; }

    public HelpCtx getFinderMethodHelpCtx() { return null; }

    public HelpCtx getFindByPrimaryKeyMethodHelpCtx() { return null; }

    public HelpCtx getHomeMethodHelpCtx() { return null; }

    public HelpCtx getSelectMethodHelpCtx() { return null; }

    public HelpCtx getCMPFieldHelpCtx() { return null; }

    public abstract void setBeanClassPropHelp(Sheet.Set s);

    public void setHomeInfPropHelp(Sheet.Set s) { }

    public void setRemoteInfPropHelp(Sheet.Set s) { }

    public void setLocalHomeInfPropHelp(Sheet.Set s) { }

    public void setLocalInfPropHelp(Sheet.Set s) { }

    public void setPrimKeyPropHelp(Sheet.Set s) { }

    public abstract String getSecurityIdentityPanelHelp();
}
