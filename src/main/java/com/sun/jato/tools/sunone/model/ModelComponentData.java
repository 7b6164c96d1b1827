package com.sun.jato.tools.sunone.model;

import com.sun.jato.tools.sunone.component.ComponentData;

/**
 * Component data object for model components
 */
public final class ModelComponentData extends ComponentData {
    /**
     * Filled in by ModelComponentDataCookieSupport.createComponentData, not here.
     */
    public ModelComponentData () {
    }
}
