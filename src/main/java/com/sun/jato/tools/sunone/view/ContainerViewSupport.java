package com.sun.jato.tools.sunone.view;

import com.meltatra.jato.command.CommandDescriptor;
import com.meltatra.jato.component.ComponentInfo;
import com.meltatra.jato.component.ConfigPropertyDescriptor;
import com.meltatra.jato.component.design.ComponentDesignContext;
import com.meltatra.jato.model.ModelFieldBinding;
import com.meltatra.jato.model.ModelReference;
import com.meltatra.jato.model.SimpleModelReference;
import com.meltatra.jato.view.ContainerViewComponentInfo;
import com.meltatra.jato.view.ViewComponentInfo;
import com.meltatra.jato.view.html2.FileUploadComponentInfo;
import com.sun.jato.tools.objmodel.base.ComponentBaseBean;
import com.sun.jato.tools.objmodel.base.ContainerViewBaseBean;
import com.sun.jato.tools.objmodel.base.StoredObjectException;
import com.sun.jato.tools.objmodel.base.ViewComponent;
import com.sun.jato.tools.objmodel.common.ConfigProperty;
import com.sun.jato.tools.objmodel.common.ConfiguredBean;
import com.sun.jato.tools.objmodel.common.ConfiguredBeans;
import com.sun.jato.tools.objmodel.common.DesignAttributes;
import com.sun.jato.tools.objmodel.common.StoredObject;
import com.sun.jato.tools.objmodel.view.ChildView;
import com.sun.jato.tools.objmodel.view.ChildViews;
import com.sun.jato.tools.objmodel.view.RenderingSpec;
import com.sun.jato.tools.objmodel.view.RenderingSpecs;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.JatoSettings;
import com.sun.jato.tools.sunone.codegen.CodeGenerationException;
import com.sun.jato.tools.sunone.codegen.CodeGenerator;
import com.sun.jato.tools.sunone.codegen.JavaCodeGenSupport;
import com.sun.jato.tools.sunone.common.ComponentConfigPropertySupport;
import com.sun.jato.tools.sunone.common.ConfiguredBeanCodeGenProperties;
import com.sun.jato.tools.sunone.common.ConfiguredBeanReference;
import com.sun.jato.tools.sunone.common.DefinitionFileDataObjectBase;
import com.sun.jato.tools.sunone.common.DefinitionFileSupportBase;
import com.sun.jato.tools.sunone.common.DuplicateNameException;
import com.sun.jato.tools.sunone.common.Errors;
import com.sun.jato.tools.sunone.common.InvalidNameException;
import com.sun.jato.tools.sunone.common.InvalidPasteException;
import com.sun.jato.tools.sunone.common.StoredObjectCodeGen;
import com.sun.jato.tools.sunone.common.ref.ReferableCookie;
import com.sun.jato.tools.sunone.common.ref.ReferableEvent;
import com.sun.jato.tools.sunone.component.ComponentData;
import com.sun.jato.tools.sunone.component.ComponentDebug;
import com.sun.jato.tools.sunone.component.ComponentInfoException;
import com.sun.jato.tools.sunone.component.ComponentInfoManager;
import com.sun.jato.tools.sunone.context.ContextObjectNotFoundException;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.jsp.EnhancedJatoJspCookie;
import com.sun.jato.tools.sunone.jsp.EnhancedJatoJspCookieSupport;
import com.sun.jato.tools.sunone.jsp.JspDescriptorException;
import com.sun.jato.tools.sunone.jsp.TagGenerator;
import com.sun.jato.tools.sunone.jsp.action.ExternalEditAction;
import com.sun.jato.tools.sunone.model.ModelCookie;
import com.sun.jato.tools.sunone.util.ActionUtil;
import com.sun.jato.tools.sunone.util.BundleUtil;
import com.sun.jato.tools.sunone.util.NameUtil;
import com.sun.jato.tools.sunone.util.StringTokenizer2;
import com.sun.jato.tools.sunone.validate.ValidateError;

import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.netbeans.modules.java.JavaEditor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.cookies.OpenCookie;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.filesystems.FileSystem;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectNotFoundException;
import org.openide.src.Identifier;
import org.openide.src.MethodElement;
import org.openide.src.Type;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;
import org.openide.util.actions.SystemAction;

public class ContainerViewSupport extends DefinitionFileSupportBase
                                             implements ContainerViewCookie,
                                                        OpenDefaultJspCookie {

    public static boolean DEBUG=Debug.isAllowed(ContainerViewSupport.containerViewSupportClass==null?(ContainerViewSupport.containerViewSupportClass=loadClass("com.sun.jato.tools.sunone.view.ContainerViewSupport")):ContainerViewSupport.containerViewSupportClass);
    static final ResourceBundle bundle = NbBundle.getBundle(ContainerViewSupport.containerViewSupportClass==null?(ContainerViewSupport.containerViewSupportClass=loadClass("com.sun.jato.tools.sunone.view.ContainerViewSupport")):ContainerViewSupport.containerViewSupportClass);
    
    // configured bean const
    final static String CONFIG_BEAN_NAME_DISCRIMINATOR="/BeanName";
    
    // Icon Base
    private static final String ICON_BASE =
        "com/sun/jato/tools/sunone/view/resources/containerView";
        
    // Constants
    public static final char SPACE_CHAR=' ';
    public static final String CHILD_NAME_CONSTANT_PREFIX="CHILD_";
    
    /** Warning indicating that a section of code should not be modified */
    public static final String JAVADOC_EDIT_WARNING =
        "<p><em>WARNING:</em> This code was automatically generated, do not edit!";
    
    /** Warning indicating that a section of code should not be modified */
    public static final String COMMENT_EDIT_WARNING =
        "WARNING: This code was automatically generated, do not edit!";
        
    public static final String SECTION_INIT_BEANS = "initBeans";
    public static final String SECTION_VIEW_METHODS = "viewMethods";
    public static final String METHOD_CREATE_CHILD = "createChildReserved";
    public static final String METHOD_REGISTER_CHILDREN = "registerChildren";
    
    public static final String CONFIG_BEAN_NON_STATIC_INIT_METHOD_NAME = "private void initComponents()";
    public static final String CONFIG_BEAN_FACTORY_METHOD_NAME_PATTERN =
        new StringBuffer()
        .append("{3} {0} {1} ")
        .append(JavaCodeGenSupport.getLineSeparator())
        .append("     get{2}()")
        .toString();
        
     public static final String CONFIG_BEAN_MEMBER_DECL_PATTERN =
         "{3} {0}{1} {2};";   
         
     public static final String DEFAULT_CONFIG_BEAN_MEMBER_ACCESS = "private";
        
    public final static String CONFIG_BEAN_HTTP_SESSION_FACTORY_VAR = "result"; 
    public final static String CONFIG_BEAN_HTTP_SESSION_FACTORY_METHOD_BODY_PATTERN = 
        new StringBuffer()
        .append("HttpSession session=getRequestContext().getRequest().getSession();")
        .append(JavaCodeGenSupport.getLineSeparator())
        .append("{2} result = ")
        .append(JavaCodeGenSupport.getLineSeparator())
        .append("({2})session.getAttribute(\"{0}\");")
        .append(JavaCodeGenSupport.getLineSeparator())
        .append("if (result == null) '{'")
        .append(JavaCodeGenSupport.getLineSeparator())
        .append("\t{1}")
        .append(JavaCodeGenSupport.getLineSeparator())
        .append("\tsession.setAttribute(\"{0}\",result);")
        .append(JavaCodeGenSupport.getLineSeparator())
        .append("'}'")
        .append(JavaCodeGenSupport.getLineSeparator())
        .append("return result;")
        .toString();
    
    
    public final static String CONFIG_BEAN_FACTORY_METHOD_BODY_PATTERN =
        new StringBuffer()
        .append("if ({0} == null) '{'")
        .append(JavaCodeGenSupport.getLineSeparator())
        .append("\t{1}")
        .append(JavaCodeGenSupport.getLineSeparator())
        .append("'}'")
        .append(JavaCodeGenSupport.getLineSeparator())
        .append("return {0};")
        .toString();
    
   
    public final static String SOLID_COMMENT_LINE   =     "///////////////////////////////////////////////////////////////";
    public final static String CONFIG_BEAN_MEMBER_DECL_TITLE_COMMENT ="//      Non-visual Component Member Declaration              //";
    public final static String CONFIG_BEAN_MEMBER_INIT_TITLE_COMMENT     =  "//      Non-visual Component Member Initialization           //";
        public final static String CONFIG_BEAN_STATIC_MEMBER_INIT_TITLE_COMMENT ="//      Static Non-visual Component Member Initialization    //";
    
    public final static String CONFIG_BEAN_STATIC_FACTORY_TITLE_COMMENT =    "//      Static Non-visual Component Factory Methods          //";
    public final static String CONFIG_BEAN_INSTANCE_FACTORY_TITLE_COMMENT         =     "//      Non-visual Component Factory Methods         //";
    
    public final static String CONFIG_BEAN_SECTION_COMMENT = "// Non-visual component initialization ";
    
    // path separator
    public static final String VIEW_PATH_SEPARATOR = "/";
    public static final char VIEW_PATH_SEPARATOR_CHAR = '/';

    public static final String PROPERTY_NESTED_CHILD_VIEW_ADDED = "NestedChildViewAdded";
    public static final String PROPERTY_NESTED_CHILD_VIEW_ADDED_TO_PAGELET = "NestedChildViewAddedToPagelet";
    public static final String PROPERTY_NESTED_CHILD_VIEW_DELETED = "NestedChildViewDeleted";
    public static final String PROPERTY_NESTED_CHILD_VIEW_RENAMED = "NestedChildViewRenamed";

    public static final boolean USE_TAG_GENERATOR = true;

    public static final String INTERNAL_SPEC_NAME_BASE = "spec";

    public static final String MISSING_JSP_WARNING_PREFIX = "MISSING_JSP_";
    
    protected transient ContainerViewHelp help;

    private transient ArrayList tagGenerators = new ArrayList();

    
    public ContainerViewSupport(ContainerViewDefinitionDataObject dataObject) {
        super(dataObject);
    }
    
    public SystemAction[] getActions() {
        SystemAction[] origActions = super.getActions();
        
        // handle case where bean is broken
        if (isBroken())
            return origActions;
       
        SystemAction[] cvActions = {
            SystemAction.get(openDefaultJspActionClass==null?(openDefaultJspActionClass=loadClass("com.sun.jato.tools.sunone.view.action.OpenDefaultJspAction")):openDefaultJspActionClass),
        };
        
        return ActionUtil.mergeAfter(cvActions, origActions, openActionClass==null?(openActionClass=loadClass("org.openide.actions.OpenAction")):openActionClass);
    }

    public boolean validateObjModel(ValidateError compError, boolean briefCheck) {
        Debug.verboseBegin(this, "objmodel");
        
        boolean rval = super.validateObjModel(compError, briefCheck);
        
        ContainerViewBaseBean obj = getContainerView();
        if (obj != null) {
            // handle loss of default categories
            if (obj.getDesignAttributes() == null) {
                obj.setDesignAttributes(new DesignAttributes());
                Debug.debug("objmodel", "Defensively added DesignAttributes");
            }
            if (obj.getRenderingSpecs() == null) {
                obj.setRenderingSpecs(new RenderingSpecs());
                Debug.debug("objmodel", "Defensively added RenderingSpecs");
            }
            if (obj.getConfiguredBeans() == null) {
                obj.setConfiguredBeans(new ConfiguredBeans());
                Debug.debug("objmodel", "Defensively added ConfiguredBeans");
            }
            if (obj.getChildViews() == null) {
                obj.setChildViews(new ChildViews());
                Debug.debug("objmodel", "Defensively added ChildViews");
            }
            
            // report messages only when an error collector is supplied
            if (compError != null) {
                try {
                    // validate ContainerView object
                    if (!obj.hasErrors() && !obj.hasWarnings())
                        setWarning(obj, true);
                    else {
                        if (obj.hasErrors()) {
                            rval = false;
                            String[] msgs = obj.getErrors();
                            for (int j=0; j < msgs.length; j++)
                                compError.error(msgs[j]);
                        }
                        if (obj.hasWarnings()) {
                            String[] msgs = obj.getWarnings();
                            for (int j=0; j < msgs.length; j++)
                                compError.error(msgs[j]);
                        }
                    }
                    
                    // iterate through child views and validate them
                    ChildView[] cvs = obj.getChildViews().getChildView();
                    for (int i=0; i < cvs.length; i++) {
                        ChildView cv = cvs[i];
                        
                        if (!cv.hasErrors() && !cv.hasWarnings())
                            setWarning(cv, true);
                        else {
                            if (cv.hasErrors()) {
                                rval = false;
                                String[] msgs = cv.getErrors();
                                for (int j=0; j < msgs.length; j++)
                                    compError.error(msgs[j]);
                            }
                            
                            if (cv.hasWarnings()) {
                                String[] msgs = cv.getWarnings();
                                for (int j=0; j < msgs.length; j++)
                                    compError.error(msgs[j]);
                            }
                        }
                    }
                } catch (Exception e) {
                    Debug.debugNotify(e);
                }
            }
        }
        
        Debug.verboseEnd(this, "objmodel");
        
        return rval;
    }

    /**
     * Implementation of ReferableSupport protected methods
     */
    protected void determineReferables(List referables) {
        super.determineReferables(referables);

        if (DEBUG) Debug.verboseDebug(this, this, "determineReferables", getDataObject(), "Processing ChildViews");

        // check for early return
        if (getObjModel() == null) {
            ComponentDebug.out.println("ContainerViewSupport.determineReferables early return because getObjModel() is null");
            return;
        }

        // handle child ContainerViews
        ChildView[] views = getContainerView().getChildViews().getChildView();
        for (int i=0; i < views.length; i++) {
            if (DEBUG) Debug.verboseDebug(this, this, "determineReferables", getDataObject(), 
                                                      new StringBuffer().append("processing ChildView[").append(i).append("] ").append(views[i]).toString());

            // get ViewComponentInfo
            ViewComponentInfo info = findChildComponentInfo(views[i]);
            if (info instanceof ContainerViewComponentInfo) {
                if (DEBUG) Debug.verboseDebug(this, this, "determineReferables", getDataObject(), "ContainerViewOnly->TRUE");
                ReferableCookie cookie = findChildViewReferable(views[i], info, true);
                if (cookie != null) {
                    if (DEBUG) Debug.verboseDebug(this, this, "determineReferables", getDataObject(), "ContainerView has ReferableCookie");
                    referables.add(cookie);
                }
            }
        }
        
        // handle configured beans
        ConfiguredBean[] beans = getContainerView().getConfiguredBeans().getConfiguredBean();
        for (int i=0; i < beans.length; i++) {
            // safeguard against corrupt configured beans
            Object bean = null;
            try {
                bean = beans[i].getStoredObject().value();
            } catch (Exception e) {
                // do nothing
                if (DEBUG) Debug.verboseDebug(this, this, "determineReferables", e, "Exception reached extracting value from configured bean stored object, skipping this bean");
            }
            
            // if bean has been corrupted (null), just skip processing
            if (null == bean)
                continue;

            ReferableCookie cookie = null;
            if (bean instanceof ModelReference) {
                cookie = findModelReferable((ModelReference)bean, true);
            } else if (bean instanceof CommandDescriptor) {
                cookie = findCommandReferable((CommandDescriptor)bean, true);
            }
            if (cookie != null)
                referables.add(cookie);
        }

        // handle rendering specs
        RenderingSpec[] renderingSpecs = getRenderingSpecs().getRenderingSpec();
        for (int i=0; i < renderingSpecs.length; i++) {
            // handle case where spec points to valid JSP
            if (!renderingSpecs[i].hasErrors()) {
                ReferableCookie cookie = findReferable(renderingSpecs[i].getRenderingSpecURI());
                if (null != cookie) {
                    referables.add(cookie);
                    handleRenderingSpecOnline(renderingSpecs[i]);
                } else
                    handleRenderingSpecOffline(renderingSpecs[i]);
            }
        }
    }

    protected ReferableCookie findChildViewReferable(ChildView child, ViewComponentInfo info, boolean notifyOnFailure) {
        // get ViewComponentInfo if not supplied
        if (null == info)
            info = findChildComponentInfo(child);

        // ignore if not a ContainerView
        if (!(info instanceof ContainerViewComponentInfo))
            return null;
                        
        // retrieve cookie 
        ReferableCookie cookie = findReferable(new StringBuffer().append(child.getTypeInfo().getTypeClass().replace('.', VIEW_PATH_SEPARATOR_CHAR))
                                                                 .append(".")
                                                                 .append("cview")
                                                                 .toString());
        
        // notify if unsuccessful
        if (notifyOnFailure && null == cookie)
            handleChildContainerViewOffline(child);

        return cookie;
    }

    protected void handleChildContainerViewOffline(ChildView child) {
        if (DEBUG) Debug.verboseDebug(this, this, "handleChildContainerViewOffline", getDataObject(), 
                                                  new StringBuffer().append("child [name=")
                                                                    .append(child.getLogicalName())
                                                                    .append(", type=")
                                                                     .append(child.getTypeInfo().getTypeClass())
                                                                     .append("]").toString());
    }
    
    protected void handleChildContainerViewOnline(ChildView child) {
        if (DEBUG) Debug.verboseDebug(this, this, "handleChildContainerViewOnline", getDataObject(), 
                                                  new StringBuffer().append("child [name=")
                                                                    .append(child.getLogicalName())
                                                                     .append(", type=")
                                                                     .append(child.getTypeInfo().getTypeClass())
                                                                     .append("]").toString());
    }
    
    protected ReferableCookie findModelReferable(ModelReference model, boolean notifyOnFailure) {
        if (model.getModelClassName() == null)
            return null;

        // retrieve cookie 
        ReferableCookie cookie = findReferable(new StringBuffer().append(model.getModelClassName().replace('.', VIEW_PATH_SEPARATOR_CHAR))
                                                             .append(".")
                                                             .append("model")
                                                             .toString());
        
        // notify if unsuccessful
        if (notifyOnFailure && null == cookie)
            handleModelOffline(model);

        return cookie;
    }

    protected void handleModelOffline(ModelReference model) {
        if (DEBUG) Debug.verboseDebug(this, this, "handleModelOffline", getDataObject(), 
                                                  new StringBuffer().append("model [className=")
                                                                    .append(model.getModelClassName())
                                                                    .append("]").toString());
    }
    
    protected void handleModelOnline(ModelReference model) {
        if (DEBUG) Debug.verboseDebug(this, this, "handleModelOnline", getDataObject(), 
                                                  new StringBuffer().append("model [className=")
                                                                    .append(model.getModelClassName())
                                                                    .append("]").toString());
    }
    
    protected ReferableCookie findCommandReferable(CommandDescriptor command, boolean notifyOnFailure) {
        if (command.getCommandClassName() == null)
            return null;

        // retrieve cookie 
        ReferableCookie cookie = findReferable(new StringBuffer().append(command.getCommandClassName().replace('.', VIEW_PATH_SEPARATOR_CHAR))
                                                             .append(".")
                                                             .append("command")
                                                             .toString());
        
        // notify if unsuccessful
        if (notifyOnFailure && null == cookie)
            handleCommandOffline(command);

        return cookie;
    }

    protected void handleCommandOffline(CommandDescriptor command) {
        if (DEBUG) Debug.verboseDebug(this, this, "handleCommandOffline", getDataObject(), 
                                                  new StringBuffer().append("command [className=")
                                                                    .append(command.getCommandClassName())
                                                                    .append("]").toString());
    }
    
    protected void handleCommandOnline(CommandDescriptor command) {
        if (DEBUG) Debug.verboseDebug(this, this, "handleCommandOnline", getDataObject(), 
                                                  new StringBuffer().append("command [className=")
                                                                    .append(command.getCommandClassName())
                                                                    .append("]").toString());
    }
    

    protected void handleRenderingSpecOffline(RenderingSpec renderingSpec) {
        if (DEBUG) Debug.verboseDebug(this, this, "handleRenderingSpecOffline", getDataObject(), 
                                                  new StringBuffer().append("renderingSpec [uri=")
                                                                    .append(renderingSpec.getRenderingSpecURI())
                                                                    .append("]").toString());

        ((ContainerViewDefinitionDataObject)getDataObject()).handleRenderingSpecOffline(renderingSpec);
    }

    protected void handleRenderingSpecOnline(RenderingSpec renderingSpec) {
        if (DEBUG) Debug.verboseDebug(this, this, "handleRenderingSpecOnline", getDataObject(), 
                                                  new StringBuffer().append("renderingSpec [uri=")
                                                                    .append(renderingSpec.getRenderingSpecURI())
                                                                    .append("]").toString());

        ((ContainerViewDefinitionDataObject)getDataObject()).handleRenderingSpecOnline(renderingSpec);
    }
    
    protected void initCookies() {
        super.initCookies();
        
        // container view support
        addCookie(containerViewCookieClass==null?(containerViewCookieClass=loadClass("com.sun.jato.tools.sunone.view.ContainerViewCookie")):containerViewCookieClass, this);
        
        // OpenDefaultJSP
        addCookie(openDefaultJspCookieClass==null?(openDefaultJspCookieClass=loadClass("com.sun.jato.tools.sunone.view.OpenDefaultJspCookie")):openDefaultJspCookieClass, this);
    }
    
    /**
     * Returns the base path of the container view icon.
     */
    public String getIconBase() {
        return ICON_BASE;
    }

    public String getShortDescription() {
        return BundleUtil.labelValue(containerViewSupportClass==null?(containerViewSupportClass=loadClass("com.sun.jato.tools.sunone.view.ContainerViewSupport")):containerViewSupportClass, "SHORT_DESCRIPTION", "Container View");
    }

    public com.sun.jato.tools.sunone.view.ContainerViewHelp getHelp() {
        return help;
    }
    
    public ContainerViewBaseBean getContainerView() {
        return (ContainerViewBaseBean)getObjModel();
    }
    
    public ContainerViewDefinitionDataObject getContainerViewDefinitionDataObject() {
        return (ContainerViewDefinitionDataObject)getDataObject();
    }
    
    public ComponentData findChildComponentData(ChildView child) {
        return findComponentData(child.getTypeInfo().getTypeClass(), child.getTypeInfo().getComponentInfoClass());
    }
    
    public DataObject findChildContainerDataObject(ChildView child) {
        return findDesignContextDataObject(findChildComponentData(child));
    }
    
    public ViewComponentInfo findChildComponentInfo(ChildView child) {
        ComponentInfo info = null;
        
        try {
            info = ComponentInfoManager.getComponentInfo(child.getTypeInfo().getTypeClass(),
                                                         child.getTypeInfo().getComponentInfoClass());
        } catch (ComponentInfoException e) {
            setCompInfoAvailability(child, false);
            if (DEBUG) e.printDebug(Debug.out);
            return null;
        }
        
        // set availability - just to be safe
        setCompInfoAvailability(child, true);
        
        return (ViewComponentInfo)info.getAsType(viewComponentInfoClass==null?(viewComponentInfoClass=loadClass("com.meltatra.jato.view.ViewComponentInfo")):viewComponentInfoClass);
    }

    public boolean isChildContainerView(ChildView child) {
        ViewComponentInfo info = findChildComponentInfo(child);
        return info instanceof ContainerViewComponentInfo;
    }
    
    public ContainerViewComponentInfo getViewComponentInfo() {
        return (ContainerViewComponentInfo)getComponentInfo();
    }

    public String getContainerViewName() {
        return getContainerView().getLogicalName();
    }

    public ChildView findChildView(String name) {
        ChildView[] childViews = getContainerView().getChildViews().getChildView();
        for (int i=0; i < childViews.length; i++) {
            if (childViews[i].getLogicalName().equalsIgnoreCase(name))
                return childViews[i];
        }
        
        return null;
    }

    public ChildView[] findChildViews(String typeClassName) {
        List views = new ArrayList();
        ChildView[] childViews = getContainerView().getChildViews().getChildView();
        for (int i=0; i < childViews.length; i++) {
            if (childViews[i].getTypeInfo().getTypeClass().equals(typeClassName))
                views.add(childViews[i]);
        }
        
        return (ChildView[])views.toArray(new ChildView[views.size()]);
    }

    /**
     * add a child view object. Does not include loading of
     * any "details" - ie the loading of property sheet configuration, etc.
     * The name property must be a valid view name or an
     * InvalidNameException will be thrown. Additionally, duplicate
     * names are not allowed and will cause a DuplicateNameException
     */
    public synchronized void addChildView(ChildView obj, ViewComponentInfo info)
        throws DuplicateNameException, InvalidNameException
    {
        // validate name
        validateChildViewName(obj, obj.getLogicalName());
                                  
        // abort if illegal pagelet scenario - this is a check that is not covered by child choosers filtering
        String parentTypeClass = getContainerView().getTypeInfo().getTypeClass();
        if (parentTypeClass.equals(obj.getTypeInfo().getTypeClass())) {
            // handle the case where a pagelet is added to a pagelet
            if (getRenderingSpecs().getRenderingSpec().length > 0) {
                String msg = bundle.getString("MSG_IllegalPageletChild");
                DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(msg, NotifyDescriptor.WARNING_MESSAGE));
                return;
            }
        }
        else if (info instanceof ContainerViewComponentInfo) {
            // handle the case where a pagelet is added to a containerview that is already a child that contains the parent
            try {
                ContainerViewCookie childContainerCookie =
                    getChildContainerViewCookie(obj, (ContainerViewComponentInfo)info);

                if (hasCircularContainment(parentTypeClass, childContainerCookie)){
                    return;
                }
            }
            catch (ContextObjectNotFoundException e) {
                Debug.errorManager.notify(e);
                return;
            }
        }

        // add child object
        getContainerView().getChildViews().addChildView(obj);
        handleChildViewAdded(obj);

        if (info != null) {
            // special handling for JATO components
            if (info instanceof FileUploadComponentInfo) {
                JatoWebContextCookie wcCookie = null;
                try {
                    wcCookie = ContextRegistry.getJatoWebContextCookie(getDataObject());
                    wcCookie.setFileUploadFilterEnabled(true);
                }
                catch (Exception ex) {
                    Debug.debugNotify(ex, "In addChildView - getJatoWebContextCookie threw exception");
                }
            }                        
        }
    }

     protected boolean hasCircularContainment(String parentTypeClass, ContainerViewCookie childContainerCookie)
        throws ContextObjectNotFoundException
     {
         /**
          * This simple recursive containment check peruses all the child views of the
          * containerview referenced by the newly added containerview.
          */
         if (childContainerCookie == null)
             return false;
         ContainerViewBaseBean tainer = childContainerCookie.getContainerView();

         ChildView[] tainerKids = tainer.getChildViews().getChildView();
         for (int i = 0; i < tainerKids.length; i++) {
             ChildView nextKid = tainerKids[i];
             ViewComponentInfo nextKidInfo = null;

             nextKidInfo = findChildComponentInfo(nextKid);

             if (nextKidInfo instanceof ContainerViewComponentInfo) {
                 if (nextKid.getTypeInfo().getTypeClass().equals(parentTypeClass)) {
                    String msg = bundle.getString("MSG_IllegalCircularContainment");
                    msg = MessageFormat.format(msg, tainer.getTypeInfo().getTypeClass(), parentTypeClass);
                    DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(msg,
                                                                                     NotifyDescriptor.WARNING_MESSAGE));
                    return true;
                 }                       
                 ContainerViewCookie nextCookie =
                     getChildContainerViewCookie(nextKid, (ContainerViewComponentInfo)nextKidInfo);

                 if (childContainerCookie != nextCookie) {
                     if (hasCircularContainment(parentTypeClass, nextCookie))
                         return true;
                 }
             }
         }
         return false;
     }

    protected void handleChildViewAdded(ChildView child) {
        // add jsp tag (if possible)
        addChildViewTag(child, findChildComponentInfo(child), VIEW_PATH_SEPARATOR);
        
        // establish references (if possible)
        ReferableCookie cookie = findChildViewReferable(child, null, true);
        if (null != cookie)
            reference(cookie, true);

        if (getReferableSupport() == null)
            return;

        // notify event manager
        if (getRenderingSpecs().getRenderingSpec().length == 0 &&
            !EnhancedJatoJspCookieSupport.isOpaqueContainerTag(getViewComponentInfo(), null)) {

            // notify containerview that thier child (this container view) added some children
            PropertyChangeEvent event = new PropertyChangeEvent(getDataObject(), 
                                                                PROPERTY_NESTED_CHILD_VIEW_ADDED, 
                                                                new String[0], 
                                                                generateChildPath(child)); //(old, new) 
     
            getReferableSupport().firePropertyChange(event);

        } else {
            // notify containerview that thier child (this pagelet container view) added some children
            PropertyChangeEvent event = new PropertyChangeEvent(getDataObject(), 
                                                                PROPERTY_NESTED_CHILD_VIEW_ADDED_TO_PAGELET, 
                                                                new String[0], 
                                                                generateChildPath(child)); //(old, new) 
     
            getReferableSupport().firePropertyChange(event);
        }
    }
    
    /**
     * Delete a child view object.
     */
    public synchronized void deleteChildView(ChildView obj) {
        // delete child view
        getContainerView().getChildViews().removeChildView(obj);

        handleChildViewRemoved(obj);
    }

    protected void handleChildViewRemoved(ChildView child) {
            // handle the remove of jsp tag
            if (getRenderingSpecs().getRenderingSpec().length > 0) {
                boolean removeContainedJatoTags=false;
                ViewComponentInfo childInfo=findChildComponentInfo(child);
                if (childInfo instanceof ContainerViewComponentInfo) {
                    removeContainedJatoTags=true;
                }
                deleteChildViewTag
                    (childInfo,
                     new StringBuffer().append(VIEW_PATH_SEPARATOR)
                     .append(child.getLogicalName())
                     .toString(),
                     removeContainedJatoTags);
            }

            // dereference - just in case the referable hasn't been deleted
            ReferableCookie cookie = findChildViewReferable(child, null, false);
            if (null != cookie) {
                dereference(cookie);
                reestablishReferences(cookie.getDataObject());
            }

            if (getReferableSupport() == null)
                return;

        // notify event manager
        if (getRenderingSpecs().getRenderingSpec().length == 0 && 
            !EnhancedJatoJspCookieSupport.isOpaqueContainerTag(getViewComponentInfo(), null)) {
            
                // notify containerview that thier child (this container view) deleted some children
                PropertyChangeEvent event = new PropertyChangeEvent(getDataObject(), 
                                                                PROPERTY_NESTED_CHILD_VIEW_DELETED, 
                                                                generateChildPath(child), 
                                                                new String[0]); //(old, new)     
                getReferableSupport().firePropertyChange(event);
        }
    }

    protected boolean containerChildHasJspFragment(ChildView child, 
                                                   ContainerViewComponentInfo childInfo) 
        throws ContextObjectNotFoundException { 

        boolean hasOwnFragment=false;

        ContainerViewCookie childCookie=getChildContainerViewCookie(child, childInfo);

        if (childCookie==null) {
            Debug.debug(this, "isChildJspFragmentManager ContainerViewCookie null. Should not happen");
        } else {
            ContainerViewBaseBean tainer = childCookie.getContainerView();
            RenderingSpec[] tainerSpecs = tainer.getRenderingSpecs().getRenderingSpec();

            if (tainerSpecs.length > 0) {
                hasOwnFragment=true;
            }
        }
        return hasOwnFragment;
    }

    protected ContainerViewCookie getChildContainerViewCookie(ChildView containerChild, 
                                                              ContainerViewComponentInfo containerInfo) 
                                    throws ContextObjectNotFoundException {
        ContainerViewCookie cvc=null;

        JatoWebContextCookie contextCookie = ContextRegistry.getJatoWebContextCookie(getDataObject());
        assert(contextCookie!=null) : "JatoWebContextCookie not available from web context object";

        // get ComponentData, DataObject and ContainerViewCookie for the child view
        String compClassName = containerChild.getTypeInfo().getTypeClass();
        String compInfoClassName = containerChild.getTypeInfo().getComponentInfoClass();

        ComponentData data =
            contextCookie.getComponentDataLookup().lookupComponent(compClassName, compInfoClassName);

        if (data == null) {
            Debug.debug(this, new StringBuffer().append("ComponentData not available for[")
                .append(compClassName).append("]").toString());
            return cvc; 
        }

        DataObject dob = (DataObject)data.getDesignContext().getReferenceObject();
        if (dob == null) {
            Debug.debug(this, new StringBuffer().append("DataObject not available for[")
                .append(compClassName).append("]").toString());
            return cvc; 
        }

        cvc = (ContainerViewCookie)
            dob.getCookie(containerViewCookieClass==null?(containerViewCookieClass=loadClass("com.sun.jato.tools.sunone.view.ContainerViewCookie")):containerViewCookieClass);
        return cvc;
    }

    public void validateChildViewName(ChildView obj, String newName)
        throws DuplicateNameException, InvalidNameException {
        if (!Utilities.isJavaIdentifier(newName)) {
            throw new InvalidNameException(
                                           MessageFormat.format(ContainerViewCookie.MSG_INVALID_VIEW_NAME, 
                                                                new Object[] {
                                                                    newName,
                                                                    ContainerViewCookie.MSG_NOT_VALID_IDENTIFIER } ) );
        } else {
            // check for duplicates
            ChildView otherView = findChildView(newName);
            if (otherView != null && otherView != obj) {
                throw new DuplicateNameException(
                                                 MessageFormat.format(ContainerViewCookie.MSG_DUPLICATE_VIEW_NAME,
                                                                      new Object[] {
                                                                          newName,
                                                                          getContainerViewName() }));
            }
        }
    }
    
    public void renameChildView(ChildView obj, String newName)
        throws DuplicateNameException, InvalidNameException
    {
        String oldName = obj.getLogicalName();
        
        // clean up and validate
        newName = newName.trim();
        validateChildViewName(obj, newName);
        
        // rename object
        obj.setLogicalName(newName);

        handleChildViewRenamed(obj, oldName, newName);
    }

    protected void handleChildViewRenamed(ChildView child, String oldName, String newName) {
        // rename jsp tag (if possible)
        renameChildViewTag(new StringBuffer().append(VIEW_PATH_SEPARATOR).append(oldName).toString(), newName);

        // if no pagelet, and this container is not a fragment, then notify
        // containers childView that this child container was renamed 
        if ((getRenderingSpecs().getRenderingSpec().length > 0) ||
            EnhancedJatoJspCookieSupport.isOpaqueContainerTag(getViewComponentInfo(), null))
            return;

        if (getReferableSupport() == null)
            return;

        String[] originalPath = {
                              new StringBuffer().append(getObjModel().getTypeInfo().getTypeClass())
                              .append(VIEW_PATH_SEPARATOR).append(oldName).toString()};

        PropertyChangeEvent event = new PropertyChangeEvent(getDataObject(), 
                                                            PROPERTY_NESTED_CHILD_VIEW_RENAMED, 
                                                            originalPath,   //old 
                                                            generateChildPath(child));  //new 

        getReferableSupport().firePropertyChange(event);
    }

    protected String[] generateChildPath(ChildView child) {
        String[] rval = {
                               new StringBuffer().append(getObjModel().getTypeInfo().getTypeClass()).
                                    append(VIEW_PATH_SEPARATOR).append(child.getLogicalName()).toString()
                            };
        return rval;
    }


    public void pasteChildView(ChildView obj) throws InvalidPasteException {
        // set new name
        obj.setLogicalName(getUniqueChildName(obj.getLogicalName(), false));
        
        // make paste
        addChildView(obj, findChildComponentInfo(obj));
    }
    
    /**
     * Return a unique child view name, based on the baseName.
     * If baseName is not yet used, and mustChange is false, then baseName is
     * returned. Otherwise a new name is derived, by adding a number to
     * the end of the name. Comparisons are case insensitive.
     */
    public synchronized String getUniqueChildName(String baseName, boolean mustChange) {
        assert(getContainerView().getChildViews()!=null) : "Category object \"ChildViews\" not found";
        ChildView[] childViews = getContainerView().getChildViews().getChildView();
        int nameIndex = 1;
        String result = null;
        boolean matched = false;
        while (result == null) {
            String name = new StringBuffer().append(baseName).append(nameIndex).toString();
            boolean taken = false;
            for (int i = 0; i < childViews.length; i++) {
                String nextName = childViews[i].getLogicalName();
                if (nextName.equalsIgnoreCase(baseName))
                    matched = true;
                if (nextName.equalsIgnoreCase(name)) {
                    nameIndex++;
                    taken = true;
                    break;
                }
            }
            if (!taken)
                result = name;
        }
        if (!matched && !mustChange)
            result = baseName;
        return result;
    }
    
    public String getUniqueChildName(String baseName) {
        return getUniqueChildName(baseName, true);
    }
        
    // event notification handlers
    protected void referableOnline(ReferableEvent.Online event) {
        super.referableOnline(event);

        String className = uriToClassName(event.getUri());
        if (DEBUG) Debug.verboseDebug("referable", this, "referableOnline", getDataObject(), new StringBuffer().append("uri->className = ")
                                                                                          .append(className).toString());
        
        if ((containerViewDefinitionDataObjectClass==null?(containerViewDefinitionDataObjectClass=loadClass("com.sun.jato.tools.sunone.view.ContainerViewDefinitionDataObject")):containerViewDefinitionDataObjectClass).isAssignableFrom(event.getDataObject().getClass())) {
            // handle child containerview coming online
            ChildView[] views = findChildViews(className);
            for (int i=0; i < views.length; i++) {
                if (DEBUG) Debug.verboseDebug("referable", this, "referableOnline", getDataObject(), new StringBuffer().append("Child ContainerView [")
                                                                                                  .append(views[i].getLogicalName())
                                                                                                  .append("] online").toString());
                    handleChildContainerViewOnline(views[i]);
            }
        } else if ((jatoJspDataObjectClass==null?(jatoJspDataObjectClass=loadClass("com.sun.jato.tools.sunone.jsp.JatoJspDataObject")):jatoJspDataObjectClass).isAssignableFrom(event.getDataObject().getClass())) {
            // handle rendering spec coming online
            RenderingSpec spec = findRenderingSpec(normalizeUri(event.getUri(), true));
            handleRenderingSpecOnline(spec);
        } else if ((modelDefinitionDataObjectClass==null?(modelDefinitionDataObjectClass=loadClass("com.sun.jato.tools.sunone.model.ModelDefinitionDataObject")):modelDefinitionDataObjectClass).isAssignableFrom(event.getDataObject().getClass()) ||
                   (commandDefinitionDataObjectClass==null?(commandDefinitionDataObjectClass=loadClass("com.sun.jato.tools.sunone.command.CommandDefinitionDataObject")):commandDefinitionDataObjectClass).isAssignableFrom(event.getDataObject().getClass())) {
            // handle configured bean coming online
            ConfiguredBean[] beans = getContainerView().getConfiguredBeans().getConfiguredBean();
            for (int i=0; i < beans.length; i++) {
                Object bean = retrieveBean(beans[i]);
                if (null != bean) {
                    ReferableCookie cookie = null;
                    if ((modelDefinitionDataObjectClass==null?(modelDefinitionDataObjectClass=loadClass("com.sun.jato.tools.sunone.model.ModelDefinitionDataObject")):modelDefinitionDataObjectClass).isAssignableFrom(event.getDataObject().getClass()) &&
                        bean instanceof ModelReference &&
                        className.equals(((ModelReference)bean).getModelClassName())) {
                        handleModelOnline((ModelReference)bean);
                    } else if ((commandDefinitionDataObjectClass==null?(commandDefinitionDataObjectClass=loadClass("com.sun.jato.tools.sunone.command.CommandDefinitionDataObject")):commandDefinitionDataObjectClass).isAssignableFrom(event.getDataObject().getClass()) &&
                               bean instanceof CommandDescriptor &&
                               className.equals(((CommandDescriptor)bean).getCommandClassName())) {
                        handleCommandOnline((CommandDescriptor)bean);
                    }
                    
                }
            }
        }
    }
    
    protected void referableOffline(ReferableEvent.Offline event) {
        super.referableOffline(event);

        String className = uriToClassName(event.getUri());
        if (DEBUG) Debug.verboseDebug("referable", this, "referableOffline", getDataObject(), new StringBuffer().append("uri->className = ")
                                                                                                   .append(className).toString());

        if ((containerViewDefinitionDataObjectClass==null?(containerViewDefinitionDataObjectClass=loadClass("com.sun.jato.tools.sunone.view.ContainerViewDefinitionDataObject")):containerViewDefinitionDataObjectClass).isAssignableFrom(event.getDataObject().getClass())) {
            // handle child containerview going offline
            ChildView[] views = findChildViews(className);
            for (int i=0; i < views.length; i++) {
                if (DEBUG) Debug.verboseDebug("referable", this, "referableOffline", getDataObject(), new StringBuffer().append("Child ContainerView [")
                                                                                                   .append(views[i].getLogicalName())
                                                                                                   .append("] offline").toString());
                    handleChildContainerViewOffline(views[i]);
            }
        } else if ((jatoJspDataObjectClass==null?(jatoJspDataObjectClass=loadClass("com.sun.jato.tools.sunone.jsp.JatoJspDataObject")):jatoJspDataObjectClass).isAssignableFrom(event.getDataObject().getClass())) {
            // handle rendering spec going offline
            RenderingSpec spec = findRenderingSpec(normalizeUri(event.getUri(), true));
            handleRenderingSpecOffline(spec);
        } else if ((modelDefinitionDataObjectClass==null?(modelDefinitionDataObjectClass=loadClass("com.sun.jato.tools.sunone.model.ModelDefinitionDataObject")):modelDefinitionDataObjectClass).isAssignableFrom(event.getDataObject().getClass()) ||
                   (commandDefinitionDataObjectClass==null?(commandDefinitionDataObjectClass=loadClass("com.sun.jato.tools.sunone.command.CommandDefinitionDataObject")):commandDefinitionDataObjectClass).isAssignableFrom(event.getDataObject().getClass())) {
            // handle configured bean going offline
            ConfiguredBean[] beans = getContainerView().getConfiguredBeans().getConfiguredBean();
            for (int i=0; i < beans.length; i++) {
                Object bean = retrieveBean(beans[i]);
                if (null != bean) {
                    ReferableCookie cookie = null;
                    if ((modelDefinitionDataObjectClass==null?(modelDefinitionDataObjectClass=loadClass("com.sun.jato.tools.sunone.model.ModelDefinitionDataObject")):modelDefinitionDataObjectClass).isAssignableFrom(event.getDataObject().getClass()) &&
                        bean instanceof ModelReference &&
                        className.equals(((ModelReference)bean).getModelClassName())) {
                        handleModelOffline((ModelReference)bean);
                    } else if ((commandDefinitionDataObjectClass==null?(commandDefinitionDataObjectClass=loadClass("com.sun.jato.tools.sunone.command.CommandDefinitionDataObject")):commandDefinitionDataObjectClass).isAssignableFrom(event.getDataObject().getClass()) &&
                               bean instanceof CommandDescriptor &&
                               className.equals(((CommandDescriptor)bean).getCommandClassName())) {
                        handleCommandOffline((CommandDescriptor)bean);
                    }
                    
                }
            }
        }
    }

    protected static String uriToClassName(String uri) {
        return normalizeUri(uri.substring(0, uri.lastIndexOf('.')), false).replace(VIEW_PATH_SEPARATOR_CHAR, '.');
    }
    
    protected void referableRenamed(ReferableEvent.Rename event) {
        super.referableRenamed(event);

        String oldClassName = uriToClassName(event.getOldUri());
        String newClassName = uriToClassName(event.getUri());
        
        if (DEBUG) Debug.verboseDebug("referable", this, "referableRenamed", getDataObject(), new StringBuffer().append("OldUri->oldClassName = ")
                                                                                            .append(oldClassName).toString());
        if (DEBUG) Debug.verboseDebug("referable", this, "referableRenamed", getDataObject(), new StringBuffer().append("Uri->newClassName = ")
                                                                                            .append(newClassName).toString());
                                             

        if ((containerViewDefinitionDataObjectClass==null?(containerViewDefinitionDataObjectClass=loadClass("com.sun.jato.tools.sunone.view.ContainerViewDefinitionDataObject")):containerViewDefinitionDataObjectClass).isAssignableFrom(event.getDataObject().getClass())) {
            // handle containerview class name change
            ChildView[] views = findChildViews(oldClassName);
            for (int i=0; i < views.length; i++) {
                if (DEBUG) Debug.verboseDebug("referable", this, "referableRenamed", getDataObject(), new StringBuffer().append("Changing Child [")
                                                                                                   .append(views[i].getLogicalName())
                                                                                                   .append("] TypeClass to [")
                                                                                                   .append(newClassName)
                                                                                                   .append("]").toString());
                    views[i].getTypeInfo().setTypeClass(newClassName);
            }
        } else if ((modelDefinitionDataObjectClass==null?(modelDefinitionDataObjectClass=loadClass("com.sun.jato.tools.sunone.model.ModelDefinitionDataObject")):modelDefinitionDataObjectClass).isAssignableFrom(event.getDataObject().getClass())) {
            // handle configured bean class name change
            configuredBeanReferableChanged(event, oldClassName, newClassName);
        } else if ((commandDefinitionDataObjectClass==null?(commandDefinitionDataObjectClass=loadClass("com.sun.jato.tools.sunone.command.CommandDefinitionDataObject")):commandDefinitionDataObjectClass).isAssignableFrom(event.getDataObject().getClass())) {
            configuredBeanReferableChanged(event, oldClassName, newClassName);
        } else if ((jatoJspDataObjectClass==null?(jatoJspDataObjectClass=loadClass("com.sun.jato.tools.sunone.jsp.JatoJspDataObject")):jatoJspDataObjectClass).isAssignableFrom(event.getDataObject().getClass())) {
            // handle rendering spec uri  change
            try {
                RenderingSpec spec = findRenderingSpec(normalizeUri(event.getOldUri(), true));
                if (spec != null) {
                    spec.setRenderingSpecURI(normalizeUri(event.getUri(), true));
                }
            } catch (Throwable t) {
                Debug.errorManager.notify(t);
            }
        }
    }
    
    protected void referableDeleted(ReferableEvent.Delete event) {
        super.referableDeleted(event);
        
        String className = uriToClassName(event.getUri());
        if (DEBUG) Debug.verboseDebug("referable", this, "referableDeleted", getDataObject(), new StringBuffer().append("Uri->className = ").append(className).toString());

        if ((containerViewDefinitionDataObjectClass==null?(containerViewDefinitionDataObjectClass=loadClass("com.sun.jato.tools.sunone.view.ContainerViewDefinitionDataObject")):containerViewDefinitionDataObjectClass).isAssignableFrom(event.getDataObject().getClass())) {
            // handle containerview delete
            ChildView[] views = findChildViews(className);
            for (int i=0; i < views.length; i++) {
                if (DEBUG) Debug.verboseDebug("referable", this, "referableDeleted", getDataObject(), new StringBuffer().append("Deleting Child [")
                                                                                                   .append(views[i].getLogicalName()).append("]").toString());
                // delete child view
                    deleteChildView(views[i]);
            }
        } else if ((modelDefinitionDataObjectClass==null?(modelDefinitionDataObjectClass=loadClass("com.sun.jato.tools.sunone.model.ModelDefinitionDataObject")):modelDefinitionDataObjectClass).isAssignableFrom(event.getDataObject().getClass())) {
            // handle configured bean delete
            configuredBeanReferableChanged(event, className, null);
        } else if ((commandDefinitionDataObjectClass==null?(commandDefinitionDataObjectClass=loadClass("com.sun.jato.tools.sunone.command.CommandDefinitionDataObject")):commandDefinitionDataObjectClass).isAssignableFrom(event.getDataObject().getClass())) {
            configuredBeanReferableChanged(event, className, null);
        } else if ((jatoJspDataObjectClass==null?(jatoJspDataObjectClass=loadClass("com.sun.jato.tools.sunone.jsp.JatoJspDataObject")):jatoJspDataObjectClass).isAssignableFrom(event.getDataObject().getClass())) {
            // handle rendering spec delete
            try {
                RenderingSpec spec = findRenderingSpec(normalizeUri(event.getUri(), true));
                if (spec != null) {
                    deleteRenderingSpec(spec, false);
                }
            } catch (Throwable t) {
                Debug.errorManager.notify(t);
            }
        }
    }

    protected void referablePropertyChange(ReferableEvent.PropertyChange event) {
        super.referablePropertyChange(event);

        // notify containerviews that thier child (this container view) has experienced some type of tag value change
        if (!(this instanceof RootViewSupport) && 
            (containerViewDefinitionDataObjectClass==null?(containerViewDefinitionDataObjectClass=loadClass("com.sun.jato.tools.sunone.view.ContainerViewDefinitionDataObject")):containerViewDefinitionDataObjectClass).isAssignableFrom(event.getDataObject().getClass())) {

            String[] oldPathsReceived = (String[])event.getPropertyChange().getOldValue();
            String[] newPathsReceived = (String[])event.getPropertyChange().getNewValue();
            List oldPaths = new ArrayList();
            List newPaths = new ArrayList();

            // qualify each received path for the matching children of this container
            for (int i = 0; i < oldPathsReceived.length; i++) {
                adjustNestedChildTagPaths(oldPaths, oldPathsReceived[i], true);
            }
            for (int i = 0; i < newPathsReceived.length; i++) {
                adjustNestedChildTagPaths(newPaths, newPathsReceived[i], true);
            }

            PropertyChangeEvent newEvent = new PropertyChangeEvent(event.getPropertyChange().getSource(),                
                                                                event.getPropertyChange().getPropertyName(), 
                                                                oldPaths.toArray(new String[oldPaths.size()]), 
                                                                newPaths.toArray(new String[newPaths.size()])); //(old, new) 
            getReferableSupport().firePropertyChange(newEvent);
        } else if ((modelDefinitionDataObjectClass==null?(modelDefinitionDataObjectClass=loadClass("com.sun.jato.tools.sunone.model.ModelDefinitionDataObject")):modelDefinitionDataObjectClass).isAssignableFrom(event.getDataObject().getClass())) {
            // figure out the model field name (new and old)
            String oldValue = (String)event.getPropertyChange().getOldValue();
            String newValue = (String)event.getPropertyChange().getNewValue();
            String propertyName = event.getPropertyChange().getPropertyName();

            String groupName = null;
            String oldId = null;
            String newId = null;

            if (oldValue != null) {
                groupName = oldValue.substring(0, oldValue.indexOf("/"));
                oldId = oldValue.substring(oldValue.lastIndexOf("/") + 1);
            }

            if (newValue != null) {
                if (groupName == null) {
                    groupName = newValue.substring(0, newValue.indexOf("/"));
                }
                newId = newValue.substring(newValue.lastIndexOf("/") + 1);
            }

            ModelCookie cookie = (ModelCookie)event.getDataObject().getCookie(modelCookieClass==null?(modelCookieClass=loadClass("com.sun.jato.tools.sunone.model.ModelCookie")):modelCookieClass);

            if (propertyName.equals("ModelFieldAdded")) {
                modelFieldAdded(cookie, groupName, newId);
            }
            else if (propertyName.equals("ModelFieldDeleted")) {
                modelFieldDeleted(cookie, groupName, oldId);
            }
            else if (propertyName.equals("ModelFieldRenamed")) {
                modelFieldRenamed(cookie, groupName, oldId, newId);
            }
        } else if ((commandDefinitionDataObjectClass==null?(commandDefinitionDataObjectClass=loadClass("com.sun.jato.tools.sunone.command.CommandDefinitionDataObject")):commandDefinitionDataObjectClass).isAssignableFrom(event.getDataObject().getClass())) {
            // command property changes are not handled
        }


        // information about the originating container view
        if (!(containerViewDefinitionDataObjectClass==null?(containerViewDefinitionDataObjectClass=loadClass("com.sun.jato.tools.sunone.view.ContainerViewDefinitionDataObject")):containerViewDefinitionDataObjectClass).isAssignableFrom(event.getDataObject().getClass()))
            return;
        DataObject source = (DataObject)event.getPropertyChange().getSource();
        ContainerViewCookie cookie = (ContainerViewCookie)source.getCookie(containerViewCookieClass==null?(containerViewCookieClass=loadClass("com.sun.jato.tools.sunone.view.ContainerViewCookie")):containerViewCookieClass);

        // information about what the intercepted event is
        String propertyName = event.getPropertyChange().getPropertyName();

        // rebuild old/new paths so they contain the full hierarchical paths
        String[] oldPathsReceived = (String[])event.getPropertyChange().getOldValue();
        String[] newPathsReceived = (String[])event.getPropertyChange().getNewValue();
        List oldPathsTemp = new ArrayList();
        List newPathsTemp = new ArrayList();

        // map each received path onto the matching children of this container
        for (int i = 0; i < oldPathsReceived.length; i++) {
            adjustNestedChildTagPaths(oldPathsTemp, oldPathsReceived[i], false);
        }
        for (int i = 0; i < newPathsReceived.length; i++) {
            adjustNestedChildTagPaths(newPathsTemp, newPathsReceived[i], false);
        }

        String[] oldPaths = (String[])oldPathsTemp.toArray(new String[oldPathsTemp.size()]);
        String[] newPaths = (String[])newPathsTemp.toArray(new String[newPathsTemp.size()]);

        if (propertyName.equals(PROPERTY_NESTED_CHILD_VIEW_ADDED)) {
            for (int i = 0; i < newPaths.length; i++) {
                nestedChildViewAdded(new StringBuffer().append(VIEW_PATH_SEPARATOR).append(newPaths[i]).toString(), 
                                      cookie);
            }
        }
        // only add the first jsp tag
        else if (propertyName.equals(PROPERTY_NESTED_CHILD_VIEW_ADDED_TO_PAGELET)) {
            if (newPaths.length >= 1) {
                nestedChildViewAddedToPagelet(new StringBuffer().append(VIEW_PATH_SEPARATOR).append(newPaths[0]).toString(), 
                                               cookie);
            }
        }
        else if (propertyName.equals(PROPERTY_NESTED_CHILD_VIEW_DELETED)) {
            for (int i = 0; i < oldPaths.length; i++) {
                nestedChildViewDelete((ViewComponentInfo)null,
                                       new StringBuffer().append(VIEW_PATH_SEPARATOR)
                                       .append(oldPaths[i]).toString(), 
                                       cookie);
            }
        } 
        else if (propertyName.equals(PROPERTY_NESTED_CHILD_VIEW_RENAMED)) {
            if (oldPaths.length != newPaths.length) {
                throw new IllegalArgumentException("RootViewSupport: oldPath count does not equals newPath count within referablePropertyChange(NestedChildViewRenamed), event ignored");
            }else {
                for (int i = 0; i < oldPaths.length; i++) {
                    nestedChildViewRenamed(new StringBuffer().append(VIEW_PATH_SEPARATOR).append(oldPaths[i]).toString(), 
                                            new StringBuffer().append(VIEW_PATH_SEPARATOR).append(newPaths[i]).toString(), 
                                            cookie);
                }
            }
        }
    }


    protected void modelFieldAdded(ModelCookie cookie, String groupName, String newId) {
        if (DEBUG) Debug.verboseWithin(this, "modelFieldAdded", getDataObject());
    }

    protected void modelFieldDeleted(ModelCookie cookie, String groupName, String oldId) {
        if (DEBUG) Debug.verboseWithin(this, "modelFieldDeleted", getDataObject());
        modelFieldChanged(cookie, groupName, oldId, "", true);
    }

    protected void modelFieldRenamed(ModelCookie cookie, String groupName, String oldId, String newId) {
        if (DEBUG) Debug.verboseWithin("referable", "modelFieldRenamed", getDataObject());
        modelFieldChanged(cookie, groupName, oldId, newId, false);
    }

    protected void modelFieldChanged(ModelCookie cookie, String groupName, String oldId, String newId, boolean fieldDeleted) {
        // Find the model reference configured beans that refer to the model that just had its field changed
        String modelClassName = cookie.getModel().getTypeInfo().getTypeClass();
        if (modelClassName == null) {
            Debug.debug("fieldName", 
            "Should not happen modelFieldChanged but model class name is null");
            return;
        }

        // Find configured beans of this model
        HashSet refsToModel = getInternalIdsForModelRef(modelClassName);

        // Optimization: check if there are any refs to the model whose field just changed
        if (refsToModel.isEmpty()) {
            Debug.debug("fieldName", 
            "modelFieldChanged but no modelRef matches Should only happen with obsolete referable");
            return;
        }

        // Go through containerView's properties
        handleModelFieldChanged (getContainerView(), refsToModel, oldId, newId, fieldDeleted);

        // Go through all the ChildViews' properties
        ChildView[] cViews = getContainerView().getChildViews().getChildView();
        for (int i = 0; i < cViews.length; i++) {
            handleModelFieldChanged (cViews[i], refsToModel, oldId, newId, fieldDeleted);
        }
    }

    /**
     * Handles model field change for properties of one compoent (view or childview)
     */
    protected void handleModelFieldChanged (ComponentBaseBean objModel, HashSet cbNames, String oldId, String newId, boolean fieldDeleted) {

        // get config props
        ConfigProperty[] props = objModel.getConfigProperty();

        // Get java class for obj model
        ComponentInfo compInfo = null;
        try {
            compInfo = ComponentInfoManager.getComponentInfo(objModel.getTypeInfo().getTypeClass(),
                                                             objModel.getTypeInfo().getComponentInfoClass());
        } catch (ComponentInfoException e) {
            if (DEBUG) e.printDebug(Debug.out);
            return;
        }

        // Find pairs <ModelRef property name, dependent Binding property name>
        List mRefMBindPairs = 
            findModelRefModelFieldBindingPairs(objModel, compInfo.getConfigPropertyDescriptors());

        // Adjust bindings for each pair (fix fieldName if needed)
        Iterator iter = mRefMBindPairs.iterator();
        while (iter.hasNext()){
            String [] nextPair = (String[])iter.next();
            adjustModelFieldBindingProperties(objModel, props, cbNames, oldId, newId, nextPair[0], nextPair[1], fieldDeleted);
        }
    }

    /**
     * Checks whether model reference and model field binding depend on each other
     * and if so update binding with new field name
     */
    protected void adjustModelFieldBindingProperties(ComponentBaseBean objModel,
        ConfigProperty[] props, HashSet cbNames, String oldId, String newId, String modelRefPropName, 
        String fieldBindingPropName, boolean fieldDeleted) {
        // Getting model ref value
        ConfigProperty modelRefProp = 
            ComponentConfigPropertySupport.findConfigPropertyByName(props, modelRefPropName);
        if (modelRefProp == null)
            return;
        StoredObject so = modelRefProp.getStoredObject();
        if (so == null)
            return;
        try {
            Object propObj = so.value();
            if (propObj == null || 
                !(propObj instanceof ConfiguredBeanReference)) {
                Debug.debug("fieldName", 
                    "adjustModelFieldBindingProperties Should not happen. ModelRef property is not a ConfiguredBeanReference");
                return;
            }
            // We have updated modelRef contained in a property
            ConfiguredBeanReference cbr = (ConfiguredBeanReference)propObj;

            // Check whether cnfigured bean is relevant
            if (cbr == null || !cbNames.contains(cbr.getInternalBeanName())) 
                return;

            // We have the relevant modelref.  Now update the field name of the binding
            ConfigProperty fieldBindingProp = 
                ComponentConfigPropertySupport.findConfigPropertyByName(props, fieldBindingPropName);
            if (fieldBindingProp == null)
                return;
            StoredObject bindingSO = fieldBindingProp.getStoredObject();
            if (bindingSO == null) 
                return;
            Object bindingObj = bindingSO.value();
            if (bindingObj == null || !(bindingObj instanceof ModelFieldBinding)) {
                Debug.debug("fieldName", 
                    "adjustModelFieldBindingProperties Should not happen. FieldBinding property is not a ModelFieldBinding");
                return;
            }

            ModelFieldBinding binding = (ModelFieldBinding)bindingObj;
            boolean commitChange = false;
            boolean propertyInvalid = false;

            // Check and adjust fieldname for read method
            if (binding.getReadFieldName() != null) {
                if(binding.getReadFieldName().equals(oldId)) {
                    if (fieldDeleted) {
                        propertyInvalid = true;
                    } else {
                        binding.setReadFieldName(newId);
                        commitChange = true;
                    }
                }
            }

            // Check and adjust fieldname for write method
            if (binding.getWriteFieldName() != null) {
                if(binding.getWriteFieldName().equals(oldId)) {
                    if (fieldDeleted) {
                        propertyInvalid = true;
                    } else {
                        binding.setWriteFieldName(newId);
                        commitChange = true;
                    }
                }
            }
            if (fieldDeleted && propertyInvalid) {
                flagInvalidModelFieldBinding(objModel, fieldBindingPropName, oldId);
            }

            // Commit change if something was modified
            if (commitChange) {
                Debug.debug("fieldName", "Committing field name change ");
                bindingSO.value(binding);
            }
        } catch (StoredObjectException e) {
            Debug.debugNotify(e);
        }
    }

    /**
     * Set a warning saying that a model ref binding points to invalid field
     */
    protected void flagInvalidModelFieldBinding(ComponentBaseBean objModel,
        String fieldBindingPropName, String badId) {
        String message = bundle.getString("MSG_InvalidModelFieldBindingInProp");
        message = MessageFormat.format(message, 
            new Object[] {fieldBindingPropName, objModel.getLogicalName()});

        String warningName = new StringBuffer().append("StaleProperty_").append(fieldBindingPropName)
            .toString();

        // flag the stale property on the component
        objModel.addWarning(warningName, message);
        setWarning(objModel, false);
    }

    /**
     * Finds pairs of <modelRef property, modelFieldBinding property> of the same componentClass
     * such that the modelFieldBinding property depends on the modelRef property
     */
    protected static List findModelRefModelFieldBindingPairs ( ComponentBaseBean objModel, 
        ConfigPropertyDescriptor[] propDescrs) {
        ArrayList list = new ArrayList();
        for (int i = 0; i < propDescrs.length; i++) {
            ConfigPropertyDescriptor propDescr = propDescrs[i];
            if (propDescr == null) 
                return list;

            // Check whether component has a ModelFieldBinding - if not no more work needed
            if ((modelFieldBindingClass==null?(modelFieldBindingClass=loadClass("com.meltatra.jato.model.ModelFieldBinding")):modelFieldBindingClass).isAssignableFrom(propDescr.getPropertyType())) {
                // Check dependencies
                String [] dependencies = propDescr.getPropertyDependencies();
                for (int j = 0; j < dependencies.length; j++) {
                    // Get dependency property type
                    ConfigPropertyDescriptor nextDependency = 
                        findConfigPropertyDescriptor(propDescrs, dependencies[j]);
                    if (nextDependency == null) 
                        continue;

                    // Keep the pair if the dependency is a model reference property
                    if ((modelReferenceClass==null?(modelReferenceClass=loadClass("com.meltatra.jato.model.ModelReference")):modelReferenceClass).isAssignableFrom(nextDependency.getPropertyType())) {
                        // Found the relevant comp => adding to the list
                        String [] propPair = new String[2];
                        propPair[0] = nextDependency.getName();
                        propPair[1] = propDescr.getName();
                        list.add(propPair);
                        Debug.debug("fieldName", 
                            "findModelRefModelFieldBindingPairs ["+propPair[0]+"]["+propPair[1]+"]");
                    }
                }
            }
        }

        return list;
    }

    /**
     * Get ids of configuredBeans corresponding to modelRef of the given model class
     */
    protected HashSet getInternalIdsForModelRef(String modelClassName) {
        HashSet refsToModel = new HashSet();
        ConfiguredBean[] beans = getContainerView().getConfiguredBeans().getConfiguredBean();
        for (int i=0; i < beans.length; i++) {
            Object bean = retrieveBean(beans[i]);
            if (null != bean &&
                bean instanceof ModelReference &&
                modelClassName.equals(((ModelReference)bean).getModelClassName())) {
                refsToModel.add(beans[i].getInternalName());
            }
        }
        return refsToModel;
    }


    /**
     * A path received from a nested container view starts with the class name
     * of a direct child. This method replaces that class name with the logical
     * name of each direct child of that type, optionally prefixes the type class
     * of this container, and adds the results to newPaths.
     */
    protected void adjustNestedChildTagPaths(List newPaths, String path, boolean qualifyPath) {

        if (DEBUG) Debug.verboseWithin("referable", "adjustNestedChildTagPaths", new StringBuffer().append("path to be adjusted [").append(path)
    			                                                                              .append("]").toString()); 

        
        if (path == null) {
            throw new IllegalArgumentException("adjustNestedChildTagPaths path argument was null");
        }
        String directChildClassName = path.substring(0, path.indexOf(VIEW_PATH_SEPARATOR));
        if (DEBUG) Debug.debug("referable", new StringBuffer().append("adjustNestedChildTagPaths directChildClassName[").append(directChildClassName).append("]").toString());

        // generate as many paths as you have direct children with the name you are searching for
        ChildView[] directChildren = findChildViews(directChildClassName);
        if (DEBUG) Debug.debug("referable", new StringBuffer().append("adjustNestedChildTagPaths direct children count [").append(directChildren.length).append("]").toString());

        String qualifiedPrefix = qualifyPath
                                 ?new StringBuffer().append(  (getObjModel()).getTypeInfo().getTypeClass() ).append(VIEW_PATH_SEPARATOR).toString()
                                 :""; 

        for (int i = 0; i < directChildren.length; i++) {
            String adjustedPath = new StringBuffer().append(qualifiedPrefix).append(StringTokenizer2.replaceFirst(path,
                                                      directChildClassName,
                                                      directChildren[i].getLogicalName())).toString();
            if (DEBUG) Debug.debug("referable", new StringBuffer().append("adjustNestedChildTagPaths adjustedPath {").append(i).append("} [").append(adjustedPath).append("]").toString());
            newPaths.add(adjustedPath);
        }
    }

    protected void configuredBeanReferableChanged(ReferableEvent event, String oldClassName, String newClassName) {
        // handle configured bean rename or delete
        boolean modelEvent = (modelDefinitionDataObjectClass==null?(modelDefinitionDataObjectClass=loadClass("com.sun.jato.tools.sunone.model.ModelDefinitionDataObject")):modelDefinitionDataObjectClass).isAssignableFrom(event.getDataObject().getClass());
        ConfiguredBean[] beans = getContainerView().getConfiguredBeans().getConfiguredBean();
        for (int i=0; i < beans.length; i++) {
            Object bean = retrieveBean(beans[i]);
            if (null != bean) {
                ReferableCookie cookie = null;
                if (modelEvent &&
                    bean instanceof ModelReference &&
                    oldClassName.equals(((ModelReference)bean).getModelClassName())) {
                    if (bean instanceof SimpleModelReference)
                        ((SimpleModelReference)bean).setModelClassName(newClassName);
                } else if (!modelEvent &&
                           bean instanceof CommandDescriptor &&
                           oldClassName.equals(((CommandDescriptor)bean).getCommandClassName())) {
                    ((CommandDescriptor)bean).setCommandClassName(newClassName);
                }
                // store bean (create stored object if necessary)
                storeBean(beans[i], bean);
            }
        }        
    }
   
    protected void dereferenceConfiguredBean(ConfiguredBean configuredBean) {
        // retrieve bean
        Object bean = retrieveBean(configuredBean);
        if (null == bean)
            return;
        
        // create cookie
        ReferableCookie cookie = null;
        if (bean instanceof ModelReference) {
            cookie = findModelReferable((ModelReference)bean, false);
        } else if (bean instanceof CommandDescriptor) {
            cookie = findCommandReferable((CommandDescriptor)bean, false);
        }
        if (cookie != null) {
            dereference(cookie);
            reestablishReferences(cookie.getDataObject());
        }
    }
    
    protected void referenceConfiguredBean(ConfiguredBean configuredBean) {
        // retrieve bean
        Object bean = retrieveBean(configuredBean);
        if (null == bean)
            return;
        
        // create cookie
        ReferableCookie cookie = null;
        if (bean instanceof ModelReference) {
            cookie = findModelReferable((ModelReference)bean, true);
        } else if (bean instanceof CommandDescriptor) {
            cookie = findCommandReferable((CommandDescriptor)bean, true);
        }
        if (cookie != null)
            reference(cookie, true);
    }

    // object model notification handlers
    protected void handleObjModelPropertyChange(PropertyChangeEvent event) {
        super.handleObjModelPropertyChange(event);
        
        // Configured Bean event handling
        if ((configuredBeansClass==null?(configuredBeansClass=loadClass("com.sun.jato.tools.objmodel.common.ConfiguredBeans")):configuredBeansClass).isAssignableFrom(event.getSource().getClass())) {
            if (event.getNewValue() == null &&
                event.getOldValue() != null &&
                (configuredBeanClass==null?(configuredBeanClass=loadClass("com.sun.jato.tools.objmodel.common.ConfiguredBean")):configuredBeanClass).isAssignableFrom(event.getOldValue().getClass())) {
                handleConfiguredBeanRemoved((ConfiguredBean)event.getOldValue());
            } else if (event.getOldValue() == null &&
                       event.getNewValue() != null &&
                       (configuredBeanClass==null?(configuredBeanClass=loadClass("com.sun.jato.tools.objmodel.common.ConfiguredBean")):configuredBeanClass).isAssignableFrom(event.getNewValue().getClass())) {
                handleConfiguredBeanAdded((ConfiguredBean)event.getNewValue());
            }
        } else if ((storedObjectClass==null?(storedObjectClass=loadClass("com.sun.jato.tools.objmodel.common.StoredObject")):storedObjectClass).isAssignableFrom(event.getSource().getClass())) {
            // check for stored object changes
            StoredObject so = (StoredObject)event.getSource();
            if ((configuredBeanClass==null?(configuredBeanClass=loadClass("com.sun.jato.tools.objmodel.common.ConfiguredBean")):configuredBeanClass).isAssignableFrom(so.parent().getClass())) {
                handleConfiguredBeanChanged((ConfiguredBean)so.parent());
            }
        }
        
        if (event.getPropertyName().endsWith("TypeClass") && -1 == event.getPropertyName().indexOf("ChildViews")) {
            if (DEBUG) Debug.debug("copy", "handleObjModelPropertyChange TypeInfo.TYPE_CLASS");
            if (DEBUG) Debug.debug("copy", new StringBuffer().append("oldValue[").append(event.getOldValue()).append("] newValue[").append(event.getNewValue()).append("]").toString());
            
            // handle the rename of the PageletTag for this object's TypeClassName
            handleRenamedTypeClass((String)event.getOldValue(), (String)event.getNewValue());
        }
    }
    
    /**
     * Override to add reference if bean has been changed
     */
    protected void handleConfiguredBeanChanged(ConfiguredBean configuredBean) {
        // handle referable reference/deref
        referenceConfiguredBean(configuredBean);
    }
    
    /**
     * Override to add reference if bean has been added
     */
    protected void handleConfiguredBeanAdded(ConfiguredBean configuredBean) {
        // handle referable reference
        referenceConfiguredBean(configuredBean);
    }
    
    /**
     * Override to handle dereference if bean has been removed
     */
    protected void handleConfiguredBeanRemoved(ConfiguredBean configuredBean) {
        // handle referable dereference
        dereferenceConfiguredBean(configuredBean);
    }

    protected void handleRenamedTypeClass (String oldTypeClass, String newTypeClass) {
        // no-op by default
    }

    public void handleDefinitionFilePaste(DataObject oldDob, DataObject newDob) {
        // handle copies of rendering specs
        RenderingSpec[] specs = getRenderingSpecs().getRenderingSpec();
        if (specs.length > 0) {
            copyRenderingSpecs(oldDob, oldDob.getPrimaryFile());
        }
        super.handleDefinitionFilePaste(oldDob, newDob);
    }

    public void handleDefinitionFileMove(FileObject oldFob, FileObject newFob) {
        // handle moves of rendering specs
        RenderingSpec[] specs = getRenderingSpecs().getRenderingSpec();
        if (specs.length > 0) {
            moveRenderingSpecs(oldFob);
        }
        super.handleDefinitionFileMove(oldFob, newFob);
    }

    public void copyRenderingSpecs(DataObject oldDob, FileObject oldFob) {
        RenderingSpec[] specs = getRenderingSpecs().getRenderingSpec();
        String srcViewFileName = oldFob.getPackageName('/');
        String targetViewFileName = getDataObject().getPrimaryFile().getPackageName('/');

        // get JatoWebContextCookie for target
        JatoWebContextCookie wcCookie=null;
        try {
            wcCookie = ContextRegistry.getJatoWebContextCookie(getDataObject());
        }
        catch (Exception ex) {
            // Web context was not found
            wcCookie=null;
            String msg = MessageFormat.format(bundle.getString("EXC_PasteOutsideOfWebContext"),
                                              new Object [] {
                                                  srcViewFileName,
                                                  targetViewFileName});
            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(msg, NotifyDescriptor.WARNING_MESSAGE));
        }

        // if there's no webContextCookie, there's nothing to do
        if (wcCookie == null) {
            Debug.logError(this, "copyRenderingSpecs", "Deleting all rendering specs");
            // delete all rendering specs and return
            for (int i = 0; i < specs.length; i++) {
                deleteRenderingSpec(specs[i], false);
            }
            return;
        }

        DataFolder srcViewFolder = oldDob.getFolder();
        DataFolder targetViewFolder = getDataObject().getFolder();
        DataFolder srcCorrelatedJspFolder = null;

        
        // determine if there is a correlated src JSP folder
        // this code is executed only if views are pasted into different folders
        boolean sameFolderPaste= srcViewFolder==targetViewFolder;
        if (!sameFolderPaste) {
            try {
                srcCorrelatedJspFolder = locateJSPFolder(wcCookie, srcViewFolder);
            }
            catch (Exception e) {
                // srcCorrelatedJspFolder stays null in this case and is
                // compared against the folder of each rendering spec to
                // determine whether 'correlation' exists.
                Debug.debugNotify(e);
            }
        }

        // process each rendering spec
        for (int i = 0; i < specs.length; i++) {
            DataFolder jspCopyDestination = null;
            if (specs[i].hasErrors()) {
                Debug.logError(this, "copyRenderingSpecs", "Deleting RenderingSpec because object defintion had previous error");
                deleteRenderingSpec(specs[i], false);
            }
            else {   // Only operate on non errored JSPs
                try {
                    DataObject srcJsp = findRenderingSpecDataObject(specs[i]);
                    if (sameFolderPaste) {
                        // If pasting into the SAME folder, paste JSP in same folder and update rendering spec
                        jspCopyDestination = srcJsp.getFolder();
                        DataObject targetJsp = srcJsp.copy(jspCopyDestination);
                        String uri = ContainerViewDefinitionDataObject.getDocumentBaseURIFromFile(targetJsp.getPrimaryFile());
                        specs[i].setRenderingSpecURI(uri);
                        if (DEBUG) Debug.out.println(new StringBuffer().append("copyRenderingSpecs sameFolderPaste successfully copied JSP from [")
                            .append(srcJsp.getPrimaryFile().getNameExt())
                            .append(" to [").append(uri).append("]").toString());
                    }
                    else {
                        // Processing a cross folder paste of a containerview. Test for correlated folder
                        DataFolder srcJspFolder = srcJsp.getFolder();
                        if (srcCorrelatedJspFolder == srcJspFolder) {
                            // If pasting from 'correlated' folder to another folder, copy rendering spec jsp 
                            jspCopyDestination = locateJSPFolder(wcCookie, targetViewFolder);
                            DataObject targetJsp = srcJsp.copy(jspCopyDestination);
                            String uri = ContainerViewDefinitionDataObject.getDocumentBaseURIFromFile(targetJsp.getPrimaryFile());
                            specs[i].setRenderingSpecURI(uri);
                            if (DEBUG) Debug.out.println(new StringBuffer().append("copyRenderingSpecs crossFolderPaste successfully copied correlated JSP from[")
                                                         .append(srcJsp.getPrimaryFile().getNameExt())
                                                         .append(" to [").append(uri).append("]").toString());
                        }
                        else {
                            // If pasting from 'uncorrelated' folder to correlated folder, delete rendering spec
                            String msg = MessageFormat.format(bundle.getString("EXC_DeletedUncorrelatedJspRef"),
                                                              new Object [] {
                                                                  srcViewFileName,
                                                                  specs[i].getRenderingSpecURI(),
                                                                  targetViewFileName});
                            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(msg, NotifyDescriptor.WARNING_MESSAGE));
                            deleteRenderingSpec(specs[i], false);
                        }
                    }
                }
                catch (Exception ex) {
                    // generate message informing that file could not be copied
                    String msg = MessageFormat.format(bundle.getString("EXC_ProblemCopyingJspFileNoDelete"),
                                                      new Object [] {
                                                          srcViewFileName,
                                                          specs[i].getRenderingSpecURI(),
                                                          targetViewFileName});
                    DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(msg, NotifyDescriptor.ERROR_MESSAGE));
                }
            }
        }
    }

    public void moveRenderingSpecs(FileObject oldFob) {
        RenderingSpec[] specs = getRenderingSpecs().getRenderingSpec();
        String srcViewFileName = oldFob.getPackageName('/');
        String targetViewFileName = getDataObject().getPrimaryFile().getPackageName('/');

        // get JatoWebContextCookie for target
        JatoWebContextCookie wcCookie=null;
        try {
            wcCookie = ContextRegistry.getJatoWebContextCookie(getDataObject());
        }
        catch (Exception ex) {
            // Web context was not found
            wcCookie=null;
            String msg = MessageFormat.format(bundle.getString("EXC_PasteOutsideOfWebContext"),
                                              new Object [] {
                                                  srcViewFileName,
                                                  targetViewFileName});
            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(msg, NotifyDescriptor.WARNING_MESSAGE));
        }

        // if there's no webContextCookie, there's nothing to do
        if (wcCookie == null) {
            Debug.debug(this, "moveRenderingSpecs JatoWebContextCookie is null. Leaving all rendering specs as they are");
            return;
        }

        FileObject oldFobParent = oldFob.getParent();
        DataFolder srcViewFolder = null;
        DataFolder targetViewFolder = getDataObject().getFolder();
        DataFolder srcCorrelatedJspFolder = null;

        try {
            srcViewFolder = (DataFolder) DataObject.find(oldFobParent);
        }
        catch (DataObjectNotFoundException donfe) {
            String msg = MessageFormat.format(bundle.getString("EXC_CannotMoveAssociateJSPS"),
                                              new Object [] {
                                                  srcViewFileName,
                                                  targetViewFileName });
            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(msg, NotifyDescriptor.WARNING_MESSAGE));
            return;
        }

        if (srcViewFolder == targetViewFolder) {
            Debug.debug("copy", "moveRenderingSpecs invoked but srcViewFolder == targetViewFolder - should only happen during file rename. Nothing to do.");
            return;
        }

        
        // determine if there is a correlated src JSP folder
        try {
            srcCorrelatedJspFolder = locateJSPFolder(wcCookie, srcViewFolder);
        }
        catch (Exception e) {
            // srcCorrelatedJspFolder stays null in this case and is
            // compared against the folder of each rendering spec to
            // determine whether 'correlation' exists.
            Debug.debugNotify(e);
        }

        // process each rendering spec
        for (int i = 0; i < specs.length; i++) {
            DataFolder jspMoveDestination = null;

            if (specs[i].hasErrors()) {
                Debug.logError(this, "moveRenderingSpecs", "Deleting RenderingSpec because object defintion had previous error");
                deleteRenderingSpec(specs[i], false);
            }
            else {   // Only operate on non errored JSPs

                try {
                    DataObject srcJsp = findRenderingSpecDataObject(specs[i]);
                    // Processing a cross folder move of a containerview. Test for correlated folder
                    DataFolder srcJspFolder = srcJsp.getFolder();
                    if (srcCorrelatedJspFolder == srcJspFolder) {
                        // If moving from 'correlated' folder to another folder, move rendering spec jsp 
                        jspMoveDestination = locateJSPFolder(wcCookie, targetViewFolder);
                        srcJsp.move(jspMoveDestination);
                        String uri = ContainerViewDefinitionDataObject.getDocumentBaseURIFromFile(srcJsp.getPrimaryFile());
                        specs[i].setRenderingSpecURI(uri);
                        if (DEBUG) Debug.out.println(new StringBuffer().append("moveRenderingSpecs successfully moved correlated JSP from[")
                                                     .append(srcJsp.getPrimaryFile().getNameExt())
                                                     .append(" to [").append(uri).append("]").toString());
                    }
                    else if (DEBUG) Debug.out.println(new StringBuffer().append("moveRenderingSpecs Leaving ucorrelated JSP where it is [")
                                                      .append(srcJsp.getPrimaryFile().getNameExt()).append("]").toString());
                }
                catch (Exception ex) {
                    // generate message informing that file could not be moved
                    String msg = MessageFormat.format(bundle.getString("EXC_ProblemMovingJspFile"),
                                                      new Object [] {
                                                          srcViewFileName,
                                                          specs[i].getRenderingSpecURI(),
                                                          targetViewFileName});
                    DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(msg, NotifyDescriptor.ERROR_MESSAGE));
                }
            }
        }
    }
    
    /**
     * Returns the JSP folder corresponding to the given module folder.
     * The JSP folder exists on the same subpath in the document base
     * given by the folder of the module folder. If none exists, one
     * is created.
     */
    public static DataFolder locateJSPFolder(JatoWebContextCookie app,
                                             DataFolder moduleFolder)
        throws IOException, DataObjectNotFoundException {
        
        DataFolder jspFolder = null;
        
        // get full package path of module
        String packageName = moduleFolder.getPrimaryFile().getPackageName('.');
        FileSystem docFS = app.getDocumentBase();
        FileObject jspFO = docFS.find(packageName, null, null);
        
        if (jspFO == null) {
            jspFO = createJSPFolder(docFS.getRoot(), packageName);
        }
        
        // return DataFolder for the JSP folder or null if one could not be created
        if (jspFO != null) {
            DataObject dobj = DataObject.find(jspFO);
            jspFolder = (DataFolder)
                dobj.getCookie(dataFolderClass==null?(dataFolderClass=loadClass("org.openide.loaders.DataFolder")):dataFolderClass);
        }
        
        return jspFolder;
    }
    
    /**
     * Create the folders named by the given path under the given parent.
     * The new leaf folder is returned. If the leaf folder already exists, it is returned.
     * @param parent       The parent directory of the new path.
     * @param path         The '.' separated path to be added to parent.
     */
    public static FileObject createJSPFolder(FileObject parent, String path) 
        throws IOException {
        
        StringTokenizer2 tokenizer = new StringTokenizer2(path, ".");
        
        while (tokenizer.hasMoreTokens() && parent != null) {
            String name = tokenizer.nextToken();
            FileObject child = null;
            Enumeration childFolders = parent.getFolders(false);
            while (childFolders.hasMoreElements()) {
                FileObject test = (FileObject)childFolders.nextElement();
                if (test.getName().equals(name)) {
                    child = test;
                    break;
                }
            }
            if (child == null) {
                child = parent.createFolder(name);
            }
            parent = child;
        }
        
        return parent;
    }

    /**
     * Initialize a new Java definition file.
     */
    public void initializeGuardedSections()
        throws CodeGenerationException
    {
        getCodeGenerator().enqueue(new CodeGenerator.Task(this, "initializeGuardedSections") {
            public void generateCode() {
                JavaCodeGenSupport codegen = new JavaCodeGenSupport(ContainerViewSupport.this.getDataObject().getJavaDataObject());
                JavaEditor.SimpleSection beanSection = codegen.getSimpleSection(SECTION_INIT_BEANS, true);
                JavaEditor.SimpleSection thisInitSection = codegen.createSimpleSectionAfter(beanSection, "thisSetters");
                codegen.createSimpleSectionAfter(thisInitSection, SECTION_VIEW_METHODS);
            }
        });
    }
    
    /**
     * Generate base component code based on the object model.
     *
     * Skips the superclass implementation for ChildViews changes.
     */
    public void generateBaseCode(String discriminator)
        throws CodeGenerationException
    {
        // add processing for changes to ChildViews, but don't call
        // the superclass implementation for this case
        if (discriminator.indexOf("ChildViews")==-1)
            super.generateBaseCode(discriminator);
    }
    
    /**
     * Generate code for a descendant object given by the
     * discriminator.
     */
    public void generateSpecializedCode(String discriminator)
        throws CodeGenerationException
    {
        if(discriminator.equals("generateAllCode") ||
           discriminator.indexOf("ConfiguredBeans") != -1) {

            // generate the configured bean section
            generateConfiguredBeansSection();

            // generate the child view section
            generateChildViewCode();

        } else if (discriminator.indexOf("ChildViews") != -1) {
            // add processing for the child views
            generateChildViewCode();
        }
    }

    protected void generateConfiguredBeansCode(JavaCodeGenSupport codegen,
                                               PrintWriter writer,
                                               ConfiguredBean[] beans)
        throws CodeGenerationException {
        
        // generate configured bean code
        generateConfigBeanMembers(codegen, writer, beans);
        writer.println();
        generateNonStaticConfigBeanInit(codegen, writer, beans);
        generateStaticConfigBeanInit(codegen, writer, beans);
        generateConfigBeanFactoryMethods(codegen, writer, beans, 
                                         "INSTANCE_FACTORY_METHOD");
        generateConfigBeanFactoryMethods(codegen, writer, beans, 
                                         "HTTP_SESSION");
        generateConfigBeanFactoryMethods(codegen, writer, beans, 
                                         "CLASS_FACTORY_METHOD");
        writer.println();
    }

   
    /**
     * Generates the declarations for the non-visual components in the ContainerView.
     */
    protected void generateConfigBeanMembers(JavaCodeGenSupport codegen,
                                             PrintWriter writer,
                                             ConfiguredBean[] beans)
        throws CodeGenerationException {


        // declare each member
        for (int i = 0; i < beans.length; i++) {
            try {
                // Get the object decl for the bean
                ConfiguredBean nextBean = beans[i];
                String scope = "";
                String access = DEFAULT_CONFIG_BEAN_MEMBER_ACCESS;

                String beanType =
                    nextBean.getStoredObject().value().getClass().getName();

                ConfiguredBeanCodeGenProperties codeGenProperties = 
                    ConfiguredBeanCodeGenProperties.getCodeGenProperties(nextBean);

                // Session scope beans are not instance variables
                if (codeGenProperties.getScope().equals(
                                                        "HTTP_SESSION")) {
                    continue;
                }

                // Write the decl
                if (codeGenProperties.getScope().equals("CLASS") ||
                    codeGenProperties.getScope().equals("CLASS_FACTORY_METHOD")) {
                    scope = "static ";
                }

                if (codeGenProperties.getScope().equals("INSTANCE") || 
                    codeGenProperties.getScope().equals("CLASS")) {
                    access = codeGenProperties.getAccessModifier();
                }

                writer.println(MessageFormat.format(CONFIG_BEAN_MEMBER_DECL_PATTERN,
                                                    new Object[] {scope,
                                                                  beanType,
                                                                  nextBean.getBeanName(),
                                                                  access}));
            } catch (Exception e) {
                Debug.debugNotify(e);
            }
        }
    }


    /**
     * Generates the factory methods for the non-visual components in the ContainerView.
     */
    protected void generateConfigBeanFactoryMethods(JavaCodeGenSupport codegen,
                                                    PrintWriter writer,
                                                    ConfiguredBean[] beans,
                                                    String scope)
        throws CodeGenerationException {
        // generate a factory method for each member
        for (int i = 0; i < beans.length; i++) {
            try {
                ConfiguredBean nextBean = beans[i];
                ConfiguredBeanCodeGenProperties codeGenProperties = 
                    ConfiguredBeanCodeGenProperties.getCodeGenProperties(nextBean);
                if (!codeGenProperties.getScope().equals(scope)) {
                    continue;
                }

                if (nextBean.getStoredObject() == null) {
                    Debug.logError(this, "generateConfigBeanFactoryMethods", new StringBuffer().append("The bean [")
                        .append(nextBean.getBeanName())
                        .append("] is null")
                        .toString());
                    continue;
                }

                StoredObject so = nextBean.getStoredObject();
                String beanType = so.value().getClass().getName();

                // Write the block
                writer.println();
                writer.println("/**");
                writer.println(" * Defensively creates the non-visual components.");
                writer.println(" * " + JAVADOC_EDIT_WARNING);
                writer.println(" *");
                writer.println(" */");
                writer.println(MessageFormat.format(CONFIG_BEAN_FACTORY_METHOD_NAME_PATTERN,
                                                    new Object[] {
                                                        codeGenProperties.getScope().equals("CLASS_FACTORY_METHOD") 
                                                        ? "static" : "",
                                                        beanType,
                                                        StringTokenizer2.upcaseFirstLetter(nextBean.getBeanName()),
                                                        codeGenProperties.getAccessModifier() }));
                writer.println("{");

                // Session scope keeps the bean in the session
                if (scope.equals("HTTP_SESSION")) {
                    writer.println(MessageFormat.format(CONFIG_BEAN_HTTP_SESSION_FACTORY_METHOD_BODY_PATTERN,
                                                        new Object[] {codeGenProperties.getSessionVariableName() != null ? 
                                                                          codeGenProperties.getSessionVariableName() :
                                                                          nextBean.getBeanName(),
                                                                      StoredObjectCodeGen.getBeanAsJavaSource(so, 
                                                                                                              CONFIG_BEAN_HTTP_SESSION_FACTORY_VAR,
                                                                                                              false),
                            beanType}));
                } else {
                    writer.println(MessageFormat.format(CONFIG_BEAN_FACTORY_METHOD_BODY_PATTERN,
                                                        new Object[] {nextBean.getBeanName(),
                                                                      StoredObjectCodeGen.getBeanAsJavaSource(so, 
                                                                                                              nextBean.getBeanName(),
                                                                                                              false)}));
                }

                writer.println("}");
            } catch (Exception e) {
                Debug.debugNotify(e);
            }
            writer.println();
        }
    }
    
    /**
     * Generates the instance initialization for the non-visual components in the ContainerView.
     */
    protected void generateNonStaticConfigBeanInit(JavaCodeGenSupport codegen,
                                                   PrintWriter writer,
                                                   ConfiguredBean[] beans)
        throws CodeGenerationException {
        // create a block and initialize each member
        boolean initialized = false;
        for (int i = 0; i < beans.length; i++) {
            try {
                ConfiguredBean nextBean = beans[i];
                ConfiguredBeanCodeGenProperties codeGenProperties = ConfiguredBeanCodeGenProperties.getCodeGenProperties(nextBean);
                if (codeGenProperties.getScope().equals("INSTANCE")) {
                    StoredObject so = nextBean.getStoredObject();

                    if (so != null) {
                        // handle the lazy creation of the initialization block
                        if (!initialized) {
                            writer.println("/**");
                            writer.println(" * Creates the non-visual components");
                            writer.println(" * " + JAVADOC_EDIT_WARNING);
                            writer.println(" *");
                            writer.println(" */");
                            writer.println("private void initComponents(){");

                            initialized = true;
                        }
                        
                        writer.println(StoredObjectCodeGen.getBeanAsJavaSource(so, nextBean.getBeanName(), false));
                    }
                }
            } catch (Exception e) {
                Debug.debugNotify(e);
            }
        }
        
        // output end of initialization unless none was created
        if (initialized) {
            writer.println("}");
            writer.println();
            writer.println("// Instance initializer - non-visual components");
            writer.println("{");
            writer.println("initComponents();");
            writer.println("}");
        }
    }


    /**
     * Generates the static initialization for the non-visual components in the ContainerView.
     */
    protected void generateStaticConfigBeanInit(JavaCodeGenSupport codegen,
                                                PrintWriter writer,
                                                ConfiguredBean[] beans)
        throws CodeGenerationException {
        // create a block and initialize each member
        if (beans.length == 0)
            return;
        boolean initialized = false;
        for (int i = 0; i < beans.length; i++) {
            try {
                ConfiguredBean nextBean = beans[i];
                ConfiguredBeanCodeGenProperties codeGenProperties = 
                    ConfiguredBeanCodeGenProperties.getCodeGenProperties(nextBean);

                if (codeGenProperties == null)
                    codeGenProperties = new ConfiguredBeanCodeGenProperties();

                if (codeGenProperties.getScope().equals("CLASS")) {
                    StoredObject so = nextBean.getStoredObject();
                    if (so != null) {
                        // handle the lazy creation of the initialization block
                        if (!initialized) {
                            writer.println();
                            writer.println("static {");

                            initialized = true;
                        }

                        writer.println(StoredObjectCodeGen.getBeanAsJavaSource(so,
                                       nextBean.getBeanName(), false));
                    }
                }
            } catch (Exception e) {
                Debug.debugNotify(e);
            }
        }
        // output end of initialization unless none was created
        if (initialized) {
            writer.println("}");
        }
    }


    /**
     * Generates all code for the configured beans.
     */
    public void generateConfiguredBeansSection()
    {
        getCodeGenerator().enqueue(new CodeGenerator.Task(this, "configuredBeans") {
            public void generateCode() {

                // generate beans section code
                JavaCodeGenSupport codegen = new JavaCodeGenSupport(ContainerViewSupport.this.getDataObject().getJavaDataObject());


                // Make sure bean collection is not null
                if (ContainerViewSupport.this.getContainerView().getConfiguredBeans() == null)
                    return;

                // Get the stored objects corresponding to the ConfiguredBeans
                ConfiguredBean[] configBeans = ContainerViewSupport.this.getContainerView().getConfiguredBeans().getConfiguredBean();

                // Get the intializeBeans section
                JavaEditor.SimpleSection section = 
                    codegen.getSimpleSection(SECTION_INIT_BEANS, true);
                PrintWriter writer = codegen.createWriter(section);
                writer.println();
                writer.println(CONFIG_BEAN_SECTION_COMMENT);

                // Generate the bean code into the section
                generateConfiguredBeansCode(codegen, writer, configBeans);
                writer.println();
                writer.close();

                if (Debug.isAllowed("codegenMetrics")) {
                    long endTime = System.currentTimeMillis();
                    Debug.debug("codegenMetrics", 
                                new StringBuffer().append("TASK END [generateConfiguredBeansSection] Elapsed time:[ ")
                                .append(endTime - startTime).append("]").toString());
                }
            }
        });
    }

    /**
     * Generates all code for the child views.
     */
    public void generateChildViewCode()
    {
        getCodeGenerator().enqueue(new CodeGenerator.Task(this, "childViews") {
            public void generateCode() {

                // generate child views section code
                JavaCodeGenSupport codegen = new JavaCodeGenSupport(ContainerViewSupport.this.getDataObject().getJavaDataObject());
                JavaEditor.SimpleSection section = 
                    codegen.getSimpleSection(SECTION_VIEW_METHODS, true);
                PrintWriter writer = codegen.createWriter(section);

                // generate all the methods
                writer.println();
                generateRegisterChildrenMethod(codegen, writer);
                writer.println();
                generateCreateChildMethod(codegen, writer);
                writer.println();
                generateChildAccessors(codegen, writer);
                writer.println();
                generateChildConstants(codegen, writer);
                writer.println();
                generateDedicatedStaticChildProps(codegen, writer);
                writer.println();
                writer.close();

                if (Debug.isAllowed("codegenMetrics")) {
                    long endTime = System.currentTimeMillis();
                    Debug.debug("codegenMetrics", 
                                new StringBuffer().append("TASK END [generateChildViewCode] Elapsed time:[ ")
                                .append(endTime - startTime).append("]").toString());
                }
            }
        });
    }

    /**
     * Removes existing createChildReserved and registerChildren methods
     */
    protected void removeExistingViewMethods(JavaCodeGenSupport codegen) {
        try {
            MethodElement method = codegen.getPrimaryClass().getMethod(Identifier.create(METHOD_CREATE_CHILD), 
                                                                       new Type[] {Type.createClass(Identifier.create("java.lang.String"))});
            if (method != null)
                codegen.getPrimaryClass().removeMethod(method);
        } catch (Exception e) {
            Debug.logDebugException("Ignored Exception", e, true);
        }           

        try {
            MethodElement method = codegen.getPrimaryClass().getMethod(Identifier.create(METHOD_REGISTER_CHILDREN), null);
            if (method != null)
                codegen.getPrimaryClass().removeMethod(method);
        } catch (Exception e) {
            Debug.logDebugException("Ignored Exception", e, true);
        }
    }


    /**
     * Generates the registerChildren method
     */
    protected void generateRegisterChildrenMethod(JavaCodeGenSupport codegen,
                                                  PrintWriter writer)
        throws CodeGenerationException {

        // generate registerChildren method
        writer.println("/**");
        writer.println(" * Registers each child in this container.");
        writer.println(" * " + JAVADOC_EDIT_WARNING);
        writer.println(" *");
        writer.println(" */");
        writer.println("private void registerChildren() {");

        // iterate through all child views, and register each one
        ChildView[] children = getContainerView().getChildViews().getChildView();
        for (int i = 0; i < children.length; i++) {
            ChildView child = children[i];

            // handle child with error
            if (child.hasErrors()) {
                continue;
            }

            String childName = child.getLogicalName();
            String childNameConstant = getChildNameConstant(child);
            String childClassName = child.getTypeInfo().getTypeClass();

            // register the child using a call to registerChild
            writer.println(new StringBuffer().append("registerChild(")
                           .append(childNameConstant)
                           .append(", ")
                           .append(childClassName)
                           .append(".class);").toString());
        }

        writer.println("}");
        writer.println();
        writer.println("// Instance initializer - register children");
        writer.println("{");
        writer.println("registerChildren();");
        writer.println("}");
    }

    protected void generateDedicatedStaticChildProps(JavaCodeGenSupport codegen,
                                                     PrintWriter writer) 
        throws CodeGenerationException {

        // iterate through all child views, and generate dedicated static properties for each one
        ChildView[] children = getContainerView().getChildViews().getChildView();
        for (int i = 0; i < children.length; i++) {
            ChildView child = children[i];

            // handle child with error
            if (child.hasErrors()) {
                continue;
            }

            String childName = child.getLogicalName();
            
            // get the child components info
            ComponentInfo compInfo = null;
            try {
                compInfo = ComponentInfoManager.getComponentInfo(child.getTypeInfo().getTypeClass(),
                                                                 child.getTypeInfo().getComponentInfoClass());
            } catch (ComponentInfoException e) {
                // set availability - just to be safe
                setCompInfoAvailability(child, false);
                continue;
            }
            
            ConfigProperty[] props = child.getConfigProperty();
            Map configPropMap = getConfigPropertyMap(props);

            if (generateDedicatedStaticDecls(codegen, writer,
                                             compInfo.getConfigPropertyDescriptors(),
                                             childName, configPropMap)) {
                generateDedicatedStaticValues(codegen, writer,
                                              compInfo.getConfigPropertyDescriptors(),
                                              childName, configPropMap, getDataObject());
            }
        }
    }
                

    /**
     * Generates the createChildReserved method
     */
    protected void generateCreateChildMethod(JavaCodeGenSupport codegen,
                                             PrintWriter writer)
        throws CodeGenerationException {

        // generate createChild method header
        writer.println("/**");
        writer.println(" * Creates the named child.");
        writer.println(" * " + JAVADOC_EDIT_WARNING);
        writer.println(" *");
        writer.println(" */");
        writer.println("protected View createChildReserved(String name) {");

        // iterate through all child views, and generate the create for each one
        ChildView[] children = getContainerView().getChildViews().getChildView();
        boolean processedOne = false;
        for (int i = 0; i < children.length; i++) {
            ChildView child = children[i];

            // handle child with error
            if (child.hasErrors())
                continue; // no code generated for children with errors

            String childName = child.getLogicalName();
            String childClassName = child.getTypeInfo().getTypeClass();
            String childNameConstant = getChildNameConstant(child);

            // get the jato components info
            ComponentInfo compInfo = null;
            try {
                compInfo = ComponentInfoManager.getComponentInfo(child.getTypeInfo().getTypeClass(),
                                                                 child.getTypeInfo().getComponentInfoClass());
            } catch (ComponentInfoException e) {
                // set availability - just to be safe
                setCompInfoAvailability(child, false);
                continue;
            }

            // create a map of config property keys and values for this child
            ConfigProperty[] props = child.getConfigProperty();
            Map configPropMap = getConfigPropertyMap(props);

            if (processedOne)
                writer.print("else ");
            // write out the block
            writer.println(new StringBuffer().append("if (name.equals(")
                           .append(childNameConstant)
                           .append(")) {")
                           .toString());
            writer.println(new StringBuffer().append(childClassName)
                           .append(" child = ")
                           .toString());
            writer.println(new StringBuffer().append("\tnew ")
                           .append(childClassName)
                           .append("(this, ")
                           .append(childNameConstant)
                           .append(");").toString());


            // insert pre-init code
            ChildViewCodeGenProperties codegenProperties = null;
            try {
                codegenProperties = ChildViewCodeGenProperties.getCodeGenProperties(child);
            } catch (StoredObjectException e) {
                Debug.debugNotify(e);
            }
            if (codegenProperties != null && codegenProperties.getPreInitCode() != null)
                writer.println(codegenProperties.getPreInitCode());

            // generate the properties setters
            generatePropertySetters(child, getDataObject(), codegen, writer, 
                                    compInfo.getConfigPropertyDescriptors(),
                                    "child", childName, configPropMap);

            // insert post-init code
            if (codegenProperties != null && codegenProperties.getPostInitCode() != null)
                writer.println(codegenProperties.getPostInitCode());

            // write return for the block
            writer.println("return child;");
            writer.println("}");

            // indicate that we have processed a child
            processedOne = true;
        }

        if (children.length > 0)
            writer.println();
        // write return
        writer.println("return super.createChildReserved(name);");
        writer.println("}");
    }


    /**
     * Generates child name constants.
     */
    protected void generateChildConstants(JavaCodeGenSupport codegen,
                                          PrintWriter writer)
        throws CodeGenerationException {

        // iterate through all child views, and generate a constant for each one
        ChildView[] children = getContainerView().getChildViews().getChildView();
        for (int i = 0; i < children.length; i++) {
            if (children[i].hasErrors())
                continue; // no code gen for children with errors

            String childName = children[i].getLogicalName();
            String childNameConstant = getChildNameConstant(children[i]);

            writer.println(new StringBuffer().append("public static final String ")
                           .append(childNameConstant)
                           .append(" = \"")
                           .append(childName)
                           .append("\"; ")
                           .toString());
        }
    }


    /**
     * Generates child accessors.
     */
    protected void generateChildAccessors(JavaCodeGenSupport codegen,
                                          PrintWriter writer)
        throws CodeGenerationException {

        // iterate through all child views and generate a get{>Name<}Child property accessor for
        // each one
        ChildView[] children = getContainerView().getChildViews().getChildView();
        for (int i = 0; i < children.length; i++) {
            // skip children with errors
            if (children[i].hasErrors())
                continue; // no code generated for children with errors

            String childName = children[i].getLogicalName();
            String childNameConstant = getChildNameConstant(children[i]);
            String childClass = children[i].getTypeInfo().getTypeClass();

            String methodName = new StringBuffer().append("get")
                                .append(NameUtil.capitalize(childName))
                                .append("Child")
                                .toString();

            if (i > 0)
                writer.println();

            // write property accessor for last
            writer.println(new StringBuffer().append("/** Returns the <code>")
                           .append(childName)
                           .append("</code> child View component */")
                           .toString());
            writer.println(new StringBuffer().append("public ")
                           .append(childClass)
                           .append(" ")
                           .append(methodName)
                           .append("()")
                           .toString());
            writer.println("{");
            writer.println(new StringBuffer().append("\treturn (")
                           .append(childClass)
                           .append(")getChild(")
                           .append(childNameConstant)
                           .append(");").toString());
            writer.println("}");
        }
    }


    /**
     * Returns the name of the constant representing this child
     */
    protected String getChildNameConstant(ChildView child) {
        return new StringBuffer().append(CHILD_NAME_CONSTANT_PREFIX)
               .append(NameUtil.toJavaConstant(child.getLogicalName())).toString();
    }

    /**
     * Returns the name of the child view for use within javadoc.
     */
    protected String getChildNameForMethod(ChildView child) {
        return StringTokenizer2.upcaseFirstLetter(child.getLogicalName());
    }
    
    public static String getVirtualPropertyValue(ViewComponent obj,
                                                 String propName) {
        if (propName.equals("name")) {
            return obj.getLogicalName();
        } else if (propName.equals("class")) {
            return obj.getTypeInfo().getTypeClass();
        } else if (propName.equals("ComponentInfoClass")) {
            // return component info class
            return obj.getTypeInfo().getComponentInfoClass();
        } else {
            ConfigProperty[] props = obj.getConfigProperty();
            for (int i=0; i < props.length; i++) {
                if (propName.equals(props[i].getConfigPropertyName())) {
                   Object value = props[i].get();
                   return value == null ? "" : value.toString();
                }
            }
        }

        return null;
    }
    
    ////////////////////////////////////////
    // JSP related methods
    ////////////////////////////////////////

    public com.sun.jato.tools.sunone.jsp.TagGenerator getTagGenerator(int i) {
        // supply TagGenerators whereever they are required
        while (tagGenerators.size() <= i) {
            tagGenerators.add(new TagGenerator());
        }
        return (TagGenerator)tagGenerators.get(i);
    }

  
    ///////////////////////////////////////////
    // Pagelet related methods
    ///////////////////////////////////////////
    
    public RenderingSpec getDefaultRenderingSpec() {
        String specName = getRenderingSpecs().getDefaultRenderingSpec();
        
        if (specName != null && specName.length() > 0) {
            RenderingSpec[] specs = getRenderingSpecs().getRenderingSpec();
            for (int i=0; i < specs.length; i++) {
                if (specName.equals(specs[i].getLogicalName()))
                    return specs[i];
            }
        }
        
        return null;
    }
    
    protected RenderingSpec findRenderingSpec(DataObject dataObject) {
        return findRenderingSpec(dataObject.getPrimaryFile().getPackageNameExt('/', '.'));
    }
    
    protected RenderingSpec findRenderingSpec(String uri) {
        if (DEBUG) Debug.verboseWithin(this, new StringBuffer().append("findRenderingSpec(") .append(uri)
                                                               .append(")").toString());

        RenderingSpec[] renderingSpecs = getRenderingSpecs().getRenderingSpec();
        for (int i=0; i < renderingSpecs.length; i++) {
            if (renderingSpecs[i].getRenderingSpecURI().equals(uri))
                return renderingSpecs[i];
        }

        if (DEBUG) Debug.verboseDebug(this, this, "findRenderingSpec", uri, "Unable to find rendering spec");

        return null;
    }

    public FileObject findRenderingSpecFileObject(String uri) 
                                     throws FileStateInvalidException, 
                                            DataObjectNotFoundException, 
                                            ContextObjectNotFoundException {
        // resolve the URI against the document base of the web context
        JatoWebContextCookie wcCookie = ContextRegistry.getJatoWebContextCookie(getDataObject());
        return wcCookie.getDocumentBase().findResource(normalizeUri(uri, false));
    }

    public DataObject findRenderingSpecDataObject(RenderingSpec spec) 
                      throws ContextObjectNotFoundException,
                             DataObjectNotFoundException,
                             FileStateInvalidException {
        FileObject uriFO = findRenderingSpecFileObject(spec.getRenderingSpecURI());
        if (uriFO == null) {
            if (DEBUG) {
                String invalidMsg = new StringBuffer().append(" URI [").append(spec.getRenderingSpecURI())
                                              .append("] not found").toString();
                Debug.logError(this, "getRenderingSpecJspNode", invalidMsg);
            }

            // if there's no error on the rendering spec, set a bad spec and a warning on the container view
            // that way we don't need to check both sides when doing the disk check - only the spec side
            if (!spec.hasErrors()) {
                spec.addError(Errors.ERROR_RENDERING_SPEC_UNAVAILABLE,
                              MessageFormat.format(NbBundle.getMessage(Errors.class, "MSG_MissingJSP"),
                                                   (Object[]) new String[] {spec.getRenderingSpecURI()}));
                // the warning id is specific to the rendering spec so that each
                // missing JSP can be set and removed individually

                String warningName = new StringBuffer().append(MISSING_JSP_WARNING_PREFIX)
                                                       .append(spec.getLogicalName()).toString();

                getContainerView().addWarning(warningName,
                                              MessageFormat.format(NbBundle.getMessage(Errors.class, "MSG_MissingJSP"),
                                                                   (Object[]) new String[] {spec.getRenderingSpecURI()}));
                setWarning(warningName, false);
            }
            return null;
        }


        return DataObject.find(uriFO);
    }
    
    public void deleteRenderingSpec(RenderingSpec obj, boolean dereference) {
        if (DEBUG) Debug.verboseWithin(this, new StringBuffer().append("deleteRenderingSpec(") .append(obj.getLogicalName())
                                                               .append(")").toString());

        RenderingSpecs specs = getRenderingSpecs();
        specs.removeRenderingSpec(obj);

        // dereference if necessary
        if (dereference)
            dereference(findReferable(obj.getRenderingSpecURI()));
        
        if (obj.hasErrors()) {
            String warningName = new StringBuffer().append(MISSING_JSP_WARNING_PREFIX)
                                                       .append(obj.getLogicalName()).toString();

            getContainerView().removeWarning(warningName);
            setWarning(warningName, true);
        }

        // replace default spec if necessary
        if (specs.getDefaultRenderingSpec() != null &&
            specs.getDefaultRenderingSpec().equals(obj.getLogicalName())) {
            // find a spec that is still valid and make it the default
            if (specs.getRenderingSpec().length > 0) {
                for (int i = 0; i < specs.getRenderingSpec().length; i++) {
                    if (!specs.getRenderingSpec()[i].hasErrors()) {
                        specs.setDefaultRenderingSpec(specs.getRenderingSpec()[i].getLogicalName());
                        return;
                    }
                }
            }
            // if no spec can become the default, set it to an empty string
            specs.setDefaultRenderingSpec("");
        }
    }

    public void addRenderingSpec(RenderingSpec obj) {
        // add only if the rendering spec is not yet in the list
        if (null == findRenderingSpec(obj.getRenderingSpecURI())) {
            RenderingSpecs specs = getRenderingSpecs();

            // add new rendering spec
            specs.addRenderingSpec(obj);

            // establish reference (if possible)
            ReferableCookie cookie = findReferable(obj.getRenderingSpecURI());
            if (null != cookie) {
                reference(cookie, false);
            } else {
                handleRenderingSpecOffline(obj);
            }

            // set default if necessary
            if (specs.getDefaultRenderingSpec() == null || specs.getDefaultRenderingSpec().length() == 0)
                specs.setDefaultRenderingSpec(obj.getLogicalName());
        } else {
            handleRenderingSpecOnline(obj);
        }
    }

    public static String getUniqueRenderingSpecName(RenderingSpec[] specs, String baseName, boolean mustChange) {
        int nameIndex = 1;
        String result = null;
        boolean matched = false;
        while (result == null) {
            String name = new StringBuffer().append(baseName).append("_").append(nameIndex).toString();
            boolean taken = false;
            for (int i = 0; i < specs.length; i++) {
                String nextName = specs[i].getLogicalName();
                if (nextName.equals(baseName))
                    matched = true;
                if (nextName.equals(name)) {
                    nameIndex++;
                    taken = true;
                    break;
                }
            }
            if (!taken)
                result = name;
        }
        if (!matched && !mustChange)
            result = baseName;
        return result;
    }

    public String getUniqueRenderingSpecName(String baseName, boolean mustChange) {
        assert(getRenderingSpecs()!=null) : "Category object \"RenderingSpecs\" not found";
        return getUniqueRenderingSpecName(getRenderingSpecs().getRenderingSpec(), baseName, mustChange);
    }
    
    public RenderingSpecs getRenderingSpecs() {
        return ((ContainerViewBaseBean)getObjModel()).getRenderingSpecs();
    }

    public void setDefaultRenderingSpec(RenderingSpec spec) {
        getRenderingSpecs().setDefaultRenderingSpec(spec.getLogicalName());
    }

    /**
     * Set the logical name of the rendering spec. If it is the default rendering
     * spec, update the default spec designation.
     */
    public void assignRenderingSpecLogicalName(RenderingSpec spec, String newLogicalName) {
        String oldName = spec.getLogicalName();
        spec.setLogicalName(newLogicalName);

        // if this is the default rendering spec, update the default spec attribute
        if (getRenderingSpecs().getDefaultRenderingSpec() != null &&
            getRenderingSpecs().getDefaultRenderingSpec().equals(oldName))
            getRenderingSpecs().setDefaultRenderingSpec(newLogicalName);
    }

    ///////////////////////////////////////////
    // OpenDefaultJSP methods
    ///////////////////////////////////////////
     public void openDefaultJsp() {
        DataObject defaultSpecDataObject=null;
        try {
            RenderingSpec spec = getDefaultRenderingSpec();
            if (spec != null)
                defaultSpecDataObject = findRenderingSpecDataObject(spec);
        } catch (Exception e) {
            // handles ContextObjectNotFoundException, DataObjectNotFoundException, FileStateInvalidException
            Debug.debugNotify(e);
        }

        if (null == defaultSpecDataObject)
            return;

        // if the external editor is chosen as a design preference we send the JSP file to the external editor
        if (JatoSettings.getDefault().isExternalJSPEditorDefault())
            ExternalEditAction.doPerformAction(defaultSpecDataObject);
        else {
            OpenCookie openCookie = (OpenCookie)defaultSpecDataObject.getCookie(openCookieClass==null?(openCookieClass=loadClass("org.openide.cookies.OpenCookie")):openCookieClass);
            if (null != openCookie)
                openCookie.open();
        }
    }

    /**
     * The open default jsp action is available when the container view has
     * a default rendering spec that references an existing jsp.
     */
    public boolean canOpenDefaultJsp() {
        // if we cant get to the open cookie, we can't return true
        return (getDefaultJspOpenCookie()!=null);
    }

    /**
     * will return null if there is no default spec, if the default spec references a non-existing jsp, or a non compatable jsp
     */
    protected OpenCookie getDefaultJspOpenCookie() {
        try {            
            RenderingSpec spec = getDefaultRenderingSpec();

            if (spec==null)              
                return null;

            DataObject specDO = findRenderingSpecDataObject(spec);
            if (specDO==null)
                return null;
                
            return (OpenCookie)specDO.getCookie(openCookieClass==null?(openCookieClass=loadClass("org.openide.cookies.OpenCookie")):openCookieClass);

        } catch (Exception e) {
            // catches ContextObjectNotFoundException, DataObjectNotFoundException, FileStateInvalidException
            // as well as nullpointers
            Debug.debugNotify(e);                                    
            return null;          
        }
    }


    ///////////////////////////////////////////
    // JATO tag related methods
    ///////////////////////////////////////////
  
    /**
     * The ChildView tag is queued for addition to each valid rendering spec
     * by that spec's TagGenerator.
     */
    protected void addChildViewTag(ChildView child, ViewComponentInfo info, String parentPath) {
        RenderingSpec[] specs = getRenderingSpecs().getRenderingSpec();

        for (int i=0; i < specs.length; i++) {
            // handle case where spec points to valid JSP
            if (!specs[i].hasErrors()) {
                try {
                DataObject specDO = findRenderingSpecDataObject(specs[i]);
                if (specDO != null) {

                        EnhancedJatoJspCookie jspCookie = (EnhancedJatoJspCookie)specDO
                            .getCookie(enhancedJatoJspCookieClass==null?(enhancedJatoJspCookieClass=loadClass("com.sun.jato.tools.sunone.jsp.EnhancedJatoJspCookie")):enhancedJatoJspCookieClass);

                        if (jspCookie != null) {
                            // create new TagGenerator task
                            getTagGenerator(i).enqueue(new TagGenerator.AddTagTask(jspCookie, child, info, parentPath, null));
                        }
                    }

                } catch (Exception e) {
                    Debug.debugNotify(e); // all other errors
                }
            }
        }
    }

    /**
     * This hook allows containers that need head content - eg the addition of an import, etc
     * when a new child view is added
     */
    protected void addChildViewHeadContent(ChildView child, ViewComponentInfo info) {
        // containerView knows nothing of pagelet headers
    }

    protected void deleteChildViewTag(ViewComponentInfo info, String path, boolean removeContainedJatoTags) {
        if (DEBUG) Debug.verboseBegin(this, "deleteChildViewTag");
        
        RenderingSpec[] specs = getRenderingSpecs().getRenderingSpec();

        for (int i=0; i < specs.length; i++) {
            // handle case where spec points to valid JSP
            if (!specs[i].hasErrors()) {
                try {
                    DataObject specDO = findRenderingSpecDataObject(specs[i]);
                    if (specDO != null) {

                        EnhancedJatoJspCookie jspCookie = (EnhancedJatoJspCookie)specDO
                            .getCookie(enhancedJatoJspCookieClass==null?(enhancedJatoJspCookieClass=loadClass("com.sun.jato.tools.sunone.jsp.EnhancedJatoJspCookie")):enhancedJatoJspCookieClass);

                        if (jspCookie != null) {
                            // create new TagGenerator task
                            getTagGenerator(i).enqueue(new TagGenerator.RemoveTagTask(jspCookie, info, path, null, removeContainedJatoTags));
                        }
                    }

                } catch (Exception e) {
                    Debug.debugNotify(e); // all other errors
                }
            }
        }
        
        if (DEBUG) Debug.verboseEnd(this, "deleteChildViewTag");
    }

    protected void renameChildViewTag(String oldPath, String newName) {
        RenderingSpec[] specs = getRenderingSpecs().getRenderingSpec();

        for (int i=0; i < specs.length; i++) {
            // handle case where spec points to valid JSP
            if (!specs[i].hasErrors()) {
                try {        
                    DataObject specDO = findRenderingSpecDataObject(specs[i]);
                    if (specDO != null) {

                        EnhancedJatoJspCookie jspCookie = (EnhancedJatoJspCookie)specDO
                            .getCookie(enhancedJatoJspCookieClass==null?(enhancedJatoJspCookieClass=loadClass("com.sun.jato.tools.sunone.jsp.EnhancedJatoJspCookie")):enhancedJatoJspCookieClass);

                        // do rename
                        if (jspCookie != null) {

                            jspCookie.modifyViewTagAttribute(oldPath, "name", newName);
                        }
                    }
                } catch (JspDescriptorException e) {
                    Debug.debugNotify(e); // jato tag lib errors
                } catch (Exception e) {
                    Debug.debugNotify(e); // all other errors
                }
            }
        }
    }

    protected void nestedChildViewAdded(String path, ContainerViewCookie cookie) {
        try {
            if (DEBUG) Debug.verboseWithin(this, "nestedChildViewAdded", getDataObject());
            String childName = path.substring(path.lastIndexOf(VIEW_PATH_SEPARATOR) + 1);
            String parentPath = path.substring(0, path.lastIndexOf(VIEW_PATH_SEPARATOR));
            if (DEBUG) Debug.debug("referable", new StringBuffer().append("nestedChildViewAdded childName[").append(childName).append("] parentPath[").append(parentPath).append("]").toString());

            ChildView child = cookie.findChildView(childName);
            ViewComponentInfo info = cookie.findChildComponentInfo(child);

            addChildViewTag(child, info, parentPath);
        } catch (Exception e) {
            if (DEBUG) Debug.debugNotify(e);
        }
    }

    protected void nestedChildViewAddedToPagelet(String path, ContainerViewCookie cookie) {
        try {
            if (DEBUG) Debug.verboseWithin(this, "nestedChildViewAddedToPagelet", getDataObject());
            String childName = path.substring(path.lastIndexOf(VIEW_PATH_SEPARATOR) + 1);
            String parentPath = path.substring(0, path.lastIndexOf(VIEW_PATH_SEPARATOR));
            if (DEBUG) Debug.debug("referable", new StringBuffer().append("nestedChildViewAddedToPagelet childName[").append(childName).append("] parentPath[").append(parentPath).append("]").toString());

            ChildView child = cookie.findChildView(childName);
            ViewComponentInfo info = cookie.findChildComponentInfo(child);

            addChildViewHeadContent(child, info);
        } catch (Exception e) {
            if (DEBUG) Debug.debugNotify(e);
        }
    }

    protected void nestedChildViewDelete(ViewComponentInfo info, String path, ContainerViewCookie cookie) {
        if (DEBUG) Debug.verboseWithin(this, "nestedChildViewDelete", getDataObject());

        try {
            // fire background task to remove tag from jsp - make sure to handle containment
            deleteChildViewTag(info, path, true);
        } catch (Exception e) {
            if (DEBUG) Debug.debugNotify(e);
        }
    }

    protected void nestedChildViewRenamed(String oldPath, String newPath, ContainerViewCookie cookie) {
        if (DEBUG) Debug.verboseWithin(this, "nestedChildViewRenamed", getDataObject());

        try {
            String newName = newPath.substring(newPath.lastIndexOf(VIEW_PATH_SEPARATOR) + 1);
            if (DEBUG) Debug.debug("referable", new StringBuffer().append("nestedChildViewRenamed oldPath[").append(oldPath)
                                                         .append("] newName[").append(newName).append("]").toString());
            // rename the tag in the jsp
            renameChildViewTag(oldPath, newName);
        } catch (Exception e) {
            if (DEBUG) Debug.debugNotify(e);
        }
    }

    protected ComponentDesignContext getComponentDesignContext() {
        throw new UnsupportedOperationException("Component Design is not supported for Container Views");
    }

    /**
     * Override 'deleteDefinitionFile' to offer deleting the associated JSPs.
     */
    public void deleteDefinitionFile()
      throws IOException
    {
        if (DEBUG) Debug.verboseBegin(this, "deleteDefinitionFile", getDataObject());
        
        // check that the obj model is valid
        if (getObjModel() != null) {
            RenderingSpec[] renderingSpecs = getRenderingSpecs().getRenderingSpec();
            for (int i=0; i < renderingSpecs.length; i++) {
                // prompt to delete PAGElet members
                if (!renderingSpecs[i].hasErrors())
                    promptAndDeleteRenderingSpec(renderingSpecs[i]);
            }
        }
        super.deleteDefinitionFile();
    }
    
    protected void promptAndDeleteRenderingSpec(RenderingSpec spec) {
        try {
            DataObject specDO = findRenderingSpecDataObject(spec);
            if (null == specDO) {
                if(DEBUG) {
                    Debug.debug(this, new StringBuffer().append("Associated JSP data object is null for spec[")
                                                        .append(spec.getRenderingSpecURI()).append("] Should not happen unless JSP is unavailable").toString());
                }
                return;
            }
            
            String message = bundle.getString("MSG_DeleteAssociatedJsp");
            message = MessageFormat.format(message, new Object[] {specDO.getPrimaryFile().getNameExt()});
            
            NotifyDescriptor descriptor = new NotifyDescriptor.Confirmation(message,
                                                                            NotifyDescriptor.YES_NO_OPTION);
            if (DialogDisplayer.getDefault().notify(descriptor) == NotifyDescriptor.YES_OPTION) {
                // dereference the JSP before deleting it
                dereference((ReferableCookie)specDO.getCookie(referableCookieClass==null?(referableCookieClass=loadClass("com.sun.jato.tools.sunone.common.ref.ReferableCookie")):referableCookieClass));

                specDO.delete();
            }
        } catch (Exception e) {
            Debug.errorManager.notify(e);
        }    
    }
    
    /**
     * UnknownType helper class
     */
    public static class UnknownContainerViewType extends UnknownType {
        public UnknownContainerViewType(DefinitionFileDataObjectBase dataObject) {
            super(dataObject);
        }
        
        protected String createUnknownTypeError() {
            return BundleUtil.textValue(unknownContainerViewTypeClass==null?(unknownContainerViewTypeClass=loadClass("com.sun.jato.tools.sunone.view.ContainerViewSupport$UnknownContainerViewType")):unknownContainerViewTypeClass,
                                                    "ContainerViewTypeError", 
                                                    "unknown type");
        }
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
    static Class openDefaultJspActionClass;
    static Class openActionClass;
    static Class containerViewCookieClass;
    static Class openDefaultJspCookieClass;
    static Class containerViewSupportClass;
    static Class viewComponentInfoClass;
    static Class containerViewDefinitionDataObjectClass;
    static Class jatoJspDataObjectClass;
    static Class modelDefinitionDataObjectClass;
    static Class commandDefinitionDataObjectClass;
    static Class modelCookieClass;
    static Class modelFieldBindingClass;
    static Class modelReferenceClass;
    static Class configuredBeansClass;
    static Class configuredBeanClass;
    static Class storedObjectClass;
    static Class dataFolderClass;
    static Class unknownContainerViewTypeClass;
    static Class openCookieClass;
    static Class enhancedJatoJspCookieClass;
    static Class referableCookieClass;
}
