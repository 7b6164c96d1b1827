/*
 * Creates the folder layout of a web application under a root directory and fills it with files
 * made from templates. createWebAppFolders must run first: it creates the root, WEB-INF,
 * WEB-INF/lib, WEB-INF/classes and the JSP template folder, and stores them in fields.
 * createAppPackage and the create...File methods then read those fields as their target folders.
 * Descriptor and HTML templates get tokens such as __TOOL_VERSION__ filled in by a MapFormat that
 * uses FORMAT_BRACE for both braces.
 */
package com.sun.jato.tools.sunone.ui.importapp;

import com.sun.jato.tools.sunone.ui.app.JspTemplates;
import com.sun.jato.tools.sunone.util.FileUtil2;
import com.sun.jato.tools.sunone.util.StringTokenizer2;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.util.MapFormat;
import org.openide.util.NbBundle;

public class JatoImportedWebAppGenerator {

    /**
     * Serves as both the left and the right brace of each MapFormat, so a token appears in a
     * template as __DISPLAY_NAME__.
     */
    public static final String FORMAT_BRACE = "__"; // NOI18N
    
    public static final String TOKEN_TOOL_VERSION = "TOOL_VERSION"; // NOI18N
    public static final String TOKEN_APP_PACKAGE = "APP_PACKAGE"; // NOI18N
    public static final String TOKEN_APP_SERVLET_NAME = "APP_SERVLET_NAME"; // NOI18N
    public static final String TOKEN_DISPLAY_NAME = "DISPLAY_NAME"; // NOI18N
    
    /**
     * These fields stay null until createWebAppFolders sets them, or createAppPackage in the case
     * of appPackage.
     */
    private File root;
    private File templateDir;
    private File webInf;
    private File lib;
    private File classes;
    private File appPackage;
    
    public JatoImportedWebAppGenerator(File root) {
        this.root = root;
    }
    
    public File getRoot() {
        return root;
    }
    
    public File getWebInf() {
        return webInf;
    }
    
    public File getLib() {
        return lib;
    }
    
    public File getClasses() {
        return classes;
    }
    
    public File getTemplateDir() {
        return templateDir;
    }
    
    public File getAppPackage() {
        return appPackage;
    }
    
    /**
     * The root uses mkdirs because its parents may be missing. Each subfolder below uses mkdir,
     * since its parent exists by then. WEB-INF is created before the others because lib, classes
     * and the template folder all sit inside it.
     */
    public void createWebAppFolders() throws IOException {
        if (!getRoot().exists() && !getRoot().mkdirs()) {
            throw new IOException("Could not create folder " + getRoot().getPath());
        }
        
        this.webInf = ensureWebInfFolder(getRoot());
        this.lib = ensureLibFolder(this.webInf);
        this.classes = ensureClassesFolder(this.webInf);
        this.templateDir = ensureJspTemplateFolder(this.webInf);
    }
    
    public static File ensureWebInfFolder(File root) throws IOException {
        File webInf = new File(root, "WEB-INF");
        if (!webInf.exists() && !webInf.mkdir()) {
            throw new IOException("Could not create folder " + webInf.getPath());
        }
        return webInf;
    }
    
    public static File ensureLibFolder(File webInf) throws IOException {
        File lib = new File(webInf, "lib"); // NOI18N
        if (!lib.exists() && !lib.mkdir()) {
            throw new IOException("Could not create folder " + lib.getPath());
        }
        return lib;
    }
    
    public static File ensureClassesFolder(File webInf) throws IOException {
        File classes = new File(webInf, "classes"); // NOI18N
        if (!classes.exists() && !classes.mkdir()) {
            throw new IOException("Could not create folder " + classes.getPath());
        }
        return classes;
    }
    
    public static File ensureJspTemplateFolder(File webInf) throws IOException {
        // The template path constant is appended to WEB-INF's path as plain text rather than
        // through File(parent, child). mkdirs also creates any missing folders in between.
        File templateDir = new File(webInf.getPath() + JspTemplates.FOLDER_JSP_TEMPLATE_PATH);
        if (!templateDir.exists() && !templateDir.mkdirs()) {
            throw new IOException("Could not create folder " + templateDir.getPath());
        }
        return templateDir;
    }
    
    public static FileObject ensureDefaultJspTemplate(final FileObject defaultJSPTemplateDir, final String templateNameExt, final String zipEntryKey) throws IOException {
        // The one-element array lets the anonymous atomic action hand the created FileObject back,
        // because a local variable it captures must be final.
        final FileObject[] jspFO = new FileObject[1];
        // Creating the file and writing its content run as one atomic action on the template
        // folder's filesystem.
        defaultJSPTemplateDir.getFileSystem().runAtomicAction(new FileSystem.AtomicAction() {
            public void run() throws IOException {
                // create the file
                jspFO[0] = FileUtil.createData(defaultJSPTemplateDir, templateNameExt);
                // extract the file out of the jar
                String destFilePath = FileUtil.toFile(defaultJSPTemplateDir).getAbsolutePath() + File.separator + templateNameExt;
                // The file just created is overwritten on disk with an entry from the module's own
                // jar. The entry name is the bundle message stored under zipEntryKey.
                String jatoModuleFilePath = FileUtil2.findModuleJarFile().getPath();
                FileUtil2.extractZipEntry(jatoModuleFilePath, NbBundle.getMessage(JatoImportedWebAppGenerator.class, zipEntryKey), destFilePath);
            }
        });
        // After the action, the new file's DataObject is flagged as not a template before the
        // FileObject is returned.
        DataObject targetDO = DataObject.find(jspFO[0]);
        targetDO.setTemplate(false);
        return jspFO[0];
    }
   
    /**
     * createWebAppFolders must have run first, because the package folder is built under
     * getClasses().
     */
    public void createAppPackage(String packageName) throws IOException {
        // Turns the dotted package name into a path under WEB-INF/classes, for example
        // com.acme.web becomes com/acme/web where the separator is /.
        packageName = StringTokenizer2.replace(packageName, ".", File.separator);
        this.appPackage = new File(getClasses(), packageName);
        // Like the ensure methods, an existing folder (classes the application already has) is kept.
        if (!appPackage.isDirectory() && !appPackage.mkdirs()) {
            throw new IOException("Could not create folder " + appPackage.getPath());
        }
    }
    
    public void createAppDescriptorFile(FileObject sourceFile, String toolVersion, String appServletName) throws IOException {
        // A null template is skipped without error, and the three methods below behave the same
        // way.
        if (sourceFile == null) {
            return;
        }
        
        // Fills __TOOL_VERSION__ and __APP_SERVLET_NAME__ from the arguments, and the copy's
        // target folder is WEB-INF.
        Map args = new HashMap();
        args.put(TOKEN_TOOL_VERSION, toolVersion);
        args.put(TOKEN_APP_SERVLET_NAME, appServletName);
        MapFormat format = new MapFormat(args);
        format.setLeftBrace(FORMAT_BRACE);
        format.setRightBrace(FORMAT_BRACE);
        FileUtil2.createFromTemplate(sourceFile, getWebInf(), null, format);
    }
    
    public void createDefaultHtmlFiles(FileObject sourceFile, String appDisplayName) throws IOException {
        if (sourceFile == null) {
            return;
        }
        
        // Only __DISPLAY_NAME__ is supplied, and the copy's target is the application root.
        Map args = new HashMap();
        args.put(TOKEN_DISPLAY_NAME, appDisplayName);
        MapFormat format = new MapFormat(args);
        format.setLeftBrace(FORMAT_BRACE);
        format.setRightBrace(FORMAT_BRACE);
        FileUtil2.createFromTemplate(sourceFile, getRoot(), null, format);
    }
    
    public void createDefaultStyleSheet(FileObject sourceFile) throws IOException {
        if (sourceFile == null) {
            return;
        }
        
        // The empty map still goes into a MapFormat with the same braces, so the stylesheet passes
        // through the same formatting call with nothing to substitute.
        Map args = new HashMap();
        MapFormat format = new MapFormat(args);
        format.setLeftBrace(FORMAT_BRACE);
        format.setRightBrace(FORMAT_BRACE);
        FileUtil2.createFromTemplate(sourceFile, getRoot(), null, format);
    }
    
    public void createJSPDefaultTemplateFile(FileObject sourceFile) throws IOException {
        if (sourceFile == null) {
            return;
        }
        // Unlike the methods above, no MapFormat is passed, and the target is the JSP template
        // folder set by createWebAppFolders.
        FileUtil2.createFromTemplate(sourceFile, getTemplateDir(), null, null);
    }

}
