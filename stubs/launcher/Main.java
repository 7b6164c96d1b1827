/* The launcher that stands in for the IDE host: does the host's part of starting the module and no more.
   boot(): reads the module manifest (META-INF/MANIFEST.MF with OpenIDE-Module) from the class path, merges
   the host's layer (host-layer.xml) and the module's layer into the system file system, registers the
   module's data loaders in manifest order (Install-Before moves a loader ahead of the loaders of the named
   representation classes) and then the host's loaders, registers the host's services in Lookup, calls the
   module's Install (validate, then installed on a new user folder or restored after) and mounts folders.
   main(): boots, makes the windows the modes reference, mounts the folders given on the command line and shows one main window: the host's File
   menu (New, Save All, Options, Exit), menus from the layer's Menu/ folder, toolbars from Toolbars/, the windows listed as opened under Windows2/Modes/, and
   the output tabs; closing it (or Exit) asks about modified data objects, closes the module (Install.close) and exits. nbres: and nbresloc: URLs open
   class path resources. Settings: netbeans.user (default ~/.webapp-ide/user), netbeans.home (default
   ~/.webapp-ide/home). */
package launcher;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.LocalFileSystem;
import org.openide.filesystems.Repository;
import org.openide.filesystems.XMLFileSystem;
import org.openide.loaders.DataLoader;
import org.openide.loaders.DataLoaderPool;
import org.openide.loaders.DataObject;
import org.openide.cookies.SaveCookie;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.modules.ModuleInstall;
import org.openide.util.Lookup;
import org.openide.util.actions.Presenter;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class Main {
    private static ModuleInstall install;

    private Main() {
    }

    private static boolean booted;

    public static void main(String[] args) throws Exception {
        File[] folders = new File[args.length];
        for (int i = 0; i < args.length; i++) folders[i] = new File(args[i]);
        boot(null, null);
        if (!GraphicsEnvironment.isHeadless()) {
            // The IDE makes the windows its modes reference as it starts, before any folder is mounted,
            // and lets them finish the set-up they put off to the event queue.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    modeWindows(false);
                }
            });
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                }
            });
        }
        boot(null, folders);
        if (GraphicsEnvironment.isHeadless()) return;
        // The folders mounted at the start are re-read from disk, as those the module mounts (MountAppAction).
        org.openide.filesystems.FileSystem[] all = Repository.getDefault().toArray();
        for (int i = 0; i < all.length; i++) {
            if (all[i] instanceof org.netbeans.core.ExLocalFileSystem) ((org.netbeans.core.ExLocalFileSystem) all[i]).setRefreshTime2(5000);
        }
        final String title = moduleName;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                showMainWindow(title);
            }
        });
    }

    private static String moduleName;

    /** Starts the module as the IDE does, without any window: on the first call reads the manifest, merges
        the host's and the module's layers, registers the loaders and host services and calls Install; on
        every call mounts the given folders (those not mounted yet; one that is not a folder is reported on stderr and
        left out). userDir, if not null, is the user folder of the first call (else netbeans.user, default ~/.webapp-ide/user). */
    public static synchronized void boot(File userDir, File[] folders) throws Exception {
        if (!booted) {
            booted = true;
            start(userDir);
        }
        for (int i = 0; folders != null && i < folders.length; i++) {
            File dir = folders[i].getAbsoluteFile();
            if (mounted(dir)) continue;
            LocalFileSystem fs = new org.netbeans.core.ExLocalFileSystem();
            try {
                fs.setRootDirectory(dir);
            } catch (IOException e) {
                System.err.println("Not mounted: " + e.getMessage());
                continue;
            }
            Repository.getDefault().addFileSystem(fs);
        }
    }

    private static boolean mounted(File dir) {
        org.openide.filesystems.FileSystem[] all = Repository.getDefault().toArray();
        for (int i = 0; i < all.length; i++) {
            if (all[i] instanceof LocalFileSystem && dir.equals(((LocalFileSystem) all[i]).getRootDirectory())) return true;
        }
        return false;
    }

    /** Host services the module finds through Lookup (the Java editor's indent engine). */
    private static final String[] HOST_SERVICES = {
        "org.netbeans.modules.editor.java.JavaIndentEngine",
    };

    private static void start(File userDir) throws Exception {
        String home = System.getProperty("user.home");
        if (userDir != null) System.setProperty("netbeans.user", userDir.getPath());
        if (System.getProperty("netbeans.user") == null)
            System.setProperty("netbeans.user", new File(home, ".webapp-ide/user").getPath());
        if (System.getProperty("netbeans.home") == null)
            System.setProperty("netbeans.home", new File(home, ".webapp-ide/home").getPath());
        File user = new File(System.getProperty("netbeans.user"));
        new File(System.getProperty("netbeans.home")).mkdirs();
        URL.setURLStreamHandlerFactory(new NbResources());

        List sections = readManifest();
        Map module = (Map) sections.get(0);
        String codeName = (String) module.get("OpenIDE-Module");
        moduleName = module.get("OpenIDE-Module-Name") != null ? (String) module.get("OpenIDE-Module-Name") : codeName;

        XMLFileSystem sfs = (XMLFileSystem) Repository.getDefault().getDefaultFileSystem();
        sfs.addLayer(Main.class.getResource("host-layer.xml"));
        String layer = (String) module.get("OpenIDE-Module-Layer");
        if (layer != null) {
            URL url = Main.class.getClassLoader().getResource(layer);
            if (url == null) throw new IOException("Layer " + layer + " is not on the class path");
            sfs.addLayer(url);
        }

        DataLoaderPool pool = DataLoaderPool.getDefault();
        List loaders = loaders(sections);
        for (int i = 0; i < loaders.size(); i++) pool.add((DataLoader) loaders.get(i));
        for (int i = 0; i < HOST_SERVICES.length; i++) {
            try {
                Lookup.registerDefault(Instances.load(HOST_SERVICES[i]).newInstance());
            } catch (ClassNotFoundException e) {
                // that part of the host is not present
            }
        }

        String installClass = (String) module.get("OpenIDE-Module-Install");
        if (installClass != null) {
            ModuleInstall mi = (ModuleInstall) Instances.load(installClass.replace('/', '.').replaceFirst("\\.class$", "")).newInstance();
            File marker = new File(user, "modules/" + codeName.replaceAll("[^A-Za-z0-9.]+", "-") + ".installed");
            install = mi;
            mi.validate();
            if (marker.exists()) {
                mi.restored();
            } else {
                mi.installed();
                marker.getParentFile().mkdirs();
                marker.createNewFile();
            }
        } else {
            user.mkdirs();
        }
        Repository.getDefault().addRepositoryListener(new FileSystemsView());
    }

    /** The IDE's Filesystems view: it shows each file system as it is mounted by its root folder's data
        object, which is when the loaders recognise the root (e.g. as a web application). */
    static final class FileSystemsView implements org.openide.filesystems.RepositoryListener {
        public void fileSystemAdded(org.openide.filesystems.RepositoryEvent ev) {
            if (ev.getFileSystem().isHidden()) return;
            try {
                org.openide.loaders.DataObject.find(ev.getFileSystem().getRoot());
            } catch (org.openide.loaders.DataObjectNotFoundException e) {
                // nothing the loaders take: the view shows no node
            }
        }
        public void fileSystemRemoved(org.openide.filesystems.RepositoryEvent ev) {}
        public void fileSystemPoolReordered(org.openide.filesystems.RepositoryReorderedEvent ev) {}
    }

    /** Sections of the module's manifest in file order; the first is the main section. */
    static List readManifest() throws IOException {
        Enumeration urls = Main.class.getClassLoader().getResources("META-INF/MANIFEST.MF");
        while (urls.hasMoreElements()) {
            List sections = parse((URL) urls.nextElement());
            if (!sections.isEmpty() && ((Map) sections.get(0)).containsKey("OpenIDE-Module")) return sections;
        }
        throw new IOException("No module manifest (META-INF/MANIFEST.MF with OpenIDE-Module) on the class path");
    }

    private static List parse(URL url) throws IOException {
        List sections = new ArrayList();
        Map current = new LinkedHashMap();
        String last = null;
        BufferedReader r = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
        try {
            for (String line = r.readLine(); ; line = r.readLine()) {
                if (line == null || line.length() == 0) {
                    if (!current.isEmpty() || sections.isEmpty()) sections.add(current);
                    current = new LinkedHashMap();
                    last = null;
                    if (line == null) break;
                } else if (line.startsWith(" ") && last != null) {
                    current.put(last, current.get(last) + line.substring(1));
                } else {
                    int colon = line.indexOf(':');
                    if (colon < 0) continue;
                    last = line.substring(0, colon).trim();
                    current.put(last, line.substring(colon + 1).trim());
                }
            }
        } finally {
            r.close();
        }
        return sections;
    }

    /** The host's own loaders (the IDE's other modules), asked after the module's. */
    private static final String[] HOST_LOADERS = {
        "org.netbeans.modules.web.context.WebContextLoader",
        "org.netbeans.modules.web.dd.DDDataLoader",
        "org.netbeans.modules.web.core.jsploader.JspLoader",
        "org.netbeans.modules.java.JavaDataLoader",
        "org.netbeans.modules.properties.PropertiesDataLoader",
        "com.sun.forte4j.modules.dbmodel.jdbcimpl.DBschemaDataLoader",
        "com.sun.forte4j.webdesigner.client.WebServiceClientDataLoader",
    };

    /** The module's loaders in manifest order, each moved ahead of any loader whose representation class
        its Install-Before names; then the host's loaders. */
    static List loaders(List sections) throws Exception {
        List order = new ArrayList();
        Map before = new LinkedHashMap();
        for (int i = 1; i < sections.size(); i++) {
            Map s = (Map) sections.get(i);
            if (!"Loader".equals(s.get("OpenIDE-Module-Class")) || s.get("Name") == null) continue;
            String name = ((String) s.get("Name")).replaceFirst("\\.class$", "").replace('/', '.');
            DataLoader loader = (DataLoader) Instances.load(name).newInstance();
            order.add(loader);
            // Only Install-Before is read. The IDE also orders loaders by a section's
            // Install-After, which this launcher ignores.
            if (s.get("Install-Before") != null) before.put(loader, ((String) s.get("Install-Before")).split(","));
        }
        for (int i = 0; i < HOST_LOADERS.length; i++) {
            try {
                order.add(Instances.load(HOST_LOADERS[i]).newInstance());
            } catch (ClassNotFoundException e) {
                // that part of the host is not present
            }
        }
        for (java.util.Iterator it = before.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            String[] names = (String[]) e.getValue();
            int at = order.indexOf(e.getKey());
            for (int k = 0; k < order.size(); k++) {
                String rep = ((DataLoader) order.get(k)).getRepresentationClass().getName();
                for (int n = 0; n < names.length; n++) {
                    if (k < at && rep.equals(names[n].trim())) at = k;
                }
            }
            order.remove(e.getKey());
            order.add(at, e.getKey());
        }
        return order;
    }

    static void showMainWindow(String title) {
        JFrame frame = (JFrame) WindowManager.getDefault().getMainWindow();
        frame.setTitle(title);
        FileObject sfs = Repository.getDefault().getDefaultFileSystem().getRoot();

        JMenuBar bar = new JMenuBar();
        bar.add(fileMenu(frame));
        FileObject menus = sfs.getFileObject("Menu");
        FileObject[] m = menus == null ? new FileObject[0] : menus.getChildren();
        for (int i = 0; i < m.length; i++) {
            if (m[i].isFolder()) bar.add(menu(m[i]));
        }
        frame.setJMenuBar(bar);

        JPanel toolbars = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        FileObject tb = sfs.getFileObject("Toolbars");
        FileObject[] t = tb == null ? new FileObject[0] : tb.getChildren();
        for (int i = 0; i < t.length; i++) {
            if (!t[i].isFolder()) continue;
            JToolBar toolbar = new JToolBar(label(t[i]));
            FileObject[] items = t[i].getChildren();
            for (int j = 0; j < items.length; j++) {
                Object o = instance(items[j]);
                if (o instanceof Presenter.Toolbar) toolbar.add(((Presenter.Toolbar) o).getToolbarPresenter());
                else if (o instanceof JSeparator) toolbar.addSeparator();
                else if (o instanceof Action) toolbar.add(new JButton((Action) o));
                else if (o instanceof Component) toolbar.add((Component) o);
            }
            toolbars.add(toolbar);
        }
        frame.getContentPane().add(toolbars, BorderLayout.NORTH);

        modeWindows(true);
        frame.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent e) {
                if (exitConfirmed()) frame.dispose();
            }
            public void windowClosed(java.awt.event.WindowEvent e) {
                // The IDE closes its modules as it exits.
                if (install != null) install.close();
                System.exit(0);
            }
        });
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

    /** Makes the windows that the modes reference (Windows2/Modes/<mode>/<id>.wstcref); with open, opens those marked opened. */
    private static void modeWindows(boolean open) {
        FileObject modes = Repository.getDefault().getDefaultFileSystem().getRoot().getFileObject("Windows2/Modes");
        FileObject[] md = modes == null ? new FileObject[0] : modes.getChildren();
        for (int i = 0; i < md.length; i++) {
            if (!md[i].isFolder()) continue;
            FileObject[] refs = md[i].getChildren();
            for (int j = 0; j < refs.length; j++) {
                TopComponent tc = WindowManager.getDefault().findTopComponent(refs[j].getName());
                if (open && tc != null && Boolean.TRUE.equals(refs[j].getAttribute("opened"))) tc.open();
            }
        }
    }

    /** The host's File menu: New (a template's wizard), Save All (every modified data object's SaveCookie), Options and Exit. */
    private static JMenu fileMenu(final JFrame frame) {
        JMenu file = new JMenu("File");
        JMenuItem newItem = new JMenuItem("New...");
        newItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                newFromTemplate();
            }
        });
        file.add(newItem);
        JMenuItem saveAll = new JMenuItem("Save All");
        saveAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                saveAll();
            }
        });
        file.add(saveAll);
        JMenuItem options = new JMenuItem("Options...");
        options.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                showOptions();
            }
        });
        file.add(options);
        file.addSeparator();
        JMenuItem exit = new JMenuItem("Exit");
        exit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                frame.dispatchEvent(new java.awt.event.WindowEvent(frame, java.awt.event.WindowEvent.WINDOW_CLOSING));
            }
        });
        file.add(exit);
        return file;
    }

    private static void saveAll() {
        DataObject[] modified = DataObject.getRegistry().getModified();
        for (int i = 0; i < modified.length; i++) {
            SaveCookie save = (SaveCookie) modified[i].getCookie(SaveCookie.class);
            if (save == null) continue;
            try {
                save.save();
            } catch (IOException ex) {
                DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(
                        modified[i].getName() + ": " + ex.getMessage(), NotifyDescriptor.ERROR_MESSAGE));
            }
        }
    }

    /** As the IDE before it exits: with data objects modified, asks to save them all, discard the changes or cancel.
        True when the program may exit (nothing modified, all saved, or discarded). */
    public static boolean exitConfirmed() {
        DataObject[] modified = DataObject.getRegistry().getModified();
        if (modified.length == 0) return true;
        StringBuffer names = new StringBuffer("Save the changes before exiting?\n");
        for (int i = 0; i < modified.length; i++) names.append("\n").append(modified[i].getPrimaryFile().getPath());
        NotifyDescriptor d = new NotifyDescriptor.Confirmation(names.toString(), "Exit", NotifyDescriptor.YES_NO_CANCEL_OPTION);
        d.setOptions(new Object[] {"Save All", "Discard", NotifyDescriptor.CANCEL_OPTION});
        Object answer = DialogDisplayer.getDefault().notify(d);
        if ("Save All".equals(answer)) saveAll();
        return "Discard".equals(answer) || "Save All".equals(answer) && DataObject.getRegistry().getModified().length == 0;
    }

    /** The IDE's New: the templates the layers list under Templates/ (those marked "template"), one chosen is
        run through TemplateWizard with the folder of the selected node (or the node's own folder) as target. */
    static void newFromTemplate() {
        List templates = new ArrayList();
        List names = new ArrayList();
        FileObject root = Repository.getDefault().getDefaultFileSystem().getRoot().getFileObject("Templates");
        FileObject[] categories = root == null ? new FileObject[0] : root.getChildren();
        for (int i = 0; i < categories.length; i++) {
            FileObject[] t = categories[i].isFolder() ? categories[i].getChildren() : new FileObject[0];
            for (int j = 0; j < t.length; j++) {
                if (!Boolean.TRUE.equals(t[j].getAttribute("template"))) continue;
                templates.add(t[j]);
                names.add(label(categories[i]) + " / " + t[j].getName());
            }
        }
        javax.swing.JList list = new javax.swing.JList(names.toArray());
        list.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        org.openide.DialogDescriptor d = new org.openide.DialogDescriptor(new javax.swing.JScrollPane(list), "New - Choose Template");
        DialogDisplayer.getDefault().createDialog(d).setVisible(true);
        if (d.getValue() != org.openide.DialogDescriptor.OK_OPTION || list.getSelectedIndex() < 0) return;
        org.openide.loaders.DataFolder target = null;
        org.openide.nodes.Node[] nodes = TopComponent.getRegistry().getActivatedNodes();
        DataObject selected = nodes == null || nodes.length == 0 ? null : (DataObject) nodes[0].getCookie(DataObject.class);
        if (selected != null) target = selected instanceof org.openide.loaders.DataFolder ? (org.openide.loaders.DataFolder) selected : selected.getFolder();
        try {
            new org.openide.loaders.TemplateWizard().instantiate(DataObject.find((FileObject) templates.get(list.getSelectedIndex())), target);
        } catch (IOException ex) {
            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(ex.getMessage(), NotifyDescriptor.ERROR_MESSAGE));
        }
    }

    /** The IDE's Options window: one property sheet for the setting objects the layers list under Services/,
        each property from the object's own BeanInfo; edits apply at once. */
    static void showOptions() {
        FileObject services = Repository.getDefault().getDefaultFileSystem().getRoot().getFileObject("Services");
        FileObject[] f = services == null ? new FileObject[0] : services.getChildren();
        List nodes = new ArrayList();
        for (int i = 0; i < f.length; i++) {
            Object bean = instance(f[i]);
            if (bean == null) continue;
            try {
                java.beans.BeanInfo info = java.beans.Introspector.getBeanInfo(bean.getClass(), bean.getClass().getSuperclass());
                java.beans.PropertyDescriptor[] pd = info.getPropertyDescriptors();
                org.openide.nodes.Sheet.Set set = org.openide.nodes.Sheet.createPropertiesSet();
                for (int k = 0; k < pd.length; k++) {
                    if (pd[k].getReadMethod() == null) continue;
                    org.openide.nodes.PropertySupport.Reflection p = new org.openide.nodes.PropertySupport.Reflection(
                            bean, pd[k].getPropertyType(), pd[k].getReadMethod(), pd[k].getWriteMethod());
                    p.setName(pd[k].getName());
                    p.setDisplayName(pd[k].getDisplayName());
                    p.setShortDescription(pd[k].getShortDescription());
                    set.put(p);
                }
                final org.openide.nodes.Sheet sheet = new org.openide.nodes.Sheet();
                sheet.put(set);
                org.openide.nodes.AbstractNode n = new org.openide.nodes.AbstractNode(org.openide.nodes.Children.LEAF) {
                    protected org.openide.nodes.Sheet createSheet() {
                        return sheet;
                    }
                };
                n.setDisplayName(bean instanceof org.openide.options.SystemOption
                        ? ((org.openide.options.SystemOption) bean).displayName() : info.getBeanDescriptor().getDisplayName());
                nodes.add(n);
            } catch (java.beans.IntrospectionException e) {
                System.err.println("Cannot show the settings of " + f[i].getPath() + ": " + e);
            }
        }
        for (int i = 0; i < nodes.size(); i++) {
            org.openide.explorer.propertysheet.PropertySheet ps = new org.openide.explorer.propertysheet.PropertySheet();
            ps.setNodes(new org.openide.nodes.Node[] {(org.openide.nodes.Node) nodes.get(i)});
            ps.setPreferredSize(new java.awt.Dimension(520, 420));
            org.openide.DialogDescriptor d = new org.openide.DialogDescriptor(ps, "Options - " + ((org.openide.nodes.Node) nodes.get(i)).getDisplayName());
            d.setOptions(new Object[] {org.openide.DialogDescriptor.OK_OPTION});
            DialogDisplayer.getDefault().createDialog(d).setVisible(true);
        }
    }

    private static String label(FileObject folder) {
        Object name = folder.getAttribute("displayName");
        return name != null ? name.toString() : folder.getName();
    }

    private static JMenu menu(FileObject folder) {
        JMenu menu = new JMenu(label(folder));
        FileObject[] items = folder.getChildren();
        for (int i = 0; i < items.length; i++) {
            if (items[i].isFolder()) {
                menu.add(menu(items[i]));
                continue;
            }
            Object o = instance(items[i]);
            if (o instanceof Presenter.Menu) menu.add(((Presenter.Menu) o).getMenuPresenter());
            else if (o instanceof JSeparator) menu.addSeparator();
            else if (o instanceof Action) menu.add(new JMenuItem((Action) o));
            else if (o instanceof JComponent) menu.add((JComponent) o);
        }
        return menu;
    }

    private static Object instance(FileObject fo) {
        try {
            return Instances.create(fo);
        } catch (Exception e) {
            System.err.println("Cannot make the object of " + fo.getPath() + ": " + e);
            return null;
        }
    }
}
