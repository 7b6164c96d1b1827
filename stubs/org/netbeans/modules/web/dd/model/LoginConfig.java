/* Stand-in for the IDE's org.netbeans.modules.web.dd.model.LoginConfig: the <login-config> element of web.xml; only the members this module calls. */
package org.netbeans.modules.web.dd.model;

import org.w3c.dom.Element;

public class LoginConfig extends DDBean {
    static final String[] ORDER = {"auth-method", "realm-name", "form-login-config"};

    public LoginConfig() { super("login-config"); }

    LoginConfig(Element e) { super(e); }

    String[] order() { return ORDER; }

    public String getAuthMethod() { return text("auth-method"); }

    public void setAuthMethod(String value) { setText("auth-method", value); }

    public FormLoginConfig getFormLoginConfig() {
        Element c = child("form-login-config");
        return c == null ? null : new FormLoginConfig(c);
    }

    public void setFormLoginConfig(FormLoginConfig value) {
        Element c = child("form-login-config");
        if (c != null) el.removeChild(c);
        if (value != null) addBean(value);
    }
}
