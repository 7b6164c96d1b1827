/* Stand-in for the IDE database explorer's "Add Connection..." action on the "Databases" node: asks for driver, URL, user, password and schema. */
package org.netbeans.modules.db.explorer.nodes;

import java.awt.GridLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import org.openide.DialogDisplayer;
import org.openide.ErrorManager;
import org.openide.NotifyDescriptor;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.NodeAction;

public class AddConnectionAction extends NodeAction {
    public String getName() { return "Add Connection..."; }

    public HelpCtx getHelpCtx() { return HelpCtx.DEFAULT_HELP; }

    protected boolean enable(Node[] nodes) { return nodes != null && nodes.length == 1 && nodes[0] instanceof RootNode; }

    protected void performAction(Node[] nodes) {
        JTextField driver = new JTextField("org.postgresql.Driver", 30), url = new JTextField("jdbc:", 30),
            user = new JTextField(30), schema = new JTextField(30);
        JPasswordField password = new JPasswordField(30);
        JPanel p = new JPanel(new GridLayout(0, 2, 6, 6));
        p.add(new JLabel("Driver:")); p.add(driver);
        p.add(new JLabel("Database URL:")); p.add(url);
        p.add(new JLabel("User:")); p.add(user);
        p.add(new JLabel("Password (remembered):")); p.add(password);
        p.add(new JLabel("Schema:")); p.add(schema);
        NotifyDescriptor d = new NotifyDescriptor.Confirmation(p, "New Database Connection", NotifyDescriptor.OK_CANCEL_OPTION);
        if (DialogDisplayer.getDefault().notify(d) != NotifyDescriptor.OK_OPTION) return;
        try {
            ((RootNode) nodes[0]).addConnection(driver.getText().trim(), url.getText().trim(), user.getText().trim(),
                new String(password.getPassword()), schema.getText().trim());
        } catch (java.io.IOException e) {
            ErrorManager.getDefault().notify(e);
        }
    }
}
