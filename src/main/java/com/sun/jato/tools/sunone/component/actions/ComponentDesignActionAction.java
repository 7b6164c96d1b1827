/*
 * Contributes a "design actions" menu entry for nodes that carry a ComponentDesignActionCookie.
 * Instead of a single item, it presents a JMenu that is rebuilt each time it is selected. The
 * cookie of the first activated node supplies the descriptors, and one item is added per
 * descriptor. Choosing an item hands that descriptor back to the same cookie to invoke. Class
 * objects for the action and the cookie are looked up lazily by classForName and cached in static
 * fields shared by every instance.
 */
package com.sun.jato.tools.sunone.component.actions;

import com.meltatra.jato.component.design.ComponentDesignActionDescriptor;
import com.meltatra.jato.component.design.DesignActionException;
import com.sun.jato.tools.sunone.Debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import org.openide.awt.JMenuPlus;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CookieAction;

public class ComponentDesignActionAction extends CookieAction  {
    /**
     * The bundle is loaded once, during class initialization; the lookup also fills actionClass as
     * a side effect.
     */
    private static ResourceBundle bundle = NbBundle.getBundle(ComponentDesignActionAction.actionClass == null ? (ComponentDesignActionAction.actionClass = classForName("com.sun.jato.tools.sunone.component.actions.ComponentDesignActionAction")) : ComponentDesignActionAction.actionClass);
    
    protected Class[] cookieClasses() {
	Class [] cls = { cookieClass == null ? (cookieClass = classForName("com.sun.jato.tools.sunone.component.actions.ComponentDesignActionCookie")) : cookieClass };
	return cls;
    }
    
    /**
     * With MODE_EXACTLY_ONE the action is enabled only for a single activated node with the
     * cookie, which is why the submenu reads just nodes[0].
     */
    protected int mode() { return CookieAction.MODE_EXACTLY_ONE; }
    
    public String getName() {
	return bundle.getString("ACT_DesignActions");
    }
    
    public HelpCtx getHelpCtx() {
	return HelpCtx.DEFAULT_HELP;
    }
    
    protected void performAction(final Node[] activatedNodes) {
	// Top-level not intended to do anything here.
    }
    
    // for this one we want to return the whole menu (as a popup menu),
    // not just an item or two
    public JMenuItem getMenuPresenter() {
	return getPopupPresenter();
    }
    
    public JMenuItem getPopupPresenter() {
	JMenu popupMenu = new JMenuPlus(bundle.getString("ACT_DesignActions"));
	// The enabled state is read once, when the presenter is built.
	popupMenu.setEnabled(isEnabled());
	HelpCtx.setHelpIDString(popupMenu, (actionClass == null ? (actionClass = classForName("com.sun.jato.tools.sunone.component.actions.ComponentDesignActionAction")) : actionClass).getName());
	popupMenu.addMenuListener(new MenuListener() {
	    public void menuSelected(MenuEvent e) {
		JMenu menu = (JMenu) e.getSource();
		// Items are generated on selection, so they reflect the nodes active when the menu opens
		// rather than when it was created.
		generateDesignActionsSubmenu(menu);
	    }
	    
	    public void menuDeselected(MenuEvent e) {
	    }
	    
	    public void menuCanceled(MenuEvent e) {
	    }
	});
	return popupMenu;
    }
    
    private void generateDesignActionsSubmenu(JMenu menu) {
	// make sure the menu contains nothing
	if( menu.getMenuComponentCount() > 0 ) {
	    // This runs on every menuSelected for the same JMenu, so clearing first keeps items from a
	    // previous opening from piling up.
	    menu.removeAll();
	}
	
	Node[] nodes = getActivatedNodes();
	// An empty selection, or a node without the cookie, leaves the menu empty instead of failing.
	if( nodes.length == 0)
	    return;
	Node n = nodes[0];
	ComponentDesignActionCookie designActionCookie = (ComponentDesignActionCookie)n.getCookie(cookieClass == null ? (cookieClass = classForName("com.sun.jato.tools.sunone.component.actions.ComponentDesignActionCookie")) : cookieClass);
	if( designActionCookie == null)
	    return;
	
	// Enumerate the design action descriptors
	ComponentDesignActionDescriptor[] designActions;
	designActions = designActionCookie.getDesignActionDescriptors();
	for(int j = 0; j < designActions.length; j++) {
	    JMenuItem jmi = null;
	    // Each item stores its own cookie and descriptor, so the listener recovers them from the
	    // event source rather than from loop variables.
	    jmi = new DesignActionMenuItem(designActions[j].getDisplayName(), designActionCookie, designActions[j]);
	    if(jmi != null) {
		HelpCtx.setHelpIDString(jmi, (actionClass == null ? (actionClass = classForName("com.sun.jato.tools.sunone.component.actions.ComponentDesignActionAction")) : actionClass).getName());
		jmi.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent evt) {
			Object source = evt.getSource();
			if (!(source instanceof DesignActionMenuItem))
			    return;
			
			try {
			    DesignActionMenuItem mi = (DesignActionMenuItem)source;
			    
			    ComponentDesignActionDescriptor designAction = mi.getComponentDesignActionDescriptor();
			    ComponentDesignActionCookie cookie = mi.getComponentDesignActionCookie();
			    if (designAction == null || cookie == null)
				return;
			    
			    cookie.invokeDesignAction(designAction);
			}
			catch(DesignActionException dae) {
			    // Failures go to the error manager, so an exception from a design action is
			    // reported rather than thrown out of the Swing event handler.
			    Debug.errorManager.notify(dae);
			}
			catch(Throwable t) {
			    // who knows what other code may be throwing at this
			    // point  :)
			    Debug.errorManager.notify(t);
			}
		    }
		});
		menu.add( jmi );
	    }
	}
    }
    
    // Helper class to augment a JMenuItem menu item with additional
    // data.
    private static class DesignActionMenuItem extends JMenuItem {
	private ComponentDesignActionDescriptor descriptor;
	private String discriminator;
	private String handlerName;
	private ComponentDesignActionCookie cookie;
	
	/**
	 * Holds the descriptor and the cookie that will run it, so the item alone is enough to invoke
	 * the action.
	 */
	DesignActionMenuItem(final String text, final ComponentDesignActionCookie cookie, final ComponentDesignActionDescriptor descriptor) {
	    super(text);
	    this.descriptor = descriptor;
	    this.cookie = cookie;
	}
	
	ComponentDesignActionDescriptor getComponentDesignActionDescriptor() {
	    return descriptor;
	}
	ComponentDesignActionCookie getComponentDesignActionCookie() {
	    return cookie;
	}
	String getDiscriminator() {
	    return discriminator;
	}
    }

    static Class cookieClass;
    static Class actionClass;
    /**
     * Converts ClassNotFoundException into NoClassDefFoundError, keeping the original as cause, so
     * the lazy lookups in field initializers and expressions need no checked-exception handling.
     */
    static Class classForName(String fqn) {
        try {
            return Class.forName(fqn);
        } catch (ClassNotFoundException x) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x);
        }
    }

}
