/* Stand-in for the IDE web-service designer's client descriptor element <runtime-type>: which client runtime the proxy is for. */
package com.sun.forte4j.webdesigner.client.dd.client;

public class RuntimeType {
    boolean apacheSoap, axis, ksoap, jaxrpc;

    public void setApacheSoap(boolean v) { apacheSoap = v; }

    public void setAxis(boolean v) { axis = v; }

    public void setKsoap(boolean v) { ksoap = v; }

    public void setJaxrpc(boolean v) { jaxrpc = v; }
}
