/*
 * Runs the New Module wizard against a mounted sample application and checks the servlet, the
 * web.xml entries and the module flag it produces. start selects the package in the first panel's
 * tree, goes to the second panel and types the module name there. After finishing, the test saves
 * the deployment descriptor and parses it from disk. A second run that names an existing module
 * must leave the panel invalid.
 */
package com.sun.jato.tools.sunone.ui.module;

import static org.junit.Assert.*;

import com.sun.jato.tools.sunone.SampleApp;
import com.sun.jato.tools.sunone.context.ClassesDataFolder;
import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.netbeans.modules.web.dd.model.ContextParam;
import org.netbeans.modules.web.dd.model.Servlet;
import org.netbeans.modules.web.dd.model.WebApp;
import org.openide.WizardDescriptor;
import org.openide.cookies.SaveCookie;
import org.openide.explorer.ExplorerPanel;
import org.openide.loaders.DataFolder;
import org.openide.loaders.TemplateWizard;
import org.openide.nodes.Node;
import org.xml.sax.InputSource;

/** The New Module wizard (the Module template) on a package folder makes a module below the package chosen. */
public class NewModuleTest {
    @ClassRule public static TemporaryFolder tmp = new TemporaryFolder();
    static SampleApp app;

    @BeforeClass
    public static void mountApplication() throws Exception {
        app = SampleApp.mount(tmp.getRoot());
    }

    @AfterClass
    public static void unmount() throws Exception {
        if (app != null) app.unmount();
    }

    /** Starts the wizard on the package, picks the package in the first panel's tree, goes Next and types the module's name. */
    static TemplateWizard.Iterator start(TemplateWizard wiz, DataFolder pkg, String module) throws Exception {
        TemplateWizard.Iterator it = SampleApp.startWizard("JatoAppFrame/Module", wiz, pkg);
        Container c = SampleApp.show(it.current(), wiz);
        Node n = SampleApp.find(c, ExplorerPanel.class).getExplorerManager().getRootContext();
        // Walks the tree one package segment at a time, so a.b selects child a and then its child
        // b.
        for (String part : pkg.getPrimaryFile().getPackageName('.').split("\\.")) n = n.getChildren().findChild(part);
        SampleApp.find(c, ExplorerPanel.class).getExplorerManager().setSelectedNodes(new Node[] {n});
        wiz.setValue(WizardDescriptor.NEXT_OPTION);
        it.current().storeSettings(wiz);
        it.nextPanel();
        c = SampleApp.show(it.current(), wiz);
        SampleApp.find(c, ModulePropsPanel.class).getModulePackageTextField().setText(module);
        return it;
    }

    @Test
    public void newModuleGoesBelowThePackageChosen() throws Exception {
        // The folder is made on disk and the parent is refreshed so that the file system sees the
        // new package before packageFolder looks it up.
        new File(app.root, "WEB-INF/classes/solsanix/shop").mkdirs();
        app.context.getClassesBase().findResource("solsanix").refresh();
        DataFolder shop = app.packageFolder("solsanix.shop");
        SampleApp.onEdt(() -> {
            TemplateWizard wiz = new TemplateWizard();
            TemplateWizard.Iterator it = start(wiz, shop, "billing");
            assertTrue((String) wiz.getProperty("WizardPanel_errorMessage"), it.current().isValid());
            wiz.setValue(WizardDescriptor.FINISH_OPTION);
            it.current().storeSettings(wiz);
            it.instantiate(wiz);
            it.uninitialize(wiz);
        });

        // The servlet class is named from the module, so billing becomes BillingModuleServlet in
        // the package below shop.
        String java = SampleApp.read(app.file("WEB-INF/classes/solsanix/shop/billing/BillingModuleServlet.java"));
        assertTrue(java, java.contains("package solsanix.shop.billing;"));
        // The web.xml changes are only in memory until saved, so the file is saved before it is
        // parsed.
        SaveCookie save = (SaveCookie) app.context.getJatoWebContextCookie().getDeploymentDescriptorDataObject().getCookie(SaveCookie.class);
        save.save();
        WebApp w = WebApp.createGraph(new InputSource(new FileInputStream(app.file("WEB-INF/web.xml"))));
        ContextParam url = null;
        // The module URL parameter is named after the module's package with .* appended, and its
        // value is the relative path ../billing.
        for (ContextParam p : w.getContextParam()) if ("jato:solsanix.shop.billing.*:moduleURL".equals(p.getParamName())) url = p;
        assertEquals("../billing", url.getParamValue());
        Servlet servlet = null;
        // The servlet name is the module's package with its dots replaced by underscores.
        for (Servlet s : w.getServlet()) if ("solsanix_shop_billing".equals(s.getServletName())) servlet = s;
        assertEquals("solsanix.shop.billing.BillingModuleServlet", servlet.getServletClass());
        assertTrue(((ClassesDataFolder) app.packageFolder("solsanix.shop.billing")).isModule());

        // An existing module's name is refused.
        SampleApp.onEdt(() -> {
            TemplateWizard wiz = new TemplateWizard();
            TemplateWizard.Iterator it = start(wiz, app.packageFolder("solsanix"), "main");
            assertFalse(it.current().isValid());
            // Only uninitialize is called, so this refused run creates nothing.
            it.uninitialize(wiz);
        });
    }
}
