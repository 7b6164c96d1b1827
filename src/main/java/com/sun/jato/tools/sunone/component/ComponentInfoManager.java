/*
 * Finds and builds ComponentInfo objects for component classes by a naming rule: the info class is
 * the component's full class name plus "ComponentInfo". The search starts at the given class and
 * climbs the superclass chain until an info class loads or java.lang.Object is reached, yet the
 * result always names the starting class as the component. getComponentInfo then instantiates the
 * info class and aligns its descriptor with that component name. It wraps both in a
 * GenericComponentInfo, so callers see the adjusted descriptor while other calls go to the wrapped
 * info.
 */
package com.sun.jato.tools.sunone.component;

import com.meltatra.jato.component.ComponentDescriptor;
import com.meltatra.jato.component.ComponentInfo;
import com.meltatra.jato.component.ConfigPropertyDescriptor;
import com.meltatra.jato.component.SimpleComponentInfo;
import com.meltatra.jato.model.ModelComponentInfo;
import com.meltatra.jato.view.ViewComponentInfo;
import com.sun.jato.tools.sunone.model.ModelComponentData;
import com.sun.jato.tools.sunone.util.ClassUtil;
import com.sun.jato.tools.sunone.view.ViewComponentData;

import java.awt.Image;

import org.openide.src.ClassElement;
import org.openide.src.Identifier;

public class ComponentInfoManager {

    // constants -------------------------------------------------------------

    public static final String COMPONENT_INFO_CLASS_SUFFIX = "ComponentInfo";

    // static methods --------------------------------------------------------

    public static Class getDefaultComponentInfoClass(ClassElement classElement)
    {
        // Passes the same element as both root and starting point, so the reported component is
        // the class asked about.
        ComponentInfoResult result = getDefaultComponentInfoClass(classElement,
            classElement);

        return (result != null ? result.componentInfoClass : null);
    }

    public static Class getDefaultComponentInfoClass(Class klass) {
        ClassElement classElement = ClassElement.forClass(klass);

        ComponentInfoResult result = getDefaultComponentInfoClass(classElement,
            classElement);

        return (result != null ? result.componentInfoClass : null);
    }

    public static Class getDefaultComponentInfoClass(String componentClassName)
    {
        // Whitespace is trimmed before loading; the loaded class then goes through the same
        // superclass search as the other overloads.
        componentClassName = (componentClassName != null ?
                componentClassName.trim() : null);

        Class klass = ClassUtil.loadClass(componentClassName);
        ClassElement classElement = ClassElement.forClass(klass);

        ComponentInfoResult result = getDefaultComponentInfoClass(classElement,
            classElement);

        return (result != null ? result.componentInfoClass : null);
    }

    /**
     * Pairs the found info class with the name of the class the search began at, which can differ
     * from the class whose info was found.
     */
    protected static class ComponentInfoResult {
        String componentClassName;
        Class componentInfoClass;
    }

    protected static ComponentInfoResult getDefaultComponentInfoClass
            (ClassElement rootClassElement, ClassElement classElement) {

        // Ends the recursion when a superclass cannot be resolved to an element, and also guards a
        // null start.
        if (classElement == null) {
            return null;
        }

        Identifier cn = classElement.getName();

        String componentInfoClassName =
            getComponentInfoClassName(cn.getFullName());

        // For com.acme.MyView this tries com.acme.MyViewComponentInfo; a null result means there
        // is no info class at this level.
        Class componentInfoClass = ClassUtil.loadClass(componentInfoClassName);

        if (componentInfoClass != null) {
            ComponentInfoResult result = new ComponentInfoResult();
            result.componentInfoClass = componentInfoClass;
            // Uses the root's name, not this level's. If MyView has no info class but its
            // superclass BaseView has BaseViewComponentInfo, the result pairs
            // BaseViewComponentInfo with com.acme.MyView.
            result.componentClassName = rootClassElement.getName().getFullName();
            return result;
        }

        // Let's try the same thing with classElement's superclass...

        cn = classElement.getSuperclass();

        // Stops at java.lang.Object, so ObjectComponentInfo is never tried; a class with no
        // superclass also ends the search here.
        if (cn != null && !cn.equals(ClassElement.ROOT_OBJECT)) {
            return getDefaultComponentInfoClass(rootClassElement,
                    ClassElement.forName(cn.getFullName()));
        }

        return null;
    }

    public static String getComponentInfoClassName(String componentClassName)
    {
        return componentClassName +
                ComponentInfoManager.COMPONENT_INFO_CLASS_SUFFIX;
    }

    public static boolean hasDefaultComponentInfo(ClassElement classElement) {
        return getDefaultComponentInfoClass(classElement) != null;
    }

    public static ComponentInfo getDefaultComponentInfo(String className)
            throws ComponentInfoException {

        className = (className != null ? className.trim() : null);

        Class klass = ClassUtil.loadClass(className);
        ClassElement classElement = ClassElement.forClass(klass);

        // A null class element means no info, returned as null rather than as an exception.
        if (classElement == null) { return null; }

        return getDefaultComponentInfo(classElement);
    }

    public static ComponentInfo getDefaultComponentInfo(Class klass)
            throws ComponentInfoException {

        ClassElement classElement = ClassElement.forClass(klass);

        if (classElement == null) { return null; }

        return getDefaultComponentInfo(classElement);
    }

    public static ComponentInfo getDefaultComponentInfo
            (ClassElement classElement) throws ComponentInfoException {

        if (classElement == null) { return null; }

        ComponentInfoResult componentInfoResult =
            getDefaultComponentInfoClass(classElement, classElement);

        if (componentInfoResult == null) {
            return null;
        }
        else {
            return getComponentInfo(componentInfoResult.componentClassName,
                componentInfoResult.componentInfoClass);
        }
    }

    public static ComponentInfo getComponentInfo(String componentClassName,
            String componentInfoClassName)
            throws ComponentInfoException {

        componentClassName = (componentClassName != null ?
            componentClassName.trim() : null);

        componentInfoClassName = (componentInfoClassName != null ?
                componentInfoClassName.trim() : null);

        Class componentInfoClass = ClassUtil.loadClass(componentInfoClassName);

        // Unlike the Class-based lookups, a missing info class here is an error rather than a null
        // result.
        if (componentInfoClass == null) {
            throw new ComponentInfoException(
                "Could not load component info class", componentClassName,
                componentInfoClassName);
        }

        return getComponentInfo(componentClassName, componentInfoClass);
    }

    public static ComponentInfo getComponentInfo(String componentClassName,
            Class componentInfoClass) throws ComponentInfoException {

        // A null name raises IllegalArgumentException, not ComponentInfoException, so callers
        // catching only the checked exception will not see it.
        if (componentClassName == null) {
            throw new IllegalArgumentException("Parameter " +
                "\"componentClassName\" cannot be null");
        }

        componentClassName = componentClassName.trim();

        ComponentInfo componentInfo = null;

        try {
            // Needs an accessible no-argument constructor. Any failure, including a
            // ClassCastException when the class is not a ComponentInfo, is wrapped in a
            // ComponentInfoException.
            componentInfo = (ComponentInfo)
                componentInfoClass.newInstance();
        }
        catch (Exception e) {
            throw new ComponentInfoException(
                "Could not create instance of component info class",
                componentClassName, componentInfoClass.getName(), e);
        }

        ComponentDescriptor descriptor = componentInfo.getComponentDescriptor();

        // An info class without its own descriptor gets a fresh one named after the component
        // class.
        if (descriptor == null) {
            descriptor = new ComponentDescriptor(componentClassName);
        }
        else {
            // An inherited info class carries its own class's descriptor. With the example above,
            // that descriptor is renamed MyView with class name com.acme.MyView, changing the
            // descriptor on the new info instance.
            if (!descriptor.getComponentClassName().equals(
                    componentClassName)) {
                descriptor.setName(ClassUtil.
                        getShortClassName(componentClassName));

                descriptor.setComponentClassName(componentClassName);
            }
        }

        // The wrapper keeps the adjusted descriptor even if the target info would return a
        // different one.
        componentInfo = new GenericComponentInfo(descriptor, componentInfo);

        return componentInfo;
    }

    public static Class guessComponentDataClass(ComponentInfo componentInfo)
    {
        Class cls;

        // View info is tested before model info, so an info that is both maps to
        // ViewComponentData.
        if (ViewComponentInfo.class.isInstance(componentInfo)) {
            cls = ViewComponentData.class;
        }
        else if (ModelComponentInfo.class.isInstance(componentInfo)) {
            cls = ModelComponentData.class;
        }
        else {
            cls = ComponentData.class;
        }

        return cls;
    }

    // constructors ----------------------------------------------------------

    private ComponentInfoManager() {
    }

    // protected inner classes -----------------------------------------------

    protected static class GenericComponentInfo extends SimpleComponentInfo {

        // instance variables ------------------------------------------------

        private ComponentDescriptor componentDescriptor;
        private ComponentInfo targetComponentInfo;

        // constructors ------------------------------------------------------

        public GenericComponentInfo(ComponentDescriptor descriptor,
                ComponentInfo targetComponentInfo) {
            componentDescriptor = descriptor;
            this.targetComponentInfo = targetComponentInfo;
        }

        // Object methods ----------------------------------------------------

        public String toString() {
            return "[targetComponentInfo=" + targetComponentInfo +
                    "; descriptor=" + getComponentDescriptor() + "]";
        }

        /**
         * The wrapped info answers first; the wrapper's own type handling is used only when that
         * returns null.
         */
        public ComponentInfo getAsType(Class componentInfoClass) {
            ComponentInfo result =
                targetComponentInfo.getAsType(componentInfoClass);

            if (result == null) {
                result = super.getAsType(componentInfoClass);
            }

            return result;
        }

        // ComponentInfo methods ---------------------------------------------

        public ComponentDescriptor getComponentDescriptor() {
            return componentDescriptor;
        }

        public ConfigPropertyDescriptor[] getConfigPropertyDescriptors() {
            // Property descriptors come straight from the wrapped info.
            return targetComponentInfo.getConfigPropertyDescriptors();
        }

        public Image getIcon(int iconKind) {
            // A null target falls back to the superclass icon.
            return (targetComponentInfo != null ?
                    targetComponentInfo.getIcon(iconKind) :
                    super.getIcon(iconKind));
       }
    }

}
