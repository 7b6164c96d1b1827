/* Stand-in for the IDE's org.openide.util.actions.CallableSystemAction: only the members this module calls. */
package org.openide.util.actions;

import java.awt.Component;
import java.awt.event.ActionEvent;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import org.openide.awt.Actions;
import org.openide.util.RequestProcessor;

/** An action that can be invoked: menu items, popup items and toolbar buttons run performAction(). */
public abstract class CallableSystemAction extends SystemAction
        implements Presenter.Menu, Presenter.Popup, Presenter.Toolbar {

    public abstract void performAction();

    /** Whether performAction runs in a background thread instead of the event thread. */
    protected boolean asynchronous() {
        return true;
    }

    public void actionPerformed(ActionEvent ev) {
        if (!isEnabled()) return;
        if (asynchronous()) {
            RequestProcessor.postRequest(new Runnable() {
                public void run() {
                    performAction();
                }
            });
        } else {
            performAction();
        }
    }

    public JMenuItem getMenuPresenter() {
        JMenuItem item = new JMenuItem();
        Actions.connect(item, this);
        return item;
    }

    public JMenuItem getPopupPresenter() {
        return getMenuPresenter();
    }

    public Component getToolbarPresenter() {
        JButton b = new JButton();
        Actions.connect(b, this);
        return b;
    }
}
