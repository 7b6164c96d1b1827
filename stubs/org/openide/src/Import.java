/* Stand-in for the IDE's org.openide.src.Import: only the members this module calls. */
package org.openide.src;

/** An import of one class, or of a whole package ("name.*"). */
public final class Import {
    private final Identifier name;
    private final boolean pkg;

    public Import(Identifier name, boolean pkg) {
        this.name = name;
        this.pkg = pkg;
    }

    Identifier getIdentifier() {
        return name;
    }

    boolean isPackage() {
        return pkg;
    }

    public String toString() {
        return "import " + name.getFullName() + (pkg ? ".*" : "") + ";";
    }
}
