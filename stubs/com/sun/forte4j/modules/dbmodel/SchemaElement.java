/* Stand-in for the IDE's com.sun.forte4j.modules.dbmodel.SchemaElement: a database schema's tables as read by its implementation (live JDBC
   metadata or a .dbschema file); only the members this module calls. */
package com.sun.forte4j.modules.dbmodel;

import com.sun.forte4j.modules.dbmodel.jdbcimpl.SchemaElementImpl;

public class SchemaElement {
    private final SchemaElementImpl impl;

    public SchemaElement(SchemaElementImpl impl) { this.impl = impl; }

    public TableElement[] getTables() { return impl.getTables(); }

    public TableElement getTable(DBIdentifier name) {
        TableElement[] t = getTables();
        for (int i = 0; i < t.length; i++) if (t[i].getName().equals(name)) return t[i];
        return null;
    }

    public String getUrl() { return impl.getUrl(); }

    public String getUsername() { return impl.getUsername(); }
}
