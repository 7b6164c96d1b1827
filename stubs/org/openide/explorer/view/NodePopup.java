/* Part of the stand-in for the IDE's explorer views: the popup menu of selected nodes, built from their
   getActions(), and the double-click default action. */
package org.openide.explorer.view;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import org.openide.nodes.Node;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

final class NodePopup {
    private NodePopup() {
    }

    /** Item for one action: its own popup presenter, or a plain item that runs it. */
    static JMenuItem item(final SystemAction a) {
        if (a instanceof Presenter.Popup) return ((Presenter.Popup) a).getPopupPresenter();
        JMenuItem item = new JMenuItem(a.getName());
        item.setEnabled(a.isEnabled());
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                a.actionPerformed(new ActionEvent(a, ActionEvent.ACTION_PERFORMED, e.getActionCommand()));
            }
        });
        return item;
    }

    /** The actions every selected node offers, in the first node's order; null stands for a separator. */
    static void show(final Node[] nodes, final Component c, final int x, final int y) {
        if (nodes.length == 0) return;
        // Runs after the pending focus change, so the window is active with these nodes when the menu is built.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                SystemAction[] first = nodes[0].getActions();
                if (first == null) return;
                List common = new ArrayList(Arrays.asList(first));
                for (int i = 1; i < nodes.length; i++) {
                    SystemAction[] other = nodes[i].getActions();
                    List o = other == null ? new ArrayList() : Arrays.asList(other);
                    for (int j = common.size() - 1; j >= 0; j--) {
                        if (common.get(j) != null && !o.contains(common.get(j))) common.remove(j);
                    }
                }
                JPopupMenu menu = new JPopupMenu();
                boolean separator = false;
                for (int i = 0; i < common.size(); i++) {
                    SystemAction a = (SystemAction) common.get(i);
                    if (a == null) {
                        separator = menu.getComponentCount() > 0;
                        continue;
                    }
                    if (separator) menu.addSeparator();
                    separator = false;
                    menu.add(item(a));
                }
                if (menu.getComponentCount() > 0 && c.isShowing()) menu.show(c, x, y);
            }
        });
    }

    static void runDefault(final Node node) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                SystemAction a = node.getDefaultAction();
                if (a != null && a.isEnabled()) a.actionPerformed(new ActionEvent(node, ActionEvent.ACTION_PERFORMED, ""));
            }
        });
    }
}
