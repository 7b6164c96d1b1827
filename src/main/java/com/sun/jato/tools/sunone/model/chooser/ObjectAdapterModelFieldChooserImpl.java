/*
 * Adapts the binding chooser panel to the ModelFieldChooser contract and serves as its own feature
 * descriptor. The panel is created on the first request for the component and then reused.
 * Listener calls also go through that accessor, so they create the panel if needed. The panel's
 * selected binding string becomes a single ModelFieldInfo whose bound name is that string.
 */
package com.sun.jato.tools.sunone.model.chooser;

import com.meltatra.jato.model.ModelFieldChooser;
import com.meltatra.jato.model.ModelFieldInfo;
import com.sun.jato.tools.sunone.model.ModelCookie;

import java.beans.FeatureDescriptor;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

import org.openide.util.NbBundle;

public class ObjectAdapterModelFieldChooserImpl extends FeatureDescriptor implements ModelFieldChooser {
    
    private ModelCookie cookie;
    private BindingChooserPanel panel;
    
    public ObjectAdapterModelFieldChooserImpl(ModelCookie cookie) {
        super();
        this.cookie = cookie;
        setName("KeyPathBindings");
        setDisplayName(NbBundle.getMessage(ObjectAdapterModelFieldChooserImpl.class, "LBL_ObjectAdapterModelFieldChooserImpl_DISPLAY_NAME")); //NO18N
    }
    
    /**
     * The descriptor is this object, whose name and display name were set in the constructor.
     */
    public FeatureDescriptor getChooserDescriptor() {
        return this;
    }
    
    public JComponent getChooserComponent() {
        // Lazy creation gives one panel per chooser, shared by every later call and by all
        // registered listeners.
        if(null == panel) {
            panel = new BindingChooserPanel(cookie);
        }
        return panel;
    }
    
    public ModelFieldInfo[] getSelectedFieldInfo() {
        // The panel is read directly, so getChooserComponent or a listener call must already have
        // created it.
        String binding = panel.getSelectedBinding();
        // A null, empty or whitespace-only binding such as "  " gives an empty array rather than
        // null.
        if(null != binding && !binding.trim().equals("")) {
            ModelFieldInfo info = new ModelFieldInfo();
            info.setBoundName(binding);
            return new ModelFieldInfo[] { info };
        } else {
            return new ModelFieldInfo[] { };
        }
    }
    
    /**
     * Going through getChooserComponent creates the panel first, so listeners added before it is
     * shown still attach to the panel that fires the changes.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        getChooserComponent().addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        getChooserComponent().removePropertyChangeListener(listener);
    }

    
}
