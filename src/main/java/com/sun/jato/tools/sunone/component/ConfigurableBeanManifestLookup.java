/*
 * Publishes each configurable bean declared in a component library as its loaded Class object
 * inside a NetBeans lookup. The constructor only stores the library. initialize, run by the
 * AbstractLookup base before the first query, loads each named bean class, wraps it with a
 * library-scoped ID in a ConfigurableBeanLookupItem, and installs the full list with setPairs.
 * Entries with a blank name, a class that cannot be loaded or any exception are skipped.
 */
package com.sun.jato.tools.sunone.component;

import com.sun.jato.tools.objmodel.complib.ComponentLibrary;
import com.sun.jato.tools.objmodel.complib.ConfigurableBean;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.util.ClassUtil;

import java.util.ArrayList;
import java.util.List;

import org.openide.filesystems.FileSystem;
import org.openide.util.lookup.AbstractLookup;

public class ConfigurableBeanManifestLookup extends AbstractLookup {
    
    //-------------------------------------------------------------------------
    // Member attributes
    //-------------------------------------------------------------------------
    
    private FileSystem fileSystem = null;
    
    private ComponentLibrary componentLibrary = null;

    //-------------------------------------------------------------------------
    // Constructor
    //-------------------------------------------------------------------------
    
    /** Creates a lookup over the configurable beans declared in the given
     * library.
     */
    public ConfigurableBeanManifestLookup (
        FileSystem fileSystem, ComponentLibrary componentLibrary) {
        // The library must be non-null because initialize and calculateItemID read it without
        // checks; the file system is only stored and exposed.
        if (componentLibrary==null) {
            throw new IllegalArgumentException(
                "Parameter \"library\"cannot be null");
        }
        this.fileSystem = fileSystem;
        this.componentLibrary = componentLibrary;
    }

    protected void initialize() {
        ConfigurableBean[] components = 
            getComponentLibrary().getConfigurableBean();
        List temp = new ArrayList();
        for (int i=0;i<components.length;i++) {
            ConfigurableBean configurableBean = components[i];
            // A null or blank bean class name is skipped; with assertions enabled it raises an
            // AssertionError instead.
            if (configurableBean.getBeanClass() == null || 
                configurableBean.getBeanClass().trim().length() == 0) {
                assert 
                    false:
                        "Invalid bean class name: " + 
                        configurableBean.getBeanClass();
                continue;
            }
            try {
                // A null result from ClassUtil.loadClass is treated like a blank name: the bean is
                // skipped, or an AssertionError is raised under assertions.
                Class cfgBeanClass = 
                    ClassUtil.loadClass(configurableBean.getBeanClass());
                if (cfgBeanClass == null) {
                    assert 
                        false:
                            "Could not load bean class: " + 
                            configurableBean.getBeanClass();
                    continue;
                }

                String id = calculateItemID(
                    componentLibrary, configurableBean);
                temp.add(new ConfigurableBeanLookupItem(cfgBeanClass, id));
            }
            catch (Exception ex) {
                // Other exceptions are reported together with the bean's description, and only
                // that bean is left out.
                Debug.debugNotify(
                    ex,
                    "Error initializing lookup for configured bean " +
                    configurableBean);
            }
        }
        // Replaces the lookup content in one step; with no valid beans the lookup ends up empty.
        setPairs(temp);
    }
    
    //------------------------------------------------------------------------- 
    // Member methods
    //-------------------------------------------------------------------------
     
    public FileSystem getFileSystem() {
        return fileSystem;
    }

    public ComponentLibrary getComponentLibrary() {
        return componentLibrary;
    }
    
    /** Calculates includes:<br>
     *  - library name<br>
     *  - library interface version<br>
     *  - bean class<br>
     */
    public static String calculateItemID(
        ComponentLibrary componentLibrary, 
        ConfigurableBean configurableBean) {
        // For library "mylib", interface version "2" and bean class p.Config this returns
        // "mylib:2:p.Config"; unlike the component IDs, it has no info class part.
        return new StringBuffer().append(componentLibrary.getLibraryName()).
            append(":").
            append(componentLibrary.getInterfaceVersion()).
            append(":").
            append(configurableBean.getBeanClass()).
            toString();
    }
    
    /**
     * Lookup pair whose instance is the bean's Class object itself, not an object of that class.
     */
    public class ConfigurableBeanLookupItem extends AbstractLookup.Pair {
        
        private Class beanClass = null;
        
        private String id = null;
        
        /** Creates a new instance of ConfigurableBeanLookupItem */
        public ConfigurableBeanLookupItem(
            Class beanClass, 
            String id) {
            this.beanClass = beanClass;
            this.id = id;
        }

        protected boolean creatorOf(Object obj) {
            return (obj == beanClass);
        }

        public String getDisplayName() {
            return beanClass.getName();
        }

        public String getId() {
            return id;
        }

        public Object getInstance() {
            return beanClass;
        }

        public Class getType() {
            return beanClass;
        }

        protected boolean instanceOf(Class c) {
            // A query type matches when the bean class is that type or extends or implements it,
            // so Object.class matches every bean; the match is on the bean class, while the
            // instance handed out is still the Class object.
            return c.isAssignableFrom(beanClass);
        }
    }

}
