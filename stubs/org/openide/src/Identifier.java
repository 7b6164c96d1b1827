/* Stand-in for the IDE's org.openide.src.Identifier: only the members this module calls. */
package org.openide.src;

/** A name as written in the source and its fully qualified form. */
public final class Identifier {
    private final String fullName;
    private final String sourceName;

    private Identifier(String fullName, String sourceName) {
        this.fullName = fullName;
        this.sourceName = sourceName;
    }

    public static Identifier create(String name) {
        return new Identifier(name, name);
    }

    public static Identifier create(String fullName, String sourceName) {
        return new Identifier(fullName, sourceName);
    }

    /** The simple name: the part after the last dot. */
    public String getName() {
        int i = fullName.lastIndexOf('.');
        return i < 0 ? fullName : fullName.substring(i + 1);
    }

    public String getFullName() {
        return fullName;
    }

    String getSourceName() {
        return sourceName;
    }

    /** Compares the source names when {@code source} is true, else the full names. */
    public boolean compareTo(Identifier id, boolean source) {
        return source ? sourceName.equals(id.sourceName) : fullName.equals(id.fullName);
    }

    public boolean equals(Object o) {
        return o instanceof Identifier && fullName.equals(((Identifier) o).fullName);
    }

    public int hashCode() {
        return fullName.hashCode();
    }

    public String toString() {
        return sourceName;
    }
}
