/*
 * Supplies the IDE behaviour for a root view (view bean) definition on top of
 * ContainerViewSupport. It adds run actions, answers cookie queries and checks names against the
 * ViewBean suffix rule. It runs the module servlet on the server with a URI built from the servlet
 * mapping and the view name, and keeps the JSP rendering specs in step with edits to child views.
 * The tag-editing methods share one pattern: walk the root view's rendering specs, skip any that
 * have errors, resolve each to a data object and its EnhancedJatoJspCookie, then either queue a
 * TagGenerator task on the generator for that spec index or edit the tag directly. Both
 * validateName and start read from the JatoWebContextCookie whether short view bean names are
 * allowed.
 */
package com.sun.jato.tools.sunone.view;

import com.meltatra.jato.view.ViewComponentInfo;
import com.sun.jato.tools.objmodel.view.ChildView;
import com.sun.jato.tools.objmodel.view.RenderingSpec;
import com.sun.jato.tools.objmodel.view.RootView;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.codegen.JavaCodeGenSupport;
import com.sun.jato.tools.sunone.common.DuplicateNameException;
import com.sun.jato.tools.sunone.common.InvalidNameException;
import com.sun.jato.tools.sunone.common.InvalidPasteException;
import com.sun.jato.tools.sunone.context.ContextObjectNotFoundException;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoModuleCookie;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.jsp.EnhancedJatoJspCookie;
import com.sun.jato.tools.sunone.jsp.JspDescriptorException;
import com.sun.jato.tools.sunone.jsp.TagGenerator;
import com.sun.jato.tools.sunone.util.ActionUtil;
import com.sun.jato.tools.sunone.util.BundleUtil;
import com.sun.jato.tools.sunone.view.action.ExecuteRootViewAction;
import com.sun.jato.tools.sunone.view.action.ExecuteRootViewForceReloadAction;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.netbeans.modules.j2ee.impl.ServerExecSupport;
import org.netbeans.modules.web.core.jsploader.ServletDataObject;
import org.openide.actions.CompileAction;
import org.openide.cookies.ExecCookie;
import org.openide.execution.Executor;
import org.openide.loaders.DataObject;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

public class RootViewSupport extends ContainerViewSupport
        implements RootViewCookie, ExecCookie {
    
    /**
     * Default display URL that generateSpecializedInitialPropertySetters emits when the root view
     * has no default rendering spec.
     */
    private static final String FALLBACK_DEFAULT_DISPLAY_URL = "/index.html";
    /**
     * validateName requires this suffix unless short names are allowed, and start strips it from
     * the servlet URI under the same condition.
     */
    public static final String VIEW_BEAN_NAME_SUFFIX = "ViewBean";
    
    private static final String ICON_BASE =
            "com/sun/jato/tools/sunone/view/resources/viewBean";
    
    /**
     * Turns on the verbose trace calls in deleteChildViewTag and handleRenamedTypeClass.
     */
    public static final boolean DEBUG = Debug.isAllowed(RootViewSupport.class);
    
    static final ResourceBundle bundle =
            NbBundle.getBundle(RootViewSupport.class);
    
   public RootViewSupport(ContainerViewDefinitionDataObject dataObject) {
       super(dataObject);
   }
   
   /**
    * Casts the container view held by the superclass, so the support must have been built for a
    * RootView model, as ViewBeanDefinitionDataObject.createSupport does.
    */
   public RootView getRootView() {
        return (RootView) getContainerView();
   }
   
   public String getIconBase() {
       return ICON_BASE;
   }
   
   public String getShortDescription() {
       return BundleUtil.labelValue(RootViewSupport.class, "SHORT_DESCRIPTION",
                                    "View Bean");
   }
    
    /**
     * A broken definition keeps only the inherited actions. Otherwise the two execute actions and
     * a null separator are merged with the inherited list, with CompileAction.class passed to
     * ActionUtil.merge.
     */
    public SystemAction[] getActions() {
        SystemAction[] origActions = super.getActions();
        if (isBroken())
            return origActions;
            
        SystemAction[] actions = {
            SystemAction.get(ExecuteRootViewAction.class),
            SystemAction.get(ExecuteRootViewForceReloadAction.class),
            null
        };
        return ActionUtil.merge(actions, origActions, CompileAction.class);
    }
    
    /**
     * ExecCookie is offered only when the containing folder carries a JatoModuleCookie, which
     * start later reads to find the module servlet.
     */
    protected boolean handlesCookieType(Class type) {
        if (type == null) {
            return false;
        }
        else if (type == RootViewCookie.class) {
            return true;
        }
        else if (type == ExecCookie.class) {
            // Return true if dataobject is within a jato archive (webmodule)
            DataObject parent = getDataObject().getFolder();
            JatoModuleCookie cookie = (JatoModuleCookie) parent.getCookie(
                    JatoModuleCookie.class);
            
            return (cookie != null);
        }
        else {
            return false;
        }
    }
   
   public void pasteChildView(ChildView obj) throws InvalidPasteException {
       super.pasteChildView(obj);
   }
   
    /**
     * Validate new view name.
     *
     * @param newName  view name
     * @throws DuplicateNameException  duplicate name found
     * @throws InvalidNameException  invalid name found
     */
    protected void validateName(String newName) throws DuplicateNameException,
            InvalidNameException {

        // The inherited checks run first, so the suffix rule below only sees names that have
        // already passed them.
        super.validateName(newName);

            
        //
        // If short ViewBean names (ViewBeans names without '...ViewBean'
        // suffix) are not allowed, ensure name ends with ViewBean suffix
        //
        // Determine whether ViewBean names can be shortened
        boolean enforceSuffix = true;
        // If the lookup returns no cookie, enforceSuffix becomes false and the suffix is not
        // required. If the lookup throws, enforceSuffix stays true.
        try {
            JatoWebContextCookie cookie =
                    ContextRegistry.getJatoWebContextCookie(getDataObject());
    
            enforceSuffix = (cookie != null) && !cookie.allowShortViewBeanNames();
        } catch (ContextObjectNotFoundException e) {
            // This should not happen
            assert false : "Unable to determine if short ViewBean names " +
                    "are allowed because the JatoWebContextCookie was " +
                    "unavailable";
        }
        
        // Example: with short names disallowed, "Home" is rejected and "HomeViewBean" passes. The
        // test is a case-sensitive endsWith.
        if (enforceSuffix && !newName.endsWith(VIEW_BEAN_NAME_SUFFIX)) {

            throw new InvalidNameException(MessageFormat.format(
                ContainerViewCookie.MSG_INVALID_VIEW_NAME,
                new Object[] {
                    newName,
                    RootViewCookie.MSG_INVALID_VIEW_BEAN_SUFFIX
                }
            ));
        }
    }
    
    public void start() {
        DataObject parent = getDataObject().getFolder();
        ServletDataObject sdb=null;
        JatoModuleCookie cookie=null;
        cookie = (JatoModuleCookie) parent.getCookie(JatoModuleCookie.class);
        cookie.getModuleServletDataObject();
        sdb = (ServletDataObject)cookie.getModuleServletDataObject();
        
        // get the url pattern for this servlet
        String newUriPattern=null;
        String urlPattern = cookie.getServletMapping().getUrlPattern();
        int idx = urlPattern.lastIndexOf("/*");
        if(idx != -1) {
            newUriPattern =  urlPattern.substring(0, idx);
        } else {
            newUriPattern = urlPattern;
        }
                
        try {
            // Marks the servlet's file with a servlet attribute before its URI parameter is set.
            // An IOException here skips setting the URI, but execution below still goes ahead.
            sdb.getPrimaryFile().setAttribute(
                    "org.netbeans.modules.web.IsServletFile",
                    Boolean.TRUE);
            
            // If preferences permit short names, use as is.  Otherwise, strip
            // "ViewBean" suffix, if present.
            JatoWebContextCookie contextCookie = null;
            // Unlike in validateName, a failed lookup or a missing cookie here means short names
            // are not allowed, so the suffix gets stripped.
            boolean allowShortNames = false;
            try {
                contextCookie = ContextRegistry.getJatoWebContextCookie(
                        getDataObject());
                
                allowShortNames = (contextCookie != null)
                        && contextCookie.allowShortViewBeanNames();
            }
            catch (ContextObjectNotFoundException e) {
                Debug.logDebugException("Ignored Exception", e, true);
            }
  
            String viewBeanName = getContainerViewName();
            // indexOf finds the first occurrence, not necessarily a trailing one. "HomeViewBean"
            // maps to the prefix plus "/Home", and a name with no "ViewBean" is used whole.
            idx = viewBeanName.indexOf(VIEW_BEAN_NAME_SUFFIX);
            String urimapping=null;
            if ((idx != -1) && !allowShortNames) {
                urimapping = newUriPattern + "/" +
                        viewBeanName.substring(0, idx);
            } else {
                urimapping = newUriPattern + "/" + viewBeanName;
            }

            sdb.setURIParameter(urimapping);
        } catch(java.io.IOException ioe) {
            Debug.errorManager.notify(ioe);
        }
        
         // An executor set for the servlet's file is preferred. When none is set, the default
         // executor of the ServerExecSupport cookie is used.
         Executor exec = ServerExecSupport.getExecutor(sdb.getPrimaryFile());
         if(exec==null){
             ServerExecSupport ses = (ServerExecSupport)sdb.getCookie(ServerExecSupport.class);
             if(ses !=null){
                 exec = ses.defaultExecutor();
             }
             
         } 
 
         try {
             exec.execute(sdb);
         } catch(java.io.IOException ex) {
             Debug.errorManager.notify(ex);
         }
        
    }
    
    /**
     * A childView has been added to the parent. Make the corresponding change
     * to the associated jsp by adding its tag to jsp.
     *
     * @param child the added child view
     *
     * @param info component info of the child view
     *
     * @param parentPath path of the parent view
     */
    protected void addChildViewTag(ChildView child, ViewComponentInfo info,
            String parentPath) {
        // Each error-free rendering spec gets its own AddTagTask on the tag generator for its
        // index, so every JSP of the root view receives the child's tag. A failure for one spec is
        // reported, and the loop moves on to the next.
        RenderingSpec[] specs = getRootView().getRenderingSpecs().
                getRenderingSpec();
        
        for (int i = 0; i < specs.length; i++) {
            if (specs[i].hasErrors()) continue;

            try {
                DataObject specDO = findRenderingSpecDataObject(specs[i]);
                if (specDO != null) {
                    EnhancedJatoJspCookie jspCookie =
                            (EnhancedJatoJspCookie) specDO.getCookie(
                                EnhancedJatoJspCookie.class);
                    
                    getTagGenerator(i).enqueue(new TagGenerator.AddTagTask(
                            jspCookie, child, info, parentPath, getRootView()));
                }
            } catch (Exception e) {
                Debug.debugNotify(e);
            }
        }
    }
    
    /**
     * Removes the viewBean tag and contained tags from the associated jsp.
     *
     * @param info component info of the child view
     *
     * @param path path of the child view
     *
     * @param removeContainedJatoTags whether contained JATO tags are removed too
     */
    protected void deleteChildViewTag(ViewComponentInfo info, String path,
            boolean removeContainedJatoTags) {
        if (DEBUG) {
            Debug.verboseBegin(this, "deleteChildViewTag");
        }
        
        // Follows the same walk as addChildViewTag, but skips specs whose data object has no
        // EnhancedJatoJspCookie and queues a RemoveTagTask instead.
        RenderingSpec[] specs = getRootView().getRenderingSpecs().
                getRenderingSpec();
        
        for (int i = 0; i < specs.length; i++) {
            if (specs[i].hasErrors()) continue;
            
            try {
                DataObject specDO = findRenderingSpecDataObject(specs[i]);
                if (specDO != null) {
                    EnhancedJatoJspCookie jspCookie =
                            (EnhancedJatoJspCookie) specDO.getCookie(
                                EnhancedJatoJspCookie.class);
                    
                    if (jspCookie != null) {
                        getTagGenerator(i).enqueue(new TagGenerator.RemoveTagTask(
                                jspCookie, info, path, getRootView(),
                                removeContainedJatoTags));
                    }
                }
            } catch (Exception e) {
                Debug.debugNotify(e);
            }
        }
        
        if (DEBUG) {
            Debug.verboseEnd(this, "deleteChildViewTag");
        }
    }
    
    /**
     * Rename a childView.
     *
     * @param oldPath
     *
     * @param newName
     */
    protected void renameChildViewTag(String oldPath, String newName) {
        // Unlike add and delete, the rename is not queued on a tag generator.
        // modifyViewTagAttribute is called directly to change the name attribute of the tag at
        // oldPath in each error-free spec.
        RenderingSpec[] specs = getRootView().getRenderingSpecs().
                getRenderingSpec();
        
        for (int i = 0; i < specs.length; i++) {
            if (specs[i].hasErrors()) continue;
            
            try {
                DataObject specDO = findRenderingSpecDataObject(specs[i]);
                if (specDO != null) {
                    EnhancedJatoJspCookie jspCookie =
                            (EnhancedJatoJspCookie) specDO.getCookie(
                                EnhancedJatoJspCookie.class);
                    
                    if (jspCookie != null) {
                        jspCookie.modifyViewTagAttribute(oldPath, "name",
                                newName, getRootView());
                    }
                }
            } catch (JspDescriptorException e) {
                // Descriptor errors and other failures go to debugNotify, while a misused view
                // bean tag is only logged. Either way the remaining specs are still processed.
                Debug.debugNotify(e);
            } catch (IncorrectUseViewBeanTagException e) {
                Debug.logDebugException("renameChildViewTag", e, true);
            } catch (Exception e) {
                Debug.debugNotify(e);
            }
        }
    }
    
    protected void handleRenamedTypeClass(String oldTypeClass,
            String newTypeClass) {
        // The superclass handles the rename first. The JSP update then passes the type class now
        // held by the root view's type info, not the newTypeClass argument.
        super.handleRenamedTypeClass(oldTypeClass, newTypeClass);
        
        if (DEBUG) {
            Debug.verboseWithin(this, "handleRenamedTypeClass");
        }
        
        // update the jsp tag
        RenderingSpec[] specs = getRootView().getRenderingSpecs().
                getRenderingSpec();

        for (int i = 0; i < specs.length; i++) {
            if (specs[i].hasErrors()) continue;
            
            try {
                DataObject specDO = findRenderingSpecDataObject(specs[i]);
                if (specDO != null) {
                    EnhancedJatoJspCookie jspCookie =
                            (EnhancedJatoJspCookie) specDO.getCookie(
                                EnhancedJatoJspCookie.class);
                    
                    if (jspCookie != null) {
                        jspCookie.renameRootViewTag(oldTypeClass,
                                getRootView().getTypeInfo().getTypeClass());
                    }
                }
            } catch (JspDescriptorException e) {
                Debug.logDebugException("handleRenamedTypeClass", e, true);
            } catch (IncorrectUseViewBeanTagException e) {
                Debug.logDebugException("handleRenamedTypeClass", e, true);
            } catch (Exception e) {
                Debug.debugNotify(e);
                Debug.logDebugException("handleRenamedTypeClass", e, true);
            }
        }
    }
    
    public void generateSpecializedInitialPropertySetters(
            JavaCodeGenSupport codegen, PrintWriter writer) {
        // Emits one line of Java into the generated class, for example
        // setDefaultDisplayURL("/index.html"); when there is no default rendering spec. Otherwise
        // the spec's URI is written between the quotes as is.
        String uri = FALLBACK_DEFAULT_DISPLAY_URL;

        // Get default rendering spec if there is one
        RenderingSpec defaultSpec = getDefaultRenderingSpec();

        // If a default spec is found, use its URI
        if (defaultSpec != null) {
            uri = defaultSpec.getRenderingSpecURI();
        }

        // Generate the setDefaultDisplayURL method
        writer.println("setDefaultDisplayURL(\"" + uri + "\");");
    }
    
    protected void addChildViewHeadContent(ChildView child,
            ViewComponentInfo info) {
        // Reads the specs through this support's getRenderingSpecs() rather than getRootView().
        // Each error-free spec with a JSP cookie gets an AddHeadContentTask on the tag generator
        // for its index.
        RenderingSpec[] specs = getRenderingSpecs().getRenderingSpec();
        for (int i = 0; i < specs.length; i++) {
            if (specs[i].hasErrors()) continue;
            
            try {
                DataObject specDO = findRenderingSpecDataObject(specs[i]);
                if (specDO != null) {
                    EnhancedJatoJspCookie jspCookie =
                            (EnhancedJatoJspCookie) specDO.getCookie(
                                EnhancedJatoJspCookie.class);

                    if (jspCookie != null) {
                        getTagGenerator(i).enqueue(new TagGenerator.AddHeadContentTask(
                                jspCookie, child, info));
                    }
                }
            } catch (Exception e) {
                Debug.debugNotify(e);
            }
        }
    }
    
}
