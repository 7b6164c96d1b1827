/*
 * Contract for cookies that expose a RootView, adding to ContainerViewCookie a localized message
 * for invalid view bean suffixes.
 */
package com.sun.jato.tools.sunone.view;

import com.sun.jato.tools.objmodel.view.RootView;

import org.openide.util.NbBundle;

public interface RootViewCookie extends ContainerViewCookie {
    static final String MSG_INVALID_VIEW_BEAN_SUFFIX =
        NbBundle.getMessage(RootViewCookie.class, "MSG_InvalidViewBeanSuffix");

    public RootView getRootView();
}
