/* Stand-in for the IDE's org.openide.loaders.DataObjectExistsException: only the members this module calls. */
package org.openide.loaders;

public class DataObjectExistsException extends java.io.IOException {
    private final transient DataObject obj;

    public DataObjectExistsException(DataObject obj) {
        super("A data object already exists for " + obj.getPrimaryFile());
        this.obj = obj;
    }

    public DataObject getDataObject() { return obj; }
}
