/* Stand-in for the framework's com.meltatra.jato.view.BasicContainerViewComponentInfo: the pagelet entry of the standard component library. */
package com.meltatra.jato.view;

import com.meltatra.jato.component.ConfigPropertyDescriptor;
import com.meltatra.jato.component.EventHandlerDescriptor;
import com.meltatra.jato.component.SimpleComponentInfo;

/** Describes BasicContainerView: new pagelets are made from its primary template and shown by containerView tags. */
public class BasicContainerViewComponentInfo extends SimpleComponentInfo implements ContainerViewComponentInfo {
    public BasicContainerViewComponentInfo() {
        componentDescriptor = descriptor("com.meltatra.jato.view.BasicContainerView", "Pagelet",
            "A pagelet: a reusable container view shown inside pages");
        primaryTemplateResource = "/com/meltatra/jato/view/resources/BasicContainerView.template";
        configPropertyDescriptors = new ConfigPropertyDescriptor[] { BasicViewBeanComponentInfo.autoRetrievingModelsProperty() };
    }

    public JspTagDescriptor[] getJspTagDescriptors() {
        return new JspTagDescriptor[] {
            new JspBodyTagDescriptor("*", BasicViewBeanComponentInfo.TAGLIB_URI, "containerView",
                new JspTagAttributeDescriptor[] {
                    new JspTagAttributeDescriptor("name", "name", null) },
                null, new JspTagContentDescriptor("", null, false))
        };
    }

    /** None: a button child brings its request handler through its own command property. */
    public EventHandlerDescriptor[] getChildEventHandlerDescriptors() {
        return new EventHandlerDescriptor[0];
    }
}
