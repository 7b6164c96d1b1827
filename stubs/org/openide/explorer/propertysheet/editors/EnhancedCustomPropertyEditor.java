/* Stand-in for the IDE's org.openide.explorer.propertysheet.editors.EnhancedCustomPropertyEditor: only the members this module calls. */
package org.openide.explorer.propertysheet.editors;

public interface EnhancedCustomPropertyEditor {
    Object getPropertyValue() throws IllegalStateException;
}
