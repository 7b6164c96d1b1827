/*
 * Supplies JavaBeans introspection metadata for JatoSettings. getPropertyDescriptors builds one
 * descriptor per exposed setting, attaches a localized display name and hint from the resource
 * bundle beside this class, and flags some settings as expert. getIcon supplies the image for the
 * settings bean. If building a descriptor fails, the error goes to Debug.errorManager and only the
 * descriptors built before the failure are returned.
 */
package com.sun.jato.tools.sunone;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.LinkedList;
import java.util.List;

import org.openide.util.NbBundle;
import org.openide.util.Utilities;

/*
 * The Bean Info for JatoSettings.
 */
public class JatoSettingsBeanInfo extends SimpleBeanInfo {

    /**
     * The linked list keeps insertion order, and that order carries over unchanged into the
     * returned array.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
	List descriptors = new LinkedList();

	// PropertyDescriptor(String, Class) looks up accessors derived from the property name (for
	// example getDefaultStartAppPath and setDefaultStartAppPath, or isX for a boolean). It throws
	// IntrospectionException when they are absent, which is why every construction sits inside
	// this try.
	try {

	    // One variable is reused for every setting, so each descriptor must be added to the list
	    // before the variable is reassigned.
	    PropertyDescriptor prop = null;

	    // default start app
	    prop = new PropertyDescriptor("defaultStartAppPath",JatoSettings.class);
	    // Keys follow the pattern PROP_SETTINGS_LBL_ or PROP_SETTINGS_HINT_ plus the property
	    // name, resolved in this class's package bundle. NbBundle.getMessage throws
	    // MissingResourceException for an absent key, and that exception is not caught here.
	    prop.setDisplayName(NbBundle.getMessage(JatoSettingsBeanInfo.class,
		"PROP_SETTINGS_LBL_defaultStartAppPath"));  // NOI18N
	    prop.setShortDescription(NbBundle.getMessage(JatoSettingsBeanInfo.class,
		"PROP_SETTINGS_HINT_defaultStartAppPath"));  // NOI18N
	    descriptors.add(prop);

	    // app servlet suffix
	    prop = new PropertyDescriptor("appServletSuffix",JatoSettings.class);
	    prop.setDisplayName(NbBundle.getMessage(JatoSettingsBeanInfo.class,
		"PROP_SETTINGS_LBL_appServletSuffix"));  // NOI18N
	    prop.setShortDescription(NbBundle.getMessage(JatoSettingsBeanInfo.class,
		"PROP_SETTINGS_HINT_appServletSuffix"));  // NOI18N
	    descriptors.add(prop);

	    // module servlet suffix
	    prop = new PropertyDescriptor("moduleServletSuffix",JatoSettings.class);
	    prop.setDisplayName(NbBundle.getMessage(JatoSettingsBeanInfo.class,
		"PROP_SETTINGS_LBL_moduleServletSuffix"));  // NOI18N
	    prop.setShortDescription(NbBundle.getMessage(JatoSettingsBeanInfo.class,
		"PROP_SETTINGS_HINT_moduleServletSuffix"));  // NOI18N
	    descriptors.add(prop);


	    // path to jato.jar
	    prop = new PropertyDescriptor("jatoJarPath",JatoSettings.class);
	    prop.setDisplayName(NbBundle.getMessage(JatoSettingsBeanInfo.class,
		"PROP_SETTINGS_LBL_jatoJarPath"));  // NOI18N
	    prop.setShortDescription(NbBundle.getMessage(JatoSettingsBeanInfo.class,
		"PROP_SETTINGS_HINT_jatoJarPath"));  // NOI18N
	    // The expert flag lets property sheets keep this setting apart from the basic ones. Only
	    // jatoJarPath, showComponentLog and paletteRefreshInterval are marked this way.
	    prop.setExpert(true);
	    descriptors.add(prop);

	    // JATO Component Download URL
	    prop = new PropertyDescriptor("componentDownloadURL",JatoSettings.class);
	    prop.setDisplayName(NbBundle.getMessage(JatoSettingsBeanInfo.class,
		"PROP_SETTINGS_LBL_componentDownloadURL"));  // NOI18N
	    prop.setShortDescription(NbBundle.getMessage(JatoSettingsBeanInfo.class,
		"PROP_SETTINGS_HINT_componentDownloadURL"));  // NOI18N
	    descriptors.add(prop);

	    // external JSP editor command line
	    prop = new PropertyDescriptor("externalJSPEditorCommandLine",JatoSettings.class);
	    // These keys end in externalJSPEditor rather than the full property name, so renaming the
	    // property does not by itself require renaming them.
	    prop.setDisplayName(NbBundle.getMessage(JatoSettingsBeanInfo.class,
		"PROP_SETTINGS_LBL_externalJSPEditor"));  // NOI18N
	    prop.setShortDescription(NbBundle.getMessage(JatoSettingsBeanInfo.class,
		"PROP_SETTINGS_HINT_externalJSPEditor"));  // NOI18N
	    descriptors.add(prop);

	    // external JSP editor default flag
	    prop = new PropertyDescriptor("externalJSPEditorDefault",JatoSettings.class);
	    prop.setDisplayName(NbBundle.getMessage(JatoSettingsBeanInfo.class,
		"PROP_SETTINGS_LBL_externalJSPEditorDefault"));  // NOI18N
	    prop.setShortDescription(NbBundle.getMessage(JatoSettingsBeanInfo.class,
		"PROP_SETTINGS_HINT_externalJSPEditorDefault"));  // NOI18N
	    descriptors.add(prop);

	    // show mount notification dialog
	    prop = new PropertyDescriptor("showMountNotificationDialog",JatoSettings.class);
	    prop.setDisplayName(NbBundle.getMessage(JatoSettingsBeanInfo.class,
		"PROP_SETTINGS_LBL_showMountNotificationDialog"));  // NOI18N
	    prop.setShortDescription(NbBundle.getMessage(JatoSettingsBeanInfo.class,
		"PROP_SETTINGS_HINT_showMountNotificationDialog"));  // NOI18N
	    descriptors.add(prop);

	    // component log
	    prop = new PropertyDescriptor("showComponentLog",JatoSettings.class);
	    prop.setDisplayName(NbBundle.getMessage(JatoSettingsBeanInfo.class,
		"PROP_SETTINGS_LBL_showComponentLog"));  // NOI18N
	    prop.setShortDescription(NbBundle.getMessage(JatoSettingsBeanInfo.class,
		"PROP_SETTINGS_HINT_showComponentLog"));  // NOI18N
	    prop.setExpert(true);
	    descriptors.add(prop);

	    // creat datasource
	    prop = new PropertyDescriptor("creataDefaultDatasource",JatoSettings.class);
	    // The property name must match the accessor names on JatoSettings exactly as spelled, or
	    // the constructor above throws.
	    prop.setDisplayName(NbBundle.getMessage(JatoSettingsBeanInfo.class,
		"PROP_SETTINGS_LBL_creataDefaultDatasource"));  // NOI18N
	    prop.setShortDescription(NbBundle.getMessage(JatoSettingsBeanInfo.class,
		"PROP_SETTINGS_HINT_creataDefaultDatasource"));  // NOI18N
	    descriptors.add(prop);

	    // palette refresh interval
	    prop = new PropertyDescriptor("paletteRefreshInterval",JatoSettings.class);
	    prop.setDisplayName(NbBundle.getMessage(JatoSettingsBeanInfo.class,
		"PROP_SETTINGS_LBL_paletteRefreshInterval"));  // NOI18N
	    prop.setShortDescription(NbBundle.getMessage(JatoSettingsBeanInfo.class,
		"PROP_SETTINGS_HINT_paletteRefreshInterval"));  // NOI18N
	    prop.setExpert(true);
	    descriptors.add(prop);

	    // show WebAppExplorer toolbar
	    prop = new PropertyDescriptor("showWebAppExplorerToolbar",JatoSettings.class);
	    prop.setDisplayName(NbBundle.getMessage(JatoSettingsBeanInfo.class,
		"PROP_SETTINGS_LBL_showWebAppExplorerToolbar"));  // NOI18N
	    prop.setShortDescription(NbBundle.getMessage(JatoSettingsBeanInfo.class,
		"PROP_SETTINGS_HINT_showWebAppExplorerToolbar"));  // NOI18N
	    descriptors.add(prop);

	} catch (IntrospectionException e) {
	    // An exception from any constructor skips every later descriptor. For example, a failure
	    // on appServletSuffix yields an array holding only defaultStartAppPath.
	    Debug.errorManager.notify(e);
	}

	// The array is sized to the list, so toArray fills and returns this same instance. The cast is
	// needed because the raw List declares an Object[] return.
	PropertyDescriptor[] array = new PropertyDescriptor[descriptors.size()];
	return (PropertyDescriptor[]) descriptors.toArray(array);
    }

    /*
     * Get the Icon image
     */
    public Image getIcon(int iconType) {
	// Both branches load the same resource, so every iconType value, including the 32x32 ones,
	// gets the same GIF.
	if ((iconType != BeanInfo.ICON_COLOR_16x16) && (iconType != BeanInfo.ICON_MONO_16x16)) {
	    // Utilities.loadImage takes a classpath resource path with no leading slash.
	    return Utilities.loadImage("com/sun/jato/tools/sunone/resources/jatotools2.gif"); // NOI18N
	}

	return Utilities.loadImage("com/sun/jato/tools/sunone/resources/jatotools2.gif"); // NOI18N
    }

}
