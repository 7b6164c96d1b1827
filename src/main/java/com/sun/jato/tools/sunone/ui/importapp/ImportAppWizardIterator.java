package com.sun.jato.tools.sunone.ui.importapp;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.JatoSettings;
import com.sun.jato.tools.sunone.context.ContextObjectNotFoundException;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;
import com.sun.jato.tools.sunone.context.ModuleAlreadyExistsException;
import com.sun.jato.tools.sunone.context.action.ShowJatoExplorerAction;
import com.sun.jato.tools.sunone.ui.app.AppServletClassGenerator;
import com.sun.jato.tools.sunone.ui.app.JatoWebAppGenerator;
import com.sun.jato.tools.sunone.ui.common.JatoWizardIterator;
import com.sun.jato.tools.sunone.ui.common.WizardUtil;
import com.sun.jato.tools.sunone.ui.module.ModuleDataPanel;
import com.sun.jato.tools.sunone.ui.module.ModuleProps;
import com.sun.jato.tools.sunone.ui.module.ModuleServletClassGenerator;
import com.sun.jato.tools.sunone.ui.module.ModuleWizardData;
import com.sun.jato.tools.sunone.ui.module.ModuleWizardIterator;
import com.sun.jato.tools.sunone.util.FileUtil2;
import com.sun.jato.tools.sunone.util.MessageUtil;
import com.sun.jato.tools.sunone.util.StringTokenizer2;

import java.awt.Component;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.FileUtil;
import org.openide.filesystems.LocalFileSystem;
import org.openide.filesystems.Repository;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.loaders.TemplateWizard;
import org.openide.util.NbBundle;

/**
 * A wizard iterator for the importing an existing Jato web app wizard.
 *
 */
public class ImportAppWizardIterator
                                                extends Object
                                                implements JatoWizardIterator {

    // file names of templates
    public static final String TEMPLATE_FILE_SQL_CONN_MGR = "SQLConnectionManagerImpl";
    public static final String TEMPLATE_FILE_MODEL_TYPE_MAP = "ModelTypeMapImpl";

    // path to the AppServlet template file
    public static final String ZIP_ENTRY_APP_SERVLET_TEMPLATE = "com/sun/jato/tools/sunone/ui/app/resources/templates/AppServlet_java.template";

    public static final String TEMPLATE_FILE_APP_DESCR = "jatoapp";
    public static final String TEMPLATE_FILE_DEPLOY_DESCR = "web";
    public static final String TEMPLATE_FILE_INDEX_HTML = "index";
    public static final String TEMPLATE_FILE_STYLE_CSS = "style";
    public static final String FOLDER_WEB_INF = "WEB-INF";
    public static final String FOLDER_CLASSES = "classes";
    public static final String FOLDER_LIB = "lib";

    // these variables are for the Jato web app creation wizard, not for the
    // module creation wizard
    private DataObject indexHtmlFileTemplate = null;
    private DataObject styleCssFileTemplate = null;
    private DataObject jatoXmlFileTemplate = null;
    private DataObject webXmlFileTemplate = null;
    private DataObject sqlConnMgrFileTemplate = null;
    private DataObject modelTypeMapFileTemplate = null;
    private DataObject jspVBDefaultTemplate = null;
    private DataObject jspBlankTemplate = null;
    private DataObject jspCVDefaultTemplate = null;

    private boolean wasAlreadyMounted = false;

    private transient ImportAppWizardData wizData = null;            // for the root app
    private transient ModuleWizardData moduleWizData = null;

    private static ImportAppWizardIterator instance = null;

    private transient int index=0;
    private transient boolean isAbortFinish = false;
    private transient WizardDescriptor.Panel[] panels = null;

    // the TemplateWizard
    private transient TemplateWizard wiz = null;

    /** Serial Version UID */
    private static final long serialVersionUID =-1987344873459L;

    private FileSystem appFileSystem = null;

    private void init () {
        jatoXmlFileTemplate = null;
        wasAlreadyMounted = false;
        isAbortFinish = false;
        index=0;
    }

    /**
     * This is a single shared instance. Its panel and data state is per run, so two wizards open
     * at the same time would share one set of fields.
     */
    public synchronized static ImportAppWizardIterator singleton() {
        if (instance == null) {
            instance = new ImportAppWizardIterator();
        }
        return instance;
    }

    public void initialize(TemplateWizard wiz) {
        this.wiz = wiz;
        index = 0;
        panels = createPanels ();

        // Both data objects are created by createPanels, which is called just above; reversing
        // these steps would throw a NullPointerException.
        moduleWizData.setTemplateWizard(wiz);
        wizData.setTemplateWizard(wiz);

        // Creates steps
        String[] steps = createSteps ();
        // createSteps returns exactly one entry per panel; adding a panel without adding a step
        // would throw an ArrayIndexOutOfBoundsException here.
        for (int i = 0; i < panels.length; i++) {
            Component c = panels[i].getComponent ();
            if (steps[i] == null) {
                // Default step name to component name of panel. Mainly
                // useful for getting the name of the target chooser to
                // appear in the list of steps
                steps[i] = c.getName ();
            }
            if (c instanceof JComponent) { // assume Swing components
                JComponent jc = (JComponent) c;
                jc.setPreferredSize(WizardUtil.PREFERRED_SIZE);
                // Step #.
                jc.putClientProperty ("WizardPanel_contentSelectedIndex", new Integer (i));
                // Step name (actually the whole list for reference).
                jc.putClientProperty ("WizardPanel_contentData", steps);
            }
        }
    }

    public void uninitialize(TemplateWizard wiz) {
        this.wiz = null;
        panels = null;
        wizData = null;
        moduleWizData = null;

        init();
    }

    public String name() {
        // The step number is shown starting from one: index 0 of 3 panels reads as step 1 of 3.
        return NbBundle.getMessage(ImportAppWizardIterator.class, "TITLE_x_of_y", new Integer(index + 1), new Integer(
            panels.length));
    }
    public boolean hasNext() {
        return index < panels.length - 1;
    }
    public boolean hasPrevious() {
        return index > 0;
    }
    public void nextPanel() {
        if (! hasNext()) throw new NoSuchElementException();
        index++;
    }
    public void previousPanel() {
        if (! hasPrevious()) throw new NoSuchElementException();
        index--;
    }
    public WizardDescriptor.Panel current () {
        return panels[index];
    }
    /**
     * There is no bounds check here, so a value outside 0 to panels.length-1 makes current throw
     * an exception.
     */
    public void setIndex(int val) {
        index = val;
    }

    public int getIndex() {
        return index;
    }

    public void setIsAbortFinish(boolean val) {
        isAbortFinish = val;
    }

    public boolean isAbortFinish() {
        return isAbortFinish;
    }


    // --------------------------------------------------------------------------
    // --------------- protected methods ---------------------------------------
    // --------------------------------------------------------------------------

    protected WizardDescriptor.Panel[] createPanels() {
        // Panels go here...

        // this wizard consists of three panels:
        // 1st panel is for mount point, app package, and base package info
        // 2nd panel is for app name and app display name
        // 3rd panel is for the module data

        wizData = new ImportAppWizardData(this);
        moduleWizData = new ModuleWizardData(this);

        panels = new WizardDescriptor.Panel[3];

        panels[0] = new ImportAppPathPanel(wizData);
        panels[1] = new ImportAppNamePanel(wizData, moduleWizData);

        panels[2] = new ModuleDataPanel(moduleWizData);

        return panels;
    }

    protected String[] createSteps() {
        return new String[] {
            NbBundle.getMessage(ImportAppWizardIterator.class, "PANEL_NAME_BasePath"),
            NbBundle.getMessage(ImportAppWizardIterator.class, "PANEL_NAME_AppName"),
            NbBundle.getMessage(ImportAppWizardIterator.class, "PANEL_NAME_ModuleName")
        };
    }

    /**
     * Panel validity changes are never passed on, because listeners are discarded.
     */
    public final void addChangeListener(ChangeListener l) {
    }
    public final void removeChangeListener(ChangeListener l) {
    }

    // --------------------------------------------------------------------------
    // --------------- other methods -------------------------------------------
    // --------------------------------------------------------------------------


    /*
     * Instantiate (create) the web app for the wizard
     */
    public Set instantiate(TemplateWizard wiz) throws IOException {

        // Clears the mount flag, the abort flag and the panel index, and drops the app descriptor
        // template so the lookup in getTemplateFiles runs fresh; the panels and both wizard data
        // objects stay alive, because every later step reads the user's answers from them.
        init ();   // clean up non-persistable vars

        String basePathName = wizData.getDocumentBasePath();

        // Any module properties left by the module data panel mean the user asked for a module;
        // the flag set here decides below whether a default module is built instead.
        if (moduleWizData.getModuleProps() != null) {
            wizData.setIsCreateModule(true);
        } else {
            wizData.setIsCreateModule(false);
        }

        // collect the model file and app file templates
        getTemplateFiles();

        // create folder structure; mount FS
        // create Folder structure for web application
        File contextRootFile = new File(basePathName);
        JatoImportedWebAppGenerator generator = new JatoImportedWebAppGenerator(contextRootFile);

        generator.createWebAppFolders();
        generator.createDefaultHtmlFiles(indexHtmlFileTemplate.getPrimaryFile(), wizData.getAppDisplayName());
        generator.createDefaultStyleSheet(styleCssFileTemplate.getPrimaryFile());

        // Create a default Java package for the application
        String appPackage = FileUtil2.getQualifiedPackage(wizData.getBasePackage(),
                                                          wizData.getAppPackage());
        generator.createAppPackage(appPackage);

        generator.createAppDescriptorFile(jatoXmlFileTemplate.getPrimaryFile(),
                                          JatoSettings.TOOL_VERSION.toString(),
                                          appPackage + "." + wizData.getAppServletName());
        generator.createJSPDefaultTemplateFile(jspVBDefaultTemplate.getPrimaryFile());
        generator.createJSPDefaultTemplateFile(jspCVDefaultTemplate.getPrimaryFile());
        generator.createJSPDefaultTemplateFile(jspBlankTemplate.getPrimaryFile());

        // copy the Jato jar file
        copyJarFiles(generator);

        // this same file system object can be used to do everything thereon
        appFileSystem = mountDirectory(contextRootFile);

        // create the application-specific Servlet for this mounted filesystem
        createAppServletClass(appFileSystem);

        // create a new module.
        // If the user did not explicitly create one, then make one for him
        // using the default leaf package name, with the app package as base package:
        if (!wizData.isCreateModule()) {
            // The default module uses the app package as its base package, a leaf package taken
            // from the ModuleWizardIterator bundle, and a true final argument; it is placed in the
            // wizard's target folder.
            ModuleProps mp = new ModuleProps(wizData.getAppPackage(),
                                             NbBundle.getMessage(ModuleWizardIterator.class, "CTL_DEFAULT_MODULE_PACKAGE"),
                                             true); // default
            mp.setDataFolder(wiz.getTargetFolder());
            moduleWizData.setModuleProps(mp);
        }
        // createModule needs a module properties object; the branch above guarantees one whether
        // or not the user filled in the module panel.
        createModule(appFileSystem);

        // This is a boxed Boolean, so a null setting would throw a NullPointerException when it is
        // unboxed by the if below.
        Boolean createDataSource = JatoSettings.getDefault().getCreataDefaultDatasource();

        // The default datasource has to exist before the view bean wizard is used, so that
        // wizard's combo box is never empty.
        if (createDataSource) {
            // create a default Data Object to encapsulate default datasource details;
            // do this first so that an "empty" combo population in the VB wizard
            // can be elimiated.
            JatoWebAppGenerator.createDefaultDatasource(appFileSystem);
        }

        // The context object exists only after the file system is mounted; if it cannot be found,
        // the display name is never set, but the wizard still finishes.
        try {
            ContextRegistry registry = ContextRegistry.getRegistry();
            JatoWebContextObject jwc = registry.getJatoWebContextObject (appFileSystem.getRoot());

            jwc.getJatoWebContextCookie().setContextDisplayName(wizData.getAppDisplayName());
            jwc.getJatoWebContextCookie().enableShortViewBeanNames(true);

        } catch ( ContextObjectNotFoundException e ) {
            Debug.errorManager.notify(e);
        }

        // Forcibly expand context nodes for the newly-added root node.
        // The user will want to see the nodes expanded, and this is a good place to
        // do it.
        ShowJatoExplorerAction.openAll();

        // Calling init a second time lets the wizard start again at its first panel when it is
        // re-run without being closed, since uninitialize is not called between runs.
        init ();    // ensures that wizard gets reinitialized if it is re-run w/o closing it

        // The set holds a single null element rather than being empty, so a caller that iterates
        // over the result gets one null entry and no data object to open.
        return Collections.singleton(null);
    }

    // Create a java class that represents the application-specific Servlet object
    // Save the AppServlet.java file into the WEB-INF/classes folder.
    private void createAppServletClass(FileSystem appFileSystem) throws IOException {

        // The path is built as WEB-INF/classes/<base>/<app>, with dots turned into slashes. With
        // no base package it becomes WEB-INF/classes//<app>, with a doubled slash. For example,
        // base "com.acme" and app "shop" give WEB-INF/classes/com/acme/shop.
        FileObject packageFolder = appFileSystem.findResource(FOLDER_WEB_INF + "/" + FOLDER_CLASSES +
                                                              "/" + (wizData.getBasePackage() != null ?
        StringTokenizer2.replace(wizData.getBasePackage(), ".", "/") : "" ) +
                                                              "/" + StringTokenizer2.replace(wizData.getAppPackage(), ".", "/"));

        AppServletClassGenerator sourceCode = new AppServletClassGenerator(
            DataFolder.findFolder(packageFolder),
            ZIP_ENTRY_APP_SERVLET_TEMPLATE,
            wizData.getAppServletName(),
            FileUtil2.getQualifiedPackage(wizData.getBasePackage(), wizData.getAppPackage())
        );

        sourceCode.generate();

    }

    // copy the jato jar file into the lib folder of the web app
    private void copyJarFiles(JatoImportedWebAppGenerator generator) throws IOException {

        JatoWebAppGenerator.copyJatoJarFile(generator.getLib());

    }


    // create a module
        private void createModule(FileSystem appFileSystem) throws IOException {

        try {

              FileObject appRoot = appFileSystem.getRoot();
              ContextRegistry registry = ContextRegistry.getRegistry();

              JatoWebContextObject jwc = registry.getJatoWebContextObject (appRoot);
              // The URI parameter is the app name with a leading slash: "shop" becomes "/shop". It
              // is set before the module is made on this context.
              jwc.setURIParameter("/" + wizData.getAppName());

            JatoWebContextCookie cookie = (JatoWebContextCookie)  jwc.getCookie(JatoWebContextCookie.class);
            ModuleProps moduleProps =
                        moduleWizData.getModuleProps();
            DataFolder moduleFolder = cookie.makeModule(moduleProps.getBasePackage(), moduleProps.getLeafPackage(), moduleProps.getClassName());
            // The module servlet source is generated only when the module properties ask for it;
            // the module folder is always made.
            if (moduleProps.isCreateServlet()) {
                ModuleServletClassGenerator sourceCode = new ModuleServletClassGenerator(
                    moduleFolder,
                    moduleProps
                );
                sourceCode.generate();
             }

        } catch ( ModuleAlreadyExistsException e) {
            Debug.errorManager.notify(e);

        } catch ( ContextObjectNotFoundException e) {
            Debug.errorManager.notify(e);
        }

    }

    /**
     * mount the directory as a file system
     * uses the PARENT directory if the supplied file is a file, not a directory
     *
     * @param f the local file path
     * @return FileSystem the file system mounted or null
     */
    protected FileSystem mountDirectory(File f)
    {

        LocalFileSystem localFS = null;
        FileSystem webModuleFS = null;

        // When the path is not a directory, for example a file or a path that does not exist, its
        // parent is mounted instead; a root path with no parent leads to a null return.
        if (!f.isDirectory()) {
            f = f.getParentFile();
        }

        if (f!=null && f.isDirectory()) {
            localFS = new LocalFileSystem();
            try {
                try {
                    // If the canonical form cannot be obtained, the path is used exactly as given,
                    // and the failure is only reported for debugging.
                    f = f.getCanonicalFile();
                } catch(IOException e) {
                    Debug.debugNotify(e);
                }

                localFS.setRootDirectory(f);

                // have we already mounted this one?
                wasAlreadyMounted = false;
                // The file system found here matches on absolute path, system name or display
                // name; it is removed and this new one mounted in its place, so the repository
                // never holds the directory twice.
                FileSystem existingFS = findAlreadyMountedFileSystem(localFS);

                if (existingFS != null) {
                    wasAlreadyMounted = true;
                    Repository.getDefault().removeFileSystem(existingFS);
                }

                Repository.getDefault().addFileSystem(localFS);

                webModuleFS = localFS;

            } catch (IOException ioe) {
                Debug.debugNotify(ioe);
            }
            catch (PropertyVetoException pve) {
                // setRootDirectory can throw a PropertyVetoException, but it is not expected on a
                // new, unmounted LocalFileSystem; when assertions are off, it is only logged and
                // the method returns null.
                assert(false) : "PropertyVetoException caught - shouldn't happen";
                Debug.out.println( "PropertyVetoException caught - " +
                                   "shouldn't happen: " + pve.toString() );
            }
        }

        return webModuleFS;
    }

    private FileSystem findAlreadyMountedFileSystem(FileSystem targetFs) {
        Repository r = Repository.getDefault();

        FileObject targetRoot = targetFs.getRoot();
        String targetDisplayName = targetFs.getDisplayName();
        String targetSystemName = targetFs.getSystemName();

        // The target is a LocalFileSystem with its root already set, so this File is expected to
        // be non-null.
        File targetFile = FileUtil.toFile(targetRoot);
        String targetFileAbs = targetFile.getAbsolutePath();

        Enumeration fsen = r.fileSystems();
        while (fsen.hasMoreElements()) {
            FileSystem fs = (FileSystem) fsen.nextElement();

            // Hidden file systems are skipped, so they never count as already mounted.
            boolean hidden = fs.isHidden();
            if (hidden) {
                continue;
            }

            // File systems that are not backed by a disk folder give a null File here and are
            // never matched, not even by name.
            File fsFile = FileUtil.toFile(fs.getRoot());
            if (fsFile != null) {
                String fsFileAbs = fsFile.getAbsolutePath();
                if (targetFileAbs.equals(fsFileAbs)) {
                    return fs;
                }

                String sn = fs.getSystemName();
                if (targetSystemName.equals(sn)) {
                    return fs;
                }

                String dn = fs.getDisplayName();
                if (targetDisplayName.equals(dn)) {
                    return fs;
                }

                // This also matches a file system whose display name equals the target's system
                // name.
                if (targetSystemName.equals(dn)) {
                    return fs;
                }

            }
        }
        return null;
    }

    // return true if the given path is an existing directory or could be created
    public boolean validateDocumentPath(String pathName) {

        File file = new File(pathName);
        if (file.exists()) {
            if (file.isDirectory())
                return true;
            else {
                MessageUtil.notifyMessage(this.getClass(),
                                          "MSG_InvalidMountDirectory", pathName, 1);
                return false;
            }
        }
        else {
            // A missing directory is created here, along with any missing parents, as a side
            // effect of validation, so even a path the user later abandons is left behind on disk.
            if (file.mkdirs()) {
                return (true);
            }
            else {
                MessageUtil.notifyMessage(this.getClass(),
                                          "MSG_InvalidMountDirectory", pathName, 1);
                return false;
            }
        }
    }

    private void getTemplateFiles() {

        // Templates are found by name among the siblings of the wizard's own template. Any name
        // that is missing leaves its field unchanged, and the calls in instantiate that use it
        // throw a NullPointerException.
        DataFolder folder = wiz.getTemplate().getFolder();
        DataObject[] templates = folder.getChildren();

        // spot the correct DataObject: look for the right name
        DataObject next;
        for (int i=0; i < templates.length; i++) {
            next = templates[i];
            if (next.getName().equals(TEMPLATE_FILE_INDEX_HTML)) {
                indexHtmlFileTemplate = next;
            }
            if (next.getName().equals(TEMPLATE_FILE_STYLE_CSS)) {
                styleCssFileTemplate = next;
            }
            if (next.getName().equals(TEMPLATE_FILE_DEPLOY_DESCR)) {
                webXmlFileTemplate = next;
            }
            if (next.getName().equals(TEMPLATE_FILE_APP_DESCR)) {
                jatoXmlFileTemplate = next;
            }
            if (next.getName().equals(TEMPLATE_FILE_SQL_CONN_MGR)) {
                sqlConnMgrFileTemplate = next;
            }
            if (next.getName().equals(TEMPLATE_FILE_MODEL_TYPE_MAP)) {
                modelTypeMapFileTemplate = next;
            }

            // These JSP template names are literals rather than constants; each one has to match a
            // file in the template folder exactly.
            if (next.getName().equals("DefaultPage")) {
                jspVBDefaultTemplate = next;
            }
            if (next.getName().equals("DefaultPagelet")) {
                jspCVDefaultTemplate = next;
            }
            if (next.getName().equals("Blank")) {
                jspBlankTemplate = next;
            }
        }

    }

}
