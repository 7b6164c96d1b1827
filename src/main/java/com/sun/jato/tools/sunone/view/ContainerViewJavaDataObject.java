package com.sun.jato.tools.sunone.view;

import org.netbeans.modules.java.JavaDataObject;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiFileLoader;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;

/**
 * Data object for a container view Java file
 *
 */

public class ContainerViewJavaDataObject extends JavaDataObject {
    /**
     *	Create a container view data object containing the given data file.
     */
    public ContainerViewJavaDataObject(FileObject pf, MultiFileLoader loader) throws DataObjectExistsException {
        super(pf, loader);
    }

    /**
     *	Get the requested HelpCtx instance for the data object.
     *
     *	@return		A HelpCtx instance for the data object.
     */
    public HelpCtx getHelpCtx() {
        // Help id is derived from this class, so all container view Java files share one help
        // topic.
        return new HelpCtx(ContainerViewJavaDataObject.class);
    }
    
    public Node.Cookie getCookie(Class type) {
        return super.getCookie(type);
    }
}
