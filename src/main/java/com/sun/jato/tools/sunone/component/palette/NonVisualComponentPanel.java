/*
 * Fills a palette panel with one button for each class registered in a component library's
 * configurable-bean lookup, in order of fully qualified class name. The inherited hook
 * addComponents(ComponentLibraryData) collects and sorts the classes. It then hands the array to
 * addComponents(Object[]), which builds a button for each class, wires it to the palette as its
 * action listener and adds a grid row for it.
 */
package com.sun.jato.tools.sunone.component.palette;

import com.sun.jato.tools.sunone.component.ComponentLibraryData;

import java.awt.GridLayout;
import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

import org.openide.util.Lookup;

public class NonVisualComponentPanel extends AbstractComponentPanel {
    
    /** Creates a new instance of NonVisualComponentPanel */
    public NonVisualComponentPanel(ComponentPalette palette) {
        super(palette);
    }
    
    protected void addComponents(ComponentLibraryData componentLib) {
        Lookup lookup = componentLib.getConfigurableBeanLookup();
        // A template of Object matches every item in the lookup, so allClasses below yields the
        // class of each registered item.
        Lookup.Result results = lookup.lookup(new Lookup.Template(Object.class));
        
        // lets sort them
        Set resultSet = new TreeSet(new Comparator() {
            // TreeSet treats names that compare equal as duplicates, so two classes with the same
            // name keep only one button.
            public int compare(Object o1, Object
                    o2) {
                return
                        ((Class)o1).getName().compareTo(((Class)o2).getName());
            }}
        );
        
        resultSet.addAll(results.allClasses());
        
        addComponents((Class[])(resultSet.toArray(new Class[resultSet.size()])));
    }
    
    public void addComponents(Object[] componentsArray) {
        // Callers must pass a Class array such as the one built above; any other array type throws
        // ClassCastException here.
        Class[] classes = (Class[]) componentsArray;
        // The content pane must use a GridLayout; adding one row per button gives each button its
        // own row.
        GridLayout layout = (GridLayout) getContentPane().getLayout();
        for(int i = 0; i < classes.length; i++) {
            NonVisualComponentToolbarButton button = new NonVisualComponentToolbarButton(classes[i]);
            button.addActionListener(getPalette());
            getContentPane().add(button);
            layout.setRows(layout.getRows() + 1);
        }
    }
}
