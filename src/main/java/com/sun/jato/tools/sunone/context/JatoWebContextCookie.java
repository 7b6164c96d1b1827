package com.sun.jato.tools.sunone.context;

import com.sun.jato.tools.objmodel.app.JatoApp;
import com.sun.jato.tools.objmodel.base.StoredObjectException;
import com.sun.jato.tools.sunone.app.JatoAppDataObject;
import com.sun.jato.tools.sunone.component.ComponentDataLookup;
import com.sun.jato.tools.sunone.component.ComponentLibraryRegistry;
import com.sun.jato.tools.sunone.component.ConfigurableBeanLookup;
import com.sun.jato.tools.sunone.component.ExtensibleComponentLookup;

import java.io.IOException;
import java.util.Map;

import org.netbeans.modules.web.dd.DDDataObject;
import org.netbeans.modules.web.dd.model.Taglib;
import org.netbeans.modules.web.dd.model.WebApp;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.filesystems.FileSystem;
import org.openide.loaders.DataFolder;
import org.openide.nodes.Node;

/**
 * This interface defines a Cookie that is placed on the data nodes associated
 * with a web app context root (ie, the directory that gets packed up into a war
 * at build time with the same name as the context) in order to make visible the
 * context specialist.  This Cookie is only placed on directories that are
 * recognised to be JATO context roots.
 */

public interface JatoWebContextCookie extends Node.Cookie {
    
    /**
     * Utility method to return a flavor of this context; not very useful.
     */
    public String getContextDisplayName();
    
    /**
     * Utility method to set the flavor of this context; not very useful.
     */
    public void setContextDisplayName(String s);
    
    /**
     * Gets whether short view bean names are supported in this context.
     */
    public boolean allowShortViewBeanNames();
    
    /**
     * Enables or disables support for short view bean names in this context.
     */
    public void enableShortViewBeanNames(boolean b);
    
    /**
     * Utility method to retrieve the base of the document root associated with
     * the webapp related to this contect.
     */
    public FileSystem getDocumentBase();
    
    /**
     * Utility method to retrieve the base of the classpath associated with
     * the webapp related to this contect.
     */
    public FileSystem getClassesBase();
    
    /**
     * Utility method to retrieve access to WEB-INF/
     */
    public FileObject getWebInfDirectory();
    
    /**
     * Utility method to retrieve access to WEB-INF/lib
     */
    public FileObject getLibDirectory();
    
    /**
     * Returns the context data node on which this cookie is placed.
     */
    public JatoWebContextObject getJatoWebContextObject();
    
    /**
     * Utilty method to return the data node associated with the deployment
     * descriptor for this context.
     */
    public DDDataObject getDeploymentDescriptorDataObject() throws FileStateInvalidException;
    
    /**
     * Utility method to get access to the deployment descriptor for this
     * context.  This object can be thought of as the DOM root of the
     * deployment descriptor.
     */
    public WebApp getDeploymentDescriptor() throws FileStateInvalidException;
    
    /**
     * Utilty method to return the data node associated with the jatoapp.xml file
     * for this context.
     */
    public JatoAppDataObject getJatoAppDataObject() throws FileStateInvalidException;
    
    /**
     * Utility method to get access to the jatoapp model of this context.  This
     * object can be thought of as the DOM root of the jato descriptor itself.
     */
    public JatoApp getJatoAppDescriptor() throws FileStateInvalidException;
    
    /**
     * Refreshes this context from its deployment descriptor.
     */
    public void refreshFromDeploymentDescriptor();
    
    /**
     * Return object used to gain access to our constituent modules.  Note that
     * the return value is not guaranteed to be up to date; a call to
     * identifyModules() may need to be made.
     */
    public ModuleRegistry getModuleRegistry();
    
    /**
     * Refresh list of modules in the context.
     */
    public void identifyModules();
    
    /**
     * Create a new module with name <moduleName>, whose URL prefix is
     * <prefixName> and whose base Java package is <basePackageName>.
     * Creation will fail if a module with the name specified already exists
     * Creates a datafolder in the classes folder and returns it on success.
     */
    public DataFolder makeModule(String moduleName, String prefixName, String basePackageName)
    throws IOException, ModuleAlreadyExistsException;
    
    /**
     * Removes <moduleToDelete> from the known list of modules and deletes its
     * underlying DataFolder
     * @exception FileStateInvalidException if this module can't be deleted for some reason
     */
    public void removeModule(ClassesDataFolder moduleToDelete) throws FileStateInvalidException;
    
    /**
     * Conditionally enable or disable the multipart file upload filter for this context.
     * If enabling, this is done by putting declarations for filter com.meltatra.jato.MultipartFormServletFilter
     * into the deployment descriptor.
     */
    void setFileUploadFilterEnabled(boolean value) throws FileStateInvalidException;
    
    /**
     * Answers whether the multipart file upload filters are installed in
     * the jato web module.
     */
    public boolean isFileUploadFilterEnabled() throws FileStateInvalidException;
    
    /**
     * Brings the filter mappings in the deployment descriptor in line with
     * the current state of this context.
     */
    public void synchronizeFilterMappings(boolean alreadyHaveWriteLock);
    
    /**
     * Answers whether the Identity Server related filter is installed in
     * the jato web module.
     */
    public boolean isIdentityServerEnabled() throws FileStateInvalidException;
    
    /**
     * Conditionally enable or disable the Identity Server related filter for this context.
     */
    public void setIdentityServerEnabled(boolean enabled) throws FileStateInvalidException;
    
    /**
     * Returns an array of natural language names of all the JDBC datasources declared as
     * belonging to this context.
     */
    public String [] getJDBCDatasourceNames();
    
    /**
     * Returns info related to the datasoure with natural language name <code>name</code>,
     * or null if no such datasource exists.
     */
    public JDBCDatasourceInfo getJDBCDatasource(String name);
    
    /**
     * Inserting datasource <code>newDataSource</code>, or update the copy of a datasource
     * with the same natural language name that it has in the repository with its current values.
     */
    public void storeJDBCDatasource(JDBCDatasourceInfo newDataSource)
    throws FileStateInvalidException, StoredObjectException;
    
    /**
     * Remove knowledge of this datasource from the repository.
     */
    public void removeJDBCDatasource(JDBCDatasourceInfo oldDataSource)
    throws FileStateInvalidException, StoredObjectException;
    
    /**
     * Returns a map keyed by URI of all tag library declarations in the deployment descriptor.
     */
    public Map getTagLibUriMap();
    
    /**
     * Returns a model of the declaration for the taglib whose declared URI matches <code>uri</code>,
     * or null if no such declaration exists.
     */
    public Taglib getTaglibDeclaration(String uri) throws FileStateInvalidException;
    
    /**
     * Adds a declaration for a taglib with URI uri to the DD.
     * <code>jatoBased</code> tells whether the taglib depends on jato.
     */
    public void addTaglibDeclaration(String uri, String base, boolean jatoBased)
    throws FileStateInvalidException;
    
    /**
     * Utility method to remove any declaration in our deployment descriptor with the
     * URI 'uri'.
     */
    public void removeTaglibDeclaration(String uri)
    throws FileStateInvalidException;
    
    /**
     * Utility method to retrieve all the jato tag libs the user should have access to
     * in this version of the IDE.
     */
    public String[] getAllJatoTagLibUris() throws FileStateInvalidException;
    
    /**
     * Provide context with specific default prefix namespaces for specified URIs.
     */
    public String getDefaultTagLibPrefix(String uri);
    
    /**
     * Returns the lookup for component data of this context.
     */
    public ComponentDataLookup getComponentDataLookup();
    
    /**
     * Returns the lookup for extensible components of this context.
     */
    public ExtensibleComponentLookup getExtensibleComponentLookup();
    
    /**
     * Returns the lookup for configurable beans of this context.
     */
    public ConfigurableBeanLookup getConfigurableBeanLookup();
    
    /**
     * Returns the registry of component libraries available to this context.
     */
    public ComponentLibraryRegistry getComponentLibraryRegistry();
    
    /**
     * Interface fields are implicitly public static final, so these constants are visible to every
     * caller, not only to implementations.
     */
    static final String PARAM_PREFIX = "jato:";
    /**
     * Written in regular-expression form, where ".*" stands for any run of characters. Combined
     * with PARAM_PREFIX it matches names such as "jato:main:moduleURL".
     */
    static final String MODULE_URL_PARAM_SUFFIX = ".*:moduleURL";
    
    /**
     * A relative parent-directory prefix placed before a module URL.
     */
    static final String MODULE_URL_PREFIX = "../";
    
    static final String MODULE_SERVLET_MAPPING_PREFIX = "/";
    
    static final String MODULE_SERVLET_MAPPING_PATH_SEPARATOR = "/";
    
    static final String MODULE_SERVLET_MAPPING_SUFFIX = "/*";
    
    /**
     * This is the name the filter is declared under in the deployment descriptor, which is
     * distinct from its implementation class at line 513.
     */
    static final String FILE_UPLOAD_FILTER_NAME = "jato_MultipartFormFilter";
    
    /**
     * The filter class whose declarations setFileUploadFilterEnabled adds to the deployment
     * descriptor when enabling upload support.
     */
    static final String FILE_UPLOAD_FILTER_CLASS_NAME = "com.meltatra.jato.MultipartFormServletFilter";
    
}
