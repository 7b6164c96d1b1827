/*
 * Swing form that edits a log-level property string through four mutually exclusive radio buttons
 * and twelve checkboxes grouped into titled panels. The constructor builds the widgets, applies
 * mnemonics and accessible text from a resource bundle, and then calls initialize. initialize
 * reads the editor's current value, selects one mode (default, all, none or custom) and, for
 * custom, ticks each checkbox whose token appears in the string. Radio-button item listeners call
 * enableIndividualLevels, so the checkboxes can only be edited while custom is the selected mode.
 * getPropertyValue turns the widget state back into a value: null, "NONE", "ALL", or a " |
 * "-separated token list in which a fully ticked group collapses to its ANY_ token.
 */
package com.sun.jato.tools.sunone.context.editors;

import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.util.ResourceBundle;

import javax.swing.JPanel;

import org.openide.explorer.propertysheet.editors.EnhancedCustomPropertyEditor;

/**
 * This class is the GUI for LogLevelEditor.
 */
public class LogLevelEditorPanel extends JPanel implements EnhancedCustomPropertyEditor {

    // Variables declaration - do not modify
    private javax.swing.JCheckBox jatoTraceCheckBox;
    /**
     * The twelve checkboxes are read by initialize and getPropertyValue, and are toggled together
     * by enableIndividualLevels and selectIndividualLevels, so adding a level means updating all
     * four methods.
     */
    private javax.swing.JCheckBox jatoQosTraceCheckBox;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JCheckBox criticalCheckBox;
    private javax.swing.JCheckBox terseDebugCheckBox;
    private javax.swing.JRadioButton defaultRadioButton;
    private javax.swing.JCheckBox userLevel2CheckBox;
    private javax.swing.JPanel userPanel;
    private javax.swing.JRadioButton noneRadioButton;
    private javax.swing.JCheckBox userLevel3CheckBox;
    private javax.swing.JCheckBox errorCheckBox;
    private javax.swing.JPanel defaultPanel;
    private javax.swing.JCheckBox appTraceCheckBox;
    private javax.swing.JCheckBox warningCheckBox;
    /**
     * Holds the four mode radio buttons so that selecting one deselects the others; until
     * initialize runs, none of them is selected.
     */
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JPanel errorPanel;
    private javax.swing.JRadioButton allRadioButton;
    private javax.swing.JCheckBox userLevel1CheckBox;
    private javax.swing.JCheckBox verboseDebugCheckBox;
    private javax.swing.JPanel tracePanel;
    private javax.swing.JPanel debugPanel;
    private javax.swing.JRadioButton customRadioButton;
    private javax.swing.JCheckBox standardCheckBox;
    // End of variables declaration

    private LogLevelEditor editor;

    /** Creates new form LogLevelEditorPanel */
    public LogLevelEditorPanel(LogLevelEditor editor) {
        
        // editor must be non-null, because initialize dereferences it to read the current value.
        this.editor = editor;
        // initComponents must run first, because the mnemonic calls and initialize below
        // dereference the widget fields it creates.
        initComponents();
        initAccessibility();
        
        // Each mnemonic is the first character of its bundle string, so a missing key throws
        // MissingResourceException and an empty value throws StringIndexOutOfBoundsException from
        // charAt(0). The static bundle field is already set here even though it is declared at the
        // end, because static initializers run before any constructor.
        defaultRadioButton.setMnemonic(bundle.getString("MNE_defaultRadioButton").charAt(0));
        allRadioButton.setMnemonic(bundle.getString("MNE_allRadioButton").charAt(0));
        customRadioButton.setMnemonic(bundle.getString("MNE_customRadioButton").charAt(0));
        standardCheckBox.setMnemonic(bundle.getString("MNE_standardCheckBox").charAt(0));
        terseDebugCheckBox.setMnemonic(bundle.getString("MNE_terseDebugCheckBox").charAt(0));
        verboseDebugCheckBox.setMnemonic(bundle.getString("MNE_verboseDebugCheckBox").charAt(0));
        warningCheckBox.setMnemonic(bundle.getString("MNE_warningCheckBox").charAt(0));
        errorCheckBox.setMnemonic(bundle.getString("MNE_errorCheckBox").charAt(0));
        criticalCheckBox.setMnemonic(bundle.getString("MNE_criticalCheckBox").charAt(0));
        appTraceCheckBox.setMnemonic(bundle.getString("MNE_appTraceCheckBox").charAt(0));
        jatoTraceCheckBox.setMnemonic(bundle.getString("MNE_jatoTraceCheckBox").charAt(0));
        jatoQosTraceCheckBox.setMnemonic(bundle.getString("MNE_jatoQosTraceCheckBox").charAt(0));
        userLevel1CheckBox.setMnemonic(bundle.getString("MNE_userLevel1CheckBox").charAt(0));
        userLevel2CheckBox.setMnemonic(bundle.getString("MNE_userLevel2CheckBox").charAt(0));
        userLevel3CheckBox.setMnemonic(bundle.getString("MNE_userLevel3CheckBox").charAt(0));
        
        // Runs last so that the ItemListeners registered in initComponents see the initial radio
        // selection and set the checkboxes' enabled state; all checkboxes start enabled until that
        // selection fires.
        initialize();
    }

    /**
     * Creates every widget, wires the radio listeners and lays everything out with GridBagLayout:
     * the mode panel on the first row, then debug beside error, trace beside user, and finally the
     * note label on its own row.
     */
    private void initComponents() {
        buttonGroup1 = new javax.swing.ButtonGroup();
        defaultPanel = new javax.swing.JPanel();
        defaultRadioButton = new javax.swing.JRadioButton();
        allRadioButton = new javax.swing.JRadioButton();
        customRadioButton = new javax.swing.JRadioButton();
        noneRadioButton = new javax.swing.JRadioButton();
        debugPanel = new javax.swing.JPanel();
        standardCheckBox = new javax.swing.JCheckBox();
        terseDebugCheckBox = new javax.swing.JCheckBox();
        verboseDebugCheckBox = new javax.swing.JCheckBox();
        errorPanel = new javax.swing.JPanel();
        warningCheckBox = new javax.swing.JCheckBox();
        errorCheckBox = new javax.swing.JCheckBox();
        criticalCheckBox = new javax.swing.JCheckBox();
        tracePanel = new javax.swing.JPanel();
        appTraceCheckBox = new javax.swing.JCheckBox();
        jatoTraceCheckBox = new javax.swing.JCheckBox();
        jatoQosTraceCheckBox = new javax.swing.JCheckBox();
        userPanel = new javax.swing.JPanel();
        userLevel1CheckBox = new javax.swing.JCheckBox();
        userLevel2CheckBox = new javax.swing.JCheckBox();
        userLevel3CheckBox = new javax.swing.JCheckBox();
        jLabel1 = new javax.swing.JLabel();

        setLayout(new java.awt.GridBagLayout());

        // Minimum and preferred size are both fixed at 300 by 260 pixels, so the host dialog
        // starts at that size.
        setMinimumSize(new java.awt.Dimension(300, 260));
        setPreferredSize(new java.awt.Dimension(300, 260));
        defaultPanel.setLayout(new java.awt.GridBagLayout());

        defaultPanel.setBorder(new javax.swing.border.TitledBorder(java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/context/editors/Bundle").getString("LBL_DefaultPanel")));
        defaultRadioButton.setText(java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/context/editors/Bundle").getString("LBL_DefaultRadioButton"));
        // Group membership is what makes a switch fire two events, DESELECTED on the old button
        // and SELECTED on the new one; the listener logic below relies on both events agreeing.
        buttonGroup1.add(defaultRadioButton);
        defaultRadioButton.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                defaultRadioButtonItemStateChanged(evt);
            }
        });

        // The default gridwidth of 1 puts the first three radio buttons side by side.
        // noneRadioButton's REMAINDER width ends that row, so all four sit on one line and share
        // extra width equally through weightx 1.0.
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridheight = GridBagConstraints.RELATIVE;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        defaultPanel.add(defaultRadioButton, gridBagConstraints1);

        allRadioButton.setText(java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/context/editors/Bundle").getString("LBL_AllRadioButton"));
        buttonGroup1.add(allRadioButton);
        allRadioButton.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                allRadioButtonItemStateChanged(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridheight = GridBagConstraints.RELATIVE;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        defaultPanel.add(allRadioButton, gridBagConstraints1);

        customRadioButton.setText(java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/context/editors/Bundle").getString("LBL_CustomRadioButton"));
        buttonGroup1.add(customRadioButton);
        customRadioButton.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                customRadioButtonItemStateChanged(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridheight = GridBagConstraints.RELATIVE;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        defaultPanel.add(customRadioButton, gridBagConstraints1);

        noneRadioButton.setText(java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/context/editors/Bundle").getString("LBL_NoneRadioButton"));
        buttonGroup1.add(noneRadioButton);
        noneRadioButton.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                noneRadioButtonItemStateChanged(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.gridheight = GridBagConstraints.RELATIVE;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        defaultPanel.add(noneRadioButton, gridBagConstraints1);

        // REMAINDER width lets the mode panel span the whole first row of the outer panel, and
        // BOTH fill stretches it in both directions.
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        add(defaultPanel, gridBagConstraints1);

        debugPanel.setLayout(new java.awt.GridBagLayout());

        debugPanel.setBorder(new javax.swing.border.TitledBorder(java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/context/editors/Bundle").getString("LBL_DebugPanel")));
        standardCheckBox.setText(java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/context/editors/Bundle").getString("LBL_StandardCheckBox"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        // Inside each group panel, REMAINDER width puts every checkbox on its own row, so the
        // three options in a group stack vertically.
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        debugPanel.add(standardCheckBox, gridBagConstraints1);

        terseDebugCheckBox.setText(java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/context/editors/Bundle").getString("LBL_TerseDebugCheckBox"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        debugPanel.add(terseDebugCheckBox, gridBagConstraints1);

        verboseDebugCheckBox.setText(java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/context/editors/Bundle").getString("LBL_VerboseDebugCheckBox"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        debugPanel.add(verboseDebugCheckBox, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        // RELATIVE width makes debugPanel the next-to-last cell of its row, so errorPanel, added
        // next with REMAINDER, sits to its right; tracePanel and userPanel pair the same way on
        // the following row.
        gridBagConstraints1.gridwidth = GridBagConstraints.RELATIVE;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        add(debugPanel, gridBagConstraints1);

        errorPanel.setLayout(new java.awt.GridBagLayout());

        errorPanel.setBorder(new javax.swing.border.TitledBorder(java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/context/editors/Bundle").getString("LBL_ErrorPanel")));
        warningCheckBox.setText(java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/context/editors/Bundle").getString("LBL_WarningCheckBox"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        errorPanel.add(warningCheckBox, gridBagConstraints1);

        errorCheckBox.setText(java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/context/editors/Bundle").getString("LBL_ErrorCheckBox"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        errorPanel.add(errorCheckBox, gridBagConstraints1);

        criticalCheckBox.setText(java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/context/editors/Bundle").getString("LBL_CriticalCheckBox"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        errorPanel.add(criticalCheckBox, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        add(errorPanel, gridBagConstraints1);

        tracePanel.setLayout(new java.awt.GridBagLayout());

        tracePanel.setBorder(new javax.swing.border.TitledBorder(java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/context/editors/Bundle").getString("LBL_TracePanel")));
        appTraceCheckBox.setText(java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/context/editors/Bundle").getString("LBL_AppTraceCheckBox"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        tracePanel.add(appTraceCheckBox, gridBagConstraints1);

        jatoTraceCheckBox.setText(java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/context/editors/Bundle").getString("LBL_JatoTraceCheckBox"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        tracePanel.add(jatoTraceCheckBox, gridBagConstraints1);

        jatoQosTraceCheckBox.setText(java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/context/editors/Bundle").getString("LBL_JatoQosTraceCheckBox"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        tracePanel.add(jatoQosTraceCheckBox, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.RELATIVE;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        add(tracePanel, gridBagConstraints1);

        userPanel.setLayout(new java.awt.GridBagLayout());

        userPanel.setBorder(new javax.swing.border.TitledBorder(java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/context/editors/Bundle").getString("LBL_UserPanel")));
        userLevel1CheckBox.setText(java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/context/editors/Bundle").getString("LBL_UserLevel1CheckBox"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        userPanel.add(userLevel1CheckBox, gridBagConstraints1);

        userLevel2CheckBox.setText(java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/context/editors/Bundle").getString("LBL_UserLevel2CheckBox"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        userPanel.add(userLevel2CheckBox, gridBagConstraints1);

        userLevel3CheckBox.setText(java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/context/editors/Bundle").getString("LBL_UserLevel3CheckBox"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        userPanel.add(userLevel3CheckBox, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        add(userPanel, gridBagConstraints1);

        jLabel1.setText(java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/context/editors/Bundle").getString("LBL_JatoOnlyNoteLabel"));
        // The empty border only adds an 8-pixel left inset so the note text lines up inside the
        // titled panels above it.
        jLabel1.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(0, 8, 0, 0)));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        add(jLabel1, gridBagConstraints1);
    }

    private void noneRadioButtonItemStateChanged(ItemEvent evt) {// GEN-FIRST:event_noneRadioButtonItemStateChanged
        // Checkboxes are enabled when none is deselected and disabled when it is selected. For
        // example, switching from none to custom fires none DESELECTED, which enables them, and
        // custom SELECTED, which also enables them; because both events agree, the result does not
        // depend on their order.
        enableIndividualLevels(evt.getStateChange() == evt.DESELECTED);
    }//GEN-LAST:event_noneRadioButtonItemStateChanged

    private void customRadioButtonItemStateChanged(ItemEvent evt) {// GEN-FIRST:event_customRadioButtonItemStateChanged
        // This listener has the opposite sense to the other three: custom becoming SELECTED
        // enables the checkboxes, and custom becoming DESELECTED disables them.
        enableIndividualLevels(evt.getStateChange() == evt.SELECTED);
    }//GEN-LAST:event_customRadioButtonItemStateChanged

    private void allCheckBoxItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_allCheckBoxItemStateChanged
    }//GEN-LAST:event_allCheckBoxItemStateChanged

    private void allRadioButtonItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_allRadioButtonItemStateChanged
        // Same rule as the none and default listeners: while all is selected, the checkboxes are
        // disabled.
        enableIndividualLevels(evt.getStateChange() == evt.DESELECTED);
    }//GEN-LAST:event_allRadioButtonItemStateChanged

    private void defaultRadioButtonItemStateChanged(ItemEvent evt) {// GEN-FIRST:event_defaultRadioButtonItemStateChanged
        // During construction, initialize selecting default fires SELECTED here, which disables
        // the checkboxes that had started out enabled.
        enableIndividualLevels(evt.getStateChange() == evt.DESELECTED);
    }//GEN-LAST:event_defaultRadioButtonItemStateChanged

    private void noneCheckBoxItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_noneCheckBoxItemStateChanged
    }//GEN-LAST:event_noneCheckBoxItemStateChanged

    public void initialize() {
        // The cast assumes the editor holds a String or null; any other value type throws
        // ClassCastException here.
        String logLevel = (String) editor.getValue();

        // default
        if (logLevel == null || logLevel.trim().length() == 0) {
            // A null, empty or whitespace-only value selects default mode and leaves the
            // checkboxes as they are; requestFocus places keyboard focus on the chosen button.
            defaultRadioButton.setSelected(true);
            defaultRadioButton.requestFocus();
            return;
        }
        // Matching uses case-sensitive substring search, not token parsing, so any value that
        // contains ALL anywhere selects all mode and skips everything after. ALL is checked before
        // NONE, so a value containing both also selects all mode.
        if (logLevel.indexOf("ALL") != -1) {
            allRadioButton.setSelected(true);
            allRadioButton.requestFocus();
            return;
        }
        if (logLevel.indexOf("NONE") != -1) {
            noneRadioButton.setSelected(true);
            noneRadioButton.requestFocus();
            return;
        }
        // Any other non-blank value is treated as a custom combination. Checkboxes below are only
        // ever ticked, never cleared, so a repeated call to initialize adds to whatever ticks are
        // already present.
        customRadioButton.setSelected(true);
        customRadioButton.requestFocus();

        // Each checkbox is ticked when its own token or one of its group tokens occurs. For
        // example, "DEFAULT_LOG_LEVELS | APP_TRACE" ticks standard, warning, error, critical and
        // app trace, and leaves the debug, JATO trace and user boxes unticked.
        if (logLevel.indexOf("STANDARD") != -1
          || logLevel.indexOf("STD") != -1
          || logLevel.indexOf("DEFAULT_LOG_LEVELS") != -1
          || logLevel.indexOf("ALL") != -1) {
            standardCheckBox.setSelected(true);
        }
        // ANY_DEBUG ticks both debug boxes. TERSE_DEBUG and VERBOSE_DEBUG each tick only their own
        // box.
        if (logLevel.indexOf("TERSE_DEBUG") != -1
          || logLevel.indexOf("ANY_DEBUG") != -1
          || logLevel.indexOf("ALL") != -1) {
            terseDebugCheckBox.setSelected(true);
        }
        if (logLevel.indexOf("VERBOSE_DEBUG") != -1
          || logLevel.indexOf("ANY_DEBUG") != -1
          || logLevel.indexOf("ALL") != -1) {
            verboseDebugCheckBox.setSelected(true);
        }
        // DEFAULT_LOG_LEVELS covers standard plus all three error-severity boxes, but not debug,
        // trace or user levels.
        if (logLevel.indexOf("WARNING") != -1
          || logLevel.indexOf("ANY_ERROR") != -1
          || logLevel.indexOf("DEFAULT_LOG_LEVELS") != -1
          || logLevel.indexOf("ALL") != -1) {
            warningCheckBox.setSelected(true);
        }
        // Because matching is by substring, ERROR is also found inside ANY_ERROR, so "ANY_ERROR"
        // ticks this box through either term.
        if (logLevel.indexOf("ERROR") != -1
          || logLevel.indexOf("ANY_ERROR") != -1
          || logLevel.indexOf("DEFAULT_LOG_LEVELS") != -1
          || logLevel.indexOf("ALL") != -1) {
            errorCheckBox.setSelected(true);
        }
        if (logLevel.indexOf("CRITICAL") != -1
          || logLevel.indexOf("ANY_ERROR") != -1
          || logLevel.indexOf("DEFAULT_LOG_LEVELS") != -1
          || logLevel.indexOf("ALL") != -1) {
            criticalCheckBox.setSelected(true);
        }
        // ANY_TRACE ticks all three trace boxes. JATO_TRACE is not a substring of JATO_QOS_TRACE,
        // so "JATO_QOS_TRACE" alone ticks only the QOS box.
        if (logLevel.indexOf("JATO_TRACE") != -1
          || logLevel.indexOf("ANY_TRACE") != -1
          || logLevel.indexOf("ALL") != -1) {
            jatoTraceCheckBox.setSelected(true);
        }
        if (logLevel.indexOf("JATO_QOS_TRACE") != -1
          || logLevel.indexOf("ANY_TRACE") != -1
          || logLevel.indexOf("ALL") != -1) {
            jatoQosTraceCheckBox.setSelected(true);
        }
        if (logLevel.indexOf("APP_TRACE") != -1
          || logLevel.indexOf("ANY_TRACE") != -1
          || logLevel.indexOf("ALL") != -1) {
            appTraceCheckBox.setSelected(true);
        }
        // ANY_USER_LEVEL ticks all three user boxes. The numbered tokens each tick only the box
        // with the matching digit.
        if (logLevel.indexOf("USER_LEVEL_1") != -1
          || logLevel.indexOf("ANY_USER_LEVEL") != -1
          || logLevel.indexOf("ALL") != -1) {
            userLevel1CheckBox.setSelected(true);
        }
        if (logLevel.indexOf("USER_LEVEL_2") != -1
          || logLevel.indexOf("ANY_USER_LEVEL") != -1
          || logLevel.indexOf("ALL") != -1) {
            userLevel2CheckBox.setSelected(true);
        }
        if (logLevel.indexOf("USER_LEVEL_3") != -1
          || logLevel.indexOf("ANY_USER_LEVEL") != -1
          || logLevel.indexOf("ALL") != -1) {
            userLevel3CheckBox.setSelected(true);
        }
    }

    /**
     * Returns the edited value based on the selected checkboxes.
     *
     * @return Object Edited value.
     */
    public Object getPropertyValue() throws IllegalStateException {
        // The result is built from widget state only and never from the editor's stored value.
        // Worked example: custom mode with standard, terse, verbose, warning and critical ticked
        // returns "STANDARD | ANY_DEBUG | WARNING | CRITICAL". Tokens always appear in the fixed
        // order standard, debug, error, trace, user, regardless of the order in the value that was
        // loaded.
        StringBuffer property = new StringBuffer();
        // if default selected, set property to null
        if (defaultRadioButton.isSelected()) {
            return null;
        }
        // In none mode, any checkbox ticks still present are ignored, because the method returns
        // before reading them.
        if (noneRadioButton.isSelected()) {
            property.append("NONE");
            return property.toString();
        }
        // && binds tighter than ||, so this tests for all mode, or for all twelve boxes ticked. A
        // custom selection with every box ticked is therefore saved as "ALL", which initialize
        // reads back as all mode rather than custom.
        if (allRadioButton.isSelected()
          || standardCheckBox.isSelected()
            && terseDebugCheckBox.isSelected()
            && verboseDebugCheckBox.isSelected()
            && warningCheckBox.isSelected()
            && errorCheckBox.isSelected()
            && criticalCheckBox.isSelected()
            && jatoTraceCheckBox.isSelected()
            && jatoQosTraceCheckBox.isSelected()
            && appTraceCheckBox.isSelected()
            && userLevel1CheckBox.isSelected()
            && userLevel2CheckBox.isSelected()
            && userLevel3CheckBox.isSelected()) {
            property.append("ALL");
            return property.toString();
        }

        // else, build property
        if (standardCheckBox.isSelected()) {
            // STANDARD has no group token and is always written first, so it never needs a leading
            // separator.
            property.append("STANDARD");
        }
        // check if all the debug levels are selected
        if (terseDebugCheckBox.isSelected()
          && verboseDebugCheckBox.isSelected()) {
            // A separator is added only when something precedes it, so the result never starts
            // with " | " and adjacent tokens are joined by exactly one separator.
            if (property.length() > 0) {
                property.append(" | ");
            }
            // When both debug boxes are ticked, they collapse to one ANY_DEBUG token, which
            // initialize expands back into both ticks.
            property.append("ANY_DEBUG");
        } else {
            if (terseDebugCheckBox.isSelected()) {
                if (property.length() > 0) {
                    property.append(" | ");
                }
                property.append("TERSE_DEBUG");
            }
            if (verboseDebugCheckBox.isSelected()) {
                if (property.length() > 0) {
                    property.append(" | ");
                }
                property.append("VERBOSE_DEBUG");
            }
        }
        // check if all the error levels are selected
        if (warningCheckBox.isSelected()
            && errorCheckBox.isSelected()
            && criticalCheckBox.isSelected()) {
            // All three error boxes collapse to ANY_ERROR. Any partial set is written token by
            // token in the order warning, error, critical.
            if (property.length() > 0) {
                property.append(" | ");
            }
            property.append("ANY_ERROR");
        } else {
            if (warningCheckBox.isSelected()) {
                if (property.length() > 0) {
                    property.append(" | ");
                }
                property.append("WARNING");
            }
            if (errorCheckBox.isSelected()) {
                if (property.length() > 0) {
                    property.append(" | ");
                }
                property.append("ERROR");
            }
            if (criticalCheckBox.isSelected()) {
                if (property.length() > 0) {
                    property.append(" | ");
                }
                property.append("CRITICAL");
            }
        }
        // check if all the trace levels are selected
        if (jatoTraceCheckBox.isSelected()
            && jatoQosTraceCheckBox.isSelected()
            && appTraceCheckBox.isSelected()) {
            // The trace tokens are written in the order JATO_TRACE, JATO_QOS_TRACE, APP_TRACE,
            // which differs from the on-screen order where app trace comes first.
            if (property.length() > 0) {
                property.append(" | ");
            }
            property.append("ANY_TRACE");
        } else {
            if (jatoTraceCheckBox.isSelected()) {
                if (property.length() > 0) {
                    property.append(" | ");
                }
                property.append("JATO_TRACE");
            }
            if (jatoQosTraceCheckBox.isSelected()) {
                if (property.length() > 0) {
                    property.append(" | ");
                }
                property.append("JATO_QOS_TRACE");
            }
            if (appTraceCheckBox.isSelected()) {
                if (property.length() > 0) {
                    property.append(" | ");
                }
                property.append("APP_TRACE");
            }
        }
        // check if all the user levels are selected
        if (userLevel1CheckBox.isSelected()
            && userLevel2CheckBox.isSelected()
            && userLevel3CheckBox.isSelected()) {
            // Three ticked user boxes collapse to ANY_USER_LEVEL; otherwise each ticked level is
            // written by its number.
            if (property.length() > 0) {
                property.append(" | ");
            }
            property.append("ANY_USER_LEVEL");
        } else {
            if (userLevel1CheckBox.isSelected()) {
                if (property.length() > 0) {
                    property.append(" | ");
                }
                property.append("USER_LEVEL_1");
            }
            if (userLevel2CheckBox.isSelected()) {
                if (property.length() > 0) {
                    property.append(" | ");
                }
                property.append("USER_LEVEL_2");
            }
            if (userLevel3CheckBox.isSelected()) {
                if (property.length() > 0) {
                    property.append(" | ");
                }
                property.append("USER_LEVEL_3");
            }
        }
        // If custom is selected with no box ticked, this returns an empty string, which initialize
        // treats the same way as a null value and shows as default mode.
        return property.toString();
    }

    /**
     * Enables or disables the individual level checkboxes.
     */
    public void enableIndividualLevels(boolean state) {
        // Only the enabled state changes; each box keeps its ticked state while disabled, and
        // those ticks become editable again as soon as custom mode is selected.
        standardCheckBox.setEnabled(state);
        terseDebugCheckBox.setEnabled(state);
        verboseDebugCheckBox.setEnabled(state);
        warningCheckBox.setEnabled(state);
        errorCheckBox.setEnabled(state);
        criticalCheckBox.setEnabled(state);
        jatoTraceCheckBox.setEnabled(state);
        jatoQosTraceCheckBox.setEnabled(state);
        appTraceCheckBox.setEnabled(state);
        userLevel1CheckBox.setEnabled(state);
        userLevel2CheckBox.setEnabled(state);
        userLevel3CheckBox.setEnabled(state);
    }

    /**
     * Selects or deselects all the individual level checkboxes.
     */
    public void selectIndividualLevels(boolean selected) {
        // Sets the ticked state of all twelve boxes and leaves their enabled state and the radio
        // selection untouched. setSelected fires ItemListeners, but initComponents attaches none
        // to these checkboxes, so no enabling side effect follows.
        standardCheckBox.setSelected(selected);
        terseDebugCheckBox.setSelected(selected);
        verboseDebugCheckBox.setSelected(selected);
        warningCheckBox.setSelected(selected);
        errorCheckBox.setSelected(selected);
        criticalCheckBox.setSelected(selected);
        jatoTraceCheckBox.setSelected(selected);
        jatoQosTraceCheckBox.setSelected(selected);
        appTraceCheckBox.setSelected(selected);
        userLevel1CheckBox.setSelected(selected);
        userLevel2CheckBox.setSelected(selected);
        userLevel3CheckBox.setSelected(selected);
    }

    /**
     * Initialize accessibility features
     */
    public void initAccessibility() {
        // Set description for the main component
        getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_Log_Level_Editor_DESC"));
        // Set name for the main component
        getAccessibleContext().setAccessibleName(bundle.getString("ACSD_Log_Level_Editor_NAME"));
    }

    /**
     * Loaded once, when the class is initialized, and used for mnemonics and accessibility text.
     * initComponents asks getBundle for the same base name each time, and ResourceBundle serves
     * those repeated lookups from its cache.
     */
    private static final ResourceBundle bundle = ResourceBundle.getBundle("com/sun/jato/tools/sunone/context/editors/Bundle");
}
