/* Stand-in for the IDE's org.netbeans.modules.web.dd.model.SecurityConstraint: the <security-constraint> element of web.xml; only the members this module calls. */
package org.netbeans.modules.web.dd.model;

import org.w3c.dom.Element;

public class SecurityConstraint extends DDBean {
    static final String[] ORDER = {"display-name", "web-resource-collection", "auth-constraint", "user-data-constraint"};

    public SecurityConstraint() { super("security-constraint"); }

    SecurityConstraint(Element e) { super(e); }

    String[] order() { return ORDER; }

    public void addWebResourceCollection(WebResourceCollection value) { addBean(value); }

    public void setAuthConstraint(AuthConstraint value) {
        Element c = child("auth-constraint");
        if (c != null) el.removeChild(c);
        if (value != null) addBean(value);
    }
}
