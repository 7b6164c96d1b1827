package com.sun.jato.tools.sunone.jsp;

import com.meltatra.jato.component.ComponentInfo;
import com.meltatra.jato.view.ContainerViewComponentInfo;
import com.meltatra.jato.view.JspBodyTagDescriptor;
import com.meltatra.jato.view.JspTagAttributeDescriptor;
import com.meltatra.jato.view.JspTagContentDescriptor;
import com.meltatra.jato.view.JspTagContentTokenDescriptor;
import com.meltatra.jato.view.JspTagDescriptor;
import com.meltatra.jato.view.ViewBeanComponentInfo;
import com.meltatra.jato.view.ViewComponentInfo;
import com.meltatra.jato.view.html2.FileUploadComponentInfo;
import com.sun.jato.tools.objmodel.base.Component;
import com.sun.jato.tools.objmodel.base.ContainerViewBaseBean;
import com.sun.jato.tools.objmodel.base.ViewComponent;
import com.sun.jato.tools.objmodel.common.DesignAttribute;
import com.sun.jato.tools.objmodel.view.ChildView;
import com.sun.jato.tools.objmodel.view.RenderingSpec;
import com.sun.jato.tools.objmodel.view.RootView;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.component.ComponentData;
import com.sun.jato.tools.sunone.component.ComponentDebug;
import com.sun.jato.tools.sunone.component.ComponentInfoException;
import com.sun.jato.tools.sunone.component.ComponentInfoManager;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.util.StringTokenizer2;
import com.sun.jato.tools.sunone.view.ContainerViewCookie;
import com.sun.jato.tools.sunone.view.IncorrectUseViewBeanTagException;
import com.sun.jato.tools.sunone.view.MissingJspTagDescriptorException;
import com.sun.jato.tools.sunone.view.NoJspTagDescriptorsException;
import com.sun.jato.tools.sunone.view.RootViewSupport;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.loaders.DataObject;
import org.openide.util.NbBundle;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * EnhancedJatoJspCookieSupport encapsulates support for the Jato Jsp Cookie
 * functionality used by the Jato Jsp Editor
 */
public class EnhancedJatoJspCookieSupport
    extends JatoJspCookieSupport implements EnhancedJatoJspCookie
{
    static final ResourceBundle bundle = NbBundle.getBundle(EnhancedJatoJspCookieSupport.class);

    // the tag library URI for the Jato tags
    private static String jatoTagLibURI = null;

    // Design attribute names for the markup required before and after a container view tag
    public static final String MARKUP_REQUIRED_BEFORE_VIEW = "markupRequiredBeforeView";
    public static final String MARKUP_REQUIRED_AFTER_VIEW  = "markupRequiredAfterView";

    //String constants defining the text contents of the start and end
    //content type for different Content channels.
    public static final String CONTENT_TYPE_HTML =  "text/html";
    public static final String CONTENT_TYPE_XHTML =  "application/xhtml+xml";
    public static final String CONTENT_TYPE_WML = "text/vnd.wap.wml";

    /** String constant for a blank line */
    public static final String BLANK_LINE = "\n";

    /**
     * Constructor
     *
     * @param dobj the JatoJspDataObject host for this cookie
     */
    public EnhancedJatoJspCookieSupport(JatoJspDataObject dobj)
    {
        super(dobj);
    }

    /**
     * find the first jatoform tag that is parented by the view that is
     *  specified by the specified parentPath
     * @param parentPath the component path of the parent view to find the first form tag for
     * @return Location object containing the element and positional information, Location.UNAVAILABLE otherwise.
     */
    public Location findFirstJatoFormTag(JspDescriptor jspDescriptor, String parentPath)
        throws  JspDescriptorException
    {
        // All form tags in the document are fetched in one query. The loop below filters them by
        // their nearest enclosing jato tag.
        Location formLocation = jspDescriptor.findFormTag(JspDescriptor.ALL);
        if (formLocation.isEmpty())
            return Location.UNAVAILABLE;

        //find the parent tag
        Location viewParentTag = jspDescriptor.findJatoNamedTag(parentPath);
        // With no tag for the parent path there is nothing to compare form parents against, so no
        // form can qualify.
        if (viewParentTag.isEmpty())
            return Location.UNAVAILABLE;

        //find the form nodes inside the document
        Element[] formTags = formLocation.getLocations();   // List size = nodes found

        // return the first form tag whose parent jato tag is the view parent tag
        for (int i = 0; i < formTags.length; i++) {
            Element nextFormTag = formTags[i];
            // findParentJatoTag works relative to the current element, so the current pointer must
            // be moved to each candidate form before the query.
            jspDescriptor.assignCurrent(nextFormTag);
            Location nextFormTagParent = jspDescriptor.findParentJatoTag();
            if (nextFormTagParent.isEmpty())
                continue;
            else if (nextFormTagParent.getLocation() == viewParentTag.getLocation()) {
                // The current pointer is reset to the matching form because findParentJatoTag may
                // have moved it. findCurrent then reports the form itself rather than its parent.
                jspDescriptor.assignCurrent( nextFormTag );
                return jspDescriptor.findCurrent();
            }
        }
        return Location.UNAVAILABLE;
    }// findFirstJatoFormTag

    /**
     * findFirstJatoFormTagForPath walks the nodes of the specified path from the last
     * to the first, and for each node searches for the first form tag parented by
     * the view named "/" + node, until one is found.
     * @param ComponentPath the component path to find the first code form tag for
     *  the last leaf of specified path corresponds to the view that wants to involve
     *  the containing form (for example when the insertView was called)
     * @return Location the location of the first code form tag found. If not found return Location.UNAVAILABLE.
     */
    public Location findFirstJatoFormTagForPath(JspDescriptor jspDescriptor, String ComponentPath)
        throws  JspDescriptorException
    {
        // This stays UNAVAILABLE when the path has no nodes, for example "/" or "". In that case
        // the loop body never runs.
        Location location = Location.UNAVAILABLE;

        //get the path as a set of node tokens
        String[] pathNodes = StringTokenizer2.tokenize(ComponentPath, "/");
        int numNodes = pathNodes.length;

        //walk the nodes
        for (int i = numNodes; i>0; i--){

            location = findFirstJatoFormTag(jspDescriptor, "/" + pathNodes[i-1]);
            if (!location.isEmpty())
                break;
        }
        return location;
    }// findFirstJatoFormTagForPath

    /**
     * Add a declaration for the specified view as a jsp tag. If
     * the view has type ContainerView (but not ViewBean), this method also
     * update the JSP with the appropriate jato tag library directive
     * (if necessary) and the 'markupRequiredBefore/AfterView' attribute of the 
     * component's design attribute (if any) suggested markup with the  
     * appropriate jato tag.
     *
     * This method also handles new Container View tag creation.
     *
     * @param view component to be added to JSP
     * @param info ViewComponentInfo for associated view bean
     * @param parentPath the path of the target parent - most likely the
     *  parent "/" is specified if in doubt
     */
    public void addViewTag(ViewComponent view, ViewComponentInfo info, String parentPath)
                        throws JspDescriptorException, FileStateInvalidException
    {
        JspDescriptor jspDescriptor = getDescriptor();
        addViewTag(jspDescriptor, view, info, parentPath);
        syncDescriptor(jspDescriptor);
    }

    /**
     * This method does the real work of adding a declaration for the specified view as a jsp tag.  
     * addViewTag handles parenting to find nearest containing form, and addDeepChildViewTags 
     * adds the tags of the children
     * @param view component to be added to JSP
     * @param info ViewComponentInfo for associated view bean
     * @param parentPath the path of the target parent - most likely the
     *        parent "/" is specified if in doubt
     */
    public void addViewTag(JspDescriptor jspDescriptor, ViewComponent view, ViewComponentInfo info, String parentPath)
                throws JspDescriptorException, FileStateInvalidException
    {
        Location addLocation = null;
        int position = JspDescriptor.AS_LAST_CHILD;
        
        //search for the first containing form node for the parent of the container
        //we need this to find where to put nested tags
        Location formTagLocation = findFirstJatoFormTag(jspDescriptor, parentPath);
        boolean hasFormTag=false;
        if (!formTagLocation.isEmpty())
            hasFormTag = true;
        
        //add markup
        if (!parentPath.equals("/")) {
            if (hasFormTag) {
                addLocation = formTagLocation;
            } else {
                addLocation = jspDescriptor.findJatoNamedTag(parentPath);
            }
        } else {
            if (hasFormTag) {
                addLocation = formTagLocation;
            } else {
                Location bodyTagLocation = jspDescriptor.findBody();
                if (!bodyTagLocation.isEmpty()) {
                    addLocation = bodyTagLocation;  // jato:body or body
                } else {
                    // file w/o html body tag, so no Jato or plain html body tag
                    addLocation = jspDescriptor.findJatoNamedTag(parentPath);
                }
            }
        }

        // All branches above return a Location object. Only its emptiness is tested, and in that
        // case nothing is inserted and no file-upload handling runs.
        if (addLocation.isEmpty()) {    // could happen if some weird Jsp file is parsed, not html and not jato tag lib.
            if (DEBUG) Debug.debug(this, "addViewTag - getJatoNamedTag empty location for parentPath["+ parentPath +"]");
            return;
        } 

        //insert view into markup
        //the returned location points to the new tag, which the children are then added to
        Location deepAddLocation = addViewTag(jspDescriptor, view, info, addLocation, position);
        // The inner addViewTag hands back the very same addLocation object when no tag was added,
        // because the user declined or no descriptor exists. Comparing references is therefore how
        // "nothing inserted" is detected. Children must not be added in that case, or they would
        // land directly under the parent.
        if (deepAddLocation == addLocation) {
            if (DEBUG) Debug.debug(this, "no need to addDeepChildViewTags - Container tag not added");
        } else {
            addDeepChildViewTags(jspDescriptor, view, info, deepAddLocation, position, formTagLocation, parentPath);   //allow caching of formLocation 
        }
            
        //Add the "enctype" attribute to the "form" tag of the page if the view is a FileUpload component.
        //This action is necessary, otherwise the page can not upload a file.
        if(info instanceof FileUploadComponentInfo)
            handleAddFileUploadComponent(jspDescriptor, view, formTagLocation, parentPath);  //allow caching of formLocation 
    }

    /**
     * Add a tag for each child of the specified container view
     *
     * Assumes new children are to be added to deep node at bottom of addLocation DOM tree
     *
     */
    protected void addDeepChildViewTags(JspDescriptor jspDescriptor, ViewComponent view, ViewComponentInfo info,
                                        Location addLocation, int position,
                                        Location formTagLocation, String parentPath)
                    throws JspDescriptorException, FileStateInvalidException
    {
        //==================================================================
        // Check if the view has children and in case add them to JSP
        //==================================================================
        boolean isContainerChild =
            (info instanceof ContainerViewComponentInfo);
        if (!isContainerChild)
            return;

        // Get the ContainerViewCookie for the view
        ContainerViewCookie cookie = getChildContainerViewCookie(view, (ContainerViewComponentInfo)info);
        if (cookie == null) {
            if (DEBUG) Debug.debug(this, "addDeepChildViewTags ContainerViewCookie null. Should not happen");
            return;
        }

        ContainerViewBaseBean tainer = cookie.getContainerView();
        RenderingSpec[] tainerSpecs = tainer.getRenderingSpecs().getRenderingSpec();
        // A container that already has rendering specs gets no child tags inserted inline. Only a
        // container without specs has its children expanded here.
        if (tainerSpecs.length>0)
            return;

        // The current pointer is placed on the new container tag before the children are added.
        // Each child insertion below is made relative to addLocation with the same position.
        jspDescriptor.assignCurrent( addLocation );

        //all ok, add children
        ChildView[] tainerKids = tainer.getChildViews().getChildView();
        if (tainerKids.length==0)
            return;

        //check if tag is opaque
        if (isOpaqueContainerTag(info, jspDescriptor.getContentType())) {
            if (DEBUG) Debug.debug(this, "addDeepChildViewTags ContainerTag is opaque");
            return;
        }

        //now add the children
        for (int i = 0; i < tainerKids.length; i++) {
            ChildView nextKid = tainerKids[i];
            ViewComponentInfo nextKidInfo = null;
            try {
                nextKidInfo = getViewComponentInfo(nextKid);
            } catch (ComponentInfoException cie) {
                Debug.debugNotify(cie);
                continue;
            }

            //add markup
            addViewTag(jspDescriptor, nextKid, nextKidInfo, addLocation, position);

            //call special code for file uploader than requires it
           if(nextKidInfo instanceof FileUploadComponentInfo)
               handleAddFileUploadComponent(jspDescriptor, nextKid, formTagLocation, parentPath);  //allow caching of formLocation 
        }
    }// addDeepChildViewTags

    /** 
     * For the given containerChild get the corresponding ContainerViewCookie.
     */
    private ContainerViewCookie getChildContainerViewCookie(ViewComponent containerChild,
        ContainerViewComponentInfo containerInfo) throws FileStateInvalidException
    {
        ContainerViewCookie cvc = null;
        // Obtain the JatoWebContextCookie from the Web context object in which the
        // page has been located
        JatoWebContextCookie contextCookie
            = ContextRegistry.getRegistry().getJatoWebContextObject(getJatoJspDataObject().getPrimaryFile().getFileSystem())
                .getJatoWebContextCookie();
        assert contextCookie != null : "JatoWebContextCookie not available from web context object";

        // Get the ComponentData for the view in order to retrieve its
        // DesignContext to obtain its ReferenceObject (which contains the
        // DataObject for the containerChild thus the ContainerViewCookie)
        String compClassName = containerChild.getTypeInfo().getTypeClass();
        String compInfoClassName = containerChild.getTypeInfo().getComponentInfoClass();
        ComponentData data = contextCookie.getComponentDataLookup()
            .lookupComponent(compClassName, compInfoClassName);
        // A component class with no registered data yields null. Every caller must handle a null
        // cookie.
        if (data == null) {
            if (DEBUG) Debug.debug(this, "ComponentData not available for["+ compClassName +"]");
            return cvc;
        }

        DataObject dob = ((DataObject)data.getDesignContext().getReferenceObject());
        if (dob == null) {
            if (DEBUG) Debug.debug(this, "DataObject not available for["+ compClassName +"]");
            return cvc;
        }

        // This is still null when the data object offers no ContainerViewCookie.
        cvc = (ContainerViewCookie)dob.getCookie(ContainerViewCookie.class);

        return cvc;
    }// getChildContainerViewCookie

    private static ViewComponentInfo getViewComponentInfo(ViewComponent comp)
                 throws ComponentInfoException
    {
        String compClassName = comp.getTypeInfo().getTypeClass();
        String compInfoClassName = comp.getTypeInfo().getComponentInfoClass();
        ComponentInfo ci = ComponentInfoManager.getComponentInfo(compClassName, compInfoClassName);
        // Throws ComponentInfoException when the manager cannot supply the info. The cast assumes
        // getAsType returns a ViewComponentInfo-compatible object.
        return (ViewComponentInfo) ci.getAsType(ViewComponentInfo.class);
    }// getViewComponentInfo

    /**
     * Add a declaration for the specified view as a jsp tag. If
     * the view has type ContainerView (but not ViewBean), this method also
     * update the JSP with the appropriate jato tag library directive
     * (if necessary) and the 'markupRequiredBefore/AfterView' attribute of the 
     * component's design attribute (if any) suggested markup with the  
     * appropriate jato tag.
     *
     * This method also handles new Container View tag creation.
     *
     * @param jspDescriptor the jsp descriptor (does not have to be the default jsp
     *        descriptor for this cookie)
     * @param view component to be added to JSP
     * @param info ViewComponentInfo for associated view bean
     * @param addLocation the location to add the new tag relative to
     * @param position the position to use for the added location.
     * @return the location pointing to the new Jato tag added to the document
     */
    public Location addViewTag(JspDescriptor jspDescriptor, ViewComponent view, ViewComponentInfo info,
                               Location addLocation, int position)
                throws JspDescriptorException, FileStateInvalidException
    {
        String contentType = jspDescriptor.getContentType();
        String componentType = info.getComponentDescriptor().getComponentClassName();

        JspTagDescriptor tagDescr = null;
        try {
            tagDescr = getJspTagDescriptor(info, contentType);
        } catch (NoJspTagDescriptorsException ex) {
            String message = bundle.getString("MSG_NoTagDescriptors"); // NOI18N
            message = MessageFormat.format(message, new Object[] {
                componentType,
                view.getLogicalName()}); // NOI18N
            NotifyDescriptor descriptor = new NotifyDescriptor.Message(message,
                                                                NotifyDescriptor.WARNING_MESSAGE);
            DialogDisplayer.getDefault().notify(descriptor);
            // Returning the input location unchanged is the signal the callers test by identity to
            // skip child insertion. Do not return a copy or a re-found location here.
            return addLocation; // continue without adding a Jato tag.
        } catch (MissingJspTagDescriptorException e) {
            String message = bundle.getString("MSG_NoMatchingTagForContentType"); // NOI18N
            message = MessageFormat.format(message, new Object[] {
                componentType,
                contentType}); // NOI18N
            NotifyDescriptor descriptor = new NotifyDescriptor.Confirmation(message,
                                                                            NotifyDescriptor.YES_NO_OPTION);
            if (DialogDisplayer.getDefault().notify(descriptor) != NotifyDescriptor.YES_OPTION) {
                // This is also returned unchanged, so callers see that no tag was added.
                return addLocation; // continue without adding a Jato tag.
            }
            // pick default tag descriptor, if possible
            JspTagDescriptor[] tagDescrs = info.getJspTagDescriptors();
            // Index 0 is always present here. getJspTagDescriptor throws
            // NoJspTagDescriptorsException, not MissingJspTagDescriptorException, when the array
            // is empty, and that case is caught by the earlier clause.
            tagDescr = tagDescrs[0];    // must have some, otherwise getJspTagDescriptor throws NoJspTagDescriptorsException.
        }

        // Check if we need to add the tag lib directive
        if(false == jspDescriptor.hasTagLibDirective(tagDescr.getTagLibURI())) {
            addTagLibDirective(jspDescriptor, tagDescr.getTagLibURI(),
                                   getDefaultPrefixByTagLibUri(tagDescr.getTagLibURI()));
        }

        // Assign the head content (if any), and if missing
        // notify the user about missing head tag, which
        // is required if we need to assign the head content
        String headContent = tagDescr.getHeadContent();
        // Head content is added before the tag itself. addHeadContent moves the current pointer to
        // the head, which is why addLocation is reassigned afterwards.
        if (headContent != null) {
            addHeadContent(jspDescriptor, headContent, contentType, info);
        }

        jspDescriptor.getPrefixByTagLibUri(tagDescr.getTagLibURI());

        //
        // Add the jato tag to the JSP
        //
        jspDescriptor.assignCurrent(addLocation);

        // get the (optional) begin and end markup 
        String beforeMarkup = null;
        String afterMarkup  = null;
        // Only plain container views, not view beans, may carry the design attributes with
        // surrounding markup.
        if(info instanceof ContainerViewComponentInfo 
            &&! (info instanceof ViewBeanComponentInfo)) {
            beforeMarkup = retrieveTiledViewMarkup(
                MARKUP_REQUIRED_BEFORE_VIEW, view, (ContainerViewComponentInfo)info);
            afterMarkup = retrieveTiledViewMarkup(
                MARKUP_REQUIRED_AFTER_VIEW, view, (ContainerViewComponentInfo)info);
        }

        // add the begin markup
        if(null != beforeMarkup && beforeMarkup.trim().length() != 0) {
            jspDescriptor.assignCurrent(jspDescriptor.addContent(position,
                                                                 beforeMarkup));
            position = JspDescriptor.AFTER;
        }
    
        // add the tag
        jspDescriptor.assignCurrent(jspDescriptor.addJatoTag(position,
            jspDescriptor.getPrefixByTagLibUri(tagDescr.getTagLibURI()),
            tagDescr.getTagName()));

        // add the end markup
        if(null != afterMarkup && afterMarkup.trim().length() != 0) {
            // The current pointer is not moved to the after-markup, so attribute changes still
            // apply to the new tag.
            jspDescriptor.addContent(JspDescriptor.AFTER, afterMarkup);
        }
    
        // If the tag needs to have body content, assign it
        if (tagDescr instanceof JspBodyTagDescriptor) {
           // Body content goes in before the attributes. The current pointer stays on the tag
           // because the return value of addContent is not assigned.
           jspDescriptor.addContent(JspDescriptor.AS_FIRST_CHILD,
                formatBodyTagContent(view,(JspBodyTagDescriptor)tagDescr));
        }

	// Assign tag attributes 
	JspTagAttributeDescriptor[] attrDescrs = tagDescr.getAttributeDescriptors();
	for (int i = 0; i < attrDescrs.length; i++) {
	    String attrVal = null;
	    JspTagAttributeDescriptor nextAttr = attrDescrs[i];
	    String propName = nextAttr.getSourcePropertyName();
	    // Attribute values come first from the view's virtual property and otherwise from the
	    // descriptor default. An attribute with neither is logged and left off the tag.
	    if (propName != null) {
		attrVal = RootViewSupport.getVirtualPropertyValue(view, propName);
	    }
	    if (attrVal == null) {
		    attrVal = nextAttr.getDefaultValue();
	    }
	    if (attrVal != null) {
            jspDescriptor.modifyAttribute(nextAttr.getAttributeName(), attrVal);
		} else {
		    // should never happen
		    Debug.logError(this, "addViewTag", "Value for property [" +
				       propName + "] is null");
		}
	}

        //find the new tag, and mark it as location
        Location newTagLocation = jspDescriptor.findCurrent();

        //Now implement defensive action on ContainerViews only. This is responsible for
        //ensuring that an include statement is in place with the page.  It
        //cannot be used on ViewBean components because we don't want to generate
        //unexpected includes on rootViews.
        if (info instanceof ContainerViewComponentInfo &! (info instanceof ViewBeanComponentInfo))  {

            // Head content of nested children and the default rendering-spec include are added
            // under the new container tag.
            defensivelyAddInclude(jspDescriptor, view, (ContainerViewComponentInfo)info, newTagLocation, contentType);
        }
        return newTagLocation;
    }// addViewTag

    /**
     * Helper method for addViewTag, which retrieves before and after content.
     *
     * @param attributeName the name of the design attribute e.g. MARKUP_REQUIRED_BEFORE_VIEW
     * @param view ViewComponent to be added to JSP
     * @param info ViewComponentInfo for the associated view bean
     * @return the value the requested attribute e.g. if attributeName == MARKUP_REQUIRED_BEFORE_VIEW
     *   then return the markup to be appended. 
     */

    private String retrieveTiledViewMarkup(String attributeName,
        ViewComponent view, ContainerViewComponentInfo info)
        throws JspDescriptorException, FileStateInvalidException
    {
        // Get the ContainerViewCookie for the view
        ContainerViewCookie cookie = getChildContainerViewCookie(view, info);
        if(cookie == null) {
            if (DEBUG) Debug.debug(this, "retrieveBeforeMarkup ContainerViewCookie null. Should not happen");
            return null;
        }

        // scan for the suggested before/after markup design attributes
        try {
            String beforeMarkup = null; 
            String afterMarkup = null;
            // Design attributes may be absent. The first attribute with a matching name wins, and
            // its stored object is assumed to be a String.
            if(null != cookie.getContainerView().getDesignAttributes()) {
                DesignAttribute[] designAttributes 
                    = cookie.getContainerView().getDesignAttributes().getDesignAttribute();
                for(int i = 0; i < designAttributes.length; ++i) {
                    if(designAttributes[i].getDesignAttributeName().equals(attributeName)) {
                        return (String)(designAttributes[i].getStoredObject().value());
                    }
                }
            } 
        }
        catch(Exception e) {
            Debug.debugNotify( e );
        }
        return null;
    }

    /**
     * Create the text to be inserted between a jato body tag pair. Tokens are
     * replaced by their associated values.
     * @param component component containing token values
     * @param tagDescr JspBodyTagDescriptor describing targeted tag.
     * @return the body content to be inserted.
     */
    private String formatBodyTagContent(ViewComponent component, JspBodyTagDescriptor tagDescr) {
        String componentType = component.getTypeInfo().getTypeClass();

        JspTagContentDescriptor contentDescr =
            tagDescr.getContentDescriptor();
        // This should never happen
        if (contentDescr == null) {
            return "";
        }

        String body = contentDescr.getBodyContent();
        if (body == null) {
            return "";
        }

        JspTagContentTokenDescriptor[] tokenDescrs =
            contentDescr.getTokenDescriptors();
        if (tokenDescrs == null) {
            tokenDescrs = new JspTagContentTokenDescriptor[0]; // for better looping consistancy
        }
        HashMap tokenMap = new HashMap();

        for (int i = 0; i < tokenDescrs.length; i++) {
            JspTagContentTokenDescriptor nextTokenDescr = tokenDescrs[i];
            String token = nextTokenDescr.getToken();
            String propName = nextTokenDescr.getSourcePropertyName();
            String tokenVal = null;
            // A token without a name is logged and skipped. A token with no property value and no
            // default is logged and left unreplaced in the body.
            if (token == null) {
                ComponentDebug.println(componentType + " - JspTagContentTokenDescriptor error: token is null");   // NOI18N
            } else {
                if (propName != null) {
                    tokenVal = RootViewSupport.getVirtualPropertyValue(component, propName);
                }
                if (tokenVal == null) {
                    tokenVal = nextTokenDescr.getDefaultValue();
                }
                if (tokenVal != null) {
                    tokenMap.put(token, tokenVal);
                } else {
                    // this should never happen
                    ComponentDebug.println(componentType + " - JspTagContentTokenDescriptor error: token value is null");  // NOI18N
                    Debug.logError(this, "addViewTag", "Value for property [" +
				       propName + "] is null");
                }
            }
        }

        // Replacement order follows HashMap iteration, which is unspecified. If one token's value
        // contains another token, the result can vary between runs.
        Iterator tokens = (tokenMap.keySet()).iterator();
        String aToken;
        while (tokens.hasNext()) {
            aToken = (String)tokens.next();
            body = StringTokenizer2.replace(body, aToken, (String)tokenMap.get(aToken));
        }

        return body;
    }// formatBodyTagContent

    /**
     * Helper method to check if a containerView need an include directive and add it if necessary
     * @param view ViewComponent to be added to JSP
     * @param info ViewComponentInfo for the associated view bean
     * @param addLocation Location object where the component has been added to the JSP.
     * @param contentType the content type this container is associated with 
     */
    protected void defensivelyAddInclude(JspDescriptor jspDescriptor, ViewComponent view, ContainerViewComponentInfo info,
                                       Location addLocation, String contentType)
        throws JspDescriptorException, FileStateInvalidException
    {
        // View beans are excluded so no include is generated for root views.
        if (info instanceof ViewBeanComponentInfo) {
            // call only with ContainerView, not viewbean
            if (DEBUG) Debug.debug(this, "defensivelyAddInclude called for a ViewBean. Should not happen");
            return;
        }

        // Get the ContainerViewCookie for the view
        ContainerViewCookie cookie = getChildContainerViewCookie(view, info);
        if (cookie == null) {
            if (DEBUG) Debug.debug(this, "defensivelyAddInclude ContainerViewCookie null. Should not happen");
            return;
        }

        // Assign the head content of child ContainerView subtags
        // (if any), and if missing notify the user about
        // missing head tag, which
        // is required if we need to assign the head content
        addChildContainerHeadContent(jspDescriptor, cookie, contentType);

        //check if tag is opaque
        if (isOpaqueContainerTag(info, jspDescriptor.getContentType())) {
            if (DEBUG) Debug.debug(this, "defensivelyAddInclude ContainerView tag is opaque");
            return;
        }

        // Get the ObjectModel RenderingSpec if available
        RenderingSpec defaultSpec = cookie.getDefaultRenderingSpec();
        // With no default rendering spec, no include is written.
        if (defaultSpec == null)
            return;

        // add an include of the default container rendering spec
        jspDescriptor.assignCurrent( addLocation );

        // The include is placed relative to the new container tag. It is therefore assigned to
        // current just before this call.
        jspDescriptor.addIncludeDirective(JspDescriptor.AS_FIRST_CHILD, defaultSpec.getRenderingSpecURI() );
    }// defensivelyAddInclude

    private String getDefaultPrefixByTagLibUri(String uri) throws FileStateInvalidException {
        // Obtain the JatoWebContextCookie from the Web context object in which the
        // page has been located
        JatoWebContextCookie contextCookie = ContextRegistry.getRegistry().getJatoWebContextObject(getJatoJspDataObject().getPrimaryFile().getFileSystem()).getJatoWebContextCookie();
        assert contextCookie != null : "JatoWebContextCookie not available from web context object";

        return contextCookie.getDefaultTagLibPrefix(uri);
    }//getDefaultPrefixByTagLibUri

    /**
     * Remove any jato  Tag declarations for the specified view
     *
     * @param info ViewComponentInfo associated with view
     * @param path component path name to be removed from the JSP.
     * @param rootView RootView representing the expected rootView
     * @param removeContainedJatoTags true to remove all containedJatoTags,
     *         false to keep them.
     */
    public void removeViewTag( ViewComponentInfo info, String path, 
        RootView rootView, boolean removeContainedJatoTags)
        throws JspDescriptorException, IncorrectUseViewBeanTagException
    {
        JspDescriptor jspDescriptor = getDescriptor();
        // Without a useViewBean tag the page is not bound to a root view, so nothing is removed. A
        // tag naming a different class throws IncorrectUseViewBeanTagException instead.
        if(!hasRootViewTag(jspDescriptor, rootView)) {
            return;
        }
        // This public overload syncs the cookie's own descriptor. The overloads that take a
        // descriptor leave syncing to the caller.
        removeViewTag(jspDescriptor, info, path, removeContainedJatoTags, true);
    }

    /**
     * Remove any jato  Tag declarations for the specified view
     *
     * @param jspDescriptor the jsp descriptor (does not have to be the default jsp
     *        descriptor for this cookie)
     * @param info ViewComponentInfo associated with view
     * @param path component path name to be removed from the JSP.
     * @param rootView RootView representing the expected rootView
     * @param removeContainedJatoTags true to remove all containedJatoTags,
     *         false to keep them.
     */
    public void removeViewTag(JspDescriptor jspDescriptor, ViewComponentInfo info, String path,
                              RootView rootView, boolean removeContainedJatoTags)
        throws JspDescriptorException, IncorrectUseViewBeanTagException
    {
        if (!hasRootViewTag(jspDescriptor, rootView)) {
            return;
        }
        removeViewTag(jspDescriptor, info, path, removeContainedJatoTags, false);
    }

    /**
     * Remove any jato  Tag declarations for the specified view
     *
     * @param info ViewComponentInfo associated with view
     * @param path component path name to be removed from the JSP.
     * @param removeContainedJatoTags true to remove all containedJatoTags,
     *         false to keep them.
     */
    public void removeViewTag(ViewComponentInfo info, String path,
                              boolean removeContainedJatoTags)
        throws JspDescriptorException
    {
        JspDescriptor jspDescriptor = getDescriptor();
        removeViewTag(jspDescriptor, info, path, removeContainedJatoTags, true);
    }

    /**
     * Remove any jato  Tag declarations for the specified view
     *
     * @param jspDescriptor the jsp descriptor (does not have to be the default jsp
     *        descriptor for this cookie)
     * @param info ViewComponentInfo associated with view
     * @param path component path name to be removed from the JSP.
     * @param removeContainedJatoTags true to remove all containedJatoTags,
     *         false to keep them.
     */
    public void removeViewTag(JspDescriptor jspDescriptor, ViewComponentInfo info, String path,
                              boolean removeContainedJatoTags)
        throws JspDescriptorException
    {
        removeViewTag(jspDescriptor, info, path, removeContainedJatoTags, false);
    }

    private void removeViewTag(JspDescriptor jspDescriptor, ViewComponentInfo info, String path,
                              boolean removeContainedJatoTags, boolean sync)
        throws JspDescriptorException
    {
        Location tagLocation = jspDescriptor.findJatoNamedTag(path);
        if (!tagLocation.isEmpty()) {

            jspDescriptor.assignCurrent(tagLocation);
            
            if (removeContainedJatoTags) {
                
                // iterate the children of the parent of this location
                Node containerParent = tagLocation.getLocation().getParentNode();

                // remove all contained jato tags
                Element tags[] = tagLocation.getLocations();
                for (int i = 0; i < tags.length; i++) {
                    removeContainedJatoTags(jspDescriptor, tags[i], containerParent);
                }
            }

            //get tag again
            jspDescriptor.assignCurrent(tagLocation);
            deleteJatoTag(jspDescriptor, path, tagLocation);
            
            //remove "enctype" attribute related to the FileUpload controller if there are no others
            if(info != null && info instanceof FileUploadComponentInfo)
                handleRemoveFileUploadComponent(jspDescriptor, path);

            //make document match DataModel
            if (sync)
                syncDescriptor(jspDescriptor);
        }
    }//removeViewTag

    /**
     * Delete the jato tag the location points to.
     * A "<tag />" is deleted with its contents; for an "open tag-close" tag
     * the user is asked whether the contained markup is to be removed as well.
     *
     * @param jspDescriptor the descriptor to use.
     * @param tagName the logical name of the tag located at the tagLocation,
     *                only passed to show to the user
     * @param tagLocation a Location object with its purpose as if retrieved from a a
     *                    call to findJatoTag (parent > tagLocation > closetag)
     */
    public void deleteJatoTag(JspDescriptor jspDescriptor, String tagName, Location tagLocation)
            throws JspDescriptorException
    {
        if (!tagLocation.isEmpty()) {

            jspDescriptor.assignCurrent(tagLocation);

            Element tags[] = tagLocation.getLocations();
            for (int i = 0; i < tags.length; i++) {
                Element nextTag = tags[i];
                jspDescriptor.assignCurrent(nextTag);
                // Each element in the location is deleted separately. Self-closing tags take their
                // contents with them, while paired tags ask the user whether the enclosed markup
                // goes too.
                if (isTagQuickClose(nextTag)) {
                    jspDescriptor.delete(true);
                } else {
                    boolean removeContainedMarkup = true;
                    try {
                        String message = bundle.getString("MSG_RemoveChildContainerMarkup");
                        message = MessageFormat.format(
                                message,
                                new Object[] { tagName,
                                    getJatoJspDataObject().getPrimaryFile().getNameExt() });
                        NotifyDescriptor descriptor = new NotifyDescriptor.Confirmation(message, NotifyDescriptor.YES_NO_OPTION);
                        // Only an explicit "No" keeps the markup. Closing the dialog counts as
                        // yes.
                        if (DialogDisplayer.getDefault().notify(descriptor) == NotifyDescriptor.NO_OPTION) {
                            removeContainedMarkup = false;
                        }
                        jspDescriptor.delete(removeContainedMarkup);
                    } catch (Exception e) {
                        DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(e.getMessage(), NotifyDescriptor.ERROR_MESSAGE));
                    }
                }
            }
        }
    }

    /**
     * known hack: see what XMLized tag looks like, and determine if it's either
     * a "<tag attr='value' />" or "<tag> contents </tag>". In latter case, deleting one
     * node won't be enough.
     *
     * @param tagElement the tag element to check.
     */
    protected boolean isTagQuickClose(Element tagElement) {

        int oe = 0;
        int ce = 0;
        
        // The comparison relies on the two positional attributes the descriptor writes into each
        // element. Equal values mean the tag closes where it opens.
        String oeAttr = tagElement.getAttribute("jjdOE"); // NOI18N
        String ceAttr = tagElement.getAttribute("jjdCE"); // NOI18N
        if (oeAttr != null && ceAttr != null) {
            try {
                oe = Integer.parseInt(oeAttr);
                ce = Integer.parseInt(ceAttr);
            } catch (NumberFormatException e) {
                Debug.debugNotify(e, "isTagQuickClose - should not happen");   // NOI18N
            }

            return (oe == ce);
        }
        // Elements without both attributes are treated as self-closing, so they are deleted with
        // their contents and without asking.
        return true;    // quickclose is default
    }

    /**
     * Remove the set of contained Jato Tag declarations inside the specified view.
     *
     * @param jspDescriptor the descriptor to use.
     * @param startLocation the top-level container tag.
     * @param containerParent the old startLocation parent, used to find out when all
     *                        children have been deleted.
     */
    private void removeContainedJatoTags(JspDescriptor jspDescriptor, Element startLocation, Node containerParent)
            throws JspDescriptorException
    {
        // create the location
        jspDescriptor.assignCurrent(startLocation);

        // Find the first code tag
        Location nextContainedTag = jspDescriptor.findJatoTag(JspDescriptor.NEXT, null, null);

        // query the list of contained tags, removing the first each time and searching for
        // the new first.
        while (nextContainedTag != Location.UNAVAILABLE) {

            if (nextContainedTag.getLocation().getParentNode() == containerParent) {
                // reached a tag outside the container
                return;
            }

            jspDescriptor.assignCurrent(nextContainedTag);
            // Passing false keeps each contained tag's enclosed markup and removes only the tag.
            jspDescriptor.delete(false);

            // update location
            jspDescriptor.assignCurrent(startLocation);
            nextContainedTag = jspDescriptor.findJatoTag(JspDescriptor.NEXT, null, null);
        }

    }// removeContainedJatoTags

    /**
     * Modify the specified attribute of the tag that references the specified view (by path).
     * Does nothing if the JSP has no root view tag.
     * @param path path to the view being modified
     * @param attrName the attribute name to be modified
     * @param attrValue the attribute value to be used to modify the attribute.  
     * @param rootView RootView representing the expected rootView
     */
    public void modifyViewTagAttribute(String path, String attrName, String attrValue, RootView rootView)
        throws JspDescriptorException, IncorrectUseViewBeanTagException 
    {
        JspDescriptor jspDescriptor = getDescriptor();
        if(!hasRootViewTag(jspDescriptor, rootView)) {
            return;
        }
        Location tagLocation = jspDescriptor.findJatoNamedTag(path);
        if (!tagLocation.isEmpty()) {
            jspDescriptor.assignCurrent(tagLocation);
            jspDescriptor.modifyAttribute(attrName, attrValue);
        }//end if


        // The descriptor is synced even when no tag was found.
        syncDescriptor(jspDescriptor);
    }//end modifyViewTagAttribute

    /**
     * Modify the specified attribute of the tag that references the specified view (by path).
     * @param path path to the view being modified
     * @param attrName the attribute name to be modified
     * @param attrValue the attribute value to be used to modify the attribute.  
     */
    public void modifyViewTagAttribute(String path, String attrName, String attrValue)
        throws JspDescriptorException
    {
        JspDescriptor jspDescriptor = getDescriptor();
        Location tagLocation = jspDescriptor.findJatoNamedTag(path);
        if (!tagLocation.isEmpty()) {
            jspDescriptor.assignCurrent(tagLocation);
            jspDescriptor.modifyAttribute(attrName, attrValue);
        }//end if

        syncDescriptor(jspDescriptor);
    }//end modifyViewTagAttribute

    /**
     * Find if the JSP contains a jato:useViewBean tag.
     * @param jspDescriptor the descriptor to use.
     * @param rootView RootView object describing the targeted jato beans class info
     * @return true if the jato RootView tag declaration exists, false otherwise.
     */
    public boolean hasRootViewTag(JspDescriptor jspDescriptor, RootView rootView)
        throws JspDescriptorException, IncorrectUseViewBeanTagException
    {
        String rootViewClassName = rootView.getTypeInfo().getTypeClass();
        return hasRootViewTag(jspDescriptor, rootViewClassName);
    }// hasRootViewTag

    /**
     * Find if the JSP contains a jato:useViewBean tag.
     * @param rootView RootView object describing the targeted jato beans class info
     * @return true if the jato RootView tag declaration exists, false otherwise.
     */
    public boolean hasRootViewTag(RootView rootView)
        throws JspDescriptorException, IncorrectUseViewBeanTagException
    {
        String rootViewClassName = rootView.getTypeInfo().getTypeClass();
        return hasRootViewTag(getDescriptor(), rootViewClassName);
    }// hasRootViewTag

    /**
     * Find if the JSP contains a jato:useViewBean tag.
     * @param rootViewClassName the type expected for the viewBean
     * @return true if the jato RootView tag declaration exists, false otherwise.
     */
    public boolean hasRootViewTag(String rootViewClassName)
        throws JspDescriptorException, IncorrectUseViewBeanTagException
    {
        return hasRootViewTag(getDescriptor(), rootViewClassName);
    }// hasRootViewTag

    /**
     * Find if the JSP contains a jato:useViewBean tag.
     * @param jspDescriptor the descriptor to use.
     * @param rootViewClassName the type expected for the viewBean
     * @return true if the jato RootView tag declaration exists, false otherwise.
     */
    public boolean hasRootViewTag(JspDescriptor jspDescriptor, String rootViewClassName)
        throws JspDescriptorException, IncorrectUseViewBeanTagException
    {
        boolean hasRootTag = false;
        String tagClassNameAttr = null;
        Location location = jspDescriptor.findUseViewBeanTag();
        if (!location.isEmpty()) {
            Element tag = location.getLocation();
            tagClassNameAttr = tag.getAttribute("className");
            // A useViewBean tag naming another class is an error, not a plain "false". Callers
            // that only probe must be ready for the exception.
            if (!tagClassNameAttr.equals(rootViewClassName))
                throw new IncorrectUseViewBeanTagException(MessageFormat.format(bundle.getString("MSG_IncorrectUseViewBeanTagErrorDetail"),
                                                                new Object[] {
                                                                             getJatoJspDataObject().getPrimaryFile().getNameExt(),
                                                                             tagClassNameAttr,
                                                                             rootViewClassName}));
            hasRootTag = true;
        }
        return hasRootTag;
    }// hasRootViewTag

    /**
     * called when a RootView is renamed: Will change the class name in the RootViewTag as well.
     * @param oldClassName the old class name
     * @param newClassName the new class name.
     */
    public void renameRootViewTag(String oldClassName, String newClassName)
        throws JspDescriptorException, IncorrectUseViewBeanTagException
    {
        JspDescriptor jspDescriptor = getDescriptor();
        Location location = jspDescriptor.findUseViewBeanTag();
        if (!location.isEmpty()) {
            Element tag = location.getLocation();
            String tagClassNameAttr = tag.getAttribute("className");
            // Renaming checks the tag against the old name first, so a page bound to a different
            // view bean is never rewritten.
            if (tagClassNameAttr == null || !tagClassNameAttr.equals(oldClassName))
                throw new IncorrectUseViewBeanTagException(MessageFormat.format(bundle.getString("MSG_IncorrectUseViewBeanTagErrorDetail"),
                                                                new Object[] {
                                                                             getJatoJspDataObject().getPrimaryFile().getNameExt(),
                                                                             tagClassNameAttr,
                                                                             oldClassName}));
            jspDescriptor.assignCurrent( tag );
            jspDescriptor.modifyAttribute("className", newClassName);
            syncDescriptor(jspDescriptor);
         }
    }//end renameRootViewTag


    /**
     * Prepare the appropriate Jsp tag structure for use of the specified rootView's
     * jato RootView tag.  Specifically enable the following four actions:
     * 1) add a page directive if none has a contentType
     * 2) add or modify page directive info
     * 3) add or modify page directive language
     * 4) add jato tag libary directives
     *
     * The location of the tag library directive is then returned.
     * @param jspDescriptor the jsp descriptor (does not have to be the default jsp
     *        descriptor for this cookie)
     * @param rootView the target rootView component of type ContainerViewBaseBean
     * @param info the component info associated with specified rootView
     * @return Location of the tag library directive.
     */
    public Location prepareRootViewTagLocation(JspDescriptor jspDescriptor,
                              ContainerViewBaseBean rootView,
                              ViewComponentInfo info)
        throws JspDescriptorException, MissingJspTagDescriptorException, FileStateInvalidException
    {
        // Step 1: start at the HTML tag, or at the document root if there is none
        Location current = jspDescriptor.findHtml();
        boolean hasHTML = true;
        if(current.isEmpty()) {
            hasHTML = false;
            // Pages without an html tag are scanned from the document root.
            current = jspDescriptor.find(JspDescriptor.FIRST);   //start at document root
        }

        //Step 2: find all Page directives, querying for attributes as we go and prepare them
        //Query for the first "contentType" etc, then query for the next  and compare
        jspDescriptor.assignCurrent( current );
        Location pageDirectiveWithContentType = null;
        Location pageDirectiveWithInfo = null;
        Location pageDirectiveWithLanguage = null;
        Location lastPageDirective = null;
        current = jspDescriptor.findPageDirective(JspDescriptor.FIRST);
        while (!current.isEmpty()) {
            lastPageDirective = current;

            //test for contentType: a missing attribute may come back as null or "",
            //so test both
            String contentType = current.getLocation().getAttribute("contentType");
            // A page directive with a blank contentType does not count. The last one with a
            // non-blank value is remembered.
            if (null != contentType && contentType.trim().length() > 0)
                pageDirectiveWithContentType = current;

            //test for language
            String language = current.getLocation().getAttribute("language");
            if(null != language && language.trim().length() > 0) {
                pageDirectiveWithLanguage = current;
                // An existing language or info attribute on any page directive is overwritten in
                // place. This runs while that directive is the current element.
                jspDescriptor.modifyAttribute("language","java");
            }

            //test for info
            String infoAttr = current.getLocation().getAttribute("info");
            if(null != infoAttr && infoAttr.trim().length() > 0) {
                pageDirectiveWithInfo = current;
                jspDescriptor.modifyAttribute("info", rootView.getLogicalName());
            }

            //get next potential page directives
            current = jspDescriptor.findPageDirective(JspDescriptor.NEXT);
        }// while

        //get back to last page directive found to ensure that adding new attributes
        //is location independent
        if (null != lastPageDirective) {
            jspDescriptor.assignCurrent(lastPageDirective);
        }


        //Step 3: Ensure content type exists
        if (null == pageDirectiveWithContentType) {

            //ensure it will be a sibling of last page directive
            current = jspDescriptor.addPageDirective(
                ((!hasHTML && null == lastPageDirective) ? JspDescriptor.BEFORE : JspDescriptor.AS_FIRST_CHILD),
                 null, null);
            jspDescriptor.assignCurrent(current);
        }

        //Step 4: test for info
        if (null == pageDirectiveWithInfo) {
            jspDescriptor.modifyAttribute("info", rootView.getLogicalName());
        }

        //Step 5: test for language
        if(null == pageDirectiveWithLanguage) {
            jspDescriptor.modifyAttribute("language","java");
        }

        //Step 6: Use last found page directive as current location
        if (null != lastPageDirective) {
            // The pointer is returned to the last page directive so the tag library directive is
            // placed after it. When no page directive existed, the new one stays current.
            jspDescriptor.assignCurrent(lastPageDirective);
        }

        //Step 7: add the jato tag lib directive
        current = addJatoTagLibDirectives(jspDescriptor, info);

        return current;
    }// prepareRootViewTagLocation

    /**
     * Prepare the appropriate Jsp Jato body tag structure for references to the specified view.
     * Specifically enable the following two actions:
     * 1) add jato tag libary directives
     * 2) add a pagelet tag if isPagelet and none exists
     *
     * The location the children are to be added at is then returned.
     * @param jspDescriptor the jsp descriptor (does not have to be the default jsp
     *        descriptor for this cookie)
     * @param cView the target containerView type component presumable in a ContainerView,
     * must not be a ViewBean
     * @param info the component info associated with given container view
     * @param isPagelet true if the view is or will be part of a pagelet, false otherwise
     * @return Location the location children are to be added at
     */
    public Location prepareJspFragment(JspDescriptor jspDescriptor,
                              ContainerViewBaseBean cView,
                              ViewComponentInfo info, boolean isPagelet)
        throws JspDescriptorException, MissingJspTagDescriptorException, FileStateInvalidException
    {
        // Step 1: add the jato tag lib directive
        Location current = addJatoTagLibDirectives(jspDescriptor, info);

        // Step 2: add the pagelet tag if missing
        if (isPagelet) {
            // The pagelet tag is created only when missing. It gets empty content so that it
            // becomes an open/close pair children can go into.
            Location pagelet = jspDescriptor.findPageletTag();
            if (pagelet.isEmpty()) {
                jspDescriptor.assignCurrent(current);
                pagelet = jspDescriptor.addTag(JspDescriptor.ADOPT_SIBLING,
                    getDefaultPrefixByTagLibUri(getStandardJatoTagLibURI()), "pagelet");
                jspDescriptor.assignCurrent(pagelet);
                jspDescriptor.addContent(JspDescriptor.AS_FIRST_CHILD, "");
            }
            // For pagelets, children go inside the pagelet tag. Otherwise they go after the
            // component's tag library directive.
            current = pagelet;
        }
        return current;
    }// prepareJspFragment

    /**
     * Add a jato form tag inside the body tag if the body has no form tag yet.
     * @param jspDescriptor the descriptor to use.
     * @param formName the name of the form
     * @param formMethod the method of the form
     */
    public void defensivelyAddFormTag(JspDescriptor jspDescriptor, String formName, String formMethod)
        throws JspDescriptorException, FileStateInvalidException
    {
        boolean hasBodyTag = false;
        boolean hasFormTag = false;
        Location bodyTagLocation = jspDescriptor.findBody();
        Location formTagLocation = Location.UNAVAILABLE;
        if (!bodyTagLocation.isEmpty()) {
            hasBodyTag = true;
            jspDescriptor.assignCurrent(bodyTagLocation);
            // The form search is made from the body tag, and only when a body exists. Pages
            // without a body never get a form.
            formTagLocation = jspDescriptor.findFormTag(JspDescriptor.ALL);
            if (!formTagLocation.isEmpty())
                hasFormTag = true;
        }

        if (hasBodyTag && !hasFormTag) {
            jspDescriptor.assignCurrent(bodyTagLocation);
            formTagLocation = jspDescriptor.addJatoTag(JspDescriptor.ADOPT_CHILDREN,
                getDefaultPrefixByTagLibUri(getStandardJatoTagLibURI()), "form");
            jspDescriptor.assignCurrent(formTagLocation);
            // Empty content turns the new form into an open/close pair, so views can be nested
            // inside it.
            jspDescriptor.addContent(JspDescriptor.AS_FIRST_CHILD, "");
            jspDescriptor.modifyAttribute("name", formName);
            jspDescriptor.modifyAttribute("method", formMethod);
        }
    }// defensivelyAddFormTag

    /**
     * Add the standard jato tag library directive and the tag library directive
     * of the specified component, if missing.
     * @param jspDescriptor the descriptor to use.
     * @param info the component info
     * @return Location of the component's tag library directive
     */
    public Location addJatoTagLibDirectives(JspDescriptor jspDescriptor, ViewComponentInfo info)
        throws JspDescriptorException, FileStateInvalidException, MissingJspTagDescriptorException
    {
        Location current = jspDescriptor.findTagLibDirective(getStandardJatoTagLibURI());
        if (current.isEmpty()) {
            // The standard jato library is always made present first. The component's own library
            // may then be the same URI, in which case it is found rather than added twice.
            current = addTagLibDirective(jspDescriptor, getStandardJatoTagLibURI(),
                                         getDefaultPrefixByTagLibUri(getStandardJatoTagLibURI()));
        }

        String contentType = jspDescriptor.getContentType();
        // Unlike addViewTag, no fallback dialog is offered here. A missing descriptor propagates
        // to the caller.
        JspTagDescriptor tagDescr = getJspTagDescriptor(info, contentType);
        current = jspDescriptor.findTagLibDirective(tagDescr.getTagLibURI());
        if (current.isEmpty()) {
            current = addTagLibDirective(jspDescriptor, tagDescr.getTagLibURI(),
                                         getDefaultPrefixByTagLibUri(tagDescr.getTagLibURI()));
        }
        return current;
    }// addJatoTagLibDirectives

    /**
     * Add a tag library directive after the last tag library or page directive,
     * or otherwise inside the html tag or at the document root.
     * @param jspDescriptor the descriptor to use.
     * @param uri the tag library URI
     * @param prefix the tag library prefix
     * @return Location of the added directive
     */
    public Location addTagLibDirective(JspDescriptor jspDescriptor, String uri, String prefix)
        throws JspDescriptorException
    {
        int position = JspDescriptor.AFTER;
        // The anchor is chosen in this order: the last tag library directive, the last page
        // directive, the html tag, and then the document root.
        Location location = jspDescriptor.findTagLibDirective(JspDescriptor.LAST);
        if (location.isEmpty()) {
            location = jspDescriptor.findPageDirective(JspDescriptor.LAST);
            if (!location.isEmpty())
                position = JspDescriptor.AFTER;
        }
        if (location.isEmpty()) {
            location = jspDescriptor.findHtml();
            if (!location.isEmpty())
                position = JspDescriptor.AS_FIRST_CHILD;
        }
        if (location.isEmpty()) {
            location = jspDescriptor.find(JspDescriptor.FIRST);
            jspDescriptor.assignCurrent(location);
            position = JspDescriptor.BEFORE_TOKENS | JspDescriptor.BEFORE;
        }
        return jspDescriptor.addTagLibDirective(position, uri, prefix);
    }// addTagLibDirective

    /**
     * Get the tag library URI of the standard jato tags, looked up once from the
     * BasicViewBean component info.
     * @return the standard jato tag library URI
     */
    public synchronized String getStandardJatoTagLibURI() {
        // The URI is looked up once and cached in a static field shared by all instances, which is
        // why the method is synchronized. A failed lookup leaves it null, so the next call retries
        // and callers may receive null.
        if (jatoTagLibURI == null) {
            try {
                ComponentInfo info = ComponentInfoManager.getComponentInfo(
                    "com.meltatra.jato.view.BasicViewBean",
                    "com.meltatra.jato.view.BasicViewBeanComponentInfo");
                ViewComponentInfo vInfo = (ViewComponentInfo)info.getAsType(ViewComponentInfo.class);
                // This assumes the standard view bean declares at least one tag descriptor. The
                // first one supplies the URI.
                JspTagDescriptor tagDescr = vInfo.getJspTagDescriptors()[0];
                jatoTagLibURI = tagDescr.getTagLibURI();
            } catch (ComponentInfoException e) {
                Debug.errorManager.annotate(e, "Exception looking up BasicViewBean component info, shouldn't happen");
                Debug.debugNotify(e);
            }
        }
        return jatoTagLibURI;
    }// getStandardJatoTagLibURI

    /**
     * Get the tag descriptor of the component matching the content type, or the
     * one for content type "*".
     * @param info the component info
     * @param contentType the content type of the page
     * @return the matching tag descriptor
     * @throws NoJspTagDescriptorsException if the component has no tag descriptors
     * @throws MissingJspTagDescriptorException if no tag descriptor matches
     */
    public static JspTagDescriptor getJspTagDescriptor(ViewComponentInfo info, String contentType)
        throws MissingJspTagDescriptorException
    {
        JspTagDescriptor[] tagDescrs = info.getJspTagDescriptors();
        if (tagDescrs.length == 0) {
            throw new NoJspTagDescriptorsException("No JspTagDescriptor available for component type ["
                + info.getComponentDescriptor().getComponentClassName() + "]");
        }

        // The caller's content type is normalised here. A null content type would fail at this
        // point, so callers that may lack one must pass "*" instead, as isOpaqueContainerTag does.
        contentType = contentType.trim().toLowerCase();
        for (int i = 0; i < tagDescrs.length; i++) {
            String nextTagContentType = tagDescrs[i].getContentType().trim().toLowerCase();
            // Matching is by prefix on the page's content type, after both sides are trimmed and
            // lower-cased. For example, a page typed "text/html; charset=UTF-8" matches a
            // descriptor for "text/html". The first descriptor in array order wins, so order
            // matters when prefixes overlap.
            if (contentType.startsWith(nextTagContentType))
                return tagDescrs[i];
        }

        // fall back to the tag descriptor for any content type
        for (int i = 0; i < tagDescrs.length; i++) {
            // The "*" wildcard is tried only after every specific type has failed. A wildcard
            // earlier in the array therefore never shadows an exact match. The first loop cannot
            // match "*" itself, since no lower-cased content type starts with that character.
            if (tagDescrs[i].getContentType().trim().equals("*"))
                return tagDescrs[i];
        }

        throw new MissingJspTagDescriptorException("No JspTagDescriptor available for component type ["
            + info.getComponentDescriptor().getComponentClassName() + "] and content type ["
            + contentType + "]");
    }// getJspTagDescriptor

    /**
     * Find if the container tag of the component does not accept child tags.
     * @param info the component info
     * @param contentType the content type of the page, null for any
     * @return true if the tag is opaque, false otherwise
     */
    public static boolean isOpaqueContainerTag(ViewComponentInfo info, String contentType) {
        JspTagDescriptor tagDescr = null;
        try {
            // A null content type is replaced by "*". Only a "*" descriptor can match that through
            // the first loop, so otherwise the wildcard fallback or the first descriptor is used.
            tagDescr = getJspTagDescriptor(info, (contentType == null ? "*" : contentType));
        } catch (NoJspTagDescriptorsException ex) {
            if (DEBUG) Debug.out.println("isOpaqueContainerTag NoJspTagDescriptorsException - returning true");
            return true;
        } catch (MissingJspTagDescriptorException e) {
            JspTagDescriptor[] tagDescrs = info.getJspTagDescriptors();
            // As in addViewTag, reaching this catch means at least one descriptor exists. The
            // empty case throws NoJspTagDescriptorsException, which the previous clause turns into
            // "opaque".
            tagDescr = tagDescrs[0];
        }

        // A tag without a body descriptor cannot enclose child tags, so it is treated as opaque.
        // Both addDeepChildViewTags and defensivelyAddInclude then skip their work.
        if (!(tagDescr instanceof JspBodyTagDescriptor)) {
            if (DEBUG) Debug.out.println("isOpaqueContainerTag ContainerView tag is not JspBodyTagDescriptor");
            return true;
        }

        JspTagContentDescriptor contentDescr = ((JspBodyTagDescriptor)tagDescr).getContentDescriptor();
        // An exclusive content descriptor also makes the tag opaque, even though it has a body.
        if (contentDescr != null && contentDescr.isExclusive()) {
            if (DEBUG) Debug.out.println("isOpaqueContainerTag ContainerView tag isExclusive");
            return true;
        }
        return false;
    }// isOpaqueContainerTag

    /**
     * Set the "encType" attribute of the containing form tag for a FileUpload component,
     * or notify the user if no form tag is found.
     * @param jspDescriptor the descriptor to use.
     * @param component the FileUpload component
     * @param formTagLocation the cached form tag location, may be empty
     * @param parentPath the path of the parent view
     */
    protected void handleAddFileUploadComponent(JspDescriptor jspDescriptor, Component component,
                                                Location formTagLocation, String parentPath)
        throws JspDescriptorException
    {
        // The cached form is reused when present. Otherwise the form is searched along the parent
        // path, except for the root path "/".
        if (formTagLocation.isEmpty() && !parentPath.equals("/")) {
            formTagLocation = findFirstJatoFormTagForPath(jspDescriptor, parentPath);
        }

        if (!formTagLocation.isEmpty()) {
            jspDescriptor.assignCurrent(formTagLocation);
            jspDescriptor.modifyAttribute("encType", "multipart/form-data");
        } else {
            String message;
            // Without a form the multipart encoding cannot be set, so the user is warned. The
            // wording differs for pagelets.
            if (isPagelet()) {
                message = bundle.getString("MSG_FileUploadPageletMissingFormTag");
                message = MessageFormat.format(message, new Object[] {
                    getJatoJspDataObject().getPrimaryFile().getPackageName('/'),
                    getJatoJspDataObject().getPrimaryFile().getNameExt()});
            } else {
                message = bundle.getString("MSG_FileUploadPageMissingFormTag");
                message = MessageFormat.format(message, new Object[] {
                    getJatoJspDataObject().getPrimaryFile().getPackageName('/'),
                    getJatoJspDataObject().getPrimaryFile().getNameExt()});
            }
            NotifyDescriptor descriptor = new NotifyDescriptor.Message(message,
                                                                NotifyDescriptor.WARNING_MESSAGE);
            DialogDisplayer.getDefault().notify(descriptor);
        }
    }// handleAddFileUploadComponent

    /**
     * Remove the "encType" attribute of the containing form tag if no other
     * fileUpload tags remain.
     * @param jspDescriptor the descriptor to use.
     * @param componentPath the path of the removed FileUpload component
     */
    protected void handleRemoveFileUploadComponent(JspDescriptor jspDescriptor, String componentPath)
        throws JspDescriptorException
    {
        Location otherTags = Location.UNAVAILABLE;
        try {
            // The search for any remaining fileUpload tag runs after the removed tag has already
            // been deleted by removeViewTag. So a non-empty result means another upload component
            // still needs the multipart encoding, and the form attribute must be kept.
            otherTags = jspDescriptor.findJatoTag(JspDescriptor.FIRST,
                getDefaultPrefixByTagLibUri(getStandardJatoTagLibURI()), "fileUpload");
        } catch (FileStateInvalidException fsie) {
            Debug.debugNotify(fsie, "In handleRemoveFileUploadComponent");
            return;
        }

        // other file upload tags still need the attribute
        if (!otherTags.isEmpty())
            return;

        // The parent path keeps its trailing slash: for "/a/b/upload" it becomes "/a/b/".
        // Tokenizing on "/" in findFirstJatoFormTagForPath drops that trailing separator. For a
        // top-level component such as "/upload" the result is "/". Its node list is then empty, so
        // no form is searched for and the attribute is left in place.
        String parentPath = componentPath.substring(0, componentPath.lastIndexOf("/") + 1);
        Location formTagLocation = findFirstJatoFormTagForPath(jspDescriptor, parentPath);
        if (!formTagLocation.isEmpty()) {
            jspDescriptor.assignCurrent(formTagLocation);
            // Passing null as the value removes the attribute. This only happens once no
            // fileUpload tag is left anywhere in the document.
            jspDescriptor.modifyAttribute("encType", null);
        }
    }// handleRemoveFileUploadComponent

    /**
     * Add the specified content to the head tag, unless it is already there.
     * The user is notified if the content type does not support head content
     * or the head tag is missing.
     * @param jspDescriptor the descriptor to use.
     * @param content the head content
     * @param contentType the content type of the page
     * @param info the component info the content belongs to
     */
    protected void addHeadContent(JspDescriptor jspDescriptor, String content, String contentType,
                                  ViewComponentInfo info)
        throws JspDescriptorException
    {
        // Pagelets never receive head content, and neither does blank content.
        if (content == null || content.trim().length() == 0 || isPagelet())
            return;

        contentType = contentType.trim().toLowerCase();
        // Head content is only meaningful for HTML, XHTML and WML pages. Other types trigger a
        // warning and nothing is added.
        if (!contentType.startsWith(CONTENT_TYPE_HTML)
            && !contentType.startsWith(CONTENT_TYPE_XHTML)
            && !contentType.startsWith(CONTENT_TYPE_WML)) {
            String message = bundle.getString("MSG_EnhancedJatoJspCookieSupport_IncompatibleContentType");
            message = MessageFormat.format(message, new Object[] {
                getJatoJspDataObject().getPrimaryFile().getPackageName('/'),
                info.getComponentDescriptor().getComponentClassName(),
                contentType});
            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(message,
                                                                NotifyDescriptor.WARNING_MESSAGE));
            return;
        }

        Location headLoc = jspDescriptor.findHead();
        if (headLoc.isEmpty()) {
            String message = bundle.getString("MSG_EnhancedJatoJspCookieSupport_MissingHeadTag");
            message = MessageFormat.format(message, new Object[] {
                getJatoJspDataObject().getPrimaryFile().getPackageName('/'),
                info.getComponentDescriptor().getComponentClassName()});
            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(message,
                                                                NotifyDescriptor.WARNING_MESSAGE));
            return;
        }

        // skip content that is already present
        String existingHeadContent = jspDescriptor.getBodyContent();
        if (existingHeadContent != null && existingHeadContent.indexOf(content) != -1)
            return;

        Node nextSibling = headLoc.getLocation().getNextSibling();
        Location nextLocation = jspDescriptor.find(JspDescriptor.NEXT);
        // The nodes following the head are scanned up to its next sibling. A content element with
        // exactly this text means the content was already inserted, so it is not added twice.
        while (nextLocation.getLocation() != nextSibling) {
            Element nextElement = nextLocation.getLocation();
            if (nextElement.getTagName().equals("jjd-tag-content")
                && nextElement.getFirstChild().getNodeValue().equals(content)) {
                return;
            }
            nextLocation = jspDescriptor.find(JspDescriptor.NEXT);
        }

        jspDescriptor.assignCurrent(headLoc);
        // Both inserts use the same position relative to the head, so the blank line is placed
        // relative to the head rather than to the content just inserted.
        jspDescriptor.addContent(JspDescriptor.AS_LAST_CHILD, content);
        jspDescriptor.addContent(JspDescriptor.AS_LAST_CHILD, BLANK_LINE);
    }// addHeadContent

    /**
     * Add the head content of the children of the specified container view,
     * descending into child container views.
     * @param jspDescriptor the descriptor to use.
     * @param cookie the ContainerViewCookie of the container view
     * @param contentType the content type of the page
     */
    protected void addChildContainerHeadContent(JspDescriptor jspDescriptor, ContainerViewCookie cookie,
                                                String contentType)
    {
        ComponentDebug.println("Enter addChildContainerHeadContent for "
            + cookie.getContainerView().getLogicalName());

        ContainerViewBaseBean tainer = cookie.getContainerView();
        ChildView[] tainerKids = tainer.getChildViews().getChildView();
        for (int i = 0; i < tainerKids.length; i++) {
            ChildView nextKid = tainerKids[i];
            ViewComponentInfo nextKidInfo = null;
            try {
                nextKidInfo = getViewComponentInfo(nextKid);
                JspTagDescriptor tagDescr = null;
                tagDescr = getJspTagDescriptor(nextKidInfo, contentType);
                if (tagDescr.getHeadContent() != null) {
                    addHeadContent(jspDescriptor, tagDescr.getHeadContent(), contentType, nextKidInfo);
                }

                if (nextKidInfo instanceof ContainerViewComponentInfo) {
                    ContainerViewCookie nextCookie = getChildContainerViewCookie(nextKid,
                        (ContainerViewComponentInfo)nextKidInfo);
                    // Recursion continues only when the child yields a different cookie, which
                    // avoids looping on a container that resolves to itself. A null cookie is not
                    // guarded here; the resulting exception is caught below.
                    if (cookie != nextCookie) {
                        addChildContainerHeadContent(jspDescriptor, nextCookie, contentType);
                    }
                }
            } catch (NoJspTagDescriptorsException njsptagE) {
                Debug.debug("HeadContent", "No tag descriptor found for child[" + nextKid.getLogicalName()
                    + "] type[" + nextKidInfo.getClass().getName() + "]");
            } catch (MissingJspTagDescriptorException mjsptagE) {
                Debug.debug("HeadContent", "No tag descriptor found for child[" + nextKid.getLogicalName()
                    + "] type[" + nextKidInfo.getClass().getName() + "]");
            } catch (Exception cie) {
                Debug.debugNotify(cie);
            }
        }
    }// addChildContainerHeadContent

    /**
     * Add the head content of the specified component, if any.
     * @param jspDescriptor the descriptor to use.
     * @param nextKid the component
     * @param nextKidInfo the component info
     */
    public void addHeadContent(JspDescriptor jspDescriptor, ViewComponent nextKid, ViewComponentInfo nextKidInfo)
        throws JspDescriptorException, FileStateInvalidException
    {
        // The page's own content type picks the descriptor. Lookup failures are logged and never
        // reach the caller.
        try {
            String contentType = jspDescriptor.getContentType();
            JspTagDescriptor tagDescr = null;
            tagDescr = getJspTagDescriptor(nextKidInfo, contentType);
            if (tagDescr.getHeadContent() != null) {
                addHeadContent(jspDescriptor, tagDescr.getHeadContent(), contentType, nextKidInfo);
            }
        } catch (NoJspTagDescriptorsException njsptagE) {
            Debug.debug("HeadContent", "No tag descriptor found for child[" + nextKid.getLogicalName()
                + "] type[" + nextKidInfo.getClass().getName() + "]");
        } catch (MissingJspTagDescriptorException mjsptagE) {
            Debug.debug("HeadContent", "No tag descriptor found for child[" + nextKid.getLogicalName()
                + "] type[" + nextKidInfo.getClass().getName() + "]");
        } catch (Exception cie) {
            Debug.debugNotify(cie);
        }
    }// addHeadContent
}
