/* Stand-in for the framework's com.meltatra.jato.model.object.KeyTypeMappings: only the members the tools call. */
package com.meltatra.jato.model.object;

/** The key-path type mappings of an object-adapter model. */
public class KeyTypeMappings {
    private KeyTypeMapping[] keyTypeMappings = new KeyTypeMapping[0];

    public KeyTypeMappings() {
    }

    public KeyTypeMapping[] getKeyTypeMappings() { return keyTypeMappings; }
    public void setKeyTypeMappings(KeyTypeMapping[] value) { keyTypeMappings = value != null ? value : new KeyTypeMapping[0]; }
}
