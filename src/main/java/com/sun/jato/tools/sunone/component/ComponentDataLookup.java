/*
 * Supplies component lookups for one JATO web context. On initialization it finds the data object
 * for the context's classes root. When that object is a ClassesRootDataFolder, the folder's lookup
 * is added to the base class as an application lookup. Queries then run against this lookup: one
 * gathers every component matching a component info class, and the other picks a single component
 * by class names.
 */
package com.sun.jato.tools.sunone.component;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.context.ClassesRootDataFolder;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;

import java.io.IOException;

import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObject;

/**
 * A ComponentDataLookup provides component lookup services for a JATO web
 * context.
 */
public class ComponentDataLookup extends LookupBase {
    
    
    // constructors ----------------------------------------------------------

    public ComponentDataLookup(JatoWebContextCookie webctx) {
        super(webctx);
    }
    
    // LookupBase implementation ---------------------------------------------
    
    public void handleEnsureInitialized() {
        DataObject classRootDO = null;
        
        try {
            FileObject rootFO = getJatoWebContextCookie().
                getClassesBase().
                getRoot();
            
            // An IOException leaves classRootDO null, which then falls through to the assertion
            // branch below.
            classRootDO = DataObject.find(rootFO);
        }
        catch (IOException e) {
            Debug.errorManager.notify(e);
        }
        
        if (classRootDO instanceof ClassesRootDataFolder) {
            // Use the classes root folder's lookup as an application lookup
            addApplicationLookup(((ClassesRootDataFolder)
                classRootDO).getLookup());
        }
        else {
            // With assertions disabled, an unexpected or missing folder just leaves no application
            // lookup added, so later queries have nothing from the classes root.
            assert false: "DataObject for /WEB-INF/classes folder was not of "
                + "expected type " + ClassesRootDataFolder.class.getName()
                + "; was type " + (classRootDO != null ? 
                classRootDO.getClass().getName() : "null");
        }
    }
    
    // ----------------------------------------------------------------------
    
    public ComponentData[] lookupComponents(Class compInfoCls) {
        MultiComponentQuery multiCompQuery =
            new MultiComponentQuery(compInfoCls);
        
        return multiCompQuery.execute(this);
    }
    
    public ComponentData lookupComponent(String fullClassName,
            String compInfoClassName) {
        
        SingleComponentQuery singleCompQuery =
            new SingleComponentQuery(fullClassName, compInfoClassName);
        
        ComponentData[] compDataArray = singleCompQuery.execute(this);
        
        // Only the first match is returned; a null or empty result array yields null.
        return (compDataArray != null && compDataArray.length != 0 ?
            compDataArray[0] : null);
    }
}
