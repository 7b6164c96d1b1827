package com.sun.jato.tools.sunone.jsp;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Facade over the DOM elements that a node maps to.
*/
public interface Location extends NodeList {
    /**
     * Shared empty location, used in place of null.
     */
    public static final Location UNAVAILABLE = new LocationUnavailable();
    
    /** Determines whether or not this is the UNAVAILABLE location.
     */
    public boolean isEmpty();
    
    
    /** Gets the source element to where the given node is mapped.
     */
    public Element getLocation();
    
    public Element[] getLocations();
    
    /**
     * Always empty: zero length, null for every item and for getLocation, and a new empty array
     * from each getLocations call.
     */
    public static class LocationUnavailable implements Location {
        public Node item(int i) {
            return null;
        }
        
        /** Gets the length of the list.
         */
        public int getLength() {
            return 0;
        }
        
        public Element getLocation() {
            return null;
        }
        
        public Element[] getLocations() {
            return new Element[0];
        }
        
        public boolean isEmpty() {
            return true;
        }
    }
}
