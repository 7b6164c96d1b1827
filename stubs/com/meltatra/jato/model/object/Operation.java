/* Stand-in for the framework's com.meltatra.jato.model.object.Operation: only the members the tools call. */
package com.meltatra.jato.model.object;

import com.meltatra.jato.model.ModelOperationDescriptor;

/** An operation of an object-adapter model: its name, the adapted object's method name and parameters. */
public class Operation extends ModelOperationDescriptor {
    private String operationName;
    private Parameter[] parameters = new Parameter[0];

    public Operation() {
    }

    public Operation(String name, String operationName, Parameter[] parameters) {
        setName(name);
        this.operationName = operationName;
        setParameters(parameters);
    }

    public String getOperationName() { return operationName; }
    public void setOperationName(String value) { operationName = value; }
    public Parameter[] getParameters() { return parameters; }
    public void setParameters(Parameter[] value) { parameters = value != null ? value : new Parameter[0]; }
    public Parameter getParameters(int index) { return parameters[index]; }
    public void setParameters(int index, Parameter value) { parameters[index] = value; }
}
