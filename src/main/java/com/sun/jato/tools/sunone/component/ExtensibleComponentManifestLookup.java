/*
 * Publishes each extensible component declared in a component library as a ComponentData instance
 * inside a NetBeans lookup. initialize, run by the AbstractLookup base before the first query,
 * resolves each entry's ComponentInfo, creates a ComponentData of the class guessed from it,
 * attaches a design context with no reference objects and wraps the result with a library-scoped
 * ID. All items are installed together with setPairs, and an entry that fails is logged and left
 * out.
 */
package com.sun.jato.tools.sunone.component;

import com.meltatra.jato.component.ComponentInfo;
import com.sun.jato.tools.objmodel.complib.ComponentLibrary;
import com.sun.jato.tools.objmodel.complib.ExtensibleComponent;

import java.util.ArrayList;
import java.util.List;

import org.openide.filesystems.FileSystem;
import org.openide.util.lookup.AbstractLookup;

public class ExtensibleComponentManifestLookup extends AbstractLookup {
    
    //-------------------------------------------------------------------------
    // Member attributes
    //-------------------------------------------------------------------------
    
    private FileSystem fileSystem = null;
    
    private ComponentLibrary componentLibrary = null;

    //-------------------------------------------------------------------------
    // Constructor
    //-------------------------------------------------------------------------
    
    /** Creates a lookup over the extensible components declared in the given
     * library.
     */
    public ExtensibleComponentManifestLookup (
        FileSystem fileSystem, ComponentLibrary componentLibrary) {
        // A null library is rejected because initialize and calculateItemID read it without
        // checks; the file system is only used in error output.
        if (componentLibrary==null) {
            throw new IllegalArgumentException(
                "Parameter \"library\"cannot be null");
        }
        this.fileSystem = fileSystem;
        this.componentLibrary = componentLibrary;
    }

    protected void initialize() {
        ExtensibleComponent[] components = 
            getComponentLibrary().getExtensibleComponent();
        List temp = new ArrayList();
        for (int i=0;i<components.length;i++) {
            ExtensibleComponent component = components[i];
            try {
                // Class names are passed as given, without the trimming that
                // ComponentManifestLookup applies to ordinary components.
                ComponentInfo componentInfo = 
                    ComponentInfoManager.getComponentInfo(
                    component.getComponentClass(), 
                    component.getComponentInfoClass());
                Class componentDataClass = 
                    ComponentInfoManager.guessComponentDataClass(componentInfo);
                // The data class comes from the resolved info and is built by its no-argument
                // constructor; if it is not a ComponentData, the cast fails into the generic
                // catch.
                ComponentData componentData = 
                    (ComponentData)componentDataClass.newInstance();
                SimpleDesignContext designContext = 
                    new SimpleDesignContext();
                // Both reference objects stay null, because no design reference resource is
                // resolved for extensible components, even when a file system is set.
                designContext.setSourceReferenceObject(null);
                designContext.setReferenceObject(null);
                componentData.setDesignContext(designContext);
                componentData.setComponentInfo(componentInfo);
               // For library "mylib", interface version "2", component p.Grid and info class
               // p.GridInfo the ID is "mylib:2:p.Grid:p.GridInfo".
               String id = calculateItemID(componentLibrary, component);
                temp.add(new ComponentLookupItem(componentData, id));
           }
            catch (ComponentInfoException ex) {
                // ComponentInfoException is handled on its own so that its printDebug output is
                // used; any other exception prints a stack trace, and either way the loop
                // continues with the next entry.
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
        // Replaces the lookup content with the collected items; if nothing resolved, the lookup is
        // empty.
        setPairs(temp);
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
        ExtensibleComponent component) {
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
     * Pair holding one ready-made ComponentData; getInstance hands back that same object each
     * time.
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
         * Identity comparison: only the exact instance held here counts as created by this pair.
         */
        protected boolean creatorOf(Object obj) {
            return (obj == componentData);
        }

        /**
         * The display name comes from the stored info's component descriptor, which is always set
         * before the pair is made.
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
         * Reports the concrete ComponentData subclass chosen in initialize.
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
