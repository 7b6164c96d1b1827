/*
 * Unchecked exception type with no state of its own; each of its four constructors passes the
 * message, the cause or both unchanged to RuntimeException.
 */
package com.sun.jato.tools.sunone.codegen;

public class CodeGenerationException extends RuntimeException {

    public CodeGenerationException() {
        super();
    }

    public CodeGenerationException(String m) {
        super(m);
    }
    
    public CodeGenerationException(String m, Throwable cause) {
        super(m, cause);
    }
    
    public CodeGenerationException(Throwable cause) {
        super(cause);
    }
    
}
