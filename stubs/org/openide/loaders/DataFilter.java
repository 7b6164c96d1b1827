/* Stand-in for the IDE's org.openide.loaders.DataFilter: only the members this module calls. */
package org.openide.loaders;

public interface DataFilter extends java.io.Serializable {
    DataFilter ALL = new DataFilter() {
        public boolean acceptDataObject(DataObject obj) { return true; }
    };

    boolean acceptDataObject(DataObject obj);
}
