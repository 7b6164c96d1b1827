package com.sun.jato.tools.sunone.view;

import static org.junit.Assert.*;

import com.meltatra.jato.view.ViewComponentInfo;
import com.sun.jato.tools.objmodel.view.ChildView;
import com.sun.jato.tools.objmodel.view.RootView;
import com.sun.jato.tools.sunone.SampleApp;
import com.sun.jato.tools.sunone.component.ComponentData;
import com.sun.jato.tools.sunone.component.ComponentLibraryData;
import com.sun.jato.tools.sunone.component.MultiComponentQuery;
import com.sun.jato.tools.sunone.common.DuplicateNameException;
import com.sun.jato.tools.sunone.common.InvalidNameException;
import com.sun.jato.tools.sunone.component.palette.AppVisualComponentQuery;
import com.sun.jato.tools.sunone.component.palette.ComponentPaletteConsumerCookie;
import com.sun.jato.tools.sunone.jsp.EnhancedJatoJspCookie;
import com.sun.jato.tools.sunone.jsp.JspDescriptor;
import com.sun.jato.tools.sunone.jsp.Location;
import com.sun.jato.tools.sunone.ui.view.NewPageTest;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.cookies.SaveCookie;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.loaders.TemplateWizard;
import org.openide.nodes.Index;
import org.openide.nodes.Node;
import org.openide.util.datatransfer.PasteType;

/** A visual component added to a page lands in the definition, the JSP and the Java source. */
public class ChildViewTest {
    @ClassRule public static TemporaryFolder tmp = new TemporaryFolder();
    static SampleApp app;

    @BeforeClass
    public static void mountApplication() throws Exception {
        // Mounting goes through the static helper so the other view tests can share this setup and
        // the app field.
        mount(tmp.getRoot());
    }

    /** Mounts a copy of the sample application for this and the other view tests (one per test class). */
    public static void mount(File dir) throws Exception {
        app = SampleApp.mount(dir);
    }

    public static SampleApp app() {
        return app;
    }

    @AfterClass
    public static void unmount() throws Exception {
        if (app != null) app.unmount();
        // Clearing the field makes app() return null after unmounting, and a later mount starts
        // fresh.
        app = null;
    }

    /** A new page made by the page wizard. */
    public static DataObject newPage(final String name) throws Exception {
        SampleApp.onEdt(() -> {
            DataFolder pkg = app.packageFolder("solsanix.main");
            TemplateWizard wiz = NewPageTest.wizard("JatoAppFrame/Page (ViewBean)");
            NewPageTest.finish(NewPageTest.start("JatoAppFrame/Page (ViewBean)", wiz, pkg, "BasicViewBean", name), wiz);
        });
        // The page's definition is named after the page plus ViewBean. For example, Order gives
        // OrderViewBean.viewbean.
        return DataObject.find(app.packageFolder("solsanix.main").getPrimaryFile().getFileObject(name + "ViewBean", "viewbean"));
    }

    /** The component a palette button holds: the visual component of the application's libraries with this info class. */
    public static ComponentData paletteComponent(String infoClass) {
        ComponentLibraryData[] libs = app.context.getJatoWebContextCookie().getComponentLibraryRegistry().getComponentLibraries();
        for (ComponentLibraryData lib : libs) {
            for (ComponentData d : new MultiComponentQuery(ViewComponentInfo.class).execute(lib.getComponentLookup())) {
                // Matches on the runtime class name of the component's ViewComponentInfo. The
                // first match across all libraries wins.
                if (d.getComponentInfo().getAsType(ViewComponentInfo.class).getClass().getName().equals(infoClass)) return d;
            }
        }
        fail("no palette component " + infoClass);
        // Never reached, as fail throws. The return only satisfies the compiler.
        return null;
    }

    public static RootView readPage(File f) throws Exception {
        try (InputStream in = new FileInputStream(f)) {
            return RootView.createGraph(in);
        }
    }

    public static JspDescriptor jsp(String path) throws Exception {
        DataObject d = DataObject.find(app.context.getDocumentBase().findResource(path));
        return descriptor((EnhancedJatoJspCookie) d.getCookie(EnhancedJatoJspCookie.class));
    }

    /** The JSP's descriptor once the module's background work on it lets one be had: while a component's tags
        are being written into the JSP, that work drops the parsed descriptor, and getDescriptor, which waits for
        the parse, then finds none ("unexpected null descriptor"); asked again, it parses the new text. */
    public static JspDescriptor descriptor(EnhancedJatoJspCookie jsp) throws Exception {
        // Up to 51 calls with 100 ms between them, about 5 s. After that, the last
        // NullPointerException is rethrown.
        for (int i = 0; ; i++) {
            try {
                return jsp.getDescriptor();
            } catch (NullPointerException dropped) {
                if (i == 50) throw dropped;
                Thread.sleep(100);
            }
        }
    }

    /** The page's "visual components" node and its child view nodes, as the explorer shows them. */
    public static Node childViewsNode(DataObject page) {
        for (Node n : page.getNodeDelegate().getChildren().getNodes()) {
            if (n instanceof ChildViewsNode) return n;
        }
        fail("no child views node under " + page);
        return null;
    }

    public static Node childNode(DataObject page, String name) {
        Node n = childViewsNode(page).getChildren().findChild(name);
        assertNotNull(name, n);
        return n;
    }

    /** Saves the definition as the IDE's Save action does and reads it back from disk. */
    public static RootView saved(DataObject page) throws Exception {
        SaveCookie save = (SaveCookie) page.getCookie(SaveCookie.class);
        // A null SaveCookie means nothing is unsaved, so the file on disk is already current.
        if (save != null) save.save();
        return readPage(FileUtil.toFile(page.getPrimaryFile()));
    }

    static String[] names(RootView v) {
        ChildView[] kids = v.getChildViews().getChildView();
        String[] out = new String[kids.length];
        for (int i = 0; i < kids.length; i++) out[i] = kids[i].getLogicalName();
        return out;
    }

    /** The code generator and the JSP sync run in the background: wait until the Java source says so. */
    public static String javaWhen(File f, String text, boolean present) throws Exception {
        String java = null;
        // Up to 100 reads at 100 ms each, about 10 s. With present false, this waits for the text
        // to disappear.
        for (int i = 0; i < 100; i++) {
            java = SampleApp.read(f);
            if (java.contains(text) == present) return java;
            Thread.sleep(100);
        }
        fail((present ? "missing " : "still there ") + text + " in\n" + java);
        return null;
    }

    @Test
    public void paletteClickAddsTextFieldsAndNodesRenameAndDeleteThem() throws Exception {
        DataObject page = newPage("Order");
        File javaFile = app.file("WEB-INF/classes/solsanix/main/OrderViewBean.java");
        ComponentPaletteConsumerCookie consumer = (ComponentPaletteConsumerCookie)
            page.getNodeDelegate().getCookie(ComponentPaletteConsumerCookie.class);
        assertNotNull("the page node takes palette components", consumer);
        ComponentData textField = paletteComponent("com.meltatra.jato.view.html2.TextFieldComponentInfo");
        // Adding the same component twice gives two children, numbered 1 and 2.
        consumer.addComponentFromPalette(textField);
        consumer.addComponentFromPalette(textField);

        // The definition: two child views named after the component, numbered to be unique.
        RootView v = saved(page);
        // Children are named after the type class, BasicDisplayField, not after the text field
        // info class.
        assertArrayEquals(new String[] {"BasicDisplayField1", "BasicDisplayField2"}, names(v));
        ChildView kid = v.getChildViews().getChildView()[0];
        assertEquals("com.meltatra.jato.view.BasicDisplayField", kid.getTypeInfo().getTypeClass());
        assertEquals("com.meltatra.jato.view.html2.TextFieldComponentInfo", kid.getTypeInfo().getComponentInfoClass());
        // The Java source: each child is registered, created and has a getter.
        String java = javaWhen(javaFile, "getBasicDisplayField2Child()", true);
        // The wait targets the second child's getter, so the first child's code is already there.
        assertTrue(java, java.contains("registerChild(CHILD_BASIC_DISPLAY_FIELD1, com.meltatra.jato.view.BasicDisplayField.class);"));
        assertTrue(java, java.contains("CHILD_BASIC_DISPLAY_FIELD1 = \"BasicDisplayField1\""));
        // The JSP: a text field tag for each, inside the page's form.
        JspDescriptor d = jsp("solsanix/main/Order.jsp");
        Location tag = d.findJatoNamedTag("/BasicDisplayField1");
        assertFalse(tag.isEmpty());
        String text = SampleApp.read(app.file("solsanix/main/Order.jsp"));
        // Both tags sit directly inside the form, in the order they were added.
        assertTrue(text, text.matches("(?s).*<jato:form [^>]*>\\s*<jato:textField name=\"BasicDisplayField1\"/>\\s*<jato:textField name=\"BasicDisplayField2\"/>\\s*</jato:form>.*"));
        assertFalse(d.findJatoNamedTag("/BasicDisplayField2").isEmpty());

        // Rename through the node: definition, JSP tag and Java follow.
        childNode(page, "BasicDisplayField1").setName("quantity");
        // Renaming to "quantity" gives the getter getQuantityChild, with the first letter raised.
        assertArrayEquals(new String[] {"quantity", "BasicDisplayField2"}, names(saved(page)));
        java = javaWhen(javaFile, "getQuantityChild()", true);
        assertFalse(java, java.contains("BasicDisplayField1"));
        d = jsp("solsanix/main/Order.jsp");
        assertFalse(d.findJatoNamedTag("/quantity").isEmpty());
        assertTrue(d.findJatoNamedTag("/BasicDisplayField1").isEmpty());

        // Delete through the node: all three lose it.
        childNode(page, "BasicDisplayField2").destroy();
        // After the delete, only the renamed child is left.
        assertArrayEquals(new String[] {"quantity"}, names(saved(page)));
        javaWhen(javaFile, "BasicDisplayField2", false);
        d = jsp("solsanix/main/Order.jsp");
        assertTrue(d.findJatoNamedTag("/BasicDisplayField2").isEmpty());
        assertFalse(d.findJatoNamedTag("/quantity").isEmpty());
    }

    /** The application's own pagelet as the palette's "current application" section offers it. */
    public static ComponentData appPagelet(String name) {
        for (ComponentData d : new AppVisualComponentQuery().execute(app.context.getJatoWebContextCookie().getComponentDataLookup())) {
            // The palette entry's reference object is the pagelet's data object, matched by name
            // without extension.
            if (((DataObject) d.getDesignContext().getReferenceObject()).getName().equals(name)) return d;
        }
        fail("no pagelet " + name + " on the palette");
        return null;
    }

    public static DataObject newPagelet(final String name) throws Exception {
        SampleApp.onEdt(() -> {
            DataFolder pkg = app.packageFolder("solsanix.main");
            TemplateWizard wiz = NewPageTest.wizard("JatoAppFrame/Pagelet (ContainerView)");
            NewPageTest.finish(NewPageTest.start("JatoAppFrame/Pagelet (ContainerView)", wiz, pkg, "BasicContainerView", name), wiz);
        });
        // A pagelet's definition has no suffix: Cart gives Cart.cview.
        return DataObject.find(app.packageFolder("solsanix.main").getPrimaryFile().getFileObject(name, "cview"));
    }

    public static ComponentPaletteConsumerCookie consumer(DataObject view) {
        return (ComponentPaletteConsumerCookie) view.getNodeDelegate().getCookie(ComponentPaletteConsumerCookie.class);
    }

    public static ChildView[] kids(DataObject view) {
        // Reads the in-memory container view, so no save is needed first.
        return ((ContainerViewCookie) view.getCookie(ContainerViewCookie.class)).getContainerView().getChildViews().getChildView();
    }

    @Test
    public void pageletsNestTheirTagsInThePageAndRefuseCircles() throws Exception {
        DataObject page = newPage("Shop");
        DataObject cart = newPagelet("Cart");
        DataObject box = newPagelet("Box");

        // A pagelet without a JSP of its own is drawn inside the page's JSP.
        consumer(page).addComponentFromPalette(appPagelet("Cart"));
        // The pagelet's tag is looked for in Shop.jsp only after the Java registers Cart, which
        // shows the background work has caught up.
        ChildView[] k = kids(page);
        assertEquals(1, k.length);
        assertEquals("solsanix.main.Cart", k[0].getTypeInfo().getTypeClass());
        String cartName = k[0].getLogicalName();
        javaWhen(app.file("WEB-INF/classes/solsanix/main/ShopViewBean.java"), "solsanix.main.Cart.class", true);
        assertFalse(jsp("solsanix/main/Shop.jsp").findJatoNamedTag("/" + cartName).isEmpty());
        // ... and a component added to the pagelet later appears inside the pagelet's tag there.
        consumer(cart).addComponentFromPalette(paletteComponent("com.meltatra.jato.view.html2.ButtonComponentInfo"));
        // Cart's first child is the button, so its tag is expected at /cartName/button in the
        // page's JSP.
        String button = kids(cart)[0].getLogicalName();
        JspDescriptor d = null;
        // Polls up to 50 times at 100 ms, about 5 s, for the nested tag.
        for (int i = 0; i < 50 && (d == null || d.findJatoNamedTag("/" + cartName + "/" + button).isEmpty()); i++) {
            Thread.sleep(100);
            d = jsp("solsanix/main/Shop.jsp");
        }
        assertFalse(SampleApp.read(app.file("solsanix/main/Shop.jsp")), d.findJatoNamedTag("/" + cartName + "/" + button).isEmpty());

        // Box holds Cart; Cart may then not hold Box.
        consumer(box).addComponentFromPalette(appPagelet("Cart"));
        // Box holding Cart means Cart may not hold Box, since Box would then contain itself.
        // Cart's count stays 1, its button.
        assertEquals(1, kids(box).length);
        consumer(cart).addComponentFromPalette(appPagelet("Box"));
        assertEquals("circular containment refused", 1, kids(cart).length);

        // Names: a child view name must be a Java identifier and unique in its container.
        ContainerViewCookie shop = (ContainerViewCookie) page.getCookie(ContainerViewCookie.class);
        // "9lives" must throw InvalidNameException. The existing name must throw its subclass
        // DuplicateNameException.
        ChildView bad = new ChildView();
        bad.setTypeInfo(kids(cart)[0].getTypeInfo());
        for (String name : new String[] {"9lives", cartName}) {
            bad.setLogicalName(name);
            try {
                shop.addChildView(bad, null);
                fail(name + " accepted");
            } catch (InvalidNameException expected) {
                assertEquals(name, cartName.equals(name), expected instanceof DuplicateNameException);
            }
        }
        // Renaming the node to an invalid name throws nothing out and leaves the old name.
        childNode(page, cartName).setName("9lives");
        assertEquals(cartName, kids(page)[0].getLogicalName());

        // A pagelet still goes on the page after the definition of a pagelet it holds was deleted.
        DataObject shelf = newPagelet("Shelf");
        DataObject tray = newPagelet("Tray");
        consumer(shelf).addComponentFromPalette(appPagelet("Tray"));
        // Shelf still refers to the deleted Tray. Adding Shelf to the page must still work, giving
        // Cart and Shelf.
        tray.delete();
        consumer(page).addComponentFromPalette(appPagelet("Shelf"));
        assertEquals(2, kids(page).length);
        assertEquals("solsanix.main.Shelf", kids(page)[1].getTypeInfo().getTypeClass());
    }

    @Test
    public void fileUploadComponentTurnsOnTheUploadFilter() throws Exception {
        DataObject page = newPage("Upload");
        consumer(page).addComponentFromPalette(paletteComponent("com.meltatra.jato.view.html2.FileUploadComponentInfo"));
        assertEquals(1, kids(page).length);
        // The upload filter is added to web.xml through its data object, so the file is read only
        // after saving that.
        SaveCookie save = (SaveCookie) DataObject.find(app.context.getJatoWebContextCookie().getWebInfDirectory().getFileObject("web", "xml")).getCookie(SaveCookie.class);
        if (save != null) save.save();
        String web = SampleApp.read(app.file("WEB-INF/web.xml"));
        assertTrue(web, web.matches("(?s).*<filter-name>jato_MultipartFormFilter</filter-name>\\s*<filter-class>com.meltatra.jato.MultipartFormServletFilter</filter-class>.*"));
    }

    /** The JSP tags follow the definition in the background: wait until the tag is (not) there. */
    static void tagWhen(String jsp, String path, boolean present) throws Exception {
        // Polls up to 50 times at 100 ms, about 5 s, stopping once the tag's presence matches. The
        // final check shows the JSP text.
        for (int i = 0; i < 50 && jsp(jsp).findJatoNamedTag(path).isEmpty() == present; i++) Thread.sleep(100);
        assertEquals(SampleApp.read(app.file(jsp)), present, !jsp(jsp).findJatoNamedTag(path).isEmpty());
    }

    static void paste(Transferable t, DataObject target) throws Exception {
        PasteType[] types = childViewsNode(target).getPasteTypes(t);
        assertTrue("a child view can be pasted", types.length > 0);
        // The last paste type offered is the one used.
        types[types.length - 1].paste();
    }

    @Test
    public void copyCutPasteBetweenPagesAndReorder() throws Exception {
        DataObject from = newPage("Source");
        DataObject to = newPage("Target");
        consumer(from).addComponentFromPalette(paletteComponent("com.meltatra.jato.view.html2.StaticTextComponentInfo"));
        consumer(from).addComponentFromPalette(paletteComponent("com.meltatra.jato.view.html2.ButtonComponentInfo"));
        // The first child is the static text, the second the button, in the order added.
        String text = kids(from)[0].getLogicalName(), button = kids(from)[1].getLogicalName();

        // Copy: the target gets an equal child (tag and code too); the source keeps it.
        paste(childNode(from, text).clipboardCopy(), to);
        assertArrayEquals(new String[] {text}, names(saved(to)));
        assertEquals("com.meltatra.jato.view.html2.StaticTextComponentInfo", kids(to)[0].getTypeInfo().getComponentInfoClass());
        assertEquals(2, kids(from).length);
        tagWhen("solsanix/main/Target.jsp", "/" + text, true);
        javaWhen(app.file("WEB-INF/classes/solsanix/main/TargetViewBean.java"), "get" + text + "Child()", true);
        // A second copy is renamed to stay unique.
        paste(childNode(from, text).clipboardCopy(), to);
        // The second copy keeps the source's name unchanged, so the target's copy must be renamed.
        assertEquals(2, kids(to).length);
        assertNotEquals(text, kids(to)[1].getLogicalName());

        // Cut: the child moves; cut and paste into the same page is refused.
        Transferable cut = childNode(from, button).clipboardCut();
        // Pasting a cut into its own page is refused, so the source still has both children.
        paste(cut, from);
        assertEquals(2, kids(from).length);
        paste(cut, to);
        assertArrayEquals(new String[] {text}, names(saved(from)));
        // Target now holds the text, its renamed copy and the button.
        assertEquals(3, kids(to).length);
        tagWhen("solsanix/main/Source.jsp", "/" + button, false);
        tagWhen("solsanix/main/Target.jsp", "/" + button, true);

        // Reorder (Change Order / Move Up): the definition keeps the new order.
        String[] before = names(saved(to));
        ((Index) childViewsNode(to).getCookie(Index.class)).reorder(new int[] {2, 0, 1});
        // Index.reorder takes the new position of each element: {2, 0, 1} moves element 0 to 2, 1
        // to 0 and 2 to 1. For example, [a, b, c] becomes [b, c, a].
        assertArrayEquals(new String[] {before[1], before[2], before[0]}, names(saved(to)));
    }

    /** The child view node's property sheet: a config property and the code to run after creating the child. */
    @Test
    public void childViewPropertiesGoToDefinitionAndCode() throws Exception {
        DataObject page = newPage("Props");
        consumer(page).addComponentFromPalette(paletteComponent("com.meltatra.jato.view.html2.TextFieldComponentInfo"));
        Node n = childNode(page, "BasicDisplayField1");
        Node.Property binding = null, post = null;
        for (Node.PropertySet ps : n.getPropertySets()) for (Node.Property p : ps.getProperties()) {
            if (p.getName().equals("modelFieldBinding")) binding = p;
            // The property name is matched exactly as the sheet spells it.
            if (p.getName().equals("postIntiCode")) post = p;
        }
        com.meltatra.jato.model.ModelFieldBinding b = new com.meltatra.jato.model.ModelFieldBinding();
        b.setReadFieldName("qty");
        b.setWriteFieldName("qty");
        binding.setValue(b);
        post.setValue("child.setValue(\"1\");");
        ChildView kid = saved(page).getChildViews().getChildView()[0];
        // The binding is the child's first config property.
        assertEquals("modelFieldBinding", kid.getConfigProperty()[0].getConfigPropertyName());
        assertEquals("qty", ((com.meltatra.jato.model.ModelFieldBinding) kid.getConfigProperty()[0].getStoredObject().value()).getReadFieldName());
        // The child's creation code sets the property, then runs the user's code after it.
        String java = javaWhen(app.file("WEB-INF/classes/solsanix/main/PropsViewBean.java"), "child.setValue(\"1\");", true);
        // Order in the creation code: construct the child, build and fill the binding, set it on
        // the child, run the user's code, then return.
        assertTrue(java, java.matches("(?s).*new com.meltatra.jato.view.BasicDisplayField\\(this, CHILD_BASIC_DISPLAY_FIELD1\\);"
            + "\\s*com.meltatra.jato.model.ModelFieldBinding modelFieldBindingVar = new com.meltatra.jato.model.ModelFieldBinding\\(\\);"
            + "\\s*modelFieldBindingVar.setReadFieldName\\(\"qty\"\\);.*child.setModelFieldBinding\\(modelFieldBindingVar\\);"
            + "\\s*child.setValue\\(\"1\"\\);\\s*return child;.*"));
    }
}
