package com.sun.jato.tools.sunone;

import static org.junit.Assert.*;

import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;
import com.sun.jato.tools.sunone.ui.app.JatoWebAppGenerator;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;
import org.openide.WizardDescriptor;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.filesystems.Repository;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.loaders.TemplateWizard;

/** The sample application copied to a folder, with the framework jar, and mounted through the launcher's
    headless start; plus the few steps a user does in a wizard panel. Shared by the model and command tests. */
public final class SampleApp {
    public final File root;
    public final JatoWebContextObject context;

    private SampleApp(File root, JatoWebContextObject context) {
        this.root = root;
        this.context = context;
    }

    /** Copies src/main/sample/SolsaNix into dir, puts the framework jar in WEB-INF/lib and mounts it. */
    public static SampleApp mount(File dir) throws Exception {
        // Files.copy below throws if a target file already exists, so dir must not already hold a
        // SolsaNix folder.
        File app = new File(dir, "SolsaNix");
        Path from = new File("src/main/sample/SolsaNix").toPath();
        try (Stream<Path> s = Files.walk(from)) {
            // Files.walk lists a directory before anything inside it, so each folder is created
            // before files are copied into it. The first path walked is the sample folder itself,
            // which maps to app.
            for (Path p : (Iterable<Path>) s::iterator) {
                Path to = app.toPath().resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(to); else Files.copy(p, to);
            }
        }
        File lib = new File(app, "WEB-INF/lib");
        lib.mkdirs();
        // The jar is in WEB-INF/lib before the host starts, so it is already there when the folder
        // is mounted.
        JatoWebAppGenerator.copyJatoJarFile(lib);
        launcher.Main.boot(null, new File[] {app});
        // fromFile gives one file object for each mounted file system that holds the folder. This
        // takes the first one.
        JatoWebContextObject ctx = ContextRegistry.getJatoWebContextObject(FileUtil.fromFile(app)[0]);
        assertNotNull("the mounted folder is an application", ctx);
        // The context mounts WEB-INF/lib and marks its modules a moment after it appears.
        for (int i = 0; i < 150 && (ctx.getLibraryFileObjects().length == 0
                || ctx.getJatoWebContextCookie().getModuleRegistry().getModules().isEmpty()); i++) Thread.sleep(100);
        // Exactly one library: the framework jar copied above.
        assertEquals("framework jar mounted", 1, ctx.getLibraryFileObjects().length);
        // ... and its component library is read a moment after the jar is mounted.
        com.sun.jato.tools.sunone.component.ExtensibleComponentLookup lookup = ctx.getJatoWebContextCookie().getExtensibleComponentLookup();
        // This waits at most 15 s, like the wait above.
        for (int i = 0; i < 150 && lookup.lookupComponents(com.meltatra.jato.component.ExtensibleComponentInfo.class).length == 0; i++) Thread.sleep(100);
        assertTrue("the framework's components are known",
            lookup.lookupComponents(com.meltatra.jato.component.ExtensibleComponentInfo.class).length > 0);
        return new SampleApp(app, ctx);
    }

    /** Unmounts the application (its classes and library file systems go with it), as Unmount does. */
    public void unmount() throws Exception {
        org.openide.filesystems.FileSystem fs = context.getPrimaryFile().getFileSystem();
        Repository.getDefault().removeFileSystem(fs);
        // The registry hears of it from the context's listeners, on their own thread: wait, so the next test
        // does not see the application.
        for (int i = 0; i < 100 && ContextRegistry.getRegistry().getJatoWebContextFileSystems().contains(fs); i++) Thread.sleep(100);
        assertFalse("unmounted application left the registry", ContextRegistry.getRegistry().getJatoWebContextFileSystems().contains(fs));
    }

    /** Adds a connection (password remembered) to the database explorer's "Databases" node as its Add Connection
        does; call it after mount (the explorer is part of the started host). */
    public static void addDatabaseConnection(String url, String user, String password) throws Exception {
        FileObject fo = Repository.getDefault().getDefaultFileSystem().findResource("UI/Runtime/org-netbeans-modules-db-explorer-nodes-RootNode.instance");
        org.openide.nodes.Node databases = (org.openide.nodes.Node) ((org.openide.cookies.InstanceCookie)
            DataObject.find(fo).getCookie(org.openide.cookies.InstanceCookie.class)).instanceCreate();
        for (org.openide.nodes.Node n : databases.getChildren().getNodes()) {
            // A connection is matched by its node name against the URL. If it already exists it is
            // left as it is, so a second call with another user or password changes nothing.
            if (url.equals(n.getName())) return;
        }
        // The explorer's own step behind its Add Connection dialog (which a headless run cannot answer).
        java.lang.reflect.Method add = databases.getClass().getDeclaredMethod("addConnection",
            String.class, String.class, String.class, String.class, String.class);
        add.setAccessible(true);
        add.invoke(databases, "org.postgresql.Driver", url, user, password, "");
    }

    /** The package folder in the application's classes file system (what the explorer's package node holds). */
    public DataFolder packageFolder(String pkg) throws Exception {
        // The package name maps to a path in the classes file system, e.g. "solsanix.main" becomes
        // "solsanix/main".
        FileObject f = context.getClassesBase().findResource(pkg.replace('.', '/'));
        assertNotNull("package " + pkg, f);
        return (DataFolder) DataObject.find(f);
    }

    public File file(String path) {
        return new File(root, path);
    }

    /** The wizard of a template under Templates/ started on a target folder as TemplateWizard does, but with no dialog. */
    public static TemplateWizard.Iterator startWizard(String template, TemplateWizard wiz, DataFolder target) {
        FileObject tpl = Repository.getDefault().getDefaultFileSystem().findResource("Templates/" + template);
        assertNotNull(template, tpl);
        TemplateWizard.Iterator it = (TemplateWizard.Iterator) tpl.getAttribute("templateWizardIterator");
        // The target folder is set before initialize, so it is in place when the iterator starts.
        wiz.setTargetFolder(target);
        it.initialize(wiz);
        return it;
    }

    /** Shows the iterator's current panel: reads the settings and joins its component to a (never shown) dialog body. */
    public static Container show(WizardDescriptor.Panel p, Object settings) {
        p.readSettings(settings);
        Container c = (Container) p.getComponent();
        // The component is given a parent only once, so calling this again for the same panel does
        // not move it.
        if (c.getParent() == null) new javax.swing.JPanel().add(c);
        // addNotify makes the component displayable without a window ever being shown.
        c.addNotify();
        return c;
    }

    public interface Block {
        void run() throws Exception;
    }

    /** Runs the steps on the event thread, as the IDE runs a wizard, and lets the work they queued there finish. */
    public static void onEdt(final Block b) throws Exception {
        // These are one-element arrays so the anonymous Runnable can record what was thrown on the
        // event thread.
        final Exception[] failed = new Exception[1];
        final Error[] error = new Error[1];
        javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    b.run();
                } catch (Exception e) {
                    failed[0] = e;
                } catch (Error e) {
                    error[0] = e;
                }
            }
        });
        // Work that the steps posted to the event queue lies behind them. Waiting for this empty
        // task means that work has run, but only one round of it.
        javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        // What the steps threw is rethrown here on the caller's thread, unwrapped. invokeAndWait
        // itself fails if this is called from the event thread.
        if (error[0] != null) throw error[0];
        if (failed[0] != null) throw failed[0];
    }

    /** The text field a label with this text is the label for. */
    public static JTextComponent field(Container c, String label) {
        // This is a depth-first search in component order. The first matching label wins. Returns
        // null if no label matches.
        for (Component k : c.getComponents()) {
            if (k instanceof JLabel && label.equals(((JLabel) k).getText()) && ((JLabel) k).getLabelFor() instanceof JTextComponent) {
                return (JTextComponent) ((JLabel) k).getLabelFor();
            }
            if (k instanceof Container) {
                JTextComponent t = field((Container) k, label);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The first component of the type in the tree. */
    public static <T> T find(Container c, Class<T> type) {
        for (Component k : c.getComponents()) {
            // A component is tested before its children, so an outer match hides inner ones.
            if (type.isInstance(k)) return type.cast(k);
            if (k instanceof Container) {
                T t = find((Container) k, type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Every component of the type in the tree, in layout order. */
    public static <T> java.util.List<T> findAll(Container c, Class<T> type) {
        java.util.List<T> out = new java.util.ArrayList<T>();
        for (Component k : c.getComponents()) {
            // A match's own children are searched too, so nested matches follow their parent in
            // the list.
            if (type.isInstance(k)) out.add(type.cast(k));
            if (k instanceof Container) out.addAll(findAll((Container) k, type));
        }
        return out;
    }

    /** Presses the button with this text. */
    public static void press(Container c, String text) {
        for (javax.swing.AbstractButton b : findAll(c, javax.swing.AbstractButton.class)) {
            if (text.equals(b.getText())) {
                // Only the first button with this text is pressed. doClick(0) fires its listeners
                // at once on the calling thread.
                b.doClick(0);
                return;
            }
        }
        fail("no button " + text);
    }

    public static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }
}
