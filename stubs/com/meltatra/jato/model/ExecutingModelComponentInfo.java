/* Stand-in for the framework's com.meltatra.jato.model.ExecutingModelComponentInfo: only the members the tools call. */
package com.meltatra.jato.model;

public interface ExecutingModelComponentInfo extends ModelComponentInfo {
    ModelOperationGroupDescriptor getModelOperationGroupDescriptor();
}
