/* Stand-in for the IDE's org.openide.util.HelpCtx: only the members this module calls. */
package org.openide.util;

import java.awt.Component;
import java.net.URL;
import javax.swing.JComponent;

public final class HelpCtx {
    private static final String HELP_ID_KEY = "HelpID";

    /** The context for objects that offer no help of their own. */
    public static final HelpCtx DEFAULT_HELP = new HelpCtx(HelpCtx.class.getName() + ".DEFAULT_HELP");

    private final String helpID;

    public HelpCtx(String helpID) {
        this.helpID = helpID;
    }

    public HelpCtx(Class clazz) {
        this(clazz.getName());
    }

    public String getHelpID() {
        return helpID;
    }

    /** The help page of this context; the plain host has no help set, so there is none. */
    public URL getHelp() {
        return null;
    }

    /** Marks a component with a help ID; findHelp reads it back. */
    public static void setHelpIDString(JComponent comp, String helpID) {
        comp.putClientProperty(HELP_ID_KEY, helpID);
    }

    /** The help of the component or, failing that, of the nearest parent that has one. */
    public static HelpCtx findHelp(Component comp) {
        for (Component c = comp; c != null; c = c.getParent()) {
            if (c instanceof JComponent) {
                Object id = ((JComponent) c).getClientProperty(HELP_ID_KEY);
                if (id instanceof String) return new HelpCtx((String) id);
            }
        }
        return DEFAULT_HELP;
    }

    /** Objects that say which help belongs to them. */
    public static interface Provider {
        HelpCtx getHelpCtx();
    }
}
