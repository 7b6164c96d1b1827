/* Stand-in for the IDE's org.netbeans.modules.web.dd.model.FormLoginConfig: the <form-login-config> element of web.xml; only the members this module calls. */
package org.netbeans.modules.web.dd.model;

import org.w3c.dom.Element;

public class FormLoginConfig extends DDBean {
    static final String[] ORDER = {"form-login-page", "form-error-page"};

    public FormLoginConfig() { super("form-login-config"); }

    FormLoginConfig(Element e) { super(e); }

    String[] order() { return ORDER; }

    public String getFormLoginPage() { return text("form-login-page"); }

    public void setFormLoginPage(String value) { setText("form-login-page", value); }

    public String getFormErrorPage() { return text("form-error-page"); }

    public void setFormErrorPage(String value) { setText("form-error-page", value); }
}
