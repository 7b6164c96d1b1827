/* Stand-in for the IDE properties module's org.netbeans.modules.properties.PropertiesDataObject: a .properties file with its text editor. */
package org.netbeans.modules.properties;

import org.openide.cookies.EditCookie;
import org.openide.cookies.EditorCookie;
import org.openide.cookies.OpenCookie;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.MultiFileLoader;
import org.openide.text.DataEditorSupport;

public class PropertiesDataObject extends MultiDataObject {
    public PropertiesDataObject(FileObject pf, MultiFileLoader loader) throws DataObjectExistsException {
        super(pf, loader);
        getCookieSet().add(new Editor(this));
    }

    static final class Editor extends DataEditorSupport implements EditorCookie, OpenCookie, EditCookie {
        Editor(PropertiesDataObject obj) { super(obj, new DataEditorSupport.Env(obj)); }

        /**
         * Open and edit both open the plain text here, whereas the IDE's open shows the bundle's
         * key table editor.
         */
        public void edit() { open(); }
    }
}
