/*
 * Publishes each component declared in a component library as a ComponentData instance inside a
 * NetBeans lookup. The constructor only stores the library and an optional file system. The work
 * happens in initialize, which the AbstractLookup base calls before the first query: each
 * ComponentBean entry is resolved to its ComponentInfo, paired with a fresh ComponentData of the
 * class guessed from that info and a design context, and wrapped in a ComponentLookupItem. The
 * whole list is installed at once with setPairs, so an entry that fails to resolve is left out
 * without stopping the rest.
 */
package com.sun.jato.tools.sunone.component;

import com.meltatra.jato.component.ComponentInfo;
import com.sun.jato.tools.objmodel.complib.ComponentBean;
import com.sun.jato.tools.objmodel.complib.ComponentLibrary;
import com.sun.jato.tools.sunone.Debug;

import java.util.ArrayList;
import java.util.List;

import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileSystem;
import org.openide.loaders.DataObject;
import org.openide.util.lookup.AbstractLookup;

/**
 *  This class provides an implementation of a Lookup implementation that 
 * manually keeps track of a few ComponentData objects.
 * @see org.openide.util.Lookup;
 */
public class ComponentManifestLookup extends AbstractLookup {
    
    //-------------------------------------------------------------------------
    // Constants
    //------------------------------------------------------------------------- 

    /** Turn on and off debugging messages.
     */
    private static boolean DEBUG = false;
    
    //-------------------------------------------------------------------------
    // Member attributes
    //-------------------------------------------------------------------------    
    
    private FileSystem fileSystem = null;
    
    /**
     * Source of the ComponentBean entries; it is never null once the constructor has returned.
     */
    private ComponentLibrary componentLibrary = null;

    //-------------------------------------------------------------------------
    // Constructor
    //-------------------------------------------------------------------------
    
    /** Creates a lookup over the components declared in the given library.
     */
    public ComponentManifestLookup (
        FileSystem fileSystem, ComponentLibrary componentLibrary) {
        if (DEBUG) Debug.verboseWithin(
            this, "constructor", componentLibrary.getLibraryName());
        // A null library is rejected because initialize and calculateItemID both read it without
        // any check.
        if (componentLibrary==null) {
            throw new IllegalArgumentException(
                "Parameter \"library\"cannot be null");
        }
        // The file system may be null; initialize then gives every component a design context with
        // no reference object.
        this.fileSystem = fileSystem;
        this.componentLibrary = componentLibrary;
    }

    protected void initialize() {
        if (DEBUG) Debug.verboseBegin(
            this, "initialize", getComponentLibrary().getLibraryName());
        // Class and info class names are trimmed before resolution, so whitespace around them in
        // the manifest does not reach ComponentInfoManager.
        ComponentBean[] components = getComponentLibrary().getComponentBean();
        if (DEBUG) Debug.verboseWithin(
            this, "initialize", "num components = " + components.length);
        // Items collect here and are published together by setPairs after the loop.
        List temp = new ArrayList();
        for (int i=0;i<components.length;i++) {
            ComponentBean component = components[i];
            if (DEBUG) Debug.verboseWithin(
                this, "initialize", "component[" + i + "] " + 
                component.getComponentClass().trim() + 
                "===" + component.getComponentInfoClass().trim());
            // Any failure in the steps below drops only this component: both catch blocks log it
            // and the loop moves on to the next entry.
            try {
                ComponentInfo componentInfo = 
                    ComponentInfoManager.getComponentInfo(
                    component.getComponentClass().trim(), 
                        component.getComponentInfoClass().trim());
                // The ComponentData subclass is chosen from the resolved info and created through
                // its no-argument constructor; a class that is not a ComponentData fails the cast
                // and lands in the generic catch.
                Class componentDataClass = 
                    ComponentInfoManager.guessComponentDataClass(componentInfo);
                ComponentData componentData = 
                    (ComponentData)componentDataClass.newInstance();
                SimpleDesignContext designContext = 
                    new SimpleDesignContext();
                designContext.setSourceReferenceObject(null);
                // The design reference resource is resolved only when both a file system and a
                // resource path are present; otherwise the reference object is left null.
                if (getFileSystem() != null && 
                    component.getDesignReferenceResource() != null) {
                    FileObject designRefFileObject =
			getFileSystem().findResource(
					component.getDesignReferenceResource());
                    // A resource path that names nothing in the file system skips the component
                    // entirely, whereas an absent path keeps it with a null reference.
                    if (designRefFileObject==null) {
                        if (DEBUG) Debug.verboseWithin(
			    this, "initialize", 
			    "designRefFileObject!=null");
                        continue;
                    }
                    // DataObject.find can throw an IOException subclass, which the generic catch
                    // handles by skipping this component.
                    designContext.setReferenceObject(
                        DataObject.find(designRefFileObject));
                }
                else {
                    if (DEBUG) Debug.verboseWithin(
			this, "initialize", 
			"getFileSystem()!=null && " +
			"component.getDesignReferenceResource()!=null");
		    designContext.setReferenceObject(null);
                }
                // The design context and info are set before the item is created, so every
                // published ComponentData carries both.
                componentData.setDesignContext(designContext);
                componentData.setComponentInfo(componentInfo);
                
                // The ID is built from the untrimmed names, so any whitespace from the manifest
                // stays in it.
                String id = calculateItemID(componentLibrary, component);
                temp.add(new ComponentLookupItem(componentData, id));
            }
            catch (ComponentInfoException ex) {
                // ComponentInfoException has its own printDebug output, which is why it is caught
                // separately from other exceptions.
                ComponentDebug.println("Error initializing lookup for component ");
                ComponentDebug.printLibraryInfo(
		    getComponentLibrary(), getFileSystem());
                ex.printDebug(ComponentDebug.out);
            }
            catch (Exception ex) {
		ComponentDebug.println(
		    "Error initializing lookup for component ");
		ComponentDebug.printLibraryInfo(getComponentLibrary(), getFileSystem());
                ComponentDebug.printStackTrace(ex);
            }
        }
        if (DEBUG) Debug.verboseCalling(
            this, "initialize", getComponentLibrary().getLibraryName(), 
            "setPairs(collection size " + temp.size() + ")");
        // setPairs replaces the lookup's content with this list; an empty library, or one where
        // every entry failed, leaves the lookup empty.
        setPairs(temp);
        
        if (DEBUG) Debug.verboseEnd(
            this, "initialize", getComponentLibrary().getLibraryName());
    }
    
    //------------------------------------------------------------------------- 
    // Member methods
    //-------------------------------------------------------------------------
     
    public FileSystem getFileSystem() {
        return fileSystem;
    }

    public ComponentLibrary getComponentLibrary() {
        return componentLibrary;
    }
    
    /** Calculates includes:<br>
     *  - library name<br>
     *  - library interface version<br>
     *  - component class<br>
     *  - component info class<br>
     */
    public static String calculateItemID(
        ComponentLibrary componentLibrary, 
        ComponentBean component) {
        // For library "mylib", interface version "2", component p.Button and info class
        // p.ButtonInfo this returns "mylib:2:p.Button:p.ButtonInfo".
        return new StringBuffer().append(componentLibrary.getLibraryName()).
            append(":").
            append(componentLibrary.getInterfaceVersion()).
            append(":").
            append(component.getComponentClass()).
            append(":").
            append(component.getComponentInfoClass()).
            toString();
    }
    
    /**
     * Lookup pair holding one ready-made ComponentData; getInstance returns that same object on
     * every call rather than creating a new one.
     */
    public class ComponentLookupItem extends AbstractLookup.Pair {
        
        private ComponentData componentData = null;
        
        private String id = null;
        
        /** Creates a new instance of ComponentLookupItem */
        public ComponentLookupItem(
            ComponentData componentData, 
            String id) {
            this.componentData = componentData;
            this.id = id;
        }

        /**
         * Matches by identity, so only the exact instance this pair holds counts as created by it.
         */
        protected boolean creatorOf(Object obj) {
            return (obj == componentData);
        }

        /**
         * Reads the name from the component descriptor of the stored info, which initialize always
         * sets before the pair exists.
         */
        public String getDisplayName() {
            return componentData.getComponentInfo().
		getComponentDescriptor().getDisplayName();
        }

        public String getId() {
            return id;
        }

        public Object getInstance() {
            return componentData;
        }

        /**
         * The type reported is the concrete ComponentData subclass chosen in initialize.
         */
        public Class getType() {
            return componentData.getClass();
        }

        protected boolean instanceOf(Class c) {
            // The data matches a query for its own class or any supertype, e.g. ComponentData.
            return c.isInstance(componentData);
        }
    }

}
