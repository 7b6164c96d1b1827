/* Stand-in for the framework's com.meltatra.jato.view.Choice: only the members the tools call. */
package com.meltatra.jato.view;

/** One label/value choice of a choice-based display field. */
public interface Choice {
    Object getLabel();
    Object getValue();
}
