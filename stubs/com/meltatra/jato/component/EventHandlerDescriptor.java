/* Stand-in for the framework's com.meltatra.jato.component.EventHandlerDescriptor: only the members the tools call. */
package com.meltatra.jato.component;

/** An event handler method for components of the applicable type. */
public class EventHandlerDescriptor extends ComponentMethodDescriptor {
    private Class applicableType;

    public EventHandlerDescriptor(Class applicableType, String methodNamePattern,
            String methodDeclarationPattern, String methodBodyPattern, String docCommentPattern) {
        super(methodNamePattern, methodDeclarationPattern, methodBodyPattern, docCommentPattern);
        this.applicableType = applicableType != null ? applicableType : Object.class;
    }

    public Class getApplicableType() { return applicableType; }
}
