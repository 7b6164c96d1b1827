/*
 * Presents one ComponentData as a leaf node in the component chooser tree, taking its name,
 * display name and tooltip from the descriptor reached through the data's ComponentInfo. It
 * answers ComponentDataCookie lookups with itself, which lets chooser filters get back to the
 * wrapped data. It also supplies a read-only property sheet with the description and component
 * class, offers no actions and cannot be renamed. The icon is found once and then cached.
 * initialize must run after componentData is set, both at construction and after deserialization.
 */
package com.sun.jato.tools.sunone.component.chooser;

import com.meltatra.jato.component.ComponentInfo;
import com.sun.jato.tools.sunone.component.ComponentData;
import com.sun.jato.tools.sunone.component.ComponentDataCookie;

import java.awt.Image;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.reflect.InvocationTargetException;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;
import org.openide.util.Utilities;
import org.openide.util.actions.SystemAction;

/**
 * Wraps an {@link ComponentData} object so it can be be displayed in a UI.
 *
 */
public class ComponentNode extends AbstractNode implements ComponentDataCookie {
    
    /* ------------- Private Members ------------ */
    private ComponentData componentData;
	private Image icon;
    
    /* ------------- Constructors --------------- */
    public ComponentNode(ComponentData componentData) {
        // A LEAF children object gives the node no expand handle, as a component has no
        // sub-entries here.
        super(Children.LEAF);
        this.componentData = componentData;

        // Runs only after the field is assigned, because initialize reaches the descriptor through
        // componentData; a null argument fails here with a NullPointerException.
        initialize();
    }
    
    /* ------------- Protected Methods ---------- */
    protected void initialize() {
        // Each call walks data, then info, then descriptor, so a null ComponentInfo or descriptor
        // throws at this point.
        setName(getComponentInfo().getComponentDescriptor().getName());
        setDisplayName(getComponentInfo().getComponentDescriptor().getDisplayName());
        setShortDescription(getComponentInfo().getComponentDescriptor().getShortDescription());
    }
    
    /* ------------- Public Methods ------------- */
    
    /**
     * Returns the underlying ComponentInfo object.
     *
     * @return ComponentInfo object that represents this impl
     */
    public ComponentInfo getComponentInfo() {
        return getComponentData().getComponentInfo();
    }
    
    /**
     * Returns the underlying ComponentData object.
     *
     * @return ComponentData object represented by this impl
     */
    public ComponentData getComponentData() {
        return componentData;
    }
    
    /**
     * Sets the underlying ComponentData object.
     *
     * @param v ComponentData object that this impl represents
     */
    public void setComponentData(ComponentData v) {
        // The name, display name and short description set by initialize are not updated by this
        // call.
        componentData = v;
    }
    
    /**
     * Extends Node superclass to support ComponentDataCookie.
     *
     * @param type Class type being looked for
     * @return Cookie instance or null if not found
     */
    public Node.Cookie getCookie(Class type) {
        // isAssignableFrom is true when the requested type is ComponentDataCookie or extends it,
        // so such requests get this node; any other type falls through to the superclass lookup.
        if (ComponentDataCookie.class.isAssignableFrom(type)) {
            return this;
        } else {
            return super.getCookie(type);
        }
    }
    
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
    
    /* ----------------------- Node Swappping Code ------------------- */
    private void readObject(ObjectInputStream is)
    throws IOException, ClassNotFoundException {
        // Restores the serialized fields, including componentData, before initialize reads them to
        // set the node's labels again.
        is.defaultReadObject();
        initialize();
    }
    
    protected Sheet createSheet() {
        Sheet sheet = Sheet.createDefault();
        Sheet.Set sheetSet = sheet.get(Sheet.PROPERTIES);

        // Both properties are readable but not writable, and their setValue bodies do nothing.
        // Their names match the column properties declared in ComponentTreeTableView, so these
        // values fill those columns.
        sheetSet.put(new PropertySupport(
                "shortDescription",
                String.class,
                "Description",
                "",
                true,
                false) {
                public Object getValue()
                    throws IllegalAccessException, InvocationTargetException {
                    return getComponentInfo().getComponentDescriptor().getShortDescription();
                }
                public void setValue(Object val)
                    throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
                }
            });

        sheetSet.put(new PropertySupport(
                "componentClass",
                String.class,
                "Component Class",
                "",
                true,
                false) {
                public Object getValue()
                    throws IllegalAccessException, InvocationTargetException {
                    return getComponentInfo().getComponentDescriptor().getComponentClassName();
                }
                public void setValue(Object val)
                    throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
                }
            });

        return sheet;
    }

	public SystemAction[] getActions() {
		return new SystemAction[0];
	}

	public boolean canRename() {
		return false;
	}

	public Image getIcon(int type) {
		// After the first successful lookup, the cached image is returned for every later call,
		// whatever type is asked for.
		if (icon != null) {
			return icon;
		}
		
		if (getComponentInfo() != null) {
			icon = getComponentInfo().getIcon(type);
		}
		
		// The bundled image is used only for the 16x16 color request. Any other type with no info
		// icon falls back to the default node icon.
		if ((icon == null) && (type == java.beans.BeanInfo.ICON_COLOR_16x16)) {
			icon = Utilities.loadImage("com/sun/jato/tools/sunone/resources/component.gif"); // NOI18N
		}
		
		if (icon == null) {
			icon = super.getIcon(type);
		}
		
		return icon;
	}

	public Image getOpenedIcon(int type) {
		// A leaf is never opened, so the opened icon is the same as the closed one.
		return getIcon(type);
	}

    /**
     *  instanceCookie.instanceClass()
     *
     * @throws java.io.IOException
     * @throws java.lang.ClassNotFoundException
     */
    public Class instanceClass() throws IOException, java.lang.ClassNotFoundException {
        // Gives the runtime class of the wrapped data object, which instanceCreate returns.
        return getComponentData().getClass();
    }
    
    /**
     *  instanceCookie.instanceCreate
     *
     * @throws java.io.IOException
     * @throws java.lang.ClassNotFoundException
     * 
     */
    public Object instanceCreate() throws IOException, java.lang.ClassNotFoundException {
        // Returns the wrapped data itself rather than building a new object.
        return getComponentData();
    }
    
    /**
     *  instanceCookie.instanceName()
     */
    public String instanceName() {
        return getComponentData().getClass().getName();
    }
    
}
