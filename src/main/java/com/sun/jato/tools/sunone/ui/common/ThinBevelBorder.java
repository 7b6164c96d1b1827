package com.sun.jato.tools.sunone.ui.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.BevelBorder;

/**
 * A bevel border one pixel wide: a light line on the top and left and a dark
 * line on the bottom and right for a raised bevel, the other way round for a
 * lowered one.
 *
 */
public class ThinBevelBorder extends BevelBorder {

    /**
     * @param bevelType <code>BevelBorder.RAISED</code> or
     *        <code>BevelBorder.LOWERED</code>
     */
    public ThinBevelBorder(int bevelType) {
        super(bevelType);
    }

    public Insets getBorderInsets(Component c) {
        // One pixel on every side matches the single line painted per edge, in place of the wider
        // insets of BevelBorder.
        return new Insets(1, 1, 1, 1);
    }

    public Insets getBorderInsets(Component c, Insets insets) {
        // Fills the caller's Insets in place and returns it, as the Border contract allows, so
        // layout passes need no new object.
        insets.top = insets.left = insets.bottom = insets.right = 1;
        return insets;
    }

    protected void paintRaisedBevel(Component c, Graphics g, int x, int y, int width, int height) {
        paintBevel(g, x, y, width, height, getHighlightOuterColor(c), getShadowOuterColor(c));
    }

    protected void paintLoweredBevel(Component c, Graphics g, int x, int y, int width, int height) {
        paintBevel(g, x, y, width, height, getShadowOuterColor(c), getHighlightOuterColor(c));
    }

    private static void paintBevel(Graphics g, int x, int y, int width, int height,
        Color topLeft, Color bottomRight) {

        Color old = g.getColor();
        // Drawing is relative to 0,0 after the translation; for a width of 10 the right edge line
        // is at x 9, hence the minus one.
        g.translate(x, y);
        g.setColor(topLeft);
        g.drawLine(0, 0, width - 1, 0);
        g.drawLine(0, 0, 0, height - 1);
        g.setColor(bottomRight);
        g.drawLine(0, height - 1, width - 1, height - 1);
        g.drawLine(width - 1, 0, width - 1, height - 1);
        // The Graphics is shared with the rest of the component's painting, so the translation and
        // the color are put back.
        g.translate(-x, -y);
        g.setColor(old);
    }
}
