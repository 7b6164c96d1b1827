/*
 * Mounts one sample application in a temporary folder for the whole class and checks its component
 * libraries: the framework jar found in WEB-INF/lib, and a jar built here and copied into
 * WEB-INF/lib. Both tests share the static app and cookie set up by mountApplication. The registry
 * fills on another thread, so the tests poll it with short sleeps before asserting counts. The
 * second test deletes its jar and waits until one library is left, so the first test's count of
 * one holds whichever test runs first.
 */
package com.sun.jato.tools.sunone.component;

import static org.junit.Assert.*;

import com.meltatra.jato.command.CommandComponentInfo;
import com.meltatra.jato.model.ModelComponentInfo;
import com.meltatra.jato.view.ContainerViewComponentInfo;
import com.meltatra.jato.view.ViewBeanComponentInfo;
import com.meltatra.jato.view.ViewComponentInfo;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.SampleApp;
import com.sun.jato.tools.sunone.context.ComponentLibrariesNode;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.context.action.AddComponentLibraryAction;
import com.sun.jato.tools.sunone.context.action.ListAllComponentsAction;
import com.sun.jato.tools.sunone.context.action.ListExtensibleViewComponentsAction;
import com.sun.jato.tools.sunone.context.action.ListModelComponentsAction;
import com.sun.jato.tools.sunone.context.action.ListViewComponentsAction;
import com.sun.jato.tools.sunone.util.FileUtil2;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.cookies.SaveCookie;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.actions.SystemAction;

/** Component libraries of an application: the framework's own jar in WEB-INF/lib and an added library. */
public class ComponentLibraryTest {
    /**
     * Created before mountApplication and deleted after unmount; it holds the application and
     * every jar that jar() builds.
     */
    @ClassRule public static TemporaryFolder tmp = new TemporaryFolder();
    static SampleApp app;
    static JatoWebContextCookie cookie;

    /**
     * Library descriptor for the added jar. Its display name is what libraryNode looks for. Its
     * library-name and implementation-version come back as node properties. Its taglib maps
     * /WEB-INF/acme.tld to prefix acme. Its single component pairs BasicCommandField with
     * StaticTextComponentInfo, the pair the lookups query.
     */
    static final String WIDGETS = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<component-library>\n"
        + "  <library-name>acme.widgets</library-name>\n  <display-name>Acme Widgets</display-name>\n"
        + "  <description>Extra fields</description>\n"
        + "  <interface-version>2.1.5</interface-version>\n  <implementation-version>1.0</implementation-version>\n"
        + "  <taglib>\n    <taglib-uri>/WEB-INF/acme.tld</taglib-uri>\n    <taglib-resource>COMP-INF/acme.tld</taglib-resource>\n"
        + "    <taglib-default-prefix>acme</taglib-default-prefix>\n  </taglib>\n"
        + "  <component>\n    <component-class>com.meltatra.jato.view.BasicCommandField</component-class>\n"
        + "    <component-info-class>com.meltatra.jato.view.html2.StaticTextComponentInfo</component-info-class>\n  </component>\n"
        + "</component-library>\n";

    @BeforeClass
    public static void mountApplication() throws Exception {
        app = SampleApp.mount(tmp.getRoot());
        // The cookie gives the registry, the lookups and the lib directory that every test reads.
        cookie = app.context.getJatoWebContextCookie();
        // The registry hears of the mounted library on the context's own thread.
        for (int i = 0; i < 100 && cookie.getComponentLibraryRegistry().getComponentLibraries().length == 0; i++) Thread.sleep(100);
    }

    @AfterClass
    public static void unmount() throws Exception {
        // Null when mounting threw, so there is nothing to unmount.
        if (app != null) app.unmount();
    }

    /** A jar of the given entries (name, text); the manifest, if any, names the library file by its attribute. */
    static File jar(String name, String manifestEntry, String... entries) throws Exception {
        // A fresh folder for each call keeps jars of the same name from overwriting one another.
        File f = new File(tmp.newFolder(), name);
        Manifest m = new Manifest();
        m.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        // A null entry leaves out the attribute, so detection must rest on the jar's contents
        // alone.
        if (manifestEntry != null) m.getMainAttributes().putValue("JATO-Component-Library", manifestEntry);
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(f), m)) {
            // Entries come in name/text pairs: three pairs give i = 0, 2 and 4, and an odd count
            // would fail at entries[i + 1].
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new JarEntry(entries[i]));
                out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return f;
    }

    /**
     * Maps each component to its component class name, in lookup order; an empty array gives an
     * empty list.
     */
    static List<String> classes(ComponentData[] data) {
        List<String> out = new ArrayList<String>();
        for (ComponentData d : data) {
            out.add(d.getComponentInfo().getComponentDescriptor().getComponentClassName());
        }
        return out;
    }

    /**
     * A new ComponentLibrariesNode on each call reflects the registry as it is now. Null means no
     * child has that name, which the deletion test relies on.
     */
    static Node libraryNode(String name) {
        for (Node n : new ComponentLibrariesNode(app.context).getChildren().getNodes()) {
            if (name.equals(n.getName())) return n;
        }
        return null;
    }

    /**
     * Returns the value of the first property of that name across all sets; null means either no
     * such property or a null value.
     */
    static Object property(Node n, String name) throws Exception {
        for (Node.PropertySet set : n.getPropertySets()) {
            for (Node.Property p : set.getProperties()) if (name.equals(p.getName())) return p.getValue();
        }
        return null;
    }

    @Test
    public void frameworkJarInWebInfLibIsAComponentLibrary() throws Exception {
        ComponentLibraryRegistry registry = cookie.getComponentLibraryRegistry();
        assertEquals(1, registry.getComponentLibraries().length);
        ComponentLibraryData framework = registry.getComponentLibraries()[0];
        assertTrue(framework.isJatoLibrary());
        // Only the file names are compared, not the paths.
        assertEquals(FileUtil2.findJatoJarFile().getName(), framework.getFileObject().getNameExt());

        List<String> visual = classes(cookie.getComponentDataLookup().lookupComponents(ViewComponentInfo.class));
        assertTrue(visual.toString(), visual.contains("com.meltatra.jato.view.BasicDisplayField"));
        assertTrue(visual.toString(), visual.contains("com.meltatra.jato.view.BasicCommandField"));
        assertNotNull("text field", cookie.getComponentDataLookup().lookupComponent(
            "com.meltatra.jato.view.BasicDisplayField", "com.meltatra.jato.view.html2.TextFieldComponentInfo"));
        ExtensibleComponentLookup ext = cookie.getExtensibleComponentLookup();
        assertTrue(classes(ext.lookupComponents(ViewBeanComponentInfo.class)).contains("com.meltatra.jato.view.BasicViewBean"));
        assertTrue(classes(ext.lookupComponents(ContainerViewComponentInfo.class)).contains("com.meltatra.jato.view.BasicContainerView"));
        List<String> models = classes(ext.lookupComponents(ModelComponentInfo.class));
        assertTrue(models.toString(), models.contains("com.meltatra.jato.model.sql.QueryModelBase"));
        assertTrue(classes(ext.lookupComponents(CommandComponentInfo.class)).contains("com.meltatra.jato.command.BasicCommand"));

        // Its tag library is extracted under WEB-INF/tld and declared by its prefix.
        registry.extractTLDs(framework).waitFinished();
        assertTrue(app.file("WEB-INF/tld/com_meltatra_jato/jato.tld").isFile());
        // The map is keyed by taglib URI and gives the default prefix.
        assertEquals("jato", registry.getTagLibUriMap().get("/WEB-INF/jato.tld"));
        // Library nodes are named by the manifest's display name.
        assertFalse("the framework's library cannot be deleted", libraryNode(framework.getComponentManifest().getDisplayName()).canDestroy());

        // The debug actions on the classes root list what the lookups hold.
        StringWriter printed = new StringWriter();
        PrintWriter was = Debug.out;
        // Autoflush makes each println reach the StringWriter at once; the finally block restores
        // the old writer even if an action throws.
        Debug.out = new PrintWriter(printed, true);
        try {
            // The node of the classes root is the selection these debug actions act on.
            Node classesRoot = DataObject.find(app.context.getClassesBase().getRoot()).getNodeDelegate();
            for (Class a : new Class[] {ListAllComponentsAction.class, ListViewComponentsAction.class,
                    ListModelComponentsAction.class, ListExtensibleViewComponentsAction.class}) {
                run(a, classesRoot);
            }
        } finally {
            Debug.out = was;
        }
        String text = printed.toString();
        assertTrue(text, text.contains("- All components:"));
        assertTrue(text, text.contains("TextFieldComponentInfo"));
        assertTrue(text, text.contains("- Model components:"));
        assertTrue(text, text.contains("BasicViewBean"));
    }

    /** Runs the action on the node selected in an explorer window, as its popup menu does. */
    static void run(Class action, Node selected) {
        // Opening and focusing a window with the node activated makes it the selection that the
        // NodeAction reads.
        org.openide.windows.TopComponent explorer = new org.openide.windows.TopComponent();
        explorer.setActivatedNodes(new Node[] {selected});
        explorer.open();
        explorer.requestFocus();
        SystemAction a = SystemAction.get(action);
        // Checked first, so a disabled action fails the test instead of running with no selection.
        assertTrue(a.getName(), a.isEnabled());
        ((org.openide.util.actions.NodeAction) a).performAction();
        // Closing the window drops its activated nodes, so they do not leak into later selections.
        explorer.close();
    }

    @Test
    public void addedLibraryIsRegisteredExtractedListedAndDeleted() throws Exception {
        // The manifest names COMP-INF/widgets.xml, so this jar is recognised through the manifest
        // attribute rather than by the default descriptor name.
        File widgets = jar("acme-widgets.jar", "COMP-INF/widgets.xml",
            "COMP-INF/widgets.xml", WIDGETS,
            "COMP-INF/acme.tld", "<taglib><short-name>acme</short-name></taglib>\n",
            "webapp/acme/acme.css", "body { color: black; }\n");
        assertTrue(AddComponentLibraryAction.isComponentLibrary(widgets));
        // Detection cases: the default descriptor name with no manifest attribute counts, while a
        // jar with neither and a plain directory do not.
        assertTrue("found by COMP-INF/complib.xml too", AddComponentLibraryAction.isComponentLibrary(
            jar("plain-name.jar", null, "COMP-INF/complib.xml", WIDGETS)));
        assertFalse(AddComponentLibraryAction.isComponentLibrary(jar("other.jar", null, "a/B.txt", "b")));
        assertFalse(AddComponentLibraryAction.isComponentLibrary(tmp.getRoot()));

        // What the action does once the file chooser (which a headless host cannot show) returns the jar.
        FileObject lib = cookie.getLibDirectory();
        // Copying the jar into WEB-INF/lib and refreshing the folder has the same effect as the
        // action.
        FileUtil2.copyFile(widgets.getPath(), new File(app.file("WEB-INF/lib"), widgets.getName()).getPath());
        lib.refresh(true);
        ComponentLibraryRegistry registry = cookie.getComponentLibraryRegistry();
        // Polls for up to 100 × 100 ms (ten seconds) until the registry holds a second library.
        for (int i = 0; i < 100 && registry.getComponentLibraries().length < 2; i++) Thread.sleep(100);
        // On failure, the message lists the library files the context had mounted.
        assertEquals(java.util.Arrays.toString(app.context.getLibraryFileObjects()), 2, registry.getComponentLibraries().length);
        ComponentLibraryData acme = null;
        // The added jar is the only library that is not the framework's; if it were missing, acme
        // would stay null.
        for (ComponentLibraryData d : registry.getComponentLibraries()) if (!d.isJatoLibrary()) acme = d;
        // Extraction runs as a task, and waitFinished blocks until the files are written.
        registry.extractTLDs(acme).waitFinished();
        registry.extractAuxFiles(acme).waitFinished();

        assertNotNull("its component is found", cookie.getComponentDataLookup().lookupComponent(
            "com.meltatra.jato.view.BasicCommandField", "com.meltatra.jato.view.html2.StaticTextComponentInfo"));
        assertTrue(app.file("WEB-INF/tld/acme_widgets/acme.tld").isFile());
        assertEquals("acme", registry.getTagLibUriMap().get("/WEB-INF/acme.tld"));
        assertEquals("body { color: black; }\n", SampleApp.read(app.file("acme/acme.css")));
        // The descriptor has a SaveCookie only while it holds unsaved changes, so web.xml is saved
        // only when the taglib entry is still in memory.
        SaveCookie save = (SaveCookie) cookie.getDeploymentDescriptorDataObject().getCookie(SaveCookie.class);
        if (save != null) save.save();
        String webXml = SampleApp.read(app.file("WEB-INF/web.xml"));
        assertTrue(webXml, webXml.contains("<taglib-uri>/WEB-INF/acme.tld</taglib-uri>"));
        // The location points at the TLD extracted under WEB-INF/tld.
        assertTrue(webXml, webXml.contains("<taglib-location>/WEB-INF/tld/acme_widgets/acme.tld</taglib-location>"));

        // Its node under Component Libraries shows the manifest and deletes the jar.
        Node node = libraryNode("Acme Widgets");
        assertNotNull(node);
        assertEquals("acme.widgets", property(node, "libraryName"));
        assertEquals("1.0", property(node, "implementationVersion"));
        assertEquals("acme-widgets.jar", property(node, "libraryJarFile"));
        assertTrue(node.canDestroy());
        // Destroying the node deletes the jar from WEB-INF/lib, which in turn makes the registry
        // drop the library.
        node.destroy();
        assertFalse(app.file("WEB-INF/lib/acme-widgets.jar").exists());
        // Waits up to ten seconds for the registry to come back down to the framework library
        // alone.
        for (int i = 0; i < 100 && registry.getComponentLibraries().length > 1; i++) Thread.sleep(100);
        assertEquals(1, registry.getComponentLibraries().length);
        assertNull("its component is gone", cookie.getComponentDataLookup().lookupComponent(
            "com.meltatra.jato.view.BasicCommandField", "com.meltatra.jato.view.html2.StaticTextComponentInfo"));
        // The node list is rebuilt from the registry, so it no longer holds the library.
        assertNull(libraryNode("Acme Widgets"));
    }
}
