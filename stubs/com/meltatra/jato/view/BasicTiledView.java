/* Stand-in for the framework's com.meltatra.jato.view.BasicTiledView: the tiled view component of the standard library. */
package com.meltatra.jato.view;

import com.meltatra.jato.model.ModelReference;

/** A container view repeated once per row of its primary model, up to maxDisplayTiles rows (0: all). */
public class BasicTiledView extends BasicContainerView implements TiledView {
    private ModelReference primaryModelReference;
    private int maxDisplayTiles;

    public BasicTiledView(View parent, String name) {
        super(parent, name);
    }

    public ModelReference getPrimaryModelReference() { return primaryModelReference; }
    public void setPrimaryModelReference(ModelReference value) { primaryModelReference = value; }
    public int getMaxDisplayTiles() { return maxDisplayTiles; }
    public void setMaxDisplayTiles(int value) { maxDisplayTiles = value; }
}
