/* Stand-in for the IDE's org.netbeans.modules.web.dd.model.AuthConstraint: the <auth-constraint> element of web.xml; only the members this module calls. */
package org.netbeans.modules.web.dd.model;

import org.w3c.dom.Element;

public class AuthConstraint extends DDBean {
    static final String[] ORDER = {"description", "role-name"};

    public AuthConstraint() { super("auth-constraint"); }

    String[] order() { return ORDER; }

    public void addRoleName(String value) { addText("role-name", value); }
}
