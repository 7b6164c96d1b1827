/* Stand-in for the framework's com.meltatra.jato.component.ComponentMethodDescriptor: only the members the tools call. */
package com.meltatra.jato.component;

import java.beans.FeatureDescriptor;

/** A method the tools generate into a component's class; patterns use the __NAME__ token. */
public class ComponentMethodDescriptor extends FeatureDescriptor {
    private String methodNamePattern;
    private String methodDeclarationPattern;
    private String methodBodyPattern;
    private String docCommentPattern;

    public ComponentMethodDescriptor(String methodNamePattern, String methodDeclarationPattern,
            String methodBodyPattern, String docCommentPattern) {
        this.methodNamePattern = methodNamePattern;
        this.methodDeclarationPattern = methodDeclarationPattern;
        this.methodBodyPattern = methodBodyPattern;
        this.docCommentPattern = docCommentPattern;
        setName(methodNamePattern);
        setDisplayName(methodNamePattern);
    }

    public String getMethodNamePattern() { return methodNamePattern; }
    public String getMethodDeclarationPattern() { return methodDeclarationPattern; }
    public String getMethodBodyPattern() { return methodBodyPattern; }
    public String getDocCommentPattern() { return docCommentPattern; }
}
