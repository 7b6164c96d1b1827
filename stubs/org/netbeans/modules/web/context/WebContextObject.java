/* Stand-in for the IDE web module's org.netbeans.modules.web.context.WebContextObject: the data object of a mounted folder that holds
   WEB-INF (a web context); its WEB-INF/classes is a DelegatingFileSystem and its WEB-INF/lib jars are mounted as jar file systems;
   only the members this module calls. */
package org.netbeans.modules.web.context;

import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import org.openide.ErrorManager;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.FileUtil;
import org.openide.filesystems.JarFileSystem;
import org.openide.filesystems.Repository;
import org.openide.filesystems.RepositoryEvent;
import org.openide.filesystems.RepositoryListener;
import org.openide.filesystems.RepositoryReorderedEvent;
import org.openide.loaders.DataLoader;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObjectExistsException;
import org.openide.util.RequestProcessor;

public class WebContextObject extends DataFolder {
    private DelegatingFileSystem classes;
    private final java.util.List libs = new java.util.ArrayList();
    private static final String URI_ATTR = "org.netbeans.modules.web.execution.URIParameter";
    /** Unmounts the context's classes and library file systems with its document base. */
    private final RepositoryListener unmount = new RepositoryListener() {
        public void fileSystemAdded(RepositoryEvent ev) {
        }

        public void fileSystemRemoved(RepositoryEvent ev) {
            if (ev.getFileSystem() == getDocumentBase()) unmountParts();
        }

        public void fileSystemPoolReordered(RepositoryReorderedEvent ev) {
        }
    };

    /** The context object is the root folder itself (its node shows the document base); the loader only recognized it. */
    public WebContextObject(FileObject fo, DataLoader loader) throws DataObjectExistsException {
        super(fo);
        Repository.getDefault().addRepositoryListener(unmount);
        RequestProcessor.getDefault().post(new Runnable() {
            public void run() { mountParts(); }
        }, 200);
    }

    /** The context path a folder is served under: its folder name. */
    public static String contextName(FileObject root) {
        File f = FileUtil.toFile(root);
        return f != null ? f.getName() : root.getName();
    }

    /** The mounted file system that is the document base. */
    public FileSystem getDocumentBase() {
        try {
            return getPrimaryFile().getFileSystem();
        } catch (IOException e) {
            return null;
        }
    }

    /** WEB-INF/classes as a file system of its own (made on first use, mounted shortly after the context appears). */
    public synchronized FileSystem getClassesBase() throws IOException {
        if (classes == null) {
            FileObject webInf = getPrimaryFile().getFileObject("WEB-INF");
            if (webInf == null) throw new IOException("No WEB-INF in " + getPrimaryFile());
            FileObject c = webInf.getFileObject("classes");
            if (c == null) c = webInf.createFolder("classes");
            File dir = FileUtil.toFile(c);
            if (dir == null) throw new IOException("WEB-INF/classes is not on disk: " + c);
            try {
                classes = new DelegatingFileSystem(getPrimaryFile(), dir);
            } catch (PropertyVetoException e) {
                throw (IOException) new IOException(e.toString()).initCause(e);
            }
        }
        return classes;
    }

    /** Mounts WEB-INF/classes and the jars of WEB-INF/lib. */
    private void mountParts() {
        if (!isValid()) return;
        try {
            FileSystem c = getClassesBase();
            if (Repository.getDefault().findFileSystem(c.getSystemName()) == null) Repository.getDefault().addFileSystem(c);
            FileObject lib = getPrimaryFile().getFileObject("WEB-INF/lib");
            if (lib != null) lib.addFileChangeListener(newJars);
            FileObject[] jars = lib == null ? new FileObject[0] : lib.getChildren();
            for (int i = 0; i < jars.length; i++) {
                if (!jars[i].isFolder() && ("jar".equalsIgnoreCase(jars[i].getExt()) || "zip".equalsIgnoreCase(jars[i].getExt()))) mountLib(jars[i]);
            }
        } catch (IOException e) {
            ErrorManager.getDefault().notify(ErrorManager.INFORMATIONAL, e);
        }
    }

    /** A jar put into WEB-INF/lib later (seen when the folder is refreshed) is mounted like those found at the start. */
    private final org.openide.filesystems.FileChangeAdapter newJars = new org.openide.filesystems.FileChangeAdapter() {
        public void fileDataCreated(org.openide.filesystems.FileEvent fe) {
            FileObject f = fe.getFile();
            if (!isValid() || !("jar".equalsIgnoreCase(f.getExt()) || "zip".equalsIgnoreCase(f.getExt()))) return;
            try {
                mountLib(f);
            } catch (IOException e) {
                ErrorManager.getDefault().notify(ErrorManager.INFORMATIONAL, e);
            }
        }
    };

    /** Mounts one library jar of the context. */
    public void mountLib(FileObject lib) throws IOException {
        File f = FileUtil.toFile(lib);
        if (f == null) return;
        JarFileSystem fs = new JarFileSystem();
        try {
            fs.setJarFile(f);
        } catch (PropertyVetoException e) {
            throw (IOException) new IOException(e.toString()).initCause(e);
        }
        if (Repository.getDefault().findFileSystem(fs.getSystemName()) != null) return;
        Repository.getDefault().addFileSystem(fs);
        synchronized (libs) {
            libs.add(fs);
        }
    }

    private void unmountParts() {
        Repository.getDefault().removeRepositoryListener(unmount);
        Object[] l;
        synchronized (libs) {
            l = libs.toArray();
            libs.clear();
        }
        for (int i = 0; i < l.length; i++) Repository.getDefault().removeFileSystem((FileSystem) l[i]);
        synchronized (this) {
            if (classes != null) Repository.getDefault().removeFileSystem(classes);
        }
    }

    /** The URI (with query) opened when the context is run (the context root), kept as an attribute of the folder; "" (the root) until set. */
    public void setURIParameter(String s) {
        try {
            getPrimaryFile().setAttribute(URI_ATTR, s);
        } catch (IOException e) {
            ErrorManager.getDefault().notify(e);
        }
    }

    public String getURIParameter() {
        Object o = getPrimaryFile().getAttribute(URI_ATTR);
        return o instanceof String ? (String) o : "";
    }

    public boolean isDeleteAllowed() { return false; }

    public boolean isCopyAllowed() { return false; }

    public boolean isMoveAllowed() { return false; }

    public boolean isRenameAllowed() { return false; }

    /** Unmounts the context's classes and library file systems with the object. */
    public void dispose() {
        unmountParts();
        super.dispose();
    }
}
