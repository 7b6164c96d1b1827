package com.sun.jato.tools.sunone.common;

import com.meltatra.jato.component.ConfigPropertyDescriptor;
import com.sun.jato.tools.objmodel.base.ConfigPropertyContainer;
import com.sun.jato.tools.objmodel.common.ConfigProperty;

import java.beans.PropertyEditor;
import java.lang.reflect.InvocationTargetException;

import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;

/**
 * Property support for component configuration properties.
 **/
public class ComponentConfigPropertySupport extends PropertySupport.ReadWrite {

    public static final String ATTR_NODE                        = "node";
    public static final String ATTR_DATA_OBJECT                 = "dataObject";
    public static final String ATTR_CONFIG_PROP_DESCRIPTOR      = "configPropertyDescriptor";
    public static final String ATTR_COMPONENT_LOGICAL_NAME      = "componentLogicalName";

    private ComponentConfigPropertySupportDelegate delegate;

    /**
     * Creates new ComponentConfigPropertySupport
     */
    public ComponentConfigPropertySupport(Node node, DataObject dataObject,
	ConfigPropertyContainer component, 
	ConfigPropertyDescriptor descriptor, boolean canWrite) {
	super(descriptor.getName(), descriptor.getPropertyType(),
            descriptor.getDisplayName(),descriptor.getShortDescription());
        this.delegate = new ComponentConfigPropertySupportDelegate(this, node, dataObject, 
                component, descriptor);
        // When canWrite is false, the property is shown read-only even though the superclass is
        // ReadWrite.
        this.canWrite = canWrite;        
    }
    
    /**
     * Creates new writable ComponentConfigPropertySupport
     */
    public ComponentConfigPropertySupport(Node node, DataObject dataObject,
	ConfigPropertyContainer component, 
	ConfigPropertyDescriptor descriptor) {
        this (node, dataObject, component, descriptor, true);
    }

    public boolean canWrite() {
        return canWrite;
    }
    
    public PropertyEditor getPropertyEditor() {
        // The declared value type is the fallback used when the descriptor names no editor.
        return delegate.getPropertyEditor(getValueType());
    }

    /** Get the value of the property by calling the getter.
    *
    * @return the property value
    * @exception IllegalAccessException cannot access the method
    * @exception InvocationTargetException an exception during invocation
    */
    public Object getValue()
    throws IllegalAccessException, InvocationTargetException {
        return delegate.getValue();
    }
    
    /**
     * Set the value of the property by calling the setter.
     *
     * @param val the new value for the property
     * @exception IllegalAccessException cannot access the method
     * @exception IllegalArgumentException illegal argument passed to setter
     * @exception InvocationTargetException an exception during invocation
     */
    public void setValue(Object val)
    throws IllegalAccessException, IllegalArgumentException,
           InvocationTargetException {
        delegate.setValue(val);        
    }
        
    public static ConfigProperty findConfigPropertyByName (ConfigProperty[] configProperties, String propertyName) {
        // Linear scan returning the first name match; the array must not be null and its entries
        // must have non-null names.
        for (int i = 0; i < configProperties.length; i++) {
            if (configProperties[i].getConfigPropertyName().equals(propertyName)) {
                return configProperties[i];
            }
        }
        // Null means the container holds no value for this name, so callers use the descriptor's
        // default.
        return null;
    }
    
    private boolean canWrite = true;
}
