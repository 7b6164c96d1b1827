/*
 * Claims JSP files that belong to a Jato web context and builds a JatoJspDataObject for each one.
 * findPrimaryFile returns null for a file on an invalid file system, for one whose extension is
 * not registered, and for one outside a Jato web context. It passes every other file to the parent
 * JSP loader, and the parent then calls createJspObject. defaultActions fixes the context menu.
 * The Class objects used here are resolved by name on first use and cached in static fields.
 */
package com.sun.jato.tools.sunone.jsp;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.context.JatoWebContextLoader;

import org.netbeans.modules.web.core.jsploader.JspDataObject;
import org.netbeans.modules.web.core.jsploader.JspLoader;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.UniFileLoader;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

public class JatoJspLoader extends JspLoader {
    private final static long serialVersionUID = 100000000000L;
    
    /** Debugging flag */
    public static final boolean DEBUG = Debug.isAllowed(JatoJspLoader.jatoJspLoaderClass == null ? (JatoJspLoader.jatoJspLoaderClass = loadClass("com.sun.jato.tools.sunone.jsp.JatoJspLoader")) : JatoJspLoader.jatoJspLoaderClass); // NOI18N
    

    /** Creates a new instance of JatoJspLoader */
    public JatoJspLoader() {
        // The parent receives the data object class as a name string.
        super("com.sun.jato.tools.sunone.jsp.JatoJspDataObject"); // NOI18N
        
    }

    /** Get the default display name of this loader.
     * @return default display name
    */
    protected String defaultDisplayName() {
	  // Reads the label under the key LBL_JatoJspLoader from this class's resource bundle.
	  return NbBundle.getBundle(jatoJspLoaderClass == null ? (jatoJspLoaderClass = loadClass("com.sun.jato.tools.sunone.jsp.JatoJspLoader")) : jatoJspLoaderClass).getString("LBL_JatoJspLoader"); // NOI18N 
    } 
    

    /** Find the primary file for a given one.
     *
     * @param fo file object to check
     * @return <code>null</code> if this file is not primary (is secondary)
     *  or this loader does not know a primary for it
     *
     */
    protected FileObject findPrimaryFile(FileObject fo) {

      // Skip files whose filesystem is no longer valid
      try {
        // A file on a file system that is no longer valid is never claimed. The same holds when
        // its state cannot be read at all, which the catch below handles.
        if (!fo.getFileSystem().isValid()){
          if (DEBUG) {
            Debug.verboseWithin(this, "findPrimaryFile ZOMBIE!! ", fo.getNameExt()); // NOI18N
          }
          return null;
        }
      } catch (FileStateInvalidException ex){
        return null;
      }

	    // Both tests must pass. A registered JSP outside a Jato web context falls through to null
	    // and is left to other loaders.
	    if (getExtensions().isRegistered(fo)) {
		    // This is valid "jato" jsp.
		    if (JatoWebContextLoader.isJatoWebContextFile(fo)) {
			    // The parent may still return null, or a different primary file.
			    return super.findPrimaryFile(fo);
		    }
	    } 

	    // not a Jato JSP
	    return null;
    }


	/**
	 * The parent loader calls this hook to build the data object for each claimed primary file.
	 */
	protected org.netbeans.modules.web.core.jsploader.JspDataObject createJspObject(FileObject primaryFile, UniFileLoader loader) throws DataObjectExistsException {
            return new JatoJspDataObject(primaryFile, loader);
	}

    protected SystemAction[] defaultActions() {
        // Array order is the menu order, and each null entry becomes a separator.
        return new SystemAction[] {
          SystemAction.get(openActionClass == null ? (openActionClass = loadClass("org.openide.actions.OpenAction")) : openActionClass),
          SystemAction.get(editServletActionClass == null ? (editServletActionClass = loadClass("org.netbeans.modules.web.core.jsploader.EditServletAction")) : editServletActionClass),
          SystemAction.get(fileSystemActionClass == null ? (fileSystemActionClass = loadClass("org.openide.actions.FileSystemAction")) : fileSystemActionClass),
          null,
          SystemAction.get(compileActionClass == null ? (compileActionClass = loadClass("org.openide.actions.CompileAction")) : compileActionClass),
          null,
          SystemAction.get(cutActionClass == null ? (cutActionClass = loadClass("org.openide.actions.CutAction")) : cutActionClass),
          SystemAction.get(copyActionClass == null ? (copyActionClass = loadClass("org.openide.actions.CopyAction")) : copyActionClass),
          SystemAction.get(pasteActionClass == null ? (pasteActionClass = loadClass("org.openide.actions.PasteAction")) : pasteActionClass),
          null,
          SystemAction.get(deleteActionClass == null ? (deleteActionClass = loadClass("org.openide.actions.DeleteAction")) : deleteActionClass),
          SystemAction.get(renameActionClass == null ? (renameActionClass = loadClass("org.openide.actions.RenameAction")) : renameActionClass),
          null,
          SystemAction.get(saveAsTemplateActionClass == null ? (saveAsTemplateActionClass = loadClass("org.openide.actions.SaveAsTemplateAction")) : saveAsTemplateActionClass),
          null,
          SystemAction.get(toolsActionClass == null ? (toolsActionClass = loadClass("org.openide.actions.ToolsAction")) : toolsActionClass),
          SystemAction.get(propertiesActionClass == null ? (propertiesActionClass = loadClass("org.openide.actions.PropertiesAction")) : propertiesActionClass)
        };
      }

    /**
     * Each field stays null until its first use, then holds the resolved Class.
     */
    static Class jatoJspLoaderClass;
    static Class openActionClass;
    static Class editServletActionClass;
    static Class fileSystemActionClass;
    static Class compileActionClass;
    static Class cutActionClass;
    static Class copyActionClass;
    static Class pasteActionClass;
    static Class deleteActionClass;
    static Class renameActionClass;
    static Class saveAsTemplateActionClass;
    static Class toolsActionClass;
    static Class propertiesActionClass;

    /**
     * Turns a missing class into a NoClassDefFoundError that carries the original exception as its
     * cause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    	}
    }

}
