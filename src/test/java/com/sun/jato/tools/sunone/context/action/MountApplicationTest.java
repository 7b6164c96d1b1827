package com.sun.jato.tools.sunone.context.action;

import static org.junit.Assert.*;

import com.sun.jato.tools.sunone.JatoSettings;
import com.sun.jato.tools.sunone.actions.ReportErrorCookie;
import com.sun.jato.tools.sunone.context.ClassesDataFolder;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoContextNode;
import com.sun.jato.tools.sunone.context.ContextUpgrader;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.context.JatoWebContextLoader;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;
import com.sun.jato.tools.sunone.context.ModuleRegistry;
import com.sun.jato.tools.sunone.jsp.JatoJspCookie;
import com.sun.jato.tools.sunone.jsp.JspDescriptorException;
import com.sun.jato.tools.sunone.util.FileUtil2;

import java.awt.Dialog;
import java.awt.HeadlessException;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.cookies.SaveCookie;
import org.openide.actions.FileSystemAction;
import org.openide.filesystems.FileChangeAdapter;
import org.openide.filesystems.FileEvent;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.FileUtil;
import org.openide.filesystems.Repository;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.Lookup;
import org.openide.util.actions.NodeAction;
import org.openide.util.actions.SystemAction;

/** Jobs 8, 9, 10: mounting an application (with its upgrade), the sample application, unmounting. */
public class MountApplicationTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Unmounts what the test mounted, before its folder goes, and waits until the registry (which hears
        of it on the context's own thread) has let the applications go. */
    @After
    public void unmount() throws Exception {
        String under = tmp.getRoot().getCanonicalPath();
        FileSystem[] all = Repository.getDefault().toArray();
        List gone = new ArrayList();
        for (int i = 0; i < all.length; i++) {
            File root = FileUtil.toFile(all[i].getRoot());
            if (root != null && root.getCanonicalPath().startsWith(under)) {
                Repository.getDefault().removeFileSystem(all[i]);
                gone.add(all[i]);
            }
        }
        for (Object fs : gone) {
            for (int i = 0; i < 100 && ContextRegistry.getRegistry().getJatoWebContextFileSystems().contains(fs); i++) Thread.sleep(100);
        }
    }

    /** The user at the dialogs: answers confirmations with {@link #answer} (none: closes them, as
        the headless host does) and remembers every message and the title of every dialog asked
        for (which a headless host cannot show). */
    static final class User extends DialogDisplayer {
        static volatile Object answer;
        static final List asked = Collections.synchronizedList(new ArrayList());

        public Object notify(NotifyDescriptor d) {
            asked.add(String.valueOf(d.getMessage()));
            d.setValue(answer != null && d instanceof NotifyDescriptor.Confirmation ? answer : NotifyDescriptor.CLOSED_OPTION);
            return d.getValue();
        }

        public Dialog createDialog(DialogDescriptor d) {
            asked.add(d.getTitle());
            throw new HeadlessException();
        }
    }

    @BeforeClass
    public static void boot() throws Exception {
        Lookup.registerDefault(new User());
        launcher.Main.boot(null, new File[0]);
    }

    @After
    public void forgetAnswers() {
        User.answer = null;
        User.asked.clear();
    }

    /** A framework application as an older or current tool left it. */
    File application(String name, String toolVersion) throws Exception {
        File app = tmp.newFolder(name);
        new File(app, "WEB-INF").mkdir();
        Files.write(new File(app, "WEB-INF/web.xml").toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<web-app>\n  <display-name>" + name + "</display-name>\n</web-app>\n").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(app, "WEB-INF/jatoapp.xml").toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<jato-app>\n  <tool-info>\n    <tool-version>" + toolVersion + "</tool-version>\n  </tool-info>\n"
            + "  <app-servlet-class>" + name + ".AppServlet</app-servlet-class>\n</jato-app>\n").getBytes(StandardCharsets.UTF_8));
        return app;
    }

    static FileSystem mounted(File root) throws Exception {
        FileSystem[] all = Repository.getDefault().toArray();
        for (int i = 0; i < all.length; i++) {
            if (root.getCanonicalFile().equals(FileUtil.toFile(all[i].getRoot()))) return all[i];
        }
        return null;
    }

    /** How often the mount notice was asked for (a message from other background work, e.g. a code
        generator of an earlier test, may come meanwhile and is not counted). */
    static int notices() {
        String title = org.openide.util.NbBundle.getMessage(com.sun.jato.tools.sunone.context.MountNotificationDialog.class,
            "CTL_MountNotificationDialogTitle");
        synchronized (User.asked) {
            return Collections.frequency(User.asked, title);
        }
    }

    static void flushEventQueue() throws Exception {
        for (int i = 0; i < 3; i++) SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
    }

    @Test
    public void mountedApplicationIsRecognisedOnceAndUnmounted() throws Exception {
        File app = application("store", JatoSettings.TOOL_VERSION.toString());
        MountAppAction.mountApplication(app);

        FileSystem fs = mounted(app);
        assertNotNull("mounted", fs);
        JatoWebContextObject ctx = ContextRegistry.getRegistry().getJatoWebContextObject(fs);
        assertNotNull("recognised", ctx);
        assertTrue(ContextRegistry.getRegistry().getJatoWebContextFileSystems().contains(fs));
        flushEventQueue();
        assertEquals("the mount notice", 1, notices());
        assertEquals(Boolean.TRUE, fs.getRoot().getAttribute(JatoWebContextLoader.FILE_ATTR_SHOWN_MOUNTED_DIALOG));

        // A file written outside the program into a folder it shows (here a package of its classes) is noticed by
        // the refresh timer ...
        FileObject pkg = ctx.getClassesBase().getRoot().createFolder("store");
        FileObject readme = pkg.createData("readme", "txt");
        pkg.getChildren();
        final List<String> created = Collections.synchronizedList(new ArrayList<String>());
        pkg.addFileChangeListener(new FileChangeAdapter() {
            public void fileDataCreated(FileEvent fe) { created.add(fe.getFile().getNameExt()); }
        });
        Files.write(new File(app, "WEB-INF/classes/store/notes.txt").toPath(), "notes".getBytes(StandardCharsets.UTF_8));
        for (int i = 0; i < 80 && created.isEmpty(); i++) Thread.sleep(100);
        assertEquals(Collections.singletonList("notes.txt"), created);
        // ... and at once by Refresh Folder on the node of a file in that folder.
        Files.write(new File(app, "WEB-INF/classes/store/more.txt").toPath(), "more".getBytes(StandardCharsets.UTF_8));
        org.openide.windows.TopComponent explorer = new org.openide.windows.TopComponent();
        explorer.setActivatedNodes(new Node[] {DataObject.find(readme).getNodeDelegate()});
        explorer.open();
        explorer.requestFocus();
        ((NodeAction) SystemAction.get(FileSystemAction.class)).performAction();
        explorer.close();
        assertEquals(java.util.Arrays.asList("notes.txt", "more.txt"), created);

        try {
            MountAppAction.mountApplication(app);
            fail("mounted twice");
        } catch (AppAlreadyExistsException expected) {
        }
        assertFalse("a folder without WEB-INF/jatoapp.xml is not offered", MountAppAction.isJatoApp(tmp.newFolder("plain")));

        UnmountAppAction unmount = new UnmountAppAction();
        Node[] nodes = {new JatoContextNode(ctx)}; // the application's node in the explorer
        assertTrue(unmount.enable(nodes));
        unmount.performAction(nodes);
        assertNull("unmounted", mounted(app));
        // The registry hears of it from the context's listeners, on their own thread.
        for (int i = 0; i < 200 && ContextRegistry.getRegistry().getJatoWebContextFileSystems().contains(fs); i++) Thread.sleep(100);
        assertFalse(ContextRegistry.getRegistry().getJatoWebContextFileSystems().contains(fs));

        // Mounted again, it is recognised again but the notice is not shown twice.
        MountAppAction.mountApplication(app);
        assertNotNull(ContextRegistry.getRegistry().getJatoWebContextObject(mounted(app)));
        flushEventQueue();
        assertEquals(1, notices());
    }

    @Test
    public void olderApplicationIsUpgradedWhenTheUserAgrees() throws Exception {
        User.answer = NotifyDescriptor.YES_OPTION;
        File app = application("oldie", "2.0");
        // An older build of the framework's library in WEB-INF/lib.
        new File(app, "WEB-INF/lib").mkdir();
        File oldJar = new File(app, "WEB-INF/lib/jato-old.jar");
        JarOutputStream jar = new JarOutputStream(new FileOutputStream(oldJar));
        jar.putNextEntry(new JarEntry("COMP-INF/complib.xml"));
        jar.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<component-library>\n"
            + "  <library-name>" + JatoSettings.JATO_LIBRARY_NAME + "</library-name>\n"
            + "  <interface-version>" + JatoSettings.TOOL_VERSION + "</interface-version>\n"
            + "  <implementation-version>1.0</implementation-version>\n</component-library>\n").getBytes(StandardCharsets.UTF_8));
        jar.close();
        MountAppAction.mountApplication(app);
        JatoWebContextObject ctx = ContextRegistry.getRegistry().getJatoWebContextObject(mounted(app));

        // The upgrade runs on its own request processor once the application's classes are
        // mounted, after asking the user; the library's upgrade is posted when the context hears
        // (a second later, on its own thread) that the jar is mounted.
        JatoWebContextCookie cookie = (JatoWebContextCookie) ctx.getCookie(JatoWebContextCookie.class);
        String version = JatoSettings.TOOL_VERSION.toString();
        for (int i = 0; i < 300 && (!version.equals(cookie.getJatoAppDescriptor().getToolInfo().getToolVersion())
                || oldJar.exists()); i++) {
            Thread.sleep(100);
        }
        ContextUpgrader.UPGRADE_REQUEST_PROCESSOR.post(new Runnable() { public void run() {} }).waitFinished();
        assertEquals(version, cookie.getJatoAppDescriptor().getToolInfo().getToolVersion());
        assertFalse("the older library is replaced", oldJar.exists());
        String[] libs = new File(app, "WEB-INF/lib").list();
        assertEquals(1, libs.length);
        assertEquals(FileUtil2.findJatoJarFile().getName(), libs[0]);
        ((SaveCookie) cookie.getJatoAppDataObject().getCookie(SaveCookie.class)).save();
        String text = new String(Files.readAllBytes(new File(app, "WEB-INF/jatoapp.xml").toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("<tool-version>" + JatoSettings.TOOL_VERSION + "</tool-version>"));
    }

    @Test
    public void sampleApplicationIsExtractedAndMounted() throws Exception {
        File sample = new File(System.getProperty("netbeans.user") + MountSampleAppAction.PATH_S1AF_EXAMPLES,
            MountSampleAppAction.JATO_SAMPLE_NAME);
        if (sample.exists()) { // extracted by an earlier run into the same user folder
            Files.walk(sample.toPath()).sorted(Collections.reverseOrder()).forEach(p -> p.toFile().delete());
        }
        MountSampleAppAction action = new MountSampleAppAction();

        // Declined: nothing is extracted or mounted.
        User.answer = NotifyDescriptor.NO_OPTION;
        action.performAction();
        assertFalse(sample.exists());

        User.answer = NotifyDescriptor.YES_OPTION;
        action.performAction();
        assertTrue(new File(sample, "WEB-INF/jatoapp.xml").isFile());
        assertTrue(new File(sample, "WEB-INF/lib").list().length > 0);
        FileSystem fs = mounted(sample);
        assertNotNull("sample mounted", fs);
        JatoWebContextObject ctx = ContextRegistry.getRegistry().getJatoWebContextObject(fs);
        assertNotNull("sample recognised", ctx);
        // Its module (a moduleURL context parameter of web.xml) is found once its classes are mounted.
        ModuleRegistry modules = ((JatoWebContextCookie) ctx.getCookie(JatoWebContextCookie.class)).getModuleRegistry();
        for (int i = 0; i < 200 && modules.getModules().isEmpty(); i++) Thread.sleep(100);
        assertEquals(1, modules.getModules().size());
        assertEquals("main", ((ClassesDataFolder) modules.getModules().iterator().next()).getName());
        JatoJspCookie home = (JatoJspCookie) DataObject.find(ctx.getDocumentBase().findResource("solsanix/main/Home.jsp")).getCookie(JatoJspCookie.class);
        Repository.getDefault().removeFileSystem(fs);
        for (int i = 0; i < 100 && ContextRegistry.getRegistry().getJatoWebContextFileSystems().contains(fs); i++) Thread.sleep(100);

        // A page changed on disk once its application is unmounted is not parsed: a descriptor error, which
        // Report Error shows.
        new File(sample, "solsanix/main/Home.jsp").setLastModified(System.currentTimeMillis() + 5000);
        try {
            home.getDescriptor();
            fail("no descriptor from an unmounted application");
        } catch (JspDescriptorException expected) {
        }
        assertTrue(((ReportErrorCookie) home).reportError().toString().startsWith("unexpected null descriptor"));

        // Extracting again where a directory of the archive already stands.
        File again = tmp.newFolder("again");
        new File(again, "WEB-INF").mkdir();
        FileUtil2.extractJar(new File(System.getProperty("netbeans.home") + MountSampleAppAction.PATH_S1AF_EXAMPLES,
            MountSampleAppAction.JATO_SAMPLE_WAR_NAME), again, null);
        assertTrue(new File(again, "WEB-INF/jatoapp.xml").isFile());
    }
}
