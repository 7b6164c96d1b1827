/*
 * Leaf node shown for a JatoAppDataObject, with a fixed icon, the DataNode's default property
 * sheet and a fixed action list. Both on construction and after deserialization it sets the icon
 * and registers itself as a weak property listener on the data object's JatoApp graph. The
 * listener method takes no action. Action classes are resolved by name on first use and cached in
 * static fields.
 */
package com.sun.jato.tools.sunone.app;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.context.JatoContextNodeChildren;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;

import org.openide.loaders.DataNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;
import org.openide.util.WeakListener;
import org.openide.util.actions.SystemAction;

public class JatoAppNode  extends DataNode 
    implements PropertyChangeListener {
    /**
     * Creates a new JatoAppNode
     */
    public JatoAppNode(JatoAppDataObject dataObject) {
        // Children.LEAF gives the node no expandable children.
        super(dataObject, Children.LEAF);
        initialize();
    }
    
    protected void initialize() {
        setIconBase("com/sun/jato/tools/sunone/resources/jatotools2");
        // getJatoApp may parse the document on its first call. The weak wrapper lets this node be
        // collected while the graph still holds the listener.
        getJatoAppDataObject().getJatoApp().addPropertyChangeListener(WeakListener.propertyChange(this, getJatoAppDataObject().getJatoApp()));
    }
    
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    private void readObject(ObjectInputStream is)
        throws IOException, ClassNotFoundException
    {
        // After the default fields are restored, initialize runs again, so the icon and graph
        // listener are set on the deserialized node as well.
        is.defaultReadObject();
        initialize();
    }    
    
    /**
    * Create a set of properties for this node.
    */
    protected Sheet createSheet() {
        try {
            // The DataNode sheet is returned unchanged. If building it throws, the exception is
            // reported and null is returned.
            Sheet sheet = super.createSheet();
            Sheet.Set ss = sheet.get(Sheet.PROPERTIES);
            Node.Property property = null;
            return sheet;
        } catch (Exception ex) {
            Debug.errorManager.notify(ex);
            return null;
        }
    }

    public SystemAction[] getActions() {
        // The same actions in the same order as the loader's defaults; null entries are
        // separators.
        return new SystemAction[] {
          SystemAction.get(editActionClass == null ? editActionClass = classForName("org.openide.actions.EditAction") : editActionClass),
          SystemAction.get(fileSystemActionClass == null ? fileSystemActionClass = classForName("org.openide.actions.FileSystemAction") : fileSystemActionClass),
          null,
          SystemAction.get(cutActionClass == null ? cutActionClass = classForName("org.openide.actions.CutAction") : cutActionClass),
          SystemAction.get(copyActionClass == null ? copyActionClass = classForName("org.openide.actions.CopyAction") : copyActionClass),
          SystemAction.get(pasteActionClass == null ? pasteActionClass = classForName("org.openide.actions.PasteAction") : pasteActionClass), null,
          SystemAction.get(deleteActionClass == null ? deleteActionClass = classForName("org.openide.actions.DeleteAction") : deleteActionClass), null,
          SystemAction.get(toolsActionClass == null ? toolsActionClass = classForName("org.openide.actions.ToolsAction") : toolsActionClass),
          SystemAction.get(propertiesActionClass == null ? propertiesActionClass = classForName("org.openide.actions.PropertiesAction") : propertiesActionClass)
        };
    }

    protected JatoAppDataObject getJatoAppDataObject() {
        // The cast holds because the only constructor takes a JatoAppDataObject.
        return (JatoAppDataObject) getDataObject();
    }

    private static Children createChildren(JatoWebContextObject dataObject) {
        Children children = Children.LEAF;
        try {
            if (dataObject!=null && dataObject.getDocumentBase()!=null) {
                children = new JatoContextNodeChildren(dataObject);
            }
        } catch (Exception ex) {
            Debug.errorManager.notify(ex);
        }
        return children;
    }

    public void propertyChange(PropertyChangeEvent event) {
    }
    
    static Class editActionClass;
    static Class fileSystemActionClass;
    static Class cutActionClass;
    static Class copyActionClass;
    static Class pasteActionClass;
    static Class deleteActionClass;
    static Class toolsActionClass;
    static Class propertiesActionClass;
    
    /**
     * A missing class is rethrown as a NoClassDefFoundError with the original exception as its
     * cause.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfe);
        }
    }
}
