/* Stand-in for the IDE web module's org.netbeans.modules.web.dd.DD2beansDataObject: an XML data object whose model writes its text back
   (generateDocument) when the model changes; only the members this module calls. */
package org.netbeans.modules.web.dd;

import java.io.IOException;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyledDocument;
import org.netbeans.modules.web.xmlutils.XMLJ2eeDataObject;
import org.openide.ErrorManager;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiFileLoader;

public abstract class DD2beansDataObject extends XMLJ2eeDataObject {
    private String prefixMark;
    private boolean nodeDirty;

    public DD2beansDataObject(FileObject pf, MultiFileLoader loader) throws DataObjectExistsException {
        this(pf, loader, true);
    }

    public DD2beansDataObject(FileObject pf, MultiFileLoader loader, boolean saveAllowed) throws DataObjectExistsException {
        super(pf, loader);
    }

    /** Text before this mark in the file is kept when the model rewrites the file. */
    protected void setPrefixMark(String mark) { prefixMark = mark; }

    /** The model written as the file's text. */
    protected abstract String generateDocument();

    /** Marks the model as changed: its text goes into the editor's document, which becomes modified (saved by its save cookie). */
    public void setNodeDirty(boolean dirty) {
        nodeDirty = dirty;
        if (dirty) flush();
    }

    /** Writes a changed model into the document now. */
    public synchronized void flush() {
        if (!nodeDirty) return;
        nodeDirty = false;
        String text = generateDocument();
        if (text == null) return;
        try {
            StyledDocument d = getEditorSupport().openDocument();
            String old = d.getText(0, d.getLength());
            text = keepPrefix(old, text);
            if (!text.equals(old)) getEditorSupport().replaceText(text);
        } catch (IOException e) {
            ErrorManager.getDefault().notify(e);
        } catch (BadLocationException e) {
            ErrorManager.getDefault().notify(e);
        }
    }

    private String keepPrefix(String old, String text) {
        if (prefixMark == null) return text;
        int o = old.indexOf(prefixMark);
        if (o < 0) return text;
        int g = text.indexOf(prefixMark);
        if (g >= 0) return old.substring(0, o) + text.substring(g);
        String body = text;
        if (body.startsWith("<?xml")) body = body.substring(body.indexOf("?>") + 2).replaceFirst("^\\s*", "");
        return old.substring(0, o + prefixMark.length()) + "\n" + body;
    }
}
