/* Stand-in for the framework's com.meltatra.jato.model.ws.WebServiceModel: the web-service model component of the standard library. */
package com.meltatra.jato.model.ws;

import com.meltatra.jato.model.object.ObjectAdapterModel;

/** An object-adapter model over a web-service port stub (made by a JaxRpcStubFactory). */
public class WebServiceModel extends ObjectAdapterModel {
    public WebServiceModel() {
    }
}
