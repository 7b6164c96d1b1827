/* Stand-in for the IDE Java module's org.netbeans.modules.java.JavaDataObject: a .java file with its editor (JavaEditor: text, guarded sections,
   source model); only the members this module calls. */
package org.netbeans.modules.java;

import org.openide.filesystems.FileObject;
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

    /** The editor answers for the editor, open, edit and source cookies. */
    public Node.Cookie getCookie(Class type) {
        if (type == org.openide.cookies.CompilerCookie.Build.class) return new JavaCompilerSupport(getPrimaryFile(), true);
        if (type != Node.Cookie.class && type.isAssignableFrom(JavaEditor.class)) return getJavaEditor();
        return super.getCookie(type);
    }
}
