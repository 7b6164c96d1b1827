package com.sun.jato.tools.sunone.component;

import com.meltatra.jato.component.ComponentMethodDescriptor;

/**
 * This class is a utility for working with a ComponentMethodDescriptors. 
 */
public class MethodDescriptorUtil {
    /**
     * Returned when the descriptor has no body pattern, instead of throwing as the name and
     * declaration methods do.
     */
    private static final String FALLBACK_METHOD_BODY = ""; //NOI18N
    private static final String FALLBACK_DOC_COMMENT = ""; //NOI18N

    /**
     * Only static helpers; no instances.
     */
    private MethodDescriptorUtil() {
    }

    /**
     * Returns a string suitable for use in a .java source file based
     * on the method name pattern. This assumes only one variable name
     * in the pattern, to be used as the component ID, and it assumes
     * that the variable is specified in the pattern as <code>__NAME__
     * </code>, e.g. "{ this.__NAME__ = (ComponentName) getChild("__NAME__"); }"
     * 
     * @param descriptor the ComponentMethodDescriptor
     * 
     * @param componentId the component's ID
     * @return the formatted method name pattern, with the component ID
     * substituted in for the name
     */
    public static String getFormattedMethodName(ComponentMethodDescriptor descriptor, String componentId) {
	// A name pattern is required; unlike the body and doc comment, there is no fallback.
	if (descriptor.getMethodNamePattern() == null) {
	    throw new IllegalArgumentException("The ComponentMethodDescriptor\'s method name is null"); //NOI18N
	}
	
	// Every occurrence is replaced, e.g. "get__NAME__" with "Foo" gives "getFoo". A null
	// componentId removes each __NAME__. replaceAll treats the ID as a regex replacement, so a '$'
	// or '\' in it is interpreted rather than copied.
	return descriptor.getMethodNamePattern().replaceAll(
	"__NAME__", //NOI18N
	(componentId != null) ? componentId : ""); //NOI18N
    }

    /**
     * Returns a string suitable for use in a .java source file based
     * on the method declaration pattern. This assumes only one variable 
     * name in the pattern, to be used as the component ID, and it assumes
     * that the variable is specified in the pattern as <code>__NAME__
     * </code>, e.g. "{ this.__NAME__ = (ComponentName) getChild("__NAME__"); }"
     * 
     * @param descriptor the ComponentMethodDescriptor
     * 
     * @param componentId the component's ID
     * @return the formatted method declaration pattern, with the component ID
     * substituted in for the name
     */
    public static String getFormattedMethodDeclaration(ComponentMethodDescriptor descriptor, String componentId) {
	// A declaration pattern is required; a null one is rejected rather than defaulted.
	if (descriptor.getMethodDeclarationPattern() == null) {
	    throw new IllegalArgumentException("The ComponentMethodDescriptor\'s method declaration is null"); //NOI18N
	}
	
	return descriptor.getMethodDeclarationPattern().replaceAll(
	"__NAME__", //NOI18N
	(componentId != null) ? componentId : ""); //NOI18N
    }

    /**
     * Returns a string suitable for use in the body of a method in a .java
     * source file, based on the method body pattern. This assumes only
     * one variable name in the pattern, to be used as the component ID, and 
     * it assumes that the variable is specified in the pattern as 
     * <code>__NAME__</code>, e.g. 
     * "{ this.__NAME__ = (ComponentName) getChild("__NAME__"); }"
     * 
     * @param descriptor the ComponentMethodDescriptor
     * 
     * @param componentId the component's ID
     * @return the formatted method body pattern, with the component ID
     * substituted in for the name
     */
    public static String getFormattedMethodBody(ComponentMethodDescriptor descriptor, String componentId) {
	// A missing body pattern is not an error; the fallback is returned instead.
	if (descriptor.getMethodBodyPattern() != null) {
	    return descriptor.getMethodBodyPattern().replaceAll(
	    "__NAME__", //NOI18N
	    (componentId != null) ? componentId : "");
	}
	return FALLBACK_METHOD_BODY; 
    }

    /**
     * Returns a string suitable for use in a .java source file as a
     * javadoc comment based on the doc comment pattern. This assumes only
     * one variable name in the pattern, to be used as the component ID, and 
     * it assumes that the variable is specified in the pattern as 
     * <code>__NAME__</code>, e.g. "{ this.__NAME__ = (ComponentName) getChild("__NAME__"); }"
     * 
     * @param descriptor the ComponentMethodDescriptor
     * 
     * @param componentId the component's ID
     * @return the formatted doc comment pattern, with the component ID
     * substituted in for the name
     */
    public static String getFormattedDocComment(ComponentMethodDescriptor descriptor, String componentId) {
	// A missing doc comment pattern falls back the same way as a missing body.
	if (descriptor.getDocCommentPattern() != null) {
	    return descriptor.getDocCommentPattern().replaceAll(
	    "__NAME__", //NOI18N
	    (componentId != null) ? componentId : ""); //NOI18N
	}
	return FALLBACK_DOC_COMMENT;
    }
}
