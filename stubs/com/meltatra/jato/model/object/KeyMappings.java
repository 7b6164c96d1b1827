/* Stand-in for the framework's com.meltatra.jato.model.object.KeyMappings: only the members the tools call. */
package com.meltatra.jato.model.object;

/** The key aliases of an object-adapter model (a bean the tools store as a config property value). */
public class KeyMappings {
    public KeyMappings() {
    }
}
