/* Stand-in for the framework's com.meltatra.jato.view.BasicViewBean: the page component of the standard library. */
package com.meltatra.jato.view;

/** A page: a top-level container view displayed through its default display URL (a JSP). */
public class BasicViewBean extends BasicContainerView {
    private String defaultDisplayURL;

    public BasicViewBean(String pageName) {
        super(null, pageName);
    }

    public String getDefaultDisplayURL() { return defaultDisplayURL; }
    public void setDefaultDisplayURL(String value) { defaultDisplayURL = value; }
}
