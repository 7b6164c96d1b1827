package com.sun.jato.tools.objmodel.base;

import com.meltatra.jato.component.design.objmodel.view.ChildViewNode;
import com.meltatra.jato.component.design.objmodel.view.ChildViewsNode;
import com.sun.jato.tools.objmodel.view.ChildView;

import java.util.Vector;

import org.netbeans.modules.schema2beans.GenBeans;

// END_DD_IMPORTS// START_DD_JAVADOC

// END_DD_JAVADOC
public abstract class ChildViewsBaseBean extends JatoBaseBean // START_DD_IMPLEMENTS
    implements ChildViewsNode
    // END_DD_IMPLEMENTS
{
    // START_DD_FIELDS

    // END_DD_FIELDS

    

    // START_DD_METHODS
    /** Constructor
    * @param comps Vector of properties names
    */
    public ChildViewsBaseBean(Vector comps, GenBeans.Version version) {
        // The element order in comps is fixed by the concrete subclass; this class adds no
        // elements of its own.
        super(comps, version);
    }



    /**
     * Get the 'ChildView' child nodes.
     * @return child nodes enclosed in {@link ChildViewNodeContainer} as more generic term
     */
    public ChildViewNode[] getChildViewNode() {
        // The ChildView[] array is returned directly as ChildViewNode[], because Java arrays are
        // covariant.
        return getChildView();
    }

    /**
     * Set the 'ChildView' child nodes.
     * @param value new values for 'ChildView' child nodes
     */
    public void setChildViewNode(ChildViewNode[] value) {
        // The elements are copied into a ChildView[] array, so any runtime array type
        // holding only ChildView elements is accepted.
        ChildView[] views = null;
        if (value != null) {
            views = new ChildView[value.length];
            System.arraycopy(value, 0, views, 0, value.length);
        }
        setChildView(views);
    }

    /**
     * Get the 'ChildView' child node.
     * @param index  index of the child node
     * @return child node enclosed in {@link ChildViewNodeContainer} as more generic term
     */
    public ChildViewNode getChildViewNode(int index) {
        // Index handling, including out-of-range values, is left entirely to the concrete
        // getChildView(int).
        return getChildView(index);
    }

    /**
     * Set the 'ChildView' child node.
     * @param index index to put the value at
     * @param value new value for 'ChildView' child node
     */
    public void setChildViewNode(int index, ChildViewNode value) {
        // The element cast rejects any ChildViewNode that is not a ChildView with
        // ClassCastException before anything is stored.
        setChildView(index, (ChildView) value);
    }

    /**
     * Get current size of the  'ChildView' child nodes.
     * @return number of existing  'ChildView' child nodes
     */
    public int sizeChildViewNode() {
        return sizeChildView();
    }

    /**
     * Add new 'ChildView' child node.
     * @param value value for new child node to add
     * @return index at which the value was added
     */
    public int addChildViewNode(ChildViewNode value) {
        // The return value is whatever addChildView reports; the abstract declaration describes it
        // as the new size, not the index.
        return addChildView((ChildView) value);
    }

    /**
     * Remove 'ChildView' child node.
     * @param value value of the child node to remove
     * @return index of the removed child node
     */
    public int removeChildViewNode(ChildViewNode value) {
        // A value that is not present yields -1 according to the removeChildView contract.
        return removeChildView((ChildView) value);
    }

    /**Factory method for 'ChildView' child node
     * @see ChildView
     * @return newly created child node filled with default data
     */
    public ChildViewNode createChildViewNode() {
        // The child is returned unattached; the caller adds it with addChildViewNode.
        return new ChildView();
    }

    /**
     * @return  the  'ChildView' child nodes
     */
    public abstract ChildView[] getChildView();

    /**
     * Set the 'ChildView' child nodes
     * @param value new values for  'ChildView' child nodes
     */
    public abstract void setChildView(ChildView[] value);

    /**
     * Return the 'idx'-th 'ChildView' child node
     * @param index  index of the value to get
     * @return the 'idx'-th tab; null if not found
     */
    public abstract ChildView getChildView(int idx);

    /**
     * Set the 'idx'-th 'ChildView' child node
     * @param index  index of the value to set
     * @param value  new value for the 'idx'-th 'ChildView' child node
     */
    public abstract void setChildView(int idx, ChildView value);

    /**
     * Get current size of 'ChildView' array.
     * @return current size of 'ChildView' array
     */
    public abstract int sizeChildView();

    /**
     * Add new 'ChildView' to the array.
     * @param value new 'ChildView' to add
     * @return new size of 'ChildView' array
     */
    public abstract int addChildView(ChildView value);


    /**
     * Remove the 'ChildView' from the array.
     * @param value 'ChildView' to remove
     * @return the removed index, or -1 if not found
     */
    public abstract int removeChildView(ChildView value);
    // END_DD_METHODS
}
