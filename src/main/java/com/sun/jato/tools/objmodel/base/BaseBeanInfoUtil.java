/*
 * Turns the properties of a schema2beans bean into NetBeans node properties, using JavaBeans
 * introspection to find each property's type and accessor methods. All lookups first convert the
 * name with Introspector.decapitalize, then go through findPropertyDescriptor. That method
 * introspects the bean class only up to BaseBean and caches each descriptor it finds in a static
 * map keyed by class name plus property name. Indexed bean properties become
 * IndexedPropertySupport wired with plain and indexed getters and setters, and all others become
 * PropertySupport.Reflection. The cache lookup and the method lookup are synchronized on the class
 * object.
 */
package com.sun.jato.tools.objmodel.base;

import com.sun.jato.tools.sunone.Debug;

import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.BeanProp;
import org.openide.nodes.IndexedPropertySupport;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;

/**
 * This class is responsible for determining how to display in/access a particular
 * beans properties.
 */
public class BaseBeanInfoUtil
 {
    // hiding default constructor
    protected BaseBeanInfoUtil(){}

    /**
     * Given a bean prop, return the node property that best represents it.
     * @param expert <code>true</code> if this property should be viewed as an
     * expert property.
     */
    public static Node.Property buildNodePropertyForBeanProp(
            BaseBean baseBean, BeanProp beanProp, boolean expert)
            throws NoSuchMethodException {

        Node.Property property;
        Class klass = baseBean.getClass();
        String propertyName = beanProp.getName();
        // For an indexed property the support gets both the array type and the element type, plus
        // four accessors, each found through the cached descriptor.
        if ( beanProp.isIndexed() ) {
            property = new IndexedPropertySupport(
                    baseBean,
                    findPropertyType(klass, propertyName),
                    findIndexedPropertyType(klass, propertyName),
                    findGetter(klass, propertyName),
                    findSetter(klass, propertyName),
                    findIndexedGetter(klass, propertyName),
                    findIndexedSetter(klass, propertyName));
        }
        else {
            // Reflection support finds its own getter and setter from the given name and type.
            property = new PropertySupport.Reflection(
                    baseBean,
                    findPropertyType(klass, propertyName),
                    propertyName );
        }

        // The programmatic name is the bean's full property name, and the display name is the
        // short schema name.
        property.setName( baseBean.getProperty(propertyName).getFullName() );
        property.setDisplayName( propertyName );

        property.setExpert( expert );
        return property;
    }

    /**
     * Produces one node property per entry of beanProps(), in the same order; an empty array gives
     * an empty result, and a NoSuchMethodException on any entry stops the whole build.
     */
    public static Node.Property [] buildNodePropertiesForBaseBean(BaseBean baseBean, boolean expert)
            throws NoSuchMethodException {

        Class klass = baseBean.getClass();
        BeanProp[] beanPropArr = baseBean.beanProps();
        List props = new ArrayList();

        for (int i=0; i< beanPropArr.length; i++)
            props.add( buildNodePropertyForBeanProp(baseBean, beanPropArr[i], expert) );

        Node.Property[] result = (Node.Property[]) props.toArray( new Node.Property[props.size()] );
        return result;
    }

    /** Convert the passed in String to a JavaBean conformant property name. */
    public static String normalizePropertyName( String name ) {
    	// Lowercases only the first letter, unless the first two letters are both upper case:
    	// "ToolInfo" becomes "toolInfo", but "URL" stays "URL".
    	return Introspector.decapitalize(name);
    }

    ////////////////////////////////////////////////////////////////////////////
    // Methods used to locate properties and their respective getters/setters //
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Given a BaseBean class, find its BeanInfo, or return null.
     */
    public static BeanInfo findBeanInfo(Class klass) {
        BeanInfo beanInfo;
        try {
            // Using BaseBean as the stop class leaves out the properties of BaseBean and its
            // superclasses, so only the generated bean's own accessors are described.
            beanInfo = Introspector.getBeanInfo(klass, BaseBean.class);
            Debug.verboseDebug(BaseBeanInfoUtil.class, BaseBeanInfoUtil.class, "findBeanInfo", klass, "found BeanInfo");
        }
        catch ( IntrospectionException ie ) {
            Debug.verboseDebug(BaseBeanInfoUtil.class, BaseBeanInfoUtil.class, "findBeanInfo", ie,
                    "error calling Introspector.getBeanInfo(" + klass.getName() + ")" );
            // An introspection failure is logged and returned as null, which
            // findPropertyDescriptor then reports as property not found.
            return null;
        }
        return beanInfo;
    }
    
    // cache of property descriptors keyed by <classname>+<propertyname>
    private static Map propertyMap = new HashMap();

    /**
     * Given a propertyName and a bean class, find the property in the class, or return null.
     * This call is based on findBeanInfo(klass).
     * This version of the method actively caches what it finds.
     */
    public synchronized static PropertyDescriptor findPropertyDescriptor(Class klass, String propertyName){
        // Callers often pass an already normalized name; decapitalizing it again changes nothing,
        // so the cache key stays the same either way.
        propertyName = normalizePropertyName(propertyName);
        String key = generatePropertyKey(klass, propertyName);
        // Only successful lookups are cached, so an unknown name repeats the full introspection on
        // every call.
        PropertyDescriptor pd = (PropertyDescriptor) propertyMap.get(key);
        if ( null != pd ) {
        	Debug.verboseDebug(BaseBeanInfoUtil.class, BaseBeanInfoUtil.class, "findPropertyDescriptor", klass,
                "cache hit on property '" + propertyName + "'" );
            return pd;
        }
        BeanInfo beanInfo = findBeanInfo( klass );
        if ( null == beanInfo ) {
            return null;
        }
        PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
        for ( int i = 0; i < propertyDescriptors.length; i++ ) {
            // Compares against the decapitalized name exactly, and the first matching descriptor
            // is cached and returned.
            if ( propertyDescriptors[i].getName().equals(propertyName) ) {
                propertyMap.put(key, propertyDescriptors[i]);
                Debug.verboseDebug(BaseBeanInfoUtil.class, BaseBeanInfoUtil.class, "findPropertyDescriptor", klass,
                        "found property '" + propertyName + "' adding to cache" );
                return propertyDescriptors[i];
            }
        }
        Debug.verboseDebug(BaseBeanInfoUtil.class, BaseBeanInfoUtil.class, "findPropertyDescriptor", klass,
                "unable to find property '" + propertyName + "'" );
        return null;
    }

    /** Return the property type for the given propertyName, null if name cannot be found.*/
    public static  Class findPropertyType(Class klass, String propertyName) {
        // For an indexed property this is the array type, not the element type.
        propertyName = normalizePropertyName(propertyName);
        PropertyDescriptor pd = BaseBeanInfoUtil.findPropertyDescriptor( klass, propertyName );
        if ( null != pd ) {
            Debug.verboseDebug(BaseBeanInfoUtil.class, BaseBeanInfoUtil.class, "findPropertyType", klass,
                    "'" + propertyName + "' getPropertyType() ->" + pd.getPropertyType() );
            return pd.getPropertyType();
        }
        return null;
    }

    /** Return the indexed property type for the given propertyName, null if name cannot be found.*/
    public static Class findIndexedPropertyType(Class klass, String propertyName) {
        // Gives the element type only when the descriptor is an IndexedPropertyDescriptor, and
        // null for plain or unknown properties.
        propertyName = normalizePropertyName(propertyName);
        PropertyDescriptor pd = BaseBeanInfoUtil.findPropertyDescriptor( klass, propertyName );
        if ( null == pd )
            return null;
        if (pd instanceof IndexedPropertyDescriptor) {
            Debug.verboseDebug(BaseBeanInfoUtil.class, BaseBeanInfoUtil.class, "findIndexedPropertyType", klass,
                    "'" + propertyName + "' getIndexedPropertyType() ->" + ((IndexedPropertyDescriptor) pd).getIndexedPropertyType() );
            return ((IndexedPropertyDescriptor) pd).getIndexedPropertyType();
        }
        else {
            Debug.verboseDebug(BaseBeanInfoUtil.class, BaseBeanInfoUtil.class, "findIndexedPropertyType", klass,
                    "'" + propertyName + "' is not an IndexedPropertyDescriptor" );
        }
        return null;
    }

    /**
     * The four finders differ only in the selector they pass to doFindMethod; each returns
     * whatever accessor the descriptor records, which is null when the class defines none.
     */
    public static Method findGetter( Class klass, String propertyName) {
        propertyName = normalizePropertyName(propertyName);
        return doFindMethod( klass, propertyName, GETTER );
    }

    public static Method findSetter( Class klass, String propertyName) {
        propertyName = normalizePropertyName(propertyName);
        return doFindMethod( klass, propertyName, SETTER );
    }


    public static Method findIndexedGetter( Class klass, String propertyName) {
        propertyName = normalizePropertyName(propertyName);
        return doFindMethod( klass, propertyName, INDEXED_GETTER );
    }

    public static Method findIndexedSetter( Class klass, String propertyName) {
        propertyName = normalizePropertyName(propertyName);
        return doFindMethod( klass, propertyName, INDEXED_SETTER );
    }

    ////////////////////////////////////////////////////////////////////////////
    // Helper and Private methods                                             //
    ////////////////////////////////////////////////////////////////////////////
    
    private static String generatePropertyKey(Class klass, String propertyName) {
    	// The names are joined with no separator, so class "a.B" and property "cD" give the key
    	// "a.BcD".
    	String key = klass.getName() + propertyName;
    	Debug.verboseDebug(BaseBeanInfoUtil.class, BaseBeanInfoUtil.class, "generatePropertyKey", klass,
                "'" + propertyName + "' property key is " + key );
    	return key;
    }


    // we use these constants in doFindMethod
    private static final int GETTER = 0;
    /**
     * Selectors for doFindMethod; any other value makes it return null.
     */
    private static final int SETTER = 1;
    private static final int INDEXED_GETTER = 2;
    private static final int INDEXED_SETTER = 3;
    /**
     * Synchronized on the same class lock as findPropertyDescriptor, which it calls while holding
     * that lock; the lock is reentrant, so this nested call cannot deadlock.
     */
    private static synchronized Method doFindMethod( Class klass, String propertyName, int methodType ){
        PropertyDescriptor pd = BaseBeanInfoUtil.findPropertyDescriptor( klass, propertyName );
        // indexed accessors only exist on indexed property descriptors
        if ( (methodType == BaseBeanInfoUtil.INDEXED_GETTER ||
             methodType == BaseBeanInfoUtil.INDEXED_SETTER) && !(pd instanceof IndexedPropertyDescriptor) ) {
            // Also taken when pd is null, because instanceof is false for null.
            return null;

        }
        else if ( methodType == BaseBeanInfoUtil.GETTER )
             return pd.getReadMethod();
        else if ( methodType == BaseBeanInfoUtil.SETTER )
            return pd.getWriteMethod();
        else if ( methodType == BaseBeanInfoUtil.INDEXED_GETTER )
             return ((IndexedPropertyDescriptor)pd).getIndexedReadMethod();
        else if ( methodType == BaseBeanInfoUtil.INDEXED_SETTER )
            return ((IndexedPropertyDescriptor)pd).getIndexedWriteMethod();
        // Reached only for a selector outside the four constants.
        return null;
    }

}
