/* Stand-in for the IDE's org.openide.nodes.AbstractNode: only the members this module calls. */
package org.openide.nodes;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.beans.BeanInfo;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import org.openide.util.HelpCtx;
import org.openide.util.Utilities;
import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.NewType;
import org.openide.util.datatransfer.PasteType;

/** A node with an icon base, a sheet of properties and a set of cookies. */
public class AbstractNode extends Node {
    /** Actions of the node's popup menu; set by subclasses. */
    protected SystemAction[] systemActions;

    private String iconBase;
    private Sheet sheet;
    private CookieSet cookieSet;
    private final Runnable sheetListener = new Runnable() {
        public void run() {
            firePropertySetsChange(null, null);
        }
    };

    public AbstractNode(Children children) {
        super(children);
    }

    public void setIconBase(String base) {
        iconBase = base;
        fireIconChange();
        fireOpenedIconChange();
    }

    public Image getIcon(int type) {
        return findIcon(type, "");
    }

    public Image getOpenedIcon(int type) {
        return findIcon(type, "Open");
    }

    /** base + "Open"? + "32"? + ".gif", falling back to the plain 16x16 image, then to a blank image. */
    private Image findIcon(int type, String opened) {
        boolean big = type == BeanInfo.ICON_COLOR_32x32 || type == BeanInfo.ICON_MONO_32x32;
        String base = iconBase;
        String[] names = base == null ? new String[0] : new String[] {
            base + opened + (big ? "32" : "") + ".gif",
            base + opened + ".gif",
            base + ".gif"
        };
        for (int i = 0; i < names.length; i++) {
            Image img = Utilities.loadImage(names[i]);
            if (img != null) {
                return img;
            }
        }
        // When no image loads, this stub gives a blank transparent image; the real AbstractNode
        // starts with a default node icon base, so a node shows that icon.
        int size = big ? 32 : 16;
        return new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public boolean canRename() {
        return false;
    }

    public boolean canDestroy() {
        return false;
    }

    public boolean canCopy() {
        return true;
    }

    public boolean canCut() {
        return false;
    }

    public SystemAction[] getActions() {
        return systemActions == null ? new SystemAction[0] : systemActions;
    }

    /**
     * Copy and cut give the same one-flavor content here, with nothing telling them apart; the
     * real node uses NodeTransfer, whose flavors mark copy and cut differently.
     */
    public Transferable clipboardCopy() throws IOException {
        return new NodeSelection(this);
    }

    public Transferable clipboardCut() throws IOException {
        return new NodeSelection(this);
    }

    public final PasteType[] getPasteTypes(Transferable t) {
        List l = new ArrayList();
        createPasteTypes(t, l);
        return (PasteType[]) l.toArray(new PasteType[l.size()]);
    }

    /** Subclasses add the ways the transferable can be pasted into this node. */
    protected void createPasteTypes(Transferable t, List s) {
    }

    public NewType[] getNewTypes() {
        return new NewType[0];
    }

    protected Sheet createSheet() {
        return new Sheet();
    }

    protected final synchronized Sheet getSheet() {
        if (sheet == null) {
            sheet = createSheet();
            if (sheet == null) {
                sheet = new Sheet();
            }
            sheet.addListener(sheetListener);
        }
        return sheet;
    }

    public PropertySet[] getPropertySets() {
        return getSheet().toArray();
    }

    protected final synchronized CookieSet getCookieSet() {
        if (cookieSet == null) {
            cookieSet = new CookieSet();
            cookieSet.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    fireCookieChange();
                }
            });
        }
        return cookieSet;
    }

    public Cookie getCookie(Class type) {
        return getCookieSet().getCookie(type);
    }

    /**
     * Always null in this stub, so no node here can be stored and restored; the real AbstractNode
     * returns a default handle made from the node's path.
     */
    public Handle getHandle() {
        return null;
    }

    /** The node itself as clipboard content, under a local-object flavor of Node. */
    private static final class NodeSelection implements Transferable {
        private static final DataFlavor FLAVOR = new DataFlavor(Node.class, "Node");
        private final Node node;

        NodeSelection(Node node) {
            this.node = node;
        }

        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[] {FLAVOR};
        }

        public boolean isDataFlavorSupported(DataFlavor f) {
            return FLAVOR.equals(f);
        }

        public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException {
            if (!isDataFlavorSupported(f)) {
                throw new UnsupportedFlavorException(f);
            }
            return node;
        }
    }
}
