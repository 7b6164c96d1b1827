/* Stand-in for the framework's com.meltatra.jato.view.command.ExecuteModelCommandDescriptor: only the members the tools call. */
package com.meltatra.jato.view.command;

import com.meltatra.jato.model.ModelReference;

/** Executes an operation of a referenced model, then displays the target page. */
public class ExecuteModelCommandDescriptor extends GotoViewBeanCommandDescriptor {
    private ModelReference modelReference;
    private String modelOperationName;

    public ExecuteModelCommandDescriptor() {
    }

    public ModelReference getModelReference() { return modelReference; }
    public void setModelReference(ModelReference value) { modelReference = value; }
    public String getModelOperationName() { return modelOperationName; }
    public void setModelOperationName(String value) { modelOperationName = value; }
}
