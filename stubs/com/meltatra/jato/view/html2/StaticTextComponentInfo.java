/* Stand-in for the framework's com.meltatra.jato.view.html2.StaticTextComponentInfo: the static text entry of the standard component library. */
package com.meltatra.jato.view.html2;

import com.meltatra.jato.component.ConfigPropertyDescriptor;
import com.meltatra.jato.component.SimpleComponentInfo;
import com.meltatra.jato.model.ModelFieldBinding;
import com.meltatra.jato.model.ModelReference;
import com.meltatra.jato.view.JspTagAttributeDescriptor;
import com.meltatra.jato.view.JspTagDescriptor;
import com.meltatra.jato.view.ViewComponentInfo;

/** Describes BasicDisplayField used as a static text, shown by the text tag. */
public class StaticTextComponentInfo extends SimpleComponentInfo implements ViewComponentInfo {
    public StaticTextComponentInfo() {
        componentDescriptor = descriptor("com.meltatra.jato.view.BasicDisplayField", "Static Text", "Shows the value of a model field as text");
        configPropertyDescriptors = new ConfigPropertyDescriptor[] {
            property("modelReference", ModelReference.class, "Model", null),
            property("modelFieldBinding", ModelFieldBinding.class, "Model Field", null)
        };
    }

    public JspTagDescriptor[] getJspTagDescriptors() {
        return new JspTagDescriptor[] {
            new JspTagDescriptor("*", "/WEB-INF/jato.tld", "text",
                new JspTagAttributeDescriptor[] { new JspTagAttributeDescriptor("name", "name", null) }, null)
        };
    }
}
