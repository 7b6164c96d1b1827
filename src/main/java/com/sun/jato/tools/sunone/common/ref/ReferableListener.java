package com.sun.jato.tools.sunone.common.ref;

import org.openide.nodes.Node;

public interface ReferableListener extends Node.Cookie {
    /**
     * Notifies a referrer of a change in a referable it has shown interest in.
     * The event source is the referable's DataObject.
     */
    void notifyReferrer(ReferableEvent referableEvent);
}
