/* Stand-in for the framework's com.meltatra.jato.model.Model: only the members the tools call. */
package com.meltatra.jato.model;

/** A model: named data fields a page binds its display fields to. */
public interface Model {
}
