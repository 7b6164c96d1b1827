package com.sun.jato.tools.sunone.common.ref;

import com.sun.jato.tools.sunone.util.BundleUtil;

/** Property change interest when calling addReferrer. A referrer can show interest
 *  in any property of the target or in a specific property only.
 */
public class PropertyInterest {
    
    /**
     * Shared mutable instance; setAllProperties is protected, so only this package or subclasses
     * can change it for every user.
     */
    public static PropertyInterest ANY = new PropertyInterest();
    
    public static PropertyInterest forProperty(String propertyName) {
        return new PropertyInterest(propertyName);
    }
    
    protected PropertyInterest() {
        setAllProperties(true);
    }
    
    protected PropertyInterest(String propertyName) {
        // Blank or whitespace-only names are rejected, so a specific interest always carries text.
        if (null == propertyName || propertyName.trim().length()==0)
            throw new IllegalArgumentException(BundleUtil.getMessage(PropertyInterest.class, "ERROR_1"));
        setPropertyName(propertyName);
    }
    
    // are we interested in all property changes.
    // if true, this will override a propertyName value
    private boolean allProperties=false;
    public boolean isAllProperties() {
        return allProperties;
    }
    protected void setAllProperties(boolean allProperties) {
        this.allProperties = allProperties;
        // override name but just to be sure
        if (allProperties) this.propertyName = null;
    }
    
    // property name
    private String propertyName;
    public String getPropertyName() {
        return propertyName;
    }
    protected void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
        // Setting a name always turns off the all-properties mode.
        setAllProperties(false);
    }
    
}
