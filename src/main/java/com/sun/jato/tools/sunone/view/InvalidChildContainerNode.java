package com.sun.jato.tools.sunone.view;

import com.sun.jato.tools.objmodel.view.ChildView;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.common.editors.ViewClassNameEditor;
import com.sun.jato.tools.sunone.ui.common.BadgedIconCache;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.openide.actions.DeleteAction;
import org.openide.actions.FileSystemAction;
import org.openide.actions.PropertiesAction;
import org.openide.actions.ToolsAction;
import org.openide.loaders.DataObject;
import org.openide.nodes.Children;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.WeakListener;
import org.openide.util.actions.SystemAction;

/**
 * <p>This Node is used to represent an instance of 'childContainer' which
 * has an errorneously defined 'com.meltatra.jato.view.View' class.
 * 
 * Setting the childContainer's type class to a view class which does exist
 * and is of the correct type will resolve the problem.
 *
 */

public class InvalidChildContainerNode extends ContainerViewChildNodeBase
                                     implements PropertyChangeListener {
    //
    // Constants
    //
    public static final String INVALID_CONTAINER_VIEW_ICON16_BASE =
        "com/sun/jato/tools/sunone/view/resources/containerView-error.gif";

    public static final String INVALID_CONTAINER_VIEW_ICON32_BASE =
        "com/sun/jato/tools/sunone/view/resources/containerView-error.gif";

    private transient ChildView objModel;

    /**
     * Constructor which takes two arguments.
     * @param cvSupport the ContainerViewSupport facade
     * @param objModel the underlying MVD model
     */
    public InvalidChildContainerNode(ContainerViewSupport cvSupport,
                                     ChildView objModel) {
        // The node is a leaf, because an invalid child container has no children to show.
        super(cvSupport, Children.LEAF);
        this.objModel = objModel;
        initialize();
    }

    protected void initialize() {
        // Register property change listener (which is weak) so that
        // TypeClass changes on the object model are re-fired by this node
        getObjModel().
            addPropertyChangeListener(WeakListener.
                                      propertyChange(this,
                                                     getObjModel()));
    }

    /**
     * Returns the MVD model associated with this node.
     */
    protected ChildView getObjModel() {
        return objModel;
    }

    public boolean canDestroy() {
        return true;
    }

    public void destroy() throws IOException {
        Debug.verboseBegin(this, "destroy");

        // we need to delete the child view from the parent child view
        getSupport().deleteChildView(getObjModel());

        Debug.verboseEnd(this, "destroy");
    }

    public String getDisplayName() {
        return getObjModel().getLogicalName();
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Overrides 'Node.createSheet()' so that we can create a custom Sheet for this
     * Node, holding an editable property for the child view's class name.
     * @return the customized Sheet class for this Node.
     */
    protected Sheet createSheet() {
        // Any failure while building the sheet is reported and a default sheet is returned, so the
        // properties window still opens.
        try {
            Sheet.Set propertiesSet = Sheet.createPropertiesSet();

	       // Property to manage Child View's class name (string)
		propertiesSet.put(new ViewClassEditorSupport(getObjModel(),
												     getSupport().getDataObject(),
									  				 "TypeClass",
									  				 String.class,
									  				 NbBundle.getMessage(InvalidChildContainerNode.class, "PROP_TypeClass_DisplayName"),
									  				 NbBundle.getMessage(InvalidChildContainerNode.class, "PROP_TypeClass_Description")));

            // Now create and return a customize Sheet for this data object
            Sheet s = new Sheet();
            s.put(propertiesSet);
            return s;
        } catch (Throwable t) {
            Debug.errorManager.notify(t); // Be nice to user
            return Sheet.createDefault(); // Return a Sheet that's at least 'safe'
        }
    }

    public SystemAction[] getActions() {
        // The null entries act as separators in the action list.
        return new SystemAction[] {
            SystemAction.get(FileSystemAction.class),
                null,
                    SystemAction.get(DeleteAction.class),
                        null,
            SystemAction.get(ToolsAction.class),
                SystemAction.get(PropertiesAction.class)
        };
    }
    
    
    /**
     * Method which is called internally to process property change events.
     * Basically, we are looking for 'TypeClass' property updates
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // Matching on the suffix also catches qualified names that end in TypeClass. The event is
        // fired again with null values, so listeners re-read the value and do not rely on old or
        // new values.
        if (evt.getPropertyName().endsWith("TypeClass")) {
            firePropertyChange("TypeClass", null, null);
        }
    }

    public Image getIcon(int type) {
        boolean isSmallType =
            (type == BeanInfo.ICON_COLOR_16x16)
            || (type == BeanInfo.ICON_MONO_16x16);
        // Both sizes currently use the same image; only the constant chosen differs.
        if (isSmallType) {
            return BadgedIconCache.
                getIcon(INVALID_CONTAINER_VIEW_ICON16_BASE);
        } else {
            return BadgedIconCache.
               getIcon(INVALID_CONTAINER_VIEW_ICON32_BASE);
        }
     }
    
    public static class ViewClassEditorSupport extends PropertySupport.ReadWrite {
        private ChildView cView = null;
        private DataObject dob = null;

        public ViewClassEditorSupport(ChildView cView,
        							  DataObject dataObject,
                             		  String name,
            				 		  Class clazz,
            				 		  String displayName,
            				 		  String description) {
			super(name, clazz, displayName, description);
			
            this.cView = cView;
            this.dob = dataObject;
        }

        /**
         * Get the value of a property.
         */
        public Object getValue() {
            if (cView != null) {
                try {
                    // Any failure while reading the type class is treated as "no value" rather
                    // than being passed to the property sheet.
                    return (Object)cView.getTypeInfo().getTypeClass();
                } catch (Exception e) {
                    return null;
                }
            }
    
            return null;
        }

        /**
         * Sets the value of the property.
         */
        public void setValue(Object obj) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
            // A null value is ignored, so the type class cannot be cleared through this property.
            // A non-String value throws ClassCastException.
            if (obj != null) {
                cView.getTypeInfo().setTypeClass((String)obj);
            }
        }
    
        /**
         * gets the Property Editor
         */
        public PropertyEditor getPropertyEditor() {
            PropertyEditor result;
    
            // A new editor is built on every call; the DataObject is attached to it as the
            // "dataObject" attribute.
            result = new ViewClassNameEditor();
            if (result == null) {
                Debug.debugNotify(new Exception("Property editor " + ViewClassNameEditor.class + " could not be found or instantiated"));
                return null;
            }
            
            ((ViewClassNameEditor)result).setAttribute("dataObject", dob);
            
            return result;
        }
    }
}
