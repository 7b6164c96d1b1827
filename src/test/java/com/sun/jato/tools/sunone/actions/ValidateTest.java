/*
 * Mounts the sample application once for the whole class and checks definition files through their
 * cookies and node actions. One test runs Validate on the Home page and waits for its compiled
 * class, then expects the page's own check and Report Error to find no problem. The other writes
 * definition files straight to disk, refreshes the folder so the IDE sees them, and expects the
 * check to fail and the node to offer the error actions. Both tests work on one mounted tree, so
 * files written by one test stay visible to the other.
 */
package com.sun.jato.tools.sunone.actions;

import static org.junit.Assert.*;

import com.sun.jato.tools.sunone.SampleApp;
import com.sun.jato.tools.sunone.common.DefinitionFileDataObjectBase;
import com.sun.jato.tools.sunone.common.DefinitionFileSupportBase;
import com.sun.jato.tools.sunone.validate.StringListErrorHandler;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

/** Validating definition files (Validate compiles a definition's Java twin; the definition's own check
    and Report Error show what is wrong with it). */
public class ValidateTest {
    @ClassRule public static TemporaryFolder tmp = new TemporaryFolder();
    static SampleApp app;

    @BeforeClass
    public static void mountApplication() throws Exception {
        app = SampleApp.mount(tmp.getRoot());
    }

    @AfterClass
    public static void unmount() throws Exception {
        // Guarded because mount may fail before app is assigned; unmounting also waits until the
        // registry has dropped the application.
        if (app != null) app.unmount();
    }

    /** Runs the action on the node selected in an explorer window, as its popup menu does. */
    static void run(Class action, Node selected) {
        // Node actions work on the activated nodes of the focused window, so a throwaway window is
        // opened, given the node and focused before the action is looked up, and closed again
        // afterwards.
        org.openide.windows.TopComponent explorer = new org.openide.windows.TopComponent();
        explorer.setActivatedNodes(new Node[] {selected});
        explorer.open();
        explorer.requestFocus();
        SystemAction a = SystemAction.get(action);
        assertTrue(a.getName(), a.isEnabled());
        ((org.openide.util.actions.NodeAction) a).performAction();
        explorer.close();
    }

    static DataObject definition(String path) throws Exception {
        FileObject f = app.context.getClassesBase().findResource(path);
        assertNotNull(path, f);
        return DataObject.find(f);
    }

    static String messages(StringListErrorHandler h) {
        // The collected messages are read back as the text of the handler's component.
        return ((javax.swing.text.JTextComponent) h.getComponent("")).getText();
    }

    @Test
    public void validateCompilesThePageAndTheCheckPasses() throws Exception {
        DataObject home = definition("solsanix/main/Home.viewbean");
        File cls = app.file("WEB-INF/classes/solsanix/main/Home.class");
        // The class must not exist before validation, so its later appearance shows that the
        // action compiled it.
        assertFalse(cls.exists());
        com.sun.jato.tools.sunone.context.ModulesTest.tools(ValidateAction.class, home.getNodeDelegate()); // under Tools
        // Polling gives the compiler up to 200 × 100 ms, about 20 seconds.
        for (int i = 0; i < 200 && !cls.exists(); i++) Thread.sleep(100); // the compiler job runs on its own thread
        assertTrue("Home.java compiled", cls.isFile());
        // The class file belongs to its source's data object: no node of its own.
        definition("solsanix/main").getPrimaryFile().refresh();
        assertSame(definition("solsanix/main/Home.java"), definition("solsanix/main/Home.class"));

        ValidateCookie check = (ValidateCookie) home.getCookie(ValidateCookie.class);
        StringListErrorHandler errors = new StringListErrorHandler();
        // The handler's text serves as the failure message, so a failed check shows what it
        // reported.
        assertTrue(messages(errors), check.validate(errors));
        assertTrue(errors.isEmpty());
        ReportErrorCookie report = (ReportErrorCookie) home.getCookie(ReportErrorCookie.class);
        assertEquals(NbBundle.getMessage(DefinitionFileSupportBase.class, "MSG_ErrorCleared"), report.reportError());
    }

    @Test
    public void aDefinitionWithoutItsJavaSourceIsReported() throws Exception {
        // A page whose Java twin is missing (removed outside the IDE).
        File dir = app.file("WEB-INF/classes/solsanix/main");
        String xml = new String(Files.readAllBytes(new File(dir, "Home.viewbean").toPath()), StandardCharsets.UTF_8)
            .replace("Home", "Orphan");
        Files.write(new File(dir, "Orphan.viewbean").toPath(), xml.getBytes(StandardCharsets.UTF_8));
        // Refreshing makes the file written behind the IDE's back visible to findResource.
        app.context.getClassesBase().findResource("solsanix/main").refresh();
        DataObject orphan = definition("solsanix/main/Orphan.viewbean");

        ValidateCookie check = (ValidateCookie) orphan.getCookie(ValidateCookie.class);
        StringListErrorHandler errors = new StringListErrorHandler();
        assertFalse(check.validate(errors));
        assertTrue(messages(errors), messages(errors).contains(NbBundle.getMessage(DefinitionFileSupportBase.class, "MSG_MissingJavaFile", "Orphan")));
        // The node is broken: it offers the error actions with Report Error, which shows the same message.
        Node node = orphan.getNodeDelegate();
        assertTrue(Arrays.asList(node.getActions()).contains(SystemAction.get(ReportErrorAction.class)));
        // Compile is not offered on a broken node.
        assertFalse(Arrays.asList(node.getActions()).contains(SystemAction.get(org.openide.actions.CompileAction.class)));
        Object shown = ((ReportErrorCookie) orphan.getCookie(ReportErrorCookie.class)).reportError();
        // Report Error returns the component it shows, and that text must name the orphan page.
        assertTrue(String.valueOf(shown), ((javax.swing.text.JTextComponent) shown).getText().contains("Orphan"));
        // Also runs the action the way the popup menu does, which asserts that the action is
        // enabled for this node.
        run(ReportErrorAction.class, node);

        // A definition that does not parse is broken: the check says why and offers only the error actions.
        Files.write(new File(dir, "Broken.viewbean").toPath(), "<root-view><logical-name>".getBytes(StandardCharsets.UTF_8));
        app.context.getClassesBase().findResource("solsanix/main").refresh();
        DataObject broken = definition("solsanix/main/Broken.viewbean");
        errors = new StringListErrorHandler();
        assertFalse(((ValidateCookie) broken.getCookie(ValidateCookie.class)).validate(errors));
        assertFalse(errors.isEmpty());
        String unreadable = NbBundle.getMessage(DefinitionFileDataObjectBase.class, "MSG_ObjectDefinitionParseError", "Broken.viewbean", "");
        assertTrue(messages(errors), messages(errors).contains(unreadable));
        ((ReportErrorCookie) broken.getCookie(ReportErrorCookie.class)).reportError();
        assertTrue(Arrays.asList(broken.getNodeDelegate().getActions()).contains(SystemAction.get(ReportErrorAction.class)));
    }
}
