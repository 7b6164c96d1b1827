/* Stand-in for the IDE's org.netbeans.modules.web.dd.model.Servlet: the <servlet> element of web.xml; only the members this module calls. */
package org.netbeans.modules.web.dd.model;

import org.w3c.dom.Element;

public class Servlet extends DDBean {
    static final String[] ORDER = {"icon", "servlet-name", "display-name", "description", "servlet-class", "jsp-file", "init-param", "load-on-startup", "run-as", "security-role-ref"};

    public Servlet() { super("servlet"); }

    Servlet(Element e) { super(e); }

    String[] order() { return ORDER; }

    public String getServletName() { return text("servlet-name"); }

    public void setServletName(String value) { setText("servlet-name", value); }

    public String getServletClass() { return text("servlet-class"); }

    public void setServletClass(String value) { setText("servlet-class", value); }
}
