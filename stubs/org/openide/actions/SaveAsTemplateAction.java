/* Stand-in for the IDE's org.openide.actions.SaveAsTemplateAction: only the members this module calls. */
package org.openide.actions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.ErrorManager;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.Repository;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CookieAction;

/** Copies the activated data objects into a folder of Templates (chosen by the user) and marks the copies as templates. */
public class SaveAsTemplateAction extends CookieAction {
    public String getName() {
        return "Save As Template...";
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx(SaveAsTemplateAction.class);
    }

    protected boolean asynchronous() {
        return false;
    }

    protected int mode() {
        return MODE_ALL;
    }

    protected Class[] cookieClasses() {
        return new Class[] {DataObject.class};
    }

    protected void performAction(Node[] activatedNodes) {
        FileObject root = Repository.getDefault().getDefaultFileSystem().findResource("Templates");
        if (root == null) return;
        List folders = new ArrayList();
        for (Enumeration e = root.getFolders(true); e.hasMoreElements(); ) folders.add(e.nextElement());
        if (folders.isEmpty()) folders.add(root);
        JComboBox choice = new JComboBox(folders.toArray());
        JPanel panel = new JPanel();
        panel.add(new JLabel("Template category:"));
        panel.add(choice);
        DialogDescriptor d = new DialogDescriptor(panel, "Save As Template");
        if (DialogDisplayer.getDefault().notify(d) != DialogDescriptor.OK_OPTION) return;
        DataFolder target = DataFolder.findFolder((FileObject) choice.getSelectedItem());
        for (int i = 0; i < activatedNodes.length; i++) {
            DataObject obj = (DataObject) activatedNodes[i].getCookie(DataObject.class);
            if (obj == null) continue;
            try {
                obj.copy(target).setTemplate(true);
            } catch (IOException e) {
                ErrorManager.getDefault().notify(e);
            }
        }
    }
}
