/*
 * Wraps a single configurable bean class as a leaf node. Its name, display name, description and
 * icon come from the class's BeanInfo, and an InstanceCookie in its cookie set lets the chooser
 * filters and the panel read the class. If introspection fails, the node falls back to the class
 * name and the node's own icon base.
 */
package com.sun.jato.tools.sunone.component.chooser.configbean;

import com.sun.jato.tools.sunone.Debug;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;

import org.openide.cookies.InstanceCookie;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;

public class ConfigurableBeanNode extends AbstractNode implements Node.Cookie {
    private static final String ICON_BASE = "com/sun/jato/tools/sunone/resources/configuredBean";
    private static final String DEFAULT_FLAG = "(Default)";
    private Class configBeanClass;
    /**
     * Set only after getBeanInfo succeeds; getIcon asks BeanInfo for an icon only when this is
     * true.
     */
    private boolean foundBeanInfo;

    public ConfigurableBeanNode(Class configBeanClass) {
        super(Children.LEAF);
        this.configBeanClass = configBeanClass;
        initialize();
    }
    protected void initialize() {
        setIconBase(ICON_BASE);

        try {
            BeanInfo beanInfo = Introspector.getBeanInfo(getConfigurableBeanClass());
            foundBeanInfo = true;
            super.setName(beanInfo.getBeanDescriptor().getName());
            String displayName = beanInfo.getBeanDescriptor().getDisplayName();
            // Strips a trailing "(Default)" marker and the space before it, so "Pool (Default)"
            // becomes "Pool"; a null display name is passed on unchanged.
            if (displayName != null && displayName.endsWith(DEFAULT_FLAG)) {
                displayName = displayName.substring(0,
                        displayName.length() - DEFAULT_FLAG.length()).trim();
            }
            super.setDisplayName(displayName);
            super.setShortDescription(beanInfo.getBeanDescriptor().getShortDescription());
        }
        catch (IntrospectionException e) {
            Debug.debugNotify(e);
            // On failure only the name is set, to the fully qualified class name; the display name
            // and description keep the node's defaults.
            super.setName(configBeanClass.getName());
        }
        // Registers the cookie that the chooser filters and getSelectedConfigurableBeanClass read;
        // instanceCreate returns null when newInstance throws.
        getCookieSet().add(new InstanceCookie() {
            public String instanceName() {
                return instanceClass().getName();
            }
            public Object instanceCreate() {
                try {
                    return getConfigurableBeanClass().newInstance();
                } catch (Exception e) {}
                return null;
            }
            public Class instanceClass() {
                return getConfigurableBeanClass();
            }
        });
    }
    public Class getConfigurableBeanClass() {
        return this.configBeanClass;
    }
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public Node.Cookie getCookie(Class clazz) {
        Node.Cookie result = super.getCookie(clazz);
        return result;
    }
    public Image getIcon(int kind) {
        // Introspects again on each call; when BeanInfo has no icon of the requested kind, the
        // icon set from ICON_BASE is used.
        if (foundBeanInfo) {
            try {
                BeanInfo beanInfo = Introspector.getBeanInfo(getConfigurableBeanClass());
                Image result = beanInfo.getIcon(kind);
                if (result != null) {
                    return result;
                }
            }
            catch (IntrospectionException e) {
                Debug.debugNotify(e);
            }
        }
        return super.getIcon(kind);
    }
    public Image getOpenedIcon(int kind) {
        return getIcon(kind);
    }
    /**
     * Both default to true; the children list overrides them to false for its entries.
     */
    public boolean canDestroy() {
        return true;
    }
    public boolean canRename() {
        return true;
    }
    public void showCustomizer() {
    }
}
