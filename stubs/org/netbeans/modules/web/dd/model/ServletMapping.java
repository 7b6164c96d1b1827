/* Stand-in for the IDE's org.netbeans.modules.web.dd.model.ServletMapping: the <servlet-mapping> element of web.xml; only the members this module calls. */
package org.netbeans.modules.web.dd.model;

import org.w3c.dom.Element;

public class ServletMapping extends DDBean {
    static final String[] ORDER = {"servlet-name", "url-pattern"};

    public ServletMapping() { super("servlet-mapping"); }

    ServletMapping(Element e) { super(e); }

    String[] order() { return ORDER; }

    public String getServletName() { return text("servlet-name"); }

    public void setServletName(String value) { setText("servlet-name", value); }

    public String getUrlPattern() { return text("url-pattern"); }

    public void setUrlPattern(String value) { setText("url-pattern", value); }
}
