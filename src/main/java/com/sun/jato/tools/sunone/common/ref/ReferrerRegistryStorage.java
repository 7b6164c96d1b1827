package com.sun.jato.tools.sunone.common.ref;

/**
 *  An abstraction of the referrer's registry storage. This encapsulates
 *  the details of the storage mechanism, such as design attributes or file attributes.
 */
public abstract class ReferrerRegistryStorage {

    /**
     * Shared key for both storages: the design attribute name and the file attribute name.
     */
    public static final String REGISTRY_ATTRIBUTE = "ReferrerRegistry";
    
    public abstract void store(ReferrerRegistry ref) throws RegistryStorageException;
    
    public abstract ReferrerRegistry load() throws RegistryStorageException;
    
}
