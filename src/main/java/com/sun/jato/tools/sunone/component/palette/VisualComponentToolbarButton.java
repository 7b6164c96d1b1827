/*
 * Builds a palette button for one visual component from its ComponentData. The constructor applies
 * the same styling as the non-visual button. It then reads the component descriptor for the label
 * and an HTML tooltip of display name, component class name and short description, and asks the
 * info for a 16x16 color icon, falling back to a bundled image. Without component info the button
 * is styled but has no text, icon or hover listener.
 */
package com.sun.jato.tools.sunone.component.palette;

import com.meltatra.jato.component.ComponentInfo;
import com.sun.jato.tools.sunone.component.ComponentData;

import java.awt.Dimension;
import java.awt.Image;
import java.beans.BeanInfo;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

import org.openide.util.Utilities;

/**
 * This class will be added to the visual component panel of the component
 * palette.  Each visual component that is to be displayed in the palette
 * window will have a button in this panel.
 *
 */
public class VisualComponentToolbarButton extends JButton {
    /**
     * The component this button stands for, handed back unchanged by getComponentData.
     */
    private ComponentData componentData;
    
    public VisualComponentToolbarButton(ComponentData componentData) {
        this.componentData = componentData;
        setBorder(new EmptyBorder(2, 22, 2, 2));
        setFocusPainted(false);
        setBackground(ComponentPalette.BG_COLOR);
        setHorizontalAlignment(LEFT);
        setPreferredSize(new Dimension(24, 30));
        setUI(ComponentPalette.BUTTON_UI);
        
        ComponentInfo info = componentData.getComponentInfo();
        if(info == null)
            return;
        
        setText(info.getComponentDescriptor().getDisplayName());
        setToolTipText("<html>" + info.getComponentDescriptor().getDisplayName() +
                " (" + info.getComponentDescriptor().getComponentClassName() + ")" + "<p>" +
                info.getComponentDescriptor().getShortDescription());
        Image icon = info.getIcon(BeanInfo.ICON_COLOR_16x16);
        // The fallback image is used when the component info supplies no 16x16 color icon.
        if(icon == null)
            icon = Utilities.loadImage("com/sun/jato/tools/sunone/resources/component.gif");
        setIcon(new ImageIcon(icon));
        addMouseListener(PaletteButtonMouseListener.getInstance());
    }
    
    public ComponentData getComponentData() {
        return componentData;
    }
}
