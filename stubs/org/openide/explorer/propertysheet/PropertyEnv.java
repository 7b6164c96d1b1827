/* Stand-in for the IDE's org.openide.explorer.propertysheet.PropertyEnv: only the members this module calls. */
package org.openide.explorer.propertysheet;

import java.beans.FeatureDescriptor;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/** What the property sheet tells an ExPropertyEditor: the property, the beans, and the editor's validity. */
public class PropertyEnv {
    public static final String STATE_VALID = "valid";
    public static final String STATE_INVALID = "invalid";

    private final FeatureDescriptor feature;
    private final Object[] beans;
    private Object state = STATE_VALID;
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

    PropertyEnv(FeatureDescriptor feature, Object[] beans) {
        this.feature = feature;
        this.beans = beans;
    }

    public FeatureDescriptor getFeatureDescriptor() {
        return feature;
    }

    public Object[] getBeans() {
        return beans;
    }

    public void setState(Object newState) {
        Object old = state;
        state = newState;
        changes.firePropertyChange("state", old, newState);
    }

    Object getState() {
        return state;
    }

    void addStateListener(PropertyChangeListener l) {
        changes.addPropertyChangeListener(l);
    }
}
