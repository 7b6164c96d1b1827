/*
 * A wizard step that lets the user pick database tables by moving names between two sorted lists,
 * "available" and "selected". When the wizard shows the step, readSettings fills the available
 * list from DBSchemaWizardData. The four button handlers move entries between the two list models
 * and mirror the selected names in the tables list. Each change to the selected model notifies the
 * single registered ChangeListener, and the wizard can then re-query isValid, which accepts the
 * step once one table is selected. storeSettings writes the selected names back, and on finish it
 * also selects every qualified column.
 */
package com.sun.jato.tools.sunone.ui.model.db;

import com.sun.jato.tools.sunone.ui.common.WizardUtil;
import com.sun.jato.tools.sunone.ui.model.ModelWizardData;
import com.sun.jato.tools.sunone.util.SortedListModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.openide.WizardDescriptor;
import org.openide.loaders.TemplateWizard;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;

/**
 * DB Wizard Table Panel
 */
public class ModelTablesPanel extends javax.swing.JPanel
	implements WizardDescriptor.Panel, WizardDescriptor.FinishPanel {
    /**
     * Holds the wizard state; getDbSchemaWizardData reads the schema data through it.
     */
    private ModelWizardData modelWizardData;
    /**
     * Table names from the last rebuild in readSettings. It starts empty, so the first call that
     * finds any table rebuilds the lists.
     */
    private String [] tableNames;
    /**
     * Selected table names as strings, kept in step with the selected list model by every handler
     * that moves entries.
     */
    private LinkedList tables;
    /**
     * Single listener slot: addChangeListener overwrites any earlier listener rather than keeping
     * a list.
     */
    private ChangeListener listener;
    
    /** Creates a new instance of ModelTablesPanel */
    public ModelTablesPanel(ModelWizardData modelWizardData) {
	// initComponents must run before initUserComponents and initAccessibility, because both of
	// those dereference the components it creates.
	this.modelWizardData = modelWizardData;
	tables = new LinkedList();
	tableNames = new String[0];
	initComponents();
	initUserComponents();
	initAccessibility();
	// Blanks the label text that initComponents loaded from the bundle, so the label takes space
	// but shows nothing.
	relatedTablesLabel.setText("");
	setName(NbBundle.getBundle(ModelTablesPanel.class).getString("LBL_AVAILABLE_TABLES"));
	
        // Alt+T moves focus to the available list from anywhere in the focused window. The
        // available label has no setLabelFor link, so this key binding supplies the focus jump.
        availableTablesList.registerKeyboardAction(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
		availableTablesList.requestFocus();
	    }
	}, KeyStroke.getKeyStroke(KeyEvent.VK_T, KeyEvent.ALT_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);
   
        // Alt+S likewise focuses the selected list, in addition to the mnemonic on its label.
        selectedTablesList.registerKeyboardAction(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
		selectedTablesList.requestFocus();
	    }
	}, KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.ALT_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);
   
	// Any add, remove or change in the selected model notifies the wizard, so validity is
	// re-checked after every move, including moves from addAdditionalTables and readSettings.
	selectedTablesList.getModel().addListDataListener(new ListDataListener() {
	    public void intervalAdded(ListDataEvent e) { fireStateChange(); }
	    public void intervalRemoved(ListDataEvent e) { fireStateChange(); }
	    public void contentsChanged(ListDataEvent e) { fireStateChange(); }
	});
	
	((DefaultListSelectionModel)availableTablesList.getSelectionModel()).
		addListSelectionListener(new ListSelectionListener() {
	    // getSelectedIndex returns -1 when nothing is selected, so Add is enabled only while an
	    // available entry is highlighted.
	    public void valueChanged(ListSelectionEvent e) {
		addButton.setEnabled(availableTablesList.getSelectedIndex() != -1);
	    }
	});
	
	((DefaultListSelectionModel)selectedTablesList.getSelectionModel()).
		addListSelectionListener(new ListSelectionListener() {
	    // Same rule for Remove, based on the selected list's own selection.
	    public void valueChanged(ListSelectionEvent e) {
		removeButton.setEnabled(selectedTablesList.getSelectedIndex() != -1);
	    }
	});
    }
    
    /**
     * Every control gets the same bundle string as both accessible name and description.
     */
    private void initAccessibility() {
	this.getAccessibleContext().setAccessibleDescription(NbBundle.getMessage(ModelTablesPanel.class,"LBL_SelectedTablesListName"));
	this.getAccessibleContext().setAccessibleName(NbBundle.getMessage(ModelTablesPanel.class,"LBL_SelectedTablesListName"));
	addButton.getAccessibleContext().setAccessibleDescription(NbBundle.getMessage(ModelTablesPanel.class,"LBL_SelectedTablesListName"));
	addButton.getAccessibleContext().setAccessibleName(NbBundle.getMessage(ModelTablesPanel.class,"LBL_SelectedTablesListName"));
	removeButton.getAccessibleContext().setAccessibleDescription(NbBundle.getMessage(ModelTablesPanel.class,"LBL_SelectedTablesListName"));
	removeButton.getAccessibleContext().setAccessibleName(NbBundle.getMessage(ModelTablesPanel.class,"LBL_SelectedTablesListName"));
	addAllButton.getAccessibleContext().setAccessibleDescription(NbBundle.getMessage(ModelTablesPanel.class,"LBL_SelectedTablesListName"));
	addAllButton.getAccessibleContext().setAccessibleName(NbBundle.getMessage(ModelTablesPanel.class,"LBL_SelectedTablesListName"));
	removeAllButton.getAccessibleContext().setAccessibleDescription(NbBundle.getMessage(ModelTablesPanel.class,"LBL_SelectedTablesListName"));
	removeAllButton.getAccessibleContext().setAccessibleName(NbBundle.getMessage(ModelTablesPanel.class,"LBL_SelectedTablesListName"));
    }
    
    /**
     * Lays out a GridBagLayout grid. Row one holds the two labels, in column 0 and column 2. Row
     * two holds the available pane, the button column and the selected pane. Row three holds the
     * referenced-tables label. Both panes get weight 1.0, so extra width is split between them.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints2;

        availableTablesLabel = new javax.swing.JLabel();
        selectedTablesLabel = new javax.swing.JLabel();
        availableTablesScrollPane = new javax.swing.JScrollPane();
        availableTablesList = new javax.swing.JList();
        buttonPanel = new javax.swing.JPanel();
        addButton = new javax.swing.JButton();
        removeButton = new javax.swing.JButton();
        addAllButton = new javax.swing.JButton();
        removeAllButton = new javax.swing.JButton();
        selectedTablesScrollPane = new javax.swing.JScrollPane();
        selectedTablesList = new javax.swing.JList();
        relatedTablesLabel = new javax.swing.JLabel();

        setLayout(new java.awt.GridBagLayout());

        // A zero preferred size means the panel reports no size of its own and takes whatever
        // space the wizard gives it.
        setPreferredSize(new java.awt.Dimension(0, 0));
        availableTablesLabel.setText(ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/model/db/Bundle").getString("LBL_AvailableTables"));
        // The mnemonic is the first character of the bundle value.
        availableTablesLabel.setDisplayedMnemonic(NbBundle.getMessage(ModelTablesPanel.class,"LBL_AvailableTables_Mnemonic").charAt(0));
        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints2.insets = new java.awt.Insets(0, 0, 2, 0);
        add(availableTablesLabel, gridBagConstraints2);

        selectedTablesLabel.setText(ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/model/db/Bundle").getString("LBL_SelectedTables"));
        selectedTablesLabel.setDisplayedMnemonic(NbBundle.getMessage(ModelTablesPanel.class,"LBL_SelectedTables_Mnemonic").charAt(0));
        // Links the label so that its mnemonic moves focus to the selected list.
        selectedTablesLabel.setLabelFor(selectedTablesList);
        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints2.insets = new java.awt.Insets(0, 8, 2, 0);
        add(selectedTablesLabel, gridBagConstraints2);

        // Both lists use SortedListModel, so entries stay ordered and an index changes whenever an
        // entry is inserted before it.
        availableTablesList.setModel(new SortedListModel());
        availableTablesScrollPane.setViewportView(availableTablesList);
        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 1.0;
        gridBagConstraints2.insets = new java.awt.Insets(0, 0, 5, 0);
        add(availableTablesScrollPane, gridBagConstraints2);

        buttonPanel.setLayout(new java.awt.GridBagLayout());
        addButton.setMnemonic(NbBundle.getMessage(ModelTablesPanel.class,"LBL_Add_Mnemonic").charAt(0));
        addButton.setText(ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/model/db/Bundle").getString("LBL_Add"));
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        }
        );

        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new java.awt.Insets(0, 0, 5, 0);
        buttonPanel.add(addButton, gridBagConstraints2);

        removeButton.setMnemonic(NbBundle.getMessage(ModelTablesPanel.class,"LBL_Remove_Mnemonic").charAt(0));
        removeButton.setText(ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/model/db/Bundle").getString("LBL_Remove"));
        removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        }
        );

        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new java.awt.Insets(0, 0, 5, 0);
        buttonPanel.add(removeButton, gridBagConstraints2);

        addAllButton.setMnemonic(NbBundle.getMessage(ModelTablesPanel.class,"LBL_AddAll_Mnemonic").charAt(0));
        addAllButton.setText(ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/model/db/Bundle").getString("LBL_AddAll"));
        addAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addAllButtonActionPerformed(evt);
            }
        }
        );

        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // The larger top inset visually separates the Add All / Remove All pair from the
        // single-item buttons.
        gridBagConstraints2.insets = new java.awt.Insets(16, 0, 5, 0);
        buttonPanel.add(addAllButton, gridBagConstraints2);

        removeAllButton.setMnemonic(NbBundle.getMessage(ModelTablesPanel.class,"LBL_RemoveAll_Mnemonic").charAt(0));
        removeAllButton.setText(ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/model/db/Bundle").getString("LBL_RemoveAll"));
        removeAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeAllButtonActionPerformed(evt);
            }
        }
        );

        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
        buttonPanel.add(removeAllButton, gridBagConstraints2);

        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.insets = new java.awt.Insets(0, 8, 5, 0);
        add(buttonPanel, gridBagConstraints2);

        selectedTablesList.setModel(new SortedListModel());
        selectedTablesScrollPane.setViewportView(selectedTablesList);
        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 1.0;
        gridBagConstraints2.insets = new java.awt.Insets(0, 8, 5, 0);
        add(selectedTablesScrollPane, gridBagConstraints2);

        relatedTablesLabel.setText(ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/model/db/Bundle").getString("LBL_ReferencedTables"));
        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        add(relatedTablesLabel, gridBagConstraints2);

    }

    /**
     * Moves every selected entry back to the available list and then highlights the moved entries
     * there. The values array is a snapshot, so removing from slm inside the loop does not disturb
     * the iteration.
     */
    private void removeAllButtonActionPerformed(java.awt.event.ActionEvent evt) {
	SortedListModel ulm = (SortedListModel)availableTablesList.getModel();
	SortedListModel slm = (SortedListModel)selectedTablesList.getModel();
	Object [] values = slm.toArray();
	
	for (int i = 0; i < values.length; i++) {
	    ulm.add(values[i]);
	    slm.remove(values[i]);
	}
	// Every entry has left the selected list, so the mirrored names are cleared in one step rather
	// than one by one.
	tables.clear();
	int [] sel = new int[values.length];
	// Indices are looked up only after all inserts, because each sorted insert can shift earlier
	// positions. Example: available [B] and moved [A, C] give available [A, B, C] and selection
	// {0, 2}.
	for (int i = 0; i < values.length; i++) {
	    sel[i] = ulm.indexOf(values[i]);
	}
	
	availableTablesList.setSelectedIndices(sel);
	updateButtons();
    }

    /**
     * Moves every available entry to the selected list, records each name in tables, and then
     * highlights all the moved entries in the selected list.
     */
    private void addAllButtonActionPerformed(java.awt.event.ActionEvent evt) {
	SortedListModel ulm = (SortedListModel)availableTablesList.getModel();
	SortedListModel slm = (SortedListModel)selectedTablesList.getModel();
	Object [] values = ulm.toArray();
	
	for (int i = 0; i < values.length; i++) {
	    slm.add(values[i]);
	    ulm.remove(values[i]);
	    String name = values[i].toString();
	    tables.add(name);
	}
	
	int [] sel = new int[values.length];
	for (int i = 0; i < values.length; i++) {
	    sel[i] = slm.indexOf(values[i]);
	}
	
	selectedTablesList.setSelectedIndices(sel);
	updateButtons();
    }

    /**
     * Moves the highlighted selected entries back to the available list. getSelectedValues is
     * captured before the loop, so the removals cannot change which values are processed.
     */
    private void removeButtonActionPerformed(java.awt.event.ActionEvent evt) {
	SortedListModel ulm = (SortedListModel)availableTablesList.getModel();
	SortedListModel slm = (SortedListModel)selectedTablesList.getModel();
	Object [] values = selectedTablesList.getSelectedValues();
	
	for (int i = 0; i < values.length; i++) {
	    ulm.add(values[i]);
	    slm.remove(values[i]);
	    String name = values[i].toString();
	    
	    // Names that were never recorded in tables are simply skipped.
	    if(tables.contains(name)) {
		tables.remove(name);
	    }
	}
	
	int [] sel = new int[values.length];
	for (int i = 0; i < values.length; i++) {
	    sel[i] = ulm.indexOf(values[i]);
	}
	
	availableTablesList.setSelectedIndices(sel);
	updateButtons();
    }

    /**
     * Moves the highlighted available entries to the selected list and records their names. The
     * new selection then follows them into the selected list.
     */
    private void addButtonActionPerformed(java.awt.event.ActionEvent evt) {
	SortedListModel ulm = (SortedListModel)availableTablesList.getModel();
	SortedListModel slm = (SortedListModel)selectedTablesList.getModel();
	Object [] values = availableTablesList.getSelectedValues();
	
	for (int i = 0; i < values.length; i++) {
	    slm.add(values[i]);
	    ulm.remove(values[i]);
	    String name = values[i].toString();
	    tables.add(name);
	}
	
	// Positions are computed after the loop for the same reason as in the other handlers: sorted
	// inserts move entries that were added earlier.
	int [] sel = new int[values.length];
	for (int i = 0; i < values.length; i++) {
	    sel[i] = slm.indexOf(values[i]);
	}
	
	selectedTablesList.setSelectedIndices(sel);
	updateButtons();
    }

    /**
     * Both lists share the same style of renderer, each entry drawn with the table icon.
     */
    protected void initUserComponents() {
	availableTablesList.setCellRenderer(new IconCellRenderer());
	selectedTablesList.setCellRenderer(new IconCellRenderer());
    }
    
    /**
     * Brings all four buttons up to date after a bulk change. The single-item buttons follow the
     * current selection, and the "all" buttons follow whether their source list is empty.
     */
    private void updateButtons() {
	addButton.setEnabled(availableTablesList.getSelectedIndex() != -1);
	
	addAllButton.setEnabled(! ((SortedListModel)availableTablesList.getModel()).isEmpty());
	
	removeButton.setEnabled(selectedTablesList.getSelectedIndex() != -1);
	
	removeAllButton.setEnabled(! ((SortedListModel)selectedTablesList.getModel()).isEmpty());
    }    
    
    public HelpCtx getHelp() {
        return new HelpCtx(getClass().getName());
    }
    
    /**
     * One JLabel instance is reused for every cell of a list, so each call must reset text, icon,
     * colours, font and enabled state for that cell.
     */
    private class IconCellRenderer extends JLabel implements ListCellRenderer {
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            
            // The cell shows the entry's toString, which for the table names is the name itself.
            setText(value.toString());
            setIcon(databaseTableIcon);
            
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            
            setEnabled(list.isEnabled());
            setFont(list.getFont());
            // A JLabel is transparent by default, so it must be opaque for the selection
            // background to be painted.
            setOpaque(true);
            
            return this;
        }
    }
    
    
    /**
     * Component.isValid is reused here as the wizard's validity check. WizardUtil.isLayoutCheck
     * separates the toolkit's layout query, which gets the normal answer, from the wizard's query.
     */
    public boolean isValid() {
        if (WizardUtil.isLayoutCheck()) return super.isValid(); // the toolkit asks about the layout
        
        // The step is complete as soon as the selected list holds at least one table.
        if(selectedTablesList.getModel().getSize() > 0) {
            return true;
        } else {
            return false;
        }
    }
    
    public java.awt.Component getComponent() {
        return this;
    }
    
    /**
     * After the grid-bag pass, forces the two list panes to equal width and shifts the middle
     * column to match. Example: widths 200 and 260 give equalWidth 230 and xOffset 30. The
     * available pane widens to 230, the buttons and selected label move right by 30, and the
     * selected pane starts 30 later with width 230, keeping its right edge. Odd sums lose one
     * pixel to integer division.
     */
    public void doLayout() {
	super.doLayout();

	Rectangle availableBounds = availableTablesScrollPane.getBounds();
	Rectangle selectedBounds = selectedTablesScrollPane.getBounds();
	
	if(availableBounds.width != selectedBounds.width) {
	    int origWidth = availableBounds.width;
	    int equalWidth = (availableBounds.width + selectedBounds.width) / 2;
	    int xOffset = equalWidth - origWidth;
	    
	    availableBounds.width = equalWidth;
	    availableTablesScrollPane.setBounds(availableBounds);
	    
	    Rectangle buttonBounds = buttonPanel.getBounds();
	    
	    buttonBounds.x += xOffset;
	    buttonPanel.setBounds(buttonBounds);
	    
	    Rectangle labelBounds = selectedTablesLabel.getBounds();
	    
	    labelBounds.x += xOffset;
	    selectedTablesLabel.setBounds(labelBounds);
	    
	    selectedBounds.x += xOffset;
	    selectedBounds.width = equalWidth;
	    selectedTablesScrollPane.setBounds(selectedBounds);
	}
    }
    
    /**
     * Reloads the lists only when the schema's table names differ from the ones loaded last time.
     * Returning to this step with an unchanged schema therefore keeps the user's earlier choices.
     */
    public void readSettings(Object settings) {
	String [] tableStrings = getDbSchemaWizardData().findAllTableNames();
	
	if(tableNames.length == tableStrings.length && Arrays.equals(tableNames, tableStrings)) {
	    return;
	}
	
	((SortedListModel)availableTablesList.getModel()).clear();
	((SortedListModel)selectedTablesList.getModel()).clear();
	tables.clear();
	
	// Every name starts out available; the sorted model orders them.
	for(int i = 0; i < tableStrings.length; i++) {
	    ((SortedListModel)availableTablesList.getModel()).add(tableStrings[i]);
	}
	
	// Remembered so that the next readSettings can detect an unchanged schema.
	tableNames = tableStrings;
	updateButtons();
	// Marks the list for a fresh layout pass, since its contents may have changed size.
	availableTablesList.invalidate();
    }
    
    /**
     * Copies the selected model's contents into a new String array, sorted as the model keeps
     * them.
     */
    String[] getSelectedTables() {
	SortedListModel selModel = (SortedListModel)selectedTablesList.getModel();
	String[] selTables = (String[])selModel.toArray(new String[0]);
	
	return selTables;
    }
    
    /**
     * Moves each given item into the selected list and out of the available list, recording its
     * string form in tables. Every add fires the selected model's listener and so notifies the
     * wizard. The selection and button states are left as they are.
     */
    void addAdditionalTables(Collection extTables) {
	SortedListModel ulm = (SortedListModel)availableTablesList.getModel();
	SortedListModel slm = (SortedListModel)selectedTablesList.getModel();
	
	Iterator iter = extTables.iterator();
	
	while(iter.hasNext()) {
	    Object o = iter.next();
	    slm.add(o);
	    ulm.remove(o);
	    tables.add(o.toString());
	}
    }
    
    /**
     * The schema data is stored behind a more general accessor, so it is cast back to
     * DBSchemaWizardData here.
     */
    private DBSchemaWizardData getDbSchemaWizardData() {
	return (DBSchemaWizardData)modelWizardData.getDbSchemaWizardData();
    }
    
    /**
     * Settings must be a TemplateWizard. The selected tables are written back every time this step
     * is left, whatever the direction.
     */
    public void storeSettings(Object settings) {
	TemplateWizard templWiz = (TemplateWizard) settings;
	Object val = templWiz.getValue();

	SortedListModel selModel = (SortedListModel)selectedTablesList.getModel();
	String[] selTables = (String[])selModel.toArray(new String[0]);
	
	getDbSchemaWizardData().setSelectedTables(selTables);
	
	// FINISH_OPTION is compared by reference. When the user finishes from this step, there is no
	// later step to choose columns, so every qualified column of the schema becomes selected.
	if(val == TemplateWizard.FINISH_OPTION) {
	    getDbSchemaWizardData().setSelectedColumns(getDbSchemaWizardData().findAllQualifiedColumnNames());
	}
    }
    
    public void addChangeListener(ChangeListener l) {
        listener = l;
    }
    
    /**
     * Clears the slot only if the listener passed in is the one currently stored.
     */
    public void removeChangeListener(ChangeListener l) {
        if (listener == l)
            listener = null;
    }

    /**
     * Notifies the listener with a ChangeEvent from this panel. The focus owner is recorded first
     * and restored afterwards, because the listener's reaction may move focus away from the list
     * or button the user was using. Focus is tracked only when the top-level ancestor is a Window.
     */
    private void fireStateChange() {
        if (listener != null) {
	    // keep the focus where it was before notifying the listener
	    ChangeEvent evt = new ChangeEvent(this);
	    Component focusC = null;
	    Container c = getTopLevelAncestor();
	    if (c instanceof Window) {
		Window w = (Window)c;
		focusC = w.getFocusOwner();
	    }
	    listener.stateChanged(evt);
	    if (focusC != null) {
		focusC.requestFocus();
	    }
        }
    }
    
    /**
     * Loaded once, when the class is initialised, and shared by every renderer instance.
     */
    private static final ImageIcon databaseTableIcon =
        new ImageIcon(Utilities.loadImage("com/sun/jato/tools/sunone/model/resources/table.gif"));
 
    /**
     * Components created in initComponents; they are null until that method has run.
     */
    private javax.swing.JLabel selectedTablesLabel;
    private javax.swing.JButton addButton;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JLabel relatedTablesLabel;
    private javax.swing.JList selectedTablesList;
    private javax.swing.JButton removeButton;
    private javax.swing.JScrollPane selectedTablesScrollPane;
    private javax.swing.JButton addAllButton;
    private javax.swing.JButton removeAllButton;
    private javax.swing.JList availableTablesList;
    private javax.swing.JLabel availableTablesLabel;
    private javax.swing.JScrollPane availableTablesScrollPane;
}
