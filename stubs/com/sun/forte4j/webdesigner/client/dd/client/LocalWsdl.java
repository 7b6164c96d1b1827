/* Stand-in for the IDE web-service designer's client descriptor element <local-wsdl>: the WSDL file the client was made from. */
package com.sun.forte4j.webdesigner.client.dd.client;

public class LocalWsdl {
    String simpleName, packageName;

    public void setSimpleName(String v) { simpleName = v; }

    public void setPackageName(String v) { packageName = v; }
}
