/* Stand-in for the IDE's com.sun.forte4j.modules.dbmodel.UniqueKeyElement: a primary or unique key of a table; only the members this module calls. */
package com.sun.forte4j.modules.dbmodel;

import java.util.ArrayList;
import java.util.List;

public class UniqueKeyElement {
    private final List columns = new ArrayList();

    public void addColumn(ColumnElement c) { columns.add(c); }

    public ColumnElement getColumn(DBIdentifier name) {
        for (int i = 0; i < columns.size(); i++) {
            ColumnElement c = (ColumnElement) columns.get(i);
            if (c.getName().equals(name)) return c;
        }
        return null;
    }
}
