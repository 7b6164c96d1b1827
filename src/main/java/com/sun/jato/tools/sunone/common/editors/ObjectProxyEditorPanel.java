package com.sun.jato.tools.sunone.common.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.openide.explorer.propertysheet.editors.EnhancedCustomPropertyEditor;
import org.openide.util.NbBundle;

/** 
 * A custom panel for editing object value.
 *
 * <P>
 *
 * This class has a panel which uses an ObjectProxy instance to handle
 * all of the object types to be supported by the property editor
 * (Strings, Integers, Java Expressions) and their initialization
 * values.  This class performs the task of setting the values of the
 * custom panel componets and reading the values afterward.
 *
 * <P>
 *
 * The objectTypeCombo's items are the TAGS.  Object type names are
 * translated to TAGS with TAG_MAP and back with TAG_MAP_MIRROR.
 *
 */
public class ObjectProxyEditorPanel 
    extends JPanel
    implements EnhancedCustomPropertyEditor {

    /**
     * Static fields initialize in textual order, so this bundle is loaded before TAGS reads its
     * labels through getResourceString.
     */
    private static final ResourceBundle bundle = NbBundle.getBundle(ObjectProxyEditorPanel.class);
    
    /**
     * Constructor
     *
     * @param objectProxy
     * the ObjectProxy instance that this class will edit
     */
    public ObjectProxyEditorPanel(ObjectProxy objectProxy) {
	this(objectProxy, true, true);
    }
    
    /**
     * Constructor
     *
     * @param objectProxy
     * the ObjectProxy instance that this class will edit
     * @param listen
     * whether the component listeners are turned on
     * @param showNullOption
     * Allows us to have a panel without the "Null" option in the
     * ObjectType combo box
     */
    public ObjectProxyEditorPanel(ObjectProxy objectProxy, 
				  boolean listen, 
				  boolean showNullOption) {
	
        initComponents();
	initAccessibility();
	
	// Without the Null option the combo starts at TAGS[1], so combo indices are one less than TAGS
	// indices.
	int startIndex = (showNullOption)? 0 : 1;
	
	for (int i = startIndex; i < TAGS.length; i++) {
	    objectTypeCombo.addItem(TAGS[i]);
	}
	
	// The combo must be filled before readSettings so the mapped tag can be selected. Listeners
	// are added only afterwards, so the initial setSelectedItem and setText neither write back
	// into the proxy nor fire validity events.
	this.objectProxy = objectProxy;
	    
	// set the combos default values
	readSettings();
	    
	if (showNullOption) {
	    // Disables the value field and clears the proxy's value at once when the proxy starts with
	    // the Null type.
	    checkForNull();
	}
	    
	// turn on the listeners based on what's been passed to this method	
	enableListeners(listen);
	
	// initialize the labels
	objectTypeLabel.setDisplayedMnemonic(bundle.getString("MNE_ObjectProxyEditor_objectTypeCombo").charAt(0));
	objectTypeLabel.setLabelFor(objectTypeCombo);
	    
	objectValueLabel.setDisplayedMnemonic(bundle.getString("MNE_ObjectProxyEditor_objectValueText").charAt(0));
	objectValueLabel.setLabelFor(objectValueText);
	    
    }
    
    /**
     * Reads the ObjectProxy settings into the combo and text fields.
     */
    public void readSettings() {
	read();
    }
    
    /**
     * Returns the bundle string for the given key, or the default
     * value when the bundle or the key is missing.
     * @param key resource key
     * @param defaultValNull value returned when no string is found
     */
    static public String getResourceString(String key, 
					   String defaultValNull) {
	// A missing key, or a missing bundle, falls back to the given default instead of throwing.
	try {
	    if (bundle == null) {
		return defaultValNull;
	    }
	    
	    return bundle.getString(key);

	} catch (java.util.MissingResourceException mre) {
	    return defaultValNull;
	}
    }
    
    /**
     * Returns null when there is no proxy or the Null type is selected, whatever text is left in
     * the value field.
     */
    public Object getPropertyValue() throws IllegalStateException {
	// null unless they explicitly get here and input a value
	if ( (objectProxy != null)
	     && (objectProxy.getObjectType() != "null") ) {
	    return objectProxy.getObject(); 
	} else {
	    return null;
	}
    }
	
    /**
     * Getter for property objectProxy.
     * @return Value of property objectProxy.
     */
    public ObjectProxy getObjectProxy() {
	return objectProxy;
    }
    
    /**
     * Setter for property objectProxy.
     * @param val New value of property objectProxy.
     */
    public void setObjectProxy(ObjectProxy val) {
	// save the type and value of the current object proxy
	// before replacing it
	if (getObjectProxy() != null) {
	    objectTypeSave = getObjectProxy().getObjectType();
	    objectValueSave = getObjectProxy().getObjectValue();
	}
	
	// Only the reference is swapped. The combo and text field keep showing the old proxy until
	// readSettings is called, and the listeners write into whichever proxy is current.
	objectProxy = val;
    }
    
    
    
    /**
     * Getter for property titledBorderPanel.
     * @return Value of property titledBorderPanel.
     */
    public JPanel getTitledBorderPanel() {
         return titledBorderPanel;
    }
	
    /**
     * Getter for property objectValueText.
     * @return Value of property ObjectValueText.
     */
    public JEditorPane getObjectValueText() {
        return objectValueText;
    }

    public JComboBox getObjectTypeCombo() {
	return objectTypeCombo;
    }

    /* ***************************************************
     *               Private Methods
     * *************************************************/
    
    /**
     * Reads the ObjectProxy fields and sets the combo and text fields
     * accordingly
     */
    private void read() {
	
	if (objectProxy != null) {

	    // The proxy's type must be a TAG_MAP key for the combo to show it.
	    objectTypeCombo.setSelectedItem((String)TAG_MAP.get(objectProxy.getObjectType()));
		
	    objectValueText.setText(objectProxy.getObjectValue());
	    
	} else {
	    // Substitutes a Null-typed proxy so the listeners and isNullSelected can use objectProxy
	    // without a null check. The combo and text field keep their current contents.
	    objectProxy = new ObjectProxy("null", null);
	}
    }
    
    /**
     * Enables or disables the listeners based on a boolean value 
     *
     * @param listen
     * A boolean value for the listeners being on or off
     */
    public void enableListeners(boolean listen) {
	if (listen) {
	    addListeners();
	} else {
	    removeListeners();
	}
    }

    /**
     * Turns the listeners on
     */
    private void addListeners() {
	// Listen for any value text changes
	objectValueText.getDocument().addDocumentListener(objectValueTextDocumentListener);
	
	// Listen for any object type selection changes
	objectTypeCombo.addActionListener(objectTypeComboActionListener);
	    
    }
    
    /**
     * Turns the listeners off
     */
    private void removeListeners() {
	// Disable listeners
	objectValueText.getDocument().removeDocumentListener(objectValueTextDocumentListener);
	// Removing listeners that were never added has no effect, so enableListeners(false) may be
	// called before any add.
	objectTypeCombo.removeActionListener(objectTypeComboActionListener);
    }
    
    /**
     * Listens for changes in the objectProxy's Value field
     * when the text box changes
     *
     * @param evt
     * A DocumentEvent that specifies which object to do the action on
     */
    private void objectValueUpdate(DocumentEvent evt) {
	// Validity is captured before the change because firePropertyChange sends nothing when old and
	// new are equal. The editor is therefore told only when validity flips.
	Boolean oldValid = new java.lang.Boolean(objectProxy.isValid());
	
	objectProxy.setObjectValue(objectValueText.getText());
	
	// Notify listeners of the validity of the new value
	firePropertyChange("propertyValueValid", 
			   oldValid, 
			   new java.lang.Boolean(objectProxy.isValid()));

    }
    
    /**
     * Listens for changes in the Object type when the user
     * selects a new type
     *
     * @param evt
     * An ActionEvent that specifies which object to do the action on
     */
    private void objectTypeComboActionPerformed(ActionEvent evt) {

	Boolean oldValid = new java.lang.Boolean(objectProxy.isValid());
	
	// set the type
        String type = (String) TAG_MAP_MIRROR.get(objectTypeCombo.getSelectedItem());
    
	// The selected label is turned back into a type name through TAG_MAP_MIRROR. This needs every
	// TAGS label to be distinct, since equal labels would collapse into one key.
	objectProxy.setObjectType(type);
	
	// If the type field has changed, then update it and check for null
	checkForNull();
	
	firePropertyChange("propertyValueValid", oldValid, new java.lang.Boolean(objectProxy.isValid()));
	
    }
    
    
    public boolean isNullSelected(){
	return (objectProxy.getObjectType() == "null");
    }

    public boolean isJavaExpressionSelected(){
	return (objectProxy.getObjectType() == objectProxy.TYPE_JAVA_EXP);
    }
    
    /**
     * If Null is selected then clear the value and disable the value
     * text field and its label; otherwise enable them
     */
    protected void checkForNull() {
	
	if (!isNullSelected()) {
	    getTitledBorderPanel().setEnabled(true);
	    objectValueLabel.setEnabled(true);
	    
	    objectValueText.setEnabled(true);
	} else {
	    getTitledBorderPanel().setEnabled(false);
	    
	    // Only the proxy's value is cleared; the text field keeps its contents.
	    objectProxy.setObjectValue(null);
	    objectValueLabel.setEnabled(false);
	    objectValueText.setEnabled(false);
	}
    }
    
    /** Enable/disable components.
     * This method also enables or disables all components within the panel
     * @param enabled to set if enabled or not
     */
    public void setEnabled(boolean enabled) {
	
	super.setEnabled(enabled);

	objectTypeLabel.setEnabled(enabled);
	objectTypeCombo.setEnabled(enabled);

	// ONLY enable the object value text and label
	// for the non-null objectTypes
	
	if (!enabled) {
	    objectValueLabel.setEnabled(false);
	    objectValueText.setEnabled(false);
	} else {
	    // Enabling the panel never enables the value field while Null is selected, matching
	    // checkForNull. Unlike checkForNull, it does not clear the value.
	    if ( !isNullSelected() ) {
		objectValueLabel.setEnabled(true);
		objectValueText.setEnabled(true);
	    } else {
		objectValueLabel.setEnabled(false);
		objectValueText.setEnabled(false);
	    }
	}
    }
    
    
    /** Sets the accessible names and descriptions of the panel
     * and its components.
     */
    public void initAccessibility()  {
	// These calls use getString directly, so a missing key throws MissingResourceException out of
	// the constructor instead of falling back as getResourceString does.
	this.getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_Object_Proxy_Editor_Panel_DESC"));
	this.getAccessibleContext().setAccessibleName(bundle.getString("ACSD_Object_Proxy_Editor__Panel_NAME"));
	
	objectValueText.getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_Object_Proxy_Editor_Object_Text_DESC"));
	objectValueText.getAccessibleContext().setAccessibleName(bundle.getString("ACSD_Object_Proxy_Editor_Object_Text_Name"));
	
	objectTypeCombo.getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_Object_Proxy_Editor_Object_Combo_DESC"));
	objectTypeCombo.getAccessibleContext().setAccessibleName(bundle.getString("ACSD_Object_Proxy_Editor_Object_Combo_DESC"));
   	
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents () {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        titledBorderPanel = new javax.swing.JPanel();
        objectTypeLabel = new javax.swing.JLabel();
        objectTypeCombo = new javax.swing.JComboBox();
        objectValueLabel = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        objectValueText = new javax.swing.JEditorPane();

        setLayout(new java.awt.GridBagLayout());

        setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(5, 5, 0, 5)));
        setPreferredSize(new java.awt.Dimension(400, 160));
        titledBorderPanel.setLayout(new java.awt.GridBagLayout());

        titledBorderPanel.setBorder(new javax.swing.border.TitledBorder(MessageFormat.format(ResourceBundle.getBundle("com/sun/jato/tools/sunone/common/Bundle").getString("LBL_ObjectGroup_Title"), new Object[] {})));
        objectTypeLabel.setText(ResourceBundle.getBundle("com/sun/jato/tools/sunone/common/Bundle").getString("CTL_ObjectType"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridheight = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 5, 8);
        titledBorderPanel.add(objectTypeLabel, gridBagConstraints);

        // Eleven rows matches the number of TAGS, so the whole list drops down without a
        // scrollbar.
        objectTypeCombo.setMaximumRowCount(11);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.gridheight = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 8);
        titledBorderPanel.add(objectTypeCombo, gridBagConstraints);

        objectValueLabel.setText(ResourceBundle.getBundle("com/sun/jato/tools/sunone/common/Bundle").getString("CTL_ObjectValue"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridheight = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 5, 8);
        titledBorderPanel.add(objectValueLabel, gridBagConstraints);

        // Null preferred sizes let the scroll pane and editor be sized by the grid bag weights
        // rather than by a fixed size.
        jScrollPane1.setPreferredSize(null);
        objectValueText.setBorder(null);
        objectValueText.setPreferredSize(null);
        jScrollPane1.setViewportView(objectValueText);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.gridheight = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 8);
        titledBorderPanel.add(jScrollPane1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(titledBorderPanel, gridBagConstraints);

    }//GEN-END:initComponents
    
    private void useSettingsCheckActionPerformed (ActionEvent evt) {//GEN-FIRST:event_useSettingsCheckActionPerformed
    }//GEN-LAST:event_useSettingsCheckActionPerformed
    
    
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JScrollPane jScrollPane1;
  public javax.swing.JComboBox objectTypeCombo;
  public javax.swing.JLabel objectTypeLabel;
  public javax.swing.JLabel objectValueLabel;
  private javax.swing.JEditorPane objectValueText;
  private javax.swing.JPanel titledBorderPanel;
  // End of variables declaration//GEN-END:variables
    
    
    private static final String TAGS[] = { 
        getResourceString("LBL_NULL_TYPE", "Null"), 
        getResourceString("LBL_STRING_TYPE", "String"),
        getResourceString("LBL_BOOLEAN_TYPE", "Boolean"),
        getResourceString("LBL_BYTE_TYPE", "Byte"), 
        getResourceString("LBL_CHAR_TYPE", "Char"), 
        getResourceString("LBL_SHORT_TYPE", "Short"), 
        getResourceString("LBL_INTEGER_TYPE", "Integer"), 
        getResourceString("LBL_LONG_TYPE", "Long"), 
        getResourceString("LBL_FLOAT_TYPE", "Float"), 
        getResourceString("LBL_DOUBLE_TYPE", "Double"), 
        getResourceString("LBL_JAVA_EXP_TYPE", "Java Expression")};
    
    // Maps the object type names to the TAGS.
    public static final HashMap TAG_MAP = new HashMap();
    static {
        // This block must follow the TAGS declaration because static initializers run in textual
        // order. Keys are ObjectProxy type names and values are TAGS by index, so the indices must
        // stay in step with the TAGS order and with TAG_MAP_MIRROR.
        TAG_MAP.put("null", TAGS[0]);
        TAG_MAP.put("java.lang.String", TAGS[1]);
        
        TAG_MAP.put("java.lang.Boolean", TAGS[2]);
        
        TAG_MAP.put("java.lang.Byte", TAGS[3]);
        
        TAG_MAP.put("java.lang.Character", TAGS[4]);
        
        TAG_MAP.put("java.lang.Short", TAGS[5]);
        
        TAG_MAP.put("java.lang.Integer", TAGS[6]);
        
        TAG_MAP.put("java.lang.Long", TAGS[7]);
        
        TAG_MAP.put("java.lang.Float", TAGS[8]);
        
        TAG_MAP.put("java.lang.Double", TAGS[9]);
        
        TAG_MAP.put(ObjectProxy.TYPE_JAVA_EXP, TAGS[10]);
    }

    // Maps the TAGS back to the object type names.
    public static final HashMap TAG_MAP_MIRROR = new HashMap();
    static {
        TAG_MAP_MIRROR.put(TAGS[0], "null");
        TAG_MAP_MIRROR.put(TAGS[1], "java.lang.String");
        
        TAG_MAP_MIRROR.put(TAGS[2], "java.lang.Boolean");
        
        TAG_MAP_MIRROR.put(TAGS[3], "java.lang.Byte");
        
        TAG_MAP_MIRROR.put(TAGS[4], "java.lang.Character");
        
        TAG_MAP_MIRROR.put(TAGS[5], "java.lang.Short");
        
        TAG_MAP_MIRROR.put(TAGS[6], "java.lang.Integer");
        
        TAG_MAP_MIRROR.put(TAGS[7], "java.lang.Long");
        
        TAG_MAP_MIRROR.put(TAGS[8], "java.lang.Float");
        
        TAG_MAP_MIRROR.put(TAGS[9], "java.lang.Double");
        
        TAG_MAP_MIRROR.put(TAGS[10], ObjectProxy.TYPE_JAVA_EXP);
    }

    
    /**
     * Listens for changes any text change
     */
    private DocumentListener objectValueTextDocumentListener = new DocumentListener() {
	   
	// Field initializers run before the constructor body, so this listener exists when the
	// constructor calls enableListeners. All three document events, attribute-only changes
	// included, reparse the whole text.
	public void insertUpdate(DocumentEvent evt) {
	    objectValueUpdate(evt);
	}
	
	public void removeUpdate(DocumentEvent evt) {
	    objectValueUpdate(evt);
	}
		
	public void changedUpdate(DocumentEvent evt) {
	    objectValueUpdate(evt);
	}
	
    };

    /**
     * A combo box acction listener to listen for object 
     * Type combo 
     */
    private ActionListener objectTypeComboActionListener = new ActionListener() {
	   
	public void actionPerformed(ActionEvent evt) {
	    objectTypeComboActionPerformed(evt);
	}
	
    };
    
    /**
     * Set in the constructor before readSettings, and read() replaces null with a Null-typed
     * proxy. After construction it is non-null unless setObjectProxy is given null.
     */
    private ObjectProxy objectProxy;
    
    private String objectTypeSave = "java.lang.String";
    private String objectValueSave = "";

}
