/*
 * Renames package folders and pages the way the explorer does and checks what ends up on disk:
 * page definitions, Java sources and web.xml. Before each test the sample application is mounted
 * in a fresh temporary folder, and it is unmounted after. savedWebXml saves the deployment
 * descriptor if it has unsaved changes and parses it from disk; saveAll saves every modified data
 * object. Assertions therefore read written files, not in-memory state. The cases are the top
 * package, a package below the second level, a page, a module folder and a name that is no Java
 * identifier.
 */
package com.sun.jato.tools.sunone;

import static org.junit.Assert.*;

import com.sun.jato.tools.objmodel.view.RootView;
import com.sun.jato.tools.sunone.context.ClassesDataFolder;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.netbeans.modules.web.dd.model.ContextParam;
import org.netbeans.modules.web.dd.model.Servlet;
import org.netbeans.modules.web.dd.model.WebApp;
import org.openide.cookies.SaveCookie;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.xml.sax.InputSource;

/** Renaming a package folder of an application repackages its definition files and rewrites web.xml. */
public class DataObjectOperationHandlerTest {
    /**
     * A new temporary folder per test, deleted afterwards, so each test starts from an unchanged
     * copy of the application.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    SampleApp app;
    JatoWebContextCookie cookie;

    @Before
    public void mountApplication() throws Exception {
        app = SampleApp.mount(tmp.getRoot());
        cookie = app.context.getJatoWebContextCookie();
    }

    @After
    public void unmount() throws Exception {
        // app stays null if mounting failed, and the check keeps a NullPointerException here from
        // hiding that failure.
        if (app != null) app.unmount();
    }

    WebApp savedWebXml() throws Exception {
        // The SaveCookie is present only while the descriptor has unsaved changes; null means the
        // file on disk is already current.
        SaveCookie save = (SaveCookie) cookie.getDeploymentDescriptorDataObject().getCookie(SaveCookie.class);
        if (save != null) save.save();
        return WebApp.createGraph(new InputSource(new FileInputStream(app.file("WEB-INF/web.xml"))));
    }

    static void saveAll() throws Exception {
        for (DataObject d : DataObject.getRegistry().getModified()) {
            SaveCookie s = (SaveCookie) d.getCookie(SaveCookie.class);
            if (s != null) s.save();
        }
    }

    /**
     * The stream is closed even when parsing throws, so the temporary folder can still be deleted.
     */
    RootView view(String path) throws Exception {
        try (InputStream in = new FileInputStream(app.file(path))) {
            return RootView.createGraph(in);
        }
    }

    @Test
    public void renamingAPackageRepackagesDefinitionsAndWebXml() throws Exception {
        ClassesDataFolder pkg = (ClassesDataFolder) app.packageFolder("solsanix");
        Node node = pkg.getNodeDelegate();
        assertTrue(node.canRename());
        // The name is set on the node rather than by renaming the folder, so the node's rename
        // path and its handler run as from the explorer.
        node.setName("shop"); // the explorer's Rename
        // The handler changes definitions in memory; saving writes them before the files are read
        // back.
        saveAll();

        assertTrue(app.file("WEB-INF/classes/shop/main/Home.viewbean").isFile());
        RootView home = view("WEB-INF/classes/shop/main/Home.viewbean");
        // The type class follows the package: solsanix.main.Home becomes shop.main.Home.
        assertEquals("shop.main.Home", home.getTypeInfo().getTypeClass());
        assertTrue("the Java source follows", SampleApp.read(app.file("WEB-INF/classes/shop/main/Home.java")).contains("package shop.main;"));
        WebApp w = savedWebXml();
        String names = "";
        // All parameter names go into one string, which also serves as the failure message listing
        // every name.
        for (ContextParam p : w.getContextParam()) names += p.getParamName() + " ";
        assertTrue(names, names.contains("jato:shop.main.*:moduleURL"));
        assertFalse(names, names.contains("solsanix."));
        Servlet main = null;
        // The servlet name is the package with dots replaced by underscores: shop.main gives
        // shop_main.
        for (Servlet s : w.getServlet()) if ("shop_main".equals(s.getServletName())) main = s;
        assertNotNull("the module servlet follows the package", main);
        assertEquals("shop.main.MainServlet", main.getServletClass());
        assertEquals("shop_main", w.getServletMapping()[0].getServletName());
        // The URL pattern comes from the module folder's name main, which the rename did not
        // touch.
        assertEquals("the module's URL stays", "/main/*", w.getServletMapping()[0].getUrlPattern());
        ClassesDataFolder module = (ClassesDataFolder) app.packageFolder("shop.main");
        assertTrue(module.isModule());
        assertEquals(Boolean.TRUE, module.getNodeDelegate().getPropertySets()[0].getProperties().length > 0);
    }

    @Test
    public void renamingAPackageBelowTheSecondLevelRewritesItsModules() throws Exception {
        // Creates a catalog module under the three-level package solsanix.acme.shop, with
        // CatalogModuleServlet as its servlet class.
        cookie.makeModule("solsanix.acme.shop", "catalog", "CatalogModuleServlet");
        // Renaming the third segment shop to store must carry through to the moduleURL parameter,
        // the servlet class and the servlet name, as checked below.
        app.packageFolder("solsanix.acme.shop").getNodeDelegate().setName("store");
        saveAll();
        savedWebXml();
        String text = SampleApp.read(app.file("WEB-INF/web.xml"));
        assertTrue(text, text.contains("jato:solsanix.acme.store.catalog.*:moduleURL"));
        assertTrue(text, text.contains("<servlet-class>solsanix.acme.store.catalog.CatalogModuleServlet</servlet-class>"));
        assertTrue(text, text.contains("<servlet-name>solsanix_acme_store_catalog</servlet-name>"));
        assertFalse(text, text.contains("shop"));

        // Renaming a top-level package "acme" leaves the modules of solsanix.acme as they are.
        new File(app.root, "WEB-INF/classes/acme/util").mkdirs();
        // The acme folder was made through java.io.File, so the filesystem is refreshed before the
        // folder can be found.
        app.context.getClassesBase().getRoot().refresh();
        // A top-level acme is not the acme segment inside solsanix.acme, so web.xml must come out
        // byte for byte as before.
        app.packageFolder("acme").getNodeDelegate().setName("zeta");
        saveAll();
        savedWebXml();
        assertEquals(text, SampleApp.read(app.file("WEB-INF/web.xml")));
        assertTrue(((ClassesDataFolder) app.packageFolder("solsanix.acme.store.catalog")).isModule());
    }

    @Test
    public void renamingAPageRenamesItsJavaAndComponentInfoFiles() throws Exception {
        File dir = app.file("WEB-INF/classes/solsanix/main");
        // A component info source is placed beside the Home page, so the rename has a second file
        // to carry along.
        Files.write(new File(dir, "HomeComponentInfo.java").toPath(), ("package solsanix.main;\n\n"
            + "public class HomeComponentInfo extends com.meltatra.jato.view.BasicViewBeanComponentInfo {\n}\n").getBytes("UTF-8"));
        org.openide.filesystems.FileObject main = app.packageFolder("solsanix.main").getPrimaryFile();
        // Refreshing makes the new file known before the rename looks for it.
        main.refresh();
        DataObject page = DataObject.find(main.getFileObject("Home", "viewbean"));
        // Home becomes StartViewBean, so Home.java becomes StartViewBean.java and
        // HomeComponentInfo.java becomes StartViewBeanComponentInfo.java, the page name followed
        // by ComponentInfo.
        page.getNodeDelegate().setName("StartViewBean"); // the explorer's Rename
        assertEquals("StartViewBean", page.getName());
        assertTrue(new File(dir, "StartViewBean.java").isFile());
        assertTrue(new File(dir, "StartViewBeanComponentInfo.java").isFile());
        assertFalse(new File(dir, "HomeComponentInfo.java").exists());
    }

    @Test
    public void moduleFoldersAndBadNamesAreNotRenamed() throws Exception {
        ClassesDataFolder main = (ClassesDataFolder) app.packageFolder("solsanix.main");
        assertTrue(main.isModule());
        assertFalse("a module keeps its name", main.getNodeDelegate().canRename());

        // A plain package folder under a module: renamed on disk, but a name that is no Java identifier leaves
        // the definitions and web.xml as they were.
        ClassesDataFolder pkg = (ClassesDataFolder) app.packageFolder("solsanix");
        pkg.rename("my-shop");
        saveAll();
        // The definition moved into the my-shop folder on disk, but its type class still names
        // solsanix.main.
        assertEquals("solsanix.main.Home", view("WEB-INF/classes/my-shop/main/Home.viewbean").getTypeInfo().getTypeClass());
        String text = SampleApp.read(app.file("WEB-INF/web.xml"));
        assertTrue(text, text.contains("jato:solsanix.main.*:moduleURL"));
    }
}
