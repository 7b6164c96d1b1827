/* Stand-in for the IDE's org.openide.cookies.OpenCookie: only the members this module calls. */
package org.openide.cookies;

import org.openide.nodes.Node;

public interface OpenCookie extends Node.Cookie {
    void open();
}
