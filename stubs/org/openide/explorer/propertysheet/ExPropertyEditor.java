/* Stand-in for the IDE's org.openide.explorer.propertysheet.ExPropertyEditor: only the members this module calls. */
package org.openide.explorer.propertysheet;

import java.beans.PropertyEditor;

public interface ExPropertyEditor extends PropertyEditor {
    void attachEnv(PropertyEnv env);
}
