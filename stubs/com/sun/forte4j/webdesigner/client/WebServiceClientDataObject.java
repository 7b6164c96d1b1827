/* Stand-in for the IDE web-service designer's com.sun.forte4j.webdesigner.client.WebServiceClientDataObject: a web service client
   descriptor (.wsc file); only the members this module calls. */
package com.sun.forte4j.webdesigner.client;

import com.sun.forte4j.webdesigner.client.dd.client.WebServiceClient;
import java.io.IOException;
import java.io.InputStream;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.MultiFileLoader;
import org.openide.nodes.Node;

public class WebServiceClientDataObject extends MultiDataObject {
    public WebServiceClientDataObject(FileObject pf, MultiFileLoader loader) throws DataObjectExistsException {
        super(pf, loader);
    }

    protected Node createNodeDelegate() { return new WebServiceClientDataNode(this); }

    /** The descriptor as now in the file. */
    WebServiceClient readClient() throws IOException {
        InputStream in = getPrimaryFile().getInputStream();
        try {
            return WebServiceClient.read(in);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw (IOException) new IOException(e.toString()).initCause(e);
        } finally {
            in.close();
        }
    }
}
