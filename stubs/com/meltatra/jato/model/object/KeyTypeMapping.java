/* Stand-in for the framework's com.meltatra.jato.model.object.KeyTypeMapping: only the members the tools call. */
package com.meltatra.jato.model.object;

/** Gives the Java type found at a key path. */
public class KeyTypeMapping extends TypeMapping {
    private String keyPathString;

    public KeyTypeMapping() {
    }

    public String getKeyPathString() { return keyPathString; }
    public void setKeyPathString(String value) { keyPathString = value; }
}
