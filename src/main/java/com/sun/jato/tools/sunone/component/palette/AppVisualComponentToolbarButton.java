/*
 * Builds one palette button for a ComponentData. Styling is applied first, so a button whose data
 * object or component info is null still looks like the others but has no text, tooltip, icon or
 * mouse listener. Otherwise the label comes from the primary file name, and the HTML tooltip
 * combines the descriptor's display name, the file's dotted resource name and its short
 * description.
 */
package com.sun.jato.tools.sunone.component.palette;

import com.meltatra.jato.component.ComponentInfo;
import com.sun.jato.tools.sunone.component.ComponentData;

import java.awt.Dimension;
import java.awt.Image;
import java.beans.BeanInfo;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.netbeans.api.java.classpath.ClassPath;
import org.openide.loaders.DataObject;
import org.openide.util.Utilities;

/**
 * A AppVisualComponentToolbarButton is component button in the ComponentPalette's
 * left-side component panel.
 *
 */
public class AppVisualComponentToolbarButton extends JButton {
    
    // Private variables ------------------------------------------------------
    
    private ComponentData componentData;
    
    // Constructors -----------------------------------------------------------
    
    public AppVisualComponentToolbarButton(ComponentData componentData) {
        this.componentData = componentData;
        
        // Styling comes before the early returns so every button, even an empty one, matches the
        // palette.
        setBorder(new EmptyBorder(2, 2, 2, 2));
        setFocusPainted(false);
        setBackground(ComponentPalette.BG_COLOR);	
	setHorizontalAlignment(SwingConstants.LEFT);
	setPreferredSize(new Dimension(24, 30));
        setUI(ComponentPalette.BUTTON_UI);
        
        DataObject dataObject = (DataObject)componentData.getDesignContext()
							 .getReferenceObject();
        // Returning here also skips the mouse listener registration at the end of the constructor.
        if (dataObject == null) {
            // No data object to display
            return;
        }
        
        ComponentInfo componentInfo = componentData.getComponentInfo();
        if (componentInfo == null) {
            // Cannot display a name or anything
            return;
        }
	
	String displayName = 
            dataObject.getPrimaryFile().getName();
        setText(displayName);
	
	ClassPath cp = ClassPath.getClassPath(null, ClassPath.COMPILE);
	// The resource name uses '.' as separator with no extension, so a file pkg/Foo.java shows as
	// "pkg.Foo".
	setToolTipText("<html>" + 
            componentInfo.getComponentDescriptor().getDisplayName() + 
            " (" + cp.getResourceName(dataObject.getPrimaryFile(), '.', false) + ")" + 
            "<p>" + componentInfo.getComponentDescriptor().getShortDescription());
        
        Image img = componentInfo.getIcon(
        	BeanInfo.ICON_COLOR_16x16);
        // Components without a 16x16 color icon fall back to the generic component image.
        if (img == null) {
            img = Utilities.loadImage(
                "com/sun/jato/tools/sunone/resources/component.gif");   // NOI18N
        }
	setIcon(new ImageIcon(img));

	// One shared listener instance serves every palette button.
	addMouseListener(PaletteButtonMouseListener.getInstance());
    }
    
    // Public methods ---------------------------------------------------------
    
    public ComponentData getComponentData() {
        return componentData;
    }
}
