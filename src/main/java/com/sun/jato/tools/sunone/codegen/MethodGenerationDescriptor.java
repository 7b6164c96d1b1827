/*
 * Stores text patterns describing one method to generate and fills each pattern with a
 * caller-supplied discriminator. The patterns are fixed at construction. Each getFormatted method
 * passes them to MessageFormat with the discriminator as argument {0}. A null discriminator is
 * replaced by an empty string, so formatting never sees a null argument.
 */
package com.sun.jato.tools.sunone.codegen;

import java.text.MessageFormat;

import org.openide.src.MethodParameter;
import org.openide.src.Type;

/**
 * Describes a method to generate through patterns that are formatted
 * with a discriminator.
 *
 */
public class MethodGenerationDescriptor {

    private String displayName;
    private String methodNamePattern;
    private String methodDeclarationPattern;
    private String methodBodyPattern;
    private String docBlockPattern;
    /**
     * Set only by the seven-argument constructor; the five-argument constructor leaves this and
     * returnType null.
     */
    private MethodParameter[] parameters;
    private Type returnType;

    public MethodGenerationDescriptor(String displayName, String methodNamePattern, String methodDeclarationPattern, 
            String methodBodyPattern, String docBlockPattern, MethodParameter[] paramteters, Type returnType) {
        // Delegates the five patterns first, then stores the array reference exactly as passed,
        // without copying it.
        this(displayName, methodNamePattern, methodDeclarationPattern, methodBodyPattern, docBlockPattern);
        this.parameters = paramteters;
        this.returnType = returnType;
    }

    public MethodGenerationDescriptor(String displayName, String methodNamePattern, String methodDeclarationPattern, String methodBodyPattern, String docBlockPattern) {
        this.displayName = displayName;
        this.methodNamePattern = methodNamePattern;
        this.methodDeclarationPattern = methodDeclarationPattern;
        this.methodBodyPattern = methodBodyPattern;
        this.docBlockPattern = docBlockPattern;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getMethodNamePattern() {
        return methodNamePattern;
    }

    public String getMethodDeclarationPattern() {
        return methodDeclarationPattern;
    }

    public String getMethodBodyPattern() {
        return methodBodyPattern;
    }
    
    public String getFormattedMethodName(String discriminator) {
        // For example, the pattern "get{0}Model" gives "getFooModel" for the discriminator "Foo",
        // and "getModel" for null.
        return MessageFormat.format(methodNamePattern, new Object[]{(discriminator != null ? discriminator : "")});
    }

    public String getFormattedMethodDeclaration(String discriminator) {
        return MessageFormat.format(methodDeclarationPattern, new Object[]{(discriminator != null ? discriminator : "")});
    }

    public String getFormattedMethodBody(String discriminator) {
        // MessageFormat treats curly braces as argument markers and a single apostrophe as the
        // start of quoted text. Literal code braces or apostrophes in a pattern must therefore be
        // quoted or doubled.
        return MessageFormat.format(methodBodyPattern, new Object[]{(discriminator != null ? discriminator : "")});
    }

    public String getFormattedDocBlock(String discriminator) {
        return MessageFormat.format(docBlockPattern, new Object[]{(discriminator != null ? discriminator : "")});
    }

    public MethodParameter[] getParamteters() {
        return parameters;
    }

    public Type getReturnType() {
        return returnType;
    }

    
}
