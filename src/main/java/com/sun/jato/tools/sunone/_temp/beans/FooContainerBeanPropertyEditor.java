/*
 * Declares a property editor that takes all of its behaviour unchanged from PropertyEditorSupport.
 */
package com.sun.jato.tools.sunone._temp.beans;

import java.beans.PropertyEditorSupport;

public class FooContainerBeanPropertyEditor extends PropertyEditorSupport {
    
}
