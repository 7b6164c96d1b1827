/*
 * Builds a toolbar that holds two fixed rows of 24-pixel action buttons, a thin separator and a
 * tabbed palette with one tab per component library of the selected node's web context.
 * propertyChange reacts to single-node selection changes from an ExplorerManager: it enables the
 * three wizard buttons when the node offers a JatoModuleCookie, and rebuilds and enables the tabs
 * when it offers a view node cookie. Each library tab is a ScrollableComponentToolbar wrapping a
 * ComponentToolbar of ComponentToolbarButton instances. Classes used as cookie and action keys are
 * loaded by name on first use and cached in static fields.
 */
package com.sun.jato.tools.sunone.component.palette;

import com.meltatra.jato.component.ComponentInfo;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.component.ComponentData;
import com.sun.jato.tools.sunone.component.ComponentLibraryData;
import com.sun.jato.tools.sunone.component.MultiComponentQuery;
import com.sun.jato.tools.sunone.context.ClassesDataFolder;
import com.sun.jato.tools.sunone.context.ContextObjectNotFoundException;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.ui.common.WizardUtil;
import com.sun.jato.tools.sunone.util.ActionUtil;
import com.sun.jato.tools.sunone.view.ChildViewsNode;
import com.sun.jato.tools.sunone.view.ContainerViewDefinitionNode;
import com.sun.jato.tools.sunone.view.ContainerViewSupport;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.beans.BeanInfo;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import org.openide.awt.HtmlBrowser;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerPanel;
import org.openide.nodes.Node;
import org.openide.util.Utilities;

/**
 *******************************************************************************
 * This class provides a palette of components that can be dropped to a
 * container view.
 *
 * THIS IS A MAJOR PROTOTYPE
 *******************************************************************************
 */

public class ComponentPaletteProto
    extends JToolBar implements PropertyChangeListener
{
    private static ComponentPalette     instance;
    /**
     * Kept so the wizard buttons can read the current selection from its ExplorerManager at click
     * time, not at construction.
     */
    private ExplorerPanel               explorerPanel;
    private JTabbedPane                 tabbedPane;
    private JButton newViewButton;
    private JButton newModelButton;
    private JButton newCommandButton;
    /**
     * Lazily filled caches for classes looked up by name through loadClass; each use follows the
     * pattern "null ? load and store : reuse", so later lookups reuse the stored Class instead of
     * calling Class.forName again.
     */
    static Class newAppActionClass;
    static Class mountAppActionClass;
    static Class componentPaletteProtoClass;
    static Class jatoModuleCookieClass;
    static Class classesDataFolderClass;
    static Class childViewsNodeClass;
    static Class containerViewDefinitionNodeClass;
    static Class viewComponentInfoClass;

    /**
     * Create an instance of the Component Palette supported.
     *
     * @param explorerPanel The Explorer panel whose manager will be listened on.
     */
    protected ComponentPaletteProto (
	ExplorerPanel           explorerPanel
    )
    {
	// The panel is stored before initialize runs because listeners built there call
	// getExplorerPanel. The constructor adds no property-change listener itself, so propertyChange
	// only runs once this object is registered with an ExplorerManager.
	super();

	// Cache ExplorerPanel
	this.explorerPanel = explorerPanel;

	// Initialize GUI
	initialize();
    }

    /**
     * Initialize GUIs.
     *
     */
    protected void initialize ()
    {
	// Builds, in order, the six header buttons, the two stacked toolbars holding them, a separator
	// and the tabbed palette; the three wizard buttons start disabled until propertyChange sees a
	// JatoModuleCookie.
	setBorderPainted(true);

    	JButton newAppButton = new JButton(
	    new ImageIcon(
		Utilities.loadImage (
		    "com/sun/jato/tools/sunone/resources/jatotools2.gif"
		)
	    )
	);
  	// Pinning minimum, maximum and preferred size to 24x24 keeps the toolbar from stretching the
  	// button; the other five header buttons use the same size.
  	newAppButton.setMinimumSize(new Dimension(24, 24));
   	newAppButton.setMaximumSize(new Dimension(24, 24));
	newAppButton.setPreferredSize(new Dimension(24, 24));
	newAppButton.setFocusable(false);
	newAppButton.setToolTipText(
	    /*I18Nokay*/"New Application"/*End-I18N*/
	);
	// The action class is loaded on the first click only, cached, then handed to
	// ActionUtil.perform.
	newAppButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		ActionUtil.perform(
		    (newAppActionClass == null
			? (newAppActionClass = loadClass(
			"com.sun.jato.tools.sunone.context.action.NewAppAction"))
			: newAppActionClass
		    )
		);
	    }
	});
	JButton mountAppButton = new JButton(
	    new ImageIcon(
		Utilities.loadImage (
		    "com/sun/jato/tools/sunone/context/resources/mountapp.gif"
		)
	    )
	);
  	mountAppButton.setMinimumSize(new Dimension(24, 24));
   	mountAppButton.setMaximumSize(new Dimension(24, 24));
	mountAppButton.setPreferredSize(new Dimension(24, 24));
	mountAppButton.setFocusable(false);
	mountAppButton.setToolTipText(
	    /*I18Nokay*/"Mount Application"/*End-I18N*/
	);
	mountAppButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		ActionUtil.perform(
		    (mountAppActionClass == null
			? (mountAppActionClass = loadClass(
			"com.sun.jato.tools.sunone.context.action.MountAppAction"))
			: mountAppActionClass
		    )
		);
	    }
	});
	JButton helpButton = new JButton(
	    new ImageIcon(
		Utilities.loadImage (
		    "com/sun/jato/tools/sunone/context/resources/help.gif"
		)
	    )
	);
  	helpButton.setMinimumSize(new Dimension(24, 24));
   	helpButton.setMaximumSize(new Dimension(24, 24));
	helpButton.setPreferredSize(new Dimension(24, 24));
	helpButton.setFocusable(false);
	helpButton.setToolTipText (
	    /*I18Nokay*/"Web Application Framework Documentation"/*End-I18N*/
	);
	helpButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		try {
		    // The URL text is fixed, so MalformedURLException only reaches the assertion; with
		    // assertions disabled the click then does nothing.
		    HtmlBrowser.URLDisplayer.getDefault().showURL(
			new URL(
			    //I18Nokay
			    "nbfs:/MountQBJavadocQBcom-sun-jato-tools-sunone-docs-javadoc.xml/index.html"
			    //End-I18N
			)
		    );
		} catch (MalformedURLException ex) {
		    //I18Nokay
		    assert false : "JATO technical doc URL was invalid";
		    //End-I18N
		}
	    }
	});
	newViewButton = new JButton(
	    new ImageIcon(
		Utilities.loadImage (
		    "com/sun/jato/tools/sunone/view/resources/containerView.gif"
		)
	    )
	);
  	newViewButton.setMinimumSize(new Dimension(24, 24));
   	newViewButton.setMaximumSize(new Dimension(24, 24));
	newViewButton.setPreferredSize(new Dimension(24, 24));
	// Disabled at start; propertyChange enables it when the single selected node offers a
	// JatoModuleCookie.
	newViewButton.setEnabled(false);
	newViewButton.setFocusable(false);
	newViewButton.setToolTipText (
	    /*I18Nokay*/"New View"/*End-I18N*/
	);
	newViewButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		// Selection is read again at click time because it may have changed since the button was
		// enabled.
		Node[] nodes = getExplorerPanel(
		    ).getExplorerManager().getSelectedNodes();

		// Only exactly one selected node is acted on; null, empty or multiple selections do
		// nothing.
		if ((nodes == null) || (nodes.length != 1)) {
		    return;
		}

		// The wizard runs only if the node still has a JatoModuleCookie; its ClassesDataFolder
		// cookie is cast and passed as the target folder for the template path given first.
		if (nodes[0].getCookie(
		    (jatoModuleCookieClass == null
		     ? (jatoModuleCookieClass = loadClass(
			     "com.sun.jato.tools.sunone.context.JatoModuleCookie"))
		     : jatoModuleCookieClass
		    )) != null) {
		    try {
			WizardUtil.executeWizard(
			    //I18Nokay
			    "JatoAppFrame/View", (ClassesDataFolder)
			    //End-I18N
			    nodes[0].getCookie(
				(classesDataFolderClass == null
				 ? (classesDataFolderClass = loadClass(
				     "com.sun.jato.tools.sunone.context.ClassesDataFolder"))
				 : classesDataFolderClass
				)
			    )
			);
		    } catch (Exception ex) {
			// Any exception from the wizard, including a failed cast of the folder cookie, is
			// reported through Debug.errorManager instead of propagating into the event thread.
			Debug.errorManager.notify(ex);
		    }
		}
	    }
	});
       	newModelButton = new JButton(
	    new ImageIcon(
		Utilities.loadImage (
		    "com/sun/jato/tools/sunone/model/resources/model.gif"
		)
	    )
	);
  	newModelButton.setMinimumSize(new Dimension(24, 24));
   	newModelButton.setMaximumSize(new Dimension(24, 24));
	newModelButton.setPreferredSize(new Dimension(24, 24));
	newModelButton.setEnabled(false);
	newModelButton.setFocusable(false);
	newModelButton.setToolTipText (
	    /*I18Nokay*/"New Model"/*End-I18N*/
	);
	// Identical to the New View listener except for the wizard template path.
	newModelButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		Node[] nodes = getExplorerPanel(
		    ).getExplorerManager().getSelectedNodes();

		if ((nodes == null) || (nodes.length != 1)) {
		    return;
		}

		if (nodes[0].getCookie(
		    (jatoModuleCookieClass == null
		     ? (jatoModuleCookieClass = loadClass(
			     "com.sun.jato.tools.sunone.context.JatoModuleCookie"))
		     : jatoModuleCookieClass
		)) != null) {
		    try {
			WizardUtil.executeWizard(
			    //I18Nokay
			    "JatoAppFrame/Model", (ClassesDataFolder)
			    //End-I18N
			    nodes[0].getCookie(
				(classesDataFolderClass == null
				 ? (classesDataFolderClass = loadClass(
				     "com.sun.jato.tools.sunone.context.ClassesDataFolder"))
				 : classesDataFolderClass
				)
			    )
			);
		    } catch (Exception ex) {
			Debug.errorManager.notify(ex);
		    }
		}
	    }
	});
	newCommandButton = new JButton(
	    new ImageIcon(
		Utilities.loadImage (
		    "com/sun/jato/tools/sunone/command/resources/command.gif"
		)
	    )
	);
  	newCommandButton.setMinimumSize(new Dimension(24, 24));
   	newCommandButton.setMaximumSize(new Dimension(24, 24));
	newCommandButton.setPreferredSize(new Dimension(24, 24));
	newCommandButton.setEnabled(false);
	newCommandButton.setFocusable(false);
	newCommandButton.setToolTipText (
	    /*I18Nokay*/"New Command"/*End-I18N*/
	);
	// Identical to the New View listener except for the wizard template path.
	newCommandButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		Node[] nodes = getExplorerPanel(
		    ).getExplorerManager().getSelectedNodes();

		if ((nodes == null) || (nodes.length != 1)) {
		    return;
		}

		if (nodes[0].getCookie(
		    (jatoModuleCookieClass == null
		     ? (jatoModuleCookieClass = loadClass(
			     "com.sun.jato.tools.sunone.context.JatoModuleCookie"))
		     : jatoModuleCookieClass
		)) != null) {
		    try {
			WizardUtil.executeWizard(
			    //I18Nokay
			    "JatoAppFrame/Command.java", (ClassesDataFolder)
			    //End-I18N
			    nodes[0].getCookie(
				(classesDataFolderClass == null
				 ? (classesDataFolderClass = loadClass(
				     "com.sun.jato.tools.sunone.context.ClassesDataFolder"))
				 : classesDataFolderClass
				)
			    )
			);
		    } catch (Exception ex) {
			Debug.errorManager.notify(ex);
		    }
		}
	    }
	});

	// toolbar1 holds the always-enabled application and help buttons, toolbar2 the three wizard
	// buttons; both are fixed in place, borderless and show rollover effects.
	JToolBar toolbar1 = new JToolBar();
	toolbar1.setBorderPainted(false);
	toolbar1.setFloatable(false);
	toolbar1.setRollover(true);
	toolbar1.add(newAppButton);
	toolbar1.add(mountAppButton);
	toolbar1.add(helpButton);

	JToolBar toolbar2 = new JToolBar();
	toolbar2.setBorderPainted(false);
	toolbar2.setFloatable(false);
	toolbar2.setRollover(true);
	toolbar2.add(newViewButton);
	toolbar2.add(newModelButton);
	toolbar2.add(newCommandButton);

	JPanel panel = new JPanel();
	panel.setLayout(new BorderLayout());
	// 76 by 52 leaves 4 pixels of slack each way around three 24-pixel buttons across (72) and two
	// rows down (48); the 1024 maximum height lets the panel grow taller but never wider.
	panel.setPreferredSize(new Dimension(76, 52));
	panel.setMaximumSize(new Dimension(76, 1024));
	panel.add(toolbar1, BorderLayout.NORTH);
	panel.add(toolbar2, BorderLayout.SOUTH);
	add(panel);

	JPanel separatorPanel = new JPanel();
	// Empty insets of 2 left and 5 right inside a 9-pixel width leave 2 pixels for the etched
	// border, so it draws as a thin vertical divider; the 5-pixel bottom inset shortens it.
	separatorPanel.setBorder(
	    new CompoundBorder(
		new EmptyBorder(0, 2, 5, 5),
		new EtchedBorder()
	    )
	);
	separatorPanel.setMinimumSize(new Dimension(9, 52));
	separatorPanel.setMaximumSize(new Dimension(9, 1024));
	separatorPanel.setPreferredSize(new Dimension(9, 52));
	add(separatorPanel);

	tabbedPane = new JTabbedPane();
	tabbedPane.setTabPlacement(JTabbedPane.BOTTOM);
// Placeholder tab shown until a view node is selected; buildCurrentPalette discards it through
// removeAll.
JLabel label = new JLabel(
	    /*I18Nokay*/" Select a View component to see available component libraries"
	    /*End-I18N*/
	);
	label.setEnabled(false);
	getTabbedPane().addTab(
	    /*I18Nokay*/"Components", label
	    /*End-I18N*/
	);
	// The whole tabbed pane starts disabled; buildCurrentPalette enables it again.
	getTabbedPane().setEnabled(false);
	add(tabbedPane);
    }

    /**
     * Getter for Explorer panel
     *
     * @return Explorer panel
     */
    public ExplorerPanel getExplorerPanel ()
    {
    	return explorerPanel;
    }

    /**
     * This provides access to the tabbed pane.
     * 
     * @return The tabbed panel.
     */

    protected JTabbedPane getTabbedPane()
    {
	return tabbedPane;
    }

    /**
     * Updates the buttons and the palette when the explorer selection changes.
     */
    public void propertyChange (
	PropertyChangeEvent event
    )
    {
	// Only selection changes coming from an ExplorerManager are handled; other properties and
	// sources are ignored.
	if (event.getSource() instanceof ExplorerManager
	 && event.getPropertyName().equals(ExplorerManager.PROP_SELECTED_NODES)) {
	    ExplorerManager manager = (ExplorerManager)event.getSource();
	    Node[]          nodes = manager.getSelectedNodes();
	    ContainerViewSupport support = null;
	    JatoWebContextCookie contextCookie = null;

	    // Return if no nodes or multiple nodes are selected
	    if ((nodes == null)
	     || (nodes.length != 1)) {
		// Returning here leaves buttons and palette as they were for the last single selection.
		return;
	    }

	    // Enable MVC buttons if JatoModuleCookie is found
	    boolean enableMVCButtons = (nodes[0].getCookie(
		(jatoModuleCookieClass == null
		 ? (jatoModuleCookieClass = loadClass(
			 "com.sun.jato.tools.sunone.context.JatoModuleCookie"))
		 : jatoModuleCookieClass
		)) != null);

	    newViewButton.setEnabled(enableMVCButtons);
	    newModelButton.setEnabled(enableMVCButtons);
	    newCommandButton.setEnabled(enableMVCButtons);

	    // Build the palette if a container view node was selected,
	    // otherwise disable it.
	    if (nodes[0].getCookie(
		(childViewsNodeClass == null
		 ? (childViewsNodeClass = loadClass(
			 "com.sun.jato.tools.sunone.view.ChildViewsNode"))
		 : childViewsNodeClass
		)) instanceof ChildViewsNode) {
		ChildViewsNode node = (ChildViewsNode)nodes[0].getCookie(
		    (childViewsNodeClass == null
		     ? (childViewsNodeClass = loadClass(
			     "com.sun.jato.tools.sunone.view.ChildViewsNode"))
		     : childViewsNodeClass
		    ));

		support = node.getSupport();

		// A node without support keeps the previous palette unchanged.
		if (support == null) {
		    return;
		}

		try {
		    contextCookie =
			ContextRegistry.getJatoWebContextCookie(
			    support.getDataObject()
		    );
		} catch (ContextObjectNotFoundException e) {
		    // When no web context exists for the data object the error is reported and the old
		    // palette stays as it was.
		    Debug.errorManager.notify(e);
		    return;
		}

		// buildCurrentPalette must run before setPaletteEnabled so that the newly created tabs are
		// the ones enabled.
		buildCurrentPalette(contextCookie);
		setPaletteEnabled(true);
	    } else if (nodes[0].getCookie(
		(containerViewDefinitionNodeClass == null
		 ? (containerViewDefinitionNodeClass = loadClass(
			 "com.sun.jato.tools.sunone.view.ContainerViewDefinitionNode"))
		 : containerViewDefinitionNodeClass
		)) instanceof ContainerViewDefinitionNode) {
		ContainerViewDefinitionNode node =
                            (ContainerViewDefinitionNode)nodes[0].getCookie(
                    (containerViewDefinitionNodeClass == null
		     ? (containerViewDefinitionNodeClass = loadClass(
			     "com.sun.jato.tools.sunone.view.ContainerViewDefinitionNode"))
		     : containerViewDefinitionNodeClass
		));

		support = node.getSupport();

		if (support == null) {
		    return;
		}

		try {
		    contextCookie =
			ContextRegistry.getJatoWebContextCookie(
			    support.getDataObject()
		    );
		} catch (ContextObjectNotFoundException e) {
		    Debug.errorManager.notify(e);
		    return;
		}

		buildCurrentPalette(contextCookie);
		setPaletteEnabled(true);
	    } else {
		setPaletteEnabled(false);
	    }
	}
    }

    /**
     * Enables or disables palette.
     *
     * @param value 'true' to enable
     */
    public void setPaletteEnabled(
	boolean value
    )
    {
	// Visits every tab, enabling its header and its component; for library tabs this reaches the
	// overridden setEnabled of ScrollableComponentToolbar. The cast holds for the placeholder
	// JLabel and the library panels this class adds.
	for (int i = 0; i < getTabbedPane().getTabCount(); i++) {
	    getTabbedPane().setEnabledAt(i, value);

	    JComponent component = (JComponent)getTabbedPane(
		).getComponentAt(i);

	    if (component != null) {
		component.setEnabled(value);
	    }
	}
    }

    /**
     * Build current palettes.
     *
     * @param contextCookie JATO Web Context.
     */
    protected void buildCurrentPalette (
	JatoWebContextCookie contextCookie
    )
    {
	// Clears all tabs, including the placeholder label, before adding one tab per library in the
	// registry; an empty registry leaves an empty but enabled tabbed pane.
	getTabbedPane().removeAll();

	ComponentLibraryData[] componentLibs = contextCookie.getComponentLibraryRegistry().getComponentLibraries();

        getTabbedPane().setEnabled(true);

	for (int i = 0; i < componentLibs.length; i++) {
	    ComponentLibraryData componentLib = componentLibs[i];
		String libName = 
                componentLib.getComponentManifest().getLibraryName();
		String libDisplayName =
                componentLib.getComponentManifest().getDisplayName();
	    // The 16x16 colour icon becomes the tab icon when present; a null icon yields a text-only
	    // tab.
	    Image icon = componentLib.getIcon(
		BeanInfo.ICON_COLOR_16x16);

		// Each library gets its own scrollable toolbar built here, so every button of every tab is
		// created anew on each rebuild.
		JComponent libToolbar = 
                    new ScrollableComponentToolbar(componentLib);

		// The library named "com.meltatra.jato" is always shown under a fixed display name and
		// placed in the first tab, whatever position it has in the registry array. Other libraries
		// keep their registry order after it.
		if (libName != null && libName.equals("com.meltatra.jato")) {
		    libDisplayName = "Web Application Framework";
		    // Example: registry order [A, fixed, B] adds A at tab 0, inserts the fixed library at
		    // 0 giving [fixed, A], then appends B giving [fixed, A, B]. If the fixed library comes
		    // first the pane is still empty, so it is simply added.
		    if (getTabbedPane().getTabCount() > 0) {
			getTabbedPane().insertTab(libDisplayName,
				icon != null
				? new ImageIcon(icon)
				: null,
				libToolbar,
				null, 
				0);
		    } else {
			getTabbedPane().addTab(libDisplayName,
				icon != null
				? new ImageIcon(icon)
				: null,
				libToolbar);
		    }
		} else {

		getTabbedPane().addTab(
		    libDisplayName,
		    (icon != null
			? new ImageIcon(icon)
			: null
		    ),
		    libToolbar
		);
	    }
	}
    }

    /**
     * Helper method to load class.
     *
     * @param name fully-qualified - with package - class name.
     */
    static Class loadClass (
	String name
    )
    {
	try {
	    // Class.forName resolves through this class's loader; a missing class becomes a
	    // NoClassDefFoundError carrying the ClassNotFoundException as its cause, an unchecked
	    // error, so callers inside listeners and conditional expressions need no throws clause.
	    return Class.forName(name);
	} catch (ClassNotFoundException e) {
	    throw (NoClassDefFoundError)
		new NoClassDefFoundError().initCause(e);
	}
    }

    /******************************************************************
     * This class provides a Palette Toolbar button.
     ******************************************************************
     */

    public static class ComponentToolbarButton
	extends JButton
    {
	/**
	 * Size is fixed to 24x24 before the info check, so a component without ComponentInfo still
	 * yields a blank, tooltip-less button of the right size.
	 */
	public ComponentToolbarButton (
	    ComponentData       componentData
	)
	{
	    super();
   	    setFocusPainted(false);
  	    setMinimumSize(new Dimension(24, 24));
	    setPreferredSize(new Dimension(24, 24));

	    ComponentInfo info = componentData.getComponentInfo();

	    if (info == null) {
		return;
	    }

            setToolTipText(info.getComponentDescriptor().getDisplayName());

	    // Falls back to a generic component image when the component supplies no 16x16 colour
	    // icon.
	    Image icon = info.getIcon(BeanInfo.ICON_COLOR_16x16);

	    if (icon == null) {
		icon = Utilities.loadImage(
		    //I18Nokay
		    "com/sun/jato/tools/sunone/resources/component.gif"
		    //End-I18N
		);
	    }
	    setIcon(new ImageIcon(icon));
	}
    }

    /******************************************************************
     * This class provides a Palette Toolbar for a component library.
     ******************************************************************
     */

    public static class ComponentToolbar
	extends JToolBar
    {
	private ComponentLibraryData componentLib;

	public ComponentToolbar (
	    ComponentLibraryData        componentLib
	)
	{
	    super();
            this.componentLib = componentLib;
	    setBorderPainted(false);
	    setFloatable(false);
	    setRollover(true);

	    // Asks the library's component lookup for components matching the view component info
	    // class, loaded once by name, and adds one button per result in the order returned; an
	    // empty result leaves an empty toolbar.
	    MultiComponentQuery query = new MultiComponentQuery(
		(viewComponentInfoClass == null
		 ? (viewComponentInfoClass = loadClass(
			 "com.meltatra.jato.view.ViewComponentInfo"))
		 : viewComponentInfoClass
		));
	    ComponentData[] data = query.execute(componentLib.getComponentLookup());

	    for (int i = 0; i < data.length; i++) {
	    	ComponentToolbarButton button = new ComponentToolbarButton(data[i]);
            	add(button);
	    }
	}

	/**
	 * Passes the flag to each child button rather than to the toolbar itself; the cast relies on
	 * every child being a JComponent, which holds for the buttons added in the constructor.
	 */
	public void setEnabled(
	    boolean value
        )
        {
	    JComponent component = ((JComponent)this);

            for (int j = 0; j < component.getComponentCount(); j++) {
                JComponent childComponent = ((JComponent)component.getComponent(j));

            	if (childComponent != null) {
                    childComponent.setEnabled(value);
            	}
            }
        }
    }

    /******************************************************************
     * This class provides a Scrollable Palette Toolbar for a component library.
     ******************************************************************
     */

    public static class ScrollableComponentToolbar
	extends JPanel
    {
        private JScrollPane scrollPane;

	public ScrollableComponentToolbar (
	    ComponentLibraryData        componentLib
	)
	{
	    super();
            setLayout(new BorderLayout());

            // Both scroll bar policies are NEVER, so the toolbar is scrolled only by the arrow
            // buttons; the hidden horizontal scroll bar still tracks the viewport, which is why
            // the arrows move it.
            scrollPane = new JScrollPane(
                new ComponentToolbar(componentLib),
                JScrollPane.VERTICAL_SCROLLBAR_NEVER,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
            )
            {
                // Ignores every border, including one the look and feel installs, so the scroll
                // pane draws with none.
                public void setBorder (Border b) {
                }
            };

            add(
                scrollPane,
                BorderLayout.CENTER
            );

   	    JButton leftButton = new JButton(
	    	new ImageIcon(
		    Utilities.loadImage (
		    	"com/sun/jato/tools/sunone/context/resources/leftarrow.gif"
		    )
	    	)
	    );
	    leftButton.setFocusPainted(false);
      	    leftButton.setBorder(new EmptyBorder(1, 1, 1, 1));
    	    leftButton.setRolloverEnabled(true);
            leftButton.setPreferredSize(new Dimension(12, 24));
            add(
                leftButton,
                BorderLayout.WEST
            );

            leftButton.addActionListener(new ActionListener() {
	    	public void actionPerformed(ActionEvent e) {
		    // Moves by 24 pixels, one button width; the scroll bar's model clamps the value, so
		    // pressing at either end cannot pass the limit.
		    scrollPane.getHorizontalScrollBar().setValue(
                        scrollPane.getHorizontalScrollBar().getValue() - 24);
                }
            });

   	    JButton rightButton = new JButton(
	    	new ImageIcon(
		    Utilities.loadImage (
		    	"com/sun/jato/tools/sunone/context/resources/rightarrow.gif"
		    )
	    	)
	    );
	    rightButton.setFocusPainted(false);
      	    rightButton.setBorder(new EmptyBorder(1, 1, 1, 1));
    	    rightButton.setRolloverEnabled(true);
            rightButton.setPreferredSize(new Dimension(12, 24));
            add(
                rightButton,
                BorderLayout.EAST
            );

            rightButton.addActionListener(new ActionListener() {
	    	public void actionPerformed(ActionEvent e) {
		    scrollPane.getHorizontalScrollBar().setValue(
                        scrollPane.getHorizontalScrollBar().getValue() + 24);
                }
            });

            scrollPane.getHorizontalScrollBar().addAdjustmentListener (
                new AdjustmentListener() {

                    public void adjustmentValueChanged (
                        AdjustmentEvent e
                    )
                    {
                        JScrollBar scrollbar = scrollPane.getHorizontalScrollBar();

                        // The left arrow is disabled exactly when the view sits at its left edge,
                        // value 0; the right arrow's state is not touched by this listener.
                        if (e.getValue() == 0) {
                            leftButton.setEnabled(false);
                        } else {
                            leftButton.setEnabled(true);
                        }
                    }
                }
            );
	}

	public void setEnabled(
	    boolean value
        )
        {
	    // Applies the flag to the scroll pane and to each of its direct children, such as its
	    // viewport and scroll bars, but not to the arrow buttons of this panel.
	    JComponent component = ((JComponent)scrollPane);

            component.setEnabled(value);

            for (int j = 0; j < component.getComponentCount(); j++) {
                JComponent childComponent = ((JComponent)component.getComponent(j));

            	if (childComponent != null) {
                    childComponent.setEnabled(value);
            	}
            }
        }
    }
}
