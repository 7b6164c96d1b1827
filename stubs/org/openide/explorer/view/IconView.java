/* Stand-in for the IDE's org.openide.explorer.view.IconView: only the members this module calls. */
package org.openide.explorer.view;

import javax.swing.JList;

/** The list view laid out as a grid of large icons with their names below. */
public class IconView extends ListView {
    public IconView() {
        list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
        list.setVisibleRowCount(-1);
    }

    boolean bigIcons() {
        return true;
    }
}
