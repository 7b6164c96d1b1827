/*
 * Keeps a ReferrerRegistry inside the object model of a definition data object, as the value of a
 * design attribute named by REGISTRY_ATTRIBUTE. store writes a given registry into that attribute
 * and creates the attribute when the model has none. load reads the registry back; when the design
 * attributes collection or the attribute is absent, it creates them, with an empty registry, so a
 * first load also changes the model. Both methods scan the design attributes in order and use the
 * first one with the registry name. Storage failures reach callers as RegistryStorageException.
 */
package com.sun.jato.tools.sunone.common.ref;

import com.sun.jato.tools.objmodel.base.DesignAttributesContainer;
import com.sun.jato.tools.objmodel.common.DesignAttribute;
import com.sun.jato.tools.objmodel.common.DesignAttributes;
import com.sun.jato.tools.objmodel.common.StoredObject;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.common.DefinitionFileDataObjectBase;

public class DesignAttributeRegistry extends ReferrerRegistryStorage {
    
    public static final boolean DEBUG = Debug.isAllowed(DesignAttributeRegistry.class);
    
    /**
     * Definition file whose object model holds the registry; each method fetches the model through
     * it on every call rather than caching it.
     */
    private DefinitionFileDataObjectBase dataObject;
    
    public DesignAttributeRegistry(DefinitionFileDataObjectBase dataObject) {
        if (DEBUG) Debug.verboseWithin(this,"constructor", dataObject);
        this.dataObject = dataObject;
    }

    /**
     * Writes ref over the value of the existing registry attribute, or builds and appends a new
     * one. Nothing is stored, and no exception is thrown, when the data object is invalid or lacks
     * a model or design attributes.
     */
    public void store(ReferrerRegistry ref) throws RegistryStorageException {
        if (DEBUG) Debug.verboseWithin(this,"store", dataObject);
        // The checks short-circuit left to right, so getDesignAttributes is only asked of a
        // non-null model.
        if (!dataObject.isValid() || null == dataObject.getObjModel() || null==dataObject.getObjModel().getDesignAttributes()) {
            if (DEBUG) Debug.verboseDebug(this, this, "store", dataObject, "DataObject is invalid or ObjModel is offline");
            return;
        }
        
        DesignAttribute[] designAttributes = dataObject.getObjModel().getDesignAttributes().getDesignAttribute();
        DesignAttribute existingAttribute = null;
        // Linear scan; if several attributes share the registry name, only the first one is
        // updated.
        for (int i=0; i<designAttributes.length; i++) {
            if (designAttributes[i].getDesignAttributeName().equals(REGISTRY_ATTRIBUTE)) {
                // attribute exists! Just update value
                if (DEBUG) Debug.verboseDebug(this, this, "store", dataObject, "["+REGISTRY_ATTRIBUTE+"] already exists");
                existingAttribute = designAttributes[i];
                break;
            }
        }
        try {
            // A newly built attribute here is added to the design attributes once the value
            // written below has been set.
            boolean added = false;
            if (null == existingAttribute) {
                // debug message
                if (DEBUG) Debug.verboseDebug(this, this, "store", dataObject, "["+REGISTRY_ATTRIBUTE+"] doesn't exist yet");
                existingAttribute = new DesignAttribute();
                existingAttribute.setDesignAttributeName(REGISTRY_ATTRIBUTE);
                StoredObject storedObject = new StoredObject();
                existingAttribute.setStoredObject(storedObject);
                added = true;
            }
            // The value is set before a new attribute joins the model, so a failure in value(ref)
            // leaves no empty attribute behind in the design attributes.
            existingAttribute.getStoredObject().value(ref);
            if (added) {
                dataObject.getObjModel().getDesignAttributes().addDesignAttribute(existingAttribute);
            }
        } catch(Exception e) {
            if (DEBUG) Debug.verboseDebug(this, this, "store", e, "Failure Storing Referrer Registry in Design Attribute");
            // Any exception from setting the value or adding the attribute is wrapped, keeping it
            // as the cause.
            throw new RegistryStorageException(e);
        }
    }

    /**
     * Unlike store, a missing model is an error here rather than a silent return, and the data
     * object's validity is not checked.
     */
    public ReferrerRegistry load() throws RegistryStorageException {
        if (DEBUG) Debug.verboseWithin(this,"load", dataObject);
        if (null == dataObject.getObjModel()) {
            if (DEBUG) Debug.verboseDebug(this, this, "store", dataObject, "Unexpected condition of Obj Model being null probably due to corrupt definition file XML");
            throw new RegistryStorageException("Unexpected condition of Obj Model being null probably due to corrupt definition file XML");
        }
        
        // check to make sure design attributes is there
        if (null == dataObject.getObjModel().getDesignAttributes()) {
            // An empty collection lets the search below run over zero attributes and fall through
            // to creating the registry attribute.
            dataObject.getObjModel().setDesignAttributes(new DesignAttributes());
        }
        // ask for the collection of design attributes
        DesignAttribute[] designAttributes = dataObject.getObjModel().getDesignAttributes().getDesignAttribute();
        // placeholder for existing registry attribute
        DesignAttribute existingAttribute = null;
        // iterate through existing design attributes
        for (int i=0; i<designAttributes.length; i++) {
            if (designAttributes[i].getDesignAttributeName().equals(REGISTRY_ATTRIBUTE)) {
                // designAttribute exists!
                if (DEBUG) Debug.verboseDebug(this, this, "load", dataObject, "["+REGISTRY_ATTRIBUTE+"] already exists");
                existingAttribute = designAttributes[i];
                break;
            }
        }
        
        // new design attribute?
        boolean added=false;
        if (null == existingAttribute) {
            // debug message
            if (DEBUG) Debug.verboseDebug(this, this, "load", dataObject, "["+REGISTRY_ATTRIBUTE+"] doesn't exist yet");
            // create it with a new registry as its default value
            existingAttribute = createReferrerRegistryDesignAttribute();
            // createReferrerRegistryDesignAttribute reports its own failures only as null, so that
            // is turned into an exception here.
            if (null == existingAttribute) {
                throw new RegistryStorageException("Failure creating ReferrerRegistry");
            }
            added = true;
        }
        
        try {
            // Adding inside the try wraps a failure in addDesignAttribute like any other; the cast
            // below throws ClassCastException when the stored value is not a ReferrerRegistry,
            // which the catch also wraps.
            if (added) {
                dataObject.getObjModel().getDesignAttributes().addDesignAttribute(existingAttribute);
                if (DEBUG) Debug.verboseDebug(this, this, "load", dataObject, "["+REGISTRY_ATTRIBUTE+"] added to definition");
            }
            
            // fetch reference
            ReferrerRegistry ref = (ReferrerRegistry) existingAttribute.getStoredObject().value();
            // return it
            return ref;
        } catch(Exception e) {
            if (DEBUG) Debug.verboseDebug(this, this, "store", e, "Failure Loading Referrer Registry from Design Attribute");
            throw new RegistryStorageException(e);
        }
    }
    
    /**
     * Builds a detached attribute named REGISTRY_ATTRIBUTE whose stored value is a new, empty
     * ReferrerRegistry; it is not added to any model. Any exception is swallowed and null
     * returned, so callers must check for null as load does.
     */
    public static DesignAttribute createReferrerRegistryDesignAttribute() {
        try {
            DesignAttribute existingAttribute = new DesignAttribute();
            existingAttribute.setDesignAttributeName(REGISTRY_ATTRIBUTE);
            StoredObject storedObject = new StoredObject();
            existingAttribute.setStoredObject(storedObject);
            existingAttribute.getStoredObject().value(new ReferrerRegistry());
            return existingAttribute;
        } catch(Exception e) {
            if (DEBUG) Debug.verboseDebug(DesignAttributeRegistry.class, DesignAttributeRegistry.class, "createReferrerRegistryDesignAttribute", e, "Failure Creating Referrer Registry Design Attribute");
        }
        return null;
    }
    
    /**
     * Exposes the object model as the design attribute container; this is null when the data
     * object has no model.
     */
    protected DesignAttributesContainer getContainer() {
        return dataObject.getObjModel();
    }
    
}
