/* Stand-in for the IDE's org.openide.actions.FileSystemAction: only the members this module calls. */
package org.openide.actions;

import java.util.Enumeration;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CookieAction;

/** Re-reads from disk the folders of the activated nodes' data objects (a file's folder), with all in them. */
public class FileSystemAction extends CookieAction {
    public String getName() {
        return "Refresh Folder";
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx(FileSystemAction.class);
    }

    protected int mode() {
        return MODE_ALL;
    }

    protected Class[] cookieClasses() {
        return new Class[] {DataObject.class};
    }

    protected void performAction(Node[] activatedNodes) {
        for (int i = 0; i < activatedNodes.length; i++) {
            DataObject d = (DataObject) activatedNodes[i].getCookie(DataObject.class);
            if (d == null) continue;
            FileObject fo = d.getPrimaryFile();
            if (!fo.isFolder()) fo = fo.getParent();
            fo.refresh();
            for (Enumeration e = fo.getChildren(true); e.hasMoreElements(); ) ((FileObject) e.nextElement()).refresh();
        }
    }
}
