/*
 * Acts as the controller behind one web context object, reading and editing the web application's
 * web.xml and jatoapp.xml through their DataObjects. Each edit looks the descriptor up afresh with
 * getDeploymentDescriptor, changes the in-memory model, then calls setNodeDirty(true) on the
 * descriptor DataObject so the change gets saved. Module packages are recorded as
 * jato:<package>.*:moduleURL context params, each with a servlet and servlet-mapping named after
 * the package, and identifyModules rebuilds the ModuleRegistry from those params. Upload and
 * identity filters, taglib declarations and a map of JDBC datasources kept as a design attribute
 * are handled the same way. The component library registry and lazily built lookups are handed to
 * other code.
 */
package com.sun.jato.tools.sunone.context;

import com.sun.jato.tools.objmodel.app.JatoApp;
import com.sun.jato.tools.objmodel.base.StoredObjectException;
import com.sun.jato.tools.objmodel.common.DesignAttribute;
import com.sun.jato.tools.objmodel.common.DesignAttributes;
import com.sun.jato.tools.objmodel.common.StoredObject;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.app.JatoAppDataObject;
import com.sun.jato.tools.sunone.common.DesignAttributeHelper;
import com.sun.jato.tools.sunone.component.ComponentDataLookup;
import com.sun.jato.tools.sunone.component.ComponentLibraryRegistry;
import com.sun.jato.tools.sunone.component.ConfigurableBeanLookup;
import com.sun.jato.tools.sunone.component.ExtensibleComponentLookup;
import com.sun.jato.tools.sunone.context.config.IndexedPropertyFileModifier;
import com.sun.jato.tools.sunone.util.FileUtil2;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.netbeans.modules.j2ee.impl.ServerRegistryImpl;
import org.netbeans.modules.j2ee.server.ServerInstance;
import org.netbeans.modules.web.dd.DDDataObject;
import org.netbeans.modules.web.dd.model.AuthConstraint;
import org.netbeans.modules.web.dd.model.ContextParam;
import org.netbeans.modules.web.dd.model.Filter;
import org.netbeans.modules.web.dd.model.FilterMapping;
import org.netbeans.modules.web.dd.model.FormLoginConfig;
import org.netbeans.modules.web.dd.model.InitParam;
import org.netbeans.modules.web.dd.model.LoginConfig;
import org.netbeans.modules.web.dd.model.SecurityConstraint;
import org.netbeans.modules.web.dd.model.SecurityRole;
import org.netbeans.modules.web.dd.model.Servlet;
import org.netbeans.modules.web.dd.model.ServletMapping;
import org.netbeans.modules.web.dd.model.Taglib;
import org.netbeans.modules.web.dd.model.WebApp;
import org.netbeans.modules.web.dd.model.WebResourceCollection;
import org.openide.DialogDisplayer;
import org.openide.ErrorManager;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.filesystems.FileSystem;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectNotFoundException;
import org.openide.util.NbBundle;

/**
 * Implementation of <CODE>{@link JatoWebContextCookie}</CODE> which acts as
 * controller for JATO Web Contexts.  It has modest, application-specific
 * logic for navigating and operating on objects in a Web Application Context.
 * 
 */
public class JatoWebContextCookieSupport implements JatoWebContextCookie, PropertyChangeListener {
    /** Default URI of the JATO tag library descriptor */
    public static final String DEFAULT_JATO_TLD_URI = "/WEB-INF/jato.tld";
    
    /** Name of the stored object holding JDBC datasource information */
    public static final String DESIGN_ATTR_JDBC_DATASOURCES = "jdbcDatasources"; //NOI18N
    
    /** Name of the context parameter stating if the framework allows short ViewBean names */
    public static final String ALLOW_SHORT_VIEWBEAN_NAMES_PARAM_NAME = "jato:allowShortViewBeanNames";
    
    /** Name of the identity server filter to be used by NetBeans in web.xml */
    public static final String IDENTITY_SERVER_FILTER_NAME = "jato_IdentityServerFilter";
    /** Name of the Identity Server class name to be used by the NetBeans filter in web.xml */
    public static final String IDENTITY_SERVER_FILTER_CLASS_NAME = "com.sun.identity.agents.filter.AmAgentFilter";
    
    
    /** Name of the setting within the AMAgent.properties file that deals with the
     *login form to use. */
    public static final String AMAGENT_FORM_LIST_PROP_NAME = "com.sun.am.policy.amFilter.login.formList";
    
        
    /** Name of the JVM option of the Sun App server that sets the Java logging path. */
    public static final String PROP_NAME_LOGGING_CONFIG_FILE = "-Djava.util.logging.config.file=";
    
    
    /** The AMAgent properties file name set into the Java logging path variable */
    public static final String FILE_NAME_AMAGENT = "AMAgent.properties";
    
    /** Path, relative to the document base root (<CODE>WEB-ROOT</CODE>), for
     * retrieving the TLD for the framework.
     */
    private String jatoTldUri = DEFAULT_JATO_TLD_URI;
    
    /** Reference to the DataObject obtained to retrieve the TLD for the framework */
    private transient Reference jatoTldDataObject;
    
    /** The JatoWebContextObject for which this support is operating */
    private JatoWebContextObject dataObject;
    
    
    /** The module package/DataObject registry */
    private ModuleRegistry moduleRegistry;
    
    /** The component library registry; contains a list of the component libraries
        that are part of this application's context */
    private ComponentLibraryRegistry componentLibraryRegistry;
    
    /** Lookup of component data by name */
    private ComponentDataLookup componentLookup;
    
    /** Lookup of extensible component data by name */
    private ExtensibleComponentLookup extensibleComponentLookup;
    
    /** Lookup of configurable ViewBeans */
    private ConfigurableBeanLookup beanLookup;
    
    private boolean initializedLookup = false;
    
    /** Boolean value for short ViewBean names allowed or not */
    private boolean allowShortViewBeanNames = false;
    
    /** List of error messages regarding problems auto-configuring an AMAgent file */
    private List amagentConfigErrMsg;
    
    
    
    
    //>>=== Constructor, dispose ==========================================
    
    /** Creates a new instance of JatoWebContextCookieSupport */
    public JatoWebContextCookieSupport(JatoWebContextObject dataObject) {
        // The module and component library registries are created here, once, from the same
        // context object. The getters later return these same instances, and dispose is the only
        // place that tears them down.
        this.dataObject = dataObject;
        
        // To retrieve instance, use getModuleRegistry()
        moduleRegistry = new ModuleRegistry(dataObject);
        
        // To retrieve instance, use getComponentLibraryRegistry()
        componentLibraryRegistry = new ComponentLibraryRegistry(dataObject);
        
        // Add this support instance as a listener so can respond to changes
        // in component library configuration
        getComponentLibraryRegistry().addPropertyChangeListener(this);
    }
    
    /** Release any resources used by this object (must be called explicitly)
     */
    public void dispose() {
        // Once the field is null, identifyModules returns at once, and getModuleRegistry hands
        // null to any later caller, so a disposed support no longer rebuilds or exposes modules.
        moduleRegistry = null;
        
        // The component library registry is emptied and then has finalize called on it. The field
        // itself stays set, so getComponentLibraryRegistry still returns this cleared instance
        // after dispose.
        getComponentLibraryRegistry().clear();
        getComponentLibraryRegistry().finalize();
    }
    
    
    //>>=== Properties ====================================================
    
    public FileSystem getDocumentBase() {
        // Delegates to the context object. getLibDirectory and getWebInfDirectory resolve their
        // relative WEB-INF paths against the root of this file system.
        return getJatoWebContextObject().getDocumentBase();
    }
    
    public FileSystem getClassesBase() {
        // Starts as null so that a failed lookup is returned as null rather than thrown. Callers
        // such as makeModule receive that null.
        FileSystem result = null;
        
        try {
            result = getJatoWebContextObject().getClassesBase();
        } catch (IOException e) {
            // The IOException is only reported through Debug, and the method then returns null.
            Debug.debugNotify(e);
        }
        
        return result;
    }
    
    public FileObject getLibDirectory() {
        // findResource gives null when the folder does not exist, and that null is passed straight
        // back to the caller.
        FileObject result = getDocumentBase().findResource("WEB-INF/lib");
        
        return result;
    }
    
    public FileObject getWebInfDirectory() {
        // Same lookup as getLibDirectory, one level up. It gives null when the document base has
        // no WEB-INF folder.
        FileObject result = getDocumentBase().findResource("WEB-INF");
        
        return result;
    }
    
    public JatoWebContextObject getJatoWebContextObject() {
        return dataObject;
    }
    
    public DDDataObject getDeploymentDescriptorDataObject() throws FileStateInvalidException {
        // web.xml is located through the file system of the context object's primary file, not
        // through getDocumentBase. getFileSystem is the call that can throw
        // FileStateInvalidException, which every web.xml-based method here either declares or
        // catches.
        FileSystem documentBase = getJatoWebContextObject().getPrimaryFile().getFileSystem();
        FileObject descriptorFile = documentBase.findResource("WEB-INF/web.xml");
        
        // A missing web.xml yields null, not an exception. getDeploymentDescriptor and every
        // method built on it inherit this null.
        if (descriptorFile == null) {
            return null;
        }
        
        DDDataObject descriptorDataObject = null;
        
        try {
            // getCookie asks the found DataObject for its DDDataObject view. If no such view is
            // offered, null passes through the cast and is returned.
            descriptorDataObject = (DDDataObject) DataObject.find(descriptorFile).getCookie(DDDataObject.class);
        } catch (DataObjectNotFoundException e) {
            // A file with no DataObject is only logged at INFORMATIONAL level, and the method then
            // returns null.
            Debug.errorManager.notify(ErrorManager.INFORMATIONAL, e);
        }
        
        return descriptorDataObject;
    }
    
    /**
     * Returns the WebApp model of web.xml, or null when the file or its DataObject is absent. This
     * class keeps no copy of the model, so every call repeats the whole lookup.
     */
    public WebApp getDeploymentDescriptor() throws FileStateInvalidException {
        DDDataObject descriptorDataObject = getDeploymentDescriptorDataObject();
        
        if (null == descriptorDataObject) {
            return null;
        }
        
        // Each caller edits this model directly. The edits reach disk only after
        // setNodeDirty(true) is called on the DataObject.
        WebApp webApp = descriptorDataObject.getWebApp();
        
        return webApp;
    }
    
    public JatoAppDataObject getJatoAppDataObject() throws FileStateInvalidException {
        FileSystem documentBase = getJatoWebContextObject().getPrimaryFile().getFileSystem();
        // Mirrors the web.xml lookup for WEB-INF/jatoapp.xml, the descriptor whose design
        // attributes hold the JDBC datasource map used further down.
        FileObject descriptorFile = documentBase.findResource("WEB-INF/jatoapp.xml");
        
        if (descriptorFile == null) {
            return null;
        }
        
        JatoAppDataObject descriptorDataObject = null;
        
        try {
            descriptorDataObject = (JatoAppDataObject)
                                   DataObject.find(descriptorFile).getCookie(JatoAppDataObject.class);
        } catch (DataObjectNotFoundException e) {
            // As with web.xml, a missing DataObject is logged at INFORMATIONAL level and null is
            // returned.
            Debug.errorManager.notify(ErrorManager.INFORMATIONAL, e);
        }
        
        return descriptorDataObject;
    }
    
    public JatoApp getJatoAppDescriptor() throws FileStateInvalidException {
        JatoAppDataObject descriptorDataObject = getJatoAppDataObject();
        
        if (null == descriptorDataObject) {
            return null;
        }
        
        // Unwraps the JatoApp model. storeJDBCDatasource and removeJDBCDatasource call
        // getDesignAttributes on this result directly.
        return descriptorDataObject.getJatoApp();
    }
    
    public String getContextDisplayName() {
        String result = null;
        
        try {
            // getDeploymentDescriptor runs twice here, each time as a full lookup. Any exception
            // from either call is caught below, so the fallback name can still be built.
            if (getDeploymentDescriptor() != null) {
                result = getDeploymentDescriptor().getDisplayName();
            }
        } catch (Exception e) {
            Debug.debugNotify(e);
            
            // (temporarily do stack trace and/or do notify via ErrorManager)
            System.err.println("Could not access display name from web.xml DataObject. Exception:");
            e.printStackTrace();
        }
        
        // A null or blank name falls back to a bundle label followed by the document base display
        // name in brackets. For example, a blank display name and a base shown as webroot give the
        // label text followed by " [webroot]".
        if (result == null || result.trim().length() == 0) {
            result =
                new StringBuffer()
                    .append(NbBundle.getBundle(JatoWebContextCookieSupport.class).getString("LBL_UnknownApplicationDisplayName"))
                    .append(" [")
                    .append(getJatoWebContextObject().getDocumentBase().getDisplayName())
                    .append("]")
                    .toString();
        }
        
        return result;
    }
    
    public void setContextDisplayName(String value) {
        // Null or blank values are ignored, so this method never writes an empty display name into
        // web.xml.
        if (value == null || value.trim().length() == 0) {
            return;
        }
    
        try {
            getDeploymentDescriptor().getDisplayName();
            
            // The model is changed first and the DataObject is marked dirty afterwards, so the new
            // name is saved. A null descriptor raises NullPointerException here, which the catch
            // below reports.
            getDeploymentDescriptor().setDisplayName(value);
            
            getDeploymentDescriptorDataObject().setNodeDirty(true);
        } catch (Exception e) {
            Debug.debugNotify(e);
            
            // (temporarily do stack trace and/or do notify via ErrorManager)
            System.err.println("Could not set display name on web.xml DataObject. Exception:");
            e.printStackTrace();
        }
    }
    
    
    //>>>--- Short ViewBean names allowed? ---------------------------------
    
    /** Boolean flag if this framework allows the use of shortened ViewBean names */
    public boolean allowShortViewBeanNames() {
        // The flag is read again from web.xml on every call. A change made by
        // enableShortViewBeanNames or by editing the file by hand is therefore seen at once.
        refreshAllowShortViewBeanNamesProperty();
        return allowShortViewBeanNames;
    }
    
    /** Configure if the module allows use of short ViewBean names or not.
     *Controls the webmodule's <CODE>web.xml</CODE> configuration of the
     *context paramter <CODE>jato:allowShortViewBeanNames</CODE>. */
    public void enableShortViewBeanNames(boolean value) {
        try {
            // An existing param is reused, so web.xml never gets a second entry with this name.
            // The added flag records whether a new element still has to be attached to the model.
            ContextParam param = findContextParam(ALLOW_SHORT_VIEWBEAN_NAMES_PARAM_NAME);
            boolean added = false;
            
            if (param == null) {
                param = new ContextParam();
                param.setParamName(ALLOW_SHORT_VIEWBEAN_NAMES_PARAM_NAME);
                added = true;
            }
            
            // The boolean is stored as text, so true becomes "true".
            // refreshAllowShortViewBeanNamesProperty parses it back with Boolean.valueOf.
            param.setParamValue("" + value);
            
            if (added) {
                // Only a new param is attached. An existing one was already changed in place
                // above, because it is already part of the model.
                getDeploymentDescriptor().addContextParam(param);
            }
            
            // Marking the DataObject dirty is what gets the new value written to web.xml.
            getDeploymentDescriptorDataObject().setNodeDirty(true);
        } catch (FileStateInvalidException e) {
            String message = "Unable to set module to allow short ViewBean names";
            Debug.debugNotify(new Exception(message, e));
            // The failure is reported through Debug, and the assertion fails only when assertions
            // are enabled. Otherwise the method returns without any change.
            assert false : message;
        }
    }
    
    
    //>>>--- Core metadata items -------------------------------------------
    
    public void refreshFromDeploymentDescriptor() {
        // Reads the short-name flag first and then rebuilds the module registry. Both steps read
        // the current web.xml.
        refreshAllowShortViewBeanNamesProperty();
        identifyModules();
    }
    
    
    //>>>---- System objects referenced by the context ---------------------
    
    /** 
     * Retrieve the <CODE>boolean</CODE> value of the
     * <CODE>jato:allowShortViewBeanNames</CODE> parameter.
     * 
     * Any value other than "true" counts as false. If the parameter does
     * not exist, the current value is kept.
     */
    protected void refreshAllowShortViewBeanNamesProperty() {
        try {
            ContextParam param = findContextParam(ALLOW_SHORT_VIEWBEAN_NAMES_PARAM_NAME);
            
            if (param != null) {
                String value = param.getParamValue();
                // Boolean.valueOf ignores case, so " TRUE " becomes true after the trim. Values
                // such as "yes" or "1", and a null value, all give false.
                allowShortViewBeanNames = value == null ? false : Boolean.valueOf(value.trim()).booleanValue();
            }
        } catch (FileStateInvalidException e) {
            String message = "Unable to determine if module requires ViewBean suffix or not; assuming it does not";
            Debug.debugNotify(new Exception(message, e));
            // When the file system is invalid, the flag keeps its previous value, which starts as
            // false.
            assert false : message;
        }
    }
    
    
    
    //>>>--- Module registration -------------------------------------------
    
    /** Identify which packages are modules (that contain ViewBean data objects)
     * based on the Web Application Context.
     */
    public void identifyModules() {
        // dispose sets the registry to null, so a disposed support skips the rebuild entirely.
        if (getModuleRegistry() == null) {
            // Registry has not been initialized; abort
            return;
        }
        
        try {
            // Change notification stays suspended while the registry is cleared and refilled. The
            // finally block turns it back on for every exit, including exceptions that are not
            // caught here.
            getModuleRegistry().setChangeNotificationSuspended(true);
            
            // Clear any module designations in previous data objects that
            // are associated with modules
            Iterator i = getModuleRegistry().getModules().iterator();
            
            // Every folder currently registered loses its module flag first. A package whose
            // context param was removed from web.xml therefore stops being marked as a module.
            while (i.hasNext()) {
                ((ClassesDataFolder)i.next()).setModule(false);
            }
            
            // Clear the registry
            getModuleRegistry().clear();
            
            WebApp webapp = getDeploymentDescriptor();
            
            if (webapp == null) {
                // A missing or unreadable web.xml is raised as NullPointerException with a
                // message. It is not an IOException, so it reaches the caller after the finally
                // block has resumed notification.
                throw new NullPointerException("The Deployment Descriptor (web.xml) may be missing or invalid. Check validity and remount the application."); //(needs i18n)
            }
            
            ContextParam[] contextParams = webapp.getContextParam();
            
            List modulePackages = new LinkedList();
            
            // Only params shaped like jato:<package>.*:moduleURL count. The text between the
            // prefix and the suffix is the package, so jato:app.main.*:moduleURL yields app.main.
            for (int contextIndex = 0; contextIndex < contextParams.length; contextIndex++) {
                String name = contextParams[contextIndex].getParamName();
                
                if (name.startsWith("jato:") && name.endsWith(".*:moduleURL")) {
                    modulePackages.add(name.substring(name.indexOf("jato:") + "jato:".length(), name.indexOf(".*:moduleURL")));
                }
            }
            
            // Module packages are resolved against the classes file system, not against the
            // document base.
            FileSystem fileSystem = getJatoWebContextObject().getClassesBase();
            
            for (int moduleIndex = 0; moduleIndex < modulePackages.size(); moduleIndex++) {
                String modulePackage = (String)modulePackages.get(moduleIndex);
                
                // The dotted package becomes a slash path, for example app.main becomes app/main,
                // which is the form findResource expects.
                modulePackage = modulePackage.replace('.', '/');
                
                FileObject moduleFileObject = fileSystem.findResource(modulePackage);
                
                // Packages named in web.xml but absent from the classes tree are skipped without
                // any report.
                if (moduleFileObject != null) {
                    // Get the DataObject for the module, and do some validation
                    DataFolder moduleDataObject = (DataFolder)DataObject.find(moduleFileObject);
                    ClassesDataFolder moduleClassesDataObject = null;
                    
                    if (moduleDataObject instanceof ClassesDataFolder) {
                        moduleClassesDataObject = (ClassesDataFolder)moduleDataObject;
                    } else {
                        // Without this 'else' block and the invalidation/re-DataObject code,
                        // the following line will resolve to another DataFolder
                        // instead of ClassesDataFolder DataObject
                        
                        try {
                            // Invalidating the current DataObject lets the next DataObject.find
                            // create a fresh one. If the invalidation is vetoed,
                            // moduleClassesDataObject stays null and the folder is not registered.
                            moduleDataObject.setValid(false);
                            
                            moduleDataObject = (DataFolder)DataObject.find(moduleFileObject);
                            
                            if (moduleDataObject instanceof ClassesDataFolder) {
                                moduleClassesDataObject = (ClassesDataFolder)moduleDataObject;
                            } else {
                                // If the new DataObject is still not a ClassesDataFolder, the
                                // assertion fails only when assertions are enabled. Otherwise the
                                // package is simply left out of the registry.
                                assert false : "Module folder's DataObject was not of type ClassesDataFolder: " + moduleFileObject;
                            }
                        } catch (PropertyVetoException e) {
                            Debug.debugNotify(e);
                        }
                    }
                    
                    if (moduleClassesDataObject != null) {
                        // Mark the module as a module, and register it with WAF
                        // lists that contain only the module DataObjects
                        moduleClassesDataObject.setModule(true);
                        
                        // Registration happens in web.xml param order. A package listed under two
                        // params is found twice and added twice.
                        getModuleRegistry().add(moduleClassesDataObject);
                    }
                }
            }
        } catch (IOException e) {
            // An IOException from the classes base or from DataObject.find is reported. The
            // registry keeps whatever modules were added before the failure.
            Debug.errorManager.notify(e);
        } finally {
            try {
                getModuleRegistry().setChangeNotificationSuspended(false);
            } catch (Exception e2) {
                Debug.debugNotify(e2);
            }
        }
    }
    
    /** Return the registry of module packages of this context */
    public ModuleRegistry getModuleRegistry() {
        // Returns null after dispose. identifyModules checks for this before using the registry.
        return moduleRegistry;
    }
    
    /** Makes the specified package a module.
     * Adds the package directory, servlet, servlet-mapping, and context
     * parameters to the web application deployment descriptor, and creates
     * an appropriate folder in the application's Java source tree. Returns
     * the module's package folder; throws an exception if the module already
     * exists.
     *
     * @param basePackage Package containing the new module
     * @param leafPackage Leaf-level package for the new module
     * @param servletClassName Class name for the servlet to be created
     * @throws IOException if the package folder or the web.xml deployment descriptor could not be accessed
     */
    public DataFolder makeModule(String basePackage, String leafPackage, String servletClassName) throws IOException, ModuleAlreadyExistsException {
        if (leafPackage == null) {
            // Null arguments are rejected before anything on disk or in web.xml changes.
            // basePackage is not checked here and goes straight to FileUtil2.getQualifiedPackage.
            throw new IllegalArgumentException("Parameter \"leafPackage\" is null");     //... needs i18n
        }
        
        if (servletClassName == null) {
            throw new IllegalArgumentException("Parameter \"className\" is null");       //... needs i18n
        }
        
        // The qualified package from FileUtil2 is the single source for the folder path, the
        // servlet alias and the context param name built below.
        String qualifiedPackage = FileUtil2.getQualifiedPackage(basePackage, leafPackage);
        
        DataObject classesDataObject = null;
        FileObject classesFileObject = getClassesBase().getRoot();
        
        // The classes root must be a folder with a DataFolder DataObject, because
        // DataFolder.create below uses it as the parent. These asserts run only when assertions
        // are enabled.
        assert classesFileObject.isFolder() : "Classes filesystem is not a folder as expected";
        
        classesDataObject = DataObject.find(classesFileObject);
        
        assert classesDataObject instanceof DataFolder : "Classes data object is not a DataFolder as expected";
        
        DataFolder packageFolder = null;
        FileObject packageFileObject = classesFileObject.getFileObject(qualifiedPackage.replace('.', '/'));
        
        if (packageFileObject == null) {
            // The package folder is created only if it does not exist yet, and the slash path can
            // name several nested levels. The folder is made before web.xml is examined, so a
            // ModuleAlreadyExistsException thrown later leaves it in place.
            packageFolder = DataFolder.create((DataFolder)classesDataObject, qualifiedPackage.replace('.', '/'));
        } else {
            assert packageFileObject.isFolder() : "Module package filesystem is not a folder as expected";
            
            // An existing package folder is reused as is, whether or not it already holds module
            // classes.
            packageFolder = (DataFolder)DataObject.find(packageFileObject);
            
            assert packageFolder instanceof DataFolder : "Module Package data object is not a DataFolder as expected";
        }
        
        WebApp webapp = getDeploymentDescriptor();
        
        // For a qualified package app.main with leaf main, the alias is app_main, the param name
        // is jato:app.main.*:moduleURL and the param value is ../main.
        String servletAlias = getServletAliasName(qualifiedPackage);
        
        String moduleContextParam = getModuleURLContextParamName(basePackage, leafPackage);
        String paramValue = "../" + leafPackage;
        
        ContextParam contextParamElement = findContextParam(moduleContextParam);
        
        // Three checks run in order, and each one throws ModuleAlreadyExistsException: an existing
        // context param, then a servlet with this class, then a mapping for the alias. The param
        // is attached to the model before the later checks, so it stays there if either of them
        // throws.
        if (contextParamElement == null) {
            contextParamElement = new ContextParam();
            contextParamElement.setParamName(moduleContextParam);
            contextParamElement.setParamValue(paramValue);
            
            webapp.addContextParam(contextParamElement);
            
            // Add this new module to web.xml ...
            // (Note that it will only add a Servlet entry under
            // certain conditions)
            
            Servlet servletElement = findServletByClass(servletClassName);
            
            if (servletElement == null) {
                servletElement = new Servlet();
                servletElement.setServletName(servletAlias);
                servletElement.setServletClass(qualifiedPackage + "." + servletClassName);
                
                webapp.addServlet(servletElement);
                
                String urlPattern = "/" + leafPackage + "/*";
                
                ServletMapping servletMappingElement = findServletMappingByName(servletAlias);
                
                if (servletMappingElement == null) {
                    servletMappingElement = new ServletMapping();
                    servletMappingElement.setServletName(servletAlias);
                    servletMappingElement.setUrlPattern(urlPattern); // add with new URL pattern
                    
                    webapp.addServletMapping(servletMappingElement);
                    
                    // The new module servlet gets a jato_MultipartFormFilter mapping if that
                    // filter is declared. false leaves marking the descriptor dirty to the next
                    // line.
                    synchronizeFilterMappings(false);
                    
                    getDeploymentDescriptorDataObject().setNodeDirty(true);
                    
                    // identifyModules reads web.xml again, so the new param registers the package
                    // folder as a module before the folder is returned.
                    identifyModules();  // refresh module registry
                    
                    return packageFolder;
                } else {
                    // Throw a Module already exists exception to alert user
                    throw new ModuleAlreadyExistsException(
                                "Servlet mapping element already exists for "
                                    + '"' + moduleContextParam + '"');
                }
            } else {
                // Throw a Module already exists exception to alert user
                throw new ModuleAlreadyExistsException(
                            "Servlet element already exists for "
                                + '"' + moduleContextParam + '"');
            }
        } else {
            // Throw a Module already exists exception to alert user
            throw new ModuleAlreadyExistsException(
                        "Context parameter already exists for "
                            + '"' + moduleContextParam + '"');
        }
    }
    
    public void removeModule(ClassesDataFolder folder) throws FileStateInvalidException {
        // The package name comes from the folder's primary file with dots as separators. This
        // matches the form used inside the module context param.
        String qualifiedPackage = folder.getPrimaryFile().getPackageName('.');
        
        // The web.xml entries are removed before the folder is dropped from the module registry.
        removeModuleSettings(qualifiedPackage);
        
        getModuleRegistry().remove(folder);
    }
    
    private void removeModuleSettings(String qualifiedPackage) throws FileStateInvalidException {
        WebApp webapp = getDeploymentDescriptor();
        
        // The alias is built the same way getServletAliasName builds it, dots to underscores. That
        // lets it find the servlet and mapping that makeModule created.
        String servletAlias = qualifiedPackage.replace('.', '_');
        FileUtil2.getLeafPackage(qualifiedPackage);
        
        // Remove context params ...
        ContextParam contextParam = findContextParam("jato:" + qualifiedPackage + ".*:moduleURL");
        
        // Each of the four entries is removed only if it is found. The method therefore also works
        // on a module whose entries were partly removed by hand.
        if (contextParam != null) {
            webapp.removeContextParam(contextParam);
        }
        
        // Remove servlets ...
        Servlet servlet = findServletByName(servletAlias);
        
        if (servlet != null) {
            webapp.removeServlet(servlet);
        }
        
        // Remove servlet-mappings ...
        ServletMapping mapping = findServletMappingByName(servletAlias);
        
        if (mapping != null) {
            webapp.removeServletMapping(mapping);
        }
        
        // remove filter-mapping for Upload Filter ...
        FilterMapping filterMapping = DeploymentDescriptorUtil.findFilterMapping(webapp,
                                        "jato_MultipartFormFilter",
                                        servletAlias);
        
        // Only the upload filter mapping tied to this module's servlet is removed. Mappings for
        // other modules stay in place.
        if(filterMapping != null) {
            webapp.removeFilterMapping(filterMapping);
        }
        
        // Mark as dirty
        getDeploymentDescriptorDataObject().setNodeDirty(true);
    }
    
    
    //>>>---- Upload Filter  -----------------------------------------------
    
    public boolean isFileUploadFilterEnabled() throws FileStateInvalidException {
        // The upload filter counts as enabled exactly when a filter named jato_MultipartFormFilter
        // is declared. Its mappings are not checked.
        WebApp webapp = getDeploymentDescriptor();
        
        Filter filter = DeploymentDescriptorUtil.findFilterByName(webapp, "jato_MultipartFormFilter");
        
        return filter != null;
    }
    
    public void setFileUploadFilterEnabled(boolean enable) throws FileStateInvalidException {
        WebApp webapp = getDeploymentDescriptor();
        
        Filter filter = DeploymentDescriptorUtil.findFilterByName(webapp, "jato_MultipartFormFilter");
        
        // When the request matches the current state, the method returns at once and neither
        // web.xml nor its dirty flag is touched.
        if ((filter == null && !enable) ||
                (filter != null && enable)) {
            return;
        }
        
        if (enable) {
            // Filters belong to servlet 2.3 descriptors and later. An older descriptor gets an
            // error dialog, and the method changes nothing.
            boolean isServlet23 = getDeploymentDescriptorDataObject().canEdit23Elements(true, 0);
            
            if (!isServlet23) {
                DialogDisplayer.getDefault().notify(
                        new NotifyDescriptor.Message(
                            NbBundle.getMessage(
                                JatoWebContextCookieSupport.class, "MSG_NotServlet23"), //NOI18N
                            NotifyDescriptor.ERROR_MESSAGE));
                return;
            }
            
            // The new filter is declared with the fixed class name and the init params below. All
            // param values are strings: "-1" for the three size limits and empty strings for the
            // temp directory and the redirect URL.
            filter = new Filter();
            filter.setFilterName("jato_MultipartFormFilter");
            filter.setFilterClass("com.meltatra.jato.MultipartFormServletFilter"); //NOI18N
            
            InitParam parameter = null;
            
            parameter = new InitParam();
            parameter.setParamName("useTempFiles"); //NOI18N
            parameter.setParamValue("true"); //NOI18N
            filter.addInitParam(parameter);
            
            parameter = new InitParam();
            parameter.setParamName("autoDeleteTempFiles"); //NOI18N
            parameter.setParamValue("true"); //NOI18N
            filter.addInitParam(parameter);
            
            parameter = new InitParam();
            parameter.setParamName("tempFileDirectory"); //NOI18N
            parameter.setParamValue(""); //NOI18N
            filter.addInitParam(parameter);
            
            parameter = new InitParam();
            parameter.setParamName("fileSizeLimit"); //NOI18N
            parameter.setParamValue("-1"); //NOI18N
            filter.addInitParam(parameter);
            
            parameter = new InitParam();
            parameter.setParamName("fileSizeHardLimit"); //NOI18N
            parameter.setParamValue("-1"); //NOI18N
            filter.addInitParam(parameter);
            
            parameter = new InitParam();
            parameter.setParamName("requestSizeLimit"); //NOI18N
            parameter.setParamValue("-1"); //NOI18N
            filter.addInitParam(parameter);
            
            parameter = new InitParam();
            parameter.setParamName("failureRedirectURL"); //NOI18N
            parameter.setParamValue(""); //NOI18N
            filter.addInitParam(parameter);
            
            webapp.addFilter(filter);
        } else {
            // Disabling removes only the filter declaration. synchronizeFilterMappings, called
            // next, sees that the filter is gone and drops its mappings.
            webapp.removeFilter(filter);
        }
        
        // The sync runs after either change, so the mappings follow the state: one per module
        // servlet when enabled, none when disabled.
        synchronizeFilterMappings(false);
        
        getDeploymentDescriptorDataObject().setNodeDirty(true);
    }
    
    public void synchronizeFilterMappings(boolean syncDescriptor) {
        // Mappings are rebuilt from scratch rather than compared one by one. Every upload filter
        // mapping is removed, then one is added per module servlet while the filter is declared,
        // so two module servlets end up with exactly two mappings.
        try {
            WebApp webapp = getDeploymentDescriptor();
            
            FilterMapping[] filterMappings = DeploymentDescriptorUtil.findFilterMappingsByName(webapp, "jato_MultipartFormFilter");
            // Module servlets are collected before any mapping is removed.
            // DeploymentDescriptorUtil decides which servlets count as module servlets.
            Servlet[] moduleServletArray = DeploymentDescriptorUtil.getModuleServlets(webapp);
            
            // Remove current filter mappings
            for (int i = 0; i < filterMappings.length; i++) {
                webapp.removeFilterMapping(filterMappings[i]);
            }
            
            // If enabled, add filter mappings back
            if (isFileUploadFilterEnabled()) {
                // The enablement check comes after the removal, so disabling the filter leaves no
                // upload mappings behind.
                for (int i = 0; i < moduleServletArray.length; i++) {
                    FilterMapping mapping = new FilterMapping();
                    mapping.setFilterName("jato_MultipartFormFilter");
                    mapping.setServletName(moduleServletArray[i].getServletName());
                    
                    webapp.addFilterMapping(mapping);
                }
            }

            // Set the whole descriptor as dirty if requested
            if (syncDescriptor) {
                // Callers that mark the descriptor dirty themselves pass false, as makeModule and
                // setFileUploadFilterEnabled do.
                getDeploymentDescriptorDataObject().setNodeDirty(true);
            }
        } catch (FileStateInvalidException e) {
            // An invalid file system is only reported through Debug, and this method does not
            // throw.
            Debug.debugNotify(e);
        }
    }
    
    public boolean isIdentityServerEnabled() throws FileStateInvalidException {
        WebApp webapp = getDeploymentDescriptor();
        
        // As with the upload filter, enablement depends only on whether the filter named by
        // IDENTITY_SERVER_FILTER_NAME is declared.
        Filter filter = DeploymentDescriptorUtil.findFilterByName(webapp, IDENTITY_SERVER_FILTER_NAME);
        
        return filter != null;
    }
    
    /**
     * Ask the developer whether to continue auto-configuring the rest of
     * the application.
     */
    private boolean continueSecurityAutoConfig() {
        String question = NbBundle.getMessage(JatoWebContextCookieSupport.class, "MSG_ContinueSecurityAutoConfigQuestion"); //NOI18N
        
        String title = NbBundle.getMessage(JatoWebContextCookieSupport.class, "MSG_ContinueSecurityAutoConfigTitle"); //NOI18N
        
        NotifyDescriptor nd = new NotifyDescriptor.Confirmation(question, title, NotifyDescriptor.OK_CANCEL_OPTION);
        
        // Only the OK choice returns true. Cancel and closing the dialog both give false.
        if (DialogDisplayer.getDefault().notify(nd) == NotifyDescriptor.OK_OPTION) {
            return true;
        }
        
        return false;
    }
    
    public void setIdentityServerEnabled(boolean enable) throws FileStateInvalidException {
        final String URL_ALL = "/*"; //NOI18N
        String FORM_AUTH = "FORM"; //NOI18N
        // These two page paths are also compared when disabling, to decide whether a login-config
        // can be removed.
        String FORM_LOGIN_PAGE_URL = "/jato_dummy_login.jsp"; //NOI18N
        String FORM_ERROR_PAGE_URL = "/jato_dummy_error.jsp"; //NOI18N
        String DEFAULT_ROLE = "DEFAULT";
        String DEFAULT_ROLE_DESCRIPTION = "Default security role added by Web Application Framework; change or remove as needed";
        String ALL_CONSTRAINT = "ALL"; //NOI18N
        String ALL_CONSTRAINT_DESCRIPTION = "Default security constraint added by Web Application Framework; change or remove as needed";
        
        WebApp webapp = getDeploymentDescriptor();
        
        // A null filter means the identity filter is not declared, which drives the same
        // early-return test used by the upload filter.
        Filter filter = DeploymentDescriptorUtil.findFilterByName(webapp, IDENTITY_SERVER_FILTER_NAME);
        
        // If the filter already exists and we want to enable it ...
        // or if the filter does NOT exist, and we want to disable it ...
        // bail out
        if ((filter == null && !enable) ||
                (filter != null && enable)) {
            return;
        }
        
        FilterMapping[] filterMappings = DeploymentDescriptorUtil.findFilterMappingsByName(webapp, IDENTITY_SERVER_FILTER_NAME);
        FilterMapping filterMapping = null;
        
        if ((filterMappings == null) || (filterMappings.length == 1)) {
            // do nothing.  The filter mappings array is null or only contains
            // a single IdentityServerFilter mapping.
        } else {
            // loop through the filter mappings, looking for a URL pattern that
            // matches ALL documents in this webapp
            for (int i = 0; i < filterMappings.length; i++) {
                if (filterMappings[i].getUrlPattern() != null) {
                    if (filterMappings[i].getUrlPattern().equals(URL_ALL)) {
                        filterMapping = filterMappings[i];
                        break;
                    }
                }
            }
        }
        
        if (enable) {
            // The AMAgent.properties changes are made FIRST...
            // ... then the web.xml block edits next.
            
            boolean amAgentPropertyAdded = false;
            
            // getAMAgentPropertyFilePath also replaces amagentConfigErrMsg. It must therefore run
            // before that list is read on the next line, and each enable starts with a fresh list.
            String amagentProps = getAMAgentPropertyFilePath();
            
            Debug.debug(this, "AMAgent path:" + amagentProps);
            
            // The properties file is edited only when no problem was recorded, the path is
            // non-empty and the file exists. If any of these fails, the user is asked whether to
            // continue with web.xml alone.
            if ( (amagentConfigErrMsg.size() < 1) && ((amagentProps != null) && (amagentProps.length() > 0)) && FileUtil2.pathExists(amagentProps) ) {
                // So far, so good ...
                // We can (probably) write the prop file with no errors
                
                Debug.debug(this, "AMAgent path is valid - Adding prop");
                
                // option 0: add the login page to the property
                IndexedPropertyFileModifier ipfm =
                    new IndexedPropertyFileModifier(amagentProps,
                                AMAGENT_FORM_LIST_PROP_NAME,
                                getWebContextRoot()+FORM_LOGIN_PAGE_URL,
                                0 );
                
                // Index 0 adds the login URL, built as the context root plus the page path, so
                // root /app gives /app/jato_dummy_login.jsp. Disabling passes 1 with the same URL.
                ipfm.updatePropertyFile();
                
                amAgentPropertyAdded = true;
            } else {
                amAgentPropertyAdded = false;
                
                Debug.debug(this, "AMAgent file was NOT modified");
                
                // Ask developer ... "Continue auto-config of WEB-INF/web.xml?"
                // Only do this next step if they reply yes
                if (!continueSecurityAutoConfig()) {
                    Debug.debug(this, "Identity Security Integration auto configuration was aborted by user.");
                    // Cancelling here returns before any change to web.xml. On this path the
                    // properties file was not edited either.
                    return;
                }
            }
            
            // The servlet 2.3 check comes after the properties file may already have been edited.
            // A pre-2.3 descriptor can therefore end with that file changed while web.xml stays as
            // it was.
            boolean isServlet23 = getDeploymentDescriptorDataObject().canEdit23Elements(true, 0);
            
            if (!isServlet23) {
                DialogDisplayer.getDefault().notify(
                        new NotifyDescriptor.Message(
                            NbBundle.getMessage(
                                JatoWebContextCookieSupport.class, "MSG_NotServlet23"), //NOI18N
                            NotifyDescriptor.ERROR_MESSAGE));
                return;
            }
            
            // These flags record which defaults were actually added. The summary dialog built
            // below reads them.
            boolean filterMappingAdded = false;
            boolean loginConfigAdded = false;
            boolean defaultRoleAdded = false;
            boolean defaultConstraintAdded = false;
            
            // Add the filter definition
            filter = new Filter();
            filter.setFilterName(IDENTITY_SERVER_FILTER_NAME);
            filter.setFilterClass(IDENTITY_SERVER_FILTER_CLASS_NAME);
            // The declaration is always added on enable, since the early return above guarantees
            // that none existed.
            webapp.addFilter(filter);
            
            
            // Add a single filter mapping, if one mapping to all URLs does not exist
            if (filterMapping == null) {
                filterMapping = new FilterMapping();
                filterMapping.setFilterName(IDENTITY_SERVER_FILTER_NAME);
                filterMapping.setUrlPattern(URL_ALL);
                webapp.addFilterMapping(filterMapping);
                
                filterMappingAdded = true;
            }

            
            // Add or modify an existing login config. We want to use FORM auth.
            // If one (and it is not FORM auth) already exists, warn and continue.
            LoginConfig loginConfig = webapp.getLoginConfig();
            
            // An existing login-config is kept as is. If it uses anything other than FORM, a
            // warning is queued for the event thread and the rest of the setup still goes ahead.
            if (loginConfig != null) {
                // if there is a login config, and it is set for something besides
                // FORM authetication, warn dev that we should set it up themselves
                if ((loginConfig.getAuthMethod() != null) &&
                    !loginConfig.getAuthMethod().equals("FORM")) { //NOI18N
                    
                    SwingUtilities.invokeLater( new Runnable() {
                        public void run() {
                            DialogDisplayer.getDefault().notify(
                                new NotifyDescriptor.Message(
                                    NbBundle.getMessage(JatoWebContextCookieSupport.class, "MSG_LoginConfigNotFormBasedAuth"), //NOI18N
                                    NotifyDescriptor.WARNING_MESSAGE));
                        }
                    });
                }
            } else {
                // Create a new login-config to use and set the auth method to FORM
                // Also set some default settings for the form auth setup
                loginConfig = new LoginConfig();
                // A new login-config uses FORM auth with the login and error pages declared at the
                // top of the method.
                loginConfig.setAuthMethod(FORM_AUTH);
                
                FormLoginConfig formConfig = new FormLoginConfig();
                formConfig.setFormLoginPage(FORM_LOGIN_PAGE_URL);
                formConfig.setFormErrorPage(FORM_ERROR_PAGE_URL);
                
                loginConfig.setFormLoginConfig(formConfig);
                
                webapp.setLoginConfig(loginConfig);
                
                loginConfigAdded = true;
            }
            
            // check to see if there any existing roles? If not, make a default
            SecurityRole roles[] = webapp.getSecurityRole();
            
            // Defaults are added only to a descriptor that has no roles at all. A descriptor that
            // already has roles gets neither a default role nor a default constraint, even if it
            // has no constraints.
            if ((roles == null) ||
                (roles.length == 0)) {
                
                SecurityRole role = new SecurityRole();
                role.setRoleName(DEFAULT_ROLE);
                role.setDescription(DEFAULT_ROLE_DESCRIPTION);
                
                webapp.addSecurityRole(role);
                
                defaultRoleAdded = true;
                
                // We also need a security constraint?
                // make a defualt that uses the new default role
                SecurityConstraint[] constraints = webapp.getSecurityConstraint();
                
                if ((constraints == null) ||
                    (constraints.length == 0)) {
                    
                    SecurityConstraint constraint = new SecurityConstraint();
                    WebResourceCollection resourceCollection = new WebResourceCollection();
                    resourceCollection.setWebResourceName(ALL_CONSTRAINT);
                    resourceCollection.setDescription(ALL_CONSTRAINT_DESCRIPTION);
                    resourceCollection.addUrlPattern(URL_ALL);
                    constraint.addWebResourceCollection(resourceCollection);
                    
                    AuthConstraint authConstraint = new AuthConstraint();
                    authConstraint.addRoleName(DEFAULT_ROLE);
                    constraint.setAuthConstraint(authConstraint);
                    
                    webapp.addSecurityConstraint(constraint);
                    
                    defaultConstraintAdded = true;
                }
            }
            
            
            // show the user what happened
            final boolean _filterMappingAdded = filterMappingAdded;
            // Final copies let the anonymous Runnable read the flag values after this method has
            // returned.
            final boolean _loginConfigAdded = loginConfigAdded;
            final boolean _defaultRoleAdded = defaultRoleAdded;
            final boolean _defaultConstraintAdded = defaultConstraintAdded;
            final boolean _amAgentPropertyAdded = amAgentPropertyAdded;
            
            // The summary is shown later on the event thread, after web.xml has been marked dirty.
            // It reads the amagentConfigErrMsg field when it runs, not when it was queued.
            SwingUtilities.invokeLater( new Runnable() {
                public void run() {
                    // buffer collects the bullet list for the main message. buffer2 holds a
                    // separate manual-setup message, which is filled only when the properties file
                    // was not updated.
                    StringBuffer buffer = new StringBuffer();
                    StringBuffer buffer2 = new StringBuffer();
                    
                    if (_filterMappingAdded) {
                        buffer.append("- "); //NOI18N
                        buffer.append(NbBundle.getMessage(JatoWebContextCookieSupport.class, "MSG_FilterMappingAdded")); //NOI18N
                        buffer.append("\n"); //NOI18N
                    }
                    
                    if (_loginConfigAdded) {
                        buffer.append("- "); //NOI18N
                        buffer.append(NbBundle.getMessage(JatoWebContextCookieSupport.class, "MSG_LogingConfigAdded")); //NOI18N
                        buffer.append("\n"); //NOI18N
                    }
                    
                    if (_defaultRoleAdded) {
                        buffer.append("- "); //NOI18N
                        buffer.append(NbBundle.getMessage(JatoWebContextCookieSupport.class, "MSG_DefaultRoleAdded")); //NOI18N
                        buffer.append("\n"); //NOI18N
                    }
                    
                    if (_defaultConstraintAdded) {
                        buffer.append("- "); //NOI18N
                        buffer.append(NbBundle.getMessage(JatoWebContextCookieSupport.class, "MSG_DefaultConstraintAdded")); //NOI18N
                        buffer.append("\n"); //NOI18N
                    }
                    
                    if (_amAgentPropertyAdded) {
                        Debug.debug(this, "AMAgent file was updated properly");
                        
                        buffer.append("- "); //NOI18N
                        buffer.append(NbBundle.getMessage(JatoWebContextCookieSupport.class, "MSG_AMAgentPropertyAdded")); //NOI18N
                        buffer.append("\n"); //NOI18N
                    } else {
                        Debug.debug(this, "amagentConfigErrMsg.size=" + amagentConfigErrMsg.size());
                        
                        buffer.append("- "); //NOI18N
                        buffer.append(NbBundle.getMessage(JatoWebContextCookieSupport.class, "MSG_AMAgentPropertyNotAdded")); //NOI18N
                        buffer.append("\n"); //NOI18N
                        
                        // With zero messages the else branch still writes a heading into buffer2.
                        // The size check further down keeps that dialog from being shown.
                        if (amagentConfigErrMsg.size() == 1) {
                            buffer2.append(NbBundle.getMessage(JatoWebContextCookieSupport.class, "MSG_AMAgentNotAutoConfiguredOneError")); //NOI18N
                        } else {
                            buffer2.append(NbBundle.getMessage(JatoWebContextCookieSupport.class, "MSG_AMAgentNotAutoConfiguredManyErrors")); //NOI18N
                        }
                        
                        for (int i=0; i < amagentConfigErrMsg.size(); i++) {
                            buffer2.append("\n- "); //NOI18N
                            // Each recorded problem becomes its own bullet line under the heading.
                            buffer2.append((amagentConfigErrMsg.get(i)).toString());
                        }
                    }
                    
                    Debug.debug(this, "About to notify developer about what was auto config'ed for them");
                    
                    // The main summary passes the bullet list as the argument of the
                    // MSG_IdentityServerEnabled message.
                    DialogDisplayer.getDefault().notify(
                            new NotifyDescriptor.Message(
                                NbBundle.getMessage(
                                    JatoWebContextCookieSupport.class, 
                                    "MSG_IdentityServerEnabled", //NOI18N
                                    buffer.toString()),
                                NotifyDescriptor.INFORMATION_MESSAGE));
                                
                    // The second dialog appears only when problems were recorded, and it comes
                    // after the summary.
                    if (amagentConfigErrMsg.size() > 0) {
                        Debug.debug(this, "About to notify developer about AMAgent manual config necessities");
                        
                        DialogDisplayer.getDefault().notify(
                                new NotifyDescriptor.Message(
                                    buffer2.toString(),
                                    NotifyDescriptor.INFORMATION_MESSAGE) );
                    } else {
                        Debug.debug(this, "No AMAgent err msg's");
                    }
                }
            });
        } else {
            // (we are DIS-abling jato_IdentityServerFilter)
            webapp.removeFilter(filter);
            
            // Remove all filter mappings
            if (filterMappings != null) {
                for (int i = 0; i < filterMappings.length; i++) {
                    webapp.removeFilterMapping(filterMappings[i]);
                }
            }
            
            // remove the login-config tag
            LoginConfig loginConfig = webapp.getLoginConfig();
            
            if (loginConfig != null) {
                // only remove the FORM filter login config item if the item
                // is FORM based and set to our dummy login page
                if (loginConfig.getAuthMethod() != null) {
                    // The login-config is removed only when it is FORM based and names either the
                    // login page or the error page declared above. Any other login-config is kept.
                    if (loginConfig.getAuthMethod().equals(FORM_AUTH)) {
                        // before removing, look in the sub-elements for the
                        // dummy login
                        FormLoginConfig formConfig = loginConfig.getFormLoginConfig();
                        
                        if (formConfig != null &&
                            ((formConfig.getFormLoginPage() != null) &&
                            formConfig.getFormLoginPage().equals(FORM_LOGIN_PAGE_URL) ||
                            (formConfig.getFormErrorPage() != null) &&
                            formConfig.getFormErrorPage().equals(FORM_ERROR_PAGE_URL)) ) {
                            
                            // remove the l-c because it is of Form type
                            // and contains our dummy login page
                            webapp.setLoginConfig(null);
                        }
                    }
                }
            }
            
            // Remove the dummy login page from the AMAgent file as well
            
            String amagentProps = getAMAgentPropertyFilePath();
            
            Debug.debug(this, "AMAgent path:" + amagentProps);
            
            // Unlike enabling, removal needs only a non-empty path to an existing file. Errors
            // recorded by getAMAgentPropertyFilePath do not block it.
            if ( ((amagentProps != null) && (amagentProps.length() > 0)) && FileUtil2.pathExists(amagentProps) ) {
                Debug.debug(this, "AMAgent path is valid - Removing prop");
                
                // option 1: remove the login page from the property
                IndexedPropertyFileModifier ipfm =
                    new IndexedPropertyFileModifier(amagentProps,
                                AMAGENT_FORM_LIST_PROP_NAME,
                                getWebContextRoot()+FORM_LOGIN_PAGE_URL,
                                1 );
                
                // Index 1 removes the same context-root-prefixed URL that enabling added. A match
                // relies on getWebContextRoot returning the same value as it did then.
                ipfm.updatePropertyFile();
            }
        }
        
        // write the dirty flag to persist changes to web.xml
        getDeploymentDescriptorDataObject().setNodeDirty(true);
    }
    
    /**
     * Attempt to determine the location of the AMAgent.properties file.
     * Use the app server property: -Djava.util.logging.config.file=<path>
     */
    private String getAMAgentPropertyFilePath() {
        // Each call replaces the error list, so messages never accumulate across calls. Callers
        // read the list right after this method returns.
        amagentConfigErrMsg = new Vector();
        
        String propFilePath = null;
        
        // Uses the default web server instance from the global registry. Its concrete class
        // decides whether a path can be found at all.
        ServerInstance defaultServer = ServerRegistryImpl.getRegistry().getDefaultWebInstance();
        
        Debug.debug(this, "default app server short name:"+defaultServer.getServer().getShortName());
        
        Debug.debug(this, "default app server display name:"+defaultServer.getDisplayName());
        
        // check the class type to see if it is ServerInstanceBean or
        // something else
        
        Class sibClass = defaultServer.getClass();
        Debug.debug(this, "ServerInstance true class name=" + sibClass.getName());
        
        // Only one ServerInstance implementation is supported, matched by its exact class name.
        // Any other server records one error, and the method returns null.
        if (!sibClass.getName().equals("com.meltatra.ias.tools.forte.server.ServerInstanceBean")) { //NOI18N
            amagentConfigErrMsg.add(NbBundle.getBundle(JatoWebContextCookieSupport.class).getString("MSG_DefaultWebAppServerNotSun"));
        } else {
            Method isLocalMethod = null;
            Method getJVMOptionsMethod = null;
            
            try {
                Debug.debug(this, "trying to reflect on ServerInstanceBean class");
                // Both no-argument methods are found by reflection on the instance's runtime
                // class.
                isLocalMethod = sibClass.getMethod("isLocal", new Class[0]); //NOI18N
                getJVMOptionsMethod = sibClass.getMethod("getJVMOptions", new Class[0]); //NOI18N
                Debug.debug(this, "DONE trying to reflect on ServerInstanceBean class");
            } catch (NoSuchMethodException e) {
                Debug.debug(this, "NoSuchMethodExecption: " + e.getMessage());
                amagentConfigErrMsg.add(NbBundle.getBundle(JatoWebContextCookieSupport.class).getString("MSG_DefaultWebAppServerLocalUnknown"));
            } catch (SecurityException e) {
                Debug.debug(this, "SecurityException: " + e.getMessage());
                amagentConfigErrMsg.add(NbBundle.getBundle(JatoWebContextCookieSupport.class).getString("MSG_DefaultWebAppServerLocalUnknown"));
            }
            
            try {
                Debug.debug(this, "trying to dynamically invoke isLocal method");
                Object[] noParams = new Object[0];
                // The result is cast to Boolean. A remote or unknown server records an error but
                // does not stop the JVM option scan, and any recorded error later stops enabling
                // from editing the file.
                Object result = isLocalMethod.invoke(defaultServer, noParams);
                
                if (result != null) {
                    if (((Boolean)result).booleanValue()) {
                        Debug.debug(this, "Default App Server is locally installed");
                    } else {
                        Debug.debug(this, "Default App Server is remotely installed");
                        amagentConfigErrMsg.add(NbBundle.getBundle(JatoWebContextCookieSupport.class).getString("MSG_DefaultWebAppServerNotLocal"));
                    }
                } else {
                    Debug.debug(this, "isLocal method returned NULL value");
                    amagentConfigErrMsg.add(NbBundle.getBundle(JatoWebContextCookieSupport.class).getString("MSG_DefaultWebAppServerLocalUnknown"));
                }
                
                Debug.debug(this, "DONE trying to dynamically invoke isLocal method");
                
                result = null;
                
                // Reuses the same empty argument array for the second reflective call.
                result = getJVMOptionsMethod.invoke(defaultServer, noParams);
                
                if (result != null) {
                    String[] jvmOptions = (String[])result;
                
                    if (jvmOptions.length > 0) {
                        Debug.debug(this, "JVM Options:");
                        List jvmOptList = Arrays.asList(jvmOptions);
                        Iterator it = jvmOptList.iterator();
                    
                        while (it.hasNext()) {
                            String option = it.next().toString();
                            Debug.debug(this, "  " + option);
                        
                            // The first option that starts with -Djava.util.logging.config.file=
                            // wins, and the path is everything after its first "=". So
                            // -Djava.util.logging.config.file=/srv/AMAgent.properties yields
                            // /srv/AMAgent.properties.
                            if (option.startsWith(PROP_NAME_LOGGING_CONFIG_FILE)) {
                                propFilePath = option.substring(option.indexOf("=")+1); //NOI18N
                                break;
                            }
                        }
                    
                        // A path that does not end in AMAgent.properties is still returned. The
                        // error recorded here keeps enabling from editing that file.
                        if ( (propFilePath != null)
                                && (propFilePath.length() > 0)
                                && !propFilePath.endsWith(FILE_NAME_AMAGENT) ) {
                            amagentConfigErrMsg.add(
                                NbBundle.getBundle(JatoWebContextCookieSupport.class).getString("MSG_NotAMAgentFileName") );
                        }
                    
                        // When no option matches, propFilePath stays null and a not-found error is
                        // recorded.
                        if ( propFilePath == null || (propFilePath.length() == 0) ) {
                            amagentConfigErrMsg.add(
                                NbBundle.getBundle(JatoWebContextCookieSupport.class).getString("MSG_AMAgentFileNamePropNotFound") );
                        }
                    
                        Debug.debug(this, "propFilePath=" + propFilePath);
                    } else {
                        Debug.debug(this, "JVM Options array is zero length");
                        // An empty options array and a null result record the same error.
                        amagentConfigErrMsg.add(NbBundle.getBundle(JatoWebContextCookieSupport.class).getString("MSG_AdminServerMayNotBeRunning"));
                    }
                } else {
                    Debug.debug(this, "getJVMOptions method returned NULL value");
                    amagentConfigErrMsg.add(NbBundle.getBundle(JatoWebContextCookieSupport.class).getString("MSG_AdminServerMayNotBeRunning"));
                }
            } catch (InvocationTargetException e) {
                Debug.debug(this, "InvocationTargetException: " + e.getMessage());
                e.printStackTrace();
                // Reflection failures are printed and recorded as one generic error. propFilePath
                // keeps whatever was set before the failure.
                amagentConfigErrMsg.add(NbBundle.getBundle(JatoWebContextCookieSupport.class).getString("MSG_CouldNotAutoConfigAMAgent"));
            } catch (IllegalAccessException e) {
                Debug.debug(this, "IllegalAccessException: " + e.getMessage());
                e.printStackTrace();
                amagentConfigErrMsg.add(NbBundle.getBundle(JatoWebContextCookieSupport.class).getString("MSG_CouldNotAutoConfigAMAgent"));
            } catch (IllegalArgumentException e) {
                Debug.debug(this, "IllegalArgumentException: " + e.getMessage());
                e.printStackTrace();
                amagentConfigErrMsg.add(NbBundle.getBundle(JatoWebContextCookieSupport.class).getString("MSG_CouldNotAutoConfigAMAgent"));
            }
        }
        
        Debug.debug(this, "amagentConfigErrMsg.size()=" + amagentConfigErrMsg.size());
        
        // The result may be null, empty or a path. Callers must also check amagentConfigErrMsg,
        // because a non-null path can come with recorded errors.
        return propFilePath;
    }
    
    /**
     * Get the web context root for this web application (the URI parameter
     * of the context object).
     */
    public String getWebContextRoot() {
        Debug.debug(this, "getURIParameter: "+getJatoWebContextObject().getURIParameter());
        // The context object's URI parameter is used as the context root. It prefixes the login
        // page URL added to and removed from the properties file.
        return getJatoWebContextObject().getURIParameter();
    }
    
    //>>> Naming helpers --------------------------------------------------
    
    protected static String getServletAliasName(String name) {
        // Dots become underscores, so app.main becomes app_main. removeModuleSettings builds the
        // same form inline to find what makeModule added.
        return name.replace('.', '_');
    }
    
    protected static String getModuleURLContextParamName(String basePackage, String leafPackage) {
        // Builds jato:<qualified package>.*:moduleURL, the exact shape that identifyModules and
        // removeModuleSettings parse or rebuild. Changing the format here alone would stop
        // existing modules from being found.
        return new StringBuffer()
                    .append("jato:")
                    .append(FileUtil2.getQualifiedPackage(basePackage, leafPackage))
                    .append(".*:moduleURL")
                    .toString();
    }

    //>>>---- Access to context elements -----------------------------------
    
    private ContextParam findContextParam(String paramName) throws FileStateInvalidException {
        // Each finder fetches web.xml afresh and hands the search to DeploymentDescriptorUtil. A
        // missing descriptor is passed along as null.
        return DeploymentDescriptorUtil.findContextParam(getDeploymentDescriptor(), paramName);
    }
    
    private Servlet findServletByName(String servletName) throws FileStateInvalidException {
        return DeploymentDescriptorUtil.findServletByName(getDeploymentDescriptor(), servletName);
    }
    
    private Servlet findServletByClass(String servletClass) throws FileStateInvalidException {
        return DeploymentDescriptorUtil.findServletByClass(getDeploymentDescriptor(), servletClass);
    }
    
    private ServletMapping findServletMappingByName(String servletName) throws FileStateInvalidException {
        return DeploymentDescriptorUtil.findServletMappingByName(getDeploymentDescriptor(), servletName);
    }
    
    private ServletMapping findServletMappingByUrl(String urlPattern) throws FileStateInvalidException {
        return DeploymentDescriptorUtil.findServletMappingByUrl(getDeploymentDescriptor(), urlPattern);
    }
    
    
    //>>>--- JDBC datasource information -----------------------------------
    
    private Map getJDBCDatasourceInfoMap() throws FileStateInvalidException, StoredObjectException {
        // The datasource map is kept as the stored object inside the design attribute named
        // jdbcDatasources in jatoapp.xml.
        DesignAttribute attribute = DesignAttributeHelper.findDesignAttribute(getJatoAppDescriptor(), DESIGN_ATTR_JDBC_DATASOURCES);
        
        // A missing attribute or stored object yields a new empty map, so readers see no
        // datasources rather than null. Entries put into that empty map are not stored anywhere.
        if (attribute == null || attribute.getStoredObject() == null) {
            // Not found; this is ok, it means no datasources exist yet
            return new HashMap();
        }
        
        // value() can throw StoredObjectException, which this method declares. Its result is cast
        // to Map.
        return (Map)attribute.getStoredObject().value();
    }
    
    public String[] getJDBCDatasourceNames() {
        try {
            List names = new LinkedList();
            
            // Reading the map can fail on deserializing or on the Map cast. Both cases land in the
            // catch below.
            Map datasources = getJDBCDatasourceInfoMap();
            
            if (datasources != null) {
                Iterator i = datasources.keySet().iterator();
                
                while (i.hasNext()) {
                    // Keys are taken in the map's iteration order, which for a HashMap is not
                    // sorted. The String[] cast expects every key to be a String.
                    names.add(i.next());
                }
                
                return (String[])names.toArray(new String[names.size()]);
            }
        } catch (Exception e) {
            Debug.debugNotify(e);
            
            // (temporarily do stack trace and/or do notify via ErrorManager)
            System.err.println("Exception getting the list of datasources from the datasource design attribute stored object (shouldn't happen unless there was a problem deserializing the object)");
            e.printStackTrace();
        }
        
        // Any failure is reported and an empty array is returned, so callers never receive null.
        return new String[0];
    }
    
    public JDBCDatasourceInfo getJDBCDatasource(String name) {
        try {
            Map datasources = getJDBCDatasourceInfoMap();
            
            if (datasources == null) {
                // Data source attribute not found; that's cool; no datasources
                return null;
            }
            
            // An unknown name gives null, and so does any exception from reading the map.
            return (JDBCDatasourceInfo)datasources.get(name);
        } catch (Exception e) {
            Debug.debugNotify(e);
            
            // (temporarily do stack trace and/or do notify via ErrorManager)
            e.printStackTrace();
        }
        
        return null;
    }
    
    public void storeJDBCDatasource(JDBCDatasourceInfo info) throws FileStateInvalidException, StoredObjectException {
        // A null info or a blank name is rejected before any descriptor change. A name made only
        // of spaces fails the trim check.
        if (info == null || info.getDatasourceName() == null || info.getDatasourceName().trim().length() == 0) {
            throw new IllegalArgumentException("Invalid JDBC datasource name: " + (info == null ? "null datasource" : info.getDatasourceName()));
        }
        
        JatoApp jatoapp = getJatoAppDescriptor();
        
        // Each missing level is created in turn, first the attributes and then the jdbcDatasources
        // attribute with an empty stored object. The first datasource stored therefore builds the
        // whole chain.
        DesignAttributes attributes = jatoapp.getDesignAttributes();
        if (attributes == null) {
            attributes = new DesignAttributes();
            jatoapp.setDesignAttributes(attributes);
        }
        
        DesignAttribute attribute = DesignAttributeHelper.findDesignAttribute(attributes, DESIGN_ATTR_JDBC_DATASOURCES);
        if (attribute == null) {
            attribute = new DesignAttribute();
            attribute.setDesignAttributeName(DESIGN_ATTR_JDBC_DATASOURCES);
            attribute.setStoredObject(new StoredObject());
            attributes.addDesignAttribute(attribute);
        }
        
        StoredObject storedObject = attribute.getStoredObject();
        // Covers an attribute that exists but has no stored object yet.
        if (storedObject == null) {
            storedObject = new StoredObject();
            attribute.setStoredObject(storedObject);
        }
        
        Map datasources = (Map)storedObject.value();
        // A stored object with no value starts a new HashMap.
        if (datasources == null) {
            datasources = new HashMap();
        }
        
        // An entry with the same name is replaced, so datasource names act as unique keys.
        datasources.put(info.getDatasourceName(), info);
        
        // Be sure to set the 'value' property again
        storedObject.value(datasources);
        
        // Marking jatoapp.xml dirty is what gets the updated stored object saved.
        getJatoAppDataObject().setNodeDirty(true);
    }
    
    public void removeJDBCDatasource(JDBCDatasourceInfo info) throws FileStateInvalidException, StoredObjectException {
        if (info == null || info.getDatasourceName() == null || info.getDatasourceName().trim().length() == 0) {
            throw new IllegalArgumentException("Invalid JDBC datasource name: " + (info == null ? "null datasource" : info.getDatasourceName()));
        }

        JatoApp jatoapp = getJatoAppDescriptor();
        
        DesignAttributes attributes = jatoapp.getDesignAttributes();
        // Removal creates nothing. If any level of the chain is missing there is nothing to
        // remove, and the method returns without marking jatoapp.xml dirty.
        if (attributes == null) {
            return;
        }
        
        DesignAttribute attribute = DesignAttributeHelper.findDesignAttribute(attributes, DESIGN_ATTR_JDBC_DATASOURCES);
        if (attribute == null) {
            return;
        }
        
        StoredObject storedObject = attribute.getStoredObject();
        if (storedObject == null) {
            return;
        }
        
        Map datasources = (Map)storedObject.value();
        if (datasources == null) {
            return;
        }
        
        // Removing a name that is not in the map does no harm, but the map is still written back
        // and jatoapp.xml is still marked dirty.
        datasources.remove(info.getDatasourceName());
        
        // Be sure to set the 'value' property again
        storedObject.value(datasources);
        
        getJatoAppDataObject().setNodeDirty(true);
    }
    
    
    //>>=== Component library support =====================================
    
    public Map getTagLibUriMap() {
        // Delegates to the component library registry. The map's keys are taglib URIs and its
        // values are read as default prefixes by getDefaultTagLibPrefix.
        return getComponentLibraryRegistry().getTagLibUriMap();
    }
    
    public Taglib getTaglibDeclaration(String uri) throws FileStateInvalidException {
        Taglib[] taglibs = getDeploymentDescriptor().getTaglib();
        
        if (taglibs == null || taglibs.length == 0) {
            return null;
        }
        
        for (int i = 0; i < taglibs.length; i++) {
            // Returns the first declaration whose URI equals the given one exactly, so case and
            // trailing characters matter.
            if (taglibs[i].getTaglibUri().equals(uri)) {
                return taglibs[i];
            }
        }
        
        return null;
    }
    
    public void addTaglibDeclaration(String uri, String location, boolean overwriteExisting) throws FileStateInvalidException {
        boolean updated = false;
        
        Taglib taglib = getTaglibDeclaration(uri);
        
        // A declaration is added when none has this URI. An existing one is changed only if its
        // location differs and overwriteExisting is true.
        if (taglib == null) {
            // Add to the Web Application Context deployment descriptor
            taglib = new Taglib();
            taglib.setTaglibUri(uri);
            taglib.setTaglibLocation(location);
            getDeploymentDescriptor().addTaglib(taglib);
            
            updated = true;
        } else if (!taglib.getTaglibLocation().equals(location) && overwriteExisting) {
            // TLD location has changed, and caller has requested to overwrite
            // existing declaration
            taglib.setTaglibLocation(location);
            
            updated = true;
        }
        
        // web.xml is marked dirty only on a real change, so repeating a call with the same values
        // leaves the descriptor clean.
        if (updated) {
            getDeploymentDescriptorDataObject().setNodeDirty(true);
        }
    }
    
    public void removeTaglibDeclaration(String uri) throws FileStateInvalidException {
        boolean updated = false;
        
        Taglib taglib = getTaglibDeclaration(uri);
        
        // An unknown URI is ignored, and web.xml is not marked dirty.
        if (taglib != null) {
            getDeploymentDescriptor().removeTaglib(taglib);
            
            updated = true;
        } else {
            // Taglib not found; ignore
        }
        
        if (updated) {
            getDeploymentDescriptorDataObject().setNodeDirty(true);
        }
    }
    
    public String[] getAllJatoTagLibUris() throws FileStateInvalidException {
        // Returns the keys of the registry's URI map in its iteration order. An empty map gives an
        // empty array.
        return (String[])getTagLibUriMap().keySet().toArray(new String[0]);
    }
    
    
    public String getDefaultTagLibPrefix(String uri) {
        String result = (String)getTagLibUriMap().get(uri);
        
        if (result == null) {
            // Fallback: Use the substring of the last segment of the URI,
            // up to the first dot (.) character, exclusive, e.g.:
            // "/WEB-INF/jato.tld" -> "jato"
            result = uri.substring(uri.lastIndexOf('/') + 1);
            int dotIndex = result.indexOf('.');
            if (dotIndex >= 0) {
                result = result.substring(0, dotIndex);
            }
        }
        
        return result;
    }
    
    public synchronized ComponentDataLookup getComponentDataLookup() {
        // Built on first use and then reused. Being synchronized, two threads cannot each create a
        // lookup for the same support.
        if (componentLookup == null) {
            componentLookup = new ComponentDataLookup(this);
        }
        
        return componentLookup;
    }
    
    public synchronized ExtensibleComponentLookup getExtensibleComponentLookup() {
        // Same lazy, synchronized creation as getComponentDataLookup. Each lookup is given this
        // support to query.
        if (extensibleComponentLookup == null) {
            extensibleComponentLookup = new ExtensibleComponentLookup(this);
        }
        
        return extensibleComponentLookup;
    }
    
    public synchronized ConfigurableBeanLookup getConfigurableBeanLookup() {
        // Same lazy, synchronized creation. The lookup keeps this support as its source of context
        // data.
        if (beanLookup == null) {
            beanLookup = new ConfigurableBeanLookup(this);
        }
        
        return beanLookup;
    }
    
    public ComponentLibraryRegistry getComponentLibraryRegistry() {
        // Returns the registry created in the constructor. dispose clears it but leaves the field
        // set.
        return componentLibraryRegistry;
    }
    
    
    //>>=== PropertyChangeListener interface ==============================
    
    public void propertyChange(PropertyChangeEvent evt) {
    }
}
