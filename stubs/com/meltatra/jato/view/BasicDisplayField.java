/* Stand-in for the framework's com.meltatra.jato.view.BasicDisplayField: the display field component of the standard library (static text, text field, file upload). */
package com.meltatra.jato.view;

import com.meltatra.jato.model.ModelFieldBinding;
import com.meltatra.jato.model.ModelReference;

/** A child view showing the value of a model field, named by its model reference and field binding. */
public class BasicDisplayField implements View {
    private final View parent;
    private final String name;
    private ModelReference modelReference;
    private ModelFieldBinding modelFieldBinding;

    public BasicDisplayField(View parent, String name) {
        this.parent = parent;
        this.name = name;
    }

    public String getName() { return name; }
    public ModelReference getModelReference() { return modelReference; }
    public void setModelReference(ModelReference value) { modelReference = value; }
    public ModelFieldBinding getModelFieldBinding() { return modelFieldBinding; }
    public void setModelFieldBinding(ModelFieldBinding value) { modelFieldBinding = value; }
}
