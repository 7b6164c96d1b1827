/* Stand-in for the framework's com.meltatra.jato.model.ModelFieldChooser: only the members the tools call. */
package com.meltatra.jato.model;

import java.beans.FeatureDescriptor;
import java.beans.PropertyChangeListener;
import javax.swing.JComponent;

public interface ModelFieldChooser {
    FeatureDescriptor getChooserDescriptor();
    JComponent getChooserComponent();
    ModelFieldInfo[] getSelectedFieldInfo();
    void addPropertyChangeListener(PropertyChangeListener listener);
    void removePropertyChangeListener(PropertyChangeListener listener);
}
