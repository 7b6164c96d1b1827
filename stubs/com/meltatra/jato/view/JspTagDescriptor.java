/* Stand-in for the framework's com.meltatra.jato.view.JspTagDescriptor: only the members the tools call. */
package com.meltatra.jato.view;

/** The JSP tag that renders a component in pages of a content type ("*" for any). */
public class JspTagDescriptor {
    private final String contentType;
    private final String tagLibURI;
    private final String tagName;
    private final JspTagAttributeDescriptor[] attributeDescriptors;
    private final String headContent;

    public JspTagDescriptor(String contentType, String tagLibURI, String tagName,
            JspTagAttributeDescriptor[] attributeDescriptors, String headContent) {
        this.contentType = contentType;
        this.tagLibURI = tagLibURI;
        this.tagName = tagName;
        this.attributeDescriptors = attributeDescriptors != null ? attributeDescriptors : new JspTagAttributeDescriptor[0];
        this.headContent = headContent;
    }

    public String getContentType() { return contentType; }
    public String getTagLibURI() { return tagLibURI; }
    public String getTagName() { return tagName; }
    public JspTagAttributeDescriptor[] getAttributeDescriptors() { return attributeDescriptors; }
    /** Markup the page's head needs for this tag, or null. */
    public String getHeadContent() { return headContent; }
}
