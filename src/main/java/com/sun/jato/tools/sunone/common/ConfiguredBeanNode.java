/*
 * Presents one ConfiguredBean of a DataObject as a leaf node in the NetBeans node tree. Every
 * change to the bean's context, whether rename or delete, goes through the
 * ConfiguredBeanContextCookie looked up from the owning data object. The node's own name is
 * updated only after that call succeeds. The icon and the property sheet are built from JavaBeans
 * introspection of the bean's stored object. Cut and copy put the bean, together with its context
 * cookie, on the clipboard so that a paste target can tell the two operations apart by data
 * flavor.
 */
package com.sun.jato.tools.sunone.common;

import com.sun.jato.tools.objmodel.common.ConfiguredBean;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.common.action.CustomizeConfiguredBeanAction;

import java.awt.Image;
import java.awt.datatransfer.Transferable;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.io.IOException;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.actions.CopyAction;
import org.openide.actions.CutAction;
import org.openide.actions.DeleteAction;
import org.openide.actions.MoveDownAction;
import org.openide.actions.MoveUpAction;
import org.openide.actions.PropertiesAction;
import org.openide.actions.RenameAction;
import org.openide.loaders.DataObject;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.ExTransferable;

/**
 * Node representing a ConfiguredBean of a data object
 * (ala Configured container or page-level bean).
 */
public class ConfiguredBeanNode extends AbstractNode implements Node.Cookie {
    
    /*
     * The base for icon resources (for both 'collapsed' and 'expanded' modes).
     */
    private static final String ICON_BASE = "com/sun/jato/tools/sunone/resources/configuredBean";
    
    /*
     * Property ID's...
     */
    private static final String SHEET_BEAN_EXPERT_PROPERTIES = "beanExpertProperties";
    /**
     * The owning data object; it supplies the context cookie and any cookie this node lacks
     * itself.
     */
    private DataObject dataObject;
    private ConfiguredBean bean;
    
    /**
     * Constructor
     */
    public ConfiguredBeanNode(final DataObject dataObject, final ConfiguredBean bean) {
        // The node is a leaf, so it never has child nodes; its initial display name is the bean's
        // name.
        super(Children.LEAF);
        this.dataObject = dataObject;
        this.bean = bean;
        super.setName(bean.getBeanName());
        initialize();
    }
    
    protected void initialize() {
        // set the proper icon...
        setIconBase(ICON_BASE);
    }
    
    public DataObject getDataObject() {
        return dataObject;
    }
    
    /**
     * The name must be non-null because it is trimmed first, so " foo " and "foo" count as the
     * same name.
     */
    public void setName(String nue) {
        nue = nue.trim();
        
        // check that name has actually changed...
        if ( nue.equals( getName() ) ) {
            return;
        }
        
        // the bean context cookie performs the rename...
        try {
            // The node's own name is set only if the context accepts the rename. A rejected name
            // leaves both the bean and the node unchanged.
            getConfiguredBeanContextCookie().renameConfiguredBean(getBean(), nue);
            super.setName(nue);
        } catch ( InvalidNameException e ) {
            // report it to the user
            NotifyDescriptor d = new NotifyDescriptor.Message(e.getMessage(), NotifyDescriptor.ERROR_MESSAGE);
            // The context's explanation is shown in an error dialog instead of being thrown back
            // to the rename action.
            DialogDisplayer.getDefault().notify(d);
        }
    }
    
    public ConfiguredBean getBean() {
        return bean;
    }
    
    protected ConfiguredBeanContextCookie getConfiguredBeanContextCookie() {
        // The cookie is expected to be present. With assertions disabled, a missing cookie yields
        // null, and callers fail on their next call.
        ConfiguredBeanContextCookie result = (ConfiguredBeanContextCookie)
        getDataObject().getCookie(ConfiguredBeanContextCookie.class);
        assert(result != null) : "Cookie " + ConfiguredBeanContextCookie.class.getName() + " was null";
        return result;
    }

    /**
     * @see Node#getHelpCtx
     */
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
    
    /**
     * @see Node#getCookie
     */
    public Node.Cookie getCookie(final Class cookieType) {
        // Cookies are looked up on the node first and then on the data object, so the context
        // cookie is reachable from this node.
        Node.Cookie result = super.getCookie(cookieType);
        if (result == null) {
            result = getDataObject().getCookie(cookieType);
        }
        return result;
    }
    
    public Image getIcon(final int type) {
        try {
            Image result = null;
            if (getBean() != null) {
                final Object bean = getBean().getStoredObject();
                if (bean != null) {
                    // The bean class's BeanInfo supplies the icon for the requested type. If there
                    // is no stored object or no BeanInfo icon, the icon from the icon base is
                    // used.
                    final BeanInfo beanInfo = Introspector.getBeanInfo(bean.getClass());
                    result = beanInfo.getIcon(type);
                }
                if (result != null) {
                    return result;
                }
            }
        } catch ( Exception e ) {
            // Introspection failures do not block painting; they are passed to Debug.debugNotify
            // and the default icon is returned.
            Debug.debugNotify(e);
        }
        return super.getIcon(type);
    }
    
    public Image getOpenedIcon(final int type) {
        // A leaf is never expanded, so the opened icon is the same as the closed one.
        return getIcon(type);
    }
    
    protected Sheet createSheet() {
        
        final Sheet result = Sheet.createDefault();
        
        try {
            final Sheet.Set propertiesSet = Sheet.createPropertiesSet();
            result.put(propertiesSet);

            // Sets are added to the sheet as soon as they are created and filled afterwards. The
            // bean-properties set therefore appears even when it stays empty.
            final Sheet.Set beanPropertiesSet = new Sheet.Set();
            beanPropertiesSet.setName("beanProperties");
            beanPropertiesSet.setDisplayName(NbBundle.getMessage(ConfiguredBeanNode.class, "LBL_BeanPropertiesSheet_DisplayName"));
            beanPropertiesSet.setShortDescription(NbBundle.getMessage(ConfiguredBeanNode.class, "LBL_BeanPropertiesSheet_Description"));
            result.put(beanPropertiesSet);

            // normal bean properties
            Object bean = null;
            if (getBean().getStoredObject() != null) {
                bean = getBean().getStoredObject().value();
            }
            // Bean properties are computed only when both the stored object and its value exist.
            if ( bean != null ) {
                final StoredObjectPropertyHelper.PropertiesHolder properties = StoredObjectPropertyHelper.computeProperties(dataObject, getBean().getStoredObject(), Introspector.getBeanInfo(bean.getClass()));
                beanPropertiesSet.put(properties.getNormalProperties());
                // The expert set is added only when it has at least one property, so no empty
                // expert tab appears.
                if (properties.getExpertProperties() != null && properties.getExpertProperties().length > 0) {
                    final Sheet.Set beanExpertPropertiesSet = new Sheet.Set();
                    beanExpertPropertiesSet.setName(SHEET_BEAN_EXPERT_PROPERTIES);
                    beanExpertPropertiesSet.setDisplayName(NbBundle.getMessage(ConfiguredBeanNode.class, "LBL_BeanExpertPropertiesSheet_DisplayName"));
                    beanExpertPropertiesSet.setShortDescription(NbBundle.getMessage(ConfiguredBeanNode.class, "LBL_BeanExpertPropertiesSheet_Description"));
                    result.put(beanExpertPropertiesSet);
                    beanExpertPropertiesSet.put(properties.getExpertProperties());
                }
            }

            // the name property
            Node.Property property = null;
            property = new PropertySupport.Name(this);
            propertiesSet.put(property);

            // bean class...
            property = new PropertySupport.ReadOnly(
            "beanClass",
            String.class,
            NbBundle.getMessage(ConfiguredBeanNode.class, "PROP_ConfiguredBeanNode_BeanClass_DisplayName"),
            NbBundle.getMessage(ConfiguredBeanNode.class, "PROP_ConfiguredBeanNode_BeanClass_Description")
            ) {
                // Shows the runtime class of the stored object's value. It returns null when there
                // is no bean or stored object, or when reading the value throws.
                public Object getValue() {
                    final ConfiguredBean bean = getBean();
                    if (bean != null && bean.getStoredObject() != null) {
                        try {
                            return bean.getStoredObject().value().getClass().getName();
                        }
                        catch (Exception e) {
                            // no class name available
                        }
                    }
                    return null;
                }
            };
            propertiesSet.put(property);
            
            // last but not least, set the code generation properties if any....
            result.put(ConfiguredBeanCodeGenSheet.getSheetSet(this));
        } catch (Exception e) {
            Debug.errorManager.notify(e);
            // Any failure discards the partly filled sheet and returns a fresh default one, so the
            // property view still opens.
            return Sheet.createDefault();
        }
        
        return result;
    }
    
    public SystemAction[] getActions() {
        // The null entries are separators in the node's context menu.
        return new SystemAction[]{
            SystemAction.get(CustomizeConfiguredBeanAction.class),
            null,
            SystemAction.get(CutAction.class),
            SystemAction.get(CopyAction.class),
            null,
            SystemAction.get(DeleteAction.class),
            SystemAction.get(RenameAction.class),
            null,
            SystemAction.get(MoveUpAction.class),
            SystemAction.get(MoveDownAction.class),
            null,
            SystemAction.get(PropertiesAction.class),
        };
    }
    
    public void destroy() throws IOException {
        // The node is removed first and the bean second. If removing the bean fails, the error is
        // reported, not rethrown, so the node is still gone.
        super.destroy();
        try {
            getConfiguredBeanContextCookie().removeBean(getBean().getBeanName());
        } catch ( Exception e ) {
            Debug.errorManager.notify(e);
        }
    }
    
    public boolean canDestroy() {
        return true;
    }
    
    public boolean canRename() {
        return true;
    }
    
    public boolean canCopy() {
        return true;
    }
    
    public boolean canCut() {
        return true;
    }
    
    public Transferable clipboardCut() throws IOException {
        // Cut and copy differ only in the flavor constant. The context cookie travels with the
        // bean so that the receiver knows where the bean came from.
        return ExTransferable.create(new ConfiguredBeanTransferable(ConfiguredBeanTransferable.CONFIGURED_BEAN_CUT_FLAVOR, getBean(), getConfiguredBeanContextCookie()));
    }
    
    public Transferable clipboardCopy() throws IOException {
        return ExTransferable.create(new ConfiguredBeanTransferable(ConfiguredBeanTransferable.CONFIGURED_BEAN_COPY_FLAVOR, getBean(), getConfiguredBeanContextCookie()));
    }
    
    public void showCustomizer() {
    }
}
