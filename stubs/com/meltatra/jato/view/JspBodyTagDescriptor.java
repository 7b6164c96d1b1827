/* Stand-in for the framework's com.meltatra.jato.view.JspBodyTagDescriptor: only the members the tools call. */
package com.meltatra.jato.view;

/** A JSP tag with a body. */
public class JspBodyTagDescriptor extends JspTagDescriptor {
    private final JspTagContentDescriptor contentDescriptor;

    public JspBodyTagDescriptor(String contentType, String tagLibURI, String tagName,
            JspTagAttributeDescriptor[] attributeDescriptors, String headContent,
            JspTagContentDescriptor contentDescriptor) {
        super(contentType, tagLibURI, tagName, attributeDescriptors, headContent);
        this.contentDescriptor = contentDescriptor;
    }

    public JspTagContentDescriptor getContentDescriptor() { return contentDescriptor; }
}
