/* Stand-in for the IDE web-service designer's com.sun.forte4j.webdesigner.client.Util: only the members this module calls. */
package com.sun.forte4j.webdesigner.client;

import com.sun.forte4j.webdesigner.client.dd.client.WebServiceClient;
import java.io.OutputStream;
import org.openide.filesystems.FileLock;
import org.openide.filesystems.FileObject;

public class Util {
    /** Writes the client descriptor into the file. */
    public static void writeClient(WebServiceClient client, FileObject fo) throws Exception {
        FileLock lock = fo.lock();
        try {
            OutputStream out = fo.getOutputStream(lock);
            try {
                client.write(out);
            } finally {
                out.close();
            }
        } finally {
            lock.releaseLock();
        }
    }
}
