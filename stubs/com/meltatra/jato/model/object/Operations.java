/* Stand-in for the framework's com.meltatra.jato.model.object.Operations: only the members the tools call. */
package com.meltatra.jato.model.object;

/** The operations of an object-adapter model. */
public class Operations {
    private Operation[] operations = new Operation[0];

    public Operations() {
    }

    public Operation[] getOperations() { return operations; }
    public void setOperations(Operation[] value) { operations = value != null ? value : new Operation[0]; }
}
