/*
 * Wraps a JATO web application context, caching its display name for toString and comparing
 * elements by their context.
 */
package com.sun.jato.tools.sunone.ui.common;

import com.sun.jato.tools.sunone.context.JatoWebContextObject;

public class ApplicationElement {

    private JatoWebContextObject appContext;
    private String appName;

    public ApplicationElement(JatoWebContextObject app) {
        assert(app != null);
        appContext = app;
        // The name is computed once here, so later changes to the context do not alter toString.
        appName = JatoAppsNode.calculateAppDisplayName(appContext);
    }

    /**
     *    Two elements are equal when they refer to equal application contexts.
     */
    public boolean equals(Object obj) {
        boolean result = false;
        if(obj != null && obj instanceof ApplicationElement) {
            // Two elements with the same display name but different contexts are unequal.
            result = appContext.equals(((ApplicationElement) obj).getApplicationContext());
        }
        return result;
    }

    public String toString() {
        return appName;
    }

    public JatoWebContextObject getApplicationContext() {
        return appContext;
    }

}
