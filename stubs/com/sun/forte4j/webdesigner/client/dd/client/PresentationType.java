/* Stand-in for the IDE web-service designer's client descriptor element <presentation-type>: how test pages are presented. */
package com.sun.forte4j.webdesigner.client.dd.client;

public class PresentationType {
    boolean jsp;

    public void setJsp(boolean v) { jsp = v; }
}
