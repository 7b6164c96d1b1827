/* Stand-in for the IDE's org.openide.windows.TopComponent: only the members this module calls. */
package org.openide.windows;

import java.awt.BorderLayout;
import java.awt.Image;
import java.beans.PropertyChangeListener;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Set;
import javax.swing.JPanel;
import org.openide.nodes.Node;
import org.openide.util.actions.SystemAction;

public class TopComponent extends JPanel implements Externalizable {
    public static final int PERSISTENCE_ALWAYS = 0;
    public static final int PERSISTENCE_ONLY_OPENED = 1;
    public static final int PERSISTENCE_NEVER = 2;

    private transient Node[] activatedNodes = new Node[0];
    private transient Image icon;

    public TopComponent() {
        super(new BorderLayout());
    }

    public static Registry getRegistry() {
        return WindowManager.getDefault().getRegistry();
    }

    public void open() {
        open(null);
    }

    public void open(Workspace workspace) {
        WindowManager.getDefault().openComponent(this);
    }

    public boolean isOpened(Workspace workspace) {
        return WindowManager.getDefault().isOpened(this);
    }

    /**
     * Closes at once and always returns true; the IDE's TopComponent first asks canClose() and
     * returns false when the window refuses to close.
     */
    public boolean close() {
        return WindowManager.getDefault().closeComponent(this);
    }

    public void requestVisible() {
        WindowManager.getDefault().showComponent(this);
    }

    public void requestFocus() {
        WindowManager.getDefault().showComponent(this);
        WindowManager.getDefault().activate(this);
        super.requestFocus();
    }

    protected void componentOpened() {
    }

    protected void componentClosed() {
    }

    /** Called each time the window becomes the shown tab of its mode. */
    protected void componentShowing() {
    }

    /** Actions of the window's tab menu (after Close). */
    public SystemAction[] getSystemActions() {
        return new SystemAction[0];
    }

    void fireShowing() {
        componentShowing();
    }

    public int getPersistenceType() {
        return PERSISTENCE_ALWAYS;
    }

    public Node[] getActivatedNodes() {
        return activatedNodes;
    }

    public void setActivatedNodes(Node[] nodes) {
        Node[] old = activatedNodes;
        // Null is stored as an empty array, so getActivatedNodes never returns null; the IDE's
        // TopComponent keeps null, which there means the window does not set the global context.
        activatedNodes = nodes == null ? new Node[0] : nodes;
        WindowManager.getDefault().activatedNodesChanged(this, old);
    }

    public void setIcon(Image icon) {
        this.icon = icon;
        WindowManager.getDefault().updateTab(this);
    }

    public Image getIcon() {
        return icon;
    }

    public void setName(String name) {
        super.setName(name);
        WindowManager.getDefault().updateTab(this);
    }

    public void setToolTipText(String text) {
        super.setToolTipText(text);
        WindowManager.getDefault().updateTab(this);
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(getName());
        out.writeObject(getToolTipText());
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        setName((String) in.readObject());
        setToolTipText((String) in.readObject());
    }

    /** Opened and activated windows, with "activated" and "activatedNodes" change events. */
    public interface Registry {
        Set getOpened();
        TopComponent getActivated();
        Node[] getActivatedNodes();
        void addPropertyChangeListener(PropertyChangeListener l);
        void removePropertyChangeListener(PropertyChangeListener l);
    }
}
