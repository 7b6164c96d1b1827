/* Stand-in for the framework's com.meltatra.jato.view.html2.FileUploadComponentInfo: the file upload entry of the standard component library. */
package com.meltatra.jato.view.html2;

import com.meltatra.jato.component.ConfigPropertyDescriptor;
import com.meltatra.jato.component.SimpleComponentInfo;
import com.meltatra.jato.model.ModelFieldBinding;
import com.meltatra.jato.model.ModelReference;
import com.meltatra.jato.view.JspTagAttributeDescriptor;
import com.meltatra.jato.view.JspTagDescriptor;
import com.meltatra.jato.view.ViewComponentInfo;

/** Describes BasicDisplayField used as a file upload, shown by the fileUpload tag. */
public class FileUploadComponentInfo extends SimpleComponentInfo implements ViewComponentInfo {
    public FileUploadComponentInfo() {
        componentDescriptor = descriptor("com.meltatra.jato.view.BasicDisplayField", "File Upload", "A file input whose upload is stored in a model field");
        configPropertyDescriptors = new ConfigPropertyDescriptor[] {
            property("modelReference", ModelReference.class, "Model", null),
            property("modelFieldBinding", ModelFieldBinding.class, "Model Field", null)
        };
    }

    public JspTagDescriptor[] getJspTagDescriptors() {
        return new JspTagDescriptor[] {
            new JspTagDescriptor("*", "/WEB-INF/jato.tld", "fileUpload",
                new JspTagAttributeDescriptor[] { new JspTagAttributeDescriptor("name", "name", null) }, null)
        };
    }
}
