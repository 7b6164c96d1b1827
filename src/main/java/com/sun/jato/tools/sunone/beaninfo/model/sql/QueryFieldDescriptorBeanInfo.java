/*
 * Supplies JavaBeans metadata for a query field descriptor class, loaded by name, so a bean
 * property sheet can show and edit its eleven properties. getPropertyDescriptors walks a fixed
 * list of property names in order and asks the beforePropertyAdd hook whether to include each one.
 * For each accepted name it builds a PropertyDescriptor with a label and hint from
 * getResourceString, and three of them also get a custom editor class. Class objects are resolved
 * through loadClass and cached in static fields shared by every instance. An introspection failure
 * stops the walk, and the descriptors built so far are still returned.
 */
package com.sun.jato.tools.sunone.beaninfo.model.sql;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.beaninfo.CommonBeanInfo;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.LinkedList;
import java.util.List;

/**
 * Subclasses narrow or filter the property list by overriding beforePropertyAdd; getResourceString
 * comes from CommonBeanInfo.
 */
public class QueryFieldDescriptorBeanInfo extends CommonBeanInfo {

    /**
     * Returns property descriptors.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // A LinkedList collects descriptors in insertion order, which becomes the order of the
        // returned array; the final size isn't known up front because any property may be skipped.
        List pds = new LinkedList();
        
        // One try block covers every property, so the first IntrospectionException skips all later
        // properties rather than only the failing one; for example, if fieldClass fails, the
        // result holds only name, columnName and qualifiedColumnName.
        try {
            // pd is reused for each property, and a descriptor is added to the list only after all
            // its settings are applied.
            PropertyDescriptor pd = null;
            
            // The name variable is what the hook sees, and it must match the literal passed to
            // each PropertyDescriptor constructor below, because the two are written separately.
            String name = "name";
            
            {
                // Unlike the other properties, this descriptor is built before the hook is
                // consulted, so introspection of the name accessors runs, and can throw, even when
                // a subclass rejects the property.
                pd = new PropertyDescriptor("name", queryFieldDescriptorClass == null ? (queryFieldDescriptorClass = loadClass("com.meltatra.jato.model.sql.QueryFieldDescriptor")) : queryFieldDescriptorClass);
                if (beforePropertyAdd(name)) {
                    // Label and hint keys follow the pattern PROP_SETTINGS_LBL_ or
                    // PROP_SETTINGS_HINT_ plus the property name, looked up against this class's
                    // own Class object, with a literal text as the third argument.
                    pd.setDisplayName(getResourceString(queryFieldDescriptorBeanInfoClass == null ? (queryFieldDescriptorBeanInfoClass = loadClass("com.sun.jato.tools.sunone.beaninfo.model.sql.QueryFieldDescriptorBeanInfo")) : queryFieldDescriptorBeanInfoClass, "PROP_SETTINGS_LBL_fieldName", "Field Name"));
                    pd.setShortDescription(getResourceString(queryFieldDescriptorBeanInfoClass == null ? (queryFieldDescriptorBeanInfoClass = loadClass("com.sun.jato.tools.sunone.beaninfo.model.sql.QueryFieldDescriptorBeanInfo")) : queryFieldDescriptorBeanInfoClass, "PROP_SETTINGS_HINT_fieldName", ""));
                    // These three flags keep the property out of the expert view, leave it visible
                    // and mark it as not vetoable; every property repeats the same settings.
                    pd.setExpert(false);
                    pd.setConstrained(false);
                    pd.setHidden(false);
                    pds.add(pd);
                }
            }
            
            name = "columnName";
            
            // From this property on, the hook is checked before construction, so a rejected
            // property causes no introspection at all.
            if (beforePropertyAdd(name)) {
                pd = new PropertyDescriptor("columnName", queryFieldDescriptorClass == null ? (queryFieldDescriptorClass = loadClass("com.meltatra.jato.model.sql.QueryFieldDescriptor")) : queryFieldDescriptorClass);
                pd.setDisplayName(getResourceString(queryFieldDescriptorBeanInfoClass == null ? (queryFieldDescriptorBeanInfoClass = loadClass("com.sun.jato.tools.sunone.beaninfo.model.sql.QueryFieldDescriptorBeanInfo")) : queryFieldDescriptorBeanInfoClass, "PROP_SETTINGS_LBL_columnName", "Column Name"));
                pd.setShortDescription(getResourceString(queryFieldDescriptorBeanInfoClass == null ? (queryFieldDescriptorBeanInfoClass = loadClass("com.sun.jato.tools.sunone.beaninfo.model.sql.QueryFieldDescriptorBeanInfo")) : queryFieldDescriptorBeanInfoClass, "PROP_SETTINGS_HINT_columnName", ""));
                pd.setExpert(false);
                pd.setConstrained(false);
                pd.setHidden(false);
                pds.add(pd);
            }
            
            name = "qualifiedColumnName";
            
            if (beforePropertyAdd(name)) {
                pd = new PropertyDescriptor("qualifiedColumnName", queryFieldDescriptorClass == null ? (queryFieldDescriptorClass = loadClass("com.meltatra.jato.model.sql.QueryFieldDescriptor")) : queryFieldDescriptorClass);
                pd.setDisplayName(getResourceString(queryFieldDescriptorBeanInfoClass == null ? (queryFieldDescriptorBeanInfoClass = loadClass("com.sun.jato.tools.sunone.beaninfo.model.sql.QueryFieldDescriptorBeanInfo")) : queryFieldDescriptorBeanInfoClass, "PROP_SETTINGS_LBL_qualifiedColumnName", "Qualified Colunm Name"));
                pd.setShortDescription(getResourceString(queryFieldDescriptorBeanInfoClass == null ? (queryFieldDescriptorBeanInfoClass = loadClass("com.sun.jato.tools.sunone.beaninfo.model.sql.QueryFieldDescriptorBeanInfo")) : queryFieldDescriptorBeanInfoClass, "PROP_SETTINGS_HINT_qualifiedColumnName", ""));
                pd.setExpert(false);
                pd.setConstrained(false);
                pd.setHidden(false);
                pds.add(pd);
            }
            
            name = "fieldClass";
            
            if (beforePropertyAdd(name)) {
                // Each constructor derives accessor names by capitalizing the property name, so
                // fieldClass maps to getFieldClass and setFieldClass; a property missing either
                // accessor throws IntrospectionException and ends the walk here.
                pd = new PropertyDescriptor("fieldClass", queryFieldDescriptorClass == null ? (queryFieldDescriptorClass = loadClass("com.meltatra.jato.model.sql.QueryFieldDescriptor")) : queryFieldDescriptorClass);
                pd.setDisplayName(getResourceString(queryFieldDescriptorBeanInfoClass == null ? (queryFieldDescriptorBeanInfoClass = loadClass("com.sun.jato.tools.sunone.beaninfo.model.sql.QueryFieldDescriptorBeanInfo")) : queryFieldDescriptorBeanInfoClass, "PROP_SETTINGS_LBL_fieldClass", "Field Type"));
                pd.setShortDescription(getResourceString(queryFieldDescriptorBeanInfoClass == null ? (queryFieldDescriptorBeanInfoClass = loadClass("com.sun.jato.tools.sunone.beaninfo.model.sql.QueryFieldDescriptorBeanInfo")) : queryFieldDescriptorBeanInfoClass, "PROP_SETTINGS_HINT_fieldClass", ""));
                pd.setExpert(false);
                pd.setConstrained(false);
                pd.setHidden(false);
                pds.add(pd);
            }
            
            name = "key";
            
            if (beforePropertyAdd(name)) {
                pd = new PropertyDescriptor("key", queryFieldDescriptorClass == null ? (queryFieldDescriptorClass = loadClass("com.meltatra.jato.model.sql.QueryFieldDescriptor")) : queryFieldDescriptorClass);
                pd.setDisplayName(getResourceString(queryFieldDescriptorBeanInfoClass == null ? (queryFieldDescriptorBeanInfoClass = loadClass("com.sun.jato.tools.sunone.beaninfo.model.sql.QueryFieldDescriptorBeanInfo")) : queryFieldDescriptorBeanInfoClass, "PROP_SETTINGS_LBL_key", "Key Field"));
                pd.setShortDescription(getResourceString(queryFieldDescriptorBeanInfoClass == null ? (queryFieldDescriptorBeanInfoClass = loadClass("com.sun.jato.tools.sunone.beaninfo.model.sql.QueryFieldDescriptorBeanInfo")) : queryFieldDescriptorBeanInfoClass, "PROP_SETTINGS_HINT_key", ""));
                pd.setExpert(false);
                pd.setConstrained(false);
                pd.setHidden(false);
                pds.add(pd);
            }
            
            name = "computedField";
            
            if (beforePropertyAdd(name)) {
                pd = new PropertyDescriptor("computedField", queryFieldDescriptorClass == null ? (queryFieldDescriptorClass = loadClass("com.meltatra.jato.model.sql.QueryFieldDescriptor")) : queryFieldDescriptorClass);
                pd.setDisplayName(getResourceString(queryFieldDescriptorBeanInfoClass == null ? (queryFieldDescriptorBeanInfoClass = loadClass("com.sun.jato.tools.sunone.beaninfo.model.sql.QueryFieldDescriptorBeanInfo")) : queryFieldDescriptorBeanInfoClass, "PROP_SETTINGS_LBL_computedField", "Computed Field"));
                pd.setShortDescription(getResourceString(queryFieldDescriptorBeanInfoClass == null ? (queryFieldDescriptorBeanInfoClass = loadClass("com.sun.jato.tools.sunone.beaninfo.model.sql.QueryFieldDescriptorBeanInfo")) : queryFieldDescriptorBeanInfoClass, "PROP_SETTINGS_HINT_computedField", ""));
                pd.setExpert(false);
                pd.setConstrained(false);
                pd.setHidden(false);
                pds.add(pd);
            }
            
            name = "insertValueSource";
            
            if (beforePropertyAdd(name)) {
                pd = new PropertyDescriptor("insertValueSource", queryFieldDescriptorClass == null ? (queryFieldDescriptorClass = loadClass("com.meltatra.jato.model.sql.QueryFieldDescriptor")) : queryFieldDescriptorClass);
                pd.setDisplayName(getResourceString(queryFieldDescriptorBeanInfoClass == null ? (queryFieldDescriptorBeanInfoClass = loadClass("com.sun.jato.tools.sunone.beaninfo.model.sql.QueryFieldDescriptorBeanInfo")) : queryFieldDescriptorBeanInfoClass, "PROP_SETTINGS_LBL_insertValueSource", "Insert Value Source"));
                pd.setShortDescription(getResourceString(queryFieldDescriptorBeanInfoClass == null ? (queryFieldDescriptorBeanInfoClass = loadClass("com.sun.jato.tools.sunone.beaninfo.model.sql.QueryFieldDescriptorBeanInfo")) : queryFieldDescriptorBeanInfoClass, "PROP_SETTINGS_HINT_insertValueSource", ""));
                pd.setExpert(false);
                pd.setConstrained(false);
                pd.setHidden(false);
                // A dedicated editor class replaces the default editor for this property's type;
                // it is loaded by name only once this property is accepted, then cached in its
                // static field.
                pd.setPropertyEditorClass(insertValueSourceEditorClass == null ? (insertValueSourceEditorClass = loadClass("com.sun.jato.tools.sunone.beaninfo.model.sql.InsertValueSourceEditor")) : insertValueSourceEditorClass);
                pds.add(pd);
            }
            
            name = "insertFormula";
            
            if (beforePropertyAdd(name)) {
                pd = new PropertyDescriptor("insertFormula", queryFieldDescriptorClass == null ? (queryFieldDescriptorClass = loadClass("com.meltatra.jato.model.sql.QueryFieldDescriptor")) : queryFieldDescriptorClass);
                pd.setDisplayName(getResourceString(queryFieldDescriptorBeanInfoClass == null ? (queryFieldDescriptorBeanInfoClass = loadClass("com.sun.jato.tools.sunone.beaninfo.model.sql.QueryFieldDescriptorBeanInfo")) : queryFieldDescriptorBeanInfoClass, "PROP_SETTINGS_LBL_insertFormula", "Insert Formula"));
                pd.setShortDescription(getResourceString(queryFieldDescriptorBeanInfoClass == null ? (queryFieldDescriptorBeanInfoClass = loadClass("com.sun.jato.tools.sunone.beaninfo.model.sql.QueryFieldDescriptorBeanInfo")) : queryFieldDescriptorBeanInfoClass, "PROP_SETTINGS_HINT_insertFormula", ""));
                pd.setExpert(false);
                pd.setConstrained(false);
                pd.setHidden(false);
                pds.add(pd);
            }
            
            name = "onEmptyValuePolicy";
            
            if (beforePropertyAdd(name)) {
                pd = new PropertyDescriptor("onEmptyValuePolicy", queryFieldDescriptorClass == null ? (queryFieldDescriptorClass = loadClass("com.meltatra.jato.model.sql.QueryFieldDescriptor")) : queryFieldDescriptorClass);
                pd.setDisplayName(getResourceString(queryFieldDescriptorBeanInfoClass == null ? (queryFieldDescriptorBeanInfoClass = loadClass("com.sun.jato.tools.sunone.beaninfo.model.sql.QueryFieldDescriptorBeanInfo")) : queryFieldDescriptorBeanInfoClass, "PROP_SETTINGS_LBL_onEmptyValuePolicy", "On Empty Value Policy"));
                pd.setShortDescription(getResourceString(queryFieldDescriptorBeanInfoClass == null ? (queryFieldDescriptorBeanInfoClass = loadClass("com.sun.jato.tools.sunone.beaninfo.model.sql.QueryFieldDescriptorBeanInfo")) : queryFieldDescriptorBeanInfoClass, "PROP_SETTINGS_HINT_onEmptyValuePolicy", ""));
                pd.setExpert(false);
                pd.setConstrained(false);
                pd.setHidden(false);
                // onEmptyValuePolicy follows the same pattern as insertValueSource, getting its
                // own editor class that is cached after the first accepted call.
                pd.setPropertyEditorClass(onEmptyValuePolicyEditorClass == null ? (onEmptyValuePolicyEditorClass = loadClass("com.sun.jato.tools.sunone.beaninfo.model.sql.OnEmptyValuePolicyEditor")) : onEmptyValuePolicyEditorClass);
                pds.add(pd);
            }
            
            name = "emptyFormula";
            
            if (beforePropertyAdd(name)) {
                pd = new PropertyDescriptor("emptyFormula", queryFieldDescriptorClass == null ? (queryFieldDescriptorClass = loadClass("com.meltatra.jato.model.sql.QueryFieldDescriptor")) : queryFieldDescriptorClass);
                pd.setDisplayName(getResourceString(queryFieldDescriptorBeanInfoClass == null ? (queryFieldDescriptorBeanInfoClass = loadClass("com.sun.jato.tools.sunone.beaninfo.model.sql.QueryFieldDescriptorBeanInfo")) : queryFieldDescriptorBeanInfoClass, "PROP_SETTINGS_LBL_emptyFormula", ""));
                pd.setShortDescription(getResourceString(queryFieldDescriptorBeanInfoClass == null ? (queryFieldDescriptorBeanInfoClass = loadClass("com.sun.jato.tools.sunone.beaninfo.model.sql.QueryFieldDescriptorBeanInfo")) : queryFieldDescriptorBeanInfoClass, "PROP_SETTINGS_HINT_emptyFormula", ""));
                pd.setExpert(false);
                pd.setConstrained(false);
                pd.setHidden(false);
                pds.add(pd);
            }
            
            name = "queryTypeMask";
            
            if (beforePropertyAdd(name)) {
                pd = new PropertyDescriptor("queryTypeMask", queryFieldDescriptorClass == null ? (queryFieldDescriptorClass = loadClass("com.meltatra.jato.model.sql.QueryFieldDescriptor")) : queryFieldDescriptorClass);
                pd.setDisplayName(getResourceString(queryFieldDescriptorBeanInfoClass == null ? (queryFieldDescriptorBeanInfoClass = loadClass("com.sun.jato.tools.sunone.beaninfo.model.sql.QueryFieldDescriptorBeanInfo")) : queryFieldDescriptorBeanInfoClass, "PROP_SETTINGS_LBL_queryTypeMask", "SQL Operations"));
                pd.setShortDescription(getResourceString(queryFieldDescriptorBeanInfoClass == null ? (queryFieldDescriptorBeanInfoClass = loadClass("com.sun.jato.tools.sunone.beaninfo.model.sql.QueryFieldDescriptorBeanInfo")) : queryFieldDescriptorBeanInfoClass, "PROP_SETTINGS_HINT_queryTypeMask", ""));
                pd.setExpert(false);
                pd.setConstrained(false);
                pd.setHidden(false);
                // queryTypeMask is the last of the three properties with a custom editor; the
                // others use whatever editor the JavaBeans property editor lookup finds for their
                // type.
                pd.setPropertyEditorClass(queryTypeMaskEditorClass == null ? (queryTypeMaskEditorClass = loadClass("com.sun.jato.tools.sunone.beaninfo.model.sql.QueryTypeMaskEditor")) : queryTypeMaskEditorClass);
                pds.add(pd);
            }
        } catch (IntrospectionException e) {
            // The exception is passed to Debug and printed, then swallowed, so callers get a
            // shorter array and no error; errors raised by loadClass are not
            // IntrospectionException and pass straight through this catch.
            Debug.debugNotify(e, "this shouldn't happen... but it just did");
            e.printStackTrace();
        }
        // The cast is needed because the raw List declares Object[] as the return type of toArray.
        // Passing an array of exactly the list's size lets toArray fill it in place, and an empty
        // list yields a zero-length array rather than null.
        return (PropertyDescriptor[])pds.toArray(new PropertyDescriptor[pds.size()]);
    }

    /**
     * Called once per property with its name, and returning false omits that property. This class
     * accepts all eleven; an override can drop any of them, and the remaining ones keep their
     * relative order.
     */
    protected boolean beforePropertyAdd(String name) {
        return true;
    }
    
    /** Class object for QueryFieldDescriptor class. */
    static Class queryFieldDescriptorClass;
    /** Class object for QueryFieldDescriptorBeanInfo class. */
    static Class queryFieldDescriptorBeanInfoClass;
    /** Class object for InsertValueSourceEditor class. */
    static Class insertValueSourceEditorClass;
    /** Class object for OnEmptyValuePolicyEditor class. */
    static Class onEmptyValuePolicyEditorClass;
    /** Class object for QueryTypeMaskEditor class. */
    static Class queryTypeMaskEditorClass;

    /**
     * Resolves a class by its fully qualified name with Class.forName, which uses this class's
     * loader and initializes the class. Callers reach it only when the matching static field is
     * still null and then store the result, so each name is normally resolved once.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // ClassNotFoundException is checked, so it is rethrown as an unchecked
            // NoClassDefFoundError carrying the original as its cause. That error escapes
            // getPropertyDescriptors, which catches only IntrospectionException. initCause returns
            // Throwable, hence the cast.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
    
}
