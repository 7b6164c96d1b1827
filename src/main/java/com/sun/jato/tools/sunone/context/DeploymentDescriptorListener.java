/*
 * Refreshes the context's data from the deployment descriptor each time the watched object's
 * "modified" property changes from true to false, as happens when pending edits are saved.
 */
package com.sun.jato.tools.sunone.context;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class DeploymentDescriptorListener implements PropertyChangeListener {
    
    public DeploymentDescriptorListener(JatoWebContextObject dataObject) {
        this.dataObject = dataObject;
    }
    
    public JatoWebContextObject getJatoWebContextObject() {
        return dataObject;
    }
    private JatoWebContextObject dataObject;
    
    
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        // Both old and new values must be Boolean, since they are cast and unboxed; changes from
        // false to false, or to true, are ignored.
        if(
            (propertyChangeEvent.getPropertyName().equals("modified")) &&
            (!((Boolean)propertyChangeEvent.getNewValue())) &&
            ((Boolean)propertyChangeEvent.getOldValue())
            ) {
            JatoWebContextCookie cookie =
                (JatoWebContextCookie)getJatoWebContextObject().getCookie(
                    JatoWebContextCookie.class);
            cookie.refreshFromDeploymentDescriptor();
        }
    }
    
}
