/*
 * Creates a Java source file for an application servlet from a template resource, then rewrites
 * its package and class name through the NetBeans source model. The constructor only stores the
 * target folder, resource name, class name and package; all the work happens in generate. generate
 * first copies the template bytes into className.java inside a file-system atomic action. It then
 * finds that file again, waits for it to be parsed, renames the package and primary class, saves
 * the editor document and clears the template flag on the data object.
 */
package com.sun.jato.tools.sunone.ui.app;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.util.ClassUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.openide.cookies.EditorCookie;
import org.openide.cookies.SourceCookie;
import org.openide.filesystems.FileLock;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.src.ClassElement;
import org.openide.src.Identifier;
import org.openide.src.SourceElement;
import org.openide.src.SourceException;
import org.openide.util.NbBundle;

/**
 * Generate the app servlet java file from the app servlet template.
 */
public class AppServletClassGenerator {
    /**
     * Set once by the constructor and read by generate; packageFolder's primary file is both the
     * directory for the new file and the place it is looked up afterwards.
     */
    private DataFolder packageFolder;
    private String templateResourceName;
    private String className;
    private String qualifiedPackage;

    /**
     * Values are stored without checks; a null folder or name only fails later, inside generate.
     */
    public AppServletClassGenerator (DataFolder packageFolder,
                                    String templateResourceName,
                                    String className,
                                    String qualifiedPackage) {
        this.packageFolder = packageFolder;
        this.templateResourceName = templateResourceName;
        this.className = className;
        this.qualifiedPackage = qualifiedPackage;
    }

    /**
     * Copies the template to className.java, then rewrites its package and primary class name and
     * saves it. I/O failures of the copy step are reported and then thrown to the caller.
     */
    public void generate() throws IOException {
        // Copy application servlet template into new file in the package
        // directory using the className as file name.
        try {
            // Creating, writing and tagging the new file run as one atomic action on the folder's
            // file system, so observers see a single change.
            FileSystem fs = packageFolder.getPrimaryFile().getFileSystem();
            fs.runAtomicAction(new FileSystem.AtomicAction() {
                public void run() throws IOException {
                    // The template is read through the class loader of the anonymous AtomicAction
                    // class, so templateResourceName must be a class-loader resource path.
                    InputStream templateInputStream = this.getClass().getClassLoader().getResourceAsStream(templateResourceName);

                    if (templateInputStream == null) {
                        throw new IOException("Couldn't get resource stream for template " + templateResourceName);
                    }

                    FileObject servletFileObject =
                        org.openide.filesystems.FileUtil.createData(
                            packageFolder.getPrimaryFile(),
                                className + "." + "java");

                    org.openide.filesystems.FileLock lock = servletFileObject.lock();
                    OutputStream outputStream = null;

                    // The finally block closes the template stream, flushes and closes the output,
                    // and releases the lock even when the copy throws, so a failed copy does not
                    // leave the file locked.
                    try {
                        outputStream = servletFileObject.getOutputStream(lock);
                        org.openide.filesystems.FileUtil.copy(templateInputStream, outputStream);
                    } finally {
                        templateInputStream.close();
                        if (outputStream != null) {
                            outputStream.flush();
                            outputStream.close();
                        }
                        lock.releaseLock();
                    }
                    // Marks the new file with the web module's servlet attribute after the content
                    // is written.
                    servletFileObject.setAttribute("org.netbeans.modules.web.IsServletFile", Boolean.TRUE);
                }
            });
        } catch (FileStateInvalidException ex) {
            notifyException(ex, "EXC_AppGen_CannotGenerateCommand");
            throw ex;
        } catch (IOException ex) {
            notifyException(ex, "EXC_AppGen_CannotGenerateCommand");
            throw ex;
        } catch (Exception ex) {
            notifyException(ex, "EXC_AppGen_CannotGenerateCommand");
        }

        // The file is found again by name and extension because the FileObject created inside the
        // atomic action is local to that anonymous class.
        FileObject servletFileObject = packageFolder.getPrimaryFile().getFileObject(className, "java");
        DataObject servletDataObject = DataObject.find (servletFileObject);

        SourceCookie source = (SourceCookie)servletDataObject.getCookie(SourceCookie.class);
        org.openide.src.SourceElement element = source.getSource();
        // Blocks until the source has been parsed; otherwise getPrimaryClass could see an empty
        // source element.
        element.prepare().waitFinished();

        org.openide.src.ClassElement classElement = ClassUtil.getPrimaryClass(element);

        try {
            // The same string is used as both the full and the source name of each Identifier.
            Identifier id = Identifier.create(qualifiedPackage, qualifiedPackage);
            element.setPackage(id);
            id = Identifier.create(className, className);
            classElement.setName(id);

            EditorCookie editor = (EditorCookie)servletDataObject.getCookie(EditorCookie.class);
            // Saving writes the package and class-name changes made through the source model back
            // to disk.
            editor.saveDocument();
        } catch (org.openide.src.SourceException e) {
            Debug.errorManager.notify(e);
        }
        servletDataObject.setTemplate(false);

    }
    /**
     * Attaches the localized message for messageId from this class's bundle to the exception, then
     * reports it through the shared error manager.
     */
    private void notifyException(Throwable ex, String messageId) {
        org.openide.ErrorManager errorManager = Debug.errorManager;
        Throwable annotatedEx = errorManager.annotate(ex,
            NbBundle.getMessage(AppServletClassGenerator.class, messageId));

        errorManager.notify(annotatedEx);
    }
}
