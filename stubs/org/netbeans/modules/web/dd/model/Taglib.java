/* Stand-in for the IDE's org.netbeans.modules.web.dd.model.Taglib: the <taglib> element of web.xml; only the members this module calls. */
package org.netbeans.modules.web.dd.model;

import org.w3c.dom.Element;

public class Taglib extends DDBean {
    static final String[] ORDER = {"taglib-uri", "taglib-location"};

    public Taglib() { super("taglib"); }

    Taglib(Element e) { super(e); }

    String[] order() { return ORDER; }

    public String getTaglibUri() { return text("taglib-uri"); }

    public void setTaglibUri(String value) { setText("taglib-uri", value); }

    public String getTaglibLocation() { return text("taglib-location"); }

    public void setTaglibLocation(String value) { setText("taglib-location", value); }
}
