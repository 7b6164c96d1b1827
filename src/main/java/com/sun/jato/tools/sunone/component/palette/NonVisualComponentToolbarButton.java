/*
 * Builds a palette button for a non-visual bean class, with its label, tooltip and icon taken from
 * the class's JavaBeans BeanInfo. The constructor first styles the button, then introspects the
 * class. It sets the display name as text, an HTML tooltip of display name, class name and short
 * description, and a 16x16 color icon with a bundled fallback, then registers the shared hover
 * listener. If introspection fails, the button keeps its styling but gets no text, icon or hover
 * listener.
 */
package com.sun.jato.tools.sunone.component.palette;

import com.sun.jato.tools.sunone.component.ComponentDebug;

import java.awt.Dimension;
import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

import org.openide.util.Utilities;

/**
 * This class will be added to the non-visual panel of the component palette.
 * Each such component has it's own button in the palette of available
 * components.
 *
 */
public class NonVisualComponentToolbarButton extends JButton {
    /**
     * Suffix trimmed from display names for the button label only.
     */
    private static final String DEFAULT_TAG = "(Default)";
    private Class componentClass;
    public NonVisualComponentToolbarButton(Class componentClass) {
        this.componentClass = componentClass;
        setBorder(new EmptyBorder(2, 22, 2, 2));
        setFocusPainted(false);
        setBackground(ComponentPalette.BG_COLOR);
        setHorizontalAlignment(LEFT);
        setPreferredSize(new Dimension(24, 30));
        setUI(ComponentPalette.BUTTON_UI);
        
        BeanInfo info = null;
        try {
            info = Introspector.getBeanInfo(componentClass);
        } catch(IntrospectionException ie) {
            ComponentDebug.out.println("Could not introspect class " + componentClass);
        }
        
        if(info == null)
            return;
        
        String text = info.getBeanDescriptor().getDisplayName();
        
        // strip the Default tag from the button text
        if (text.endsWith(DEFAULT_TAG)) {
            // For example "Bean (Default)" loses the nine-character suffix and the trailing space,
            // leaving "Bean".
            text = text.substring(0, text.length() - DEFAULT_TAG.length()).trim();
        }
        
        setText(text);
        
        // The tooltip uses the unstripped display name, so any "(Default)" suffix still shows
        // there.
        setToolTipText("<html>" + info.getBeanDescriptor().getDisplayName() +
                " (" + componentClass.getName() + ")" + "<p>" +
                info.getBeanDescriptor().getShortDescription());
        Image icon = info.getIcon(BeanInfo.ICON_COLOR_16x16);
        // The fallback image is used when the BeanInfo supplies no 16x16 color icon.
        if(icon == null)
            icon = Utilities.loadImage("com/sun/jato/tools/sunone/resources/configuredBean.gif");
        setIcon(new ImageIcon(icon));
        addMouseListener(PaletteButtonMouseListener.getInstance());
    }
    
    public Class getComponentClass() {
        return componentClass;
    }
}
