package com.sun.jato.tools.objmodel.base;

import com.meltatra.jato.component.design.objmodel.DesignAttributesNode;
import com.meltatra.jato.component.design.objmodel.ExtensibleComponentNode;
import com.meltatra.jato.component.design.objmodel.ToolInfoNode;
import com.sun.jato.tools.objmodel.common.DesignAttributes;
import com.sun.jato.tools.objmodel.common.ToolInfo;
import com.sun.jato.tools.sunone.JatoSettings;

import java.util.Vector;

import org.netbeans.modules.schema2beans.GenBeans;

// END_DD_IMPORTS// START_DD_JAVADOC

// END_DD_JAVADOC
public abstract class DefinitionFileBaseBean extends ComponentBaseBean // START_DD_IMPLEMENTS
    implements ExtensibleComponentNode
    // END_DD_IMPLEMENTS
{
    // START_DD_FIELDS

    // END_DD_FIELDS

    

    // START_DD_METHODS
    /** Constructor
    * @param comps Vector of properties names
    */
    public DefinitionFileBaseBean(Vector comps, GenBeans.Version version) {
        // Definition files carry ToolInfo and DesignAttributes on top of the component elements.
        super(comps, version);
    }



    
    
    
    /**
     * Get the 'ToolInfo' child node.
     * @return child node enclosed in {@link ExtensibleComponentNodeContainer} as more generic term
     */
    public ToolInfoNode getToolInfoNode() {
        // The concrete ToolInfo is returned as a ToolInfoNode.
        return getToolInfo();
    }

    /**
     * Set the 'ToolInfo' child node.
     * @param value new value for 'ToolInfo' child node
     */
    public void setToolInfoNode(ToolInfoNode value) {
        // A foreign ToolInfoNode implementation fails the cast with ClassCastException.
        setToolInfo((ToolInfo) value);
    }

    /**
     * Factory method for 'ToolInfo' child node.
     * Delegates to {@link ToolInfo}
     * @return newly created child node enclosed in {@link ExtensibleComponentNodeContainer} as more generic term
     */
    public ToolInfoNode createToolInfoNode() {
        // The new node is stamped with the current tool version, so any newly created ToolInfo
        // records the version that made it.
        ToolInfo newToolInfo =  new ToolInfo();
        newToolInfo.setToolVersion(JatoSettings.TOOL_VERSION.toString());
        return newToolInfo;
    }

    /**
     * @return  the  'ToolInfo' child node
     */
    public abstract ToolInfo getToolInfo();

    /**
     * Set the 'ToolInfo' child node
     * @param value new value for  'ToolInfo' child node
     */
    public abstract void setToolInfo(ToolInfo value);

    /**
     * Get the 'DesignAttributes' child node.
     * @return child node enclosed in {@link DesignAttributesContainer} as more generic term
     */
    public DesignAttributesNode getDesignAttributesNode() {
        // Component supplies the DesignAttributes contract; the bridge is defined here.
        return getDesignAttributes();
    }

    /**
     * Set the 'DesignAttributes' child node.
     * @param value new value for 'DesignAttributes' child node
     */
    public void setDesignAttributesNode(DesignAttributesNode value) {
        // Only this package's DesignAttributes passes the cast.
        setDesignAttributes((DesignAttributes) value);
    }

    /**
     * Factory method for 'DesignAttributes' child node.
     * Delegates to {@link DesignAttributes}
     * @return newly created child node enclosed in {@link DesignAttributesContainer} as more generic term
     */
    public DesignAttributesNode createDesignAttributesNode() {
        // The DesignAttributes node is created detached.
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
