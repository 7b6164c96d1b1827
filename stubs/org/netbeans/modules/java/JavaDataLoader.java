/* Stand-in for the IDE Java module's org.netbeans.modules.java.JavaDataLoader: recognizes .java files (with their .class files); a file marked as a servlet
   (attribute org.netbeans.modules.web.IsServletFile) becomes a ServletDataObject. */
package org.netbeans.modules.java;

import java.io.IOException;
import org.netbeans.modules.web.core.jsploader.ServletDataObject;
import org.openide.ErrorManager;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataLoaderPool;
import org.openide.loaders.ExtensionList;
import org.openide.loaders.FileEntry;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.OperationAdapter;
import org.openide.loaders.OperationEvent;
import org.openide.loaders.UniFileLoader;
import org.openide.util.actions.SystemAction;

public class JavaDataLoader extends UniFileLoader {
    private static final String SERVLET_ATTR = "org.netbeans.modules.web.IsServletFile";

    public JavaDataLoader() { this("org.netbeans.modules.java.JavaDataObject"); }

    protected JavaDataLoader(String representationClassName) {
        super(representationClassName);
        ExtensionList ext = new ExtensionList();
        ext.addExtension("java");
        setExtensions(ext);
    }

    protected String defaultDisplayName() { return "Java Source Objects"; }

    /** As the IDE's Java module: renaming a folder rewrites the package statement of the Java sources in it and below it. */
    protected void initialize() {
        if (getClass() == JavaDataLoader.class) DataLoaderPool.getDefault().addOperationListener(new OperationAdapter() {
            public void operationRename(OperationEvent.Rename ev) {
                if (!(ev.getObject() instanceof DataFolder)) return;
                try {
                    JavaDataObject.repackage((DataFolder) ev.getObject());
                } catch (IOException e) {
                    ErrorManager.getDefault().notify(e);
                }
            }
        });
    }

    /** A file marked as a servlet is left to the plain Java loader (which makes it a ServletDataObject), whatever Java loaders come first.
        A compiled class (or inner class) beside its source is a secondary file of the source's data object. */
    protected FileObject findPrimaryFile(FileObject fo) {
        if (fo.hasExt("class") && fo.getParent() != null) {
            String name = fo.getName().indexOf('$') > 0 ? fo.getName().substring(0, fo.getName().indexOf('$')) : fo.getName();
            fo = fo.getParent().getFileObject(name, "java");
            if (fo == null) return null;
        }
        if (getClass() != JavaDataLoader.class && Boolean.TRUE.equals(fo.getAttribute(SERVLET_ATTR))) return null;
        return super.findPrimaryFile(fo);
    }

    /** The class files go with their source: deleted with it, never copied. */
    protected MultiDataObject.Entry createSecondaryEntry(MultiDataObject obj, FileObject secondaryFile) {
        return new FileEntry.Numb(obj, secondaryFile);
    }

    protected MultiDataObject createMultiObject(FileObject primaryFile) throws IOException {
        if (Boolean.TRUE.equals(primaryFile.getAttribute(SERVLET_ATTR)))
            return new ServletDataObject(primaryFile, this);
        return new JavaDataObject(primaryFile, this);
    }

    protected SystemAction[] defaultActions() {
        return new SystemAction[] {SystemAction.get(org.openide.actions.OpenAction.class), SystemAction.get(org.openide.actions.CompileAction.class), SystemAction.get(org.openide.actions.BuildAction.class), null, SystemAction.get(org.openide.actions.CutAction.class), SystemAction.get(org.openide.actions.CopyAction.class), SystemAction.get(org.openide.actions.PasteAction.class), null, SystemAction.get(org.openide.actions.DeleteAction.class), SystemAction.get(org.openide.actions.RenameAction.class), null, SystemAction.get(org.openide.actions.PropertiesAction.class)};
    }
}
