package com.sun.jato.tools.sunone.common;

import com.meltatra.jato.component.ConfigPropertyContext;
import com.sun.jato.tools.objmodel.base.ConfigPropertyContainer;
import com.sun.jato.tools.objmodel.common.ConfigProperty;
import com.sun.jato.tools.sunone.Debug;

/**
 * Class to represent the context for a component property, ie the component
 * itself.
 */
public class PropertyContext implements ConfigPropertyContext {
    private ConfigPropertyContainer propertyContainer;
    
    /** Creates a new PropertyContext with the given Configurable component. */
    public PropertyContext(ConfigPropertyContainer propertyContainer) {
        this.propertyContainer = propertyContainer;
    }
    
    /** Returns the Configurable component. */
    public ConfigPropertyContainer getConfigPropertyContainer() {
        return propertyContainer;
    }
    
    /** Returns the corresponding value if a property with the given name is set. */
    public Object getPropertyValue(String name) {
        // Returns the stored value of the first property whose name matches exactly. It returns
        // null when there is no match, no stored object, or reading fails.
        ConfigProperty configProperty = null;
        ConfigProperty[] configProperties = getConfigPropertyContainer().getConfigProperty();
        for ( int i=0; i<configProperties.length; ++i ) {
            // A property with a null name throws NullPointerException here; a null argument never
            // matches.
            if ( configProperties[i].getConfigPropertyName().equals(name) ) {
                configProperty = configProperties[i];
                break;
            }
        }
        
        if ( configProperty != null && configProperty.getStoredObject()!=null ) {
            try {
                // Failures while reading the stored value are logged and turned into null instead
                // of reaching the caller.
                return configProperty.getStoredObject().value();
            } catch ( Exception e ) {
                Debug.debugNotify(e);
            }
        }
        
        return null;
    }    
}
