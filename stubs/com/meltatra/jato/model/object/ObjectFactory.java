/* Stand-in for the framework's com.meltatra.jato.model.object.ObjectFactory: only the members the tools call. */
package com.meltatra.jato.model.object;

/** Makes the object an object-adapter model adapts: the type of the model's objectFactory property. */
public interface ObjectFactory {
}
