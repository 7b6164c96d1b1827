/* Stand-in for the framework's com.meltatra.jato.component.design.objmodel.ObjectModelNode: only the members the tools' object-model beans implement. */
package com.meltatra.jato.component.design.objmodel;

public interface ObjectModelNode {
    boolean hasErrors();
    boolean hasWarnings();
    void clearErrors();
    void removeError(Object errobj);
    void addError(Object errobj, String errmsg);
    void clearWarnings();
    void removeWarning(Object warnobj);
    void addWarning(Object warnobj, String warnmsg);
    String[] getWarnings();
    String[] getErrors();
}
