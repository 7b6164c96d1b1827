/* Stand-in for the IDE's org.openide.cookies.ExecCookie: only the members this module calls. */
package org.openide.cookies;

import org.openide.nodes.Node;

public interface ExecCookie extends Node.Cookie {
    void start();
}
