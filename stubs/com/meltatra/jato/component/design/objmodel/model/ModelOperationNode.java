/* Stand-in for the framework's com.meltatra.jato.component.design.objmodel.model.ModelOperationNode: only the members the tools' object-model beans implement. */
package com.meltatra.jato.component.design.objmodel.model;

import com.meltatra.jato.component.design.objmodel.DesignAttributesNodeContainer;
import com.meltatra.jato.component.design.objmodel.ObjectModelNode;
import com.meltatra.jato.component.design.objmodel.StoredObjectNodeContainer;

public interface ModelOperationNode extends ObjectModelNode, DesignAttributesNodeContainer, StoredObjectNodeContainer {
    String getModelOperationId();
    void setModelOperationId(String value);
}
