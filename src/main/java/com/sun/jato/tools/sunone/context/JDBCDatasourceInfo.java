/*
 * A plain mutable holder for one JDBC datasource's settings. It keeps the datasource name, URL,
 * user names and passwords for design and deploy time, a schema name, and a flag for whether a
 * schema file is used. Nothing here checks or converts values. Each String field starts as null
 * and the flag starts as false. JDBCDatasourceNode reads it to fill its sheet and hands it back to
 * the cookie when deleting.
 */
package com.sun.jato.tools.sunone.context;

/**
 * Utility class for temporary storage of jato:jdbcdatasource attributes.
 */
public class JDBCDatasourceInfo {

    private String datasourceName;
    private String url;
    private String designUserName;
    private String deployUserName;
    private String designPassword;
    private String deployPassword;
    private String schemaName;
    /**
     * When this is false, JDBCDatasourceNode leaves the schema name out of its sheet.
     */
    private boolean usesSchemaFile;

    public String toString() {
	// Lists every field in one bracketed, semicolon-separated string. Unset fields print as null,
	// for example "[dsn=null; url=null; ...]".
	return "[dsn=" + getDatasourceName() + "; " + //NOI18N
	       "url=" + getURL() + "; " + //NOI18N
	       "designUserName=" + getDesignUserName() + "; " + //NOI18N
	       "deployUserName=" + getDeployUserName() + "; " + //NOI18N
	       "designPassword=" + getDesignPassword() + "; " + //NOI18N
	       "deployPassword=" + getDeployPassword() + "; " + //NOI18N
	       "usesSchemaFile=" + getUsesSchemaFile() + "; " + //NOI18N
	       "schemaName=" + getSchemaName() + "]"; //NOI18N
    }

    //
    // Setters/getters
    //

    public String getDatasourceName() {
        return this.datasourceName;
    }

    public void setDatasourceName(String value) {
        this.datasourceName = value;
    }

    public String getURL() {
        return this.url;
    }

    public void setURL(String value) {
        this.url = value;
    }

    public String getDesignUserName() {
        return this.designUserName;
    }

    public void setDesignUserName(String value) {
        this.designUserName = value;
    }

    public String getDeployUserName() {
        return this.deployUserName;
    }

    public void setDeployUserName(String value) {
        this.deployUserName = value;
    }

    public String getDesignPassword() {
	return this.designPassword;
    }

    public void setDesignPassword(String value) {
	this.designPassword = value;
    }

    public String getDeployPassword() {
        return this.deployPassword;
    }

    public void setDeployPassword(String value) {
        this.deployPassword = value;
    }

    public boolean getUsesSchemaFile() {
        return this.usesSchemaFile;
    }

    public void setUsesSchemaFile(boolean value) {
        this.usesSchemaFile = value;
    }

    public String getSchemaName() {
        return this.schemaName;
    }

    public void setSchemaName(String schemaName) {
        this.schemaName = schemaName;
    }
}
