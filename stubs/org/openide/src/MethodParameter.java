/* Stand-in for the IDE's org.openide.src.MethodParameter: only the members this module calls. */
package org.openide.src;

public final class MethodParameter {
    private final String name;
    private final Type type;

    MethodParameter(String name, Type type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }

    public String toString() {
        return type + " " + name;
    }
}
