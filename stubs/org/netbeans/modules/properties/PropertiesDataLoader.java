/* Stand-in for the IDE properties module's loader (registered by the launcher): recognizes .properties files as PropertiesDataObject. */
package org.netbeans.modules.properties;

import java.io.IOException;
import org.openide.filesystems.FileObject;
import org.openide.loaders.ExtensionList;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.UniFileLoader;
import org.openide.util.actions.SystemAction;

/**
 * Each .properties file is its own data object here, whereas the IDE's loader groups locale
 * variants such as Bundle_de.properties with Bundle.properties.
 */
public class PropertiesDataLoader extends UniFileLoader {
    public PropertiesDataLoader() {
        super("org.netbeans.modules.properties.PropertiesDataObject");
        ExtensionList ext = new ExtensionList();
        ext.addExtension("properties");
        setExtensions(ext);
    }

    protected String defaultDisplayName() { return "Properties Files"; }

    protected MultiDataObject createMultiObject(FileObject primaryFile) throws IOException {
        return new PropertiesDataObject(primaryFile, this);
    }

    protected SystemAction[] defaultActions() {
        return new SystemAction[] {SystemAction.get(org.openide.actions.OpenAction.class), null, SystemAction.get(org.openide.actions.DeleteAction.class), SystemAction.get(org.openide.actions.RenameAction.class), null, SystemAction.get(org.openide.actions.PropertiesAction.class)};
    }
}
