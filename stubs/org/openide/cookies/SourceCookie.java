/* Stand-in for the IDE's org.openide.cookies.SourceCookie: only the members this module calls. */
package org.openide.cookies;

import javax.swing.text.Element;
import org.openide.nodes.Node;
import org.openide.src.SourceElement;

public interface SourceCookie extends Node.Cookie {
    SourceElement getSource();

    /** Source cookie of a source open in the editor. */
    public interface Editor extends SourceCookie, EditorCookie {
        /** The text element that holds the given source element. */
        Element sourceToText(org.openide.src.Element element);
    }
}
