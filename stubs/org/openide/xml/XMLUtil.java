/* Stand-in for the IDE's org.openide.xml.XMLUtil: only the members this module calls. */
package org.openide.xml;

import java.io.IOException;
import java.io.OutputStream;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/** DOM reading and writing over the JDK's JAXP. */
public final class XMLUtil {
    private XMLUtil() {}

    public static Document parse(InputSource input, boolean validate, boolean namespaceAware,
            ErrorHandler errorHandler, EntityResolver entityResolver) throws IOException, SAXException {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setValidating(validate);
        f.setNamespaceAware(namespaceAware);
        DocumentBuilder b;
        try {
            b = f.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
        if (errorHandler != null) b.setErrorHandler(errorHandler);
        if (entityResolver != null) b.setEntityResolver(entityResolver);
        return b.parse(input);
    }

    /** Removes whitespace-only text in elements whose content is only elements (and whitespace). */
    private static void dropIndentation(Element e) {
        if (e == null) return;
        boolean mixed = false, elements = false;
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().trim().length() > 0) mixed = true;
            if (n.getNodeType() == Node.ELEMENT_NODE) elements = true;
        }
        for (Node n = e.getFirstChild(); n != null; ) {
            Node next = n.getNextSibling();
            if (elements && !mixed && n.getNodeType() == Node.TEXT_NODE) e.removeChild(n);
            else if (n.getNodeType() == Node.ELEMENT_NODE) dropIndentation((Element) n);
            n = next;
        }
    }

    /** Writes the document, indented, in the given encoding (UTF-8 when null). */
    public static void write(Document doc, OutputStream out, String encoding) throws IOException {
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.METHOD, "xml");
            // A null encoding becomes UTF-8 in this stub, unlike the IDE's XMLUtil, which throws
            // NullPointerException.
            t.setOutputProperty(OutputKeys.ENCODING, encoding == null ? "UTF-8" : encoding);
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
            if (doc.getDoctype() != null) {
                if (doc.getDoctype().getPublicId() != null)
                    t.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, doc.getDoctype().getPublicId());
                if (doc.getDoctype().getSystemId() != null)
                    t.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, doc.getDoctype().getSystemId());
            }
            // indentation is made afresh: whitespace between elements from an earlier write is left out
            Document copy = (Document) doc.cloneNode(true);
            dropIndentation(copy.getDocumentElement());
            t.transform(new DOMSource(copy), new StreamResult(out));
            out.flush();
        } catch (TransformerException e) {
            IOException io = new IOException("Cannot write XML: " + e.getMessage());
            io.initCause(e);
            throw io;
        }
    }
}
