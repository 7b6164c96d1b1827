/*
 * Resolves localized bean info text for subclasses, falling back to caller-supplied defaults when
 * a bundle or key is missing.
 */
package com.sun.jato.tools.sunone.beaninfo;

import java.beans.SimpleBeanInfo;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class CommonBeanInfo
 extends SimpleBeanInfo
{
    public String getResourceString(Class source, String resourceName, String alternateValue)
    {
        if (source != null && resourceName != null)
        {
            // The bundle base comes from the runtime subclass, not from source:
            // CommandDescriptorBeanInfo in package beaninfo.command gives beaninfo.command.Bundle,
            // and source only supplies the class loader.
            String packageName = getClass().getName();
                int tmp = packageName.lastIndexOf('.');
                if (tmp != -1)
                    packageName = packageName.substring(0, tmp);
            try
            {
                ResourceBundle rb_ = ResourceBundle.getBundle(
                    packageName + ".Bundle",
                    Locale.getDefault(),
                    source.getClassLoader());
                return rb_.getString(resourceName);
            }
            catch (MissingResourceException ex)
            {
                return alternateValue;
            }
        }
        // A null source or key yields null, not the fallback.
        return null;
    }
}
