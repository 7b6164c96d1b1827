/* Stand-in helper for the IDE's web.xml model beans: each bean is one DOM element of web.xml (or of a scratch document until it is added). */
package org.netbeans.modules.web.dd.model;

import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

abstract class DDBean {
    Element el;

    DDBean(String tag) { el = scratch().createElement(tag); }

    DDBean(Element el) { this.el = el; }

    /** Child element names in the order the descriptor's grammar wants them. */
    abstract String[] order();

    static Document scratch() {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String name(Node n) { return n.getLocalName() != null ? n.getLocalName() : n.getNodeName(); }

    List elements(String tag) {
        List l = new ArrayList();
        for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling())
            if (n.getNodeType() == Node.ELEMENT_NODE && name(n).equals(tag)) l.add(n);
        return l;
    }

    Element child(String tag) {
        List l = elements(tag);
        return l.isEmpty() ? null : (Element) l.get(0);
    }

    String text(String tag) {
        Element c = child(tag);
        return c == null ? null : c.getTextContent().trim();
    }

    String[] texts(String tag) {
        List l = elements(tag);
        String[] r = new String[l.size()];
        for (int i = 0; i < r.length; i++) r[i] = ((Element) l.get(i)).getTextContent().trim();
        return r;
    }

    void setText(String tag, String value) {
        String old = text(tag);
        Element c = child(tag);
        if (value == null) {
            if (c != null) el.removeChild(c);
        } else {
            if (c == null) c = insert(newElement(tag));
            c.setTextContent(value);
        }
        changed(tag, old, value);
    }

    void addText(String tag, String value) {
        insert(newElement(tag)).setTextContent(value);
        changed(tag, null, value);
    }

    Element newElement(String tag) {
        String ns = el.getNamespaceURI();
        return ns == null ? el.getOwnerDocument().createElement(tag) : el.getOwnerDocument().createElementNS(ns, tag);
    }

    /** Puts a child in its place by the grammar's order (after its kind, before later kinds). */
    Element insert(Element c) {
        Document d = el.getOwnerDocument();
        if (c.getOwnerDocument() != d) c = (Element) d.adoptNode(c);
        c = fixNamespace(c, el.getNamespaceURI());
        String[] order = order();
        int rank = rank(order, name(c));
        Node before = null;
        for (Node n = el.getLastChild(); n != null; n = n.getPreviousSibling()) {
            if (n.getNodeType() != Node.ELEMENT_NODE) continue;
            if (rank(order, name(n)) > rank) before = n; else break;
        }
        el.insertBefore(c, before);
        return c;
    }

    static int rank(String[] order, String tag) {
        for (int i = 0; i < order.length; i++) if (order[i].equals(tag)) return i;
        return order.length;
    }

    static Element fixNamespace(Element e, String ns) {
        String cur = e.getNamespaceURI();
        if (ns == null ? cur == null : ns.equals(cur)) return e;
        Element r = (Element) e.getOwnerDocument().renameNode(e, ns, name(e));
        for (Node n = r.getFirstChild(); n != null; n = n.getNextSibling())
            if (n.getNodeType() == Node.ELEMENT_NODE) fixNamespace((Element) n, ns);
        return r;
    }

    void addBean(DDBean b) {
        b.el = insert(b.el);
        changed(name(b.el), null, b);
    }

    void removeBean(DDBean b) {
        if (b != null && b.el.getParentNode() == el) {
            el.removeChild(b.el);
            changed(name(b.el), b, null);
        }
    }

    /** Replaces all children of this kind by the given beans, in their order. */
    void setBeans(String tag, DDBean[] beans) {
        List old = elements(tag);
        for (int i = 0; i < old.size(); i++) el.removeChild((Node) old.get(i));
        for (int i = 0; beans != null && i < beans.length; i++) beans[i].el = insert(beans[i].el);
        changed(tag, null, beans);
    }

    /** Reports a change to the descriptor that owns this element. */
    void changed(String tag, Object oldValue, Object newValue) {
        Object owner = el.getOwnerDocument().getUserData(WebApp.KEY);
        if (owner instanceof WebApp) ((WebApp) owner).fire(path(), tag, oldValue, newValue);
    }

    String path() {
        StringBuffer b = new StringBuffer();
        for (Node n = el; n != null && n.getNodeType() == Node.ELEMENT_NODE; n = n.getParentNode())
            b.insert(0, "/" + camel(name(n)));
        return b.toString();
    }

    static String camel(String tag) {
        StringBuffer b = new StringBuffer();
        boolean up = true;
        for (int i = 0; i < tag.length(); i++) {
            char c = tag.charAt(i);
            if (c == '-') { up = true; continue; }
            b.append(up ? Character.toUpperCase(c) : c);
            up = false;
        }
        return b.toString();
    }

    public boolean equals(Object o) { return o instanceof DDBean && ((DDBean) o).el == el; }

    public int hashCode() { return el.hashCode(); }

    public String toString() { return name(el) + path(); }
}
