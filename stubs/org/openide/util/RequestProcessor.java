/* Stand-in for the IDE's org.openide.util.RequestProcessor: only the members this module calls. */
package org.openide.util;

import java.util.ArrayList;
import java.util.List;
import org.openide.ErrorManager;

/** Runs requests in background threads: at most `throughput` at once, each after its delay. */
public final class RequestProcessor {
    private static final RequestProcessor DEFAULT = new RequestProcessor("Default RequestProcessor", 50);

    private final String name;
    private final int throughput;
    private final List pending = new ArrayList(); // Tasks waiting for their time
    private final List running = new ArrayList(); // Tasks being run now
    private int workers;
    private int idle;

    public RequestProcessor(String name) {
        this(name, 1);
    }

    public RequestProcessor(String name, int throughput) {
        this.name = name;
        this.throughput = Math.max(1, throughput);
    }

    public static RequestProcessor getDefault() {
        return DEFAULT;
    }

    public static Task postRequest(Runnable run) {
        return DEFAULT.post(run);
    }

    public static Task postRequest(Runnable run, int delay) {
        return DEFAULT.post(run, delay);
    }

    public static Task postRequest(Runnable run, int delay, int priority) {
        return DEFAULT.post(run, delay, priority);
    }

    public Task post(Runnable run) {
        return post(run, 0);
    }

    public Task post(Runnable run, int delay) {
        Task t = create(run);
        t.schedule(delay);
        return t;
    }

    public Task post(Runnable run, int delay, int priority) {
        Task t = create(run);
        t.setPriority(priority);
        t.schedule(delay);
        return t;
    }

    /** A task for the runnable that runs only once it is scheduled. */
    public Task create(Runnable run) {
        return new Task(run);
    }

    private synchronized void enqueue(Task t, long when) {
        t.when = when;
        if (!pending.contains(t)) pending.add(t);
        notifyAll();
        if (idle == 0 && workers < throughput) {
            workers++;
            Thread th = new Worker();
            th.setDaemon(true);
            th.start();
        }
    }

    private synchronized boolean dequeue(Task t) {
        boolean was = pending.remove(t);
        notifyAll();
        return was;
    }

    /** Next task due, waiting for it; null when nothing came for a while (the worker then ends). */
    private synchronized Task next() throws InterruptedException {
        long idleSince = System.currentTimeMillis();
        while (true) {
            Task best = null;
            for (int i = 0; i < pending.size(); i++) {
                Task t = (Task) pending.get(i);
                if (!running.contains(t) && (best == null || t.when < best.when)) best = t;
            }
            long now = System.currentTimeMillis();
            if (best != null && best.when <= now) {
                pending.remove(best);
                running.add(best);
                return best;
            }
            if (best == null && pending.isEmpty() && now - idleSince > 2000) {
                workers--;
                return null;
            }
            idle++;
            try {
                wait(best == null ? 2000 : Math.max(1, best.when - now));
            } finally {
                idle--;
            }
        }
    }

    private synchronized boolean finishedRun(Task t) {
        running.remove(t);
        notifyAll();
        return pending.contains(t);
    }

    private class Worker extends Thread {
        Worker() {
            super(name);
        }

        public void run() {
            try {
                Task t;
                while ((t = next()) != null) {
                    setPriority(t.priority);
                    t.execute();
                    setPriority(Thread.NORM_PRIORITY);
                }
            } catch (InterruptedException e) {
                synchronized (RequestProcessor.this) {
                    workers--;
                }
            }
        }

        RequestProcessor processor() {
            return RequestProcessor.this;
        }
    }

    /** A request of a RequestProcessor: scheduled, re-scheduled, cancelled, waited for. */
    public final class Task extends org.openide.util.Task {
        private long when;
        private int priority = Thread.MIN_PRIORITY;

        Task(Runnable run) {
            super(run);
        }

        /** Runs the request after the delay (milliseconds); a pending one is moved to the new time. */
        public void schedule(int delay) {
            notifyRunning();
            enqueue(this, System.currentTimeMillis() + delay);
        }

        /** Removes the request if it has not started; true if it was removed. */
        public boolean cancel() {
            boolean removed = dequeue(this);
            if (removed) notifyFinished();
            return removed;
        }

        public void setPriority(int priority) {
            this.priority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority));
        }

        /** Waits for the request; called from a thread of the same processor, a pending request runs here. */
        public void waitFinished() {
            Thread th = Thread.currentThread();
            if (th instanceof Worker && ((Worker) th).processor() == RequestProcessor.this && dequeue(this)) {
                synchronized (RequestProcessor.this) {
                    running.add(this);
                }
                execute();
                return;
            }
            super.waitFinished();
        }

        public void run() {
            execute();
        }

        void execute() {
            try {
                super.runBody();
            } catch (ThreadDeath td) {
                throw td;
            } catch (Throwable t) {
                ErrorManager.getDefault().notify(t);
            } finally {
                // re-scheduled while it ran: it is finished only after the next run
                if (!finishedRun(this)) notifyFinished();
            }
        }
    }
}
