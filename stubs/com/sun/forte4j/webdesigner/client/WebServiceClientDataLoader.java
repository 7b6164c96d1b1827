/* Stand-in for the IDE web-service designer's loader of client descriptors (registered by the launcher): recognizes .wsc files. */
package com.sun.forte4j.webdesigner.client;

import java.io.IOException;
import org.openide.filesystems.FileObject;
import org.openide.loaders.ExtensionList;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.UniFileLoader;
import org.openide.util.actions.SystemAction;

public class WebServiceClientDataLoader extends UniFileLoader {
    public WebServiceClientDataLoader() {
        super("com.sun.forte4j.webdesigner.client.WebServiceClientDataObject");
        ExtensionList ext = new ExtensionList();
        ext.addExtension("wsc");
        setExtensions(ext);
    }

    protected String defaultDisplayName() { return "Web Service Clients"; }

    protected MultiDataObject createMultiObject(FileObject primaryFile) throws IOException {
        return new WebServiceClientDataObject(primaryFile, this);
    }

    protected SystemAction[] defaultActions() {
        return new SystemAction[] {SystemAction.get(org.openide.actions.DeleteAction.class), null, SystemAction.get(org.openide.actions.PropertiesAction.class)};
    }
}
