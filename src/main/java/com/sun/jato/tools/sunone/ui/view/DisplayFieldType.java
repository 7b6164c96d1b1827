package com.sun.jato.tools.sunone.ui.view;

import javax.swing.Icon;

/**
 * Display Field Type class is used to store the basic information
 * related to a display field type such as it's CVD id (display name)
 * and implementation class, the implementation class of the
 * component info class that handles it, the corresponding type of
 * JATO tag that tag represents, if any, and the icon that is
 * displayed in the UI.
 */
public class DisplayFieldType {

    /**
     * The CVD name for this component
     */
    private String displayName;
    
    /**
     * The implementation class for this component.
     */
    private String implClass;
    
    /**
     * The component info implementation class.
     */
    private String componentInfoClass;
    
    /**
     * The corresponding JATO tag, if any.
     */
    private String jatoTag;
    
    /**
     * The icon used in the UI for this component.
     */
    private Icon icon;

    /**
     * Is a form tag needed around this component to hold it?
     */
    private boolean needsFormTag;
    
    /**
     * Create a new DisplayFieldType with the given parameters.
     *
     * @param displayName the name that appears in the Components folder of the CVD
     * @param implClass the implementation class for this component
     * @param componentInfoClass the fully qualified component info class name
     * @param jatoTag the JATO tag, if any, that this component represents
     * @param icon the icon that will be used to display this component
     * @param needsFormTag true if this component must be inside a form tag
     */
    public DisplayFieldType(String displayName, String implClass,
        String componentInfoClass, String jatoTag, Icon icon, 
        boolean needsFormTag) {

        // Stores every argument as given with no checks, so a null name, class, tag or icon is
        // returned unchanged by its getter.
        this.displayName = displayName;
        this.implClass = implClass;
        this.componentInfoClass = componentInfoClass;
        this.jatoTag = jatoTag;
        this.icon = icon;
        this.needsFormTag = needsFormTag;
    }

    /**
     * Return the display name.
     *
     * @return the display name
     */
    public String getDisplayName() {
        return displayName;
    }
    
    /**
     * Return the implementation class.
     * 
     * @return the implementation class 
     */
    public String getImplClass() {
        return implClass;
    }
    
    /**
     * Return the corresponding component info implementation class
     *
     * @return the component info implementation class
     */
    public String getComponentInfoClass() {
        return componentInfoClass;
    }

    /**
     * Return the corresponding JATO tag.
     *
     * @return the jato tag
     */
    public String getJatoTag() {
        // May be null when the component corresponds to no JATO tag; callers should not assume a
        // value.
        return jatoTag;
    }
    
    /**
     * Return the icon used to represent this component 
     * 
     * @return the icon used to represent this component 
     */
    public Icon getIcon() {
        return icon;
    }

    /**
     * Does this component need to be inside a form tag?
     * 
     * @return Return true if this guy needs to be inside a form of some type 
     */
    public boolean getNeedsFormTag() {
        // A true value means the component must be placed inside a form tag to work.
        return needsFormTag;
    }
}
