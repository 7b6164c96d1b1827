/*
 * Runs one page through its whole life on the application that ChildViewTest mounts into a
 * temporary folder once for the class. The page is created, given a text field and saved. Then
 * come its node children, opening and editing its Java, renaming, copying to another package,
 * deleting the copy, moving it, and finally deleting it from its node. Each step works on the page
 * as the previous step left it, so the steps must stay in this order. Every file operation is
 * checked against both the definition file and its Java file on disk.
 */
package com.sun.jato.tools.sunone.view;

import static org.junit.Assert.*;

import com.sun.jato.tools.objmodel.view.RootView;
import com.sun.jato.tools.sunone.SampleApp;
import com.sun.jato.tools.sunone.common.ConfiguredBeansNode;
import com.sun.jato.tools.sunone.common.DefinitionFileDataObjectBase;
import com.sun.jato.tools.sunone.common.ref.ReferableCookie;
import com.sun.jato.tools.sunone.common.ref.ReferableSupport;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;

/** A page's definition node shows its parts; rename, copy, move and delete take the Java source along. */
public class ViewDefinitionTest {
    @ClassRule public static TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void mountApplication() throws Exception {
        // Mounting goes through ChildViewTest, so its helpers (newPage, saved, jsp, app) see the
        // same application that this class checks.
        ChildViewTest.mount(tmp.getRoot());
    }

    @AfterClass
    public static void unmount() throws Exception {
        ChildViewTest.unmount();
    }

    static SampleApp app() {
        // Paths given to file(...) resolve against the mounted application's root, for example
        // WEB-INF/classes/solsanix/main/AccountViewBean.java.
        return ChildViewTest.app();
    }

    static String javaOf(DataObject def) throws Exception {
        // Looks up the file with the definition's base name and the extension java in the
        // definition's own folder: ProfileViewBean.viewbean maps to ProfileViewBean.java next to
        // it. The test only calls this where that file is expected to exist.
        return SampleApp.read(FileUtil.toFile(def.getPrimaryFile().getParent().getFileObject(def.getName(), "java")));
    }

    @Test
    public void pageNodeShowsPartsAndRenameCopyMoveDeleteKeepJavaTwin() throws Exception {
        // The page is asked for as "Account", yet the assertions below expect AccountViewBean for
        // the class, the Java file and the node name.
        DataObject page = ChildViewTest.newPage("Account");
        ChildViewTest.consumer(page).addComponentFromPalette(
            ChildViewTest.paletteComponent("com.meltatra.jato.view.html2.TextFieldComponentInfo"));
        ChildViewTest.saved(page);
        // The generated Java must come to contain the getter for the field just added before the
        // node's children are inspected.
        ChildViewTest.javaWhen(app().file("WEB-INF/classes/solsanix/main/AccountViewBean.java"), "getBasicDisplayField1Child()", true);

        // The node: the Java source, the JSPs, the non-visual beans and the visual components.
        Node[] parts = page.getNodeDelegate().getChildren().getNodes();
        // The four children come in a fixed order, and the assertions below index them by
        // position.
        assertEquals(4, parts.length);
        assertEquals("AccountViewBean", parts[0].getName());
        assertTrue(parts[1] instanceof RenderingSpecsNode);
        // the JSP shows once the page's references are resolved in the background
        for (int i = 0; i < 50 && parts[1].getChildren().getNodes().length == 0; i++) Thread.sleep(100);
        // If the JSP still has not appeared after about 5 s (50 tries of 100 ms), getNodes()[0]
        // fails the test with an index error.
        assertEquals("Account", parts[1].getChildren().getNodes()[0].getName());
        assertTrue(parts[2] instanceof ConfiguredBeansNode);
        assertTrue(parts[3] instanceof ChildViewsNode);
        // The child is named after the added component, the same name as in the getter checked
        // above.
        assertEquals("BasicDisplayField1", parts[3].getChildren().getNodes()[0].getName());

        // Open: the page opens its Java source in the editor.
        SampleApp.onEdt(() -> ((org.openide.cookies.OpenCookie) page.getCookie(org.openide.cookies.OpenCookie.class)).open());
        // The Java object is found by the page's class name in the page's folder; its editor
        // cookie reports the panes that open() produced.
        DataObject javaObj = DataObject.find(page.getPrimaryFile().getParent().getFileObject("AccountViewBean", "java"));
        javax.swing.JEditorPane[] panes = ((org.openide.cookies.EditorCookie) javaObj.getCookie(org.openide.cookies.EditorCookie.class)).getOpenedPanes();
        assertEquals(1, panes.length);
        assertTrue(panes[0].getText().contains("public class AccountViewBean"));
        assertNotNull("the pane's kit makes the views that show the text", panes[0].getUI().getRootView(panes[0]).getView(0));
        // The text is inserted at offset 0, so after the save the file on disk must start with the
        // marker line.
        panes[0].getDocument().insertString(0, "// edited\n", null);
        ((org.openide.cookies.SaveCookie) javaObj.getCookie(org.openide.cookies.SaveCookie.class)).save();
        assertTrue("the edit is saved", SampleApp.read(org.openide.filesystems.FileUtil.toFile(javaObj.getPrimaryFile())).startsWith("// edited"));

        // Rename: a page's name must keep the ViewBean suffix (short names are off in the sample).
        page.getNodeDelegate().setName("Profile");
        // A name without the suffix is refused, and the page keeps its old name.
        assertEquals("AccountViewBean", page.getName());
        page.getNodeDelegate().setName("ProfileViewBean");
        assertEquals("ProfileViewBean", page.getName());
        // The rename also renames the Java file, so the old Java file is gone.
        assertFalse(app().file("WEB-INF/classes/solsanix/main/AccountViewBean.java").exists());
        RootView v = ChildViewTest.saved(page);
        assertEquals("solsanix.main.ProfileViewBean", v.getTypeInfo().getTypeClass());
        String java = javaOf(page);
        assertTrue(java, java.contains("public class ProfileViewBean extends") && java.contains("public ProfileViewBean()"));
        assertTrue(java, java.contains("getBasicDisplayField1Child()"));
        // The JSP keeps its file name Account.jsp, but its useViewBean tag now names the renamed
        // class.
        assertEquals("solsanix.main.ProfileViewBean",
            ChildViewTest.jsp("solsanix/main/Account.jsp").findUseViewBeanTag().getLocation().getAttribute("className"));

        // Copy to another package: definition and Java follow the new package.
        DataFolder main = app().packageFolder("solsanix.main");
        // The new folder solsanix.other is the target both of the copy here and of the move
        // further down.
        DataFolder other = DataFolder.create(app().packageFolder("solsanix"), "other");
        DataObject copy = page.copy(other);
        assertEquals("ProfileViewBean", copy.getName());
        assertEquals("solsanix.other.ProfileViewBean", ChildViewTest.saved(copy).getTypeInfo().getTypeClass());
        java = javaOf(copy);
        assertTrue(java, java.contains("package solsanix.other;") && java.contains("class ProfileViewBean "));
        assertTrue("the original stays", main.getPrimaryFile().getFileObject("ProfileViewBean", "java") != null);

        // Delete the copy: both files go.
        copy.delete();
        assertFalse(app().file("WEB-INF/classes/solsanix/other/ProfileViewBean.viewbean").exists());
        assertFalse(app().file("WEB-INF/classes/solsanix/other/ProfileViewBean.java").exists());

        // Move the original there.
        page.move(other);
        assertFalse(app().file("WEB-INF/classes/solsanix/main/ProfileViewBean.java").exists());
        assertEquals("solsanix.other.ProfileViewBean", ChildViewTest.saved(page).getTypeInfo().getTypeClass());
        assertTrue(javaOf(page), javaOf(page).contains("package solsanix.other;"));

        // Delete from its node (the headless host closes the question, so the JSP stays): the dereferencing
        // job, which may run after the files are gone, still reads the page's definition and lets go of its JSP.
        String jspUri = ChildViewTest.saved(page).getRenderingSpecs().getRenderingSpec()[0].getRenderingSpecURI();
        ReferableCookie jsp = (ReferableCookie) DataObject.find(app().context.getDocumentBase().findResource(jspUri))
            .getCookie(ReferableCookie.class);
        ReferableSupport.getRequestProcessor().post(new Runnable() { public void run() {} }).waitFinished();
        assertTrue(jsp.isReferenced());
        // The object model is kept so it can be compared after the delete.
        Object definition = ((DefinitionFileDataObjectBase) page).getObjModel();
        SampleApp.onEdt(() -> page.getNodeDelegate().destroy());
        assertFalse(app().file("WEB-INF/classes/solsanix/other/ProfileViewBean.viewbean").exists());
        // Deleting from the node removes the definition file, but the data object still returns
        // the same model, which the dereferencing job reads later.
        assertSame(definition, ((DefinitionFileDataObjectBase) page).getObjModel());
        // Waits for the job posted on ReferableSupport's processor by the delete, so the reference
        // check below sees its result.
        ReferableSupport.getRequestProcessor().post(new Runnable() { public void run() {} }).waitFinished();
        assertFalse("the deleted page no longer refers to its JSP", jsp.isReferenced());
    }
}
