/* Stand-in for the IDE's org.openide.awt.HtmlBrowser: only the members this module calls.
   The plain host has no browser: the address is printed and put on the status line. */
package org.openide.awt;

import java.net.URL;

public class HtmlBrowser {
    private HtmlBrowser() {}

    public abstract static class URLDisplayer {
        private static final URLDisplayer DEFAULT = new URLDisplayer() {
            public void showURL(URL u) {
                System.out.println("[browser] " + u);
                StatusDisplayer.getDefault().setStatusText("Open in a browser: " + u);
            }
        };

        protected URLDisplayer() {}

        /** The displayer the host has registered in the default Lookup, else the plain one. */
        public static URLDisplayer getDefault() {
            Object registered = org.openide.util.Lookup.getDefault().lookup(URLDisplayer.class);
            return registered != null ? (URLDisplayer) registered : DEFAULT;
        }

        public abstract void showURL(URL u);
    }
}
