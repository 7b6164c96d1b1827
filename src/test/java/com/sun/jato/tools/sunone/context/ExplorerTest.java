/*
 * Boots the IDE once and turns off the mount notification dialog. Then it opens the application
 * explorer and checks its window, root node and toolbar buttons, including the setting that hides
 * the toolbar. It mounts the sample application into a folder of this test and checks that the
 * application's node is listed, that a right-click from another window selects it, and that the
 * advanced and classic views give different children. Node children are refreshed on the event
 * thread, so helpers push empty tasks through the event queue before reading them again. After
 * unmounting, it waits for the registry to drop the context and checks that the explorer no longer
 * lists it.
 */
package com.sun.jato.tools.sunone.context;

import static org.junit.Assert.*;

import com.sun.jato.tools.sunone.JatoSettings;
import com.sun.jato.tools.sunone.SampleApp;
import com.sun.jato.tools.sunone.context.action.ShowJatoExplorerAction;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/** The explorer window, its toolbar and both views of an application. */
public class ExplorerTest {
    /**
     * A plain rule, so each test gets its own folder, deleted after that test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void boot() throws Exception {
        launcher.Main.boot(null, new File[0]);
        // Turned off so that mounting does not open a notice dialog; restoreNotice turns it back
        // on after the class.
        JatoSettings.getDefault().setShowMountNotificationDialog(Boolean.FALSE);
    }

    @org.junit.AfterClass
    public static void restoreNotice() {
        JatoSettings.getDefault().setShowMountNotificationDialog(Boolean.TRUE);
    }

    static void flush() throws Exception {
        // Each invokeAndWait returns only after everything queued before it has run; three rounds
        // also cover tasks that queue further tasks, up to that depth.
        for (int i = 0; i < 3; i++) SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
    }

    /** The children once the (event-thread) refresh has run. */
    static Node[] children(Node n) throws Exception {
        // The first call starts the refresh and its result is ignored; the second call, after
        // flush, sees the refreshed children.
        n.getChildren().getNodes();
        flush();
        return n.getChildren().getNodes();
    }

    static List<String> names(Node[] nodes) {
        List<String> l = new ArrayList<String>();
        for (Node n : nodes) l.add(n.getDisplayName());
        return l;
    }

    static String label(String key) {
        // Every key used by this test is read from the message bundle of the
        // JatoContextNodeChildren package.
        return NbBundle.getMessage(JatoContextNodeChildren.class, key);
    }

    @Test
    public void explorerListsApplicationsInBothViews() throws Exception {
        SystemAction.get(ShowJatoExplorerAction.class).actionPerformed(null);
        flush();
        JatoExplorerPanel panel = JatoExplorerPanel.getInstance();
        assertTrue("explorer window opened", panel.isOpened(null));
        assertEquals(label("LBL_JatoExplorerPanel"), panel.getName());
        Node root = panel.getExplorerManager().getRootContext();
        assertTrue(root instanceof RootNode);
        assertEquals(label("LBL_RootNode"), root.getDisplayName());

        // The toolbar: one button per action, each joined to its action.
        JatoToolbar toolbar = SampleApp.find(panel, JatoToolbar.class);
        assertNotNull(toolbar);
        List<JatoToolbar.ToolbarButton> buttons = SampleApp.findAll(toolbar, JatoToolbar.ToolbarButton.class);
        // The button order is part of the contract: index 0 is New Application and index 4 is Show
        // Documentation.
        assertEquals(12, buttons.size());
        assertEquals(SystemAction.get(com.sun.jato.tools.sunone.context.action.NewAppAction.class).getName(), buttons.get(0).getToolTipText());
        assertEquals(SystemAction.get(com.sun.jato.tools.sunone.context.action.ShowDocumentationAction.class).getName(), buttons.get(4).getToolTipText());
        for (AbstractButton b : buttons) assertNotNull(b.getToolTipText() + " has its icon", b.getIcon());
        // Changing the setting hides the toolbar that already exists, and a toolbar built
        // afterwards starts from the stored value.
        JatoSettings.getDefault().setShowWebAppExplorerToolbar(Boolean.FALSE);
        assertFalse(toolbar.isVisible());
        assertFalse("a new toolbar starts as stored", new JatoToolbar(panel).isVisible());
        JatoSettings.getDefault().setShowWebAppExplorerToolbar(Boolean.TRUE);
        assertTrue(toolbar.isVisible());

        // Counted before mounting so that the wait after unmount can tell when the registry has
        // dropped this context.
        int before = ContextRegistry.getRegistry().getContexts().size();
        SampleApp app = SampleApp.mount(tmp.getRoot());
        // The system name of the document base filesystem tells this application apart from any
        // others mounted in the IDE.
        String sampleFs = app.context.getPrimaryFile().getFileSystem().getSystemName();
        try {
            Node[] apps = children(root);
            Node sample = null;
            for (Node n : apps) {
                assertTrue(n instanceof JatoContextNode);
                if (sampleFs.equals(
                        ((JatoWebContextCookie) n.getCookie(JatoWebContextCookie.class)).getDocumentBase().getSystemName())) sample = n;
            }
            assertNotNull("a node for the mounted application", sample);
            assertEquals("Sample Application", sample.getDisplayName());

            // A right-click on a node while another window is active selects it and activates the explorer first,
            // so its popup is built for that node.
            TopComponent other = new TopComponent();
            other.open();
            other.requestFocus();
            // The tree view is attached by hand because the window is not shown here; its tree is
            // needed for the click below.
            panel.getTreeView().addNotify(); // as the shown window does
            JTree tree = SampleApp.find(panel, JTree.class);
            int row = 0;
            while (row < tree.getRowCount() - 1 && !"Sample Application".equals(tree.getPathForRow(row).getLastPathComponent().toString())) row++;
            Rectangle r = tree.getRowBounds(row);
            // A single button-3 press marked as a popup trigger, placed 2 pixels inside the row
            // bounds so that it lands on the row.
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 2, r.y + 2, 1, true, MouseEvent.BUTTON3));
            // The other window is closed before the checks, so the activated window must be the
            // explorer made active by the click.
            other.close();
            assertSame(panel, TopComponent.getRegistry().getActivated());
            assertEquals(Arrays.asList(sample), Arrays.asList(TopComponent.getRegistry().getActivatedNodes()));

            JatoSettings.getDefault().setShowAdvancedApplicationView(Boolean.TRUE);
            Node[] advanced = children(sample);
            // The advanced view has three children: configuration, classes and document base, in
            // that order.
            assertEquals(3, advanced.length);
            assertTrue(advanced[0] instanceof AppConfigCategoryNode);
            assertTrue(advanced[1] instanceof AppClassesNode);
            assertEquals(label("LBL_DocumentBaseNode"), advanced[2].getDisplayName());
            // The document base lists the package folder but hides WEB-INF.
            assertFalse("WEB-INF is hidden under the document root", names(children(advanced[2])).contains("WEB-INF"));
            assertTrue(names(children(advanced[2])).contains("solsanix"));

            JatoSettings.getDefault().setShowAdvancedApplicationView(Boolean.FALSE);
            Node[] classic = children(sample);
            // The classic view also has three children, but they are modules, classes base and
            // document base.
            assertEquals(names(classic).toString(), 3, classic.length);
            assertTrue(classic[0] instanceof ModulesNode);
            assertEquals(label("LBL_ModulesNode"), classic[0].getDisplayName());
            assertEquals(label("LBL_ClassesBaseNode"), classic[1].getDisplayName());
            assertTrue(names(children(classic[1])).contains("solsanix"));
            assertEquals(label("LBL_DocumentBaseNode"), classic[2].getDisplayName());
        } finally {
            // Runs even when an assertion fails, so the advanced view is switched back on and the
            // application is always unmounted.
            JatoSettings.getDefault().setShowAdvancedApplicationView(Boolean.TRUE);
            app.unmount();
        }
        // Polls for at most 50 × 100 ms = 5 s until the context count falls back to the count from
        // before mounting.
        for (int i = 0; i < 50 && ContextRegistry.getRegistry().getContexts().size() > before; i++) Thread.sleep(100);
        Node[] left = children(root);
        for (Node n : left) {
            JatoWebContextCookie c = (JatoWebContextCookie) n.getCookie(JatoWebContextCookie.class);
            assertFalse("unmounted application left the explorer", c != null && sampleFs.equals(c.getDocumentBase().getSystemName()));
        }
        // Only when no context at all is left does the root show a single node with the
        // no-mounted-contexts message.
        if (ContextRegistry.getRegistry().getContexts().isEmpty()) {
            assertEquals(1, left.length);
            assertEquals(label("LBL_NoMountedContextsMsg"), left[0].getDisplayName());
        }
    }
}
