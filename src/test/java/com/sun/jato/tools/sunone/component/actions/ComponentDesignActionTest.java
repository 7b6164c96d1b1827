package com.sun.jato.tools.sunone.component.actions;

import static org.junit.Assert.*;

import com.meltatra.jato.component.design.ComponentDesignAction;
import com.meltatra.jato.component.design.ComponentDesignActionDescriptor;
import com.meltatra.jato.component.design.ComponentDesignContext;
import com.meltatra.jato.component.design.DesignActionException;
import com.meltatra.jato.model.custom.CustomModelComponentInfo;
import com.sun.jato.tools.sunone.SampleApp;
import com.sun.jato.tools.sunone.common.DefinitionFileComponentDesignContext;
import com.sun.jato.tools.sunone.model.ModelFieldGroupNode;
import com.sun.jato.tools.sunone.ui.common.IconViewPanel;
import com.sun.jato.tools.sunone.ui.model.JatoModelWizardIterator;
import com.sun.jato.tools.sunone.view.ChildViewTest;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import javax.swing.JMenu;
import javax.tools.ToolProvider;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.WizardDescriptor;
import org.openide.cookies.SaveCookie;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.loaders.TemplateWizard;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;

/** A component whose info offers design actions gets a Design Actions submenu; each item runs the
    component's action with the module's design context of the definition file. */
public class ComponentDesignActionTest {
    @ClassRule public static TemporaryFolder tmp = new TemporaryFolder();
    static SampleApp app;

    @BeforeClass
    public static void mountApplication() throws Exception {
        ChildViewTest.mount(tmp.getRoot());
        app = ChildViewTest.app();
    }

    /** Opening a definition brings its Java source up to date in the background: let that finish, then unmount
        the application before its folder goes. */
    @AfterClass
    public static void unmountApplication() throws Exception {
        // Waits one second beyond the code generator's delay, so pending Java saves finish before
        // the application's folder is removed.
        Thread.sleep(com.sun.jato.tools.sunone.codegen.CodeGenerator.DEFAULT_DELAY + 1000);
        ChildViewTest.unmount();
    }

    /** A third party's component library, compiled against the runtime jar and the tools: a custom model with design
        actions and a method of its own that the tools can add to the model's class (the Component Methods submenu). */
    static final String[] LIBRARY = {
        "DesignedModelInfo", "package acme.ledger;\n"
            + "import com.meltatra.jato.component.ComponentMethodDescriptor;\n"
            + "import com.meltatra.jato.component.design.*;\n"
            + "public class DesignedModelInfo extends com.meltatra.jato.model.custom.CustomModelComponentInfo implements DesignableComponentInfo {\n"
            + "    public ComponentMethodDescriptor[] getComponentMethodDescriptors() {\n"
            + "        return new ComponentMethodDescriptor[] {new ComponentMethodDescriptor(\"afterRetrieve\", \"public void afterRetrieve()\",\n"
            + "            \"// Check the retrieved rows here\", \"/**\\n * Called after the model has retrieved its data.\\n */\")};\n"
            + "    }\n"
            + "    public ComponentDesignActionDescriptor[] getComponentDesignActionDescriptors() {\n"
            + "        return new ComponentDesignActionDescriptor[] {new ComponentDesignActionDescriptor(\"Write Field List\", WriteFieldList.class),\n"
            + "            new ComponentDesignActionDescriptor(\"Connect\", Connect.class)};\n"
            + "    }\n"
            + "}\n",
        // Writes WEB-INF/<component>.fields: what the design context tells about the component, then its field names.
        "WriteFieldList", "package acme.ledger;\n"
            + "import com.meltatra.jato.component.design.*;\n"
            + "import com.sun.jato.tools.objmodel.model.*;\n"
            + "import java.io.*;\n"
            + "public class WriteFieldList implements ComponentDesignAction {\n"
            + "    public void performAction(ComponentDesignContext context) throws DesignActionException {\n"
            + "        Model model = (Model) context.getPrimaryObjectModel();\n"
            + "        try (PrintWriter out = new PrintWriter(new File(context.getWebInfDirectory(), context.getComponentLogicalName() + \".fields\"), \"UTF-8\")) {\n"
            + "            out.println(\"file \" + context.getPrimaryComponentFile().getName());\n"
            + "            out.println(\"info \" + context.getComponentInfo().getClass().getSimpleName());\n"
            + "            out.println(\"same model \" + (context.getObjectModel() == model));\n"
            + "            out.println(\"support \" + (context.getAttribute(\"" + DefinitionFileComponentDesignContext.DEFINITION_FILE_SUPPORT_ATTRNAME + "\") != null));\n"
            + "            for (ModelField f : model.getModelFieldGroup(0).getModelField()) out.println(f.getModelFieldId());\n"
            + "        } catch (IOException e) {\n"
            + "            throw new DesignActionException(e);\n"
            + "        }\n"
            + "    }\n"
            + "}\n",
        // An action that fails as one does when its database is not there.
        "Connect", "package acme.ledger;\n"
            + "import com.meltatra.jato.component.design.*;\n"
            + "public class Connect implements ComponentDesignAction {\n"
            + "    public void performAction(ComponentDesignContext context) throws DesignActionException {\n"
            + "        throw new DesignActionException(new IllegalStateException(\"no database at the design-time URL\"));\n"
            + "    }\n"
            + "}\n",
    };
    /**
     * Must match the package and class of DesignedModelInfo in LIBRARY.
     */
    static final String DESIGNED_INFO = "acme.ledger.DesignedModelInfo";

    /** Adds the library to the application as Add Component Library does (unless it is there): the jar built from
        LIBRARY goes into WEB-INF/lib, which the application mounts; the test's own class path does not hold it. */
    static void addLibrary(SampleApp app) throws Exception {
        File jar = app.file("WEB-INF/lib/acme-ledger.jar");
        // The library is added only once, so later calls on the same application reuse the jar.
        if (jar.exists()) return;
        File src = new File(app.root.getParentFile(), "acme-ledger"); // in the test's own folder, beside the application
        // Compiled against the test's class path, which holds the runtime jar and the tools that
        // the sources import.
        List<String> args = new ArrayList<String>(Arrays.asList("-d", src.getPath(), "-cp", System.getProperty("java.class.path")));
        for (int i = 0; i < LIBRARY.length; i += 2) {
            File f = new File(src, "acme/ledger/" + LIBRARY[i] + ".java");
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), LIBRARY[i + 1].getBytes("UTF-8"));
            args.add(f.getPath());
        }
        // Zero means every source compiled. With null streams, diagnostics go to System.err.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            // The output folder is also the source folder, so only .class files are packed,
            // including any nested classes.
            for (File c : new File(src, "acme/ledger").listFiles()) {
                if (!c.getName().endsWith(".class")) continue;
                out.putNextEntry(new JarEntry("acme/ledger/" + c.getName()));
                out.write(Files.readAllBytes(c.toPath()));
            }
        }
        // The count is taken before the refresh, so the wait below ends only once exactly one more
        // library file appears.
        int libs = app.context.getLibraryFileObjects().length;
        app.context.getJatoWebContextCookie().getLibDirectory().refresh(true);
        for (int i = 0; i < 100 && app.context.getLibraryFileObjects().length == libs; i++) Thread.sleep(100);
        assertEquals("library mounted", libs + 1, app.context.getLibraryFileObjects().length);
    }

    /** Not an action the framework can make: no public no-argument constructor. */
    public static class Unmakeable implements ComponentDesignAction {
        /**
         * The private constructor makes instantiation throw IllegalAccessException, which the test
         * expects as the cause.
         */
        private Unmakeable() {
        }

        public void performAction(ComponentDesignContext context) {
        }
    }

    /** A custom model made by the New Model wizard. */
    static DataObject newCustomModel(final DataFolder pkg, final String name) throws Exception {
        // The wizard's panels are Swing components, so the whole run happens on the event thread.
        SampleApp.onEdt(() -> {
            TemplateWizard wiz = new TemplateWizard();
            TemplateWizard.Iterator it = SampleApp.startWizard("JatoAppFrame/Model", wiz, pkg);
            Container c = SampleApp.show(it.current(), wiz);
            IconViewPanel chooser = SampleApp.find(c, IconViewPanel.class);
            for (Node n : chooser.getExplorerManager().getRootContext().getChildren().getNodes()) {
                // If no CustomModel template is listed, nothing is selected and the validity check
                // below fails.
                if (n.getName().equals("CustomModel")) chooser.getExplorerManager().setSelectedNodes(new Node[] {n});
            }
            SampleApp.field(c, NbBundle.getMessage(JatoModelWizardIterator.class, "CreateModelSelectionPanel.nameLabel.text")).setText(name);
            WizardDescriptor.Panel p = it.current();
            // When the panel is invalid, the wizard's own error message becomes the failure text.
            assertTrue((String) wiz.getProperty("WizardPanel_errorMessage"), p.isValid());
            // This is the order a finished wizard follows: choose Finish, store the panel's
            // settings, create the files, then release the iterator.
            wiz.setValue(WizardDescriptor.FINISH_OPTION);
            p.storeSettings(wiz);
            it.instantiate(wiz);
            it.uninitialize(wiz);
        });
        return DataObject.find(pkg.getPrimaryFile().getFileObject(name, "model"));
    }

    /** A model of the designable component, with two fields: the files of a custom model (name + "Plain", made
        by the wizard) with the third party's component info from the library added to the application. */
    public static DataObject designedModel(SampleApp app, String name) throws Exception {
        addLibrary(app);
        DataFolder pkg = app.packageFolder("solsanix.main");
        String plain = name + "Plain";
        DataObject ledger = newCustomModel(pkg, plain);
        Node fields = null;
        // The last field group node is used. If there is none, the calls below throw
        // NullPointerException.
        for (Node n : ledger.getNodeDelegate().getChildren().getNodes()) if (n instanceof ModelFieldGroupNode) fields = n;
        // Each new type creates one field, named field1 and then field2.
        fields.getNewTypes()[0].create();
        fields.getNewTypes()[0].create();
        ((SaveCookie) ledger.getCookie(SaveCookie.class)).save();
        Thread.sleep(2500); // the code generator has saved the Java source
        File dir = app.file("WEB-INF/classes/solsanix/main");
        // The definition is copied under the new name, with the custom model info class replaced
        // by the library's info class.
        String def = SampleApp.read(new File(dir, plain + ".model")).replace(plain, name)
            .replace(CustomModelComponentInfo.class.getName(), DESIGNED_INFO);
        assertTrue(def, def.contains(DESIGNED_INFO));
        // The Java source is copied under the new name too, so the definition and its class agree.
        Files.write(new File(dir, name + ".java").toPath(), SampleApp.read(new File(dir, plain + ".java")).replace(plain, name).getBytes("UTF-8"));
        Files.write(new File(dir, name + ".model").toPath(), def.getBytes("UTF-8"));
        // The refresh makes the files written through java.io visible to the filesystem.
        pkg.getPrimaryFile().refresh();
        FileObject fo = pkg.getPrimaryFile().getFileObject(name, "model");
        assertNotNull(fo);
        return DataObject.find(fo);
    }

    static TopComponent select(Node n) {
        TopComponent explorer = new TopComponent();
        explorer.setActivatedNodes(new Node[] {n});
        explorer.open();
        explorer.requestFocus();
        return explorer;
    }

    @Test
    public void designActionsSubmenuRunsTheComponentsActionsWithTheDefinitionsContext() throws Exception {
        DataObject designed = designedModel(app, "Journal");
        Node node = designed.getNodeDelegate();
        assertTrue("offered in the node's menu", Arrays.asList(node.getActions()).contains(SystemAction.get(ComponentDesignActionAction.class)));

        ComponentDesignActionAction action = (ComponentDesignActionAction) SystemAction.get(ComponentDesignActionAction.class);
        TopComponent explorer = select(node);
        PrintStream err = System.err;
        ByteArrayOutputStream reported = new ByteArrayOutputStream();
        try {
            assertTrue(action.isEnabled());
            JMenu menu = (JMenu) action.getPopupPresenter();
            // The items are read only after the menu is selected, as when the user opens it.
            menu.setSelected(true);
            assertEquals(2, menu.getMenuComponentCount());
            assertEquals("Write Field List", menu.getItem(0).getText());
            assertEquals("Connect", menu.getItem(1).getText());

            menu.getItem(0).doClick(0);
            // The logical name is package plus name, so the file is
            // WEB-INF/solsanix.main.Journal.fields. The last two lines are the two fields the
            // wizard's model was given.
            assertEquals(Arrays.asList("file Journal.model", "info DesignedModelInfo", "same model true", "support true", "field1", "field2"),
                Files.readAllLines(app.file("WEB-INF/solsanix.main.Journal.fields").toPath()));

            // A failing action is reported to the user; the menu goes on working.
            System.setErr(new PrintStream(reported, true, "UTF-8"));
            // The failure from Connect has to reach System.err without escaping doClick.
            menu.getItem(1).doClick(0);
        } finally {
            // System.err is restored whether or not the clicks throw.
            System.setErr(err);
            explorer.close();
        }
        assertTrue(reported.toString("UTF-8"), reported.toString("UTF-8").contains("no database at the design-time URL"));

        // An action class the framework cannot make fails as a design action exception.
        ComponentDesignActionCookie cookie = (ComponentDesignActionCookie) designed.getCookie(ComponentDesignActionCookie.class);
        try {
            // Called directly on the cookie, since Unmakeable is not among the component's own
            // descriptors.
            cookie.invokeDesignAction(new ComponentDesignActionDescriptor("Unmakeable", Unmakeable.class));
            fail("made");
        } catch (DesignActionException expected) {
            assertTrue(expected.getCause() instanceof IllegalAccessException);
        }

        // A component without design actions has no such submenu.
        DataObject plain = DataObject.find(app.packageFolder("solsanix.main").getPrimaryFile().getFileObject("JournalPlain", "model"));
        // A plain custom model info offers no design actions, so the definition has no design
        // action cookie.
        assertNull(plain.getCookie(ComponentDesignActionCookie.class));
        assertFalse(Arrays.asList(plain.getNodeDelegate().getActions()).contains(action));
        explorer = select(plain.getNodeDelegate());
        try {
            // With such a node selected, the action is disabled.
            assertFalse(action.isEnabled());
        } finally {
            explorer.close();
        }
    }
}
