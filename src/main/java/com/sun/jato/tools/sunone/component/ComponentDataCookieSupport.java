/*
 * Serves one ComponentData per data object through the instance cookie methods. It builds the data
 * the first time instanceCreate runs and caches it for later calls. When no component info was
 * passed in, the info is looked up from the primary class of the source data object's source. If
 * that lookup fails, null is returned and nothing is cached, so the next call tries again. A
 * listener on the primary data object rewrites the descriptor's component class name on each
 * rename, which also forces the data to be built.
 */
package com.sun.jato.tools.sunone.component;

import com.meltatra.jato.component.ComponentDescriptor;
import com.meltatra.jato.component.ComponentInfo;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.util.ClassUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.openide.cookies.SourceCookie;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObject;
import org.openide.src.ClassElement;

public class ComponentDataCookieSupport
        implements ComponentDataCookie {
    // instance variables ----------------------------------------------------

    private DataObject primaryDataObject;
    private DataObject sourceDataObject;

    /**
     * Reported by instanceName and instanceClass; it is never null after construction because it
     * defaults to ComponentData.
     */
    private Class componentDataClass;
    private ComponentInfo componentInfo;
    /**
     * Cached result of instanceCreate; it stays null until a build succeeds.
     */
    private ComponentData componentDataInstance;

    // constructors ----------------------------------------------------------

    public ComponentDataCookieSupport(DataObject dataObject,
            DataObject sourceDataObject, ComponentInfo ci)
                throws IllegalArgumentException {

        // Unless a different ComponentData instance class was requested, we
        // will create instances of our ComponentData class.
        this(dataObject, sourceDataObject,
            ComponentData.class, ci);
    }

    protected ComponentDataCookieSupport(DataObject dataObject,
            DataObject sourceDataObject, Class componentDataClass,
            ComponentInfo ci) throws IllegalArgumentException {

        this.primaryDataObject = dataObject;
        this.sourceDataObject = sourceDataObject;

        // A null class falls back to ComponentData, so instanceName never dereferences null.
        if (componentDataClass == null) {
            this.componentDataClass = ComponentData.class;
        }
        else {
            this.componentDataClass = componentDataClass;
        }

        this.componentInfo = ci;

        // Registered in the constructor, so dataObject must be non-null or construction throws a
        // NullPointerException.
        dataObject.addPropertyChangeListener(new NameChangeListener());
    }

    // ----------------------------------------------------------------------

    public DataObject getPrimaryDataObject() {
        return primaryDataObject;
    }

    public DataObject getSourceDataObject() {
        return sourceDataObject;
    }

    protected ClassElement getClassElement() {
        SourceCookie sc = (SourceCookie) getSourceDataObject().getCookie(
            SourceCookie.class);

        // With assertions disabled, a missing SourceCookie surfaces instead as a
        // NullPointerException on the next line.
        assert sc != null: "sourceDataObject doesn't have a SourceCookie";
        ClassElement ce = ClassUtil.getPrimaryClass(sc.getSource());

        return ce;
    }

    /**
     * Create an "empty" ComponentData and set some of its fields based on
     * the contents of the specified parameters.  Useful for subclasses to
     * customize or override if they use subclasses of ComponentData.
     */
    protected ComponentData createComponentData(ComponentInfo componentInfo) {
        ComponentData componentData = new ComponentData();

        SimpleDesignContext designContext = new SimpleDesignContext();
        // The design context refers back to the primary data object, not to the source data
        // object.
        designContext.setReferenceObject(getPrimaryDataObject());
        componentData.setDesignContext(designContext);

        componentData.setComponentInfo(componentInfo);

        return componentData;
    }

    // InstanceCookie implementation -----------------------------------------

    public String instanceName() {
        return componentDataClass.getName();
    }

    public Class instanceClass() throws ClassNotFoundException {
        return componentDataClass;
    }

    public Object instanceCreate() {
        if (componentDataInstance == null) {
            if (componentInfo == null) {
                try {
                    // The search starts at the source's primary class. For a primary class Foo, it
                    // looks for FooComponentInfo and then climbs Foo's superclasses.
                    componentInfo = ComponentInfoManager.getDefaultComponentInfo(getClassElement());
                }
                catch (ComponentInfoException e) {
                    // Returns null without caching anything, so a later call retries the lookup.
                    return null;
                }
            }

            componentDataInstance = createComponentData(componentInfo);
        }

        return componentDataInstance;
    }

    // ComponentDataCookie implementation ------------------------------------

    /**
     * Returns reference to the component data instance
     */
    public ComponentData getComponentData() {
        ComponentData compData = null;

        try {
            // Any exception from creation is reported to the error manager and becomes a null
            // result, so callers must check for null.
            compData = (ComponentData) instanceCreate();
        } catch (Exception ex) {
            Debug.errorManager.notify(ex);
        }

        return compData;
    }

    // public inner classes --------------------------------------------------

    public class NameChangeListener implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            // Keep the descriptor's component class name in sync with the
            // renamed data object
           if ((evt.getSource() instanceof DataObject) &&
                   (evt.getPropertyName().equals(DataObject.PROP_NAME))) {
                // get the data associated with the object
                ComponentData compData = getComponentData();

                // Null means the data could not be built, so there is no descriptor to update.
                if (compData != null) {
                    ComponentDescriptor compDescriptor =
                        compData.getComponentInfo().getComponentDescriptor();

                    if (compDescriptor != null) {
            FileObject fileObject = ((DataObject) evt.getSource()).
                getPrimaryFile();

                        // The file's package-qualified name, joined with dots, becomes the new
                        // component class name.
                        compDescriptor.setComponentClassName(
                            fileObject.getPackageName('.'));
                    }
                    else {
        // With assertions disabled, a missing descriptor is silently skipped.
        assert false: "ComponentDescriptor was null " + compData;
                    }
                }
            }
        }
    }
}
