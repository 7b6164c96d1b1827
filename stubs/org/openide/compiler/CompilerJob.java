/* Stand-in for the IDE's org.openide.compiler.CompilerJob: only the members this module calls. */
package org.openide.compiler;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import org.openide.windows.IOProvider;

/** The compilers the cookies added; started, it runs each one that is not up to date. */
public class CompilerJob {
    private final Compiler.Depth depth;
    private final List compilers = new ArrayList();
    private String displayName = "Compile";

    public CompilerJob(Compiler.Depth depth) {
        this.depth = depth;
    }

    public synchronized void add(Compiler c) {
        if (!compilers.contains(c)) compilers.add(c);
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public synchronized boolean isUpToDate() {
        for (int i = 0; i < compilers.size(); i++) {
            if (!((Compiler) compilers.get(i)).isUpToDate()) return false;
        }
        return true;
    }

    /** Runs the compilers in a thread of its own, messages going to an output tab of the job's name. */
    public CompilerTask start() {
        final Compiler[] cs;
        synchronized (this) {
            cs = (Compiler[]) compilers.toArray(new Compiler[compilers.size()]);
        }
        final boolean[] ok = {true};
        CompilerTask task = new CompilerTask(new Runnable() {
            public void run() {
                PrintWriter out = IOProvider.getDefault().getIO(displayName, false).getOut();
                try {
                    for (int i = 0; i < cs.length; i++) {
                        if (!cs[i].isUpToDate() && !cs[i].compile(out)) ok[0] = false;
                    }
                } catch (RuntimeException e) {
                    ok[0] = false;
                    e.printStackTrace(out);
                }
                out.println(displayName + (ok[0] ? ": finished." : ": finished with errors."));
                out.flush();
            }
        }, ok);
        Thread t = new Thread(task, displayName);
        t.setDaemon(true);
        t.start();
        return task;
    }
}
