/*
 * Tests how a page's JSPs are handled: associating an HTML file as a page JSP, recognising
 * pagelets, setting the default JSP, node icons and badges, invalid JSP entries, the external
 * editor, and which loader claims a JSP. Each test makes its own page on one application that
 * ChildViewTest mounts for the whole class. jspFile writes JSP files into solsanix/main, and
 * specsNode and specNode find the page's JSP nodes, polling because those nodes are filled in the
 * background. File names written by jspFile are distinct across the class because they share one
 * folder.
 */
package com.sun.jato.tools.sunone.view.action;

import static org.junit.Assert.*;

import com.meltatra.jato.view.ViewComponentInfo;
import com.sun.jato.tools.objmodel.view.RenderingSpec;
import com.sun.jato.tools.objmodel.view.RootView;
import com.sun.jato.tools.sunone.SampleApp;
import com.sun.jato.tools.sunone.jsp.EnhancedJatoJspCookie;
import com.sun.jato.tools.sunone.jsp.JatoJspNode;
import com.sun.jato.tools.sunone.jsp.JspDescriptor;
import com.sun.jato.tools.sunone.ui.common.BadgedIconCache;
import com.sun.jato.tools.sunone.view.ChildViewTest;
import com.sun.jato.tools.sunone.view.ContainerViewDefinitionDataObject;
import com.sun.jato.tools.sunone.view.ContainerViewSupport;
import com.sun.jato.tools.sunone.view.InvalidRenderingSpecNode;
import com.sun.jato.tools.sunone.view.RenderingSpecsNode;
import com.sun.jato.tools.sunone.view.RootViewSupport;
import java.beans.BeanInfo;
import java.io.OutputStream;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.filesystems.FileLock;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;

/** The JSPs of a page: associate another JSP, make it the default, and the JSP nodes' badges. */
public class ViewJspTest {
    /**
     * The class rule is created before the mount and deleted after the unmount; tests also make
     * their own files in it (the editor script, the marker file, plainweb).
     */
    @ClassRule public static TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void mountApplication() throws Exception {
        ChildViewTest.mount(tmp.getRoot());
    }

    @AfterClass
    public static void unmount() throws Exception {
        ChildViewTest.unmount();
    }

    /**
     * Writes the text as UTF-8 into a new JSP in the document base's solsanix/main folder and
     * returns its data object. The stream is closed by try-with-resources before the lock is
     * released in finally. createData is expected to fail if the name already exists, which is why
     * every test uses a new name.
     */
    static DataObject jspFile(String name, String text) throws Exception {
        FileObject folder = ChildViewTest.app().context.getDocumentBase().findResource("solsanix/main");
        FileObject f = folder.createData(name, "jsp");
        FileLock lock = f.lock();
        try (OutputStream out = f.getOutputStream(lock)) {
            out.write(text.getBytes("UTF-8"));
        } finally {
            lock.releaseLock();
        }
        return DataObject.find(f);
    }

    static Node specsNode(DataObject page) {
        for (Node n : page.getNodeDelegate().getChildren().getNodes()) {
            // Found by type rather than position among the page's children.
            if (n instanceof RenderingSpecsNode) return n;
        }
        // fail throws, so the return after it only satisfies the compiler.
        fail("no JSP node under " + page);
        return null;
    }

    static Node specNode(DataObject page, String jspName) throws Exception {
        // Retries up to 50 times with 100 ms between tries (about 5 s) because the JSP nodes
        // appear only after background referencing; it returns the first child with that exact
        // name.
        for (int i = 0; i < 50; i++) {
            for (Node n : specsNode(page).getChildren().getNodes()) if (n.getName().equals(jspName)) return n;
            Thread.sleep(100);
        }
        fail("no node for " + jspName);
        return null;
    }

    @Test
    public void associatedJspGetsPageTagsAndCanBecomeTheDefault() throws Exception {
        DataObject page = ChildViewTest.newPage("Shop");
        RootViewSupport support = (RootViewSupport) ((ContainerViewDefinitionDataObject) page).getContainerViewSupport();
        RootView view = support.getRootView();
        ViewComponentInfo info = (ViewComponentInfo) support.getComponentInfo();

        // What "Associate JSP" does with the chosen file: a plain HTML page becomes a page of the view.
        DataObject plain = jspFile("Plain", "<html>\n<head><title>Plain</title></head>\n<body>\n<p>hello</p>\n</body>\n</html>\n");
        EnhancedJatoJspCookie jsp = (EnhancedJatoJspCookie) plain.getCookie(EnhancedJatoJspCookie.class);
        // The plain HTML file is accepted as a page JSP, and it is then rewritten to carry the
        // page's tags.
        assertTrue(AssociateJspAction.handleRootView(info, jsp, view, true));
        JspDescriptor d = jsp.getDescriptor();
        assertTrue(d.isJatoJsp());
        // The useViewBean tag gets the page's full class name, and the first form tag gets the
        // short class name as its name.
        assertEquals("solsanix.main.ShopViewBean", d.findUseViewBeanTag().getLocation().getAttribute("className"));
        assertEquals("ShopViewBean", d.findFormTag(JspDescriptor.FIRST).getLocation().getAttribute("name"));
        // Adding the tags keeps the file's own body content.
        assertTrue(SampleApp.read(ChildViewTest.app().file("solsanix/main/Plain.jsp")).contains("<p>hello</p>"));
        RenderingSpec spec = new RenderingSpec();
        spec.setRenderingSpecURI(ContainerViewDefinitionDataObject.getDocumentBaseURIFromFile(plain.getPrimaryFile()));
        spec.setRenderingSpecType("URL");
        spec.setLogicalName(support.getUniqueRenderingSpecName("spec", true));
        org.openide.explorer.ExplorerPanel explorer = new org.openide.explorer.ExplorerPanel();
        explorer.getExplorerManager().setRootContext(specsNode(page));
        org.openide.explorer.view.BeanTreeView tree = new org.openide.explorer.view.BeanTreeView();
        explorer.add(tree);
        // Building the tree this way makes the tree hold the JSP nodes, so the refresh below
        // replaces nodes that a view is showing.
        tree.addNotify(); // as the shown window does
        // The current Shop node is kept so that its replacement can be detected by identity.
        Node shown = specNode(page, "Shop");
        SampleApp.onEdt(() -> { // the referencing jobs make the JSP nodes anew while the tree waits
            support.addRenderingSpec(spec);
            // Waits up to about 5 s for specNode to return a different Shop node object, which
            // shows that the children were rebuilt after the spec was added.
            for (int i = 0; i < 50 && specNode(page, "Shop") == shown; i++) Thread.sleep(100);
        });
        // Posting an empty job and waiting on it lets the referencing jobs already queued on the
        // same processor finish before the tree is clicked.
        com.sun.jato.tools.sunone.common.ref.ReferableSupport.getRequestProcessor().post(new Runnable() { public void run() {} }).waitFinished();
        SampleApp.onEdt(() -> SampleApp.find(tree, javax.swing.JTree.class).setSelectionRow(1)); // the row of the page's own JSP, shown before
        assertEquals("a click on the refreshed JSP row selects its node", 1, explorer.getExplorerManager().getSelectedNodes().length);
        assertEquals("/solsanix/main/Plain.jsp", spec.getRenderingSpecURI());
        assertEquals("spec_2", spec.getLogicalName());

        // A pagelet chosen for a page needs the user's consent (unanswered here: left alone).
        DataObject pagelet = jspFile("Part", "<%@taglib uri=\"/WEB-INF/jato.tld\" prefix=\"jato\"%>\n<jato:pagelet>\n</jato:pagelet>\n");
        EnhancedJatoJspCookie partJsp = (EnhancedJatoJspCookie) pagelet.getCookie(EnhancedJatoJspCookie.class);
        // For a pagelet, handleRootView returns false when the user's consent goes unanswered, and
        // the file stays a pagelet.
        assertFalse(AssociateJspAction.handleRootView(info, partJsp, view, true));
        assertTrue(partJsp.getDescriptor().isPagelet());
        // An extra taglib directive with a tagdir does not stop the file from being recognised as
        // a pagelet.
        DataObject tagDir = jspFile("TagDir", "<%@taglib uri=\"/WEB-INF/jato.tld\" prefix=\"jato\"%>\n<%@ taglib tagdir=\"/WEB-INF/tags\" prefix=\"t\" %>\n<jato:pagelet>\n</jato:pagelet>\n");
        assertTrue(((EnhancedJatoJspCookie) tagDir.getCookie(EnhancedJatoJspCookie.class)).getDescriptor().isPagelet());

        // Set Default JSP: offered for the other JSP only; it then becomes the page's default.
        SetDefaultJspAction setDefault = new SetDefaultJspAction();
        Node first = specNode(page, "Shop"), second = specNode(page, "Plain");
        // Shop is the page's current default JSP, so the action is disabled for it and enabled for
        // Plain.
        assertFalse(setDefault.enable(new Node[] {first}));
        assertTrue(setDefault.enable(new Node[] {second}));
        setDefault.performAction(new Node[] {second});
        // The saved definition now names spec_2, the Plain entry, as its default.
        assertEquals("spec_2", ChildViewTest.saved(page).getRenderingSpecs().getDefaultRenderingSpec());
        // Once Plain is the default, the action is no longer offered for it either.
        assertFalse(setDefault.enable(new Node[] {second}));
        assertTrue(new OpenDefaultJspAction().enable(new Node[] {page.getNodeDelegate()}));

        // The JSP nodes: a page JSP and a pagelet have their own icons; a broken JSP gets the error badge.
        assertSame(BadgedIconCache.getIcon(JatoJspNode.JATOJSP_ICON16_BASE), plain.getNodeDelegate().getIcon(BeanInfo.ICON_COLOR_16x16));
        // assertSame relies on BadgedIconCache returning one shared image for each base.
        assertSame(BadgedIconCache.getIcon(JatoJspNode.PAGELET_ICON16_BASE), pagelet.getNodeDelegate().getIcon(BeanInfo.ICON_COLOR_16x16));
        // The textField tag is never closed inside the pagelet, so parsing this file fails.
        DataObject broken = jspFile("Broken", "<%@taglib uri=\"/WEB-INF/jato.tld\" prefix=\"jato\"%>\n<jato:pagelet>\n<jato:textField name=\"x\">\n</jato:pagelet>\n");
        EnhancedJatoJspCookie brokenJsp = (EnhancedJatoJspCookie) broken.getCookie(EnhancedJatoJspCookie.class);
        try {
            // Any exception is ignored on purpose: the test only needs the parse attempt to mark
            // the cookie invalid.
            brokenJsp.getDescriptor();
        } catch (Exception expected) {
        }
        assertFalse(brokenJsp.isValid());
        java.awt.Image icon = broken.getNodeDelegate().getIcon(BeanInfo.ICON_COLOR_16x16);
        // The expected badge is built from the icon of a plain, valid JSP, and the cache must
        // return the very same badged image.
        java.awt.Image plainJspIcon = jspFile("Other", "<html><body></body></html>\n").getNodeDelegate().getIcon(BeanInfo.ICON_COLOR_16x16);
        assertSame(BadgedIconCache.getErrorIcon(plainJspIcon), icon);
    }

    /** A JSP entry whose file is not found, or whose URI is cleared in its property sheet, shows as one invalid entry. */
    @Test
    public void missingOrEmptyJspUriShowsOneInvalidEntry() throws Exception {
        DataObject page = ChildViewTest.newPage("Lost");
        RootViewSupport support = (RootViewSupport) ((ContainerViewDefinitionDataObject) page).getContainerViewSupport();
        specNode(page, "Lost");
        // The page's only spec is pointed at a file that does not exist.
        support.getRenderingSpecs().getRenderingSpec()[0].setRenderingSpecURI("/solsanix/main/Nowhere.jsp");
        Node[] nodes = specsNode(page).getChildren().getNodes();
        assertEquals(1, nodes.length);
        assertTrue(String.valueOf(nodes[0]), nodes[0] instanceof InvalidRenderingSpecNode);
        // The URI is expected as the first property of the node's first property set.
        Node.Property uri = nodes[0].getPropertySets()[0].getProperties()[0];
        assertEquals("renderingSpecURI", uri.getName());
        // Clearing the URI must still give exactly one entry, neither an empty list nor a second
        // node.
        uri.setValue("");
        nodes = specsNode(page).getChildren().getNodes();
        assertEquals(1, nodes.length);
        assertTrue(String.valueOf(nodes[0]), nodes[0] instanceof InvalidRenderingSpecNode);
    }

    /** "Open Default JSP" with the external editor preferred, and "Edit Externally": the editor command gets the JSP's path. */
    @Test
    public void defaultJspGoesToTheExternalEditor() throws Exception {
        DataObject page = ChildViewTest.newPage("Help");
        java.io.File marker = tmp.newFile("edited.txt");
        java.io.File editor = tmp.newFile("editor.sh");
        // The script appends its first argument as one line to the marker file, so each editor
        // launch adds the JSP's path once; running it needs /bin/sh.
        java.nio.file.Files.write(editor.toPath(), ("#!/bin/sh\necho \"$1\" >> " + marker.getPath() + "\n").getBytes("UTF-8"));
        assertTrue(editor.setExecutable(true));
        com.sun.jato.tools.sunone.JatoSettings settings = com.sun.jato.tools.sunone.JatoSettings.getDefault();
        settings.setExternalJSPEditorCommandLine(editor.getPath());
        settings.setExternalJSPEditorDefault(Boolean.TRUE);
        try {
            OpenDefaultJspAction open = new OpenDefaultJspAction();
            assertTrue(open.enable(new Node[] {page.getNodeDelegate()}));
            open.performAction(new Node[] {page.getNodeDelegate()});
            // Canonical path, so the comparison with the line the script writes is exact.
            String jsp = ChildViewTest.app().file("solsanix/main/Help.jsp").getCanonicalPath();
            String edited = "";
            // The editor runs as a separate process, so the marker is polled for up to about 5 s.
            for (int i = 0; i < 50 && !edited.contains(jsp); i++) {
                Thread.sleep(100);
                edited = SampleApp.read(marker);
            }
            // Exactly one line means the default-JSP action launched the editor once.
            assertEquals(jsp + "\n", edited);
            com.sun.jato.tools.sunone.jsp.action.ExternalEditAction.doPerformAction((DataObject) specNode(page, "Help").getCookie(DataObject.class));
            // Waits until the second launch, from Edit Externally, has added its line.
            for (int i = 0; i < 50 && edited.split("\n").length < 2; i++) {
                Thread.sleep(100);
                edited = SampleApp.read(marker);
            }
            assertEquals(jsp + "\n" + jsp + "\n", edited);
        } finally {
            // The settings are reset in finally so that later tests do not launch the script.
            settings.setExternalJSPEditorCommandLine("");
            settings.setExternalJSPEditorDefault(Boolean.FALSE);
        }
    }

    /** The framework's JSP loader takes the JSPs of applications only; elsewhere a JSP stays the web module's. */
    @Test
    public void jspLoaderClaimsOnlyApplicationJsps() throws Exception {
        // A JSP created inside the application's document base is claimed by the framework's
        // loader.
        assertTrue(jspFile("Mine", "<html></html>\n") instanceof com.sun.jato.tools.sunone.jsp.JatoJspDataObject);
        java.io.File plain = tmp.newFolder("plainweb");
        java.nio.file.Files.write(new java.io.File(plain, "page.jsp").toPath(), "<html></html>\n".getBytes("UTF-8"));
        // Booting with the plain folder makes it reachable as its own file system, which the
        // single result of fromFile confirms.
        launcher.Main.boot(null, new java.io.File[] {plain});
        FileObject[] fos = org.openide.filesystems.FileUtil.fromFile(new java.io.File(plain, "page.jsp"));
        assertEquals(1, fos.length);
        try {
            DataObject d = DataObject.find(fos[0]);
            assertFalse(d.getClass().getName(), d instanceof com.sun.jato.tools.sunone.jsp.JatoJspDataObject);
            // A JSP outside any application has no framework JSP cookie.
            assertNull(d.getCookie(EnhancedJatoJspCookie.class));
        } finally {
            // The extra file system is removed even if an assertion fails, so later tests do not
            // see it.
            org.openide.filesystems.Repository.getDefault().removeFileSystem(fos[0].getFileSystem());
        }
    }
}
