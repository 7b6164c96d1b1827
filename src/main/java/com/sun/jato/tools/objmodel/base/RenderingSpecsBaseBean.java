package com.sun.jato.tools.objmodel.base;

import com.meltatra.jato.component.design.objmodel.view.RenderingSpecNode;
import com.meltatra.jato.component.design.objmodel.view.RenderingSpecsNode;
import com.sun.jato.tools.objmodel.view.RenderingSpec;

import java.util.Vector;

import org.netbeans.modules.schema2beans.GenBeans;

/**
 * The RenderingSpecs Base Bean
 */

public abstract class RenderingSpecsBaseBean
    extends JatoBaseBean
    implements RenderingSpecsNode
{
    /**
     * Maps the RenderingSpecsNode view onto concrete RenderingSpec accessors supplied by
     * subclasses.
     */
    public RenderingSpecsBaseBean(Vector comps, GenBeans.Version ver)
    {
        super(comps, ver);
    }



    /**
     * Accessor for the 'DefaultRenderingSpec' attribute of this node model object.
     * The 'java.lang.String getDefaultRenderingSpec()'
     * method returns the default rendering type
     *
     * @return default rendering spec
     */
    public abstract String getDefaultRenderingSpec();

    /**
     * Mutator for the 'DefaultRenderingSpec' attribute of this node model object.
     * The 'public void setDefaultRenderingSpec(String value)'
     * method sets the default rendering type 
     *
     * @param value String of type of rendering
     */
    public abstract void setDefaultRenderingSpec(String value);



    /**
     * Mutator for the 'RenderingSpec' attribute of this node 
     * model object
     * @param index 
     */
    public abstract void setRenderingSpec(int index, RenderingSpec value);

    /**
     * Accessor for the 'RenderingSpec' attribute of this node model object.
     * The 'RenderingSpec getRenderingSpec(int index)'
     * method returns a node object
     *
     * @param index
     * @return RenderingSpec node object
     */
    public abstract RenderingSpec getRenderingSpec(int index);

    /**
     * Mutator for the 'RenderingSpec' attribute of this node model object.
     * The 'public void setRenderingSpec(RenderingSpec[] value)
     * method sets the RenderingSpec node object
     *
     * @param value new value for attribute
     */
    public abstract void setRenderingSpec(RenderingSpec[] value);

    /**
     * Accessor for the 'RenderingSpec' attribute of this node model object.
     * The 'RenderingSpec[] getRenderingSpec()'
     * method returns the RenderingSpec node object
     *
     * @return current value of 'RenderingSpec' attribute
     */
    public abstract RenderingSpec[] getRenderingSpec();


    /**
     * addRenderingSpec adds a RenderingSpec node to the array
     *
     * @param value
     */
    public abstract int addRenderingSpec(RenderingSpec value);

    /**
     * removeRenderingSpec removes a RenderingSpec node from the array
     *
     * @param value
     */
    public abstract int removeRenderingSpec(RenderingSpec value);

    /**
     * Accessor for the Size of RenderingSpec node arrays
     * The 'int sizeRenderingSpec()
     * method returns the size of RenderingSpec arrays.
     *
     * @return current size of arrays
     */
    public abstract int sizeRenderingSpec();


    /**
     * Set Indexted RenderingSpec node
     *
     * @param index where to set 
     * @param value to set at index
     */
    public void setRenderingSpecNode(int index, RenderingSpecNode value) {
        // Throws ClassCastException if the node is not a RenderingSpec.
        setRenderingSpec(index, (RenderingSpec)value);
    }
    /**
     * Get Indexted RenderingSpec node
     *
     * @param index where node exists
     * @return RenderingSpec node
     */
    public RenderingSpecNode getRenderingSpecNode(int index) {
        return getRenderingSpec(index);
    }

    /**
     * Set Indexted RenderingSpec node array
     *
     * @param value to set
     */
    public void setRenderingSpecNode(RenderingSpecNode[] value) {
        // Copied into a real RenderingSpec[], because the interface array cannot be cast down.
        // Null passes through, and a foreign element throws ArrayStoreException before
        // setRenderingSpec runs.
        RenderingSpec[] specs = null;
        if (value != null) {
            specs = new RenderingSpec[value.length];
            System.arraycopy(value, 0, specs, 0, value.length);
        }
        setRenderingSpec(specs);
    }
    /**
     * Get Indexted RenderingSpec node array
     *
     * @return RenderingSpec node array
     */
    public RenderingSpecNode[] getRenderingSpecNode() {
        // The subclass's array is returned as the interface array type without copying.
        return getRenderingSpec();
    }

    /**
     * Size Indexted RenderingSpec node array
     *
     * @return size of RenderingSpec node array
     */
    public int sizeRenderingSpecNode() {
        return sizeRenderingSpec();
    }

    /**
     * Add indexted RenderingSpec node
     *
     * @param value to add to node array
     * @return index where element node was added
     */
    public int addRenderingSpecNode(RenderingSpecNode value) {
        // Throws ClassCastException for node types other than RenderingSpec.
        return addRenderingSpec((RenderingSpec)value);
    }

    /**
     * Remove indexted RenderingSpec node
     *
     * @param value to remove
     * @return index where element node was removed or -1 if not found
     */
    public int removeRenderingSpecNode(RenderingSpecNode value) {
        // The result is -1 when the spec is absent.
        return removeRenderingSpec((RenderingSpec)value);
    }

    /**
     * Create a new Node for the 'RenderingSpec' attribute,
     * but don't actually set the value into the model.
     *
     * @return the new Node based on the List of 'RenderingSpec'
     */
    public RenderingSpecNode createRenderingSpecNode() 
    {
        RenderingSpec  temp = new RenderingSpec();

        // Unlike the other create methods, new specs start with type "URL" already set. The spec
        // is still not added to this list.
        temp.setRenderingSpecType("URL");

        return temp;
    }
}
