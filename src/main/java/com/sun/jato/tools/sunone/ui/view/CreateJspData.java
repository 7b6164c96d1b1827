/*
 * Holds the choices made in the view wizard for generating a JSP and resolves which template to
 * use. The view type and the starting display format both follow whether the support object is a
 * RootViewSupport. getDefaultJSPTemplate first tries a template named by the extensible component
 * info. Otherwise it falls back to getBackupDefaultJSPTemplate, which finds the web app's default
 * page or pagelet template under WEB-INF, creates it if it is absent, and offers to regenerate it
 * if it is invalid. The component info must be set before getDefaultJSPTemplate is called, or only
 * the backup template is considered.
 */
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
import com.sun.jato.tools.sunone.view.ContainerViewSupport;
import com.sun.jato.tools.sunone.view.RootViewSupport;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectNotFoundException;
import org.openide.util.NbBundle;

/**
    a CreateJspData holds all the user data captured during the full view wizard
    sequence.
*/
public class CreateJspData {
    //--- constants
    public static final int ROOT_VIEW = 1;
    public static final int CONTAINER_VIEW = 2;
    public static final int FIRST_VIEW_TYPE = ROOT_VIEW;
    public static final int LAST_VIEW_TYPE = CONTAINER_VIEW;

    /**
     * Display format codes; FIRST_DISPLAY_FORMAT and LAST_DISPLAY_FORMAT bound the range that
     * setDisplayFormat asserts.
     */
    public static final int NOFORMAT_DISPLAY = 1;
    public static final int FREEFORM_DISPLAY = 2;
    public static final int TABLE_DISPLAY = 3;
    public static final int FIRST_DISPLAY_FORMAT = NOFORMAT_DISPLAY;
    public static final int LAST_DISPLAY_FORMAT = TABLE_DISPLAY;

    //--- member variables
    private ContainerViewSupport support = null;
    private String className = null;
    /**
     * This initial value is always overwritten by the constructor.
     */
    private int displayFormat = NOFORMAT_DISPLAY;
    private String jspName = null;
    private DataFolder jspFolder = null;
    private DataObject jspTemplate = null;
    private DataObject defaultJSPTemplate = null;
    private ExtensibleComponentInfo baseComponentInfo = null;
    /**
     * Starts true; this class only stores and returns it.
     */
    private boolean defaultJSPTemplateFlag = true;

    public CreateJspData(ContainerViewSupport support,
                         DataFolder jspFolder) {
        this.support = support;
        this.className = support.getContainerViewName();
        this.jspFolder = jspFolder;
        // A root view starts with FREEFORM_DISPLAY (2) and a container view with NOFORMAT_DISPLAY
        // (1); setDisplayFormat can change either.
        if (support instanceof RootViewSupport) {
            this.displayFormat = FREEFORM_DISPLAY;
        } else {
            this.displayFormat = NOFORMAT_DISPLAY;
        }
    }

    //--- accessor methods

    public int getViewType() {
        // Derived from the runtime class of support on every call rather than stored, so it always
        // agrees with the constructor's format choice.
        if (support instanceof RootViewSupport) {
            return ROOT_VIEW;
        }
        return CONTAINER_VIEW;
    }


    public int getDisplayFormat() {
        return displayFormat;
    }


    public String getClassName() {
        return this.className;
    }


    public String getJSPName() {
        // Falls back to the class name until a non-null name is set; for example, with class
        // "FooView" and no name set this returns "FooView", and setJSPName(null) restores that
        // fallback.
        String result = getClassName();
        if (jspName != null) {
            result = jspName;
        }
        return result;
    }

    public DataFolder getJSPFolder() {
        return jspFolder;
    }

    public boolean getDefaultJSPTemplateFlag() {
        return this.defaultJSPTemplateFlag;
    }

    public DataObject getJSPTemplate() {
        return jspTemplate;
    }


    public ExtensibleComponentInfo getExtensibleComponentInfo() {
        return baseComponentInfo;
    }


    public DataObject getDefaultJSPTemplate() {
        // Components may specify their own default jsp template; otherwise
        // the backup default template from the web app is used.
        DataObject templateDob = null;
        // Only a JspTemplateProvider can supply its own template; a null or other component info
        // fails instanceof and goes straight to the backup template.
        if (getExtensibleComponentInfo() instanceof JspTemplateProvider) {
            String templateName =
                ((JspTemplateProvider) getExtensibleComponentInfo()).getJspTemplateResource();
            if (templateName != null && templateName.trim().length() != 0) {
                // In the rare case there are errors...
                try {
                    //ext comp template dir is relative to the docroot of the web app
                    //strip leading and trailing whitespace
                    templateName = templateName.trim();
                    // The trimmed name is resolved relative to the web app's document base, so "
                    // tpl/x.jsp " becomes "tpl/x.jsp". A missing context or any other exception in
                    // this block is logged by the catch and leaves templateDob null, which selects
                    // the backup template.
                    JatoWebContextObject app = ContextRegistry.getJatoWebContextObject(support.getDataObject());
                    FileObject templateFO = app.getDocumentBase().findResource(templateName);
                    if (templateFO != null) {
                        templateDob = DataObject.find(templateFO);
                    } else {
                        // A provider whose named file is absent gets a debug line and a warning
                        // dialog naming the component class and the template, then the backup
                        // template is used.
                        ComponentDebug.println("ERROR ComponentInfo class[" +
                                               getExtensibleComponentInfo().getClass().getName() +
                                               "] template not found[" + templateName + "]");


                        String message = NbBundle.getMessage(ViewWizardData.class,
                                                            "MSG_JspProvider_TemplateNotFound");
                        message = MessageFormat.format(
                            message,
                            getExtensibleComponentInfo().getComponentDescriptor().getComponentClassName(),
                            templateName);
                        NotifyDescriptor descriptor = new NotifyDescriptor.Message(message,
                            NotifyDescriptor.WARNING_MESSAGE);
                        DialogDisplayer.getDefault().notify(descriptor);
                    }
                } catch (Exception ex) {
                    // PENDING handle exception cases where template not found
                    Debug.errorManager.notify(ex);
                }
            } else {
                ComponentDebug.println("ERROR ComponentInfo class[" +
                                       getExtensibleComponentInfo().getClass().getName() +
                                       "] is a JspTemplateProvider but the getJspTemplateResource()" +
                                       "returns null or empty string");
            }
        }
        // use the backup default template if null
        if (templateDob == null) {
            // Every failure path above ends here, so the caller may still receive null if the
            // backup cannot be found either.
            return getBackupDefaultJSPTemplate();
        } else {
            return templateDob;
        }
    }

    /**
        Finds the default JSP template of the web app, creating it if it is
        missing and offering to recreate it if it is invalid.
    */
    public DataObject getBackupDefaultJSPTemplate() {
        // Names default to the page variant for root views and switch to the pagelet variant for
        // container views. The zip entry key selects which bundled content is written when the
        // template must be created.
        String template_file_default = "DefaultPage";
        String template_file_default_invalid = "DefaultPage_invalid";
        String template_file_default_ext = "DefaultPage.jsp";
        String template_zip_entry_key = "ZIP_ENTRY_DefaultVBJspTemplate";
        if (getViewType() == CONTAINER_VIEW) {
            template_file_default = "DefaultPagelet";
            template_file_default_invalid = "DefaultPagelet_invalid";
            template_file_default_ext = "DefaultPagelet.jsp";
            template_zip_entry_key = "ZIP_ENTRY_DefaultCVJspTemplate";
        }

        // use the webapp for this view bean to find jsp template dir.
        JatoWebContextObject app = null;
        try {
            app = ContextRegistry.getJatoWebContextObject(support.getDataObject());
        } catch (ContextObjectNotFoundException ex) {
            Debug.errorManager.notify(ex);
            return null;
        }

        // Builds a dotted package path from "WEB-INF" plus the template folder path by replacing
        // the platform separator with dots. This lets find(package, name, "jsp") locate, for
        // example, DefaultPage.jsp in that folder.
        String templatePackage = (
            new StringBuffer()).append("WEB-INF").
            append(JspTemplates.FOLDER_JSP_TEMPLATE_PATH).
            toString().replace(File.separator.charAt(0), '.');
        FileObject defaultJSPTemplateFO =
            app.getDocumentBase().find(templatePackage, template_file_default, "jsp");

        // The template is absent, so the folder is ensured on disk and the default template is
        // written from the bundled entry; an IOException is logged and leaves the file object
        // null.
        if (null == defaultJSPTemplateFO) {
            File defaultJSPTemplateDir = null;
            try {
                defaultJSPTemplateDir = JatoWebAppGenerator.ensureJspTemplateFolder(
                    FileUtil.toFile(app.getJatoWebContextCookie().getWebInfDirectory()));
                // Refreshing the document base makes a newly created folder visible before
                // FileUtil.fromFile maps it back to a FileObject.
                app.getDocumentBase().refresh(true);

                defaultJSPTemplateFO = JatoWebAppGenerator.ensureDefaultJspTemplate(
                    FileUtil.fromFile(defaultJSPTemplateDir)[0],
                    template_file_default_ext,
                    template_zip_entry_key);
            } catch (IOException ioe) {
                Debug.errorManager.notify(ioe);
            }
        }

        // Returning null here reports the failure near its cause instead of later, when the
        // template would be used.
        if (null == defaultJSPTemplateFO) {
            // if it is still null, just return null. This would cause the
            // code to throw an exception later, but at least this is more
            // accurate about where the error is.
            return null;
        }

        // try to find defaultJSPTemplate from the defaultJSPTemplateFO
        try {
            defaultJSPTemplate = DataObject.find(defaultJSPTemplateFO);
        } catch (DataObjectNotFoundException ex) {
            // this is really a big problem!
            Debug.errorManager.notify(ex);
        }
        // A template that is not an Enhanced JATO JSP has no such cookie, and the method returns
        // null.
        EnhancedJatoJspCookie jsp = (EnhancedJatoJspCookie) defaultJSPTemplate
                                    .getCookie(EnhancedJatoJspCookie.class);

        if (null == jsp)
        {
            return null;
        }

        // The descriptor is read before isValid is checked; a missing descriptor throws, which is
        // expected and ignored.
        try {
            jsp.getDescriptor();
        } catch (JspDescriptorException jde) {
            // ignore the exception - this is fine and expected when
            // there is no descriptor to start with
        }
        // For an invalid template the user is asked whether to regenerate it. On yes, any sibling
        // already using the invalid name is deleted so the rename cannot collide. The current file
        // is renamed to that name, a fresh template is written from the bundled entry, and its
        // cookie is fetched again.
        if (!jsp.isValid()) {
            String question = NbBundle.getMessage(ViewWizardData.class,
                                                  "MSG_ViewWizardData_RECREATE_DEFAULT_JSP_CONFIRM_QUESTION",
                                                  template_file_default, template_file_default_invalid);
            String title = NbBundle.getMessage(ViewWizardData.class,
                                               "MSG_ViewWizardData_RECREATE_DEFAULT_JSP_CONFIRM_TITLE");

            NotifyDescriptor confirm = new NotifyDescriptor.Confirmation(question,
                title, NotifyDescriptor.YES_NO_OPTION);
            Object response = DialogDisplayer.getDefault().notify(confirm);
            try {
                if (NotifyDescriptor.YES_OPTION == response) {
                    DataObject[] children = defaultJSPTemplate.getFolder().getChildren();
                    for (int i = 0; i < children.length; i++) {
                        // getName compares without the extension, so "DefaultPage_invalid" matches
                        // DefaultPage_invalid.jsp.
                        if (children[i].getName().equals(template_file_default_invalid)) {
                            children[i].delete();
                        }
                    }
                    defaultJSPTemplate.rename(template_file_default_invalid);
                    defaultJSPTemplateFO = JatoWebAppGenerator.ensureDefaultJspTemplate(
                        defaultJSPTemplate.getFolder().getPrimaryFile(),
                        template_file_default_ext,
                        template_zip_entry_key);
                    defaultJSPTemplate =
                        DataObject.find(defaultJSPTemplateFO);
                    jsp = (EnhancedJatoJspCookie) defaultJSPTemplate
                          .getCookie(EnhancedJatoJspCookie.class);
                }
            } catch (IOException ioe) {
                Debug.errorManager.notify(ioe);
            }
        }
        if (null == jsp)
        {
            return null;
        }

        // Validation runs again because the user may have answered no or regeneration may have
        // failed. A template that is still invalid yields null rather than being returned.
        try {
            jsp.getDescriptor();
        } catch (JspDescriptorException jde) {
            // ignore the exception - this is fine and expected when
            // there is no descriptor to start with
        }
        if (!jsp.isValid()) {
            defaultJSPTemplate = null;
        }

        return defaultJSPTemplate;
    }

    //--- mutator methods

    public void setDisplayFormat(int df) {
        // These checks run only with assertions enabled. For example, a value of 4 is rejected
        // when they are on but stored as-is when they are off.
        assert(df >= FIRST_DISPLAY_FORMAT);
        assert(df <= LAST_DISPLAY_FORMAT);
        displayFormat = df;
    }

    public void setJSPName(String n) {
        jspName = n;
    }


    /** sets the location where the JSP will reside after generation */
    public void setJSPFolder(DataFolder jf) {
        // Replaces the folder given to the constructor.
        jspFolder = jf;
    }

    public void setDefaultJSPTemplateFlag(boolean flag) {
        defaultJSPTemplateFlag = flag;
    }

    public void setJSPTemplate(DataObject jtpl) {
        jspTemplate = jtpl;
    }


    public void setExtensibleComponentInfo(ExtensibleComponentInfo info) {
        // Setting this decides whether getDefaultJSPTemplate consults the component's own template
        // before the web app default.
        baseComponentInfo = info;
    }
}
