package com.sun.jato.tools.sunone.ui.model.db;

import com.sun.jato.tools.sunone.ui.common.WizardUtil;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.ui.common.TextCustomDefaultValueHandler;
import com.sun.jato.tools.sunone.ui.common.TextSelectionHandler;
import com.sun.jato.tools.sunone.ui.model.ModelWizardData;
import com.sun.jato.tools.sunone.util.SortedListModel;
import com.sun.jato.tools.sunone.util.StringTokenizer2;

import java.awt.Component;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.openide.WizardDescriptor;
import org.openide.loaders.TemplateWizard;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;

/**
 * This is the panel used by the New Model wizard to select the stored
 * procedures of a new Model.
 *
 *
 */
public class ModelStoredProcsPanel extends JPanel implements WizardDescriptor.Panel, WizardDescriptor.FinishPanel {

    private ModelWizardData				modelWizardData;
    private String[]                  storedProcNames;
    private LinkedList                  storedProcs;           // sorted
    private ChangeListener		listener;

    private static final ResourceBundle bundle = ResourceBundle.getBundle(
        "com/sun/jato/tools/sunone/ui/model/db/Bundle");
    public static final String	    CHAR_QUESTION_MARK		= "?";
    public static final String	    CHAR_UNDERSCORE		= "_";
    public static final String      CHAR_PERCENT		= "%";
    public static final String	    CHAR_ASTERIK		= "*";
    public static final String      CHAR_SEMICOLON		= ";";
    public static final String      CHAR_SPACE			= " ";
    
        
    
    /*
     * Handle the selection in various Text components
     */
    private TextSelectionHandler	textSelectionHandler = null;

    /*
     * Handle the default values in various Text components
     */
    private TextCustomDefaultValueHandler defaultValueHandler = null;
    
    /*
     * All listeners for this panel
     */
    protected transient Collection changeListeners = null;
    
    /*
     * Indicator as to whether this panel is valid
     */
    private boolean panelValid = false;

    private static final ImageIcon databaseTableIcon =
	new ImageIcon(Utilities.loadImage("com/sun/jato/tools/sunone/model/resources/table.gif"));
    /** Creates new form ModelStoredProcsPanel */

    public ModelStoredProcsPanel(ModelWizardData modelWizardData) {
	this.modelWizardData = modelWizardData;
        this.storedProcs = new LinkedList();
	this.storedProcNames = new String[0];
	// The Class lookup is cached in a static field, so Class.forName runs at most once per name.
	this.setName(NbBundle.getBundle(storedProcsPanelClass == null ? 
		(storedProcsPanelClass = classForName("com.sun.jato.tools.sunone.ui.model.db.ModelStoredProcsPanel")) : storedProcsPanelClass).getString("LBL_AVAILABLE_STORED_PROCS"));
	initComponents ();
	initUserComponents();
	initAccessibility();
    }

    private void initAccessibility() {
	this.getAccessibleContext().setAccessibleDescription(bundle.getString("Select_Datasource"));
	this.getAccessibleContext().setAccessibleName(bundle.getString("Select_Datasource"));
	filterButton.getAccessibleContext().setAccessibleDescription(bundle.getString("LBL_ExistingConnection"));
	filterButton.getAccessibleContext().setAccessibleName(bundle.getString("LBL_ExistingConnection"));
	filterTextField.getAccessibleContext().setAccessibleDescription(bundle.getString("LBL_ExistingConnection"));
	filterTextField.getAccessibleContext().setAccessibleName(bundle.getString("LBL_ExistingConnection"));
	availableTablesList.getAccessibleContext().setAccessibleDescription(bundle.getString("LBL_ExistingConnection"));
	availableTablesList.getAccessibleContext().setAccessibleName(bundle.getString("LBL_ExistingConnection"));
    }


    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents () {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        filterLabel = new javax.swing.JLabel ();
        filterTextField = new javax.swing.JTextField ();
        filterButton = new javax.swing.JButton ();
        
         availableTablesLabel = new javax.swing.JLabel ();
        availableTablesScrollPane = new javax.swing.JScrollPane ();
        availableTablesList = new javax.swing.JList ();
        

        setLayout (new java.awt.GridBagLayout ());

        setPreferredSize (new java.awt.Dimension (0, 0));
        filterLabel.setText (ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/model/db/Bundle").getString("LBL_Filter_Label"));
        gridBagConstraints = new java.awt.GridBagConstraints ();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 10.0;
        gridBagConstraints.insets = new java.awt.Insets (10, 10, 0, 0);
        add (filterLabel, gridBagConstraints);

        filterTextField.setHorizontalAlignment (javax.swing.JTextField.LEFT);
        filterTextField.setText(ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/model/db/Bundle").getString("VAL_Default_Filter"));

        gridBagConstraints = new java.awt.GridBagConstraints ();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 200;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 150.0;
        gridBagConstraints.insets = new java.awt.Insets (10, 10, 0, 0);
        add (filterTextField, gridBagConstraints);

        // The mnemonics are read from the bundle of ModelTablesPanel, not of this class, and only
        // their first character is used; an empty message throws StringIndexOutOfBoundsException.
        filterButton.setMnemonic(NbBundle.getMessage(modelTablesPanelClass == null ? (modelTablesPanelClass = classForName("com.sun.jato.tools.sunone.ui.model.db.ModelTablesPanel")) : modelTablesPanelClass, "LBL_Add_Mnemonic").charAt(0));
        filterButton.setText (ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/model/db/Bundle").getString("LBL_Filter_Button"));
        filterButton.setHorizontalAlignment (javax.swing.SwingConstants.LEFT);
        filterButton.setHorizontalTextPosition (javax.swing.SwingConstants.LEFT);
        filterButton.addActionListener (new java.awt.event.ActionListener () {
            public void actionPerformed (java.awt.event.ActionEvent evt) {
                filterButtonActionPerformed (evt);
            }
        }
        );

        gridBagConstraints = new java.awt.GridBagConstraints ();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 10.0;
        gridBagConstraints.insets = new java.awt.Insets (10, 10, 0, 50);
        add (filterButton, gridBagConstraints);

        availableTablesLabel.setDisplayedMnemonic(NbBundle.getMessage(modelTablesPanelClass == null ? (modelTablesPanelClass = classForName("com.sun.jato.tools.sunone.ui.model.db.ModelTablesPanel")) : modelTablesPanelClass, "LBL_AvailableTables_Mnemonic").charAt(0));
        availableTablesLabel.setText (ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/model/db/Bundle").getString("LBL_StoredProcs"));
        gridBagConstraints = new java.awt.GridBagConstraints ();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 50;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 10.0;
        gridBagConstraints.insets = new java.awt.Insets (10, 10, 0, 0);
        add (availableTablesLabel, gridBagConstraints);

        availableTablesList.setModel (new SortedListModel ());
        availableTablesList.setSelectionMode (javax.swing.ListSelectionModel.SINGLE_SELECTION);
        availableTablesScrollPane.setViewportView (availableTablesList);

        gridBagConstraints = new java.awt.GridBagConstraints ();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 300;
        gridBagConstraints.ipady = 150;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1000.0;
        gridBagConstraints.insets = new java.awt.Insets (10, 10, 0, 0);
        add (availableTablesScrollPane, gridBagConstraints);

     }//GEN-END:initComponents
							      
    private void filterButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_filterButtonActionPerformed
	filterStoredProcs();
	checkValid();
    }//GEN-LAST:event_filterButtonActionPerformed

    /**
     * Inits the visual components of the panel
     */
    protected void initUserComponents() {
	availableTablesList.setCellRenderer(new IconCellRenderer());
	filterTextField.requestFocus();
	// Every edit of the filter text notifies the wizard, but the list itself only refreshes when
	// the filter button is pressed.
	filterTextField.getDocument().addDocumentListener(new DocumentListener() {
		public void insertUpdate(DocumentEvent evt) {
		    fireStateChange();
		}
		public void removeUpdate(DocumentEvent evt) {
		    fireStateChange();
		}
		public void changedUpdate(DocumentEvent evt) {
		    fireStateChange();
		}
	    });
	// Set the text selection hander, so all text components
        // behave in the same way
	textSelectionHandler = new TextSelectionHandler();
	defaultValueHandler = new TextCustomDefaultValueHandler(
								filterTextField, 
								bundle.getString("VAL_Default_Filter"));
	((DefaultListSelectionModel)availableTablesList.getSelectionModel()).
	    addListSelectionListener(new ListSelectionListener() {
		    // A change of selection re-validates before notifying listeners, so they see the
		    // updated validity.
		    public void valueChanged(ListSelectionEvent e) {
			Debug.debug(this, "ListSelectionLister.valueChanged");
			checkValid();
			fireStateChange();
		    }
		});
    }

    /**
     * Add a listener.
     */
    public final void addChangeListener(ChangeListener listener) {
        // The listener set is created lazily, and a listener that is already registered is added
        // only once.
        if (changeListeners == null) {
	    changeListeners = new HashSet(4);
        }
        if (!changeListeners.contains(listener)) {
	    changeListeners.add(listener);
        }
    }
    
    /**
     * Remove a listener.
     */
    public final void removeChangeListener(ChangeListener listener) {
        if (changeListeners != null) {
	    changeListeners.remove(listener);
        }
    }
    
    /**
     * Fire the changelistener indicating that the state of the panel has been
     * changed.
     */
    public final void fireStateChange() {
        if (changeListeners != null) {
	    Iterator i = changeListeners.iterator();
	    while (i.hasNext()) {
		ChangeListener listener = (ChangeListener)i.next();
                // Each listener receives a new ChangeEvent whose source is this panel. The order
                // of notification follows the HashSet and is unspecified.
                ChangeEvent event = new ChangeEvent(this);
                listener.stateChanged(event);
            }
        }
	
    }
    
    
    /**
     * Overridden requestFocus.  Requests focus for this panel's filter
     * text field.
     */
    public void requestFocus() {
        filterTextField.requestFocus();
    }
    
    /**
     * Called when the panel is being displayed, but not while resizing.
     */
    public void addNotify() {
        // The handlers attach their listeners only after the peer exists; the handler objects are
        // created earlier in initUserComponents.
        super.addNotify();
        
        /*
	 * Let this handler add the listeners
	 */
	defaultValueHandler.addListeners();
	textSelectionHandler.addListeners(filterTextField);
	
    }
    
    /**
     * Is this panel is valid ?
     *
     * @return 	true if the panel is valid, false otherwise.
     */
    public boolean isPanelValid() {
        return panelValid;
    }
    
    /**
     * Set whether this panel is valid or not.
     */
    public void setPanelValid(boolean val) {
        panelValid = val;
        // The old value is passed as the negation of the new one, so a property change event fires
        // on every call, even when the validity has not changed.
        firePropertyChange("panelValid", !val, val);
    }
    
    /**
     * Is this panel valid
     *
     * @return	true if the panel is valid, false otherwise.
     */
    public boolean isValid() {
        if (WizardUtil.isLayoutCheck()) return super.isValid(); // the toolkit asks about the layout
        // The wizard reads this flag; only checkValid updates it, so the panel counts as invalid
        // until the first check runs.
        return isPanelValid();
    }
    
    /**
     * Perform the validation over all fields.  This will validate all of
     * the fields, and if any of validations fails, set an ErrorMessage on
     * the wizard, update the fields label and ensure that the valid property
     * of the wizard is false.
     */
    public void checkValid() {
	// The wizard error message is set or cleared on every call, so a stale message from an earlier
	// failed check never stays shown once the panel becomes valid.
	Debug.verboseBegin(this, "checkValid");
        WizardDescriptor desc = modelWizardData.getTemplateWizard();
	String errorText = getErrorText();
	if(errorText != null) {
	    desc.putProperty("WizardPanel_errorMessage", errorText);
	    Debug.debug(this, "\tError is: " + errorText);
	    setPanelValid(false);
	} else {
	    // clear any previous errors
	    desc.putProperty("WizardPanel_errorMessage", "");
	    Debug.debug(this, "\tNo Error");
	    setPanelValid(true);
	}
    }

    /**
     * Returns a String containing a user friendly message explaining the
     * error to the winzard user. This method is also a central place to
     * add the logic for the validation.
     */
    public String getErrorText() {
	Debug.verboseBegin(this, "getErrorText");
	// An empty list is reported before a missing selection, because with no rows there is nothing
	// the user could select.
	if(availableTablesList.getModel().getSize() == 0) {
	    Debug.debug(this, "\tERRMSG: No Stored Procs in List");
	    return bundle.getString("ERR_MSG_NoStoredProcsInList");
	} else if(availableTablesList.getSelectedValue() == null) {
	    Debug.debug(this, "\tERRMSG: Stored Procs in list, but nothing selected");
	    return bundle.getString("ERR_MSG_NoStoredProcSelected");
	}
        return null;
    }

   
    /**
     * Get the Component to be displayed for this panel.
     *
     * @return 	the Panel's component.
     */
    public java.awt.Component getComponent() {
        return this;
    }
    
    /**
     * Get the HelpCtx for this panel.
     *
     * @return the Help context for this panel.
     */
    public HelpCtx getHelp() {
        return new HelpCtx(getClass().getName());
    }
    
    public void doLayout(){
        super.doLayout();
    }

    /**
     * Read the settings when this panel becomes current.
     *
     * @param	settings	a WizardDescriptor
     */
    public void readSettings(Object settings){
        // Validity is recomputed each time the panel is shown, because the list may be stale or
        // empty after earlier steps.
        checkValid();
        fireStateChange();
    }

    
  protected void filterStoredProcs() {
  
    // get the stored procedure names matching the current filter
	String[] storedProcsStrings = getDbSchemaWizardData().findAllStoredProcNames(processFilter());
	
     
       // The list is rebuilt only when the matched names differ from the last set, so pressing the
       // filter button again with the same result keeps the current selection. Arrays.equals
       // already compares lengths; the length test only short-circuits.
       if (storedProcNames.length == storedProcsStrings.length && Arrays.equals(storedProcNames, storedProcsStrings)) {
       
            return;
        } else {
            ((SortedListModel)availableTablesList.getModel()).clear();
            storedProcs.clear();
            for (int i = 0; i < storedProcsStrings.length; i++) {
                ((SortedListModel)availableTablesList.getModel()).add(storedProcsStrings[i].toString());
            }
            storedProcNames = storedProcsStrings;
            availableTablesList.invalidate();
        }
    }
    // convert any ? to _ and * to %
    // user can also enter both (in any order or combination: ?%, *?, *_)
    // if user has entered the (default filter) string then auto convert
    // this to a % only
    protected String processFilter() {
	String filter = filterTextField.getText();
	// The untouched default filter text is sent as a lone %, so a field the user never edited
	// lists every stored procedure instead of matching the default text literally.
	if (filter.equals(
		ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/model/db/Bundle").getString("VAL_Default_Filter"))) {
	    return CHAR_PERCENT;
	}
	
	// replace any ? with _
	filter = StringTokenizer2.replace(filter, CHAR_QUESTION_MARK, CHAR_UNDERSCORE);
	// replace any * with %
	filter = StringTokenizer2.replace(filter, CHAR_ASTERIK, CHAR_PERCENT);
    
	return filter;
    }
    
    private DBSchemaWizardData getDbSchemaWizardData() {
	return (DBSchemaWizardData)modelWizardData.getDbSchemaWizardData();
    }

    
    /**
     * Store the settings when this panel becomes invalid.
     *
     * @param	settings	a WizardDescriptor
     */
    public void storeSettings(Object settings) {
        // The value read here is discarded; settings must still be a TemplateWizard, or the cast
        // throws ClassCastException.
        TemplateWizard templWiz = (TemplateWizard)settings;
        templWiz.getValue();
	String selectedStoredProc = (String)availableTablesList.getSelectedValue();
	Debug.verboseWithin(this, "storeSettings", "selected stored proc: " + selectedStoredProc);
	
	// A name holding a semicolon is cut at the first one and its spaces become underscores, so "MY
	// PROC;1" is stored as "MY_PROC". Names without a semicolon are stored as listed, and a null
	// selection is passed on as null.
	if (selectedStoredProc != null && selectedStoredProc.length() > 0 && 
	selectedStoredProc.indexOf(CHAR_SEMICOLON) != -1) {
    
	    // cut at the ; and replace any space with _
	    selectedStoredProc = StringTokenizer2.replace(
		selectedStoredProc.substring(0,selectedStoredProc.indexOf(CHAR_SEMICOLON)),CHAR_SPACE,CHAR_UNDERSCORE);	    
	   
	} 
	getDbSchemaWizardData().
		setSelectedStoredProc(selectedStoredProc);

	// The parameters are looked up with the match-all pattern %, not with the user's filter text.
	getDbSchemaWizardData().setStoredProcParams(
		getDbSchemaWizardData().getAllStoredProcParams(CHAR_PERCENT));
    }


//GEN-BEGIN:variables
    // Variables declaration - do not modify
    private javax.swing.JLabel availableTablesLabel;
    private javax.swing.JList availableTablesList;
    private javax.swing.JScrollPane availableTablesScrollPane;
    private javax.swing.JButton filterButton;
    private javax.swing.JLabel filterLabel;
    private javax.swing.JTextField filterTextField;
    // End of variables declaration//GEN-END:variables
    
    
    private class IconCellRenderer extends JLabel implements ListCellRenderer {
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean  cellHasFocus) {
	    // Every row shows the table icon; a null value would throw NullPointerException here.
	    setText(value.toString());
	    
	    setIcon(databaseTableIcon);
	    if (isSelected) {
		setBackground(list.getSelectionBackground());
		setForeground(list.getSelectionForeground());
	    }
            else {
		setBackground(list.getBackground());
		setForeground(list.getForeground());
	    }
	    setEnabled(list.isEnabled());
	    setFont(list.getFont());
	    setOpaque(true);
	    return this;
	}
    };
    static Class storedProcsPanelClass; // NOI18N
    static Class modelTablesPanelClass; // NOI18N
   
    static Class classForName(String className) {
    try {
        return Class.forName(className);
    } catch ( ClassNotFoundException e ) {
        // A missing class is rethrown as an Error with the original exception as its cause, so
        // callers need no checked-exception handling.
        throw (NoClassDefFoundError)
            new NoClassDefFoundError().initCause(e);    
    }
    }

}
