/* Stand-in for the IDE's org.openide.util.actions.CookieAction: only the members this module calls. */
package org.openide.util.actions;

import org.openide.nodes.Node;

/** A node action enabled when the activated nodes offer the cookies, in the numbers mode() asks for. */
public abstract class CookieAction extends NodeAction {
    /** Enabled when every activated node (at least one) has a cookie. */
    public static final int MODE_ALL = 4;
    /** Enabled when exactly one node is activated and it has a cookie. */
    public static final int MODE_EXACTLY_ONE = 8;

    protected abstract int mode();

    protected abstract Class[] cookieClasses();

    protected boolean enable(Node[] activatedNodes) {
        if (activatedNodes == null || activatedNodes.length == 0) return false;
        int with = 0;
        for (int i = 0; i < activatedNodes.length; i++) {
            if (hasCookie(activatedNodes[i])) with++;
        }
        int mode = mode();
        if ((mode & MODE_EXACTLY_ONE) != 0 && activatedNodes.length == 1 && with == 1) return true;
        if ((mode & MODE_ALL) != 0 && with == activatedNodes.length) return true;
        return false;
    }

    private boolean hasCookie(Node node) {
        Class[] cs = cookieClasses();
        for (int i = 0; cs != null && i < cs.length; i++) {
            if (node.getCookie(cs[i]) != null) return true;
        }
        return false;
    }
}
