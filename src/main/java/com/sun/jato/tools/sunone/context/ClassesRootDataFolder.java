/*
 * Represents the root of a classes file system as a folder that refuses delete, copy, move and
 * rename, and that acts as an instance of Lookup. Both instanceCreate and getLookup return the
 * same lazily built lookup, taken from a ClassesDataFolderLookup over this folder. recreateLookup
 * rebuilds that lookup, but only once it exists. The folder's node shows an empty property sheet.
 * When debugging is enabled, the node merges extra listing actions with the folder's usual ones.
 */
package com.sun.jato.tools.sunone.context;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.component.ComponentDataLookupCookie;
import com.sun.jato.tools.sunone.util.ActionUtil;

import org.openide.filesystems.FileObject;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.FolderLookup;
import org.openide.nodes.Node;
import org.openide.nodes.Sheet;
import org.openide.util.Lookup;
import org.openide.util.actions.SystemAction;

public class ClassesRootDataFolder extends ClassesDataFolder
    implements ComponentDataLookupCookie{

    /**
     * Null until the first getDelegateLookup call. recreateLookup uses it to rebuild the lookup.
     */
    private FolderLookup lookupTask;
    private Lookup delegateLookup;

    public ClassesRootDataFolder(FileObject fileObject)
        throws DataObjectExistsException, IllegalArgumentException {
        super(fileObject);
    }

    public Node createNodeDelegate() {
        return new ClassesRootFolderNode(this);
    }

    public boolean isDeleteAllowed() {
        return false;
    }

    public boolean isCopyAllowed() {
        return false;
    }

    public boolean isMoveAllowed() {
        return false;
    }

    public boolean isRenameAllowed() {
        return false;
    }

    /**
     * instanceClass and instanceName both report Lookup, so code that asks this folder for an
     * instance receives the delegate lookup.
     */
    public Class instanceClass() {
        return lookupClass == null ? (lookupClass = classForName("org.openide.util.Lookup")) : lookupClass;
    }

    public Object instanceCreate() {
        return getDelegateLookup();
    }

    public String instanceName() {
        return (lookupClass == null ? (lookupClass = classForName("org.openide.util.Lookup")) : lookupClass).getName();
    }

    public Lookup getLookup() {
        return getDelegateLookup();
    }

    /**
     * The first call creates the ClassesDataFolderLookup, which registers itself with the folder's
     * web context, and caches its Lookup. Every later call returns that same object.
     */
    protected Lookup getDelegateLookup(){
        if (delegateLookup == null){
            lookupTask = new ClassesDataFolderLookup(this);
            delegateLookup = lookupTask.getLookup();
        }
        return delegateLookup;
    }

    /**
     * Before anything has asked for the lookup there is nothing built, so this call then does
     * nothing.
     */
    public void recreateLookup(){
        if (lookupTask != null){
            lookupTask.recreate();
        }
    }

    /**
     * An inner class: the superclass is handed the enclosing folder instance.
     */
    public class ClassesRootFolderNode extends DataFolder.FolderNode{

        private ClassesRootDataFolder dataObject;

        public ClassesRootFolderNode(ClassesRootDataFolder dataObject) {
            super(ClassesRootDataFolder.this);
            this.dataObject = dataObject;
        }

        protected org.openide.nodes.Sheet createSheet() {
            // An empty Sheet gives the root node no visible properties.
            return new Sheet();
        }

        public SystemAction[] getActions(){
            // With debugging off, the node offers exactly the standard folder actions.
            if (Debug.isEnabled() == false){
                return super.getActions();
            }
            SystemAction[] origActions = super.getActions();
            // Six debug listing actions, then a null entry as a separator. ActionUtil.merge
            // combines these with the folder's own actions and is also given the CutAction class.
            SystemAction[] newActions = new SystemAction[]{
                SystemAction.get(listAllComponentsActionClass == null ? (listAllComponentsActionClass = classForName("com.sun.jato.tools.sunone.context.action.ListAllComponentsAction")) : listAllComponentsActionClass),
                SystemAction.get(listViewComponentsActionClass == null ? (listViewComponentsActionClass = classForName("com.sun.jato.tools.sunone.context.action.ListViewComponentsAction")) : listViewComponentsActionClass),
                SystemAction.get(listModelComponentsActionClass == null ? (listModelComponentsActionClass = classForName("com.sun.jato.tools.sunone.context.action.ListModelComponentsAction")) : listModelComponentsActionClass),
                SystemAction.get(testLibraryComponentLookupActionClass == null ? (testLibraryComponentLookupActionClass = classForName("com.sun.jato.tools.sunone.context.action.TestLibraryComponentLookupAction")) : testLibraryComponentLookupActionClass),
                SystemAction.get(listExtensibleViewComponentsActionClass == null ? (listExtensibleViewComponentsActionClass = classForName("com.sun.jato.tools.sunone.context.action.ListExtensibleViewComponentsAction")) : listExtensibleViewComponentsActionClass),
                SystemAction.get(listsDatasourcesActionClass == null ? (listsDatasourcesActionClass = classForName("com.sun.jato.tools.sunone.context.action.ListsDatasourcesAction")) : listsDatasourcesActionClass),
                null
            };
            return ActionUtil.merge(newActions, origActions, cutActionClass == null ? (cutActionClass = classForName("org.openide.actions.CutAction")) : cutActionClass);
        }
    }
    
    // Cached class references.
    
    static Class lookupClass;
    /**
     * Each of these class references is filled on first use by the conditional expressions above
     * and then reused.
     */
    static Class listAllComponentsActionClass;
    static Class listViewComponentsActionClass;
    static Class listModelComponentsActionClass;
    static Class testLibraryComponentLookupActionClass;
    static Class listExtensibleViewComponentsActionClass;
    static Class listsDatasourcesActionClass;
    static Class cutActionClass;
    
    // Support methods.
    
    static Class classForName (String name) {
        try {
            return Class.forName (name);
        }
        catch (ClassNotFoundException e) {
            // Wraps ClassNotFoundException in NoClassDefFoundError, keeping the cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError ().initCause (e);
        }
    }    
    
}
