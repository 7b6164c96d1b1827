package com.sun.jato.tools.sunone.common;

import com.sun.jato.tools.sunone.common.editors.DelegatingPropertyEditor;

import java.awt.Component;
import java.beans.PropertyEditor;
import java.lang.reflect.InvocationTargetException;

import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;

/**
 * A read-only delegating property support. Allows creation of
 * read-only versions of properties that use the delegate's
 * value retrieval.
 */
public class ReadOnlyDelegatingPropertySupport extends PropertySupport.ReadOnly {

    private Node.Property delegate;

    /**
     * Constructs the delegating property passing on names retrieved from the
     * given property and delegates value retrieval to it.
     *
     * @param delegate the property to delegate value retrieval to
     */
    public ReadOnlyDelegatingPropertySupport(Node.Property delegate) {
        // Name, type and labels are copied once at construction, so later changes to them on the
        // delegate are not reflected.
        super(delegate.getName(), delegate.getValueType(), delegate.getDisplayName(), delegate.getShortDescription());
        this.delegate = delegate;
    }

    /**
     * Overrides <code>PropertySupport.ReadOnly.getValue()</code> to return the delegate property value.
     * @return  the value determined by the delegate property
     * @exception  IllegalAccessException cannot access the underlying value
     * @exception  InvocationTargetException exception while invoking underlying method
     */
    public Object getValue() throws IllegalAccessException, InvocationTargetException {
        return delegate.getValue();
    }

    /**
     * Overrides <code>PropertySupport.ReadOnly.getValueType()</code> to return the delegate property type.
     * @return  the type determined by the delegate property
     */
    public Class getValueType() {
        return delegate.getValueType();
    }

    /**
     * Overrides <code>PropertySupport.ReadOnly.equals()</code> to delegate the comparison
     * to the delegate property.
     * @return  whether or not they are considered equal
     */
    public boolean equals(Object other) {
        // Equality and hashing forward to the delegate, so this wrapper and its delegate compare
        // as the same property, keeping the equals/hashCode contract consistent.
        return delegate.equals(other);
    }

    public int hashCode() {
        return delegate.hashCode();
    }

    /**
     * Overrides <code>PropertySupport.ReadOnly.isExpert()</code> to return the delegate
     * property expert flag.
     */
    public boolean isExpert() {
        return delegate.isExpert();
    }

    /**
     * Overrides <code>PropertySupport.ReadOnly.isHidden()</code> to return the delegate
     * property hidden flag.
     */
    public boolean isHidden() {
        return delegate.isHidden();
    }

    /**
     * Overrides <code>PropertySupport.ReadOnly.getPropertyEditor()</code> to return
     * an editor that doesn't allow for custom editors, in order to avoid editing
     * capabilities.
     */
    public PropertyEditor getPropertyEditor() {
        PropertyEditor original = delegate.getPropertyEditor();
        // Without an original editor there is nothing to wrap, so none is offered.
        if(original == null) {
            return null;
        }
        else {
            // The wrapper keeps the original's text display but blocks custom editing, matching
            // the read-only contract.
            return new DelegatingPropertyEditor(original, getValueType()) {
                public boolean supportsCustomEditor() {
                    // the original editor might support a custom editor, but this is read-only,
                    // so a custom editor must not be offered
                    return false;
                }
                public Component getCustomEditor() {
                    return null;
                }
            };
        }
    }

}
