/*
 * Swing view for the module properties step, owned by a ModuleDataPanel. It stacks a read-only
 * message area above an embedded ModulePropsPanel that does the actual editing. getModuleProps and
 * setModuleProps only delegate to that embedded panel. The constructor lays out the message, sets
 * accessibility text on it and then adds the properties panel below, so the embedded panel exists
 * before any caller uses the accessors.
 */
package com.sun.jato.tools.sunone.ui.module;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import org.openide.util.NbBundle;

/**
 * JPanel encapsulation of JaTo Web Module Properties
 *
 */
public class ModuleDataVisualPanel extends JPanel {
    
    /**
     * The controller that created this view, returned by getModuleDataPanel.
     */
    private final ModuleDataPanel panel;
    
    /**
     * Source of the accessibility strings set in initAccessibility.
     */
    static final private ResourceBundle bundle =
            ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/module/Bundle"); //NOI18N
    private JTextArea messageTextArea;
    private ModulePropsPanel modulePropsPanel;

    
    
    public ModuleDataPanel getModuleDataPanel() {
        return panel;
    }
    
    /**
     * Creates new form ModuleDataVisualPanel
     * @param panel the UI controller
     */
    public ModuleDataVisualPanel(ModuleDataPanel panel) {
        this.panel = panel;
        // initComponents must run before initAccessibility, which sets names on messageTextArea.
        initComponents();
        initAccessibility();
        
        //need to set the name here so it gets displayed properly
        setName(NbBundle.getMessage(ModuleDataVisualPanel.class, "CTL_DIALOG_TITLE_ModulePropsDefault")); //NOI18N        
                
        // Added last so GridBagLayout places it in the row after the message area; until then
        // modulePropsPanel is null.
        addModulePropsPanel();
    }
        
    /**
     * Get the module properties entered in the embedded properties panel
     * @return the module properties
     */
    public ModuleProps getModuleProps() {
        // Returns what the embedded panel currently holds; nothing is cached here.
        return modulePropsPanel.getData();
    }

    public void setModuleProps(ModuleProps val) {
        modulePropsPanel.setData(val);
    }
    
    
    public ModulePropsPanel getModulePropsPanel() {
       return modulePropsPanel; 
    }
    
    /* Layout the components. */
    private void initComponents() {
        messageTextArea = new JTextArea();

        setLayout(new GridBagLayout());

        setBorder(new EmptyBorder(new Insets(8, 8, 0, 8)));
        setMinimumSize(new Dimension(100, 100));
        setPreferredSize(new Dimension(500, 300));
        // A label-coloured background makes the read-only text area read as a message rather than
        // an input field.
        messageTextArea.setBackground((Color)UIManager.getDefaults().get("Label.background")); //NOI18N
        messageTextArea.setEditable(false);
        messageTextArea.setLineWrap(true);
        messageTextArea.setText(ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/module/Bundle").getString("LBL_ModuleDataVisualPanel_MESSAGE"));
        messageTextArea.setWrapStyleWord(true);
        messageTextArea.setBorder(new EmptyBorder(new Insets(0, 0, 20, 0)));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // REMAINDER ends the row, so the next component goes onto its own row; the area stretches
        // only horizontally.
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        add(messageTextArea, gridBagConstraints);

    }
    
    
    
    
     /** create accessible characteristics for various components */
    public void initAccessibility() {
        
        
        this.getAccessibleContext().setAccessibleDescription(
                bundle.getString("ACSD_Module_Data_Panel_DESC")); 
        this.getAccessibleContext().setAccessibleName(
                bundle.getString("ACSD_Module_Data_Panel_NAME")); 
        messageTextArea.getAccessibleContext().setAccessibleDescription(
                bundle.getString("ACSD_Module_Data_Panel_Msg_DESC")); 
        messageTextArea.getAccessibleContext().setAccessibleName(
                bundle.getString("ACSD_Module_Data_Panel_Msg_NAME")); 
    }
    
    
    
    private void addModulePropsPanel() {
        // The panel starts with empty ModuleProps; real values arrive later through
        // setModuleProps.
        modulePropsPanel = new ModulePropsPanel(new ModuleProps(), 3);
        modulePropsPanel.setBorder(new EmptyBorder(0,0,0,0));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.weightx = 1.0;
        // Both weights are 1, so this panel takes all the extra space while the message area keeps
        // its preferred height.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        add(modulePropsPanel, gridBagConstraints);
        modulePropsPanel.setVisible(true);
        // Lays out the components right away after the add.
        doLayout();
    }

}
