/* Stand-in for the IDE's com.sun.forte4j.modules.dbmodel.jdbcimpl.SchemaElementImpl: reads tables, columns and keys from live JDBC
   DatabaseMetaData; only the members this module calls. */
package com.sun.forte4j.modules.dbmodel.jdbcimpl;

import com.sun.forte4j.modules.dbmodel.ColumnElement;
import com.sun.forte4j.modules.dbmodel.DBException;
import com.sun.forte4j.modules.dbmodel.DBIdentifier;
import com.sun.forte4j.modules.dbmodel.TableElement;
import com.sun.forte4j.modules.dbmodel.UniqueKeyElement;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SchemaElementImpl {
    private final Map tables = new LinkedHashMap();
    private DBIdentifier name;
    private String url, username;

    public SchemaElementImpl(ConnectionProvider provider) {
        if (provider == null) return;
        try {
            DatabaseMetaData md = provider.getDatabaseMetaData();
            url = md.getURL();
            username = md.getUserName();
        } catch (SQLException e) {
            // the URL and user stay unknown
        }
    }

    SchemaElementImpl(String url, String username) {
        this.url = url;
        this.username = username;
    }

    public void setName(DBIdentifier name) throws DBException { this.name = name; }

    public TableElement[] getTables() {
        return (TableElement[]) tables.values().toArray(new TableElement[tables.size()]);
    }

    void addTable(TableElement t) { tables.put(t.getName(), t); }

    public String getUrl() { return url; }

    public String getUsername() { return username; }

    /** Reads the named tables and views (all of the schema's when selectedOnly is false) from the database's metadata. */
    public void initTables(ConnectionProvider provider, List tableNames, List viewNames, boolean selectedOnly) {
        try {
            DatabaseMetaData md = provider.getDatabaseMetaData();
            String catalog = provider.getConnection().getCatalog(), schema = provider.getSchema();
            List names = new ArrayList(), views = new ArrayList();
            if (selectedOnly) {
                names.addAll(tableNames);
                views.addAll(viewNames);
            } else {
                ResultSet rs = md.getTables(catalog, schema, "%", new String[] {"TABLE", "VIEW"});
                while (rs.next()) (("VIEW".equalsIgnoreCase(rs.getString("TABLE_TYPE"))) ? views : names).add(rs.getString("TABLE_NAME").trim());
                rs.close();
            }
            for (int i = 0; i < names.size() + views.size(); i++) {
                boolean isTable = i < names.size();
                String t = (String) (isTable ? names.get(i) : views.get(i - names.size()));
                if (tables.containsKey(DBIdentifier.create(t))) continue;
                addTable(readTable(md, catalog, schema, t, isTable));
            }
        } catch (SQLException e) {
            org.openide.ErrorManager.getDefault().notify(e);
        }
    }

    private static TableElement readTable(DatabaseMetaData md, String catalog, String schema, String name, boolean isTable) throws SQLException {
        TableElement t = new TableElement(DBIdentifier.create(name), isTable);
        ResultSet rs = md.getColumns(catalog, schema, name, "%");
        while (rs.next()) t.addColumn(new ColumnElement(DBIdentifier.create(rs.getString("COLUMN_NAME").trim()), rs.getInt("DATA_TYPE"), t));
        rs.close();
        if (!isTable) return t;
        List pkCols = new ArrayList();
        rs = md.getPrimaryKeys(catalog, schema, name);
        while (rs.next()) {
            ColumnElement c = t.getColumn(DBIdentifier.create(rs.getString("COLUMN_NAME").trim()));
            if (c != null) pkCols.add(c);
        }
        rs.close();
        if (!pkCols.isEmpty()) {
            t.setPrimaryKey(key(pkCols));
            t.addUniqueKey(t.getPrimaryKey());
        }
        Map keys = new LinkedHashMap();
        rs = md.getIndexInfo(catalog, schema, name, true, false);
        while (rs.next()) {
            String index = rs.getString("INDEX_NAME"), column = rs.getString("COLUMN_NAME");
            if (index == null || column == null) continue;
            ColumnElement c = t.getColumn(DBIdentifier.create(column.trim()));
            if (c == null) continue;
            List cols = (List) keys.get(index);
            if (cols == null) keys.put(index, cols = new ArrayList());
            cols.add(c);
        }
        rs.close();
        for (java.util.Iterator i = keys.values().iterator(); i.hasNext(); ) {
            List cols = (List) i.next();
            if (!new java.util.HashSet(cols).equals(new java.util.HashSet(pkCols))) t.addUniqueKey(key(cols));
        }
        return t;
    }

    private static UniqueKeyElement key(List columns) {
        UniqueKeyElement k = new UniqueKeyElement();
        for (int i = 0; i < columns.size(); i++) k.addColumn((ColumnElement) columns.get(i));
        return k;
    }
}
