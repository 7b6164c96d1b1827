/* Stand-in for the IDE's schema2beans library class BaseBean: a bean graph node read from and written to
   XML, with only the members this module calls. */
package org.netbeans.modules.schema2beans;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public abstract class BaseBean implements Cloneable {
    public static final int MERGE_UPDATE = 1;

    protected GraphManager graphManager;

    /**
     * The comparators passed in are only stored. Merge pairs elements by position and class alone,
     * whereas the schema2beans library asks its bean comparators whether two elements are the same
     * one.
     */
    private Vector comparators;
    private GenBeans.Version version;
    private Map props = new LinkedHashMap();
    private String rootDtdName, rootName;
    private BaseBean parent;
    private BeanProp parentProp;
    private Map attributes = new LinkedHashMap();
    private PropertyChangeSupport changes;
    /** Tells apart the elements of a list in their full names; kept while the bean is in the list. */
    private int id;
    private static int lastId;
    /** The full name and the name a removed bean had, for the listeners told of its removal. */
    private String lastFullName, lastName;

    public BaseBean(Vector comps, GenBeans.Version version) {
        init(comps, version);
    }

    protected void init(Vector comps, GenBeans.Version version) {
        this.comparators = comps;
        this.version = version;
        if (props == null) props = new LinkedHashMap();
        if (attributes == null) attributes = new LinkedHashMap();
    }

    // ---- definition of the graph -------------------------------------------------------------

    public void createRoot(String dtdName, String beanName, int type, Class beanClass) {
        rootDtdName = dtdName;
        rootName = beanName;
    }

    public void createProperty(String dtdName, String beanName, int type, Class propClass) {
        props.put(beanName, new BeanProp(this, dtdName, beanName, type, propClass));
    }

    public void createAttribute(String propName, String dtdName, String name, int type,
            String[] values, String defaultValue) {
        prop(propName).attributes.add(new BeanProp.Attr(dtdName, name, defaultValue));
    }

    public BeanProp getProperty(String name) {
        return (BeanProp) props.get(name);
    }

    public BeanProp[] beanProps() {
        return (BeanProp[]) props.values().toArray(new BeanProp[props.size()]);
    }

    private BeanProp prop(String name) {
        BeanProp p = (BeanProp) props.get(name);
        if (p == null) throw new IllegalArgumentException("No property " + name + " in " + getClass().getName());
        return p;
    }

    public GraphManager graphManager() {
        BaseBean root = this;
        while (root.parent != null) root = root.parent;
        return root.graphManager;
    }

    public BaseBean parent() {
        return parent;
    }

    /** The path of this bean in its graph: the root's name, then each property (with the index of an element of a list). */
    public String fullName() {
        if (parent == null) {
            return lastFullName != null ? lastFullName : "/" + (rootName != null ? rootName : getClass().getName());
        }
        String s = parent.fullName() + "/" + parentProp.name;
        return parentProp.isIndexed() ? s + "." + id : s;
    }

    /** The name this bean stands under in its parent (the root's own name for a root). */
    public String toString() {
        if (parentProp != null) return parentProp.name;
        return lastName != null ? lastName : (rootName != null ? rootName : getClass().getName());
    }

    // ---- values ------------------------------------------------------------------------------

    public Object getValue(String name) {
        BeanProp p = prop(name);
        return p.values.isEmpty() ? null : p.values.get(0);
    }

    public Object getValue(String name, int index) {
        BeanProp p = prop(name);
        return index >= 0 && index < p.values.size() ? p.values.get(index) : null;
    }

    public Object[] getValues(String name) {
        BeanProp p = prop(name);
        Object[] arr = (Object[]) Array.newInstance(p.propClass, p.values.size());
        return p.values.toArray(arr);
    }

    public int size(String name) {
        return prop(name).values.size();
    }

    public void setValue(String name, Object value) {
        BeanProp p = prop(name);
        Object old = p.values.isEmpty() ? null : p.values.get(0);
        if (old == value) return;
        detach(old);
        p.values.clear();
        if (value != null) p.values.add(attach(p, value));
        fire(p.getFullName(), old, value);
    }

    public void setValue(String name, int index, Object value) {
        BeanProp p = prop(name);
        if (index == p.values.size()) {
            addValue(name, value);
            return;
        }
        Object old = p.values.get(index);
        detach(old);
        p.values.set(index, attach(p, value));
        fire(p.getFullName(), old, value);
    }

    public void setValue(String name, Object[] values) {
        BeanProp p = prop(name);
        Object[] old = getValues(name);
        for (int i = 0; i < old.length; i++) detach(old[i]);
        p.values.clear();
        for (int i = 0; values != null && i < values.length; i++) p.values.add(attach(p, values[i]));
        fire(p.getFullName(), old, values);
    }

    public int addValue(String name, Object value) {
        BeanProp p = prop(name);
        p.values.add(attach(p, value));
        fire(p.getFullName(), null, value);
        return p.values.size() - 1;
    }

    public int removeValue(String name, Object value) {
        BeanProp p = prop(name);
        int index = -1;
        for (int i = 0; i < p.values.size() && index < 0; i++) {
            if (p.values.get(i) == value) index = i;
        }
        if (index < 0) index = p.values.indexOf(value);
        if (index < 0) return -1;
        // The event names the element as it stood before it went; while it is told, the removed bean still
        // knows its parent (listeners of a removal ask the removed element which group it left).
        String fullName = value instanceof BaseBean ? ((BaseBean) value).fullName() : p.getFullName();
        Object removed = p.values.remove(index);
        try {
            fire(fullName, value, null);
        } finally {
            detach(removed);
        }
        return index;
    }

    private Object attach(BeanProp p, Object value) {
        if (value instanceof BaseBean) {
            BaseBean b = (BaseBean) value;
            b.parent = this;
            b.parentProp = p;
            b.lastFullName = b.lastName = null;
            synchronized (BaseBean.class) {
                b.id = ++lastId;
            }
        }
        return value;
    }

    private void detach(Object value) {
        if (value instanceof BaseBean && ((BaseBean) value).parent != null) {
            BaseBean b = (BaseBean) value;
            b.lastFullName = b.fullName();
            b.lastName = b.parentProp.name;
            b.parent = null;
            b.parentProp = null;
        }
    }

    // ---- attributes --------------------------------------------------------------------------

    public void setAttributeValue(String name, String value) {
        String key = attributeKey(name);
        Object old = attributes.get(key);
        if (old == null ? value == null : old.equals(value)) return;
        if (value == null) attributes.remove(key);
        else attributes.put(key, value);
        fire(fullName() + ":" + key, old, value);
    }

    public String getAttributeValue(String name) {
        String key = attributeKey(name);
        String value = (String) attributes.get(key);
        if (value == null && parentProp != null) {
            BeanProp.Attr a = parentProp.findAttr(name);
            if (a != null) value = a.defaultValue;
        }
        return value;
    }

    /** Attributes are kept under their XML names; the bean names that the parent declares map to them. */
    private String attributeKey(String name) {
        BeanProp.Attr a = parentProp != null ? parentProp.findAttr(name) : null;
        return a != null ? a.dtdName : name;
    }

    // ---- events ------------------------------------------------------------------------------

    public void addPropertyChangeListener(PropertyChangeListener l) {
        if (changes == null) changes = new PropertyChangeSupport(this);
        changes.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        if (changes != null) changes.removePropertyChangeListener(l);
    }

    /** A change is told to the listeners of the changed bean and of each bean above it. */
    private void fire(String name, Object old, Object now) {
        PropertyChangeEvent e = new PropertyChangeEvent(this, name, old, now);
        for (BaseBean b = this; b != null; b = b.parent) {
            if (b.changes != null) {
                PropertyChangeListener[] ls = b.changes.getPropertyChangeListeners();
                for (int i = 0; i < ls.length; i++) ls[i].propertyChange(e);
            }
        }
    }

    // ---- XML ---------------------------------------------------------------------------------

    /** Fills this bean from the DOM element: its attributes and each child element that names a property. */
    protected void createBean(Node node, GraphManager manager) {
        if (parent == null && graphManager == null) graphManager = manager;
        NamedNodeMap attrs = node.getAttributes();
        for (int i = 0; attrs != null && i < attrs.getLength(); i++) {
            attributes.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
        }
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() != Node.ELEMENT_NODE) continue;
            BeanProp p = propByDtdName(n.getNodeName());
            if (p == null) continue;
            Object value;
            if (p.isBean()) {
                BaseBean child;
                try {
                    child = (BaseBean) p.propClass.newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException("Cannot create " + p.propClass.getName() + ": " + e);
                }
                attach(p, child);
                child.createBean(n, manager);
                value = child;
            } else if (p.isBoolean()) {
                String text = n.getTextContent().trim();
                value = Boolean.valueOf(text.length() == 0 || "true".equalsIgnoreCase(text));
            } else {
                value = n.getTextContent();
            }
            if (!p.isIndexed()) p.values.clear();
            p.values.add(value);
        }
    }

    private BeanProp propByDtdName(String dtdName) {
        for (Iterator i = props.values().iterator(); i.hasNext(); ) {
            BeanProp p = (BeanProp) i.next();
            if (p.dtdName.equals(dtdName)) return p;
        }
        return null;
    }

    private void toElement(Element e) {
        Document doc = e.getOwnerDocument();
        for (Iterator i = attributes.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry a = (Map.Entry) i.next();
            e.setAttribute((String) a.getKey(), (String) a.getValue());
        }
        for (Iterator i = props.values().iterator(); i.hasNext(); ) {
            BeanProp p = (BeanProp) i.next();
            for (int j = 0; j < p.values.size(); j++) {
                Object v = p.values.get(j);
                if (v == null) continue;
                Element child = doc.createElement(p.dtdName);
                if (v instanceof BaseBean) ((BaseBean) v).toElement(child);
                else child.appendChild(doc.createTextNode(v.toString()));
                e.appendChild(child);
            }
        }
    }

    private Document toDocument() throws IOException {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement(rootDtdName != null ? rootDtdName
                    : (parentProp != null ? parentProp.dtdName : toString()));
            doc.appendChild(root);
            toElement(root);
            return doc;
        } catch (javax.xml.parsers.ParserConfigurationException e) {
            throw new IOException(e.toString());
        }
    }

    /** Writes the graph below this bean as an XML document in UTF-8. */
    public void write(OutputStream out) throws IOException {
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
            t.transform(new DOMSource(toDocument()), new StreamResult(out));
        } catch (javax.xml.transform.TransformerException e) {
            throw new IOException(e.toString());
        }
    }

    /** The XML of this bean's element, as text. */
    public String dumpDomNode() {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            write(out);
            return out.toString("UTF-8");
        } catch (IOException e) {
            return e.toString();
        }
    }

    public void dump(StringBuffer str, String indent) {
        for (Iterator i = props.values().iterator(); i.hasNext(); ) {
            BeanProp p = (BeanProp) i.next();
            for (int j = 0; j < p.values.size(); j++) {
                Object v = p.values.get(j);
                str.append(indent).append(p.name).append(p.isIndexed() ? "[" + j + "]" : "");
                if (v instanceof BaseBean) ((BaseBean) v).dump(str, indent + "\t");
                else str.append(indent).append("\t<").append(v).append(">");
            }
        }
    }

    /** Appends the attributes of the property's element at the index. */
    public void dumpAttributes(String name, int index, StringBuffer str, String indent) {
        Object v = getValue(name, index);
        if (!(v instanceof BaseBean)) return;
        for (Iterator i = ((BaseBean) v).attributes.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry a = (Map.Entry) i.next();
            str.append(indent).append("\t  attr: ").append(a.getKey()).append("=").append(a.getValue());
        }
    }

    // ---- copies ------------------------------------------------------------------------------

    /** A deep copy of this bean and the beans below it, not attached to any parent. */
    public Object clone() {
        BaseBean copy;
        try {
            copy = (BaseBean) getClass().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot clone " + getClass().getName() + ": " + e);
        }
        copy.attributes.putAll(attributes);
        for (Iterator i = props.values().iterator(); i.hasNext(); ) {
            BeanProp p = (BeanProp) i.next();
            BeanProp q = copy.prop(p.name);
            q.values.clear();
            for (int j = 0; j < p.values.size(); j++) {
                Object v = p.values.get(j);
                q.values.add(copy.attach(q, v instanceof BaseBean ? ((BaseBean) v).clone() : v));
            }
        }
        return copy;
    }

    /** Makes this graph equal to the other one, firing a change for each property that differs. */
    public void merge(BaseBean other, int mode) {
        // mode is ignored in this stub: every merge acts as an update that makes this graph equal
        // to the other one. The library also has merge modes that do not make the two graphs
        // equal.
        if (!other.attributes.equals(attributes)) {
            attributes.clear();
            attributes.putAll(other.attributes);
            fire(fullName(), null, null);
        }
        for (Iterator i = props.values().iterator(); i.hasNext(); ) {
            BeanProp p = (BeanProp) i.next();
            BeanProp q = other.getProperty(p.name);
            if (q == null) continue;
            List mine = p.values, theirs = q.values;
            boolean sameShape = mine.size() == theirs.size();
            for (int j = 0; sameShape && j < mine.size(); j++) {
                Object a = mine.get(j), b = theirs.get(j);
                sameShape = (a instanceof BaseBean && b instanceof BaseBean && a.getClass() == b.getClass())
                        || (!(a instanceof BaseBean) && a != null && a.equals(b));
            }
            if (sameShape) {
                for (int j = 0; j < mine.size(); j++) {
                    if (mine.get(j) instanceof BaseBean) {
                        ((BaseBean) mine.get(j)).merge((BaseBean) theirs.get(j), mode);
                    }
                }
            } else if (p.isIndexed()) {
                List copies = new ArrayList();
                for (int j = 0; j < theirs.size(); j++) copies.add(copyOf(theirs.get(j)));
                setValue(p.name, copies.toArray((Object[]) Array.newInstance(p.propClass, copies.size())));
            } else {
                setValue(p.name, theirs.isEmpty() ? null : copyOf(theirs.get(0)));
            }
        }
    }

    private static Object copyOf(Object v) {
        return v instanceof BaseBean ? ((BaseBean) v).clone() : v;
    }
}
