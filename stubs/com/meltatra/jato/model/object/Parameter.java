/* Stand-in for the framework's com.meltatra.jato.model.object.Parameter: only the members the tools call. */
package com.meltatra.jato.model.object;

/** A named, typed parameter of an object-adapter operation. */
public class Parameter {
    private String name;
    private String typeAsString;

    public Parameter() {
    }

    public Parameter(String name, Class type) {
        this.name = name;
        setType(type);
    }

    public String getName() { return name; }
    public void setName(String value) { name = value; }
    public String getTypeAsString() { return typeAsString; }
    public void setTypeAsString(String value) { typeAsString = value; }

    /** Stores the type by name: arrays in the Class.getName() form, so Class.forName loads them back. */
    public void setType(Class type) {
        typeAsString = type != null ? type.getName() : null;
    }

    /** The parameter as lists show it: its name and type. */
    public String toString() {
        return name + " (" + typeAsString + ")";
    }
}
