/* Stand-in for the framework's com.meltatra.jato.model.sql.StoredProcModelBaseComponentInfo: the stored-procedure model entry of the standard component library. */
package com.meltatra.jato.model.sql;

import com.meltatra.jato.component.ConfigPropertyDescriptor;
import com.meltatra.jato.model.ModelFieldGroupDescriptor;
import com.meltatra.jato.model.SimpleModelComponentInfo;
import java.util.ArrayList;

/** Describes StoredProcModelBase: two field groups, the procedure's parameters ("Parameters") and the columns of
    its result set ("ResultColumns"), the group names the stored-procedure model wizard fills. */
public class StoredProcModelBaseComponentInfo extends SimpleModelComponentInfo {
    public StoredProcModelBaseComponentInfo() {
        componentDescriptor = descriptor("com.meltatra.jato.model.sql.StoredProcModelBase",
            "Stored Procedure Model", "A model that calls a stored procedure");
        primaryTemplateResource = "/com/meltatra/jato/model/sql/resources/StoredProcModelBase.template";
        configPropertyDescriptors = new ConfigPropertyDescriptor[] {
            property("dataSourceName", String.class, "Data Source", null),
            property("procedureName", String.class, "Procedure", null)
        };
        modelFieldGroupDescriptors = new ModelFieldGroupDescriptor[] {
            new ModelFieldGroupDescriptor("Parameters", "Parameters", ArrayList.class, "add",
                "setParameterDescriptors", StoredProcParameterDescriptor.class, "Procedure Parameter", "param"),
            new ModelFieldGroupDescriptor("ResultColumns", "Result Columns", ArrayList.class, "add",
                "setResultColumnDescriptors", QueryFieldDescriptor.class, "Result Column", "column") };
    }
}
