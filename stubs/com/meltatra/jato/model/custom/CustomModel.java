/* Stand-in for the framework's com.meltatra.jato.model.custom.CustomModel: the custom model component of the standard library. */
package com.meltatra.jato.model.custom;

import com.meltatra.jato.model.Model;
import java.util.ArrayList;
import java.util.List;

/** A model whose fields and operations the application's own code implements. */
public class CustomModel implements Model {
    private List fieldDescriptors = new ArrayList();
    private List operationDescriptors = new ArrayList();

    public CustomModel() {
    }

    public List getFieldDescriptors() { return fieldDescriptors; }
    public void setFieldDescriptors(List value) { fieldDescriptors = value; }
    public List getOperationDescriptors() { return operationDescriptors; }
    public void setOperationDescriptors(List value) { operationDescriptors = value; }
}
