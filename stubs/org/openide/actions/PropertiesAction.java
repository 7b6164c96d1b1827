/* Stand-in for the IDE's org.openide.actions.PropertiesAction: only the members this module calls. */
package org.openide.actions;

import java.awt.Dimension;
import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.explorer.propertysheet.PropertySheet;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.NodeAction;

/** Shows the property sheet of the activated nodes in a dialog. */
public class PropertiesAction extends NodeAction {
    public String getName() {
        return "Properties";
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx(PropertiesAction.class);
    }

    protected boolean asynchronous() {
        return false;
    }

    protected boolean enable(Node[] nodes) {
        return nodes.length > 0;
    }

    protected void performAction(Node[] nodes) {
        PropertySheet sheet = new PropertySheet();
        sheet.setNodes(nodes);
        sheet.setPreferredSize(new Dimension(450, 400));
        String title = nodes.length == 1 ? nodes[0].getDisplayName() + " - Properties" : "Properties";
        DialogDescriptor d = new DialogDescriptor(sheet, title);
        // edits apply at once, so one button that closes the sheet is enough
        d.setOptions(new Object[] {DialogDescriptor.OK_OPTION});
        DialogDisplayer.getDefault().createDialog(d).setVisible(true);
    }
}
