/* Stand-in for the framework's com.meltatra.jato.model.ws.WebServiceModelComponentInfo: the web-service model entry of the standard component library. */
package com.meltatra.jato.model.ws;

import com.meltatra.jato.model.object.ObjectAdapterModelComponentInfo;

/** Describes WebServiceModel: an object-adapter model over a web-service client stub. */
public class WebServiceModelComponentInfo extends ObjectAdapterModelComponentInfo {
    public WebServiceModelComponentInfo() {
        super("com.meltatra.jato.model.ws.WebServiceModel", "Web Service Model",
            "A model over a web-service client",
            "/com/meltatra/jato/model/ws/resources/WebServiceModel.template");
    }
}
