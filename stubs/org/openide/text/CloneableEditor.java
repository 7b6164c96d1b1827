/* Stand-in for the IDE's org.openide.text.CloneableEditor: only the members this module calls. */
package org.openide.text;

import java.awt.BorderLayout;
import java.io.IOException;
import java.io.ObjectInput;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import org.openide.ErrorManager;
import org.openide.windows.CloneableTopComponent;

/** An editor tab: a plain text pane on the support's document. */
public class CloneableEditor extends CloneableTopComponent {
    protected JEditorPane pane;
    private final CloneableEditorSupport support;

    public CloneableEditor(CloneableEditorSupport support) {
        this.support = support;
        setLayout(new BorderLayout());
        setName(support.documentName());
        initPane();
    }

    private void initPane() {
        if (pane != null || support == null) return;
        pane = new JEditorPane();
        // The pane gets the support's one fixed styled kit, not a kit chosen by MIME type as in
        // the IDE.
        pane.setEditorKit(support.kit());
        try {
            pane.setDocument(support.openDocument());
        } catch (IOException e) {
            ErrorManager.getDefault().notify(e);
        }
        add(new JScrollPane(pane), BorderLayout.CENTER);
    }

    protected void componentShowing() {
        super.componentShowing();
        initPane();
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        initPane();
    }

    protected void componentClosed() {
        super.componentClosed();
        if (support != null) support.editorClosed(this);
    }
}
