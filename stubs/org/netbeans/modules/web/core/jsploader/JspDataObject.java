/* Stand-in for the IDE web module's org.netbeans.modules.web.core.jsploader.JspDataObject: a JSP file with its text editor (Save while modified); only the members
   this module calls. */
package org.netbeans.modules.web.core.jsploader;

import java.io.IOException;
import org.openide.cookies.EditCookie;
import org.openide.cookies.EditorCookie;
import org.openide.cookies.OpenCookie;
import org.openide.cookies.SaveCookie;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.UniFileLoader;
import org.openide.nodes.Node;
import org.openide.text.DataEditorSupport;

public class JspDataObject extends MultiDataObject {
    private Editor editor;

    public JspDataObject(FileObject pf, UniFileLoader loader) throws DataObjectExistsException {
        super(pf, loader);
    }

    /** The editor, which saves the JSP's text while it is modified. */
    public Node.Cookie getCookie(Class type) {
        if (type == SaveCookie.class && !isModified()) return null;
        if (type != Node.Cookie.class && type.isAssignableFrom(Editor.class)) {
            synchronized (this) {
                if (editor == null) editor = new Editor(this);
            }
            return editor;
        }
        return super.getCookie(type);
    }

    /** The JSP's text editor. */
    static final class Editor extends DataEditorSupport implements EditorCookie, OpenCookie, EditCookie, SaveCookie {
        Editor(JspDataObject obj) { super(obj, new DataEditorSupport.Env(obj)); }

        public void edit() { open(); }

        public void save() throws IOException { saveDocument(); }
    }
}
