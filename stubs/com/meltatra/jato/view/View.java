/* Stand-in for the framework's com.meltatra.jato.view.View: only the members the tools call. */
package com.meltatra.jato.view;

/** A view component of a page. */
public interface View {
}
