/*
 * Accepts or rejects a node selection for the node framework by fetching the DataObject cookie of
 * the first node and testing it against a set of allowed classes. Folders can be let through
 * regardless of those classes. The flag defaults to true through its field initializer, which runs
 * before each constructor body, so the two-argument constructors override it after delegating.
 */
package com.sun.jato.tools.sunone.ui.common;

import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.nodes.NodeAcceptor;

public class DataObjectNodeAcceptor implements NodeAcceptor {
    private Class[] dataObjectClasses;
    
    /**
     * Creates a new instance of DataObjectNodeAcceptor
     */
    public DataObjectNodeAcceptor(Class dataObjectClass) {
        dataObjectClasses = new Class[] { dataObjectClass };
    }
    
    public DataObjectNodeAcceptor(Class dataObjectClass,
            boolean includeFolders) {
        this(dataObjectClass);
        this.includeFolders = includeFolders;
    }
    
    public DataObjectNodeAcceptor(Class[] dataObjectClasses) {
        this.dataObjectClasses = dataObjectClasses;
    }
    
    public DataObjectNodeAcceptor(Class[] dataObjectClasses,
            boolean includeFolders) {
        this(dataObjectClasses);
        this.includeFolders = includeFolders;
    }
    
    public boolean acceptNodes(Node[] nodes) {
	// Only nodes[0] is examined, so the array must hold at least one node; the DataObject class is
	// loaded once by name and kept in a static cache.
	DataObject dataObject = (DataObject) nodes[0].getCookie(dataObjectClassCache == null ? (dataObjectClassCache = classForName("org.openide.loaders.DataObject")) : dataObjectClassCache);
        
        if (includeFolders && dataObject instanceof DataFolder) {
            return true;
        }
	
        for (int i = 0; i < dataObjectClasses.length; i++) {
            if (dataObjectClasses[i].isInstance(dataObject)) {
                return true;
            }
        }
        
        return false;
    }
   
    /**
     * Loads a class by name, turning a missing class into a NoClassDefFoundError that is thrown
     * unchanged through rethrow0.
     */
    static Class classForName(String className) {
        try {
            try {
                return Class.forName(className);
            }
            catch (ClassNotFoundException e) {
                throw (Error) new NoClassDefFoundError().initCause(e);
            }
        }
        catch (Throwable t) {
            throw rethrow0(t);
        }
    }    

    private static <T extends Throwable> RuntimeException rethrow0(Throwable t)
            throws T {
        throw (T) t;
    }            
    
    private boolean includeFolders = true;
    static Class dataObjectClassCache;
    
}
