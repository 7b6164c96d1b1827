package com.sun.jato.tools.sunone.view;

import javax.swing.JComponent;

import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;

/**
 * Default help provider for container views. Only the node itself has a help context; every other
 * getter returns null and every setter does nothing, so callers must cope with a null HelpCtx.
 */
public class ContainerViewDefaultHelp extends ContainerViewHelp {

    /** This is the one and only singleton instance of this class */
    private static ContainerViewDefaultHelp thisInstance;

    /** The one and only HelpCtx instance for the node.
     */
    private static HelpCtx nodeHelpCtx = null;

    /** Constructor
     */
    private ContainerViewDefaultHelp() {
    }

    /** Accessor to the one and only instance
     * @return the default help implementation
     */
    public static ContainerViewDefaultHelp getInstance() {
        // Lazy creation without synchronization; two threads calling this at once may each build
        // an instance, and only the last one stored is kept.
        if (thisInstance == null)
            thisInstance = new ContainerViewDefaultHelp();
        return thisInstance;
    }

    /** Get help for the node.
     */
    public HelpCtx getNodeHelpCtx() {
        // The HelpCtx is built on first use and then shared by every caller through the static
        // field.
        if (nodeHelpCtx == null)
            nodeHelpCtx = new HelpCtx("general_about_the_enterprise_javabeans_module_html");
        return nodeHelpCtx;
    }
    /** Get help for the BeanClass node.
     */
    public HelpCtx getBeanClassHelpCtx() {
        // Null means no help context is offered for this node; the same holds for the other
        // getters below.
        return null;
    }

    /** Get help for the RemoteInfo node.
     */
    public HelpCtx getRemoteInfHelpCtx() {
        return null;
    }

    /** Get help for the LocalInfo node.
     */
    public HelpCtx getLocalInfHelpCtx() {
        return null;
    }

    /** Get help for the HomeInfo node.
     */
    public HelpCtx getHomeInfHelpCtx() {
        return null;
    }

    /** Get help for the LocalHomeInfo node.
     */
    public HelpCtx getLocalHomeInfHelpCtx() {
        return null;
    }

    /** Get help for the ClassCategory node.
     */
    public HelpCtx getClassCategoryHelpCtx() {
        return null;
    }

    /** Get help for the CreateMethodCategory node.
     */
    public HelpCtx getCreateMethodCategoryHelpCtx() {
        return null;
    }

    /** Get help for the CreateMethod node.
     */
    public HelpCtx getCreateMethodHelpCtx(boolean hasPK) {
        return null;
    }

    /** Get help for the BusinessMethod node.
     */
    public HelpCtx getBusinessMethodHelpCtx() {
        return null;
    }

    /** Set help for the properties tab
     */
    public void setPropertiesHelp(Sheet.Set propSet) {
    }

    /** Set help for the properties tab
     */
    public void setPropertiesHelp(JComponent component) {
    }

    /** Set help for the References tab
     */
    public void setReferencesHelp(Sheet.Set propSet) {
    }

    /** Set help for the Execution tab
     */
    public void setExecutionHelp(Sheet.Set propSet) {
    }

    /** Set help for the Business Methods tab
     */
    public void setBusinessMethodHelp(Sheet.Set propSet) {
    }

    /** Set help for the bean class properites tab
     */
    public void setBeanClassPropHelp(Sheet.Set propSet) {
    }

    /** Set help for the home interface information tab
     */
    public void setHomeInfPropHelp(Sheet.Set propSet) {
    }

    /** Set help for the remote interface information tab
     */
    public void setRemoteInfPropHelp(Sheet.Set propSet) {
    }

    /** Set help for the local home interface information tab
     */
    public void setLocalHomeInfPropHelp(Sheet.Set propSet) {
    }

    /** Set help for the local interface information tab
     */
    public void setLocalInfPropHelp(Sheet.Set propSet) {
    }

    /** Continuation of help chain for SecurityIdentityPanel
     */
    public String getSecurityIdentityPanelHelp() {
        // Null ends the help chain for the security identity panel.
        return null;
    }
}
