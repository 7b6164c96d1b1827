/* Stand-in for the IDE web module's org.netbeans.modules.web.xmlutils.XMLJ2eeDataObject: an XML file whose text is parsed into a model
   (by the subclass's updateNode) and re-parsed after edits in its editor; only the members this module calls. */
package org.netbeans.modules.web.xmlutils;

import java.io.IOException;
import java.io.StringReader;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import org.openide.awt.StatusDisplayer;
import org.openide.cookies.SaveCookie;
import org.openide.filesystems.FileChangeAdapter;
import org.openide.filesystems.FileEvent;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.MultiFileLoader;
import org.openide.nodes.CookieSet;
import org.openide.nodes.Node;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public abstract class XMLJ2eeDataObject extends MultiDataObject implements CookieSet.Factory {
    private XMLJ2eeEditorSupport editor;
    private SAXParseError error;
    private boolean parsed;
    private boolean documentDirty;
    private boolean savingDocument;
    private final SaveCookie save = new SaveCookie() {
        public void save() throws IOException { getEditorSupport().saveDocument(); }
    };

    public XMLJ2eeDataObject(FileObject pf, MultiFileLoader loader) throws DataObjectExistsException {
        super(pf, loader);
        pf.addFileChangeListener(new FileChangeAdapter() {
            public void fileChanged(FileEvent fe) { fileChangedOnDisk(); }
        });
    }

    /** A change made to the file by others (not by saving the editor) is read into the editor and the model. */
    private void fileChangedOnDisk() {
        if (savingDocument || isModified()) return;
        try {
            if (editor != null && editor.getDocument() != null) editor.reload();
            if (parsed) parsingDocument();
        } catch (IOException e) {
            org.openide.ErrorManager.getDefault().notify(org.openide.ErrorManager.INFORMATIONAL, e);
        }
    }

    public Node.Cookie createCookie(Class klass) {
        return klass.isInstance(this) ? (Node.Cookie) this : null;
    }

    public synchronized XMLJ2eeEditorSupport getEditorSupport() {
        if (editor == null) editor = new XMLJ2eeEditorSupport(this);
        return editor;
    }

    public Node.Cookie getCookie(Class c) {
        if (c != Node.Cookie.class && c.isAssignableFrom(XMLJ2eeEditorSupport.class)) return getEditorSupport();
        return super.getCookie(c);
    }

    /** Turns the parsed text into the model; null when the text was well formed. */
    protected abstract SAXParseError updateNode(InputSource inputSource) throws IOException;

    protected abstract String getIconBaseForValidDocument();

    protected abstract String getIconBaseForInvalidDocument();

    /** The text to parse: the editor's document when it is loaded, else the file. */
    protected InputSource prepareInputSource() throws IOException {
        Document d = editor == null ? null : editor.getDocument();
        if (d != null) {
            try {
                return new InputSource(new StringReader(d.getText(0, d.getLength())));
            } catch (BadLocationException e) {
                throw (IOException) new IOException(e.toString()).initCause(e);
            }
        }
        InputSource is = new InputSource(getPrimaryFile().getInputStream());
        java.io.File f = FileUtil.toFile(getPrimaryFile());
        is.setSystemId(f != null ? f.toURI().toString() : getPrimaryFile().getNameExt());
        return is;
    }

    /** Parses the current text into the model. */
    public SAXParseError parsingDocument() {
        SAXParseError old = error;
        try {
            error = updateNode(prepareInputSource());
        } catch (IOException e) {
            error = new SAXParseError(new SAXParseException(e.toString(), null));
        }
        parsed = true;
        documentDirty = false;
        if ((old == null) != (error == null)) firePropertyChange("documentValid", Boolean.valueOf(old == null), Boolean.valueOf(error == null));
        return error;
    }

    public boolean isDocumentValid() {
        if (!parsed) parsingDocument();
        return error == null;
    }

    /** True while the text has edits the model has not yet read. */
    public boolean isDocumentDirty() { return documentDirty; }

    void setDocumentDirty(boolean dirty) { documentDirty = dirty; }

    public void setSavingDocument(boolean saving) { savingDocument = saving; }

    boolean isSavingDocument() { return savingDocument; }

    public void displayErrorMessage() {
        if (error != null) StatusDisplayer.getDefault().setStatusText(getPrimaryFile().getNameExt() + ": " + error);
    }

    /** The save cookie is offered exactly while the object is modified. */
    public void setModified(boolean modif) {
        if (modif) getCookieSet().add(save); else getCookieSet().remove(save);
        super.setModified(modif);
    }

    /** Reports warnings nowhere and errors as exceptions, so a malformed file fails to parse. */
    public static class J2eeErrorHandler implements ErrorHandler {
        private final XMLJ2eeDataObject obj;

        public J2eeErrorHandler(XMLJ2eeDataObject obj) { this.obj = obj; }

        public void warning(SAXParseException e) {
        }

        public void error(SAXParseException e) throws SAXException { throw e; }

        public void fatalError(SAXParseException e) throws SAXException { throw e; }
    }
}
