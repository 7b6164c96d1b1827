package com.sun.jato.tools.sunone.common;

import com.meltatra.jato.component.ConfigPropertyDescriptor;
import com.sun.jato.tools.sunone.Debug;

import java.beans.Introspector;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Static registry mapping property types to editor classes, implementation classes and default
 * value policies. All three maps are synchronized, but lookups match the exact Class only, so no
 * superclass or interface fallback happens here.
 */
public class PropertyEditorRegistry{

    /**
     * Key of the hint naming the preferred property editor for a property.
     */
    public static final String PREFERRED_EDITOR_HINT = "preferredPropertyEditor";
    public static final String PREFERRED_INDEXED_EDITOR_HINT = "preferredIndexedPropertyEditor";

    // Paths to be used in looking for bean infos when Introspector is used.
    public static final String BEANINFO_PATH_BASE      = "com.sun.jato.tools.sunone.beaninfo";
    public static final String BEANINFO_PATH_COMMAND   = "com.sun.jato.tools.sunone.beaninfo.command";
    public static final String BEANINFO_PATH_MODEL     = "com.sun.jato.tools.sunone.beaninfo.model";
    public static final String BEANINFO_PATH_MODEL_SQL = "com.sun.jato.tools.sunone.beaninfo.model.sql";
    public static final String BEANINFO_PATH_MODEL_CUSTOM = "com.sun.jato.tools.sunone.beaninfo.model.custom";
    public static final String BEANINFO_PATH_MODEL_OBJECT = "com.sun.jato.tools.sunone.beaninfo.model.object";
    public static final String BEANINFO_PATH_MODEL_OBJECT_FACTORY = "com.sun.jato.tools.sunone.beaninfo.model.object.factory";
    public static final String BEANINFO_PATH_UTIL      = "com.sun.jato.tools.sunone.beaninfo.util";
    public static final String BEANINFO_PATH_UTIL_VALIDATION = "com.sun.jato.tools.sunone.beaninfo.util.validation";
    public static final String BEANINFO_PATH_VIEW      = "com.sun.jato.tools.sunone.beaninfo.view";
    public static final String BEANINFO_PATH_VIEW_HTML = "com.sun.jato.tools.sunone.beaninfo.view.html";
    public static final String BEANINFO_PATH_VIEW_HTML2= "com.sun.jato.tools.sunone.beaninfo.view.html2";
    public static final String BEANINFO_PATH_VIEW_COMMAND = "com.sun.jato.tools.sunone.beaninfo.view.command";

    /**
     * The storage for the editor list, as a map of class references to class references
     */
    private static Map editors = Collections.synchronizedMap(new HashMap());

    /**
     * The storage for the implementation type list, as a map of class references to class references
     */
    private static Map implTypes = Collections.synchronizedMap(new HashMap());

    /**
     * The storage for the default value policy list, as a map of class references to value policies
     */
    private static Map defaultPolicies = Collections.synchronizedMap(new HashMap());

    /**
     * A flag indicating whether this was already initialized or not.
     */
    public static boolean initialized = false;

    // Lazily resolved class references
    static Class propertyEditorClass;
    static Class modelReferenceClass;
    static Class commandDescriptorClass;
    static Class objectClass;
    static Class objectProxyEditorClass;
    static Class classClass;
    static Class simpleClassEditorClass;
    static Class stringClass;
    static Class stringEditorClass;
    static Class modelFieldBindingClass;
    static Class modelFieldBindingEditorClass;
    static Class mapClass;
    static Class mapEditorClass;
    static Class hashMapClass;
    static Class typeMappingClass;
    static Class oamTypeMappingEditorClass;

    static {
        // Runs once on class load; initialize() guards itself with the initialized flag, so later
        // explicit calls return at once.
        initialize();
    }

    /**
     * Constructs the PropertyEditorRegistry.
     */
    private PropertyEditorRegistry() {
    }

    /**
     * Adds a property editor to the registry. Note that lookups are done
     * using exact matching, so normally, if adding an editor and one for the primitive
     * version of the same type also needs to be added, separate calls will be necessary.
     *
     * @param targetType the target type that this editor is for
     * @param editorType the type of the editor to use for the given type
     */
    public static void registerEditor(Class targetType, Class editorType) {
        // A later registration for the same type replaces the earlier one, which is why
        // registering String twice in initialize() is harmless.
        editors.put(targetType, editorType);
    }

    /**
     * Finds the property editor to use for the given type.
     *
     * @param targetType the target type that this editor is for
     * @return the editor class to be used for the given type
     */
    protected static Class findEditorClass(Class targetType) {
        // Returns null when no editor was registered for exactly this type; a subclass of a
        // registered type does not match.
        return (Class) editors.get(targetType);
    }

    /**
     * Finds and instantiates the property editor to use for the given type.
     * A locally registered editor is instantiated and returned if there is one;
     * otherwise the standard java.beans.PropertyEditorManager is searched.
     *
     * @param targetType the target type that this editor is for
     * @return an instance of the editor class to be used for the given type
     */
    public static PropertyEditor findEditor(Class targetType) {
        PropertyEditor result = null;
        // A local registration takes priority over anything PropertyEditorManager would find for
        // the same type.
        Class editorClass = findEditorClass(targetType);
        if (editorClass != null)
            result = instantiateEditor(editorClass);
        else
            result = PropertyEditorManager.findEditor(targetType);
        return result;
    }

    /**
     * Instantiates a property editor of the given type.
     * @return the property editor instance
     */
    public static PropertyEditor instantiateEditor(Class editorType) {
        Object result = null;
        try {
            // newInstance needs an accessible no-argument constructor; any failure here is caught
            // below and reported rather than thrown.
            result = editorType.newInstance();
            // A class that instantiates but is not a PropertyEditor raises
            // IllegalArgumentException, which the catch below also swallows, so the caller gets
            // null.
            if (result != null && !(result instanceof PropertyEditor))
                throw new IllegalArgumentException("Class \"" + editorType.getName() + "\" is not of type " + (propertyEditorClass == null ? (propertyEditorClass = classForName("java.beans.PropertyEditor")) : propertyEditorClass));
        } catch (Exception e) {
            Debug.debugNotify(e);
        }
        // Null whenever instantiation failed or the type check above threw, so callers must handle
        // a null editor.
        return (PropertyEditor)result;
    }

    public static void registerImplementationType(Class type, Class implType) {
        implTypes.put(type, implType);
    }

    /**
     * Falls back to the type itself, so the result is never null for a non-null argument.
     */
    public static Class getImplementationClass(Class type) {
        Class result = (Class)implTypes.get(type);
        if (result == null)
            result = type;
        return result;
    }

    public static void registerDefaultValuePolicy(Class type, ConfigPropertyDescriptor.ValuePolicy policy) {
        defaultPolicies.put(type, policy);
    }

    /**
     * Returns the effective value policy to use in determining value equality.
     * If the default policy was explicitly overridden, then return that value.
     * Otherwise, return the default policy registered for the property type,
     * or DEDICATED_VALUE if none was registered.
     */
    public static ConfigPropertyDescriptor.ValuePolicy getEffectiveValuePolicy(ConfigPropertyDescriptor descriptor) {
        ConfigPropertyDescriptor.ValuePolicy policy = descriptor.getValuePolicy();
        // Only the DEFAULT_POLICY marker is resolved by type; any explicitly set policy is
        // returned unchanged.
        if (policy == ConfigPropertyDescriptor.DEFAULT_POLICY) {
            policy = (ConfigPropertyDescriptor.ValuePolicy)defaultPolicies.get(descriptor.getPropertyType());
            // Types with no registered policy fall back to DEDICATED_VALUE.
            if (policy == null)
                policy = ConfigPropertyDescriptor.DEDICATED_VALUE;
        }
        return policy;
    }

    public static void initialize() {
        // The check and the later assignment are not synchronized, so two threads could both run
        // the body; the sets and the maps tolerate repeated adds.
        if (initialized)
            return;

        // This code adds the following paths to the bean info search path:

        Set toolSearchPaths = new HashSet();

        toolSearchPaths.add(BEANINFO_PATH_BASE);
        toolSearchPaths.add(BEANINFO_PATH_COMMAND);
        toolSearchPaths.add(BEANINFO_PATH_MODEL);
        toolSearchPaths.add(BEANINFO_PATH_MODEL_SQL);
        toolSearchPaths.add(BEANINFO_PATH_MODEL_OBJECT);
        toolSearchPaths.add(BEANINFO_PATH_MODEL_OBJECT_FACTORY);
        toolSearchPaths.add(BEANINFO_PATH_MODEL_CUSTOM);
        toolSearchPaths.add(BEANINFO_PATH_UTIL);
        toolSearchPaths.add(BEANINFO_PATH_UTIL_VALIDATION);
        toolSearchPaths.add(BEANINFO_PATH_VIEW);
        toolSearchPaths.add(BEANINFO_PATH_VIEW_COMMAND);
        toolSearchPaths.add(BEANINFO_PATH_VIEW_HTML);
        toolSearchPaths.add(BEANINFO_PATH_VIEW_HTML2);

        // Get the current search path
        Set resultSearchPaths = new HashSet();

        String[] searchPaths = Introspector.getBeanInfoSearchPath();
        // Starting from the existing path keeps entries registered by other code instead of
        // replacing them.
        resultSearchPaths.addAll(Arrays.asList(searchPaths));

        // add those of our tool search paths that do not yet exist in resultSearchPaths
        Iterator i = toolSearchPaths.iterator();
        while (i.hasNext()) {
            String path = (String)i.next();
            // The set already ignores duplicates; this check only avoids a redundant add.
            if (!resultSearchPaths.contains(path))
                resultSearchPaths.add(path);
        }

        // Because a HashSet builds the array, the resulting search path order is unspecified,
        // including the order of the entries that were already present.
        Introspector.setBeanInfoSearchPath((String[])resultSearchPaths.toArray(new String[resultSearchPaths.size()]));

        // Set the default value policies to use for some classes
        // ModelReferenceClass
        registerDefaultValuePolicy(modelReferenceClass == null ? (modelReferenceClass = classForName("com.meltatra.jato.model.ModelReference")) : modelReferenceClass, ConfigPropertyDescriptor.SHARED_VALUE);
        // CommandDescriptorClass
        registerDefaultValuePolicy(commandDescriptorClass == null ? (commandDescriptorClass = classForName("com.meltatra.jato.command.CommandDescriptor")) : commandDescriptorClass, ConfigPropertyDescriptor.SHARED_VALUE);

        // Register property editors.
        // We register PropertyEditors for the following property types:

        // Object
        registerEditor(objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass,
                       objectProxyEditorClass == null ? (objectProxyEditorClass = classForName("com.sun.jato.tools.sunone.common.editors.ObjectProxyEditor")) : objectProxyEditorClass);

		// Class
        registerEditor(classClass == null ? (classClass = classForName("java.lang.Class")) : classClass,
                       simpleClassEditorClass == null ? (simpleClassEditorClass = classForName("com.sun.jato.tools.sunone.common.editors.SimpleClassEditor")) : simpleClassEditorClass);

        // String
        registerEditor(stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
                       stringEditorClass == null ? (stringEditorClass = classForName("com.sun.jato.tools.sunone.common.editors.StringEditor")) : stringEditorClass);

        // ModelFieldBinding
        registerEditor(modelFieldBindingClass == null ? (modelFieldBindingClass = classForName("com.meltatra.jato.model.ModelFieldBinding")) : modelFieldBindingClass,
                       modelFieldBindingEditorClass == null ? (modelFieldBindingEditorClass = classForName("com.sun.jato.tools.sunone.common.editors.ModelFieldBindingEditor")) : modelFieldBindingEditorClass);

        // String
        registerEditor(stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
                       stringEditorClass == null ? (stringEditorClass = classForName("com.sun.jato.tools.sunone.common.editors.StringEditor")) : stringEditorClass);

        // Map
        registerEditor(mapClass == null ? (mapClass = classForName("java.util.Map")) : mapClass,
                       mapEditorClass == null ? (mapEditorClass = classForName("com.sun.jato.tools.sunone.common.editors.MapEditor")) : mapEditorClass);

        // HashMap
        registerEditor(hashMapClass == null ? (hashMapClass = classForName("java.util.HashMap")) : hashMapClass,
                       mapEditorClass == null ? (mapEditorClass = classForName("com.sun.jato.tools.sunone.common.editors.MapEditor")) : mapEditorClass);

        // OAMTypeMapping
        registerEditor(typeMappingClass == null ? (typeMappingClass = classForName("com.meltatra.jato.model.object.TypeMapping")) : typeMappingClass,
                       oamTypeMappingEditorClass == null ? (oamTypeMappingEditorClass = classForName("com.sun.jato.tools.sunone.common.editors.OAMTypeMappingEditor")) : oamTypeMappingEditorClass);

        // Set only after every registration succeeded; if classForName throws, the flag stays
        // false.
        initialized = true;
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class becomes an Error so that it can escape static initialization and
            // field expressions that cannot throw checked exceptions.
            throw (NoClassDefFoundError) new NoClassDefFoundError( ).initCause(e);
        }
    }

}
