/* Stand-in for the framework's com.meltatra.jato.view.ChoiceGroup: only the members the tools call. */
package com.meltatra.jato.view;

/** A labelled group of choices. */
public class ChoiceGroup {
    private String label;

    public ChoiceGroup() {
    }

    public String getLabel() { return label; }
    public void setLabel(String value) { label = value; }
}
