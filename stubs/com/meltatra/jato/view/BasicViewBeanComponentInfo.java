/* Stand-in for the framework's com.meltatra.jato.view.BasicViewBeanComponentInfo: the page entry of the standard component library. */
package com.meltatra.jato.view;

import com.meltatra.jato.component.ConfigPropertyDescriptor;
import com.meltatra.jato.component.EventHandlerDescriptor;
import com.meltatra.jato.component.IndexedConfigPropertyDescriptor;
import com.meltatra.jato.model.ModelReference;
import java.beans.IntrospectionException;
import com.meltatra.jato.component.SimpleComponentInfo;

/** Describes BasicViewBean: new pages are made from its primary template and shown by useViewBean tags. */
public class BasicViewBeanComponentInfo extends SimpleComponentInfo implements ViewBeanComponentInfo {
    /** The URI of the standard tag library; the component library manifest declares it. */
    static final String TAGLIB_URI = "/WEB-INF/jato.tld";

    public BasicViewBeanComponentInfo() {
        componentDescriptor = descriptor("com.meltatra.jato.view.BasicViewBean", "Page",
            "A page: a view bean displayed through a JSP");
        primaryTemplateResource = "/com/meltatra/jato/view/resources/BasicViewBean.template";
        configPropertyDescriptors = new ConfigPropertyDescriptor[] { autoRetrievingModelsProperty() };
    }

    public JspTagDescriptor[] getJspTagDescriptors() {
        return new JspTagDescriptor[] {
            new JspBodyTagDescriptor("*", TAGLIB_URI, "useViewBean",
                new JspTagAttributeDescriptor[] {
                    new JspTagAttributeDescriptor("className", "class", null) },
                null, new JspTagContentDescriptor("", null, false))
        };
    }

    /** None: a button child brings its request handler through its own command property. */
    public EventHandlerDescriptor[] getChildEventHandlerDescriptors() {
        return new EventHandlerDescriptor[0];
    }

    /** The models a page or pagelet has retrieve their data before it displays. */
    static ConfigPropertyDescriptor autoRetrievingModelsProperty() {
        try {
            ConfigPropertyDescriptor result = new IndexedConfigPropertyDescriptor("autoRetrievingModels", ModelReference.class);
            result.setDisplayName("Auto-retrieving Models");
            result.setShortDescription("Models that retrieve their data before the view displays");
            return result;
        } catch (IntrospectionException e) {
            throw new IllegalStateException(e.toString());
        }
    }
}
