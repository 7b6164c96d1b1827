/* Stand-in for the framework's com.meltatra.jato.model.custom.CustomOperationDescriptor: only the members the tools call. */
package com.meltatra.jato.model.custom;

import com.meltatra.jato.model.ModelOperationDescriptor;

/** An operation of a custom model. */
public class CustomOperationDescriptor extends ModelOperationDescriptor {
    public CustomOperationDescriptor() {
    }
}
