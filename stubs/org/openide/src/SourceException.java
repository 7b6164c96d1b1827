/* Stand-in for the IDE's org.openide.src.SourceException: only the members this module calls. */
package org.openide.src;

/** A source element could not be read or changed. */
public class SourceException extends Exception {
    public SourceException() {
    }

    public SourceException(String msg) {
        super(msg);
    }
}
