/*
 * Does the work behind ComponentConfigPropertySupport, which creates one delegate with itself, its
 * node, data object, config container and descriptor, then forwards editor lookup, reads and
 * writes to it. Each value is a ConfigProperty entry in the container, found by the descriptor's
 * name and holding a StoredObject. getPropertyEditor picks an editor by a fixed priority, wraps
 * it, and passes context attributes to it. setValue creates, updates or removes the entry and then
 * clears the property's stale warning on a ComponentBaseBean. Editor classes are resolved lazily
 * by name into static fields.
 */
package com.sun.jato.tools.sunone.common;

import com.meltatra.jato.component.CommandConfigPropertyDescriptor;
import com.meltatra.jato.component.ConfigPropertyDescriptor;
import com.meltatra.jato.component.ExtendedPropertyEditor;
import com.sun.jato.tools.objmodel.base.ComponentBaseBean;
import com.sun.jato.tools.objmodel.base.ConfigPropertyContainer;
import com.sun.jato.tools.objmodel.common.ConfigProperty;
import com.sun.jato.tools.objmodel.common.StoredObject;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.common.editors.ConfigurableBeanEditor;
import com.sun.jato.tools.sunone.common.editors.DelegatingPropertyEditor;
import com.sun.jato.tools.sunone.component.ComponentDebug;

import java.beans.PropertyEditor;
import java.lang.reflect.InvocationTargetException;

import org.openide.loaders.DataObject;
import org.openide.nodes.Node;

/**
 * Implementation of ComponentConfigPropertySupport functionality.
 */
class ComponentConfigPropertySupportDelegate {
    private Node.Property nodeProperty;
    private Node node;
    private DataObject dataObject;
    private ConfigPropertyContainer component;
    private ConfigPropertyDescriptor descriptor;
    
    public ComponentConfigPropertySupportDelegate(Node.Property nodeProperty, Node node, DataObject dataObject,
	ConfigPropertyContainer component, 
	ConfigPropertyDescriptor descriptor) {
        this.nodeProperty = nodeProperty;
        this.node = node;
        this.dataObject = dataObject;
	    this.component = component;
        this.descriptor = descriptor;
        // The expert flag is copied once from the descriptor, so later changes to the descriptor
        // do not reach the node property.
        nodeProperty.setExpert(descriptor.isExpert());
    }

    public Node.Property getProperty() { return nodeProperty; }
    public Node getNode() { return node; }
    public DataObject getDataObject() { return dataObject; }    
    public ConfigPropertyContainer getConfigPropertyContainer() { return component; }
    public ConfigPropertyDescriptor getConfigPropertyDescriptor() { return descriptor; }
    
    public PropertyEditor getPropertyEditor(Class defaultType) {
        PropertyEditor result = null;
        
        // Priority order: command descriptor, then the shared-value policy, then the descriptor's
        // editor class, then its "preferredPropertyEditor" value, and finally the registry editor
        // for defaultType; only the first matching branch runs.
        if (getConfigPropertyDescriptor() instanceof CommandConfigPropertyDescriptor) {
            result = PropertyEditorRegistry.instantiateEditor(
                commandConfiguredBeanPropertyEditorClass == null
                    ? (commandConfiguredBeanPropertyEditorClass = loadClass("com.sun.jato.tools.sunone.view.editors.CommandConfiguredBeanPropertyEditor"))
                    : commandConfiguredBeanPropertyEditorClass);
        } else if (PropertyEditorRegistry.getEffectiveValuePolicy(getConfigPropertyDescriptor())
            == ConfigPropertyDescriptor.SHARED_VALUE ) {
            
            result = PropertyEditorRegistry.instantiateEditor(
                configuredBeanReferenceEditorClass == null
                    ? (configuredBeanReferenceEditorClass = loadClass("com.sun.jato.tools.sunone.common.editors.ConfiguredBeanReferenceEditor"))
                    : configuredBeanReferenceEditorClass);
        } else if (getConfigPropertyDescriptor().getPropertyEditorClass() != null) {
            result = PropertyEditorRegistry.instantiateEditor(
                getConfigPropertyDescriptor().getPropertyEditorClass());
            // Failure is only logged; the null result falls through to the default editor below.
            if (result == null) {
                ComponentDebug.println (
                    "Property editor class \"" + 
                    getConfigPropertyDescriptor().getPropertyEditorClass() +
                    "\" could not be instantiated " +
                    "for property \"" + getProperty().getName() + "\"");
            }
        } else if (getConfigPropertyDescriptor().getValue("preferredPropertyEditor") != null) {
            Object propertyEditorValue = getConfigPropertyDescriptor().getValue("preferredPropertyEditor");
            if (propertyEditorValue instanceof String) {
                try {
                    // A string value is treated as a class name and loaded with Class.forName.
                    result = PropertyEditorRegistry.instantiateEditor(Class.forName(
                        (String)getConfigPropertyDescriptor().getValue("preferredPropertyEditor")));
                } catch (ClassNotFoundException ex) {
                    ComponentDebug.println (
                        "Property editor class \"" + 
                        propertyEditorValue +
                        "\" could not be found " +
                        "for property \"" + getProperty().getName() + "\"");
                }
            } else if (propertyEditorValue instanceof PropertyEditor) {
                result = (PropertyEditor)propertyEditorValue;
            }
            // This also fires when the value is neither a String nor a PropertyEditor, and after
            // the class-not-found message above, so both lines can appear.
            if (result == null) {
                ComponentDebug.println (
                    "Property editor \"" + 
                    propertyEditorValue +
                    "\" could not be found " +
                    "for property \"" + getProperty().getName() + "\"");
            }
        } else {
            result = PropertyEditorRegistry.findEditor(defaultType);
        }

        // Ensures the result is never null before wrapping.
        if (result == null) {
            // Fall back to a default editor.
            result = new ConfigurableBeanEditor();
        }

        // Every editor is wrapped together with defaultType, so the instanceof test below checks
        // the wrapper, not the chosen inner editor.
        result = new DelegatingPropertyEditor (result, defaultType);

        if (result instanceof ExtendedPropertyEditor) {
            ((ExtendedPropertyEditor)result).setAttribute(ComponentConfigPropertySupport.ATTR_NODE, getNode());
            ((ExtendedPropertyEditor)result).setAttribute(ComponentConfigPropertySupport.ATTR_DATA_OBJECT, getDataObject());
            ((ExtendedPropertyEditor)result).setAttribute(ComponentConfigPropertySupport.ATTR_CONFIG_PROP_DESCRIPTOR, getConfigPropertyDescriptor());
            // A logical name is passed only when the container is a ComponentBaseBean.
            if (getConfigPropertyContainer() instanceof ComponentBaseBean) {
                ((ExtendedPropertyEditor)result).setAttribute(ComponentConfigPropertySupport.ATTR_COMPONENT_LOGICAL_NAME,
                                          ((ComponentBaseBean)getConfigPropertyContainer()).getLogicalName());
            }
            // Editors also receive a context built from the container under the "propertyContext"
            // key.
            PropertyContext propertyContext = new PropertyContext(getConfigPropertyContainer());
            ((ExtendedPropertyEditor)result).setAttribute("propertyContext", propertyContext);
        }
        
        return result;
    }
            
    public Object getValue()
    throws IllegalAccessException, InvocationTargetException {
        Object val = null;
    
        // Linear search by the descriptor's name; the first matching entry wins, and null means
        // the property has no stored value.
        ConfigProperty param = ComponentConfigPropertySupport.findConfigPropertyByName
            (getConfigPropertyContainer().getConfigProperty(),getConfigPropertyDescriptor().getName());
            
        try {        
	    if(param != null) {
                // Even a read attaches an empty StoredObject to an entry that lacks one, so later
                // reads and writes find it in place.
                if (param.getStoredObject() == null) {
                    param.setStoredObject(new StoredObject());
                }
    	        val = param.getStoredObject().value();
	    } else if (getConfigPropertyDescriptor().hasDefaultValue()) {
                // return property default value as current value...
	        val = getConfigPropertyDescriptor().getDefaultValue();
	    }
            // With no entry and no default, the result is null.
            return val;
	} catch (Exception e) {            
            // Any exception while reading removes the entry from the container and reports the
            // error; null is returned instead of rethrowing.
            getConfigPropertyContainer().removeConfigProperty(param);
            Debug.errorManager.notify(e);
	}       
	return null;
    }
    
    public void setValue(Object val)
    throws IllegalAccessException, IllegalArgumentException,
           InvocationTargetException {
        
        ConfigProperty param = ComponentConfigPropertySupport.findConfigPropertyByName(
            getConfigPropertyContainer().getConfigProperty(), getConfigPropertyDescriptor().getName());

	    // A null value removes the entry; a non-null value is stored or handled as the unset
	    // marker.
	    if(val != null) {
            try {
    	        if (param != null) {
                    // The "__NOTSET__" marker, matched through toString, clears the property. With
                    // an existing entry it is removed; with none, nothing is added.
                    if (val.toString().equals("__NOTSET__")) {
                        getConfigPropertyContainer().removeConfigProperty(param);
                    } else {
                        if(param.getStoredObject() == null) {
                            param.setStoredObject(new StoredObject());
                        }
                        param.getStoredObject().value(val);
                    }
                } else {
                    if (!val.toString().equals("__NOTSET__")) {
                        // Builds a new entry named after the descriptor and adds it to the
                        // container only after its value is set.
                        param = new ConfigProperty();
                        param.setConfigPropertyName(getConfigPropertyDescriptor().getName());
                        param.setStoredObject(new StoredObject());
                        param.getStoredObject().value(val);
                        getConfigPropertyContainer().addConfigProperty(param);
                    }
                }
            } catch (Exception e) {
                // Errors are reported but not rethrown, so the warning update below still runs.
                Debug.errorManager.notify(e);
            }
        } else getConfigPropertyContainer().removeConfigProperty(param);
    
        // Only ComponentBaseBean containers track warnings.
        if (!(getConfigPropertyContainer() instanceof ComponentBaseBean)) {
            return;
        }
    
        // clear the stale-property warning and update the warning state
        ComponentBaseBean objModel = (ComponentBaseBean)getConfigPropertyContainer();
        if (objModel.hasWarnings()) {
            // The warning key is built from the property name, so property "foo" uses
            // "StaleProperty_foo".
            String stalePropName = "StaleProperty_" + getConfigPropertyDescriptor().getName();
            objModel.removeWarning(stalePropName);
            // The data object's cookie is told only when removing this warning leaves no warnings
            // at all.
            if (!objModel.hasWarnings()) {
                DefinitionFileCookie defCookie = (DefinitionFileCookie)
                    getDataObject().getCookie(definitionFileCookieClass == null
                        ? (definitionFileCookieClass = loadClass("com.sun.jato.tools.sunone.common.DefinitionFileCookie"))
                        : definitionFileCookieClass);
                // The data object may not offer a DefinitionFileCookie, in which case the update
                // is skipped.
                if (defCookie != null) {
                    defCookie.setWarning(objModel, true);
                }
            }
        }
    }


    //%%% ------------------------------------------------
    //%%%     Lazily loaded class references
    //%%% ------------------------------------------------

    static Class commandConfiguredBeanPropertyEditorClass;
    static Class configuredBeanReferenceEditorClass;
    static Class definitionFileCookieClass;

    /**
     * Same lazy lookup as in CommandSupport: a missing class is rethrown as NoClassDefFoundError
     * carrying the original cause.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }
}
