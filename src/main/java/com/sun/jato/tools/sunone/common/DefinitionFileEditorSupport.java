/*
 * Editor support for definition-file XML documents that delegates loading, saving, the timer and
 * modification hooks to XMLJ2eeEditorSupport, adding before and after traces only when DEBUG is
 * on. Its Save cookie saves at once when the data object reports a valid document. Otherwise it
 * shows the error, asks the user and saves only on OK. The Listener class and propertyChange only
 * write traces and change no state.
 */
package com.sun.jato.tools.sunone.common;

import com.sun.jato.tools.sunone.Debug;

import java.awt.Dialog;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.EditorKit;
import javax.swing.text.StyledDocument;

import org.netbeans.modules.web.xmlutils.XMLJ2eeDataObject;
import org.netbeans.modules.web.xmlutils.XMLJ2eeEditorSupport;
import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.awt.StatusDisplayer;
import org.openide.cookies.SaveCookie;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;
import org.openide.util.RequestProcessor;

public class DefinitionFileEditorSupport extends XMLJ2eeEditorSupport implements PropertyChangeListener {

    /**
     * Created once per editor support; getSaveCookie hands out this same instance each time.
     */
    private Node.Cookie saveCookie = new Save();

	public final static boolean DEBUG;
	static {
		// Decided once at class load, so a later change in Debug settings does not affect this
		// class.
		DEBUG = Debug.isAllowed(DefinitionFileEditorSupport.class);
	}
	
	public DefinitionFileEditorSupport(XMLJ2eeDataObject obj) {
		super(obj);
		if ( DEBUG ){
			Debug.verboseWithin(this,"constructor",this);
		}
	}
    
    /**
     * Like the other overrides here, calls super exactly once with unchanged arguments; the traces
     * around it run only when DEBUG is set.
     */
    protected void saveFromKitToStream(final StyledDocument doc, final EditorKit kit, 
                                       final java.io.OutputStream stream)
                                       throws java.io.IOException,
                                              javax.swing.text.BadLocationException {
        if ( DEBUG ){
            Debug.verboseBefore(this,"saveFromKitToStream",this,"super");
        }                                       
        super.saveFromKitToStream(doc, kit, stream);
        if ( DEBUG ){
            Debug.verboseAfter(this,"saveFromKitToStream",this,"super");
        }     
    }
    
    protected void loadFromStreamToKit(final StyledDocument doc, final java.io.InputStream stream, 
                                       final EditorKit kit
                                       ) throws java.io.IOException,
                                              javax.swing.text.BadLocationException {
        if ( DEBUG ){
            Debug.verboseBefore(this,"loadFromStreamToKit",this,"super");
        }                                   
        super.loadFromStreamToKit(doc, stream, kit);
        if ( DEBUG ){
            Debug.verboseAfter(this,"loadFromStreamToKit",this,"super");
        }   
    }

    public void restartTimer() {
        if ( DEBUG ){
            Debug.verboseBefore(this,"restartTimer",this,"super");
        }                                   
        super.restartTimer();
        if ( DEBUG ){
            Debug.verboseAfter(this,"restartTimer",this,"super");
        }   
    }
    
    protected boolean notifyModified() {
        if ( DEBUG ){
            Debug.verboseBefore(this,"notifyModified",this,"super");
        }                                   
        // The superclass result is kept and returned as is, so wrapping does not alter whether the
        // modification is accepted.
        boolean mod = super.notifyModified();
        if ( DEBUG ){
            Debug.verboseAfter(this,"notifyModified",this,"super");
        }  
        return mod;
    }
    
    protected void notifyUnmodified() {
        if ( DEBUG ){
            Debug.verboseBefore(this,"notifyUnmodified",this,"super");
        }                                   
        super.notifyUnmodified();
        if ( DEBUG ){
            Debug.verboseAfter(this,"notifyUnmodified",this,"super");
        }   
    }
    
	Node.Cookie getSaveCookie() {
		return saveCookie;
	}

	/**
	 * Every callback only traces the event when DEBUG is set and otherwise does nothing.
	 */
	private class Listener implements ChangeListener, 
									  DocumentListener, 
									  PropertyChangeListener {
		public Listener(){
			if ( DEBUG ){
				Debug.verboseWithin(this,"constructor",this);
			}
		}
		public void stateChanged(ChangeEvent event) {
			if ( DEBUG ){
				Debug.verboseWithin(this,"stateChanged source="+event.getSource().toString(),this);
			}
		}
		public void changedUpdate(DocumentEvent event){
			if ( DEBUG ){
				Debug.verboseWithin(this,"changedUpdate type="+event.getType().toString(),this);
			}
		}
		public void insertUpdate(DocumentEvent event){
			if ( DEBUG ){
				Debug.verboseWithin(this,"insertUpdate type="+event.getType().toString(),this);
			}
		}
		public void removeUpdate(DocumentEvent event){
			if ( DEBUG ){
				Debug.verboseWithin(this,"removeUpdate type="+event.getType().toString(),this);
			}
		}
		public void propertyChange(PropertyChangeEvent event) {
			if ( DEBUG ){
				Debug.verboseWithin(this,"propertyChange name="+event.getPropertyName(),this);
                Debug.debugPropertyChange(this,this, event);
			}
		}
	}

    public void saveDocument() throws java.io.IOException {
        if ( DEBUG ){
            Debug.verboseBefore(this,"saveDocument",this,"super");
        }                                   
        super.saveDocument();
        if ( DEBUG ){
            Debug.verboseAfter(this,"saveDocument",this,"super");
        }   
    }
    
	public class Save implements SaveCookie {

		public Save(){
			if ( DEBUG ){
				Debug.verboseWithin(this,"constructor",this);
			}
		}

		public void save() throws IOException {

			if ( DEBUG ){
				Debug.verboseWithin(this,"save",this);
			}

			// The cast holds because the constructor only accepts an XMLJ2eeDataObject and passes
			// it to super.
			XMLJ2eeDataObject obj = (XMLJ2eeDataObject) getDataObject();
			if (obj.isDocumentValid()) {
				if ( DEBUG ){
					Debug.verboseCalling(this,"save",this,"obj.setSavingDocument(true)");
				}
				// The saving flag is set on the data object before saveDocument in both the valid
				// branch and the confirmed-invalid branch.
				obj.setSavingDocument(true);

				if ( DEBUG ){
					Debug.verboseBefore(this,"save",this,"saveDocument");
				}
				saveDocument();
				if ( DEBUG ){
					Debug.verboseAfter(this,"save",this,"saveDocument");
				}
			}
			else {
				// Invalid document: show the parse error, clear the status line, then ask whether
				// to save anyway.
				obj.displayErrorMessage();
				StatusDisplayer.getDefault().setStatusText("");

				DialogDescriptor dialog = new DialogDescriptor(
				NbBundle.getMessage(XMLJ2eeEditorSupport.class, "MSG_invalidXmlWarning"),         //NOI18N
				NbBundle.getMessage(XMLJ2eeEditorSupport.class, "TTL_invalidXmlWarning")  //NOI18N
								);
				Dialog d = DialogDisplayer.getDefault().createDialog(dialog);
				d.show();

				// Only OK saves; Cancel or closing the dialog leaves the document unsaved. The
				// value is compared by identity with OK_OPTION.
				if (dialog.getValue() == dialog.OK_OPTION) {
					obj.setSavingDocument(true);
					saveDocument();
				}
				else {
					// Clears the status text again 100 ms later on the request processor thread
					// rather than on the calling thread.
					RequestProcessor.getDefault().post(
						new Runnable() {
							public void run() {
								StatusDisplayer.getDefault().setStatusText(""); // NOI18N
							}
						}, 100);
				}
			} //else
		} //save
	}
    
    /**
     * Acts only when DEBUG is set and the property is "time". It prints the event and a stack
     * trace to Debug.out to show which call path fired it.
     */
    public void propertyChange(PropertyChangeEvent pce) {
        if(DEBUG){
        if("time".equals(pce.getPropertyName())) {
            Debug.out.println("MCF - Env generated Time property change for " + getDataObject().getPrimaryFile().getNameExt());
            Debug.debugPropertyChange(this, this, pce);
            new Exception().printStackTrace(Debug.out);
        }
        }
    }
}
