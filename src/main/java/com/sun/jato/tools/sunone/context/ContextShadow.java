package com.sun.jato.tools.sunone.context;

import java.io.IOException;

import org.openide.filesystems.FileObject;
import org.openide.loaders.DataLoader;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.DataObjectNotFoundException;
import org.openide.loaders.DataShadow;
import org.openide.nodes.Node;

/** A shadow for the node that represents a Jato web context node.
 */
public class ContextShadow extends DataShadow {

    /** 
     * Creates named shadow to point to given orig.
     * @param fileObject the file object
     * @param orig The original to delegate to.
     * @param loader a loader creating this shadow. 
     */
    public ContextShadow(FileObject fileObject, DataObject orig, DataLoader loader)
    throws DataObjectExistsException {
        super( fileObject, orig, loader);
    }

    /** Retrieves a context object that this shadow refers to.
     */
    public JatoWebContextObject getContext() {
        // Throws ClassCastException if the original is not a Jato web context object.
        return (JatoWebContextObject) getOriginal();
    }

    /** Public accessor=hack for loader.
     */
    protected static DataObject deserialize0(FileObject fo)
    throws IOException {
        // Gives the loader, which lives in the same package, access to the protected deserialize
        // method.
        return deserialize(fo);
    }

    /** Used to create a node for this data object.
     * @return the node representation for this data object
     */
    protected Node createNodeDelegate() {
        try {
            // The node constructor declares a checked exception that this override cannot throw,
            // so it is wrapped as unchecked.
            return new JatoContextNode( getContext() );
        }
        catch(DataObjectNotFoundException e) {
            throw new RuntimeException(e);
        }
    }


    /** Delegates the cookie lookup to the shadow.
     * @param classCookie the class representing the cookie whose implementation is sought
     * @return the object implementing the desired cookie, or <code>null</code>
     */
    public Node.Cookie getCookie (Class classCookie) {
        // Only calls the superclass; lookup is unchanged.
        return super.getCookie(classCookie);
    }
}
