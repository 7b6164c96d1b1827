/*
 * Represents a jato-app XML file as an editable data object that holds a parsed JatoApp graph and
 * keeps it in step with the text. updateNode parses an InputSource into a new graph. The first
 * successful parse becomes the held graph and gets a weak property listener, and each later
 * successful parse is merged into that same instance. generateDocument writes the held graph back
 * out as text, and propertyChange marks the node side dirty when the graph changes while the text
 * is clean. Copy, move and rename are reported as not allowed.
 */
package com.sun.jato.tools.sunone.app;

import com.sun.jato.tools.objmodel.app.JatoApp;
import com.sun.jato.tools.sunone.Debug;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.netbeans.modules.schema2beans.GraphManager;
import org.netbeans.modules.web.dd.DD2beansDataObject;
import org.netbeans.modules.web.xmlutils.SAXParseError;
import org.netbeans.modules.web.xmlutils.XMLJ2eeDataObject;
import org.openide.ErrorManager;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.loaders.MultiFileLoader;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.WeakListener;
import org.openide.xml.EntityCatalog;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.LocatorImpl;

public class JatoAppDataObject extends DD2beansDataObject 
    implements PropertyChangeListener
{
    
    /** Creates a new JatoAppDataObject */
    public JatoAppDataObject(final FileObject pf, final MultiFileLoader loader) 
        throws IOException
    {
        super(pf, loader, true);
        initialize();
    }
    
    protected void initialize() {
        setPrefixMark("<jato-app>");        // NOI18N
    }    
    
 
    protected Node createNodeDelegate() {
        return new JatoAppNode(this);
    }

    public void dispose() {
        super.dispose();
    }
        
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
    
    protected DataObject handleCopy(DataFolder f) throws IOException {
        return null;
    }

    protected DataObject handleCreateFromTemplate(DataFolder df, String name) 
        throws IOException 
    {
        return null;
    }

    protected void handleDelete() throws IOException {
    }

    protected FileObject handleMove(DataFolder df) throws IOException {
        return null;
    }

    protected FileObject handleRename(String name) throws IOException {
        return null;
    }

    public boolean isCopyAllowed() {
        return false;
    }

    public boolean isDeleteAllowed() {
        return true;
    }

    public boolean isMoveAllowed() {
        return false;
    }

    public boolean isRenameAllowed() {
        return false;
    }
    
    /**
     * Returns the held graph, first calling the superclass's parsingDocument when none is held
     * yet; the result can still be null if that call leaves no graph set.
     */
    public com.sun.jato.tools.objmodel.app.JatoApp getJatoApp() {
        if (jatoApp==null)
            parsingDocument();        
        return jatoApp;
    }

    /**
     * Builds a DOM from the source, resolving entities through the default entity catalog and
     * sending parse problems to a J2ee error handler bound to this object, then wraps the DOM as a
     * JatoApp graph.
     */
    protected com.sun.jato.tools.objmodel.app.JatoApp getJatoApp(
            InputSource inputSource) throws SAXParseException
    {
        try {
            Document doc = GraphManager.createXmlDocument(
                inputSource,false,EntityCatalog.getDefault(),
                new XMLJ2eeDataObject.J2eeErrorHandler(this));
            
            return JatoApp.createGraph(doc);
        }
        catch(Exception ex) {
            // Every failure, not only parse errors, is rethrown as a SAXParseException with an
            // empty locator, so callers handle one exception type but get no line or column
            // position.
            throw new SAXParseException(ex.getMessage(),
                new LocatorImpl());
        }
    }

    /**
     * Returns null when the source parsed, or a SAXParseError wrapping the parse exception when it
     * did not.
     */
    protected SAXParseError updateNode(InputSource inputSource) {
        com.sun.jato.tools.objmodel.app.JatoApp jatoApp = null;
        try {
            jatoApp = getJatoApp(inputSource);
            parsable = true;
            // The first graph is kept as is and listened to through a weak listener, so the graph
            // does not keep this object reachable; later parses merge into that same instance, so
            // listeners and references taken earlier, such as the node's, stay attached.
            if (this.jatoApp==null) {
                this.jatoApp = jatoApp;
                this.jatoApp.addPropertyChangeListener(WeakListener.propertyChange(this, this.jatoApp));
            } else {
                this.jatoApp.merge(jatoApp, 3);
            }
        } catch (SAXParseException e) {
            // parsable drops to false only while no graph has ever been set; after a good parse, a
            // later bad one leaves the old graph and parsable true.
            if (this.jatoApp==null)
                parsable = false;
            return new SAXParseError(e);
        } catch (Exception e) {
            // Anything other than a parse error is reported and then rethrown unchecked, so it
            // reaches the caller.
            Debug.errorManager.notify(e);
            throw new RuntimeException(
                    "Unexpected exception updating JatoApp node",
                    e);
        }
        return null;
    }
    
    /**
     * Serializes through getJatoApp, which may parse the document first. On an IOException or
     * IllegalStateException the problem is logged as informational and whatever bytes were already
     * written are returned, decoded with the platform default charset.
     */
    protected String generateDocument() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            getJatoApp().write(out);
            // terminate the document with a newline
            out.write('\n');
            out.close();
            // "UTF8" is the Java charset alias for UTF-8, matching the encoding set in
            // prepareInputSource.
            return out.toString("UTF8");
        } catch (java.io.IOException ioe) {
            Debug.errorManager.notify(ErrorManager.INFORMATIONAL, ioe);
        } catch (java.lang.IllegalStateException ise) {
            Debug.errorManager.notify(ErrorManager.INFORMATIONAL, ise);
        }        
        return out.toString();
    }    
    
    protected InputSource prepareInputSource() throws IOException  {
        // Called only for its side effects; the return value is discarded.
        getEditorSupport();
        InputSource temp = super.prepareInputSource();
        // The encoding is set only for byte-based sources, because a character stream is already
        // decoded and would ignore it.
        if (temp.getCharacterStream() == null) {
            temp.setEncoding("UTF-8");
        }
        return temp;

    }    

    protected String getIconBaseForValidDocument() {
        return null;
    }
    protected String getIconBaseForInvalidDocument() {
        return null;
    }

    public void propertyChange(PropertyChangeEvent event) {
        // Only events from the held graph count, and only while the text is not already dirty, so
        // graph edits made on top of unchanged text mark the node side dirty.
        if (event.getSource()==getJatoApp() && !isDocumentDirty()) 
            setNodeDirty(true);
    }
    
    
    public final static boolean DEBUG = 
        Debug.isAllowed(JatoAppDataObject.class);
    private com.sun.jato.tools.objmodel.app.JatoApp jatoApp;
    /**
     * Becomes true after any successful parse and is false only until the first one.
     */
    private boolean parsable = false;     
}
