/* Stand-in for the IDE's org.openide.actions.PasteAction: only the members this module calls. */
package org.openide.actions;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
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
import org.openide.util.datatransfer.PasteType;

/**
 * Pastes the clipboard into the activated node through the node's paste types; with several
 * types the popup offers each. What the paste type returns goes back on the clipboard.
 */
public class PasteAction extends NodeAction {
    public String getName() {
        return "Paste";
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx(PasteAction.class);
    }

    protected boolean asynchronous() {
        return false;
    }

    /**
     * This stub takes the paste types from the single activated node and the clipboard; the IDE's
     * PasteAction is a callback action whose paste types are set by the focused component.
     */
    private static PasteType[] types(Node[] nodes) {
        if (nodes.length != 1) return new PasteType[0];
        Transferable t = CopyAction.clipboard().getContents(null);
        if (t == null) return new PasteType[0];
        PasteType[] types = nodes[0].getPasteTypes(t);
        return types == null ? new PasteType[0] : types;
    }

    protected boolean enable(Node[] nodes) {
        return types(nodes).length > 0;
    }

    protected void performAction(Node[] nodes) {
        PasteType[] types = types(nodes);
        if (types.length > 0) paste(types[0]);
    }

    private static void paste(PasteType type) {
        try {
            Transferable back = type.paste();
            if (back != null) {
                Clipboard c = CopyAction.clipboard();
                c.setContents(back, null);
            }
        } catch (UserCancelException e) {
            // the user cancelled: nothing to report
        } catch (IOException e) {
            ErrorManager.getDefault().notify(e);
        }
    }

    public JMenuItem getPopupPresenter() {
        PasteType[] types = types(getActivatedNodes());
        if (types.length <= 1) return super.getPopupPresenter();
        JMenu menu = new JMenu(getName());
        for (int i = 0; i < types.length; i++) {
            final PasteType type = types[i];
            JMenuItem item = new JMenuItem(type.getName());
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    paste(type);
                }
            });
            menu.add(item);
        }
        return menu;
    }
}
