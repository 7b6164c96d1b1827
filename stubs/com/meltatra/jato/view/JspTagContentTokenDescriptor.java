/* Stand-in for the framework's com.meltatra.jato.view.JspTagContentTokenDescriptor: only the members the tools call. */
package com.meltatra.jato.view;

/** A token in a body tag's content, replaced by a component property value or a default value. */
public class JspTagContentTokenDescriptor {
    private final String token;
    private final String sourcePropertyName;
    private final String defaultValue;

    public JspTagContentTokenDescriptor(String token, String sourcePropertyName, String defaultValue) {
        this.token = token;
        this.sourcePropertyName = sourcePropertyName;
        this.defaultValue = defaultValue;
    }

    public String getToken() { return token; }
    public String getSourcePropertyName() { return sourcePropertyName; }
    public String getDefaultValue() { return defaultValue; }
}
