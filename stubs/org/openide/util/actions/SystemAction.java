/* Stand-in for the IDE's org.openide.util.actions.SystemAction: only the members this module calls. */
package org.openide.util.actions;

import java.awt.Image;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import org.openide.util.HelpCtx;
import org.openide.util.SharedClassObject;
import org.openide.util.Utilities;

/** An action with one shared instance per class: name, help, icon, enabled state. */
public abstract class SystemAction extends SharedClassObject implements Action, HelpCtx.Provider {
    private static final String PROP_ENABLED = "enabled";
    private static final String PROP_ICON = "icon";

    /** The shared instance of the action class. */
    public static <T extends SystemAction> T get(Class<T> actionClass) {
        return actionClass.cast(findObject(actionClass, true));
    }

    public abstract String getName();

    public abstract HelpCtx getHelpCtx();

    /** Class path resource of the icon (e.g. "com/x/y/action.gif"), or null. */
    protected String iconResource() {
        return null;
    }

    /** The icon set on the action, else the one named by iconResource(). */
    public Icon getIcon() {
        Icon icon = (Icon) getProperty(PROP_ICON);
        if (icon == null) {
            String res = iconResource();
            Image img = res == null ? null : Utilities.loadImage(res);
            if (img != null) {
                icon = new ImageIcon(img);
                putProperty(PROP_ICON, icon);
            }
        }
        return icon;
    }

    public boolean isEnabled() {
        Boolean b = (Boolean) getProperty(PROP_ENABLED);
        return b == null || b.booleanValue();
    }

    public void setEnabled(boolean enabled) {
        Boolean was = (Boolean) getProperty(PROP_ENABLED);
        boolean old = was == null || was.booleanValue();
        putProperty(PROP_ENABLED, Boolean.valueOf(enabled));
        if (old != enabled) firePropertyChange(PROP_ENABLED, Boolean.valueOf(old), Boolean.valueOf(enabled));
    }

    /** Swing view of the action: NAME, SMALL_ICON, SHORT_DESCRIPTION and any value put. */
    public Object getValue(String key) {
        if (Action.NAME.equals(key)) return getName();
        if (Action.SMALL_ICON.equals(key)) return getIcon();
        return getProperty(key);
    }

    public void putValue(String key, Object value) {
        Object old = putProperty(key, value);
        firePropertyChange(key, old, value);
    }
}
