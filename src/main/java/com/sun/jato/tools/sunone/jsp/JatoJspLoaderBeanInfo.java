/*
 * Describes the JSP loader as a bean. It adds the DataLoader bean info as additional info, so the
 * parent loader's properties stay visible, and it supplies one fixed icon.
 */
package com.sun.jato.tools.sunone.jsp;

import com.sun.jato.tools.sunone.Debug;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.SimpleBeanInfo;

import org.openide.util.Utilities;

public class JatoJspLoaderBeanInfo extends SimpleBeanInfo {

    public BeanInfo[] getAdditionalBeanInfo () {
        try {
            // If introspection fails, the error is reported and null is returned, so no additional
            // bean info is supplied.
            return new BeanInfo[] {
              Introspector.getBeanInfo (dataLoaderClass == null ? (dataLoaderClass = loadClass("org.openide.loaders.DataLoader")) : dataLoaderClass)
            };
        } catch (IntrospectionException e) {
            Debug.errorManager.notify (e);
            return null;
        }
    }
   
    public Image getIcon (int type) {
        // Returns the same image for every requested icon type.
        return Utilities.loadImage ("com/sun/jato/tools/sunone/resources/jatotools2.gif");
    }
  
    static Class dataLoaderClass;

    /**
     * Turns a missing class into a NoClassDefFoundError that carries the original exception as its
     * cause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    	}
    }

}
