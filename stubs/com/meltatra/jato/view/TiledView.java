/* Stand-in for the framework's com.meltatra.jato.view.TiledView: only the members the tools call. */
package com.meltatra.jato.view;

/** A container view that repeats its children once per row of its primary model. */
public interface TiledView extends View {
}
