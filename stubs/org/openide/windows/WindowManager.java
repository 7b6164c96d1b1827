/* Stand-in for the IDE's org.openide.windows.WindowManager: only the members this module calls.
   One main window: the "explorer" mode on the left, "editor" in the centre, "output" at the bottom;
   further modes, groups and component ids come from the layer folders Windows2/Modes,
   Windows2/Groups and Windows2/Components. In a headless run no window is made. */
package org.openide.windows;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.Repository;
import org.openide.nodes.Node;

public class WindowManager {
    private static WindowManager instance;

    public static synchronized WindowManager getDefault() {
        if (instance == null) instance = new WindowManager();
        return instance;
    }

    private final RegistryImpl registry = new RegistryImpl();
    private final Map modes = new LinkedHashMap();
    private final Map groups = new HashMap();
    private final Map components = new HashMap();
    private final Map defaultModes = new HashMap();
    private final WorkspaceImpl workspace = new WorkspaceImpl();
    private final Set opened = new LinkedHashSet();
    private boolean layerRead;
    private JFrame frame;

    WindowManager() {
        modes.put("explorer", new ModeImpl("explorer"));
        modes.put("editor", new ModeImpl("editor"));
        modes.put("output", new ModeImpl("output"));
        if (!GraphicsEnvironment.isHeadless()) {
            KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner",
                    new PropertyChangeListener() {
                        public void propertyChange(PropertyChangeEvent e) {
                            Object c = e.getNewValue();
                            if (!(c instanceof Component)) return;
                            TopComponent tc = (TopComponent) SwingUtilities.getAncestorOfClass(TopComponent.class, (Component) c);
                            if (c instanceof TopComponent) tc = (TopComponent) c;
                            if (tc != null && isOpened(tc)) activate(tc);
                        }
                    });
        }
    }

    /** The main window, made on first use; null in a headless run. */
    public synchronized Frame getMainWindow() {
        if (frame == null && !GraphicsEnvironment.isHeadless()) {
            frame = new JFrame("IDE");
            frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE); // the host asks first, then disposes it and exits
            JSplitPane right = new JSplitPane(JSplitPane.VERTICAL_SPLIT, mode("editor").tabs, mode("output").tabs);
            right.setResizeWeight(0.75);
            readLayer();
            // Modes other than the three built-in ones are stacked below the explorer.
            JPanel others = new JPanel(new java.awt.GridLayout(0, 1));
            for (Iterator i = modes.values().iterator(); i.hasNext();) {
                ModeImpl m = (ModeImpl) i.next();
                if (!m.name.equals("explorer") && !m.name.equals("editor") && !m.name.equals("output")) others.add(m.tabs);
            }
            Component left = mode("explorer").tabs;
            if (others.getComponentCount() > 0) {
                JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, left, others);
                split.setResizeWeight(0.5);
                left = split;
            }
            JSplitPane main = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, right);
            main.setResizeWeight(0.25);
            frame.getContentPane().add(main, BorderLayout.CENTER);
            frame.setSize(new Dimension(1100, 750));
            frame.addWindowListener(new WindowAdapter() {
                public void windowClosed(WindowEvent e) {
                    List l = new ArrayList(opened);
                    for (int i = 0; i < l.size(); i++) closeComponent((TopComponent) l.get(i));
                }
            });
        }
        return frame;
    }

    public Workspace getCurrentWorkspace() {
        return workspace;
    }

    public Workspace findWorkspace(String name) {
        return workspace.name.equals(name) ? workspace : null;
    }

    public Set getModes() {
        readLayer();
        return new LinkedHashSet(modes.values());
    }

    public Mode findMode(String name) {
        readLayer();
        return (Mode) modes.get(name);
    }

    public TopComponentGroup findTopComponentGroup(String name) {
        readLayer();
        return (TopComponentGroup) groups.get(name);
    }

    /** The window registered under an id in Windows2/Components (a .settings or .instance file). */
    public TopComponent findTopComponent(String id) {
        readLayer();
        if (components.containsKey(id)) return (TopComponent) components.get(id);
        TopComponent tc = null;
        FileObject folder = systemFolder("Windows2/Components");
        if (folder != null) {
            FileObject[] files = folder.getChildren();
            for (int i = 0; i < files.length && tc == null; i++) {
                if (!files[i].getName().equals(id)) continue;
                try {
                    Object o = launcher.Instances.create(files[i]);
                    if (o instanceof TopComponent) tc = (TopComponent) o;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        components.put(id, tc);
        return tc;
    }

    public TopComponent.Registry getRegistry() {
        return registry;
    }

    // ---- work done for TopComponent ----

    void openComponent(TopComponent tc) {
        ModeImpl m = modeOf(tc);
        if (m == null) {
            m = defaultModeFor(tc);
            m.dockInto(tc);
        }
        if (opened.add(tc)) {
            tc.componentOpened();
            // The opened event carries null old and new values here, the same as on close, so
            // listeners must read getOpened() again; the IDE's registry passes the old and new
            // sets of opened windows.
            registry.fire("opened", null, null);
        }
        m.addTab(tc);
        Frame f = getMainWindow();
        if (f != null && !f.isVisible()) f.setVisible(true);
    }

    boolean closeComponent(TopComponent tc) {
        if (!opened.remove(tc)) return true;
        ModeImpl m = modeOf(tc);
        if (m != null) m.removeTab(tc);
        if (registry.activated == tc) activate(null);
        registry.fire("opened", null, null);
        tc.componentClosed();
        return true;
    }

    boolean isOpened(TopComponent tc) {
        return opened.contains(tc);
    }

    void showComponent(TopComponent tc) {
        ModeImpl m = modeOf(tc);
        if (m != null && opened.contains(tc)) m.tabs.setSelectedComponent(tc);
    }

    void activate(TopComponent tc) {
        if (tc != null && !opened.contains(tc)) return;
        TopComponent old = registry.activated;
        if (old == tc) return;
        Node[] oldNodes = registry.getActivatedNodes();
        registry.activated = tc;
        registry.fire("activated", old, tc);
        registry.fire("activatedNodes", oldNodes, registry.getActivatedNodes());
    }

    void activatedNodesChanged(TopComponent tc, Node[] old) {
        if (registry.activated == tc) registry.fire("activatedNodes", old, tc.getActivatedNodes());
    }

    void updateTab(TopComponent tc) {
        ModeImpl m = modeOf(tc);
        if (m != null) m.updateTab(tc);
    }

    private ModeImpl mode(String name) {
        return (ModeImpl) modes.get(name);
    }

    private ModeImpl modeOf(TopComponent tc) {
        for (Iterator i = modes.values().iterator(); i.hasNext();) {
            ModeImpl m = (ModeImpl) i.next();
            if (m.members.contains(tc)) return m;
        }
        return null;
    }

    private ModeImpl defaultModeFor(TopComponent tc) {
        readLayer();
        for (Iterator i = components.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            if (e.getValue() == tc && defaultModes.containsKey(e.getKey())) {
                ModeImpl m = mode((String) defaultModes.get(e.getKey()));
                if (m != null) return m;
            }
        }
        return mode("editor");
    }

    private static FileObject systemFolder(String path) {
        try {
            return Repository.getDefault().getDefaultFileSystem().findResource(path);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Modes (Windows2/Modes/NAME.wsmode, with the windows docked in it as Windows2/Modes/NAME/ID.wstcref) and groups (Windows2/Groups/NAME/ID.wstcgrp) of the layer. */
    private synchronized void readLayer() {
        // Only file and folder names are used: the contents of the .wsmode, .wstcref and .wstcgrp
        // files, such as a mode's kind and place, a window's opened state and a group's open and
        // close flags, are ignored here, whereas the IDE's window system reads them.
        if (layerRead) return;
        layerRead = true;
        FileObject modeFolder = systemFolder("Windows2/Modes");
        if (modeFolder != null) {
            FileObject[] m = modeFolder.getChildren();
            for (int i = 0; i < m.length; i++) {
                if (!modes.containsKey(m[i].getName())) modes.put(m[i].getName(), new ModeImpl(m[i].getName()));
                if (!m[i].isFolder()) continue;
                FileObject[] refs = m[i].getChildren();
                for (int j = 0; j < refs.length; j++) defaultModes.put(refs[j].getName(), m[i].getName());
            }
        }
        FileObject groupFolder = systemFolder("Windows2/Groups");
        if (groupFolder != null) {
            FileObject[] g = groupFolder.getChildren();
            for (int i = 0; i < g.length; i++) {
                if (!g[i].isFolder()) continue;
                List ids = new ArrayList();
                FileObject[] refs = g[i].getChildren();
                for (int j = 0; j < refs.length; j++) ids.add(refs[j].getName());
                groups.put(g[i].getName(), new GroupImpl(ids));
            }
        }
    }

    private class GroupImpl implements TopComponentGroup {
        private final List ids;
        private final Set openedByGroup = new LinkedHashSet();

        GroupImpl(List ids) { this.ids = ids; }

        public void open() {
            for (int i = 0; i < ids.size(); i++) {
                // Every listed window that is found and not yet open is opened; the IDE opens only
                // those that its .wstcgrp file marks to open with the group.
                TopComponent tc = findTopComponent((String) ids.get(i));
                if (tc != null && !isOpened(tc)) {
                    tc.open();
                    openedByGroup.add(tc);
                }
            }
        }

        public void close() {
            for (Iterator i = openedByGroup.iterator(); i.hasNext();) ((TopComponent) i.next()).close();
            openedByGroup.clear();
        }
    }

    private class WorkspaceImpl implements Workspace {
        final String name = "Default";

        public void activate() {
        }

        public Mode findMode(String n) {
            return WindowManager.this.findMode(n);
        }

        public Mode findMode(TopComponent tc) {
            return modeOf(tc);
        }
    }

    private class ModeImpl implements Mode {
        final String name;
        final List members = new ArrayList();
        final JTabbedPane tabs = new JTabbedPane();

        ModeImpl(String name) {
            this.name = name;
            tabs.setName(name);
            tabs.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    Component c = tabs.getSelectedComponent();
                    if (c instanceof TopComponent) ((TopComponent) c).fireShowing();
                }
            });
            tabs.addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    // A click on a tab activates the window shown in it.
                    if (getSelectedTopComponent() != null) activate(getSelectedTopComponent());
                    popup(e);
                }
                public void mouseReleased(MouseEvent e) { popup(e); }
                private void popup(MouseEvent e) {
                    if (!e.isPopupTrigger()) return;
                    int i = tabs.indexAtLocation(e.getX(), e.getY());
                    if (i < 0) return;
                    final TopComponent tc = (TopComponent) tabs.getComponentAt(i);
                    JPopupMenu menu = new JPopupMenu();
                    JMenuItem close = new JMenuItem("Close");
                    close.addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(java.awt.event.ActionEvent ev) { tc.close(); }
                    });
                    menu.add(close);
                    org.openide.util.actions.SystemAction[] actions = tc.getSystemActions();
                    if (actions != null && actions.length > 0) menu.addSeparator();
                    for (int k = 0; actions != null && k < actions.length; k++) {
                        if (actions[k] == null) menu.addSeparator();
                        else if (actions[k] instanceof org.openide.util.actions.Presenter.Popup)
                            menu.add(((org.openide.util.actions.Presenter.Popup) actions[k]).getPopupPresenter());
                        else menu.add(new JMenuItem(actions[k]));
                    }
                    menu.show(tabs, e.getX(), e.getY());
                }
            });
        }

        public String getName() {
            return name;
        }

        public boolean dockInto(TopComponent tc) {
            ModeImpl old = modeOf(tc);
            if (old == this) return true;
            if (old != null) {
                old.removeTab(tc);
                old.members.remove(tc);
            }
            members.add(tc);
            if (opened.contains(tc)) addTab(tc);
            return true;
        }

        public TopComponent getSelectedTopComponent() {
            Component c = tabs.getSelectedComponent();
            return c instanceof TopComponent ? (TopComponent) c : null;
        }

        void addTab(TopComponent tc) {
            if (tabs.indexOfComponent(tc) < 0) {
                tabs.addTab(title(tc), tc.getIcon() == null ? null : new ImageIcon(tc.getIcon()), tc, tc.getToolTipText());
            }
            if (tabs.getSelectedComponent() == tc) tc.fireShowing();
            else tabs.setSelectedComponent(tc);
        }

        void removeTab(TopComponent tc) {
            int i = tabs.indexOfComponent(tc);
            if (i >= 0) tabs.removeTabAt(i);
        }

        void updateTab(TopComponent tc) {
            int i = tabs.indexOfComponent(tc);
            if (i < 0) return;
            tabs.setTitleAt(i, title(tc));
            tabs.setIconAt(i, tc.getIcon() == null ? null : new ImageIcon(tc.getIcon()));
            tabs.setToolTipTextAt(i, tc.getToolTipText());
        }

        private String title(TopComponent tc) {
            return tc.getName() == null ? "" : tc.getName();
        }

        public String toString() {
            return name;
        }
    }

    private class RegistryImpl implements TopComponent.Registry {
        TopComponent activated;
        private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

        public Set getOpened() {
            return Collections.unmodifiableSet(new LinkedHashSet(opened));
        }

        public TopComponent getActivated() {
            return activated;
        }

        public Node[] getActivatedNodes() {
            return activated == null ? new Node[0] : activated.getActivatedNodes();
        }

        public void addPropertyChangeListener(PropertyChangeListener l) {
            changes.addPropertyChangeListener(l);
        }

        public void removePropertyChangeListener(PropertyChangeListener l) {
            changes.removePropertyChangeListener(l);
        }

        void fire(String name, Object o, Object n) {
            changes.firePropertyChange(new PropertyChangeEvent(this, name, o, n));
        }
    }
}
