/* Stand-in for the IDE database explorer's org.netbeans.modules.db.explorer.dlg.ConnectPanel: asks for user name and password;
   editing either fires "argumentChanged"; only the members this module calls. */
package org.netbeans.modules.db.explorer.dlg;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import org.netbeans.modules.db.explorer.DatabaseConnection;

public class ConnectPanel extends JPanel {
    private final JTextField user = new JTextField(20);
    private final JPasswordField password = new JPasswordField(20);
    private final JCheckBox remember = new JCheckBox("Remember password");
    private final String title;

    public ConnectPanel(DatabaseConnection con) {
        this(con.getUser(), con.getDatabase());
        if (con.getPassword() != null) password.setText(con.getPassword());
    }

    public ConnectPanel(String userName) { this(userName, null); }

    private ConnectPanel(String userName, String url) {
        super(new GridBagLayout());
        title = url == null ? "Connect" : "Connect to " + url;
        setName("Basic setting");
        if (userName != null) user.setText(userName);
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(4, 4, 4, 4);
        c.anchor = GridBagConstraints.WEST;
        c.gridy = 0; add(new JLabel("User name:"), c); add(user, c);
        c.gridy = 1; add(new JLabel("Password:"), c); add(password, c);
        c.gridy = 2; c.gridx = 1; add(remember, c);
        DocumentListener l = new DocumentListener() {
            public void insertUpdate(DocumentEvent e) { firePropertyChange("argumentChanged", null, null); }
            public void removeUpdate(DocumentEvent e) { firePropertyChange("argumentChanged", null, null); }
            public void changedUpdate(DocumentEvent e) { }
        };
        user.getDocument().addDocumentListener(l);
        password.getDocument().addDocumentListener(l);
    }

    public String getTitle() { return title; }

    public String getUser() { return user.getText(); }

    public String getPassword() { return new String(password.getPassword()); }

    public boolean rememberPassword() { return remember.isVisible() && remember.isSelected(); }

    public void showRememberPasswordOption(boolean show) { remember.setVisible(show); }
}
