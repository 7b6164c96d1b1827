/* Stand-in for the framework's com.meltatra.jato.component.IndexedConfigPropertyDescriptor: only the members the tools call. */
package com.meltatra.jato.component;

import java.beans.IntrospectionException;

/** A config property whose value is an array; getPropertyType() gives the element type. */
public class IndexedConfigPropertyDescriptor extends ConfigPropertyDescriptor {
    public IndexedConfigPropertyDescriptor(String name, Class elementType) throws IntrospectionException {
        super(name, elementType);
    }
}
