/* Stand-in for the IDE web-service designer's client descriptor element <source>: the WSDL source and its copy (.wsdx) beside the client. */
package com.sun.forte4j.webdesigner.client.dd.client;

public class Source {
    LocalWsdl localWsdl;
    String wsdxFile;

    public void setLocalWsdl(LocalWsdl v) { localWsdl = v; }

    public void setWsdxFile(String v) { wsdxFile = v; }

    /** Name (without extension) of the WSDL copy beside the client file. */
    public String getWsdxFile() { return wsdxFile; }
}
