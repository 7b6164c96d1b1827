/* Stand-in for the IDE's org.openide.loaders.OperationAdapter: only the members this module calls. */
package org.openide.loaders;

public class OperationAdapter implements OperationListener {
    public void operationPostCreate(OperationEvent ev) {}
    public void operationCopy(OperationEvent.Copy ev) {}
    public void operationMove(OperationEvent.Move ev) {}
    public void operationDelete(OperationEvent ev) {}
    public void operationRename(OperationEvent.Rename ev) {}
    public void operationCreateShadow(OperationEvent.Copy ev) {}
    public void operationCreateFromTemplate(OperationEvent.Copy ev) {}
}
