package com.sun.jato.tools.objmodel.base;

import com.meltatra.jato.component.design.objmodel.ConfiguredBeanNode;
import com.meltatra.jato.component.design.objmodel.DesignAttributesNode;
import com.meltatra.jato.component.design.objmodel.StoredObjectNode;
import com.sun.jato.tools.objmodel.common.DesignAttributes;
import com.sun.jato.tools.objmodel.common.StoredObject;

import java.util.Vector;

import org.netbeans.modules.schema2beans.GenBeans;

// END_DD_IMPORTS// START_DD_JAVADOC

// END_DD_JAVADOC
public abstract class ConfiguredBeanBaseBean extends JatoBaseBean // START_DD_IMPLEMENTS
    implements ConfiguredBeanNode, DesignAttributesContainer, StoredObjectContainer
    // END_DD_IMPLEMENTS
{
    // START_DD_FIELDS

    // END_DD_FIELDS

    

    // START_DD_METHODS
    /** Constructor
    * @param comps Vector of properties names
    */
    public ConfiguredBeanBaseBean(Vector comps, GenBeans.Version version) {
        // The comps vector must list BeanName, InternalName, StoredObject and DesignAttributes in
        // the order the subclass expects.
        super(comps, version);
    }



    /**
     * Return the element BeanName.
     * <br>Element is not optional.
     * @return element value, or null if undefined
     */
    public abstract String getBeanName();

    /**
     * Set the element BeanName.
     * <br>Element is not optional.
     * @param value  new element value
     */
    public abstract void setBeanName(String value);

    /**
     * Return the element InternalName.
     * <br>Element is not optional.
     * @return element value, or null if undefined
     */
    public abstract String getInternalName();

    /**
     * Set the element InternalName.
     * <br>Element is not optional.
     * @param value  new element value
     */
    public abstract void setInternalName(String value);

    
    
    
    /**
     * Get the 'StoredObject' child node.
     * @return child node enclosed in {@link StoredObjectNodeContainer} as more generic term
     */
    public StoredObjectNode getStoredObjectNode() {
        // The bridge to StoredObjectNode returns the concrete bean unchanged.
        return getStoredObject();
    }

    /**
     * Set the 'StoredObject' child node.
     * @param value new value for 'StoredObject' child node
     */
    public void setStoredObjectNode(StoredObjectNode value) {
        // Only this package's StoredObject passes the cast; any other StoredObjectNode throws
        // ClassCastException.
        setStoredObject((StoredObject) value);
    }

    /**
     * Factory method for 'StoredObject' child node.
     * Delegates to {@link StoredObject}
     * @return newly created child node enclosed in {@link StoredObjectNodeContainer} as more generic term
     */
    public StoredObjectNode createStoredObjectNode() {
        // The StoredObject is created empty and detached; the caller attaches it through
        // setStoredObjectNode.
        return new StoredObject();
    }

    /**
     * @return  the  'StoredObject' child node
     */
    public abstract StoredObject getStoredObject();

    /**
     * Set the 'StoredObject' child node
     * @param value new value for  'StoredObject' child node
     */
    public abstract void setStoredObject(StoredObject value);

    /**
     * Get the 'DesignAttributes' child node.
     * @return child node enclosed in {@link DesignAttributesContainer} as more generic term
     */
    public DesignAttributesNode getDesignAttributesNode() {
        // A configured bean carries design attributes alongside its stored object. Both are
        // exposed through the generic node interfaces.
        return getDesignAttributes();
    }

    /**
     * Set the 'DesignAttributes' child node.
     * @param value new value for 'DesignAttributes' child node
     */
    public void setDesignAttributesNode(DesignAttributesNode value) {
        // A foreign DesignAttributesNode implementation fails the cast with ClassCastException.
        setDesignAttributes((DesignAttributes) value);
    }

    /**
     * Factory method for 'DesignAttributes' child node.
     * Delegates to {@link DesignAttributes}
     * @return newly created child node enclosed in {@link DesignAttributesContainer} as more generic term
     */
    public DesignAttributesNode createDesignAttributesNode() {
        // The DesignAttributes node is returned unattached to this bean.
        return new DesignAttributes();
    }

    /**
     * @return  the  'DesignAttributes' child node
     */
    public abstract DesignAttributes getDesignAttributes();

    /**
     * Set the 'DesignAttributes' child node
     * @param value new value for  'DesignAttributes' child node
     */
    public abstract void setDesignAttributes(DesignAttributes value);
    // END_DD_METHODS
}
