/*
 * Drives the "synchronize JSP tags" action against an application mounted in a temporary folder.
 * Each test builds pages and pagelets through ChildViewTest, polls until the generated JSP holds
 * the expected tags, builds the check tree with createSyncTreeRootNode and then buildSyncTree, and
 * changes ticks. It then applies them through processSyncData, which it reaches by reflection.
 * After every edit or apply, syncDescriptor and then getDescriptor must run before the JSP's tags
 * are read again. The mounted application is shared by all tests in the class, so each test uses
 * its own page names (Sync, Nest, Box).
 */
package com.sun.jato.tools.sunone.view.syncjsp;

import static org.junit.Assert.*;

import com.sun.jato.tools.objmodel.base.ContainerViewBaseBean;
import com.sun.jato.tools.sunone.SampleApp;
import com.sun.jato.tools.sunone.component.ComponentDataCookie;
import com.sun.jato.tools.sunone.jsp.EnhancedJatoJspCookie;
import com.sun.jato.tools.sunone.jsp.JspDescriptor;
import com.sun.jato.tools.sunone.view.ChildViewTest;
import com.sun.jato.tools.sunone.view.ContainerViewCookie;
import java.lang.reflect.Method;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.loaders.DataObject;

/** "Synchronize JSP tags" shows the page's views as a check tree (ticked = tag present) and adds or removes tags as ticked. */
public class SyncJspTagsTest {
    /**
     * As a class rule, the folder exists before mountApplication runs and is deleted only after
     * unmount, so tmp.getRoot() is valid in both.
     */
    @ClassRule public static TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void mountApplication() throws Exception {
        // Must run before any test, since every test reaches the application through
        // ChildViewTest.app().
        ChildViewTest.mount(tmp.getRoot());
    }

    @AfterClass
    public static void unmount() throws Exception {
        ChildViewTest.unmount();
    }

    static EnhancedJatoJspCookie jspCookie(String path) throws Exception {
        // The path is relative to the document base and has no leading slash
        // ("solsanix/main/Sync.jsp"), unlike the uri given to createSyncTreeRootNode
        // ("/solsanix/main/Sync.jsp").
        DataObject d = DataObject.find(ChildViewTest.app().context.getDocumentBase().findResource(path));
        return (EnhancedJatoJspCookie) d.getCookie(EnhancedJatoJspCookie.class);
    }

    /**
     * Searches only the direct children of parent, matching the node's user object against name.
     * The cast assumes every child is a SyncJspTagCheckNode.
     */
    static SyncJspTagCheckNode child(CheckNode parent, String name) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            SyncJspTagCheckNode n = (SyncJspTagCheckNode) parent.getChildAt(i);
            if (n.getUserObject().equals(name)) return n;
        }
        // fail throws AssertionError, so the return below it only satisfies the compiler.
        fail("no " + name + " under " + parent);
        return null;
    }

    @Test
    public void treeShowsMissingTagsAndApplyingItAddsAndRemovesThem() throws Exception {
        DataObject page = ChildViewTest.newPage("Sync");
        String text = "com.meltatra.jato.view.html2.TextFieldComponentInfo";
        // Adds two text fields, which the later lookups expect to be named BasicDisplayField1 and
        // BasicDisplayField2.
        ChildViewTest.consumer(page).addComponentFromPalette(ChildViewTest.paletteComponent(text));
        ChildViewTest.consumer(page).addComponentFromPalette(ChildViewTest.paletteComponent(text));
        DataObject cart = ChildViewTest.newPagelet("Cart");
        ChildViewTest.consumer(cart).addComponentFromPalette(ChildViewTest.paletteComponent("com.meltatra.jato.view.html2.ButtonComponentInfo"));
        ChildViewTest.consumer(page).addComponentFromPalette(ChildViewTest.appPagelet("Cart"));
        // The Cart pagelet was the third view added to the page, so it is at index 2; its own only
        // child, the button, is at index 0.
        String cartName = ChildViewTest.kids(page)[2].getLogicalName();
        String button = ChildViewTest.kids(cart)[0].getLogicalName();

        // The user deletes the second field's tag in the JSP editor.
        EnhancedJatoJspCookie jsp = jspCookie("solsanix/main/Sync.jsp");
        JspDescriptor d = ChildViewTest.descriptor(jsp);
        // Polls up to 50 times at 100 ms, re-reading the descriptor each time, until the nested
        // tag "/<pagelet>/<button>" shows up. The assertion below fails if it never does.
        for (int i = 0; i < 50 && d.findJatoNamedTag("/" + cartName + "/" + button).isEmpty(); i++) {
            Thread.sleep(100);
            d = ChildViewTest.descriptor(jsp);
        }
        assertFalse(d.findJatoNamedTag("/" + cartName + "/" + button).isEmpty());
        // Makes the second field's tag current and deletes it. syncDescriptor hands the edited
        // descriptor back to the cookie, and d is then re-read from it.
        d.assignCurrent(d.findJatoNamedTag("/BasicDisplayField2"));
        d.delete(false);
        jsp.syncDescriptor(d);
        d = jsp.getDescriptor();

        // The tree: page, its three views, the pagelet's button below it; ticked where the JSP has the tag.
        SyncJspTagsAction action = new SyncJspTagsAction();
        ContainerViewBaseBean view = ((ContainerViewCookie) page.getCookie(ContainerViewCookie.class)).getContainerView();
        SyncJspTagData data = new SyncJspTagData();
        SyncJspTagCheckNode root = action.createSyncTreeRootNode(view, data, d, "/solsanix/main/Sync.jsp",
            (ComponentDataCookie) page.getCookie(ComponentDataCookie.class));
        // The walk starts at path "/" and passes the root's original tag state down as the parent
        // state. It is called here exactly as the tree helper calls it.
        action.buildSyncTree(root, view, data, d, "/", ChildViewTest.app().context.getJatoWebContextCookie(),
            root.getTagStatusEntry().originalTagState, 1);
        assertEquals("SyncViewBean", root.getUserObject());
        assertTrue(root.isSelected());
        // Three children: the two fields and the pagelet. The button hangs under the pagelet's
        // node, not under the root.
        assertEquals(3, root.getChildCount());
        assertTrue(child(root, "BasicDisplayField1").isSelected());
        assertFalse(child(root, "BasicDisplayField2").isSelected());
        SyncJspTagCheckNode cartNode = child(root, cartName);
        assertTrue(cartNode.isSelected());
        assertTrue(child(cartNode, button).isSelected());
        // One entry per tree node: the root, two fields, the pagelet and its button give 5.
        assertEquals(5, data.getEntries().size());

        // Selection rules: (un)ticking a node does the same to everything below it; a node is
        // modified when its wish differs from the JSP.
        cartNode.setSelected(false);
        assertFalse(child(cartNode, button).isSelected());
        // The button's tag is in the JSP but is now unticked, so it counts as modified.
        assertTrue(child(cartNode, button).isModified());
        root.setSelected(true);
        assertTrue(child(cartNode, button).isSelected());
        // Re-ticking the root re-ticks everything below it. The button then matches the JSP again,
        // while BasicDisplayField2, whose tag was deleted above, now differs.
        assertFalse(child(cartNode, button).isModified());
        assertTrue(child(root, "BasicDisplayField2").isModified());

        // Untick the first field: applying adds the second field's tag and removes the first's.
        child(root, "BasicDisplayField1").setSelected(false);
        Method apply = SyncJspTagsAction.class.getDeclaredMethod("processSyncData",
            SyncJspTagData.class, JspDescriptor.class, EnhancedJatoJspCookie.class, boolean.class);
        // processSyncData is called through reflection with setAccessible, as the apply helper
        // does; the last argument true is preserveMarkup.
        apply.setAccessible(true);
        apply.invoke(action, data, d, jsp, true);
        jsp.syncDescriptor(d);
        d = jsp.getDescriptor();
        assertTrue(d.findJatoNamedTag("/BasicDisplayField1").isEmpty());
        assertFalse(d.findJatoNamedTag("/BasicDisplayField2").isEmpty());
        assertFalse(d.findJatoNamedTag("/" + cartName + "/" + button).isEmpty());

        // A JSP changed in its editor (which the sync leaves unsaved) offers Save like any other data object.
        DataObject jspObject = DataObject.find(ChildViewTest.app().context.getDocumentBase().findResource("solsanix/main/Sync.jsp"));
        org.openide.cookies.EditorCookie editor = (org.openide.cookies.EditorCookie) jspObject.getCookie(org.openide.cookies.EditorCookie.class);
        // EditorCookie.getDocument returns null until the document is loaded, so the load is
        // awaited first.
        editor.prepareDocument().waitFinished();
        javax.swing.text.StyledDocument doc = editor.getDocument();
        // The insert marks the data object modified, which is what makes it offer a SaveCookie.
        doc.insertString(doc.getLength(), "<!-- edited -->\n", null);
        org.openide.cookies.SaveCookie save = (org.openide.cookies.SaveCookie) jspObject.getCookie(org.openide.cookies.SaveCookie.class);
        assertNotNull("offers Save", save);
        save.save();
        assertFalse(jspObject.isModified());
        // After the save the object is unmodified and no longer offers SaveCookie. The check below
        // reads the file on disk to confirm the text reached it.
        assertNull(jspObject.getCookie(org.openide.cookies.SaveCookie.class));
        assertTrue(SampleApp.read(ChildViewTest.app().file("solsanix/main/Sync.jsp")).contains("<!-- edited -->"));
    }

    /** The page's check tree as the action builds it over the JSP's descriptor. */
    static SyncJspTagCheckNode tree(SyncJspTagsAction action, DataObject page, SyncJspTagData data, JspDescriptor d, String uri) throws Exception {
        ContainerViewBaseBean view = ((ContainerViewCookie) page.getCookie(ContainerViewCookie.class)).getContainerView();
        SyncJspTagCheckNode root = action.createSyncTreeRootNode(view, data, d, uri, (ComponentDataCookie) page.getCookie(ComponentDataCookie.class));
        action.buildSyncTree(root, view, data, d, "/", ChildViewTest.app().context.getJatoWebContextCookie(),
            root.getTagStatusEntry().originalTagState, 1);
        return root;
    }

    /** Applies the ticks as the action's OK button does; returns the JSP's descriptor afterwards. */
    static JspDescriptor apply(SyncJspTagsAction action, SyncJspTagData data, JspDescriptor d, EnhancedJatoJspCookie jsp, boolean preserveMarkup) throws Exception {
        Method apply = SyncJspTagsAction.class.getDeclaredMethod("processSyncData",
            SyncJspTagData.class, JspDescriptor.class, EnhancedJatoJspCookie.class, boolean.class);
        apply.setAccessible(true);
        apply.invoke(action, data, d, jsp, preserveMarkup);
        jsp.syncDescriptor(d);
        // The descriptor is fetched again after syncDescriptor, so callers see the JSP as
        // processSyncData left it.
        return jsp.getDescriptor();
    }

    /** Pagelets three deep: a tag added after the innermost one goes back out to its own pagelet, and removing
        the innermost one with its markup still applies the views after it. */
    @Test
    public void nestedPageletsEndWhereTheirViewsEnd() throws Exception {
        DataObject page = ChildViewTest.newPage("Nest");
        DataObject outer = ChildViewTest.newPagelet("Outer"), inner = ChildViewTest.newPagelet("Inner");
        ChildViewTest.newPagelet("Core");
        String text = "com.meltatra.jato.view.html2.TextFieldComponentInfo";
        // The views nest as page > Outer > Inner > Core. Outer also holds a text field after
        // Inner, and the page holds a text field after Outer.
        ChildViewTest.consumer(inner).addComponentFromPalette(ChildViewTest.appPagelet("Core"));
        ChildViewTest.consumer(outer).addComponentFromPalette(ChildViewTest.appPagelet("Inner"));
        ChildViewTest.consumer(outer).addComponentFromPalette(ChildViewTest.paletteComponent(text));
        ChildViewTest.consumer(page).addComponentFromPalette(ChildViewTest.appPagelet("Outer"));
        ChildViewTest.consumer(page).addComponentFromPalette(ChildViewTest.paletteComponent(text));
        // The variables hold logical names: o is Outer within the page, i is Inner within Outer, c
        // is Core within Inner, y is Outer's field and f is the page's field. core is the full
        // path "/o/i/c".
        String o = ChildViewTest.kids(page)[0].getLogicalName(), i = ChildViewTest.kids(outer)[0].getLogicalName();
        String c = ChildViewTest.kids(inner)[0].getLogicalName(), y = ChildViewTest.kids(outer)[1].getLogicalName();
        String f = ChildViewTest.kids(page)[1].getLogicalName(), core = "/" + o + "/" + i + "/" + c;
        EnhancedJatoJspCookie jsp = jspCookie("solsanix/main/Nest.jsp");
        JspDescriptor d = ChildViewTest.descriptor(jsp);
        // Polls as in the first test, but waits for both field tags, since both are deleted next.
        for (int n = 0; n < 50 && (d.findJatoNamedTag("/" + o + "/" + y).isEmpty() || d.findJatoNamedTag("/" + f).isEmpty()); n++) {
            Thread.sleep(100);
            d = ChildViewTest.descriptor(jsp);
        }
        // The page has the tags of its views and of the outer pagelet's; the user deletes both fields' tags.
        for (String tag : new String[] {"/" + o + "/" + y, "/" + f}) {
            d.assignCurrent(d.findJatoNamedTag(tag));
            d.delete(false);
        }
        jsp.syncDescriptor(d);
        d = jsp.getDescriptor();
        // The innermost pagelet's tag is absent at this point, so the apply below has to add it.
        assertTrue(d.findJatoNamedTag(core).isEmpty());

        // Ticking the outer pagelet adds the innermost pagelet's tag, and its field's tag after it in the outer one.
        SyncJspTagsAction action = new SyncJspTagsAction();
        SyncJspTagData data = new SyncJspTagData();
        // Ticking Outer ticks Inner, Core and Outer's field beneath it.
        child(tree(action, page, data, d, "/solsanix/main/Nest.jsp"), o).setSelected(true);
        d = apply(action, data, d, jsp, true);
        assertFalse(d.findJatoNamedTag(core).isEmpty());
        // The JSP's text is the failure message, so a failing run shows where the tags ended up.
        assertFalse(SampleApp.read(ChildViewTest.app().file("solsanix/main/Nest.jsp")), d.findJatoNamedTag("/" + o + "/" + y).isEmpty());

        // Untick the innermost pagelet and tick the page's field; apply deleting the markup inside removed tags.
        data = new SyncJspTagData();
        SyncJspTagCheckNode root = tree(action, page, data, d, "/solsanix/main/Nest.jsp");
        child(child(child(root, o), i), c).setSelected(false);
        child(root, f).setSelected(true);
        // preserveMarkup false removes the markup inside the unticked Core tag. The page's field
        // still has to be added after it.
        d = apply(action, data, d, jsp, false);
        assertTrue(d.findJatoNamedTag(core).isEmpty());
        assertFalse(SampleApp.read(ChildViewTest.app().file("solsanix/main/Nest.jsp")), d.findJatoNamedTag("/" + f).isEmpty());
    }

    /** The pagelet variant: the root of the tree is the pagelet tag; ticking it and a field puts both in the JSP. */
    @Test
    public void pageletVariantAddsThePageletTagAndItsFields() throws Exception {
        DataObject box = ChildViewTest.newPagelet("Box");
        ChildViewTest.consumer(box).addComponentFromPalette(ChildViewTest.paletteComponent("com.meltatra.jato.view.html2.StaticTextComponentInfo"));
        String field = ChildViewTest.kids(box)[0].getLogicalName();
        // A JSP the user wrote for the pagelet, without the framework's tags.
        org.openide.filesystems.FileObject folder = ChildViewTest.app().context.getDocumentBase().findResource("solsanix/main");
        // Creates BoxPart.jsp holding only a page directive and plain markup.
        org.openide.filesystems.FileObject f = folder.createData("BoxPart", "jsp");
        // A lock is needed to get the output stream, and it is released in finally even if the
        // write fails.
        org.openide.filesystems.FileLock lock = f.lock();
        try (java.io.OutputStream out = f.getOutputStream(lock)) {
            out.write("<%@page contentType=\"text/html; charset=UTF-8\"%>\n<p>box</p>\n".getBytes("UTF-8"));
        } finally {
            lock.releaseLock();
        }
        EnhancedJatoJspCookie jsp = jspCookie("solsanix/main/BoxPart.jsp");
        JspDescriptor d = jsp.getDescriptor();
        // Without the framework's pagelet tag, the descriptor does not count as a pagelet.
        assertFalse(d.isPagelet());

        // The reflective call below looks up processSyncData on SyncJspTagsAction. Invoking it on
        // this action only works if the action is an instance of that class.
        SyncJspTagsContainerViewAction action = new SyncJspTagsContainerViewAction();
        ContainerViewBaseBean view = ((ContainerViewCookie) box.getCookie(ContainerViewCookie.class)).getContainerView();
        SyncJspTagData data = new SyncJspTagData();
        SyncJspTagCheckNode root = action.createSyncTreeRootNode(view, data, d, "/solsanix/main/BoxPart.jsp",
            (ComponentDataCookie) box.getCookie(ComponentDataCookie.class));
        action.buildSyncTree(root, view, data, d, "/", ChildViewTest.app().context.getJatoWebContextCookie(),
            root.getTagStatusEntry().originalTagState, 1);
        // The JSP has no pagelet tag, so the root is unticked, and so is the field.
        assertFalse("no pagelet tag yet", root.isSelected());
        assertFalse(child(root, field).isSelected());
        // Ticking the root ticks the field as well, so one apply adds both tags.
        root.setSelected(true);
        assertTrue(child(root, field).isSelected());
        Method apply = SyncJspTagsAction.class.getDeclaredMethod("processSyncData",
            SyncJspTagData.class, JspDescriptor.class, EnhancedJatoJspCookie.class, boolean.class);
        apply.setAccessible(true);
        apply.invoke(action, data, d, jsp, true);
        jsp.syncDescriptor(d);
        d = jsp.getDescriptor();
        assertTrue(d.isPagelet());
        assertFalse(d.findJatoNamedTag("/" + field).isEmpty());
        String text = SampleApp.read(ChildViewTest.app().file("solsanix/main/BoxPart.jsp"));
        // The user's own markup survives next to the added pagelet tag; the text is the failure
        // message.
        assertTrue(text, text.contains("<p>box</p>") && text.contains("<jato:pagelet>"));
    }
}
