/* Stand-in for the IDE web-service designer's client descriptor (a .wsc file), read and written as XML (DOM). */
package com.sun.forte4j.webdesigner.client.dd.client;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WebServiceClient {
    private String simpleName, version, packageName, welcomePage, exceptionPage;
    private boolean generatePresentation;
    private RuntimeType runtimeType;
    private PresentationType presentationType;
    private final List sources = new ArrayList();

    public void setSimpleName(String v) { simpleName = v; }

    public String getSimpleName() { return simpleName; }

    public void setVersion(String v) { version = v; }

    public void setPackageName(String v) { packageName = v; }

    public String getPackageName() { return packageName; }

    public void setGeneratePresentation(boolean v) { generatePresentation = v; }

    public void setWelcomePage(String v) { welcomePage = v; }

    public void setExceptionPage(String v) { exceptionPage = v; }

    public void setRuntimeType(RuntimeType v) { runtimeType = v; }

    public void setPresentationType(PresentationType v) { presentationType = v; }

    public void addSource(Source s) { sources.add(s); }

    public Source[] getSource() { return (Source[]) sources.toArray(new Source[sources.size()]); }

    private static void text(Document d, Element parent, String tag, String value) {
        if (value == null) return;
        Element e = d.createElement(tag);
        e.setTextContent(value);
        parent.appendChild(e);
    }

    private static String text(Element parent, String tag) {
        NodeList l = parent.getElementsByTagName(tag);
        return l.getLength() == 0 ? null : l.item(0).getTextContent().trim();
    }

    public void write(OutputStream out) throws Exception {
        Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = d.createElement("web-service-client");
        d.appendChild(root);
        if (version != null) root.setAttribute("version", version);
        text(d, root, "simple-name", simpleName);
        text(d, root, "package-name", packageName);
        text(d, root, "generate-presentation", String.valueOf(generatePresentation));
        text(d, root, "welcome-page", welcomePage);
        text(d, root, "exception-page", exceptionPage);
        if (runtimeType != null) {
            Element r = d.createElement("runtime-type");
            r.setAttribute("apache-soap", String.valueOf(runtimeType.apacheSoap));
            r.setAttribute("axis", String.valueOf(runtimeType.axis));
            r.setAttribute("ksoap", String.valueOf(runtimeType.ksoap));
            r.setAttribute("jaxrpc", String.valueOf(runtimeType.jaxrpc));
            root.appendChild(r);
        }
        if (presentationType != null) {
            Element p = d.createElement("presentation-type");
            p.setAttribute("jsp", String.valueOf(presentationType.jsp));
            root.appendChild(p);
        }
        for (int i = 0; i < sources.size(); i++) {
            Source s = (Source) sources.get(i);
            Element e = d.createElement("source");
            if (s.localWsdl != null) {
                Element w = d.createElement("local-wsdl");
                text(d, w, "simple-name", s.localWsdl.simpleName);
                text(d, w, "package-name", s.localWsdl.packageName);
                e.appendChild(w);
            }
            text(d, e, "wsdx-file", s.wsdxFile);
            root.appendChild(e);
        }
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.transform(new DOMSource(d), new StreamResult(out));
    }

    public static WebServiceClient read(InputStream in) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        WebServiceClient c = new WebServiceClient();
        c.version = root.getAttribute("version");
        c.simpleName = text(root, "simple-name");
        c.packageName = text(root, "package-name");
        NodeList l = root.getElementsByTagName("source");
        for (int i = 0; i < l.getLength(); i++) {
            Source s = new Source();
            s.wsdxFile = text((Element) l.item(i), "wsdx-file");
            c.addSource(s);
        }
        return c;
    }
}
