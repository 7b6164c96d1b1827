/* Stand-in for the framework's com.meltatra.jato.model.sql.StoredProcParameterDescriptor: only the members the tools call. */
package com.meltatra.jato.model.sql;

import com.meltatra.jato.model.ModelFieldDescriptor;

/** A parameter of a stored-procedure model: its name, direction (java.sql.DatabaseMetaData procedureColumn*), SQL type and Java class. */
public class StoredProcParameterDescriptor extends ModelFieldDescriptor {
    private String paramName;
    private int parameterType;
    private int sqlType;
    private Class parameterClass = Object.class;

    public StoredProcParameterDescriptor() {
    }

    public StoredProcParameterDescriptor(String name, String paramName, int parameterType,
            int sqlType, Class parameterClass) {
        setName(name);
        this.paramName = paramName;
        this.parameterType = parameterType;
        this.sqlType = sqlType;
        this.parameterClass = parameterClass;
    }

    public String getParamName() { return paramName; }
    public void setParamName(String value) { paramName = value; }
    public int getParameterType() { return parameterType; }
    public void setParameterType(int value) { parameterType = value; }
    public int getSQLType() { return sqlType; }
    public void setSQLType(int value) { sqlType = value; }
    public Class getParameterClass() { return parameterClass; }
    public void setParameterClass(Class value) { parameterClass = value; }
}
