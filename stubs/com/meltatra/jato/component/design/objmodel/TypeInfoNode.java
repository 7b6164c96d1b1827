/* Stand-in for the framework's com.meltatra.jato.component.design.objmodel.TypeInfoNode: only the members the tools' object-model beans implement. */
package com.meltatra.jato.component.design.objmodel;

public interface TypeInfoNode extends ObjectModelNode {
    void setTypeClass(String typeClass);
    String getTypeClass();
    String getComponentInfoClass();
    void setComponentInfoClass(String value);
    String[] getAssignableToType();
    void setAssignableToType(String[] valueList);
    void setAssignableToType(int index, String value);
    String getAssignableToType(int index);
    int sizeAssignableToType();
    int addAssignableToType(String value);
    int removeAssignableToType(String value);
}
