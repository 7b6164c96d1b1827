/* Stand-in for the IDE's org.netbeans.modules.web.dd.model.SecurityRole: the <security-role> element of web.xml; only the members this module calls. */
package org.netbeans.modules.web.dd.model;

import org.w3c.dom.Element;

public class SecurityRole extends DDBean {
    static final String[] ORDER = {"description", "role-name"};

    public SecurityRole() { super("security-role"); }

    SecurityRole(Element e) { super(e); }

    String[] order() { return ORDER; }

    public String getRoleName() { return text("role-name"); }

    public void setRoleName(String value) { setText("role-name", value); }

    public void setDescription(String value) { setText("description", value); }
}
