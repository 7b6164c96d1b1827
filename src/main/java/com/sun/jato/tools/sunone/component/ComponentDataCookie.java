package com.sun.jato.tools.sunone.component;

import org.openide.cookies.InstanceCookie;

/**
 * Cookie to provide access to a ComponentData object for a DataObject.  This
 * effectively allows any DataObject to associate itself with any type of JATO
 * component data.
 */
public interface ComponentDataCookie extends InstanceCookie {

    /**
     * Returns the ComponentData object associated with this cookie.
     */
    public ComponentData getComponentData();

}
