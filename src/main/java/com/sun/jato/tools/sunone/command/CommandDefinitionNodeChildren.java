/*
 * Builds the child nodes shown under a command definition: a filtered node for the command's Java
 * source and one for its component info source. While attached, it listens weakly to the data
 * object and rebuilds the list when document validity or parse state changes. initCollection fills
 * the shared nodes collection, which stays empty until the support has a Command, and refresh then
 * pushes it to the view.
 */
package com.sun.jato.tools.sunone.command;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.common.AggregateNodeChildren;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;

import org.netbeans.modules.java.JavaDataObject;
import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;
import org.openide.util.WeakListener;

public class CommandDefinitionNodeChildren extends AggregateNodeChildren
        implements PropertyChangeListener {

    /**
     * Weak wrapper kept so removeNotify can unregister the exact listener that addNotify added.
     */
    private PropertyChangeListener dataObjectListener;
    private CommandSupport support;

    public CommandDefinitionNodeChildren(CommandDefinitionDataObject pdo, CommandSupport s) {
        super(pdo);
        this.support = s;
    }

    protected CommandDefinitionDataObject getCommandDefinitionDataObject() {
        return (CommandDefinitionDataObject)getAggregateDataObject();
    }

    protected CommandSupport getCommandSupport() {
        return this.support;
    }

    // refresh when the data object's validity or parse state changes
    public void propertyChange(PropertyChangeEvent ev) {
        if (ev.getSource() == getCommandDefinitionDataObject()
                && ev.getPropertyName().equals("documentValid")) {
            // Values are compared by reference, so a refresh happens only when old and new are
            // different objects.
            if (!(ev.getOldValue() == ev.getNewValue())) {
                refreshChildren();
            }
        } else
        if (ev.getSource() == getCommandDefinitionDataObject()
                && ev.getPropertyName().equals("ParseStateChanged")) {
            refreshChildren();
        }
    }

    public void addNotify() {
        // The weak wrapper lets this children object be collected even while the data object is
        // still alive.
        dataObjectListener = WeakListener.propertyChange(this, getCommandDefinitionDataObject());
        getCommandDefinitionDataObject().addPropertyChangeListener(dataObjectListener);
    }

    public void removeNotify() {
       getCommandDefinitionDataObject().removePropertyChangeListener(dataObjectListener);
       dataObjectListener = null;
    }

    public CommandSupport getSupport() {
        return this.support;
    }

    public Collection initCollection() {
        // The collection is created once and cleared on later calls, so each rebuild starts empty.
        if (nodes == null) {
            nodes = super.initCollection();
        } else {
            nodes.clear();
        }

        // Until the support yields a Command, the view gets an empty list.
        if (support.getCommand() == null) {
            // not yet valid
            return (nodes);
        }


        try {
            Node jn = getJavaFileNode();
            if (jn != null) {
                nodes.add(jn);
            }

            Node n = getComponentInfoJavaFileNode();
            if (n != null) {
                nodes.add(n);
            }
        } catch (Exception e) {
            // If either lookup throws, the error is reported and any node added before it is kept.
            Debug.errorManager.notify(e);
        }

        return (nodes);
    }

    public void refreshChildren() {
         // The collection must be rebuilt before refresh so the view reads the new nodes.
         initCollection();
         refresh();
    }

    protected Node getJavaFileNode() {
        Node result = null;
        JavaDataObject jbo = support.getJavaDataObject();

        if (jbo != null) {
            final Node delegate = jbo.getNodeDelegate();

            result = new FilterNode(delegate) {
                public String getDisplayName() {
                    String orig = getOriginal().getDisplayName();
                    String appendedName = "";
                    // Keeps the original name's text from its first space on and appends it to the
                    // bundle label; for "Foo (modified)" the suffix is " (modified)", while a name
                    // without spaces gives just the label.
                    int index = orig.indexOf(" ");
                    if (index != -1) {
                        appendedName = orig.substring(index);
                    }
                    return NbBundle.getBundle(CommandDefinitionNodeChildren.class).getString("LBL_CommandJavaNode") + appendedName;
                }

                public void setName(String s) throws IllegalArgumentException {
                    Debug.verboseBegin(this, "setName");
                    // Passes the new name to the support's renameDefinitionFile instead of
                    // renaming the wrapped node.
                    getSupport().renameDefinitionFile(s);
                    Debug.verboseEnd(this, "setName");
                }

                // Cut, rename and delete are all refused, so the Java source can't be moved,
                // renamed or deleted from this node.
                public boolean canCut() {
                    return false;
                }

                public boolean canRename() {
                    return false;
                }

                public boolean canDestroy() {
                    return false;
                }

            };
        } else {
            // With no Java data object the error is logged and null is returned, so initCollection
            // adds nothing for it.
            Debug.logError(this, "getJavaFileNode",
            "java DataObject is null for" + getCommandDefinitionDataObject().getPrimaryFile());
        }

        return result;
    }

    protected Node getComponentInfoJavaFileNode() {

        JavaDataObject jbo = getCommandDefinitionDataObject().getComponentInfoDataObject();
        Node result = null;

        if (jbo != null) {
            result = jbo.getNodeDelegate();
        }

        if (result != null) {
            // Wraps the delegate only to give it a fixed display name.
            result = new FilterNode(result) {
                public String getDisplayName() {
                    return "Component Info Java Source";
                }
            };

        }

        return result;

    }
}
