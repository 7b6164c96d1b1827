/*
 * Builds the Events entry for a node's context menu and main menu from the EventCodeGenCookie of
 * the single activated node. getPopupPresenter returns a disabled plain item when the cookie is
 * missing or has no descriptors; otherwise it returns a submenu whose items are rebuilt each time
 * the submenu is selected. generateEventsSubmenu sorts the descriptors and adds one item per
 * descriptor, shown in bold when a handler already exists. Choosing an item creates the handler or
 * opens the existing one, and any failure is logged and shown in an error dialog.
 */
package com.sun.jato.tools.sunone.codegen;

import com.meltatra.jato.component.EventHandlerDescriptor;
import com.sun.jato.tools.sunone.Debug;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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

/**
 * This action creates a submenu for the EventHandlers displaying all
 * the possible events that can be handled for a page or component.
 * Event handlers which already exist are displayed in bold.
 */
public class EventCodeGenAction extends CookieAction {

    /**
     * Supplies the ACT_Events label, the FMT_CTL_EventHandler item format and the
     * MSG_ComponentMethodActionError dialog text.
     */
    private static java.util.ResourceBundle bundle =
        NbBundle.getBundle(EventCodeGenAction.class);

    public EventCodeGenAction() {}

    /** Set of classes used with this cookie. */
    protected Class[] cookieClasses() {
        return new Class [] { EventCodeGenCookie.class };
    }

    protected int mode() {
        // CookieAction enables the action only when exactly one activated node offers the cookie,
        // which is why the code reads only nodes[0].
        return MODE_EXACTLY_ONE;
    }

    public String getName() {
        return bundle.getString("ACT_Events");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Left empty because the work is done by the submenu items' listeners, not by invoking the
     * action itself.
     */
    protected void performAction(Node[] activatedNodes) { }

    public JMenuItem getMenuPresenter() {
        // The main menu reuses the popup presenter, so both places show the same disabled item or
        // lazily filled submenu.
        return getPopupPresenter();
    }

    public JMenuItem getPopupPresenter() {

        boolean hasEvents = false;

        Node[] nodes = getActivatedNodes();
        // Checked up front so that a null or empty descriptor array yields a disabled item rather
        // than a submenu that opens empty.
        if ( nodes.length > 0 ) {
            Node n = nodes[0];
            EventCodeGenCookie codeGenCookie = (EventCodeGenCookie)
                n.getCookie(EventCodeGenCookie.class);
            if ( codeGenCookie != null ) {
                EventHandlerDescriptor[] events =
                    codeGenCookie.getEventHandlerDescriptors();
                if ( (events != null) && (events.length > 0) )
                    hasEvents = true;
            }
        }

        if ( hasEvents == false ) {
            JMenuItem item = new JMenuItem(
                                        bundle.getString("ACT_Events"));
            item.setEnabled(false);
            return item;
        }

        JMenu popupMenu = new JMenuPlus(bundle.getString("ACT_Events"));
        popupMenu.setEnabled(isEnabled());

        // The submenu and every item it contains share one help ID, the action's class name.
        HelpCtx.setHelpIDString(popupMenu, EventCodeGenAction.class.getName());

        // fill in children when the submenu is selected.
        popupMenu.addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent e) {
                JMenu menu = (JMenu)e.getSource();
                // Rebuilding on every selection keeps the bold marks current, so a handler created
                // from an earlier click appears bold the next time the menu opens.
                EventCodeGenAction.this.generateEventsSubmenu(menu);
            }

            public void menuDeselected(MenuEvent e) {}
            public void menuCanceled(MenuEvent e) {}
        });

        return popupMenu;
    }

    private void generateEventsSubmenu(JMenu menu) {
        // Clears the items built the last time the menu opened, so repeated openings do not append
        // duplicates.
        if ( menu.getMenuComponentCount() > 0 )
            menu.removeAll();

        Node[] nodes = getActivatedNodes();
        // The activated nodes can change after the presenter is built; returning here leaves the
        // submenu empty.
        if ( nodes.length == 0 ) {
            return;
        }

        Node n = nodes[0];
        EventCodeGenCookie codeGenCookie = (EventCodeGenCookie)
            n.getCookie(EventCodeGenCookie.class);
        if ( codeGenCookie == null ) {
            return;
        }

        EventHandlerDescriptor[] events =
            codeGenCookie.getEventHandlerDescriptors();
        events = sortItemsForDisplay(events);
        for ( int j = 0; j < events.length; j++ ) {
            MethodElement method = null;
            JMenuItem jmi = null;

            // The label is the bundle format with the descriptor's display name substituted as
            // argument 0.
            jmi = new EventMenuItem(
                      MessageFormat.format(
                            bundle.getString("FMT_CTL_EventHandler"),
                            events[j].getDisplayName()),
                      codeGenCookie, events[j]);
            if ( jmi != null ) {
                HelpCtx.setHelpIDString(jmi, EventCodeGenAction.class.getName());
                // Searched without prompting because the result only decides whether the label is
                // bold.
                method = codeGenCookie.findEventHandler(events[j], false);
                if ( method != null )
                    setBoldFontForMenuText(jmi);
                jmi.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        Object source = evt.getSource();
                        // Ignores events from any source other than an EventMenuItem, since only
                        // those carry a descriptor and cookie.
                        if ( ! (source instanceof EventMenuItem) )
                            return;
                        try {
                            EventMenuItem mi = (EventMenuItem) source;
                            EventHandlerDescriptor event =
                                mi.getEventDescriptor();
                            EventCodeGenCookie cookie =
                                mi.getEventCodeGenCookie();

                            if ( (event == null) || (cookie == null) )
                                return;

                            MethodElement element =
                                cookie.findEventHandler(event, true);
                            // A missing handler is generated; an existing one is opened in the
                            // editor.
                            if ( element == null )
                                cookie.createEventHandler(event);
                            else
                                cookie.openToEventHandler(element);
                        } catch (Exception e) {
                            // Catches every exception, including the IOException the cookie
                            // methods declare, so a failure never escapes the menu listener.
                            Debug.logDebugException(
                                "Exception during EventCodeGenAction.ActionListener", e, true);
                            String message =
                                bundle.getString("MSG_ComponentMethodActionError");
                            NotifyDescriptor descriptor =
                                new NotifyDescriptor.Message(message, NotifyDescriptor.ERROR_MESSAGE);
                            DialogDisplayer.getDefault().notify(descriptor);
                        }
                    }
                });

                menu.add(jmi);
            }
        }
    }

    private static void setBoldFontForMenuText(JMenuItem mi) {
        Font font = mi.getFont();
        // OR-ing Font.BOLD into the current style keeps any italic style, and the font name and
        // size stay the same.
        mi.setFont( new Font(font.getFontName(), font.getStyle() | Font.BOLD, font.getSize()));
    }

    /**
     * A menu item that carries the event handler descriptor and the
     * cookie that the action operates on when the item is chosen.
     */
    private static class EventMenuItem extends JMenuItem {
        private EventHandlerDescriptor descriptor;
        private String discriminator;
        private String handlerName;
        private EventCodeGenCookie cookie;
        EventMenuItem(String text, EventCodeGenCookie cookie,
            EventHandlerDescriptor descriptor) {
            super(text);
            this.descriptor = descriptor;
            this.cookie = cookie;
        }
        EventHandlerDescriptor getEventDescriptor() {
            return descriptor;
        }
        EventCodeGenCookie getEventCodeGenCookie() {
            return cookie;
        }
        String getDiscriminator() {
            return discriminator;
        }
    }

    /**
     * Sorts the event handler descriptors by method name.
     */
    private EventHandlerDescriptor[] sortItemsForDisplay(
                                    EventHandlerDescriptor[] events) {

        // Copies into a new list so the sort does not reorder the cookie's own array, which
        // Arrays.asList would otherwise write through to.
        ArrayList l = new ArrayList();
        l.addAll(Arrays.asList(events));
        // Uses the comparator shared with ComponentMethodCodeGenAction, so both menus list entries
        // in the same order.
        Collections.sort(l, ComponentMethodCodeGenAction.METHOD_NAME_COMPARATOR);
        return (EventHandlerDescriptor[]) l.toArray(
            new EventHandlerDescriptor[l.size()]);
    }
}
