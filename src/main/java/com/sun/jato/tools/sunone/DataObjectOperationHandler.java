/*
 * Reacts to folder renames under a classes hierarchy by carrying the package change into Jato
 * definition files and into the module's web.xml. operationRename lets through only real folder
 * renames with valid Java names inside a ClassesDataFolder. It then derives the old and new full
 * package names from the parent path. handlePackageRename walks the folder tree and asks each
 * DefinitionFileCookie holder to repackage; renameModuleServletWebDDElements then rewrites servlet
 * classes, servlet names, mapping names and context-parameter names in the deployment descriptor
 * and marks it dirty. Cookie classes are resolved once by name and cached in static fields shared
 * by all instances.
 */
package com.sun.jato.tools.sunone;

import com.meltatra.jato.util.StringTokenizer2;
import com.sun.jato.tools.sunone.common.DefinitionFileCookie;
import com.sun.jato.tools.sunone.context.ClassesDataFolder;
import com.sun.jato.tools.sunone.context.ContextObjectNotFoundException;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoModuleCookie;
import com.sun.jato.tools.sunone.context.JatoWebContextCookieSupport;
import com.sun.jato.tools.sunone.util.FileUtil2;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.netbeans.modules.web.dd.model.ContextParam;
import org.netbeans.modules.web.dd.model.Servlet;
import org.netbeans.modules.web.dd.model.ServletMapping;
import org.netbeans.modules.web.dd.model.WebApp;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectNotFoundException;
import org.openide.loaders.OperationAdapter;
import org.openide.loaders.OperationEvent;
import org.openide.nodes.Node;
import org.openide.util.Utilities;

/**
 * OperationHandler for rename of objects under /Classes hierarchy.
 *
 */
public class DataObjectOperationHandler extends OperationAdapter {

    /**
     * Lazily filled Class caches: each is loaded by loadClass on first use and reused afterwards.
     * The writes are unsynchronized, so two racing first calls would each store the same Class.
     */
    static Class dataFolderClass;
    static Class jatoModuleCookieClass;
    static Class definitionFileCookieClass;

    /**
     * Runs after the rename, so ev.getOriginalName() is the folder's name before it and
     * dataObject.getName() the name after it.
     */
    public void operationRename(OperationEvent.Rename ev) {
        DataObject dataObject = ev.getObject();

        DataFolder dataFolder = (DataFolder)
                dataObject.getCookie((dataFolderClass == null) ?
                    (dataFolderClass = loadClass("org.openide.loaders.DataFolder")) : dataFolderClass);
        // Stops unless the renamed object is itself the folder returned as its own DataFolder
        // cookie and its name really changed, so file renames and no-op renames leave everything
        // untouched.
        if (dataFolder == null || dataFolder != dataObject ||
                dataObject.getName().equals(ev.getOriginalName()))
            return;

        // The parent folder gives the package prefix: for a parent at com/foo below its filesystem
        // root, getPackageName('.') yields "com.foo".
        FileObject fo = dataObject.getPrimaryFile().getParent();
        String prefix = fo.getPackageName('.');

        // Only rename when the old name and each part of the enclosing package are valid Java
        // identifiers, or the folder sits at the root where the prefix is empty.
        if ((fo.isRoot() || FileUtil2.isValidPackageName(prefix)) &&
                Utilities.isJavaIdentifier(ev.getOriginalName())) {
            if (isJatoClassesFolder(dataFolder)) {
                // A new name that is not a Java identifier returns here after the folder is
                // already renamed, so definition files and web.xml keep the old package.
                if (!Utilities.isJavaIdentifier(dataObject.getName())) {
                    return; // cannot rename
                }

                // Definition files are repackaged before web.xml is updated, both with the full
                // package names.
                handlePackageRename(dataFolder, ev.getOriginalName());
                // This is the same derivation as handlePackageRename: renaming bar to baz under
                // com.foo gives "com.foo.bar" and "com.foo.baz"; at the root it gives "bar" and
                // "baz".
                String parentName = fo.isRoot() ? "" : prefix + ".";
                renameModuleServletWebDDElements(dataFolder,
                    parentName + ev.getOriginalName(), parentName + dataFolder.getName());
            }
        }
    }

    /**
     * The folder's primary file is looked up again through DataObject.find, so the registered
     * object's type decides; a failed lookup is logged and counts as false.
     */
    protected boolean isJatoClassesFolder(DataFolder dataFolder) {
        try {
            DataObject dataObject = DataObject.find(
                dataFolder.getPrimaryFile());

            return (dataObject instanceof ClassesDataFolder);
        } catch (DataObjectNotFoundException ex) {
            Debug.logDebugException("Ignored Exception", ex, true);
            return false;
        }
    }

    /**
     * True only when the folder's registered object carries a JatoModuleCookie and ContextRegistry
     * finds a web context for it; a missing object or context is logged and gives false.
     */
    protected boolean isJatoModuleFolder(DataFolder dataFolder) {
        try {
            DataObject dataObject = DataObject.find(
                dataFolder.getPrimaryFile());
            Node.Cookie cookie = dataObject.
                getCookie((jatoModuleCookieClass == null) ?
                    (jatoModuleCookieClass = loadClass("com.sun.jato.tools.sunone.context.JatoModuleCookie")) : jatoModuleCookieClass);

            // called only for its check; the result is not used
            ContextRegistry.getJatoWebContextCookie(dataObject);
            
            return cookie != null && (cookie instanceof JatoModuleCookie);
        } catch (DataObjectNotFoundException e) {
            Debug.logDebugException("Ignored Exception", e, true);
            return false;
        } catch (ContextObjectNotFoundException e){
            Debug.logDebugException("Ignored Exception", e, true);
            return false;
        }
    }

    /**
     * Rebuilds the full old and new package names from the renamed folder's parent and its old and
     * new names, then repackages everything below it with that one pair.
     */
    protected void handlePackageRename(DataFolder parent, String originalName) {
        FileObject parentFile = parent.getPrimaryFile().getParent();

        String parentName;
        if (parentFile.isRoot()) {
            parentName = "";
        }
        else {
            parentName = parentFile.getPackageName('.') + ".";
        }
        String oldPackage = parentName + originalName;
        String newPackage = parentName + parent.getName();

        repackage(parent, oldPackage, newPackage);
    }

    /**
     * Depth-first walk: at each level the files holding a DefinitionFileCookie are updated first,
     * and the collected subfolders are visited after that. Every file at any depth receives the
     * same top-level pair, so a file in com.foo.baz.sub is also handed (com.foo.bar, com.foo.baz).
     */
    private void repackage(DataFolder parent, String oldPackage, String newPackage) {
        DataObject[] children = parent.getChildren();

        // Created only when a subfolder is found; it stays null for a leaf folder, which then
        // skips the second loop.
        List subfolders = null;
        for (int i = 0; i < children.length; i++) {
            DataFolder subfolder = (DataFolder) children[i].
                getCookie((dataFolderClass == null) ? (dataFolderClass = loadClass("org.openide.loaders.DataFolder")) : dataFolderClass);
            if (subfolder != null) {
                if (subfolders == null)
                    subfolders = new LinkedList();
                subfolders.add(subfolder);
            }
            else {
                // Children that are neither folders nor definition files are skipped.
                DefinitionFileCookie jatoObj = (DefinitionFileCookie)
                        children[i].getCookie((definitionFileCookieClass == null) ?
                            (definitionFileCookieClass = loadClass("com.sun.jato.tools.sunone.common.DefinitionFileCookie")) : definitionFileCookieClass);
                if (jatoObj != null) {
                    jatoObj.handlePackageRename(oldPackage, newPackage);
                }
            }
        }

        if (subfolders != null) {
            Iterator it = subfolders.iterator();
            while (it.hasNext()) {
                DataFolder nextFolder = (DataFolder) it.next();
                repackage(nextFolder, oldPackage, newPackage);
            }
        }
    }
    
    /**
     * The web context is found through the folder's first child, so an empty folder returns before
     * web.xml is read and its renamed package never reaches the descriptor.
     */
    private void renameModuleServletWebDDElements (DataFolder dataFolder,
            String oldPkg, String newPkg){
        try {
            DataObject children[] = dataFolder.getChildren();
            if ((children == null)||(children.length < 1))
                return;
            
            //find JatoWebContextCookieSupport
            JatoWebContextCookieSupport jwcCookie = 
                (JatoWebContextCookieSupport)
                 ContextRegistry.getJatoWebContextCookie(children[0]);
            
            // Each rename helper edits the array it is given in place and returns it; the setter
            // hands the edited array back to the WebApp model.
            WebApp webxml = jwcCookie.getDeploymentDescriptor();
            Servlet[] servlets = webxml.getServlet();
            ServletMapping[] servletMaps = webxml.getServletMapping();
            ContextParam[] initParams = webxml.getContextParam();

            // rename servlets
            if (servlets != null && servlets.length >= 1)
                webxml.setServlet(renameWebDDServlets (servlets, oldPkg, newPkg));
            // rename servlet mappings
            if (servletMaps != null && servletMaps.length  >= 1)
                webxml.setServletMapping(
                    renameWebDDServletMappings (servletMaps, oldPkg, newPkg));
            // rename context params
            if (initParams != null && initParams.length >= 1)
                webxml.setContextParam(
                    renameWebDDContextParams (initParams, oldPkg, newPkg));
            // the renamed entries go into web.xml like every other descriptor change
            jwcCookie.getDeploymentDescriptorDataObject().setNodeDirty(true);
        }catch (IOException e){
            // An IOException or a missing context ends the web.xml update without rethrowing; by
            // then the definition files have already been repackaged.
            Debug.logDebugException("Ignored Exception", e, true);
        }catch (ContextObjectNotFoundException e){
                e.printStackTrace();
            Debug.logDebugException("Ignored Exception", e, true);
        }

    }
    
    /**
     * Only parameter names are rewritten. The pattern is ":com.foo.bar." for the full package
     * com.foo.bar, so neither "barx.Key" nor another package ending in "bar" matches.
     */
    private ContextParam[] renameWebDDContextParams(ContextParam[] contextParams, 
            String oldPkg, String newPkg){
        
        // Entries are changed in place, and each is stored back into the same slot, so the
        // returned array is the one passed in.
        for (int i = 0; i < contextParams.length; i++) {
            ContextParam contextParam = contextParams[i];
            String paramName = contextParam.getParamName();
            String paramValue = contextParam.getParamValue();
            
            contextParam.setParamName(
               StringTokenizer2.replace(paramName, ":"+oldPkg+".", ":"+newPkg+"."));
            contextParams[i] = contextParam;
        }
        return contextParams;
    }

    /**
     * Servlet names are the package with underscores, e.g. "com_foo_bar_main" becomes
     * "com_foo_baz_main"; only names that start with the renamed package change.
     */
    private ServletMapping[] renameWebDDServletMappings(ServletMapping[] servletMaps, 
            String oldPkg, String newPkg){
        
        // Only the servlet name is rewritten and URL patterns stay as they are, so each mapping
        // keeps pointing at its servlet under the name renameWebDDServlets gives it.
        for (int i = 0; i < servletMaps.length; i++) {
            ServletMapping servletMap = servletMaps[i];
            String mapName = servletMap.getServletName();
            String value = servletMap.getServletName();

            servletMap.setServletName(renamePrefix(mapName,
                oldPkg.replace('.', '_')+"_", newPkg.replace('.', '_')+"_"));
            servletMaps[i] = servletMap;
        }

        return servletMaps;
    }

    /**
     * The class name takes the dotted form ("bar.Main" to "baz.Main") and the servlet name the
     * underscore form ("bar_Main" to "baz_Main"), each only where it starts with the renamed
     * package. This keeps both in step with the mappings.
     */
    private Servlet [] renameWebDDServlets(Servlet[] servlets, 
            String oldPkg,String newPkg){
        
        // Class and name are rewritten independently: a servlet whose class starts with the old
        // package but whose name does not keeps its name.
        for (int i = 0; i < servlets.length; i++) {
            Servlet servlet = servlets[i];
            String servletClass = servlet.getServletClass();
            String servletName = servlet.getServletName();

            // With oldPkg "com.foo.bar", the class "com.foo.barx.Main" does not start with
            // "com.foo.bar." and is kept as it is.
            servlet.setServletClass(renamePrefix(servletClass, oldPkg+".", newPkg+"."));
            servlet.setServletName(renamePrefix(servletName,
                oldPkg.replace('.', '_')+"_", newPkg.replace('.', '_')+"_"));
            servlets[i] = servlet;
        }

        return servlets;
    }
    
    /** The value with its leading oldPrefix replaced by newPrefix; other values unchanged. */
    private static String renamePrefix(String value, String oldPrefix, String newPrefix) {
        // A null value is returned as null. For "com.foo.bar.Main" with prefix "com.foo.bar." (12
        // chars), substring(12) is "Main", so the result is "com.foo.baz.Main".
        return value != null && value.startsWith(oldPrefix)
            ? newPrefix + value.substring(oldPrefix.length()) : value;
    }

    /**
     * Resolves a class by name with Class.forName; a ClassNotFoundException becomes an unchecked
     * NoClassDefFoundError with it as cause, so the inline cache expressions need no try block.
     */
    static Class loadClass(String className){
        try {
            return Class.forName(className);
        }catch (ClassNotFoundException e){
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
        }
    }
}
