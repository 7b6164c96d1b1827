/*
 * Gives bean introspection data for the loader by adding the generic DataLoader bean info and one
 * fixed icon; the DataLoader class is looked up by name on first use and kept in a static field.
 */
package com.sun.jato.tools.sunone.context;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.SimpleBeanInfo;

import org.openide.util.Utilities;

/**
 * Provide bean descriptions for the JatoWebContextLoader class.
 */
public class JatoWebContextLoaderBeanInfo extends SimpleBeanInfo {
    /**
     * If introspection fails, the error is reported and null is returned, so no extra bean info is
     * offered.
     */
    public BeanInfo[] getAdditionalBeanInfo () {
        try {
            return new BeanInfo[] {Introspector.getBeanInfo(dataLoaderClass == null ? (dataLoaderClass = classForName("org.openide.loaders.DataLoader")) : dataLoaderClass)};
        }
        catch (IntrospectionException e) {
            com.sun.jato.tools.sunone.Debug.errorManager.notify(e);
            return null;
        }
    }
    
    /**
     * The type argument is ignored, so every icon type gets the same image.
     */
    public java.awt.Image getIcon(int type) {
        return Utilities.loadImage( "com/sun/jato/tools/sunone/resources/jatotools2.gif" );
    }

    static Class dataLoaderClass;

    /**
     * A missing class is rethrown as NoClassDefFoundError carrying the original exception as its
     * cause.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        }
        catch(ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
