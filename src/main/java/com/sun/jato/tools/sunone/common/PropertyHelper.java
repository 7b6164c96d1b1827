package com.sun.jato.tools.sunone.common;

import com.sun.jato.tools.objmodel.base.Component;
import com.sun.jato.tools.objmodel.common.ConfigProperty;
import com.sun.jato.tools.objmodel.common.TypeInfo;

import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.util.NbBundle;

/**
 * Static helpers for building read-only node properties from component type information.
 */
public class PropertyHelper
{

    // Lazily resolved class references
    static Class stringClass;
    static Class propertyHelperClass;

    /**
     * Private constructor to force static usage.
     */
    private PropertyHelper()
    {
    }

    /**
     * Computes the array of properties for a component info. Returns
     * an array containing the name property and read-only type class
     * and component info class properties.
     *
     * @param node the node to use to produce the name property
     * @param obj the component info from which to get type info
     */
    public static Node.Property[] computeProperties(Node node, Component obj) {
        // Always exactly three entries: index 0 is the node name, 1 is TypeClass, 2 is
        // ComponentInfoClass.
        Node.Property[] props = new Node.Property[3];
        props[0] = new PropertySupport.Name(node);
        // Hint that keeps the property sheet from offering a custom editor for the name.
        props[0].setValue("suppressCustomEditor", Boolean.TRUE);
        // The name "TypeClass" must match the check in TypeInfoPropertySupport.getValue, or the
        // property always reads as null.
        props[1] = new TypeInfoPropertySupport(obj.getTypeInfo(), "TypeClass", (stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass, NbBundle.getMessage((propertyHelperClass == null) ? (propertyHelperClass = classForName("com.sun.jato.tools.sunone.common.PropertyHelper")) : propertyHelperClass, "PROP_TypeClass_DisplayName"), NbBundle.getMessage((propertyHelperClass == null) ? (propertyHelperClass = classForName("com.sun.jato.tools.sunone.common.PropertyHelper")) : propertyHelperClass, "PROP_TypeClass_Description"));
        props[2] = new TypeInfoPropertySupport(obj.getTypeInfo(), "ComponentInfoClass", (stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass, NbBundle.getMessage((propertyHelperClass == null) ? (propertyHelperClass = classForName("com.sun.jato.tools.sunone.common.PropertyHelper")) : propertyHelperClass, "PROP_ComponentInfoClass_DisplayName"), NbBundle.getMessage((propertyHelperClass == null) ? (propertyHelperClass = classForName("com.sun.jato.tools.sunone.common.PropertyHelper")) : propertyHelperClass, "PROP_ComponentInfoClass_Description"));
        return props;
    }

    /**
     * Returns a param by name.
     *
     * @param params an array of params to search
     * @param name the name of the param to return
     * @return the param of the given name, or null if not found
     */
    public static ConfigProperty getParamByName(ConfigProperty[] params, String name) {
        // Returns the first match if names repeat; params must be non-null and so must each
        // entry's name, since equals is called on it.
        for (int i=0; i < params.length; i++) {
            ConfigProperty nextParam = params[i];
            if (nextParam.getConfigPropertyName().equals(name))
                return nextParam;
        }
        return null;
    }

    /**
     * Non-editable TypeInfo property support class.
     */
    public static class TypeInfoPropertySupport extends PropertySupport.ReadOnly {

        private TypeInfo info;

        /**
         * Constructs the TypeInfoProperySupport class. Uses the passed info for value retrieval.
         *
         * @param info the TypeInfo for retrieval of property values
         * @param name the property name
         * @param type the property type
         * @param displayName the property display name
         * @param shortDescription the property description
         */
        public TypeInfoPropertySupport(TypeInfo info, String name, Class type, String displayName, String shortDescription) {
            super(name, type, displayName, shortDescription);
            this.info = info;
        }

        /**
         * Get the current value of the property.
         *
         * @return the value, or null if it cannot be determined
         */
        public Object getValue() {
            // A null info, an unknown name or any exception while reading all yield null rather
            // than an error.
            if (info != null) {
                try {
                    if (getName().equals("TypeClass"))
                        return info.getTypeClass();
                    if (getName().equals("ComponentInfoClass"))
                        return info.getComponentInfoClass();
                    // AssignableToType is supported here even though computeProperties never
                    // creates a property with that name.
                    if (getName().equals("AssignableToType"))
                        return info.getAssignableToType();
                } catch (Exception e) {
                    // treated as no value
                }
            }
            return null;
        }

    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError( ).initCause(e);
        }
    }

}
