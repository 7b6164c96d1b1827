package com.sun.jato.tools.sunone.view.action;

import static org.junit.Assert.*;

import com.sun.jato.tools.sunone.SampleApp;
import com.sun.jato.tools.sunone.context.JatoContextNode;
import com.sun.jato.tools.sunone.context.action.DeployAppAction;
import com.sun.jato.tools.sunone.view.ChildViewTest;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.loaders.DataObject;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;

/** Run a page (after compiling its module) and Run with forced reload (deploying first) on the
    application server stand-in, which says in its output tab what it deploys and the address it opens. */
public class ExecuteRootViewTest {
    /**
     * A class rule wraps the class-level hooks, so this folder outlives the unmount.
     */
    @ClassRule public static TemporaryFolder tmp = new TemporaryFolder();
    static SampleApp app;
    /**
     * The port comes from the appserver.port system property and is 8080 when that is unset or not
     * a number.
     */
    static final String SERVER = "http://localhost:" + Integer.getInteger("appserver.port", 8080);

    @BeforeClass
    public static void mountApplication() throws Exception {
        ChildViewTest.mount(tmp.getRoot());
        app = ChildViewTest.app();
    }

    /** Opening a definition brings its Java source up to date in the background: let that finish, then unmount
        the application before its folder goes. */
    @AfterClass
    public static void unmountApplication() throws Exception {
        Thread.sleep(com.sun.jato.tools.sunone.codegen.CodeGenerator.DEFAULT_DELAY + 1000);
        ChildViewTest.unmount();
    }

    /** Selects the node in a window and runs the action as its menu item does (synchronously); returns what it
        wrote: the output tabs of a headless host print to standard output. */
    static String run(Class<? extends NodeAction> type, Node node) throws Exception {
        NodeAction action = (NodeAction) SystemAction.get(type);
        TopComponent explorer = new TopComponent();
        // NodeAction enablement follows the activated nodes of the focused window, so the node is
        // activated in an open, focused window before the action is asked.
        explorer.setActivatedNodes(new Node[] {node});
        explorer.open();
        explorer.requestFocus();
        // The real output stream is kept so the finally block restores it even if the enablement
        // check or the action throws.
        PrintStream out = System.out;
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        try {
            assertTrue(type.getSimpleName() + " enabled on " + node, action.isEnabled());
            // The stream autoflushes and is written in UTF-8, the same charset used to decode it
            // afterwards.
            System.setOut(new PrintStream(text, true, "UTF-8"));
            action.performAction();
        } finally {
            System.setOut(out);
            explorer.close();
        }
        String s = text.toString("UTF-8");
        // The captured text is echoed so that it still appears in the test's own output.
        out.print(s);
        return s;
    }

    static void assertBefore(String text, String first, String then) {
        int a = text.indexOf(first), b = text.indexOf(then);
        // Both texts must be present, and the first occurrence of then must come after the first
        // occurrence of first. A missing then gives -1 and fails.
        assertTrue(text, a >= 0 && b > a);
    }

    @Test
    public void runCompilesTheModuleAndOpensThePageForcedReloadRedeploysFirst() throws Exception {
        DataObject page = ChildViewTest.newPage("Login");
        File classFile = app.file("WEB-INF/classes/solsanix/main/LoginViewBean.class");

        String out = run(ExecuteRootViewAction.class, page.getNodeDelegate());
        assertTrue("module compiled", classFile.isFile());
        // The page runs through its module's servlet: /<context>/<servlet mapping>/<page name without "ViewBean">.
        assertBefore(out, "Run: solsanix/main/MainServlet.java", "would open " + SERVER + "/SolsaNix/main/Login\n");
        // A plain run does not deploy.
        assertFalse(out, out.contains("Deploy:"));

        out = run(ExecuteRootViewForceReloadAction.class, page.getNodeDelegate());
        assertBefore(out, "Deploy: web module " + app.root.getPath() + " as context /SolsaNix",
            "Run (forced reload): solsanix/main/MainServlet.java");
        assertTrue(out, out.contains("would open " + SERVER + "/SolsaNix/main/Login\n"));
        // The next plain run is incremental again.
        assertTrue(run(ExecuteRootViewAction.class, page.getNodeDelegate()).contains("Run: solsanix/main/MainServlet.java"));
    }

    @Test
    public void aModuleThatDoesNotCompileIsNotRun() throws Exception {
        File broken = app.file("WEB-INF/classes/solsanix/main/Broken.java");
        // This source has a syntax error, so compiling the module fails.
        Files.write(broken.toPath(), "package solsanix.main;\npublic class Broken { int x = ; }\n".getBytes("UTF-8"));
        DataObject home = DataObject.find(app.packageFolder("solsanix.main").getPrimaryFile().getFileObject("Home", "viewbean"));
        try {
            // The file was written outside the file system, so the folder is refreshed for the
            // module to see it.
            app.packageFolder("solsanix.main").getPrimaryFile().refresh();
            String out = run(ExecuteRootViewAction.class, home.getNodeDelegate());
            // The job name is read from the bundle, so the check follows the bundle's wording.
            String job = NbBundle.getMessage(com.sun.jato.tools.sunone.context.JatoModuleCookieSupport.class, "MSG_JatoModuleCookie_CompileModule");
            assertTrue(out, out.contains(job + ": finished with errors."));
            assertFalse(out, out.contains("would open"));
        } finally {
            // The broken file is removed and the folder refreshed even on failure, so later runs
            // compile a sound module.
            broken.delete();
            app.packageFolder("solsanix.main").getPrimaryFile().refresh();
        }
        // Mended, the same page runs (its Java brought up to date from the definition); the sample's page keeps its short name.
        ChildViewTest.javaWhen(app.file("WEB-INF/classes/solsanix/main/Home.java"), "createChildReserved", true);
        assertTrue(run(ExecuteRootViewAction.class, home.getNodeDelegate()).contains("would open " + SERVER + "/SolsaNix/main/Home\n"));
    }

    @Test
    public void aPageWithoutJspStillRunsWhenTheQuestionIsClosed() throws Exception {
        DataObject page = ChildViewTest.newPage("Blank");
        ((com.sun.jato.tools.sunone.view.ViewBeanDefinitionDataObject) page).getRootView().getRenderingSpecs()
            .setRenderingSpec(new com.sun.jato.tools.objmodel.view.RenderingSpec[0]);
        String out = run(ExecuteRootViewAction.class, page.getNodeDelegate());
        // The user is asked first (the headless host closes the question with no answer); only No stops the run.
        assertTrue(out, out.contains("would open " + SERVER + "/SolsaNix/main/Blank\n"));
    }

    @Test
    public void deployTheApplicationFromItsNode() throws Exception {
        String out = run(DeployAppAction.class, JatoContextNode.findOriginalNode(app.context));
        assertTrue(out, out.contains("Deploy: web module " + app.root.getPath() + " as context /SolsaNix\n"));
        assertTrue(out, out.contains("would be at " + SERVER + "/SolsaNix/"));
        DeployAppAction deploy = (DeployAppAction) SystemAction.get(DeployAppAction.class);
        // A bare leaf node belongs to no web application.
        assertFalse("nothing to deploy outside a web application", deploy.enable(new Node[] {new AbstractNode(Children.LEAF)}));
    }
}
