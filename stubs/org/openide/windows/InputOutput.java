/* Stand-in for the IDE's org.openide.windows.InputOutput: only the members this module calls. */
package org.openide.windows;

public interface InputOutput {
    /** Discards everything written to it. */
    InputOutput NULL = new IOProvider.NullIO();

    OutputWriter getOut();
    void setFocusTaken(boolean value);
    void closeInputOutput();
    boolean isClosed();
}
