/* Stand-in for the IDE's org.openide.windows.IOProvider: only the members this module calls.
   Each named output is a tab of the main window's "output" mode, or standard output when headless. */
package org.openide.windows;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class IOProvider {
    private static IOProvider instance;
    private final Map ios = new HashMap();

    public static synchronized IOProvider getDefault() {
        if (instance == null) instance = new IOProvider();
        return instance;
    }

    public synchronized InputOutput getIO(String name, boolean newIO) {
        TabIO io = (TabIO) ios.get(name);
        if (io == null || newIO || io.isClosed()) {
            io = new TabIO(name);
            ios.put(name, io);
        }
        return io;
    }

    static class NullIO implements InputOutput {
        private final OutputWriter out = new OutputWriter(new Writer() {
            public void write(char[] b, int o, int l) { }
            public void flush() { }
            public void close() { }
        }) { };
        public OutputWriter getOut() { return out; }
        public void setFocusTaken(boolean value) { }
        public void closeInputOutput() { }
        public boolean isClosed() { return false; }
    }

    /** An output tab: a text area in a window docked in the "output" mode. */
    static class TabIO implements InputOutput {
        private final String name;
        private final boolean headless = GraphicsEnvironment.isHeadless();
        private TopComponent tab;
        private JTextArea area;
        private boolean focusTaken;
        private volatile boolean closed;
        private final OutputWriter out;

        TabIO(String name) {
            this.name = name;
            out = new OutputWriter(new Writer() {
                public void write(char[] b, int o, int l) { show(new String(b, o, l)); }
                public void flush() { if (headless) System.out.flush(); }
                public void close() { }
            }) { };
        }

        private void show(final String s) {
            if (closed) return;
            if (headless) {
                System.out.print(s);
                return;
            }
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (tab == null) {
                        area = new JTextArea();
                        area.setEditable(false);
                        area.setFont(new Font("Monospaced", Font.PLAIN, 12));
                        tab = new TopComponent() {
                            public int getPersistenceType() { return PERSISTENCE_NEVER; }
                            protected void componentClosed() { closed = true; }
                        };
                        tab.setName(name);
                        tab.add(new JScrollPane(area));
                        WindowManager.getDefault().findMode("output").dockInto(tab);
                    }
                    if (!tab.isOpened(null)) tab.open();
                    // With focus taken, each write only selects this tab through requestVisible
                    // and neither activates nor focuses it; in the IDE, setFocusTaken(true) makes
                    // the output window take focus when written to.
                    if (focusTaken) tab.requestVisible();
                    area.append(s);
                    area.setCaretPosition(area.getDocument().getLength());
                }
            });
        }

        public OutputWriter getOut() { return out; }
        public void setFocusTaken(boolean value) { focusTaken = value; }
        public boolean isClosed() { return closed; }

        public void closeInputOutput() {
            closed = true;
            if (!headless) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() { if (tab != null) tab.close(); }
                });
            }
        }
    }
}
