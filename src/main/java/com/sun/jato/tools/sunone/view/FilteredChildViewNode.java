package com.sun.jato.tools.sunone.view;

import com.meltatra.jato.component.ComponentInfo;
import com.sun.jato.tools.objmodel.common.ConfigProperty;
import com.sun.jato.tools.objmodel.view.ChildView;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.common.ReadOnlyDelegatingPropertySupport;
import com.sun.jato.tools.sunone.component.ComponentInfoException;
import com.sun.jato.tools.sunone.component.ComponentInfoManager;

import java.awt.Image;
import java.util.ArrayList;

import org.openide.actions.PropertiesAction;
import org.openide.loaders.DataObject;
import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;
import org.openide.util.actions.SystemAction;

/**
 * Node that represents a ChildView node in the Filtered Child View hierarchy.
 * This node delegates most logic to the Child View Node that it encapsulates.
 *
 */
public class FilteredChildViewNode extends FilterNode implements Node.Cookie {

    //
    // Constants
    //

    private static final String CHILDVIEW_ICON_BASE = "com/sun/jato/tools/sunone/view/resources/childView";


    //
    // Instance variables
    //

    /**
     * Cached object model this node represents.
     */
    private transient ChildView childView;

    /**
     * Cached ComponentInfo associated with this ChildView.
     */
    private transient ComponentInfo componentInfo;


    /**
     * Cached DataObject associated with this ChildView.
     */
    private DataObject dob;


    //
    // Constructors
    //

    /**
     * Constructor which takes three arguments.
     * @param original the Node that this FilteredChildView Node is wrapping
     * @param childView the underlying Child View
     * @param dob the corresponding DataObject for this child view
     */
    public FilteredChildViewNode(Node original, ChildView childView,
                                 DataObject dob) {
        // createChildren runs before the fields are set, because the children must be handed to
        // the super constructor; it may only use its argument.
        super(original, createChildren(original));
        this.childView = childView;
        this.dob = dob;
        // initialize() is called last so that any override already sees childView and dob
        // assigned.
        initialize();
    }

    //
    // Node implementation methods
    //

    /**
     * Delegate this call to our wrapped filtered Child View node.
     */
    public Image getIcon(int type) {
        return getOriginal().getIcon(type);
    }

    /**
     * Override the implementation of FilterNode's getCookie() method.
     * If the parameter is an instance of FilteredChildViewNode's class,
     * then return 'this'.  Otherwise, call the FilterNode implementation.
     *
     * @param type the kind of Cookie to return
     * @return the cookie of the requested <type>, if it exists
     */
    public Node.Cookie getCookie(Class type) {
        // Asking for this class or any supertype of it returns this node itself, which is how
        // FilteredChildViewNodeChildren recognises an already filtered node among the wrapped
        // children.
        if (FilteredChildViewNode.class.isAssignableFrom(type)) {
            return (Node.Cookie) this;
        } else {
            // Every other cookie comes from the wrapped node, so open, save and similar behaviour
            // stays the original's.
            return getOriginal().getCookie(type);
        }
    }


    /**
     * Create the filtered kids for this Child View Node from the children
     * of the wrapped node.  On failure, returns empty children.
     *
     * @param domNode the node whose children are filtered
     */
    private static FilterNode.Children createChildren(Node domNode) {
        FilterNode.Children newChildren;
        try {
            // A null node gets empty children rather than a failure, so the node is still built.
            if (domNode != null) {
                newChildren = new FilteredChildViewNodeChildren(domNode);
            } else {
                newChildren = new FilterNode.Children(null);
            }
        } catch (Exception e) {
            // Any failure while building the filtered children is reported and replaced by empty
            // children, so the constructor itself never throws because of it.
            newChildren = new FilterNode.Children(null);
            Debug.errorManager.notify(e);
        }
        return newChildren;
    }

    public String toString() {
        String result;
        if (Debug.isAllowed(this)) {
            StringBuffer buf = new StringBuffer();
            buf.append("MCF's debug toString Name[");
            // This debug text dereferences the object model, so it assumes childView is non-null
            // whenever debugging is allowed for this node.
            buf.append(getObjModel().fullName());
            buf.append("]");
            result = buf.toString();
        } else {
            result = super.toString();
        }
        return result;
    }

    //
    // Protected methods
    //

    /**
     * Override this method to initialize instance variables or perform other
     * initialization.  Note: default implementation stops delegating name,
     * display name, destroy and actions to the original node.
     */
    protected void initialize() {
        // The mask turns off delegation of the name, display name, destroy and actions to the
        // original node, so the overrides below take effect instead.
        disableDelegation(207);
    }

    public void cleanup() {
    }

    /**
     * Returns the logical Child View which the implenting class represents
     * or is a container for.
     */
    protected ChildView getObjModel() {
        return childView;
    }

    /**
     * Sets the underlying object which this Node respresents.
     */
    protected void setObjModel(ChildView childView) {
        this.childView = childView;
    }

    /**
     * Returns the DataObject for this Child View Node.
     */
    protected DataObject getDataObject() {
        return dob;
    }

    /**
     * Returns the underlying component's instance name.
     */
    public String getName() {
        // The name always comes from the object model, so renaming the wrapped node does not
        // change it.
        return getObjModel().getLogicalName();
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Returns the component info object for the underlying component's
     * class, or null if it could not be obtained.
     */
    public ComponentInfo getComponentInfo() {
        // The lookup runs only while nothing is cached; when it fails the field stays null and the
        // next call tries again.
        if (componentInfo == null) {
            String infoClassName = getObjModel().getTypeInfo().
                getComponentInfoClass();
            String componentClassName = getObjModel().getTypeInfo().
                getTypeClass();
            // A blank info class name is only logged; the lookup below still runs with it.
            if ((infoClassName == null) || infoClassName.trim().equals("")) {
                Debug.
                    logDebugException("getComponentInfo",
                                     new Exception("[" + getDisplayName() +
                                                   "] component info class "+
                                                   "is null or blank"), true);
            }
            try {
                componentInfo = ComponentInfoManager.
                    getComponentInfo(componentClassName, infoClassName);
            } catch (ComponentInfoException e) {
                // A lookup failure is printed only when debugging is on, and the method then
                // returns null.
                if (Debug.isAllowed(FilteredChildViewNode.class)) {
                    e.printDebug(Debug.out);
                }
            }
        }
        return componentInfo;
    }

    /**
     * This is a convenience method that
     * returns the associated ConfigProperty object for a given property
     * name within the passed params array.
     */
    public ConfigProperty getParamByName(ConfigProperty[] params, String name) {
        // Returns the first entry whose name matches, or null if none does; params and every entry
        // in it must be non-null.
        for (int i = 0; i < params.length; i++) {
            ConfigProperty nextParam = params[i];
            if (nextParam.getConfigPropertyName().equals(name))
                return nextParam;
        }
        return null;
    }


    /**
     * This override calls super and then masks all the property
     * sets/properties that are returned so that they are all read only.
     */
    public PropertySet[] getPropertySets() {
        PropertySet[] newSets = null;
        try {
            PropertySet[] origSets = super.getPropertySets();
            newSets = new PropertySet[origSets.length];

            // Each output set keeps the name, display name and description of its source set, in
            // the same order, but every property is wrapped so it cannot be written.
            for (int i = 0; i < origSets.length; i++) {
                Node.Property[] origProps = origSets[i].getProperties();
                ArrayList readOnlyProps = new ArrayList();
                for (int j = 0; j < origProps.length; j++) {
                    readOnlyProps.
                        add(new ReadOnlyDelegatingPropertySupport(origProps[j]));
                }
                Sheet.Set nextNewSet = new Sheet.Set();
                nextNewSet.setName(origSets[i].getName());
                nextNewSet.setDisplayName(origSets[i].getDisplayName());
                nextNewSet.setShortDescription(origSets[i].getShortDescription());
                nextNewSet.put((Node.Property[]) readOnlyProps.toArray(new Node.Property[readOnlyProps.size()]));
                newSets[i] = nextNewSet;
            }
        } catch (Exception e) {
            Debug.errorManager.notify(e);
            // On any failure no property sets are shown, rather than a partly built array.
            newSets = new PropertySet[0];
        }

        return newSets;
    }


    /**
     * Returns the Properties Action
     */
    public SystemAction[] getActions() {
        SystemAction[] newActions = null;
        // Properties is the only action offered, which matches the node refusing rename, destroy,
        // copy and cut below.
        newActions = new SystemAction[] {
            SystemAction.get(PropertiesAction.class) 
        };
        return newActions;
    }

    public boolean canRename() {
        return false;
    }

    public boolean canDestroy() {
        return false;
    }

    public boolean canCopy() {
        return false;
    }

    public boolean canCut() {
        return false;
    }

}
