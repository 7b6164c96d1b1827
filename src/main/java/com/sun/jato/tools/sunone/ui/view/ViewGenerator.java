package com.sun.jato.tools.sunone.ui.view;

import com.meltatra.jato.component.ComponentInfo;
import com.meltatra.jato.component.ConfigPropertyDescriptor;
import com.meltatra.jato.component.ExtensibleComponentInfo;
import com.meltatra.jato.model.DatasetModel;
import com.meltatra.jato.model.ModelFieldBinding;
import com.meltatra.jato.model.RetrievingModel;
import com.meltatra.jato.model.SimpleModelReference;
import com.meltatra.jato.view.TiledView;
import com.meltatra.jato.view.ViewComponentInfo;
import com.sun.jato.tools.objmodel.base.ContainerViewBaseBean;
import com.sun.jato.tools.objmodel.base.StoredObjectException;
import com.sun.jato.tools.objmodel.common.ConfigProperty;
import com.sun.jato.tools.objmodel.common.ConfiguredBean;
import com.sun.jato.tools.objmodel.common.ConfiguredBeans;
import com.sun.jato.tools.objmodel.common.DesignAttribute;
import com.sun.jato.tools.objmodel.common.StoredObject;
import com.sun.jato.tools.objmodel.common.TypeInfo;
import com.sun.jato.tools.objmodel.model.Model;
import com.sun.jato.tools.objmodel.view.ChildView;
import com.sun.jato.tools.objmodel.view.ChildViews;
import com.sun.jato.tools.objmodel.view.RenderingSpec;
import com.sun.jato.tools.objmodel.view.RenderingSpecs;
import com.sun.jato.tools.objmodel.view.RootView;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.codegen.GenerateCodeCookie;
import com.sun.jato.tools.sunone.common.ConfiguredBeanReference;
import com.sun.jato.tools.sunone.common.DefinitionFileSupportBase;
import com.sun.jato.tools.sunone.common.ref.ReferableCookie;
import com.sun.jato.tools.sunone.component.ComponentInfoException;
import com.sun.jato.tools.sunone.component.ComponentInfoManager;
import com.sun.jato.tools.sunone.component.ExtensibleComponentUtil;
import com.sun.jato.tools.sunone.component.ObjModelFactory;
import com.sun.jato.tools.sunone.jsp.EnhancedJatoJspCookie;
import com.sun.jato.tools.sunone.jsp.JspDescriptor;
import com.sun.jato.tools.sunone.jsp.JspDescriptorException;
import com.sun.jato.tools.sunone.jsp.Location;
import com.sun.jato.tools.sunone.model.ModelDefinitionDataObject;
import com.sun.jato.tools.sunone.ui.common.FileNameExistsQueryPanel;
import com.sun.jato.tools.sunone.ui.common.WizardUtil;
import com.sun.jato.tools.sunone.util.ClassUtil;
import com.sun.jato.tools.sunone.util.FileUtil2;
import com.sun.jato.tools.sunone.util.NameUtil;
import com.sun.jato.tools.sunone.view.ConfiguredBeanContextCookieSupport;
import com.sun.jato.tools.sunone.view.ContainerViewCookie;
import com.sun.jato.tools.sunone.view.ContainerViewSupport;
import com.sun.jato.tools.sunone.view.MissingJspTagDescriptorException;
import com.sun.jato.tools.sunone.view.action.AssociateJspAction;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileLock;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.filesystems.FileSystem;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.util.NbBundle;

/** Generates a view, its JSP and its Java source from the data gathered by the view wizard.
 */
public class ViewGenerator {
    public static final String PATTERN_DEFAULT_DISPLAY_URL_NO_QUOTES = "/{0}/{1}.jsp";

    public static final String VIEWBEAN_EXT = "viewbean";
    public static final String CONTAINERVIEW_EXT = "cview";

    // Suffixes for various classes...
    public static final String VIEWBEAN_SUFFIX = "ViewBean";
    public static final String CONTAINERVIEW_SUFFIX = "ContainerView";
    public static final String TILEDVIEW_SUFFIX = "TiledView";

    // File extensions...
    public static final String JAVA_EXT = "java";
    public static final String JSP_EXT = "jsp";

    // Some common attribute names...
    public static final String PROP_MODEL_FIELD_BINDING = "modelFieldBinding";
    public static final String PROP_MODEL_REFERENCE = "modelReference";

    // Some common dialogs...
    public static final String TITLE_JSP_EXISTS_DIALOG = org.openide.util.NbBundle.getMessage(ViewGenerator.class, "TITLE_JSPExistsDialog"); // NOI18N
    public static final String OVERWRITE_OPTION = org.openide.util.NbBundle.getMessage(ViewGenerator.class,"LBL_Overwrite");
    public static final String UNKNOWN_FIELD = org.openide.util.NbBundle.getMessage(ViewGenerator.class,"LBL_UnknownField");
    public static final String UNKNOWN_MODEL = org.openide.util.NbBundle.getMessage(ViewGenerator.class,"LBL_UnknownModel");

    // Some common HTML markups for freeform fragment...
    public static final String FREEFORM_TABLE_PREFIX = "\n<table>\n"; // NOI18N
    // Table opening markup used for tiled views...
    public static final String FREEFORM_TABLE_GRID_PREFIX = "\n<table>\n"; // NOI18N
    public static final String FREEFORM_TABLE_POSTFIX = "\n</table>\n"; // NOI18N
    public static final String FREEFORM_ROW_PREFIX = "<tr>\n"; // NOI18N
    public static final String FREEFORM_ROW_POSTFIX = "</tr>\n"; // NOI18N
    public static final String PATTERN_FREEFORM_HEADING = "<th>{0}</th>\n"; // NOI18N
    public static final String PATTERN_FREEFORM_LABEL = "<th align=right valign=middle>{0}:</th>\n"; // NOI18N
    public static final String PATTERN_FREEFORM_VALUE_PREFIX = "<td align=left valign=middle>"; // NOI18N
    public static final String PATTERN_FREEFORM_VALUE_POSTFIX = "\n</td>\n"; // NOI18N

    /** Contains property values needed for code generation. */
    private transient ViewWizardData data;

    private static final boolean EXTRA_WIZARD_HELP = true;

    /** Creates new ViewGenerator
     * @param viewWizardData represents data gathered by the New View Wizard.
     */
    public ViewGenerator(ViewWizardData viewWizardData) {
        data = viewWizardData;
    }

    public void generate() {
        try {
            FileSystem fs = data.getPackageFolder().getPrimaryFile().getFileSystem();
            // Create a model representation of the view...
            final ContainerViewBaseBean cView = objModelCreateView(data.getViewType());
            // The model beans and child views must be in the object model before createJSP runs,
            // since createJSP reads the child views to insert their tags.
            createViewBeanObjectModel(cView);
            // Create the JSP, all the while adding JSPTag beans to the view representation...
                createJSP(cView);
                // Creating the view file, writing it, and creating the empty Java file happen in
                // one atomic action, so file listeners see all three at once instead of a
                // half-written view.
                fs.runAtomicAction(new FileSystem.AtomicAction() {
                    // Create the target view file and its java file...
                    public void run() throws IOException {
                        FileObject targetFolder = data.getPackageFolder().getPrimaryFile();
                        targetFolder.createData(data.getClassName(), data.getViewExt());
                        objModelWrite(cView);
                        targetFolder.createData(data.getClassName(), "java");
                    }
                });
            // Runs after the atomic action because it looks up the data object of the view file
            // and its cookies, and those need the files to already exist.
            createViewBeanJava();
        }
        catch (FileStateInvalidException ex) {
            notifyViewGenException(ex, "EXC_ViewGen_CannotGenerateView"); // NOI18N
        }
        catch (IOException ex) {
            notifyViewGenException(ex, "EXC_ViewGen_CannotGenerateView"); // NOI18N
        }
        catch (Exception ex) {
            // JSPDescriptorException and MissingJspTagDescriptorException...
            notifyViewGenException(ex, "EXC_ViewGen_CannotGenerateView"); // NOI18N
        }
    }

    // Handles object model processing...
    private void createViewBeanObjectModel(ContainerViewBaseBean cview) {
        // Do do this only when we have some data to work with...
        if (data.getSelectedModels().size() > 0) {
            // Add selected models...
            objModelAddModels(cview);

            // Add view Fields...
            // No fields, no need to generate the child views.
            if (data.getBoundFields().size() > 0) {
                objModelAddChildViews(cview.getChildViews(), cview.getConfiguredBeans());
            }
        }
    }

    private ContainerViewBaseBean objModelCreateView(int viewType) {
        String name = data.getClassName();
        String className = data.getPackageName() + "." + data.getClassName(); // NOI18N
        String componentInfoClass = data.getExtensibleComponentInfo().getClass().getName();
        ContainerViewBaseBean view = null;
        // 1 = root view
        if (viewType == 1)
            view = ObjModelFactory.createRootView(name, className, componentInfoClass);
        else
            view = ObjModelFactory.createContainerView(name, className, componentInfoClass);

        return view;
    }

    private void objModelAddRS(RenderingSpecs rs) {
        DataFolder jspModuleFolder = data.getJSPFolder();
        // {0} = package name, {1} = jsp name...
        Object[] args = new Object[] { null, null, null };
        args[0] = jspModuleFolder.getPrimaryFile().getPackageName('/');
        args[1] = data.getJSPName();
        // Example: with the JSP folder at package "app/main" and JSP name "Login", the URL becomes
        // "/app/main/Login.jsp".
        String url = MessageFormat.format(PATTERN_DEFAULT_DISPLAY_URL_NO_QUOTES, args);
        RenderingSpec spec = new RenderingSpec();

        spec.setRenderingSpecURI( url );
        // The logical name is made unique against the specs already present, and the new spec
        // becomes the default.
        String internalSpecName = ContainerViewSupport.getUniqueRenderingSpecName(rs.getRenderingSpec(),"spec",true);
        spec.setLogicalName( internalSpecName );

        // Add the rendering spec to the model rendering spec collection...
        rs.addRenderingSpec(spec);
        rs.setDefaultRenderingSpec( spec.getLogicalName() );
    }

    /**
     * The reference object is stored with "bean" encoding inside the configured bean. The id
     * becomes the bean name, and the internal name is what other properties use to refer to the
     * bean.
     */
    private ConfiguredBean createConfiguredBean(String id, Object ref, String internalName) throws StoredObjectException {
        StoredObject refSO = new StoredObject();
        refSO.setStorageEncoding("bean"); // NOI18N
        refSO.value(ref);
        ConfiguredBean cb = new ConfiguredBean();
        cb.setBeanName(id);
        cb.setInternalName(internalName);
        cb.setStoredObject(refSO);
        return cb;
    }

    private ConfigProperty createConfigProperty(String propertyName, Object ref) throws StoredObjectException {
        StoredObject refSO = new StoredObject();
        refSO.setStorageEncoding("bean"); // NOI18N
        refSO.value(ref);
        ConfigProperty property = new ConfigProperty();
        property.setConfigPropertyName(propertyName);
        property.setStoredObject(refSO);
        return property;
    }

    /**
     * Adds one configured bean per selected model. If adding one fails, that model is reported and
     * the rest are still added. Only the first model that succeeds decides whether the
     * primary-model and auto-retrieving properties get set.
     */
    private void objModelAddModels(ContainerViewBaseBean cview) {
        ConfiguredBeans beans = cview.getConfiguredBeans();
        HashMap nameSpace = data.getNamespace(1);
        Iterator iter = data.getSelectedModels().iterator();
        ConfiguredBean firstModel = null;
        boolean firstModelRetrievingGuess = false;
        boolean firstModelDatasetGuess = false;

        while (iter.hasNext()) {
            ModelElement model = null;
            String id = null;
            try {
                model = (ModelElement) iter.next();
                Model modelBean = model.getModel();
                TypeInfo typeInfo = modelBean.getTypeInfo();

                // Get a reference to the ModelDefinitionDataObject
                ModelDefinitionDataObject dataObject = model.getDataObject();

                // An id chosen earlier is kept. Otherwise a new one is made from the model's
                // logical name within namespace 1, which is separate from the field namespace 2.
                if (model.getId() == null)
                    model.setId(WizardUtil.generateId(modelBean.getLogicalName(), nameSpace));
                id = model.getId();

                // Create the model reference object...
                SimpleModelReference mref = new SimpleModelReference();
                mref.setModelClassName(typeInfo.getTypeClass());
                // Create configured bean containing a model reference...
                String internalBeanName = ConfiguredBeanContextCookieSupport.getUniqueInternalName(beans.getConfiguredBean());
                ConfiguredBean tempBean = createConfiguredBean(id, mref, internalBeanName);
                if (null == firstModel){
                    // save the first encountered model
                    firstModel = tempBean;

                    String modelClassName = dataObject.getModelSupport().getComponentInfo().getComponentDescriptor().getComponentClassName();
                    Class modelClass = ClassUtil.loadClass(modelClassName);
                    firstModelDatasetGuess = null != modelClass && DatasetModel.class.isAssignableFrom(modelClass);
                    firstModelRetrievingGuess = null != modelClass && RetrievingModel.class.isAssignableFrom(modelClass);
                }
                beans.addConfiguredBean(tempBean);
            } catch (StoredObjectException ex) {
                notifyViewGenException(ex, "EXC_ViewGen_CannotAddModel", id, UNKNOWN_MODEL); // NOI18N
            }
        }

        // Check if we're told to add property "primaryModelReference" (if possible)...
        if (firstModelDatasetGuess && null != firstModel && isViewWithPrimaryModelReference()){
            try {
                cview.addConfigProperty(createConfigProperty("primaryModelReference",
                                                             new ConfiguredBeanReference(firstModel.getInternalName())));
            } catch (StoredObjectException soe){
                Debug.debugNotify(soe);
            }
        }

        // Check if we're told to add property "autoRetrievingModels" (if possible)...
        if (data.getAssociateAutoRetrievingModel() && firstModelRetrievingGuess && null != firstModel && isViewWithAutoRetrievingModel()){
            try {
                cview.addConfigProperty(createConfigProperty("autoRetrievingModels",
                                                             new ConfiguredBeanReference[]{ new ConfiguredBeanReference(firstModel.getInternalName())}));
            } catch (StoredObjectException soe){
                Debug.debugNotify(soe);
            }
        }
    }

    /**
     * Each field becomes a child view bound to one model field, reading and writing the same field
     * name. A failure on one field is reported and the loop moves on to the next.
     */
    private void objModelAddChildViews(ChildViews cvs, ConfiguredBeans beans) {
        HashMap nameSpace = data.getNamespace(2);

        // Add a ChildView for all fields...
        Iterator iter = data.getBoundFields().iterator();
        while (iter.hasNext()) {
            BoundDisplayField field = null;
            DisplayFieldType fieldType = null;
            String id = null;
            try {
                field = (BoundDisplayField) iter.next();
                fieldType = field.getDisplayFieldType();
                id = field.getId();
                if (id == null) {
                    id = WizardUtil.generateId(field.getModelFieldInfo().getBoundName(), nameSpace);
                    field.setId(id);
                }
                // Create a child view bean...
                ChildView view = ObjModelFactory.createChildView(id, fieldType.getImplClass(), fieldType.getComponentInfoClass());

                // Add the model reference property...
                ConfiguredBeanReference cbref = new ConfiguredBeanReference();

                // The lookup is by the id the model got in objModelAddModels. If that model failed
                // to be added, bean is null here.
                ConfiguredBean bean = ConfiguredBeanContextCookieSupport.findBeanByName(beans.getConfiguredBean(), field.getModelElement().getId());

                cbref.setInternalBeanName(bean.getInternalName());
                view.addConfigProperty(createConfigProperty(PROP_MODEL_REFERENCE, cbref));

                // Add the model field binding property...
                ModelFieldBinding mfb = new ModelFieldBinding();
                String bindingVal = field.getModelFieldInfo().getBoundName();
                mfb.setReadFieldName(bindingVal);
                mfb.setWriteFieldName(bindingVal);
                view.addConfigProperty(createConfigProperty(PROP_MODEL_FIELD_BINDING, mfb));

                // Add the child view bean to the list of child views in the model...
                cvs.addChildView(view);
            }
            catch (StoredObjectException ex) {
                notifyViewGenException(ex, "EXC_ViewGen_CannotAddChildView", id, UNKNOWN_FIELD); // NOI18N
            }
        }
    }

    private void objModelWrite(ContainerViewBaseBean view) {
        try {
            FileObject targetFolder = data.getPackageFolder().getPrimaryFile();
            FileObject targetFile = targetFolder.getFileObject(data.getClassName(), data.getViewExt());
            // The view file must already exist, since it is created inside the atomic action in
            // generate. The lock is released in the finally block.
            FileLock lock = targetFile.lock();
            OutputStream os = null;
            try {
                os = targetFile.getOutputStream(lock);
                view.write(os);
            }
            catch (Exception ex) {
                Debug.logDebugException("objModelWrite", ex, true); // NOI18N
            }
            finally {
                lock.releaseLock();
                os.close();
            }
        }
        catch (Exception ex) {
            Debug.logDebugException("objModelWrite", ex, true); // NOI18N
        }
    }

    // Creates a java data object, its java file with empty class and call a
    // code generator to induce code generation...
    private void createViewBeanJava() throws IOException {
        FileObject targetFolder = data.getPackageFolder().getPrimaryFile();
        FileObject targetFile = targetFolder.getFileObject(data.getClassName(), data.getViewExt());

        // get cview data object
        DataObject cviewDO = DataObject.find( targetFile );
        // get "special" cookie
        ContainerViewCookie cookie = (ContainerViewCookie) cviewDO.getCookie( ContainerViewCookie.class );
        // get java primary data object
        DataObject targetDO = cookie.getJavaDataObject();
        // primary data object may be null...
        if (targetDO != null) {
            FileObject targetJavaFile = targetFolder.getFileObject(data.getClassName(), "java");

            ExtensibleComponentInfo exInfo = data.getExtensibleComponentInfo();
            // generate from template
            FileUtil2.writeFileObject(targetJavaFile, ExtensibleComponentUtil.completeTemplate(exInfo, data.getName(), data.getClassName(), data.getPackageName()));

            // get the code generation cookie
            GenerateCodeCookie codeGenCookie = (GenerateCodeCookie) cviewDO.getCookie( GenerateCodeCookie.class );
            // do codegen on java data object
            if (codeGenCookie != null) {
                // set up guarded sections before generating code...
                codeGenCookie.initializeGuardedSections();
                codeGenCookie.generateCode( "generateAllCode" );
            } else {
                Debug.debug( this,"can't find codegen cookie!!!" );

            }
        } else {
            Debug.debug( this,"Target data object is null!!!" );
        }
    }

    /**
     * true compares the exact BasicTiledViewComponentInfo class name. false loads the component
     * class and checks whether it is a TiledView, returning false if loading fails.
     */
    private boolean isTiledView( boolean justBasicTiledView ){
        if (justBasicTiledView) {
           return data.getExtensibleComponentInfo().getClass().getName().equals("com.meltatra.jato.view.BasicTiledViewComponentInfo"); // NOI18N
        } else {
            boolean tiledView = false;
            try {
                Class cvClass = ClassUtil.loadClass(data.getExtensibleComponentInfo().getComponentDescriptor().getComponentClassName());
                if (null != cvClass)
                    tiledView = TiledView.class.isAssignableFrom(cvClass);
            } catch (Exception e){
                Debug.debugNotify(e);
            }
            return tiledView;
        }
    }

    private boolean isViewWithAutoRetrievingModel(){
        return hasConfigProperty("autoRetrievingModels","com.meltatra.jato.model.ModelReference"); // NOI18N
    }

    private boolean isViewWithPrimaryModelReference(){
        return hasConfigProperty("primaryModelReference","com.meltatra.jato.model.ModelReference"); // NOI18N
    }

    /**
     * A property counts only if both its name and the fully qualified name of its type match.
     */
    private boolean hasConfigProperty(String name, String className){
        ConfigPropertyDescriptor[] configProps = data.getExtensibleComponentInfo().getConfigPropertyDescriptors();
        for (int i = 0; i < configProps.length; i++)
            if (configProps[i].getName().equals(name) && configProps[i].getPropertyType().getName().equals(className))
                return true;
        return false;
    }

    // Creates the JSP from the template, associates it with the view and
    // inserts tags for the view's children into it...
    private void createJSP(ContainerViewBaseBean cview) throws JspDescriptorException, IOException, MissingJspTagDescriptorException {
        if (data.getJSPCreateFlag() == false || data.getJSPFolder() == null)
            return;

        String targetName = updateTargetName(data.getJSPFolder().getPrimaryFile(), data.getName(), JSP_EXT);
        data.setJSPName(targetName);
        // The user cancelled choosing another name for an existing file...
        if(targetName == null) {
            // No JSP is created, so no JSP Tag is added to the RootView/ContainerView...
            data.setJSPCreateFlag(false);
            return;
        }
        // Copy the template and rename it...
        DataObject newJsp = data.getJSPTemplate().copy(data.getJSPFolder());
        ReferableCookie refCookie = (ReferableCookie) newJsp.getCookie(ReferableCookie.class);
        // The copy starts with the template's referrers, which are dropped here before it is
        // renamed.
        refCookie.removeAllReferrers();

        newJsp.rename(targetName);

        // Get the copied JSP cookie and add the child views...
        EnhancedJatoJspCookie jspCookie = (EnhancedJatoJspCookie) newJsp.getCookie(EnhancedJatoJspCookie.class);
        // Without the JSP cookie no tags can be added, so the copy is deleted and the flag is
        // cleared so the view is treated as having no JSP.
        if (jspCookie == null) {
            // Mark that the JSP wasn't generated...
            data.setJSPCreateFlag(false);
            // Delete the copied JSP, so that it's not left hanging around...
            newJsp.delete();
            return;
        }

        ViewComponentInfo compInfo = (ViewComponentInfo) data.getExtensibleComponentInfo();

        // Associate RootView or ContainerView with the JSP...
        boolean result;
        if  (cview instanceof RootView)
            result = AssociateJspAction.handleRootView(compInfo, jspCookie, (RootView) cview, false);
        else
            result = AssociateJspAction.handleContainerView(compInfo, jspCookie, cview, false);

        // Association failed. Mark that the JSP wasn't generated and delete it...
        if (!result) {
            data.setJSPCreateFlag(false);
            newJsp.delete();
            return;
        }

        // Update the rendering spec...
        objModelAddRS(cview.getRenderingSpecs());

        // Get the Child Views in order to add Tag beans...
        ChildView[] children = cview.getChildViews().getChildView();
        JspDescriptor jspDescriptor = jspCookie.getDescriptor();
        Location targetLocation = Location.UNAVAILABLE;

        Location bodyTagLocation = jspDescriptor.findBody();
        boolean hasBodyTag = !bodyTagLocation.isEmpty();
        if (hasBodyTag) {
            // Assign body tag location as placeholder for cookie addViewTag() call...
            targetLocation = bodyTagLocation;
        }

        // Handle manipulator tags if they exists...
        Location formTagLocation = jspDescriptor.findFormTag(JspDescriptor.FIRST);
        boolean hasFormTag = !formTagLocation.isEmpty();
        if (hasFormTag) {
            // Set the current position for fluid manipulation of the descriptor...
            jspDescriptor.assignCurrent(formTagLocation);

            // Modify the existing manipulator tag...
            jspDescriptor.modifyAttribute("name", data.getName());

            // Assign form tag location as placeholder for cookie addViewTag() call...
            targetLocation = formTagLocation;
        }

        // Don't add any child tags if no children are present...
        if (children.length == 0) {
            // With no children there is nothing to insert, so only the form tag's changed name
            // attribute needs syncing. Without a form tag the descriptor was not changed.
            if (hasFormTag) jspCookie.syncDescriptor(jspDescriptor);
            return;
        }

        // Fall back to the useViewBean tag if there is no body or form tag...
        Location useViewBeanTagLocation = jspDescriptor.findUseViewBeanTag();
        boolean hasUseViewBeanTag = !useViewBeanTagLocation.isEmpty();

        // Fallback order for the insertion point: the form tag comes first (it overwrites the body
        // location), then body, then useViewBean, then pagelet. A later candidate is used only
        // when every earlier one is missing.
        if (targetLocation.isEmpty() && hasUseViewBeanTag) {
            // Assign useViewBean tag location as placeholder for cookie addViewTag() call...
            targetLocation = useViewBeanTagLocation;
        }

        // Handle pagelet tag if it exists...
        Location pageletTagLocation = jspDescriptor.findPageletTag();
        boolean hasPageletTag = !pageletTagLocation.isEmpty();
        if (targetLocation.isEmpty() && hasPageletTag) {
            // Assign pagelet tag location as placeholder for cookie addViewTag() call...
            targetLocation = pageletTagLocation;
        }

        // If no manipulator form tag, no body tag, no useViewBean and no pagelet tag,
        // we can't fit child JSP elements into jspDescriptor...
        if (targetLocation.isEmpty()) return;

        // Whether we should decorate the children with freeform markup or not
        // (display format 2 = free form)...
        boolean freeForm = data.getDisplayFormat() == 2;
        // Insertion position code handed to addContent and addViewTag; it changes to AFTER once
        // freeform markup has been inserted, so later content lands after what was just added.
        int positionToUse = JspDescriptor.AS_LAST_CHILD;

        boolean tiledView = isTiledView(false);
        String beforeMarkup = null;
        if (freeForm) {
            // Add freeform markup fragment to tag body...
            String markupToInsert = FREEFORM_TABLE_PREFIX;

            // In Tiled View, the table opening and headings are kept aside
            // and only a row is opened here...
            if (tiledView) {
                // For tiled views the table opening and the heading row are collected in
                // beforeMarkup and stored later as the "markupRequiredBeforeView" design
                // attribute, not written into the JSP. Only the data row is opened inline.
                beforeMarkup = FREEFORM_TABLE_GRID_PREFIX+FREEFORM_ROW_PREFIX;
                markupToInsert = FREEFORM_ROW_PREFIX;
            }

            // Add all markup and position cursor to process all children...
            jspDescriptor.assignCurrent(targetLocation);
            targetLocation = jspDescriptor.addContent(positionToUse, markupToInsert);

            // Subsequent insertions go after the content just added...
            positionToUse = JspDescriptor.AFTER;
        }

        for (int i = 0; i < children.length; i++) {
            ChildView kid = children[i];
            String kidName = kid.getLogicalName();
            String kidClassName = kid.getTypeInfo().getTypeClass();
            String kidInfoClassName = kid.getTypeInfo().getComponentInfoClass();

            String tagName = "/" + kidName;

            ComponentInfo ci = null;
            try {
                ci = ComponentInfoManager.getComponentInfo(kidClassName, kidInfoClassName);
            }
            catch (ComponentInfoException e) {
                // A child whose component info can't be loaded is flagged as unavailable and gets
                // no JSP tag. It stays in the view's child list.
                DefinitionFileSupportBase.setCompInfoAvailability(kid, false);
                continue;
            }
            ViewComponentInfo kidInfo = (ViewComponentInfo) ci.getAsType(ViewComponentInfo.class);

            String kidDisplayName = NameUtil.toDisplayName(kidName);

            if (freeForm) {
                // Prepare markup for freeform be inserted...
                String prefix = FREEFORM_ROW_PREFIX;
                String label = MessageFormat.format(PATTERN_FREEFORM_LABEL, new String[] { kidDisplayName });

                // In case of TiledView, special rules apply. Don't show labels on the left,
                // show Heading on top of tiled view data. We currently add table data per each ChildView,
                // for all ChildViews are shown in one row...
                if (tiledView) {
                    // Remove row prefix from freeform table and don't add a label...
                    prefix = label = ""; // NOI18N

                    // Save up the <th></th> labels so after inserting children,
                    // we can add a header <tr> with labels...
                    if (beforeMarkup != null)
                        beforeMarkup += MessageFormat.format(PATTERN_FREEFORM_HEADING, new String[] { kidDisplayName });
                }

                // Position current place in jsp descriptor and set up the tag body...
                jspDescriptor.assignCurrent(targetLocation);
                targetLocation = jspDescriptor.addContent(positionToUse, prefix+label+PATTERN_FREEFORM_VALUE_PREFIX);
            }

            // The returned location marks the end of the inserted tag. It is only used when
            // freeForm is on; otherwise every child tag is inserted at the same targetLocation.
            Location temp = jspCookie.addViewTag(jspDescriptor, kid, kidInfo, targetLocation, positionToUse);

            if (freeForm) {
                // Prepare markup for freeform be inserted...
                String postfix = FREEFORM_ROW_POSTFIX;

                // In case of TiledView, special rules apply. Don't close
                // row (<tr>) but close only the column data (<td>) otherwise
                // subsequent colum data will be inserted in a new row...
                if (tiledView)
                    postfix = ""; // NOI18N

                // Set last known location for the next tag body to be set up properly...
                targetLocation = temp;

                // Position current place in jsp descriptor and set up the tag body...
                jspDescriptor.assignCurrent(targetLocation);
                // Closes the value cell. For tiled views the postfix is empty, so every child
                // becomes another cell of the same row instead of a row of its own.
                targetLocation = jspDescriptor.addContent(positionToUse, PATTERN_FREEFORM_VALUE_POSTFIX+postfix);
            }
        }

        if (freeForm) {
            // Add table closing markup at end of tag body...
            String markupToInsert = FREEFORM_TABLE_POSTFIX;

            // Same goes for TiledView. Instead of adding </table> markup,
            // add only </tr> since the <table></table> pair will be inserted
            // by a Tiled View...
            if (tiledView) {
                DesignAttribute markupAttribute;
                try {
                    // Add <table><tr><th>...<th></tr> from content saved above...
                    markupAttribute = new DesignAttribute();
                    markupAttribute.setDesignAttributeName("markupRequiredBeforeView"); // NOI18N
                    markupAttribute.setStoredObject(new StoredObject());
                    // beforeMarkup now holds the table prefix, the row prefix and one <th> per
                    // child. Closing the row here completes the heading row. Two children "a" and
                    // "b" give the table prefix, "<tr>\n", two <th> cells, then "</tr>\n".
                    markupAttribute.getStoredObject().value(beforeMarkup+FREEFORM_ROW_POSTFIX);
                    cview.getDesignAttributes().addDesignAttribute(markupAttribute);

                    // Add table closing markup at the end of the TiledView...
                    // </table>
                    markupAttribute = new DesignAttribute();
                    markupAttribute.setDesignAttributeName("markupRequiredAfterView"); // NOI18N
                    markupAttribute.setStoredObject(new StoredObject());
                    markupAttribute.getStoredObject().value(FREEFORM_TABLE_POSTFIX);
                    cview.getDesignAttributes().addDesignAttribute(markupAttribute);

                    // Don't close table:
                    markupToInsert = FREEFORM_ROW_POSTFIX;
                } catch (Exception e){
                    Debug.debugNotify(e);
                    // If the design attributes can't be stored, the closing markup below is still
                    // added, and markupToInsert keeps the full table close.
                    freeForm = false;
                }
            }

            // Add the closing markup...
            jspDescriptor.assignCurrent(targetLocation);
            targetLocation = jspDescriptor.addContent(positionToUse, markupToInsert);
        }

        // Once the children have been set up correctly in the descriptor,
        // tell the cookie to perform sync...
        jspCookie.syncDescriptor(jspDescriptor);
    }

    /**
     * Asks again for as long as the chosen name already exists in the folder. Returns null on
     * cancel; otherwise it returns a name that was free at the time of the check.
     */
    private String updateTargetName ( FileObject targetFolder, String targetName, String targetExt ) throws IOException {
        FileObject result = null;
        String targetFileName = targetName;
        // check for existing file...
        while (targetFolder.getFileObject(targetName, targetExt) != null) {
            // ask the user to choose another name...
            FileNameExistsQueryPanel panel = new FileNameExistsQueryPanel(targetName, targetExt, targetFolder.getPackageName(File.separatorChar), targetName);

                NotifyDescriptor nd = new NotifyDescriptor(
                panel,
                TITLE_JSP_EXISTS_DIALOG,
                NotifyDescriptor.OK_CANCEL_OPTION,
                NotifyDescriptor.WARNING_MESSAGE,
                new Object[]{NotifyDescriptor.OK_OPTION,NotifyDescriptor.CANCEL_OPTION},
                NotifyDescriptor.OK_OPTION);

                DialogDisplayer.getDefault().notify(nd);
                if (nd.getValue() == DialogDescriptor.CANCEL_OPTION){
                    targetFileName = null;
                    break;
                }

            // get the file name...
            targetName = panel.getNewFileName();
            targetFileName = targetName;
        }
        return targetFileName;
    }

    private void notifyViewGenException(Throwable ex, String messageId) {
        Debug.errorManager.notify(Debug.errorManager.annotate(ex, org.openide.util.NbBundle.getMessage(ViewGenerator.class, messageId)));
    }

    /**
     * When param is null, defaultParam fills the message argument instead, for example when no id
     * was known before the failure.
     */
    private void notifyViewGenException(Throwable ex, String messageId, String param, String defaultParam) {
        if (param == null)
            param = defaultParam;
        Debug.errorManager.notify(Debug.errorManager.annotate(ex, org.openide.util.NbBundle.getMessage(ViewGenerator.class, messageId, param)));
    }
}
