/* Stand-in for the framework's com.meltatra.jato.model.SimpleModelFieldChooser: only the members the tools call. */
package com.meltatra.jato.model;

import java.beans.FeatureDescriptor;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Offers a fixed list of model fields in a list; fires "valid" when the selection becomes (non-)empty. */
public class SimpleModelFieldChooser implements ModelFieldChooser {
    private final ModelFieldInfo[] fields;
    private final PropertyChangeSupport support = new PropertyChangeSupport(this);
    private final FeatureDescriptor descriptor = new FeatureDescriptor();
    private JList list;
    private JScrollPane component;
    private boolean valid;

    public SimpleModelFieldChooser(ModelFieldInfo[] fields) {
        this.fields = fields != null ? fields : new ModelFieldInfo[0];
        descriptor.setName("ModelFields");
        descriptor.setDisplayName("Model Fields");
    }

    public FeatureDescriptor getChooserDescriptor() {
        return descriptor;
    }

    public JComponent getChooserComponent() {
        if (component == null) {
            list = new JList(fields);
            list.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    boolean old = valid;
                    valid = !list.isSelectionEmpty();
                    support.firePropertyChange("valid", old, valid);
                }
            });
            component = new JScrollPane(list);
        }
        return component;
    }

    public ModelFieldInfo[] getSelectedFieldInfo() {
        if (list == null)
            return new ModelFieldInfo[0];
        List selected = list.getSelectedValuesList();
        return (ModelFieldInfo[]) selected.toArray(new ModelFieldInfo[selected.size()]);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        support.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        support.removePropertyChangeListener(listener);
    }
}
