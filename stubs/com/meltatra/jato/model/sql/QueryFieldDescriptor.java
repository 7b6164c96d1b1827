/* Stand-in for the framework's com.meltatra.jato.model.sql.QueryFieldDescriptor: only the members the tools call. */
package com.meltatra.jato.model.sql;

import com.meltatra.jato.model.ModelFieldDescriptor;

/** A field of an SQL query model bound to a column. */
public class QueryFieldDescriptor extends ModelFieldDescriptor {
    private String columnName;
    private String qualifiedColumnName;
    private Class fieldClass = String.class;
    private boolean key;
    private boolean computedField;
    private int insertValueSource = 1;
    private String insertFormula;
    private int onEmptyValuePolicy = 1;
    private String emptyFormula;
    private int queryTypeMask = 0xF;

    public QueryFieldDescriptor() {
    }

    public QueryFieldDescriptor(String name, String columnName, String qualifiedColumnName,
            Class fieldClass, boolean key) {
        setName(name);
        this.columnName = columnName;
        this.qualifiedColumnName = qualifiedColumnName;
        this.fieldClass = fieldClass;
        this.key = key;
    }

    public String getColumnName() { return columnName; }
    public void setColumnName(String value) { columnName = value; }
    public String getQualifiedColumnName() { return qualifiedColumnName; }
    public void setQualifiedColumnName(String value) { qualifiedColumnName = value; }
    public Class getFieldClass() { return fieldClass; }
    public void setFieldClass(Class value) { fieldClass = value; }
    public boolean isKey() { return key; }
    public void setKey(boolean value) { key = value; }
    public boolean isComputedField() { return computedField; }
    public void setComputedField(boolean value) { computedField = value; }
    public int getInsertValueSource() { return insertValueSource; }
    public void setInsertValueSource(int value) { insertValueSource = value; }
    public String getInsertFormula() { return insertFormula; }
    public void setInsertFormula(String value) { insertFormula = value; }
    public int getOnEmptyValuePolicy() { return onEmptyValuePolicy; }
    public void setOnEmptyValuePolicy(int value) { onEmptyValuePolicy = value; }
    public String getEmptyFormula() { return emptyFormula; }
    public void setEmptyFormula(String value) { emptyFormula = value; }
    public int getQueryTypeMask() { return queryTypeMask; }
    public void setQueryTypeMask(int value) { queryTypeMask = value; }
}
