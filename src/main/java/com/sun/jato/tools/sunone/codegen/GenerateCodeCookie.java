package com.sun.jato.tools.sunone.codegen;

import org.openide.nodes.Node;

/**
 * The interface for code generation of a component's source.
 */
public interface GenerateCodeCookie extends Node.Cookie {

    /**
     * The value to send to the generateCode method to specify that all
     * code should be generated, whether the methods exist already or not.
     */
    public static final String ALL = "generateAllCode";

    /**
     * Takes a method name, or ALL to generate every method whether it already exists or not.
     */
    public void generateCode(String methodName)
        throws CodeGenerationException;

    public void ensureCodeGenerationComplete();
    
    /**
     * Initialize guarded sections of source files so that any
     * previously generated sections are no longer marked as
     * previously generated.
     */
    public void initializeGuardedSections() throws CodeGenerationException;
}
