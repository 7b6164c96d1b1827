/* Stand-in for the IDE's org.openide.cookies.ViewCookie: only the members this module calls. */
package org.openide.cookies;

import org.openide.nodes.Node;

public interface ViewCookie extends Node.Cookie {
    void view();
}
