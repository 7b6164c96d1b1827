/* Stand-in for the IDE's org.netbeans.modules.web.dd.model.FilterMapping: the <filter-mapping> element of web.xml; only the members this module calls. */
package org.netbeans.modules.web.dd.model;

import org.w3c.dom.Element;

public class FilterMapping extends DDBean {
    static final String[] ORDER = {"filter-name", "url-pattern", "servlet-name", "dispatcher"};

    public FilterMapping() { super("filter-mapping"); }

    FilterMapping(Element e) { super(e); }

    String[] order() { return ORDER; }

    public String getFilterName() { return text("filter-name"); }

    public void setFilterName(String value) { setText("filter-name", value); }

    public String getUrlPattern() { return text("url-pattern"); }

    public void setUrlPattern(String value) { setText("url-pattern", value); }

    public String getServletName() { return text("servlet-name"); }

    public void setServletName(String value) { setText("servlet-name", value); }
}
