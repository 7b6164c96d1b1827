/* Stand-in for the IDE's org.openide.loaders.DataLoader: only the members this module calls.
   Recognizes files and makes data objects of one representation class. */
package org.openide.loaders;

import java.io.IOException;
import org.openide.filesystems.FileObject;
import org.openide.util.actions.SystemAction;

/**
 * A plain abstract class here. The IDE's DataLoader extends SharedClassObject, which keeps one
 * shared instance per loader class; here each constructor call makes a separate loader.
 */
public abstract class DataLoader implements java.io.Serializable {

    public interface RecognizedFiles {
        void markRecognized(FileObject fo);
    }

    private final String representationClassName;
    private transient Class representationClass;
    private String displayName;
    private transient SystemAction[] actions;

    protected DataLoader(String representationClassName) {
        this.representationClassName = representationClassName;
    }

    protected DataLoader(Class representationClass) {
        this(representationClass.getName());
        this.representationClass = representationClass;
    }

    public Class getRepresentationClass() {
        if (representationClass == null) {
            try {
                ClassLoader l = Thread.currentThread().getContextClassLoader();
                representationClass = Class.forName(representationClassName, false,
                        l != null ? l : getClass().getClassLoader());
            } catch (ClassNotFoundException e) {
                representationClass = DataObject.class;
            }
        }
        return representationClass;
    }

    protected void initialize() {}

    public final String getDisplayName() {
        return displayName != null ? displayName : defaultDisplayName();
    }

    protected final void setDisplayName(String name) { displayName = name; }

    protected String defaultDisplayName() { return representationClassName; }

    public final SystemAction[] getActions() {
        if (actions == null) actions = defaultActions();
        return actions;
    }

    protected SystemAction[] defaultActions() { return new SystemAction[0]; }

    final DataObject findDataObject(FileObject fo, RecognizedFiles recognized) throws IOException {
        return handleFindDataObject(fo, recognized);
    }

    protected abstract DataObject handleFindDataObject(FileObject fo, RecognizedFiles recognized) throws IOException;

    public String toString() { return getClass().getName() + "[" + getDisplayName() + "]"; }
}
