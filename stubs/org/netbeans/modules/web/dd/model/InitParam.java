/* Stand-in for the IDE's org.netbeans.modules.web.dd.model.InitParam: the <init-param> element of web.xml; only the members this module calls. */
package org.netbeans.modules.web.dd.model;

import org.w3c.dom.Element;

public class InitParam extends DDBean {
    static final String[] ORDER = {"param-name", "param-value", "description"};

    public InitParam() { super("init-param"); }

    InitParam(Element e) { super(e); }

    String[] order() { return ORDER; }

    public String getParamName() { return text("param-name"); }

    public void setParamName(String value) { setText("param-name", value); }

    public String getParamValue() { return text("param-value"); }

    public void setParamValue(String value) { setText("param-value", value); }
}
