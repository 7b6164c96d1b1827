/* Stand-in for the framework's com.meltatra.jato.component.ExtendedPropertyEditor: only the members the tools call. */
package com.meltatra.jato.component;

import java.beans.PropertyEditor;

public interface ExtendedPropertyEditor extends PropertyEditor {
    Object getAttribute(String name);
    void setAttribute(String name, Object value);
}
