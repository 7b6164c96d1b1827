package com.sun.jato.tools.sunone.common;

import com.meltatra.jato.component.ComponentInfo;
import com.meltatra.jato.component.design.ComponentDesignAction;
import com.meltatra.jato.component.design.ComponentDesignActionDescriptor;
import com.meltatra.jato.component.design.ComponentDesignContext;
import com.meltatra.jato.component.design.DesignActionException;
import com.meltatra.jato.component.design.DesignableComponentInfo;
import com.sun.jato.tools.objmodel.base.ComponentBaseBean;
import com.sun.jato.tools.objmodel.base.DefinitionFileBaseBean;
import com.sun.jato.tools.objmodel.base.JatoBaseBean;
import com.sun.jato.tools.objmodel.common.ConfigProperty;
import com.sun.jato.tools.objmodel.common.ConfiguredBean;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.actions.EditObjectDefinitionAction;
import com.sun.jato.tools.sunone.actions.ReportErrorAction;
import com.sun.jato.tools.sunone.actions.ReportErrorCookie;
import com.sun.jato.tools.sunone.actions.ValidateCookie;
import com.sun.jato.tools.sunone.actions.ViewObjectDefinitionAction;
import com.sun.jato.tools.sunone.codegen.CodeGenerationException;
import com.sun.jato.tools.sunone.codegen.CodeGenerator;
import com.sun.jato.tools.sunone.codegen.ComponentMethodCodeGenAction;
import com.sun.jato.tools.sunone.codegen.EventCodeGenAction;
import com.sun.jato.tools.sunone.codegen.GenerateCodeCookie;
import com.sun.jato.tools.sunone.codegen.JavaCodeGenSupport;
import com.sun.jato.tools.sunone.codegen.UpdateGeneratedCodeAction;
import com.sun.jato.tools.sunone.common.ref.PropertyInterest;
import com.sun.jato.tools.sunone.common.ref.ReferableCookie;
import com.sun.jato.tools.sunone.common.ref.ReferableEvent;
import com.sun.jato.tools.sunone.common.ref.ReferableListener;
import com.sun.jato.tools.sunone.common.ref.ReferableSupport;
import com.sun.jato.tools.sunone.component.ComponentData;
import com.sun.jato.tools.sunone.component.ComponentDebug;
import com.sun.jato.tools.sunone.component.ComponentInfoException;
import com.sun.jato.tools.sunone.component.ComponentInfoManager;
import com.sun.jato.tools.sunone.component.actions.ComponentDesignActionAction;
import com.sun.jato.tools.sunone.component.actions.ComponentDesignActionCookie;
import com.sun.jato.tools.sunone.context.ContextObjectNotFoundException;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.ui.common.BadgedIconCache;
import com.sun.jato.tools.sunone.util.ActionUtil;
import com.sun.jato.tools.sunone.util.BundleUtil;
import com.sun.jato.tools.sunone.util.ClassUtil;
import com.sun.jato.tools.sunone.util.StringTokenizer2;
import com.sun.jato.tools.sunone.validate.StringListErrorHandler;
import com.sun.jato.tools.sunone.validate.ValidateError;

import java.awt.Component;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import org.netbeans.modules.java.JavaDataObject;
import org.netbeans.modules.java.JavaEditor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.actions.AbstractCompileAction;
import org.openide.actions.BuildAction;
import org.openide.actions.CompileAction;
import org.openide.actions.CopyAction;
import org.openide.actions.CutAction;
import org.openide.actions.DeleteAction;
import org.openide.actions.FileSystemAction;
import org.openide.actions.OpenAction;
import org.openide.actions.PasteAction;
import org.openide.actions.PropertiesAction;
import org.openide.actions.RenameAction;
import org.openide.actions.SaveAction;
import org.openide.actions.ToolsAction;
import org.openide.actions.ViewAction;
import org.openide.compiler.CompilerJob;
import org.openide.compiler.CompilerTask;
import org.openide.cookies.CompilerCookie;
import org.openide.cookies.OpenCookie;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataNode;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.nodes.Sheet;
import org.openide.util.NbBundle;
import org.openide.util.RequestProcessor;
import org.openide.util.Task;
import org.openide.util.TaskListener;
import org.openide.util.Utilities;
import org.openide.util.actions.SystemAction;

public abstract class DefinitionFileSupportBase extends CodeGenSupport implements ValidateCookie, ReportErrorCookie, 
    OpenCookie, PropertyChangeListener, GenerateCodeCookie, ReferableListener, CompileAggregateCookie, 
    DefinitionFileCookie, ComponentDesignActionCookie {
    
    /**
     * delay (in milliseconds) before a scheduled referencing or
     * dereferencing job runs
     */
    public static final int REFERENCING_JOB_DELAY = 0;
    public static final int DEREFERENCING_JOB_DELAY = 0;
    
    public static final String FILE_ATTR_COMPLETED_EAGER_REFERENCING = "DefFileSupport_EagerRefComplete"; //NOI18N

    public static final boolean	DEBUG = Debug.isAllowed(DefinitionFileSupportBase.class);
    public static final boolean DEBUG_CODEGEN_TASKS = Debug.isAllowed("codegenTasks"); // NOI18N
    public static final boolean DEBUG_CODEGEN_METRICS = Debug.isAllowed("codegenMetrics"); // NOI18N

    public static final ResourceBundle bundle = NbBundle.getBundle(DefinitionFileSupportBase.class);

    public static final String MSG_INVALID_OBJ_NAME =
        NbBundle.getMessage(DefinitionFileSupportBase.class, "MSG_InvalidObjName"); //NOI18N
    public static final String MSG_NOT_VALID_IDENTIFIER = 
	NbBundle.getMessage(DefinitionFileSupportBase.class, "MSG_Not_Valid_Identifier"); //NOI18N
	
    /**
     * Name of the icon badge for an error.
     */
    public static final String	ERROR_BADGE = "com/sun/jato/tools/sunone/resources/errorbadge"; //NOI18N
    public static final String 	WARNING_BADGE = "com/sun/jato/tools/sunone/resources/warningbadge"; //NOI18N

    public static final String ERROR_BADGE_GIF = "com/sun/jato/tools/sunone/resources/errorbadge.gif"; //NOI18N
    public static final String WARNING_BADGE_GIF = "com/sun/jato/tools/sunone/resources/warningbadge.gif";	//NOI18N

    public static final	String  STALE_PROPERTY_WARNING_PREFIX = "StaleProperty_"; //NOI18N

    private static final SystemAction[] DEFAULT_ERROR_ACTIONS =
		new SystemAction[] {
			SystemAction.get(OpenAction.class),
			null,
			SystemAction.get(ReportErrorAction.class),
			null,
			SystemAction.get(DeleteAction.class),
			null,
			SystemAction.get(ToolsAction.class),
			null,
			SystemAction.get(PropertiesAction.class)
		};

    private static final SystemAction[] DEFAULT_SAVE_ACTIONS =
		new SystemAction[] {
			SystemAction.get(OpenAction.class),
			null,
			SystemAction.get(EventCodeGenAction.class),
			SystemAction.get(ComponentMethodCodeGenAction.class),
			null,
			SystemAction.get(UpdateGeneratedCodeAction.class),
			null,
			SystemAction.get(FileSystemAction.class),
			null,
			SystemAction.get(SaveAction.class),
			null,
			null,
			SystemAction.get(CompileAction.class),
			null,
			SystemAction.get(BuildAction.class),
			null,
			SystemAction.get(CutAction.class),
			SystemAction.get(CopyAction.class),
			SystemAction.get(PasteAction.class),
			null,
			SystemAction.get(DeleteAction.class),
			SystemAction.get(RenameAction.class),
			null,
			SystemAction.get(ToolsAction.class),
			null,
			SystemAction.get(PropertiesAction.class)
		};

    private static final SystemAction[] DEBUG_ACTIONS =
		new SystemAction[] {
			null,
			SystemAction.get(ViewObjectDefinitionAction.class),
			SystemAction.get(EditObjectDefinitionAction.class)
		};

    private DefinitionFileDataObjectBase	dataObject;

    private transient boolean init = false;
    private transient boolean inLazyCreate = false;
    protected transient ObjectDefinitionChangeCookie stateChangeNotifier;
    private transient ComponentInfo componentInfo = null;
    
    /**
     * true whenever the definition file is broken, e.g. because it
     * could not be parsed or failed validation.
     */
    protected transient boolean broken = false;

    /**
     * This holds the objects that currently have warnings.
     */
    protected transient Vector currentWarnings;

    /**
     * true if we couldn't recognize the type and it is only published as a
     * leaf node
     */
    private transient boolean unknownType = false;

    /**
     * we can be cookied, and as a delegating node we can be asked online
     * as to what cookies we support.  by putting a transient cookies object
     * in place, we can change what cookies are available to our node
     * object without having to affect our dataobject's cookie map.
     */
    private transient Map cookies;

    private transient String lastSwBadge = null;
    
    private transient CodeGenerator codeGenerator = new CodeGenerator();

    private boolean _invalidateTest = false;
    
    public DefinitionFileSupportBase(DefinitionFileDataObjectBase dataObject) {
	setDataObject(dataObject);
	
	// The notifier must be assigned before initialize(), which may call setBroken and fire through
	// it.
	assignStateChangeNotifier();
	
	initialize();
    }

    /**
     * Attach the initial definition file processing.
     */
    private void initialize() {
	getDataObject().addPropertyChangeListener(this);
	
	cookies = new HashMap();
        initCookies();

	currentWarnings = new Vector();

	broken = false;
	// A data object that already fails to parse at construction starts out broken.
	if (getDataObject().getCurrentParseState() == false) {
	    if (DEBUG) {
	    	Debug.verboseBefore(this, "initialize", "setBroken(true)"); // NOI18N
	    }
	    this.setBroken(true);
	}
    }

    public boolean isReadOnly() {
	return !getDataObject().getPrimaryFile().canWrite();
    }
    
    protected Object retrieveBean(ConfiguredBean configuredBean) {
	Object bean = null;
	
	try {
	    // Any failure reading the stored value yields null, so callers must skip null beans.
	    bean = configuredBean.getStoredObject().value();
	} catch (Exception e) {
	    if (DEBUG) {
			Debug.verboseDebug(this, this, "retrieveBean", e, "Exception reached extracting value from configured " + // NOI18N
				   "bean stored object, skipping this bean"); // NOI18N
	    }
	}
	
	return bean;
    }
    
    protected void storeBean(ConfiguredBean configuredBean, Object bean) {
	try {
	    configuredBean.getStoredObject().value(bean);
	} catch (Exception e) {
	    if (DEBUG) {
			Debug.verboseDebug(this, this, "storeBean", e, "Exception reached setting configured " + // NOI18N
				   "bean stored object, skipping this bean"); // NOI18N
	    }
	}
    }
    
    /**
     * references an entity, optionally registering interest in any of its
     * properties
     */
    protected void reference(ReferableCookie referable, boolean anyProperty) {
        PropertyInterest[] interests =
            (anyProperty ? new PropertyInterest[] { PropertyInterest.ANY } : null);
        reference(referable, interests);
    }

    protected void reference(ReferableCookie referable, String[] interestedProperties) {
	// Non-referrers register nothing. This check precedes the loop, so a null array is tolerated
	// only for them.
	if (!getDataObject().isReferrer()) {
	    return;
	}
	
	List interests = new ArrayList();
	for (int i = 0; i < interestedProperties.length; i++) {
	    interests.add(PropertyInterest.forProperty(interestedProperties[i]));
        }
        reference(referable, (PropertyInterest[]) interests.toArray(new PropertyInterest[interests.size()]));
    }
        
    public ComponentData findComponentData(String typeClassName, String componentInfoClassName) {
	// Find the appropriate component data
	ComponentData data = null;
	try {
	    JatoWebContextCookie wcCookie = ContextRegistry.getJatoWebContextCookie(getDataObject());
	    data = wcCookie.getComponentDataLookup().lookupComponent(typeClassName, componentInfoClassName);
	} catch (ContextObjectNotFoundException confe) {
	    Debug.errorManager.notify(confe);
	}

	return data;
    }
    
    public DataObject findDesignContextDataObject(ComponentData data) {
	if (null == data) {
	    assert false : "ComponentData argument is null";
	    return null;
	}
	Object referenceObject = data.getDesignContext().getReferenceObject();
	if (null == referenceObject) {
	    ComponentDebug.println("No reference object available for component data \"" + data.toString() + "\"");
	    return null;
	}
	return (DataObject)referenceObject;
    }
    
    protected ReferableCookie findReferable(DataObject dataObject) {
	if (null == dataObject) return null;
	
	ReferableCookie cookie = (ReferableCookie) dataObject.getCookie(ReferableCookie.class);
	if (null == cookie) {
	    if (DEBUG) {
		Debug.verboseDebug(this, this, "findReferable", getDataObject(), 
				   "Data Object [" + dataObject.getPrimaryFile().getPackageNameExt('/','.') + 
				   "] does not expose ReferableCookie");
	    }
	    return null;
	}
	return cookie;
    }

    protected ReferableCookie findReferable(String uri) {
	if (DEBUG) {
	    Debug.verboseWithin(DefinitionFileSupportBase.class, "findReferable", uri);
	}
	try {
	    // Any failure, including a missing web context, is swallowed and reported as null.
	    ContextRegistry.getRegistry();
	    JatoWebContextCookie cookie = ContextRegistry.getJatoWebContextCookie(getDataObject());
	    
	    FileObject referableFileObject = null;
	    
	    // JSP URIs are looked up under the document base before the classes base; all others are
	    // looked up in the reverse order. Each falls back to the other base on a miss.
	    boolean documentBaseFirst = uri.endsWith("jsp");
	    if (documentBaseFirst) {
		referableFileObject = cookie.getDocumentBase().findResource(uri);
	    } else {
		referableFileObject = cookie.getClassesBase().findResource(uri);
	    }
	    
	    if (null == referableFileObject && documentBaseFirst) {
		referableFileObject = cookie.getClassesBase().findResource(uri);
	    } else if (null == referableFileObject) {
		referableFileObject = cookie.getDocumentBase().findResource(uri);
	    }
	    
	    if (null != referableFileObject) {
	    	if (DEBUG) {
		    Debug.verboseDebug(DefinitionFileSupportBase.class, this, "findReferable", getDataObject(),
			"Found FileObject for [" + uri + "]");
	    	}
		DataObject dob = DataObject.find(referableFileObject);
		return findReferable(dob);
	    } else {
	    	if (DEBUG) {
		    Debug.verboseDebug(DefinitionFileSupportBase.class, this, "findReferable", getDataObject(),
			"Unable to find FileObject for [" + uri + "]");
	    	}
	    	return null;
	    }
	} catch (Exception e) {
	    if (DEBUG) {
		Debug.verboseDebug(this, this, "findReferable", e, 
			"Failure accessing ReferableCookie for [" + uri + "]");
	    }
	    return null;
	}
    }
    

    /**
     * A null or empty interests array still registers the referrer, just without property
     * interest.
     */
    protected void reference(ReferableCookie referable, PropertyInterest[] interests) {
	if (referable == null || !getDataObject().isReferrer()) {
	    return;
	}
	
	referable.addReferrer(getDataObject());
	if (interests != null && interests.length > 0) {
	    referable.setPropertyChangeInterest(getDataObject(), interests);
	}
    }
    
    public static final String normalizeUri(String uri, boolean leadSlash) {
	// Throws on an empty or blank uri, since charAt(0) is read after trim(). The result is trimmed
	// only when it began with a slash. For example "/a/b" with leadSlash false gives "a/b", and
	// "a/b" with leadSlash true gives "/a/b".
	if (uri != null && uri.trim().charAt(0) == '/') {
	    if (leadSlash) return uri;
	    
	    return uri.trim().substring(1);
	} else if (uri != null && leadSlash) {
	    return "/" + uri;
	}
	return uri;
    }

    protected void dereference(ReferableCookie referable) {
	if (referable != null) {
	    referable.removeReferrer(getDataObject());
	}
    }
    
    Task reestablishReferences() {
        return reestablishReferences(null);
    }
    
    public Task reestablishReferences(DataObject referable) {
	Task task = Task.EMPTY;

	Runnable job = createReferencingJob(referable); 

	// A subclass can return null from the job factory to opt out; Task.EMPTY is then returned so
	// callers can still waitFinished().
	if (null == job) return task;
	
	task = ReferableSupport.getRequestProcessor().create(job);

	// Jobs that also listen get taskFinished after the run, which is how the referencing and
	// dereferencing jobs update the eager flag.
	if (TaskListener.class.isAssignableFrom(job.getClass())) {
	    task.addTaskListener((TaskListener) job);
	}
	((RequestProcessor.Task) task).schedule(REFERENCING_JOB_DELAY);
	return task;
    }
    
    protected Task eliminateReferences() {
        Task task = Task.EMPTY;

	Runnable job = createDereferencingJob();

        if (null == job) return task;

	task = ReferableSupport.getRequestProcessor().create(job);

	if (TaskListener.class.isAssignableFrom(job.getClass())) {
	    task.addTaskListener((TaskListener) job);
	}
	((RequestProcessor.Task) task).schedule(DEREFERENCING_JOB_DELAY);
	return task;
    }
    
    protected void determineReferables(List referables) {
    }

    protected Runnable createReferencingJob(DataObject referable) {
        return new ReferencingJob(referable);
    }
    
    protected Runnable createDereferencingJob() {
        return new DereferencingJob();
    }

    /**
     * persists the flag which indicates whether the eager referencing of
     * this data object has been completed
     * 
     * @param flag is used to signal if we have had all of our eager referencing done
     *        or not
     */
    protected void setEagerReferencingCompleted(boolean flag) {
	try {
	    CachedFileAttribute attr = new CachedFileAttribute(getDataObject().getPrimaryFile(), FILE_ATTR_COMPLETED_EAGER_REFERENCING);
	    attr.setValue(new Boolean(flag));
	} catch (IOException ioe) {
	    if (DEBUG) {
		Debug.debugNotify(ioe);
	    }
	}
    }

    protected boolean isEagerReferencingCompleted() {
	CachedFileAttribute attr = new CachedFileAttribute(getDataObject().getPrimaryFile(), FILE_ATTR_COMPLETED_EAGER_REFERENCING);
	// A stale or missing attribute counts as not completed, so an unset flag triggers referencing.
	if (attr.isStale()) return false;
	
	Boolean value = (Boolean) attr.getCachedValue();
	// The cached value is assumed to be a non-null Boolean once the attribute is not stale.
	return value.booleanValue();
    }
    
    protected void referableOnline(ReferableEvent.Online event) {
        if (DEBUG) {
	    Debug.verboseDebug(this, this, "referableOnline", event.getDataObject(), 
		"referable data object uri [" + event.getUri() + "]");
	}
    }
    
    protected void referableOffline(ReferableEvent.Offline event) {
        if (DEBUG) {
	    Debug.verboseDebug(this, this, "referableOffline", event.getDataObject(),
		"referable data object uri [" + event.getUri() + "]");
	}
    }
    
    protected void referableMoved(ReferableEvent.Move event) {
        if (DEBUG) {
	    Debug.verboseDebug(this, this, "referableMoved", event.getDataObject(),
		"referable data object uri [" + event.getUri() + "]");
	}
    }
    
    protected void referableRenamed(ReferableEvent.Rename event) {
        if (DEBUG) {
	    Debug.verboseDebug(this, this, "referableRenamed", event.getDataObject(),
		"referable data object oldUri [" + event.getOldUri() + "] newUri [" + event.getUri() + "]");
	}
    }
    
    protected void referableDeleted(ReferableEvent.Delete event) {
        if (DEBUG) {
	    Debug.verboseDebug(this, this, "referableDeleted", event.getDataObject(),
		"referable data object uri [" + event.getUri() + "]");
	}
    }
    
    protected void referablePropertyChange(ReferableEvent.PropertyChange event) {
        if (DEBUG) {
	    Debug.verboseDebug(this, this, "referablePropertyChange", event.getDataObject(),
		"referable data object uri [" + event.getUri() + "]");
	}
	
	if (DEBUG) {
	    Debug.debugPropertyChange(this, this, event.getPropertyChange());
	}
    }

    public void notifyReferrer(ReferableEvent event) {
	if (DEBUG) {
	    Debug.verboseWithin(this, "notifyReferrer", getDataObject());
	}
	if (!getDataObject().isReferrer()) return;
	
	if (event instanceof ReferableEvent.Online) {
	    referableOnline((ReferableEvent.Online)event);
	}
	else if (event instanceof ReferableEvent.Offline) {
	    referableOffline((ReferableEvent.Offline)event);
	}
	else if (event instanceof ReferableEvent.Rename) {
	    referableRenamed((ReferableEvent.Rename)event);
	}
	else if (event instanceof ReferableEvent.Move) {
	    referableMoved((ReferableEvent.Move)event);
	}
	else if (event instanceof ReferableEvent.Delete) {
	    referableDeleted((ReferableEvent.Delete)event);
	}
	else if (event instanceof ReferableEvent.PropertyChange) {
	    referablePropertyChange((ReferableEvent.PropertyChange)event);
	}
	else if (null == event) {
	    if (DEBUG) {
		Debug.verboseDebug(this, this, "notifyReferrer", getDataObject(),
		    "received null ReferableEvent");
	    }
	}
	else {
	    if (DEBUG) {
		Debug.verboseDebug(this, this, "notifyReferrer", getDataObject(),
		    "received ReferableEvent of type [" + event.getClass().getName() + "] which is not known");
	    }
	}
    }
        
 
    /**
    * Validate the definition file object.
    *
    *
    * @param	errorObj	Handler for errors to be reported. A null value here
    *				indicates the caller does not want to report any
    *				errors.
    */
    public boolean validate(ValidateError errorObj) {
        return validate(errorObj, false);
    }

    /**
     * validate pass down logic and chain for all DefinitionFileSupportBase
     * types.
     * This supports a more intelligent 'brief' parsing mechanism.
     * 
     * @param compError obj to be used to collect all warning/error messages
     * @param briefCheck if true, signifies that this is the initial
     *			parse and validate pass. Some of the custom validation
     *			checks that exist in subclasses may be expensive,
     *			therefore while in brief mode we may choose to disable
     *			some checks.
     */
    public boolean validate(ValidateError compError, boolean briefCheck) { 
	if (DEBUG) Debug.verboseBegin(this, "validate");		// NOI18N
	boolean rval = true;

	try {
	    // Check for parsing error.
	    if (getParseError() != null) {
		    rval = false;
		    if (compError != null) {
			compError.error(getParseError());
			// setWarning runs only when an error handler is given, so a silent validation of an
			// unparsable file leaves the warning list untouched.
			setWarning(this, rval);
		    }
	    }	
	    else {
		// Perform checks like JavaDataObject validity etc.
		rval = validateAggregateFiles(compError, briefCheck);

		    // Validate the object model
		rval &= validateObjModel(compError, briefCheck);
	    }
	    return rval;
	} catch (Exception t) {
	    if (DEBUG) Debug.logDebugException("DefinitionFileSupport" +
							" validate", t, true);
	    return false;
	}
    }

    /* 
     * Validate subordinate file objects. Should be overridden by descendants as
     *	necessary. 
     */
    public boolean validateAggregateFiles(ValidateError compError,boolean briefCheck){

	boolean rval = true;
	// A read-only definition file does not need its Java file.
	if (!isReadOnly() && (getJavaDataObject() == null || 
	    !getJavaDataObject().isValid())) {
	    rval = false;
	    if (compError != null) {
		compError.error(bundle, "MSG_MissingJavaFile", //NOI18N
				    new Object[] { getLogicalName() });
	    }
	}
	setWarning(this, rval);
	return rval;
    }
    
    /**
     * validates the correctness of other objects in the object
     * model -- at this level only the test invalid state is checked
     */
    public boolean validateObjModel(ValidateError compError,boolean briefCheck){
        Debug.verboseBegin(this,"validateObjModel");
        boolean rval = true;
	if (this._invalidateTest) {
	    Debug.verboseWithin(this,"validateObjModel","Building fake message for["+
				this.getLogicalName()+"]");
	    if (compError != null) {
		compError.error(bundle, "MSG_DevInvalidTestFake", 
				new Object[] { this.getLogicalName(),"foo","bar" } );
	    }
	    rval = false;
	}
	setWarning(this, rval);
        return rval;
    }
    
    /**
     * Return <code>true</code> if object definition is broken and requires
     * user to back up and fix errors.
     */
    public boolean isBroken() {
        return broken;
    }

    /**
     * Change the broken state.
     */
    protected void setBroken(boolean newvalue) {
        if (DEBUG) {
	    Debug.verboseBegin(this, "setBroken(" + newvalue + ")");
	}
        
        // Setting the same value again fires nothing, so listeners see only real changes.
        if (broken == newvalue) return;
        
        boolean oldvalue = broken;
        broken = newvalue;
        if (broken) {
        }
        
        // stateChangeNotifier is taken from the data object's cookie in the constructor, so it
        // must be available before the first change or this throws.
        stateChangeNotifier.fireBrokenStateChanged(oldvalue, newvalue);
    }

    /**
     * Reset our current list of warnings. If changeicon is set to true
     * caller indicates that a new state change has occured and we should
     * change node icon.
     */
    public void resetWarnings(boolean changeIcon) {
	currentWarnings.removeAllElements();
	if (changeIcon) {
	    stateChangeNotifier.changeIcon();
	}
    }
    
    public void setWarning(Object o, boolean validatedOK) {
        if (!validatedOK) {
            // Each object appears in the warning list at most once. The icon is refreshed only
            // when the list actually changes.
            if (!currentWarnings.contains(o)) {
                 currentWarnings.add(o);
                stateChangeNotifier.changeIcon();
            }
        } else {
            if (currentWarnings.removeElement(o)) {
                stateChangeNotifier.changeIcon();
            }
	}	   
    }

    /**
     * Returns the error string MSG_ErrorCleared after validating data object
     * if it detects no new problems. If there are any problems ObjectModelValidateErrors
     * is returned helping the UI paint the real problems in the tool tip.
     */
    public Object reportError() {
        StringListErrorHandler errObj = null;
	
        if (DEBUG) {
	    Debug.verboseBegin(this, "reportError");
	}
        
	    // Validate to check for an error
	    errObj = new StringListErrorHandler();
        // A brief validation sets the broken state. Only when it passes is a full, possibly more
        // expensive, validation run, and its errors are reported without changing the broken
        // state.
        setBroken(!validate(errObj, true)); // brief check

        if (isBroken()) {
            return errObj.getComponent(
	                    bundle.getString("MSG_ObjModelValidateErrors"));
        }
        
        errObj = new StringListErrorHandler();
        validate(errObj, false); // fully validate
        
        if (!errObj.isEmpty()) {
            return errObj.getComponent(
	                    bundle.getString("MSG_ObjModelValidateErrors"));
        }
            
	    // Nodes are refreshed only when both passes report nothing.
	    stateChangeNotifier.changeNodes();
        return bundle.getString("MSG_ErrorCleared");
    }

    protected void setUnknownType() {
	unknownType = true;

	// Before lazy creation finishes, the icon refresh is skipped. The constructor of UnknownType
	// reaches this point with init still false.
	if (init) {
	    stateChangeNotifier.changeIcon();
	}

	// remove cookies we'd like defaulted instead
	cookies.clear();

	cookies.put(ReportErrorCookie.class, this);
    }

    /**
     * great place to add cookies from your subclass.  be sure to call us
     * first and then add your local cookies.
     */
    protected void initCookies() {
	cookies.put(ReportErrorCookie.class, this);
	cookies.put(ValidateCookie.class, this);
	cookies.put(GenerateCodeCookie.class, this);
        cookies.put(CompileAggregateCookie.class, this);
	cookies.put(DefinitionFileCookie.class, this);
    }

    /**
     * our modified cookie map allows us to keep our local
     * copy of cookies under our exclusive management.
     */
    protected void addCookie(Class type, Node.Cookie cookie) {
	cookies.put(type, cookie);
    }

    public Node.Cookie getCookie(final Class clazz) {
		// Subclass-handled types win first. OpenCookie and CompilerCookie are then delegated to a
		// valid Java data object. The code-generation and design-action cookies require a writable
		// file and valid Java. Anything else falls back to the local cookie map.
		if (handlesCookieType(clazz)) return this;
		
		if (OpenCookie.class.isAssignableFrom(clazz)) {
			if (getJavaDataObject() == null || !getJavaDataObject().isValid()) {
			return null;
			}
			return getJavaDataObject().getCookie(clazz);
		}
		
		if (GenerateCodeCookie.class.isAssignableFrom(clazz) || 
			CompileAggregateCookie.class.isAssignableFrom(clazz)) {
			if (isReadOnly() || getJavaDataObject() == null || !getJavaDataObject().isValid()) {
			return null;
			}
			return this;
		}
	    
	    if (ComponentDesignActionCookie.class.isAssignableFrom(clazz)) {
			if (isReadOnly() || getJavaDataObject() == null || !getJavaDataObject().isValid()) {
			return null;
			}
			// This cookie also requires the component info to offer design actions.
			if (!hasDesignActions()) return null;
			
			return this;
		}	    
		
		if (CompilerCookie.class.isAssignableFrom(clazz)) {
			if (getJavaDataObject() == null || !getJavaDataObject().isValid()) {
			return null;
			}
			return getJavaDataObject().getCookie(clazz);
		}

		// ReportErrorCookie and the other types registered in initCookies come from this map.
		// After setUnknownType, only ReportErrorCookie is left there.
		return (Node.Cookie) cookies.get(clazz);
    }

    /**
     * subclasses can choose to add on additional cookie implementations by
     * simply overriding this and returning true if the cookieType is something
     * they can handle.  it is up to them to implement that cookie themselves.
     */
    protected boolean handlesCookieType(Class clazz) {
        return false;
    }

    /**
     * method called when a down call to proceed with parsing succeeds.  at
     * this level we revalidate to update our broken state
     */
    public void handleParseRecovery() {
	if (DEBUG) {
	    Debug.verboseWithin(this, "handleParseRecovery", this);
	}
	setBroken(!validate(null, true));
    }
    
    /**
     * a call happened to ask parsing to proceed but parsing yielded
     * bad results at this level, for our type, we need to get
     * ourselves into a broken state to reflect this
     */
    public void handleParseFailure() {
	if (DEBUG) {
	    Debug.verboseWithin(this, "handleParseFailure", this);
	}
	setBroken(!validate(null, true));
    }

    public void prepare() {
	if (DEBUG) {
	    Debug.verboseBegin(this, "prepare", getDataObject());
	}
	// The check is made outside the lock; lazyCreate rechecks init under synchronization.
	if (!init) {
	    if (DEBUG) {
		Debug.verboseCalling(this, "prepare", getDataObject(), "lazyCreate");
	    }
	    lazyCreate();
	}
	
	if (DEBUG) {
	    Debug.verboseEnd(this, "prepare", getDataObject());
	}
    }
    
    /**
     * Runs the lazy creation once, guarding against reentrant calls.
     */
    private synchronized void lazyCreate() {
	if (DEBUG) {
	    Debug.verboseBegin(this, "lazyCreate", getDataObject());
	}
	// inLazyCreate blocks reentrant calls from the same thread (the monitor is reentrant); init
	// blocks repeat runs. If handleLazyCreate throws, init stays false and a later prepare()
	// retries.
	if (init || inLazyCreate) {
	    if (DEBUG) {
		Debug.verboseDebug(this, this, "lazyCreate", getDataObject(), 
				   "returning immediately");
	    }
	    return;
	}
	try {
	    inLazyCreate = true;
	    handleLazyCreate();
	    init = true;
	    inLazyCreate = false;
	}
	finally {
	    inLazyCreate = false;
	}
    }

    /**
     * handle our lazyCreate implementation -- all of our children should
     * be added to us here
     */
    protected void handleLazyCreate() {
	if (DEBUG) {
	    Debug.verboseBegin(this, "handleLazyCreate", getDataObject());
	}
	setBroken(!validate(null, true));
	if (DEBUG) {
	    Debug.verboseEnd(this, "handleLazyCreate", getDataObject());
	}
    }

    /**
     * The type of this bean within the webapp.
     */
    public abstract String getShortDescription();

    /**
     * Return the String resource location of the base icon for this definition
     * file.
     */
    public abstract String getIconBase();

    /**
     * Well known setup of icons appended to icon base.
     * Broken icon if bad or, if warning badge it.
     */
    public Image getIcon(Image baseIcon) {
	String swBadge = null;
	String nwBadge = null; 
	String neBadge = null; 

	// An unknown type always shows the error badge, even when not broken.
	if (isBroken() || unknownType) {
	    if (DEBUG) {	
		Debug.verboseWithin(this, "getIcon", "badging ERROR isBroken()=" + isBroken());
	    }
	    swBadge = ERROR_BADGE;
	    // The badge strings are constants, so identity comparison works. Only the first call after
	    // becoming broken drops warnings, without firing an icon change from inside icon
	    // computation.
	    if (swBadge != lastSwBadge) {
		// newly badged as an error, so drop the warnings
		resetWarnings(false);
	    }
	} else if (currentWarnings.size() > 0) {
	    if (DEBUG) {	
		Debug.verboseWithin(this, "getIcon", "badging WARNING" + isBroken());
	    }
	    swBadge = WARNING_BADGE;
	}

	lastSwBadge = swBadge;

	return BadgedIconCache.getBadgedIcon(getIconBase(), nwBadge, neBadge, null, swBadge);
    }

    public static Image getBadgedIcon(String cacheBaseString, Image icon, JatoBaseBean objModel) {
	String swBadge = null;

	if (objModel.hasErrors()) {
	    swBadge = ERROR_BADGE;
	} else if (objModel.hasWarnings()){
	    swBadge = WARNING_BADGE;
	}	
	return BadgedIconCache.getBadgedIcon(cacheBaseString, icon, null, null, null, swBadge);

    }

    /**
     * The method invoked when the node is invoked.
     * Gets the java object and, if valid, calls its open 
     * method to start the .java editor.
     */
    public void open() {

	if (getJavaDataObject() != null && getJavaDataObject().isValid()) {
	    OpenCookie javaOpenCookie = (OpenCookie)getJavaDataObject().getCookie(OpenCookie.class);
	    if (javaOpenCookie != null) {
		javaOpenCookie.open();
	    }
	} else {
	    if (DEBUG) {
		Debug.logError(this, "open", "Java data object not valid");
	    }
	}
    }

    private static String getResourceString(String key) {
        return bundle.getString(key);
    }

    /**
     * objModelPropertyChange
     *
     * Called when the object model bean has fired a property change.
     * <br />
     * If shouldGenerateCode, below, returns true, code generation is
     * requested with the name of the changed property as discriminator.
     * Afterwards the eager referencing flag is reset and
     * handleObjModelPropertyChange is called.
     */
    void objModelPropertyChange(PropertyChangeEvent event) {  
	// The cookie is fetched from the data object rather than from this support, so getCookie's
	// read-only and invalid-Java checks decide whether generation happens.
	if (shouldGenerateCode(event)) {
	    GenerateCodeCookie cookie = (GenerateCodeCookie) 
		getDataObject().getCookie(GenerateCodeCookie.class);
	    if (cookie != null) {
		cookie.generateCode(event.getPropertyName());
	    }
	}
	
	// Any model change may alter the referables, so the eager referencing flag is cleared.
	setEagerReferencingCompleted(false);
	handleObjModelPropertyChange(event);
    }
    
    /**
     * the handler we should fill in to react to an object model property
     * change
     */
    protected void handleObjModelPropertyChange(PropertyChangeEvent event) {
    }
    
    /**
     * subclasses can override this to be able to customize how the 
     * injected call to automatic code generation behaves
     * 
     * @return a boolean indicating if objmodel propertyChange should
     * lead to automatic javacode generation or not
     */
    protected boolean shouldGenerateCode(PropertyChangeEvent event) {
        return true;
    }

    public void propertyChange(final PropertyChangeEvent event) {
        // Only react to events from our own data object.
	if (event.getSource() != getDataObject()) return;

	if (event.getPropertyName().equals("ParseStateChanged")) {
	    Boolean priorParseState = (Boolean) event.getOldValue();
	    Boolean currentParseState = (Boolean) event.getNewValue();
	    // Only real transitions act: true to false counts as a parse failure and false to true as
	    // a recovery. Equal old and new values are ignored. Both Booleans must be non-null.
	    if (priorParseState.booleanValue() && !currentParseState.booleanValue()) {
		handleParseFailure();
	    } else if (!priorParseState.booleanValue() && currentParseState.booleanValue()) {
		handleParseRecovery();
	    }
	}
    }
    
    public boolean compileAll() {
        DataObject[] children = getDataObject().getChildren();
        List compilerCookies = new LinkedList();
        for (int i = 0; i < children.length; i++) {
            // Children without a compile cookie are skipped, and an empty list still builds a job.
            CompilerCookie cookie = (CompilerCookie) children[i].getCookie(CompilerCookie.Compile.class);
            if (cookie != null) {
                compilerCookies.add(cookie);
            }
        }
        
        return executeCompiler(compilerCookies);
    }

    public boolean buildAll() {
        DataObject[] children = getDataObject().getChildren();
        List compilerCookies = new LinkedList();
        for (int i = 0; i < children.length; i++) {
            CompilerCookie cookie = (CompilerCookie) children[i].getCookie(CompilerCookie.Build.class);
            if (cookie != null) {
                compilerCookies.add(cookie);
            }
        }
        
        return executeCompiler(compilerCookies);
    }
    
    private boolean executeCompiler(Collection compilerCookies) {
        CompilerJob job = AbstractCompileAction.createJob(
		    Collections.enumeration(compilerCookies), org.openide.compiler.Compiler.DEPTH_INFINITE);
  		    
        job.setDisplayName(NbBundle.getMessage(DefinitionFileSupportBase.class, "MSG_CompileAggregateCookie_CompileAll"));
        if (!job.isUpToDate()) {
          CompilerTask task = job.start();
          // Blocks the caller until compilation ends. An up-to-date job is reported as success
          // without running.
          task.waitFinished();
          return task.isSuccessful();
        }
        return true;
    }

    /**
     * Return the current set of actions taking into account saved state and
     * extant warnings.
     */
    public SystemAction[] getActions() {
        SystemAction[] curActions = null;
	// Broken files get only the error action set, whatever their modified state or warnings.
	if (!isBroken()) {
	    if (getDataObject().isModified()) {
		curActions = getDefaultActionsWithSave();
	    } else {
            	curActions = getDefaultActions();
	    }
	    if (currentWarnings.size() > 0) {
		// With warnings present, ReportErrorAction and a separator are put in front of the normal
		// actions.
		SystemAction[] newActions = new SystemAction[curActions.length+2];
		newActions[0] = SystemAction.get(ReportErrorAction.class);
		newActions[1] = null;
		System.arraycopy(curActions, 0, newActions, 2, curActions.length);
		return newActions;
	    } else {
		return curActions;
	    }
	} else {
	    return getErrorActions();
	}
    }

    public SystemAction[] getErrorActions() {
        SystemAction[] result = DEFAULT_ERROR_ACTIONS;
	    // The debug actions are always merged into the error set, while the default set gets them
	    // only when debugging is enabled.
	    result = ActionUtil.mergeAfter(DEBUG_ACTIONS, result, OpenAction.class);
        return result;
    }

    public SystemAction[] getDefaultActions() {
        SystemAction[] result = DEFAULT_SAVE_ACTIONS;
	    if (Debug.isEnabled()) {
	        result = ActionUtil.mergeAfter(DEBUG_ACTIONS, result, OpenAction.class);
        }
	if (hasDesignActions()) {
	    SystemAction[] designAction = new SystemAction[]{
		null,
		SystemAction.get(ComponentDesignActionAction.class)
	    };
	    result = ActionUtil.mergeAfter(designAction, result, OpenAction.class);
	}
        return result;
    }
    
    public boolean hasDesignActions() {
	return getComponentInfo() instanceof DesignableComponentInfo;
    }
    
    public ComponentDesignActionDescriptor[] getDesignActionDescriptors() {
	// Without designable component info, an empty array is returned rather than null.
	if (!hasDesignActions()) return new ComponentDesignActionDescriptor[0];
	
	return ((DesignableComponentInfo)getComponentInfo()).getComponentDesignActionDescriptors();
    } 
    
    public void invokeDesignAction(ComponentDesignActionDescriptor descriptor) throws DesignActionException {
	if (DEBUG) {
	    Debug.verboseBegin(this, "invokeDesignAction");
	}
	
	try {
	    // The design action class needs an accessible no-argument constructor; instantiation
	    // failures are wrapped in DesignActionException.
	    ComponentDesignAction action = (ComponentDesignAction) descriptor.getDesignActionClass().newInstance();
	    action.performAction(getComponentDesignContext());
	} catch (InstantiationException ie) {
	    throw new DesignActionException(ie);
	} catch (IllegalAccessException iae) {
	    throw new DesignActionException(iae);
	}
	
	if (DEBUG) {
	    Debug.verboseEnd(this, "invokeDesignAction");
	}
    }
    
    protected abstract ComponentDesignContext getComponentDesignContext();

    public SystemAction[] getDefaultActionsWithSave() {
        return getDefaultActions();
    }

    public SystemAction getDefaultAction() {
        if (isBroken()) {
	    return SystemAction.get(ReportErrorAction.class);
        } else {
	   if (getJavaDataObject() == null || !getJavaDataObject().isValid()) {
	    return SystemAction.get(ViewAction.class);
          } else {
            return SystemAction.get(OpenAction.class);
          }
        }
    }

    /**
     * Removes the references held by this definition file when it is deleted.
     * Confirmation from the user has been collected at the Delete Action level,
     * so don't put up another confirmation here.
     */
    public void deleteDefinitionFile() throws IOException {
        if (DEBUG) {
	    Debug.verboseBegin(this, "deleteDefinitionFile", getDataObject());
	}

	// Only the dereferencing is scheduled here; it is not awaited.
	eliminateReferences();
    }

    /**
     * Renames the definition file and re-establishes its references.
     */
    public void renameDefinitionFile(String newName) {
	if (DEBUG) {
	    Debug.verboseBegin("copy", "renameDefinitionFile", getDataObject());
	}
	if (newName == null) return;
	
	newName = newName.trim();
	// A name that only differs by surrounding whitespace from the current one is a no-op.
	if (newName.equals(getLogicalName())) return;
	
	// The order matters: the file is renamed first, the object model is then synced to the new
	// primary file, and only then are referrers told the old URI, which must be captured before
	// rename() changes it.
	try {
	    validateName(newName);
	    String oldUri = getDataObject().getPrimaryFile().getPackageNameExt('/','.');
	    getDataObject().rename(newName);
	    synchronizeObjModelWithFileObject(getDataObject().getPrimaryFile());
	    getDataObject().renameComplete(oldUri);
	    
	    // rename code
	    if (DEBUG) {
		Debug.verboseCalling(this, "renameDefinitionFile", getDataObject(), "dereference().waitFinished()");
	    }
	    // Waiting for the dereferencing job to finish ensures its taskFinished has cleared the
	    // eager flag before the new referencing job runs; otherwise the referencing job could see
	    // a stale "completed" flag and skip itself.
	    eliminateReferences().waitFinished();
   	    if (DEBUG) {
		Debug.verboseCalling(this, "renameDefinitionFile", getDataObject(), "reestablishReferences(null)");
	    }
		reestablishReferences(null);
	    
	} catch (InvalidNameException ine) {
	    DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(ine.getMessage(), NotifyDescriptor.ERROR_MESSAGE));
	} catch (IOException ex) {
	    String msg;
	    // The localized message is shown only when it adds something beyond the plain message;
	    // otherwise a generic rename error is used.
	    if (ex.getLocalizedMessage() != null && !ex.getLocalizedMessage().equals(ex.getMessage())) {
		msg = ex.getLocalizedMessage();
	    } else {
		msg = NbBundle.getMessage(DataNode.class, "MSG_renameError", // NOI18N
		getLogicalName(), newName);
	    }

	    DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(msg, NotifyDescriptor.ERROR_MESSAGE));
	}
	if (DEBUG) {
	    Debug.verboseEnd("copy", "renameDefinitionFile", getDataObject());
	}
    }

    /**
     * used to handle definition files that say they are being move in one way or another
     * 
     * @param oldFob - old FileObject location
     * @param newFob - new FileObject location
     */
    public void handleDefinitionFileMove(FileObject oldFob, FileObject newFob) {
	synchronizeObjModelWithFileObject(newFob);
	String oldUri = oldFob.getPackageNameExt('/','.');
	getDataObject().renameComplete(oldUri);
	
	// rename code
	if (DEBUG) {
	    Debug.verboseCalling(this, "handleDefinitionFileMove", getDataObject(), "dereference().waitFinished()");
	}
	// Same ordering as a rename: the dereference must finish and reset the eager flag before
	// references are re-established against the new location.
	eliminateReferences().waitFinished();
	if (DEBUG) {
	    Debug.verboseCalling(this, "handleDefinitionFileMove", getDataObject(), "reestablishReferences(null)");
	}
	reestablishReferences(null);
    }
    
    /**
     * used to handle definition files that say they are being copied one way or another
     * 
     * @param oldDob - old DataObject location
     * @param newDob - new DataObject location
     */
    public void handleDefinitionFilePaste(DataObject oldDob, DataObject newDob) {
	if (DEBUG) {
	    Debug.verboseBegin("copy", "handleDefinitionFilePaste", getDataObject());
	}
	synchronizeObjModelWithFileObject(getDataObject().getPrimaryFile());
	
	// handle back referencing code
	ReferableCookie refCookie = (ReferableCookie) newDob.getCookie(ReferableCookie.class);
	if (null != refCookie) {
	    refCookie.removeAllReferrers();
	}

	if (DEBUG) {
	    Debug.verboseEnd("copy", "handleDefinitionFilePaste", getDataObject());
	}
    }
    
    /**
     * push up all of the goodness we can glean from our file object that it
     * deems worthy of being captured in the obj model and nodes
     * 
     * actual implementors need to call super.synchronizeObjModelWithFileObject
     * within the chain
     * 
     * @param fo - FileObject instance who has been state changed one way or another
     */
    protected void synchronizeObjModelWithFileObject(FileObject fo) {
	if (DEBUG) {
	    Debug.debug("copy", "synchronizeObjModelWithFileObject called");
	}
	// at this layer, all we are going to do is sync up the about to go
	// stale obj model
	String newName = fo.getName();
	String newTypeName = fo.getPackageName('.');
	getObjModel().setLogicalName(newName);
	getObjModel().getTypeInfo().setTypeClass(newTypeName);
	JavaDataObject compInfoDob = getDataObject().getComponentInfoDataObject();
	if (compInfoDob != null) {
	    // The component info class is updated only when a component info Java object exists.
	    getObjModel().getTypeInfo().setComponentInfoClass(compInfoDob.getPrimaryFile().getPackageName('.'));
	}
	getDataObject().refreshComponentDataCookie();
	getDataObject().getNodeDelegate().setDisplayName(newName);
    }
    
    /**
     * called to handle the case of renaming a folder higher in our uri hierachy, 
     * not just this specific definition file
     * 
     * @param oldPackage - previous name of the package
     * @param newPackage - new name of the package
     */
    public void handlePackageRename(String oldPackage, String newPackage) {
	FileObject definitionFile = getDataObject().getPrimaryFile();
	if (DEBUG) {
	    Debug.debug("package", "enter handlePackageRename oldPackage[" + oldPackage + "] newPackage[" + 
		newPackage +"] for [" + definitionFile);
	}
	
	String oldPackageUri = StringTokenizer2.replace(oldPackage, ".", "/");
	String newPackageUri = StringTokenizer2.replace(newPackage, ".", "/");
        
	// The type class is a dotted name; for example "a.b.Page" plus extension "xml" becomes
	// "a/b/Page.xml".
	String oldUri = getObjModel().getTypeInfo().getTypeClass();
	oldUri = StringTokenizer2.replace(oldUri, ".", "/");
	oldUri = oldUri + "." + definitionFile.getExt();
	synchronizeObjModelWithFileObject(definitionFile);
        
	getDataObject().renameComplete(oldUri, oldPackageUri, newPackageUri);
	// The old URI is rebuilt from the type class before synchronizing, because synchronizing
	// overwrites the type class with the new package name.
	eliminateReferences().waitFinished();
	reestablishReferences(null);
        
	if (DEBUG) {
	    Debug.debug("package", "exit handlePackageRename oldPackage[" + oldPackage + "] newPackage[" + 
		newPackage+"] for ["+definitionFile);
	}
    }

    protected void validateName(String newName)
        throws DuplicateNameException, InvalidNameException {

	// Only the Java-identifier rule is checked, so InvalidNameException is the only exception
	// actually thrown here; DuplicateNameException is declared but never raised at this level.
	if (DEBUG) {
	    Debug.verboseBegin(this, "validateName", getDataObject());
	}
        if (!Utilities.isJavaIdentifier(newName)) {
                throw new InvalidNameException(MessageFormat.format(
                        MSG_INVALID_OBJ_NAME, new Object[] { newName, MSG_NOT_VALID_IDENTIFIER }));
        }
	if (DEBUG) {
	    Debug.verboseEnd(this, "validateName", getDataObject());
	}
    }
    
    public CodeGenerator getCodeGenerator() {
	return this.codeGenerator;
    }
    
    public void initializeGuardedSections() throws CodeGenerationException {
    }
    
	/* 
	 * generateCode - Template method that generates code which satisfies the discriminator
	 *	as well as specialized code contributed by the derived class that generates code based
	 *	on discriminator.
	 */
    public void generateCode(String discriminator) throws CodeGenerationException {
	long startTime = System.currentTimeMillis();
	JavaCodeGenSupport codegen = new JavaCodeGenSupport(getJavaDataObject());
	// A new support instance is created just to read the editor's modified state before any tasks
	// are queued.
	boolean originallyModified = codegen.getJavaEditor().isModified();
	
	if (DEBUG_CODEGEN_TASKS) {
	    Debug.out.println("ENTER generateCode " + " discriminator[" + discriminator +"]"); // NOI18N
	}

	// changes that only touch design attributes need no code generation
	if (discriminator.indexOf("DesignAttribute") != -1 && 
	    discriminator.indexOf("ConfiguredBean") == -1 && 
	    discriminator.indexOf("ChildView") == -1) {
	    if (DEBUG_CODEGEN_TASKS) {
		Debug.out.println("Skipping generateCode. Its only a DesignAttribute");
		Debug.out.println("EXIT generateCode " + " discriminator[" + discriminator +"]"); // NOI18N
		Debug.out.println(""); // NOI18N
		Debug.out.println(""); // NOI18N
	    }
	    return;
	}

	// Both steps enqueue tasks on the code generator; the save is enqueued last as an EndTask so
	// it follows them.
	generateBaseCode(discriminator); 
	generateSpecializedCode(discriminator);

	// this is the demarcation of the end of a code generation block
	// if the file was not already modified when we started that is
	if (!originallyModified) {
	    saveGeneratedCode();
	}
	
	if (DEBUG_CODEGEN_TASKS) {
	    long endTime = System.currentTimeMillis();
	    Debug.out.println("Elapsed time:[ " + (endTime - startTime) + "] generateCode"); //NOI18N
	    Debug.out.println("EXIT generateCode " + " discriminator[" + discriminator +"]"); // NOI18N
	    Debug.out.println(""); // NOI18N
	    Debug.out.println(""); // NOI18N
	}
    }
    
    public void saveGeneratedCode() throws CodeGenerationException {
	getCodeGenerator().enqueue(
	    new CodeGenerator.EndTask(this, "save") {

		public void generateCode() {
		    JavaCodeGenSupport codegen = new JavaCodeGenSupport(DefinitionFileSupportBase.this.getDataObject().getJavaDataObject());
		    
		    try {
			codegen.getSourceCookie().saveDocument();
		    } catch (IOException e) {
			Debug.errorManager.notify(e);
		    }
		    
		    if (DEBUG_CODEGEN_METRICS) {
			long endTime = System.currentTimeMillis();
			Debug.out.println("TASK END [saveGeneratedCode] " + "Elapsed time:[ " + (endTime - startTime) + "]"); // NOI18N
		    }
		}
	    }
	);
    }	
    
	
    public void ensureCodeGenerationComplete() {
	getCodeGenerator().waitComplete();
    }
    
	/** 
	 * generateBaseCode - generates the code common to all definition files.
	 * Layers can override generateBaseCode and invoke
	 * super.generateBaseCode(discriminator) if behavior in addition to
	 * the default is needed.
	 */
    public void generateBaseCode(String discriminator) throws CodeGenerationException {
	    generateThisPropertySetters();
    }

    public abstract void generateSpecializedCode(String discriminator) throws CodeGenerationException;
    
    /**
     * Default implementation - override and provide implementation as necessary.
     */
    public void generateSpecializedInitialPropertySetters(JavaCodeGenSupport codegen, PrintWriter writer) {
    }
    
    /**
     * Default implementation - override and provide implementation as necessary.
     */
    public void generateSpecializedInitialStaticDecls(JavaCodeGenSupport codegen, PrintWriter writer) {
    }
    
    /**
     * Regenerates all properties for the current $this scope. 
     */
    public void generateThisPropertySetters() {
	getCodeGenerator().enqueue(
	    new CodeGenerator.Task(this, "thisPropertySetters") {
		
		public void generateCode() {
		    JavaCodeGenSupport codegen = new JavaCodeGenSupport(DefinitionFileSupportBase.this.getJavaDataObject());
		    JavaEditor.SimpleSection section = codegen.getSimpleSection("thisSetters", true);
		    PrintWriter writer = codegen.createWriter(section);
		    
		    // Derive property setting environment from our component info.
		    ComponentInfo info = DefinitionFileSupportBase.this.getComponentInfo();
		    
            // With assertions disabled, the task logs the error and leaves the section untouched.
            assert info != null : "The ComponentInfo for " + DefinitionFileSupportBase.this.getDataObject().getPrimaryFile() + " was null";
            if (info == null) {
                Debug.logError(this, "generateThisPropertySetters", 
                    "Could not generate code because ComponentInfo was null for " + DefinitionFileSupportBase.this.getDataObject().getPrimaryFile());
                return;
            }
		    
		    ConfigProperty[] props = DefinitionFileSupportBase.this.getObjModel().getConfigProperty();
		    // Property setters target "this" inside an instance initializer block, which is
		    // written out just below.
		    String objClassType = "this";
		    String objName = objClassType;
		    Map configPropMap = CodeGenSupport.getConfigPropertyMap(props);
    		
		    // Static values are generated only when the static declarations report that something
		    // was written.
		    if(DefinitionFileSupportBase.this.generateDedicatedStaticDecls(codegen, writer, 
			info.getConfigPropertyDescriptors(), objName, configPropMap) ) {
			DefinitionFileSupportBase.this.generateDedicatedStaticValues(codegen, writer,
			    info.getConfigPropertyDescriptors(), objName, configPropMap, DefinitionFileSupportBase.this.getDataObject());
		    }
		    
		    DefinitionFileSupportBase.this.generateSpecializedInitialStaticDecls(codegen, writer);
		    writer.println();
		    writer.println("// Instance initializer - set properties"); //NOI18N
		    writer.println("{"); //NOI18N
		    DefinitionFileSupportBase.this.generatePropertySetters(DefinitionFileSupportBase.this.getObjModel(), DefinitionFileSupportBase.this.getDataObject(), codegen, writer,
						info.getConfigPropertyDescriptors(),
						objClassType, objName, configPropMap);
		    DefinitionFileSupportBase.this.generateSpecializedInitialPropertySetters(codegen, writer); 
		    writer.println("}"); //NOI18N
		    writer.println();
		    
		    writer.close();
		    if (DEBUG_CODEGEN_METRICS) {
			long endTime = System.currentTimeMillis();
			Debug.out.println("TASK END [generateThisPropertySetters] " + 
			    "Elapsed time:[ " + (endTime - startTime) + "]"); // NOI18N
		    }
		    
		}
	    }
	);
    }
    
    public DefinitionFileBaseBean getObjModel() {
        return getDataObject().getObjModel();
    }
    
    public String getParseError() {
        return getDataObject().getParseErrorMsg();
    }

    public JavaDataObject getJavaDataObject() {
	    return getDataObject().getJavaDataObject();
    }

    public DefinitionFileDataObjectBase getDataObject() {
        return dataObject;
    }
    
    protected ReferableSupport getReferableSupport() {
	return this.getDataObject().getReferableSupport();
    }

    public String getLogicalName() {
        return getObjModel().getLogicalName();
    }
    
    public ComponentInfo getComponentInfo() {
        // The result is cached. A failed lookup leaves null, so the lookup is retried on the next
        // call.
        if (componentInfo == null) {
            if (getObjModel() == null) {
                ComponentDebug.out.println("getComponentInfo returning null because getObjModel() is null");
                return null;
            }

            String infoClassName = getObjModel().getTypeInfo().getComponentInfoClass();
	    // The class is loaded before the blank-name check, so a null or blank name goes to
	    // loadClass as is. The blank case is only logged, not returned from.
	    Class infoClass = ClassUtil.loadClass(infoClassName);
            String componentClassName = getObjModel().getTypeInfo().getTypeClass();
            
            if (infoClassName == null || infoClassName.trim().equals("")) {
                Debug.logDebugException("getComponentInfo", new Exception(
                    "[" + getDataObject().getName() + "] component info class is null or blank"), true);
                ComponentDebug.println("The ComponentInfo class name was null or empty (name = \"" +
                                       infoClassName + "\")");
            }

            try {
                ComponentInfo temp = ComponentInfoManager.getComponentInfo(componentClassName, infoClassName);
                // A ComponentInfoException is only reported, so callers must handle a null result.
                componentInfo = (ComponentInfo) temp.getAsType(infoClass);
            } catch (ComponentInfoException e) {
                Debug.debugNotify(e);
            }
        }
        
        return componentInfo;
    }
    
    public ConfigProperty getConfigProperty(String configPropertyName) {
        
        return ComponentConfigPropertySupport.findConfigPropertyByName(getObjModel().getConfigProperty(), configPropertyName);
    }
    
    public static void setCompInfoAvailability(ComponentBaseBean objModel, boolean isAvailable) {
	if (!isAvailable) {
	    // The message is filled in with the component info class name from the type info.
	    objModel.addError(Errors.ERROR_COMP_INFO_UNAVAILABLE, 
		MessageFormat.format(
		    NbBundle.getMessage(Errors.class, "MSG_MissingComponentInfo_Brief"), //NOI18N
		    objModel.getTypeInfo().getComponentInfoClass()));
        } else {
	    objModel.removeError(Errors.ERROR_COMP_INFO_UNAVAILABLE);
        }
    }
	
    protected void setDataObject(DefinitionFileDataObjectBase dataObject) {
	this.dataObject = dataObject;
    }
    
    protected void assignStateChangeNotifier() {
        // Get parent state notifier
        stateChangeNotifier = (ObjectDefinitionChangeCookie) 
	    dataObject.getCookie(ObjectDefinitionChangeCookie.class);
    }
    
    public void toggleInvalidState() {
	// Toggling flips the fake validation error and then recomputes the broken state at once.
	_invalidateTest = !_invalidateTest;
	setBroken(!validate(null, true));
    }
    
    public static abstract class UnknownType extends DefinitionFileSupportBase implements ReportErrorCookie {
	public static final SystemAction[] UNKNOWN_ACTIONS =
	    new SystemAction[] {
		SystemAction.get(ReportErrorAction.class),
		null,
		SystemAction.get(DeleteAction.class)
	    };

	/**
	 * The superclass constructor runs initialize() and initCookies() before setUnknownType trims
	 * the cookie map.
	 */
	public UnknownType(DefinitionFileDataObjectBase dataObject) {
	    super(dataObject);
	    setUnknownType();
	}

	/**
	 * short description of an unknown definition file type, with an
	 * unlocalized fallback value.
	 */
	public String getShortDescription() {
	    return BundleUtil.labelValue(DefinitionFileSupportBase.class,
		"UnknownTypeTooltip", "Unknown Definition File Type");
	}

	public SystemAction[] getActions() {
	    return UNKNOWN_ACTIONS;
	}

	public String getIconBase() {
	    return null;
	}

	protected abstract String createUnknownTypeError();

	/**
	 * a fully unknown type can no longer report the error about why it
	 * was not recognized, so we simply rebroadcast the error created for
	 * the unknown type
	 */
	public Object reportError() {
	    return createUnknownTypeError();
	}

	/**
	 * well, this typically can't go on the object web yet, so make it a leaf node
	 */
	public boolean useLeafNode() {
	    return true;
	}

	/**
	 * creates no home methods for an unknown type
	 */
	protected void makeHomeMethods() {
	}

	/**
	 * removes no listeners since we are broken
	 */
	protected void removeHomeMethodListeners() {
	}

	/**
	 * no lazy creation for an unknown type
	 */
	protected void handleLazyCreate() {
	}

	String getFileInfoExt() { return null; }

	public void addPropertyChangeListener(PropertyChangeListener l) { }
	public void removePropertyChangeListener(PropertyChangeListener l) { }
	public void addGraphPropertyChangeListener(PropertyChangeListener l)
	{
	}
	public void removeGraphPropertyChangeListener(PropertyChangeListener l) { }

	public Component getCustomizer() { return null; }
	
	protected String getTypeBadge() {
	    return null;
	}
	
	protected void addSheetProperties(Sheet.Set propSheet) {
	}
	
	protected Node.Property createTypeProperty() {
		return null;
	}
	
	public void fillInSheet(Sheet theSheet, Sheet.Set propSheet) {
	}
	
	public void generateSpecializedCode(String discriminator) throws CodeGenerationException {
        }
        
        public void generateSpecializedInitialPropertySetters(JavaCodeGenSupport codegen, PrintWriter writer) {
        }
	
	protected ComponentDesignContext getComponentDesignContext() {
	    return null;
	}
    }
    
    /**
     * Inner class for dereferencing all configured connections for this 
     * definition file
     */
    protected class DereferencingJob implements Runnable, TaskListener {
        public void run() {
	    if (DEBUG) {
		Debug.verboseWithin(this, "run", getDataObject());
	    }
	    List referables = new ArrayList();
	    determineReferables(referables);

	    ReferableCookie[] cookies = 
                (ReferableCookie[]) referables.toArray(new ReferableCookie[referables.size()]);
	    for (int i = 0; i < cookies.length; i++) {
	        dereference(cookies[i]);
	    }
	}
        
        /**
         * unsets our flag saying we've done our eager referencing
         */
        public void taskFinished(Task task) {
	    if (DEBUG) {
		Debug.verboseWithin(this, "taskFinished", getDataObject());
	    }
            // Clearing the flag here lets the next referencing job run again in full.
            setEagerReferencingCompleted(false);
        }
    }
    
    /**
     * Inner class for referencing all configured connections for this definition file.
     */
    protected class ReferencingJob implements Runnable, TaskListener {
	private DataObject subject;
	
	public ReferencingJob(DataObject subject) {
	    this.subject = subject;
	}
	
        public void run() {
	    if (DEBUG) {
		Debug.verboseWithin(this, "run", getDataObject());
	    }
            // The flag persists as a file attribute, so a completed eager referencing pass is not
            // repeated until a model change or a dereferencing run resets it.
            if (isEagerReferencingCompleted()) {
                return;
	    }
            List referables = new ArrayList();
            determineReferables(referables);

            ReferableCookie[] cookies = 
                (ReferableCookie[]) referables.toArray(new ReferableCookie[referables.size()]);
            for (int i = 0; i < cookies.length; i++) {
		// A null subject references every referable; otherwise only the referable whose data
		// object is the subject is referenced.
		if (null == subject || subject == cookies[i].getDataObject()) {
	        	reference(cookies[i], true);
        	}
	    }
	}
        
        /**
         * sets our flag saying we've done our eager referencing
         */
        public void taskFinished(Task task) {
	    if (DEBUG) {
		Debug.verboseWithin(this, "taskFinished", getDataObject());
	    }
            // This runs even when run() returned early, which just rewrites true.
            setEagerReferencingCompleted(true);
        }
    }
}
