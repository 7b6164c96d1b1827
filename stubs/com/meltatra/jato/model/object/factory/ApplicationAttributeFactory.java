/* Stand-in for the framework's com.meltatra.jato.model.object.factory.ApplicationAttributeFactory: only the members the tools call. */
package com.meltatra.jato.model.object.factory;

import com.meltatra.jato.model.object.ObjectFactory;

/** Object factory of an object-adapter model: takes the adapted object from a application attribute. */
public class ApplicationAttributeFactory implements ObjectFactory {
    private String attributeName;

    public ApplicationAttributeFactory() {
    }

    public String getAttributeName() { return attributeName; }
    public void setAttributeName(String value) { attributeName = value; }
}
