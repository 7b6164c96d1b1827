/*
 * A base explorer node for a container view's children. It carries two cookies built on the same
 * ContainerViewSupport, one for consuming palette items and one for the web context. It also
 * provides a standard action list for category nodes, in which null entries act as separators.
 */
package com.sun.jato.tools.sunone.view;

import org.openide.actions.NewAction;
import org.openide.actions.PasteAction;
import org.openide.actions.PropertiesAction;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.actions.SystemAction;

public class ContainerViewChildNodeBase extends AbstractNode {
    
    public ContainerViewChildNodeBase(ContainerViewSupport support, Children c) {
        super(c);
        
        this.support = support;
        
        getCookieSet().add(new ComponentPaletteConsumerCookieSupport(support));
        getCookieSet().add(new JatoWebContextProviderCookieSupport(support));
    }
    
    public ContainerViewSupport getSupport() {
        return support;
    }

    public static final SystemAction [] STANDARD_CATEGORY_NODE_ACTIONS =
        new SystemAction [] {
            SystemAction.get(NewAction.class),
            null,
            SystemAction.get(PasteAction.class),
            null,
            SystemAction.get(PropertiesAction.class),
        };
        
    /**
     * Marked transient, so it is left out of Java serialization.
     */
    private transient ContainerViewSupport support;
}
