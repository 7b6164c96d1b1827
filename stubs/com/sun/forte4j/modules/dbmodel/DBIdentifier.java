/* Stand-in for the IDE's com.sun.forte4j.modules.dbmodel.DBIdentifier: the name of a database object; only the members this module calls. */
package com.sun.forte4j.modules.dbmodel;

public final class DBIdentifier {
    private final String name;

    private DBIdentifier(String name) { this.name = name; }

    public static DBIdentifier create(String name) { return new DBIdentifier(name); }

    public String getName() { return name; }

    /** Database names are compared without regard to case. */
    public boolean equals(Object o) { return o instanceof DBIdentifier && name.equalsIgnoreCase(((DBIdentifier) o).name); }

    public int hashCode() { return name.toUpperCase().hashCode(); }

    public String toString() { return name; }
}
