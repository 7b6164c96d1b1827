package com.sun.jato.tools.sunone.component.palette;

import static org.junit.Assert.*;

import com.sun.jato.tools.sunone.JatoSettings;
import com.sun.jato.tools.sunone.SampleApp;
import com.sun.jato.tools.sunone.context.JatoExplorerPanel;
import com.sun.jato.tools.sunone.context.action.ShowComponentPaletteAction;
import com.sun.jato.tools.sunone.ui.common.palette.Palette;
import com.sun.jato.tools.sunone.ui.common.palette.PaletteSection;
import com.sun.jato.tools.sunone.ui.view.NewPageTest;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.SwingUtilities;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.loaders.TemplateWizard;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

/** The component palette of the application selected in the explorer. */
public class ComponentPaletteTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void boot() throws Exception {
        // Boots the host once for the whole class, before any window, action or explorer node is
        // used.
        launcher.Main.boot(null, new File[0]);
        // Mounting the sample would otherwise stop on the mount notice, which a headless run
        // cannot answer.
        JatoSettings.getDefault().setShowMountNotificationDialog(Boolean.FALSE);
    }

    @org.junit.AfterClass
    public static void restoreNotice() {
        // Puts the notice back so the setting does not carry over into later test classes.
        JatoSettings.getDefault().setShowMountNotificationDialog(Boolean.TRUE);
    }

    static void flush() throws Exception {
        // Each invokeAndWait waits only for what was queued before it. Three empty round trips
        // also let work queued by that work run.
        for (int i = 0; i < 3; i++) SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
    }

    /** The explorer node (under its root) that stands for the data object, looked for depth first. */
    static Node explorerNode(Node n, DataObject d, int depth) throws Exception {
        // Compared by identity: only the node whose cookie is this very data object counts.
        if (n.getCookie(DataObject.class) == d) return n;
        // The depth bounds the search. The test passes 7, which is deep enough to reach a page
        // from the explorer root.
        if (depth == 0) return null;
        // The first call may only start computing the children. The flush lets the event-thread
        // refresh fill them before the second call reads them.
        n.getChildren().getNodes();
        flush();
        for (Node k : n.getChildren().getNodes()) {
            Node found = explorerNode(k, d, depth - 1);
            if (found != null) return found;
        }
        return null;
    }

    static String[] texts(PaletteSection s, Class<? extends JButton> type) {
        List<String> l = new ArrayList<String>();
        // Texts are collected in the order findAll returns the buttons, so array comparisons
        // depend on that order.
        for (JButton b : SampleApp.findAll(s.getBody(), type)) l.add(b.getText());
        return l.toArray(new String[0]);
    }

    @Test
    public void paletteOffersTheSelectedApplicationsComponents() throws Exception {
        final SampleApp app = SampleApp.mount(tmp.getRoot());
        try {
            final DataFolder pkg = app.packageFolder("solsanix.main");
            SampleApp.onEdt(() -> {
                TemplateWizard wiz = NewPageTest.wizard("JatoAppFrame/Pagelet (ContainerView)");
                NewPageTest.finish(NewPageTest.start("JatoAppFrame/Pagelet (ContainerView)", wiz, pkg, "BasicContainerView", "Banner"), wiz);
            });
            DataObject home = DataObject.find(pkg.getPrimaryFile().getFileObject("Home", "viewbean"));

            // Invoked directly with no event, as its menu item would invoke it.
            SystemAction.get(ShowComponentPaletteAction.class).actionPerformed(null);
            flush();
            ComponentPalette palette = ComponentPalette.getInstance();
            assertTrue("palette window opened", palette.isOpened(null));

            // Selecting a page in the explorer fills the palette with that application's components.
            Node homeNode = explorerNode(JatoExplorerPanel.getInstance().getExplorerManager().getRootContext(), home, 7);
            assertNotNull("the page in the explorer", homeNode);
            // The explorer changes its selection on the event thread, where the palette also swaps its sections.
            SampleApp.onEdt(() -> JatoExplorerPanel.getInstance().getExplorerManager().setSelectedNodes(new Node[] {homeNode}));
            flush();
            Palette p = palette.getPalette();
            SampleApp.onEdt(() -> { // read there too: a rebuild the palette scheduled earlier may replace the sections
                assertEquals(3, p.getNumSections());
                assertEquals(NbBundle.getMessage(ComponentPalette.class, "CTL_ComponentPalette_VisualComponentsSection"), p.getSection(0).getHeader().getText());
                assertEquals(NbBundle.getMessage(ComponentPalette.class, "CTL_ComponentPalette_CurrentAppComponents"), p.getSection(1).getHeader().getText());
                assertEquals(NbBundle.getMessage(ComponentPalette.class, "CTL_ComponentPalette_NonVisualComponentsSection"), p.getSection(2).getHeader().getText());
                assertTrue("the page takes components", p.isEnabled());
                assertTrue(java.util.Arrays.asList(texts(p.getSection(0), VisualComponentToolbarButton.class))
                    .containsAll(java.util.Arrays.asList("Static Text", "Text Field", "Button")));
                // The Banner pagelet made above is the application's only component, so the
                // section holds exactly one button.
                assertArrayEquals(new String[] {"Banner"}, texts(p.getSection(1), AppVisualComponentToolbarButton.class));
                assertTrue(texts(p.getSection(2), NonVisualComponentToolbarButton.class).length >= 1);
            });

            // A node that takes no components (the application itself) leaves the palette shown but disabled.
            Node n = homeNode;
            while (!(n instanceof com.sun.jato.tools.sunone.context.JatoContextNode)) n = n.getParentNode();
            // A final copy is needed because the loop variable cannot be captured by the lambda.
            final Node appNode = n;
            SampleApp.onEdt(() -> JatoExplorerPanel.getInstance().getExplorerManager().setSelectedNodes(new Node[] {appNode}));
            flush();
            SampleApp.onEdt(() -> {
                assertFalse(p.isEnabled());
                assertEquals(3, p.getNumSections());
            });

            // (A click hands the button's component to the page on the palette's request processor, which
            // sets the main window's cursor: the headless host has no main window, so it is not pressed here.)
        } finally {
            // The selection is cleared before unmounting, so the palette is not left showing an
            // application that is gone.
            SampleApp.onEdt(() -> JatoExplorerPanel.getInstance().getExplorerManager().setSelectedNodes(new Node[0]));
            app.unmount();
        }
    }
}
