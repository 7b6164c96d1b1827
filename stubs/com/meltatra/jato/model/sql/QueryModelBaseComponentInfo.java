/* Stand-in for the framework's com.meltatra.jato.model.sql.QueryModelBaseComponentInfo: the SQL query model entry of the standard component library. */
package com.meltatra.jato.model.sql;

import com.meltatra.jato.component.ConfigPropertyDescriptor;
import com.meltatra.jato.model.ModelFieldGroupDescriptor;
import com.meltatra.jato.model.SimpleModelComponentInfo;

/** Describes QueryModelBase: fields are query columns. */
public class QueryModelBaseComponentInfo extends SimpleModelComponentInfo {
    public QueryModelBaseComponentInfo() {
        componentDescriptor = descriptor("com.meltatra.jato.model.sql.QueryModelBase", "SQL Query Model",
            "A model whose rows come from an SQL query");
        primaryTemplateResource = "/com/meltatra/jato/model/sql/resources/QueryModelBase.template";
        configPropertyDescriptors = new ConfigPropertyDescriptor[] {
            property("dataSourceName", String.class, "Data Source", null),
            property("modifyingQueryTableName", String.class, "Modifying Query Table", null),
            property("selectSQLTemplate", String.class, "Select SQL Template", null)
        };
        modelFieldGroupDescriptors = new ModelFieldGroupDescriptor[] {
            fieldGroup(QueryFieldDescriptor.class, "Query Field") };
    }
}
