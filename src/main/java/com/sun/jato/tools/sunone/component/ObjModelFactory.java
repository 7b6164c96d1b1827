/*
 * Static factory methods that build new object-model nodes (RootView, ContainerView, ChildView,
 * Model, Command), each with a logical name and a TypeInfo made from a type class name and a
 * component-info class name. Every node except ChildView is stamped with a fresh default ToolInfo
 * carrying the tool version. ContainerView, Model and Command get a DesignAttributes list seeded
 * with the referrer-registry design attribute when the registry supplies one. RootView and
 * ContainerView also get empty configured-bean, child-view and rendering-spec containers. The
 * private constructor leaves the static methods as the only way to use the class.
 */
package com.sun.jato.tools.sunone.component;

import com.sun.jato.tools.objmodel.command.Command;
import com.sun.jato.tools.objmodel.common.ConfiguredBeans;
import com.sun.jato.tools.objmodel.common.DesignAttribute;
import com.sun.jato.tools.objmodel.common.DesignAttributes;
import com.sun.jato.tools.objmodel.common.ToolInfo;
import com.sun.jato.tools.objmodel.common.TypeInfo;
import com.sun.jato.tools.objmodel.model.Model;
import com.sun.jato.tools.objmodel.view.ChildView;
import com.sun.jato.tools.objmodel.view.ChildViews;
import com.sun.jato.tools.objmodel.view.ContainerView;
import com.sun.jato.tools.objmodel.view.RenderingSpecs;
import com.sun.jato.tools.objmodel.view.RootView;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.JatoSettings;
import com.sun.jato.tools.sunone.common.ref.DesignAttributeRegistry;

/**
 * This class is a factory for creating pre-configured numerous object model
 * view and view helper classes.
 */
public class ObjModelFactory {
    /**
     * Constructor for ObjModelFactory. Private since this is always a static
     * declaration.
     */
    private ObjModelFactory() {
        // the constuctor is private since this is always a static declaration
    }
    
    /**
     * Creates a RootView with default tool information and initialized
     * DesignAttributes list.
     * @return RootView 
     * @see com.sun.jato.tools.objmodel.view.RootView
     */
    public static RootView createRootView(String name, 
                                          String typeClassName, 
                                          String typeInfoClassName) {
        // RootView comes from its own createGraph factory, while ChildView below uses a plain
        // constructor.
        RootView obj = RootView.createGraph();
        obj.setLogicalName(name);
        obj.setToolInfo(getDefaultToolInfo());
        // The parameters arrive as (typeClassName, typeInfoClassName), but the component-info
        // class is set first; each name goes to its own setter, so the call order does not swap
        // them.
        TypeInfo typeInfo = new TypeInfo();
        typeInfo.setComponentInfoClass(typeInfoClassName);
        typeInfo.setTypeClass(typeClassName);
        obj.setTypeInfo(typeInfo);
        // Unlike ContainerView, the root's DesignAttributes starts empty, with no
        // referrer-registry attribute added.
        obj.setDesignAttributes(new DesignAttributes());
        // Each container slot gets a new empty instance, so a fresh RootView has no beans,
        // children or rendering specs.
        obj.setConfiguredBeans(new ConfiguredBeans());
        obj.setChildViews(new ChildViews());
        obj.setRenderingSpecs(new RenderingSpecs());
        return obj;
    }

    /**
     * Creates a ContainerView with default tool information and initialized
     * children list.
     * @return ContainerView 
     */
    public static ContainerView createContainerView(String name, 
                                            String typeClassName, 
                                            String typeInfoClassName) {
        ContainerView obj = ContainerView.createGraph();
        obj.setLogicalName(name);
        obj.setToolInfo(getDefaultToolInfo());
        TypeInfo typeInfo = new TypeInfo();
        typeInfo.setComponentInfoClass(typeInfoClassName);
        typeInfo.setTypeClass(typeClassName);
        obj.setTypeInfo(typeInfo);
        DesignAttributes designAttributes = new DesignAttributes();
        // The registry may return null; the null check then leaves designAttributes empty rather
        // than adding a null entry.
        DesignAttribute da = 
            DesignAttributeRegistry.createReferrerRegistryDesignAttribute();
        if(null != da) { 
            designAttributes.addDesignAttribute(da);
        }
        obj.setDesignAttributes(designAttributes);
        // These empty containers match the ones RootView gets, so a container view starts with the
        // same slots as the root.
        obj.setConfiguredBeans(new ConfiguredBeans());
        obj.setChildViews(new ChildViews());
        obj.setRenderingSpecs(new RenderingSpecs());
        return obj;
    }

    /**
     * Creates a ChildView.
     * @return ChildView 
     */
    public static ChildView createChildView(String name, 
                                            String typeClassName, 
                                            String typeInfoClassName) {
        // Only the name and type info are set: a ChildView gets no ToolInfo, design attributes or
        // child containers.
        ChildView obj = new ChildView(); 
        obj.setLogicalName(name);
        TypeInfo typeInfo = new TypeInfo();
        typeInfo.setComponentInfoClass(typeInfoClassName);
        typeInfo.setTypeClass(typeClassName);
        obj.setTypeInfo(typeInfo);
        return obj;
    }
    
    /** Creates a Model with default tool information.
     *  @return Model
     */
    public static Model createModel(String name, 
                                    String typeClassName, 
                                    String typeInfoClassName) {
        TypeInfo typeInfo = new TypeInfo();
        typeInfo.setComponentInfoClass(typeInfoClassName);
        typeInfo.setTypeClass(typeClassName);
        // Delegating to the TypeInfo overload keeps both createModel variants on one setup path.
        return createModel(name, typeInfo);
    }
    
    public static Model createModel(String name, TypeInfo typeInfo) {
        // Logs a verbose trace on every call; this is the only factory method here that does so.
        Debug.verboseWithin("ObjModelFactory", "createModel");
        Model obj = Model.createGraph();
        obj.setToolInfo(getDefaultToolInfo());
        obj.setLogicalName(name);
        obj.setTypeInfo(typeInfo);
        // Model gets a design-attribute list but, unlike the views, no configured beans, child
        // views or rendering specs.
        DesignAttributes designAttributes = new DesignAttributes();
        DesignAttribute da = 
            DesignAttributeRegistry.createReferrerRegistryDesignAttribute();
        if(null != da) { 
            designAttributes.addDesignAttribute(da);
        }
        obj.setDesignAttributes(designAttributes);
        return obj;
    }
    
    /** Creates a Command with default tool information.
     *  @return Command
     */
    public static Command createCommand(String name, 
                                        String typeClassName, 
                                        String typeInfoClassName) {
        Command obj = Command.createGraph();
        obj.setLogicalName(name);
        obj.setToolInfo(getDefaultToolInfo());
        TypeInfo typeInfo = new TypeInfo();
        typeInfo.setComponentInfoClass(typeInfoClassName);
        typeInfo.setTypeClass(typeClassName);
        obj.setTypeInfo(typeInfo);
        // Command gets the same design-attribute seeding as Model and ContainerView, with the same
        // null check.
        DesignAttributes designAttributes = new DesignAttributes();
        DesignAttribute da = 
            DesignAttributeRegistry.createReferrerRegistryDesignAttribute();
        if(null != da) { 
            designAttributes.addDesignAttribute(da);
        }
        obj.setDesignAttributes(designAttributes);
        return obj;
    }
    
    /**
     * Creates a ToolInfo with default tool information.
     * @return ToolInfo 
     */
    public static ToolInfo getDefaultToolInfo() {
        // A new ToolInfo is built on each call, so nodes never share one instance.
        ToolInfo ti = new ToolInfo();
        // The version string comes from JatoSettings.TOOL_VERSION through toString, so every node
        // built here records the same tool version.
        ti.setToolVersion(JatoSettings.TOOL_VERSION.toString());
        return ti;
    }
}
