/*
 * Represents one Jato JSP file in the IDE. It adds a Jato JSP cookie to the cookie set and ties
 * the file's lifecycle to a ReferableSupport that tracks referrers: node creation puts the support
 * online, rename reports the old URI, and delete and dispose take it offline. A copy starts with
 * its referrers removed. The referable flag is cleared on dispose, on delete and whenever a
 * referable-support call throws; after that isReferable is false and getCookie stops handing out
 * the support. For Jato JSPs the exec cookie is withheld.
 */
package com.sun.jato.tools.sunone.jsp;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.common.ref.ReferableCookie;
import com.sun.jato.tools.sunone.common.ref.ReferableSupport;

import java.io.IOException;

import org.netbeans.modules.web.debug.JspDataObjectIE;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.UniFileLoader;
import org.openide.nodes.Node;

public class JatoJspDataObject extends JspDataObjectIE {

    /**
     * Created on first call to getJatoJspCookie, which the constructor makes, so it is set before
     * any other method runs.
     */
    private JatoJspCookie jatoJspCookie;

    /**
     * Path captured before a rename or move changes the primary file; afterRename passes it to the
     * referable support.
     */
    private String oldURI;
    /**
     * Cleared for good by dispose, delete or a failed referable call; nothing shown sets it back
     * to true.
     */
    private boolean referable = true;
    private final ReferableSupport referableSupport = new ReferableSupport(this);
    
    /** Debugging flag */
    public static final boolean DEBUG = Debug.isAllowed(JatoJspDataObject.jatoJspDataObjectClass == null ? (JatoJspDataObject.jatoJspDataObjectClass = loadClass("com.sun.jato.tools.sunone.jsp.JatoJspDataObject")) : JatoJspDataObject.jatoJspDataObjectClass); // NOI18N

    /**
     * Creates new JatoJspDataObject
     */
    public JatoJspDataObject(FileObject pf, UniFileLoader loader) throws DataObjectExistsException {
        super(pf, loader);

        if (DEBUG) {
            Debug.verboseWithin(this, "constructor", this); // NOI18N
        }

        getCookieSet().add(getJatoJspCookie());
    }

	protected Node createNodeDelegate() {
	    // test validity
	    try {
		// The support goes online only for a valid, referable object. Any exception turns
		// referability off and is reported, but the node is still built.
		if(isValid() && isReferable()) {
			getReferableSupport().setOnline(true);
		}
	    } catch (Exception e) {
		setReferable(false);
		Debug.errorManager.notify(e);
	    }
	    return new JatoJspNode(this, super.createNodeDelegate());
	}

	public Node.Cookie getCookie(Class clazz) {
		
	    // Class identity is compared against a lazily loaded Class, so only an exact
	    // ReferableCookie request gets the support, and only while referable.
	    if (clazz == (referableCookieClass == null ? (referableCookieClass = loadClass("com.sun.jato.tools.sunone.common.ref.ReferableCookie")) : referableCookieClass)
		&& isReferable()) {
		return getReferableSupport();
	    } else if ((clazz == (execCookieClass == null ? (execCookieClass = loadClass("org.openide.cookies.ExecCookie")) : execCookieClass)) 
		&& getJatoJspCookie().isJatoJsp()) {
		// Prevents running Jato Jsp.
		return null;
	    } else {
		return super.getCookie(clazz);
	    }
	}

    public void dispose() {
        // Stays false if the file system state cannot be read, which skips the setOnline(false)
        // call below.
        boolean filesystemValid = false;

        try {
            filesystemValid = getPrimaryFile().getFileSystem().isValid();
        } catch (FileStateInvalidException fsie) {
        }

        try {
            if(filesystemValid && isValid() && isReferable()) {
                getReferableSupport().setOnline(false);
            }
        } finally {
            setReferable(false);
            super.dispose();
        }
    }

    /**
     * Override parent method to update the Jato View component references
     * after the rename.
     */
    protected FileObject handleRename (String name) throws IOException {
	if (DEBUG) {
	    Debug.verboseWithin(this, "handleRename"); // NOI18N
	}

        // Must run before super.handleRename: afterwards the primary file reports the new name,
        // for example "pages/New.jsp" instead of "pages/Old.jsp".
        setOldURI(getPrimaryFile().getPackageNameExt('/','.'));

	FileObject retVal = super.handleRename(name);
        afterRename();
	    return retVal;
    }

    void afterRename() {
	if (DEBUG) {
	    Debug.verboseWithin(this, "afterRename"); // NOI18N
	}

        // test validity
        try {
            if (isValid() && isReferable()) {
                // Receives the pre-rename path saved in handleRename; on failure the object stops
                // being referable.
                getReferableSupport().renamed(getOldURI());
            }
        } catch(Exception e) {
            setReferable(false);
            Debug.errorManager.notify(e);
        }
    }

    /**
     * Override parent method to notify the referable support of the deletion.
     */
    protected void handleDelete () throws IOException {
	if (DEBUG) {
	    Debug.verboseWithin(this, "handleDelete"); // NOI18N
	}
        // The support is notified before the parent deletes the file. If deleted() throws, the
        // flag is still cleared, but the exception propagates and super.handleDelete is not
        // reached.
        try {
            if (isValid() && isReferable()) {
                getReferableSupport().deleted();
            }
        } finally {
            setReferable(false);
        }

        super.handleDelete();
    }

    protected void setOldURI(String oldURI) {
        this.oldURI = oldURI;
    }
    protected String getOldURI() {
        return oldURI;
    }

    /**
     * Override parent method to remember the old URI before moving.
     */
    protected FileObject handleMove (org.openide.loaders.DataFolder folder) throws IOException {
	if (DEBUG) {
	    Debug.verboseWithin(this, "handleMove"); // NOI18N
	}

        // Records the pre-move path in oldURI, as handleRename does.
        setOldURI(getPrimaryFile().getPackageNameExt('/','.'));
	return super.handleMove(folder);
    }

    /**
     * Override parent method so that the copy starts without referrers.
     */
    protected DataObject handleCopy(DataFolder df) throws IOException {
	if (DEBUG) {
	    Debug.verboseWithin(this, "handleCopy", this); // NOI18N
	}

        DataObject newJsp = super.handleCopy(df);
        // Can be null when the copy is not referable, because getCookie then falls through to the
        // parent; the check below covers that case.
        ReferableCookie ref = (ReferableCookie) newJsp.getCookie(referableCookieClass == null ? (referableCookieClass = loadClass("com.sun.jato.tools.sunone.common.ref.ReferableCookie")) : referableCookieClass);
        if (null != ref) {
            ref.removeAllReferrers();
        }

        return newJsp;
    }

    /** Override parent method so that moves are allowed */
    public boolean isMoveAllowed () {
        return true;
    }

    public boolean isReferable() {
        // Both the local flag and the support's own enabled state must hold.
        return referable && getReferableSupport().isEnabled();
    }

    protected void setReferable(boolean referable) {
	    this.referable = referable;
    }

    protected ReferableSupport getReferableSupport() {
	    return referableSupport;
    }

    protected JatoJspCookie getJatoJspCookie() {
        if(null == jatoJspCookie) {
            jatoJspCookie = new EnhancedJatoJspCookieSupport(this);
        }
        return jatoJspCookie;
    }

    static Class referableCookieClass;
    static Class execCookieClass;
    static Class jatoJspDataObjectClass;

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
