package com.sun.jato.tools.sunone.ui.view;

import com.meltatra.jato.component.ExtensibleComponentInfo;
import com.meltatra.jato.view.JspTemplateProvider;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.component.ComponentDebug;
import com.sun.jato.tools.sunone.context.ContextObjectNotFoundException;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;
import com.sun.jato.tools.sunone.jsp.EnhancedJatoJspCookie;
import com.sun.jato.tools.sunone.jsp.JspDescriptorException;
import com.sun.jato.tools.sunone.ui.app.JatoWebAppGenerator;
import com.sun.jato.tools.sunone.ui.app.JspTemplates;
import com.sun.jato.tools.sunone.ui.common.JatoAppsNode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectNotFoundException;
import org.openide.loaders.TemplateWizard;
import org.openide.util.NbBundle;

/**
 * Holds the state that the view wizard panels share. The setters mostly just store values, but
 * setViewType also changes the extension, the suffix, the JSP creation flag and the JSP template.
 */
public class ViewWizardData {

    /*
     * The values for VIEW_TYPE are:
     *  <li>ViewWizardData.ROOT_VIEW
     *  <li>ViewWizardData.CONTAINER_VIEW
     *
     * The values for DISPLAY_FORMAT are:
     *  <li> ViewWizardData.NOFORMAT_DISPLAY
     *  <li> ViewWizardData.FREEFORM_DISPLAY
     *  <li> ViewWizardData.TABLE_DISPLAY
     */
    public static final int ROOT_VIEW = 1;
    public static final int CONTAINER_VIEW = 2;
    public static final int FIRST_VIEW_TYPE = ROOT_VIEW;
    public static final int LAST_VIEW_TYPE = CONTAINER_VIEW;
    public static final int NOFORMAT_DISPLAY = 1;
    public static final int FREEFORM_DISPLAY = 2;
    public static final int TABLE_DISPLAY = 3;
    public static final int FIRST_DISPLAY_FORMAT = NOFORMAT_DISPLAY;
    public static final int LAST_DISPLAY_FORMAT = TABLE_DISPLAY;

    public static final int MODEL_NAMESPACE = 1;
    public static final int CHILDVIEW_NAMESPACE = 2;
    public static final int FIRST_NAMESPACE = MODEL_NAMESPACE;
    public static final int LAST_NAMESPACE = CHILDVIEW_NAMESPACE;

    /**
     * These defaults match ROOT_VIEW, so a root view needs no setViewType call to get the
     * "viewbean" extension and the "ViewBean" suffix.
     */
    private int viewType = ROOT_VIEW; // ROOT_VIEW is default
    private String viewExt = "viewbean"; // default for ROOT_VIEW
    private String viewSuffix = "ViewBean"; // default for ROOT_VIEW
    // if true, suffix based on viewExt (only suffix if no ext).
    private boolean addSuffixFlag = true;
    private int displayFormat = ViewWizardData.NOFORMAT_DISPLAY;
    private JatoWebContextObject jatoAppContext = null;
    private String name = null; // view name WITHOUT suffix.
    private String className = null; // base view class name
    private String packageName = null; // package name for generated class
    private String jspName = null;
    private String wizardTypeChoice = null;
    private ExtensibleComponentInfo baseComponentInfo = null;
    private JatoAppsNode appsNode = null;
    /** Folder which contains the generated view class */
    private DataFolder packageFolder = null;
    /** Folder which contains the View bean JSP file */
    private DataFolder jspFolder = null;
    private DataObject jspTemplate = null;
    private DataObject defaultJSPTemplate = null;
    private boolean jspCreateFlag = true;
    private boolean moduleTargetFlag = true;
    private boolean defaultJSPTemplateFlag = true;
    private boolean associateAutoRetrievingModel = false;

    // View Model Panel members
    /** List of models available in the web application. */
    private ArrayList masterModels = null;
    /** List of models offered for selection. */
    private ArrayList availableModels = new ArrayList();
    /** List of selected models. */
    private ArrayList selectedModels = new ArrayList();

    // Field Selection Panel members
    private ArrayList boundFields = new ArrayList();

    // Define NameSpaces. Currently contains Models and ChildViews. Add
    // more HashMap type members to add new NameSpaces. Modify NameSpace "get"
    // method and add constants for NameSpace.
    private HashMap modelNamespace = new HashMap();
    private HashMap childViewNamespace = new HashMap();

    private ViewWizardIterator wizIterator = null;
    private TemplateWizard wiz = null;

    /** Constructor */
    public ViewWizardData(ViewWizardIterator wizardIterator) {
        wizIterator = wizardIterator;
    }

    public ViewWizardIterator getWizardIterator() {
        return wizIterator;
    }

    public TemplateWizard getTemplateWizard() {
        return wiz;
    }

    public JatoAppsNode getAppsNode() {
        return appsNode;
    }

    public int getViewType() {
        return viewType;
    }

    public String getViewExt() {
        return viewExt;
    }
    
    public String getViewSuffix() {
        return viewSuffix;
    }

    public boolean getAddSuffixFlag() {
        return addSuffixFlag;
    }

    public int getDisplayFormat() {
        return displayFormat;
    }

    public JatoWebContextObject getApplicationContext() {
        return jatoAppContext;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getJSPName() {
        // Falls back to the view name when no separate JSP name has been set. The result is null
        // when neither is set.
        String result = name;

        if (jspName != null) {
            result = jspName;
        }

        return result;
    }

    public DataFolder getPackageFolder() {
        return packageFolder;
    }

    public DataFolder getJSPFolder() {
        return jspFolder;
    }

    public boolean getJSPCreateFlag() {
        return jspCreateFlag;
    }

    public boolean getModuleTargetFlag() {
        return moduleTargetFlag;
    }

    public boolean getDefaultJSPTemplateFlag() {
		return defaultJSPTemplateFlag;
	}

    public DataObject getJSPTemplate() {
        return jspTemplate;
    }

    public ExtensibleComponentInfo getExtensibleComponentInfo() {
        return baseComponentInfo;
    }

    /** Returns list of models available in the web application.
     */
    public ArrayList getMasterModels() {
        return masterModels;
    }

    /** Returns list of available models displayed during model selection.
     **/
    public ArrayList getAvailableModels() {
        return availableModels;
    }

    /** Returns list of selected models.
     */
    public ArrayList getSelectedModels() {
        return selectedModels;
    }

    public Collection getBoundFields() {
        return boundFields;
    }

    /** Get values for a namespace of the specified id.
     * @param namespaceId - the NameSpace id, MODEL_NAMESPACE or
     * CHILDVIEW_NAMESPACE
     */
    public HashMap getNamespace(int namespaceId) {
        // Any id other than the two namespace constants returns null. The returned map is the live
        // field, so changes made by the caller change this object's namespace.
        HashMap result = null;

        if (namespaceId == MODEL_NAMESPACE) {
            result = modelNamespace;
        } else if (namespaceId == CHILDVIEW_NAMESPACE) {
            result = childViewNamespace;
        }

        return result;
    }

    public DataObject getDefaultJSPTemplate() {
        DataObject templateDob = null;

        // Try to see if there is a ComponentInfo class that have
        // a default jsp template file we should use.
        if (getExtensibleComponentInfo() instanceof JspTemplateProvider) {
            // The provider's resource is looked up in the document base of the web app that owns
            // packageFolder. Any failure is reported, and the bundled fallback template is used
            // instead.
            String templateName = ((JspTemplateProvider)
                    getExtensibleComponentInfo()).getJspTemplateResource();

            if ( (templateName != null) &&
                    (templateName.trim().length() != 0) ) {
                try {
                    templateName = templateName.trim();

                    // See if the specified resource is a file in the
                    // document base of the app context.
                    JatoWebContextObject app =
                            ContextRegistry.getJatoWebContextObject(packageFolder);
                    FileObject templateFO = app.getDocumentBase().
                                findResource(templateName);

                    if (templateFO != null) {
                        templateDob = DataObject.find(templateFO);
                    } else {
                        ComponentDebug.println(
                                "ERROR ComponentInfo class[" +
                                getExtensibleComponentInfo().getClass().getName() +
                                "] template not found[" + templateName + "]");
                    }
                } catch (Exception ex) {
                    Debug.errorManager.notify(ex);
                }
            } else {
                ComponentDebug.println(
                        "ERROR ComponentInfo class[" +
                        getExtensibleComponentInfo().getClass().getName() +
                        "] is a JspTemplateProvider but the getJspTemplateResource()"+
                        "returns null or empty string");
            }
        }

        if(templateDob == null) {
            // If we still don't have a template, then return the default
            // page jsp file from the app jsptemplates folder.
            return getBackupDefaultJSPTemplate();
        }

        return templateDob;
    }

    public DataObject getBackupDefaultJSPTemplate() {
        String template_file_default;
        String template_file_default_invalid;
        String template_file_default_ext;
        String template_zip_entry_key;

        // get the template for JSPs by default.
        template_file_default = "DefaultPage"; // NOI18N
        template_file_default_invalid = "DefaultPage_invalid"; //NOI18N
        template_file_default_ext = "DefaultPage.jsp"; //NOI18N
        template_zip_entry_key = "ZIP_ENTRY_DefaultVBJspTemplate";  //NOI18N

        // Container views use the pagelet template. The file name, the "_invalid" name and the
        // archive entry key must switch together.
        if (ViewWizardData.CONTAINER_VIEW == getViewType()) {
            template_file_default = "DefaultPagelet"; // NOI18N
            template_file_default_invalid = "DefaultPagelet_invalid"; //NOI18N
            template_file_default_ext = "DefaultPagelet.jsp"; //NOI18N
            template_zip_entry_key = "ZIP_ENTRY_DefaultCVJspTemplate";  //NOI18N
        }

        // No application context can be resolved without a package folder, so there is no template
        // to return.
        if (null == packageFolder) {
            return null;
        }

        JatoWebContextObject app = null;

        try {
            app = ContextRegistry.getJatoWebContextObject(packageFolder);
        } catch (ContextObjectNotFoundException ex) {
            Debug.errorManager.notify(ex);
            return null;
        }

        // template folder as a package name, replacing the file separator with '.'
        String templatePackage = ("WEB-INF" + JspTemplates.FOLDER_JSP_TEMPLATE_PATH) //NOI18N
        .replace(File.separator.charAt(0), '.');

        FileObject defaultJSPTemplateFO = app.getDocumentBase().find(
            templatePackage,
            template_file_default, "jsp"); //NOI18N

        if (null == defaultJSPTemplateFO) {
            try {
                // Need to write the file
                File defaultJSPTemplateDir =
                        JatoWebAppGenerator.ensureJspTemplateFolder(FileUtil.toFile(
                        app.getJatoWebContextCookie().getWebInfDirectory()));

                // So write it.
                app.getDocumentBase().refresh(true);

                defaultJSPTemplateFO = JatoWebAppGenerator.ensureDefaultJspTemplate(
                    FileUtil.fromFile(defaultJSPTemplateDir)[0],
                    template_file_default_ext, template_zip_entry_key);
            } catch (IOException ioe) {
                Debug.errorManager.notify(ioe);
            }
        }

        // okay we've done all we can.
        if (null == defaultJSPTemplateFO) {
            return null;
        }

        try {
            defaultJSPTemplate = DataObject.find(defaultJSPTemplateFO);
        } catch (DataObjectNotFoundException ex) {
            Debug.errorManager.notify(ex);
        }

        // Without this cookie the file is not treated as a JATO JSP, so there is no template.
        EnhancedJatoJspCookie jsp =
            (EnhancedJatoJspCookie) defaultJSPTemplate.
            getCookie(EnhancedJatoJspCookie.class);

        if (null == jsp) {
            return null;
        }

        // yes we try getting the descriptor and eating up the
        // exception. If that's the case, then the descriptor is
        // null and so the template isn't valid either.
        try {
            // Called only to make the cookie parse the page. A parse failure is ignored here
            // because isValid() then reports the template as invalid.
            jsp.getDescriptor();
        } catch (JspDescriptorException jde) {
        } ;

        // The broken template is replaced only if the user answers yes. On no, the invalid
        // template stays in place and the second check below returns null.
        if (!jsp.isValid()) {
            // If it's invalid, we give the user an oportunity
            // to create a duplicate and optionally regenerate
            // it here.
            String question = NbBundle.getMessage(ViewWizardData.class, "MSG_ViewWizardData_RECREATE_DEFAULT_JSP_CONFIRM_QUESTION", //NOI18N
                    template_file_default, template_file_default_invalid);
            String title = NbBundle.getMessage(ViewWizardData.class, "MSG_ViewWizardData_RECREATE_DEFAULT_JSP_CONFIRM_TITLE"); //NOI18N
            NotifyDescriptor confirm =
                new NotifyDescriptor.Confirmation(question, title,
                    NotifyDescriptor.YES_NO_OPTION);
            Object response =
                DialogDisplayer.getDefault().notify(confirm);

            try {
                if (NotifyDescriptor.YES_OPTION == response) {

                    // delete any previously named invalid DefaultPage(let)_invalid jsp
                    DataObject[] children = defaultJSPTemplate.getFolder().
                        getChildren();

                    // Deletes any earlier "_invalid" copy first so that the rename below does not
                    // collide with an existing name.
                    for (int i = 0; i < children.length; ++i) {
                        if (children[i].getName().equals(template_file_default_invalid)) {
                            children[i].delete();
                        }
                    }

                    // rename the existing page to DefaultPage(let)_invalid
                    defaultJSPTemplate.rename(template_file_default_invalid);

                    // create a new, valid one.
                    defaultJSPTemplateFO =
                        JatoWebAppGenerator.ensureDefaultJspTemplate(defaultJSPTemplate.getFolder().
                            getPrimaryFile(), template_file_default_ext, template_zip_entry_key);
                    defaultJSPTemplate = DataObject.find(defaultJSPTemplateFO);
                    jsp = (EnhancedJatoJspCookie) defaultJSPTemplate.
                        getCookie(EnhancedJatoJspCookie.class);
                } // else, no we do nothing.
            } catch (IOException ioe) {
                Debug.errorManager.notify(ioe);
            }
        }

        if (null == jsp) {
            return null;
        }

        // one last time, we try getting the descriptor and eating up the
        // exception. If that's the case, then we have a big problem.
        try {
            // A second validity check after a possible regeneration. A template that is still
            // invalid also clears the cached field, and null is returned.
            jsp.getDescriptor();
        } catch (JspDescriptorException jde) {
        } ;

        if (!jsp.isValid()) {
            defaultJSPTemplate = null;
        }

        return defaultJSPTemplate;
    }

    public String getWizardTypeSelection() {
        return wizardTypeChoice;
    }

    public void setAppsNode(JatoAppsNode jan) {
        appsNode = jan;
    }

    public void setTemplateWizard(TemplateWizard wiz) {
        this.wiz = wiz;
    }

    public void setViewType(int vt) {
        // This is checked only when assertions are enabled. Without them, an out-of-range value is
        // stored, neither branch below runs, and the extension and suffix keep their previous
        // values.
        assert (vt >= FIRST_VIEW_TYPE && vt <= LAST_VIEW_TYPE);
        viewType = vt;

        if (viewType == ROOT_VIEW) {
            viewExt = "viewbean"; // NOI18N
            viewSuffix = "ViewBean"; // NOI18N
        } else if (viewType == CONTAINER_VIEW) {
            viewExt = "cview"; // NOI18N
            viewSuffix = "ContainerView"; // NOI18N

            // jsp creation flag is only valid for the root view type
            setJSPCreateFlag(false);
        }

        // Set the JSP template back to the default value.
        setJSPTemplate(getDefaultJSPTemplate());
    }
    
    public void setAddSuffixFlag(boolean asf) {
        addSuffixFlag = asf;
    }

    public void setDisplayFormat(int df) {
        assert (df >= FIRST_DISPLAY_FORMAT && df <= LAST_DISPLAY_FORMAT);
        displayFormat = df;
    }

    public void setApplicationContext(JatoWebContextObject appContext) {
        jatoAppContext = appContext;
    }

    public void setName(String n) {
        name = n;
    }

    public void setClassName(String cn) {
        className = cn;
    }

    public void setPackageName(String pn) {
        packageName = pn;
    }

    public void setJSPName(String n) {
        jspName = n;
    }

    public void setPackageFolder(DataFolder pf) {
        packageFolder = pf;
    }

    public void setJSPFolder(DataFolder jf) {
        jspFolder = jf;
    }

    public void setJSPCreateFlag(boolean flag) {
        jspCreateFlag = flag;
    }

    public void setModuleTargetFlag(boolean flag) {
        moduleTargetFlag = flag;
    }

    public void setDefaultJSPTemplateFlag(boolean flag) {
        defaultJSPTemplateFlag = flag;
    }

    public void setJSPTemplate(DataObject jtpl) {
        jspTemplate = jtpl;
    }

    public void setExtensibleComponentInfo(ExtensibleComponentInfo info) {
        baseComponentInfo = info;
    }

    /** Set list of models available in the web application.
     */
    public void setMasterModels(ArrayList l) {
        masterModels = l;
    }

    /** Set list of available models.
     */
    public void setAvailableModels(ArrayList l) {
        // Stores the caller's list itself, so later edits to either reference affect both.
        availableModels = l;
    }

    /** Set list of selected models.
     */
    public void setSelectedModels(ArrayList l) {
        selectedModels = l;
    }

    /** Set list of selected models from the given array.
     */
    public void setSelectedModels(Object[] objs) {
        // Copies the array into a new list. A null array throws NullPointerException.
        selectedModels = new ArrayList(objs.length);

        for (int i = 0; i < objs.length; i++) {
            selectedModels.add(objs[i]);
        }
    }

    public void setBoundFields(Collection c) {
        // Copies the collection, so later changes to c are not seen here.
        boundFields = new ArrayList(c);
    }

    public void setBoundFields(Object[] objs) {
        boundFields = new ArrayList(objs.length);

        for (int i = 0; i < objs.length; i++) {
            boundFields.add(objs[i]);
        }
    }

    public void setWizardTypeSelection(String wizardTypeChoice) {
        this.wizardTypeChoice = wizardTypeChoice;
    }

    /** Remove all boundFields whose model element is in the specified
     * collection of models.
     * @param modelCollection - models whose bound fields are removed.
     */
    public void removeBoundFields(Collection modelCollection) {
        int size = boundFields.size();

        // Walks backwards so that removing an element does not shift the indices still to be
        // visited. Every element must be a BoundDisplayField, or the cast fails.
        for (int i = size - 1; i >= 0; i--) {
            if (modelCollection.contains(((BoundDisplayField) boundFields.get(i)).getModelElement())) {
                boundFields.remove(i);
            }
        }
    }

    public boolean getAssociateAutoRetrievingModel() {
        return associateAutoRetrievingModel;
    }

    public void setAssociateAutoRetrievingModel(boolean value) {
        associateAutoRetrievingModel = value;
    }

    public void clearData() {
        // Resets only the name and the package target. Models, fields, view type and JSP settings
        // stay as they are.
        setName(null);
        setPackageFolder(null);
        setPackageName(null);
    };
}
