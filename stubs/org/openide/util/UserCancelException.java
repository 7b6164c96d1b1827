/* Stand-in for the IDE's org.openide.util.UserCancelException: only the members this module calls. */
package org.openide.util;

/** Thrown when the user cancels an operation. */
public final class UserCancelException extends java.io.IOException {
    public UserCancelException() {
        super("Cancelled by the user");
    }
}
