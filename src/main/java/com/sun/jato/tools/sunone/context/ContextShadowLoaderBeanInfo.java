/*
 * Supplies bean metadata for the shadow loader: it chains to the general data loader's bean
 * description, so inherited loader properties stay visible, and supplies a web module icon.
 */
package com.sun.jato.tools.sunone.context;

import com.sun.jato.tools.sunone.Debug;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.SimpleBeanInfo;

import org.openide.ErrorManager;
import org.openide.util.Utilities;

/** Bean description of {@link ContextShadowLoader}.
 *
 * Chains to the bean description of data loaders in general.
 */
public class ContextShadowLoaderBeanInfo extends SimpleBeanInfo {

    public BeanInfo[] getAdditionalBeanInfo() {
        try {
            return new BeanInfo[] {Introspector.getBeanInfo(org.openide.loaders.DataLoader.class)};
        }
        catch (IntrospectionException ie) {
            // If introspection fails, the error is reported only at informational level and null
            // is returned, so no additional bean info is chained.
            Debug.errorManager.notify(ErrorManager.INFORMATIONAL, ie);
            return null;
        }
    }

    public Image getIcon(int type) {
        // The same image path is returned whatever icon type is requested.
        if( type == BeanInfo.ICON_COLOR_16x16 || type == BeanInfo.ICON_MONO_16x16 ) {
            return Utilities.loadImage("/org/netbeans/modules/web/context/resources/webmodule.gif");
        }
        return Utilities.loadImage("/org/netbeans/modules/web/context/resources/webmodule.gif");
    }
    
}
