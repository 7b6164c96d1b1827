package com.sun.jato.tools.sunone.view;

import javax.swing.JComponent;

import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;

/**
 *	Base definition of methods used to set help contexts on
 *	different nodes of the EJB definition.  This is abstract 
 *	because we want to be able to subclass for different
 *	versions of the help system.
 */

public abstract class ContainerViewHelp  
{
    
//------------------------------------------------------
// Abstract methods
//------------------------------------------------------

    /**
     *	Get the default help context for all the nodes in a container view definition.
     *	<p>
     *	Note: the default should be to <I>not</I> show help for a node.  If
     *	help files are not available in a given implementation then this
     *	method should return <CODE>null</CODE>.
     *
     *	@return		A <CODE>HelpCtx</CODE> instance for the node, or 
     *			<CODE>null</CODE>.
     */
    public abstract HelpCtx getNodeHelpCtx();
    
    /**
     *	Get the <CODE>HelpCtx</CODE> for the beanclass node.
     *
     *	@return		A <CODE>HelpCtx</CODE> instance for the node, or 
     *			<CODE>null</CODE>.
     */
    public abstract HelpCtx getBeanClassHelpCtx();
    
    /**
     *	Get the help context for the class category nodes.
     *
     *	@return		A <CODE>HelpCtx</CODE> instance for the category, or 
     *			<CODE>null</CODE>.
     */
    public abstract HelpCtx getClassCategoryHelpCtx();
    
    /**
     *	Get the help context for the create method categories.
     *
     *	@return		A <CODE>HelpCtx</CODE> instance for the category, or 
     *			<CODE>null</CODE>.
     */
    public abstract HelpCtx getCreateMethodCategoryHelpCtx();
    
    /**
     *	Get the Help Context for the remote interface info node
     *
     *	@return		The Help Context for the remote interface info node
     */
    public HelpCtx getRemoteInfHelpCtx(){return null;}
    
    /**
     *	Get the Help Context for the Home interface info node
     *
     *	@return		The Help Context for the home interface info node
     */
    public HelpCtx getHomeInfHelpCtx(){return null;}
    
    /**
     *	Get the Help Context for the local home interface info node
     *
     *	@return		The Help Context for the local home interface info node
     */
    public HelpCtx getLocalHomeInfHelpCtx(){return null;}
    
    /**
     *	Get the Help Context for the local interface info node
     *
     *	@return		The Help Context for the local interface info node
     */
    public HelpCtx getLocalInfHelpCtx(){return null;}
    
    
    /**
     *	Get the Help Context for the onmessage nodes
     *
     *	@return		The Help Context for the onmessage nodes
     */
    public HelpCtx getOnMessageMethodCategoryHelpCtx(){return null;}

    /**
     *	Get the Help Context for the business node/ category
     *
     *	@return		The Help Context for the business methods node/ category
     */
    public HelpCtx getBusinessMethodCategoryHelpCtx(){
	// Built once and cached in a static field, so every instance and subclass shares the same
	// business method help context.
	if(businessMethodCategoryHelpCtx == null)
	    businessMethodCategoryHelpCtx = 
		new HelpCtx("nodes_biz_methods_node_html");
	return businessMethodCategoryHelpCtx; 
    }
    
    /**
     *	Get the Help Context for the finder methods node
     *
     *	@return		The Help Context for the finder methods node
     */
    public HelpCtx getFinderMethodCategoryHelpCtx(){return null;}
    /**
     *	Get the Help Context for the Home method category
     *
     *	@return		The Help Context for the Home method category
     */
    public HelpCtx getHomeMethodCategoryHelpCtx(){return null;}
    
    /**
     *	Get the Help Context for the select method category
     *
     *	@return		The Help Context for the select method category
     */
    public HelpCtx getSelectMethodCategoryHelpCtx(){return null;}
    
    /**
     *	Get the Help Context for the CMP field category
     *
     *	@return		The Help Context for the CMP field category
     */
    public HelpCtx getCMPFieldsCategoryHelpCtx(){return null;}
    
    
    /**
     *	Get the Help Context for the Primary key class node
     *
     *	@return		The Help Context for the Primary key class node
     */
    public HelpCtx getPrimKeyClassHelpCtx(){return null;}
//------------------------------------------------------
// ContainerViewHelp Methods
//------------------------------------------------------

    /**
     *	Associate the passed-in help id with the given node sheet set instance.
     *	<p>
     *	Subclasses should override this method if they have a sub-ersion of
     *	the interface that uses help ids.
     *
     *	@param		sheet		The node sheet set to add the help id to.
     *	@param		id		The help id string
     */
    protected void setSheetHelp(Sheet.Set sheet, String id) {
	// Stores the help id under the "helpID" key of the sheet set, so the help system can find it
	// for that property set.
	sheet.setValue("helpID", id);
    }
    
    /**
     *	Associate the passed-in help id with the given component.
     *
     *	@param		comp		The component to add the help id to.
     *	@param		id		The help id string
     */
    protected void setCompHelp(JComponent comp, String id) {
	// Attaches the id to the Swing component itself, so help invoked on that component uses it.
	HelpCtx.setHelpIDString(comp, id);
    }
    
    // --- Methods to set help on different node sheets
    /**
     *	Set the help for the EJB module node property sets
     *
     *	@param		set		The property set to add help to.
     */
    public abstract void setPropertiesHelp(Sheet.Set set);
    
    /**
     *	Set the help for container view property dialogs
     *
     *	@param		dialog		The dialog to add help to.
     */
    public abstract void setPropertiesHelp(JComponent dialog);
    
    /**
     *	Set the help for the EJB module node reference property sets
     *
     *	@param		set		The property set to add help to.
     */
    public abstract void setReferencesHelp(Sheet.Set set);
    
    /**
     *	Set the help for the EJB module node execution property sets
     *
     *	@param		set		The property set to add help to.
     */
    public abstract void setExecutionHelp(Sheet.Set set);
    
    /**
     *	Set the help for the business method properties
     *
     *	@param		set		The property set to add help to.
     */
    public void setBusinessMethodHelp(Sheet.Set set){}
    
    /**
     *	Set the help for the onmessage method properties
     *
     *	@param		set		The property set to add help to.
     */
    public void setOnMessageMethodHelp(Sheet.Set set){}
    
    /**
     *	Set the help for the create methods properties
     *
     *	@param		set		The property set to add help to.
     */
    public void setCreateMethodHelp(Sheet.Set set, boolean hasPrimaryKey){}
    
    /**
     *	Set the help for the finder methods properties
     *
     *	@param		set		The property set to add help to.
     */
    public void setFinderMethodHelp(Sheet.Set set){}
 
    /**
     *	Set the help for the findByPrimaryKey method
     *
     *	@param		set		The property set to add help to.
     */
    public void setFindByPrimaryKeyMethodHelp(Sheet.Set set){}
    
    /**
     *	Set the help for the home methods properties
     *
     *	@param		set		The property set to add help to.
     */
    public void setHomeMethodHelp(Sheet.Set set){}
    
    /**
     *	Set the help for the Select methods properties
     *
     *	@param		set		The property set to add help to.
     */
    public void setSelectMethodHelp(Sheet.Set set){}
    
    /**
     *	Set the help for the CMP field properties
     *
     *	@param		set		The property set to add help to.
     */
    public void setCMPFieldHelp(Sheet.Set set){}
    
	
    //
    // Getters for Method help
    //
    
    /**
     *	Get the Help Context for the Create method node
     *	@param 		multiple Whether this container view has multiple Create methods
     *
     *	@return		The Help Context for the Create method
     */
    public abstract HelpCtx getCreateMethodHelpCtx(boolean multiple);
    
    /**
     *	Get the Help Context for the OnMessage method node
     *	@return		The Help Context for the OnMessage method
     */
    public HelpCtx getOnMessageMethodHelpCtx(){return null;}
    
    /**
     *	Get the Help Context for the Business method node
     *	@return		The Help Context for the Business method
     */
    public HelpCtx getBusinessMethodHelpCtx(){return null;}
    
    /**
     *	Get the Help Context for the finder method node
     *
     *	@return		The Help Context for the finder method
     */
    public HelpCtx getFinderMethodHelpCtx(){return null;}
    
    /**
     *	Get the Help Context for the findByPrimaryKey method node
     *
     *	@return		The Help Context for the findByPrimaryKey method
     */
    public HelpCtx getFindByPrimaryKeyMethodHelpCtx(){return null;}
    
    /**
     *	Get the Help Context for the Home method node
     *
     *	@return		The Help Context for the Home method
     */
    public HelpCtx getHomeMethodHelpCtx(){return null;}
    
    /**
     *	Get the Help Context for the Select method node
     *
     *	@return		The Help Context for the Select method
     */
    public HelpCtx getSelectMethodHelpCtx(){return null;}
    
    /**
     *	Get the Help Context for the CMP field node
     *
     *	@return		The Help Context for the CMP field
     */
    public HelpCtx getCMPFieldHelpCtx(){return null;}

    /**
     *	Set the help for the bean class property set
     *
     *	@param		set		The property set to add help to.
     */
    public abstract void setBeanClassPropHelp(Sheet.Set set);

    /**
     *	Set the help for the home interface property set
     *
     *	@param		set		The property set to add help to.
     */
    public void setHomeInfPropHelp(Sheet.Set set){}

    /**
     *	Set the help for the remote interface property set
     *
     *	@param		set		The property set to add help to.
     */
    public void setRemoteInfPropHelp(Sheet.Set set){}


    /**
     *	Set the help for the local home interface property set
     *
     *	@param		set		The property set to add help to.
     */
    public void setLocalHomeInfPropHelp(Sheet.Set set){}


    /**
     *	Set the help for the local interface property set
     *
     *	@param		set		The property set to add help to.
     */
    public void setLocalInfPropHelp(Sheet.Set set){}

    /**
     *	Set the help for the primary key class property set
     *
     *	@param		set		The property set to add help to.
     */
    public void setPrimKeyPropHelp(Sheet.Set set){}
    
    /**
     *	Get the Help Context for the security identity components
     *
     *	@return		The Help Context for security identity
     */
    public abstract String getSecurityIdentityPanelHelp();
      
    /**
     * Shared lazily created cache for getBusinessMethodCategoryHelpCtx; null until first
     * requested.
     */
    private static HelpCtx businessMethodCategoryHelpCtx;
    private static final String HELPID = "helpID";

}
