/*
 * Shows the JATO component palette as one shared window that lists the visual, application and
 * non-visual components of a web context and passes button clicks to the selected consumer node.
 * Context registry changes, library mount events and data object operations call updatePalette.
 * That method stores the context cookie weakly and restarts a one-shot Swing timer. When the timer
 * fires, doUpdatePalette runs on a single-thread RequestProcessor, builds three sections and swaps
 * them in on the event dispatch thread. Selecting a different context in the JATO explorer
 * rebuilds at once through doUpdatePalette. Construction and listener registration are both
 * deferred to the event dispatch thread, and serialization goes through ResolvableHelper so
 * restoring returns the shared instance.
 */
package com.sun.jato.tools.sunone.component.palette;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.JatoSettings;
import com.sun.jato.tools.sunone.component.ComponentData;
import com.sun.jato.tools.sunone.component.ComponentLibraryData;
import com.sun.jato.tools.sunone.context.ContextEvent;
import com.sun.jato.tools.sunone.context.ContextLibraryEvent;
import com.sun.jato.tools.sunone.context.ContextListener;
import com.sun.jato.tools.sunone.context.ContextObjectNotFoundException;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoExplorerPanel;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;
import com.sun.jato.tools.sunone.context.JatoWebContextProviderCookie;
import com.sun.jato.tools.sunone.ui.common.ThinBevelBorder;
import com.sun.jato.tools.sunone.ui.common.palette.Palette;
import com.sun.jato.tools.sunone.ui.common.palette.PaletteSection;
import com.sun.jato.tools.sunone.ui.common.palette.SectionHeader;
import com.sun.jato.tools.sunone.view.ContainerViewDefinitionDataObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalButtonUI;

import org.openide.awt.StatusDisplayer;
import org.openide.explorer.ExplorerManager;
import org.openide.loaders.DataLoaderPool;
import org.openide.loaders.DataObject;
import org.openide.loaders.OperationEvent;
import org.openide.loaders.OperationListener;
import org.openide.nodes.Node;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.util.RequestProcessor;
import org.openide.util.Utilities;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/** The component palette consists of a Palette object with sections
 *  for visual components, current application components and
 *  non-visual components.
 */
public class ComponentPalette extends org.openide.windows.TopComponent
	implements PropertyChangeListener, ActionListener, ContextListener, OperationListener {

	/** Generated serial version UID.
	 */
	private static final long serialVersionUID =100000000001L;

	/**
	 * Shared instance set by getDefault, getInstance or readResolve; both accessors synchronize on
	 * the class, so only one is created.
	 */
	static private ComponentPalette DEFAULT_INSTANCE;

	protected static final Color BG_COLOR = Color.white;
	/**
	 * Foreground taken from a fresh JLabel when the class loads, so it follows the look and feel
	 * active at that moment.
	 */
	protected static final Color FG_COLOR = new JLabel().getForeground();
	protected static final Color FG_DISABLED_COLOR = new DefaultMetalTheme().getInactiveControlTextColor();
	protected static final Color SELECT_BG_COLOR = new JList().getSelectionBackground();
	protected static final Color SELECT_FG_COLOR = new JList().getSelectionForeground();
	/**
	 * One Metal button UI whose selected background matches list selection and whose disabled text
	 * uses the Metal inactive colour; every button given this object shares it.
	 */
	protected static final ButtonUI BUTTON_UI = new MetalButtonUI() {
		protected Color getSelectColor() {
			return SELECT_BG_COLOR;
		}
		protected Color getDisabledTextColor() {
			return FG_DISABLED_COLOR;
		}
	};

	/**
	 * Default timer delay in milliseconds, used when the settings give no palette refresh
	 * interval.
	 */
	private static final int UPDATE_DELAY = 2000;

	/**
	 * Guards scheduledUpdateContextCookie and the timer's delays, which are touched from the
	 * caller's thread, the timer and setPaletteRefreshInterval.
	 */
	private static final Object UPDATE_SCHEDULE_LOCK = new Object();
	/**
	 * Makes doUpdatePalette and clearPalette run one at a time; clearPalette can be entered from
	 * inside doUpdatePalette because the lock is reentrant.
	 */
	private static final Object UPDATE_PALETTE_LOCK = new Object();

	/**
	 * Throughput of one, so component adds and palette rebuilds posted here run one after another
	 * in posting order.
	 */
	public static final RequestProcessor REQUEST_PROCESSOR =
		new RequestProcessor("JATO Component Palette", 1);

	private Palette palette;
	private JLabel statusLine = new JLabel(" ");
	/**
	 * Built lazily by getPaletteEmptySection and reused each time the palette is cleared.
	 */
	private PaletteSection paletteEmptySection;
	
	/**
	 * Weak wrapper registered with the loader pool, so the pool's registration does not keep this
	 * palette reachable.
	 */
	private OperationListener operationListener;
	
	private long lastUpdatedTime = 0;
	/**
	 * Null until initialize has run on the event dispatch thread.
	 */
	private Timer updateTimer;
	/**
	 * Holds only the latest cookie passed to updatePalette; if it is collected before the timer
	 * fires, no rebuild happens.
	 */
	private WeakReference scheduledUpdateContextCookie = new WeakReference(null);
	/**
	 * System name of the context the palette was last built for; propertyChange skips a rebuild
	 * while the selection stays in that context, and a null value forces the next one.
	 */
	private String lastSelectedContext;

	protected ComponentPalette() {
		// All Swing setup is queued for the event dispatch thread, so fields such as palette and
		// updateTimer stay null until that runnable runs.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				initialize();
			}
		});
	}

	protected void initialize() {
		setName(NbBundle.getMessage(ComponentPalette.class, 
			"CTL_ComponentPalette_Title")); //NOI18N
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(225, 450));
		initAccessibility();

		// In debug mode a button lets the palette be rebuilt for the single selected explorer
		// node.
		if (Debug.isEnabled()) {
			// add a refresh button to the palette panel
			JButton refresh = new JButton("Refresh palette (debug-only)"); //NOI18N
			refresh.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					// get the context node
					JatoWebContextCookie contextCookie = null;
					ExplorerManager em = JatoExplorerPanel.getInstance().getExplorerManager();
					Node selNodes[] = em.getSelectedNodes();
					if ( selNodes != null && selNodes.length==1 ) {// make sure only one node is selected 
						// The context comes from the node's own context cookie if it has one,
						// otherwise from the registry entry for its data object; if neither is
						// found, nothing is scheduled.
						if ( selNodes[0].getCookie(JatoWebContextCookie.class) != null ){
							contextCookie = (JatoWebContextCookie) 
								selNodes[0].getCookie(JatoWebContextCookie.class);
						} else if ( selNodes[0].getCookie(DataObject.class)!=null ) {
							try {
								contextCookie = 
									ContextRegistry.getJatoWebContextCookie((DataObject)
										selNodes[0].getCookie(DataObject.class));
							} catch (ContextObjectNotFoundException e) {
								Debug.logDebugException("Ignored Exception", e, true);
								// just ignore
							}
						}
						// This goes through the timer, so the rebuild starts after the refresh
						// delay rather than at once.
						if ( contextCookie != null )
							updatePalette(contextCookie);
					}
				}
			});
			add(refresh, BorderLayout.NORTH);
		}
		
		palette = new Palette();
		palette.setBorder(new EtchedBorder());
		// Until a context is loaded, the palette holds only the placeholder section saying no
		// application is mounted.
		palette.addSection(getPaletteEmptySection());
		add(palette, BorderLayout.CENTER);
		
		JPanel statusLinePanel = new JPanel();
		statusLinePanel.setLayout(new BorderLayout());
		statusLine.setBorder(new ThinBevelBorder(1));
		
		// set default msg = "Select an application to select components"
		setStatusLineText(NbBundle.getMessage(ComponentPalette.class, "MSG_ComponentPalette_SelectApplication"));
		statusLinePanel.add(statusLine, BorderLayout.CENTER);
		add(statusLinePanel, BorderLayout.SOUTH);
	
		// init the timer
		Integer intervalObject = JatoSettings.getDefault().getPaletteRefreshInterval();
		// A null setting falls back to UPDATE_DELAY, so with no setting the palette rebuilds 2000
		// ms after the last request.
		int interval = intervalObject != null ? intervalObject.intValue() : UPDATE_DELAY;
		
		// the timer fires once per scheduled update
		updateTimer = new Timer(interval, this);
		// One-shot: each restart produces exactly one firing, which actionPerformed turns into a
		// rebuild.
		updateTimer.setRepeats(false);

		DataLoaderPool loaderPool = (DataLoaderPool) Lookup.getDefault().
			lookup(DataLoaderPool.class);
		// The lookup can return no pool; then data object operations simply never reach this
		// palette.
		if (loaderPool != null) {
			operationListener =
				DataLoaderPool.createWeakOperationListener(this, loaderPool);
			loaderPool.addOperationListener(operationListener);
		}
	}

	protected Palette getPalette() {
		return palette;
	}

	public String getStatusLineText() {
		return statusLine.getText();
	}

	/**
	 * The label text gets a leading space for padding while the tooltip keeps the plain text; for
	 * example "Ready" shows as " Ready", and getStatusLineText then returns " Ready".
	 */
	public void setStatusLineText(String value) {
		statusLine.setText(" " + value);
		statusLine.setToolTipText(value);
	}
	
	/**
	 * Returns null unless exactly one explorer node is selected, and also when that node has no
	 * consumer cookie; callers treat null as "nothing to add to".
	 */
	private ComponentPaletteConsumerCookie getCurrentPaletteConsumerCookie() {
		Node selectedNodes[] = JatoExplorerPanel.getInstance().getExplorerManager().getSelectedNodes();
		if ( selectedNodes != null && selectedNodes.length == 1 ) {
			ComponentPaletteConsumerCookie cookie = (ComponentPaletteConsumerCookie)
				selectedNodes[0].getCookie(ComponentPaletteConsumerCookie.class);
			return cookie;
		} else {
			return null;
		}
	}
	
	/**
	 * Enabling or disabling also replaces the status line text, so a later setStatusLineText call
	 * overrides this message.
	 */
	public void setPaletteEnabled(boolean value) {
		getPalette().setEnabled(value);
		if (value)
			setStatusLineText(NbBundle.getMessage(ComponentPalette.class,
				"CTL_ComponentPalette_EnabledStatus"));
		else
			setStatusLineText(NbBundle.getMessage(ComponentPalette.class,
				"CTL_ComponentPalette_DisabledStatus"));
	}

   protected PaletteSection getPaletteEmptySection() {
       // The same section object is returned on every call, so clearPalette re-adds one shared
       // placeholder instead of building a new one.
       if (paletteEmptySection != null)
	       return paletteEmptySection;
       
       paletteEmptySection = new PaletteSection();
 
       SectionHeader header = new SectionHeader(paletteEmptySection,
	       NbBundle.getMessage(ComponentPalette.class, "CTL_ComponentPalette_NoAppsMounted"),
	       new ImageIcon(Utilities.loadImage("com/sun/jato/tools/sunone/resources/component.gif")));

	   paletteEmptySection.setHeader(header);

	   JTextArea body = new JTextArea();
	   // The message body is disabled and read-only, so it acts as a wrapped label inside the
	   // section.
	   body.setEnabled(false);
	   body.setEditable(false);
	   body.setLineWrap(true);
	   body.setWrapStyleWord(true);
	   body.setBorder(new EmptyBorder(2,2,2,2));
	   body.setText(NbBundle.getMessage(ComponentPalette.class, "MSG_ComponentPalette_NoAppsMounted"));

	   paletteEmptySection.setBody(body);
	   
	   return paletteEmptySection;
   }
   
   protected PaletteSection getAppVisualComponentsSection( JatoWebContextCookie contextCookie ) {
	PaletteSection currentAppSection = new PaletteSection();

	currentAppSection.setHeader(new SectionHeader(currentAppSection,
	  NbBundle.getMessage(ComponentPalette.class, "CTL_ComponentPalette_CurrentAppComponents"),
	  new ImageIcon(Utilities.loadImage(
		 "org/netbeans/modules/web/context/resources/webmodule.gif"))
	));

	// Components of the current application are found by running the query over the context's
	// component data lookup and shown in a dedicated panel.
	ComponentData appVisComps[] = new AppVisualComponentQuery().execute(
					contextCookie.getComponentDataLookup());
	AppVisualComponentPanel currentComponentsPanel = new AppVisualComponentPanel(this);
	currentComponentsPanel.addComponents(appVisComps);
	currentAppSection.setBody(currentComponentsPanel);

	return currentAppSection;
}

	protected PaletteSection getVisualComponentsSection( JatoWebContextCookie contextCookie ) {
		PaletteSection visualComponentsSection = new PaletteSection();

		visualComponentsSection.setHeader(new SectionHeader(visualComponentsSection, 
			NbBundle.getMessage(ComponentPalette.class, "CTL_ComponentPalette_VisualComponentsSection"), 
			new ImageIcon(Utilities.loadImage("com/sun/jato/tools/sunone/view/resources/childViews.gif"))
		));

		VisualComponentPanel componentPanel = new VisualComponentPanel(this);
		visualComponentsSection.setBody(componentPanel);

		// Libraries are read fresh from the context's registry on each rebuild, so mounts and
		// unmounts show up on the next update.
		ComponentLibraryData[] componentLibs = contextCookie.getComponentLibraryRegistry().
			getComponentLibraries();

		// reorder the componentLibs order
		// to make the placement of JATO component library first.
		List complibList = new ArrayList();
		// Libraries named "com.meltatra.jato" are moved to the front, and all others keep their
		// registry order. If several share that name, the last one encountered ends up first.
		for (int i = 0 ; i < componentLibs.length; i++) {
			ComponentLibraryData complib = componentLibs[i];
			String libName = complib.getComponentManifest().getLibraryName();
			if ((libName != null) && (libName.equals("com.meltatra.jato"))) { //NOI18N
				complibList.add(0, complib);
			} else {
				complibList.add(complib);
			}
		}
		// Libraries are added in list order, which sets the order of the groups in the panel.
		for (int i = 0; i < complibList.size(); i++)
			componentPanel.addLibrary((ComponentLibraryData)complibList.get(i));

		return visualComponentsSection;
	}

	protected PaletteSection getNonVisualComponentsSection( JatoWebContextCookie contextCookie ) {
		PaletteSection section1 = new PaletteSection();
		section1.setHeader(new SectionHeader(section1, 
			NbBundle.getMessage(ComponentPalette.class, "CTL_ComponentPalette_NonVisualComponentsSection"), 
			new ImageIcon(Utilities.loadImage("com/sun/jato/tools/sunone/resources/configuredBeans.gif"))));

		// Same library list and same front placement of "com.meltatra.jato" as the visual section,
		// so both sections show libraries in matching order.
		ComponentLibraryData componentLibs[] = 
			contextCookie.getComponentLibraryRegistry().getComponentLibraries();

		NonVisualComponentPanel componentPanel = new NonVisualComponentPanel(this);
		section1.setBody(componentPanel);

		// reorder the componentLibs order
		// to make the placement of JATO component library first.
		List complibList = new ArrayList();
		for (int i = 0; i < componentLibs.length; i++) {
			ComponentLibraryData complib = componentLibs[i];
			String libName = complib.getComponentManifest().getLibraryName();
			if ((libName != null) && (libName.equals("com.meltatra.jato"))) { //NOI18N
				complibList.add(0, complib);
			} else {
				complibList.add(complib);
			}
		}
		for (int i = 0; i < complibList.size(); i++)
			componentPanel.addLibrary((ComponentLibraryData)complibList.get(i));

 		return section1;
	}

	public void clearPalette() {
		// The lock only covers posting the runnable; the Swing changes run later on the event
		// dispatch thread, after this lock has been released.
		synchronized (UPDATE_PALETTE_LOCK) {
			try {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						try {
							setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); // wait cursor
							// Every section is removed and the shared placeholder put back,
							// leaving the palette disabled until a context is loaded again.
							getPalette().removeAllSections();
							getPalette().addSection(getPaletteEmptySection());
							setPaletteEnabled(false);
							getPalette().revalidate();
							getPalette().repaint();
							setStatusLineText(NbBundle.getMessage(ComponentPalette.class,
								"MSG_ComponentPalette_SelectApplication"));
						} finally {
							setCursor(null);
						}
					}
				});
			} finally {
				// Resetting the remembered context means that reselecting the same application
				// afterwards rebuilds the palette instead of being skipped.
				lastSelectedContext = null;
			}
		}
	}

	public void updatePalette(JatoWebContextCookie contextCookie) {
		// A null cookie is ignored without touching the timer or the status line.
		if ( contextCookie == null ) {
			return;
		}
		synchronized (UPDATE_SCHEDULE_LOCK) {
			setStatusLineText(NbBundle.getMessage(ComponentPalette.class,
				"MSG_ComponentPalette_BeginUpdatingPalette"));
			// remember the cookie and (re)start the delayed update
			scheduledUpdateContextCookie = new WeakReference(contextCookie);
			// Restarting coalesces bursts: with a 2000 ms delay, calls at 0 ms and 500 ms give one
			// rebuild at 2500 ms for the cookie from the second call.
			updateTimer.restart();
		}
	}

	/**
	 * Builds all three sections on the calling thread while holding the palette lock, then hands
	 * the finished list to the event dispatch thread to swap in.
	 */
	protected void doUpdatePalette(JatoWebContextCookie contextCookie) {
		synchronized(UPDATE_PALETTE_LOCK) {
			if ( contextCookie == null ) {
				assert false : "doUpdatePalette() called with null context cookie";
				return;
			}
			
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); // wait cursor
			StatusDisplayer.getDefault().setStatusText(NbBundle.getMessage(ComponentPalette.class,
				"MSG_ComponentPalette_BeginUpdatingPalette")); // set progress msg
			setStatusLineText(NbBundle.getMessage(ComponentPalette.class,
				"MSG_ComponentPalette_BeginUpdatingPalette"));
			try {
				final List sections = new ArrayList();
				ComponentLibraryData[] componentLibs =
					contextCookie.getComponentLibraryRegistry().getComponentLibraries();
				// With no libraries mounted there is nothing to list, so the palette falls back to
				// the placeholder; the finally block still runs.
				if (componentLibs.length == 0) {
					clearPalette();
					return;
				}

				// Order fixes section indexes: 0 visual, 1 current application, 2 non-visual.
				sections.add(getVisualComponentsSection(contextCookie));
				sections.add(getAppVisualComponentsSection(contextCookie));
				sections.add(getNonVisualComponentsSection(contextCookie));

				// Read before posting, so enabling reflects the explorer selection when the
				// sections were built, not when they are shown.
				final boolean enablePalette = getCurrentPaletteConsumerCookie() != null;
				// replace the palette sections on the event dispatch thread
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// The expanded index is read before the old sections are removed so the
						// same position can be expanded again after the swap.
						int expandedIndex = getPalette().getExpandedSectionIndex();

						getPalette().removeAllSections();

						// iterate over each section and add it to the palette
						Iterator i = sections.iterator();
						while ( i.hasNext() ) {
							getPalette().addSection((PaletteSection) i.next());
						}
						// For example, if the second section (index 1) was expanded and three
						// sections are added, index 1 is expanded again; if fewer sections exist
						// than that index, the first one is expanded instead.
						if (getPalette().getNumSections() > expandedIndex) {
							getPalette().expandSection(getPalette().getSection(expandedIndex));
						} else if (getPalette().getNumSections() >= 1) {
							getPalette().expandSection(getPalette().getSection(0));
						}
						setPaletteEnabled(enablePalette);
						getPalette().revalidate();
						getPalette().repaint();
					}
				});
			} finally {
				// This runs when the sections have been posted, not shown, so "end updating" can
				// appear on the status line before the event dispatch thread replaces the
				// sections.
				setCursor(null);
				StatusDisplayer.getDefault().setStatusText("");
				setStatusLineText(NbBundle.getMessage(ComponentPalette.class,
					"MSG_ComponentPalette_EndUpdatingPalette"));
			}
		}
	}

	/** Gets default instance. Do not use directly: reserved for *.settings files only,
	 * i.e. deserialization routines, otherwise you could get a non-deserialized instance.
	 * To obtain the singleton instance, use {@link #getInstance}.
	 */
	public static synchronized ComponentPalette getDefault() {
	    if (DEFAULT_INSTANCE == null) {
			DEFAULT_INSTANCE = createInstance();
		}
	    return DEFAULT_INSTANCE;
	}

	public static synchronized ComponentPalette getInstance() {
	    if (DEFAULT_INSTANCE == null) {
			// Asking the window manager for the "jato_palette" component can restore it through
			// ResolvableHelper.readResolve, which calls getDefault and sets the field checked
			// next.
			TopComponent component = WindowManager.getDefault().findTopComponent("jato_palette");//NOI18N
			// If the lookup did not set the instance, the problem is reported through Debug and a
			// new palette is created so callers still get one.
			if (DEFAULT_INSTANCE == null) {
				Debug.debugNotify(new IllegalStateException("Can not find ComponentPalette component for " + // NOI18N
					"ID \"jato_palette\". Returned " + component)); // NOI18N
				DEFAULT_INSTANCE = createInstance();
			}
		}
	    return DEFAULT_INSTANCE;
	}

	/**
	 * Listeners are registered on the new instance after its deferred initialize() has run.
	 */
	private static ComponentPalette createInstance() {
		// Both the constructor and the runnable below use invokeLater, and that queue runs in
		// order, so initialize finishes before the listeners are registered.
		final ComponentPalette instance = new ComponentPalette();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ContextRegistry.getRegistry().addPropertyChangeListener(instance);
				JatoExplorerPanel.getInstance().getExplorerManager().addPropertyChangeListener(instance);
			}
		});
		return instance;
	}

   /** Replaces this object in the stream by <code>ResolvableHelper</code>.
	* @return replacing object
	*/
   public Object writeReplace () {
	   // The helper is serialized instead of the Swing component, so no palette state is written.
	   return new ResolvableHelper();
   }

	// PropertyChangeListener support
	public void propertyChange(PropertyChangeEvent evt) {
		if ( evt.getSource() instanceof ExplorerManager ) {
			// Explorer selection events are handled directly here; they do not go through the
			// timer.
			if ( evt.getPropertyName().equals("selectedNodes" ) ) {
			
				// disable the palette unless exactly one consumer node is selected
				ExplorerManager em = (ExplorerManager) evt.getSource();
				Node selNodes[] = em.getSelectedNodes();
				// With zero or several nodes selected, components cannot be placed, so only the
				// enabled state changes and the sections stay as they are.
				if ( selNodes == null || selNodes.length != 1 ) { // make sure only one node is reselected 
					setPaletteEnabled(false);
				} else {
					boolean enablePalette = false;
					if ( selNodes[0].getCookie(ComponentPaletteConsumerCookie.class) != null ) { 
						// enabling palette because this node can be used
						enablePalette = true;
					}

					if (enablePalette) {
						JatoWebContextCookie contextCookie = null;
						
						// A context is resolved only from a node with a provider cookie; a
						// consumer node without one enables the palette but leaves its sections
						// unchanged.
						if ( selNodes[0].getCookie(JatoWebContextProviderCookie.class) != null ) { 
							try {
							JatoWebContextProviderCookie contextProvider =
								(JatoWebContextProviderCookie) selNodes[0].getCookie(JatoWebContextProviderCookie.class);
								assert contextProvider != null : "JatoWebContextProviderCookie was null "
									+ "immediately after it was checked and was present";
								contextCookie = contextProvider.getJatoWebContextCookie();
							} catch (ContextObjectNotFoundException e) {
								Debug.logDebugException("Ignored Exception", e, true);
							}
						}
						
							if ( contextCookie != null ) {
								// only rebuild the palette when the selected context changes
								String selectedContext = contextCookie.getDocumentBase().getSystemName();
								// Rebuilds only when the system name differs from the last one;
								// for example, moving between two pages of the same application
								// keeps the existing sections.
								if (! selectedContext.equals(lastSelectedContext)) {
							doUpdatePalette(contextCookie);
								
								lastSelectedContext = selectedContext;
							}
						}
					}
					// Runs after any rebuild; this is safe because doUpdatePalette posts its own
					// enable call later on the event dispatch thread.
					setPaletteEnabled(enablePalette);
				} 
			}
		} else if ( evt.getSource() instanceof ContextRegistry ) {
			Set oldObjects = (Set) evt.getOldValue();
			Set newObjects = (Set) evt.getNewValue();
			// Registry changes are judged only by the sizes of the old and new sets; equal sizes
			// cause no action.
			if (newObjects.size() == 0) {
				clearPalette();
			} else if (oldObjects.size() > newObjects.size()) {
				clearPalette();
			} else if (oldObjects.size() < newObjects.size()) {
				// Going from none to exactly one context loads that context; for example {} to {A}
				// listens to A and schedules a rebuild, while {A} to {A, B} clears the palette.
				if (newObjects.size() == 1) {
					// This listener does the listening to library mount/unmount events
					JatoWebContextObject jatoObject = (JatoWebContextObject) 
						newObjects.toArray()[0];
					jatoObject.addContextListener(this);
					// Cleared so the next explorer selection inside the new context rebuilds
					// instead of being skipped.
					lastSelectedContext = null;
					updatePalette(jatoObject.getJatoWebContextCookie());
				} else {
					clearPalette();
				}
			}
		}
	} 

	public void actionPerformed(ActionEvent evt) {
		// Each palette button type passes its payload to the selected consumer; visual and
		// application buttons pass ComponentData, non-visual ones pass a Class.
		if (evt.getSource() instanceof VisualComponentToolbarButton) {
			// add a component
			final ComponentPaletteConsumerCookie cookie = getCurrentPaletteConsumerCookie();
			if (cookie != null) {
				final VisualComponentToolbarButton button = (VisualComponentToolbarButton) evt.getSource();
				final ComponentData componentData = button.getComponentData();

				// Adding runs on the single-thread processor, so the event dispatch thread is not
				// blocked and adds never overlap with a palette rebuild.
				REQUEST_PROCESSOR.post(new ComponentAdder(cookie, componentData)); // dispatch other thread
			}
		}
		else if (evt.getSource() instanceof AppVisualComponentToolbarButton ) {
			final ComponentPaletteConsumerCookie cookie = getCurrentPaletteConsumerCookie();
			if (cookie != null) {
				final AppVisualComponentToolbarButton button = (AppVisualComponentToolbarButton) evt.getSource();
				final ComponentData componentData = button.getComponentData();
				REQUEST_PROCESSOR.post(new ComponentAdder(cookie, componentData)); // dispatch other thread
			}
		}
		else if (evt.getSource() instanceof NonVisualComponentToolbarButton) {
			final ComponentPaletteConsumerCookie cookie = getCurrentPaletteConsumerCookie();
			if (cookie != null) {
				final NonVisualComponentToolbarButton button = (NonVisualComponentToolbarButton) evt.getSource();
				final Class componentData = button.getComponentClass();
				REQUEST_PROCESSOR.post(new ComponentAdder(cookie, componentData)); // dispatch other thread
			}
		}
		// scheduled update timer fired
		else if ( evt.getSource() == updateTimer ) {
			synchronized (UPDATE_SCHEDULE_LOCK) {
				// The weak reference is read under the schedule lock so a concurrent updatePalette
				// cannot replace it halfway through.
				final JatoWebContextCookie _cookie = (JatoWebContextCookie) scheduledUpdateContextCookie.get();
				if ( _cookie != null ) {
					REQUEST_PROCESSOR.post( new Runnable() {
						public void run() {
							doUpdatePalette(_cookie);
						}
					});
				}
			}
		}
	}
	
// ContextListener support
	public void contextMounted(ContextEvent event) {
	}
	public void contextUnmounted(ContextEvent event) {
	}
	/**
	 * Library changes are routed through the processor and then updatePalette, so they are
	 * debounced by the timer like other updates.
	 */
	public void libraryMounted(final ContextLibraryEvent event) {
		REQUEST_PROCESSOR.post( new Runnable() {
			public void run() {
				updatePalette((JatoWebContextCookie) event.getJatoWebContextObject().
					getCookie(JatoWebContextCookie.class));
			}
		}, 0, Thread.NORM_PRIORITY); 
	}

	public void libraryUnmounted(final ContextLibraryEvent event) {
		REQUEST_PROCESSOR.post( new Runnable() {
			public void run() {
				updatePalette((JatoWebContextCookie) event.getJatoWebContextObject().
					getCookie(JatoWebContextCookie.class));
			}
		}, 0, Thread.NORM_PRIORITY);
	}

// OperationListener support
	private void updatePalette(OperationEvent event) {
		// Uses an exact class match, so subclasses of ContainerViewDefinitionDataObject do not
		// trigger an update.
		if ( ((Object) event.getObject()).getClass() == ContainerViewDefinitionDataObject.class ) {
			try {
				updatePalette(ContextRegistry.getJatoWebContextCookie(event.getObject()));
			} catch (ContextObjectNotFoundException e) {
				Debug.logDebugException("Ignored Exception", e, true);
			}
		}
	}

	/**
	 * Rename, create, move and delete of a container view definition all reschedule the palette
	 * for that object's context.
	 */
	public void operationRename(OperationEvent.Rename ev) {
		updatePalette(ev);
	}
	public void operationPostCreate(OperationEvent ev) {
		updatePalette(ev);
	}
	public void operationMove(OperationEvent.Move ev) {
		updatePalette(ev);
	}
	public void operationDelete(OperationEvent ev) {
		updatePalette(ev);
	}

		public void operationCreateShadow(OperationEvent.Copy ev) {
		// don't deal with object creation
		}
		
		// BEGIN Noop
		public void operationCreateFromTemplate(OperationEvent.Copy ev) {
		// don't deal with object creation
		}
		public void operationCopy(OperationEvent.Copy ev) {
		}
		// END Noop

	/** Class to keep track of the ComponentPalette singleton.
		*/
	static final public class ResolvableHelper implements Serializable {
        /** Serial version UID for ResolvableHelper class.
        */
        static final long serialVersionUID = 1L;
		public Object readResolve() {
			// Replaces whatever was read from the stream with the shared instance, so restoring
			// the window cannot create a second palette.
			return ComponentPalette.getDefault();
		}
	}

	/** Adds a component from the palette to the current palette consumer.
	 *
	 */
	private class ComponentAdder implements Runnable {

		private ComponentPaletteConsumerCookie cookie;
		/**
		 * Either a ComponentData or a Class, passed unchanged to the consumer cookie.
		 */
		private Object componentData;

		public ComponentAdder(ComponentPaletteConsumerCookie cookie, Object componentData) {
			this.cookie = cookie;
			this.componentData = componentData;
		}
	
		public void run() {
			// Busy cursors on the palette, explorer panel and main window tell the user an add is
			// in progress; the finally block restores all three even if the add throws.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			JatoExplorerPanel.getInstance().setCursor(Utilities.createProgressCursor(
				JatoExplorerPanel.getInstance()));
			WindowManager.getDefault().getMainWindow().setCursor(Utilities.createProgressCursor(
				WindowManager.getDefault().getMainWindow()));
			try {
				cookie.addComponentFromPalette(componentData);
			} finally {
				setCursor(null);
				JatoExplorerPanel.getInstance().setCursor(null);
				WindowManager.getDefault().getMainWindow().setCursor(null);
			}
		}
	}

	public void setPaletteRefreshInterval(int value) {
		// Negative intervals are clamped to 0, which makes the next scheduled rebuild fire as soon
		// as the timer can run.
		if (value < 0) value = 0;
		synchronized(UPDATE_SCHEDULE_LOCK) {
			// The timer exists only after initialize has run on the event dispatch thread; until
			// then this call has no effect.
			if (updateTimer != null) {
				// Both delays are set so the new interval applies to the very next restart, not
				// only to repeats.
				updateTimer.setInitialDelay(value);
				updateTimer.setDelay(value);
			}
		}
	}

	public void initAccessibility() {
		getAccessibleContext().setAccessibleDescription(
					   NbBundle.getMessage(ComponentPalette.class, 
							  "ACSD_Component_Pallet_Panel_DESC")); //NOI18N
		getAccessibleContext().setAccessibleName(NbBundle.getMessage(ComponentPalette.class, 
					"ACSD_Component_Pallet_Panel_NAME")); //NOI18N
	}

	
	public int getPersistenceType() {
		// With this type the window system always stores the window, and that storage goes through
		// writeReplace and ResolvableHelper.
		return TopComponent.PERSISTENCE_ALWAYS;
	}
}
