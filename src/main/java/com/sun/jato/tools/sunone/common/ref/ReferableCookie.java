package com.sun.jato.tools.sunone.common.ref;

import org.openide.loaders.DataObject;
import org.openide.nodes.Node;

public interface ReferableCookie extends Node.Cookie {
    /** Adds a referrer, given by its data object, to the list of
     * entities currently having this target under usage.
     *
     */
    void addReferrer(DataObject referrerDO);
    /** Removes a referrer from the list of data objects using this data object as part of
     * their solution.
     *
     */
    void removeReferrer(DataObject referrerDO);
    /** Removes all remaining referrers.
     *
     */
    boolean removeAllReferrers();
    
    /**
     * Replaces the interests recorded for the given referrer; see PropertyInterest for the
     * any-property form.
     */
    void setPropertyChangeInterest(DataObject referrerDO, PropertyInterest[] interests);
    
    DataObject getDataObject();
    
    /**
     * Online and referenced states are reported separately; a target can be referenced while
     * offline.
     */
    boolean isOnline();
    boolean isReferenced();
}
