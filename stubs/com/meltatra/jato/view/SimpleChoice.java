/* Stand-in for the framework's com.meltatra.jato.view.SimpleChoice: only the members the tools call. */
package com.meltatra.jato.view;

public class SimpleChoice implements Choice {
    private Object label;
    private Object value;

    public SimpleChoice() {
    }

    public SimpleChoice(Object label, Object value) {
        this.label = label;
        this.value = value;
    }

    public Object getLabel() { return label; }
    public void setLabel(Object value) { label = value; }
    public Object getValue() { return value; }
    public void setValue(Object value) { this.value = value; }
}
