package com.sun.jato.tools.sunone.view.syncjsp;

import com.meltatra.jato.component.ComponentInfo;
import com.meltatra.jato.view.ContainerViewComponentInfo;
import com.meltatra.jato.view.ViewComponentInfo;
import com.sun.jato.tools.objmodel.base.ContainerViewBaseBean;
import com.sun.jato.tools.objmodel.view.ChildView;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.common.DefinitionFileSupportBase;
import com.sun.jato.tools.sunone.component.ComponentData;
import com.sun.jato.tools.sunone.component.ComponentDataCookie;
import com.sun.jato.tools.sunone.component.ComponentInfoException;
import com.sun.jato.tools.sunone.component.ComponentInfoManager;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;
import com.sun.jato.tools.sunone.jsp.EnhancedJatoJspCookie;
import com.sun.jato.tools.sunone.jsp.EnhancedJatoJspCookieSupport;
import com.sun.jato.tools.sunone.jsp.JspDescriptor;
import com.sun.jato.tools.sunone.jsp.JspDescriptorException;
import com.sun.jato.tools.sunone.jsp.Location;
import com.sun.jato.tools.sunone.view.ContainerViewCookie;
import com.sun.jato.tools.sunone.view.ContainerViewSupport;
import com.sun.jato.tools.sunone.view.IncorrectUseViewBeanTagException;
import com.sun.jato.tools.sunone.view.MissingJspTagDescriptorException;
import com.sun.jato.tools.sunone.view.RenderingSpecCookie;

import java.text.MessageFormat;
import java.util.List;
import java.util.ListIterator;
import java.util.ResourceBundle;
import java.util.Stack;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.UserCancelException;
import org.openide.util.actions.CookieAction;
import org.w3c.dom.Element;

/**
 * Class SyncJspTagsAction
 */
public class SyncJspTagsAction extends CookieAction {

    /**
     * The subclass declares its own bundle of the same name, so each class's getName reads from
     * its own package bundle rather than this one.
     */
    static final ResourceBundle bundle = NbBundle.getBundle(SyncJspTagsAction.class);

    /**
     * The action is enabled on nodes providing a <code>RenderingSpecCookie</code>
     *
     */
    protected Class[] cookieClasses() {
        return new Class [] { RenderingSpecCookie.class };
    }    
    
    /**
     * Loose action associations upon focus change
     */
    protected boolean surviveFocusChange() {
        return false;
    }
    
    /**
     * Make this action available on exactly one node
     */
    protected int mode() {
        return CookieAction.MODE_EXACTLY_ONE;
    }
    
    /**
     * The user visible name of this action
     *
     * @return The name
     */
    public String getName() {
        return bundle.getString("ACT_SyncJspTags");
    }
    
    /**
     * The context-help for this action
     *
     * @return The help context
     */
    public HelpCtx getHelpCtx() {
        return new HelpCtx(SyncJspTagsAction.class);
    }

    /**
     * Handles the action.
     *
     * @param activatedNodes  The nodes that were activated for this action
     */
    protected void performAction(final Node[] activatedNodes) {
        // Nothing runs unless exactly one node is given, which matches MODE_EXACTLY_ONE; a null or
        // multi-node array is ignored silently.
        if(activatedNodes == null) {
            return;
        } else if(activatedNodes.length != 1) {
            return;
        }
        
        JspDescriptor jspDescriptor = null;
        
        // get the cookies of the activated node
        RenderingSpecCookie rsCookie =
                (RenderingSpecCookie) activatedNodes[0].getCookie(RenderingSpecCookie.class);

        EnhancedJatoJspCookie jspCookie =
                (EnhancedJatoJspCookie) activatedNodes[0].getCookie(EnhancedJatoJspCookie.class);

        // Both cookies must be present and the rendering spec valid; otherwise the action does
        // nothing and shows no message.
        if((rsCookie == null) || !rsCookie.isValid() || (jspCookie == null)) {
            return;
        }

        String jspURI = rsCookie.getRenderingSpec().getRenderingSpecURI();
        
        try {
            final JatoWebContextObject wcObject =
                ContextRegistry.getJatoWebContextObject(rsCookie.getContainerViewDataObject());
            
            final JatoWebContextCookie contextCookie =
                    (JatoWebContextCookie) wcObject.getCookie(JatoWebContextCookie.class);
            
            assert contextCookie != null : "JatoWebContextCookie not available from web context object";
            
            // ---
            // in this case the interface containing the view tag operations we need is
            // available from the root view since that is the view the jsp file 
            // represents
            //
            final ComponentDataCookie rootViewDataCookie =
                    (ComponentDataCookie) rsCookie.getContainerViewDataObject().getCookie(ComponentDataCookie.class);
                        
            assert rootViewDataCookie != null : "ComponenentDataCookie not available from view data object";
            // ---
            
            jspDescriptor = jspCookie.getDescriptor();
            // With no parsed descriptor there is nothing to compare the view tree against, so the
            // action ends before any dialog appears.
            if(null == jspDescriptor)
                return;

            // this is going to keep track of information about all the views being processed
            final SyncJspTagData syncData = new SyncJspTagData();
            
            // first walk the bean tree and build the tree display
            final ContainerViewSupport support =
                    rsCookie.getContainerViewDataObject().getContainerViewSupport();
                    
            final ContainerViewBaseBean objModel =
                    support.getContainerView();
                    
            // The root entry must be added to syncData first, because processSyncData reads
            // entries.get(0) as the starting container and relies on list order.
            final SyncJspTagCheckNode rNode =
                    createSyncTreeRootNode(objModel, syncData, jspDescriptor ,jspURI, rootViewDataCookie);
            
            // The root's original tag state is passed as hasRootTag, so when the page has no root
            // tag no child tag lookups happen and every child starts out as absent. Depth starts
            // at 1.
            buildSyncTree(rNode, objModel, syncData,
                jspDescriptor, "/", contextCookie, rNode.getTagStatusEntry().originalTagState, 1);
            
            // put up a dialog panel to let the user make choices
            final SyncJspTagsPanel panel = new SyncJspTagsPanel(rNode);
            final DialogDescriptor dialogDescriptor =
                new DialogDescriptor(panel, bundle.getString("LBL_SyncJspTags_Title"));
            // When the user cancels, a UserCancelException from here skips both processing and
            // syncDescriptor, leaving the file untouched.
            SyncJspTagsPanel.showDialog(panel, dialogDescriptor);
            final boolean deleteBody = panel.getDeleteBodyContent();

            // deal with what the user said
            processSyncData(syncData, jspDescriptor, jspCookie, ! deleteBody);
            // Edits are made on the in-memory descriptor first and written back through the cookie
            // only after every entry has been processed.
            jspCookie.syncDescriptor(jspDescriptor);
            
        } catch (UserCancelException uce) {
        } catch (IncorrectUseViewBeanTagException vbte) {
            // cannot really recover from this, so display a warning
            // message to the user
            final NotifyDescriptor.Message msg =
                new NotifyDescriptor.Message(vbte.getMessage(), NotifyDescriptor.WARNING_MESSAGE);
            DialogDisplayer.getDefault().notify(msg);
        } catch (Exception e) {
            Debug.errorManager.notify(e);
        }
    }

    
    // ---
    // processSyncData
    //
    // Note: this method depends on the order of entries in the syncData list
    // which is generated by the recusive call to buildSyncTree
    //
    private void processSyncData(
        SyncJspTagData syncData, JspDescriptor jspDescriptor, EnhancedJatoJspCookie jspCookie,
        boolean preserveContainedMarkup)
        throws JspDescriptorException, SyncJspException,
        MissingJspTagDescriptorException, FileStateInvalidException {

        // Entries are in depth-first order from buildSyncTree: each container comes just before
        // its members, and a member's parent is the entry of its enclosing container.
        final List entries = syncData.getEntries();
        // prevContainer is the parent of the last container pushed; seeing an entry whose parent
        // is that parent or an outer container means its members are done and it is popped.
        SyncJspTagData.Entry prevContainer = null, currContainer = null;

        // prime the stuff
        if(entries.size() > 0) {
            currContainer = (SyncJspTagData.Entry) entries.get(0);
        }
        
        // walk the list of child view entries - yes the global list
        ListIterator iter = entries.listIterator();
        
        // nesting stack used to figure out where to put something next
        final Stack locationStack = new Stack();

        // find the body tag to program for the case of a view that lives
        // directly on the page
        Location bodyTagLocation = jspDescriptor.findBody();
        boolean hasBodyTag = true;
        // An empty Location means no body tag was found; pages without one fall back to the form
        // tag or to the stack.
        if(bodyTagLocation.isEmpty())
            hasBodyTag = false;

        // find the first jato form tag of any kind because this is where we want
        // to insert any views that live directly on the page
        Location formTagLocation =
            jspCookie.findFirstJatoFormTag(jspDescriptor,"/");
        
        boolean hasFormTag = true;
        // Top-level views go inside the first JATO form tag when there is one, then the body, and
        // otherwise the location on top of the stack.
        if(formTagLocation.isEmpty())
            hasFormTag = false;

        while(iter.hasNext()) {
            final SyncJspTagData.Entry entry = (SyncJspTagData.Entry) iter.next();

            // if we are anywhere inside container member or lower (recursively)
            // we keep track of the locations of each container entry so
            // that members find correct insertion point(s)
            
            if(entry.isContainer)
                currContainer = entry;
            
            if(entry.parent != null) {
                
                // A container's location is popped once the walk reaches an entry whose parent is
                // that container's parent or an outer container, i.e. past the container's members.
                while(prevContainer != null && isSameOrAncestor(entry.parent, prevContainer)) {
                    // the container we are tracking ends on this entry
                    locationStack.pop();
                    
                    // find entry that is the container for this view
                    prevContainer = prevContainer.parent;
                }
            }
            
            // if we are the container entry, push it to lower containers
            // can use it later
            if(entry.isContainer) {
                // Every container location is pushed, even an empty one for a container with no
                // tag yet; an added container replaces it below.
                locationStack.push(entry.location);
                prevContainer = entry.parent;
            }
            
            // if the tag state is unchanged, nothing to do
            if(entry.originalTagState == entry.requestedTagState)
                continue;

            // we are going from present JSP reference to non-present (including container)
            if(entry.requestedTagState == false) {
                // With preserveContainedMarkup, delete(true) applies only to views that have their
                // own JSP fragment; other tags are removed with delete(false).
                if(preserveContainedMarkup) {
                    if(entry.hasJspFragment) {
                        jspDescriptor.assignCurrent(entry.location);
                        jspDescriptor.delete(true);
                    } else {
                        jspDescriptor.assignCurrent(entry.location);
                        jspDescriptor.delete(false);
                    }
                } else {
                    // just delete it and anything it owns (in the case of container
                    // that includes all the members from this point forward in the
                    // entry list).
                    jspDescriptor.assignCurrent(entry.location);
                    // delete(true) also removes the container's members from the page, so their
                    // later entries must be skipped rather than processed against deleted
                    // locations.
                    jspDescriptor.delete(true);
                    
                    // position ourselves in the list to start generation from the
                    // already deleted entry
                    if(entry.isContainer) {
                        // Members are skipped up to the next entry outside this container;
                        // iter.previous() steps back so the outer loop handles that entry next.
                        while(iter.hasNext()) {
                            SyncJspTagData.Entry containerChild = (SyncJspTagData.Entry) iter.next();
                            if(!isSameOrAncestor(entry, containerChild.parent)) {
                                // we found the next entry outside it - back up to it to
                                // resume generation from that point forward
                                iter.previous();
                                break;
                            }
                        }
                    }
                }
            }
            // we are going from non-present JSP reference to present JSP reference
            else {
                // if we are the root, insert at the beginning of the jsp (pretty much)
                if(entry.parent == null) {
                    // add a <jato:useViewBean
                    final Location nueLocation = addRootTag(jspCookie,jspDescriptor,entry);
                    // this is our starting point
                    locationStack.clear();
                    // The new root tag becomes the only base, replacing any stale location from
                    // the root entry.
                    locationStack.push(nueLocation);

                // otherwise add the tag relative to its enclosing tag
                } else {
                    // we want to pop the stack - like the if statement up above it
                    // otherwise it can get inserted in place of the location
                    // which is just wrong
                    if(entry.isContainer)
                        locationStack.pop();

                    Location nueLocation = null;
                    
                    // if we are about to add a direct child of the page
                    if(entry.parent.parent == null && hasFormTag)
                        nueLocation = jspCookie.addViewTag(
                            jspDescriptor, entry.viewComponent,
                            entry.info, formTagLocation, JspDescriptor.AS_LAST_CHILD);
                    
                    // if we don't find a form tag but there is a body tag
                    // do the same thing, just use the body as the insertion point
                    else if(entry.parent.parent == null && hasBodyTag)
                        nueLocation = jspCookie.addViewTag(
                            jspDescriptor, entry.viewComponent,
                            entry.info, bodyTagLocation, JspDescriptor.AS_LAST_CHILD);
                    
                    // add as a member of the tag represented by the top of the stack
                    else 
                        nueLocation = jspCookie.addViewTag(
                            jspDescriptor, entry.viewComponent,
                            entry.info, (Location) locationStack.peek(),
                            JspDescriptor.AS_LAST_CHILD);

                    // if we are a container, all children go in our tag!!!!
                    if(entry.isContainer)
                        locationStack.push(nueLocation);
                }
            }
        }        
    }
    
    private static boolean isSameOrAncestor(SyncJspTagData.Entry candidate, SyncJspTagData.Entry entry) {
        for(SyncJspTagData.Entry e = entry; e != null; e = e.parent) {
            if(e == candidate)
                return true;
        }
        return false;
    }

    /*
     * override this method for containerViewsFragments which need
     * a JSP fragment tag as the root tag instead of the useViewBean
     * tag.
     *
     */
    protected Location addRootTag(EnhancedJatoJspCookie jspCookie, 
        JspDescriptor jspDescriptor, SyncJspTagData.Entry entry) 
        throws JspDescriptorException, 
               MissingJspTagDescriptorException, FileStateInvalidException {
        // add a <jato:useviewBean
        Location nueLocation = jspCookie.prepareRootViewTagLocation(
            jspDescriptor, (ContainerViewBaseBean) entry.viewComponent,
            entry.info);

        // The root tag is added at the position prepared by prepareRootViewTagLocation; the
        // returned Location becomes the base for all children.
        nueLocation = jspCookie.addViewTag(
            jspDescriptor, entry.viewComponent,
            entry.info,
            nueLocation,
            JspDescriptor.ADOPT_SIBLING);
        return nueLocation;
    }
    
    
    // ---
    //createSyncTreeRootNode
    //
    protected SyncJspTagCheckNode createSyncTreeRootNode(
            ContainerViewBaseBean rootView,
            SyncJspTagData syncData, JspDescriptor jspDescriptor, String jspURI,
            ComponentDataCookie componentDataCookie)
            throws IncorrectUseViewBeanTagException {
        
        // Stays false when the page has no useViewBean tag, so the root entry starts as absent and
        // can be added.
        boolean hasRootTag = false;
        // verify/set basic information based on the rootView
        final String rootViewClassName = rootView.getTypeInfo().getTypeClass();
        
        // get a reference to the ViewComponentInfo
        final ViewComponentInfo rootViewInfo = (ViewComponentInfo)
                                componentDataCookie.getComponentData().getComponentInfo().getAsType(ViewComponentInfo.class);
        
        // do the quick structurally verification that the jsp and the view root 
        // classes have the same name
        //
        final Location location = jspDescriptor.findUseViewBeanTag();
        
        if(! location.isEmpty()) {
            
            final Element tag = location.getLocation();
            final String tagClassNameAttr = tag.getAttribute("className");
            
            // A useViewBean tag naming another class means this JSP belongs to a different view;
            // this is reported as an error rather than fixed.
            if(! tagClassNameAttr.equals(rootViewClassName)) {
                throw new IncorrectUseViewBeanTagException(
                    MessageFormat.format(bundle.getString(
                        "MSG_IncorrectUseViewBeanTagErrorDetail"),
                        jspURI,tagClassNameAttr,rootViewClassName));
            }
            hasRootTag = true;
        }
        // The root entry is a container with no parent; a null parent is how processSyncData
        // recognises the root.
        final SyncJspTagData.Entry entry =
            new SyncJspTagData.Entry(rootView, rootViewInfo, "/",
            hasRootTag, true, false, location, null);
        syncData.addEntry(entry);
        // create the root node
        return new SyncJspTagCheckNode(rootView.getLogicalName(), rootView, rootViewInfo, entry);
    }
    
    
    // ---
    //buildSyncTree
    //
    protected void buildSyncTree(
            SyncJspTagCheckNode nueParent, ContainerViewBaseBean nextLevel,
            SyncJspTagData syncData, JspDescriptor jspDescriptor,
            String containerPath, JatoWebContextCookie contextCookie, boolean hasRootTag,
            int depthCntr) throws SyncJspException {
        
        // Limits recursion to nine levels of nested containers; deeper views are left out of the
        // tree and logged, so self-referencing containers cannot loop forever.
        if(depthCntr >= 10) {
            Debug.logError(this,"buildSyncTree","Recursion Depth exceeded limit[" + depthCntr + "]");
            return;
        }

        final ChildView [] kids = nextLevel.getChildViews().getChildView();
        ChildView next;
        for(int i = 0; i < kids.length; i++) {
            next = kids[i];
            final String kidName = next.getLogicalName();
            final String kidClassName = next.getTypeInfo().getTypeClass();
            final String kidInfoClassName = next.getTypeInfo().getComponentInfoClass();
            
            String childPath = null;
            // Building paths: containerPath "/" with child "a" gives "/a"; "/a" with child "b"
            // gives "/a/b".
            if(containerPath.endsWith("/"))
                childPath = containerPath + kidName;
            else
                childPath = containerPath + "/" + kidName;

            // get access to the class ComponentInfo object that describes the
            // child
            ComponentInfo ci = null;
            try {
                ci = ComponentInfoManager.getComponentInfo(
                kidClassName,kidInfoClassName);
            } catch (ComponentInfoException cie) {
                // A child whose ComponentInfo cannot be loaded is marked unavailable and left out
                // of both the tree and the entry list.
                DefinitionFileSupportBase.setCompInfoAvailability(next, false);
                if(Debug.isAllowed(SyncJspTagsAction.class))
                    cie.printDebug(Debug.out);
                continue;
            }

            final ViewComponentInfo kidInfo = (ViewComponentInfo) ci.getAsType(ViewComponentInfo.class);

            final boolean isContainerChild = (kidInfo instanceof ContainerViewComponentInfo);
            
            boolean hasKidTag = false;
            
            Location kidLocation = null;

            // Without a root tag no child tag can belong to this page, so kidLocation stays null
            // and the child is treated as absent.
            if(hasRootTag) {
                kidLocation = jspDescriptor.findJatoNamedTag(childPath);
                if(! kidLocation.isEmpty())
                    hasKidTag = true;
            }

            // create a data object for capturing the results of the
            // request that the user will be shown
            final SyncJspTagData.Entry kidEntry =
                    new SyncJspTagData.Entry(next,
                    kidInfo, childPath,
                    hasKidTag, isContainerChild, false, kidLocation, nueParent.getTagStatusEntry());
            
            // The entry is added before recursion so it comes just ahead of its members in the
            // list, which processSyncData needs.
            syncData.addEntry(kidEntry);
            
            // create a check node that will allow the user to specify
            // whether this thing may or may not be rendering tag exists
            // in the current jsp 
            final SyncJspTagCheckNode nueKid =
                    new SyncJspTagCheckNode(kidName, next, kidInfo, kidEntry);
            
            if(isContainerChild) {
                // get access to the component data for the child
                final ComponentData data =
                        contextCookie.getComponentDataLookup().lookupComponent(
                        kidClassName, kidInfoClassName);
                        
                // When lookup fails the entry remains in syncData but the check node is never
                // added to the tree.
                if(data == null) {
                    Debug.debug(this, "ComponentData not available for[" + kidClassName + "]");
                    continue;
                }
                
                final DataObject dob = (DataObject) data.getDesignContext().getReferenceObject();
                
                if(dob == null) {
                    Debug.debug(this, "DataObject not available for[" + kidClassName + "]");
                    continue;
                }
                
                final ContainerViewCookie cvc =
                        (ContainerViewCookie) dob.getCookie(com.sun.jato.tools.sunone.view.ContainerViewCookie.class);
                        
                if(cvc == null) {
                    Debug.debug(this, "ContainerViewCookie not available for[" + kidClassName + "]");
                    continue;
                }
                
                // A container with its own rendering spec is drawn by its own JSP fragment, so its
                // members are not expanded here.
                if(cvc.getRenderingSpecs().getRenderingSpec().length > 0) {
                    nueKid.hasJspFragment(true);
                    kidEntry.hasJspFragment = true;
                } else if(EnhancedJatoJspCookieSupport.isOpaqueContainerTag(kidInfo,jspDescriptor.getContentType())) { 
                    if(Debug.isAllowed(SyncJspTagsAction.class))
                        Debug.debug(this, "buildSyncTree - ContainerView["
                        + cvc.getContainerView().getLogicalName() + "] is opaque");                        
                } else {
                    buildSyncTree(
                        nueKid, cvc.getContainerView(),
                        syncData, jspDescriptor, childPath, contextCookie, hasRootTag,depthCntr + 1);
                }
            }
            // add the check box node to the parent
            nueParent.add(nueKid);
        }
    }
    
}
