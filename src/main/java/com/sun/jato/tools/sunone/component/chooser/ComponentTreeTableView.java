/*
 * Builds a tree-table for the component chooser that hides the root, allows only one selection,
 * and listens to clicks on its own table header. A click on the first header column flips
 * showingProperties and rebuilds the columns. The result is either the indicator column alone or
 * the indicator, description and class columns. The three column properties return null values.
 * They only define the columns, whose values come from node properties with the same names, such
 * as those on ComponentNode.
 */
package com.sun.jato.tools.sunone.component.chooser;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.tree.TreeSelectionModel;

import org.openide.explorer.view.TreeTableView;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;

/**
 * Custom TreeTableView component node view that switches between a 1 and 3
 * column layout when the first column header is clicked.
 *
 */
public class ComponentTreeTableView extends TreeTableView implements MouseListener {
    
        /* ------------- Public Constructors ------------ */
    public ComponentTreeTableView() {
        super();
        
        setRootVisible(false);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        treeTable.getTableHeader().addMouseListener(this);
        
        // Field initializers have run by this point, so showingProperties is false and the three
        // column properties exist. The view therefore starts in the one-column layout.
        refreshColumns(showingProperties);
    }    
    
    /* ------------- Public Methods ----------------- */
    public void mouseExited(MouseEvent e) {
    }
    
    public void mouseReleased(MouseEvent e) {
    }
    
    public void mousePressed(MouseEvent e) {
    }
    
    public void mouseEntered(MouseEvent e) {
    }
    
    /**
     * Only clicks on the header count. columnAtPoint gives -1 outside any column, so only a hit on
     * index 0 toggles the layout.
     */
    public void mouseClicked(MouseEvent e) {
        Component c = e.getComponent();
        if (c instanceof JTableHeader) {
            JTableHeader h = (JTableHeader) c;
            int col = h.columnAtPoint(e.getPoint());
            if (col == 0) {
                showingProperties = !showingProperties;
                refreshColumns(showingProperties);
            }
        }
    }
    
    
    /* ------------------- Protected Methods -------------- */
    protected void refreshColumns(boolean showProperties) {
        // Both branches replace this empty array; the indicator column always comes first.
        Node.Property[] set = new Node.Property[0];
        
        if (showProperties) {
            set = new Node.Property[] { indicatorProperty, descriptionProperty, classProperty };
            // With three columns, auto-resize is turned off so the fixed widths set below hold.
            // The single-column layout lets the table resize its following columns instead.
            setTableAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        } else {
            set = new Node.Property[] { indicatorProperty };
            setTableAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        }
        
        final Node.Property[] _set = set;
        // Applying the columns is deferred to the event thread, after the current event such as
        // the header click has finished.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ComponentTreeTableView.this.setProperties(_set);        
                // Example: with three columns the tree is 300 wide, the indicator 20 and each of
                // the other two 120, for 560 in all. With only the indicator column the tree
                // widens to 480.
                ComponentTreeTableView.this.setTreePreferredWidth(_set.length == 1? 480 : 300);
                ComponentTreeTableView.this.setTableColumnPreferredWidth(0, 20);
                // Starts at 1 because column 0 is the indicator sized above; in the one-column
                // layout the loop does not run.
                for (int i = 1; i < _set.length; i++) {
                    ComponentTreeTableView.this.setTableColumnPreferredWidth(i, 120);
                }
            }
        });
    }
    
    // Property for the indicator column; its header toggles the extra columns
    private final Node.Property indicatorProperty = new PropertySupport(
            "_indicator", // NOI18N
            String.class,
            "+", // NOI18N
            "", // NOI18N
            true, 
            false) {
            
            public Object getValue() throws IllegalAccessException, InvocationTargetException {
                // Always null so the indicator column stays blank; only its "+" header label
                // matters.
                return null;
            }
            
            public void setValue(Object val) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
            }
        };
        
    // Property that indicates the description of the component
    private final Node.Property descriptionProperty = new PropertySupport(
            "shortDescription", // NOI18N
            String.class,
            "Description", // NOI18N
            "", // NOI18N
            true, 
            false) {
            
            public Object getValue() throws IllegalAccessException, InvocationTargetException {
                // Null here is only a column definition; ComponentNode supplies its own property
                // of this name.
                return null;
            }
            
            public void setValue(Object val) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
            }
        };
    
    // Property that indicates the Java class implementing the component
    private final Node.Property classProperty = new PropertySupport(
            "componentClass", // NOI18N
            String.class,
            "Component Class", // NOI18N
            "", // NOI18N
            true, 
            false) {
            
            public Object getValue() throws IllegalAccessException, InvocationTargetException {
                // Like the description column, this only names the column; ComponentNode provides
                // the class value.
                return null;
            }
            
            public void setValue(Object val) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
            }
        };
    
    /* --------------------------- Private Variables --------------------- */
    private boolean showingProperties = false;
}
