/* Stand-in for the IDE Java module's org.netbeans.modules.java.JavaDataObject: a .java file with its editor (JavaEditor: text, guarded sections,
   source model); only the members this module calls. */
package org.netbeans.modules.java;

import java.io.IOException;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.MultiFileLoader;
import org.openide.nodes.Node;

public class JavaDataObject extends MultiDataObject {
    private JavaEditor editor;

    public JavaDataObject(FileObject pf, MultiFileLoader loader) throws DataObjectExistsException {
        super(pf, loader);
        getCookieSet().add(new JavaCompilerSupport(pf, false));
    }

    synchronized JavaEditor getJavaEditor() {
        if (editor == null) editor = new JavaEditor(this);
        return editor;
    }

    /** The editor answers for the editor, open, edit and source cookies, and for save while the source is modified. */
    public Node.Cookie getCookie(Class type) {
        if (type == org.openide.cookies.SaveCookie.class && !isModified()) return null;
        if (type == org.openide.cookies.CompilerCookie.Build.class) return new JavaCompilerSupport(getPrimaryFile(), true);
        if (type != Node.Cookie.class && type.isAssignableFrom(JavaEditor.class)) return getJavaEditor();
        return super.getCookie(type);
    }

    /** As the IDE's Java module: renaming the file renames its top-level class (and constructors); the source is
        changed and saved before the file goes. */
    protected FileObject handleRename(String name) throws IOException {
        retarget(getPrimaryFile().getName(), name, null);
        return super.handleRename(name);
    }

    /** Moving the file to another package changes its package declaration. */
    protected FileObject handleMove(DataFolder df) throws IOException {
        retarget(getPrimaryFile().getName(), getPrimaryFile().getName(), df.getPrimaryFile().getPackageName('.'));
        return super.handleMove(df);
    }

    /** A copy gets the package of its folder, and the class the name of its file (a suffix when the name was taken). */
    protected DataObject handleCopy(DataFolder df) throws IOException {
        String old = getPrimaryFile().getName();
        DataObject copy = super.handleCopy(df);
        if (copy instanceof JavaDataObject) {
            ((JavaDataObject) copy).retarget(old, copy.getPrimaryFile().getName(), df.getPrimaryFile().getPackageName('.'));
        }
        return copy;
    }

    /** A renamed folder gives the sources in it and below it its new package (when that is a package name). */
    static void repackage(DataFolder folder) throws IOException {
        String pkg = folder.getPrimaryFile().getPackageName('.');
        if (!pkg.matches("\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*(\\.\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*)*")) return;
        DataObject[] ch = folder.getChildren();
        for (int i = 0; i < ch.length; i++) {
            String name = ch[i].getPrimaryFile().getName();
            if (ch[i] instanceof DataFolder) repackage((DataFolder) ch[i]);
            else if (ch[i] instanceof JavaDataObject) ((JavaDataObject) ch[i]).retarget(name, name, pkg);
        }
    }

    private void retarget(String oldClass, String newClass, String pkg) throws IOException {
        JavaEditor ed = getJavaEditor();
        try {
            org.openide.src.SourceElement src = ed.getSource();
            if (pkg != null) src.setPackage(pkg.length() == 0 ? null : org.openide.src.Identifier.create(pkg));
            if (!oldClass.equals(newClass)) {
                org.openide.src.ClassElement[] cs = src.getClasses();
                for (int i = 0; i < cs.length; i++) {
                    if (cs[i].getName().getName().equals(oldClass)) cs[i].setName(org.openide.src.Identifier.create(newClass));
                }
            }
        } catch (org.openide.src.SourceException e) {
            throw (IOException) new IOException(e.getMessage()).initCause(e);
        }
        ed.saveDocument();
    }
}
