/*
 * Fills a palette panel with one button for each component that a MultiComponentQuery for
 * ViewComponentInfo returns from the library's component lookup.
 * addComponents(ComponentLibraryData) runs the query and passes the result on to
 * addComponents(Object[]). That method creates a button for each entry, registers the palette as
 * its action listener and adds one GridLayout row for each button.
 */
package com.sun.jato.tools.sunone.component.palette;

import com.meltatra.jato.view.ViewComponentInfo;
import com.sun.jato.tools.sunone.component.ComponentData;
import com.sun.jato.tools.sunone.component.ComponentLibraryData;
import com.sun.jato.tools.sunone.component.MultiComponentQuery;

import java.awt.GridLayout;

public class VisualComponentPanel extends AbstractComponentPanel {
    
    /** Creates a new instance of VisualComponentPanel */
    public VisualComponentPanel(ComponentPalette palette) {
        super(palette);
    }
    
    protected void addComponents(ComponentLibraryData componentLib) {
        ComponentData[] components = new MultiComponentQuery(ViewComponentInfo.class).
                execute(componentLib.getComponentLookup());
        addComponents(components);
    }
    
    public void addComponents(Object[] componentsArray) {
        // Callers must pass a ComponentData array; the array's order sets the top-to-bottom order
        // of the buttons.
        ComponentData[] components = (ComponentData[]) componentsArray;
        GridLayout layout = (GridLayout) getContentPane().getLayout();
        for(int i = 0; i < components.length; i++) {
            VisualComponentToolbarButton button = new VisualComponentToolbarButton(components[i]);
            button.addActionListener(getPalette());
            getContentPane().add(button);
            layout.setRows(layout.getRows() + 1);
        }
    }
}
