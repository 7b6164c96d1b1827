/*
 * Holds the database state a model wizard collects: either an offline SchemaElement or a live
 * connection, plus the chosen tables, columns and stored procedure. Table, column and key lookups
 * read the SchemaElement, while live listings of tables, procedures and procedure parameters query
 * JDBC DatabaseMetaData through the ConnectionProvider. setLiveConnection builds the provider,
 * SchemaElementImpl and SchemaElement in that order, and ensureSchema later loads the selected
 * tables into that impl, using lastGenerated to skip tables already loaded. Connections registered
 * with addDbConnection stay open until cleanUp closes them. A static table maps java.sql.Types
 * codes to Java classes for the parameter descriptions.
 */
package com.sun.jato.tools.sunone.ui.model.db;

import com.sun.forte4j.modules.dbmodel.ColumnElement;
import com.sun.forte4j.modules.dbmodel.DBException;
import com.sun.forte4j.modules.dbmodel.DBIdentifier;
import com.sun.forte4j.modules.dbmodel.SchemaElement;
import com.sun.forte4j.modules.dbmodel.TableElement;
import com.sun.forte4j.modules.dbmodel.UniqueKeyElement;
import com.sun.forte4j.modules.dbmodel.jdbcimpl.ConnectionProvider;
import com.sun.forte4j.modules.dbmodel.jdbcimpl.SchemaElementImpl;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.ui.model.ModelWizardData;
import com.sun.jato.tools.sunone.ui.model.ModelWizardDataBase;
import com.sun.jato.tools.sunone.util.StringTokenizer2;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.netbeans.modules.db.DatabaseException;
import org.netbeans.modules.db.explorer.infos.ConnectionNodeInfo;

public class DBSchemaWizardData extends ModelWizardDataBase {

    /**
     * Keys are Integer java.sql.Types codes and values are Class objects; it is filled once in the
     * static initializer. classForSqlType reads it, and getAllStoredProcParams uses it to decide
     * whether a driver's SQL type code is known.
     */
    private static final Map typeMapping = new HashMap();

    private ModelWizardData data;

    /**
     * closeDbConnections accepts both java.sql.Connection and ConnectionNodeInfo elements here.
     * The Vector is created on the first addDbConnection call and reset to null once everything in
     * it is closed.
     */
    private Vector dbConnections; // connections that need to be closed out


    private String dataSourceName = null;

    /**
     * A non-null value switches the wizard into live-connection mode; isModelSourceSchema tests
     * exactly this field.
     */
    private ConnectionNodeInfo connectionNodeInfo; // live db support

    private ConnectionProvider connectionProvider;

    private SchemaElementImpl schemaElementImpl;

    private SchemaElement schemaElement;

    /**
     * Table names already loaded into schemaElementImpl. initLiveConnection compares the current
     * selection against it, setLiveConnection resets it to an empty list, and clearing the schema
     * sets it to null.
     */
    private List lastGenerated; //  support for partial schema

    // tables and columns selected in the wizard
    private String[] selectedTables = null;

    private String[] selectedColumns = null;

    private String selectedStoredProc = null;

    /**
     * getAllStoredProcParams returns maps keyed by logicalName, columnName, paramType, sqlType and
     * classType; this field holds whatever array the caller stores.
     */
    private Map[] storedProcParams = null;

    // optional, not yet accessible from user

    private String origName = "JatoToolsModule";

    public DBSchemaWizardData(ModelWizardData modelWizardData) {
        super(modelWizardData);
    }

    /**
     * validate is no-op in this class since all fields are optional
     */
    public void validate() throws IllegalStateException {
    }

    /**
     * Closes or disconnects every entry registered through addDbConnection or setDbConnections, so
     * it should run when the wizard is finished with its connections.
     */
    public void cleanUp() {
        closeDbConnections();
    }

    // for debugging only
    public void dump() {
        // Logs the selections; table and column arrays are passed as they are, so they may still
        // be null at this point.
        Debug.verboseWithin(this, "dump");
        Debug.debug(this,
                "SelectedTables=" + StringTokenizer2.delimitedString(getSelectedTableNames(), ","));
        Debug.debug(this,
                "SelectedCols=" + StringTokenizer2.delimitedString(getSelectedColumns(), ","));
        Debug.debug(this,
                "SelectedStoredProcedureName=" + getSelectedStoredProc());
    }

    protected void setDbConnections(Vector dbConnections) {
        this.dbConnections = dbConnections;
    }

    protected Vector getDbConnections() {
        return dbConnections;
    }

    protected ConnectionNodeInfo getLiveConnection() {
        return connectionNodeInfo;
    }

    protected List getLastGenerated() {
        return lastGenerated;
    }

    protected void setLastGenerated(List lastGenerated) {
        this.lastGenerated = lastGenerated;
    }

    public void setDataSourceName(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }

    public String getDataSourceName() {
        return (this.dataSourceName);
    }

    public void setConnectionProvider(ConnectionProvider connectionProvider) {
        this.connectionProvider = connectionProvider;
    }

    public ConnectionProvider getConnectionProvider() {
        return (this.connectionProvider);
    }

    /**
     * True when no live connection is set; lookups then depend on a SchemaElement supplied through
     * setSchemaElement.
     */
    protected boolean isModelSourceSchema() {
        return getLiveConnection() == null;
    }

    protected SchemaElementImpl getSchemaElementImpl() {
        return schemaElementImpl;
    }

    protected void setSchemaElementImpl(SchemaElementImpl schemaElementImpl) {
        this.schemaElementImpl = schemaElementImpl;
    }

    protected SchemaElement getSchemaElement() {
        return schemaElement;
    }

    /**
     * A null argument also clears the connection provider, the impl and lastGenerated, so later
     * listings fall back to their empty "no schema" branches. A non-null argument leaves those
     * fields untouched, which setLiveConnection depends on because it sets them before calling
     * here.
     */
    public void setSchemaElement(SchemaElement schemaElement) {
        Debug.verboseWithin(this, "setDbSchemaElement");
        this.schemaElement = schemaElement;
        if (this.schemaElement == null) {
            Debug.verboseDebug(this, this, "setDbSchemaElement", null, "schemaElement is null");
            setConnectionProvider(null);
            setSchemaElementImpl(null);
            setLastGenerated(null);
        }
    }

    public void setSelectedTables(String[] tables) {
        selectedTables = tables;
    }

    public String[] getSelectedTableNames() {
        return selectedTables;
    }

    public void setSelectedColumns(String[] cols) {
        selectedColumns = cols;
    }

    public String[] getSelectedColumns() {
        return selectedColumns;
    }

    public String getSelectedStoredProc() {
        return selectedStoredProc;
    }

    public void setSelectedStoredProc(String val) {
        selectedStoredProc = val;
    }

    public void setStoredProcParams(Map[] val) {
        storedProcParams = val;
    }

    public Map[] getStoredProcParams() {
        return storedProcParams;
    }

    // ---------------------------------------------------------------
    // tables and columns
    // ---------------------------------------------------------------
    // ---------------------------------------------------------------
    // tables
    // ---------------------------------------------------------------
    public String[] findAllTableNames() {
        // Handles three cases. Schema mode without a schema returns an empty array. Schema mode
        // with a schema returns only elements whose isTable() is true, so views are skipped. Live
        // mode asks the database through getAllTables; if that throws, the error is reported and
        // result is still the empty list, so an empty array comes back.
        Debug.verboseWithin(
                this,
                "findAllTableNames");
        List result = new ArrayList();
        if (isModelSourceSchema() && getSchemaElement() == null) {
            Debug.verboseWithin(
                    this,
                    "Schema Object is NULL");
        } else if (isModelSourceSchema() && getSchemaElement() != null) {
            TableElement[] tableElems = schemaElement.getTables();
            for (int i = 0; i < tableElems.length; i++) {
                // we're retrieving Tables only (not Views)
                if (!(tableElems[i].isTable())) {
                    continue;
                }
                result.add(tableElems[i].getName().getName());
            }
        } else {
            try {
                result = getAllTables();
            } catch (SQLException e) {
                Debug.debugNotify(e);
            }
        }
        return (String[]) result.toArray(new String[result.size()]);
    }

    /**
     * Acts only in live mode, where it loads the selected tables into the impl through
     * initLiveConnection. A false result means either that no impl exists or that the tables were
     * already loaded; either way it is only logged and nothing is thrown. In live mode the table
     * selection must be set and non-null, because both the log text and initLiveConnection read
     * its contents. isStoredProc changes only the log message.
     */
    protected void ensureSchema(boolean isStoredProc) {
        if (!isModelSourceSchema() && !initLiveConnection(true)) {
            if (!isStoredProc) {
                Debug.verboseDebug(
                        this,
                        this,
                        "ensureSchema",
                        "" + getSelectedTableNames().length + " tables provided",
                        "failure calling initLiveConnection()");
            } else {
                Debug.verboseDebug(
                        this,
                        this,
                        "ensureSchema",
                        "1 stored procedure provided",
                        "failure calling initLiveConnection()");

            }
        }

    }

    /**
     * Needs a non-null SchemaElement. Callers dereference the returned table directly, so the name
     * must match a table present in the schema, which in live mode means one loaded by
     * ensureSchema.
     */
    public TableElement findTableElement(String tableName) {
        return getSchemaElement().getTable(DBIdentifier.create(tableName));
    }

    // ---------------------------------------------------------------
    // columns
    // ---------------------------------------------------------------
    public String[] findAllQualifiedColumnNames() {
        // here we have to collect columns from all tables
        List result = new ArrayList();
        ensureSchema(false);
        for (int i = 0; i < getSelectedTableNames().length; i++) {
            ColumnElement[] columnElements =
                    findTableElement(getSelectedTableNames()[i]).getColumns();
            for (int j = 0; j < columnElements.length; j++) {
                result.add(
                        columnElements[j].getDeclaringTable()
                        + "."
                        + columnElements[j].getName());
            }
        }
        return (String[]) result.toArray(new String[result.size()]);
    }

    /**
     * Splits at the last dot, so "HR.EMP.ID" gives table "HR.EMP" and column "ID". A name with no
     * dot makes lastIndexOf return -1, and substring(0, -1) then throws
     * StringIndexOutOfBoundsException, so callers must pass a qualified name.
     */
    public ColumnElement findColumnElement(String qualifiedColumnName) {
        // get table part
        String tableName =
                qualifiedColumnName.substring(0, qualifiedColumnName.lastIndexOf("."));
        // get column part
        String columnName =
                qualifiedColumnName.substring(qualifiedColumnName.lastIndexOf(".") + 1);

        // find table first
        TableElement tableElement = findTableElement(tableName);
        // than find column in this table
        return tableElement.getColumn(DBIdentifier.create(columnName));
    }

    // ---------------------------------------------------------------
    // columns Primary and Unique Key
    // ---------------------------------------------------------------
    // ---------------------------------------------------------------
    // primary key
    public boolean isColumnPrimaryKey(String qualifiedColumnName) {
        Debug.verboseWithin(
                this,
                "isColumnPrimaryKey(" + qualifiedColumnName + ")");
        // get table part
        String tableName =
                qualifiedColumnName.substring(0, qualifiedColumnName.lastIndexOf("."));
        // get column part
        String columnName =
                qualifiedColumnName.substring(qualifiedColumnName.lastIndexOf(".") + 1);
        // A table without a primary key yields false. Otherwise the answer is whether the key's
        // own column lookup finds the column name.
        UniqueKeyElement primaryKey = findTableElement(tableName).getPrimaryKey();
        if (null == primaryKey) {
            return false;
        }
        return null != primaryKey.getColumn(DBIdentifier.create(columnName));
    }

    // ---------------------------------------------------------------
    // unique key
    public boolean isColumnUniqueKey(String qualifiedColumnName) {
        Debug.verboseWithin(
                this, "isColumnUniqueKey(" + qualifiedColumnName + ")");
        // get table part
        String tableName =
                qualifiedColumnName.substring(0, qualifiedColumnName.lastIndexOf("."));
        // get column part
        String columnName =
                qualifiedColumnName.substring(qualifiedColumnName.lastIndexOf(".") + 1);
        // Returns true as soon as any unique key of the table contains the column; a null or empty
        // key array yields false. The name is split at the last dot in the same way as in
        // findColumnElement.
        UniqueKeyElement[] uniqueKeys =
                findTableElement(tableName).getUniqueKeys();
        if (null != uniqueKeys) {
            for (int i = 0; i < uniqueKeys.length; i++) {
                if (uniqueKeys[i].getColumn(DBIdentifier.create(columnName)) != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gets the list of tables accessible via the ConnectionProvider
     */
    public List getAllTables()
            throws SQLException {
        Debug.verboseWithin(this, "getAllTables");
        ResultSet rs = null;
        if (getConnectionProvider() != null) {
            rs = getConnectionProvider().getDatabaseMetaData().getTables(
                    getConnectionProvider().getConnection().getCatalog(),
                    getConnectionProvider().getSchema(),
                    "%",
                    new String[]{"TABLE"});
        } else {
            Debug.verboseWithin(this, "CONNECTION PROVIDER is NULL");
        }
        List tables = new ArrayList();
        if (rs != null) {
            // retrieve ALL TABLES
            while (rs.next()) {
                // Trimming removes padding that some drivers leave on fixed-width name columns, so
                // callers can match names exactly.
                tables.add(rs.getString("TABLE_NAME").trim());
            }
            rs.close();
        }
        return tables;
    }

    /**
     * Stored procedures are listed only over a live connection: both schema-mode branches return
     * an empty array. filter is passed through as the JDBC procedure-name pattern. An SQLException
     * is reported, and the empty result is returned.
     */
    public String[] findAllStoredProcNames(String filter) {
        Debug.verboseWithin(
                this,
                "findAllStoredProcNames");
        List result = new ArrayList();
        if (isModelSourceSchema() && getSchemaElement() == null) {
            // nothing to do with this yet
            Debug.verboseWithin(
                    this,
                    "Schema Object is NULL");
        } else if (isModelSourceSchema() && getSchemaElement() != null) {
            Debug.debug(
                    this,
                    "sprocs can only be obtained via a " + "live connection and not a schema object");
        } else { // live connection
            try {
                result = getAllStoredProcs(filter);
            } catch (java.sql.SQLException e) {
                Debug.errorManager.notify(e);
            }
        }
        return (String[]) result.toArray(new String[result.size()]);
    }

    /**
     * Gets a list of stored procs accessible via connection provider
     */
    public List getAllStoredProcs(String filter)
            throws SQLException {
        Debug.verboseWithin(
                this,
                "getAllStoredProcs");
        ResultSet rs = null;
        if (getConnectionProvider() != null) {
            rs =
                    getConnectionProvider().getDatabaseMetaData().getProcedures(
                            getConnectionProvider().getConnection().getCatalog(), getConnectionProvider().getSchema(),
                            filter);
        } else {
            Debug.verboseWithin(
                    this,
                    "CONNECTION PROVIDER is NULL");
        }
        List storedProcs = new ArrayList();

        if (rs != null) {
            // retrieve ALL Stored Procs
            while (rs.next()) {
                String sprocName = rs.getString("PROCEDURE_NAME").trim();
                Debug.debug(
                        this, "SPROC name: " + sprocName);
                storedProcs.add(sprocName);
            }
            rs.close();
        }
        return storedProcs;
    }

    /**
     * Gets a list of the current stored proc's params
     */
    public Map[] getAllStoredProcParams(String filter) {
        Debug.verboseBegin(
                this, "getAllStoredProcParams");
        ResultSet rs = null;
        List result = new ArrayList();

        try {
            if (getConnectionProvider() != null) {
                rs =
                        getConnectionProvider().getDatabaseMetaData().getProcedureColumns(
                                getConnectionProvider().getConnection().getCatalog(), getConnectionProvider().getSchema(),
                                getSelectedStoredProc(), filter);
                if (rs != null) {
                    Debug.verboseWithin(
                            this, "getAllStoredProcParams", "sproc param result set !null");
                    // Declared outside the row loop so the per-row catch can name the column in
                    // its log message.
                    String columnName = "";
                    try {
                        String driverName =
                                getConnectionProvider().getDatabaseMetaData().getDriverName();
                        Debug.debug(
                                this, "\tDriver Name: " + driverName);
                        // retrieve ALL params of the stored proc
                        int columnType = 0;
                        int sqlType = 0;
                        String classType = null;
                        while (rs.next()) {
                            try {
                                Map map = new HashMap();
                                columnName = rs.getString("COLUMN_NAME");
                                // Strips a leading "@" from parameter names, so "@CustId" becomes
                                // "CustId". An empty or null name throws here; the per-row catch
                                // logs it and the row is dropped.
                                if (columnName.substring(0, 1).equals("@")) {
                                    columnName = columnName.substring(1);
                                }
                                // COLUMN_TYPE is read as a short and converted into the wizard's
                                // own parameter codes by mapProcedureColumnType.
                                columnType = mapProcedureColumnType((int) rs.getShort("COLUMN_TYPE"));
                                sqlType = rs.getInt("DATA_TYPE");
                                // A code that is missing from typeMapping is replaced by
                                // Types.VARCHAR, so the classType below resolves to String instead
                                // of null. Known codes are kept unchanged; the else branch only
                                // logs.
                                if (DBSchemaWizardData.typeMapping.get(new Integer(sqlType)) == null) {
                                    // unmapped sql types fall back to VARCHAR
                                    sqlType = java.sql.Types.VARCHAR;
                                    Debug.debug(
                                            this, "\tsqlType unknown: defaulting to VARCHAR");
                                } else {
                                    Debug.debug(
                                            this, "\tsqlType mapping !null, but still unknown");

                                }
                                // TYPE_NAME is only logged. The map's classType entry comes from
                                // classForSqlType(sqlType) instead.
                                classType = rs.getString("TYPE_NAME");
                                Debug.debug(
                                        this, "columnName=" + columnName);
                                Debug.debug(
                                        this, "columnType=" + columnType);
                                Debug.debug(
                                        this, "sqlType=" + sqlType);
                                Debug.debug(
                                        this, "classType=" + classType);
                                // logicalName and columnName both start as the same cleaned
                                // parameter name.
                                map.put(
                                        "logicalName", columnName);
                                map.put(
                                        "columnName", columnName);
                                map.put(
                                        "paramType", new Integer(columnType));
                                map.put(
                                        "sqlType", new Integer(sqlType));
                                map.put(
                                        "classType", DBSchemaWizardData.classForSqlType(sqlType));
                                result.add(map);
                                Debug.debug(
                                        this, "loop count: " + result.size());

                            } catch (Exception e) {
                                Debug.verboseDebug(
                                        this,
                                        this,
                                        "getAllStoredProcParams",
                                        e,
                                        "Failure creating Sproc Map column" + columnName);
                            }
                        }
                    } catch (Exception ex) {
                        Debug.debugNotify(ex);
                    }
                }
            } else {
                Debug.verboseWithin(
                        this, "CONNECTION PROVIDER is NULL");
            }
        } catch (java.sql.SQLException e) {
            Debug.errorManager.notify(e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    Debug.debugNotify(e);
                }
            }
        }
        Debug.verboseEnd(
                this, "getAllStoredProcParams");
        return (Map[]) result.toArray(new Map[result.size()]);
    }

    // translates JDBC procedure column kinds into the wizard's parameter type codes
    protected int mapProcedureColumnType(int procColType) {
        int columnType = 0;
        switch (procColType) {
            case DatabaseMetaData.procedureColumnIn:
                columnType = 1;
                break;
            case DatabaseMetaData.procedureColumnInOut:
                columnType = 3;
                break;
            case DatabaseMetaData.procedureColumnResult:
                columnType = 0;
                break;
            case DatabaseMetaData.procedureColumnOut:
                columnType = 2;
                break;
            case DatabaseMetaData.procedureColumnReturn:
                columnType = 4;
                break;
            default:
                columnType = 5;
                break;
        }
        return columnType;
    }

    /**
     * Passing the node that is already current returns at once and keeps the tables already
     * loaded. For a different node the order matters: build the provider from the node's
     * connection and driver, then set its schema, then build the impl on that provider and name it
     * origName, then wrap it in a SchemaElement. Finally lastGenerated is reset so the next
     * ensureSchema loads tables again. The argument is dereferenced right after it is stored, so
     * it must be non-null.
     */
    public void setLiveConnection(ConnectionNodeInfo connectionNodeInfo)
            throws SQLException, DBException {

        Debug.verboseWithin(
                this, "setLiveConnection");

        if (connectionNodeInfo != null
                && connectionNodeInfo.equals(this.connectionNodeInfo)) {
            return;
        }
        this.connectionNodeInfo = connectionNodeInfo;

        // create connection
        setConnectionProvider(new ConnectionProvider(getLiveConnection().getConnection(), getLiveConnection().getDriver()));
        getConnectionProvider().setSchema(getLiveConnection().getSchema());

        setSchemaElementImpl(new SchemaElementImpl(getConnectionProvider()));
        // set default name
        getSchemaElementImpl().setName(DBIdentifier.create(origName));

        setSchemaElement(new SchemaElement(getSchemaElementImpl()));

        // The empty list is immutable; initLiveConnection replaces it with a new list and never
        // modifies it.
        setLastGenerated(Collections.EMPTY_LIST);
    }

    /**
     * Returns false without work when no impl exists or when every selected name is already in
     * lastGenerated. Otherwise it loads the selected names, passing copies and an empty second
     * list, and records them. lastGenerated is replaced, not merged: after loading [A, B] and then
     * selecting [C], it becomes [C], so a later selection of [A] loads again.
     */
    private boolean initLiveConnection(boolean selectedTablesOnly) {
        Debug.verboseWithin(
                this, "initLiveConnection");

        List required = Arrays.asList(getSelectedTableNames());

        if (getSchemaElementImpl() == null || getLastGenerated().containsAll(required)) {
            return false;
        }

        getSchemaElementImpl().initTables(getConnectionProvider(), new LinkedList(required), new LinkedList(), selectedTablesOnly);
        setLastGenerated(required);
        return true;
    }

    /**
     * Creates the registry on first use and does not check for duplicates, so a node added twice
     * is disconnected twice by closeDbConnections.
     */
    public void addDbConnection(ConnectionNodeInfo info) {
        if (getDbConnections() == null) {
            setDbConnections(new Vector());
        }
        getDbConnections().add(info);
    }

    /**
     * Calling it again is harmless, because the registry is nulled at the end and the early return
     * handles null. Elements that are neither a Connection nor a ConnectionNodeInfo are ignored.
     */
    public void closeDbConnections() {
        Debug.verboseWithin(
                this, "closeDbConnections");
        if (getDbConnections() == null) {
            return;
        }

        for (int i = 0; i < getDbConnections().size(); i++) {
            Object o = getDbConnections().elementAt(i);
            // A failure on one entry is logged, and the loop continues with the rest.
            if (o instanceof java.sql.Connection) {
                // has a connection
                Debug.verboseDebug(
                        this,
                        this,
                        "closeDbConnections",
                        null,
                        "[" + i + "] Connection to be closed");
                java.sql.Connection con = (java.sql.Connection) o;
                try {
                    con.close();
                    Debug.verboseDebug(
                            this,
                            this,
                            "closeDbConnections",
                            null,
                            "[" + i + "] Connection has been closed");
                } catch (SQLException ex) {
                    Debug.verboseDebug(this, this, "closeDbConnections", ex, "[" + i + "] Failure closing Connection");
                }
            } // has a connection

            else if (o instanceof ConnectionNodeInfo) {
                // has a ConnectionNodeInfo
                ConnectionNodeInfo info = (ConnectionNodeInfo) o;
                // explicitly disconnect
                try {
                    info.disconnect();
                    Debug.verboseDebug(
                            this,
                            this,
                            "closeDbConnections",
                            null,
                            "[" + i + "] ConnectionNodeInfo has been disconnected");
                } catch (DatabaseException ex) {
                    Debug.verboseDebug(
                            this, this, "closeDbConnections",
                            ex,
                            "[" + i + "] Failure disconnecting ConnectionNodeInfo");
                }
            } // has a ConnectionNodeInfo

        } // for

        // Dropping the Vector lets addDbConnection start a fresh registry afterwards.
        setDbConnections(null);
    }

    // ==================================================================
    // utility stuff, mapping between sql types and java types
    // ------------------------------------------------------------------

    public static final Class classForSqlType(int type) {
        return (Class) DBSchemaWizardData.typeMapping.get(new Integer(type));
    }

    /**
     * Class caches filled during static initialization. One cache can serve several SQL codes, for
     * example booleanClass for both BIT and BOOLEAN.
     */
    static private Class arrayClass;
    static private Class longClass;
    static private Class booleanClass;
    static private Class blobClass;
    static private Class stringClass;
    static private Class clobClass;
    static private Class urlClass;
    static private Class dateClass;
    static private Class bigDecimalClass;
    static private Class objectClass;
    static private Class doubleClass;
    static private Class integerClass;
    static private Class floatClass;
    static private Class refClass;
    static private Class shortClass;
    static private Class structClass;
    static private Class timeClass;
    static private Class timestampClass;

    // resolves a class by name for the lazily filled class caches above
    static private Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    static {
        // byte[] class object, shared by BINARY, VARBINARY and LONGVARBINARY.
        Class BYTE_ARRAY_CLASS = new byte[0].getClass();

        typeMapping.put(new Integer(java.sql.Types.ARRAY), (arrayClass == null ? (arrayClass = loadClass("java.sql.Array")) : arrayClass));
        typeMapping.put(new Integer(java.sql.Types.BIGINT), (longClass == null ? (longClass = loadClass("java.lang.Long")) : longClass));
        typeMapping.put(new Integer(java.sql.Types.BINARY), BYTE_ARRAY_CLASS);
        typeMapping.put(new Integer(java.sql.Types.BIT), (booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass));
        typeMapping.put(new Integer(java.sql.Types.BLOB), (blobClass == null ? (blobClass = loadClass("java.sql.Blob")) : blobClass));
        typeMapping.put(new Integer(java.sql.Types.BOOLEAN), (booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass));
        typeMapping.put(new Integer(java.sql.Types.CHAR), (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass));
        typeMapping.put(new Integer(java.sql.Types.CLOB), (clobClass == null ? (clobClass = loadClass("java.sql.Clob")) : clobClass));
        typeMapping.put(new Integer(java.sql.Types.DATALINK), (urlClass == null ? (urlClass = loadClass("java.net.URL")) : urlClass));
        typeMapping.put(new Integer(java.sql.Types.DATE), (dateClass == null ? (dateClass = loadClass("java.sql.Date")) : dateClass));
        typeMapping.put(new Integer(java.sql.Types.DECIMAL), (bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass));
        // DISTINCT, JAVA_OBJECT, NULL and OTHER all map to Object, because no more specific class
        // is assigned to them.
        typeMapping.put(new Integer(java.sql.Types.DISTINCT), (objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass));
        typeMapping.put(new Integer(java.sql.Types.DOUBLE), (doubleClass == null ? (doubleClass = loadClass("java.lang.Double")) : doubleClass));
        // FLOAT maps to Double like DOUBLE, while REAL maps to Float.
        typeMapping.put(new Integer(java.sql.Types.FLOAT), (doubleClass == null ? (doubleClass = loadClass("java.lang.Double")) : doubleClass));
        typeMapping.put(new Integer(java.sql.Types.INTEGER), (integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass));
        typeMapping.put(new Integer(java.sql.Types.JAVA_OBJECT), (objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass));
        typeMapping.put(new Integer(java.sql.Types.LONGVARBINARY), BYTE_ARRAY_CLASS);
        typeMapping.put(new Integer(java.sql.Types.LONGVARCHAR), (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass));
        typeMapping.put(new Integer(java.sql.Types.NULL), (objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass));
        typeMapping.put(new Integer(java.sql.Types.NUMERIC), (bigDecimalClass == null ? (bigDecimalClass = loadClass("java.math.BigDecimal")) : bigDecimalClass));
        typeMapping.put(new Integer(java.sql.Types.OTHER), (objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass));
        typeMapping.put(new Integer(java.sql.Types.REAL), (floatClass == null ? (floatClass = loadClass("java.lang.Float")) : floatClass));
        typeMapping.put(new Integer(java.sql.Types.REF), (refClass == null ? (refClass = loadClass("java.sql.Ref")) : refClass));
        typeMapping.put(new Integer(java.sql.Types.SMALLINT), (shortClass == null ? (shortClass = loadClass("java.lang.Short")) : shortClass));
        typeMapping.put(new Integer(java.sql.Types.STRUCT), (structClass == null ? (structClass = loadClass("java.sql.Struct")) : structClass));
        typeMapping.put(new Integer(java.sql.Types.TIME), (timeClass == null ? (timeClass = loadClass("java.sql.Time")) : timeClass));
        typeMapping.put(new Integer(java.sql.Types.TIMESTAMP), (timestampClass == null ? (timestampClass = loadClass("java.sql.Timestamp")) : timestampClass));
        // TINYINT maps to Integer, while SMALLINT maps to Short.
        typeMapping.put(new Integer(java.sql.Types.TINYINT), (integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass));
        typeMapping.put(new Integer(java.sql.Types.VARBINARY), BYTE_ARRAY_CLASS);
        // This entry must exist, because getAllStoredProcParams falls back to VARCHAR for unknown
        // codes and then looks up its class here.
        typeMapping.put(new Integer(java.sql.Types.VARCHAR), (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass));
    }
    // ==================================================================
}
