/* Stand-in for the IDE's org.openide.filesystems.XMLFileSystem, used as the system file system:
   the merged XML layers of the modules (folder, file and attr elements of the layer DTD), held in
   memory; changes made at run time stay in memory. addLayer is how the launcher merges a layer. */
package org.openide.filesystems;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class XMLFileSystem extends MemFileSystem {
    private final String displayName;

    XMLFileSystem(String systemName, String displayName) {
        this.displayName = displayName;
        try { setSystemName(systemName); } catch (java.beans.PropertyVetoException e) { throw new IllegalStateException(e); }
    }

    public String getDisplayName() { return displayName; }

    /**
     * Always returns false, so files added or changed at run time are accepted in memory; the
     * IDE's XMLFileSystem is read-only.
     */
    public boolean isReadOnly() { return false; }

    /** Merges one layer file into this file system. */
    public void addLayer(URL layer) throws IOException {
        org.w3c.dom.Document doc;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setValidating(false);
            DocumentBuilder b = f.newDocumentBuilder();
            b.setEntityResolver(new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new java.io.StringReader(""));
                }
            });
            InputStream in = layer.openStream();
            try { doc = b.parse(in, layer.toExternalForm()); } finally { in.close(); }
        } catch (javax.xml.parsers.ParserConfigurationException e) {
            throw (IOException) new IOException(e.toString()).initCause(e);
        } catch (org.xml.sax.SAXException e) {
            throw (IOException) new IOException("Bad layer " + layer + ": " + e.getMessage()).initCause(e);
        }
        synchronized (this) { merge(top, doc.getDocumentElement(), layer); }
        getRoot().refresh();
    }

    private void merge(MemFileSystem.Node folder, Element el, URL base) throws IOException {
        for (org.w3c.dom.Node c = el.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (!(c instanceof Element)) continue;
            Element e = (Element) c;
            String tag = e.getTagName(), name = e.getAttribute("name");
            if (tag.equals("folder")) {
                MemFileSystem.Node n = (MemFileSystem.Node) folder.children.get(name);
                if (n == null || !n.folder) { n = new MemFileSystem.Node(true); folder.children.put(name, n); }
                merge(n, e, base);
            } else if (tag.equals("file")) {
                MemFileSystem.Node n = new MemFileSystem.Node(false);
                if (e.getAttribute("url").length() > 0) n.url = new URL(base, e.getAttribute("url"));
                else n.data = e.getTextContent().trim().getBytes("UTF-8");
                MemFileSystem.Node old = (MemFileSystem.Node) folder.children.put(name, n);
                if (old != null) n.attrs.putAll(old.attrs);
                merge(n, e, base);
            } else if (tag.equals("attr")) {
                folder.attrs.put(name, Layer.value(e, base));
            }
        }
    }

    /** Children in the order the layers give, with the "A/B" ordering attributes applied. */
    synchronized String[] list(String path) {
        MemFileSystem.Node n = node(path);
        if (n == null) return new String[0];
        List names = new ArrayList(n.children.keySet());
        for (int round = 0; round < names.size(); round++) {
            boolean moved = false;
            for (Iterator it = n.attrs.keySet().iterator(); it.hasNext();) {
                String k = (String) it.next();
                int slash = k.indexOf('/');
                if (slash < 0 || !Boolean.TRUE.equals(attr(path, k))) continue;
                int a = names.indexOf(k.substring(0, slash)), b = names.indexOf(k.substring(slash + 1));
                if (a > b && b >= 0) { names.add(b, names.remove(a)); moved = true; }
            }
            if (!moved) break;
        }
        return (String[]) names.toArray(new String[names.size()]);
    }
}
