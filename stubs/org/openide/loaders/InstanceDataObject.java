/* Part of the stand-in for the IDE's org.openide.loaders: the data object of a ".instance" file (as
   in a layer). Its InstanceCookie makes the object the file names: the instanceCreate attribute, else
   a new object of the class in the instanceClass attribute or in the file name (dashes for dots).
   When that object is a node, it is the file's node. */
package org.openide.loaders;

import java.io.IOException;
import org.openide.cookies.InstanceCookie;
import org.openide.filesystems.FileObject;
import org.openide.nodes.Node;

/**
 * Package-private and final here, and not an InstanceCookie.Of; the IDE's InstanceDataObject is a
 * public class that also answers instanceOf.
 */
final class InstanceDataObject extends MultiDataObject implements InstanceCookie {
    private Object instance;

    InstanceDataObject(FileObject fo, MultiFileLoader loader) throws DataObjectExistsException {
        super(fo, loader);
    }

    public String instanceName() {
        Object cls = getPrimaryFile().getAttribute("instanceClass");
        return cls != null ? cls.toString() : getPrimaryFile().getName().replace('-', '.');
    }

    public Class instanceClass() throws IOException, ClassNotFoundException {
        synchronized (this) { if (instance != null) return instance.getClass(); }
        ClassLoader l = Thread.currentThread().getContextClassLoader();
        return Class.forName(instanceName(), false, l != null ? l : getClass().getClassLoader());
    }

    public synchronized Object instanceCreate() throws IOException, ClassNotFoundException {
        if (instance == null) {
            Object made = getPrimaryFile().getAttribute("instanceCreate");
            if (made == null) {
                try {
                    made = instanceClass().newInstance();
                } catch (InstantiationException e) {
                    throw (IOException) new IOException("Cannot make " + instanceName() + ": " + e).initCause(e);
                } catch (IllegalAccessException e) {
                    throw (IOException) new IOException("Cannot make " + instanceName() + ": " + e).initCause(e);
                }
            }
            instance = made;
        }
        return instance;
    }

    protected Node createNodeDelegate() {
        try {
            Object o = instanceCreate();
            if (o instanceof Node) return (Node) o;
        } catch (Exception e) {
            /* shown as a plain file */
        } catch (LinkageError e) {
            /* shown as a plain file */
        }
        return super.createNodeDelegate();
    }

    /** The loader of ".instance" files, asked after the module's loaders. */
    static final class Loader extends MultiFileLoader {
        Loader() { super(InstanceDataObject.class); }

        protected String defaultDisplayName() { return "Instances"; }

        protected FileObject findPrimaryFile(FileObject fo) { return !fo.isFolder() && fo.hasExt("instance") ? fo : null; }

        protected MultiDataObject createMultiObject(FileObject primaryFile) throws DataObjectExistsException {
            return new InstanceDataObject(primaryFile, this);
        }

        protected MultiDataObject.Entry createPrimaryEntry(MultiDataObject obj, FileObject primaryFile) {
            return new FileEntry(obj, primaryFile);
        }

        protected MultiDataObject.Entry createSecondaryEntry(MultiDataObject obj, FileObject secondaryFile) {
            return new FileEntry.Numb(obj, secondaryFile);
        }
    }
}
