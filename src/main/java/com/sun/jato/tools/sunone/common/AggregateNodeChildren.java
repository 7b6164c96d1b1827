/*
 * A Children.Array for a node backed by an aggregate data object, holding a reference to that
 * object. The constructor stores the reference through the protected setter, and subclasses read
 * it back through the getter when they build or refresh child nodes.
 */
package com.sun.jato.tools.sunone.common;

import org.openide.nodes.Children;

/**
 * Children of a node that represents an aggregate data object.
 */
public class AggregateNodeChildren extends Children.Array {

    /**
     * Can be replaced later through setAggregateDataObject; it is not final.
     */
    private AggregateDataObject dataObject;


    //-----------------------------------------------------------------------
    //
    //  Public methods
    //
    //-----------------------------------------------------------------------

    public AggregateNodeChildren(AggregateDataObject dataObject) {
        // Goes through the setter, so a subclass override of setAggregateDataObject also runs
        // during construction.
        setAggregateDataObject(dataObject);        
    }
    
    //-----------------------------------------------------------------------
    //
    //  Protected methods
    //
    //-----------------------------------------------------------------------

    protected AggregateDataObject getAggregateDataObject() {
        return dataObject;
    }

    protected void setAggregateDataObject(AggregateDataObject value) {
        dataObject = value;
    }

}
