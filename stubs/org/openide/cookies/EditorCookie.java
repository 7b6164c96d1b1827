/* Stand-in for the IDE's org.openide.cookies.EditorCookie: only the members this module calls. */
package org.openide.cookies;

import java.io.IOException;
import javax.swing.JEditorPane;
import javax.swing.text.StyledDocument;
import org.openide.nodes.Node;
import org.openide.util.Task;

public interface EditorCookie extends Node.Cookie {
    void open();

    /** Starts loading the document; the task ends when it is loaded. */
    Task prepareDocument();

    /** The loaded document, or null while it is not loaded. */
    StyledDocument getDocument();

    void saveDocument() throws IOException;

    JEditorPane[] getOpenedPanes();
}
