/* Stand-in for the framework's com.meltatra.jato.component.ConfigPropertyDescriptor: only the members the tools call. */
package com.meltatra.jato.component;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/** Describes one design-time configurable property of a component: type, default value, value policy. */
public class ConfigPropertyDescriptor extends PropertyDescriptor {
    /** How a property value is shared between components. */
    public static final class ValuePolicy {
        private final String name;
        private ValuePolicy(String name) { this.name = name; }
        public String toString() { return name; }
    }

    public static final ValuePolicy DEFAULT_POLICY = new ValuePolicy("default");
    public static final ValuePolicy DEDICATED_VALUE = new ValuePolicy("dedicated");
    public static final ValuePolicy DEDICATED_STATIC_VALUE = new ValuePolicy("dedicatedStatic");
    public static final ValuePolicy SHARED_VALUE = new ValuePolicy("shared");

    private final Class propertyType;
    private Object defaultValue;
    private boolean hasDefault;
    private ValuePolicy valuePolicy = DEFAULT_POLICY;
    private String[] propertyDependencies = new String[0];

    public ConfigPropertyDescriptor(String name, Class propertyType) throws IntrospectionException {
        super(name, null, null);
        this.propertyType = propertyType;
    }

    public ConfigPropertyDescriptor(String name, Class propertyType, Object defaultValue)
            throws IntrospectionException {
        this(name, propertyType);
        setDefaultValue(defaultValue);
    }

    public synchronized Class getPropertyType() {
        return propertyType;
    }

    public boolean hasDefaultValue() {
        return hasDefault;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Object value) {
        defaultValue = value;
        hasDefault = true;
    }

    public ValuePolicy getValuePolicy() {
        return valuePolicy;
    }

    public void setValuePolicy(ValuePolicy policy) {
        valuePolicy = policy;
    }

    public String[] getPropertyDependencies() {
        return propertyDependencies;
    }

    public void setPropertyDependencies(String[] names) {
        propertyDependencies = names != null ? names : new String[0];
    }
}
