/*
 * Builds a small form telling the user that a file with the given name, extension and package
 * already exists, and asking for a replacement base name. The constructor stores any suggested
 * name, lays out the widgets, then fills in the formatted message, the extension label and the
 * suggestion. A document listener copies every edit of the text field into newFileName, which
 * getNewFileName returns.
 */
package com.sun.jato.tools.sunone.ui.common;

import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The panel that display the file name exists query User Interface.
 */
public class FileNameExistsQueryPanel extends JPanel {
    
    /** Creates new form FileNameExistsQueryPanel */
    public FileNameExistsQueryPanel(String fileName, String fileExt,
            String filePackage, String newFN) {
        // Must be set before userInitComponents runs, since that method copies it into the text
        // field; null leaves the field empty.
        newFileName = newFN;
        initComponents ();
        userInitComponents(fileName, fileExt, filePackage);
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents
        jTxtFileExistsMsg = new javax.swing.JTextArea();
        jTxtEnterNewMsg = new javax.swing.JTextArea();
        jLblFileName = new javax.swing.JLabel();
        jTxtFileName = new javax.swing.JTextField();
        jLblFileExt = new javax.swing.JLabel();

        setLayout(new java.awt.GridBagLayout());

        jTxtFileExistsMsg.setBackground(new java.awt.Color(204, 204, 204));
        jTxtFileExistsMsg.setEditable(false);
        jTxtFileExistsMsg.setLineWrap(true);
        jTxtFileExistsMsg.setRows(1);
        // This text is a placeholder; userInitComponents replaces it with the same bundle message
        // formatted with the file details.
        jTxtFileExistsMsg.setText(org.openide.util.NbBundle.getMessage(panelClassCache == null ? (panelClassCache = classForName("com.sun.jato.tools.sunone.ui.common.FileNameExistsQueryPanel")) : panelClassCache, "MSG_FileExists"));
        jTxtFileExistsMsg.setWrapStyleWord(true);
        jTxtFileExistsMsg.setDisabledTextColor(java.awt.Color.black);
        jTxtFileExistsMsg.setEnabled(false);
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 9, 11);
        add(jTxtFileExistsMsg, gridBagConstraints1);

        jTxtEnterNewMsg.setBackground(new java.awt.Color(204, 204, 204));
        jTxtEnterNewMsg.setEditable(false);
        jTxtEnterNewMsg.setLineWrap(true);
        jTxtEnterNewMsg.setRows(1);
        jTxtEnterNewMsg.setText(org.openide.util.NbBundle.getMessage(panelClassCache == null ? (panelClassCache = classForName("com.sun.jato.tools.sunone.ui.common.FileNameExistsQueryPanel")) : panelClassCache, "MSG_EnterNewFileName"));
        jTxtEnterNewMsg.setWrapStyleWord(true);
        jTxtEnterNewMsg.setDisabledTextColor(java.awt.Color.black);
        jTxtEnterNewMsg.setEnabled(false);
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new java.awt.Insets(0, 0, 9, 11);
        add(jTxtEnterNewMsg, gridBagConstraints2);

        jLblFileName.setText(org.openide.util.NbBundle.getMessage(panelClassCache == null ? (panelClassCache = classForName("com.sun.jato.tools.sunone.ui.common.FileNameExistsQueryPanel")) : panelClassCache, "LBL_NewFileName"));
        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.ipady = 4;
        gridBagConstraints3.insets = new java.awt.Insets(0, 0, 5, 0);
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.NORTH;
        add(jLblFileName, gridBagConstraints3);

        jTxtFileName.setToolTipText(org.openide.util.NbBundle.getMessage(panelClassCache == null ? (panelClassCache = classForName("com.sun.jato.tools.sunone.ui.common.FileNameExistsQueryPanel")) : panelClassCache, "TIP_NewFileName"));
        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints4.weightx = 1.0;
        gridBagConstraints4.weighty = 1.0;
        gridBagConstraints4.insets = new java.awt.Insets(0, 8, 5, 0);
        add(jTxtFileName, gridBagConstraints4);

        // Placeholder; userInitComponents shows the real extension with a leading dot.
        jLblFileExt.setText("<.ext>");
        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.ipady = 4;
        gridBagConstraints5.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints5.insets = new java.awt.Insets(0, 1, 5, 15);
        add(jLblFileExt, gridBagConstraints5);

    }//GEN-END:initComponents

    private void userInitComponents(String fileName, String fileExt, String filePackage) {
        // Selecting all of the suggested text lets typing replace it at once. The text is set
        // before the listener is attached, so newFileName keeps the constructor value without a
        // change event.
        if (newFileName != null) {
            jTxtFileName.setText(newFileName);
            jTxtFileName.selectAll();
        }
        // The bundle pattern is formatted with the file name, extension and package as arguments
        // 0, 1 and 2.
        jTxtFileExistsMsg.setText(java.text.MessageFormat.format(org.openide.util.NbBundle.getMessage(panelClassCache == null ? (panelClassCache = classForName("com.sun.jato.tools.sunone.ui.common.FileNameExistsQueryPanel")) : panelClassCache, "MSG_FileExists"), new Object[] {fileName, fileExt, filePackage}));
        jLblFileExt.setText("." + fileExt);
        
        // Fixes the preferred size at 350 by 100 pixels regardless of message length.
        setPreferredSize(new java.awt.Dimension(350, 100));
        
        // All three document events go to one handler, so inserts, deletions and attribute changes
        // all resync the stored name.
        jTxtFileName.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent evt) {
                jTxtFileNameChanged();
            }
            public void removeUpdate(DocumentEvent evt) {
                jTxtFileNameChanged();
            }
            public void changedUpdate(DocumentEvent evt){
                jTxtFileNameChanged();
            }
        });
    }
    
    private void jTxtFileNameChanged() {
        // Reads the whole field rather than the event delta, so the stored name always equals the
        // current text; an emptied field yields an empty string, not null.
        newFileName = jTxtFileName.getText();
    }
    
    public String getNewFileName() {
        return newFileName;
    }
    
    /**
     * Changes only the stored value; the text field keeps showing its old text, and the next edit
     * overwrites this value.
     */
    public void setNewFileName(String nfn) {
        newFileName = nfn;
    }

    private javax.swing.JTextArea jTxtFileExistsMsg;
    private javax.swing.JTextArea jTxtEnterNewMsg;
    private javax.swing.JLabel jLblFileName;
    private javax.swing.JTextField jTxtFileName;
    private javax.swing.JLabel jLblFileExt;
    
    private String newFileName = null;
    /**
     * Holds this panel's Class, loaded by name on first use and reused as the NbBundle lookup key
     * for the panel's messages.
     */
    static Class panelClassCache;
    
    /**
     * Same loader as in DataObjectNodeAcceptor: a missing class becomes a NoClassDefFoundError,
     * passed through rethrow0.
     */
    static Class classForName(String className) {
        try {
            try {
                return Class.forName(className);
            }
            catch (ClassNotFoundException e) {
                throw (Error) new NoClassDefFoundError().initCause(e);
            }
        }
        catch (Throwable t) {
            throw rethrow0(t);
        }
    }    

    /**
     * The cast to the type parameter T is erased at runtime, so any Throwable is thrown as is
     * while the compiler treats it as unchecked.
     */
    private static <T extends Throwable> RuntimeException rethrow0(Throwable t)
        throws T {
        throw (T) t;
    }                
}
