/* Stand-in for the IDE's org.openide.cookies.EditCookie: only the members this module calls. */
package org.openide.cookies;

import org.openide.nodes.Node;

public interface EditCookie extends Node.Cookie {
    void edit();
}
