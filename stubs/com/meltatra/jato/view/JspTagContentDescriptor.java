/* Stand-in for the framework's com.meltatra.jato.view.JspTagContentDescriptor: only the members the tools call. */
package com.meltatra.jato.view;

/** The content placed between a body tag's start and end tags; exclusive content admits no child tags. */
public class JspTagContentDescriptor {
    private final String bodyContent;
    private final JspTagContentTokenDescriptor[] tokenDescriptors;
    private final boolean exclusive;

    public JspTagContentDescriptor(String bodyContent, JspTagContentTokenDescriptor[] tokenDescriptors,
            boolean exclusive) {
        this.bodyContent = bodyContent;
        this.tokenDescriptors = tokenDescriptors != null ? tokenDescriptors : new JspTagContentTokenDescriptor[0];
        this.exclusive = exclusive;
    }

    public String getBodyContent() { return bodyContent; }
    public JspTagContentTokenDescriptor[] getTokenDescriptors() { return tokenDescriptors; }
    public boolean isExclusive() { return exclusive; }
}
