package com.sun.jato.tools.sunone.common.editors;

import java.awt.Component;

import org.openide.nodes.Node;

/**
 * String editor whose custom editor is a CustomCodeEditorPanel bound to the given node property.
 */
public class CustomCodeEditor extends StringEditor {
    private Node.Property property;
    
    public CustomCodeEditor(Node.Property property) {
        this.property = property;
    }
    
    /** Can be overriden by subclasses.
     * @return the component that is embedded in PropertyEnv to provide an editor for the value
     */
    public Component getCustomEditor() {
        // A new panel is created on every call, so no edit state carries over between openings.
        return new CustomCodeEditorPanel(property);
    }
    
    public boolean supportsCustomEditor() {
        return true;
    }
}
