/* Stand-in for the framework's com.meltatra.jato.view.JspTemplateProvider: only the members the tools call. */
package com.meltatra.jato.view;

/** A component info that names the JSP template (relative to the web application's document base) new pages start from. */
public interface JspTemplateProvider {
    String getJspTemplateResource();
}
