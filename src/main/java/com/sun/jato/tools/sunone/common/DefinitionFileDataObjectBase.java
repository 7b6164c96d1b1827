/*
 * Wraps an XML definition file as a NetBeans data object that parses the document into an
 * object-model graph and keeps that graph in step with later edits. It also groups a same-named
 * Java source and a "ComponentInfo" Java source as child data objects. getObjModel builds the
 * graph lazily: the first successful parse stores it and registers this object as its listener,
 * and later parses merge into the same instance. Each graph change marks the document dirty and is
 * forwarded to the support object built by createSupport. Cookie lookup, node creation and the
 * rename, delete, copy and move handlers consult that support object and a ReferableSupport, and
 * pass file operations on to the child Java data objects.
 */
package com.sun.jato.tools.sunone.common;

import com.meltatra.jato.component.ComponentInfo;
import com.sun.jato.tools.objmodel.base.DefinitionFileBaseBean;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.common.ref.DesignAttributeRegistry;
import com.sun.jato.tools.sunone.common.ref.ReferableCookie;
import com.sun.jato.tools.sunone.common.ref.ReferableListener;
import com.sun.jato.tools.sunone.common.ref.ReferableSupport;
import com.sun.jato.tools.sunone.component.ComponentDataCookie;
import com.sun.jato.tools.sunone.component.ComponentInfoException;
import com.sun.jato.tools.sunone.component.ComponentInfoManager;
import com.sun.jato.tools.sunone.context.ClassesDataFolder;
import com.sun.jato.tools.sunone.ui.common.ReadOnlyDataEditorEnv;
import com.sun.jato.tools.sunone.ui.common.ReadOnlyDataEditorSupport;
import com.sun.jato.tools.sunone.util.ClassUtil;
import com.sun.jato.tools.sunone.validate.StringErrorHandler;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import org.netbeans.modules.java.JavaDataObject;
import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.GraphManager;
import org.netbeans.modules.web.dd.DD2beansDataObject;
import org.netbeans.modules.web.xmlutils.SAXParseError;
import org.netbeans.modules.web.xmlutils.XMLJ2eeDataObject;
import org.openide.DialogDisplayer;
import org.openide.ErrorManager;
import org.openide.NotifyDescriptor;
import org.openide.cookies.EditCookie;
import org.openide.cookies.ViewCookie;
import org.openide.filesystems.FileChangeAdapter;
import org.openide.filesystems.FileChangeListener;
import org.openide.filesystems.FileEvent;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.MultiFileLoader;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.text.DataEditorSupport;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.RequestProcessor;
import org.openide.util.WeakListener;
import org.openide.xml.EntityCatalog;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.LocatorImpl;

/**
 * Serves as its own ViewCookie, EditCookie and ObjectDefinitionChangeCookie, and as the property
 * listener on its own graph; subclasses provide the graph, node, children, support and
 * component-data cookie through the abstract factory methods.
 */
public abstract class DefinitionFileDataObjectBase extends DD2beansDataObject
    implements AggregateDataObject, PropertyChangeListener, ObjectDefinitionChangeCookie,
               ViewCookie, EditCookie {

    /**
        Constants
    */
    public final static boolean DEBUG = Debug.isAllowed(
				DefinitionFileDataObjectBase.class);
	/**
	 * Resource bundle used by updateNode to format the parse-error message stored in
	 * parseErrorMsg.
	 */
	public final static ResourceBundle bundle = NbBundle.getBundle(
				DefinitionFileDataObjectBase.class);
    /**
     * Extension used both to find the sibling Java file through FileUtil.findBrother and to look
     * up the "ComponentInfo" Java file in the parent folder.
     */
    public static final String JAVA_EXT = "java";
    /**
     * Handed to setPrefixMark in the constructor as the marker line for this document.
     */
    public static final String PREFIX_COMMENT =
        "<!-- ANYTHING BELOW THIS COMMENT WILL BE REGENERATED - DO NOT REMOVE -->";
    public static final String FILE_NAME_TOKEN = "@name@";
    public static final String FILE_EXT_TOKEN = "@ext@";
    /**
     * The escaped dot matches a literal dot when the pattern is used as a regular expression once
     * the name token is replaced, e.g. name "Foo" gives Foo\.java.
     */
    public static final String JAVA_FILE_PATTERN = FILE_NAME_TOKEN + "\\." + JAVA_EXT;
    /**
     * With the name token replaced by "Foo" this gives FooComponentInfo\.java, the same file name
     * that getComponentInfoDataObject builds.
     */
    public static final String COMPONENT_INFO_FILE_PATTERN = FILE_NAME_TOKEN + "ComponentInfo" + "\\." + JAVA_EXT;
    public static final String MIME_TYPE = "text/xml";
    /**
     * Property name fired by fireParseStateChanged, carrying the old and new parse state as
     * Boolean values.
     */
    public static final String PROP_PARSE_STATE_CHANGED = "ParseStateChanged"; //NOI18N

    /**
        Instance Variables
    */
	private DefinitionFileSupportBase	definitionFileSupport;
    /**
     * The parsed graph; null until the first successful parse and again after dispose, so the next
     * getObjModel call parses afresh.
     */
    private DefinitionFileBaseBean definitionFileBaseBean;
	/**
	 * Outcome of the most recent updateNode: true after a successful parse, false after a
	 * SAXParseException.
	 */
	private boolean currentParseState = true;
	/**
	 * Parse state before the latest updateNode; compared in its finally block so listeners hear
	 * only transitions, not every reparse.
	 */
	private boolean priorParseState = true;
    /**
     * Only stored here; assigning it through the setter also retries creation of the
     * component-data cookie.
     */
    private Map childDataObjectMap;
	private String parseErrorMsg;
    /**
     * Raised by handleDelete so propertyChange ignores graph events fired while the object is
     * being deleted.
     */
    private boolean duringDelete = false;
    /**
     * Weak caches of the two child Java data objects; when a referent is collected, the getters
     * look the file up again and refill the cache.
     */
    private WeakReference javaDataObjectRef = null;
    private WeakReference compInfoJavaDataObjectRef = null;

    /**
     * Construction order: set the prefix mark, register this object as its ViewCookie, then, only
     * for a live object, wire listeners and try to add the component-data cookie, which parses the
     * document through getObjModel.
     */
    public DefinitionFileDataObjectBase(FileObject fileObject, MultiFileLoader loader)
            throws IOException {
        super(fileObject, loader);
        if (DEBUG) {
            Debug.verboseWithin(this, "constructor", this);
        }
		setPrefixMark(PREFIX_COMMENT);
        getCookieSet().add(ViewCookie.class, this);

        // if the node is a zombie, leave here without creating
        // any more resources and/or listeners
		if (!isZombie()) {
            init();
            ensureComponentDataCookie();
        }
    }

    /**
     * Registers a DefinitionFileListener for this object's property changes and wraps it in a weak
     * file-change listener bound to the primary file; the wrapper is attached later, in
     * addDefinitionSourceChangeListener.
     */
    private void init() {
        MultiDataObject.Entry entry  = getPrimaryEntry();

        DefinitionFileListener l = new DefinitionFileListener();
        addPropertyChangeListener(l);
        // The hook field keeps the listener strongly reachable, since WeakListener.fileChange only
        // holds it weakly.
        dfFileChangeListenerHook = l;
        dfFileChangeListener = WeakListener.fileChange(dfFileChangeListenerHook, entry.getFile());
        // Until this flag is set, DefinitionFileListener drops every event it receives.
        initialized = true;
    }

    /**
     * Reports false rather than throwing when the file system of the primary file can no longer be
     * determined.
     */
    public boolean isFileSystemValid() {
        try {
            return getPrimaryFile().getFileSystem().isValid();
        } catch (FileStateInvalidException fsie) {
            return false;
        }
    }

    /**
     * True when this data object is invalid or its file system is; the constructor,
     * propertyChange, createNodeDelegate and getCookie check it first and skip their normal work.
     */
    public boolean isZombie() {
        return(!isValid() || !isFileSystemValid());
    }

    /**
     * Every definition file uses the default help context.
     */
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Both flags start false, so reference handling stays off until a subclass calls setReferrer
     * or setReferable.
     */
    private boolean referrer = false;
    private boolean referable = false;
    /**
     * Created with every instance, but handed out only through getReferableSupport, which applies
     * the enabling conditions.
     */
    private final ReferableSupport referableSupport =
        new ReferableSupport(this, new DesignAttributeRegistry(this));

    /**
     * All conditions must hold: with the flag set but a read-only primary file, for example, this
     * still returns false.
     */
    public boolean isReferrer() {
        return isValid() && referrer && isFileSystemValid() && getPrimaryFile().canWrite();
    }

    /**
     * Adds to the referrer-style checks that the ReferableSupport itself is enabled and that a
     * primary file exists.
     */
    public boolean isReferable() {
        return isValid() && referable && referableSupport.isEnabled() &&
            null != getPrimaryFile() && getPrimaryFile().canWrite();
    }

    protected void setReferrer(boolean referrer) {
        this.referrer = referrer;
    }

    protected void setReferable(boolean referable) {
        this.referable = referable;
    }

    /**
     * Returns the support only under the same flag, validity, enabled and writable checks as
     * isReferable, and null otherwise, so callers test isReferable before using the result.
     */
    ReferableSupport getReferableSupport() {
        if (isValid() && referable && referableSupport.isEnabled() && getPrimaryFile().canWrite()) {
            return referableSupport;
        } else {
            return null;
        }
    }
    /**
     * Casts the support object, so when the referrer flag is set the subclass's support class must
     * implement ReferableListener or this throws ClassCastException.
     */
    protected ReferableListener getReferableListener() {
        if (isReferrer()) {
            return (ReferableListener) getDefinitionFileSupport();
        } else {
            return null;
        }
    }
    /**
     * Run by getObjModel right after it triggers the first parse.
     */
    public abstract void ensureObjectIntegrity();

    /**
     * Create and return the definition object graph for this document
     * @param document
     * @return DefinitionFileBaseBean
     */
    protected abstract DefinitionFileBaseBean createGraph(Document document);

    /**
     * Create a new Component Info Data Cookie
     */
    protected abstract ComponentDataCookie createComponentDataCookie(DataObject dataObject, DataObject javaDataObject,
                                                                     ComponentInfo ci);

    /**
     * Create a new definition file Node and return it.
     * @return Node
     */
    protected abstract Node createDefinitionNode();

    /**
     * Create the children list for a definition file Node and return it.
     */
    public abstract Children createNodeChildren();

    /**
     * Create and return a definition file support object
     * @param dataObject
     * @param objModelBase
     * @return DefinitionFileSupportBase
     */
    protected abstract DefinitionFileSupportBase createSupport(DefinitionFileDataObjectBase dataObject,
                                                               DefinitionFileBaseBean objModelBase);

    /**
     * Return the definition file support object, creating it on first use.
     */
	public synchronized DefinitionFileSupportBase getDefinitionFileSupport() {
        // Lazy creation; createSupport receives getObjModel(), so the first call may parse the
        // document, and synchronization keeps concurrent callers from creating two supports.
        if(definitionFileSupport == null)
            definitionFileSupport = createSupport(this, getObjModel());
        return definitionFileSupport;
    }

    /**
     * Return the current definition file graph managed by this data object.
     * If none exists yet, the document is parsed first.
     */
    public DefinitionFileBaseBean getObjModel() {
        // While no graph exists, each call parses again, so after a failed parse every caller
        // retries the parse and may still get null.
        if(null == definitionFileBaseBean) {
            parsingDocument();  // this will call updateNode(), so you don't have to
        	// Runs even when the parse failed and the graph is still null.
        	ensureObjectIntegrity();
        }
		return definitionFileBaseBean;
    }

    /**
     * Parse the given input source into a new definition file graph.
     */
    protected DefinitionFileBaseBean getObjModel(InputSource is) throws SAXParseException {
        // Wraps any failure, from XML parsing or from the subclass's createGraph, in a
        // SAXParseException with an empty locator, so updateNode handles all parse failures in one
        // catch.
        try {
            if (DEBUG) {
                Debug.verboseCalling(this, "getObjModel", this,
                                     "GraphManager.createXmlDocument");
            }
            // Builds a non-validating DOM, resolving entities through the default catalog and
            // reporting errors through a J2eeErrorHandler bound to this object.
            Document doc = GraphManager.createXmlDocument(is, false,
                                                          EntityCatalog.getDefault(),
                                                          new XMLJ2eeDataObject.J2eeErrorHandler(this));
            if (DEBUG) {
                Debug.verboseCalling(this, "getObjModel", this,
                                     "createGraph");
            }
            DefinitionFileBaseBean definitionFileBaseBean =
        		createGraph(doc);
            return definitionFileBaseBean;
        } catch (Exception e) {
            throw new SAXParseException(e.getMessage(), new LocatorImpl());
        }
    }

    /**
     * Rebuilds the component-data cookie only when one is already registered; with none present it
     * does nothing.
     */
    public void refreshComponentDataCookie() {
        Node.Cookie c = getCookieSet().getCookie(ComponentDataCookie.class);
        if (c != null) {
            getCookieSet().remove(c);
            ensureComponentDataCookie();
        }
    }

    /**
     * Adds a component-data cookie when none exists: it first tries the ComponentInfo class named
     * in the graph's type info, then falls back to a default derived from the primary class of the
     * sibling Java file, and adds nothing when neither yields one. Exceptions are reported, not
     * thrown.
     */
    protected void ensureComponentDataCookie() {
        Node.Cookie c = getCookieSet()
            .getCookie(ComponentDataCookie.class);
        if (c == null) {
            try {
                final DefinitionFileBaseBean objModel = getObjModel();
                // A failed parse leaves the graph null, so cookie creation is skipped and can be
                // retried later through refreshComponentDataCookie or setChildDataObjectMap.
                if(objModel == null)  {
                    if(DEBUG) {
                        Debug.out.println("In ensureComponentDataCookie " +
                                          " returning prematurely becasue the objModel is null." +
                                          "  Check the objModel file [" + getPrimaryFile().getNameExt() +
                                          "]");
                    }
                    return;
                }
                assert getObjModel() != null: "Object Model was null for " + getPrimaryFile().getNameExt();
                final String componentClassName =
                    objModel.getTypeInfo().getTypeClass();
                // A missing TypeClass is thrown as a RuntimeException, which the outer catch
                // reports.
                if (componentClassName == null) {
                    throw new RuntimeException("Required object definition property \"TypeClass\" was null");
                }
                String componentInfoClassName =
                    objModel.getTypeInfo().getComponentInfoClass();
                ComponentInfo ci = null;
                if (componentInfoClassName != null) {
                    try {
                        ci = ComponentInfoManager.getComponentInfo(
                            componentClassName, componentInfoClassName);
                    } catch (ComponentInfoException e) {
                        // After a failed load the user is asked, about one second later on a
                        // low-priority request thread, whether to drop the ComponentInfoClass
                        // setting; answering yes sets it to null in the graph.
                        RequestProcessor.postRequest(new Runnable() {
                            public void run() {
                                String message =
                                    NbBundle.getMessage(DefinitionFileDataObjectBase.class,
                                                        "MSG_InvalidComponentInfo");
                                message = MessageFormat.format(message, new Object[] {componentClassName});
                                NotifyDescriptor d =
                                    new NotifyDescriptor.Confirmation(message, NotifyDescriptor.YES_NO_OPTION);
                                if (DialogDisplayer.getDefault().notify(d) ==
                                    NotifyDescriptor.YES_OPTION) {
                                    objModel.getTypeInfo().setComponentInfoClass(null);
                                }
                            }}, 1000, Thread.MIN_PRIORITY);
                    }
                }
                // Reached both when no ComponentInfo class is named and when loading the named one
                // failed; the warning dialog is posted only if a default was found.
                if (ci == null) {
                    ci = ComponentInfoManager.getDefaultComponentInfo(
                        ClassUtil.getPrimaryClass(getJavaDataObject()));
                    if (ci != null) {
                        RequestProcessor.postRequest(new Runnable() {
                            public void run() {
                                String message =
                                    NbBundle.getMessage(DefinitionFileDataObjectBase.class,
                                                        "MSG_MissingComponentInfo");
                                message = MessageFormat.format(message, new Object[] {componentClassName});
                                DialogDisplayer.getDefault().notify(
                                    new NotifyDescriptor.Message(message, NotifyDescriptor.WARNING_MESSAGE));
                            }}, 1000, Thread.MIN_PRIORITY);
                    }
                }
                // The cookie is built with this object, the sibling Java data object and the
                // chosen ComponentInfo.
                if (ci != null) {
                    getCookieSet().add(createComponentDataCookie(
                        this, getJavaDataObject(), ci));
                }
            } catch ( Exception e ) {
                Debug.errorManager.notify(e);
        	}
        }
    }

    /**
     * Update the schema DOM Node structure at the direction of the XMLDataObject class
     * @param inputSource
     * @return SAXParseError
     */
    protected SAXParseError updateNode(InputSource inputSource) {
        // The first successful parse stores the graph and listens to it; later successes merge
        // into the existing graph with MERGE_UPDATE, so the instance that listeners hold stays the
        // same. A SAXParseException is recorded and returned as a SAXParseError; any other
        // exception is reported and rethrown.
        DefinitionFileBaseBean definitionFileBaseBeanTemp = null;
        if (DEBUG) {
            Debug.verboseWithin(this, "updateNode", this);
        }
        try {
        	// first thing is to get the DOM
            definitionFileBaseBeanTemp = getObjModel(inputSource);
            // A good parse clears any earlier error message.
            currentParseState = true;
            setParseErrorMsg(null);
            if (definitionFileBaseBean == null) {
                // first time through, just set
                if (DEBUG) {
                    Debug.verboseDebug(this, this, "updateNode", this,
                        "objModel was null: assigning loaded ObjModel");
                }
                definitionFileBaseBean = definitionFileBaseBeanTemp;
                if (DEBUG) {
                    Debug.verboseCalling(this, "updateNode", this,
                        "objModel.addPropertyChangeListener(this)");
                }
                // Listening here lets edits to the graph reach propertyChange, which marks the
                // document dirty.
                definitionFileBaseBean.addPropertyChangeListener(this);
            } else {
                if (DEBUG) {
                    Debug.verboseWithin(this, "updateNode", "merge");
                }
                // Merging copies the new content into the graph that is already held, instead of
                // replacing it.
                definitionFileBaseBean.merge(definitionFileBaseBeanTemp,
                                             BaseBean.MERGE_UPDATE);
            }
        } catch (SAXParseException ex) {
            currentParseState = false;
            // The stored message holds the file name and the parser's text; getParseErrorMsg
            // returns it until the next successful parse.
            setParseErrorMsg(
                StringErrorHandler.formatErrorString(bundle,
                                                     "MSG_ObjectDefinitionParseError",
                                                     new Object[] { getPrimaryFile().getNameExt(),
                                                                    ex.toString() }));
            return new SAXParseError(ex);
        } catch (Exception e) {
            Debug.errorManager.notify(e);
            throw new RuntimeException(
                "Unexpected exception updating DefinitionFile node", e);
    	} finally {
        	// Example: a valid file becomes malformed, so prior true and current false fire (true,
        	// false) plus an icon refresh; a second malformed parse has prior false and current
        	// false, so nothing fires.
        	if (priorParseState != currentParseState) {
            	// Parse status has changed
            	this.fireParseStateChanged(priorParseState, currentParseState);
        	}
        	priorParseState = currentParseState;
    	}
        // Null signals to the caller that parsing succeeded.
        return null;
	}

    /**
     * Return a new XML document String representation of this definition file's Object model
     */
    protected String generateDocument() {
        // Serializes the graph into memory, adds a trailing newline and decodes the bytes as
        // UTF-8.
        String xmlDoc = null;
        if (DEBUG) {
            Debug.verboseWithin(this, "generateDocument", this);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // getObjModel may parse first; if it returns null the NullPointerException is not
            // caught here.
            this.getObjModel().write(out);
            out.write('\n');
            out.close();
            xmlDoc = out.toString("UTF8");
        } catch (IOException e) {
            // IO and illegal-state failures are logged at informational level only, and whatever
            // bytes were written so far are still returned.
            Debug.errorManager.notify(ErrorManager.INFORMATIONAL, e);
        } catch (IllegalStateException e) {
            Debug.errorManager.notify(ErrorManager.INFORMATIONAL, e);
        }
        if (xmlDoc == null) {
            // Fallback decoding uses the platform default charset.
            xmlDoc = out.toString();
        }
        return xmlDoc;
    }

    /**
     * Makes sure the editor support exists first; when the input offers only bytes and no
     * character stream, UTF-8 is set as its encoding so the parser decodes it that way.
     */
    protected InputSource prepareInputSource() throws IOException {
        // Make sure the editor support exists before preparing the input.
        getEditorSupport();
        InputSource temp = super.prepareInputSource();
        if (temp.getCharacterStream() == null) {
            temp.setEncoding("UTF-8");
        }
        return temp;
    }

    /**
     * Neither parse state supplies an icon base here; both methods return null.
     */
    protected String getIconBaseForInvalidDocument() {
        return null;
    }

    protected String getIconBaseForValidDocument() {
        return null;
    }

    /**
     * This method is called when there is any property change in the Base bean
     */
    public void propertyChange(PropertyChangeEvent pce) {
        // Graph events during deletion or on a zombie object are dropped before any dirty marking
        // or forwarding.
        if (isDuringDelete() || isZombie()) {
            if (DEBUG) {
                Debug.verboseWithin(this,
                    "propertyChange " + (isDuringDelete() ? "DURING DELETE" : "ON ZOMBIE"), this);
            }
            return;
        }
        if (DEBUG) {
            Debug.verboseWithin(this, "propertyChange", this);
        }
        // Fixed at false, so the debug early return below is skipped and every graph event is
        // processed.
        final boolean justBaseBeanChanges = false;
        if (DEBUG) {
            Debug.debugPropertyChange(this, this, pce);
        }
        // Only events whose source is a BaseBean, i.e. the graph, are handled; other sources are
        // ignored.
        if (pce.getSource() instanceof BaseBean) {
            if (DEBUG && justBaseBeanChanges) {
                return;
            }
            // The dirty flag is set only on the first change after a clean state, but every graph
            // event is still passed on to the support object.
            if (!this.isDocumentDirty() ) {
                if (DEBUG) {
                    Debug.verboseCalling(this, "propertyChange", this,
                        "setNodeDirty(true)");
                }
                if (DEBUG && Debug.isAllowed("codegenTasks")) {
                    Debug.out.println("");
                    Debug.out.println("");
                    Debug.out.println("DOCUMENT IS DIRTY Saving definition file: " + this.getPrimaryFile());
                    Debug.debugPropertyChange("nodeDirtyProperty", this, pce);
                    if(Debug.isAllowed("nodeDirtyStack")) new Exception("TRACE Document Dirty stack").printStackTrace(Debug.out);
                }
                this.setNodeDirty(true);
            }
            getDefinitionFileSupport().objModelPropertyChange(pce);
        }
    }

    /**
     * Open the definition file in a read-only editor.
     */
    public void view() {
		// Each call opens a freshly built read-only editor support.
		getReadOnlyEditorSupport().open();
	}

    public DataEditorSupport getReadOnlyEditorSupport() {
        // Not cached: every call returns a new support bound to a new read-only environment.
        return new ReadOnlyDataEditorSupport(this, new ReadOnlyDataEditorEnv(this));
    }

    /**
     * Open the definition file in the editor.
     */
    public void edit() {
        // Opens the regular, editable editor support, unlike view.
        getEditorSupport().open();
    }

    /**
     * This notifies the framework that changes in the broken state of the object
     * have occurred.
     * @param oldValue
     * @param newValue
     */
    public void fireBrokenStateChanged(boolean oldValue, boolean newValue) {
        if (DEBUG) {
            Debug.verboseWithin(this, "fireBrokenStateChanged",
                "oldValue[" + oldValue + "] newValue[" + newValue + "]");
        }
        // A broken-state change fires no property of its own; only the icon and property sets are
        // refreshed.
        changeIcon();
    }

    /**
     * This notifies the framework that changes in the parse state of the object
     * have occurred.
     * @param oldValue
     * @param newValue
     */
    public void fireParseStateChanged(boolean oldValue, boolean newValue) {
        if (DEBUG) {
            Debug.verboseWithin(this, "fireParseStateChanged",
                "oldValue[" + oldValue + "] newValue[" + newValue);
        }
        // Listeners receive the transition as Boolean objects, e.g. true to false when a valid
        // file becomes unparsable.
        firePropertyChange(PROP_PARSE_STATE_CHANGED, new Boolean(oldValue),
                           new Boolean(newValue));
        changeIcon();
    }

    /**
     * DO NOT DELETE:
     * Called when the definition file changes with side effects in other definition files
     */
    public void changeNodes() {
    }


    /**
     * Update the icon on the definition file Node to the valid/invalid icon.
     */
    public void changeIcon() {
        // Null old and new values tell listeners to fetch the icons again rather than compare
        // them.
        firePropertyChange("icon", null, null);
        firePropertyChange("openedIcon", null, null);
        // Signal the parent node to redraw itself
        propertySetsChanged();
    }

    /**
     * Hook for rebuilding the definition file node's property sheets
     */
    public void propertySetsChanged() {
    }

    public void setChildDataObjectMap(Map value) {
        childDataObjectMap = value;
        // Storing the map also retries cookie creation, which helps when the first attempt found
        // no ComponentInfo.
        ensureComponentDataCookie();
    }

    /**
     * Returns at most two entries, the sibling Java data object and the ComponentInfo one; the set
     * removes a duplicate if both are the same object, and the array order follows the HashSet.
     */
    public DataObject[] getChildren() {
        // Implement the AggregateDataObject interface
        Set dataObjects = new HashSet();
        if(getJavaDataObject() != null)
            dataObjects.add(getJavaDataObject());
        if(getComponentInfoDataObject() != null)
            dataObjects.add(getComponentInfoDataObject());
        return (DataObject [])dataObjects.toArray(new DataObject[dataObjects.size()]);
    }

    /**
     * Returns the cached object while the weak reference still holds it; otherwise it looks up the
     * same-named .java file, rejects a non-Java data object (caught, returning null), registers
     * the upToDate listener and caches the result.
     */
    public synchronized JavaDataObject getJavaDataObject() {
        DataObject result = null;
        if (javaDataObjectRef != null) {
            result = (DataObject) javaDataObjectRef.get();
            if (result != null) {
                return (JavaDataObject) result;
            }
        }
        try {
            FileObject fileObject =
                FileUtil.findBrother(getPrimaryFile(), JAVA_EXT);
            if (fileObject == null) {
                return null;
            }
            result = DataObject.find(fileObject);
            if (!(result instanceof JavaDataObject)) {
                throw new Exception("Java file DataObject for file " +
                    getPrimaryFile() + " was not an instance of " +
                    "JavaDataObject (DO = " + result + ")");
            }
            // The weak registration lets the Java data object drop the listener once this object
            // is gone; the upToDateListener field keeps it alive meanwhile.
            result.addPropertyChangeListener(
                WeakListener.propertyChange(upToDateListener, result));
            javaDataObjectRef = new WeakReference(result);
            return (JavaDataObject) result;
        } catch (Exception e) {
            if ( DEBUG ) {
                Debug.out.println("JavaDataObject not found for primary " +
                    "file " + getPrimaryFile() + " (DO = " + result + ")");
            }
        }
        return null;
    }

    /**
     * Strong reference behind the weak registration made in getJavaDataObject.
     */
    private JavaUpToDateListener upToDateListener = new JavaUpToDateListener();

    /**
     * Copies the Java data object's upToDate property onto this object's node, but only when that
     * node is a DefinitionFileNodeBase.
     */
    private class JavaUpToDateListener implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            if (evt.getPropertyName().equals("upToDate")) {
                Node node = getNodeDelegate();
                if (node == null || !(node instanceof DefinitionFileNodeBase)) {
                    return;
                }
                // Expects the new value to be a Boolean; any other type would throw
                // ClassCastException.
                boolean value = ((Boolean) evt.getNewValue()).booleanValue();
                ((DefinitionFileNodeBase) node).setUpToDate(value);
            }
        }
    }

    /**
     * Same weak caching as getJavaDataObject, but the lookup is for "<name>ComponentInfo.java" in
     * the parent folder (Foo.xml gives FooComponentInfo.java), and no listener is registered; a
     * lookup failure is printed even without DEBUG.
     */
    public synchronized JavaDataObject getComponentInfoDataObject() {
        DataObject result = null;
        if (compInfoJavaDataObjectRef != null) {
            result = (DataObject) compInfoJavaDataObjectRef.get();
            if (result != null) {
                return (JavaDataObject) result;
            }
        }
        String fileName = getPrimaryFile().getName() + "ComponentInfo";
        try {
            FileObject folderFileObject = getPrimaryFile().getParent();
            FileObject fileObject =
                folderFileObject.getFileObject(fileName, JAVA_EXT);
            if (fileObject == null) {
                return null;
            }
            result = DataObject.find(fileObject);
            if (!(result instanceof JavaDataObject)) {
                throw new Exception("ComponentInfo Java file DataObject for " +
                    "file " + getPrimaryFile() + " was not an instance of " +
                    "JavaDataObject (DO = " + result + ")");
            }
            compInfoJavaDataObjectRef = new WeakReference(result);
            return (JavaDataObject) result;
        } catch (Exception e) {
            Debug.out.println("JavaDataObject for not found for primary file "
                + fileName + " (DO = " + result + ")");
        }
        return null;
    }

    /**
     * Return a definition node when inside a classes folder, otherwise the default node.
     */
    protected Node createNodeDelegate() {
        if (DEBUG) {
            Debug.verboseBegin(this, "createNodeDelegate", this);
        }
        Node result = null;
        // A zombie gets the default node, without preparing the support or touching references.
        if (isZombie()) {
            if (DEBUG) {
                Debug.verboseWithin(this,
                    "createNodeDelegate called when FileSystem is ZOMBIE!, " +
                        "returning super.createNodeDelegate()", this);
            }
            return super.createNodeDelegate();
        }
        // Prepares the support, creating it and parsing the document on first use, before any node
        // is built.
        getDefinitionFileSupport().prepare();
        // A definition node is made only when the containing folder offers the ClassesDataFolder
        // cookie; in any other folder the default node is used.
        if (getFolder().getCookie(ClassesDataFolder.class) != null) {
            result = createDefinitionNode();
        } else {
            result = super.createNodeDelegate();
        }
        try {
            // Goes online only when a graph could be loaded; any failure turns referable off and
            // is reported, but node creation continues.
            if (isValid() && isReferable() && null != getObjModel()) {
                getReferableSupport().setOnline(true);
            }
        } catch (Exception e) {
            setReferable(false);
            Debug.errorManager.notify(e);
        }
        // A referrer with a loaded graph asks its support to restore its references once the node
        // exists.
        if (isValid() && isReferrer() && null != getObjModel()) {
            getDefinitionFileSupport().reestablishReferences();
        }
        if (DEBUG) {
            Debug.verboseEnd(this, "createNodeDelegate", this);
        }
        return result;
    }

    /**
     * Return the cookie for the given type.
     * If the file source of this DataObject disappears, then you must
     * return null for all cookies.
     */
    public Node.Cookie getCookie(Class cookieType) {
        // Checks run in a fixed order: zombie gives null, then the referable listener and cookie
        // when enabled, then this object for change, view and edit requests, then the support's
        // cookies, and finally the superclass.
        if (isZombie()) {
            // default behaviour: return null
            Debug.verboseWithin(this,
                "getCookie called when FileSystem is ZOMBIE!, returning null",
                this);
            return null;
        }
        if (isValid()) {
            if (cookieType == ReferableListener.class && isReferrer()) {
                return getReferableListener();
            }
            if (cookieType == ReferableCookie.class && isReferable()) {
                return getReferableSupport();
            }
            if (cookieType == ObjectDefinitionChangeCookie.class) {
                return this;
            }
            // isAssignableFrom is true when the requested type is ViewCookie or EditCookie, or a
            // subinterface of either.
            if (ViewCookie.class.isAssignableFrom(cookieType) ||
                EditCookie.class.isAssignableFrom(cookieType)) {
                return this;
            } else {
                Node.Cookie cookie = getDefinitionFileSupport().getCookie(cookieType);
                if (cookie != null) {
                    return cookie;
                }
            }
        }
        // Reached for invalid objects and for types the support does not supply.
        return super.getCookie(cookieType);
    }

    /**
     * When called on the "Folder recognizer" thread, disposal is reposted to the default
     * RequestProcessor and this call returns at once, so the real work runs on another thread.
     */
    public void dispose() {
        // dispose off the folder recognizer thread
        if (Thread.currentThread().getName().equals("Folder recognizer")) {
            RequestProcessor.getDefault().post(new Runnable() {
                public void run() {
                    dispose();
                }
            });
            return;
        }
        // Stops listening to the graph and drops it, so later graph events no longer reach this
        // object.
        if (definitionFileBaseBean != null) {
            if (DEBUG) {
                Debug.verboseCalling(this, "dispose", this, "objModel.removePropertyChangeListener(this)");
            }
            definitionFileBaseBean.removePropertyChangeListener(this);
            definitionFileBaseBean = null;
        }
        try {
            if (isFileSystemValid() && isValid() && isReferable()) {
                getReferableSupport().setOnline(false);
            }
        } finally {
            setReferable(false);
            super.dispose();
        }
	}

    /**
     * Each child takes the new name, with the ComponentInfo child keeping its suffix: renaming to
     * Bar turns Foo.java into Bar.java and FooComponentInfo.java into BarComponentInfo.java.
     */
    protected FileObject handleRename(String name) throws IOException {
        if (DEBUG) {
            Debug.verboseWithin("copy", "handleRename");
        }
        // propagate rename to child objects
        DataObject[] children = getChildren();
        // Fetched separately so the loop can tell, by identity, which child is the ComponentInfo
        // file.
        DataObject compInfoDO = getComponentInfoDataObject();
        for (int i = 0; i < children.length; i++) {
            DataObject nextDO = children[i];
            if (DEBUG) {
                Debug.debug(this, "Next child[" +
                    nextDO.getPrimaryFile().getNameExt() + "]");
            }
            // The child Java files are renamed before the primary file, so they follow the new base
            // name.
            nextDO.rename(nextDO == compInfoDO ? name + "ComponentInfo" : name);
        }
        return super.handleRename(name);
    }

    /**
     * Notify the referable support that this object was renamed.
     *
     * @param prevName the previous URI
     */
    void renameComplete(String prevName) {
        // A failure while passing on the rename turns referable off for this object and is
        // reported instead of thrown.
        try {
            if (isValid() && isReferable()) {
                getReferableSupport().renamed(prevName);
            }
        } catch (Exception e) {
            setReferable(false);
            Debug.errorManager.notify(e);
        }
    }

    /**
     * Notify the referable support of a change in the primary file
     * name, package, or both.
     */
    void renameComplete(String prevName, String prevPackageName, 
        String newPackageName) {
        if (DEBUG) {
            Debug.debug("package", "renameComplete oldUri[" + prevName + 
                "] oldPackage[" + prevPackageName + "] newPackage[" + 
                newPackageName + "]");
        }
        // As in the one-argument form, a failure disables referable and is only reported.
        try {
            if (isValid() && isReferable()) {
                getReferableSupport().renamed(prevName, prevPackageName, 
                                              newPackageName);
            }
        } catch (Exception e) {
            setReferable(false);
            Debug.errorManager.notify(e);
        }
    }

    protected boolean isDuringDelete() {
        return duringDelete;
    }

    protected void setDuringDelete(boolean duringDelete) {
        this.duringDelete = duringDelete;
    }

    /**
     * Order matters: the delete flag is raised first so graph events are ignored, the referable
     * support is told of the deletion, then the children are deleted, and the primary file goes
     * last.
     */
    protected void handleDelete() throws IOException {
        if (DEBUG) {
            Debug.verboseWithin(this, "handleDelete");
        }
        setDuringDelete(true);
        try {
            if (isValid() && isReferable()) {
                getReferableSupport().deleted();
            }
        } finally {
            setReferable(false);
        }
        // propagate delete to child objects
        DataObject[] children = getChildren();
        for (int i = 0; i < children.length; i++) {
            DataObject nextDO = children[i];
            if (DEBUG) {
                Debug.debug(this, "Next child[" +
                    nextDO.getPrimaryFile().getNameExt() + "]");
            }
            nextDO.delete();
        }
        super.handleDelete();
    }

    /**
     * Copies the primary data object first so the copy exists in the target folder, then copies
     * each child into the same folder, and finally lets the copy's DefinitionFileCookie handle the
     * paste, given the source and the copy.
     */
    protected DataObject handleCopy(DataFolder df) throws IOException {
        if (DEBUG) {
            Debug.verboseWithin(this, "handleCopy");
        }

        // Copy primary file Data Object first
        DataObject dob = super.handleCopy(df);

        // propagate copy to child objects
        DataObject[] children = getChildren();
        for (int i = 0; i < children.length; i++) {
            DataObject nextDO = children[i];
            if (DEBUG) {
                Debug.debug(this, "Next child[" +
                nextDO.getPrimaryFile().getNameExt() + "]");
            }
            nextDO.copy(df);
        }

        // let the copied definition file handle the paste
        DefinitionFileCookie defCookie = (DefinitionFileCookie)dob.
            getCookie(DefinitionFileCookie.class);
        // Without that cookie the copy is still returned, just without paste handling.
        if (defCookie != null) {
            defCookie.handleDefinitionFilePaste(this, dob);
        } else {
            Debug.debug("copy", "handleCopy - DefinitionFileCookie was null");
        }

        return dob;
    }

    /**
     * Creating from a template is not supported; always returns null.
     */
    protected DataObject handleCreateFromTemplate(DataFolder df, String name) throws IOException {
        // Creation from a template yields null, so no data object results.
        return null;
    }

    /**
     * Moves the primary file first, then each child into the same target folder; the result is the
     * moved primary file object.
     */
    protected FileObject handleMove(DataFolder df) throws IOException {
        if (DEBUG) {
            Debug.debug("copy", "enter handleMove");
        }

        // Move primary file DataObject first
        FileObject fob = super.handleMove(df);

        // propagate move to child objects
        DataObject[] children = getChildren();
        for (int i = 0; i < children.length; i++) {
            DataObject nextDO = children[i];
            if (DEBUG) {
                Debug.debug(this, "Next child[" +
                    nextDO.getPrimaryFile().getNameExt() + "]");
            }
            nextDO.move(df);
        }
        if (DEBUG) {
            Debug.debug("copy", "exit handleMove");
        }
        return fob;
    }

    /**
     * Requires a valid object whose support is neither broken nor read-only; calling
     * getDefinitionFileSupport may create the support and parse the document.
     */
    public boolean isRenameAllowed() {
        if (isValid() && getDefinitionFileSupport() != null &&
            !getDefinitionFileSupport().isBroken() &&
            !getDefinitionFileSupport().isReadOnly()) {
            return true;
        }
        return false;
    }

    /**
     * Unlike rename, copy and move, deletion stays allowed while the support reports the file as
     * broken; only read-only blocks it.
     */
    public boolean isDeleteAllowed() {
        if (isValid() && getDefinitionFileSupport() != null &&
            !getDefinitionFileSupport().isReadOnly()) {
            return true;
        }
        return false;
    }

    public boolean isCopyAllowed() {
        if (isValid() && getDefinitionFileSupport() != null &&
            !getDefinitionFileSupport().isBroken() &&
            !getDefinitionFileSupport().isReadOnly()) {
            return true;
        }
        return false;
    }

    public boolean isMoveAllowed() {
        if (isValid() && getDefinitionFileSupport() != null &&
            !getDefinitionFileSupport().isBroken() &&
            !getDefinitionFileSupport().isReadOnly()) {
            return true;
        }
        return false;
    }

    /**
     * Reflects the latest updateNode outcome; it starts true before any parse.
     */
    public boolean getCurrentParseState() {
        return currentParseState;
    }

    protected void setParseErrorMsg(String parseErrorMsg) {
        this.parseErrorMsg = parseErrorMsg;
    }

    public String getParseErrorMsg() {
        return parseErrorMsg;
    }

    /**
     * Build a document base URI, starting with '/', from the file's package path.
     */
    public static String getDocumentBaseURIFromFile(FileObject uriFO) {
        // Uses the package path with '/' separators and '.' before the extension, adding a leading
        // slash if missing, e.g. com/acme/Foo.xml gives "/com/acme/Foo.xml".
        String uri = uriFO.getPackageNameExt('/', '.');
        if (uri.charAt(0) != '/') {
            uri = "/" + uri;
        }

        return uri;
    }

    // original file name used in definitionFileMoved for differentiating a 'real' move/rename
    // or not a move/rename, but a change (save) event
    private transient String previousFileName;

    // hook up the listeners after the data object is ready to use.
    private transient boolean initialized;

    /**
     * Moves the file-change listener from the old file to the current primary file, then lets the
     * support handle the move; when the base name is unchanged, the event is treated as a package
     * change and previousFileName supplies the old name.
     */
    protected void definitionFileMoved(FileObject oldFile, FileObject newFile) {

        String oldName = oldFile.getName();
        if (DEBUG) {
            Debug.debug("package", "definitionFileMoved oldFile[" + oldFile +
                "] newFile [" + newFile + "]");
        }

        // hook up the definition source change listener
        addDefinitionSourceChangeListener(oldFile);

        // two different situations
        if (oldName.equals(newFile.getName())) {
            // package change from the old package to the new one
            oldName = previousFileName;
        } // otherwise a 'real' move event

        // Cleared after each move so a stale name is not applied to a later event.
        previousFileName = null;
        
        getDefinitionFileSupport().handleDefinitionFileMove(oldFile, newFile);
        
    }

    /**
     * Only logs the event; subclasses may override it to react to content changes.
     */
    protected void definitionFileChanged(FileEvent evt) {
        if (DEBUG) {
            Debug.debug("package", "definitionFileChanged for " + evt.getFile());
        }
    }

    /**
     * Re-attaches the Java file-change listener to the current Java file and applies the same
     * package-change versus move distinction as definitionFileMoved.
     */
    protected void javaFileMoved(FileObject oldFile, FileObject newFile) {

        String oldName = oldFile.getName();
        if (DEBUG) {
            Debug.debug("package", "javaFileMoved oldFile[" + oldFile +
                "] newFile [" + newFile + "]");
        }

        // hook up the java source change listener
        addJavaSourceChangeListener (oldFile);

        // two different situations
        if (oldName.equals(newFile.getName())) {
            // package change from the old package to the new one
            oldName = previousFileName;

        } // otherwise a 'real' move event

        previousFileName = null;
    }

    protected void javaFileChanged(FileEvent evt) {
        if (DEBUG) {
            Debug.debug("package", "javaFileChanged " + evt.getFile());
        }
    }

    /**
     * Removing the listener from the previous file (when there is one) and adding it to the
     * current primary file keeps the single weak wrapper following the file across moves.
     */
    void addDefinitionSourceChangeListener(FileObject previousFile) {
        if (previousFile != null) {
            previousFile.removeFileChangeListener(dfFileChangeListener);
        }
        getPrimaryEntry().getFile()
                .addFileChangeListener(dfFileChangeListener);
    }

    void addJavaSourceChangeListener(FileObject previousFile) {
        if (previousFile != null) {
            previousFile.removeFileChangeListener(javaFileChangeListener);
        }
        // Attaches to the primary file of the sibling Java data object, so this depends on
        // getJavaDataObject finding one.
        getJavaDataObject().getPrimaryFile()
                .addFileChangeListener(javaFileChangeListener);
    }

    // listeners
    private transient FileChangeListener dfFileChangeListener;
    /**
     * Strong reference to the listener behind the weak dfFileChangeListener wrapper.
     */
    private transient FileChangeListener dfFileChangeListenerHook;

    private transient FileChangeListener javaFileChangeListener;
    private transient FileChangeListener javaFileChangeListenerHook;

    /**
     * Listens both to this data object's properties and, through the weak wrapper, to changes of
     * the primary file; every event is ignored until init has set initialized.
     */
    private class DefinitionFileListener extends FileChangeAdapter
                                            implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            if (!initialized) {
                return;
            }
            String propName = evt.getPropertyName();
            // A "primaryFile" change carries the old and new FileObject, which together mark a
            // move or rename.
            if ("primaryFile".equals(propName)) {  // NOI18N
                definitionFileMoved((FileObject) evt.getOldValue(), (FileObject) evt.getNewValue());
            } else {
                // Name changes are only logged here.
                if ("name".equals(propName)) { //NOI18N
                    if (DEBUG) {
                        Debug.debugPropertyChange("package", this, evt);
                    }
                }
            }

        }

        /**
         * Content change events go on to definitionFileChanged once initialization has finished.
         */
        public void fileChanged(FileEvent evt) {
            if (!initialized) {
                return;
            }
            if ( DEBUG ) {
                Debug.debug("package", "Definition fileChanged event received " +
                    evt.getFile().getName());
            }

            definitionFileChanged(evt);
        }
    }
}
