/* Stand-in for the IDE's org.openide.cookies.InstanceCookie: only the members this module calls. */
package org.openide.cookies;

import java.io.IOException;
import org.openide.nodes.Node;

public interface InstanceCookie extends Node.Cookie {
    String instanceName();

    Class instanceClass() throws IOException, ClassNotFoundException;

    Object instanceCreate() throws IOException, ClassNotFoundException;
}
