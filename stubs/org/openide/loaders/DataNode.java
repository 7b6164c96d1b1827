/* Stand-in for the IDE's org.openide.loaders.DataNode: only the members this module calls.
   The node of a data object: its name, cookies, actions and operations come from the object. */
package org.openide.loaders;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;
import org.openide.util.actions.SystemAction;

public class DataNode extends AbstractNode {
    private final DataObject obj;

    public DataNode(DataObject obj, Children ch) {
        super(ch);
        this.obj = obj;
        setIconBase("org/openide/loaders/defaultNode");
        super.setName(obj.getName());
        if (obj.getPrimaryFile().isRoot()) {
            try {
                setDisplayName(obj.getPrimaryFile().getFileSystem().getDisplayName());
            } catch (org.openide.filesystems.FileStateInvalidException e) { /* keeps the name */ }
        }
        obj.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent ev) {
                String p = ev.getPropertyName();
                if (DataObject.PROP_NAME.equals(p) || DataObject.PROP_PRIMARY_FILE.equals(p)) {
                    DataNode.super.setName(DataNode.this.obj.getName());
                } else if (DataObject.PROP_COOKIE.equals(p)) {
                    fireCookieChange();
                }
            }
        });
    }

    public DataObject getDataObject() { return obj; }

    /** Renames the data object. */
    public void setName(String name) {
        try {
            if (!name.equals(obj.getName())) obj.rename(name);
            super.setName(obj.getName());
        } catch (IOException e) {
            throw (IllegalArgumentException) new IllegalArgumentException(e.getMessage()).initCause(e);
        }
    }

    public Cookie getCookie(Class c) {
        Cookie ck = obj.getCookie(c);
        return ck != null ? ck : super.getCookie(c);
    }

    public HelpCtx getHelpCtx() { return obj.getHelpCtx(); }

    public boolean canRename() { return obj.isRenameAllowed(); }

    public boolean canDestroy() { return obj.isDeleteAllowed(); }

    public boolean canCopy() { return obj.isCopyAllowed(); }

    public boolean canCut() { return obj.isMoveAllowed(); }

    /** Deletes the data object. */
    public void destroy() throws IOException {
        if (obj.isValid()) obj.delete();
        super.destroy();
    }

    public SystemAction[] getActions() {
        return systemActions != null ? systemActions : obj.getLoader() == null ? new SystemAction[0] : obj.getLoader().getActions();
    }

    /** Clipboard content that a folder node pastes as a copy of the data object. */
    public Transferable clipboardCopy() throws IOException { return new DataTransfer(this, false); }

    /** Clipboard content that a folder node pastes as a move of the data object. */
    public Transferable clipboardCut() throws IOException { return new DataTransfer(this, true); }

    /** The node (as any node's clipboard content) together with its data object, copied or cut. */
    static final class DataTransfer implements Transferable {
        static final DataFlavor NODE = new DataFlavor(org.openide.nodes.Node.class, "Node");
        static final DataFlavor COPY = flavor("copy");
        static final DataFlavor CUT = flavor("cut");
        private final DataNode node;
        private final boolean cut;

        private static DataFlavor flavor(String kind) {
            try {
                return new DataFlavor("application/x-ide-dataobject-" + kind + "; class=" + DataObject.class.getName(),
                        "Data object (" + kind + ")", DataObject.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e.toString());
            }
        }

        DataTransfer(DataNode node, boolean cut) { this.node = node; this.cut = cut; }

        public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] {NODE, cut ? CUT : COPY}; }

        public boolean isDataFlavorSupported(DataFlavor f) { return NODE.equals(f) || (cut ? CUT : COPY).equals(f); }

        public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException {
            if (NODE.equals(f)) return node;
            if ((cut ? CUT : COPY).equals(f)) return node.getDataObject();
            throw new UnsupportedFlavorException(f);
        }
    }

    protected Sheet createSheet() {
        Sheet s = Sheet.createDefault();
        s.get(Sheet.PROPERTIES).put(new PropertySupport.Name(this));
        return s;
    }
}
