package com.sun.jato.tools.sunone.component;

import org.openide.util.Lookup;

/**  Base class for queries executed against component Lookup.
 */
public abstract class ComponentQuery {
    
    //-------------------------------------------------------------------------
    // Member attributes
    //-------------------------------------------------------------------------  
    
    /** The component info class filter for this query. */
    private Class componentInfoClass;
    
    //-------------------------------------------------------------------------
    // Constructor
    //-------------------------------------------------------------------------
    
    /**  Constructor.
     * @param   #componentInfoClass     the component info class filter to use
     *                                  for this query.
     */
    public ComponentQuery(Class componentInfoClass) {
        // A null filter is stored as given; the meaning of null is left to subclasses.
        this.componentInfoClass = componentInfoClass;
    }    
    
    //------------------------------------------------------------------------- 
    // Member methods
    //-------------------------------------------------------------------------
    
    /**  Gets the component info class filter to use for this query.
     */
    public Class getComponentInfoClass() {
        return componentInfoClass;
    } 
    
    /**  Determines if the specified component data matches this query.
     *  This method must be implemented by the concrete class extending
     * ComponentQuery.
     * @param   #componentData  the component data
     * @return  true if the specified component data matches this query,
     *          otherwise false.
     */
    public abstract boolean matches(ComponentData componentData);
    
    /**  executes this query.
     * @param   lookup          Lookup object representing the context to
     *                          perform the query for.
     * @return  Array of ComponentData objects resulting from this query.
     */
    public abstract ComponentData[] execute(Lookup lookup);
}
