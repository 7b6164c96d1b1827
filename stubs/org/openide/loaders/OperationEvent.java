/* Stand-in for the IDE's org.openide.loaders.OperationEvent: only the members this module calls. */
package org.openide.loaders;

public class OperationEvent extends java.util.EventObject {
    static final int CREATE = 0, COPY = 1, MOVE = 2, DELETE = 3, RENAME = 4, TEMPL = 5;
    private final transient DataObject obj;

    OperationEvent(DataObject obj) {
        super(obj);
        this.obj = obj;
    }

    public DataObject getObject() { return obj; }

    public static final class Rename extends OperationEvent {
        private final String name;

        Rename(DataObject obj, String originalName) {
            super(obj);
            this.name = originalName;
        }

        public String getOriginalName() { return name; }
    }

    /** A move; the object already has its new primary file. */
    public static final class Move extends OperationEvent {
        /**
         * Unlike the IDE's Move event, this one has no getOriginalPrimaryFile().
         */
        Move(DataObject obj) { super(obj); }
    }

    /** A copy or a creation from a template; the object is the new one. */
    public static final class Copy extends OperationEvent {
        Copy(DataObject obj) { super(obj); }
    }
}
