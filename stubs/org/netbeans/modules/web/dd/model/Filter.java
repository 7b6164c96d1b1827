/* Stand-in for the IDE's org.netbeans.modules.web.dd.model.Filter: the <filter> element of web.xml; only the members this module calls. */
package org.netbeans.modules.web.dd.model;

import java.util.List;
import org.w3c.dom.Element;

public class Filter extends DDBean {
    static final String[] ORDER = {"icon", "filter-name", "display-name", "description", "filter-class", "init-param"};

    public Filter() { super("filter"); }

    Filter(Element e) { super(e); }

    String[] order() { return ORDER; }

    public String getFilterName() { return text("filter-name"); }

    public void setFilterName(String value) { setText("filter-name", value); }

    public String getFilterClass() { return text("filter-class"); }

    public void setFilterClass(String value) { setText("filter-class", value); }

    public InitParam[] getInitParam() {
        List l = elements("init-param");
        InitParam[] r = new InitParam[l.size()];
        for (int i = 0; i < r.length; i++) r[i] = new InitParam((Element) l.get(i));
        return r;
    }

    public void addInitParam(InitParam value) { addBean(value); }
}
