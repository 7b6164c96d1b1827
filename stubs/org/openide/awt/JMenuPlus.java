/* Stand-in for the IDE's org.openide.awt.JMenuPlus: only the members this module calls. */
package org.openide.awt;

import javax.swing.JMenu;

/** A submenu for popup menus. */
public class JMenuPlus extends JMenu {
    public JMenuPlus(String label) {
        super(label);
    }
}
