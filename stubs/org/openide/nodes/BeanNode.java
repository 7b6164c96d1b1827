/* Stand-in for the IDE's org.openide.nodes.BeanNode: only the members this module calls. */
package org.openide.nodes;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;

/** A node for a JavaBean: named and drawn from the bean's BeanInfo. */
public class BeanNode extends AbstractNode {
    private final BeanInfo info;

    /**
     * Unlike the IDE's BeanNode, this stub shows no bean properties.
     */
    public BeanNode(Object bean) throws IntrospectionException {
        super(Children.LEAF);
        info = Introspector.getBeanInfo(bean.getClass());
        setName(info.getBeanDescriptor().getName());
        setDisplayName(info.getBeanDescriptor().getDisplayName());
        setShortDescription(info.getBeanDescriptor().getShortDescription());
    }

    public Image getIcon(int type) {
        Image i = info.getIcon(type);
        return i != null ? i : super.getIcon(type);
    }
}
