/* Stand-in for the IDE web module's org.netbeans.modules.web.xmlutils.XMLJ2eeEditorSupport: the text editor of an XML data object; edits are
   parsed into the model a moment after typing stops; only the members this module calls. */
package org.netbeans.modules.web.xmlutils;

import java.io.IOException;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.StyledDocument;
import org.openide.cookies.EditCookie;
import org.openide.cookies.EditorCookie;
import org.openide.cookies.OpenCookie;
import org.openide.text.DataEditorSupport;
import org.openide.util.RequestProcessor;

public class XMLJ2eeEditorSupport extends DataEditorSupport implements EditorCookie, OpenCookie, EditCookie {
    private static final int DELAY = 1000;
    private final XMLJ2eeDataObject obj;
    private RequestProcessor.Task parse;
    private boolean listening;
    private boolean silent;

    public XMLJ2eeEditorSupport(XMLJ2eeDataObject obj) {
        super(obj, new DataEditorSupport.Env(obj));
        this.obj = obj;
    }

    public void edit() { open(); }

    public StyledDocument openDocument() throws IOException {
        StyledDocument d = super.openDocument();
        synchronized (this) {
            if (!listening) {
                listening = true;
                d.addDocumentListener(new DocumentListener() {
                    public void insertUpdate(DocumentEvent e) { edited(); }
                    public void removeUpdate(DocumentEvent e) { edited(); }
                    public void changedUpdate(DocumentEvent e) { }
                });
            }
        }
        return d;
    }

    private void edited() {
        if (silent) return;
        obj.setDocumentDirty(true);
        restartTimer();
    }

    /** Replaces the whole text without counting it as a user edit (the model wrote it). */
    public synchronized void replaceText(String text) throws IOException {
        StyledDocument d = openDocument();
        silent = true;
        try {
            // one write lock for the whole change: a save or another model write never sees it half done
            if (d instanceof javax.swing.text.AbstractDocument) {
                ((javax.swing.text.AbstractDocument) d).replace(0, d.getLength(), text, null);
            } else {
                d.remove(0, d.getLength());
                d.insertString(0, text, null);
            }
        } catch (javax.swing.text.BadLocationException e) {
            throw (IOException) new IOException(e.toString()).initCause(e);
        } finally {
            silent = false;
        }
        notifyModified();
    }

    /** Re-reads the unmodified document from the file, not counted as an edit (nor as a modification and a save). */
    void reload() throws IOException {
        silent = true;
        try {
            reloadDocument();
        } finally {
            silent = false;
        }
    }

    /** Schedules parsing of the edited text into the model. */
    public void restartTimer() {
        synchronized (this) {
            if (parse == null) {
                parse = RequestProcessor.getDefault().create(new Runnable() {
                    public void run() { obj.parsingDocument(); }
                });
            }
        }
        parse.schedule(DELAY);
    }

    public void saveDocument() throws IOException {
        obj.setSavingDocument(true);
        try {
            if (obj instanceof org.netbeans.modules.web.dd.DD2beansDataObject) ((org.netbeans.modules.web.dd.DD2beansDataObject) obj).flush();
            super.saveDocument();
        } finally {
            obj.setSavingDocument(false);
        }
        if (obj.isDocumentDirty()) obj.parsingDocument();
    }
}
