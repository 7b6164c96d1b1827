/* Stand-in for the IDE's loader of captured database schemas (registered by the launcher): recognizes .dbschema files. */
package com.sun.forte4j.modules.dbmodel.jdbcimpl;

import java.io.IOException;
import org.openide.filesystems.FileObject;
import org.openide.loaders.ExtensionList;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.UniFileLoader;
import org.openide.util.actions.SystemAction;

public class DBschemaDataLoader extends UniFileLoader {
    public DBschemaDataLoader() {
        super("com.sun.forte4j.modules.dbmodel.jdbcimpl.DBschemaDataObject");
        ExtensionList ext = new ExtensionList();
        ext.addExtension("dbschema");
        setExtensions(ext);
    }

    protected String defaultDisplayName() { return "Database Schemas"; }

    protected MultiDataObject createMultiObject(FileObject primaryFile) throws IOException {
        return new DBschemaDataObject(primaryFile, this);
    }

    protected SystemAction[] defaultActions() {
        return new SystemAction[] {SystemAction.get(org.openide.actions.DeleteAction.class), null, SystemAction.get(org.openide.actions.PropertiesAction.class)};
    }
}
