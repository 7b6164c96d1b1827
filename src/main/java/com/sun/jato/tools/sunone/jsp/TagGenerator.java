package com.sun.jato.tools.sunone.jsp;

import com.meltatra.jato.view.ViewComponentInfo;
import com.sun.jato.tools.objmodel.base.ViewComponent;
import com.sun.jato.tools.objmodel.view.RootView;
import com.sun.jato.tools.sunone.Debug;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.openide.util.RequestProcessor;

/**
 * Helper class that queues JSP tag modifications and applies them in batches.
 */
public class TagGenerator implements Runnable {

    public static class AddTagTask implements Task {

	public AddTagTask(EnhancedJatoJspCookie target, ViewComponent val,
			ViewComponentInfo info, String path, RootView rootViewVal) {
	    this.target = target;
	    this.viewComponent = val;
	    this.info = info;
	    this.path = path;
	    this.rootView = rootViewVal;
            if (DEBUG) {
                startTime = System.currentTimeMillis();
                Debug.debug("taggenTasks", "ADD TAG TASK CONSTRUCTION [" +
                      viewComponent.getLogicalName() + "]" + startTime);
            }
	}

	public void modifyJsp(JspDescriptor jspDescriptor) {
            if (DEBUG) {
                Debug.debug("taggenTasks", "ADD TAG TASK modifyJsp [" +
                      viewComponent.getLogicalName() +"] " + System.currentTimeMillis());
            }
	    try {
		/* Are we NOT in pagelet context? */
		if (rootView == null) {
		    target.addViewTag(jspDescriptor, viewComponent, info, path);
		} else {
		    /* Yes, pagelet context, only if hasRootViewTag() */
		    if ((rootView != null)
			    && target.hasRootViewTag(jspDescriptor, rootView)) {
			target.addViewTag(jspDescriptor, viewComponent, info,
					path);
		    }
		}
	    } catch (Exception ex) {
		Debug.debugNotify(ex, "Error adding tag for ["
				+ viewComponent.getLogicalName() + "]");
	    }
	}

	public EnhancedJatoJspCookie getTarget() {
	    return target;
	}

	/* The JSP location target */
	private EnhancedJatoJspCookie target = null;

	/* Fields for (multiple) pending addTags() */
	public ViewComponent viewComponent = null;
	public RootView rootView = null;
	public ViewComponentInfo info;
	public String path;

	/* Timestamp at task construction */
	protected long startTime;
    }

    public static class RemoveTagTask implements Task {

	public RemoveTagTask(EnhancedJatoJspCookie target, 
                             ViewComponentInfo info,
		             String path, 
                             RootView rootViewVal,
                             boolean preserve) {
	    this.target = target;
	    this.info = info;
	    this.path = path;
	    this.rootView = rootViewVal;
	    this.preserveMarkup = preserve;
            
            if (DEBUG) {
                startTime = System.currentTimeMillis();
                Debug.debug("taggenTasks", "REMOVE TAG TASK CONSTRUCTION [" +
                      path + "] " + startTime);
            }
	}

	public void modifyJsp(JspDescriptor jspDescriptor) {
            if (DEBUG) {
                Debug.debug("taggenTasks", "REMOVE TAG TASK modifyJsp [" +
                      path + "] " + System.currentTimeMillis());
            }
	    try {
		// A null rootView means the removal is not in a pagelet context, so the overload without a
		// root view is called.
		if (rootView == null) {
		    target.removeViewTag(jspDescriptor, info, path, preserveMarkup);
		} else {
		    target.removeViewTag(jspDescriptor, info, path, rootView,
				    preserveMarkup);
		}
	    } catch (Exception ex) {
		Debug.debugNotify(ex, "Error removing tag for [" + path
				+ "]");
	    }
	}

	public EnhancedJatoJspCookie getTarget() {
	    return target;
	}

	/* The JSP location target */
	private EnhancedJatoJspCookie target = null;

	/* Fields for (multiple) pending removeTags() */
	public RootView rootView = null;
	public boolean preserveMarkup = true;
	public ViewComponentInfo info;
	public String path;

	/* Timestamp at task construction */
	protected long startTime;
    }

    public static class AddHeadContentTask implements Task {

	public AddHeadContentTask(EnhancedJatoJspCookie target,
		ViewComponent val, ViewComponentInfo info) {
	    this.target = target;
	    this.viewComponent = val;
	    this.info = info;
            if (DEBUG) {
                startTime = System.currentTimeMillis();
                Debug.debug("taggenTasks", "ADD HEAD CONTENT TASK " +
                        "CONSTRUCTION" + startTime);
            }
	}

	public void modifyJsp(JspDescriptor jspDescriptor) {
	    try {
		target.addHeadContent(jspDescriptor, viewComponent, info);
	    } catch (Exception ex) {
		Debug.debugNotify(ex, "Error adding head content for ["
				+ viewComponent.getLogicalName() + "]");
	    }
	}

	public EnhancedJatoJspCookie getTarget() {
	    return target;
	}

	/* The JSP location target */
	private EnhancedJatoJspCookie target = null;

	/* Fields for (multiple) pending addHeadContent() */
	public ViewComponent viewComponent = null;
	public ViewComponentInfo info;

	/* Timestamp at task construction */
	protected long startTime;
    }

    // Interface for all JSP operation tasks on tag lists
    public interface Task {

	public EnhancedJatoJspCookie getTarget();

	public void modifyJsp(JspDescriptor jspDescriptor);
    }

    public static final boolean DEBUG =
        Debug.isAllowed(TagGenerator.class);

    /**
     * @return the code generation <CODE>RequestProcessor.Task</CODE>.
     */
    public RequestProcessor.Task getCodeGenerationTask() {
	return generatorTask;
    }

    /**
     * @return a recommended delay for the run request, intervals are in ms.
     */
    public int getDelay() {
	return delay;
    }

    /**
     * @param ms interval sets a recommended interval in ms for the run request.
     */
    public void setDelay(int ms) {
	delay = ms;
    }

    // Main processor execution
    public void run() {
        try {
            long start_time = 0;
            if (DEBUG) {
                start_time = System.currentTimeMillis();
            }

            List curTasks = null;
            synchronized (this) {
                // Copy list to CurrentTasks, empty futureTasks.
                processing = true;
                // Clearing the flag before the work starts lets an enqueue during this run
                // schedule a fresh run instead of being left waiting in the queue.
                scheduled = false;
                // The copy is taken and the queue cleared under the lock, so tasks enqueued while
                // this run works on the copy land in the next batch and are not lost or run twice.
                curTasks = (List) futureTasks.clone();
                futureTasks.clear();
            }

            if (DEBUG) {
                Debug.debug("taggenTasks", "TAG TASKS BEGIN RUN " + start_time);
            }

            // For each task in CurrentTasks, process it.
            // Assume all tasks operate on same cookie/jsp-descriptor.
            // Then sync the modified descriptor back to the target.
            Task task = (Task) curTasks.get(0);
            // Only the first task's target is used: every task in the batch is applied to this one
            // descriptor and synced back to this one cookie.
            EnhancedJatoJspCookie target = task.getTarget();
            try {
                // All tasks edit the same descriptor object, and it is synced back only once,
                // after the last task, so later tasks see the changes made by earlier ones.
                JspDescriptor jsp = target.getDescriptor();
                Iterator itr = curTasks.iterator();
                while (itr.hasNext()) {
                    task = (Task) itr.next();
                    // Each task catches and reports its own exceptions, so one failing task does
                    // not stop the rest of the batch or the sync.
                    task.modifyJsp(jsp);
                }
                target.syncDescriptor(jsp);
 
                if (DEBUG) {
                    Debug.debug("taggenTasks", "TAG TASKS END RUN - synced");
                    Debug.debug("taggenTasks", "TagGenerator.run elapsed time[" + 
                           (System.currentTimeMillis() - start_time) + "]");
                }
            } catch (Exception ex) {
	        Debug.debugNotify(ex, "Error executing TagGenerator");
            }

        } finally {
	    synchronized (this) {
		processing = false;
		notifyAll();
	    }
        }
    }

    /**
     * If currently processing a scheduled task, wait for its completion, 
     * (i.e. the completion of the JspDescriptor modification work.)
     */
    synchronized public void waitComplete() {
        if (!processing) {
            return;
        }

        try {
	    // The wait is bounded at twice the delay, e.g. 3000 ms with the default 1500, so a caller
	    // never blocks without limit. It may also return before the run finishes.
	    wait(getDelay()*2);
        } catch(InterruptedException e) {
        }
    }

    // Enqueue specified task and optionally schedule as necessary.
    synchronized public void enqueue(Task task) {
	// A task already pending is not added twice. The check uses equals, which the task classes
	// here do not override, so only the same instance counts as a duplicate.
	if (!futureTasks.contains(task)) {
	    futureTasks.add(task);
	}
	// Only one run is scheduled at a time, so tasks that arrive within the delay are collected
	// into that run's batch.
	if (!scheduled) {
	    schedule();
	}
    }

    // Schedule the generator task after the current delay
    synchronized public void schedule() {
	scheduled = true;
        if (getCodeGenerationTask() != null)
	    getCodeGenerationTask().schedule(getDelay());
    }

    /**
     * Constructs default tag generator.
     */
    public TagGenerator() {
	generatorTask = requestProcessor.create(this);
	generatorTask.setPriority(Thread.NORM_PRIORITY);
    }

    /**
     * Constructs the tag generator with specified delay.
     *
     * @param ms Default delay of the tag generator.
     */
    public TagGenerator(int ms) {
	// Calling this() first makes sure the request-processor task exists before the delay is
	// overridden.
	this();
	delay = ms;
    }

    // Default code generation request processor associated with this generator
    private static RequestProcessor requestProcessor
	    = new RequestProcessor("JATO Tag Generator", 1);

    // Tasks pending for the next run
    private LinkedList futureTasks = new LinkedList();

    private RequestProcessor.Task generatorTask;

    private int delay = DEFAULT_DELAY;
    private boolean scheduled;
    private boolean processing;

    // Default delay of the tag generator.
    public static final int DEFAULT_DELAY = 1500;
}
