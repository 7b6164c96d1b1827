/* Stand-in for the framework's com.meltatra.jato.model.sql.QueryModelBase: the SQL query model component of the standard library. */
package com.meltatra.jato.model.sql;

import com.meltatra.jato.model.DatasetModel;
import com.meltatra.jato.model.RetrievingModel;
import java.util.ArrayList;
import java.util.List;

/** A model whose rows come from an SQL query on a data source; generated subclasses configure it. */
public class QueryModelBase implements DatasetModel, RetrievingModel {
    private String dataSourceName;
    private String modifyingQueryTableName;
    private String selectSQLTemplate;
    private List fieldDescriptors = new ArrayList();

    public QueryModelBase() {
    }

    public String getDataSourceName() { return dataSourceName; }
    public void setDataSourceName(String value) { dataSourceName = value; }
    public String getModifyingQueryTableName() { return modifyingQueryTableName; }
    public void setModifyingQueryTableName(String value) { modifyingQueryTableName = value; }
    public String getSelectSQLTemplate() { return selectSQLTemplate; }
    public void setSelectSQLTemplate(String value) { selectSQLTemplate = value; }
    public List getFieldDescriptors() { return fieldDescriptors; }
    public void setFieldDescriptors(List value) { fieldDescriptors = value; }
}
