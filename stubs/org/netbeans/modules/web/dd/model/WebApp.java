/* Stand-in for the IDE's org.netbeans.modules.web.dd.model.WebApp: the root of a parsed WEB-INF/web.xml (a real DOM document); only the members this module calls. */
package org.netbeans.modules.web.dd.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.List;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class WebApp extends DDBean {
    static final String KEY = "org.netbeans.modules.web.dd.model.WebApp";
    static final String[] ORDER = {"icon", "display-name", "description", "distributable", "context-param",
        "filter", "filter-mapping", "listener", "servlet", "servlet-mapping", "session-config", "mime-mapping",
        "welcome-file-list", "error-page", "jsp-config", "taglib", "resource-env-ref", "resource-ref",
        "security-constraint", "login-config", "security-role", "env-entry", "ejb-ref", "ejb-local-ref"};

    private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);

    WebApp(Document doc) {
        super(doc.getDocumentElement());
        doc.setUserData(KEY, this, null);
    }

    String[] order() { return ORDER; }

    /** Reads web.xml; the grammar named in its DOCTYPE is not fetched. */
    public static WebApp createGraph(InputSource in) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        f.setValidating(false);
        DocumentBuilder b = f.newDocumentBuilder();
        b.setEntityResolver((p, s) -> new InputSource(new StringReader("")));
        return new WebApp(b.parse(in));
    }

    /** Takes over the content of a newer parse of the same file, keeping this object (and its listeners). */
    public void merge(WebApp newer) {
        String oldName = getDisplayName();
        el = newer.el;
        el.getOwnerDocument().setUserData(KEY, this, null);
        changed("display-name", oldName, getDisplayName());
    }

    /** Writes the whole document, keeping its DOCTYPE, comments and every element this model does not know. */
    public void write(OutputStream out) throws Exception {
        Document doc = el.getOwnerDocument();
        strip(doc.getDocumentElement());
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
        DocumentType dt = doc.getDoctype();
        if (dt != null) {
            if (dt.getPublicId() != null) t.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, dt.getPublicId());
            if (dt.getSystemId() != null) t.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, dt.getSystemId());
        }
        t.transform(new DOMSource(doc), new StreamResult(out));
    }

    private static void strip(Node n) {
        for (Node c = n.getFirstChild(); c != null; ) {
            Node next = c.getNextSibling();
            if (c.getNodeType() == Node.TEXT_NODE && c.getNodeValue().trim().length() == 0 && hasElement(n)) n.removeChild(c);
            else if (c.getNodeType() == Node.ELEMENT_NODE) strip(c);
            c = next;
        }
    }

    private static boolean hasElement(Node n) {
        for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
            if (c.getNodeType() == Node.ELEMENT_NODE) return true;
        return false;
    }

    /** The servlet specification version the descriptor declares (2.2, 2.3, 2.4 ...). */
    public String getVersion() {
        String v = el.getAttribute("version");
        if (v.length() > 0) return v;
        DocumentType dt = el.getOwnerDocument().getDoctype();
        String id = dt == null ? null : dt.getPublicId();
        if (id != null && id.indexOf("2.2") >= 0) return "2.2";
        return "2.3";
    }

    void fire(String path, String tag, Object oldValue, Object newValue) {
        pcs.firePropertyChange(path + "/" + camel(tag), oldValue, newValue);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) { pcs.addPropertyChangeListener(l); }

    public void removePropertyChangeListener(PropertyChangeListener l) { pcs.removePropertyChangeListener(l); }

    public String getDisplayName() { return text("display-name"); }

    public void setDisplayName(String value) { setText("display-name", value); }

    public ContextParam[] getContextParam() {
        List l = elements("context-param");
        ContextParam[] r = new ContextParam[l.size()];
        for (int i = 0; i < r.length; i++) r[i] = new ContextParam((Element) l.get(i));
        return r;
    }

    public void setContextParam(ContextParam[] value) { setBeans("context-param", value); }

    public void addContextParam(ContextParam value) { addBean(value); }

    public void removeContextParam(ContextParam value) { removeBean(value); }

    public Servlet[] getServlet() {
        List l = elements("servlet");
        Servlet[] r = new Servlet[l.size()];
        for (int i = 0; i < r.length; i++) r[i] = new Servlet((Element) l.get(i));
        return r;
    }

    public void setServlet(Servlet[] value) { setBeans("servlet", value); }

    public void addServlet(Servlet value) { addBean(value); }

    public void removeServlet(Servlet value) { removeBean(value); }

    public ServletMapping[] getServletMapping() {
        List l = elements("servlet-mapping");
        ServletMapping[] r = new ServletMapping[l.size()];
        for (int i = 0; i < r.length; i++) r[i] = new ServletMapping((Element) l.get(i));
        return r;
    }

    public void setServletMapping(ServletMapping[] value) { setBeans("servlet-mapping", value); }

    public void addServletMapping(ServletMapping value) { addBean(value); }

    public void removeServletMapping(ServletMapping value) { removeBean(value); }

    public Filter[] getFilter() {
        List l = elements("filter");
        Filter[] r = new Filter[l.size()];
        for (int i = 0; i < r.length; i++) r[i] = new Filter((Element) l.get(i));
        return r;
    }

    public void addFilter(Filter value) { addBean(value); }

    public void removeFilter(Filter value) { removeBean(value); }

    public FilterMapping[] getFilterMapping() {
        List l = elements("filter-mapping");
        FilterMapping[] r = new FilterMapping[l.size()];
        for (int i = 0; i < r.length; i++) r[i] = new FilterMapping((Element) l.get(i));
        return r;
    }

    public void addFilterMapping(FilterMapping value) { addBean(value); }

    public void removeFilterMapping(FilterMapping value) { removeBean(value); }

    /** Tag library declarations, directly under web-app (2.3) or inside jsp-config (2.4). */
    public Taglib[] getTaglib() {
        List l = elements("taglib");
        Element jc = child("jsp-config");
        if (jc != null) l.addAll(new WebApp.Part(jc).elements("taglib"));
        Taglib[] r = new Taglib[l.size()];
        for (int i = 0; i < r.length; i++) r[i] = new Taglib((Element) l.get(i));
        return r;
    }

    public void addTaglib(Taglib value) {
        Element jc = child("jsp-config");
        if (jc == null && getVersion().compareTo("2.4") >= 0) jc = insert(newElement("jsp-config"));
        if (jc != null) value.el = new WebApp.Part(jc).insert(value.el);
        else value.el = insert(value.el);
        changed("taglib", null, value);
    }

    public void removeTaglib(Taglib value) {
        if (value == null || value.el.getParentNode() == null) return;
        value.el.getParentNode().removeChild(value.el);
        changed("taglib", value, null);
    }

    public SecurityRole[] getSecurityRole() {
        List l = elements("security-role");
        SecurityRole[] r = new SecurityRole[l.size()];
        for (int i = 0; i < r.length; i++) r[i] = new SecurityRole((Element) l.get(i));
        return r;
    }

    public void addSecurityRole(SecurityRole value) { addBean(value); }

    public SecurityConstraint[] getSecurityConstraint() {
        List l = elements("security-constraint");
        SecurityConstraint[] r = new SecurityConstraint[l.size()];
        for (int i = 0; i < r.length; i++) r[i] = new SecurityConstraint((Element) l.get(i));
        return r;
    }

    public void addSecurityConstraint(SecurityConstraint value) { addBean(value); }

    public LoginConfig getLoginConfig() {
        Element c = child("login-config");
        return c == null ? null : new LoginConfig(c);
    }

    public void setLoginConfig(LoginConfig value) {
        Element c = child("login-config");
        if (c != null) el.removeChild(c);
        if (value != null) addBean(value); else changed("login-config", null, null);
    }

    /** The jsp-config element (2.4), which holds taglib declarations. */
    static class Part extends DDBean {
        Part(Element e) { super(e); }

        String[] order() { return new String[] {"taglib", "jsp-property-group"}; }
    }
}
