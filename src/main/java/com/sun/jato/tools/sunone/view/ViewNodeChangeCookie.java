package com.sun.jato.tools.sunone.view;

import org.openide.nodes.Node;

/**
* ViewNodeChangeCookie encapsulates methods to modify a ViewDefinitionNode.
* This cookie is used to signal changes of the view node icon to reflect validity, 
* as well as children changes.
*/
public interface ViewNodeChangeCookie extends Node.Cookie {
    
    /**
     * Fire a property change indicating the broken state has changed.
     */
    public void fireBrokenStateChanged(boolean oldBrokenState, boolean newBrokenState);
    
    /**
     * Fire a property change indicating the parse state has changed.
     */
    public void fireParseStateChanged(boolean oldParsedState, boolean newParsedState);

    /**
     * Fire nodes changed to cause children to be recreated.
     */
    public void changeNodes();

    /**
     * Fire node icon has changed.
     */
    public void changeIcon();

}
