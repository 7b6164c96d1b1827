package com.sun.jato.tools.sunone.component.palette;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * This class will be added to each component icon in the component palette
 * window.  It will be responsible for changing the background button color
 * when the mouse enters or leaves the area of the button.
 *
 */
public class PaletteButtonMouseListener implements MouseListener {
    /**
     * One listener is shared by every palette button. It keeps no per-button state, so
     * pressedBorder can also be shared.
     */
    private static final PaletteButtonMouseListener INSTANCE = new PaletteButtonMouseListener();
    private Border pressedBorder = new BevelBorder(BevelBorder.LOWERED, Color.lightGray, Color.gray);
    
    public static PaletteButtonMouseListener getInstance() {
        return INSTANCE;
    }
    
    public void mouseClicked(MouseEvent evt) {
        // nothing to do in this case
    }
    
    /**
     * Disabled buttons keep their colors.
     */
    public void mouseEntered(MouseEvent evt) {
        JComponent src = (JComponent) evt.getSource();
        // only change colors if component is enabled
        if(src.isEnabled()) {
            src.setBackground(ComponentPalette.SELECT_BG_COLOR);
            src.setForeground(ComponentPalette.SELECT_FG_COLOR);
        }
    }
    
    public void mouseExited(MouseEvent evt) {
        JComponent src = (JComponent) evt.getSource();
        // only change colors if component is enabled
        if(src.isEnabled()) {
            src.setBackground(ComponentPalette.BG_COLOR);
            src.setForeground(ComponentPalette.FG_COLOR);
        }
    }
    
    /**
     * This wraps the button's current border rather than replacing it, so mouseReleased can
     * restore it.
     */
    public void mousePressed(MouseEvent evt) {
        JComponent src = (JComponent) evt.getSource();
        // only change border if component is enabled
        if(src.isEnabled())
            src.setBorder(new CompoundBorder(pressedBorder, src.getBorder()));
    }
    
    /**
     * This relies on mousePressed having wrapped the border. The inside border is the one that was
     * in place before the press.
     */
    public void mouseReleased(MouseEvent evt) {
        JComponent src = (JComponent) evt.getSource();
        // only change border if component is enabled
        if(src.isEnabled())
            src.setBorder(((CompoundBorder)src.getBorder()).getInsideBorder());
    }
}
