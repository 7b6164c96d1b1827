/*
 * Provides a docked explorer window that holds a bean tree view rooted at RootNode, with a
 * JatoToolbar above it, and keeps one shared instance. The first panel built by the no-argument
 * constructor, or the first one deserialized, becomes DEFAULT_INSTANCE, which getInstance returns
 * or creates; readResolve maps every deserialized panel back to it. UI setup runs later on the
 * Swing event thread, so treeView stays null until initialize has run. While a panel is open, one
 * static registry listener opens the "jato" window group whenever a JatoExplorerPanel is the
 * selected component in some mode, and closes the group otherwise.
 */
package com.sun.jato.tools.sunone.context;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.ObjectStreamException;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerPanel;
import org.openide.explorer.view.BeanTreeView;
import org.openide.explorer.view.TreeView;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.TopComponentGroup;
import org.openide.windows.WindowManager;

public class JatoExplorerPanel extends ExplorerPanel {
    private static final long serialVersionUID = 100000000001L;
    
    /**
     * The shared panel returned by getInstance; null until a panel is constructed, created, or
     * deserialized.
     */
    private static JatoExplorerPanel DEFAULT_INSTANCE = null;
    /**
     * One listener shared by all panels; null means none is registered with the TopComponent
     * registry.
     */
    private static TopComponentListener topComponentListener = null;

    private String panelVersion = null;
    
    private BeanTreeView treeView;
    
    private TopComponentListener topComponentListner;

    public JatoExplorerPanel() {
        // Only the first panel made this way becomes the default; later ones remain separate
        // windows.
        if (DEFAULT_INSTANCE == null) {
            DEFAULT_INSTANCE = this;
        }
        // Setup is deferred onto the event thread, so right after construction the panel has no
        // root node, toolbar or tree view, and getTreeView returns null.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                initialize();
            }
        });
    }
    
    /**
     * Unlike the no-argument constructor, this one never sets DEFAULT_INSTANCE.
     */
    protected JatoExplorerPanel(ExplorerManager manager) {
        super(manager);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                initialize();
            }
        });
    }
    
    protected void initialize() {
        setPreferredSize(new Dimension(300, 400));
        getExplorerManager().setRootContext(new RootNode());
        setName(NbBundle.getMessage(JatoExplorerPanel.class, "LBL_JatoExplorerPanel"));
        setIcon(Utilities.loadImage("com/sun/jato/tools/sunone/resources/jatotools2.gif"));
        getAccessibleContext().setAccessibleDescription(NbBundle.getMessage(JatoExplorerPanel.class, "ACSD_Jato_Explorer_Panel_DESC"));
        getAccessibleContext().setAccessibleName(NbBundle.getMessage(JatoExplorerPanel.class, "ACSD_Jato_Explorer_Panel_NAME"));
        
        treeView = new BeanTreeView();
        add(treeView, BorderLayout.CENTER);

        JatoToolbar toolbar = new JatoToolbar(this);
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());        
        panel.add(toolbar, BorderLayout.CENTER);
        add(panel, BorderLayout.NORTH);        
    }

    public TreeView getTreeView() {
        return treeView;
    }
    
    /** Overridden so the title is left unchanged.
     */
    protected void updateTitle() {
       // ignore
    }
    
    public void open() {
        WindowManager wm = WindowManager.getDefault();
        // The panel docks into the "explorer" mode only when that mode exists; otherwise
        // super.open places it wherever the window system decides.
        if(wm.findMode("explorer") != null)
            wm.findMode("explorer").dockInto(this);
        super.open();
    }
    
    protected void componentOpened() {
        attachTopComponentListener();
        super.componentOpened();
    }
    
    protected void componentClosed() {
        detachTopComponentListener();
        super.componentClosed();
    }
    
    protected static synchronized void attachTopComponentListener() {
        // The null check inside a synchronized static method keeps the shared listener registered
        // once, however many panels open.
        if(topComponentListener != null)
            return;        
        topComponentListener = new TopComponentListener();
        TopComponent.getRegistry().addPropertyChangeListener(topComponentListener);
    }
    
    protected static synchronized void detachTopComponentListener() {
        // Closing any panel removes the shared listener and closes the group, even if another
        // panel is still open.
        if(topComponentListener != null) {
            TopComponent.getRegistry().removePropertyChangeListener(topComponentListener);
            topComponentListener = null;
            //close the group when component closes
            TopComponentGroup topcg = WindowManager.getDefault().findTopComponentGroup("jato");
            if(topcg != null){
                topcg.close();
            }
        }
    }
    
    public void readExternal(ObjectInput oi) throws IOException, ClassNotFoundException {
        // Only the first panel deserialized reads its saved state; for later ones
        // super.readExternal is skipped and their saved state is left unread.
        if (DEFAULT_INSTANCE == null) {
            super.readExternal(oi);
            DEFAULT_INSTANCE = this;
        }
    }
    
    public void writeExternal(ObjectOutput oo) throws IOException {
        super.writeExternal(oo);
    }
    
    public java.lang.Object readResolve() throws ObjectStreamException {
        if (DEFAULT_INSTANCE == null) {
            DEFAULT_INSTANCE = this;
        }
        // Deserialization therefore always yields the default instance, not the newly read object.
        return getInstance();
    } 
    
    public static synchronized JatoExplorerPanel getInstance() {
        if (DEFAULT_INSTANCE == null) {
            DEFAULT_INSTANCE = new JatoExplorerPanel();
        }
        return DEFAULT_INSTANCE;
    }
    
    public int getPersistenceType() {
        // PERSISTENCE_ALWAYS asks the window system to save this panel whether or not it is open.
        return PERSISTENCE_ALWAYS;
    }
    
    protected static class TopComponentListener implements PropertyChangeListener {
        
        /**
         * Starts as null (unknown), so the first activation event always opens or closes the
         * group.
         */
        private Boolean groupVisible = null;
        
        public void propertyChange(PropertyChangeEvent e) {
            if("activated".equals(e.getPropertyName())) {                
                WindowManager wm = WindowManager.getDefault();
                TopComponentGroup g = wm.findTopComponentGroup("jato");
                if(g == null) {
                    // better exit fast...                    
                    return;
                }
                boolean explorerSelected = false;
                // Every mode's selected component is checked, so the group stays open while the
                // explorer is selected in its mode even when another window is activated.
                for(Iterator i = wm.getModes().iterator(); i.hasNext();) {
                    Mode mode = (Mode)i.next();
                    TopComponent tc = mode.getSelectedTopComponent();
                    if(tc instanceof JatoExplorerPanel) {
                        explorerSelected = true;
                        break;
                    }                    
                }
                
                // Example: with groupVisible null and the explorer selected, the group opens and
                // groupVisible becomes TRUE; a second such event skips open, and a later event
                // with no explorer selected closes the group.
                if(explorerSelected && !Boolean.TRUE.equals(groupVisible)) {
                    g.open();
                } else if(!explorerSelected && !Boolean.FALSE.equals(groupVisible)) {
                    g.close();
                }
                groupVisible = explorerSelected ? Boolean.TRUE : Boolean.FALSE;
            }            
        }
    }
}
