/* Stand-in for the IDE's org.openide.awt.Actions: only the members this module calls. */
package org.openide.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;

public class Actions {
    private Actions() {}

    /** Makes the button show the action (name, icon, hint, enabled state) and run it when pressed. */
    public static void connect(final AbstractButton button, final Action action) {
        String name = (String) action.getValue(Action.NAME);
        int amp = name == null ? -1 : name.indexOf('&');
        if (amp >= 0 && amp + 1 < name.length()) name = name.substring(0, amp) + name.substring(amp + 1);
        Icon icon = (Icon) action.getValue(Action.SMALL_ICON);
        if (icon != null) button.setIcon(icon);
        if (button instanceof JMenuItem || icon == null) {
            // menu items show name and icon; toolbar buttons only the icon when there is one
            button.setText(name);
            if (amp >= 0 && amp < name.length()) button.setMnemonic(name.charAt(amp));
        }
        Object hint = action.getValue(Action.SHORT_DESCRIPTION);
        button.setToolTipText(hint != null ? hint.toString() : name);
        button.setEnabled(action.isEnabled());
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                action.actionPerformed(new ActionEvent(action, ActionEvent.ACTION_PERFORMED, e.getActionCommand()));
            }
        });
        PropertyChangeListener l = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent ev) {
                if ("enabled".equals(ev.getPropertyName())) button.setEnabled(action.isEnabled());
            }
        };
        // the button holds the listener; the action holds it only weakly
        button.putClientProperty(Actions.class, l);
        action.addPropertyChangeListener(org.openide.util.WeakListener.propertyChange(l, action));
    }
}
