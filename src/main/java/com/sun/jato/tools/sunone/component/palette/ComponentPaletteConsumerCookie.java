package com.sun.jato.tools.sunone.component.palette;

import org.openide.nodes.Node;

/**
 * Interface implemented by those who <em>consume</em>a component 
 * when selected from the palette. The consumer must implement
 * the addComponentFromPalette() method to process the incoming
 * component and any additional processing (e.g. adding source,
 * etc.)
 *
 */
public interface ComponentPaletteConsumerCookie extends Node.Cookie {

    /**
     * Method that should <em>process</em>the incoming object
     * from the ComponentPalette
     */
    public void addComponentFromPalette(Object componentInfo);

}
