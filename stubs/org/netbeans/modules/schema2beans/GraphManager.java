/* Stand-in for the IDE's schema2beans library class GraphManager: the DOM side of a bean graph, only the members this module calls. */
package org.netbeans.modules.schema2beans;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;

public class GraphManager {
    private final BaseBean root;
    private Document document;

    public GraphManager(BaseBean root) {
        this.root = root;
    }

    public static Document createXmlDocument(InputStream in, boolean validate) throws Schema2BeansException {
        return createXmlDocument(new InputSource(in), validate, null, null);
    }

    public static Document createXmlDocument(InputSource in, boolean validate,
            EntityResolver resolver, ErrorHandler handler) throws Schema2BeansException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setValidating(validate);
            DocumentBuilder builder = factory.newDocumentBuilder();
            // A definition file may name a DTD that is not at hand: resolve it to nothing.
            builder.setEntityResolver(resolver != null ? resolver : (publicId, systemId) ->
                    new InputSource(new java.io.StringReader("")));
            if (handler != null) builder.setErrorHandler(handler);
            return builder.parse(in);
        } catch (Exception e) {
            throw (Schema2BeansException) new Schema2BeansException(e.toString()).initCause(e);
        }
    }

    /** A new document whose root element has the given name. */
    public static Document createRootElementNode(String name) throws Schema2BeansException {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            doc.appendChild(doc.createElement(name));
            return doc;
        } catch (Exception e) {
            throw new Schema2BeansException(e.toString());
        }
    }

    /** The root element of the document if it has the given name, else null. */
    public static Node getElementNode(String name, Node doc) {
        Node n = doc instanceof Document ? ((Document) doc).getDocumentElement() : doc;
        return n != null && name.equals(n.getNodeName()) ? n : null;
    }

    public void setXmlDocument(Node doc) {
        document = doc instanceof Document ? (Document) doc : doc.getOwnerDocument();
    }

    Document getXmlDocument() {
        return document;
    }

    BaseBean getRoot() {
        return root;
    }
}
