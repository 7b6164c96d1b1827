/*
 * Collects code generation tasks and runs them in batches after a delay on a background
 * RequestProcessor. enqueue drops a task equal to one already queued, moves an EndTask to the end
 * of the queue, and schedules the single reusable generatorTask only if no run is already pending.
 * run takes a snapshot of the queue under the lock, executes every task, and reports the first
 * RuntimeException by logging it and showing an error dialog. The scheduled and processing flags
 * are guarded by this object's monitor and tie enqueue, run and waitComplete together.
 */
package com.sun.jato.tools.sunone.codegen;

import com.sun.jato.tools.sunone.Debug;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.NbBundle;
import org.openide.util.RequestProcessor;

public class CodeGenerator implements Runnable {
    
    /**
     * Static with a throughput of 1, so every CodeGenerator instance shares one worker and batches
     * never run concurrently.
     */
    private static RequestProcessor requestProcessor =
            new RequestProcessor("JATO Code Generator", 1);
    
    // default delay (in ms) before processing updates
    public static final int DEFAULT_DELAY = 2000;

    static final ResourceBundle bundle = NbBundle.getBundle(CodeGenerator.class);

    
    public CodeGenerator() {
        // Created once per instance and reused for every batch; schedule() reschedules this same
        // task.
        generatorTask = requestProcessor.create(this);
        generatorTask.setPriority(Thread.NORM_PRIORITY);
    }

    public CodeGenerator(int delay) {
        this();
        this.delay = delay;
    }
    
    public RequestProcessor.Task getCodeGenerationTask() {
        return generatorTask;
    }
    
    public int getDelay() {
        return delay;
    }
    
    public void setDelay(int value) {
        delay = value;
    }    

    public void run() {
        try {            
            List currentTasks;
            
            // Clearing scheduled and copying the queue under the lock lets enqueue keep adding
            // during the run; a task added meanwhile schedules a fresh run instead of being lost.
            synchronized (this) {
                processing = true;
                scheduled = false;
                
                currentTasks = (List)futureTasks.clone();
                futureTasks.clear();
            }
            
            // iterate over all code generation tasks (if any), executing them
            RuntimeException failure = null;
            // Every task runs even if an earlier one fails; only the first RuntimeException is
            // kept, and later ones are just logged.
            for (Iterator i = currentTasks.iterator(); i.hasNext( ); ) {
                CodeGenerator.Task task = (CodeGenerator.Task) i.next();
                
                try {
                    task.generateCode();
                } catch (RuntimeException e) {
                    if (failure == null) {
                        failure = e;
                    } else {
                        Debug.logDebugException("Exception during CodeGenerator.run",
                            e, true);
                    }
                }
            }
            // Rethrowing sends the first failure to the outer catch, so a batch shows at most one
            // error dialog no matter how many tasks failed.
            if (failure != null) {
                throw failure;
            }
        } catch (Exception e) {
            Debug.logDebugException("Exception during CodeGenerator.run",
                e, true);

            String message = bundle.getString("MSG_CodeGeneratorError");
            NotifyDescriptor descriptor =
                    new NotifyDescriptor.Message(message, NotifyDescriptor.ERROR_MESSAGE);
            DialogDisplayer.getDefault().notify(descriptor);
        } finally {
            // Runs even after a failure, so callers blocked in waitComplete are always woken.
            synchronized (this) {
                processing = false;
                notifyAll();
            }
        }
    }
    
    /**
     * Returns at once unless a batch is running, even if one is scheduled but not yet started;
     * otherwise waits until notified or twice the delay (4000 ms by default), swallowing
     * interruption; a delay of 0 makes the wait unbounded.
     */
    public synchronized void waitComplete() {
        if (!processing) {
            return;
        }
        
        try {
            wait(getDelay() * 2);
        } catch (InterruptedException ie) {
        }
    }
    
    /**
     * When allowConsolidation is true, two tasks are equal if they share the same target object
     * and an equal discriminator, so enqueue keeps only one of them; otherwise identity equality
     * applies.
     */
    public abstract static class Task {
        private boolean allowConsolidation = true;
        private Object target;
        private String discriminator;
        protected long startTime;
        
        public Task(Object target, String discriminator) {
           this(target, discriminator, true);
        }

        public Task(Object target, String discriminator, 
                boolean allowConsolidation) {
            this.target = target;
            this.discriminator = discriminator;
            this.allowConsolidation = allowConsolidation;
        }
        
        public int hashCode() {
            if (allowConsolidation) {
                // Consistent with equals, since equal tasks share the target instance and
                // discriminator; both must be non-null here or this throws NullPointerException.
                return target.hashCode() + discriminator.hashCode();
            }
            return super.hashCode();
        }
        
        public boolean equals(Object other) {
            if (allowConsolidation) {
                return ((target == ((Task) other).target) &&
                        (discriminator.equals(((Task) other).discriminator)));
            }
            return super.equals(other);
        }
        
        public String getDiscriminator() {
            return discriminator;
        }
        
        public abstract void generateCode();
    }
    
    /**
     * Always consolidatable; enqueue moves an equal queued EndTask to the end, e.g. [E, A] plus a
     * new E' becomes [A, E'], so it runs after tasks queued later.
     */
    public abstract static class EndTask extends Task {
        public EndTask(Object target, String discriminator) {
            super(target, discriminator);
        }
    }
        
    synchronized public void enqueue(Task task) {
        if (task instanceof EndTask) {
            futureTasks.remove(task);
            futureTasks.add(task);
        } else {
            // A duplicate non-end task keeps the first instance in its original position, and the
            // new one is dropped.
            if (!futureTasks.contains(task)) {
                futureTasks.add(task);
            }
        }
        
        // Only the first enqueue of a batch schedules, so later enqueues do not push the start
        // time back: the delay counts from the first task.
        if (!scheduled) {
            schedule();
        }
    }
    
    synchronized public void schedule() {
        scheduled = true;
        if (getCodeGenerationTask() != null) {
            getCodeGenerationTask().schedule(getDelay());
        }
    }
    
    /**
     * Pending tasks in run order, guarded by this object's monitor.
     */
    private LinkedList futureTasks = new LinkedList();
    private RequestProcessor.Task generatorTask;
    private int delay = DEFAULT_DELAY;
    private boolean scheduled;
    private boolean processing;  
}
