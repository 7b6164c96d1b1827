/* Stand-in for the framework's com.meltatra.jato.view.BasicTiledViewComponentInfo: the tiled view entry of the standard component library. */
package com.meltatra.jato.view;

import com.meltatra.jato.component.ConfigPropertyDescriptor;
import com.meltatra.jato.component.EventHandlerDescriptor;
import com.meltatra.jato.component.SimpleComponentInfo;
import com.meltatra.jato.model.ModelReference;

/** Describes BasicTiledView: a pagelet repeated per row of its primary model, shown by tiledView tags. */
public class BasicTiledViewComponentInfo extends SimpleComponentInfo implements ContainerViewComponentInfo {
    public BasicTiledViewComponentInfo() {
        componentDescriptor = descriptor("com.meltatra.jato.view.BasicTiledView", "Tiled View",
            "A container view repeated once per row of its primary model");
        primaryTemplateResource = "/com/meltatra/jato/view/resources/BasicTiledView.template";
        configPropertyDescriptors = new ConfigPropertyDescriptor[] {
            BasicViewBeanComponentInfo.autoRetrievingModelsProperty(),
            property("primaryModelReference", ModelReference.class, "Primary Model", null),
            property("maxDisplayTiles", Integer.TYPE, "Maximum Rows Shown", new Integer(0))
        };
    }

    public JspTagDescriptor[] getJspTagDescriptors() {
        return new JspTagDescriptor[] {
            new JspBodyTagDescriptor("*", BasicViewBeanComponentInfo.TAGLIB_URI, "tiledView",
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
