/* Stand-in for the IDE web module's org.netbeans.modules.web.xmlutils.SAXParseError: a parse error with its place; only the members this module calls. */
package org.netbeans.modules.web.xmlutils;

import org.xml.sax.SAXParseException;

public class SAXParseError {
    private final SAXParseException exception;

    public SAXParseError(SAXParseException e) { exception = e; }

    /** "message [line n]" for the status line. */
    public String toString() {
        int line = exception.getLineNumber();
        return exception.getMessage() + (line > 0 ? " [line " + line + "]" : "");
    }
}
