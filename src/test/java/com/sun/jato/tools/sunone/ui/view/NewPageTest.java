/*
 * Drives the page, pagelet and model wizards on the event thread against a copy of a sample
 * application, then reads back what they wrote: the definition (.viewbean or .cview) as an object
 * graph, the Java source as text, and the JSP through its descriptor and as text. One copy is
 * mounted before all tests and unmounted after, so every test writes into the same package
 * solsanix.main and needs names of its own. The wizard helpers are called in order: wizard builds
 * the TemplateWizard, start picks the base component and name on the first panel, next moves on
 * panel by panel, and finish stores the settings and instantiates.
 */
package com.sun.jato.tools.sunone.ui.view;

import static org.junit.Assert.*;

import com.meltatra.jato.model.ModelFieldBinding;
import com.meltatra.jato.model.SimpleModelReference;
import com.sun.jato.tools.objmodel.common.ConfigProperty;
import com.sun.jato.tools.objmodel.common.ConfiguredBean;
import com.sun.jato.tools.objmodel.view.ChildView;
import com.sun.jato.tools.objmodel.view.ContainerView;
import com.sun.jato.tools.sunone.common.ConfiguredBeanReference;
import com.sun.jato.tools.objmodel.view.RenderingSpecs;
import com.sun.jato.tools.objmodel.view.RootView;
import com.sun.jato.tools.sunone.jsp.EnhancedJatoJspCookie;
import com.sun.jato.tools.sunone.jsp.JspDescriptor;
import com.sun.jato.tools.sunone.jsp.Location;
import com.sun.jato.tools.sunone.ui.common.WizardUtil;
import com.sun.jato.tools.sunone.SampleApp;
import com.sun.jato.tools.sunone.ui.common.IconViewPanel;
import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.WizardDescriptor;
import org.openide.filesystems.Repository;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.loaders.TemplateWizard;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;

/** The New Page / New Pagelet wizard writes the definition, the Java source and the JSP. */
public class NewPageTest {
    /**
     * As a class rule the folder exists before mountApplication runs and is deleted only after
     * unmount, so the copy lives for the whole class.
     */
    @ClassRule public static TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Shared by every test and helper; it stays null if mounting fails.
     */
    static SampleApp app;

    @BeforeClass
    public static void mountApplication() throws Exception {
        app = SampleApp.mount(tmp.getRoot());
    }

    @AfterClass
    public static void unmount() throws Exception {
        // Without this guard a failed mount would also throw here and hide the original failure.
        if (app != null) app.unmount();
    }

    /** A wizard started from the template as TemplateWizard.instantiate does (which shows a dialog). */
    public static TemplateWizard wizard(String template) throws Exception {
        // The template is found under Templates/ in the default file system, by the same path that
        // start later hands to startWizard.
        final DataObject tpl = DataObject.find(Repository.getDefault().getDefaultFileSystem().findResource("Templates/" + template));
        // Overriding getTemplate lets the iterator see the template without
        // TemplateWizard.instantiate and its dialog.
        return new TemplateWizard() {
            public DataObject getTemplate() { return tpl; }
        };
    }

    /** Starts the wizard on the package and picks the base component; the first panel is current. */
    public static TemplateWizard.Iterator start(String template, TemplateWizard wiz, DataFolder pkg, String base, String name) throws Exception {
        TemplateWizard.Iterator it = SampleApp.startWizard(template, wiz, pkg);
        // The panel's component comes back as a Container so its widgets can be searched by type
        // or label.
        Container c = SampleApp.show(it.current(), wiz);
        IconViewPanel chooser = SampleApp.find(c, IconViewPanel.class);
        // The children of the chooser's root are the base components it offers.
        Node[] kinds = chooser.getExplorerManager().getRootContext().getChildren().getNodes();
        Node kind = null;
        StringBuilder names = new StringBuilder();
        // The names are collected only for the failure message, e.g. "BasicViewBean among A B ";
        // if two nodes match, the last one wins.
        for (Node n : kinds) {
            names.append(n.getName()).append(' ');
            if (n.getName().equals(base)) kind = n;
        }
        assertNotNull(base + " among " + names, kind);
        chooser.getExplorerManager().setSelectedNodes(new Node[] {kind});
        // The name field is found by its localized label, so the lookup follows the bundle text.
        SampleApp.field(c, NbBundle.getMessage(JatoTargetChooserVisualPanel.class, "LBL_Name")).setText(name);
        return it;
    }

    public static void finish(TemplateWizard.Iterator it, TemplateWizard wiz) throws Exception {
        WizardDescriptor.Panel p = it.current();
        // The wizard's error property is the assertion message, so an invalid panel fails the test
        // showing the panel's own reason.
        assertTrue((String) wiz.getProperty("WizardPanel_errorMessage"), p.isValid());
        // The option is set first, then storeSettings copies the panel's values into the wizard
        // before instantiate reads them; uninitialize then releases the iterator.
        wiz.setValue(WizardDescriptor.FINISH_OPTION);
        p.storeSettings(wiz);
        it.instantiate(wiz);
        it.uninitialize(wiz);
    }

    /**
     * Mirrors pressing Next: the panel must be valid, its settings are stored, and the new panel's
     * component is returned for the caller to fill in.
     */
    static Container next(TemplateWizard.Iterator it, TemplateWizard wiz) {
        WizardDescriptor.Panel p = it.current();
        assertTrue(p + ": " + wiz.getProperty("WizardPanel_errorMessage"), p.isValid());
        wiz.setValue(WizardDescriptor.NEXT_OPTION);
        p.storeSettings(wiz);
        it.nextPanel();
        return SampleApp.show(it.current(), wiz);
    }

    static RootView readView(File f) throws Exception {
        // The stream is closed even if createGraph throws.
        try (InputStream in = new FileInputStream(f)) {
            return RootView.createGraph(in);
        }
    }

    static JspDescriptor jsp(String path) throws Exception {
        // The path is relative to the application's document base.
        DataObject d = DataObject.find(app.context.getDocumentBase().findResource(path));
        EnhancedJatoJspCookie cookie = (EnhancedJatoJspCookie) d.getCookie(EnhancedJatoJspCookie.class);
        // Only a JSP the module recognizes carries this cookie; the assertion fails here with the
        // path instead of a later null pointer.
        assertNotNull(path + " is a framework JSP", cookie);
        return cookie.getDescriptor();
    }

    static String attr(Location l, String name) {
        // An empty location fails with the attribute name before getLocation is reached.
        assertFalse(name, l.isEmpty());
        return l.getLocation().getAttribute(name);
    }

    @Test
    public void newPageWritesDefinitionJavaAndJsp() throws Exception {
        // The wizard panels are Swing components, so they are driven on the event thread.
        SampleApp.onEdt(() -> {
            DataFolder pkg = app.packageFolder("solsanix.main");
            TemplateWizard wiz = wizard("JatoAppFrame/Page (ViewBean)");
            // The name "Login" becomes the class LoginViewBean and the JSP Login.jsp, as the
            // assertions below check.
            TemplateWizard.Iterator it = start("JatoAppFrame/Page (ViewBean)", wiz, pkg, "BasicViewBean", "Login");
            finish(it, wiz);
        });
        RootView page = readView(app.file("WEB-INF/classes/solsanix/main/LoginViewBean.viewbean"));
        assertEquals("LoginViewBean", page.getLogicalName());
        assertEquals("solsanix.main.LoginViewBean", page.getTypeInfo().getTypeClass());
        assertEquals("com.meltatra.jato.view.BasicViewBeanComponentInfo", page.getTypeInfo().getComponentInfoClass());
        RenderingSpecs specs = page.getRenderingSpecs();
        // Exactly one rendering spec, which is also the default, and its URI is derived from the
        // package path and the page name.
        assertEquals(1, specs.getRenderingSpec().length);
        assertEquals(specs.getDefaultRenderingSpec(), specs.getRenderingSpec()[0].getLogicalName());
        assertEquals("/solsanix/main/Login.jsp", specs.getRenderingSpec()[0].getRenderingSpecURI());

        String java = SampleApp.read(app.file("WEB-INF/classes/solsanix/main/LoginViewBean.java"));
        // (?s) lets .* cross line breaks; the optional group accepts the superclass with or
        // without its package; \b rejects a longer name that merely starts with BasicViewBean.
        assertTrue(java, java.matches("(?s).*package solsanix\\.main;.*public class LoginViewBean extends (com\\.meltatra\\.jato\\.view\\.)?BasicViewBean\\b.*"));

        // The JSP comes from the application's default page template, bound to the new page.
        JspDescriptor d = jsp("solsanix/main/Login.jsp");
        assertTrue(d.isJatoJsp());
        assertFalse(d.isPagelet());
        assertEquals("solsanix.main.LoginViewBean", attr(d.findUseViewBeanTag(), "className"));
        // The form is named after the page ("Login"), not after its class.
        assertEquals("Login", attr(d.findFormTag(JspDescriptor.FIRST), "name"));
    }

    @Test
    public void newPageletWithJspFromTheSecondPanel() throws Exception {
        SampleApp.onEdt(() -> {
            DataFolder pkg = app.packageFolder("solsanix.main");
            TemplateWizard wiz = wizard("JatoAppFrame/Pagelet (ContainerView)");
            TemplateWizard.Iterator it = start("JatoAppFrame/Pagelet (ContainerView)", wiz, pkg, "BasicContainerView", "Menu");
            // The class information panel is the second one; the JSP checkbox is on it.
            Container info = next(it, wiz);
            // A pagelet has no JSP unless the user asks for one here.
            SampleApp.press(info, NbBundle.getMessage(ViewClassInfoVisualPanel.class, "LBL_DoCreateJSP"));
            finish(it, wiz);
        });
        ContainerView cv;
        // A pagelet's class has no suffix: Menu gives Menu.java and Menu.cview.
        try (InputStream in = new FileInputStream(app.file("WEB-INF/classes/solsanix/main/Menu.cview"))) {
            cv = ContainerView.createGraph(in);
        }
        assertEquals("Menu", cv.getLogicalName());
        assertEquals("solsanix.main.Menu", cv.getTypeInfo().getTypeClass());
        assertEquals("/solsanix/main/Menu.jsp", cv.getRenderingSpecs().getRenderingSpec()[0].getRenderingSpecURI());
        String java = SampleApp.read(app.file("WEB-INF/classes/solsanix/main/Menu.java"));
        assertTrue(java, java.matches("(?s).*public class Menu extends (com\\.meltatra\\.jato\\.view\\.)?BasicContainerView\\b.*"));
        JspDescriptor d = jsp("solsanix/main/Menu.jsp");
        assertTrue(d.isPagelet());
        assertFalse(d.findPageletTag().isEmpty());
        String text = SampleApp.read(app.file("solsanix/main/Menu.jsp"));
        // The pagelet JSP holds the pagelet tag and no useViewBean tag, which only a page's JSP
        // has.
        assertTrue(text, text.contains("<jato:pagelet>") && !text.contains("useViewBean"));
    }

    @Test
    public void targetPanelRefusesBadNamesAndNumbersTheDefaultName() throws Exception {
        SampleApp.onEdt(() -> {
            DataFolder pkg = app.packageFolder("solsanix.main");
            TemplateWizard wiz = wizard("JatoAppFrame/Pagelet (ContainerView)");
            // "x" is just a starting name; each refused name below replaces it in the same field.
            TemplateWizard.Iterator it = start("JatoAppFrame/Pagelet (ContainerView)", wiz, pkg, "BasicContainerView", "x");
            WizardDescriptor.Panel p = it.current();
            Container c = (Container) p.getComponent();
            // Each row pairs a name with the exact error message the wizard must show for it.
            String[][] refused = {
                {"9Menu", NbBundle.getMessage(JatoTargetChooserVisualPanel.class, "ERR_MSG_ClassNameInvalid", "9Menu")},
                {"Me$nu", NbBundle.getMessage(JatoTargetChooserVisualPanel.class, "ERR_MSG_ClassNameInvalidDollarSign")},
                // a pagelet's class has no suffix: Home clashes with the sample's Home.java and Home.viewbean
                {"Home", NbBundle.getMessage(WizardUtil.class, "ERR_MSG_FileAlreadyExists")},
                {"ContainerView", NbBundle.getMessage(JatoTargetChooserVisualPanel.class, "MSG_Cant_have_name_same_as_component_name")},
            };
            for (String[] r : refused) {
                SampleApp.field(c, NbBundle.getMessage(JatoTargetChooserVisualPanel.class, "LBL_Name")).setText(r[0]);
                // Validity is asked after each setText, so each name is judged by itself.
                assertFalse(r[0], p.isValid());
                assertEquals(r[0], r[1], wiz.getProperty("WizardPanel_errorMessage"));
            }
            // Uninitializing without finishing abandons this wizard; nothing is written for the
            // refused names.
            it.uninitialize(wiz);

            // A page left at the placeholder name is named after its base component, with the first free number.
            wiz = wizard("JatoAppFrame/Page (ViewBean)");
            // With the placeholder name and BasicViewBean as base, the files come out as
            // Basic1ViewBean and Basic1.jsp, as asserted below.
            it = start("JatoAppFrame/Page (ViewBean)", wiz, pkg, "BasicViewBean",
                NbBundle.getMessage(WizardUtil.class, "LBL_DefaultName"));
            finish(it, wiz);
        });
        assertTrue(app.file("WEB-INF/classes/solsanix/main/Basic1ViewBean.viewbean").isFile());
        assertTrue(app.file("WEB-INF/classes/solsanix/main/Basic1ViewBean.java").isFile());
        assertTrue(app.file("solsanix/main/Basic1.jsp").isFile());
    }

    /** A custom model made with the model wizard, with two fields added from its field group node. */
    static void newModel(DataFolder pkg, String name, boolean compile) throws Exception {
        TemplateWizard wiz = new TemplateWizard();
        // Here the template is given to startWizard by its path; no getTemplate override is set up
        // as in wizard.
        TemplateWizard.Iterator it = SampleApp.startWizard("JatoAppFrame/Model", wiz, pkg);
        Container c = SampleApp.show(it.current(), wiz);
        IconViewPanel chooser = SampleApp.find(c, IconViewPanel.class);
        for (Node n : chooser.getExplorerManager().getRootContext().getChildren().getNodes()) {
            // If no CustomModel node is offered, nothing is selected and the validity check in
            // finish reports the panel's error.
            if (n.getName().equals("CustomModel")) chooser.getExplorerManager().setSelectedNodes(new Node[] {n});
        }
        SampleApp.field(c, NbBundle.getMessage(com.sun.jato.tools.sunone.ui.model.JatoModelWizardIterator.class,
            "CreateModelSelectionPanel.nameLabel.text")).setText(name);
        finish(it, wiz);
        // The model's definition is the file with the given name and the extension "model" in the
        // package.
        DataObject model = DataObject.find(pkg.getPrimaryFile().getFileObject(name, "model"));
        Node group = null;
        for (Node n : model.getNodeDelegate().getChildren().getNodes()) {
            // The field group node is picked by its type; if there were several, the last would
            // win.
            if (n instanceof com.sun.jato.tools.sunone.model.ModelFieldGroupNode) group = n;
        }
        assertNotNull("field group of " + name, group);
        // Each create of the first new type adds one field; two calls give the two fields that
        // boundView later selects, named field1 and field2.
        group.getNewTypes()[0].create();
        group.getNewTypes()[0].create();
        // Only the not-yet-compiled test passes false and stops here.
        if (!compile) return;
        // The user compiles the model before binding a page to it (the page wizard loads the model's class).
        File src = app.file("WEB-INF/classes/" + pkg.getPrimaryFile().getPackageName('/') + "/" + name + ".java");
        // The first entry listFiles returns from WEB-INF/lib is the whole class path for the
        // compile.
        File lib = app.file("WEB-INF/lib").listFiles()[0];
        // The compiler's run returns 0 on success; null streams use the standard ones, and the
        // class goes into WEB-INF/classes beside the source.
        assertEquals(0, javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null,
            "-cp", lib.getPath(), "-d", app.file("WEB-INF/classes").getPath(), src.getPath()));
    }

    /** Selects the node of the data object with this name in a chooser's tree. */
    static void choose(Container c, String name) throws Exception {
        // Each explorer in the panel is tried in turn until one's tree holds the named object.
        for (org.openide.explorer.ExplorerManager.Provider p : SampleApp.findAll(c, org.openide.explorer.ExplorerManager.Provider.class)) {
            org.openide.explorer.ExplorerManager em = p.getExplorerManager();
            Node n = findNode(em.getRootContext(), name);
            if (n != null) {
                em.setSelectedNodes(new Node[] {n});
                return;
            }
        }
        // Reached only when no tree held a match.
        fail("no " + name + " in the chooser");
    }

    /**
     * Depth-first search that matches on the data object's name without extension, so "Customer"
     * finds Customer.model; folders are searched into but never returned.
     */
    static Node findNode(Node parent, String name) {
        for (Node n : parent.getChildren().getNodes()) {
            DataObject d = (DataObject) n.getCookie(DataObject.class);
            if (d != null && !(d instanceof DataFolder) && d.getName().equals(name)) return n;
            Node in = findNode(n, name);
            if (in != null) return in;
        }
        return null;
    }

    /** Runs the wizard through all four steps: formatted layout, the Customer model (made once), both its fields as text fields. */
    static void boundView(final String template, final String base, final String name, final boolean createJsp) throws Exception {
        // All panels are driven on the event thread, as in the single-panel tests.
        SampleApp.onEdt(() -> {
            DataFolder pkg = app.packageFolder("solsanix.main");
            // The Customer model is made and compiled only on the first call, so either bound-view
            // test can run first and both share it.
            if (pkg.getPrimaryFile().getFileObject("Customer", "model") == null) newModel(pkg, "Customer", true);
            TemplateWizard wiz = wizard(template);
            TemplateWizard.Iterator it = start(template, wiz, pkg, base, name);
            Container info = next(it, wiz);
            // Only the pagelet test asks for a JSP; a page gets one anyway.
            if (createJsp) SampleApp.press(info, NbBundle.getMessage(ViewClassInfoVisualPanel.class, "LBL_DoCreateJSP"));
            javax.swing.JCheckBox format = null;
            // The format checkbox is found by its label among all checkboxes on the panel.
            for (javax.swing.JCheckBox b : SampleApp.findAll(info, javax.swing.JCheckBox.class)) {
                if (b.getText().equals(NbBundle.getMessage(ViewClassInfoVisualPanel.class, "LBL_DoFormat"))) format = b;
            }
            format.setSelected(true);
            Container models = next(it, wiz);
            choose(models, "Customer");
            // Add takes the chosen model into the page; an empty error message means it was
            // accepted.
            SampleApp.press(models, NbBundle.getMessage(ModelSelectorVisualPanel.class, "LBL_Add"));
            assertEquals("", wiz.getProperty("WizardPanel_errorMessage"));
            Container fields = next(it, wiz);
            javax.swing.JTabbedPane tabs = SampleApp.find(fields, javax.swing.JTabbedPane.class);
            // On a tabbed field panel the second tab is selected before the list is looked for.
            if (tabs != null) tabs.setSelectedIndex(1);
            javax.swing.JList list = null;
            for (javax.swing.JList l : SampleApp.findAll(fields, javax.swing.JList.class)) {
                // && binds tighter than ||: a list with exactly the two model fields is taken if
                // it is showing, or if none has been found yet, so a showing one wins over an
                // earlier hidden one.
                if (l.getModel().getSize() == 2 && l.isShowing() || l.getModel().getSize() == 2 && list == null) list = l;
            }
            assertNotNull("the model's fields are offered", list);
            // Both rows, indices 0 to 1, so both fields are added.
            list.setSelectionInterval(0, 1);
            // The text field display type is chosen before Add Fields, so both children become
            // text fields.
            SampleApp.press(fields, NbBundle.getMessage(FieldSelectorVisualPanel.class, "LBL_TextField"));
            SampleApp.press(fields, NbBundle.getMessage(FieldSelectorVisualPanel.class, "LBL_AddFields"));
            finish(it, wiz);
        });
    }

    @Test
    public void pageBoundToModelFieldsGetsTextFieldsInAFormattedTable() throws Exception {
        // "Customers" gives CustomersViewBean and Customers.jsp; no extra JSP is asked for.
        boundView("JatoAppFrame/Page (ViewBean)", "BasicViewBean", "Customers", false);
        RootView page = readView(app.file("WEB-INF/classes/solsanix/main/CustomersViewBean.viewbean"));
        // The model is a configured bean of the page; each field a text field bound to it.
        ConfiguredBean model = page.getConfiguredBeans().getConfiguredBean()[0];
        assertEquals("Customer", model.getBeanName());
        assertEquals("solsanix.main.Customer", ((SimpleModelReference) model.getStoredObject().value()).getModelClassName());
        ChildView[] kids = page.getChildViews().getChildView();
        assertEquals(2, kids.length);
        for (int i = 0; i < 2; i++) {
            assertEquals("com.meltatra.jato.view.html2.TextFieldComponentInfo", kids[i].getTypeInfo().getComponentInfoClass());
            ConfigProperty[] props = kids[i].getConfigProperty();
            // The first property points at the model bean by its internal name, the second binds
            // the model field: i = 0 gives "field1", i = 1 gives "field2".
            assertEquals(model.getInternalName(), ((ConfiguredBeanReference) props[0].getStoredObject().value()).getInternalBeanName());
            assertEquals("field" + (i + 1), ((ModelFieldBinding) props[1].getStoredObject().value()).getReadFieldName());
        }
        JspDescriptor d = jsp("solsanix/main/Customers.jsp");
        // Tags are looked up by the path "/" plus the child's logical name.
        assertFalse(d.findJatoNamedTag("/" + kids[0].getLogicalName()).isEmpty());
        assertFalse(d.findJatoNamedTag("/" + kids[1].getLogicalName()).isEmpty());
        String text = SampleApp.read(app.file("solsanix/main/Customers.jsp"));
        // "Format" lays the fields out in a table, one labelled row each, inside the page's form.
        assertTrue(text, text.matches("(?s).*<jato:form [^>]*name=\"Customers\"[^>]*>\\s*<table>\\s*<tr>\\s*<th[^>]*>Field1:</th>"
            + "\\s*<td[^>]*>\\s*<jato:textField name=\"Field1\"/>\\s*</td>\\s*</tr>\\s*<tr>.*Field2.*</table>\\s*</jato:form>.*"));
        String java = null;
        // The Java source is written in the background: up to 100 reads 100 ms apart, about ten
        // seconds, stopping as soon as the last getter appears.
        for (int i = 0; i < 100 && (java == null || !java.contains("getField2Child()")); i++) {
            Thread.sleep(100);
            java = SampleApp.read(app.file("WEB-INF/classes/solsanix/main/CustomersViewBean.java"));
        }
        assertTrue(java, java.contains("getField2Child()"));
    }

    /** A page bound to a custom model just made and not yet compiled is written all the same. */
    @Test
    public void pageBoundToAModelNotYetCompiled() throws Exception {
        // Taken outside the lambdas so both event-thread blocks use the same folder.
        DataFolder pkg = app.packageFolder("solsanix.main");
        // The model is made in its own block and left uncompiled before the page wizard starts.
        SampleApp.onEdt(() -> newModel(pkg, "Supplier", false));
        SampleApp.onEdt(() -> {
            TemplateWizard wiz = wizard("JatoAppFrame/Page (ViewBean)");
            TemplateWizard.Iterator it = start("JatoAppFrame/Page (ViewBean)", wiz, pkg, "BasicViewBean", "Suppliers");
            // The class information panel is passed as it is.
            next(it, wiz);
            Container models = next(it, wiz);
            choose(models, "Supplier");
            SampleApp.press(models, NbBundle.getMessage(ModelSelectorVisualPanel.class, "LBL_Add"));
            // Finishing from the model panel, without visiting the field panel, binds the model
            // and adds no fields.
            finish(it, wiz);
        });
        RootView page = readView(app.file("WEB-INF/classes/solsanix/main/SuppliersViewBean.viewbean"));
        assertEquals("Supplier", page.getConfiguredBeans().getConfiguredBean()[0].getBeanName());
        assertTrue(app.file("solsanix/main/Suppliers.jsp").isFile());
    }

    /** A formatted tiled view: one table row per tile in its JSP; the table and its header row are kept for the page around it. */
    @Test
    public void tiledViewKeepsTableMarkupForTheEnclosingPage() throws Exception {
        // A tiled view made as a pagelet with its own JSP, bound to both Customer fields.
        boundView("JatoAppFrame/Pagelet (ContainerView)", "BasicTiledView", "CustomerRows", true);
        ContainerView cv;
        try (InputStream in = new FileInputStream(app.file("WEB-INF/classes/solsanix/main/CustomerRows.cview"))) {
            cv = ContainerView.createGraph(in);
        }
        assertEquals(2, cv.getChildViews().getChildView().length);
        java.util.Map<String, Object> design = new java.util.HashMap<String, Object>();
        // Design attributes are gathered by name; a repeated name would keep the last value.
        for (com.sun.jato.tools.objmodel.common.DesignAttribute a : cv.getDesignAttributes().getDesignAttribute()) {
            design.put(a.getDesignAttributeName(), a.getStoredObject().value());
        }
        // The header row holds the field names without the colon used on a page.
        assertEquals("\n<table>\n<tr>\n<th>Field1</th>\n<th>Field2</th>\n</tr>\n", design.get("markupRequiredBeforeView"));
        assertEquals("\n</table>\n", design.get("markupRequiredAfterView"));
        JspDescriptor d = jsp("solsanix/main/CustomerRows.jsp");
        assertTrue(d.isPagelet());
        String text = SampleApp.read(app.file("solsanix/main/CustomerRows.jsp"));
        assertTrue(text, text.matches("(?s).*<jato:pagelet>\\s*<tr>\\s*<td[^>]*>\\s*<jato:textField name=\"Field1\"/>\\s*</td>"
            + "\\s*<td[^>]*>\\s*<jato:textField name=\"Field2\"/>\\s*</td>\\s*</tr>\\s*</jato:pagelet>.*"));
        // The table and header markup live only in the design attributes; the pagelet JSP holds
        // just the row.
        assertFalse(text, text.contains("<table>") || text.contains("<th"));
    }
}
