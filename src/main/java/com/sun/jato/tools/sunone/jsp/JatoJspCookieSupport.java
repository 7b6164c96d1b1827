package com.sun.jato.tools.sunone.jsp;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.actions.ReportErrorCookie;
import com.sun.jato.tools.sunone.common.CachedFileAttribute;
import com.sun.jato.tools.sunone.context.ContextObjectNotFoundException;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.StyledDocument;

import org.openide.cookies.EditorCookie;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.text.NbDocument;
import org.openide.util.NbBundle;
import org.openide.util.RequestProcessor;
import org.openide.util.Task;
import org.openide.util.TaskListener;
import org.openide.util.WeakListener;
import org.openide.xml.XMLUtil;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

public class JatoJspCookieSupport implements JatoJspCookie,
                                             ReportErrorCookie,
                                             PropertyChangeListener {
                                         
    ///////////////////////////////////////////////////////////////////////////
    //                                                                       //
    //                                                                       //
    //     N E S T E D    I N N E R    C L A S S E S                         //
    //                                                                       //
    //                                                                       //
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Job that marshalls the edited descriptor back into the JSP during call
     * to syncDescriptor();
     */
    protected class SyncDescriptorJob implements Runnable, TaskListener {
        private JspDescriptorImpl editedDescriptor;
        public SyncDescriptorJob(JspDescriptorImpl editedDescriptor) {
            this.editedDescriptor = editedDescriptor;
        }

        public void run() {
            doSyncDescriptor(editedDescriptor);
        }
        
        public void taskFinished(Task task) {
            if( DEBUG ) Debug.verboseDebug(JatoJspCookieSupport.class,this,"taskFinished", getJatoJspDataObject(), "syncDescriptorTask complete");
            // The reference is cleared before prepareDescriptor() runs, because
            // invalidateDescriptor() ignores every call while syncDescriptorTask is non-null. The
            // new parse then rebuilds the descriptor from the marshalled text.
            syncDescriptorTask = null;
            prepareDescriptor();
        }
    } // end of SyncDescriptorJob

    /**
     * Prepare Descriptor is a Job that setups the descriptor by causing the descriptor
     * to be built during this background job.
     */
    protected class  PrepareDescriptorJob implements Runnable, TaskListener {
        public void run() {
            // A pending sync must finish writing the edited descriptor into the document before a
            // new parse starts. Otherwise the parse would read the text from before the sync.
            if( null != syncDescriptorTask ) {
                if( DEBUG ) Debug.verboseBefore(JatoJspCookieSupport.class,"run", getJatoJspDataObject(), "syncDescriptorTask.waitFinished()");
                syncDescriptorTask.waitFinished();
                if( DEBUG ) Debug.verboseAfter(JatoJspCookieSupport.class,"run", getJatoJspDataObject(), "syncDescriptorTask.waitFinished()");
            }
            createDescriptor();
            // Remember the file timestamp the descriptor was built from
            lastModified = dataObject.getPrimaryFile().lastModified().getTime();
        }
        
        public void taskFinished(Task task) {
            if( DEBUG ) Debug.verboseDebug(JatoJspCookieSupport.class,this,"taskFinished", getJatoJspDataObject(), "prepareDescriptorTask complete");
        }
    } // end of PrepareDescriptorJob

    ///////////////////////////////////////////////////////////////////////////
    //                                                                       //
    //                                                                       //
    //     C L A S S    M E M B E R S                                        //
    //                                                                       //
    //                                                                       //
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Names of the file attributes in which the state of the JSP is cached.
     *
     * @see com.sun.jato.tools.sunone.common.CachedFileAttribute for more information
     */
    public static final String FILE_ATTR_IS_JATO_JSP   = "isJatoJsp";
    public static final String FILE_ATTR_IS_PAGELET    = "isPagelet";
    public static final String FILE_ATTR_IS_VALID      = "isValid";

    private long lastModified;

    /** verbose debug prints only if Debug.isAllowed(JatoJspCookieSupport.class) is true */
    public static final boolean DEBUG = false || Debug.isAllowed(JatoJspCookieSupport.class);
    
    /** Background task queue that this module executes all background tasks on */
    private static RequestProcessor requestProcessor = null;
    
    public static final  String REQUEST_PROCESSOR_NAME    = "JATO JSP Tasks";

    public static final  String PROP_JATO_STATUS          = "jatoJspStatus";
    
    /** A serialized descriptor prepartion operation */
    private Task prepareDescriptorTask = null;
    /**
     * This separate lock guards prepareDescriptorTask and the invalidation of the descriptor, and
     * it is taken inside the instance monitor.
     */
    private Object prepareDescriptorLock = new Integer(0);
    
    /** A serialized descriptor synchronization operation */
    private Task syncDescriptorTask = null;
    
    /** Effective descriptor object used to access content of the JATO JSP file  */
    private JspDescriptorImpl descriptor = null;
    
    /** If an exception occurs during parsing, it's retained here */
    private JspDescriptorException parseException  = null;
    
    /** If an exception occurs during marshalling, it's retained here */
    private JspDescriptorException syncException   = null;
    
    /** true while the DataObject is modified in the editor */
    private boolean inUse    = false;

    private final JatoJspDataObject dataObject;
    private final Set listeners = new HashSet();
    /**
     * This is used only to limit debug tracing.
     */
    private int isJatoJspCount = 0;
    
    ///////////////////////////////////////////////////////////////////////////
    //                                                                       //
    //                                                                       //
    //     C O N S T R U C T O R   A N D   I N I T I A L I Z E R S           //
    //                                                                       //
    //                                                                       //
    ///////////////////////////////////////////////////////////////////////////
    
    /** Creates new JatoJspCookieSupport object. */
    public JatoJspCookieSupport(JatoJspDataObject dataObject) {
        // The listener is weak, so this support object does not keep itself reachable through the
        // DataObject's listener list.
        this.dataObject = dataObject;
        // add as a property change listener
        this.dataObject.addPropertyChangeListener(
             WeakListener.propertyChange(this, this.dataObject));
	    
        // This starting timestamp means hasFileChanged() is false until the file on disk changes
        // after construction.
        lastModified = this.dataObject.getPrimaryFile().lastModified().getTime();
    }
    
    /**
     * Check whether the JSP file has been modified since the last check
     *
     * @return true if the JSP file has been modified, false otherwise
     */
    public boolean hasFileChanged() {
        // Only a strictly newer timestamp counts as a change, so writing the file within the same
        // clock tick goes unnoticed.
        return dataObject.getPrimaryFile().lastModified().getTime() > lastModified;
    }


    ///////////////////////////////////////////////////////////////////////////
    //                                                                       //
    //                                                                       //
    //     C H A N G E    L I S T E N E R   M A I N T A I N E N C E          //
    //                                                                       //
    //                                                                       //
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Add an object to notify if the state of the descriptor changes.
     *
     *@param l ChangeListener to notify
     */
    public synchronized void addChangeListener(ChangeListener l) {
        listeners.add(l);
    }


    /**
     *  Remove an object that was notified if state of the descriptor changed.
     */
    public synchronized void removeChangeListener(ChangeListener l) {
        listeners.remove(l);
    }

    /** 
     * Propagate a ChangeEvent on descriptor status change.
     * This method is thread-safe.
     *
     * @see javax.swing.event.ChangeEvent
     */
    protected synchronized void fireChange() {
        
        // With no listeners, no event is created or queued.
        if(listeners.size() == 0) {
            
            // no need to create event, etc.
            return;
        }
        
        // The listeners are copied while the lock is held, so they are delivered later on the
        // event thread without the lock. Listeners added or removed afterwards do not affect this
        // event.
        final ChangeListener ls[] = (ChangeListener[])listeners.toArray(new ChangeListener[listeners.size()]);
        
        final ChangeEvent ev = new ChangeEvent(this);
        
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                for(int i = 0; i < ls.length; i++) {
                    ls[i].stateChanged(ev);
                }
            }
        });
    }


    ///////////////////////////////////////////////////////////////////////////
    //                                                                       //
    //                                                                       //
    //     M E M B E R    A C C E S S                                        //
    //                                                                       //
    //                                                                       //
    ///////////////////////////////////////////////////////////////////////////
    
    /** Get JspDescriptor instance for currently active JSP. */
    public JspDescriptor getDescriptor() throws JspDescriptorException {
        
        if( DEBUG )Debug.verboseWithin(JatoJspCookieSupport.class,"getDescriptor", getJatoJspDataObject()); 
	// A newer timestamp on disk means the file was changed outside the editor. The descriptor is
	// dropped, and the in-use flag is cleared so a later sync saves again.
	if( hasFileChanged() )
	{
	  setInUse(false);
	  invalidateDescriptor();
	  if( DEBUG )Debug.verboseWithin(JatoJspCookieSupport.class,"getDescriptor", getJatoJspDataObject()); 
	}
        if( DEBUG )Debug.verboseBefore(JatoJspCookieSupport.class,"getDescriptor", getJatoJspDataObject(), "prepareDescriptor().waitFinished()"); 
        // This blocks the caller until the background parse completes. Because of that it must not
        // run on a thread that the parse's render or the request processor itself needs.
        prepareDescriptor().waitFinished();
        if( DEBUG )Debug.verboseAfter(JatoJspCookieSupport.class,"getDescriptor", getJatoJspDataObject(), "prepareDescriptor().waitFinished()"); 

        // A parse that was skipped leaves no descriptor and no parse error. Examples are an
        // invalid filesystem, and createDescriptor() returning early on an invalid DataObject or a
        // null document.
        if( null == parseException && null == descriptor )
        {
            if( DEBUG )Debug.verboseDebug(JatoJspCookieSupport.class, this,"getDescriptor",getJatoJspDataObject(),"Task finished without parse error but no descriptor available");
            throw (new JspDescriptorException("unexpected null descriptor"));
        }
        if( !isValid() )
            throw ( parseException );
        else
            return ( descriptor );
    }

    /** True if the prepareDescriptor() has executed w/o an error */
    public boolean isValid() {
        // A parse error recorded in memory takes precedence over the cached attribute.
        if ( null != parseException ) return ( false );
        
        if ( null == dataObject.getPrimaryFile() ) return ( false );
        
        CachedFileAttribute attribute = new CachedFileAttribute(dataObject.getPrimaryFile(), FILE_ATTR_IS_VALID);
        // setParseException(null) removes the validity attribute, so its absence means the last
        // parse succeeded. Presence means a recorded failure.
        if ( !attribute.isThere() )
            return ( true );

        // refreshes the cached attributes when stale
        isJatoJsp();
        return ( false );
    }

    /** 
     *  Asynchronously setup the descriptor via background task. 
     *  Returned task result is guaranteed to be a completed operation. 
     */
    public synchronized Task prepareDescriptor() {
        
        // Both this method's monitor and prepareDescriptorLock are held, and
        // invalidateDescriptor() takes them in the same order, so the two cannot deadlock each
        // other. Clearing prepareDescriptorTask under this lock is what forces the next call here
        // to schedule a fresh parse.
        synchronized( prepareDescriptorLock )
        {
          // At most one prepare task exists at a time. Later callers get the same Task back, even
          // one that has already finished, until invalidateDescriptor() sets it to null.
          if( null == prepareDescriptorTask )
          {
	    // when filesystem is invalid, acquiring FileObject will be null
	    try
	    {
	      // Returning Task.EMPTY leaves prepareDescriptorTask null, so the next call tries again
	      // once the filesystem is valid. getDescriptor() then finds no descriptor and throws
	      // the parseException held, or a JspDescriptorException when none is held.
	      if( !getJatoJspDataObject().getPrimaryFile().getFileSystem().isValid() )
	      {
                if( DEBUG )Debug.verboseDebug(JatoJspCookieSupport.class,JatoJspCookieSupport.class, "prepareDescriptor",getJatoJspDataObject(),"Filesystem invalid, PrepareDescriptorJob not created");
	        return Task.EMPTY;
	      }
	    }
	    catch( FileStateInvalidException fsie )
	    {
	      return Task.EMPTY;
	    }

            PrepareDescriptorJob job = new PrepareDescriptorJob();
            // The task is created and the listener attached before it is scheduled, so
            // taskFinished cannot be missed even if the job finishes at once.
            prepareDescriptorTask = getRequestProcessor().create(job);
            prepareDescriptorTask.addTaskListener(job);
            if( DEBUG )Debug.verboseCalling(JatoJspCookieSupport.class,"prepareDescriptor", getJatoJspDataObject(), "<RequestProcessor.Task>.schedule");
            ((RequestProcessor.Task) prepareDescriptorTask).schedule(0);
          }
          return prepareDescriptorTask;
        }
    }

    /** 
     *  Create a background task which marshalls the edited descriptor into the JSP document.
     * 
     *  @param existingDescriptor The recently edited descriptor which is to be used as the basis of the sync..
     */
    public synchronized Task syncDescriptor(JspDescriptor existingDescriptor) throws JspDescriptorException  {

	if( hasFileChanged() )
	{
	  setInUse(false);
	  invalidateDescriptor();
	}

        // Explictily validate that the descriptor argument is the authority
        if (null == existingDescriptor)
            throw new NullPointerException("the non-null reference to the callers working descriptor is required argument");

        if (!existingDescriptor.isAuthority())
            throw new JspDescriptorException("callers working descriptor is not current");

        // Only one sync may be pending. taskFinished clears the reference and starts a new
        // prepare, so a caller must get a fresh descriptor before it can sync again.
        if (null != syncDescriptorTask)
            throw new JspDescriptorException("getDescriptor() MUST be called after calling syncDescriptor(), no allowed to call it twice");

        // After validating that the descriptor argument is the authority, invalidateDescriptor() so no
        // other edits can occur..
        JspDescriptor currentPointer = invalidateDescriptor();

        if (null == currentPointer || existingDescriptor != currentPointer)
            throw new JspDescriptorException("invalid call to syncDescriptor; existing descriptor may not be current");

        // only synchronize descriptor if the user edited it, return Task.EMPTY if not edited
        if (!existingDescriptor.isEdited())
            return Task.EMPTY;
        
        SyncDescriptorJob job = new SyncDescriptorJob((JspDescriptorImpl) existingDescriptor);

        // syncDescriptorTask is assigned here, so invalidateDescriptor() returns early until the
        // job's taskFinished runs.
        syncDescriptorTask = getRequestProcessor().create(job);
        ((RequestProcessor.Task) syncDescriptorTask).setPriority(Thread.MIN_PRIORITY);
        syncDescriptorTask.addTaskListener(job);
        if( DEBUG )Debug.verboseCalling(JatoJspCookieSupport.class,"syncDescriptor", getJatoJspDataObject(), "<RequestProcessor.Task>.schedule");
        ((RequestProcessor.Task) syncDescriptorTask).schedule(100);
        return syncDescriptorTask;
    }

    /** 
     * Quick boolean query to see if the JSP file contains the directive which causes it
     * to be the top level composite view of the page?
     */
    public synchronized boolean isPagelet() {

        // A file that is not a JATO JSP is never treated as a pagelet, whatever the cached
        // attribute holds.
        if (!isJatoJsp())
            return (false);
	  
        if ( null == dataObject.getPrimaryFile() ) return (false);

        CachedFileAttribute attribute = new CachedFileAttribute(dataObject.getPrimaryFile(), FILE_ATTR_IS_PAGELET);
        try {
            // The attribute is seeded with false when absent, so a file that has not been parsed
            // yet reads as not a pagelet.
            if ( !attribute.isThere() ) attribute.setValue(new Boolean(false)); // which makes cache valid for now.
        } catch(IOException ioe) {
            Debug.errorManager.notify(ioe);
        }
        
        Boolean temp = (Boolean) attribute.getCachedValue();
        if( null == temp )
            return false;
        else
          return ( temp.booleanValue() );
    }

    /**
     *  Simple but advenced model for determining if a file is a jatojsp file.
     *
     *  <UL>
     *    <LI>If no dataobject, return false
     *    <LI>Allow the CachedFileAttribute stuff to look for the value
     *    <LI>if it is stale
     *    <UL>
     *      <LI>Initialize or touch the cached value
     *      <LI>Since there is no telling when it will be done
     *      <LI>Schedule the re-creation of the descriptor in the background
     *    </UL>
     *  </UL>
     *
     *  @return  the cached value of the file attribute.
     *
     *@see  CachedFileAttribute
     */
    public  synchronized boolean isJatoJsp() {

        // This count only limits the begin and end debug traces to the first two calls.
        ++isJatoJspCount;
        if ( DEBUG && isJatoJspCount < 3 )Debug.verboseBegin(JatoJspCookieSupport.class,"isJatoJsp-"+isJatoJspCount, getJatoJspDataObject());

        // If the dataObject is invalid, return false
        FileObject temp = dataObject.getPrimaryFile();
        if ( null == temp ) return (false);

        CachedFileAttribute attribute = new CachedFileAttribute(temp, FILE_ATTR_IS_JATO_JSP);
        // A stale attribute is given a provisional value of false, or touched, so it stops looking
        // stale. A reparse is then scheduled, and setDescriptor() writes the real value once it
        // finishes.
        if ( attribute.isStale()) {
          if( DEBUG ) Debug.verboseDebug(JatoJspCookieSupport.class,this,"isJatoJsp-"+isJatoJspCount, getJatoJspDataObject(),"isJatoJsp attribute stale");
          try {
              if ( !attribute.isThere() ) {
                  if( DEBUG ) Debug.verboseDebug(JatoJspCookieSupport.class,this,"isJatoJsp-"+isJatoJspCount,getJatoJspDataObject(),"isJatoJsp attribute not cached");
                  attribute.setValue(new Boolean(false));
              }
              else
              {
                  attribute.touch();
              }
          } catch(IOException ioe) {
              Debug.debugNotify(ioe);
          }
          // there are enough tests in place to detect if jsp should be rebuilt.  If the prepare method
	  // determines that there is no recreation necessary, then the above cache values will not
	  // be lost.
          if( DEBUG )Debug.verboseCalling(JatoJspCookieSupport.class,"isJatoJsp-"+isJatoJspCount,getJatoJspDataObject(),"prepareDescriptor()");
          prepareDescriptor();
        }
        if ( DEBUG && isJatoJspCount < 3 )Debug.verboseEnd(JatoJspCookieSupport.class,"isJatoJsp-"+isJatoJspCount, getJatoJspDataObject());
        // This cast assumes the cached value is non-null. The value was set to a Boolean above
        // when missing.
        return (Boolean) attribute.getCachedValue();
    }


    /**
     * This is the worker method that synchronizes the descriptor by marshalling it into the Swing document.
     *@param editedDescriptor JspDescriptorImpl to use as the basis for the marshalling operation.
     */
    private void doSyncDescriptor(final JspDescriptorImpl editedDescriptor) {

        if( DEBUG )Debug.verboseWithin(JatoJspCookieSupport.class,"doSyncDescriptor", getJatoJspDataObject()); 
        if( DEBUG && Debug.isAllowed("dups") )dumpDOM(this,editedDescriptor,"BEFORE MARSHALLING EDITED DESCRIPTOR");
	final Document doc = getSwingDocument();
	
	// Removing the text and inserting the new text run as one atomic edit, so readers never see an
	// empty document between the two steps.
	NbDocument.runAtomic((StyledDocument)doc, new Runnable() {
	
	  public void run() {
	  
            if( DEBUG )Debug.verboseBegin(JatoJspCookieSupport.class,"doSyncDescriptor:anonymous-run", getJatoJspDataObject()); 
	    try {
	      // the document is only saved when it is not being edited
              boolean save = !isInUse();
	      // The whole document text is replaced by the marshalled descriptor. It is not a partial
	      // edit.
	      String text = new String(editedDescriptor.marshall());
	      doc.remove(0,doc.getLength());
	      doc.insertString(0,text,null);
              if( save )
	      {
	        EditorCookie editor = (EditorCookie) getJatoJspDataObject().getCookie(EditorCookie.class);
	        editor.saveDocument();
              }
	    }
	    catch( JspDescriptorException jde )
	    {
	      // On any failure the error is recorded and listeners are notified, but the document may
	      // already have been partly changed. Nothing is rethrown to the task.
	      setSyncException(jde);
	      return;
	    }
	    catch( BadLocationException ble )
	    {
	      setSyncException(new JspDescriptorException(ble));
	      return;
	    }
	    catch( IOException ioe )
	    {
	      setSyncException(new JspDescriptorException(ioe));
	      return;
	    }
            if( DEBUG )Debug.verboseEnd(JatoJspCookieSupport.class,"doSyncDescriptor:anonymous-run", getJatoJspDataObject()); 
	  }
	});
    }

    /** 
     *  Create the JsPDescriptor internal representation of the WebApp document.
     */
    private void createDescriptor() {
        if( DEBUG )Debug.verboseWithin(JatoJspCookieSupport.class,"createDescriptor", getJatoJspDataObject()); 
        // If the dataobject is invalid then our work is done.
	if ( !getJatoJspDataObject().isValid() ) return;
        if( DEBUG )Debug.verboseCalling(JatoJspCookieSupport.class,"createDescriptor", getJatoJspDataObject(), "getSwingDocument");
        final Document doc = getSwingDocument();
        if( DEBUG && doc != null )Debug.verboseDebug(JatoJspCookieSupport.class,this,"createDescriptor", getJatoJspDataObject(), "Document length = "+doc.getLength());
        
	// Some document conditions result in us receiving a null document.
        if ( doc == null ) return;

        if( DEBUG )Debug.verboseBefore(JatoJspCookieSupport.class,"createDescriptor", getJatoJspDataObject(), "render");
        // The document is parsed under the render read lock, so edits cannot interleave with the
        // parse.
        doc.render(new Runnable() { 
            public void run() {
                if( DEBUG )Debug.verboseWithin(JatoJspCookieSupport.class,"createDescriptor:anonymous-run", getJatoJspDataObject()); 
                try {
                    setDescriptor(parse(doc));
                    // The parse exception is cleared only after setDescriptor succeeds. If the
                    // cached attributes fail to write, the IOException is recorded as the parse
                    // error instead.
                    setParseException(null);
                } 
                catch(Exception e)
                {
                    if( DEBUG )Debug.verboseDebug(JatoJspCookieSupport.class,this,"createDescriptor:anonymous-run", e, "Exception Reached while Parsing JSP");
                    setParseException(e);
                } 
                finally
                {
                    // Listeners are notified on success and on failure. Delivery happens later on
                    // the event thread.
                    fireChange();
                }
            }
        } );
        if( DEBUG )Debug.verboseAfter(JatoJspCookieSupport.class,"createDescriptor", getJatoJspDataObject(), "render");
    }

    /**
     * Returns the editor document of the JSP file, after it has been prepared.
     *
     *@return Document the document of the EditorCookie
     */
    Document getSwingDocument() {
        if( DEBUG )Debug.verboseWithin(JatoJspCookieSupport.class,"getSwingDocument", getJatoJspDataObject());
        EditorCookie cookie = (EditorCookie) dataObject.getCookie(EditorCookie.class);
        if( DEBUG )Debug.verboseBefore(JatoJspCookieSupport.class,"getSwingDocument", getJatoJspDataObject(), "<EditorCookie>.prepareDocument().waitFinished()");
        // This blocks until the editor document is loaded. getDocument() may still return null.
        cookie.prepareDocument().waitFinished();
        if( DEBUG )Debug.verboseAfter(JatoJspCookieSupport.class,"getSwingDocument", getJatoJspDataObject(), "<EditorCookie>.prepareDocument().waitFinished()");
        return(cookie.getDocument());

    }

    /** 
     *  Parse and create a new descriptor.
     *
     * @return JspDescriptorImpl The descriptor for this document.
     */
    protected JspDescriptorImpl parse(Document doc) throws ContextObjectNotFoundException, FileStateInvalidException, JspDescriptorException, BadLocationException {
	// Get the web context cookie and determine which JATO tag libs are used by this
	// WebApp.
	ContextRegistry.getRegistry();
	// The web context supplies the JATO tag library URIs that the descriptor uses to recognise
	// JATO tags in this page.
	JatoWebContextCookie cookie = ContextRegistry.getJatoWebContextCookie(getJatoJspDataObject());

        if ( null == cookie ) {
            throw new NullPointerException("JatoWebContextCookie is null for this DataObject ["+getJatoJspDataObject()+"]");
        }
	String [] jatoTlds = cookie.getAllJatoTagLibUris();
        if( DEBUG )for(int i=0;i<jatoTlds.length;i++)Debug.verboseDebug(JatoJspCookieSupport.class,this,"parse", getJatoJspDataObject(),"JATO URI from Web Context -> ["+i+"] "+jatoTlds[i]);
	JspDescriptorImpl temp = new JspDescriptorImpl(jatoTlds,true);
	

        temp.prepare((StyledDocument)doc);
	return temp;
    }

    /** 
     * Assigns the parse exception. This method also synchronizes the descriptor exception
     * with the validity attribute cached in the file attributes.
     *@param e The exception that occurred, can be a descriptor specific exception or generci.
     *@see #setSyncException
     */
    protected synchronized void setParseException(Throwable e) {
        // A null argument clears the error and removes the validity attribute. isValid() reads
        // that absence as success.
        if ( null == e ) {
            parseException = null;
        } 
	else if ( JspDescriptorException.class.isAssignableFrom(e.getClass()) )
	{
	  // Non-descriptor exceptions are wrapped, so parseException always has the descriptor
	  // exception type that getDescriptor() declares.
	  parseException = (JspDescriptorException) e;
	}
	else
	{
          parseException = new JspDescriptorException(e);
	}

        try {
            CachedFileAttribute attribute = new CachedFileAttribute(dataObject.getPrimaryFile(), FILE_ATTR_IS_VALID);
            if ( null == parseException ) {
                attribute.setValue(null);
            } else {
                attribute.setValue(new Boolean(false));
            }
        } catch(IOException ioe) {
            Debug.errorManager.notify(ioe);
        }
    }

    /** 
     * Assings the exception that occurred while synchronizing the DOM with the JSP file.
     */
    protected synchronized void setSyncException(Throwable e) {
        if ( null == e )
            syncException = null;
	else if ( JspDescriptorException.class.isAssignableFrom(e.getClass()) )
	{
	  syncException = (JspDescriptorException) e;
	}
	else
	{
          syncException = new JspDescriptorException(e);
	}

        if( DEBUG )Debug.verboseDebug(JatoJspCookieSupport.class,this,"setSyncException",syncException,"");
        
        fireChange();
    }
    
    /**
     * This method is called upon creation & completion of the descriptor. The previous descriptor
     * loses its authority and the cached file attributes are updated.
     */
    protected synchronized void setDescriptor(JspDescriptorImpl descriptor) throws IOException {
        if( DEBUG )Debug.verboseWithin(JatoJspCookieSupport.class,"setDescriptor", this);    
	// The previous descriptor loses its authority first. From then on, any holder's
	// syncDescriptor() call on it is rejected.
	if( null != this.descriptor )
	{
          this.descriptor.setAuthority(false);
	}

        this.descriptor = descriptor;
        // Without a primary file the descriptor is still installed, but the cached flags are left
        // untouched.
        if ( null == dataObject.getPrimaryFile() ) return;
        (new CachedFileAttribute(dataObject.getPrimaryFile(), FILE_ATTR_IS_JATO_JSP)).setValue(new Boolean(descriptor.isJatoJsp()));
        (new CachedFileAttribute(dataObject.getPrimaryFile(), FILE_ATTR_IS_PAGELET)).setValue(new Boolean(descriptor.isPagelet()));
    }
    
    /**
     * has the DataObject been modified and therefore not a useful basis for synchronizing the descriptor?
     *@return boolean - true if the DataObject is modified in the editor, false otherwise
     */
    protected boolean isInUse() { return inUse; }
    
    /**
     * Marks whether the DataObject is being edited. This controls whether propertyChange()
     * invalidates the descriptor and whether a synchronized descriptor gets saved.
     *@param inUse - true if the dataObject was changed in the editor, false if not.
     */
    protected void setInUse(boolean inUse) { this.inUse = inUse; }
   
    /** Accessor to underlying DataObject reference. */
    protected JatoJspDataObject getJatoJspDataObject() { return dataObject;    }

    /**
     * Invalidates the current descriptor so that it is rebuilt on the next request.
     * Ignored while a synchronization task is pending.
     *
     * @return The descriptor that was invalidated by this call
     */
    protected synchronized JspDescriptor invalidateDescriptor() {
        if( DEBUG )Debug.verboseWithin(JatoJspCookieSupport.class,"invalidateDescriptor", this); 
        synchronized( prepareDescriptorLock )
        {
	  // While a sync is pending, the descriptor is left in place and simply returned. A concurrent
	  // modification event therefore cannot throw away the descriptor being marshalled.
	  if( null != syncDescriptorTask ) 
	  {
            if( DEBUG )Debug.verboseDebug(JatoJspCookieSupport.class,this,"invalidateDescriptor",this,"SyncDescriptorTask present so ignoring invalidation");
	    return descriptor;
	  }
	
   	  // Nulling the task rather than cancelling it means the next prepareDescriptor() creates a
   	  // new job. A job still running may still call setDescriptor later.
   	  prepareDescriptorTask = null;
  	  if (null != descriptor) descriptor.setAuthority(false);
	  JspDescriptor temp = descriptor;
  	  descriptor = null;
	  return temp;
        }
    }
        
    /**
     * Locate the single Request processor for this modules tasks
     * 
     * @return RequestProcessor
     */
    protected static synchronized RequestProcessor getRequestProcessor() {
        // This is created lazily, and a single queue is shared by all instances because the method
        // is static synchronized.
        if ( null == requestProcessor) {
            requestProcessor = new RequestProcessor(REQUEST_PROCESSOR_NAME);
        }
        return requestProcessor;
    }
    
    /**
     *  When any properties of the JatoJspDataObject change, that call this PropertyChangeListener.
     */
    public void propertyChange(PropertyChangeEvent event) {
        if( DEBUG )Debug.verboseWithin(JatoJspCookieSupport.class,"propertyChange", getJatoJspDataObject());
        if ( !getJatoJspDataObject().isValid() ) return;
        event.getPropertyName();
        if( DEBUG )Debug.verboseDebug(JatoJspCookieSupport.class,this,"propertyChange",getJatoJspDataObject(),"propertyName="+event.getPropertyName()+";newValue="+event.getNewValue());
        if ( event.getPropertyName().equals(DataObject.PROP_MODIFIED) ) {
	    // If the value was set to false by a normal save operation, create another
	    // descriptor to reflect the current state of the document
            if (((Boolean)(event.getNewValue())).booleanValue())
	    {
              setInUse(true);
	      invalidateDescriptor();
	    }
	    else // editing has paused, etc (DataObject was saved)
	    {
	      // A save or revert clears the flag, and a reparse of the saved text starts at once.
	      setInUse(false);
	      prepareDescriptor();
	    }
	}
        else if ( event.getPropertyName().equals(DataObject.PROP_PRIMARY_FILE) ) {
            // This handles a change of primary file, such as a rename or move.
            getJatoJspDataObject().afterRename();
        }
    }

    /** Report errors that occured while building the descriptor, or null if there are none. */
    public Object reportError() {
        try {
            getDescriptor();
            return null;
        }
        catch ( JspDescriptorException jde )
        {
            if( DEBUG )Debug.verboseDebug(JatoJspCookieSupport.class,this,"reportError", getJatoJspDataObject(), "DocumentOffset="+jde.getDocumentOffset());
            jde.getDisplayMessage();

            StyledDocument doc = (StyledDocument)getSwingDocument();
            if( null == doc )
                return jde.getDisplayMessage();
            // The offset is zero-based, and one is added to make the line and column shown to the
            // user one-based.
            return (jde.getDisplayMessage() + "\n" +
                  NbBundle.getMessage(getClass(), "MSG_JspSyntaxErrorLocation",
                  new Integer(NbDocument.findLineNumber(doc, jde.getDocumentOffset())+1),
                  new Integer(NbDocument.findLineColumn(doc, jde.getDocumentOffset())+1)));
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //                                              
    //      DEBUG SUPPORT
    //                                              
    ///////////////////////////////////////////////////////////////////////////
    private static void bar() {
        Debug.debug(JatoJspCookieSupport.class,"----------------------------------------------------------------");
    }
    
    
    /**
     * This always returns true when debugging is off, so it can sit inside a debug guard without
     * side effects.
     */
    private static boolean dumpDOM(JatoJspCookie cookie, JspDescriptor descriptor, String msg) {
        if ( Debug.isAllowed(JatoJspCookieSupport.class) ) {
            Debug.debug(JatoJspCookieSupport.class,"DOM {"+msg+"} ->");
            bar();
            Debug.debug(JatoJspCookieSupport.class,"getContentType() -> "+descriptor.getContentType());
            for(int i=0;i<descriptor.getJatoTagLibUris().length;i++)Debug.debug(JatoJspCookieSupport.class,"Jato Taglib prefix:uri() -> ["+i+"] "+descriptor.getPrefixByTagLibUri(descriptor.getJatoTagLibUris()[i])+":"+descriptor.getJatoTagLibUris()[i]);
            for(int i=0;i<descriptor.getOtherTagLibUris().length;i++)Debug.debug(JatoJspCookieSupport.class,"Jato Taglib prefix:uri() -> ["+i+"] "+descriptor.getPrefixByTagLibUri(descriptor.getOtherTagLibUris()[i])+":"+descriptor.getOtherTagLibUris()[i]);
            Debug.debug(JatoJspCookieSupport.class,"isEdited() -> "+descriptor.isEdited());
            Debug.debug(JatoJspCookieSupport.class,"getContentType() -> "+descriptor.getContentType());
            Debug.debug(JatoJspCookieSupport.class,"getMimeType() -> "+descriptor.getMimeType());
            Debug.debug(JatoJspCookieSupport.class,"getEncoding() -> "+descriptor.getEncoding());
            Debug.debug(JatoJspCookieSupport.class,"getVersion() -> "+descriptor.getVersion());
            Debug.debug(JatoJspCookieSupport.class,"isJatoJsp() -> "+descriptor.isJatoJsp());
            Debug.debug(JatoJspCookieSupport.class,"isPagelet() -> "+descriptor.isPagelet());
            Debug.debug(JatoJspCookieSupport.class,"isAuthority() -> "+descriptor.isAuthority());
            bar();
            dumpLocation(descriptor,"findCurrent()",descriptor.findCurrent());
        bar();
        // The DOM dump and the marshalled text are printed one after the other, so they can be
        // compared.
        ByteArrayOutputStream buff = new ByteArrayOutputStream();
            try
            {
                XMLUtil.write(descriptor.getDocument(),buff,descriptor.getEncoding());
                Debug.debug(JatoJspCookieSupport.class,buff.toString());
                bar();
                Debug.debug(JatoJspCookieSupport.class,(new String(descriptor.marshall())));
                bar();
                buff.close();
                return true;
            }
            catch( IOException ioe )
            {
                Debug.verboseDebug(JatoJspCookieSupport.class,JatoJspCookieSupport.class,"dumpDOM",ioe,"during XMLUtil.write");
                return false;
            }
            catch( JspDescriptorException jde )
            {
                Debug.verboseDebug(JatoJspCookieSupport.class,JatoJspCookieSupport.class,"dumpDOM",jde,"during <JspDescriptor>.write");
                return false;
            }
        }
        else
        {
            return true; 
        }
    }

    public static void dumpLocation(JspDescriptor descriptor, String message, Location location) {
        Debug.debug(JatoJspCookieSupport.class,message+" -> ");
        // UNAVAILABLE is compared by identity before isEmpty() is called on the location.
        if( location == Location.UNAVAILABLE ) Debug.debug(JatoJspCookieSupport.class,"\tLocation.UNAVAILABLE");
        else if( location.isEmpty() ) Debug.debug(JatoJspCookieSupport.class,"\tLocation is empty");
        else
        {
            for(int i = 0; i < location.getLength(); i++ )
            {
        	Element element = (Element) location.item(i);
                StringBuffer msg = new StringBuffer("\t[");
            	msg.append(i);
            	msg.append("] ");
                msg.append(element.getTagName());
            	msg.append(" ");
                msg.append("offsets=");
                msg.append(descriptor.getDocumentOffset(element,JspDescriptor.AS_FIRST_CHILD));
                msg.append(",");
                msg.append(descriptor.getDocumentOffset(element,JspDescriptor.AS_LAST_CHILD));
                msg.append(",");
                msg.append(descriptor.getDocumentOffset(element,JspDescriptor.BEFORE));
                msg.append(",");
                msg.append(descriptor.getDocumentOffset(element,JspDescriptor.AFTER));
                msg.append(",");
                msg.append(descriptor.getDocumentOffset(element,JspDescriptor.ADOPT_CHILDREN));
                msg.append(",");
                msg.append(descriptor.getDocumentOffset(element,JspDescriptor.ADOPT_SIBLING));
                msg.append(" ");
        	NamedNodeMap attributes = element.getAttributes();
                for(int j=0; j<attributes.getLength(); j++) {
                    msg.append(attributes.item(j).getNodeName()+"="+attributes.item(j).getNodeValue());
                    // A separator is written between attributes but not after the last one.
                    if ( attributes.getLength()-1 != j ) {
                        msg.append(", ");
                    }
                }
                Debug.debug(JatoJspCookieSupport.class,msg.toString());
            }
        }
    }
}
