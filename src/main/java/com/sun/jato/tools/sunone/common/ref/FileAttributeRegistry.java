package com.sun.jato.tools.sunone.common.ref;

import com.sun.jato.tools.sunone.Debug;

import org.openide.loaders.DataObject;

/** File System Storage when working with source files rather than definitions.
 *  This class will store/load the referrer registry as an attribute of the target
 *  data object's primary file.
 */
public class FileAttributeRegistry extends ReferrerRegistryStorage {
    
    public static final boolean DEBUG = Debug.isAllowed(FileAttributeRegistry.class);
    
    private DataObject dataObject;
    
    public FileAttributeRegistry(DataObject dataObject) {
        if (DEBUG) Debug.verboseWithin(this,"constructor", dataObject);
        this.dataObject = dataObject;
    }
    
    public void store(ReferrerRegistry ref) throws RegistryStorageException {
        if (DEBUG) Debug.verboseWithin(this,"store", dataObject);
        try {
            // A null registry is passed through unchanged to the file attribute.
            dataObject.getPrimaryFile().setAttribute(REGISTRY_ATTRIBUTE, ref);
        } catch(Exception e) {
            if (DEBUG) Debug.verboseDebug(this, this, "store", e, "Failure Serializing Referrer Registry into file attribute");
            throw new RegistryStorageException(e);
        }
    }
    
    /**
     * When no attribute exists, an empty registry is created and written back at once, so later
     * loads return that stored object.
     */
    public ReferrerRegistry load() throws RegistryStorageException {
        if (DEBUG) Debug.verboseWithin(this,"load", dataObject);            
        try {
            // grab reference to the registry
            Object obj = dataObject.getPrimaryFile().getAttribute(REGISTRY_ATTRIBUTE);
            // valid?
            if (null==obj) {
                // debug message
                if (DEBUG) Debug.verboseDebug(this, this, "load", dataObject, "["+REGISTRY_ATTRIBUTE+"] doesn't exist yet");
                // create it
                obj = new ReferrerRegistry();
                // store the registry as a file attribute
                dataObject.getPrimaryFile().
                        setAttribute(REGISTRY_ATTRIBUTE, obj);
            }
            // cast object
            ReferrerRegistry ref = (ReferrerRegistry) obj;
            // return it
            return ref;
        } catch(Exception e) {
            if (DEBUG) Debug.verboseDebug(this, this, "load", e, "Failure Deserializing Referrer Registry from file attribute");
            throw new RegistryStorageException(e);
        }
    }
    
}
