/* Stand-in for the IDE's org.openide.actions.NewAction: only the members this module calls. */
package org.openide.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import org.openide.ErrorManager;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.UserCancelException;
import org.openide.util.actions.NodeAction;
import org.openide.util.datatransfer.NewType;

/** Creates a new object in the activated node through one of its new types (the popup lists them all). */
public class NewAction extends NodeAction {
    public String getName() {
        return "New";
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx(NewAction.class);
    }

    protected boolean asynchronous() {
        return false;
    }

    private static NewType[] types(Node[] nodes) {
        if (nodes.length != 1) return new NewType[0];
        NewType[] types = nodes[0].getNewTypes();
        return types == null ? new NewType[0] : types;
    }

    protected boolean enable(Node[] nodes) {
        return types(nodes).length > 0;
    }

    protected void performAction(Node[] nodes) {
        NewType[] types = types(nodes);
        if (types.length > 0) create(types[0]);
    }

    private static void create(NewType type) {
        try {
            type.create();
        } catch (UserCancelException e) {
            // the user cancelled: nothing to report
        } catch (IOException e) {
            ErrorManager.getDefault().notify(e);
        }
    }

    public JMenuItem getPopupPresenter() {
        NewType[] types = types(getActivatedNodes());
        JMenu menu = new JMenu(getName());
        for (int i = 0; i < types.length; i++) {
            final NewType type = types[i];
            JMenuItem item = new JMenuItem(type.getName());
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    create(type);
                }
            });
            menu.add(item);
        }
        menu.setEnabled(types.length > 0);
        return menu;
    }

    public JMenuItem getMenuPresenter() {
        return getPopupPresenter();
    }
}
