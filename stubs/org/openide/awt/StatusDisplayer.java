/* Stand-in for the IDE's org.openide.awt.StatusDisplayer: only the members this module calls. */
package org.openide.awt;

/** The status line of the IDE: keeps the last text and prints it. */
public class StatusDisplayer {
    private static final StatusDisplayer DEFAULT = new StatusDisplayer();
    private String text = "";

    private StatusDisplayer() {}

    public static StatusDisplayer getDefault() {
        return DEFAULT;
    }

    public void setStatusText(String text) {
        synchronized (this) {
            this.text = text == null ? "" : text;
        }
        if (text != null && text.length() > 0) System.out.println("[status] " + text);
    }
}
