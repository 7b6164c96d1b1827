package com.sun.jato.tools.sunone.model.chooser;

import org.openide.nodes.Node;

/**
 * Nodes expose this cookie so choosers can read the binding path and its flags without knowing the
 * concrete node class.
 */
public interface PathNodeCookie extends Node.Cookie {

    /**
     * Separator between portions of the property path
     */
    public static final String PATH_SEPARATOR = 
        "/"; //NOI18N

    /**
     * Separator between list indices/map keys and subsequent path elements
     */
    public static final String KEY_PATH_SEPARATOR =
        ":"; //NOI18N

    /**
     * Separator between parts of an operation parameter
     */
    public static final String OPERATION_PARAMETER_SEPARATOR =
        "."; //NOI18N

    /**
     * Key used to denote an operation result "parameter"
     */
    public static final String RESULT_KEY = "RESULT"; //NOI18N

    /**
     * String used to indicate part of a property path is an operation
     */
    public static final String OPERATION_INDICATOR = "()"; //NOI18N

    /**
     * String used to indicate part of a property path is an 
     * array or list value
     */
    public static final String ARRAY_INDICATOR = "[]"; //NOI18N

    /**
     * @return The node's binding expression
     */
    public String getBinding();
    
    /**
     * @return Whether this is a binding that points to an indexed value
     */
    public boolean isIndexedBinding();
    
    /**
     * @return Whether this is a binding that points to a keyed value
     */
    public boolean isKeyBinding();
    
    /**
     * @return The node's validity
     */
    public boolean isValid();
    
}
