/* Stand-in for the IDE's org.openide.DialogDescriptor: only the members this module calls. */
package org.openide;

import java.awt.event.ActionListener;
import org.openide.util.HelpCtx;

public class DialogDescriptor extends NotifyDescriptor {
    static final int RIGHT_ALIGN = 1;
    private boolean modal = true;
    private ActionListener buttonListener;
    private HelpCtx helpCtx;
    private int optionsAlign;

    public DialogDescriptor(Object innerPane, String title) {
        this(innerPane, title, true, OK_CANCEL_OPTION, OK_OPTION, null);
    }

    public DialogDescriptor(Object innerPane, String title, boolean modal, int optionType,
            Object initialValue, ActionListener bl) {
        super(innerPane, title, optionType, PLAIN_MESSAGE, null, initialValue);
        this.modal = modal;
        this.buttonListener = bl;
    }

    boolean isModal() { return modal; }
    public void setModal(boolean modal) { this.modal = modal; }
    ActionListener getButtonListener() { return buttonListener; }
    /**
     * Only stored, since the dialogs built here never show a help context, whereas the IDE adds a
     * Help button for one.
     */
    public void setHelpCtx(HelpCtx h) { helpCtx = h; }
    int getOptionsAlign() { return optionsAlign; }
    public void setOptionsAlign(int a) { optionsAlign = a; }
}
