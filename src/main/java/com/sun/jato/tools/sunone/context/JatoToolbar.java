package com.sun.jato.tools.sunone.context;

import com.sun.jato.tools.sunone.JatoSettings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;

import org.openide.awt.Actions;
import org.openide.explorer.ExplorerPanel;
import org.openide.util.Utilities;
import org.openide.util.WeakListener;
import org.openide.util.actions.SystemAction;

/**
 * This class represents the toolbar associated with an explorer.
 * It listens for property changes associated with the singleton
 * JatoSettings instance, some of which will make this toolbar visible
 * or invisible
 */
public class JatoToolbar extends JToolBar implements PropertyChangeListener {
    
    /**
     * Compile-time constant, so the import button at line 156 is always added and the branch is
     * fixed when the class is compiled.
     */
    public static final boolean ENABLE_IMPORT_APP = true;
    // instance variables
    
    private ExplorerPanel explorerPanel;
    
    /**
     * These buttons are kept as fields; the app, mount, import, library and help buttons exist
     * only as locals inside initialize.
     */
    private ToolbarButton newViewButton;
    private ToolbarButton newContainerButton;
    private ToolbarButton newModelButton;
    private ToolbarButton newCommandButton;
    
    private ToolbarButton deployAppButton;
    
    private ToolbarButton executeViewBeanButton;
    private ToolbarButton executeViewBeanForceReloadButton;
    
    /**
     * Holds the weak wrapper registered with JatoSettings. Keeping it in a field keeps the wrapper
     * reachable for as long as this toolbar is.
     */
    private PropertyChangeListener toolbarChangeListener;
    
    /**
     * The constructor.
     */
    protected JatoToolbar(ExplorerPanel explorerPanel) {
        super();
        
        this.explorerPanel = explorerPanel;
        
        // initialize is protected and runs from the constructor, so an override runs before any
        // subclass field initializers.
        initialize();
    }
    
    protected void initialize() {
        /*
         *  In order to have this object receive notification of property changes
         *  to the JatoSettings singleton, we must register with the singleton;
         *  inasmuch as the semantics of use for this object is that it's alive
         *  so long as it's held by an Explorer and discarded when not referenced
         *  anymore, we use a WeakListener in order to solve the problem that
         *  this object doesn't get garbage collected, since it's referenced by
         *  the singleton
         */
        toolbarChangeListener = WeakListener.propertyChange(this, JatoSettings.getDefault());
        // The weak wrapper is registered instead of this, so the settings singleton does not keep
        // the toolbar alive.
        JatoSettings.getDefault().addPropertyChangeListener(toolbarChangeListener);
        
        // Wraps whatever default border JToolBar already had inside an etched border rather than
        // replacing it.
        setBorder(new CompoundBorder(new javax.swing.border.EtchedBorder(), getBorder()));
        setBorderPainted(true);
        setFloatable(false);
        
        /*
         *  create new button to create an app
         */
        ToolbarButton newAppButton = new ToolbarButton();
        
        // Each action class is resolved by name once and cached in a static field, so later
        // toolbars reuse it. A missing class surfaces as NoClassDefFoundError from classForName.
        // SystemAction.get returns the shared action instance, so every toolbar's button drives
        // the same action object.
        Actions.connect(newAppButton, SystemAction.get((newAppActionClass == null ? (newAppActionClass = classForName("com.sun.jato.tools.sunone.context.action.NewAppAction")) : newAppActionClass)));
        
        /*
         *  create button to mount an app
         */
        ToolbarButton mountAppButton = new ToolbarButton();
        Actions.connect(mountAppButton, SystemAction.get((mountAppActionClass == null ? (mountAppActionClass = classForName("com.sun.jato.tools.sunone.context.action.MountAppAction")) : mountAppActionClass)));
        
        /*
         *  create new button to import app
         */
        ToolbarButton importAppButton  = new ToolbarButton();
        Actions.connect(importAppButton, SystemAction.get((importAppActionClass == null ? (importAppActionClass = classForName("com.sun.jato.tools.sunone.context.action.ImportAppAction")) : importAppActionClass)));
        
        /*
         *  create new button to add component library to the Jato module
         */
        ToolbarButton addLibButton = new ToolbarButton();
        Actions.connect(addLibButton, SystemAction.get((addComponentLibraryActionClass == null ? (addComponentLibraryActionClass = classForName("com.sun.jato.tools.sunone.context.action.AddComponentLibraryAction")) : addComponentLibraryActionClass)));
        
        /*
         *  create new button to show documentation
         */
        ToolbarButton helpButton = new ToolbarButton();
        Actions.connect(helpButton, SystemAction.get((showDocumentationActionClass == null ? (showDocumentationActionClass = classForName("com.sun.jato.tools.sunone.context.action.ShowDocumentationAction")) : showDocumentationActionClass)));
        
        /*
         *  create new button to make a viewbean
         */
        
        newViewButton = new ToolbarButton();
        Actions.connect(newViewButton, SystemAction.get((newViewActionClass == null ? (newViewActionClass = classForName("com.sun.jato.tools.sunone.context.action.NewViewAction")) : newViewActionClass)));
        
        /*
         *  create new button to make a containerbean
         */
        
        newContainerButton = new ToolbarButton();
        Actions.connect(newContainerButton, SystemAction.get((newContainerActionClass == null ? (newContainerActionClass = classForName("com.sun.jato.tools.sunone.context.action.NewContainerAction")) : newContainerActionClass)));
        
        /*
         *  create new button to make a modelbean
         */
        
        newModelButton = new ToolbarButton();
        Actions.connect(newModelButton, SystemAction.get((newModelActionClass == null ? (newModelActionClass = classForName("com.sun.jato.tools.sunone.context.action.NewModelAction")) : newModelActionClass)));
        
        /*
         *  create new button to make a command
         */
        
        newCommandButton = new ToolbarButton();
        Actions.connect(newCommandButton, SystemAction.get((newCommandActionClass == null ? (newCommandActionClass = classForName("com.sun.jato.tools.sunone.context.action.NewCommandAction")) : newCommandActionClass)));
        
        /*
         *  create deploy app button
         */
        deployAppButton = new ToolbarButton();
        Actions.connect(deployAppButton, SystemAction.get((deployAppActionClass == null ? (deployAppActionClass = classForName("com.sun.jato.tools.sunone.context.action.DeployAppAction")) : deployAppActionClass)));
        
        executeViewBeanButton = new ToolbarButton();
        Actions.connect(executeViewBeanButton, SystemAction.get((executeRootViewActionClass == null ? (executeRootViewActionClass = classForName("com.sun.jato.tools.sunone.view.action.ExecuteRootViewAction")) : executeRootViewActionClass)));
        
        executeViewBeanForceReloadButton = new ToolbarButton();
        Actions.connect(executeViewBeanForceReloadButton, SystemAction.get((executeRootViewForceReloadActionClass == null ? (executeRootViewForceReloadActionClass = classForName("com.sun.jato.tools.sunone.view.action.ExecuteRootViewForceReloadAction")) : executeRootViewForceReloadActionClass)));
        
        // The buttons go into an inner borderless, non-floatable rollover toolbar. That toolbar
        // sits at the north of a panel that is added to this toolbar, which supplies the etched
        // border.
        JToolBar toolbar = new JToolBar();
        toolbar.setBorderPainted(false);
        toolbar.setFloatable(false);
        toolbar.setRollover(true);
        
        toolbar.add(newAppButton);
        toolbar.add(mountAppButton);
        if (ENABLE_IMPORT_APP) {
            toolbar.add(importAppButton);
        }
        toolbar.add(addLibButton);
        toolbar.add(helpButton);
        
        // The separators split the buttons into three groups: app and library, new beans, and
        // deploy/execute.
        toolbar.addSeparator();
        
        toolbar.add(newViewButton);
        toolbar.add(newContainerButton);
        toolbar.add(newModelButton);
        toolbar.add(newCommandButton);
        
        toolbar.addSeparator();
        
        toolbar.add(deployAppButton);
        toolbar.add(executeViewBeanButton);
        toolbar.add(executeViewBeanForceReloadButton);
        
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(toolbar, BorderLayout.NORTH);
        
        add(panel);
        
        // start as the stored setting says; later changes come as events
        propertyChange(new PropertyChangeEvent(JatoSettings.getDefault(),
            JatoSettings.PROP_SHOW_WEB_APP_EXPLORER_TOOLBAR, null, null));
    }
    
    public ExplorerPanel getExplorerPanel() {
        return explorerPanel;
    }
    
    //
    // PropertyChangeListener implementation
    //
    
    public void propertyChange(PropertyChangeEvent e) {
        // Events with no source or no property name are ignored. A null-name event therefore never
        // changes visibility.
        if ((e.getSource() == null) || (e.getPropertyName() == null)) {
            return;
        }
        
        if (e.getSource() instanceof JatoSettings) {
            if (e.getPropertyName().equals("showWebAppExplorerToolbar")) {
                // A null setting leaves the current visibility unchanged.
                Boolean show = JatoSettings.getDefault().getShowWebAppExplorerToolbar();
                // if the setting has a value, use it as the visibility
                // flag for this toolbar
                if (show != null) {
                    setVisible(JatoSettings.getDefault().getShowWebAppExplorerToolbar().booleanValue());
                }
            }
        }
    }
    
    /**
     * A button fixed at 24x24 by its minimum, maximum and preferred sizes. It never takes keyboard
     * focus, so a click leaves focus where it was.
     */
    public static class ToolbarButton extends JButton {
        public ToolbarButton() {
            super();
            setMinimumSize(new Dimension(24, 24));
            setMaximumSize(new Dimension(24, 24));
            setPreferredSize(new Dimension(24, 24));
            setFocusable(false);
        }
        
        public ToolbarButton(Icon icon) {
            super(icon);
            setMinimumSize(new Dimension(24, 24));
            setMaximumSize(new Dimension(24, 24));
            setPreferredSize(new Dimension(24, 24));
            setFocusable(false);
        }
        
        /**
         * Loads the image as a resource path through Utilities and delegates to the Icon
         * constructor.
         */
        public ToolbarButton(String iconString) {
            this(new ImageIcon(Utilities.loadImage(iconString)));
        }
    }
    
    /**
     * Lazily filled caches for classForName. They are unsynchronized, so concurrent first use can
     * resolve a name twice, but both calls yield the same Class.
     */
    static Class newAppActionClass;
    static Class mountAppActionClass;
    static Class importAppActionClass;
    static Class addComponentLibraryActionClass;
    static Class showDocumentationActionClass;
    static Class newViewActionClass;
    static Class newContainerActionClass;
    static Class newModelActionClass;
    static Class newCommandActionClass;
    static Class deployAppActionClass;
    static Class executeRootViewActionClass;
    static Class executeRootViewForceReloadActionClass;
    
    /**
     * Converts the checked ClassNotFoundException into NoClassDefFoundError while keeping the
     * cause. This lets the lookup sit inside field initializers and expressions without a try.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        }
        catch(ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
