/* Stand-in for the framework's com.meltatra.jato.view.JspTagAttributeDescriptor: only the members the tools call. */
package com.meltatra.jato.view;

/** An attribute of a component's JSP tag, filled from a component property or a default value. */
public class JspTagAttributeDescriptor {
    private final String attributeName;
    private final String sourcePropertyName;
    private final String defaultValue;

    public JspTagAttributeDescriptor(String attributeName, String sourcePropertyName, String defaultValue) {
        this.attributeName = attributeName;
        this.sourcePropertyName = sourcePropertyName;
        this.defaultValue = defaultValue;
    }

    public String getAttributeName() { return attributeName; }
    public String getSourcePropertyName() { return sourcePropertyName; }
    public String getDefaultValue() { return defaultValue; }
}
