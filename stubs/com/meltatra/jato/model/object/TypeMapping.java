/* Stand-in for the framework's com.meltatra.jato.model.object.TypeMapping: only the members the tools call. */
package com.meltatra.jato.model.object;

/** Maps something to a Java type, named by its class name. */
public class TypeMapping {
    private String typeName;

    public TypeMapping() {
    }

    public String getTypeName() { return typeName; }
    public void setTypeName(String value) { typeName = value; }
}
