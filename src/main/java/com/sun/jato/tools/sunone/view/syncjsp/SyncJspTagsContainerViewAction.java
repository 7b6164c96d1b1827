/*
 * Adapts the tag sync action to container view fragments, whose root tag is a pagelet tag instead
 * of a useViewBean tag. The inherited performAction calls createSyncTreeRootNode, then
 * buildSyncTree, then processSyncData. processSyncData calls addRootTag only when the root entry
 * is absent but requested. Unlike the base class, the root view's class name is not checked
 * against any tag attribute.
 */
package com.sun.jato.tools.sunone.view.syncjsp;

import com.meltatra.jato.view.ViewComponentInfo;
import com.sun.jato.tools.objmodel.base.ContainerViewBaseBean;
import com.sun.jato.tools.sunone.component.ComponentDataCookie;
import com.sun.jato.tools.sunone.jsp.EnhancedJatoJspCookie;
import com.sun.jato.tools.sunone.jsp.JspDescriptor;
import com.sun.jato.tools.sunone.jsp.JspDescriptorException;
import com.sun.jato.tools.sunone.jsp.Location;
import com.sun.jato.tools.sunone.view.IncorrectUseViewBeanTagException;
import com.sun.jato.tools.sunone.view.MissingJspTagDescriptorException;

import java.util.ResourceBundle;

import org.openide.filesystems.FileStateInvalidException;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

/**
 * Class SyncJspTagsContainerViewAction
 */
public class SyncJspTagsContainerViewAction extends SyncJspTagsAction {

    /**
     * Hides the inherited field, so base-class methods still read their own bundle and only
     * getName here uses this one.
     */
    static final ResourceBundle bundle = NbBundle.getBundle(SyncJspTagsContainerViewAction.class);

    public String getName() {
        return bundle.getString("ACT_SyncJspTagsContainerView");
    }
    
    /**
     * The context-help for this action
     *
     * @return The help context
     */
    public HelpCtx getHelpCtx() {
        return new HelpCtx(SyncJspTagsContainerViewAction.class);
    }

    /**
     * The returned location becomes the only entry on processSyncData's location stack. Members
     * that no form or body tag takes are then added as its last children.
     */
    protected Location addRootTag(EnhancedJatoJspCookie jspCookie, 
        JspDescriptor jspDescriptor, SyncJspTagData.Entry entry) 
        throws JspDescriptorException, 
               MissingJspTagDescriptorException, FileStateInvalidException {
        // add a <jato:pagelet
        Location nueLocation = jspCookie.prepareJspFragment(
            jspDescriptor, (ContainerViewBaseBean) entry.viewComponent,
            entry.info, true);

        // No addViewTag call follows here, unlike the base version; the prepared fragment location
        // itself serves as the root tag.
        return nueLocation;
    }
    
    protected SyncJspTagCheckNode createSyncTreeRootNode(
            ContainerViewBaseBean rootView,
            SyncJspTagData syncData, JspDescriptor jspDescriptor, String jspURI,
            ComponentDataCookie componentDataCookie)
            throws IncorrectUseViewBeanTagException {
        
        boolean hasRootTag = false;
        rootView.getTypeInfo().getTypeClass();
        
        // get a reference to the ViewComponentInfo
        final ViewComponentInfo rootViewInfo = (ViewComponentInfo)
                                componentDataCookie.getComponentData().getComponentInfo().getAsType(ViewComponentInfo.class);
        
        // the root tag of a fragment is the pagelet tag
        //
        final Location location = jspDescriptor.findPageletTag();
        
        // Without a pagelet tag, hasRootTag stays false, so buildSyncTree skips searching for
        // child tags and every child starts as absent.
        if(! location.isEmpty()) {
            
            location.getLocation();
            hasRootTag = true;
        }
        // The root entry is a container with path "/" and no parent, and its found state becomes
        // originalTagState.
        final SyncJspTagData.Entry entry =
            new SyncJspTagData.Entry(rootView, rootViewInfo, "/",
            hasRootTag, true, false, location, null);
        syncData.addEntry(entry);
        // create the root node
        return new SyncJspTagCheckNode(rootView.getLogicalName(), rootView, rootViewInfo, entry);
    }
}
