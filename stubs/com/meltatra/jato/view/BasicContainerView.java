/* Stand-in for the framework's com.meltatra.jato.view.BasicContainerView: the pagelet component of the standard library (a plain container of child views). */
package com.meltatra.jato.view;

import com.meltatra.jato.model.ModelReference;
import java.util.HashMap;
import java.util.Map;

/**
 * A view holding named child views. Generated subclasses register their children's types and
 * create each child in createChildReserved; getChild creates a child on first use.
 */
public class BasicContainerView implements View {
    private final View parent;
    private final String name;
    private final Map childTypes = new HashMap();
    private final Map children = new HashMap();
    private ModelReference[] autoRetrievingModels = new ModelReference[0];

    public BasicContainerView(View parent, String name) {
        this.parent = parent;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The models this view has retrieve their data before it displays. */
    public ModelReference[] getAutoRetrievingModels() { return autoRetrievingModels; }
    public void setAutoRetrievingModels(ModelReference[] value) { autoRetrievingModels = value != null ? value : new ModelReference[0]; }

    protected void registerChild(String name, Class type) {
        childTypes.put(name, type);
    }

    /** Returns the named registered child, creating it through createChildReserved the first time. */
    public View getChild(String name) {
        View child = (View) children.get(name);
        if (child == null) {
            if (!childTypes.containsKey(name))
                throw new IllegalArgumentException("No child named \"" + name + "\" is registered in " + getClass().getName());
            child = createChildReserved(name);
            children.put(name, child);
        }
        return child;
    }

    protected View createChildReserved(String name) {
        throw new IllegalArgumentException("Cannot create child \"" + name + "\" of " + getClass().getName());
    }
}
