package com.sun.jato.tools.sunone.component;

/**
 * Simple implementation of DesignContext setting the reference object
 * to an arbitrary object.
 */
public class SimpleDesignContext implements DesignContext {
    
    /**
     * Construct a SimpleDesignContext with reference objects
     * set to null.
     */
    public SimpleDesignContext() { }
    
    /**
     * Construct a SimpleDesignContext with the specified
     * sourceReferenceObject and referenceObject.
     * @param sourceReferenceObject the source reference object
     * @param referenceObject the reference object
     */
    public SimpleDesignContext(Object sourceReferenceObject,
			       Object referenceObject) {
	// Either argument may be null; no checks are made.
	this.sourceReferenceObject = sourceReferenceObject;
	this.referenceObject = referenceObject;
    }
    
    /** Returns a string representation of this DesignContext object. Returns
     * <code>sourceReferenceObject</code> and <code>designReferenceObject</code>
     * JavaBeans properties.
     *
     * @return String representation of this object
     */
    public String toString() {
	// referenceObject is printed under the label "designReferenceObject". Unset references print
	// as "null".
	return "[sourceReferenceObject=" + getSourceReferenceObject() + "; "
	    + "designReferenceObject=" + getReferenceObject() + "]";
    }

    /**
     * Returns a reference to the object developers see in the authoring
     * environment.  This reference is used by tools for complex operations like
     * adding, copying, moving, etc.
     *
     * @return Java Bean that is selected and seen as a sheet of paper in the
     *         design editor.
     */
    public Object getSourceReferenceObject() {
        return sourceReferenceObject;
    }

    /**
     * Sets the reference to the object developers see in the authoring
     * environment.  This reference is used by tools for complex operations like
     * adding, copying, moving, etc.
     *
     * @param value Java Bean that is selected and seen as a sheet of paper in
     *        the design editor.
     */
    public void setSourceReferenceObject(Object value) {
        sourceReferenceObject = value;
    }

    /**
     * Returns a reference to some identifying object, like the real
     * base element, whose lifetime is the same as this DesignContext object.
     *
     * @return Reference Object associated with this DesignContext, or
     * {@code null} if no reference object has been set.
     */
    public Object getReferenceObject() {
        // Null until set, including after the no-argument constructor.
        return referenceObject;
    }

    /**
     * Sets a reference to some identifying object, preferably the real
     * base element, whose lifetime is the same as this DesignContext object.
     *
     * @param value a reference Object associated with this DesignContext
     */
    public void setReferenceObject(Object value) {
        referenceObject = value;
    }
    
    /** Reference to the object developers see in the authoring environment. */
    private Object sourceReferenceObject;
    /** The design reference associated with this DesignContext. */
    private Object referenceObject;
    
}
