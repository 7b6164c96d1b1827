/* Stand-in for the IDE's org.openide.actions.ReorderAction: only the members this module calls. */
package org.openide.actions;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.nodes.Index;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CookieAction;

/** Shows the children of the activated node in a list the user puts in order, then reorders them. */
public class ReorderAction extends CookieAction {
    public String getName() {
        return "Change Order...";
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx(ReorderAction.class);
    }

    protected boolean asynchronous() {
        return false;
    }

    protected int mode() {
        return MODE_EXACTLY_ONE;
    }

    protected Class[] cookieClasses() {
        return new Class[] {Index.class};
    }

    /**
     * This stub builds its own ordering dialog and applies the result with reorder(perm); the
     * IDE's ReorderAction calls the Index's reorder() without arguments, which opens that Index's
     * own customizer.
     */
    protected void performAction(Node[] activatedNodes) {
        Index index = (Index) activatedNodes[0].getCookie(Index.class);
        if (index == null) return;
        final Node[] children = index.getNodes();
        final DefaultListModel model = new DefaultListModel();
        for (int i = 0; i < children.length; i++) model.addElement(new Integer(i));
        final JList list = new JList(model);
        list.setCellRenderer(new javax.swing.DefaultListCellRenderer() {
            public java.awt.Component getListCellRendererComponent(JList l, Object v, int i, boolean s, boolean f) {
                return super.getListCellRendererComponent(l, children[((Integer) v).intValue()].getDisplayName(), i, s, f);
            }
        });
        JButton up = new JButton("Move Up"), down = new JButton("Move Down");
        ActionListener move = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int i = list.getSelectedIndex();
                int j = i + (e.getActionCommand().equals("Move Up") ? -1 : 1);
                if (i < 0 || j < 0 || j >= model.size()) return;
                Object o = model.remove(i);
                model.add(j, o);
                list.setSelectedIndex(j);
            }
        };
        up.addActionListener(move);
        down.addActionListener(move);
        JPanel buttons = new JPanel(new GridLayout(0, 1, 0, 5));
        buttons.add(up);
        buttons.add(down);
        JPanel east = new JPanel(new BorderLayout());
        east.add(buttons, BorderLayout.NORTH);
        JPanel panel = new JPanel(new BorderLayout(8, 8));
        panel.add(new JScrollPane(list), BorderLayout.CENTER);
        panel.add(east, BorderLayout.EAST);
        DialogDescriptor d = new DialogDescriptor(panel, "Change Order");
        if (DialogDisplayer.getDefault().notify(d) != DialogDescriptor.OK_OPTION) return;
        // perm[i] is the new place of the child that is at place i now
        int[] perm = new int[children.length];
        for (int pos = 0; pos < model.size(); pos++) perm[((Integer) model.get(pos)).intValue()] = pos;
        index.reorder(perm);
    }
}
