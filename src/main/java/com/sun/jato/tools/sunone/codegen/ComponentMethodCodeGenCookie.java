/*
 * Node cookie that ComponentMethodCodeGenAction relies on: it supplies method descriptors for the
 * menu, looks up a method element with or without creating it, creates a method, and opens the
 * editor at a method.
 */
package com.sun.jato.tools.sunone.codegen;

import com.meltatra.jato.component.ComponentMethodDescriptor;

import java.io.IOException;

import org.openide.nodes.Node;
import org.openide.src.MethodElement;

public interface ComponentMethodCodeGenCookie extends Node.Cookie {    
    public ComponentMethodDescriptor[] getComponentMethodDescriptors();
    
    public void createComponentMethod(ComponentMethodDescriptor method)
        throws IOException;
    
    public MethodElement findComponentMethod(
        ComponentMethodDescriptor method, boolean createIfNecessary);
    
    public void openToComponentMethod(ComponentMethodDescriptor method)
        throws IOException;
    
    public void openToComponentMethod(MethodElement method)
        throws IOException;   
}
