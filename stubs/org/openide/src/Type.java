/* Stand-in for the IDE's org.openide.src.Type: only the members this module calls. */
package org.openide.src;

/** A Java type: primitive or class, with array dimensions. */
public final class Type {
    private static final String PRIMITIVES = " boolean byte char short int long float double void ";

    private final Identifier base;
    private final int dims;

    private Type(Identifier base, int dims) {
        this.base = base;
        this.dims = dims;
    }

    public static Type createClass(Identifier id) {
        return new Type(id, 0);
    }

    /** A type from its written form (e.g. "int[]"), with the full name of its element type. */
    static Type create(String written, String fullBase) {
        int dims = 0;
        String s = written.trim();
        if (s.endsWith("...")) {
            s = s.substring(0, s.length() - 3).trim();
            dims++;
        }
        while (s.endsWith("[]")) {
            s = s.substring(0, s.length() - 2).trim();
            dims++;
        }
        return new Type(Identifier.create(fullBase == null ? s : fullBase, s), dims);
    }

    static Type forClass(Class c) {
        int dims = 0;
        while (c.isArray()) {
            c = c.getComponentType();
            dims++;
        }
        return new Type(Identifier.create(c.getName(), c.getSimpleName()), dims);
    }

    /** The written element type name (without array brackets). */
    String sourceBase() {
        return base.getSourceName();
    }

    /** The class of a class type (or of the elements of an array of classes). */
    public Identifier getClassName() {
        if (PRIMITIVES.indexOf(" " + base.getFullName() + " ") >= 0) {
            throw new UnsupportedOperationException("Not a class type: " + this);
        }
        return base;
    }

    /** The full name with array brackets, e.g. "java.lang.String[]". */
    public String getFullString() {
        StringBuffer b = new StringBuffer(base.getFullName());
        for (int i = 0; i < dims; i++) b.append("[]");
        return b.toString();
    }

    String getSourceString() {
        StringBuffer b = new StringBuffer(base.getSourceName());
        for (int i = 0; i < dims; i++) b.append("[]");
        return b.toString();
    }

    /** Same type: same dimensions and same class, by full or (when either is unresolved) simple name. */
    boolean sameAs(Type t) {
        if (t == null || dims != t.dims) return false;
        if (base.getFullName().equals(t.base.getFullName())) return true;
        return simple(base.getFullName()).equals(simple(t.base.getFullName()));
    }

    private static String simple(String n) {
        int i = n.lastIndexOf('.');
        return i < 0 ? n : n.substring(i + 1);
    }

    public String toString() {
        return getSourceString();
    }
}
