/* Stand-in for the IDE web-service designer's com.sun.forte4j.webdesigner.client.WebServiceClientDataNode: the node of a web service client;
   generating the client proxy writes, from the local WSDL copy's port type and operations (read with DOM), the port interface, the service
   interface and their implementation sources into NAMEGenClient; only the members this module calls. */
package com.sun.forte4j.webdesigner.client;

import com.sun.forte4j.webdesigner.client.dd.client.Source;
import com.sun.forte4j.webdesigner.client.dd.client.WebServiceClient;
import com.sun.forte4j.webdesigner.jaxrpc.JAXRPCUtil;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.openide.ErrorManager;
import org.openide.filesystems.FileLock;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataNode;
import org.openide.nodes.Children;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WebServiceClientDataNode extends DataNode {
    private static final String WSDL = "http://schemas.xmlsoap.org/wsdl/", XSD = "http://www.w3.org/2001/XMLSchema";

    public WebServiceClientDataNode(WebServiceClientDataObject obj) { super(obj, Children.LEAF); }

    public static WebServiceClient newWebServiceClientBean(String name, String packageName) {
        WebServiceClient c = new WebServiceClient();
        c.setSimpleName(name);
        c.setPackageName(packageName);
        return c;
    }

    /** Writes the client proxy sources for the client's WSDL. */
    public void genClientProxy() {
        WebServiceClientDataObject obj = (WebServiceClientDataObject) getDataObject();
        try {
            WebServiceClient client = obj.readClient();
            Source[] s = client.getSource();
            String wsdx = s.length > 0 && s[0].getWsdxFile() != null ? s[0].getWsdxFile() : obj.getPrimaryFile().getName();
            FileObject wsdl = obj.getPrimaryFile().getParent().getFileObject(wsdx, "wsdx");
            if (wsdl == null) throw new IOException("No WSDL copy " + wsdx + ".wsdx beside " + obj.getPrimaryFile());
            FileObject dir = JAXRPCUtil.getPackageDir(obj, true);
            generate(wsdl, dir, dir.getPackageName('.'));
        } catch (Exception e) {
            ErrorManager.getDefault().notify(e);
        }
    }

    private static List children(Element e, String ns, String local) {
        List l = new ArrayList();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && ns.equals(n.getNamespaceURI()) && local.equals(n.getLocalName())) l.add(n);
        return l;
    }

    private static String local(String qname) {
        return qname == null ? null : qname.substring(qname.indexOf(':') + 1);
    }

    static String javaName(String s, boolean upper) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (b.length() == 0 ? Character.isJavaIdentifierStart(c) : Character.isJavaIdentifierPart(c)) b.append(c);
            else if (b.length() > 0) b.append('_');
        }
        if (b.length() == 0) b.append('x');
        if (upper) b.setCharAt(0, Character.toUpperCase(b.charAt(0)));
        return b.toString();
    }

    private static String javaType(String xsdType) {
        String t = local(xsdType);
        if (t == null) return "java.lang.String";
        if (t.equals("int") || t.equals("boolean") || t.equals("double") || t.equals("float") || t.equals("long")
            || t.equals("short") || t.equals("byte")) return t;
        if (t.equals("integer")) return "java.math.BigInteger";
        if (t.equals("decimal")) return "java.math.BigDecimal";
        if (t.equals("dateTime")) return "java.util.Calendar";
        if (t.equals("base64Binary") || t.equals("hexBinary")) return "byte[]";
        return "java.lang.String";
    }

    /** The parameters (name, Java type) a message's parts make; a wrapper element's sequence is unwrapped. */
    private static List params(Element message, Map elements) {
        List l = new ArrayList();
        if (message == null) return l;
        List parts = children(message, WSDL, "part");
        for (int i = 0; i < parts.size(); i++) {
            Element p = (Element) parts.get(i);
            if (p.hasAttribute("type")) {
                l.add(new String[] {javaName(p.getAttribute("name"), false), javaType(p.getAttribute("type"))});
                continue;
            }
            Element decl = (Element) elements.get(local(p.getAttribute("element")));
            if (decl != null && decl.hasAttribute("type")) {
                l.add(new String[] {javaName(decl.getAttribute("name"), false), javaType(decl.getAttribute("type"))});
            } else if (decl != null) {
                org.w3c.dom.NodeList seq = decl.getElementsByTagNameNS(XSD, "element");
                for (int j = 0; j < seq.getLength(); j++) {
                    Element c = (Element) seq.item(j);
                    l.add(new String[] {javaName(c.getAttribute("name"), false), javaType(c.getAttribute("type"))});
                }
            } else {
                l.add(new String[] {javaName(p.getAttribute("name"), false), "java.lang.String"});
            }
        }
        return l;
    }

    private static void generate(FileObject wsdlFile, FileObject dir, String pkg) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Element defs;
        InputStream in = wsdlFile.getInputStream();
        try {
            defs = f.newDocumentBuilder().parse(in).getDocumentElement();
        } finally {
            in.close();
        }
        Map messages = new HashMap(), elements = new HashMap();
        List ms = children(defs, WSDL, "message");
        for (int i = 0; i < ms.size(); i++) messages.put(((Element) ms.get(i)).getAttribute("name"), ms.get(i));
        org.w3c.dom.NodeList els = defs.getElementsByTagNameNS(XSD, "element");
        for (int i = 0; i < els.getLength(); i++) {
            Element e = (Element) els.item(i);
            if (e.getParentNode() instanceof Element && "schema".equals(e.getParentNode().getLocalName())) elements.put(e.getAttribute("name"), e);
        }
        List portTypes = children(defs, WSDL, "portType");
        if (portTypes.isEmpty()) throw new IOException("The WSDL " + wsdlFile + " declares no port type");
        Element portType = (Element) portTypes.get(0);
        String port = javaName(portType.getAttribute("name"), true);
        List services = children(defs, WSDL, "service");
        String service = services.isEmpty() ? port + "Service" : javaName(((Element) services.get(0)).getAttribute("name"), true);
        if (service.equals(port)) service = service + "Service";

        StringBuffer iface = new StringBuffer(), stub = new StringBuffer();
        List ops = children(portType, WSDL, "operation");
        for (int i = 0; i < ops.size(); i++) {
            Element op = (Element) ops.get(i);
            List input = children(op, WSDL, "input"), output = children(op, WSDL, "output");
            List inParams = params(input.isEmpty() ? null : (Element) messages.get(local(((Element) input.get(0)).getAttribute("message"))), elements);
            List outParams = params(output.isEmpty() ? null : (Element) messages.get(local(((Element) output.get(0)).getAttribute("message"))), elements);
            String ret = outParams.isEmpty() ? "void" : ((String[]) outParams.get(0))[1];
            StringBuffer sig = new StringBuffer("    public " + ret + " " + javaName(op.getAttribute("name"), false) + "(");
            for (int j = 0; j < inParams.size(); j++) {
                String[] p = (String[]) inParams.get(j);
                sig.append(j > 0 ? ", " : "").append(p[1]).append(' ').append(p[0]);
            }
            sig.append(") throws java.rmi.RemoteException");
            iface.append(sig).append(";\n\n");
            stub.append(sig).append(" {\n        throw new java.rmi.RemoteException(\"The web service client stand-in makes no remote calls\");\n    }\n\n");
        }
        String head = "package " + pkg + ";\n\n/* Generated from " + wsdlFile.getNameExt() + " by the web service client stand-in. */\n";
        write(dir, port, head + "public interface " + port + " extends java.rmi.Remote {\n" + iface + "}\n");
        write(dir, port + "_Stub", head + "public class " + port + "_Stub implements " + pkg + "." + port + " {\n" + stub + "}\n");
        write(dir, service, head + "public interface " + service + " {\n    public " + pkg + "." + port + " get" + port + "Port();\n}\n");
        write(dir, service + "_Impl", head + "public class " + service + "_Impl implements " + pkg + "." + service
            + " {\n    public " + pkg + "." + port + " get" + port + "Port() {\n        return new " + pkg + "." + port + "_Stub();\n    }\n}\n");
    }

    private static void write(FileObject dir, String name, String text) throws IOException {
        FileObject fo = dir.getFileObject(name, "java");
        if (fo == null) fo = dir.createData(name, "java");
        FileLock lock = fo.lock();
        try {
            Writer w = new OutputStreamWriter(fo.getOutputStream(lock), "UTF-8");
            try {
                w.write(text);
            } finally {
                w.close();
            }
        } finally {
            lock.releaseLock();
        }
    }
}
