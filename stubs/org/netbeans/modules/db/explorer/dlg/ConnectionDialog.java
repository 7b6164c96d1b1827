/* Stand-in for the IDE database explorer's org.netbeans.modules.db.explorer.dlg.ConnectionDialog: a modal dialog with the connect and schema
   tabs; OK is reported to the action listener (the caller closes the dialog), Cancel closes it; only the members this module calls. */
package org.netbeans.modules.db.explorer.dlg;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;
import org.openide.DialogDescriptor;

public class ConnectionDialog {
    private final JDialog dialog;
    private final JTabbedPane tabs = new JTabbedPane();
    private final JLabel message = new JLabel(" ");
    private Exception exception;

    public ConnectionDialog(ConnectPanel basePanel, SchemaPanel schemaPanel, String title, final ActionListener okListener, ChangeListener tabListener) {
        dialog = new JDialog((java.awt.Frame) null, title, true);
        tabs.add(basePanel.getName(), basePanel);
        tabs.add(schemaPanel.getName(), schemaPanel);
        tabs.addChangeListener(tabListener);
        JButton ok = new JButton("OK"), cancel = new JButton("Cancel");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okListener.actionPerformed(new ActionEvent(DialogDescriptor.OK_OPTION, ActionEvent.ACTION_PERFORMED, "OK"));
            }
        });
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { close(); }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        JPanel south = new JPanel(new BorderLayout());
        south.add(message, BorderLayout.CENTER);
        south.add(buttons, BorderLayout.EAST);
        dialog.getContentPane().add(tabs, BorderLayout.CENTER);
        dialog.getContentPane().add(south, BorderLayout.SOUTH);
        dialog.pack();
        dialog.setLocationRelativeTo(null);
    }

    /** Shows the dialog (and waits until it is closed). */
    public void setVisible(boolean visible) { dialog.setVisible(visible); }

    public void close() {
        dialog.setVisible(false);
        dialog.dispose();
    }

    public void setSelectedComponent(Component c) { tabs.setSelectedComponent(c); }

    /** Shows (or clears) a failure in the dialog; while one is set, isException() is true. */
    public void setException(Exception e) {
        exception = e;
        message.setText(e == null ? " " : e.getMessage());
    }

    public boolean isException() { return exception != null; }
}
