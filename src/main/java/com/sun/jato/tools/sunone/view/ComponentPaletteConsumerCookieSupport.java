/*
 * Adds an item chosen from the component palette to the container view held by the shared
 * ContainerViewSupport. The Object entry point dispatches on the item's runtime type. A
 * ComponentData becomes a new ChildView with a unique logical name. A Class is instantiated and
 * stored as a ConfiguredBean through the data object's ConfiguredBeanContextCookie. Exceptions in
 * either path are reported to the error manager, and an unknown type is reported through Debug, so
 * no caller ever sees a throw.
 */
package com.sun.jato.tools.sunone.view;

import com.meltatra.jato.view.ViewComponentInfo;
import com.sun.jato.tools.objmodel.common.ConfiguredBean;
import com.sun.jato.tools.objmodel.common.StoredObject;
import com.sun.jato.tools.objmodel.common.TypeInfo;
import com.sun.jato.tools.objmodel.view.ChildView;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.common.ConfiguredBeanContextCookie;
import com.sun.jato.tools.sunone.component.ComponentData;
import com.sun.jato.tools.sunone.component.palette.ComponentPaletteConsumerCookie;
import com.sun.jato.tools.sunone.util.ClassUtil;
import com.sun.jato.tools.sunone.util.NameUtil;

/**
 * Adds components or configured beans chosen from the component palette
 * to a container view.
 */
public class ComponentPaletteConsumerCookieSupport implements ComponentPaletteConsumerCookie {

    private ContainerViewSupport support;

    public ComponentPaletteConsumerCookieSupport(ContainerViewSupport support) {
        super();
        this.support = support;
    }

    public ContainerViewSupport getSupport() {
        return support;
    }

    /**
     * A null argument matches neither instanceof test, so it falls to the final branch and is
     * reported as an invalid type.
     */
    public void addComponentFromPalette(Object cm) {
        if (cm instanceof ComponentData) {
            addComponentFromPalette((ComponentData)cm);
        } else if (cm instanceof Class) {
            addComponentFromPalette((Class)cm);
        } else {
            Debug.debugNotify(
                new IllegalArgumentException(
                    "Invalid component type "+cm));
        }
    }

    protected void addComponentFromPalette(ComponentData cm) {
        try {
            ViewComponentInfo ci = (ViewComponentInfo)
                cm.getComponentInfo().getAsType(
                    ViewComponentInfo.class);

            assert ci != null
              : "ComponentInfo was not of type ViewComponentInfo";
            
            String componentClassName =
                cm.getComponentInfo()
                    .getComponentDescriptor().getComponentClassName();
            // The name is turned into an identifier before it is made unique, so the uniqueness
            // check sees the final spelling.
            String componentName =
                cm.getComponentInfo()
                    .getComponentDescriptor().getName();
            
            // convert the name to a valid java identifier
            componentName = NameUtil.toJavaIdentifier(componentName);
            
            // now make sure we add a suffix that makes the name unique
            // in this container
            componentName = getSupport().getUniqueChildName(componentName);
            
            ChildView child = new ChildView();
            child.setLogicalName(componentName);
            TypeInfo typeInfo = new TypeInfo();
            typeInfo.setTypeClass(componentClassName);
            // The recorded info class is taken from the runtime class of ci, not from the
            // requested ViewComponentInfo type.
            typeInfo.setComponentInfoClass(ci.getClass().getName());
            child.setTypeInfo(typeInfo);
            // The component info goes with the child so the support can register it together with
            // the new ChildView.
            getSupport().addChildView(child, ci);

        } catch (Exception ex) {
            Debug.errorManager.notify(ex);
        }
    }

    protected void addComponentFromPalette(Class c) {
        try {
            ConfiguredBeanContextCookie cc = (ConfiguredBeanContextCookie)
                getSupport().getDataObject().getCookie(
                    ConfiguredBeanContextCookie.class);

            assert cc != null
                : "ConfiguredBeanContextCookie was null";
                
            // The explicit check keeps the method returning quietly when assertions are disabled
            // and the cookie is missing.
            if (cc == null) {
                return;
            }
                
            // This needs an accessible no-argument constructor; any failure here lands in the
            // catch below, and no bean is added.
            Object bean = c.newInstance();
            
            // The base name is the short class name made into an identifier, and the cookie then
            // makes that name unique within its context.
            String beanName = 
                cc.getUniqueBeanName(
                    NameUtil.toJavaIdentifier(
                        ClassUtil.getShortClassName(c.getName())));
            // The internal name is drawn separately from the visible bean name.
            String internalName = cc.getUniqueInternalName();
            
            ConfiguredBean configuredBean = new ConfiguredBean();
            configuredBean.setBeanName(beanName);
            configuredBean.setInternalName(internalName);
            StoredObject storedObject = new StoredObject();
            storedObject.value(bean);
            configuredBean.setStoredObject(storedObject);
            
            cc.addBean(configuredBean);
        } catch (Exception ex) {
            Debug.errorManager.notify(ex);
        }
    }
}
