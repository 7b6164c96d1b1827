/* Stand-in for the IDE web-service designer's com.sun.forte4j.webdesigner.jaxrpc.JAXRPCUtil: only the members this module calls. */
package com.sun.forte4j.webdesigner.jaxrpc;

import java.io.IOException;
import org.openide.ErrorManager;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObject;

public class JAXRPCUtil {
    /** The folder NAMEGenClient beside the client file NAME.wsc, where its proxy sources go (made when create is true). */
    public static FileObject getPackageDir(DataObject client, boolean create) {
        FileObject fo = client.getPrimaryFile(), parent = fo.getParent();
        String name = fo.getName() + "GenClient";
        FileObject dir = parent.getFileObject(name);
        if (dir == null && create) {
            try {
                dir = parent.createFolder(name);
            } catch (IOException e) {
                ErrorManager.getDefault().notify(e);
            }
        }
        return dir;
    }
}
