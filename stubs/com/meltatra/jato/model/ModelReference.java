/* Stand-in for the framework's com.meltatra.jato.model.ModelReference: only the members the tools call. */
package com.meltatra.jato.model;

public interface ModelReference {
    String getModelClassName();
}
