/*
 * Checks the convert wizard, which turns a plain web application into a framework application,
 * using folders built inside a fresh temporary folder for each test. plainWebApp writes a
 * WEB-INF/web.xml with one servlet and its mapping. convert runs every panel of the
 * ConvertApplication template as a dialog would, typing only the folder. The test then inspects
 * the added files, the mount, the context registry and web.xml after saving. The platform is
 * booted once for the class, and after each test every filesystem rooted under that test's folder
 * is unmounted.
 */
package com.sun.jato.tools.sunone.ui.importapp;

import static org.junit.Assert.*;

import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.netbeans.modules.web.dd.model.Servlet;
import org.netbeans.modules.web.dd.model.WebApp;
import org.openide.WizardDescriptor;
import org.openide.cookies.SaveCookie;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.FileUtil;
import org.openide.filesystems.Repository;
import org.openide.loaders.DataObject;
import org.openide.loaders.TemplateWizard;
import org.xml.sax.InputSource;

/** Converting a plain web application adds the framework's files and module to it. */
public class ConvertApplicationTest {

    /**
     * A new temporary folder for each test; unmount uses its root to find this test's mounts.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Unmounts what the test mounted, before its folder goes. */
    @After
    public void unmount() throws Exception {
        // Canonical paths on both sides, so a root reached through a symbolic link still matches
        // by prefix.
        String under = tmp.getRoot().getCanonicalPath();
        FileSystem[] all = Repository.getDefault().toArray();
        for (int i = 0; i < all.length; i++) {
            File root = FileUtil.toFile(all[i].getRoot());
            // The prefix match also removes nested mounts under the application folder.
            if (root != null && root.getCanonicalPath().startsWith(under)) Repository.getDefault().removeFileSystem(all[i]);
        }
    }

    @BeforeClass
    public static void boot() throws Exception {
        launcher.Main.boot(null, new File[0]);
    }

    /**
     * A version 2.3 descriptor with a DOCTYPE, a display name and one servlet with its mapping.
     * The conversion test checks that the DOCTYPE and the servlet survive saving.
     */
    static final String WEB_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<!DOCTYPE web-app PUBLIC \"-//Sun Microsystems, Inc.//DTD Web Application 2.3//EN\" \"http://java.sun.com/dtd/web-app_2_3.dtd\">\n"
        + "<web-app>\n"
        + "  <display-name>Legacy Store</display-name>\n"
        + "  <servlet><servlet-name>legacy</servlet-name><servlet-class>old.LegacyServlet</servlet-class></servlet>\n"
        + "  <servlet-mapping><servlet-name>legacy</servlet-name><url-pattern>/legacy/*</url-pattern></servlet-mapping>\n"
        + "</web-app>\n";

    /** A plain web application: WEB-INF/web.xml with one servlet. */
    File plainWebApp(String name) throws Exception {
        // newFolder throws if the name already exists under this test's root, so each name is used
        // once per test.
        File app = tmp.newFolder(name);
        new File(app, "WEB-INF").mkdir();
        // Written as UTF-8, which matches the encoding the XML declaration states.
        Files.write(new File(app, "WEB-INF/web.xml").toPath(), WEB_XML.getBytes(StandardCharsets.UTF_8));
        return app;
    }

    /** The convert wizard as its dialog runs it: the folder typed on the first panel, the other
        panels' defaults, Finish on the last panel. */
    static void convert(File app) throws Exception {
        // The template and its iterator come from the default filesystem; getTemplate is pinned
        // because no dialog has chosen a template.
        FileObject fo = Repository.getDefault().getDefaultFileSystem().findResource("Templates/JatoAppFrame/ConvertApplication");
        final DataObject template = DataObject.find(fo);
        TemplateWizard wiz = new TemplateWizard() {
            public DataObject getTemplate() { return template; }
        };
        TemplateWizard.Iterator it = (TemplateWizard.Iterator) fo.getAttribute("templateWizardIterator");
        it.initialize(wiz);
        try {
            for (int step = 0; ; step++) {
                WizardDescriptor.Panel p = it.current();
                Object c = p.getComponent();
                p.readSettings(wiz);
                // Only the first panel receives typing; every later panel keeps its defaults.
                if (step == 0) ((ImportAppPathVisualPanel) c).setNewFolderText(app.getPath());
                assertTrue("panel " + step + ": " + wiz.getProperty("WizardPanel_errorMessage"), p.isValid());
                // Finish is pressed on the first panel whose hasNext is false, and Next on every
                // panel before it.
                wiz.setValue(it.hasNext() ? WizardDescriptor.NEXT_OPTION : WizardDescriptor.FINISH_OPTION);
                p.storeSettings(wiz);
                if (!it.hasNext()) break;
                it.nextPanel();
            }
            it.instantiate(wiz);
        } finally {
            it.uninitialize(wiz);
        }
    }

    @Test
    public void plainWebApplicationIsConverted() throws Exception {
        File app = plainWebApp("oldShop");
        // The application's own index.html is written first so the test can check that conversion
        // keeps it.
        Files.write(new File(app, "index.html").toPath(), "<html>legacy home</html>".getBytes(StandardCharsets.UTF_8));
        File legacyClass = new File(app, "WEB-INF/classes/oldshop/Legacy.java");
        legacyClass.getParentFile().mkdirs();
        // The folder name oldShop leads to package oldshop, the same package the generated servlet
        // base goes into.
        Files.write(legacyClass.toPath(), "package oldshop; class Legacy {}".getBytes(StandardCharsets.UTF_8));
        convert(app);

        File webInf = new File(app, "WEB-INF");
        assertEquals("the application's own page is kept", "<html>legacy home</html>",
            new String(Files.readAllBytes(new File(app, "index.html").toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(app, "style.css").isFile());
        assertTrue(new File(webInf, "jatoapp.xml").isFile());
        // Exactly one file is added under WEB-INF/lib.
        assertEquals(1, new File(webInf, "lib").list().length);
        assertTrue(new File(webInf, "jato/templates/jsp/DefaultPage.jsp").isFile());
        // oldShop gives OldShopAppServletBase, the name with its first letter capitalised plus
        // AppServletBase.
        assertTrue(new File(webInf, "classes/oldshop/OldShopAppServletBase.java").isFile());
        assertTrue("the application's own classes are kept", legacyClass.isFile());

        FileSystem fs = null;
        FileSystem[] all = Repository.getDefault().toArray();
        for (int i = 0; i < all.length; i++) {
            // Matches only a filesystem rooted exactly at the application folder; with no break,
            // the last match wins.
            if (app.getCanonicalFile().equals(FileUtil.toFile(all[i].getRoot()))) fs = all[i];
        }
        assertNotNull("application mounted", fs);
        JatoWebContextObject ctx = ContextRegistry.getRegistry().getJatoWebContextObject(fs);
        assertNotNull("application recognised", ctx);
        JatoWebContextCookie cookie = (JatoWebContextCookie) ctx.getCookie(JatoWebContextCookie.class);
        // Conversion adds exactly one module.
        assertEquals(1, cookie.getModuleRegistry().getModules().size());

        // Saved, the existing web.xml keeps its servlet and gains the module's.
        ((SaveCookie) cookie.getDeploymentDescriptorDataObject().getCookie(SaveCookie.class)).save();
        String text = new String(Files.readAllBytes(new File(webInf, "web.xml").toPath()), StandardCharsets.UTF_8);
        // Checked in the raw text, since the parsed model does not expose the DOCTYPE.
        assertTrue(text, text.contains("<!DOCTYPE web-app"));
        WebApp dd = WebApp.createGraph(new InputSource(new FileInputStream(new File(webInf, "web.xml"))));
        // The wizard's default display name replaces the Legacy Store from the original
        // descriptor.
        assertEquals("the name given in the wizard", "Old Shop", dd.getDisplayName());
        Servlet[] servlets = dd.getServlet();
        assertEquals(2, servlets.length);
        // The original servlet stays first and the module's servlet comes second, with a class in
        // the oldshop package.
        assertEquals("old.LegacyServlet", servlets[0].getServletClass());
        assertEquals("/legacy/*", dd.getServletMapping()[0].getUrlPattern());
        assertTrue(servlets[1].getServletClass(), servlets[1].getServletClass().startsWith("oldshop."));
        assertEquals(2, dd.getServletMapping().length);
    }

    /** The first panel takes only a folder holding WEB-INF/web.xml and no WEB-INF/jatoapp.xml. */
    @Test
    public void firstPanelTakesOnlyPlainWebApplications() throws Exception {
        File plain = plainWebApp("plain");
        File framework = plainWebApp("framework");
        // An empty jatoapp.xml is enough to mark a folder as already a framework application.
        new File(framework, "WEB-INF/jatoapp.xml").createNewFile();
        // A folder with no WEB-INF at all, and therefore no web.xml.
        File empty = tmp.newFolder("empty");
        ImportAppWizardIterator it = ImportAppWizardIterator.singleton();
        TemplateWizard wiz = new TemplateWizard();
        it.initialize(wiz);
        try {
            WizardDescriptor.Panel p = it.current();
            ImportAppPathVisualPanel v = (ImportAppPathVisualPanel) p.getComponent();
            p.readSettings(wiz);
            v.setNewFolderText(plain.getPath());
            assertTrue(p.isValid());
            v.setNewFolderText(framework.getPath());
            assertFalse("already a framework application", p.isValid());
            v.setNewFolderText(empty.getPath());
            assertFalse("no web.xml", p.isValid());
            v.setNewFolderText(new File(empty, "missing").getPath());
            assertFalse(p.isValid());
            // Only the last refusal's message is checked, and it only has to be non-empty.
            assertTrue(String.valueOf(wiz.getProperty("WizardPanel_errorMessage")).length() > 0);
        } finally {
            it.uninitialize(wiz);
        }
    }
}
