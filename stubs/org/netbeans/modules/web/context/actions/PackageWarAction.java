/* Stand-in for the IDE web module's org.netbeans.modules.web.context.actions.PackageWarAction: packs the web context of the selected node
   into NAME.war beside its folder. */
package org.netbeans.modules.web.context.actions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import org.netbeans.modules.web.context.ContextUtil;
import org.openide.ErrorManager;
import org.openide.awt.StatusDisplayer;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.NodeAction;

public class PackageWarAction extends NodeAction {
    public String getName() { return "Export WAR File"; }

    public HelpCtx getHelpCtx() { return HelpCtx.DEFAULT_HELP; }

    private static File dir(Node[] nodes) {
        if (nodes == null || nodes.length != 1) return null;
        DataObject d = (DataObject) nodes[0].getCookie(DataObject.class);
        FileObject root = d == null ? null : ContextUtil.findContextRoot(d.getPrimaryFile());
        return root == null ? null : FileUtil.toFile(root);
    }

    protected boolean enable(Node[] nodes) { return dir(nodes) != null; }

    protected void performAction(Node[] nodes) {
        File dir = dir(nodes);
        if (dir == null) return;
        File war = new File(dir.getParentFile(), dir.getName() + ".war");
        try {
            JarOutputStream out = new JarOutputStream(new FileOutputStream(war));
            try {
                add(out, dir, "");
            } finally {
                out.close();
            }
            StatusDisplayer.getDefault().setStatusText("Wrote " + war.getPath());
        } catch (IOException e) {
            ErrorManager.getDefault().notify(e);
        }
    }

    private static void add(JarOutputStream out, File f, String path) throws IOException {
        File[] files = f.listFiles();
        if (files == null) return;
        for (int i = 0; i < files.length; i++) {
            String name = path + files[i].getName();
            if (files[i].isDirectory()) {
                out.putNextEntry(new JarEntry(name + "/"));
                out.closeEntry();
                add(out, files[i], name + "/");
            } else {
                out.putNextEntry(new JarEntry(name));
                InputStream in = new FileInputStream(files[i]);
                try {
                    byte[] b = new byte[8192];
                    for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
                } finally {
                    in.close();
                }
                out.closeEntry();
            }
        }
    }
}
