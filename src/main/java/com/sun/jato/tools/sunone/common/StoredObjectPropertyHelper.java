/*
 * Turns a bean's BeanInfo descriptors into NetBeans node properties that read and write a
 * StoredObject rather than a fixed bean instance. computeProperties builds an
 * IndexedBeanPropertySupport or a BeanPropertySupport for each descriptor it keeps. It copies each
 * descriptor's name, text, editor class and attributes, then sorts the results into groups held by
 * a PropertiesHolder. The support objects keep no target between calls: each get or set fetches
 * the current value from the StoredObject, uses it as the inherited reflection target for that one
 * call, and on writes hands it back. Editor lookup tries an explicit editor class, then a
 * preferred-editor attribute, then the registry, and wraps the result in a
 * DelegatingPropertyEditor that may receive the DataObject.
 */
package com.sun.jato.tools.sunone.common;

import com.meltatra.jato.component.ExtendedPropertyEditor;
import com.sun.jato.tools.objmodel.common.StoredObject;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.common.editors.ConfigurableBeanEditor;
import com.sun.jato.tools.sunone.common.editors.DelegatingPropertyEditor;
import com.sun.jato.tools.sunone.common.editors.indexed.IndexedPropertyEditor;
import com.sun.jato.tools.sunone.component.ComponentDebug;

import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import org.openide.loaders.DataObject;
import org.openide.nodes.IndexedPropertySupport;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;

public class StoredObjectPropertyHelper {

    /**
     * Only static members are used, so no instances are made.
     */
    private StoredObjectPropertyHelper() {}

    /**
     * Walks the descriptors in the order info returns them; dataObject and storedObject are shared
     * by every property built, so all of them edit the same stored value. The three result arrays
     * are never null but may be empty, e.g. when every descriptor is hidden or has a null type.
     */
    public static PropertiesHolder computeProperties(DataObject dataObject,
                                                     StoredObject storedObject,
                                                     BeanInfo info) {
        List property = new LinkedList();
        List expert = new LinkedList();
        List hidden = new LinkedList();
        PropertyDescriptor[] propertyDescriptor = info.getPropertyDescriptors();
        for (int i = 0; i < propertyDescriptor.length; i++) {
	    // Descriptors with a null property type and hidden ones are dropped before any support
	    // object is built.
	    if ((propertyDescriptor[i].getPropertyType() == null)
	            || propertyDescriptor[i].isHidden()) {
                continue;
	    }

	    Object o;
	    if (propertyDescriptor[i] instanceof IndexedPropertyDescriptor) {
                IndexedPropertyDescriptor p = (IndexedPropertyDescriptor)propertyDescriptor[i];
                // An indexed descriptor whose plain read method returns a non-array type is
                // skipped; when there is no plain read method at all, it is kept and relies on the
                // indexed accessors.
                if ((p.getReadMethod() != null) && !p.getReadMethod().getReturnType().isArray()) {
                    continue;
                }
                // Both the whole-array and the per-element accessors are passed on, each as the
                // descriptor reports it, which may be null.
                IndexedBeanPropertySupport support =
                    new IndexedBeanPropertySupport(dataObject, storedObject,
                                                   p.getPropertyType(),
                                                   p.getIndexedPropertyType(),
                                                   p.getReadMethod(),
                                                   p.getWriteMethod(),
                                                   p.getIndexedReadMethod(),
                                                   p.getIndexedWriteMethod());
                support.setName(p.getName());
                support.setDisplayName(p.getDisplayName());
                support.setShortDescription(p.getShortDescription());
                // Stored on the support object so that its getPropertyEditor can try this class
                // before any attribute or registry lookup.
                support.setPropertyEditorClass(p.getPropertyEditorClass());
                // Every descriptor attribute, such as preferredPropertyEditor, becomes a node
                // value that getPropertyEditor reads later.
                Enumeration e = p.attributeNames();
                while (e.hasMoreElements()) {
                    String aname = (String) e.nextElement();
                    support.setValue(aname, p.getValue(aname));
                }
                o = support;
            } else {
                PropertyDescriptor p = propertyDescriptor[i];
                BeanPropertySupport support =
                    new BeanPropertySupport(dataObject, storedObject,
                                            p.getPropertyType(),
                                            p.getReadMethod(), p.getWriteMethod());
                support.setName(p.getName());
                support.setDisplayName(p.getDisplayName());
                support.setShortDescription(p.getShortDescription());
                support.setPropertyEditorClass(p.getPropertyEditorClass());
                Enumeration e = p.attributeNames();
                while (e.hasMoreElements()) {
                    String aname = (String) e.nextElement();
                    support.setValue(aname, p.getValue(aname));
                }
                o = support;
            }
	    // Only a String helpID is set on the node property.
	    Object help = propertyDescriptor[i].getValue("helpID");
	    if ((help != null) && (help instanceof String)) {
		((Node.Property) o).setValue("helpID", help);
	    }
	    // Expert descriptors go to the expert group and the rest to the normal group.
	    if (propertyDescriptor[i].isHidden()) {// define hidden
		hidden.add(o);
	    } else if (propertyDescriptor[i].isExpert()) {
		expert.add(o);
	    } else {
		property.add(o);
	    }
        }
        PropertiesHolder result = new PropertiesHolder();
        // toArray with a presized typed array keeps the list order and yields the Node.Property[]
        // the holder expects.
        result.setNormalProperties((Node.Property[])property.toArray(new Node.Property[property.size()]));
        result.setExpertProperties((Node.Property[])expert.toArray(new Node.Property[expert.size()]));
        result.setHiddenProperties((Node.Property[])hidden.toArray(new Node.Property[hidden.size()]));
        return result;
    }

    /**
     * Plain carrier for the three groups; its fields stay null until set, and computeProperties
     * sets all three.
     */
    public static class PropertiesHolder {

        private Node.Property[] normalProperties;

        private Node.Property[] expertProperties;

        private Node.Property[] hiddenProperties;

        public Node.Property[] getNormalProperties() {
            return this.normalProperties;
        }

        public void setNormalProperties(Node.Property[] value) {
            this.normalProperties = value;
        }

        public Node.Property[] getExpertProperties() {
            return this.expertProperties;
        }

        public void setExpertProperties(Node.Property[] value) {
            this.expertProperties = value;
        }

        public Node.Property[] getHiddenProperties() {
            return this.hiddenProperties;
        }

        public void setHiddenProperties(Node.Property[] value) {
            this.hiddenProperties = value;
        }
    }

    /**
     * Indexed node property whose reflection target is the StoredObject's current value, looked up
     * anew on each access rather than fixed at construction.
     */
    public static class IndexedBeanPropertySupport extends IndexedPropertySupport {

        private DataObject dataObject;

        private StoredObject storedObject;

        protected StoredObject getStoredObject() {
            return this.storedObject;
        }

        public IndexedBeanPropertySupport(DataObject dataObject,
                                          StoredObject storedObject,
                                          Class valueType, Class elementType,
                                          Method getter, Method setter,
                                          Method indexedGetter,
                                          Method indexedSetter) {
            // A null instance is passed because the target is supplied on each call from the
            // StoredObject.
            super(null, valueType, elementType, getter, setter, indexedGetter,
                  indexedSetter);
            this.dataObject = dataObject;
            this.storedObject = storedObject;
        }

        /**
         * Loads the stored value as the target, reads the whole array through the getter, and
         * clears the target in finally so no stale object is kept. Any failure, including
         * IllegalAccessException, comes out as an InvocationTargetException.
         */
        public Object getValue()
                throws IllegalAccessException, InvocationTargetException {
            try {
                this.instance = getStoredObject().value();
                return super.getValue();
            } catch (Exception e) {
                //PENDING - log the exception.
                throw new InvocationTargetException(e);
            } finally {
                this.instance = null;
            }
        }

        /**
         * Writes into the object returned by value() and then hands that same object back through
         * value(instance); if the setter throws, the hand-back is skipped and the exception is
         * wrapped.
         */
        public void setValue(Object value)
                throws IllegalAccessException, IllegalArgumentException,
                       InvocationTargetException {
            try {
                this.instance = getStoredObject().value();
                super.setValue(value);
                getStoredObject().value(instance);
            } catch (Exception e) {
                throw new InvocationTargetException(e);
            } finally {
                this.instance = null;
            }
        }

        /**
         * Same per-call target pattern as getValue, reading one element; any exception raised
         * while reading it is rethrown wrapped in an InvocationTargetException.
         */
        public Object getIndexedValue(int index)
                throws IllegalAccessException, IllegalArgumentException,
                       InvocationTargetException {
            try {
                this.instance = getStoredObject().value();
                return super.getIndexedValue(index);
            } catch (Exception e) {
                throw new InvocationTargetException(e);
            } finally {
                this.instance = null;
            }
        }

        /**
         * Changes one element on the fetched object, then stores that object back, as setValue
         * does.
         */
        public void setIndexedValue(int index, Object value)
                throws IllegalAccessException, IllegalArgumentException,
                       InvocationTargetException {
            try {
                this.instance = getStoredObject().value();
                super.setIndexedValue(index, value);
                getStoredObject().value(instance);
            } catch (Exception e) {
                throw new InvocationTargetException(e);
            } finally {
                this.instance = null;
            }
        }

        /**
         * Kept only here, not passed to the superclass, and checked first by getPropertyEditor.
         */
        private Class propertyEditorClass;

        public Class getPropertyEditorClass() {
            return propertyEditorClass;
        }

        public void setPropertyEditorClass(Class value) {
            this.propertyEditorClass = value;
        }

        /**
         * Lookup order is the explicit editor class, then the preferredPropertyEditor attribute
         * given as a class name or an editor instance, then a registry lookup by the array value
         * type. If none yields an editor, an IndexedPropertyEditor is used, so the result is never
         * null; it is then wrapped for the value type.
         */
        public PropertyEditor getPropertyEditor() {
            PropertyEditor result = null;
            if (this.getPropertyEditorClass() != null) {
                result = PropertyEditorRegistry.instantiateEditor(this.getPropertyEditorClass());
                if (result == null) {
		    // A failed instantiation is only logged; the method falls through to the
		    // IndexedPropertyEditor default.
		    ComponentDebug.println("Property editor class \"" + this.getPropertyEditorClass() + "\" could not be instantiated " + "for property \"" + this.getName() + "\"");
                }
            } else if (this.getValue("preferredPropertyEditor") != null) {
                Object propertyEditorValue = this.getValue("preferredPropertyEditor");
                if (propertyEditorValue instanceof String) {
                    try {
                        // Class.forName resolves the name with this class's loader; a missing
                        // class is logged and leaves result null.
                        result = PropertyEditorRegistry.instantiateEditor(Class.forName((String)propertyEditorValue));
                    } catch (ClassNotFoundException e) {
                        ComponentDebug.println("Property editor class \"" + propertyEditorValue + "\" could not be found " + "for property \"" + this.getName() + "\"");
                    }
                } else if (propertyEditorValue instanceof PropertyEditor) {
                    result = (PropertyEditor)propertyEditorValue;
                }
                if (result == null) {
		    // Logged both for a missing class and for an attribute of any other type, e.g. an
		    // Integer value, which leaves result null.
		    ComponentDebug.println("Property editor \"" + propertyEditorValue + "\" could not be found " + "for property \"" + this.getName() + "\"");
                }
            } else {
                // If no property editor specified, search the property
                // editor registry for a default property editor.
                result = PropertyEditorRegistry.findEditor(this.getValueType());
            }
            if (result == null) {
                result = new IndexedPropertyEditor();
	    }
            if (result != null) {
                result = new DelegatingPropertyEditor(result, this.getValueType());
            }
            // Only editors that accept attributes receive the data object; the check is made on
            // the wrapper, not on the inner editor.
            if (result instanceof ExtendedPropertyEditor) {
                ((ExtendedPropertyEditor)result).setAttribute("dataObject", dataObject);
            }
            return result;
        }

        /**
         * Editor for single elements: there is no editor-class check here, only the
         * preferredIndexedPropertyEditor attribute or a registry lookup by element type.
         * ConfigurableBeanEditor is the default when nothing is found, and the result is wrapped
         * for the element type.
         */
        public PropertyEditor getIndexedPropertyEditor() {
            PropertyEditor result = null;
            if (this.getValue("preferredIndexedPropertyEditor") != null) {
                Object propertyEditorValue = this.getValue("preferredIndexedPropertyEditor");
                if (propertyEditorValue instanceof String) {
                    try {
                        result = PropertyEditorRegistry.instantiateEditor(Class.forName((String)propertyEditorValue));
                    } catch (ClassNotFoundException e) {
                        ComponentDebug.println("Property editor class \"" + propertyEditorValue + "\" could not be found " + "for property \"" + this.getName() + "\"");
                    }
                } else if (propertyEditorValue instanceof PropertyEditor) {
                    result = (PropertyEditor)propertyEditorValue;
                }
                if (result == null) {
                    ComponentDebug.println("Property editor \"" + propertyEditorValue + "\" could not be found " + "for property \"" + this.getName() + "\"");
                }
            } else {
                // If no property editor specified, search the property
                // editor registry for a default property editor.
                result =
                    PropertyEditorRegistry.findEditor(this.getElementType());
            }
            if (result == null) {
                result = new ConfigurableBeanEditor();
	    }
            if (result != null) {
                result =
                    new DelegatingPropertyEditor(result, this.getElementType());
            }
            if (result instanceof ExtendedPropertyEditor) {
                ((ExtendedPropertyEditor)result).setAttribute("dataObject", dataObject);
            }
            return result;
        }
    }

    /**
     * Non-indexed counterpart with the same per-call StoredObject target; unlike the indexed form,
     * it prints failures to Debug.out before wrapping them.
     */
    public static class BeanPropertySupport extends PropertySupport.Reflection {

        private DataObject dataObject;

        private StoredObject storedObject;

        protected StoredObject getStoredObject() {
            return this.storedObject;
        }

        public BeanPropertySupport(DataObject dataObject,
                                   StoredObject storedObject,
                                   Class valueType, Method getter,
                                   Method setter) {
            super(null, valueType, getter, setter);
            this.dataObject = dataObject;
            this.storedObject = storedObject;
        }

        public Object getValue()
                throws IllegalAccessException, InvocationTargetException {
            try {
                this.instance = getStoredObject().value();
                return super.getValue();
            } catch (Exception e) {
                e.printStackTrace(Debug.out);
                throw new InvocationTargetException(e);
            } finally {
                this.instance = null;
            }
        }

        public void setValue(Object value)
                throws IllegalAccessException, IllegalArgumentException,
                       InvocationTargetException {
            try {
                this.instance = getStoredObject().value();
                super.setValue(value);
                // The write-back happens only after the setter has returned normally.
                getStoredObject().value(instance);
            } catch (Exception e) {
                e.printStackTrace(Debug.out);
                throw new InvocationTargetException(e);
            } finally {
                this.instance = null;
            }
        }

        private Class propertyEditorClass;

        public Class getPropertyEditorClass() {
            return propertyEditorClass;
        }

        public void setPropertyEditorClass(Class value) {
            // Passed to the superclass as well as kept here for getPropertyEditor.
            super.setPropertyEditorClass(value);
            this.propertyEditorClass = value;
        }

        /**
         * Same lookup order as the indexed form but with no default editor: when nothing is found,
         * null is returned unwrapped and no dataObject attribute is set.
         */
        public PropertyEditor getPropertyEditor() {
            PropertyEditor result = null;
            if (this.getPropertyEditorClass() != null) {
                result = PropertyEditorRegistry.instantiateEditor(this.getPropertyEditorClass());
                if (result == null) {
		    ComponentDebug.println("Property editor class \"" + this.getPropertyEditorClass() + "\" could not be instantiated " + "for property \"" + this.getName() + "\"");
                }
            } else if (this.getValue("preferredPropertyEditor") != null) {
                Object propertyEditorValue = this.getValue("preferredPropertyEditor");
                if (propertyEditorValue instanceof String) {
                    try {
                        result = PropertyEditorRegistry.instantiateEditor(Class.forName((String)propertyEditorValue));
                    } catch (ClassNotFoundException e) {
                        ComponentDebug.println("Property editor class \"" + propertyEditorValue + "\" could not be found " + "for property \"" + this.getName() + "\"");
                    }
                } else if (propertyEditorValue instanceof PropertyEditor) {
                    result = (PropertyEditor)propertyEditorValue;
                }
                if (result == null) {
		    ComponentDebug.println("Property editor \"" + propertyEditorValue + "\" could not be found " + "for property \"" + this.getName() + "\"");
                }
            } else {
                // If no property editor specified, search the property
                // editor registry for a default property editor.
                result = PropertyEditorRegistry.findEditor(this.getValueType());
            }
            if (result != null) {
                result = new DelegatingPropertyEditor(result, this.getValueType());
            }
            if (result instanceof ExtendedPropertyEditor) {
                ((ExtendedPropertyEditor)result).setAttribute("dataObject", dataObject);
            }
            return result;
        }
    }
}
