package com.sun.jato.tools.sunone.component.palette;

import com.sun.jato.tools.sunone.component.ComponentLibraryData;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.beans.BeanInfo;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.openide.util.NbBundle;
import org.openide.util.Utilities;

/**
 * An AbstractComponentPanel is the abstract base class for the left side
 * component panels of the ComponentPalette; it represents a group of
 * components available from a single library.
 *
 */
public abstract class AbstractComponentPanel extends JPanel {
    
    // Private variables ------------------------------------------------------
    
    private ComponentPalette palette;
    private JPanel contentPane;
    
    // Constructors -----------------------------------------------------------
    
    public AbstractComponentPanel(ComponentPalette palette) {
        this.palette = palette;
        
        setLayout(new BorderLayout());
 	setBackground(ComponentPalette.BG_COLOR);
        contentPane = new JPanel();
        // In NORTH the content pane keeps its preferred height instead of stretching to the
        // panel's height.
        add(contentPane, BorderLayout.NORTH);
        
        // Zero rows with one column gives a single column. Every label or button added bumps the
        // row count by one, so the rows match the component count.
        GridLayout layout = new GridLayout(0, 1);
        contentPane.setLayout(layout);
    }
    
    // Public methods ---------------------------------------------------------
    
    public void addLibrary(ComponentLibraryData componentLib) {
        // Create a label for the library
        Image img = componentLib.getIcon(BeanInfo.ICON_COLOR_16x16);
        if (img == null) {
            // Fallback icon for a library that supplies no 16x16 color icon.
            img = Utilities.loadImage(
                "com/sun/jato/tools/sunone/resources/complib.gif");   // NOI18N
        }
        
        GridLayout layout = (GridLayout)contentPane.getLayout();
        
        // Use the localized short name for the standard library
	String libName = componentLib.getComponentManifest().getLibraryName();
	String displayName = 
		componentLib.getComponentManifest().getDisplayName();
	// The standard library, matched by its name "com.meltatra.jato", shows a localized short name
	// from ComponentPalette's bundle instead of its manifest display name.
	if ((libName != null) && libName.equals("com.meltatra.jato")) {
	    displayName = NbBundle.getMessage(
		componentPaletteClass == null
		? (componentPaletteClass = classForName("com.sun.jato.tools.sunone.component.palette.ComponentPalette"))
		: componentPaletteClass,
		"CTL_ComponentPalette_S1AFLibShortName");
	}
        JLabel label = new JLabel(displayName,
            new ImageIcon(img), SwingConstants.LEFT);
        label.setBackground(ComponentPalette.BG_COLOR);
	label.setOpaque(true);
        // Insets are top 5, left 2, bottom 1, right 2. They leave a gap above each library
        // heading.
        label.setBorder(new EmptyBorder(5, 2, 1, 2));
	contentPane.add(label);
	// Adds one row to keep the row count equal to the number of components in the content pane.
	layout.setRows(layout.getRows() + 1);
        
        // The subclass adds its components after the label, so the heading sits above them.
        addComponents(componentLib);
    }
    
    // Protected methods ------------------------------------------------------
    
    /**
     * Abstract method to add components to this object. The object to be added
     * originates from the library.
     */
    protected abstract void addComponents(ComponentLibraryData componentLib);
    
    /**
     * Abstract method to add a list of components to this object; the components
     * are represented by implementation specific objects.
     */
    protected abstract void addComponents(Object[] list);
    
    /**
     * Returns the associated ComponentPalette.
     */
    public ComponentPalette getPalette() {
        return palette;
    }
    
    public JComponent getContentPane() {
        return contentPane;
    }
    
    /**
     * Forwards setEnabled() to all child components.
     */
    public void setEnabled(boolean value) {
        // Every child of the content pane must be a JComponent, or the cast fails.
        JComponent container = contentPane;
        for (int i = 0; i < container.getComponentCount(); i++) {
            JComponent child = (JComponent)container.getComponent(i);
            if (child != null) {
                child.setEnabled(value);
            }
        }
        // The panel itself is updated after its children.
        super.setEnabled(value);
    }
    
    // static methods ---------------------------------------------------------
    
    // static field initialization
    static Class componentPaletteClass;

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
