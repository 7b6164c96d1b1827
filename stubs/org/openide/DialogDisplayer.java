/* Stand-in for the IDE's org.openide.DialogDisplayer: only the members this module calls. */
package org.openide;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import org.openide.windows.WindowManager;

public abstract class DialogDisplayer {
    private static DialogDisplayer instance;

    /** The displayer the host has registered in the default Lookup, else plain Swing dialogs. */
    public static synchronized DialogDisplayer getDefault() {
        Object registered = org.openide.util.Lookup.getDefault().lookup(DialogDisplayer.class);
        if (registered != null) return (DialogDisplayer) registered;
        if (instance == null) instance = new Swing();
        return instance;
    }

    public abstract Object notify(NotifyDescriptor descriptor);

    public abstract Dialog createDialog(DialogDescriptor descriptor);

    /** Plain Swing dialogs; in a headless run notify only prints the message and answers CLOSED_OPTION. */
    static class Swing extends DialogDisplayer {
        public Object notify(final NotifyDescriptor d) {
            if (GraphicsEnvironment.isHeadless()) {
                Object m = d.getMessage() instanceof Component ? "" : d.getMessage();
                System.err.println((d.getTitle() == null ? "" : d.getTitle() + ": ") + m);
                d.setValue(NotifyDescriptor.CLOSED_OPTION);
                return d.getValue();
            }
            if (!SwingUtilities.isEventDispatchThread()) {
                try {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() { show(d, true); }
                    });
                } catch (Exception e) {
                    throw new IllegalStateException(e.toString());
                }
            } else {
                show(d, true);
            }
            return d.getValue();
        }

        public Dialog createDialog(DialogDescriptor d) {
            if (d instanceof WizardDescriptor) return ((WizardDescriptor) d).createWizardDialog(owner());
            return build(d, d.isModal());
        }

        private void show(NotifyDescriptor d, boolean modal) {
            JDialog dlg = build(d, modal);
            dlg.setVisible(true);
        }
    }

    static Frame owner() {
        Frame f = WindowManager.getDefault().getMainWindow();
        return f != null && f.isShowing() ? f : null;
    }

    static String label(Object option) {
        if (option == NotifyDescriptor.OK_OPTION) return UIManager.getString("OptionPane.okButtonText");
        if (option == NotifyDescriptor.CANCEL_OPTION) return UIManager.getString("OptionPane.cancelButtonText");
        if (option == NotifyDescriptor.YES_OPTION) return UIManager.getString("OptionPane.yesButtonText");
        if (option == NotifyDescriptor.NO_OPTION) return UIManager.getString("OptionPane.noButtonText");
        return String.valueOf(option);
    }

    static Icon icon(int messageType) {
        switch (messageType) {
            case NotifyDescriptor.ERROR_MESSAGE: return UIManager.getIcon("OptionPane.errorIcon");
            case NotifyDescriptor.WARNING_MESSAGE: return UIManager.getIcon("OptionPane.warningIcon");
            case NotifyDescriptor.INFORMATION_MESSAGE: return UIManager.getIcon("OptionPane.informationIcon");
            case NotifyDescriptor.QUESTION_MESSAGE: return UIManager.getIcon("OptionPane.questionIcon");
            default: return null;
        }
    }

    static Component messageComponent(Object message) {
        if (message instanceof Component) return (Component) message;
        String text = String.valueOf(message);
        if (text.indexOf('\n') < 0 && text.length() < 120) return new JLabel(text);
        JTextArea area = new JTextArea(text, Math.min(20, text.split("\n").length + 1), 60);
        area.setEditable(false);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        area.setOpaque(false);
        return new JScrollPane(area);
    }

    /** Builds the dialog for a descriptor: its message, an icon for its message type and one button per option. */
    static JDialog build(final NotifyDescriptor d, boolean modal) {
        final JDialog dlg = new JDialog(owner(), d.getTitle() == null ? "" : d.getTitle(), modal);
        dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        JPanel content = new JPanel(new BorderLayout(12, 12));
        content.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        Icon icon = icon(d.getMessageType());
        if (icon != null) content.add(new JLabel(icon), BorderLayout.WEST);
        content.add(messageComponent(d.getMessage()), BorderLayout.CENTER);

        // The descriptor's help context is never read here, so no Help button appears, unlike the
        // IDE's dialogs, which show one for a set help context.
        final ActionListener bl = d instanceof DialogDescriptor ? ((DialogDescriptor) d).getButtonListener() : null;
        boolean right = d instanceof DialogDescriptor && ((DialogDescriptor) d).getOptionsAlign() == DialogDescriptor.RIGHT_ALIGN;
        JPanel buttons = new JPanel();
        if (right) {
            buttons.setLayout(new javax.swing.BoxLayout(buttons, javax.swing.BoxLayout.Y_AXIS));
            buttons.setBorder(BorderFactory.createEmptyBorder(12, 0, 12, 12));
        } else {
            buttons.setLayout(new FlowLayout(FlowLayout.RIGHT));
        }
        final List accepting = new ArrayList();
        List all = new ArrayList();
        Object[] opts = d.defaultOptions();
        for (int i = 0; i < opts.length; i++) all.add(opts[i]);
        JButton defaultButton = null;
        for (int i = 0; i < all.size(); i++) {
            final Object option = all.get(i);
            Component c;
            if (option instanceof Component) {
                c = (Component) option;
            } else {
                JButton b = new JButton(label(option));
                if (option == d.getInitialValue() || (defaultButton == null && i == 0)) defaultButton = b;
                c = b;
            }
            // This stub has no closing options, so every button closes the dialog after the
            // listener runs, as the IDE does when no closing options are set.
            if (c instanceof AbstractButton) {
                ((AbstractButton) c).addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        d.setValue(option);
                        if (bl != null) bl.actionPerformed(new ActionEvent(option, ActionEvent.ACTION_PERFORMED, e.getActionCommand()));
                        dlg.dispose();
                    }
                });
            }
            if (option == NotifyDescriptor.OK_OPTION || option == NotifyDescriptor.YES_OPTION) accepting.add(c);
            buttons.add(c);
        }
        final Runnable validity = new Runnable() {
            public void run() {
                for (int i = 0; i < accepting.size(); i++) ((Component) accepting.get(i)).setEnabled(d.isValid());
            }
        };
        validity.run();
        final PropertyChangeListener pcl = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                if (NotifyDescriptor.PROP_VALID.equals(e.getPropertyName())) {
                    if (SwingUtilities.isEventDispatchThread()) validity.run();
                    else SwingUtilities.invokeLater(validity);
                }
            }
        };
        d.addPropertyChangeListener(pcl);
        dlg.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                d.setValue(NotifyDescriptor.CLOSED_OPTION);
            }
            public void windowClosed(WindowEvent e) {
                d.removePropertyChangeListener(pcl);
            }
        });
        d.setValue(NotifyDescriptor.CLOSED_OPTION);
        if (defaultButton != null) dlg.getRootPane().setDefaultButton(defaultButton);
        dlg.getContentPane().setLayout(new BorderLayout());
        dlg.getContentPane().add(content, BorderLayout.CENTER);
        dlg.getContentPane().add(buttons, right ? BorderLayout.EAST : BorderLayout.SOUTH);
        dlg.pack();
        dlg.setLocationRelativeTo(dlg.getOwner());
        if (d.getMessage() instanceof JComponent) ((JComponent) d.getMessage()).requestFocusInWindow();
        return dlg;
    }
}
