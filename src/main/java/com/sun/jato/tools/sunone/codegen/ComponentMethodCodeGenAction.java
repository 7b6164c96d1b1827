/*
 * NetBeans cookie action that works only through its menu: with exactly one activated node
 * carrying a ComponentMethodCodeGenCookie, it shows a disabled item if the cookie offers no method
 * descriptors, and otherwise a submenu rebuilt each time it opens. The submenu lists the
 * descriptors sorted by display name and shows in bold those the cookie already finds as methods.
 * Choosing an entry makes the cookie look up the method with creation allowed, create it if that
 * returns null, and otherwise open the found element. Failures are logged and shown in an error
 * dialog.
 */
package com.sun.jato.tools.sunone.codegen;

import com.meltatra.jato.component.ComponentMethodDescriptor;
import com.sun.jato.tools.sunone.Debug;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.ResourceBundle;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.JMenuPlus;
import org.openide.nodes.Node;
import org.openide.src.MethodElement;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CookieAction;

public class ComponentMethodCodeGenAction extends CookieAction {

    private static ResourceBundle bundle =
        NbBundle.getBundle(ComponentMethodCodeGenAction.class);
    
    /**
     * Orders descriptors with String.compareTo on display names, so it is case-sensitive: "Zeta"
     * sorts before "alpha".
     */
    public static final Comparator METHOD_NAME_COMPARATOR = new Comparator() {
        public int compare(Object o1, Object o2) {
            return ((ComponentMethodDescriptor) o1).getDisplayName().compareTo(
                ((ComponentMethodDescriptor) o2).getDisplayName());
         }
    };
    
    protected Class[] cookieClasses() {
        return new Class[] { ComponentMethodCodeGenCookie.class };
    }
    
    /**
     * Enables the action only for a single node with the cookie, which is why the presenter code
     * reads nodes[0].
     */
    protected int mode() {
        return CookieAction.MODE_EXACTLY_ONE;
    }
    
    public String getName() {
        return bundle.getString("ACT_ComponentMethods");
    }
    
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
    
    /**
     * Intentionally empty; work happens in the listeners attached to the submenu items.
     */
    protected void performAction(Node[] activatedNodes) {
    }
    
    /**
     * The main menu and the popup share the same presenter.
     */
    public JMenuItem getMenuPresenter() {
        return getPopupPresenter();
    }
    
    public JMenuItem getPopupPresenter() {
        boolean hasMethods = false;
        
        Node[] nodes = getActivatedNodes();
        // Nodes are checked again here because the presenter may be built when no node is
        // activated.
        if (nodes.length > 0) {
            Node n = nodes[0];
            ComponentMethodCodeGenCookie codeGenCookie =
                (ComponentMethodCodeGenCookie) n.getCookie(
                    ComponentMethodCodeGenCookie.class);
            
            if (codeGenCookie != null) {
                ComponentMethodDescriptor[] methods =
                    codeGenCookie.getComponentMethodDescriptors();
                if (methods != null && methods.length > 0) {
                    hasMethods = true;
                }
            }
        }
        
        // With nothing to generate, a disabled item with the same label keeps the entry visible
        // but inert.
        if (!hasMethods) {
            JMenuItem item = new JMenuItem(bundle.getString(
                "ACT_ComponentMethods"));
            item.setEnabled(false);
            return item;
        }
        
        JMenu popupMenu = new JMenuPlus(bundle.getString("ACT_ComponentMethods"));
        popupMenu.setEnabled(isEnabled());
        HelpCtx.setHelpIDString(popupMenu, ComponentMethodCodeGenAction.class.getName());
        
        // The items are built lazily each time the menu is selected, so they reflect the
        // descriptors and existing methods at opening time, not when the presenter was created.
        popupMenu.addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent e) {              
                JMenu menu = (JMenu) e.getSource();
                generateMethodsSubmenu(menu);
            }
            
            public void menuDeselected(MenuEvent e) {
            }
            
            public void menuCanceled(MenuEvent e) {
            }
        });
        
        return popupMenu;
    }
    
    private void generateMethodsSubmenu(JMenu menu) {
        // Clears items from an earlier opening so repeated selection does not duplicate entries.
        if (menu.getMenuComponentCount() > 0) {
            menu.removeAll();
        }
        
        Node[] nodes = getActivatedNodes();
        if (nodes.length == 0)
            return;
        
        Node n = nodes[0];
        ComponentMethodCodeGenCookie codeGenCookie =
            (ComponentMethodCodeGenCookie) n.getCookie(ComponentMethodCodeGenCookie.class);
        if (codeGenCookie == null)
            return;

        ComponentMethodDescriptor[] methods = codeGenCookie.getComponentMethodDescriptors();
        methods = sortItemsForDisplay(methods);

        for (int j=0; j<methods.length; j++) {
            JMenuItem jmi = null;
            // The descriptor's display name fills the format's first argument; the item keeps the
            // cookie and descriptor for the click handler.
            jmi = new MethodMenuItem(MessageFormat.format(bundle.getString("FMT_CTL_ComponentMethod"),
                                                          methods[j].getDisplayName()),
                                     codeGenCookie, methods[j]);
            if (jmi == null)
                continue;
            
            HelpCtx.setHelpIDString(jmi, ComponentMethodCodeGenAction.class.getName());
                        
            // set bold for methods that already exist
            if (codeGenCookie.findComponentMethod(methods[j], false) != null){
                // The lookup above passes false for createIfNecessary, so building the menu only
                // checks for existence; creation is left to the click handler.
                setBoldFontForMenuText(jmi);
            }
            
            jmi.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    // The descriptor and cookie are read back from the clicked item, so the
                    // handler uses the values captured when the submenu was built.
                    Object source = evt.getSource();
                    if (!(source instanceof MethodMenuItem))
                        return;
 
                    try {
                        MethodMenuItem mi = (MethodMenuItem) source;
                        ComponentMethodDescriptor method = mi.getMethodDescriptor();
                        ComponentMethodCodeGenCookie cookie =
                            mi.getComponentMethodCodeGenCookie();
                        if (method == null || cookie == null)
                            return;
                        
                        // Passing true lets the cookie create the method during the lookup;
                        // createComponentMethod is called only if the lookup still returns null,
                        // otherwise the editor opens at the element.
                        MethodElement element = cookie.findComponentMethod(
                            method, true);
                        if (element == null) {
                            cookie.createComponentMethod(method);
                        } else {
                            cookie.openToComponentMethod(element);
                        }
                     } catch (Exception e) {
                         Debug.logDebugException("Exception during ComponentMethodCodeGenAction.ActionListener",
                             e, true);
                         
                         String message = bundle.getString(
                                "MSG_ComponentMethodActionError");
                         NotifyDescriptor descriptor =
                            new NotifyDescriptor.Message(message, NotifyDescriptor.ERROR_MESSAGE);
                         DialogDisplayer.getDefault().notify(descriptor);
                     }
                }
            });            
            menu.add(jmi);
        }
    }
    
    private static void setBoldFontForMenuText(JMenuItem mi){
        Font font = mi.getFont();
        // ORs BOLD into the existing style and keeps the name and size, so an italic font (2)
        // becomes bold italic (3).
        mi.setFont(new Font(font.getFontName(), font.getStyle() | font.BOLD,
            font.getSize()));
    }
    
    private ComponentMethodDescriptor[] sortItemsForDisplay(
        ComponentMethodDescriptor[] events) {
        
        // Sorting a copied list leaves the cookie's array in its original order and returns a new
        // array.
        ArrayList l = new ArrayList();
        l.addAll(Arrays.asList(events));
        Collections.sort(l, METHOD_NAME_COMPARATOR);
        return (ComponentMethodDescriptor[]) l.toArray(
            new ComponentMethodDescriptor[l.size()]);
    }
    
    /**
     * Menu item that carries its descriptor and cookie, so one listener shape can serve every
     * entry.
     */
    private static class MethodMenuItem extends JMenuItem {
        private ComponentMethodDescriptor descriptor;
        private String discriminator;
        private String handlerName;
        private ComponentMethodCodeGenCookie cookie;
        
        MethodMenuItem(String text, 
            ComponentMethodCodeGenCookie cookie, ComponentMethodDescriptor descriptor){
            
            super(text);
            this.descriptor = descriptor;
            this.cookie = cookie;
        }
        
        ComponentMethodDescriptor getMethodDescriptor(){
            return descriptor;
        }
        
        ComponentMethodCodeGenCookie getComponentMethodCodeGenCookie(){
            return cookie;
        }
        
        String getDiscriminator(){
            return discriminator;
        }
 
    }
}
