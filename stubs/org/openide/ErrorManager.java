/* Stand-in for the IDE's org.openide.ErrorManager: only the members this module calls. */
package org.openide;

import java.awt.GraphicsEnvironment;
import java.util.Map;
import java.util.WeakHashMap;
import javax.swing.SwingUtilities;

/** Reports exceptions: to stderr, and for ones the user must see also in a message dialog. */
public class ErrorManager {
    /** Severity of a message that is only logged. */
    public static final int INFORMATIONAL = 1;
    private static final int UNKNOWN = 0;

    private static final ErrorManager DEFAULT = new ErrorManager(null);
    private static final Map ANNOTATIONS = new WeakHashMap(); // Throwable -> String

    private final String name;

    private ErrorManager(String name) {
        this.name = name;
    }

    /**
     * Always this one instance, unlike the IDE, whose getDefault returns the manager registered in
     * the default Lookup.
     */
    public static ErrorManager getDefault() {
        return DEFAULT;
    }

    /** A manager whose reports carry the given name. */
    public ErrorManager getInstance(String name) {
        return new ErrorManager(this.name == null ? name : this.name + "." + name);
    }

    /** Attaches a message to the throwable; notify shows it. */
    public Throwable annotate(Throwable t, String message) {
        synchronized (ANNOTATIONS) {
            String old = (String) ANNOTATIONS.get(t);
            ANNOTATIONS.put(t, old == null ? message : old + "\n" + message);
        }
        return t;
    }

    public void notify(Throwable t) {
        notify(UNKNOWN, t);
    }

    /** Logs the throwable with its annotations; unless it is INFORMATIONAL it is also shown to the user. */
    public void notify(int severity, Throwable t) {
        String msg;
        synchronized (ANNOTATIONS) {
            msg = (String) ANNOTATIONS.get(t);
        }
        System.err.println((name == null ? "" : "[" + name + "] ")
                + (severity == INFORMATIONAL ? "INFORMATIONAL: " : "EXCEPTION: ") + (msg == null ? "" : msg));
        t.printStackTrace();
        if (severity != INFORMATIONAL && !GraphicsEnvironment.isHeadless()) {
            final String text = msg != null ? msg : (t.getLocalizedMessage() != null ? t.getLocalizedMessage() : t.toString());
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(text, NotifyDescriptor.ERROR_MESSAGE));
                }
            });
        }
    }
}
