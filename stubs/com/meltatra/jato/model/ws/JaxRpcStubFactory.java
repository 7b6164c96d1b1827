/* Stand-in for the framework's com.meltatra.jato.model.ws.JaxRpcStubFactory: only the members the tools call. */
package com.meltatra.jato.model.ws;

import com.meltatra.jato.model.object.ObjectFactory;

/** Object factory of a web-service model: makes the port stub from the generated service implementation. */
public class JaxRpcStubFactory implements ObjectFactory {
    private String serviceImplClassName;
    private String portFactoryMethodName;

    public JaxRpcStubFactory() {
    }

    public String getServiceImplClassName() { return serviceImplClassName; }
    public void setServiceImplClassName(String value) { serviceImplClassName = value; }
    public String getPortFactoryMethodName() { return portFactoryMethodName; }
    public void setPortFactoryMethodName(String value) { portFactoryMethodName = value; }
}
