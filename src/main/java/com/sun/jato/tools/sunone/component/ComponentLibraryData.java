package com.sun.jato.tools.sunone.component;

import com.sun.jato.tools.objmodel.complib.ComponentLibrary;
import com.sun.jato.tools.objmodel.complib.Icon;
import com.sun.jato.tools.sunone.Debug;

import java.awt.Image;
import java.awt.Toolkit;
import java.beans.BeanInfo;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.FileUtil;
import org.openide.filesystems.JarFileSystem;
import org.openide.filesystems.Repository;
import org.openide.util.Lookup;
import org.openide.util.lookup.ProxyLookup;

/**
 * This is binding class between a JAR/ZIP file that contains a component manifest
 * and a web application.
 */
public class ComponentLibraryData
{
    /**
     * Name of the JAR manifest section that declares the name of the component manifest file.
     * @see #getComponentManifest(FileSystem) for use.
     */
    public static final String JATO_COMPONENT_LIB_MANIFEST_ENTRY = "JATO-Component-Library";
    
    /**
     * Name of the component library file in the JAR/ZIP file.
     */
    public static final String DEFAULT_COMPONENTS_FILE = "COMP-INF/complib.xml";
    
    /**
     * Name attribute in the component library that indicates that it is a JATO library.
     */
    public static final String JATO_LIB_NAME = "com.meltatra.jato";

    /** file object of the component library JAR */
    private FileObject    fileObject; 
    /** file system for the component library */
    private FileSystem    fileSystem;
    
    private ComponentLibrary componentLibrary;
    
    private Lookup componentLookup;
    
    private Lookup extensibleComponentLookup;

    private Lookup beanLookup;
    
    /**
     * This is because the call to getComponentManifest() can return a null,
     * so this flag indicates that is has been initialized. Otherwise the
     * constructructors of objects that depend on it will execute more than
     * once.
     */
    private boolean initializedComponentManifest;
    private boolean componentLookupInitialized;
    private boolean extensibleComponentLookupInitialized;
    private boolean beanLookupInitialized;
    private boolean initializedSmallIcon;
    private boolean initializedLargeIcon;

    /** Small version of the component icon for this library; loaded on demand */
    private Image smallIcon;
    
    /** Large version of the component icon for this library; loaded on demand */
    private Image largeIcon;

    /**
     * @param fileObject a file, must not be a null
     * 
     * @throws IOException canonical path of the file cannot be determined
     * @throws IllegalArgumentException no file system is mounted for the file
     */
    public ComponentLibraryData(FileObject fileObject)
        throws IOException
    {
        this.fileObject = fileObject;
        String libSystemName =
            FileUtil.toFile(fileObject).getCanonicalPath();
        fileSystem = Repository.getDefault().findFileSystem(libSystemName);
        if (fileSystem == null)
        {
            throw new IllegalArgumentException("Library file system not found for " + libSystemName);
        }
    }

    /**
     * @param fileObject a file, must not be a null
     * @param fileSystem a file system, must not be null
     */
    public ComponentLibraryData(FileObject fileObject, FileSystem fileSystem)
    {
        this.fileObject = fileObject;
        this.fileSystem = fileSystem;
    }
    
    public FileObject getFileObject()
    {
        return fileObject;
    }
    
    public FileSystem getFileSystem()
    {
        return fileSystem;
    }

    public ComponentLibrary getComponentManifest()
    {
        // Returns the cached result even when it is null, so a library without a manifest, or one
        // whose manifest failed to parse, is read only once.
        if (initializedComponentManifest == true)
        { 
            return componentLibrary;
        }

        try
        {
            componentLibrary = getComponentManifest(getFileSystem());
        }
        catch (Exception e)
        {
            Debug.debugNotify(e);
        }
        finally
        {
            // Set in finally so that a failed read is not retried on every call; the manifest
            // stays null for the life of this object.
            initializedComponentManifest = true;
        }
        
        return componentLibrary;
    }
    
    /**
     * Builds the component lookup for this library once. When the library has no manifest or
     * building fails, an empty lookup is returned instead of null, so callers never need a null
     * check.
     */
    public Lookup getComponentLookup()
    {
        // The initialized flag stops a failed construction from being attempted again on the next
        // call.
        if ( componentLookup == null && 
             componentLookupInitialized == false )
        {
            try
            {
                ComponentLibrary componentManifest = getComponentManifest();
                if (componentManifest != null)
                {
                    componentLookup = new ComponentManifestLookup(getFileSystem(), componentManifest);
                }
            }
            catch (Exception e)
            {
                Debug.debugNotify(e);
            }
            finally
            {
                componentLookupInitialized = true;
            }
        }
        
        if (componentLookup == null)
        {
            // An empty ProxyLookup stands in when no lookup could be built; since it is stored in
            // the field, later calls return this same instance.
            componentLookup = new ProxyLookup(new Lookup[0]);
        }
        
        return componentLookup;
    }     

    /**
     * Same lazy, build-once pattern as getComponentLookup, applied to the extensible component
     * manifest lookup.
     */
    public Lookup getExtensibleComponentLookup()
    {
        if ( extensibleComponentLookup == null && 
             extensibleComponentLookupInitialized == false )
        {
            try
            {
                ComponentLibrary componentManifest = getComponentManifest();
                if (componentManifest != null)
                {
                    extensibleComponentLookup = new ExtensibleComponentManifestLookup(getFileSystem(), 
                                                                          componentManifest);
                }
            }
            catch (Exception e)
            {
                Debug.debugNotify(e);
            }
            finally
            {
                extensibleComponentLookupInitialized = true;
            }
        }
        
        if (extensibleComponentLookup == null)
        {
            extensibleComponentLookup = new ProxyLookup(new Lookup[0]);
        }
        
        return extensibleComponentLookup;
    }          


    /**
     * Same lazy, build-once pattern as getComponentLookup, applied to the configurable bean
     * manifest lookup.
     */
    public Lookup getConfigurableBeanLookup()
    {
        if ( beanLookup == null && 
             beanLookupInitialized == false )
        {
            try
            {
                ComponentLibrary componentManifest = getComponentManifest();
                if (componentManifest != null)
                {
                    beanLookup = new ConfigurableBeanManifestLookup(getFileSystem(), componentManifest);
                }
            }
            catch (Exception e)
            {
                Debug.debugNotify(e);
            }
            finally
            {
                beanLookupInitialized = true;
            }
        }
        
        if (beanLookup == null)
        {
            beanLookup = new ProxyLookup(new Lookup[0]);
        }
        
        return beanLookup;
    }     

    /**
     * Loads the specified icon resource as an Image and returns it. 
     * 
     * @param type the BeanInfo icon kind (16x16 or 32x32 color)
     * @return An image; can be null
     */
    public Image getIcon(int type)
    {
        if (type == BeanInfo.ICON_COLOR_16x16)
        {
            if (initializedSmallIcon == true)
            {
                return smallIcon;
            }
        }
        else if (type == BeanInfo.ICON_COLOR_32x32)
        {
            if (initializedLargeIcon == true)
            {
                return largeIcon;
            }
        }
        else
        {
            return null;
        }
        
        // Assumes the manifest is present; a library without one makes this throw
        // NullPointerException.
        Icon iconDeclaration = getComponentManifest().getIcon();
        if (iconDeclaration == null)
        {
            return null;
        }

        String iconResource = null;
        if (type == BeanInfo.ICON_COLOR_16x16)
        {
            iconResource = iconDeclaration.getSmallIcon();
        }
        else if (type == BeanInfo.ICON_COLOR_32x32)
        {
            iconResource = iconDeclaration.getLargeIcon();
        }
        
        // A missing or blank resource name returns null without setting the initialized flag, so
        // the manifest is consulted again on the next call.
        if ( iconResource == null ||
             iconResource.trim().length() == 0 )
        {
            return null;
        }
        
        if (type == BeanInfo.ICON_COLOR_16x16)
        {
            // The flag is set before loading so that a failed load, which yields null, is cached
            // and not retried.
            initializedSmallIcon = true;
            smallIcon = loadIconResource(iconResource);
            return smallIcon;
        }
        else if (type == BeanInfo.ICON_COLOR_32x32)
        {
            initializedLargeIcon = true;
            largeIcon = loadIconResource(iconResource);
            return largeIcon;
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Reads the resource from this library's file system into memory and decodes it with the
     * default AWT toolkit. Returns null when the resource is absent or any read fails.
     */
    public Image loadIconResource(String resource)
    {
        try
        {
            FileObject iconFileObject = 
                getFileSystem().findResource(resource);
            if (iconFileObject == null)
            {
                return null;
            }
            // 1024 is only the starting capacity; the buffer grows as needed for larger icons.
            ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
            FileUtil.copy(iconFileObject.getInputStream(), baos);
            Toolkit tk = Toolkit.getDefaultToolkit();
            return tk.createImage(baos.toByteArray());
        }
        catch (Exception e)
        {        
            Debug.logDebugException("Ignored Exception", e, true);
            return null;
        }
    }

    /**
     * Returns true if this component library data represents the base
     * JATO component library.
     * 
     * @return True if this component library data represents the base
     *         JATO component library.
     */
    public boolean isJatoLibrary() 
    {
        boolean result = false;
        
        // Assumes the manifest is present; a library without one makes this throw
        // NullPointerException.
        String libName = getComponentManifest().getLibraryName();
        if (libName != null)
        {
            result = libName.equals(JATO_LIB_NAME);
        }
        
        return result;
    }
    
    /**
     * Reads the component manifest of the given library file system.
     * 
     * @return the component manifest, or null if the library has none
     * @throws FileNotFoundException
     */
    public static ComponentLibrary getComponentManifest(FileSystem fileSystem)
        throws FileNotFoundException
    {
        FileObject componentsFile = null;

        String componentFileName = null;
        if (fileSystem instanceof JarFileSystem)
        {
            Manifest manifest = ((JarFileSystem)fileSystem).getManifest();
            if (manifest != null)
            {
                Attributes attributes = manifest.getMainAttributes();
                if (attributes != null)
                {
                    componentFileName = 
                        attributes.getValue(JATO_COMPONENT_LIB_MANIFEST_ENTRY);
                    if (componentFileName != null)
                    {
                        componentsFile = fileSystem.findResource(componentFileName);
                    }
                }
            }
        }

        if (componentsFile == null)
        {
            componentFileName = DEFAULT_COMPONENTS_FILE;
            componentsFile = fileSystem.findResource(componentFileName);
        }

        ComponentLibrary componentLibrary = null;
        if (componentsFile != null)
        {
            // Parse errors propagate to the caller; the instance method catches them and caches
            // null.
            componentLibrary = ComponentLibrary.createGraph(componentsFile.getInputStream());
        }

        return componentLibrary;
    }
}
