package com.sun.jato.tools.sunone.ui.app;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.JatoSettings;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JDBCDatasourceInfo;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;
import com.sun.jato.tools.sunone.util.FileUtil2;
import com.sun.jato.tools.sunone.util.StringTokenizer2;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.util.MapFormat;
import org.openide.util.NbBundle;

/**
 * This class abstracts the process of creating files in the Web application,
 * using template files and a MapFormat object.
 */
public class JatoWebAppGenerator
{
    /** Brace format tokens */
    public static final String FORMAT_BRACE = "__";
    
    /** Template Tokens */
    public static final String TOKEN_TOOL_VERSION     = "TOOL_VERSION";
    /**
     * Templates write each placeholder between FORMAT_BRACE on both sides, so APP_PACKAGE appears
     * in a template file as __APP_PACKAGE__.
     */
    public static final String TOKEN_APP_PACKAGE      = "APP_PACKAGE";
    public static final String TOKEN_APP_SERVLET_NAME = "APP_SERVLET_NAME";
    public static final String TOKEN_DISPLAY_NAME     = "DISPLAY_NAME";
    
    private static final ResourceBundle bundle = ResourceBundle.getBundle(
            "com/sun/jato/tools/sunone/ui/app/Bundle");
    
    /** root folder of the Web application */
    private File root;
    
    /** folder containing JSP templates */
    private File templateDir;
    
    /** WEB-INF folder of the application */
    private File webInf;
    
    /** folder containing jar files */
    private File lib;
    
    /** classes folder of the application */
    private File classes;
    
    /** package folder of the application */
    private File appPackage;
    
    
    /** Creates a new instance of JatoWebAppGenerator */
    public JatoWebAppGenerator(File root)
    {
        // The folder getters return null until createWebAppFolders has run. getAppPackage returns
        // null until createAppPackage has run.
        this.root = root;
    }
    
    /** Returns root of web application */
    public File getRoot()
    {
        return this.root;
    }
    
    /** Returns WEB-INF folder of web application */
    public File getWebInf()
    {
        return this.webInf;
    }
    
    /** Returns lib folder of web application */
    public File getLib()
    {
        return this.lib;
    }
    
    /** Returns classes folder of web application */
    public File getClasses()
    {
        return this.classes;
    }
    
    /** Returns JSP templates folder of web application */
    public File getTemplateDir()
    {
        return this.templateDir;
    }
    
    /** Returns package folder of the application */
    public File getAppPackage()
    {
        return this.appPackage;
    }
    
    /** 
     *  Create the following structure:
     *  <pre>
     *  -- root
     *      |-- WEB-INF
     *              |-- lib
     *              |-- classes
     *              |-- jato/templates/jsp
     *  </pre>
     *
     * @throws IOException
     *
     */
    public void createWebAppFolders()
    throws IOException
    {
        /** create the root folder */
        if ( ! this.getRoot().exists() && ! this.getRoot().mkdirs() )
            throw new IOException("Could not create folder "+this.getRoot().getPath()); //NOI18N
        
        /** create the WEB-INF folder */
        this.webInf = ensureWebInfFolder(this.getRoot());
        
        /** create the lib folder */
        this.lib = ensureLibFolder(this.webInf);
        
        /** create the classes folder */
        this.classes = ensureClassesFolder(this.webInf);
        
        // The template path is several levels deep, so ensureJspTemplateFolder uses mkdirs. webInf
        // must be assigned first because every later folder is created inside it.
        this.templateDir = ensureJspTemplateFolder(this.webInf);
    }
    
    
    /*
     * Ensure that the WEB-INF folder exists.
     * @param root the File for the root folder of the Web application
     * @return the WEB-INF folder
     */
    public static File ensureWebInfFolder(File root)
    throws IOException
    {
        /** create the WEB-INF folder */
        File webInf = new File(root, "WEB-INF"); //NOI18N
        // An existing entry is accepted as it is. mkdir creates only the last level, so root must
        // already exist.
        if ( ! webInf.exists() && ! webInf.mkdir() )
            throw new IOException("Could not create folder "+webInf.getPath()); //NOI18N
        
        return webInf;
    }
    
    
    /*
     * Ensure that the lib folder exists.
     * @param webInf the File for the WEB-INF folder
     */
    public static File ensureLibFolder(File webInf)
    throws IOException
    {
        /** create the lib folder */
        File lib = new File(webInf, "lib"); //NOI18N
        if ( ! lib.exists() && ! lib.mkdir() )
            throw new IOException("Could not create folder "+lib.getPath()); //NOI18N
        return lib;
    }
    
    
    /*
     * Ensure that the classes folder exists.
     * @param webInf the File for the WEB-INF folder
     */
    public static File ensureClassesFolder(File webInf)
    throws IOException
    {
        /** create the classes folder */
        File classes = new File(webInf, "classes"); //NOI18N
        if ( ! classes.exists() && ! classes.mkdir() )
            throw new IOException("Could not create folder "+classes.getPath()); //NOI18N
        return classes;
    }
    
    
    /*
     * Ensure that the JSP templates folder exists.
     * @param webInf the File for the WEB-INF folder
     */
    public static File ensureJspTemplateFolder(File webInf)
    throws IOException
    {
        /** create the JSP Templates folder */
        File templateDir = new File(webInf.getPath()+JspTemplates.FOLDER_JSP_TEMPLATE_PATH);
        // FOLDER_JSP_TEMPLATE_PATH starts with a separator, so plain concatenation yields
        // WEB-INF/jato/templates/jsp. mkdirs then creates all three missing levels.
        if ( ! templateDir.exists() && ! templateDir.mkdirs() )
            throw new IOException("Could not create folder "+templateDir.getPath()); //NOI18N
        return templateDir;
    }
    
    
    /*
     * copy default JSP Template from given zip entry and save it
     * as given template name with Ext under default JSP Template folder
     */
    public static FileObject ensureDefaultJspTemplate(final FileObject defaultJSPTemplateDir,
            final String templateNameExt, final String zipEntryKey)
    throws IOException
    {
        // The one-element array lets the anonymous action hand its result back out, since the
        // action can only capture final locals.
        final FileObject[] jspFO = new FileObject[1];
        // The atomic action groups creating the file and writing its content into one batch of
        // file system events.
        defaultJSPTemplateDir.getFileSystem().runAtomicAction(new FileSystem.AtomicAction() {
            public void run() throws IOException {
                // The file is first registered with the file system. The zip entry is then
                // extracted to the same path on disk.
                jspFO[0] = FileUtil.createData(defaultJSPTemplateDir, templateNameExt);
                // FileUtil.toFile returns null for a folder that is not on local disk, so
                // defaultJSPTemplateDir must be disk-backed.
                String destFilePath = FileUtil.toFile(defaultJSPTemplateDir).getAbsolutePath()
                        +File.separator+templateNameExt;
                String jatoModuleFilePath = FileUtil2.findModuleJarFile().getPath();
                // zipEntryKey is a bundle key, not an entry name. The real entry name inside the
                // module jar is looked up in this class's bundle.
                FileUtil2.extractZipEntry(jatoModuleFilePath,
                        NbBundle.getMessage(JatoWebAppGenerator.class, zipEntryKey), destFilePath);
            }
        });
        DataObject targetDO = DataObject.find(jspFO[0]);
        // This runs after the atomic action, once the file exists with its content.
        targetDO.setTemplate(false);    // set it as non-template
        return jspFO[0];
    }
    
    /*
     * Create the application package folder.
     * @param packageName the fully-qualified name of the package
     */
    public void createAppPackage(String packageName)
    throws IOException
    {
        /** create the Jato application package folder */
        packageName = StringTokenizer2.replace(packageName,
                ".", File.separator); //NOI18N
        // Dots become separators, so "a.b.c" ends up as classes/a/b/c. getClasses must already be
        // set by createWebAppFolders.
        this.appPackage = new File(this.getClasses(), packageName);
        // mkdirs returns false for a folder that already exists, so this throws unless the package
        // folder is new.
        if ( ! this.appPackage.mkdirs() )
            throw new IOException("Could not create folder "+this.appPackage.getPath()); //NOI18N
    }
    
    /**
     * @param sourceFile the source file, used as a template
     * @param toolVersion value to substitute for TOOL_VERSION
     * @param appServletName value to substitute for APP_SERVLET_NAME
     */
    public void createAppDescriptorFile(FileObject sourceFile, String toolVersion,
            String appServletName)
    throws IOException
    {
        // A null template is skipped without error. The other create methods below do the same.
        if ( sourceFile == null )
            return;
        
        /**
         * Create the application descriptor file
         */
        Map args = new HashMap();
        args.put(TOKEN_TOOL_VERSION, toolVersion);
        args.put(TOKEN_APP_SERVLET_NAME, appServletName);
        
        MapFormat format = new MapFormat(args);
        // Both braces are "__", so a placeholder reads __TOOL_VERSION__ in the template.
        format.setLeftBrace(FORMAT_BRACE);
        format.setRightBrace(FORMAT_BRACE);
        
        // The file is written into WEB-INF, which exists only after createWebAppFolders.
        FileUtil2.createFromTemplate(sourceFile, this.getWebInf(), null, format);
        
    }
    
    /**
     * @param sourceFile the source file, used as a template
     * @param appDisplayName the value to substitute for DISPLAY_NAME
     */
    public void createDeploymentDescriptorFile(FileObject sourceFile, String appDisplayName)
    throws IOException
    {
        if ( sourceFile == null )
            return;
        
        /**
         * Create the Web deployment descriptor file
         */
        Map args = new HashMap();
        args.put(TOKEN_DISPLAY_NAME, appDisplayName);
        
        MapFormat format = new MapFormat(args);
        format.setLeftBrace(FORMAT_BRACE);
        format.setRightBrace(FORMAT_BRACE);
        
        FileUtil2.createFromTemplate(sourceFile, this.getWebInf(), null, format);
        
    }
    
    /**
     * @param sourceFile the source file, used as a template
     * @param appDisplayName the value of DISPLAY_NAME
     */
    public void createDefaultHtmlFiles(FileObject sourceFile, String appDisplayName)
    throws IOException
    {
        if ( sourceFile == null )
            return;
        
        Map args = new HashMap();
        args.put(TOKEN_DISPLAY_NAME, appDisplayName);
        
        MapFormat format = new MapFormat(args);
        format.setLeftBrace(FORMAT_BRACE);
        format.setRightBrace(FORMAT_BRACE);
        
        // The file is written into the web application root rather than WEB-INF.
        FileUtil2.createFromTemplate(sourceFile, this.getRoot(), null, format);
        
    }
    
    /**
     * @param sourceFile the source file, used as a template
     */
    public void createDefaultStyleSheet(FileObject sourceFile)
    throws IOException
    {
        if ( sourceFile == null )
            return;
        
        // No values are supplied here. The format only fixes the "__" brace style.
        Map args = new HashMap();
        
        MapFormat format = new MapFormat(args);
        format.setLeftBrace(FORMAT_BRACE);
        format.setRightBrace(FORMAT_BRACE);
        
        FileUtil2.createFromTemplate(sourceFile, this.getRoot(), null, format);
        
    }
    
    /**
     * @param sourceFile the Template for SQLConnectionClass
     * @param appPkg name of package of the Servlet
     *
     * @throws IOException
     *
     */
    public void createSQLConnectionManagerClassFile(FileObject sourceFile, String appPkg)
    throws IOException
    {
        if ( sourceFile == null )
            return;
        
        /**
         * Create the SQLConnectionManager class file
         */
        Map args = new HashMap();
        args.put(TOKEN_APP_PACKAGE, appPkg);
        
        MapFormat format = new MapFormat(args);
        format.setLeftBrace(FORMAT_BRACE);
        format.setRightBrace(FORMAT_BRACE);
        
        // The target is the package folder, so createAppPackage must have run first.
        FileUtil2.createFromTemplate(sourceFile, this.getAppPackage(), null, format);
        
    }
    
    /**
     * @param sourceFile the Template for the ModelTypeMap class
     * @param appPkg name of package of the Servlet
     *
     * @throws IOException
     *
     */
    public void createModelTypeMapClassFile(FileObject sourceFile, String appPkg)
    throws IOException
    {
        if ( sourceFile == null )
            return;
        
        /**
         * Create the ModelTypeMap class file
         */
        Map args = new HashMap();
        args.put(TOKEN_APP_PACKAGE, appPkg);
        
        MapFormat format = new MapFormat(args);
        format.setLeftBrace(FORMAT_BRACE);
        format.setRightBrace(FORMAT_BRACE);
        
        FileUtil2.createFromTemplate(sourceFile, this.getAppPackage(), null, format);
        
    }
    
    /**
     * @param sourceFile the source file, used as a template
     *
     * @throws IOException
     *
     */
    public void createJSPDefaultTemplateFile(FileObject sourceFile)
    throws IOException
    {
        if ( sourceFile == null )
            return;
        
        // No MapFormat is passed, so no token substitution is requested for this template.
        FileUtil2.createFromTemplate(sourceFile, this.getTemplateDir(), null, null);
        
    }
    
    /**
     * Any failure inside the try, including a null context object or cookie, is reported through
     * the error manager and not rethrown.
     */
    public static void createDefaultDatasource(FileSystem appFileSystem) {
        // create default datasource with default property
        JDBCDatasourceInfo jds = new JDBCDatasourceInfo();
        // These bundle lookups run before the try, so a missing key throws
        // MissingResourceException to the caller.
        jds.setDatasourceName(bundle.getString("DEFAULT_DATA_SOURCE_NAME"));
        jds.setDesignUserName(bundle.getString("DEFAULT_DESIGN_USER_NAME"));
        jds.setDesignPassword(bundle.getString("DEFAULT_DESIGN_PASSWORD"));
        jds.setUsesSchemaFile(false);
        jds.setURL(bundle.getString("DEFAULT_DB_URL"));
        try {
            FileObject appRoot = appFileSystem.getRoot();
            JatoWebContextObject jwc = ContextRegistry.getRegistry().
                getJatoWebContextObject(appRoot);
            JatoWebContextCookie cookie = (JatoWebContextCookie)jwc.getCookie(
                JatoWebContextCookie.class);
            cookie.storeJDBCDatasource(jds);
        } catch(Exception ex) {
            Debug.errorManager.notify(ex);
        }
    }
    
    public static File copyJatoJarFile(File targetDir) throws IOException {
        // By default an existing jar of the same name is not avoided by renaming.
        return copyJatoJarFile(targetDir, true);
    }
    
    // copy the jato jar file to the target dir
    public static File copyJatoJarFile(File targetDir, boolean overwrite) throws IOException {
        String jatoJarFilePath = JatoSettings.getDefault().getJatoJarPath();
        // A null or blank setting falls back to the jar found by FileUtil2.findJatoJarFile.
        if (jatoJarFilePath == null || jatoJarFilePath.trim().length() == 0)
            jatoJarFilePath = FileUtil2.findJatoJarFile().getPath();
        String jatoJarFileName = new File(jatoJarFilePath).getName();
        if (! overwrite) {
            File targetFile = new File(targetDir, jatoJarFileName);
            // When overwrite is false, the loop searches for a free name by adding a suffix. Each
            // pass strips only the last extension, so "jato.jar" becomes "jato__1.jar", then
            // "jato__1__2.jar".
            for (int index = 0; targetFile.exists(); index++) {
                String ext = FileUtil.getExtension(jatoJarFileName);
                jatoJarFileName = jatoJarFileName.substring(0, jatoJarFileName.lastIndexOf("."));
                jatoJarFileName = jatoJarFileName +"__"+(index+1)+"."+ext;
                targetFile = new File(targetDir, jatoJarFileName);
            }
        }
        // The returned File names the copy, whose name may differ from the source jar when a
        // suffix was added.
        String destJarFilePath = targetDir.getAbsolutePath() + File.separator + jatoJarFileName;
        FileUtil2.copyFile(jatoJarFilePath, destJarFilePath);
        return new File(destJarFilePath);
    }
}
