package com.sun.jato.tools.sunone.common.editors;

import com.sun.jato.tools.sunone.Debug;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.openide.explorer.propertysheet.editors.EnhancedCustomPropertyEditor;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;

/**
 * Custom editor for a property holding Java code that the code generator
 * inserts as is (for example a child view's pre- and post-init code): a
 * fixed-width text area filled with the property's current value.
 */
public class CustomCodeEditorPanel extends JPanel implements EnhancedCustomPropertyEditor {

    private Node.Property property;
    private JTextArea codeArea;

    public CustomCodeEditorPanel(Node.Property property) {
        super(new BorderLayout(0, 5));
        this.property = property;
        initComponents();
    }

    private void initComponents() {
        setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 11));

        JLabel label = new JLabel(NbBundle.getMessage(CustomCodeEditorPanel.class,
            "LBL_CustomCodeEditorPanel_Code", property.getDisplayName())); //NOI18N
        codeArea = new JTextArea(12, 60);
        // Only the font family changes; the default size is kept, and a fixed width keeps columns
        // of code aligned.
        codeArea.setFont(new Font("Monospaced", Font.PLAIN, codeArea.getFont().getSize())); //NOI18N
        codeArea.setTabSize(4);
        label.setLabelFor(codeArea);

        add(label, BorderLayout.NORTH);
        add(new JScrollPane(codeArea), BorderLayout.CENTER);

        getAccessibleContext().setAccessibleName(property.getDisplayName());
        getAccessibleContext().setAccessibleDescription(property.getShortDescription());

        // If reading the value fails, the area stays empty, the error goes only to the debug
        // output, and the panel still opens.
        try {
            Object value = property.getValue();
            codeArea.setText(value == null ? "" : value.toString());
            // Puts the caret at the start, so the beginning of long code is in view.
            codeArea.setCaretPosition(0);
        } catch (Exception e) {
            Debug.debugNotify(e);
        }
    }

    /**
     * The code as typed; blank code is returned as is, and the property
     * decides what it means.
     */
    public Object getPropertyValue() throws IllegalStateException {
        return codeArea.getText();
    }
}
