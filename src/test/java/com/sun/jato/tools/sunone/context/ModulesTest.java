/*
 * Mounts the sample application once for the class and exercises its modules. The tests cover
 * creating a module through the New Module panel and servlet generator, reverting it from the
 * Tools submenu, identifying modules again from the moduleURL context parameters, and converting a
 * folder that already holds a servlet. Each module is checked in three places: the context
 * parameter, servlet and servlet mapping in the saved web.xml, the cookie's module registry, and
 * the folder node's property sheet. Actions that run on the request processor are followed by
 * polling loops bounded at about five seconds. The tests share the mounted application, so the
 * identify test puts the sample's main module parameter back before it ends.
 */
package com.sun.jato.tools.sunone.context;

import static org.junit.Assert.*;

import com.sun.jato.tools.sunone.SampleApp;
import com.sun.jato.tools.sunone.context.action.IdentifyModulesAction;
import com.sun.jato.tools.sunone.context.action.RevertFromModuleAction;
import com.sun.jato.tools.sunone.ui.module.ModuleProps;
import com.sun.jato.tools.sunone.ui.module.ModulePropsPanel;
import com.sun.jato.tools.sunone.ui.module.ModuleServletClassGenerator;
import java.io.File;
import java.io.FileInputStream;
import java.util.Vector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.netbeans.modules.web.dd.model.ContextParam;
import org.netbeans.modules.web.dd.model.WebApp;
import org.openide.DialogDescriptor;
import org.openide.cookies.SaveCookie;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;
import org.xml.sax.InputSource;

/** Modules of an application (New > Module, revert, identify, the module folder properties). */
public class ModulesTest {
    /**
     * A class rule, so one folder serves the whole class and outlives unmount.
     */
    @ClassRule public static TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Set once by mountApplication and shared by all three tests.
     */
    static SampleApp app;
    static JatoWebContextCookie cookie;

    @BeforeClass
    public static void mountApplication() throws Exception {
        app = SampleApp.mount(tmp.getRoot());
        cookie = app.context.getJatoWebContextCookie();
    }

    @AfterClass
    public static void unmount() throws Exception {
        if (app != null) app.unmount();
    }

    /** The New Module dialog on a package folder as NewModule/AddModuleAction build it; the dialog
        (which a headless host cannot show) is the panel with its descriptor. */
    static ModulePropsPanel dialog(ClassesDataFolder folder) throws Exception {
        // The properties start from the folder's dotted package name, with the servlet-creation
        // flag set to true.
        ModuleProps props = new ModuleProps(folder.getPrimaryFile().getPackageName('.'), "", "", "", true);
        props.setDataFolder(folder);
        props.setServletList(new Vector());
        ModulePropsPanel panel = new ModulePropsPanel(props, ModulePropsPanel.MODE_ADD_LEAF_PKG);
        // The private field is looked up by name, so renaming it in the panel makes this helper
        // throw NoSuchFieldException.
        java.lang.reflect.Field dd = ModulePropsPanel.class.getDeclaredField("dialogDescr");
        dd.setAccessible(true);
        // With a descriptor in place, the panel's OK handling and validation work without any
        // dialog being shown.
        dd.set(panel, new DialogDescriptor(panel, "New Module"));
        return panel;
    }

    static WebApp savedWebXml() throws Exception {
        SaveCookie save = (SaveCookie) cookie.getDeploymentDescriptorDataObject().getCookie(SaveCookie.class);
        if (save != null) save.save();
        try {
            return WebApp.createGraph(new InputSource(new FileInputStream(app.file("WEB-INF/web.xml"))));
        } catch (Exception e) {
            // When parsing fails, the assertion message carries the full text of the saved file
            // for diagnosis.
            throw new AssertionError(SampleApp.read(app.file("WEB-INF/web.xml")), e);
        }
    }

    static ContextParam param(WebApp w, String name) {
        for (ContextParam p : w.getContextParam()) if (name.equals(p.getParamName())) return p;
        return null;
    }

    static String servletClass(WebApp w, String name) {
        for (org.netbeans.modules.web.dd.model.Servlet s : w.getServlet()) if (name.equals(s.getServletName())) return s.getServletClass();
        return null;
    }

    static String mapping(WebApp w, String name) {
        for (org.netbeans.modules.web.dd.model.ServletMapping m : w.getServletMapping()) if (name.equals(m.getServletName())) return m.getUrlPattern();
        return null;
    }

    /**
     * Lists the registry's folder names, such as "[admin]", so a single string comparison checks
     * the exact module set.
     */
    static String names(ModuleRegistry r) {
        java.util.List<String> n = new java.util.ArrayList<String>();
        // Each registry entry is cast to DataFolder; an entry of any other type would throw
        // ClassCastException.
        for (Object f : r.getModules()) n.add(((DataFolder) f).getName());
        return n.toString();
    }

    static Object property(Node n, String name) throws Exception {
        for (Node.PropertySet set : n.getPropertySets()) {
            for (Node.Property p : set.getProperties()) if (name.equals(p.getName())) return p.getValue();
        }
        return null;
    }

    /** Runs the action on the node selected in an explorer window, as its popup menu does. */
    static void run(Class action, Node selected) {
        // A fresh window with the node activated, opened and focused, so the action's enablement
        // sees that node as the selection.
        org.openide.windows.TopComponent explorer = new org.openide.windows.TopComponent();
        explorer.setActivatedNodes(new Node[] {selected});
        explorer.open();
        explorer.requestFocus();
        SystemAction a = SystemAction.get(action);
        // The action must already be enabled for the selection; otherwise the test fails before
        // running it.
        assertTrue(a.getName(), a.isEnabled());
        a.actionPerformed(null);
        explorer.close();
    }

    /** Chooses the action in the Tools submenu (the layer's Menu/Tools) with the node selected, as the user does. */
    public static void tools(Class action, Node selected) {
        org.openide.windows.TopComponent explorer = new org.openide.windows.TopComponent();
        explorer.setActivatedNodes(new Node[] {selected});
        explorer.open();
        explorer.requestFocus();
        // The Tools submenu is built from the activated nodes of the focused window opened above.
        javax.swing.JMenu menu = (javax.swing.JMenu) SystemAction.get(org.openide.actions.ToolsAction.class).getPopupPresenter();
        String name = SystemAction.get(action).getName();
        javax.swing.JMenuItem item = null;
        // Matches the item text exactly against the action's name; if several match, the last one
        // is used.
        for (int i = 0; i < menu.getItemCount(); i++) if (name.equals(menu.getItem(i).getText())) item = menu.getItem(i);
        assertNotNull(name + " in the Tools submenu", item);
        // doClick(0) presses the item without the usual visible delay, which runs its action.
        item.doClick(0);
        explorer.close();
    }

    @Test
    public void newModuleWritesWebXmlAndServletAndIsRevertedAgain() throws Exception {
        ClassesDataFolder solsanix = (ClassesDataFolder) app.packageFolder("solsanix");
        ModulePropsPanel panel = dialog(solsanix);
        // Typing the leaf package "orders" fills the class name as the capitalised package plus
        // "ModuleServlet", that is "OrdersModuleServlet".
        panel.getModulePackageTextField().setText("orders");
        assertEquals("class name follows the package", "OrdersModuleServlet", panel.getClassNameTextField().getText());
        assertTrue(panel.isValid());
        panel.exit(false); // OK
        ModuleProps data = panel.getData();
        // Registers the module in web.xml and returns its folder; the servlet source is then
        // written by the generator as a separate step.
        DataFolder folder = cookie.makeModule(data.getBasePackage(), data.getLeafPackage(), data.getClassName());
        new ModuleServletClassGenerator(folder, data).generate();

        String java = SampleApp.read(app.file("WEB-INF/classes/solsanix/orders/OrdersModuleServlet.java"));
        assertTrue(java, java.contains("package solsanix.orders;"));
        assertTrue(java, java.contains("class OrdersModuleServlet"));
        WebApp w = savedWebXml();
        assertEquals("../orders", param(w, "jato:solsanix.orders.*:moduleURL").getParamValue());
        assertEquals("solsanix.orders.OrdersModuleServlet", servletClass(w, "solsanix_orders"));
        assertEquals("/orders/*", mapping(w, "solsanix_orders"));

        // Looked up again from the folder's file, so this is the data object the IDE now holds for
        // it.
        ClassesDataFolder orders = (ClassesDataFolder) DataObject.find(folder.getPrimaryFile());
        assertTrue(orders.isModule());
        assertTrue(cookie.getModuleRegistry().getModules().contains(orders));
        assertEquals(Boolean.TRUE, property(orders.getNodeDelegate(), ClassesDataFolder.PROP_MODULE));
        assertEquals("/orders/*", property(orders.getNodeDelegate(), ClassesDataFolder.PROP_MODULE_URL));

        // The same module again is refused, and the dialog now says the folder is taken.
        try {
            // A module that already exists is expected to throw ModuleAlreadyExistsException
            // instead of writing duplicate entries.
            cookie.makeModule("solsanix", "orders", "OrdersModuleServlet");
            fail("module made twice");
        } catch (ModuleAlreadyExistsException expected) {
        }
        ModulePropsPanel again = dialog(solsanix);
        again.getModulePackageTextField().setText("orders");
        assertFalse(again.isValid());
        assertEquals(NbBundle.getMessage(ModulePropsPanel.class, "ERR_MSG_FolderAlreadyExists", "orders"),
            again.getJStatusLineTextField().getText());

        // Revert from Module (the module folder's action, under Tools) takes the entries out of web.xml.
        tools(RevertFromModuleAction.class, orders.getNodeDelegate());
        // Waits up to 100 × 50 ms = 5 s for the registry to drop the folder.
        for (int i = 0; i < 100 && cookie.getModuleRegistry().getModules().contains(orders); i++) Thread.sleep(50); // the action runs on the request processor
        assertFalse(orders.isModule());
        assertFalse(cookie.getModuleRegistry().getModules().contains(orders));
        w = savedWebXml();
        assertNull(param(w, "jato:solsanix.orders.*:moduleURL"));
        assertNull(servletClass(w, "solsanix_orders"));
        assertNull(mapping(w, "solsanix_orders"));
        // Reverting one module must not touch the entries of the sample's main module.
        assertNotNull("the other module stays", param(w, "jato:solsanix.main.*:moduleURL"));
    }

    @Test
    public void identifyModulesFollowsTheModuleUrlContextParameters() throws Exception {
        ClassesDataFolder main = (ClassesDataFolder) app.packageFolder("solsanix.main");
        assertTrue(main.isModule());
        // The folder is made on disk and the filesystem refreshed, so a package folder exists for
        // the new admin parameter.
        new File(app.root, "WEB-INF/classes/solsanix/admin").mkdirs();
        app.context.getClassesBase().getRoot().refresh();
        WebApp w = cookie.getDeploymentDescriptor();
        ContextParam p = new ContextParam();
        p.setParamName("jato:solsanix.admin.*:moduleURL");
        p.setParamValue("../admin");
        w.addContextParam(p);
        // These edits change only the in-memory descriptor; the identify action reads modules from
        // that descriptor.
        w.removeContextParam(param(w, "jato:solsanix.main.*:moduleURL"));
        // A parameter for a package with no folder is passed over.
        ContextParam none = new ContextParam();
        none.setParamName("jato:solsanix.nowhere.*:moduleURL");
        none.setParamValue("../nowhere");
        w.addContextParam(none);

        run(IdentifyModulesAction.class, new JatoContextNode(app.context));
        // Polls for up to 5 s until the registry holds exactly the admin module.
        for (int i = 0; i < 100 && !names(cookie.getModuleRegistry()).equals("[admin]"); i++) Thread.sleep(50); // the action runs on the request processor

        ClassesDataFolder admin = (ClassesDataFolder) app.packageFolder("solsanix.admin");
        assertTrue(admin.isModule());
        assertFalse("no longer a module", main.isModule());
        assertEquals("[admin]", names(cookie.getModuleRegistry()));
        assertNull("an ordinary folder has no module sheet", property(main.getNodeDelegate(), ClassesDataFolder.PROP_MODULE_URL));
        assertEquals(Boolean.FALSE, property(main.getNodeDelegate(), ClassesDataFolder.PROP_MODULE));

        // Put back as the sample has it.
        w.removeContextParam(param(w, "jato:solsanix.admin.*:moduleURL"));
        w.removeContextParam(none);
        ContextParam back = new ContextParam();
        back.setParamName("jato:solsanix.main.*:moduleURL");
        back.setParamValue("../main");
        w.addContextParam(back);
        // Called directly rather than through the action, and main is expected to be a module
        // again straight after it returns.
        cookie.identifyModules();
        assertTrue(main.isModule());

        // web.xml changed on disk, with nothing unsaved, is read again; then put back the same way.
        savedWebXml();
        File webXml = app.file("WEB-INF/web.xml");
        String text = SampleApp.read(webXml);
        java.nio.file.Files.write(webXml.toPath(), text.replace("jato:solsanix.main.*:moduleURL", "jato:solsanix.gone.*:moduleURL").getBytes("UTF-8"));
        // The modification time is moved 2 s ahead so that the rewritten file counts as newer than
        // the loaded one.
        webXml.setLastModified(webXml.lastModified() + 2000);
        cookie.identifyModules();
        assertFalse("module parameter removed on disk", main.isModule());
        // The original text goes back on disk and identifyModules runs again, so main is a module
        // once more for the other tests.
        java.nio.file.Files.write(webXml.toPath(), text.getBytes("UTF-8"));
        cookie.identifyModules();
    }

    @Test
    public void convertToModuleReusesAServletOfTheFolder() throws Exception {
        // A package holding a servlet class of its own.
        java.io.File dir = new java.io.File(app.root, "WEB-INF/classes/solsanix/reports");
        dir.mkdirs();
        java.nio.file.Files.write(new java.io.File(dir, "ReportServlet.java").toPath(),
            "package solsanix.reports;\npublic class ReportServlet extends javax.servlet.http.HttpServlet {}\n".getBytes("UTF-8"));
        // The parent is refreshed so the new folder and source file appear in the classes
        // filesystem.
        app.context.getClassesBase().findResource("solsanix").refresh();
        org.openide.filesystems.FileObject java = app.context.getClassesBase().findResource("solsanix/reports/ReportServlet.java");
        // The attribute makes the source load as a servlet, which is what puts it among the
        // candidates counted below.
        java.setAttribute("org.netbeans.modules.web.IsServletFile", Boolean.TRUE);
        ClassesDataFolder reports = (ClassesDataFolder) app.packageFolder("solsanix.reports");

        // The Convert to Module dialog as ConvertToModuleAction builds it: the folder's servlets are offered.
        Vector candidates = new Vector();
        for (DataObject d : reports.getChildren()) {
            if (d instanceof org.netbeans.modules.web.core.jsploader.ServletDataObject) candidates.add(d.getName());
        }
        assertEquals("[ReportServlet]", candidates.toString());
        // The base package comes from the folder's file and the leaf is the folder's own name;
        // false means no new servlet is created.
        ModuleProps props = new ModuleProps(com.sun.jato.tools.sunone.util.FileUtil2.getBasePackage(reports.getPrimaryFile()), reports.getName(), false);
        props.setServletList(candidates);
        props.setDataFolder(reports);
        ModulePropsPanel panel = new ModulePropsPanel(props, ModulePropsPanel.MODE_CONVERT);
        // With a candidate servlet present, the panel is expected to select the reuse option on
        // its own.
        assertTrue("reuse a servlet", panel.getUseServletRadio().isSelected());
        panel.exit(false); // OK
        ModuleProps data = panel.getData();
        assertFalse(data.isCreateServlet());
        // The menu item is made before the module exists, to show that its enabled state follows
        // the change without a new selection.
        javax.swing.JMenuItem revert = SystemAction.get(RevertFromModuleAction.class).getMenuPresenter();
        org.openide.windows.TopComponent explorer = new org.openide.windows.TopComponent();
        explorer.setActivatedNodes(new Node[] {reports.getNodeDelegate()});
        explorer.open();
        explorer.requestFocus();
        cookie.makeModule(data.getBasePackage(), data.getLeafPackage(), data.getClassName());
        assertTrue("Revert from Module enabled at once on the same selection", revert.isEnabled());
        explorer.close();

        WebApp w = savedWebXml();
        assertEquals("../reports", param(w, "jato:solsanix.reports.*:moduleURL").getParamValue());
        assertEquals("solsanix.reports.ReportServlet", servletClass(w, "solsanix_reports"));
        assertEquals("/reports/*", mapping(w, "solsanix_reports"));
        // The folder still holds only the one source written above, so no servlet source was
        // generated.
        assertEquals("no servlet source generated", 1, dir.list((d, n) -> n.endsWith(".java")).length);
        assertTrue(reports.isModule());
        // The module folder shows its servlet as the module servlet.
        assertSame(java, ((JatoModuleCookie) reports.getCookie(JatoModuleCookie.class)).getModuleServletDataObject().getPrimaryFile());

        // Its URL is edited on the folder's property sheet: the mapping and the module URL follow.
        for (Node.PropertySet set : reports.getNodeDelegate().getPropertySets()) {
            for (Node.Property p : set.getProperties()) {
                // The surrounding spaces are dropped; two path segments give the module URL
                // "../../shop/reports", one ".." per segment, just as the single segment "orders"
                // gave "../orders".
                if (ClassesDataFolder.PROP_MODULE_URL.equals(p.getName())) p.setValue(" shop/reports ");
            }
        }
        w = savedWebXml();
        assertEquals("/shop/reports/*", mapping(w, "solsanix_reports"));
        assertEquals("../../shop/reports", param(w, "jato:solsanix.reports.*:moduleURL").getParamValue());
    }
}
