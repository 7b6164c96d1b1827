/* Stand-in for the framework's com.meltatra.jato.component.design.objmodel.model.ModelFieldNode: only the members the tools' object-model beans implement. */
package com.meltatra.jato.component.design.objmodel.model;

import com.meltatra.jato.component.design.objmodel.DesignAttributesNodeContainer;
import com.meltatra.jato.component.design.objmodel.ObjectModelNode;
import com.meltatra.jato.component.design.objmodel.StoredObjectNodeContainer;
import com.meltatra.jato.model.ModelFieldInfo;

public interface ModelFieldNode extends ObjectModelNode, DesignAttributesNodeContainer, StoredObjectNodeContainer {
    ModelFieldInfo createModelFieldInfo();
    String getModelFieldId();
    void setModelFieldId(String value);
    boolean isReadonly();
    void setReadonly(boolean value);
    boolean isValuesSupported();
    void setValuesSupported(boolean value);
}
