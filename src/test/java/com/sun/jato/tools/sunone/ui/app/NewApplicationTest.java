/*
 * Drives the new-application wizard end to end without a dialog, then checks what it produced on
 * disk, in the mounted filesystems and in the framework's context registry. runWizard feeds each
 * panel in the order a dialog would, mounted finds the filesystem rooted exactly at a folder, and
 * read loads a file as UTF-8. The platform is booted once for the class. Each test gets a fresh
 * temporary folder, and after each test unmount removes every filesystem rooted under that folder
 * so mounts do not carry over. The main test follows the result from the generated files, through
 * compiling them and Compile All on the context node, to saving the descriptors and reading
 * web.xml back.
 */
package com.sun.jato.tools.sunone.ui.app;

import static org.junit.Assert.*;

import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoContextNode;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.jar.JarFile;

import javax.tools.ToolProvider;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.netbeans.modules.web.dd.model.ContextParam;
import org.netbeans.modules.web.dd.model.Servlet;
import org.netbeans.modules.web.dd.model.ServletMapping;
import org.netbeans.modules.web.dd.model.WebApp;
import org.openide.WizardDescriptor;
import org.openide.actions.AbstractCompileAction;
import org.openide.compiler.Compiler;
import org.openide.cookies.CompilerCookie;
import org.openide.cookies.SaveCookie;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.FileUtil;
import org.openide.filesystems.Repository;
import org.openide.loaders.DataObject;
import org.openide.loaders.TemplateWizard;
import org.xml.sax.InputSource;

/** The new-application wizard writes a working application folder and mounts it. */
public class NewApplicationTest {

    /**
     * A new temporary folder for each test method; unmount uses its root to decide which mounts
     * belong to the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Unmounts what the test mounted, before its folder goes. */
    @After
    public void unmount() throws Exception {
        // Both sides are made canonical so that a temporary root reached through a symbolic link
        // still matches by prefix.
        String under = tmp.getRoot().getCanonicalPath();
        FileSystem[] all = Repository.getDefault().toArray();
        for (int i = 0; i < all.length; i++) {
            // FileUtil.toFile gives null for a filesystem that is not backed by a local folder,
            // and the null check skips those.
            File root = FileUtil.toFile(all[i].getRoot());
            // A prefix match, so nested mounts such as WEB-INF/classes are removed along with the
            // application folder's own mount.
            if (root != null && root.getCanonicalPath().startsWith(under)) Repository.getDefault().removeFileSystem(all[i]);
        }
    }

    @BeforeClass
    public static void boot() throws Exception {
        // Runs once before any test, since every test reads templates from the default Repository
        // and mounts into it.
        launcher.Main.boot(null, new File[0]);
    }

    /** Runs the application template's wizard as its dialog does (readSettings, the user's typing,
        isValid, storeSettings, Next) up to the panel after which Finish is pressed, then instantiates.
        The user types the folder and name on the first panel and, if given, the display name on the second. */
    static void runWizard(File folder, String appName, String displayName, int finishAfter) throws Exception {
        // The template and its iterator are looked up on the default filesystem, where the New
        // wizard would find them.
        FileObject fo = Repository.getDefault().getDefaultFileSystem().findResource("Templates/JatoAppFrame/Application");
        final DataObject template = DataObject.find(fo);
        // getTemplate is pinned to the application template because no dialog has chosen one.
        TemplateWizard wiz = new TemplateWizard() {
            public DataObject getTemplate() { return template; }
        };
        // The iterator is stored as the template file's templateWizardIterator attribute; the cast
        // fails if that attribute is missing or of another type.
        TemplateWizard.Iterator it = (TemplateWizard.Iterator) fo.getAttribute("templateWizardIterator");
        it.initialize(wiz);
        try {
            // This loop has no bound: it ends only by break when step equals finishAfter, or by a
            // failed assertion. finishAfter must therefore be no greater than the index of the
            // last panel.
            for (int step = 0; ; step++) {
                WizardDescriptor.Panel p = it.current();
                Object c = p.getComponent();
                // readSettings runs before the typing, so the fields start from the wizard's state
                // and the typed text then overrides it.
                p.readSettings(wiz);
                // Panel 0 must be an AppPathVisualPanel and panel 1 an AppNameVisualPanel. A null
                // displayName leaves panel 1 at its default.
                if (step == 0) {
                    ((AppPathVisualPanel) c).setNewFolderText(folder.getPath());
                    ((AppPathVisualPanel) c).setAppNameText(appName);
                } else if (step == 1 && displayName != null) {
                    ((AppNameVisualPanel) c).setAppDisplayNameText(displayName);
                }
                // The wizard's error message goes into the failure text, so a refused panel says
                // why it refused.
                assertTrue("panel " + step + ": " + wiz.getProperty("WizardPanel_errorMessage"), p.isValid());
                boolean finish = step == finishAfter;
                // The pressed button is recorded before storeSettings, so storing sees Finish or
                // Next just as it would in the dialog.
                wiz.setValue(finish ? WizardDescriptor.FINISH_OPTION : WizardDescriptor.NEXT_OPTION);
                p.storeSettings(wiz);
                if (finish) break;
                it.nextPanel();
            }
            // Instantiation happens only after the finishing panel has stored its settings.
            it.instantiate(wiz);
        } finally {
            // In a finally block, so the iterator is released even when an assertion fails.
            it.uninitialize(wiz);
        }
    }

    /**
     * Returns the filesystem whose root is exactly root, compared canonically, or null. Unlike
     * unmount, it does not match nested folders.
     */
    static FileSystem mounted(File root) throws Exception {
        FileSystem[] all = Repository.getDefault().toArray();
        for (int i = 0; i < all.length; i++) {
            if (root.getCanonicalFile().equals(FileUtil.toFile(all[i].getRoot()))) return all[i];
        }
        return null;
    }

    static String read(File f) throws Exception {
        // Decoded as UTF-8, so text such as "Shop & Go" is compared exactly as written.
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void newApplicationIsWrittenAndMounted() throws Exception {
        File base = tmp.newFolder("apps");
        // finishAfter 2 presses Finish on the third panel (steps 0, 1, 2). The display name
        // contains an ampersand so that XML escaping gets exercised.
        runWizard(base, "shopApp", "Shop & Go", 2);

        File app = new File(base, "shopApp");
        File webInf = new File(app, "WEB-INF");
        assertTrue(read(new File(app, "index.html")).contains("Shop & Go"));
        assertTrue(new File(app, "style.css").isFile());
        for (String jsp : new String[] {"DefaultPage.jsp", "DefaultPagelet.jsp", "Blank.jsp"}) {
            assertTrue(jsp, new File(webInf, "jato/templates/jsp/" + jsp).isFile());
        }
        File[] jars = new File(webInf, "lib").listFiles();
        // Exactly one jar is expected. If WEB-INF/lib were absent, listFiles would return null and
        // .length would throw.
        assertEquals(1, jars.length);
        JarFile runtime = new JarFile(jars[0]);
        assertNotNull("the framework jar", runtime.getEntry("COMP-INF/complib.xml"));
        runtime.close();
        // The application name shopApp gives package shopapp and class ShopAppAppServletBase, the
        // name with its first letter capitalised plus AppServletBase.
        String appServlet = read(new File(webInf, "classes/shopapp/ShopAppAppServletBase.java"));
        assertTrue(appServlet, appServlet.contains("package shopapp;") && appServlet.contains("class ShopAppAppServletBase"));
        String moduleServlet = read(new File(webInf, "classes/shopapp/main/MainModuleServlet.java"));
        assertTrue(moduleServlet, moduleServlet.contains("package shopapp.main;")
            && moduleServlet.contains("import shopapp.*;")
            && moduleServlet.contains("class MainModuleServlet extends ShopAppAppServletBase"));
        // The generated servlets compile against the framework jar the application carries.
        File out = tmp.newFolder("compiled");
        // The system compiler returns 0 on success. Output goes to a separate folder, so the
        // application tree gains no class files from this step.
        int rc = ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", out.getPath(), "-cp", jars[0].getPath(),
            new File(webInf, "classes/shopapp/ShopAppAppServletBase.java").getPath(),
            new File(webInf, "classes/shopapp/main/MainModuleServlet.java").getPath());
        assertEquals("generated code compiles", 0, rc);

        FileSystem fs = mounted(app);
        assertNotNull("application mounted", fs);
        // null here means the mounted folder was not recognised as a framework application.
        JatoWebContextObject ctx = ContextRegistry.getRegistry().getJatoWebContextObject(fs);
        assertNotNull("application recognised", ctx);
        // Compile All on the application's node compiles WEB-INF/classes (mounted a moment after the application) as a package root.
        for (int i = 0; i < 100 && mounted(new File(webInf, "classes")) == null; i++) Thread.sleep(50);
        CompilerCookie all = (CompilerCookie) new JatoContextNode(ctx).getCookie(CompilerCookie.Compile.class);
        // A compile job over the one cookie at infinite depth; start() runs it, and isSuccessful
        // reports the outcome.
        assertTrue("Compile All", AbstractCompileAction.createJob(Collections.enumeration(Collections.singleton(all)), Compiler.DEPTH_INFINITE).start().isSuccessful());
        JatoWebContextCookie cookie = (JatoWebContextCookie) ctx.getCookie(JatoWebContextCookie.class);
        assertEquals("shopapp.ShopAppAppServletBase", cookie.getJatoAppDescriptor().getAppServletClass());
        // One module (main) and one JDBC datasource name are expected.
        assertEquals(1, cookie.getModuleRegistry().getModules().size());
        assertEquals(1, cookie.getJDBCDatasourceNames().length);

        // The user saves the descriptors the wizard changed; web.xml then holds the module.
        ((SaveCookie) cookie.getDeploymentDescriptorDataObject().getCookie(SaveCookie.class)).save();
        ((SaveCookie) cookie.getJatoAppDataObject().getCookie(SaveCookie.class)).save();
        // Parsed from the file on disk rather than through the cookie, so the checks cover what
        // was actually written.
        WebApp dd = WebApp.createGraph(new InputSource(new FileInputStream(new File(webInf, "web.xml"))));
        // The & has to be stored as an entity in XML; reading back the whole name shows it was
        // escaped and not cut off.
        assertEquals("escaped in web.xml, read back whole", "Shop & Go", dd.getDisplayName());
        Servlet[] servlets = dd.getServlet();
        assertEquals(1, servlets.length);
        assertEquals("shopapp.main.MainModuleServlet", servlets[0].getServletClass());
        ServletMapping[] mappings = dd.getServletMapping();
        assertEquals(1, mappings.length);
        // The single mapping refers to the single servlet by name, under the module's path.
        assertEquals(servlets[0].getServletName(), mappings[0].getServletName());
        assertEquals("/main/*", mappings[0].getUrlPattern());
        ContextParam[] params = dd.getContextParam();
        assertEquals(1, params.length);
        assertEquals("../main", params[0].getParamValue());
        // The datasource name the cookie reports must appear in the saved jatoapp.xml.
        assertTrue(read(new File(webInf, "jatoapp.xml")).contains(cookie.getJDBCDatasourceNames()[0]));
    }

    /** Finish on the first panel: the module panel never ran, so a default module is made. */
    @Test
    public void finishOnFirstPanelMakesTheDefaultModule() throws Exception {
        File base = tmp.newFolder("apps");
        // finishAfter 0 presses Finish on the path panel, so panel 1 never reads or stores
        // settings, and the display name is null.
        runWizard(base, "quick", null, 0);

        File app = new File(base, "quick");
        JatoWebContextObject ctx = ContextRegistry.getRegistry().getJatoWebContextObject(mounted(app));
        JatoWebContextCookie cookie = (JatoWebContextCookie) ctx.getCookie(JatoWebContextCookie.class);
        Servlet[] servlets = cookie.getDeploymentDescriptor().getServlet();
        assertEquals(1, servlets.length);
        // The default module module1 gives package quick.module1 and class Module1ModuleServlet.
        assertEquals("quick.module1.Module1ModuleServlet", servlets[0].getServletClass());
        assertTrue(new File(app, "WEB-INF/classes/quick/module1/Module1ModuleServlet.java").isFile());
    }

    /** The first panel refuses a name that is not a Java identifier and a folder that already exists. */
    @Test
    public void firstPanelRefusesBadNamesAndExistingFolders() throws Exception {
        File base = tmp.newFolder("apps");
        new File(base, "taken").mkdir();
        // The iterator singleton is used without a template, since only the first panel's
        // validation runs and nothing is instantiated.
        AppWizardIterator it = AppWizardIterator.singleton();
        TemplateWizard wiz = new TemplateWizard();
        it.initialize(wiz);
        try {
            WizardDescriptor.Panel p = it.current();
            AppPathVisualPanel v = (AppPathVisualPanel) p.getComponent();
            p.readSettings(wiz);
            v.setNewFolderText(base.getPath());
            // A leading digit makes this no Java identifier; the error message must name it.
            v.setAppNameText("9lives");
            assertFalse(p.isValid());
            assertTrue((String) wiz.getProperty("WizardPanel_errorMessage"), ((String) wiz.getProperty("WizardPanel_errorMessage")).contains("9lives"));
            // Refused because base/taken was created above.
            v.setAppNameText("taken");
            assertFalse(p.isValid());
            v.setAppNameText("fresh");
            assertTrue(p.isValid());
            // A parent folder that does not exist is refused, even though the name is good.
            v.setNewFolderText(new File(base, "missing").getPath());
            assertFalse(p.isValid());
        } finally {
            it.uninitialize(wiz);
        }
    }
}
