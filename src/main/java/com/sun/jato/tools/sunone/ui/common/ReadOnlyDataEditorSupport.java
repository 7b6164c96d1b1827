package com.sun.jato.tools.sunone.ui.common;

import java.io.IOException;

import org.openide.text.CloneableEditor;
import org.openide.text.CloneableEditorSupport;
import org.openide.text.DataEditorSupport;

/**
 * Editor support which opens a read only editor.
 *
 */

public class ReadOnlyDataEditorSupport extends DataEditorSupport {
    
    
    /**
     *  Creates a new ReadOnlyDataEditorSupport.
     *
     * @param   obj     the DataObject for the file to be opened
     * @param   env the Env
     */
    public ReadOnlyDataEditorSupport(org.openide.loaders.DataObject obj, CloneableEditorSupport.Env env){
	super(obj,env);
    }
    
    /**
     * Creates a new CloneableEditor. Overides the superclass to set the editor's content to read only.
     */
    protected CloneableEditor createCloneableEditor() {
	return new ReadOnlyCloneableEditor(this);
    }
    
    /**
     *   Class which sets the editor's content to read only.
     * 
     */
    private class ReadOnlyCloneableEditor extends org.openide.text.CloneableEditor {
	
	public ReadOnlyCloneableEditor(CloneableEditorSupport support) {
	    super(support);
	}
	
	
	protected void componentShowing() {
	    super.componentShowing();
	    // This is set each time the editor is shown, because the superclass sets up the pane as it
	    // opens.
	    pane.setEditable(false);
	}
	
	public void readExternal(java.io.ObjectInput in) throws IOException, ClassNotFoundException {
	    super.readExternal(in);
	    // An editor restored from serialized state gets its pane made read-only as well.
	    pane.setEditable(false);
	}
	
	public org.openide.util.actions.SystemAction[] getSystemActions() {
	    return super.getSystemActions();
	}
	
    }
}
