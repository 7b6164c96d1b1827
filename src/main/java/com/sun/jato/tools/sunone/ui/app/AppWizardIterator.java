/*
 * Creates a new JATO web application through a three-step NetBeans template wizard. The caller
 * obtains the shared instance from singleton() and calls initialize before anything else, because
 * createPanels builds the wizData and moduleWizData objects that the panels fill in and that later
 * steps read. The framework moves through the panels with nextPanel and previousPanel, using the
 * shared index. instantiate then finds the template files that sit beside the chosen template and
 * uses them to write the folders, descriptors, HTML, CSS and JSP files. After that it mounts the
 * new directory and generates the application servlet, a module and, if preferences ask for it, a
 * default datasource. uninitialize clears wiz, which lets another caller waiting in singleton()
 * proceed.
 */
package com.sun.jato.tools.sunone.ui.app;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.JatoSettings;
import com.sun.jato.tools.sunone.context.ContextObjectNotFoundException;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;
import com.sun.jato.tools.sunone.context.ModuleAlreadyExistsException;
import com.sun.jato.tools.sunone.context.action.ShowJatoExplorerAction;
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

import org.netbeans.modules.schema2beans.XMLUtil;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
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

public class AppWizardIterator implements JatoWizardIterator
{
    /**
     * Compared by getTemplateFiles with the name of each DataObject in the wizard template's
     * folder.
     */
    public static final String TEMPLATE_FILE_SQL_CONN_MGR =
        "SQLConnectionManagerImpl";
        
    public static final String TEMPLATE_FILE_MODEL_TYPE_MAP =
        "ModelTypeMapImpl";
        
    //Template for the boilerplate AppServlet.java code
    public static final String ZIP_ENTRY_APP_SERVLET_TEMPLATE =
        "com/sun/jato/tools/sunone/ui/app/resources/templates/"
        + "AppServlet_java.template";

    /**
     * Template names matched by getTemplateFiles; instantiate uses the matching DataObjects as
     * sources for jato descriptor, web.xml, index page and style sheet.
     */
    public static final String TEMPLATE_FILE_APP_DESCR =
        "jatoapp";
    public static final String TEMPLATE_FILE_DEPLOY_DESCR =
        "web";
    public static final String TEMPLATE_FILE_INDEX_HTML =
        "index";        
    public static final String TEMPLATE_FILE_STYLE_CSS =
        "style";
        
    public static final String FOLDER_WEB_INF =
        "WEB-INF";
        
    public static final String FOLDER_CLASSES =
        "classes";
        
    public static final String FOLDER_LIB =
        "lib";
        
    /**
     * Filled by getTemplateFiles. instantiate calls getPrimaryFile on the html, css, both
     * descriptor and all three JSP templates, so the template folder must contain children with
     * those names.
     */
    private DataObject indexHtmlFileTemplate = null;
    private DataObject styleCssFileTemplate = null;
    private DataObject jatoXmlFileTemplate = null;
    private DataObject webXmlFileTemplate = null;
    private DataObject sqlConnMgrFileTemplate = null;
    private DataObject modelTypeMapFileTemplate = null;

    private DataObject jspVBDefaultTemplate = null;    
    private DataObject jspBlankTemplate = null;
    private DataObject jspCVDefaultTemplate = null;    

    /**
     * Set by mountDirectory to record whether the target directory was already in the repository;
     * init resets it.
     */
    private boolean wasAlreadyMounted = false;

    /**
     * Created in createPanels and cleared in uninitialize, so they exist only between initialize
     * and uninitialize.
     */
    private transient AppWizardData wizData = null;
    private transient ModuleWizardData moduleWizData = null;
    /**
     * Shared across wizard runs; singleton() creates it lazily and the fields below carry state
     * from one run into the next unless reset.
     */
    private static AppWizardIterator instance = null;
    /**
     * Position in panels; valid values run from 0 to panels.length - 1.
     */
    private transient int index = 0;
    private transient boolean isAbortFinish = false;
    private transient WizardDescriptor.Panel[] panels = null;
    /**
     * Non-null only while a wizard run is active; inUse() tests exactly this.
     */
    private transient TemplateWizard wiz = null;
    private static final long serialVersionUID = -1987344873459L;
    /**
     * Holds the file system returned by mountDirectory, which can be null when mounting did not
     * happen.
     */
    private FileSystem appFileSystem = null;
    
    /**
     * Resets per-run state. It is called at the start and end of instantiate and from
     * uninitialize. Only the app and web descriptor template references are cleared here; the
     * other template fields keep values from an earlier run until getTemplateFiles overwrites
     * them.
     */
    private void init()
    {
        jatoXmlFileTemplate = null;
        webXmlFileTemplate = null;
        wasAlreadyMounted = false;
        isAbortFinish = false;
        index = 0;
    }
    
    /**
     * Synchronized so two callers cannot both create the instance. If a run is still active, the
     * caller waits instead of being refused.
     */
    public static synchronized AppWizardIterator singleton()
    {
        if (instance == null)
            instance = new AppWizardIterator();

        // Polls up to 30 times at 500 ms, so a caller waits at most about 15 seconds. After that
        // the instance is returned even if another run still holds it. An interrupt only cuts one
        // sleep short and polling continues.
        for (int j = 0; instance.inUse() && j<30; j++)
        {
            try
            {
                Thread.sleep(500);
            }
            catch (InterruptedException ie)
            {
                // ignore
            }
        }

        return instance;
    }

    /**
     * True from initialize until uninitialize.
     */
    boolean inUse()
    { 
        return wiz != null;
    }

    public void initialize(TemplateWizard wiz)
    {
        this.wiz = wiz;
        index = 0;
        // createPanels also creates wizData and moduleWizData, so it must run before the
        // setTemplateWizard calls below.
        panels = createPanels();

        // Make sure list of steps is accurate.
        moduleWizData.setTemplateWizard(wiz);
        wizData.setTemplateWizard(wiz);
        // The steps array must have one entry per panel; both contain three here, so steps[i] is
        // never out of range.
        String[] steps = createSteps();

        for (int i = 0; i < panels.length; i++)
        {
            Component c = panels[i].getComponent();
            // A null label falls back to the panel component's name.
            if (steps[i] == null)
            {
                // Default step name to component name of panel.
                steps[i] = c.getName();
            }
            if (c instanceof JComponent)
            { // assume Swing components
                JComponent jc = (JComponent)c;

                // Sets step number of a component
                jc.setPreferredSize(WizardUtil.PREFERRED_SIZE);
                // These client properties are read by the NetBeans wizard to draw the step list
                // and mark step i as the current one. All panels share the same steps array.
                jc.putClientProperty(
                    "WizardPanel_contentSelectedIndex", new Integer(i));

                // Sets steps names for a panel
                jc.putClientProperty("WizardPanel_contentData", steps);
            }
        }
    }

    /**
     * Clearing wiz makes inUse() false, which releases a thread waiting in singleton(). Because
     * the data objects are dropped too, instantiate must not run after this without a new
     * initialize.
     */
    public void uninitialize(TemplateWizard wiz)
    {
        this.wiz = null;
        panels = null;
        wizData = null;
        moduleWizData = null;
        init();
    }

    /**
     * Builds the title from a 1-based position: index 1 with three panels passes 2 and 3 to the
     * TITLE_x_of_y message.
     */
    public String name()
    {
        return NbBundle.getMessage(AppWizardIterator.class, "TITLE_x_of_y",
            new Integer (index + 1), new Integer (panels.length)); 
    }

    /**
     * With three panels this is true for index 0 and 1 and false on the last panel, index 2.
     */
    public boolean hasNext()
    {
        return index < panels.length - 1;
    }

    public boolean hasPrevious()
    {
        return index > 0;
    }

    /**
     * Throws instead of moving past either end of the panel array.
     */
    public void nextPanel()
    {
        if (!hasNext()) throw new NoSuchElementException();
        index++;
    }

    public void previousPanel()
    {
        if (!hasPrevious()) throw new NoSuchElementException();
        index--;
    }

    public WizardDescriptor.Panel current()
    {
        return panels[index];
    }

    /**
     * Does no bounds check, so callers must keep val inside the panel range; current() indexes the
     * array directly.
     */
    public void setIndex(int val)
    {
        this.index = val;
    }

    public int getIndex()
    {
        return this.index;
    }

    /**
     * Flag that init clears at the start and end of every run.
     */
    public void setIsAbortFinish(boolean val)
    {
        this.isAbortFinish = val;
    }

    public boolean isAbortFinish()
    {
        return this.isAbortFinish;
    }

    /**
     * Replaces both data objects on each call. AppNamePanel receives both, so the name step can
     * write into the module data that ModuleDataPanel edits.
     */
    protected WizardDescriptor.Panel[] createPanels()
    {
        wizData = new AppWizardData(this);
        moduleWizData = new ModuleWizardData(this);

        panels = new WizardDescriptor.Panel[3];
        panels[0] = new AppPathPanel(wizData);
        panels[1] = new AppNamePanel(wizData, moduleWizData);
        panels[2] = new ModuleDataPanel(moduleWizData);

        return panels;
    }


    /** Creates a list of step labels. Must correspond one to one with panels. */
    protected String[] createSteps()
    {
        return new String[] {
            NbBundle.getMessage(AppWizardIterator.class, "PANEL_NAME_BasePath"),
            NbBundle.getMessage(AppWizardIterator.class, "PANEL_NAME_AppName"),
            NbBundle.getMessage(AppWizardIterator.class, "PANEL_NAME_ModuleName")};
    }

    // Listener maintenance
    public final void addChangeListener(ChangeListener l)
    {
    }

    public final void removeChangeListener(ChangeListener l)
    {
    }

    public Set instantiate(TemplateWizard wiz) throws IOException
    {
        // Starts from cleared descriptor references and flags before the template lookup below
        // refills them.
        init();
        
        String basePathName = wizData.getDocumentBasePath();

        // A module is marked for creation only if the module panel produced ModuleProps; otherwise
        // a default module is built further down.
        if (moduleWizData.getModuleProps() != null)
            wizData.setIsCreateModule(true);
        else
            wizData.setIsCreateModule(false);
        
        // Must run before any getPrimaryFile call below, since it fills the template fields.
        getTemplateFiles();

        // The application root is the base path plus the app name; for example /work and myapp
        // give /work/myapp.
        File contextRootFile = new File(basePathName, wizData.getAppName());
        Enumeration e = Repository.getDefault().fileSystems();

        // Refuses to generate anything when a mounted file system already has exactly this root
        // directory. It shows an error, resets state and returns early.
        while (e.hasMoreElements())
        {
            FileSystem nextFS = (FileSystem)e.nextElement();
            FileObject nextFO = nextFS.getRoot();
            
            if (contextRootFile.equals(FileUtil.toFile(nextFO)))
            {
                String contextRootFileName = new StringBuffer().append(
                    basePathName).append(File.separator).append(
                        wizData.getAppName()).toString();
                    
                String errMsg = NbBundle.getMessage(AppWizardIterator.class,
                    "ERR_MSG_InvalidFileSystem", contextRootFileName);
                    
                NotifyDescriptor.Message msg =
                    new NotifyDescriptor.Message(errMsg,
                        NotifyDescriptor.ERROR_MESSAGE);

                DialogDisplayer.getDefault().notify(msg);
                init();                    
                // The early return gives the same singleton-of-null result as a successful run.
                return Collections.singleton(null);
            }
        }

        // The generator is rooted at the new application directory; each create call below writes
        // beneath it.
        JatoWebAppGenerator generator =
            new JatoWebAppGenerator(contextRootFile);

        generator.createWebAppFolders();
        
        // Create HTML files
        generator.createDefaultHtmlFiles(
            this.indexHtmlFileTemplate.getPrimaryFile(),
            wizData.getAppDisplayName());

        // Create Style.css file
        generator.createDefaultStyleSheet(
            this.styleCssFileTemplate.getPrimaryFile());

        // Create application package
        String appPackage = FileUtil2.getQualifiedPackage(
            wizData.getBasePackage(), wizData.getAppPackage());
        // appPackage is used both for the package folder and for the servlet class named in the
        // app descriptor. For example, package com.acme.myapp and servlet AppServlet give
        // com.acme.myapp.AppServlet.
        generator.createAppPackage(appPackage);

        // Create application descriptor file
        generator.createAppDescriptorFile(
            this.jatoXmlFileTemplate.getPrimaryFile(),
            JatoSettings.TOOL_VERSION.toString(),
            new StringBuffer().append(appPackage).append(".")
                .append(wizData.getAppServletName()).toString());
                    
        // Create deployment descriptor file (web.xml)

        //escape application display name in order
        //to create a valid value for <display-name> tag in web.xml
        StringBuffer escapedAppDisplayName = new StringBuffer();
        // Escapes XML special characters in the display name, so a name such as A & B is written
        // to web.xml with its ampersand escaped.
        XMLUtil.printXML(escapedAppDisplayName, wizData.getAppDisplayName());

        generator.createDeploymentDescriptorFile(
            this.webXmlFileTemplate.getPrimaryFile(),
                escapedAppDisplayName.toString());

        // Create default template files too for Design View (pages and pagelets).
        generator.createJSPDefaultTemplateFile(
            this.jspVBDefaultTemplate.getPrimaryFile());

        // The page, pagelet and blank JSP templates, found under the names DefaultPage,
        // DefaultPagelet and Blank, are copied the same way.
        generator.createJSPDefaultTemplateFile(
            this.jspCVDefaultTemplate.getPrimaryFile());

        generator.createJSPDefaultTemplateFile(
            this.jspBlankTemplate.getPrimaryFile());

        // Copy jato.jar file to the JATO Web application Web module
        this.copyJarFiles(generator);

        // If everything went okay up to this point, mount the application
        // file system
        appFileSystem = mountDirectory(contextRootFile);

        // Relies on mountDirectory having returned a file system. mountDirectory returns null when
        // the directory is already mounted as a web application or when mounting throws an
        // IOException.
        createAppServletClass(appFileSystem);

        // If the users did not decide to create the module, just create
        // a module with the same name as the application
        if (!wizData.isCreateModule())
        {
            // Default module built from the application package and the bundle's default module
            // package name.
            ModuleProps mp = new ModuleProps(wizData.getAppPackage(),
                NbBundle.getMessage(ModuleWizardIterator.class,
                    "CTL_DEFAULT_MODULE_PACKAGE"), true);
            // The default module's data folder is the wizard's target folder.
            mp.setDataFolder(wiz.getTargetFolder());
            moduleWizData.setModuleProps(mp);
        }
        
        // Uses whichever ModuleProps is now in moduleWizData: either the one from the module panel
        // or the default set just above.
        createModule(appFileSystem);

        // Check the preferences to see whether a default datasource should
        // be created for this application.
        Boolean createDataSource =
            JatoSettings.getDefault().getCreataDefaultDatasource();
            
        // The datasource is created only when the JATO settings preference is true.
        if (createDataSource.booleanValue() == true)
            JatoWebAppGenerator.createDefaultDatasource(appFileSystem);

        ShowJatoExplorerAction.openAll();

        // Clears per-run state again so the reused singleton starts the next run clean.
        init();
        
        return Collections.singleton(null);        
    }

    /**
     * Returns true for an existing directory, or for a missing path that mkdirs creates together
     * with any missing parents. It returns false after an information message when the path is an
     * existing file or the directories cannot be created.
     */
    public boolean validateDocumentPath(String pathName)
    {
        File file = new File(pathName);
        if (file.exists())
        {
            if (file.isDirectory())
                return true;
            else
            {
                MessageUtil.notifyMessage(
                    this.getClass(),
                    "MSG_InvalidMountDirectory",
                    pathName,
                    NotifyDescriptor.INFORMATION_MESSAGE);
                return false;
            }
        }
        else if (file.mkdirs())
            return true;
        else
        {
            MessageUtil.notifyMessage(
                this.getClass(),
                "MSG_InvalidMountDirectory",
                pathName,
                NotifyDescriptor.INFORMATION_MESSAGE);
            return false;
        }
    }    
    
    /**
     * Scans the folder that holds the chosen template. Every child is tested against all nine
     * names independently, so a later child with the same name replaces an earlier one. Names that
     * are not found leave their field unchanged.
     */
    private void getTemplateFiles()
    {
        DataFolder folder = wiz.getTemplate().getFolder();

        DataObject[] templates = folder.getChildren();

        for (int i = 0; i < templates.length; i++)
        {
            DataObject next = templates[i];
            if (next.getName().equals(TEMPLATE_FILE_INDEX_HTML))
                this.indexHtmlFileTemplate = next;

            if (next.getName().equals(TEMPLATE_FILE_STYLE_CSS))
                this.styleCssFileTemplate = next;

            if (next.getName().equals(TEMPLATE_FILE_DEPLOY_DESCR))
                this.webXmlFileTemplate = next;

            if (next.getName().equals(TEMPLATE_FILE_APP_DESCR))
                this.jatoXmlFileTemplate = next;

            if (next.getName().equals(TEMPLATE_FILE_SQL_CONN_MGR))
                this.sqlConnMgrFileTemplate = next;

            if (next.getName().equals(TEMPLATE_FILE_MODEL_TYPE_MAP))
                this.modelTypeMapFileTemplate = next;

            // Names of the JSP templates later copied for Design View pages, pagelets and blank
            // files.
            if (next.getName().equals("DefaultPage"))
                this.jspVBDefaultTemplate = next;

            if (next.getName().equals("DefaultPagelet"))
                this.jspCVDefaultTemplate = next;

            if (next.getName().equals("Blank"))
                this.jspBlankTemplate = next;
        }
    }

    /*
     * This method creates the application servlet class from the
     * AppServlet template.
     */
    private void createAppServletClass(FileSystem appFileSystem) throws IOException
    {
        // Builds the package path under WEB-INF/classes by turning dots into slashes. Base package
        // com.acme and app package shop give WEB-INF/classes/com/acme/shop. A null base package is
        // replaced by an empty string.
        FileObject packageFolder = appFileSystem.findResource(
            new StringBuffer().append("WEB-INF/classes/")
                .append((wizData.getBasePackage() != null ?
                    StringTokenizer2.replace(
                    wizData.getBasePackage(), ".", "/") : ""))
                .append("/").append(StringTokenizer2.replace(
                    wizData.getAppPackage(), ".", "/")).toString());

        // Generates the servlet class named by getAppServletName into that package folder from the
        // bundled template, declaring the fully qualified package.
        AppServletClassGenerator sourceCode = new AppServletClassGenerator(
                DataFolder.findFolder(packageFolder),
                ZIP_ENTRY_APP_SERVLET_TEMPLATE,
                wizData.getAppServletName(),
                FileUtil2.getQualifiedPackage(
                wizData.getBasePackage(), wizData.getAppPackage()));

        sourceCode.generate();
    }

    /*
     * @param generator Object which creates the web module, in this case, jato.jar
     */
    private void copyJarFiles(JatoWebAppGenerator generator)
        throws IOException
    {
        // Copies the JATO jar into the lib folder that the generator created.
        JatoWebAppGenerator.copyJatoJarFile(generator.getLib());
    }


    /**
     * Looks up the context object registered for the new root and sets its URI to a slash plus the
     * app name, for example /myapp. It then asks the context cookie to make the module folder and
     * generates a module servlet when the props request one. A module that already exists, or a
     * missing context object, is reported through the error manager and not rethrown.
     */
    private void createModule(FileSystem appFileSystem) throws IOException
    {
        try
        {
            FileObject appRoot = appFileSystem.getRoot();

            JatoWebContextObject jwc = ContextRegistry.getRegistry().
                getJatoWebContextObject(appRoot);

            jwc.setURIParameter("/" + wizData.getAppName());

            JatoWebContextCookie cookie = (JatoWebContextCookie)jwc.getCookie(
                JatoWebContextCookie.class);

            ModuleProps moduleProps = moduleWizData.getModuleProps();

            DataFolder moduleFolder =
                cookie.makeModule(moduleProps.getBasePackage(),
                    moduleProps.getLeafPackage(), moduleProps.getClassName());

            if (moduleProps.isCreateServlet())
            {

                ModuleServletClassGenerator sourceCode =
                    new ModuleServletClassGenerator(moduleFolder, moduleProps);

                sourceCode.generate();
            }
        }
        catch (ModuleAlreadyExistsException e)
        {
            Debug.errorManager.notify(e);
        }
        catch (ContextObjectNotFoundException e)
        {
            Debug.errorManager.notify(e);
        }
    }

    /**
     * Attempts to mount the directory into the RepositoryFS in this repository.<br>
     * If the directory does not exists or does not designate a directory,
     * do nothing.<br>
     * If the mount fails, user may be notified with some dialog.
     *
     * @param  f  file representing an existing directory
     * @return  Filesystem object. Mounted system on success, or null if it failed.
     */
    protected FileSystem mountDirectory(File f)
    {
        // Returns a newly mounted local file system, an existing mounted one that is not a web
        // application, or null.
        LocalFileSystem localFS = null;
        FileSystem webModuleFS = null;

        if (!f.isDirectory())
            f = f.getParentFile();

        if ((f == null) || (!f.isDirectory()))
            return webModuleFS;

        localFS = new LocalFileSystem();

        try
        {
            try
            {
                // If canonicalisation fails, the error is logged and the original path is used.
                f = f.getCanonicalFile();
            }
            catch (IOException e)
            {
                Debug.debugNotify(e);
            }

            localFS.setRootDirectory(f);
            // Checked before addFileSystem so the same directory is not added to the repository
            // twice.
            FileSystem existingFS = findAlreadyMountedFileSystem(localFS);

            if (existingFS == null)
            {
                Repository.getDefault().addFileSystem(localFS);
                webModuleFS = localFS;
                wasAlreadyMounted = false;
                return webModuleFS;
            }
            else
            {
                wasAlreadyMounted = true;
                if (!FileUtil2.isWebApplication(existingFS))
                {
                    webModuleFS = existingFS;
                    return webModuleFS;
                }
            }
            // Reached only when the existing file system is already a web application. The user is
            // told, and null is returned.
            MessageUtil.notifyMessage(this.getClass(),
                                      "MSG_WebModuleAlreadyMounted",
                                      f.getPath(),
                                      NotifyDescriptor.INFORMATION_MESSAGE);
        }
        catch (IOException e)
        {
            Debug.debugNotify(e);
        }
        catch (PropertyVetoException e)
        {
            assert false : "PropertyVetoException caught - shouldn't happen";
            Debug.out.println("PropertyVetoException caught - shouldn't happen: " + e.toString());
        }

        return webModuleFS;
    }

    /**
     * Returns the first non-hidden mounted file system with a local root that matches the target
     * in any of four ways: the same absolute path, the same system name, the same display name, or
     * a display name equal to the target's system name. The search follows repository order; file
     * systems whose root is not a local file are skipped.
     */
    private FileSystem findAlreadyMountedFileSystem(FileSystem targetFs)
    {
        Repository r = Repository.getDefault();
        FileObject targetRoot = targetFs.getRoot();
        String targetDisplayName = targetFs.getDisplayName();
        String targetSystemName = targetFs.getSystemName();
        File targetFile = FileUtil.toFile(targetRoot);
        String targetFileAbs = targetFile.getAbsolutePath();

        for (Enumeration fsen = r.fileSystems(); fsen.hasMoreElements();)
        {
            FileSystem fs = (FileSystem) fsen.nextElement();
            boolean hidden = fs.isHidden();

            if (!hidden)
            {
                File fsFile = FileUtil.toFile(fs.getRoot());
                if (fsFile != null)
                {
                    String fsFileAbs = fsFile.getAbsolutePath();
                    if (targetFileAbs.equals(fsFileAbs))
                        return fs;

                    String sn = fs.getSystemName();
                    if (targetSystemName.equals(sn))
                        return fs;

                    String dn = fs.getDisplayName();
                    if (targetDisplayName.equals(dn))
                        return fs;

                    if (targetSystemName.equals(dn))
                        return fs;
                }

            }
        }

        return null;
    }
}
