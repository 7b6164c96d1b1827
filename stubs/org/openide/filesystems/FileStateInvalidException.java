/* Stand-in for the IDE's org.openide.filesystems.FileStateInvalidException: only the members this module calls. */
package org.openide.filesystems;

public class FileStateInvalidException extends java.io.IOException {
    public FileStateInvalidException() { super(); }
    public FileStateInvalidException(String s) { super(s); }
}
