/* Stand-in for the IDE's org.openide.util.Task: only the members this module calls. */
package org.openide.util;

import java.util.ArrayList;
import java.util.List;

public class Task implements Runnable {
    /** A task that is already finished. */
    public static final Task EMPTY = new Task();
    static { EMPTY.finished = true; }

    private final Runnable run;
    private boolean finished;
    private final List listeners = new ArrayList();

    public Task(Runnable run) {
        this.run = run;
    }

    /** For subclasses that do their work in an overridden run(). */
    protected Task() {
        this.run = null;
    }

    /** Runs the runnable in the calling thread and marks the task finished. */
    public void run() {
        notifyRunning();
        try {
            runBody();
        } finally {
            notifyFinished();
        }
    }

    void runBody() {
        if (run != null) run.run();
    }

    public final synchronized boolean isFinished() {
        return finished;
    }

    /** Blocks until the task has finished. */
    public void waitFinished() {
        synchronized (this) {
            while (!finished) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    protected final synchronized void notifyRunning() {
        finished = false;
    }

    /** Marks the task finished, wakes the waiters and tells the listeners. */
    protected final void notifyFinished() {
        Object[] ls;
        synchronized (this) {
            finished = true;
            notifyAll();
            ls = listeners.toArray();
        }
        for (int i = 0; i < ls.length; i++) ((TaskListener) ls[i]).taskFinished(this);
    }

    /** Adds a listener; on a task that has already finished it is told at once. */
    public void addTaskListener(TaskListener l) {
        boolean done;
        synchronized (this) {
            listeners.add(l);
            done = finished;
        }
        if (done) l.taskFinished(this);
    }

    public synchronized void removeTaskListener(TaskListener l) {
        listeners.remove(l);
    }
}
