/* Stand-in for the IDE's org.openide.util.actions.Presenter: only the members the host
   (menus, popups, toolbars of the launcher) calls. */
package org.openide.util.actions;

import java.awt.Component;
import javax.swing.JMenuItem;

/** How an action shows itself in a menu, a popup menu and a toolbar. */
public interface Presenter {
    public interface Menu extends Presenter {
        JMenuItem getMenuPresenter();
    }

    public interface Popup extends Presenter {
        JMenuItem getPopupPresenter();
    }

    public interface Toolbar extends Presenter {
        Component getToolbarPresenter();
    }
}
