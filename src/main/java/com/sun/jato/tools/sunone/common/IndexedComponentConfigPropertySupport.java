/*
 * Exposes a component configuration property as an array-typed indexed property on the property
 * sheet, with all reads and writes of the whole value going through a shared delegate. The element
 * type depends on the descriptor's effective value policy: shared values are edited as
 * ConfiguredBeanReference elements, and all others use the declared property type. Per-index
 * access on the sheet is switched off, so editors always work on the whole array. The sheet editor
 * comes from the descriptor's "preferredIndexedPropertyEditor" attribute or falls back to
 * IndexedPropertyEditor, and extended editors are then given the node, data object, descriptor and
 * container context.
 */
package com.sun.jato.tools.sunone.common;

import com.meltatra.jato.component.ConfigPropertyDescriptor;
import com.meltatra.jato.component.ExtendedPropertyEditor;
import com.sun.jato.tools.objmodel.base.ComponentBaseBean;
import com.sun.jato.tools.objmodel.base.ConfigPropertyContainer;
import com.sun.jato.tools.sunone.common.editors.indexed.IndexedPropertyEditor;
import com.sun.jato.tools.sunone.component.ComponentDebug;

import java.beans.PropertyEditor;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;

import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.windows.WindowManager;

/**
 * A Node.IndexedProperty that handles component configuration properties.
 */
public class IndexedComponentConfigPropertySupport extends Node.IndexedProperty {
    /** Delegate for common property handling in property sheet. */
    private ComponentConfigPropertySupportDelegate delegate;

    public IndexedComponentConfigPropertySupport(Node node, DataObject dataObject,
            ConfigPropertyContainer configPropertyContainer,
            ConfigPropertyDescriptor configPropertyDescriptor) {
        // The array class is built by making a zero-length array of the property type and taking
        // its class, so a property type of String yields String[].class.
        super((Class) Array.newInstance(configPropertyDescriptor.getPropertyType(), 0).getClass(),
                determineElementType(configPropertyDescriptor));
        setName(configPropertyDescriptor.getName());
        setDisplayName(configPropertyDescriptor.getDisplayName());
        setShortDescription(configPropertyDescriptor.getShortDescription());
        // getValue and setValue depend on the delegate, so nothing that reads the value may run
        // before this assignment.
        this.delegate = new ComponentConfigPropertySupportDelegate(this, node, dataObject,
            configPropertyContainer, configPropertyDescriptor);
        // Changes to the indexed value are not applied immediately
        configPropertyDescriptor.setValue("changeImmediate", Boolean.FALSE);
    }

    // Shared values are edited as references to configured beans
    private static Class determineElementType(ConfigPropertyDescriptor configPropertyDescriptor) {
        // If the policy is SHARED_VALUE, the ConfiguredBeanReference class is loaded once and
        // cached in the static field. If it is missing, classForName turns that into a
        // NoClassDefFoundError.
        ConfigPropertyDescriptor.ValuePolicy effectiveValuePolicy = PropertyEditorRegistry.getEffectiveValuePolicy(configPropertyDescriptor);
        if (effectiveValuePolicy == ConfigPropertyDescriptor.SHARED_VALUE) {
            return (configuredBeanReferenceClass == null) ?
                (configuredBeanReferenceClass = classForName("com.sun.jato.tools.sunone.common.ConfiguredBeanReference")) :
                configuredBeanReferenceClass;
        } else {
            return configPropertyDescriptor.getPropertyType();
        }
    }

    public boolean canRead() {
        return true;
    }

    /**
     * Writable only when exactly one node is activated in the window system; with no selection, or
     * with several nodes selected, the property is read-only.
     */
    public boolean canWrite() {
        Node[] activatedNodes = WindowManager.getDefault().getRegistry()
            .getActivatedNodes();
        return (activatedNodes != null && activatedNodes.length == 1);
    }

    /**
     * Both indexed flags are false, so the sheet edits the whole array through getValue and
     * setValue rather than element by element.
     */
    public boolean canIndexedRead() {
        return false;
    }

    public boolean canIndexedWrite() {
        return false;
    }

    public boolean supportsDefaultValue() {
        return true;
    }

    /**
     * The default is restored by handing null to the delegate's setValue.
     */
    public void restoreDefaultValue() throws IllegalAccessException,
            InvocationTargetException {
        setValue(null);
    }

    public Object getIndexedValue(int index) throws IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        // getValue is called twice, each time through the delegate. A null value yields null, and
        // an index outside the array makes Array.get throw ArrayIndexOutOfBoundsException.
        if (getValue() != null) {
            return Array.get(getValue(), index);
        }

        return null;
    }

    public void setIndexedValue(int index, Object val)
            throws IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        // Writes into whatever array the delegate returns. When the value is null, the call does
        // nothing and raises no error.
        if (getValue() != null) {
            Array.set(getValue(), index, val);
        }
    }

    public PropertyEditor getPropertyEditor() {
        ConfigPropertyDescriptor configPropertyDescriptor =
            delegate.getConfigPropertyDescriptor();

        PropertyEditor propertyEditor = null;
        // The attribute may be a class name given as a String or a ready PropertyEditor instance;
        // any other type is ignored and the default editor is used.
        if (configPropertyDescriptor.getValue("preferredIndexedPropertyEditor") != null) {
            Object propertyEditorValue = configPropertyDescriptor.getValue(
                    "preferredIndexedPropertyEditor");

            if (propertyEditorValue instanceof String) {
                try {
                    propertyEditor = PropertyEditorRegistry.instantiateEditor(Class
                            .forName((String) propertyEditorValue));
                } catch (ClassNotFoundException e) {
                    // A missing class is only logged, and the check below then logs a second
                    // message for the same property.
                    ComponentDebug.println(
                            "Indexed property editor class \""
                            + propertyEditorValue + "\" could not be found "
                            + "for property \"" + getName() + "\"");
                }
            } else {
                if (propertyEditorValue instanceof PropertyEditor) {
                    propertyEditor = (PropertyEditor) propertyEditorValue;
                }
            }

            if (propertyEditor == null) {
                ComponentDebug.println("Indexed property editor \""
                        + propertyEditorValue + "\" could not be found "
                        + "for property \"" + getName() + "\"");
            }
        }
        
        // Fallback used when no preferred editor is configured or it could not be resolved.
        if (propertyEditor == null) {
            propertyEditor = new IndexedPropertyEditor();
        }

        // Only ExtendedPropertyEditor implementations receive context. The logical name is added
        // only when the container is a ComponentBaseBean, and a fresh PropertyContext wraps the
        // container on each call.
        if (propertyEditor instanceof ExtendedPropertyEditor) {
            ((ExtendedPropertyEditor) propertyEditor)
                    .setAttribute("node", delegate.getNode());
            ((ExtendedPropertyEditor) propertyEditor).setAttribute("dataObject",
                delegate.getDataObject());
            ((ExtendedPropertyEditor) propertyEditor).setAttribute("configPropertyDescriptor",
                delegate.getConfigPropertyDescriptor());
            if (
                delegate.getConfigPropertyContainer() instanceof ComponentBaseBean
            ) {
                ((ExtendedPropertyEditor) propertyEditor).setAttribute(
                    "componentLogicalName", 
                    ((ComponentBaseBean) delegate.getConfigPropertyContainer())
                        .getLogicalName()
                );
            }
            PropertyContext context = new PropertyContext(delegate.getConfigPropertyContainer());
            ((ExtendedPropertyEditor) propertyEditor).setAttribute("propertyContext", context);
        }

        return propertyEditor;
    }

    /**
     * Gets the property editor specifically for indexed properties.
     *
     * @return The indexedPropertyEditor value
     */
    public PropertyEditor getIndexedPropertyEditor() {
        // The element editor is looked up by element type, so shared-value properties get the
        // editor for ConfiguredBeanReference rather than for the declared type.
        return delegate.getPropertyEditor(getElementType());
    }

    public Object getValue() throws IllegalAccessException,
            InvocationTargetException {
        return delegate.getValue();
    }

    public void setValue(Object val) throws IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        delegate.setValue(val);
    }

    //
    // class methods
    //

    /**
     * Returns the Class value represented by the specified <code>name</code>. 
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            // Wraps the checked ClassNotFoundException in an unchecked NoClassDefFoundError,
            // keeping the original as its cause, so callers such as the static type lookup need no
            // try block.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }

// CLASS VARIABLES
//-----------------------------------------------------------------------------

    /** Cached class for com.sun.jato.tools.sunone.common.ConfiguredBeanReference. */
    static Class configuredBeanReferenceClass;

}
