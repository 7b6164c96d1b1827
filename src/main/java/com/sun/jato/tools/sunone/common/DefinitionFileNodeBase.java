/*
 * Presents a definition file as an IDE node whose icon, property sheet, actions, renaming and
 * deletion all defer to the data object's definition file support. The node also serves as the
 * event and component-method code-generation cookie. It turns component descriptors into method
 * names through MethodDescriptorUtil, then finds, creates or opens those methods in the paired
 * Java source through JavaCodeGenSupport. Icons gain a needs-compile overlay while upToDate is
 * false, and icon changes on the data object are passed on to the node's listeners. Descriptor
 * arrays are fetched from the ComponentInfo on first request and cached in transient fields.
 */
package com.sun.jato.tools.sunone.common;

import com.meltatra.jato.component.ComponentInfo;
import com.meltatra.jato.component.ComponentMethodDescriptor;
import com.meltatra.jato.component.ConfigPropertyDescriptor;
import com.meltatra.jato.component.EventHandlerDescriptor;
import com.meltatra.jato.component.ExtensibleComponentInfo;
import com.meltatra.jato.component.IndexedConfigPropertyDescriptor;
import com.sun.jato.tools.objmodel.base.DefinitionFileBaseBean;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.codegen.ComponentMethodCodeGenCookie;
import com.sun.jato.tools.sunone.codegen.EventCodeGenCookie;
import com.sun.jato.tools.sunone.codegen.JavaCodeGenSupport;
import com.sun.jato.tools.sunone.component.ComponentDebug;
import com.sun.jato.tools.sunone.component.MethodDescriptorUtil;

import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;

import org.netbeans.modules.java.JavaEditor;
import org.openide.loaders.DataNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.Sheet;
import org.openide.src.MethodElement;
import org.openide.util.Utilities;
import org.openide.util.WeakListener;
import org.openide.util.actions.SystemAction;

public class DefinitionFileNodeBase extends DataNode implements PropertyChangeListener, EventCodeGenCookie, ComponentMethodCodeGenCookie {

    /**
     * createChildren is a static helper because the children must exist before the superclass
     * constructor runs, when there is no instance yet.
     */
    public DefinitionFileNodeBase(DefinitionFileDataObjectBase dataObj) {
	this(dataObj, createChildren(dataObj));
    }    

    protected DefinitionFileNodeBase(DefinitionFileDataObjectBase dataObj, Children ch) {
        super(dataObj, ch);
	// initialize must come after super(...) because it reads the data object that the DataNode
	// constructor stored.
	initialize();
    }
    
    
    public Node.Cookie getCookie(Class type) {
	// Either code-generation cookie is answered with this node only while the paired Java data
	// object exists and is valid. Otherwise null is returned at once, without falling through to
	// the superclass lookup.
	if (EventCodeGenCookie.class.isAssignableFrom(type)) {
	    // verify that the java data object is seen...
	    if (getDefinitionFileSupport().getJavaDataObject() != null && getDefinitionFileSupport().getJavaDataObject().isValid()) {
	      return this;
	    } else {
		return null;
	    }
	}
	if (ComponentMethodCodeGenCookie.class.isAssignableFrom(type)) {
	    // verify that the java data object is seen...
	    if (getDefinitionFileSupport().getJavaDataObject() != null && getDefinitionFileSupport().getJavaDataObject().isValid()) {
	      return this;
	    } else {
		return null;
	    }
	}	
        return super.getCookie(type);
    }
    
	protected  DefinitionFileDataObjectBase getDefinitionFileDataObject() {
		return (DefinitionFileDataObjectBase)getDataObject();
	}
	
	protected DefinitionFileSupportBase getDefinitionFileSupport() {
		return getDefinitionFileDataObject().getDefinitionFileSupport();
	}
	
	protected DefinitionFileBaseBean getObjModel() {
		return getDefinitionFileDataObject().getObjModel();
	}

    /**
     * Runs from the constructor and again from readObject. The weak listener lets the data object
     * notify this node without keeping the node reachable.
     */
    protected void initialize () {
        // Icon base and tooltip come from the support, so subclasses change the node's appearance
        // through their support object.
        super.setIconBase(getDefinitionFileSupport().getIconBase());
	setShortDescription(getDefinitionFileSupport().getShortDescription());
	// We want to hear about changes to our dataobject so we can in turn update
	// our icon
	getDataObject().addPropertyChangeListener(WeakListener.propertyChange(this, getDataObject()));
    }

    public boolean isUpToDate() {
        return upToDate;
    }

    public void setUpToDate (boolean uptodate) {
        // Both icon events fire so that views query getIcon and getOpenedIcon again and add or
        // drop the needs-compile overlay.
        this.upToDate = uptodate;
        fireIconChange();
        fireOpenedIconChange();
    }
	
	// JavaDoc inherited from {@link DataNode}
    public java.awt.Image getIcon(int type) {
	    try {
		// The support decorates the DataNode icon first. When the node is stale, the needs-compile
		// image is merged onto the result at x=16, y=0.
		Image icon = getDefinitionFileSupport().getIcon(super.getIcon(type));
	    if (!upToDate) {
		icon = Utilities.mergeImages(icon, ICON_NEEDS_COMPILE, 16, 0);
	    }
	    return icon;
        } catch (Exception e) {
            if (DEBUG) Debug.logDebugException("getIcon", e, true);
            return Utilities.loadImage("com/sun/jato/tools/sunone/resources/blank.gif");
        }
    }

	// JavaDoc inherited from {@link DataNode}
    public java.awt.Image getOpenedIcon(int type) {
	    try {
		// Same decoration as getIcon, applied to the opened icon.
		Image icon = getDefinitionFileSupport().getIcon(super.getOpenedIcon(type));
	    if (!upToDate) {
		icon = Utilities.mergeImages(icon, ICON_NEEDS_COMPILE, 16, 0);
	    }
	    return icon;
        } catch (Exception e) {
            if (DEBUG) Debug.logDebugException("getOpenedIcon", e, true);
            return Utilities.loadImage("com/sun/jato/tools/sunone/resources/blank.gif");
        }
    }
	
    public void setName(String newName) throws IllegalArgumentException {
        if (DEBUG) Debug.verboseBegin(this, "setName");
	
		// Renaming is done entirely by the support and DataNode.setName is never called, so
		// exceptions from the support reach the caller unchanged.
		getDefinitionFileSupport().renameDefinitionFile(newName);
		
        if (DEBUG) Debug.verboseEnd(this, "setName");
    }

    // JavaDoc inherited from {@link DataNode}
    public String getDisplayName() {
        return super.getDisplayName();
    }
    


	
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        // Default serialization restores upToDate, while the transient descriptor caches refill
        // lazily. initialize re-registers the icon listener, which is not restored.
        ois.defaultReadObject();
		initialize();
    }

    protected Sheet createSheet () {
        if (DEBUG) Debug.verboseWithin(this, "createSheet", getDefinitionFileSupport().getLogicalName());

        // Set of simple (i.e. non-expert) properties
		
		try {
			Sheet.Set props = Sheet.createPropertiesSet();
			Sheet.Set exps = Sheet.createExpertSet();
		
		// Properties computed from the object model go into the normal set ahead of the
		// component's configuration properties.
		Node.Property[] props2 = PropertyHelper.computeProperties(this, getObjModel());
		
		props.put(props2);
		
			
			
			Node.Property prop = null;

            // The exception only serves to reach the catch block below, which falls back to a
            // default sheet.
            if (getDefinitionFileSupport().getComponentInfo() == null) {
                throw new IllegalStateException("ComponentInfo was null for component "
                                                + getDefinitionFileSupport().getLogicalName());
            }

            ConfigPropertyDescriptor[] pDescrs = getDefinitionFileSupport().getComponentInfo().getConfigPropertyDescriptors();
            for (int i = 0; i < pDescrs.length; i++) {
                ConfigPropertyDescriptor pDescr = pDescrs[i];

                // Hidden descriptors get no property. Indexed descriptors get the indexed support
                // and all others the plain one.
                if (!pDescr.isHidden()) {
                    if (pDescr instanceof IndexedConfigPropertyDescriptor) {
                       prop = new IndexedComponentConfigPropertySupport(this,
                                                                    getDefinitionFileSupport().getDataObject(),
                                                                    getObjModel(),
                                                                    pDescr);
                    } else {
						prop = new ComponentConfigPropertySupport(this,
								getDefinitionFileSupport().getDataObject(),
								getObjModel(),
								pDescr);
					}
                    
                    if (getDefinitionFileSupport().isReadOnly()) {
                        // The wrapping happens after the concrete class is chosen, so indexed and
                        // plain properties are both covered.
                        prop = new ReadOnlyDelegatingPropertySupport(prop);
                    }

                    prop.setExpert(pDescr.isExpert());
                    // Example: three visible descriptors with one expert put two in the normal set
                    // and one in the expert set, giving a sheet with two sets. With no expert
                    // descriptors the expert set stays empty and is left out of the sheet.
                    if (pDescr.isExpert()) {
                        exps.put(prop);
                    } else {
                        props.put(prop);
                    }
                }
            }


            // Now actually create the Sheet
            Sheet sheet = new Sheet();
            sheet.put(props);
            if (exps.getProperties().length > 0) {
                sheet.put(exps);
            }
            return sheet;
        } catch (Throwable e) {
            if (ComponentDebug.isEnabled()) e.printStackTrace(ComponentDebug.out);
            if (ComponentDebug.isEnabled()) {
                if (getDefinitionFileSupport().getObjModel() == null) {
                    ComponentDebug.out.println("Could not create property sheet for component. ObjectModel is null. Check object definition file.");
                } else {
                    ComponentDebug.out.println("Could not create property sheet for component "
                                               + getDefinitionFileSupport().getLogicalName());
                }
            }
            return Sheet.createDefault();
        }
	
    }


    // PropertyChangeListener implementation

    public void propertyChange (PropertyChangeEvent event) {
        // Only icon changes are passed on; other property names are ignored.
        if (event.getPropertyName().equals("icon")) {
            fireIconChange();
        }
    }

    /**
     * <p>Returns the actions provided by the definition file support.</p>
     *
     * @return an array of <code>SystemAction</code> objects corresponding
     *  to actions for this node.
     */
    public SystemAction[] getActions() {
        // Actions are not cached, so each call asks the support again.
        return getDefinitionFileSupport().getActions();
    }

    /**
     * <p>Get the default action for this node.</p>
     *
     * @return default system action
     */
    public SystemAction getDefaultAction() {
        return getDefinitionFileSupport().getDefaultAction();
    }

    /**
     * <p>Create children object for this node.</p>
     *
     * @return nodes children
     */

    private static Children createChildren(DefinitionFileDataObjectBase obj) {
        // Starting as a leaf means a null data object, a missing or read-only support, or a thrown
        // exception all yield a node without children.
        Children ch = Children.LEAF;
        try {
            if (obj != null) {
                DefinitionFileSupportBase cds = obj.getDefinitionFileSupport();
                if ((cds == null) || cds.isReadOnly())
                    ch = Children.LEAF;
                else
                    ch = obj.createNodeChildren();
            }
        } catch (Exception e) {
            // The failure is reported through the error manager instead of aborting node
            // construction.
            Debug.errorManager.notify(e);
        }
        return ch;
    }

    
    public void destroy() throws IOException {
        if (DEBUG) Debug.verboseBegin(this, "destroy", getDataObject());
	
	// The support deletes the definition file before DataNode.destroy runs. If that deletion
	// throws IOException, the superclass destroy is skipped.
	getDefinitionFileSupport().deleteDefinitionFile();
	
	super.destroy();

        if (DEBUG) Debug.verboseEnd(this, "destroy");
    }
	
    
    public EventHandlerDescriptor[] getEventHandlerDescriptors() {

	// Only a non-null result is cached. When the ComponentInfo is not extensible the field stays
	// null, so later calls ask the support again.
	if (eventHandlerDescriptors != null) {
	    return eventHandlerDescriptors;
	}
 
	ComponentInfo cInfo = getDefinitionFileSupport().getComponentInfo();
	if (cInfo instanceof ExtensibleComponentInfo) {
	    eventHandlerDescriptors = ((ExtensibleComponentInfo) cInfo).getEventHandlerDescriptors();
	}

	return eventHandlerDescriptors;
	
    }
	
    
    public ComponentMethodDescriptor[] getComponentMethodDescriptors() {
	
	// Uses the same lazy caching as the event handler descriptors, kept in a separate field.
	if (componentMethodDescriptors != null) {
	    return componentMethodDescriptors;
	}
 
	ComponentInfo cInfo = getDefinitionFileSupport().getComponentInfo();
	if (cInfo instanceof ExtensibleComponentInfo) {
	    componentMethodDescriptors = ((ExtensibleComponentInfo) cInfo).getComponentMethodDescriptors();
	}

	return componentMethodDescriptors;
	
    }
	
	
    public MethodElement findEventHandler(EventHandlerDescriptor descriptor, 
											   boolean parseIfNeeded) {
	// Event handlers are treated as component methods, so the lookup uses the same name formatting
	// with an empty discriminator.
	return findComponentMethod(descriptor, parseIfNeeded);
    }
	
	
    public void openToEventHandler(EventHandlerDescriptor descriptor) throws IOException {
	openToComponentMethod(descriptor);
    }
	
	public void openToEventHandler(MethodElement theMethod) throws IOException {
		openToComponentMethod(theMethod);
	}

	
    public void createEventHandler(EventHandlerDescriptor descriptor) throws IOException {
	createComponentMethod(descriptor);
    }
	
	
    public void createComponentMethod(ComponentMethodDescriptor descriptor) throws IOException {
	
	// Each call builds a new JavaCodeGenSupport around the paired Java data object, which
	// getCookie only offers while that object is valid.
	JavaCodeGenSupport javaSupport = new JavaCodeGenSupport(getDefinitionFileSupport().getJavaDataObject());
	
	JavaEditor javaEditor = javaSupport.getJavaEditor();
	
	// This is captured before any code is generated. If the editor had no unsaved changes, the
	// file is saved afterwards; if it already had edits, saving is left to the user.
	boolean alreadyModified = javaEditor.isModified();

	// NOTE:  to support multiple methods with the same descriptor the discriminator
	// helps distinguish between them.
	// Here the empty discriminator is used.  To pick a custom discriminator MethodDescriptorUtil
	// can be used directly to generate any of the supportive pieces.
	
	String discriminator = "";
	    
	// All four pieces use the same discriminator. findComponentMethod and openToComponentMethod
	// also format the name with an empty string, so they find the method created here.
	String handlerName = MethodDescriptorUtil.getFormattedMethodName(descriptor, discriminator);
	String handlerSignature = MethodDescriptorUtil.getFormattedMethodDeclaration(descriptor, discriminator);
	String handlerBody = MethodDescriptorUtil.getFormattedMethodBody(descriptor, discriminator);
	String handlerJavaDoc = MethodDescriptorUtil.getFormattedDocComment(descriptor, discriminator);
		
	JavaEditor.SimpleSection section = javaSupport.createMethod(handlerName, handlerSignature, handlerBody, handlerJavaDoc);
	
	// The section returned by createMethod is removed right after creation, and the method is
	// reached again by name for opening.
	section.removeSection();
	
	if (!alreadyModified) {
	    // We need to autosave the Java file after modification
	    javaSupport.getSourceCookie().saveDocument();
	}
	
	// Opening comes after the optional save and places the editor on the new method.
	javaSupport.openToMethod(handlerName);
	
    }
    
    public void openToComponentMethod(MethodElement theMethod) throws IOException {
	  
		JavaCodeGenSupport javaSupport = new JavaCodeGenSupport(getDefinitionFileSupport().getJavaDataObject());

		javaSupport.openToMethod(theMethod);

    }
	
	public MethodElement findComponentMethod(ComponentMethodDescriptor descriptor, 
													boolean parseIfNeeded) {
		
		JavaCodeGenSupport javaSupport = new JavaCodeGenSupport(getDefinitionFileSupport().getJavaDataObject());
		
		String handlerName = MethodDescriptorUtil.getFormattedMethodName(descriptor, "");
		
		// parseIfNeeded is passed straight through to the method lookup.
		return javaSupport.findMethod(handlerName, parseIfNeeded);
	}
	
    
    public void openToComponentMethod(ComponentMethodDescriptor descriptor) throws IOException {
	  
		JavaCodeGenSupport javaSupport = new JavaCodeGenSupport(getDefinitionFileSupport().getJavaDataObject());
		
		String handlerName = MethodDescriptorUtil.getFormattedMethodName(descriptor, "");

		javaSupport.openToMethod(handlerName);


    }
	
	
	// we can always delete the node, allow delete actions to determine if we
	// can delete the file.
    public boolean canCut () {
        return true;
    }
	
	
	/**
	 * Not transient, so the stale state survives serialization. True means no needs-compile
	 * overlay is drawn.
	 */
	private boolean upToDate = true;

    private transient EventHandlerDescriptor[] eventHandlerDescriptors;
    private transient ComponentMethodDescriptor[] componentMethodDescriptors;
    /**
     * Loaded once per class, then merged onto the support's icon by getIcon and getOpenedIcon.
     */
    private static final Image ICON_NEEDS_COMPILE = Utilities.loadImage("org/netbeans/modules/java/resources/needs-compile.gif");
	
    public static final boolean DEBUG = Debug.isAllowed(DefinitionFileNodeBase.class);
    private static final String BLANK_STRING = "";

}
