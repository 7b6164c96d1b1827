/* Stand-in for the IDE's org.openide.text.CloneableEditorSupport: only the members this module calls. */
package org.openide.text;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.EditorKit;
import javax.swing.text.Position;
import javax.swing.text.StyledDocument;
import javax.swing.text.StyledEditorKit;
import org.openide.ErrorManager;
import org.openide.util.Task;

public class CloneableEditorSupport {

    /** Where the text comes from and goes to. */
    public interface Env {
        InputStream inputStream() throws IOException;
        OutputStream outputStream() throws IOException;
        String getMimeType();
        boolean isModified();
        void markModified() throws IOException;
        void unmarkModified();
    }

    private final Env env;
    /**
     * The kit is one fixed StyledEditorKit whatever the MIME type, while the IDE's class creates
     * its kit from the document's MIME type.
     */
    private final EditorKit kit = new StyledEditorKit();
    private StyledDocument doc;
    private boolean loading;
    private boolean saving;
    private final List editors = new ArrayList();

    public CloneableEditorSupport(Env env) {
        this.env = env;
    }

    EditorKit kit() {
        return kit;
    }

    /** Name shown on the editor tab. */
    String documentName() {
        return "";
    }

    public StyledDocument openDocument() throws IOException {
        synchronized (this) {
            if (doc != null) return doc;
            StyledDocument d = new DefaultStyledDocument();
            d.putProperty("mimeType", env.getMimeType());
            InputStream in = env.inputStream();
            try {
                loadFromStreamToKit(d, in, kit);
            } catch (BadLocationException e) {
                throw (IOException) new IOException(e.toString()).initCause(e);
            } finally {
                in.close();
            }
            d.addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent e) { changed(); }
                public void removeUpdate(DocumentEvent e) { changed(); }
                public void changedUpdate(DocumentEvent e) { }
            });
            doc = d;
            documentOpened();
            return d;
        }
    }

    void documentOpened() {
    }

    private void changed() {
        if (!loading && !env.isModified()) notifyModified();
    }

    public StyledDocument getDocument() {
        return doc;
    }

    /** Loads the document; the task is finished when it returns. */
    public Task prepareDocument() {
        Task t = new Task(new Runnable() {
            public void run() {
                try {
                    openDocument();
                } catch (IOException e) {
                    ErrorManager.getDefault().notify(e);
                }
            }
        });
        // In this stub the task runs on the calling thread and is finished before this returns,
        // unlike the IDE's class, which loads on another thread and returns at once.
        t.run();
        return t;
    }

    public void saveDocument() throws IOException {
        StyledDocument d = doc;
        if (d == null || !isModified()) return;
        saving = true;
        try {
            OutputStream out = env.outputStream();
            try {
                saveFromKitToStream(d, kit, out);
            } catch (BadLocationException e) {
                throw (IOException) new IOException(e.toString()).initCause(e);
            } finally {
                out.close();
            }
        } finally {
            saving = false;
        }
        notifyUnmodified();
    }

    /** The file changed outside the editor: an unmodified document takes the new text. */
    protected void reloadDocument() {
        final StyledDocument d = doc;
        if (d == null || saving || isModified()) return;
        try {
            StyledDocument fresh = new DefaultStyledDocument();
            InputStream in = env.inputStream();
            try {
                loadFromStreamToKit(fresh, in, kit);
            } finally {
                in.close();
            }
            final String text = fresh.getText(0, fresh.getLength());
            NbDocument.runAtomic(d, new Runnable() {
                public void run() {
                    loading = true;
                    try {
                        String old = d.getText(0, d.getLength());
                        int p = 0;
                        int max = Math.min(old.length(), text.length());
                        while (p < max && old.charAt(p) == text.charAt(p)) p++;
                        int s = 0;
                        while (s < max - p && old.charAt(old.length() - 1 - s) == text.charAt(text.length() - 1 - s)) s++;
                        if (old.length() - s > p) d.remove(p, old.length() - s - p);
                        if (text.length() - s > p) d.insertString(p, text.substring(p, text.length() - s), null);
                    } catch (BadLocationException e) {
                        ErrorManager.getDefault().notify(e);
                    } finally {
                        loading = false;
                    }
                }
            });
        } catch (IOException e) {
            ErrorManager.getDefault().notify(e);
        } catch (BadLocationException e) {
            ErrorManager.getDefault().notify(e);
        }
    }

    public boolean isModified() {
        return env.isModified();
    }

    /** Marks the file modified; false when the environment refuses. */
    protected boolean notifyModified() {
        try {
            env.markModified();
            return true;
        } catch (IOException e) {
            ErrorManager.getDefault().notify(e);
            return false;
        }
    }

    protected void notifyUnmodified() {
        env.unmarkModified();
    }

    protected void loadFromStreamToKit(StyledDocument doc, InputStream stream, EditorKit kit)
            throws IOException, BadLocationException {
        // This stub always decodes the text as UTF-8, while the IDE's class hands the raw stream
        // to the kit to read.
        kit.read(new InputStreamReader(stream, "UTF-8"), doc, 0);
    }

    protected void saveFromKitToStream(StyledDocument doc, EditorKit kit, OutputStream stream)
            throws IOException, BadLocationException {
        Writer w = new OutputStreamWriter(stream, "UTF-8");
        kit.write(w, doc, 0, doc.getLength());
        w.flush();
    }

    protected CloneableEditor createCloneableEditor() {
        return new CloneableEditor(this);
    }

    /** Opens (or brings to front) an editor tab on the document. */
    public void open() {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() { open(); }
            });
            return;
        }
        CloneableEditor ed;
        synchronized (this) {
            ed = editors.isEmpty() ? null : (CloneableEditor) editors.get(0);
        }
        if (ed == null) {
            ed = createCloneableEditor();
            synchronized (this) {
                editors.add(ed);
            }
        }
        ed.open();
        ed.requestVisible();
    }

    void editorClosed(CloneableEditor ed) {
        synchronized (this) {
            editors.remove(ed);
        }
    }

    public JEditorPane[] getOpenedPanes() {
        List panes = new ArrayList();
        synchronized (this) {
            for (int i = 0; i < editors.size(); i++) {
                JEditorPane p = ((CloneableEditor) editors.get(i)).pane;
                if (p != null) panes.add(p);
            }
        }
        return (JEditorPane[]) panes.toArray(new JEditorPane[panes.size()]);
    }

    public PositionRef createPositionRef(int offset, Position.Bias bias) {
        return new PositionRef(this, offset, bias);
    }
}
