package com.sun.jato.tools.sunone.component.palette;

import com.sun.jato.tools.sunone.component.ComponentData;
import com.sun.jato.tools.sunone.component.ComponentLibraryData;

import java.awt.GridLayout;

/**
 * An AppVisualComponentPanel is a left side component panel of the ComponentPalette;
 * it represents a group of components available from a single library.
 *
 */
public class AppVisualComponentPanel extends AbstractComponentPanel {
    
    // Constructors -----------------------------------------------------------
    
    public AppVisualComponentPanel(ComponentPalette palette) {
        super(palette);
    }
    
    // Protected methods ------------------------------------------------------
    
    /**
     * Not supported; always throws UnsupportedOperationException.
     */
    protected void addComponents(ComponentLibraryData componentLib) {
        // AbstractComponentPanel.addLibrary calls this method, so addLibrary always throws for
        // this panel. Components go in through addComponents(Object[]).
        throw new UnsupportedOperationException("Cannot add component library to this object");
    }    
    
    /**
     * Adds a button for each ComponentData in the given list
     * to the panel.
     */
    public void addComponents(Object[] list) {	
        // The array's runtime type must be ComponentData[]. A plain Object[] holding ComponentData
        // fails the cast.
        ComponentData[] newList = (ComponentData[])list;

        GridLayout layout = (GridLayout)getContentPane().getLayout();
        for (int i = 0; i < newList.length; i++) {
            AppVisualComponentToolbarButton button = 
                new AppVisualComponentToolbarButton(newList[i]);
            // The palette is told of clicks on every button.
            button.addActionListener(getPalette());
            getContentPane().add(button);
	    layout.setRows(layout.getRows() + 1);
        }
    }
}
