package com.sun.jato.tools.sunone.codegen;

import static org.junit.Assert.*;

import com.sun.jato.tools.sunone.SampleApp;
import com.sun.jato.tools.sunone.view.ChildViewTest;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.plaf.UIResource;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;

/** The guarded sections of a page's Java class follow its definition (in the background through the
    CodeGenerator queue, and on demand by Update Generated Code); the Events and Component Methods submenus add
    the component's methods to the class. */
public class CodeGenerationTest {
    /**
     * The rule is static: one application serves every test, and the tests add pages with
     * different names to it.
     */
    @ClassRule public static TemporaryFolder tmp = new TemporaryFolder();
    static SampleApp app;

    @BeforeClass
    public static void mountApplication() throws Exception {
        ChildViewTest.mount(tmp.getRoot());
        app = ChildViewTest.app();
    }

    /** Lets the code generator finish, then unmounts the application before its folder goes. */
    @AfterClass
    public static void unmountApplication() throws Exception {
        // Queued generation writes into the application's files. The sleep lets it finish before
        // the folder is unmounted and deleted.
        Thread.sleep(CodeGenerator.DEFAULT_DELAY + 1000);
        ChildViewTest.unmount();
    }

    /** The node selected in a window, as the explorer makes it the actions' activated node. */
    static TopComponent select(Node n) {
        TopComponent explorer = new TopComponent();
        explorer.setActivatedNodes(new Node[] {n});
        explorer.open();
        // Focus makes the selected node the activated node that the actions read.
        explorer.requestFocus();
        return explorer;
    }

    /** The submenu as the popup shows it when the user opens it. */
    static JMenu open(JMenuItem presenter) {
        assertTrue(presenter.getText() + " is a submenu", presenter instanceof JMenu);
        JMenu menu = (JMenu) presenter;
        // JMenu.setSelected fires menuSelected, which is when the user opens the submenu.
        menu.setSelected(true);
        return menu;
    }

    /** Existing methods are shown in bold: the action sets a font of its own over the look and feel's. */
    static boolean marked(JMenuItem item) {
        // Look-and-feel fonts are UIResource. A font set by code is not, so this tells the
        // action's own font apart without checking that it is bold.
        return !(item.getFont() instanceof UIResource);
    }

    static int count(String text, String part) {
        int n = 0;
        // The search goes on from i + 1, so overlapping matches count: count("aaa", "aa") is 2.
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) n++;
        return n;
    }

    @Test
    public void eventsSubmenuAddsTheButtonHandlerToThePageClassOnce() throws Exception {
        DataObject page = ChildViewTest.newPage("Order");
        File javaFile = app.file("WEB-INF/classes/solsanix/main/OrderViewBean.java");
        ChildViewTest.consumer(page).addComponentFromPalette(ChildViewTest.paletteComponent("com.meltatra.jato.view.html2.ButtonComponentInfo"));
        String button = ChildViewTest.kids(page)[0].getLogicalName();
        ChildViewTest.javaWhen(javaFile, "get" + button + "Child()", true);
        String handler = "public void handle" + button + "Request(View source)";

        EventCodeGenAction events = (EventCodeGenAction) SystemAction.get(EventCodeGenAction.class);
        TopComponent explorer = select(ChildViewTest.childNode(page, button));
        try {
            JMenu menu = open(events.getPopupPresenter());
            assertTrue(menu.isEnabled());
            // One entry: the handler of the button's Command property.
            assertEquals(1, menu.getMenuComponentCount());
            JMenuItem item = menu.getItem(0);
            assertFalse("no handler yet", marked(item));
            item.doClick(0);
            String java = ChildViewTest.javaWhen(javaFile, handler, true);
            // The handler is the user's code: after the generated sections, not guarded.
            assertTrue(java, java.indexOf(handler) > java.lastIndexOf("//GEN-END:"));
            assertFalse(java, java.contains("GEN-BEGIN:handle"));
            // The button's Command property now dispatches to that handler.
            Object command = null;
            for (Node.PropertySet ps : ChildViewTest.childNode(page, button).getPropertySets())
                for (Node.Property p : ps.getProperties()) if (p.getName().endsWith("command")) command = p.getValue();
            assertTrue(String.valueOf(command), command instanceof com.meltatra.jato.view.command.ViewEventDispatchCommandDescriptor);
            assertEquals("handle" + button + "Request", ((com.meltatra.jato.view.command.ViewEventDispatchCommandDescriptor) command).getMethodNamePattern());

            // Opened again, the menu marks the handler as present; choosing it adds no second one.
            menu = open(events.getPopupPresenter());
            assertTrue("existing handler marked", marked(menu.getItem(0)));
            menu.getItem(0).doClick(0);
            // This gives the generator time to write a second copy if it were going to. The count
            // below is only as strong as this wait.
            Thread.sleep(500);
            assertEquals(1, count(SampleApp.read(javaFile), handler));
        } finally {
            explorer.close();
        }

        // The page component itself has no events and no component methods: disabled plain items.
        explorer = select(page.getNodeDelegate());
        try {
            JMenuItem none = events.getPopupPresenter();
            assertFalse(none instanceof JMenu);
            assertFalse(none.isEnabled());
            none = ((ComponentMethodCodeGenAction) SystemAction.get(ComponentMethodCodeGenAction.class)).getPopupPresenter();
            assertFalse(none instanceof JMenu);
            assertFalse(none.isEnabled());
        } finally {
            explorer.close();
        }
    }

    @Test
    public void updateGeneratedCodeRewritesHandEditedSectionsFromTheDefinition() throws Exception {
        DataObject page = ChildViewTest.newPage("Invoice");
        File javaFile = app.file("WEB-INF/classes/solsanix/main/InvoiceViewBean.java");
        ChildViewTest.consumer(page).addComponentFromPalette(ChildViewTest.paletteComponent("com.meltatra.jato.view.html2.TextFieldComponentInfo"));
        String field = ChildViewTest.kids(page)[0].getLogicalName();
        String getter = "get" + field + "Child()";
        String java = ChildViewTest.javaWhen(javaFile, getter, true);
        Thread.sleep(2500); // the generator's last task (the save) has run

        // Someone edits the file outside the IDE: the generated child code goes, a method of their own comes.
        int from = java.indexOf("//GEN-BEGIN:viewMethods\n") + "//GEN-BEGIN:viewMethods\n".length();
        int to = java.indexOf("//GEN-END:viewMethods");
        // A missing marker gives from = -1 + 24 = 23, so from > 30 catches it.
        assertTrue(java, from > 30 && to > from);
        String edited = java.substring(0, from) + "    // edited by hand\n" + java.substring(to);
        // The method goes before the last closing brace, inside the class body.
        edited = edited.substring(0, edited.lastIndexOf('}')) + "    public int userCode() { return 42; }\n}\n";
        Files.write(javaFile.toPath(), edited.getBytes("UTF-8"));
        // The IDE looks at the files again (it does so when its window gets the focus): every mounted view of the file.
        for (org.openide.filesystems.FileObject fo : FileUtil.fromFile(javaFile)) fo.refresh();

        UpdateGeneratedCodeAction update = (UpdateGeneratedCodeAction) SystemAction.get(UpdateGeneratedCodeAction.class);
        TopComponent explorer = select(page.getNodeDelegate());
        try {
            assertTrue(update.isEnabled());
            update.performAction();
            java = ChildViewTest.javaWhen(javaFile, getter, true);
            // false waits until the hand-edited line is gone.
            ChildViewTest.javaWhen(javaFile, "edited by hand", false);
            java = SampleApp.read(javaFile);
            assertTrue(java, java.contains("registerChild(CHILD_" ));
            assertTrue("the user's code outside the sections stays", java.contains("public int userCode() { return 42; }"));
            for (String section : new String[] {"initBeans", "thisSetters", "viewMethods"}) {
                // Each section has exactly one begin and one end marker: the update replaced the
                // sections rather than adding new ones.
                assertEquals(section, 1, count(java, "//GEN-BEGIN:" + section + "\n"));
                assertEquals(section, 1, count(java, "//GEN-END:" + section + "\n"));
            }
        } finally {
            explorer.close();
        }
    }

    @Test
    public void componentMethodsSubmenuAddsTheComponentsMethodToTheClass() throws Exception {
        DataObject model = com.sun.jato.tools.sunone.component.actions.ComponentDesignActionTest.designedModel(app, "Budget");
        File javaFile = app.file("WEB-INF/classes/solsanix/main/Budget.java");
        String method = "public void afterRetrieve()";
        ComponentMethodCodeGenAction methods = (ComponentMethodCodeGenAction) SystemAction.get(ComponentMethodCodeGenAction.class);
        TopComponent explorer = select(model.getNodeDelegate());
        try {
            JMenu menu = open(methods.getPopupPresenter());
            assertEquals(1, menu.getMenuComponentCount());
            JMenuItem item = menu.getItem(0);
            assertEquals("afterRetrieve", item.getText());
            assertFalse(marked(item));
            item.doClick(0);
            String java = ChildViewTest.javaWhen(javaFile, method, true);
            // (?s) lets . match line breaks, so the pattern spans the whole file.
            assertTrue(java, java.matches("(?s).*/\\*\\*\\s*\\* Called after the model has retrieved its data\\.\\s*\\*/\\s*"
                + "public void afterRetrieve\\(\\)\\s*\\{\\s*// Check the retrieved rows here\\s*}.*"));
            assertFalse(java, java.contains("GEN-BEGIN:afterRetrieve"));

            menu = open(methods.getPopupPresenter());
            assertTrue("existing method marked", marked(menu.getItem(0)));
            menu.getItem(0).doClick(0);
            Thread.sleep(500);
            assertEquals(1, count(SampleApp.read(javaFile), method));
        } finally {
            explorer.close();
        }
    }

    @Test
    public void definitionEditedOutsideTheIdeIsFollowedByTheJava() throws Exception {
        DataObject page = ChildViewTest.newPage("Receipt");
        File javaFile = app.file("WEB-INF/classes/solsanix/main/ReceiptViewBean.java");
        ChildViewTest.consumer(page).addComponentFromPalette(ChildViewTest.paletteComponent("com.meltatra.jato.view.html2.StaticTextComponentInfo"));
        String first = ChildViewTest.kids(page)[0].getLogicalName();
        ChildViewTest.javaWhen(javaFile, "get" + first + "Child()", true);
        ((org.openide.cookies.SaveCookie) page.getCookie(org.openide.cookies.SaveCookie.class)).save();
        // This lets the work queued by the add and the save finish before the file is changed
        // outside the IDE.
        Thread.sleep(CodeGenerator.DEFAULT_DELAY + 500);

        // The child view is renamed in the definition file by another tool.
        File def = FileUtil.toFile(page.getPrimaryFile());
        String xml = SampleApp.read(def);
        assertTrue(xml, xml.contains("<logical-name>" + first + "</logical-name>"));
        // Only the exact logical-name element is replaced, not other places that hold the name.
        Files.write(def.toPath(), xml.replace("<logical-name>" + first + "</logical-name>", "<logical-name>total</logical-name>").getBytes("UTF-8"));
        for (org.openide.filesystems.FileObject fo : FileUtil.fromFile(def)) fo.refresh();

        // The logical name "total" gives the getter getTotalChild().
        String java = ChildViewTest.javaWhen(javaFile, "getTotalChild()", true);
        assertFalse(java, java.contains(first));
    }

    @Test
    public void arrayOfArraysValueIsWrittenWithItsLengthInTheFirstBrackets() throws Exception {
        // A dedicated property value such as int[][] becomes the statements of the page's init code.
        String java = com.sun.jato.tools.sunone.common.StoredObjectCodeGen.getBeanAsJavaSource(new int[][] {{1, 2}}, "m", true);
        // {{1, 2}} has an outer length of 1. The inner dimension stays open and each row is
        // assigned from its own variable.
        assertTrue(java, java.contains("int[][] m = new int[1][];"));
        assertTrue(java, java.contains("m[0] = m_0;"));
    }

    /** A task that notes when it runs. */
    static CodeGenerator.Task task(final List<String> ran, Object target, final String name, boolean end) {
        if (end) {
            return new CodeGenerator.EndTask(target, name) {
                public void generateCode() { ran.add(name); }
            };
        }
        return new CodeGenerator.Task(target, name) {
            public void generateCode() {
                ran.add(name);
                // The task records itself before throwing, so ran shows that it was tried.
                if (name.startsWith("fail")) throw new IllegalStateException(name);
            }
        };
    }

    static void waitFor(List<String> ran, int size) throws Exception {
        // This waits at most 100 × 50 ms = 5 s for the expected count. The extra 300 ms lets any
        // unexpected task show up before the assertion.
        for (int i = 0; i < 100 && ran.size() < size; i++) Thread.sleep(50);
        Thread.sleep(300);
    }

    @Test
    public void generatorQueueMergesRepeatsAndSavesLast() throws Exception {
        // Tasks add to the list from the generator's thread.
        List<String> ran = Collections.synchronizedList(new ArrayList<String>());
        Object page = new Object(), other = new Object();
        CodeGenerator gen = new CodeGenerator(300);
        // Changes that come in before the delay is over run in one batch; the same work for the same
        // definition runs once; the save (an end task) runs after all the rest, even work queued after it.
        gen.enqueue(task(ran, page, "childViews", false));
        gen.enqueue(task(ran, page, "save", true));
        gen.enqueue(task(ran, page, "childViews", false));
        gen.enqueue(task(ran, other, "childViews", false));
        gen.enqueue(task(ran, page, "thisPropertySetters", false));
        gen.enqueue(task(ran, page, "save", true));
        // This relies on the 300 ms delay not having passed since the first enqueue.
        assertTrue("nothing runs before the delay", ran.isEmpty());
        waitFor(ran, 4);
        // Six tasks give four runs. The page's two childViews merge into one. The other target's
        // childViews stays separate. The two saves merge into one and run last, though one was
        // queued before later work.
        assertEquals(java.util.Arrays.asList("childViews", "childViews", "thisPropertySetters", "save"), ran);

        // A failing task does not stop the rest of its batch (the user is told); the next change is generated again.
        ran.clear();
        gen.enqueue(task(ran, page, "failing", false));
        gen.enqueue(task(ran, page, "childViews", false));
        waitFor(ran, 2);
        assertEquals("the rest of the batch still runs", java.util.Arrays.asList("failing", "childViews"), ran);
        // After a failure the generator still takes and runs new work.
        gen.enqueue(task(ran, page, "childViews", false));
        waitFor(ran, 3);
        assertEquals(java.util.Arrays.asList("failing", "childViews", "childViews"), ran);
    }
}
