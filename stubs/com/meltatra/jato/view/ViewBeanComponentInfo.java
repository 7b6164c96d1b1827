/* Stand-in for the framework's com.meltatra.jato.view.ViewBeanComponentInfo: only the members the tools call. */
package com.meltatra.jato.view;

public interface ViewBeanComponentInfo extends ContainerViewComponentInfo {
}
