/* Stand-in for the IDE's com.sun.forte4j.modules.dbmodel.ColumnElement: a column of a table (name, java.sql.Types type); only the members this module calls. */
package com.sun.forte4j.modules.dbmodel;

public class ColumnElement {
    private final DBIdentifier name;
    private final int type;
    private final TableElement table;

    public ColumnElement(DBIdentifier name, int type, TableElement table) {
        this.name = name;
        this.type = type;
        this.table = table;
    }

    public DBIdentifier getName() { return name; }

    /** The column's java.sql.Types code. */
    public int getType() { return type; }

    public TableElement getDeclaringTable() { return table; }

    public String toString() { return name.getName(); }
}
