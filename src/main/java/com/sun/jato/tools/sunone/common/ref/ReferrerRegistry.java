package com.sun.jato.tools.sunone.common.ref;

import com.sun.jato.tools.sunone.Debug;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.openide.filesystems.FileObject;

/** 
 *  This class is a collection of objects indicating the name and 
 *  classes-base state of each referrer to a target file. These are the names
 *  of the reference files implying the referrer is actually utilizing the target
 *  components.
 */
public class ReferrerRegistry implements Serializable {
    
    /* ===========================
     *  Property Orchestrations
     * ===========================
     */
    
    /**
     * Find and return referrers of this changed bean which are interested in all properties changes.
     * @return a list of referrers
     */
    public Referrer[] findInterestedInAllProperties() {
        // Skips referrers that only list specific properties.
        List result = new ArrayList();
        Referrer[] candidates = getReferrer();
        for (int i=0; i<candidates.length; i++) {
            // A referrer with all-properties interest is matched whatever its list holds.
            if (candidates[i].isInterestedAllProperties()) {
                result.add(candidates[i]);
            }
        }
        if (DEBUG) Debug.verboseDebug(this, this, "findInterestedInAllProperties", null, "["+result.size()+"] referrers interested in all property changes");
        return (Referrer[]) result.toArray(new Referrer[result.size()]);
    }
    
    /**
     * Find and return referrers of this changed bean which are interested in at least the property
     * referred by its property name.
     * @param propertyName name of the changed property
     * @return a list of referrers
     */
    public Referrer[] findInterestedInProperty(String propertyName) {
        List result = new ArrayList();
        Referrer[] candidates = getReferrer();
        for (int i=0; i<candidates.length; i++) {
            // are we interested in all property changes?
            if (!candidates[i].isInterestedAllProperties()) {
                // no! search through list for specifics
                String[] interestedProperties = candidates[i].getInterestedProperty();
                for (int j=0; j<interestedProperties.length; j++) {
                    // propertyName may be null here, since the list entry is the receiver of
                    // equals; a null list entry would throw.
                    if (interestedProperties[j].equals(propertyName)) {
                        // Each referrer is added at most once because of the break.
                        result.add(candidates[i]);
                        // stop looking if found
                        break;
                    }
                }
            }
            // we're interested in all properties
            else {
                result.add(candidates[i]);
                // just a case of user error
                if (DEBUG && candidates[i].getInterestedProperty().length > 1) {
                    Debug.verboseDebug(this, this, "findInterestedInProperty", null, "Unexpected condition of Referrer being interested in all property changes and ALSO specifying interest in specific property changes (redundant)");
                }
            }
        }
        if (DEBUG) Debug.verboseDebug(this, this, "findInterestedInProperty", null, "["+result.size()+"] referrers interested in ["+propertyName+"] property change");
        return (Referrer[]) result.toArray(new Referrer[result.size()]);
    }
    
    /* ======================
     *   Referrer Methods 
     * ======================
     */
    /**
     * Query by referrer fileobject to determine if this object
     * has already been added to the list or not.
     */
    public boolean hasReferrer(FileObject referrer) {
        return null != findReferrer(referrer);
    }
    
    /** Find and return a referrer.
     */
    public Referrer findReferrer(FileObject referrer) {
        Referrer[] candidates = getReferrer();
        for (int i=0; i<candidates.length; i++) {
            // Matching is by built name, so two different FileObjects with the same path count as
            // the same referrer.
            if (candidates[i].getName().equals(Referrer.buildName(referrer))) {
                return candidates[i];
            }
        }
        return null;
    }
    
    public int sizeReferrer() {
        return referrers.size();
    }
    
    /**
     * Returns a copy; changing the array does not change the registry.
     */
    public Referrer[] getReferrer() {
        return (Referrer[]) referrers.toArray(new Referrer[referrers.size()]);
    }
    
    /**
     * This method will replace all referrers with the given ones. A null list
     * clears the referrers.
     */
    public void setReferrer(Referrer[] referrers) {
        if (null==referrers) {
            this.referrers = new ArrayList();
        } else {
            this.referrers = new ArrayList(referrers.length);
            for (int i=0; i< referrers.length; i++) {
                this.referrers.add(referrers[i]);
            }
        }
    }
    
    public Referrer getReferrer(int index) {
        return (Referrer)referrers.get(index);
    }
    
    public void setReferrer(int index, Referrer referrer) {
        referrers.set(index, referrer);
    }
    
    /**
     * Duplicates are not checked; call hasReferrer first to keep names unique.
     */
    public int addReferrer(Referrer referrer) {
        referrers.add(referrer);
        return sizeReferrer();
    }
    
    public int removeReferrer(Referrer referrer) {
        // Removal uses equals, which Referrer does not override here, so only the same instance is
        // found.
        int index = referrers.indexOf(referrer);
        if (-1 != index)
            referrers.remove(index);
        // Returns the former index, or -1 when the referrer was not present.
        return index;
    }
    
    // list of referrers
    private List referrers = new ArrayList();
    
    public static final boolean DEBUG = Debug.isAllowed(ReferrerRegistry.class);

}
