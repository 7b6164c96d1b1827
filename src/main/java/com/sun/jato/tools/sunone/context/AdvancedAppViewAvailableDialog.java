/*
 * Asks whether the advanced or the classic application view should be shown and stores the answer
 * as a Boolean in JatoSettings. The static show method is the one-shot entry: it does nothing once
 * the setting holds a value, and otherwise opens a modal notify dialog with the two options. The
 * run method is a second path: it builds a modal dialog around Panel with this object as action
 * listener, and actionPerformed stores the choice and disposes the dialog. Option labels come from
 * the resource bundle and are matched by equals.
 */
package com.sun.jato.tools.sunone.context;

import com.sun.jato.tools.sunone.JatoSettings;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.NbBundle;

/**
 * This dialog asks the user whether the advanced application view should be
 * shown and stores the choice in the JATO settings.  The strings that are
 * displayed to the user are configured in the Bundle.properties file
 * associated with this dialog.
 *
 */
public class AdvancedAppViewAvailableDialog implements ActionListener, Runnable {
    
    /**
     * The option labels are also the values the dialogs return, so results are compared against
     * these strings, loaded once when the class initializes.
     */
    private static final String ADVANCED = NbBundle.getMessage(AdvancedAppViewAvailableDialog.class, "OPT_AdvancedAppViewAvailableDialog_Advanced");
    private static final String CLASSIC = NbBundle.getMessage(AdvancedAppViewAvailableDialog.class, "OPT_AdvancedAppViewAvailableDialog_Classic");
    
    /**
     * dialog and desc are created in run and read by actionPerformed, so run must come before any
     * option is chosen.
     */
    private Dialog dialog;
    private Panel panel = new Panel();
    private DialogDescriptor desc;
    
    protected AdvancedAppViewAvailableDialog() {
    }
    
    public void run() {
        desc = new DialogDescriptor(panel, NbBundle.getMessage(AdvancedAppViewAvailableDialog.class, "CTL_AdvancedAppViewAvailableDialogTitle"), true, DialogDescriptor.DEFAULT_OPTION, ADVANCED, this);
        desc.setOptions(new Object[] {ADVANCED, CLASSIC});
        desc.setOptionsAlign(0);
        desc.setMessageType(DialogDescriptor.INFORMATION_MESSAGE);
        dialog = DialogDisplayer.getDefault().createDialog(desc);
        
        
        dialog.setVisible(true);
    }
    
    public void actionPerformed(ActionEvent e) {
        // Any value other than ADVANCED, CLASSIC included, stores FALSE.
        if (desc.getValue().equals(ADVANCED)) {
            JatoSettings.getDefault().setShowAdvancedApplicationView(Boolean.TRUE);
        } else {
            JatoSettings.getDefault().setShowAdvancedApplicationView(Boolean.FALSE);
        }
        dialog.dispose();
        // desc is cleared once the choice is stored; each call to run builds a new one.
        desc = null;
    }
    
    public static void show() {
        // display the dialog only if the property does not exist
        if (JatoSettings.getDefault().getShowAdvancedApplicationView() == null) {
            // Null in the setting means no earlier answer; TRUE or FALSE skips the dialog
            // entirely.
            NotifyDescriptor d = new NotifyDescriptor(
                    NbBundle.getMessage(AdvancedAppViewAvailableDialog.class, "CTL_AdvancedAppViewAvailableMessage"),
                    NbBundle.getMessage(AdvancedAppViewAvailableDialog.class, "CTL_AdvancedAppViewAvailableDialogTitle"),
                    NotifyDescriptor.DEFAULT_OPTION,
                    NotifyDescriptor.INFORMATION_MESSAGE,
                    new Object[] {AdvancedAppViewAvailableDialog.ADVANCED, AdvancedAppViewAvailableDialog.CLASSIC },
                    AdvancedAppViewAvailableDialog.ADVANCED);
            
            // notify blocks until the modal dialog closes; only a non-null result changes the
            // setting, so a null result leaves it null and a later call asks again.
            Object result = DialogDisplayer.getDefault().notify(d);
            if(result != null) {
                // handle results
                if(result.equals(AdvancedAppViewAvailableDialog.ADVANCED)) {
                    JatoSettings.getDefault().setShowAdvancedApplicationView(Boolean.TRUE);
                } else if(result.equals(AdvancedAppViewAvailableDialog.CLASSIC)) {
                    JatoSettings.getDefault().setShowAdvancedApplicationView(Boolean.FALSE);
                } else {
                    // Reached for any other returned value; with assertions disabled the setting
                    // stays null.
                    assert false : "Result was not one of the expected types (result = \"" + result + "\")";
                }
            }
        }
    }
    
    /**
     * Panel that displays the advanced application view message and a check
     * box for not showing the dialog again.
     *
     */
    public static class Panel extends JPanel {
        private JLabel jLabel;
        /**
         * A selected check box means do not show again, which is why isShowDialog and
         * setShowDialog invert its state.
         */
        private JCheckBox jCheckBox1;
        
        public Panel() {
            initComponents();
        }
        
        protected void initComponents() {
            
            JTextArea topMessageArea = new JTextArea();
            jCheckBox1 = new JCheckBox();
            
            setLayout(new BorderLayout(0, 8));
            
            setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
            // The panel's accessible description repeats the message shown in the text area.
            getAccessibleContext().setAccessibleDescription(NbBundle.getMessage(AdvancedAppViewAvailableDialog.class, "CTL_AdvancedAppViewAvailableMessage"));
            
            topMessageArea.setLineWrap(true);
            topMessageArea.setWrapStyleWord(true);
            topMessageArea.setEditable(false);
            // A disabled, non-opaque, read-only text area wraps the message by word but looks like
            // a label, because the disabled text color and font are taken from the Label defaults
            // below.
            topMessageArea.setEnabled(false);
            topMessageArea.setOpaque(false);
            // The fixed 380 by 75 preferred size gives wrapping a width to break against and
            // bounds the message height.
            topMessageArea.setPreferredSize(new Dimension(380, 75));
            topMessageArea.setDisabledTextColor(UIManager.getColor("Label.foreground"));
            topMessageArea.setFont(UIManager.getFont("Label.font"));
            StringBuffer topMessageBuilder = new StringBuffer();
            topMessageBuilder.append(NbBundle.getMessage(AdvancedAppViewAvailableDialog.class, "CTL_AdvancedAppViewAvailableMessage"));
            topMessageArea.setText(topMessageBuilder.toString());
            
            add(topMessageArea, BorderLayout.NORTH);
            
            // Only the first character of the bundle value becomes the mnemonic.
            jCheckBox1.setMnemonic(NbBundle.getMessage(AdvancedAppViewAvailableDialog.class, "CTL_DNSTDNT_Mnemonic").charAt(0));
            jCheckBox1.setText(NbBundle.getMessage(AdvancedAppViewAvailableDialog.class, "CTL_DNSTDNT"));
            jCheckBox1.getAccessibleContext().setAccessibleDescription(NbBundle.getMessage(AdvancedAppViewAvailableDialog.class, "ACSD_CTL_DNSTDNT"));
            
            add(jCheckBox1, BorderLayout.SOUTH);
            
        }
        
        public boolean isShowDialog() {
            // Returns true while the check box is clear.
            return !jCheckBox1.isSelected();
        }
        
        public void setShowDialog(boolean show) {
            // Passing true clears the check box, and passing false selects it.
            jCheckBox1.setSelected(!show);
        }
        
    }
    
}
