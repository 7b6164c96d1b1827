package com.sun.jato.tools.objmodel.base;

import com.meltatra.jato.component.design.objmodel.view.ChildViewsNode;
import com.meltatra.jato.component.design.objmodel.view.ContainerViewNode;
import com.meltatra.jato.component.design.objmodel.view.RenderingSpecsNode;
import com.sun.jato.tools.objmodel.view.ChildViews;
import com.sun.jato.tools.objmodel.view.RenderingSpecs;

import java.util.Vector;

import org.netbeans.modules.schema2beans.GenBeans;

// END_DD_IMPORTS// START_DD_JAVADOC

// END_DD_JAVADOC
public abstract class ContainerViewBaseBean extends ConfiguredBeansContainerBaseBean // START_DD_IMPLEMENTS
    implements ViewComponent, ContainerViewNode
    // END_DD_IMPLEMENTS
{
    // START_DD_FIELDS
    public static final String CONFIGURED_BEANS = "ConfiguredBeans"; //NOi18N
    /**
     * These element names presumably identify the child nodes in the property set, and must match
     * the names the subclass registers.
     */
    public static final String CHILD_VIEWS = "ChildViews"; //NOi18N
    public static final String RENDERING_SPECS = "RenderingSpecs"; //NOi18N
    // END_DD_FIELDS

    

    // START_DD_METHODS
    /** Constructor
    * @param comps Vector of properties names
    */
    public ContainerViewBaseBean(Vector comps, GenBeans.Version version) {
        // The comps vector must contain the ConfiguredBeans, ChildViews and RenderingSpecs
        // elements named above.
        super(comps, version);
    }



    /**
     * Get the 'RenderingSpecs' child node.
     * @return child node enclosed in {@link RenderingSpecsNodeContainer} as more generic term
     */
    public RenderingSpecsNode getRenderingSpecsNode() {
        // The concrete RenderingSpecs is returned as its framework node type.
        return getRenderingSpecs();
    }

    /**
     * Set the 'RenderingSpecs' child node.
     * @param value new value for 'RenderingSpecs' child node
     */
    public void setRenderingSpecsNode(RenderingSpecsNode value) {
        // A RenderingSpecsNode of any other class throws ClassCastException.
        setRenderingSpecs((RenderingSpecs) value);
    }

    /**
     * Factory method for 'RenderingSpecs' child node.
     * Delegates to {@link RenderingSpecs}
     * @return newly created child node enclosed in {@link RenderingSpecsNodeContainer} as more generic term
     */
    public RenderingSpecsNode createRenderingSpecsNode() {
        // The RenderingSpecs node is created detached; the caller sets it.
        return new RenderingSpecs();
    }

    /**
     * Get the 'ChildViews' child node.
     * @return child node enclosed in {@link ChildViewsNodeContainer} as more generic term
     */
    public ChildViewsNode getChildViewsNode() {
        // The ChildViews container is exposed; its children are reached through
        // ChildViewsBaseBean.
        return getChildViews();
    }

    /**
     * Set the 'ChildViews' child node.
     * @param value new value for 'ChildViews' child node
     */
    public void setChildViewsNode(ChildViewsNode value) {
        // Only this package's ChildViews passes the cast.
        setChildViews((ChildViews) value);
    }

    /**
     * Factory method for 'ChildViews' child node.
     * Delegates to {@link ChildViews}
     * @return newly created child node enclosed in {@link ChildViewsNodeContainer} as more generic term
     */
    public ChildViewsNode createChildViewsNode() {
        // The ChildViews container starts empty and detached.
        return new ChildViews();
    }

    /**
     * @return  the  'RenderingSpecs' child node
     */
    public abstract RenderingSpecs getRenderingSpecs();

    /**
     * Set the 'RenderingSpecs' child node
     * @param value new value for  'RenderingSpecs' child node
     */
    public abstract void setRenderingSpecs(RenderingSpecs value);

    /**
     * @return  the  'ChildViews' child node
     */
    public abstract ChildViews getChildViews();

    /**
     * Set the 'ChildViews' child node
     * @param value new value for  'ChildViews' child node
     */
    public abstract void setChildViews(ChildViews value);
    // END_DD_METHODS
}
