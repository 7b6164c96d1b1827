package com.sun.jato.tools.sunone;

import com.sun.jato.tools.sunone.util.StringTokenizer2;

import java.beans.PropertyChangeEvent;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.openide.ErrorManager;
import org.openide.filesystems.FileAttributeEvent;
import org.openide.filesystems.FileEvent;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileRenameEvent;
import org.openide.loaders.DataLoader;
import org.openide.loaders.DataObject;
import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;

/**
 * A collection of methods for debugging purposes.  For internal use only.
 *
 */
public class Debug {
    /**
     * Tab name for writing debug output messages to.
     */
    public static final String OUTPUT_TAB_NAME = "JATO Module Debug";

    /** Tab name for writing information about exceptions we want to generate,
     * but ignore.
     */
    public static final String IGNORED_EXCEPTION = "Ignored Exception";

    /** PrintWriter to use for debugging output. The default value is points to
     * a PrintWriter that discards all output.
     */
    public static PrintWriter out = InputOutput.NULL.getOut();

    /** ErrorManager - initialized to the JATO logger. */
    public static ErrorManager errorManager;

    /** InputOutput connected to the debug tab. */
    private static InputOutput inputOutput;

    /** Sequence number for debugging messages. */
    private static int logSequence = 0;

    /** Exception sequence number. */
    private static int exceptionSequence = 0;

    /** For logging a timestamp starting at a nominal "beginning of time". */
    private static long epoch = System.currentTimeMillis();

    /** Set to true to log DataLoader usage. */
    private static boolean _logLoaderUsage = false;

    /** Set to true to log DataObject initialization. */
    private static boolean _logDataObjectInit = false;

    /** Discriminator keys */
    private static Map allowed = new HashMap();

    // Class objects, loaded lazily by name and cached
    static Class stringClass, classClass, dataObjectClass, eventObjectClass, throwableClass;

    static {
        // Check if we have a debug file to enable finer grained debug messages
        try {
            // Only the keys of the properties file matter; their values are ignored, so
            // "Foo=false" still enables "Foo". The keys are loaded whether or not debugging is
            // enabled, but isAllowed still checks the switch on every call.
            String filename = System.getProperty("sunone.jato.debug.file");
            if (null != filename && 0 != filename.trim().length()) {
                Properties props = new Properties();
                // A missing or unreadable file only ends up in the IOException handler below,
                // which leaves the key map empty.
                props.load(new BufferedInputStream(new FileInputStream(filename)));
                Enumeration keys = props.keys();
                while (keys.hasMoreElements()) {
                    Object key = keys.nextElement();
                    allowed.put(key, new Boolean(true));
                    System.out.println("Enabling debug messages for \""+key+"\"");
                }
            }
        }
        catch (IOException ioe) {
            System.out.println("Failure loading [sunone.jato.debug.file]: "+ioe);
        }
    }

    /** Constructor is private - all methods are static. */
    private Debug() {
    }

    /**
     * Returns <CODE>true</CODE> if the system propery
     * <CODE>sunone.jato.debug</CODE> has been set to
     * <CODE>true</CODE>.
     *
     * @return <CODE>true</CODE> - if system property
     * <CODE>sunone.jato.debug</CODE> is true.
     * <P>
     * <CODE>false</CODE> - otherwise.
     */
    public static boolean isEnabled() {
        // This reads the system property on every call, so changing "sunone.jato.debug" at runtime
        // takes effect right away for all filtering. Output redirection, however, is decided only
        // in initializeOut.
        return Boolean.getBoolean("sunone.jato.debug");
    }

    /**
     * initialize the output window and the error manager.
     *
     */
    static void initializeOut() {
        if( isEnabled() ) {
        	// System.out takes precedence over System.err if both properties are set. Both writers
        	// auto-flush, so each line shows up immediately.
        	if( Boolean.getBoolean("sunone.jato.debug.usesystemout") ) {
        	    out = new PrintWriter(System.out, true);
        		out.println("JATO module debug enabled on System.out");        		
        	}
        	else if ( Boolean.getBoolean("sunone.jato.debug.usesystemerr") ) {
        	    out = new PrintWriter(System.err, true);
        		out.println("JATO module debug enabled on System.err");        		
        	}
        	else {
				// Place the Output window in front
				inputOutput = IOProvider.getDefault().getIO(OUTPUT_TAB_NAME, true);
				inputOutput.setFocusTaken(true);
				out = inputOutput.getOut();
        	}
		}
        // The error manager is assigned even when debugging is off, because notImplemented and the
        // Throwable branch of verboseDebug use it without checking isEnabled. Those calls depend
        // on this method having run first.
        errorManager = ErrorManager.getDefault().getInstance("com.sun.jato.tools");

        // These flags are reported only after out has been redirected; while debugging is off, out
        // still discards everything.
        if (isEnabled()) {
            if (_logLoaderUsage) {
                out.println("logLoaderUsage enabled");
            }
            if (_logDataObjectInit) {
                out.println("logDataObjectInit enabled");
            }
        }
    }

    /**
     * Return the InputOutput window that connected to our debugging
     * output tab.
     *
     * @return a handle to the InputOutput window.
     */
    public static InputOutput getInputOutput() {
        // Null unless initializeOut sent output to the Output window tab.
        return inputOutput;
    }

    /**
     * Checks the keys loaded from the debug file to see if debugging is
     * enabled for the given discriminator.
     */
    public static boolean isAllowed(Object discriminator) {
        // The global switch wins over everything: when it is off, even a null discriminator is
        // refused.
        if (!isEnabled()) { // Convenient place for this
            return false;
        }
        if (null == discriminator) { // Allow any message without discrimination
            return true;
        }
        // With no keys loaded, only null discriminators get through, so a missing or empty debug
        // file limits output to undiscriminated messages.
        if (allowed.size() == 0) { // No discrimination included
            return false;
        }
        // A String discriminator is matched only as an exact key from the debug file; it is never
        // broken into class or package parts.
        if (discriminator.getClass().isAssignableFrom(stringClass==null?(stringClass=loadClass("java.lang.String")):stringClass)) {
            return null != allowed.get(discriminator);
        }

        // Get the shortname of the test subject - either from an object or a class
        Class temp = discriminator.getClass();
        // A Class passed as discriminator is used as is; any other object is judged by its runtime
        // class.
        if (temp == (classClass==null?(classClass=loadClass("java.lang.Class")):classClass)) {
            temp = (Class)discriminator;
        }

        // The short class name is tried first, then the short package name, so a debug file can
        // enable either one class or a whole package.
        if (allowed.get(getShortName(temp)) != null) {
            return true;
        }
        return null != allowed.get(getShortPackageName(temp));
    }

    /**
     * Returns <code>clazz</code>'s name<b> without</b> <code>clazz</code>'s package's name.
     */
    protected static String getShortName(Class clazz) {
        // Strips the package and its dot, e.g. "com.sun.jato.tools.sunone.Debug" becomes "Debug";
        // nested classes keep their "$" suffix.
        return clazz.getName().substring(clazz.getPackage().getName().length()+1);
    }

    /**
     * Returns <code>clazz</code>'s package's name<b> without</b> the shared root of
     * this application's packages.
     */
    protected static String getShortPackageName(Class clazz) {// Avoid long boilerplate prefix
        if (clazz.getPackage().getName().startsWith("com.sun.jato.tools.sunone")) {
            String packageName = clazz.getPackage().getName();
            // The root "com.sun.jato.tools.sunone" is 25 characters, so the root package itself
            // maps to "." and anything deeper drops the root and its dot, e.g.
            // "com.sun.jato.tools.sunone.util" becomes "util".
            if (packageName.length() < 26) {
                return ".";
            }
            return packageName.substring(26);
        }
        return clazz.getPackage().getName();
    }

    /**
     * This method supports verbose logging to help understand what's happening when.
     * Given the JATO module's use of the OpenTools (ie. the NB API), there is unfortunately,
     * a lot of indirection in the flow of control. We expect to have free, concurrent management
     * of data objects. The verbose logging methods help us spot problems by tracking various
     * elements of data in the management of data objects. Since the methods are then needed for
     * long-term maintenance, they are implemented in a consistent manner.
     *
     * @param where A reference to the entry in question.
     * @param method What the <code>where</code> is engaging in.
     * @param scope Any contextual information
     */
    public static void verboseWithin(Object where, String method, Object scope) {
        // For all the verbose* helpers, "where" serves as both discriminator and category, so the
        // same object decides whether the line is logged and names the class in it.
        verboseDebug(where, where, method, scope, "within");
    }

    /**
     * This method supports verbose logging to help understand what's happening when.
     * Given the JATO module's use of the OpenTools (ie. the NB API), there is unfortunately,
     * a lot of indirection in the flow of control. We expect to have free, concurrent management
     * of data objects. The verbose logging methods help us spot problems by tracking various
     * elements of data in the management of data objects. Since the methods are then needed for
     * long-term maintenance, they are implemented in a consistent manner.
     *
     * @param where A reference to the entry in question.
     * @param method What the <code>where</code> is engaging in.
     */
    public static void verboseWithin(Object where, String method) {
        verboseDebug(where, where, method, null, "within");
    }

    /**
     * This method supports verbose logging to help understand what's happening when.
     * Given the JATO module's use of the OpenTools (ie. the NB API), there is unfortunately,
     * a lot of indirection in the flow of control. We expect to have free, concurrent management
     * of data objects. The verbose logging methods help us spot problems by tracking various
     * elements of data in the management of data objects. Since the methods are then needed for
     * long-term maintenance, they are implemented in a consistent manner.
     *
     * @param where A reference to the entry in question.
     * @param method What the <code>where</code> is engaging in.
     * @param message Free form debug message.
     */
    public static void verboseWithin(Object where, String method, String message) {
        verboseDebug(where, where, method, null, "within: "+message);
    }

    /**
     * This method supports verbose logging to help understand what's happening when.
     * Given the JATO module's use of the OpenTools (ie. the NB API), there is unfortunately,
     * a lot of indirection in the flow of control. We expect to have free, concurrent management
     * of data objects. The verbose logging methods help us spot problems by tracking various
     * elements of data in the management of data objects. Since the methods are then needed for
     * long-term maintenance, they are implemented in a consistent manner.
     *
     * @param where A reference to the entry in question.
     * @param method What the <code>where</code> is engaging in.
     * @param scope Any contextual information
     * @param nextMethod The <code>method</code> or block we are calling into.
     */
    public static void verboseCalling(Object where, String method, Object scope, String nextMethod) {
        verboseDebug(where, where, method, scope, "calling-"+nextMethod);
    }

    /**
     * This method supports verbose logging to help understand what's happening when.
     * Given the JATO module's use of the OpenTools (ie. the NB API), there is unfortunately,
     * a lot of indirection in the flow of control. We expect to have free, concurrent management
     * of data objects. The verbose logging methods help us spot problems by tracking various
     * elements of data in the management of data objects. Since the methods are then needed for
     * long-term maintenance, they are implemented in a consistent manner.
     *
     * @param where A reference to the entry in question.
     * @param method What the <code>where</code> is engaging in.
     * @param nextMethod The <code>method</code> or block we are calling into.
     */
    public static void verboseCalling(Object where, String method, String nextMethod) {
        verboseDebug(where, where, method, null, "calling-"+nextMethod);
    }

    /**
     * This method supports verbose logging to help understand what's happening when.
     * Given the JATO module's use of the OpenTools (ie. the NB API), there is unfortunately,
     * a lot of indirection in the flow of control. We expect to have free, concurrent management
     * of data objects. The verbose logging methods help us spot problems by tracking various
     * elements of data in the management of data objects. Since the methods are then needed for
     * long-term maintenance, they are implemented in a consistent manner.
     *
     * @param where A reference to the entry in question.
     * @param method What the <code>where</code> is engaging in.
     * @param scope Any contextual information
     */
    public static void verboseBegin(Object where, String method, Object scope) {
        verboseDebug(where, where, method, scope, "begin");
    }

    /**
     * This method supports verbose logging to help understand what's happening when.
     * Given the JATO module's use of the OpenTools (ie. the NB API), there is unfortunately,
     * a lot of indirection in the flow of control. We expect to have free, concurrent management
     * of data objects. The verbose logging methods help us spot problems by tracking various
     * elements of data in the management of data objects. Since the methods are then needed for
     * long-term maintenance, they are implemented in a consistent manner.
     *
     * @param where A reference to the entry in question.
     * @param method What the <code>where</code> is engaging in.
     */
    public static void verboseBegin(Object where, String method) {
        verboseDebug(where, where, method, null, "begin");
    }

    /**
     * This method supports verbose logging to help understand what's happening when.
     * Given the JATO module's use of the OpenTools (ie. the NB API), there is unfortunately,
     * a lot of indirection in the flow of control. We expect to have free, concurrent management
     * of data objects. The verbose logging methods help us spot problems by tracking various
     * elements of data in the management of data objects. Since the methods are then needed for
     * long-term maintenance, they are implemented in a consistent manner.
     *
     * @param where A reference to the entry in question.
     * @param method What the <code>where</code> is engaging in.
     * @param scope Any contextual information
     * @param blockingMethod The <code>method</code> or block we are waiting on.
     */
    public static void verboseBefore(Object where, String method, Object scope, String blockingMethod) {
        verboseDebug(where, where, method, scope, "before-"+blockingMethod);
    }

    /**
     * This method supports verbose logging to help understand what's happening when.
     * Given the JATO module's use of the OpenTools (ie. the NB API), there is unfortunately,
     * a lot of indirection in the flow of control. We expect to have free, concurrent management
     * of data objects. The verbose logging methods help us spot problems by tracking various
     * elements of data in the management of data objects. Since the methods are then needed for
     * long-term maintenance, they are implemented in a consistent manner.
     *
     * @param where A reference to the entry in question.
     * @param method What the <code>where</code> is engaging in.
     * @param blockingMethod The <code>method</code> or block we are waiting on.
     */
    public static void verboseBefore(Object where, String method, String blockingMethod) {
        verboseDebug(where, where, method, null, "before-"+blockingMethod);
    }

    /**
     * This method supports verbose logging to help understand what's happening when.
     * Given the JATO module's use of the OpenTools (ie. the NB API), there is unfortunately,
     * a lot of indirection in the flow of control. We expect to have free, concurrent management
     * of data objects. The verbose logging methods help us spot problems by tracking various
     * elements of data in the management of data objects. Since the methods are then needed for
     * long-term maintenance, they are implemented in a consistent manner.
     *
     * @param where A reference to the entry in question.
     * @param method What the <code>where</code> is engaging in.
     * @param scope Any contextual information
     */
    public static void verboseEnd(Object where, String method, Object scope) {
        verboseDebug(where, where, method, scope, "end");
    }

    /**
     * This method supports verbose logging to help understand what's happening when.
     * Given the JATO module's use of the OpenTools (ie. the NB API), there is unfortunately,
     * a lot of indirection in the flow of control. We expect to have free, concurrent management
     * of data objects. The verbose logging methods help us spot problems by tracking various
     * elements of data in the management of data objects. Since the methods are then needed for
     * long-term maintenance, they are implemented in a consistent manner.
     *
     * @param where A reference to the entry in question.
     * @param method What the <code>where</code> is engaging in.
     */
    public static void verboseEnd(Object where, String method) {
        verboseDebug(where, where, method, null, "end");
    }

    /**
     * This method supports verbose logging to help understand what's happening when.
     * Given the JATO module's use of the OpenTools (ie. the NB API), there is unfortunately,
     * a lot of indirection in the flow of control. We expect to have free, concurrent management
     * of data objects. The verbose logging methods help us spot problems by tracking various
     * elements of data in the management of data objects. Since the methods are then needed for
     * long-term maintenance, they are implemented in a consistent manner.
     *
     * @param where A reference to the entry in question.
     * @param method What the <code>where</code> is engaging in.
     * @param scope Any contextual information
     * @param blockingMethod The <code>method</code> or block we are waiting on.
     */
    public static void verboseAfter(Object where, String method, Object scope, String blockingMethod) {
        verboseDebug(where, where, method, scope, "after-"+blockingMethod);
    }

    /**
     * This method supports verbose logging to help understand what's happening when.
     * Given the JATO module's use of the OpenTools (ie. the NB API), there is unfortunately,
     * a lot of indirection in the flow of control. We expect to have free, concurrent management
     * of data objects. The verbose logging methods help us spot problems by tracking various
     * elements of data in the management of data objects. Since the methods are then needed for
     * long-term maintenance, they are implemented in a consistent manner.
     *
     * @param where A reference to the entry in question.
     * @param method What the <code>where</code> is engaging in.
     * @param blockingMethod The <code>method</code> or block we are waiting on.
     */
    public static void verboseAfter(Object where, String method, String blockingMethod) {
        verboseDebug(where, where, method, null, "after-"+blockingMethod);
    }

    /**
     * This method is a specialized form of the more general <code>debug</code> method. See comments on
     * <code>verboseWithin</code> for more explanation.
     *
     * @param discriminator A unique string used to selectively turn off debugging.
     * @param category The entry in question.
     * @param subcategory What the <code>category</code> is engaging in.
     * @param scope Any contextual information
     * @param message An indicator of the operation the <code>subcategory</code> is engaging in.
     */
    public static void verboseDebug(Object discriminator, Object category, Object subcategory, Object scope, String message) {
        if (!isAllowed(discriminator)) {
            return;
        }
        // Builds one comma-separated line: sequence, discriminator, category, subcategory,
        // milliseconds since class load, thread name, priority, thread hash, scope, message. The
        // message goes last, so commas inside it do not shift the other fields. The sequence
        // advances only for messages that pass the filter.
        StringBuffer temp = new StringBuffer((""+logSequence++)+","); // Sequence number

        // Add the discriminator to the message for use in later analysis.
        if (null == discriminator) {
            temp.append("-,");
        }
        else if ((stringClass==null?(stringClass=loadClass("java.lang.String")):stringClass).isAssignableFrom(discriminator.getClass())) {
            temp.append(discriminator+",");
        }
        else if ((classClass==null?(classClass=loadClass("java.lang.Class")):classClass).isAssignableFrom(discriminator.getClass())) {
            // A discriminator is shown by its short package name, which is the same granularity
            // isAllowed matches on, while category and subcategory below are shown by their short
            // class name.
            temp.append(getShortPackageName((Class)discriminator)+",");
        }
        else {
            temp.append(getShortPackageName(discriminator.getClass())+",");
        }

        // See if there's a category
        if (null == category) {
            temp.append("-,");
        }
        else if ((stringClass==null?(stringClass=loadClass("java.lang.String")):stringClass).isAssignableFrom(category.getClass())) {
            temp.append(category+",");
        }
        else if ((classClass==null?(classClass=loadClass("java.lang.Class")):classClass).isAssignableFrom(category.getClass())) {
            temp.append(getShortName((Class)category)+",");
        }
        else {
            temp.append(getShortName(category.getClass())+",");
        }

        // See if there's a subcategory
        if (null == subcategory) {
            temp.append("-,");
        }
        else if ((stringClass==null?(stringClass=loadClass("java.lang.String")):stringClass).isAssignableFrom(subcategory.getClass())) {
            temp.append(subcategory+",");
        }
        else if ((classClass==null?(classClass=loadClass("java.lang.Class")):classClass).isAssignableFrom(subcategory.getClass())) {
            temp.append(getShortName((Class)subcategory)+",");
        }
        else {
            temp.append(getShortName(subcategory.getClass())+",");
        }

        // The time is relative to epoch, which is set when the class loads, e.g. 1500 means 1.5
        // seconds after Debug was first loaded.
        temp.append((System.currentTimeMillis() - epoch)+",");       // Timestamp
        temp.append(Thread.currentThread().getName()+",");           // Thread name
        temp.append(Thread.currentThread().getPriority()+",");       // Thread priority
        temp.append(Thread.currentThread().hashCode()+",");          // Thread hash

        // See if there's an optional scope
        if (null == scope) {
            temp.append("-,");
            // The scope is often a data type we want to log
        }
        else if ((dataObjectClass==null?(dataObjectClass=loadClass("org.openide.loaders.DataObject")):dataObjectClass).isAssignableFrom(scope.getClass())) {
            // A DataObject is shown as "ShortClass=name" rather than through its toString.
            temp.append(getShortName(scope.getClass())+"="+((DataObject)scope).getName()+",");
        }
        else if ((eventObjectClass==null?(eventObjectClass=loadClass("java.util.EventObject")):eventObjectClass).isAssignableFrom(scope.getClass())) {
            temp.append(getShortName(scope.getClass())+":"+scope+":"+((EventObject)scope).getSource()+",");
            // If it's an exception, set up to be notified
        }
        else if ((throwableClass==null?(throwableClass=loadClass("java.lang.Throwable")):throwableClass).isAssignableFrom(scope.getClass())) {
            // Add a sequence number to allow association of exception message data with its occurrence
            int sequence = exceptionSequence++;
            temp.append(getShortName(scope.getClass())+":"+sequence+":"+scope+",");
            // A Throwable scope is reported to the error manager even though this is a logging
            // call, which requires initializeOut to have run.
            errorManager.notify(
                    errorManager.annotate((Throwable)scope, "SEQ="+sequence+";"+message));
        }
        else {
            temp.append(scope+",");
        }
        temp.append(message);
        // debug checks isAllowed again; the result is the same as the check at the start of this
        // method.
        debug(discriminator, temp.toString());
    }

    /**
     * Write the debugging message to the <CODE>out</CODE> PrintWriter.
     *
     * @param msg a message to write to the <CODE>out</CODE> PrintWriter.
     */
    public static void debug(Object discriminator, String msg) {
        if (isAllowed(discriminator)) {
            // Messages go to whatever out currently is, so anything logged before initializeOut
            // goes to the discarding writer.
            out.println(msg);
        }
    }

    /**
     * A helper method which logs the context of the current thread - uses format shared
     * with related methods for consistent logging.
     *
     * @return a string containing the context of the current thread.
     */
    protected static String logThreadContext() {
        return "\n\tmark:   "+(System.currentTimeMillis()-epoch)+
                "\n\tTName:  "+Thread.currentThread().getName()+
                "\n\tTPrio:  "+Thread.currentThread().getPriority()+
                "\n\tTHash:  "+Thread.currentThread().hashCode();
    }

    /**
     * Write information about the property change event to the <CODE>out</CODE>
     * PrintWriter.
     *
     * @param receiver a handle to the object receiving the event.
     * @param event a handle to the property change event.
     */
    public static void debugPropertyChange(Object discriminator, Object receiver, PropertyChangeEvent event) {
        if (!isAllowed(discriminator)) {
            return;
        }
        StringBuffer temp = new StringBuffer();
        // One buffer collects stack traces from the receiver and source toString calls, which are
        // guarded one by one so that a failing toString does not lose the rest of the message.
        OutputStream byteOutputStream = new ByteArrayOutputStream();
        PrintWriter pw = new PrintWriter(byteOutputStream);
        try {
            temp.append("\nProperty change:");
            temp.append(logThreadContext());
            temp.append("\n\tProperty:  "+event.getPropertyName());
            // An array value is joined with commas instead of being printed as an array identity
            // string.
            if (event.getOldValue() != null && event.getOldValue().getClass().isArray()) {
                temp.append("\n\tOld Value: "+StringTokenizer2.delimitedString((Object[])event.getOldValue(), ","));
            }
            else {
                temp.append("\n\tOld Value: "+event.getOldValue());
            }

            if (event.getNewValue() != null && event.getNewValue().getClass().isArray()) {
                temp.append("\n\tNew Value: "+StringTokenizer2.delimitedString((Object[])event.getNewValue(), ","));
            }
            else {
                temp.append("\n\tNew Value: "+event.getNewValue());
            }
            // The value type is taken from the old value only; if the old value is null, no type
            // line is written.
            if (event.getOldValue() != null && event.getOldValue().getClass().isArray()) {
                temp.append("\n\tValue Type: ARRAY of "+event.getOldValue().getClass().getComponentType());
            }
            else if (event.getOldValue() != null) {
                temp.append("\n\tValue Type: "+event.getOldValue().getClass());
            }
            try {
                temp.append("\n\tReceiver:  "+receiver);
            }
            catch (Exception e) {
                temp.append("\n\tReceiver:  SEE EXCEPTION");
                temp.append("\n\tException:    "+e.toString());
                e.printStackTrace(pw);
                pw.flush();
                temp.append(byteOutputStream.toString());
            }
            try {
                temp.append("\n\tSource:    "+event.getSource());
            }
            catch (Exception e) {
                temp.append("\n\ttSource:  SEE EXCEPTION");
                temp.append("\n\tException:    "+e.toString());
                e.printStackTrace(pw);
                pw.flush();
                temp.append(byteOutputStream.toString());
            }
        }
        catch (Exception e) {
            // This is a low-level method - failure here is critical
            logDebugException("logPropertyChange caught exception", e, true);
        }
        finally {
            // Closing the PrintWriter also closes the in-memory stream; by this point its contents
            // are already copied into temp.
            pw.close();
        }

        // Write the message to the log
        debug(discriminator, temp.toString());
    }

    /**
     * Write information about the property change event to the <CODE>out</CODE>
     * PrintWriter.  See debugPropertyChange for details.
     */
    public static void logPropertyChange(Object receiver, PropertyChangeEvent event) {
        // A null discriminator means the line is written whenever debugging is enabled, regardless
        // of the debug file.
        debugPropertyChange(null, receiver, event);
    }

    /**
     * Write information about the file event to the <CODE>out</CODE> PrintWriter.
     *
     * @param receiver a handle to the object receiving the event.
     * @param event a handle to the file event.
     */
    public static void debugFileEvent(Object discriminator, Object receiver, FileEvent event) {
        if (!isAllowed(discriminator)) {
            return;
        }
        StringBuffer temp = new StringBuffer();
        temp.append("\nFile change:");
        temp.append(logThreadContext());
        temp.append("\n\tSource:    "+event.getSource());
        temp.append("\n\tReceiver:  "+receiver);
        temp.append("\n\tEvent Class:  "+event.getClass().getName());
        // getFile is dereferenced without a null check, so the event must carry a file.
        temp.append("\n\tFile ext: "+event.getFile().getNameExt());
        temp.append("\n\tTime: "+event.getTime());
        temp.append("\n\tExpected: "+event.isExpected());
        // Rename and attribute events add their own old/new details; both checks run, so an event
        // of both types would print both sections.
        if (event instanceof FileRenameEvent) {
            temp.append("\n\tOld Name:  "+((FileRenameEvent)event).getName());
            temp.append("\n\tOld Extension:  "+((FileRenameEvent)event).getExt());
        }
        if (event instanceof FileAttributeEvent) {
            temp.append("\n\tAttribute Name:  "+((FileAttributeEvent)event).getName());
            temp.append("\n\tOld Value:  "+((FileAttributeEvent)event).getOldValue());
            temp.append("\n\tNew Value:  "+((FileAttributeEvent)event).getNewValue());
        }
        debug(discriminator, temp.toString());
    }

    /**
     * Write information about the file event to the <CODE>out</CODE> PrintWriter.
     * See debugFileEvent() for details.
     *
     * @param receiver a handle to the object receiving the event.
     * @param event a handle to the file event.
     */
    public static void logFileEvent(Object receiver, FileEvent event) {
        debugFileEvent(null, receiver, event);
    }

    /**
     * Write information about DataLoader usage to the <CODE>out</CODE> PrintWriter.
     *
     * @param discriminator a unique string used to selectively turn off logging.
     * @param loader a handle to the DataLoader in question.
     * @param useCounter int indicating the usage counter of interest.
     * @param fo a handle to the FileObject being managed by the loader.
     * @param operation what is causing the loader usage counter to be affected.
     */
    public static void debugLoaderUsage(Object discriminator, DataLoader loader, int useCounter,
            FileObject fo, String operation) {
        // Don't log these unless requested
        if (!_logLoaderUsage) {
            return;
        }
        if (!isAllowed(discriminator)) {
            return;
        }
        StringBuffer temp = new StringBuffer();
        temp.append("\nData Loader Usage:");
        temp.append(logThreadContext());
        temp.append("\n\tLoader:    "+loader.getClass().getName());
        temp.append("\n\tUsage Counter:  "+useCounter);
        temp.append("\n\tFile Name:  "+fo.getNameExt());
        // The operation is optional; null just leaves out that line.
        if (operation != null) {
            temp.append("\n\tOperaton:  "+operation);
        }
        debug(discriminator, temp.toString());
    }

    /**
     * Write information about DataLoader usage to the <CODE>out</CODE> PrintWriter.
     * See <code>debugLoaderUsage</code> for details.
     *
     * @param loader a handle to the DataLoader in question.
     * @param useCounter int indicating the usage counter of interest.
     * @param fo a handle to the FileObject being managed by the loader.
     * @param operation what is causing the loader usage counter to be affected.
     */
    public static void logLoaderUsage(DataLoader loader, int useCounter,
            FileObject fo, String operation) {
        debugLoaderUsage(null, loader, useCounter, fo, operation);
    }

    /**
     * Write some information about the FileObject to the <CODE>out</CODE> PrintWriter.
     *
     * @param discriminator a unique string used to selectively turn off logging.
     * @param fo a handle to the FileObject.
     */
    public static void debugFileDetails(Object discriminator, FileObject fo) {
        if (!isAllowed(discriminator)) {
            return;
        }
        StringBuffer temp = new StringBuffer();
        temp.append("\nFile Object details:");
        temp.append(logThreadContext());
        temp.append("\n\tgetName:    "+fo.getName());
        temp.append("\n\tgetNameExt:    "+fo.getNameExt());
        temp.append("\n\tgetPackageName(/):    "+fo.getPackageName('/'));
        temp.append("\n\tgetPackageNameExt(/):    "+fo.getPackageNameExt('/','.'));
        debug(discriminator, temp.toString());
    }

    /**
     * Write some information about the FileObject to the <CODE>out</CODE> PrintWriter.
     * See <code>debugFileDetails</code> for details.
     *
     * @param fo a handle to the FileObject.
     */
    public static void logFileDetails(FileObject fo) {
        debugFileDetails(null, fo);
    }

    /**
     * Write information about data object and the associated file obejct being
     * bound by the separate but related data loader.
     *
     * @param discriminator a unique string used to selectively turn off logging.
     * @param dob a handle to the DataObject being initialized.
     * @param fo a handle to the FileObject being managed initialized.
     */
    public static void debugDataObjectInit(Object discriminator, DataObject dob, FileObject fo) {
        // Don't log these unless requested
        if (!_logDataObjectInit) {
            return;
        }
        if (!isAllowed(discriminator)) {
            return;
        }
        StringBuffer temp = new StringBuffer();
        temp.append("\nDataObject initialized:");
        temp.append(logThreadContext());
        temp.append("\n\tDataObject:    "+dob.getName());
        temp.append("\n\tFileObject:    "+fo.getNameExt());
        debug(discriminator, temp.toString());
    }

    /**
     * Write information about data object and the associated file obejct being
     * bound by the separate but related data loader.
     *
     * @param dob a handle to the DataObject being initialized.
     * @param fo a handle to the FileObject being managed initialized.
     */
    public static void logDataObjectInit(DataObject dob, FileObject fo) {
        debugDataObjectInit(null, dob, fo);
    }

    /**
     * Write information about exception our internal debugging and
     * tracking mechanics have encountered.  Hopefully, we don't generate many
     * of these.
     *
     * @param note a note describing where the exception was caught.
     * @param e the exception encountered.
     * @param stackTrace whether to also print the stack trace.
     */
    public static void logDebugException(String note, Throwable e, boolean stackTrace) {
        // This is written directly to out, with no isEnabled or discriminator check. When
        // debugging is off, out is the discarding writer, so nothing appears.
        StringBuffer temp = new StringBuffer();
        temp.append("\nException log:");
        temp.append(logThreadContext());
        temp.append("\n\tNote:    "+note);
        temp.append("\n\tException:    "+e.toString());
        out.println(temp.toString());
        if (stackTrace) {
            e.printStackTrace(out);
        }
    }

    /**
     * Write information about a hopefully minor problem. Note - as noted in the
     * message, these messages should be eliminated from the code when
     * development is complete.
     *
     * @param clazz A handle to an instance that should log the error.
     * @param context The method that calls into this method.
     * @param msg A free form message that explains the causes of the error.
     */
    public static void logError(Object clazz, String context, String msg) {
        // Also unfiltered; clazz is any instance, and only its runtime class name is printed.
        StringBuffer temp = new StringBuffer();
        temp.append("\nERROR log: - Fix This");
        temp.append("\n\tClass:    "+clazz.getClass().getName());
        temp.append("\n\tContext:    "+context);
        temp.append("\n\tMessage:    "+msg);
        out.println(temp.toString());
    }

    /**
     * Write an exception message about a missing piece of functionality. Note - as noted in the
     * message, these messages should be eliminated from the code when
     * development is complete.
     *
     * @param clazz A handle to an instance that should log the error.
     * @param context The method that calls into this method.
     * @param msg A free form message that explains the causes of the error.
     */
    public static void notImplemented(Object clazz, String context, String msg) {
        StringBuffer temp = new StringBuffer();
        temp.append("\nNot Implemented Yet: - Fix This");
        temp.append("\n\tClass:    "+clazz.getClass().getName());
        temp.append("\n\tContext:    "+context);
        // The message becomes the exception's own text, and the class and context go into the
        // annotation. The error manager must already be set by initializeOut.
        errorManager.notify(errorManager.annotate(new RuntimeException(msg), temp.toString()));
    }

    /**
     * If debugging is turned on, this method notifies the error manager of
     * the input exception.  If debugging is turned off, or if the error manager
     * can't find a consumer, nothing happens.
     *
     * @param e Exception
     */
    public static void debugNotify(Throwable e) {
        // The error manager is used only while debugging is enabled, so this call is harmless
        // before initializeOut when the switch is off.
        if (isEnabled()) {
            errorManager.notify(errorManager.annotate(e, "[DEBUG-only exception]"));
        }
    }

    /**
     * If debugging is turned on, this method notifies the error manager of
     * the input exception and input message string.  If debugging
     * is turned off, or if the error manager can't find a consumer,
     * nothing happens.
     *
     * @param e Exception
     * @param message Message to be added to exception message.
     */
    public static void debugNotify(Throwable e, String message) {
        if (isEnabled()) {
            errorManager.notify(errorManager.annotate(e, message));
        }
    }

    /**
     * Write full object dump to debug out.
     *
     * @param object The object to be dumped.
     */
    public static void dumpObject(Object object) {
        // The begin and end markers are always printed. For a null object the early return still
        // runs the finally block, so the end marker appears.
        out.println("--- BEGIN OBJECT DUMP ---");
        out.println("    Object: "+object);
        try {
            if (object == null) {
                return;
            }
            Class   clazz = object.getClass();
            // Only the fields declared by the runtime class are listed; inherited fields are not
            // included.
            Field[] fields = clazz.getDeclaredFields();
            // TreeMap orders the output by field name, so dumps of the same class line up.
            Map     fieldMap = new TreeMap();

            //
            // Grab the name and value for each field of the object, and
            // store in fieldMap for sorted printing
            //
            for (int i = 0; i < fields.length; i++) {
                // setAccessible lets private fields be read. A SecurityException here is not
                // caught per field, so it ends the whole dump through the outer handler.
                fields[i].setAccessible(true);
                try {
                    fieldMap.put(fields[i].getName(), fields[i].get(object));
                } catch (Exception e) {
                    // A field that cannot be read is shown with the exception as its value, and
                    // the remaining fields are still dumped.
                    fieldMap.put(fields[i].getName(), e);
                }
            }

            //
            // Dump the fieldname and fieldvalue
            //
            out.println("OBJECT FIELDS:");
            for (Iterator i = fieldMap.entrySet().iterator();
                      i.hasNext();
            ) {
                Map.Entry entry = (Map.Entry)i.next();
                out.println("  "+entry.getKey()+" = "+entry.getValue());
            }
        } catch (Throwable e) {
            out.println("Exception dumping object");
            e.printStackTrace(out);
        } finally {
            out.println("--- END OBJECT DUMP ---");
        }
    }

    static Class loadClass(String className) {
        try {
            // The checked ClassNotFoundException is turned into an unchecked NoClassDefFoundError,
            // keeping the original as its cause. That lets the lazy cache expressions call this
            // inline without try blocks.
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);}
    }
}
