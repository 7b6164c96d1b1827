/* Stand-in for the framework's com.meltatra.jato.model.sql.StoredProcModelBase: the stored-procedure model component of the standard library. */
package com.meltatra.jato.model.sql;

import com.meltatra.jato.model.DatasetModel;
import java.util.ArrayList;
import java.util.List;

/** A model that calls a stored procedure of a data source; its fields are the procedure's parameters and result columns. */
public class StoredProcModelBase implements DatasetModel {
    private String dataSourceName;
    private String procedureName;
    private List parameterDescriptors = new ArrayList();
    private List resultColumnDescriptors = new ArrayList();

    public StoredProcModelBase() {
    }

    public String getDataSourceName() { return dataSourceName; }
    public void setDataSourceName(String value) { dataSourceName = value; }
    public String getProcedureName() { return procedureName; }
    public void setProcedureName(String value) { procedureName = value; }
    public List getParameterDescriptors() { return parameterDescriptors; }
    public void setParameterDescriptors(List value) { parameterDescriptors = value; }
    public List getResultColumnDescriptors() { return resultColumnDescriptors; }
    public void setResultColumnDescriptors(List value) { resultColumnDescriptors = value; }
}
