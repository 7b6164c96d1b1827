/* Stand-in for the IDE's org.netbeans.modules.web.dd.model.WebResourceCollection: the <web-resource-collection> element of web.xml; only the members this module calls. */
package org.netbeans.modules.web.dd.model;

import org.w3c.dom.Element;

public class WebResourceCollection extends DDBean {
    static final String[] ORDER = {"web-resource-name", "description", "url-pattern", "http-method"};

    public WebResourceCollection() { super("web-resource-collection"); }

    String[] order() { return ORDER; }

    public void setWebResourceName(String value) { setText("web-resource-name", value); }

    public void setDescription(String value) { setText("description", value); }

    public void addUrlPattern(String value) { addText("url-pattern", value); }
}
