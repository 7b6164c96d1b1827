/*
 * A serializable JavaBean for one line item, with three string properties that fire change events
 * and an int, an Integer and a parent container that do not. The events go through a transient
 * PropertyChangeSupport. The no-argument constructor creates it, and readObject rebuilds it after
 * deserialization.
 */
package com.sun.jato.tools.sunone._temp.beans;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class FooLineItemBean implements Serializable {

    private static final String PROP_SAMPLE_PROPERTY1 = "SampleProperty1";
    private static final String PROP_SAMPLE_PROPERTY2 = "SampleProperty2";
    private static final String PROP_SAMPLE_PROPERTY3 = "SampleProperty3";

    private String sampleProperty1;
    private String sampleProperty2;
    private String sampleProperty3;

    /**
     * Transient, so it is skipped when the bean is written. Both constructor paths and readObject
     * assign it, because each firing setter dereferences it.
     */
    private transient PropertyChangeSupport propertySupport;

    public FooLineItemBean() {
        propertySupport = new PropertyChangeSupport(this);
    }

    /**
     * defaultReadObject restores the three strings and the other fields first. Listeners
     * registered before the bean was written are lost.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        propertySupport = new PropertyChangeSupport(this);
    }
    /**
     * Calls this() first so that propertySupport exists, then assigns the fields directly, so no
     * events fire. Field initialisers such as intProp = 0 run before this body, so the intProp
     * passed in is the value kept.
     */
    public FooLineItemBean(String prop1, int intProp) {
        this();
        this.sampleProperty1 = prop1;
        this.intProp = intProp;
    }

    public String getSampleProperty1() {
        return sampleProperty1;
    }

    public void setSampleProperty1(String value) {
        String oldValue = sampleProperty1;
        sampleProperty1 = value;
        propertySupport.firePropertyChange(PROP_SAMPLE_PROPERTY1, oldValue, sampleProperty1);
    }
        
    public String getSampleProperty2 () {
        return this.sampleProperty2;
    }
    
    public void setSampleProperty2 (String value) {
        String oldValue = sampleProperty2;
        sampleProperty2 = value;
        propertySupport.firePropertyChange (PROP_SAMPLE_PROPERTY2, oldValue, sampleProperty2);
    }
    
    public String getSampleProperty3 () {
        return this.sampleProperty3;
    }
    
    public void setSampleProperty3 (String value) {
        String oldValue = sampleProperty3;
        sampleProperty3 = value;
        propertySupport.firePropertyChange (PROP_SAMPLE_PROPERTY3, oldValue, sampleProperty3);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertySupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertySupport.removePropertyChangeListener(listener);
    }

    int intProp = 0;
    public void setIntProp(int value) {
        this.intProp = value;
    }
    public int getIntProp() {
        return this.intProp;
    }

    Integer integerProp = null;
    public void setIntegerProp(Integer value) {
        this.integerProp = value;
    }
    public Integer getIntegerProp() {
        return this.integerProp;
    }

    /**
     * Back-reference to the owning container. Setting it does not add this item to the container's
     * lineItems.
     */
    FooContainerBean parent = null;
    public void setParent(FooContainerBean value) {
        this.parent = value;
    }
    public FooContainerBean getParent() {
        return this.parent;
    }

}
