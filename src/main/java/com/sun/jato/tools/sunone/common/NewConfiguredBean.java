/*
 * Offers a "new" action that lets the user pick a bean class from the web context's component
 * libraries, instantiates it, and registers it as a ConfiguredBean with the data object. create
 * finds the web context for the data object, reads the component libraries from its cookie, and
 * shows a chooser dialog. The chosen class is instantiated and named through the data object's
 * ConfiguredBeanContextCookie, wrapped in a StoredObject and added. Class objects are loaded
 * lazily through classForName and cached in static fields. Failures are reported through the error
 * manager instead of being thrown.
 */
package com.sun.jato.tools.sunone.common;

import com.sun.jato.tools.objmodel.common.ConfiguredBean;
import com.sun.jato.tools.objmodel.common.StoredObject;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.component.ComponentLibraryData;
import com.sun.jato.tools.sunone.component.chooser.configbean.ConfigurableBeanChooserPanel;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;
import com.sun.jato.tools.sunone.util.ClassUtil;
import com.sun.jato.tools.sunone.util.NameUtil;

import java.io.IOException;
import java.util.ResourceBundle;

import org.openide.DialogDescriptor;
import org.openide.loaders.DataObject;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.UserCancelException;
import org.openide.util.datatransfer.NewType;

/**
 * Handles new configured bean creation through the UI.
 *
 */
public class NewConfiguredBean extends NewType {
    /** 
     * DataObject with which ConfiguredBean should be associated with.
     */
    private DataObject dataObject;

    /** Resource bundle for localizable messages. */
    private static final ResourceBundle bundle = 
        ResourceBundle.getBundle("com/sun/jato/tools/sunone/common/Bundle");

    /**
     * Creates a new instance.
     */ 
    public NewConfiguredBean(DataObject dataObject) {
        // The data object supplies both the web context lookup and the ConfiguredBeanContextCookie
        // used in create.
        this.dataObject = dataObject;
    }

    public String getName() {
        // The label comes from the bundle of this class's package, using the lazily cached class
        // object.
        return NbBundle.getBundle(newConfiguredBeanClass == null ?
            (newConfiguredBeanClass = classForName("com.sun.jato.tools.sunone.common.NewConfiguredBean")) :
            newConfiguredBeanClass)
            .getString("LBL_NewConfiguredBean_Name");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Although IOException is declared, the outer catch of Throwable means no exception leaves
     * this method; every failure is reported and the method returns normally.
     */
    public void create() throws IOException {
        try {
            // If no context object is returned, the getCookie call below throws a
            // NullPointerException, which the outer catch reports.
            JatoWebContextObject jatoWebContextObject =
                ContextRegistry.getJatoWebContextObject(dataObject);

            JatoWebContextCookie jatoWebContextCookie =
                (JatoWebContextCookie) jatoWebContextObject.getCookie(jatoWebContextCookieClass == null ?
                (jatoWebContextCookieClass = classForName("com.sun.jato.tools.sunone.context.JatoWebContextCookie")) :
                jatoWebContextCookieClass);
            // The assertion runs only with assertions enabled; otherwise a missing cookie fails
            // with a NullPointerException on the next statement and is reported by the outer
            // catch.
            assert (jatoWebContextCookie != null)
                : "JatoWebContextCookie not available from web context object";

            ComponentLibraryData[] componentLibraryDataArray =
                jatoWebContextCookie.getComponentLibraryRegistry()
                    .getComponentLibraries();

            // create panel & initialize
            ConfigurableBeanChooserPanel chooserPanel =
                ConfigurableBeanChooserPanel.getInstance(jatoWebContextObject, 
                    componentLibraryDataArray, (objectClass == null ?
                    (objectClass = classForName("java.lang.Object")) : objectClass));
            // The visible text and title use NbBundle, while the accessible description and name
            // use the static bundle loaded from the same resource path.
            chooserPanel.setText(NbBundle.getMessage(newConfiguredBeanClass == null ?
                (newConfiguredBeanClass = classForName("com.sun.jato.tools.sunone.common.NewConfiguredBean")) : newConfiguredBeanClass, 
                "LBL_ConfigurableBeanChooser_Text"));
            // Accessibility
            chooserPanel.getAccessibleContext().setAccessibleDescription(
                bundle.getString("LBL_ConfigurableBeanChooser_Text"));
            chooserPanel.getAccessibleContext().setAccessibleName(
                bundle.getString("LBL_ConfigurableBeanChooser_Title"));

            DialogDescriptor dialogDescriptor = 
                new DialogDescriptor(chooserPanel, NbBundle.getMessage(newConfiguredBeanClass == null ?
                (newConfiguredBeanClass = classForName("com.sun.jato.tools.sunone.common.NewConfiguredBean")) : newConfiguredBeanClass, 
                "LBL_ConfigurableBeanChooser_Title"));
            try {
                // Returns the chosen class, or null when nothing was chosen; a UserCancelException
                // is handled by the inner catch below.
                Class beanClass = ConfigurableBeanChooserPanel.showChooserDialog(chooserPanel, dialogDescriptor);

                // nothing chosen
                if (beanClass == null) {
                    // No selection ends the action without creating or adding anything.
                    return;
                }

                // create bean 
                Object bean = beanClass.newInstance();

                // retrieve cookie
                ConfiguredBeanContextCookie contextCookie = (ConfiguredBeanContextCookie)
                    dataObject.getCookie(configuredBeanContextCookieClass == null ?
                        (configuredBeanContextCookieClass = classForName("com.sun.jato.tools.sunone.common.ConfiguredBeanContextCookie")) :
                        configuredBeanContextCookieClass );
                // With assertions disabled, the following if statement means a missing cookie
                // simply skips adding the bean.
                assert (contextCookie != null)
                    : "ConfiguredBeanContextCookie was null";
                if (contextCookie != null) {
                    // create logical name
                    String baseName = NameUtil.toJavaIdentifier(ClassUtil
                            .getShortClassName(beanClass.getName()));
                    // The base name is derived from the chosen class's name and passed to the
                    // cookie, which returns a bean name that is unique in this context; the
                    // internal name is generated separately by the cookie.
                    String beanName = contextCookie.getUniqueBeanName(baseName);
                    // create internal name
                    String internalName = contextCookie.getUniqueInternalName();

                    //creates new configured bean
                    ConfiguredBean configuredBean = new ConfiguredBean();
                    // The bean gets both names, and the freshly created instance is stored in a
                    // StoredObject before the bean is added.
                    configuredBean.setBeanName(beanName);
                    configuredBean.setInternalName(internalName);
                    StoredObject storedObject = new StoredObject();
                    storedObject.value(bean);
                    configuredBean.setStoredObject(storedObject);

                    // add bean
                    contextCookie.addBean(configuredBean);
                }
            } catch (UserCancelException uce) {
                // A cancelled dialog is treated as a normal exit, not as an error.
                return;
            }
        } catch (Throwable e) {
            // This also covers a failing newInstance call, for example when the chosen class has
            // no accessible no-argument constructor.
            Debug.errorManager.notify(e);
            return;
        }
    }

    //
    // class methods
    //

    /**
     * Returns the Class value represented by the specified <code>name</code>. 
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            // Wraps the checked ClassNotFoundException in a NoClassDefFoundError, keeping the
            // original as its cause, so the cached class lookups need no try block.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }

// CLASS VARIABLES
//-----------------------------------------------------------------------------

    /** Cached class for com.sun.jato.tools.sunone.common.NewConfiguredBean. */
    static Class newConfiguredBeanClass;

    /** Cached class for com.sun.jato.tools.sunone.context.JatoWebContextCookie. */
    static Class jatoWebContextCookieClass;

    /** Cached class for java.lang.Object. */
    static Class objectClass;

    /** Cached class for com.sun.jato.tools.sunone.common.ConfiguredBeanContextCookie. */
    static Class configuredBeanContextCookieClass;
}
