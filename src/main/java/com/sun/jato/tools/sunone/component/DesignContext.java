package com.sun.jato.tools.sunone.component;

/** This interface is implemented by instances which hold complex data
 * in order to represent a Design Context.
 * <p>
 * Instances of this class should not expose any Swing GUI dependencies or other 
 * dependencies within their interface, and should thus be instantiable
 * at runtime for the purpose of the lightweight use of metadata queries
 * which do not require any further information.
 */
public interface DesignContext {
    
    /** Gets the reference object from which this design context was originally
     * created. 
     * @return The reference object from which this design context was originally
     * created.
     */
    public Object getSourceReferenceObject();
    
    /** Gets the reference object instance which this Design Context represents.
     * @return The reference object instance which this Design Context represents.
     */
    public Object getReferenceObject();

}
