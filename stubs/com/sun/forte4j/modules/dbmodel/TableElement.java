/* Stand-in for the IDE's com.sun.forte4j.modules.dbmodel.TableElement: a table or view with its columns and keys; only the members this module calls. */
package com.sun.forte4j.modules.dbmodel;

import java.util.ArrayList;
import java.util.List;

public class TableElement {
    private final DBIdentifier name;
    private final boolean table;
    private final List columns = new ArrayList();
    private final List uniqueKeys = new ArrayList();
    private UniqueKeyElement primaryKey;

    public TableElement(DBIdentifier name, boolean isTable) {
        this.name = name;
        this.table = isTable;
    }

    public DBIdentifier getName() { return name; }

    /** True for a table, false for a view. */
    public boolean isTable() { return table; }

    public void addColumn(ColumnElement c) { columns.add(c); }

    public ColumnElement[] getColumns() { return (ColumnElement[]) columns.toArray(new ColumnElement[columns.size()]); }

    public ColumnElement getColumn(DBIdentifier n) {
        for (int i = 0; i < columns.size(); i++) {
            ColumnElement c = (ColumnElement) columns.get(i);
            if (c.getName().equals(n)) return c;
        }
        return null;
    }

    public UniqueKeyElement getPrimaryKey() { return primaryKey; }

    public void setPrimaryKey(UniqueKeyElement key) { primaryKey = key; }

    public void addUniqueKey(UniqueKeyElement key) { uniqueKeys.add(key); }

    /** The unique keys, the primary key among them. */
    public UniqueKeyElement[] getUniqueKeys() { return (UniqueKeyElement[]) uniqueKeys.toArray(new UniqueKeyElement[uniqueKeys.size()]); }

    public String toString() { return name.getName(); }
}
