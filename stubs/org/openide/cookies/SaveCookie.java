/* Stand-in for the IDE's org.openide.cookies.SaveCookie: only the members this module calls. */
package org.openide.cookies;

import java.io.IOException;
import org.openide.nodes.Node;

public interface SaveCookie extends Node.Cookie {
    void save() throws IOException;
}
