/* Stand-in for the framework's com.meltatra.jato.model.ModelComponentInfo: only the members the tools call. */
package com.meltatra.jato.model;

import com.meltatra.jato.component.ExtensibleComponentInfo;

public interface ModelComponentInfo extends ExtensibleComponentInfo {
    ModelFieldGroupDescriptor[] getModelFieldGroupDescriptors();
}
