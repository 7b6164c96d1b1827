/* Stand-in for the IDE's org.openide.WizardDescriptor: only the members this module calls. */
package org.openide;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import org.openide.util.HelpCtx;

public class WizardDescriptor extends DialogDescriptor {
    public static final Object NEXT_OPTION = "NEXT_OPTION";
    public static final Object PREVIOUS_OPTION = "PREVIOUS_OPTION";
    public static final Object FINISH_OPTION = OK_OPTION;
    private static final String PROP_ERROR_MESSAGE = "WizardPanel_errorMessage";

    public interface Panel {
        Component getComponent();
        /**
         * The wizard here never calls this, so no Help button or help text appears, whereas the
         * IDE's wizard offers help for the current panel.
         */
        HelpCtx getHelp();
        void readSettings(Object settings);
        void storeSettings(Object settings);
        boolean isValid();
        void addChangeListener(ChangeListener l);
        void removeChangeListener(ChangeListener l);
    }

    public interface FinishPanel extends Panel {
    }

    public interface Iterator {
        Panel current();
        String name();
        boolean hasNext();
        boolean hasPrevious();
        void nextPanel();
        void previousPanel();
        void addChangeListener(ChangeListener l);
        void removeChangeListener(ChangeListener l);
    }

    private Iterator panels;
    private Object settings;
    private final MessageFormat titleFormat = new MessageFormat("{0} ({1})");
    private final Map properties = new HashMap();

    public WizardDescriptor(Iterator panels) {
        super("", "", true, DEFAULT_OPTION, null, null);
        this.panels = panels;
        this.settings = this;
    }

    protected void setPanelsAndSettings(Iterator panels, Object settings) {
        this.panels = panels;
        this.settings = settings;
    }


    public void putProperty(String name, Object value) {
        Object old;
        synchronized (properties) { old = properties.put(name, value); }
        firePropertyChange(name, old, value);
    }

    public Object getProperty(String name) {
        synchronized (properties) { return properties.get(name); }
    }

    /** The Swing wizard: steps on the left, the current panel, an error line, Back/Next/Finish/Cancel. */
    Dialog createWizardDialog(Frame owner) {
        final JDialog dlg = new JDialog(owner, getTitle() == null ? "" : getTitle(), isModal());
        dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        final JPanel stepList = new JPanel(new java.awt.GridLayout(0, 1, 0, 2));
        stepList.setOpaque(false);
        final JPanel steps = new JPanel(new BorderLayout());
        steps.add(stepList, BorderLayout.NORTH);
        steps.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        steps.setBackground(UIManager.getColor("List.background"));
        final JPanel center = new JPanel(new BorderLayout());
        center.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        final JLabel error = new JLabel(" ");
        error.setForeground(Color.red.darker());
        // The button labels are fixed English text here, whereas the IDE takes them from its
        // localized resources.
        final JButton back = new JButton("< Back"), next = new JButton("Next >"),
                finish = new JButton("Finish"), cancel = new JButton("Cancel");
        final Panel[] shown = new Panel[1];

        final Runnable update = new Runnable() {
            public void run() {
                Panel p = panels.current();
                boolean valid = p.isValid();
                back.setEnabled(panels.hasPrevious());
                next.setEnabled(panels.hasNext() && valid);
                finish.setEnabled(valid && (!panels.hasNext() || p instanceof FinishPanel));
                Object msg = getProperty(PROP_ERROR_MESSAGE);
                error.setText(msg == null || "".equals(msg) ? " " : msg.toString());
                dlg.getRootPane().setDefaultButton(next.isEnabled() ? next : finish);
            }
        };
        final ChangeListener cl = new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (SwingUtilities.isEventDispatchThread()) update.run(); else SwingUtilities.invokeLater(update);
            }
        };
        final PropertyChangeListener pl = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                if (PROP_ERROR_MESSAGE.equals(e.getPropertyName())) cl.stateChanged(null);
            }
        };
        final Runnable showCurrent = new Runnable() {
            public void run() {
                if (shown[0] != null) shown[0].removeChangeListener(cl);
                Panel p = panels.current();
                shown[0] = p;
                p.readSettings(settings);
                p.addChangeListener(cl);
                Component c = p.getComponent();
                center.removeAll();
                center.add(c, BorderLayout.CENTER);
                stepList.removeAll();
                if (c instanceof JComponent) {
                    Object data = ((JComponent) c).getClientProperty("WizardPanel_contentData");
                    Object sel = ((JComponent) c).getClientProperty("WizardPanel_contentSelectedIndex");
                    int selected = sel instanceof Integer ? ((Integer) sel).intValue() : -1;
                    if (data instanceof String[]) {
                        String[] s = (String[]) data;
                        JLabel head = new JLabel("Steps");
                        head.setFont(head.getFont().deriveFont(Font.BOLD));
                        head.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.gray));
                        stepList.add(head);
                        for (int i = 0; i < s.length; i++) {
                            JLabel l = new JLabel((i + 1) + ". " + s[i]);
                            l.setFont(l.getFont().deriveFont(i == selected ? Font.BOLD : Font.PLAIN));
                            stepList.add(l);
                        }
                    }
                }
                steps.setVisible(stepList.getComponentCount() > 0);
                String name = panels.name();
                dlg.setTitle(getTitle() == null || "".equals(getTitle()) ? name
                        : titleFormat.format(new Object[] { getTitle(), name }));
                update.run();
                center.revalidate();
                center.repaint();
                steps.revalidate();
                dlg.pack();
            }
        };
        // The host lets go of the iterator and the panel as the dialog closes, before the caller uninitializes them.
        final Runnable release = new Runnable() {
            public void run() {
                panels.removeChangeListener(cl);
                removePropertyChangeListener(pl);
                if (shown[0] != null) shown[0].removeChangeListener(cl);
            }
        };
        ActionListener buttons = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Panel p = panels.current();
                if (e.getSource() == cancel) {
                    setValue(CANCEL_OPTION);
                    release.run();
                    dlg.dispose();
                    return;
                }
                // The value names the pressed button while the panel stores its settings.
                if (e.getSource() == back) {
                    setValue(PREVIOUS_OPTION);
                    p.storeSettings(settings);
                    panels.previousPanel();
                    showCurrent.run();
                } else if (e.getSource() == next) {
                    setValue(NEXT_OPTION);
                    p.storeSettings(settings);
                    panels.nextPanel();
                    showCurrent.run();
                } else if (e.getSource() == finish) {
                    setValue(FINISH_OPTION);
                    p.storeSettings(settings);
                    release.run();
                    dlg.dispose();
                }
            }
        };
        back.addActionListener(buttons);
        next.addActionListener(buttons);
        finish.addActionListener(buttons);
        cancel.addActionListener(buttons);
        panels.addChangeListener(cl);
        addPropertyChangeListener(pl);
        dlg.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                setValue(CLOSED_OPTION);
                release.run();
            }
        });
        JPanel south = new JPanel(new BorderLayout());
        error.setBorder(BorderFactory.createEmptyBorder(4, 12, 4, 12));
        south.add(error, BorderLayout.NORTH);
        JPanel bar = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        bar.add(back); bar.add(next); bar.add(finish); bar.add(cancel);
        south.add(bar, BorderLayout.SOUTH);
        dlg.getContentPane().setLayout(new BorderLayout());
        dlg.getContentPane().add(steps, BorderLayout.WEST);
        dlg.getContentPane().add(center, BorderLayout.CENTER);
        dlg.getContentPane().add(south, BorderLayout.SOUTH);
        setValue(CLOSED_OPTION);
        showCurrent.run();
        dlg.setMinimumSize(new Dimension(500, 350));
        dlg.pack();
        dlg.setLocationRelativeTo(owner);
        return dlg;
    }
}
