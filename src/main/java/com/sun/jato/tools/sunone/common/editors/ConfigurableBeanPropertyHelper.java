package com.sun.jato.tools.sunone.common.editors;

import com.meltatra.jato.component.ExtendedPropertyEditor;
import com.sun.jato.tools.sunone.common.PropertyEditorRegistry;
import com.sun.jato.tools.sunone.common.editors.indexed.IndexedPropertyEditor;
import com.sun.jato.tools.sunone.component.ComponentDebug;

import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import org.openide.loaders.DataObject;
import org.openide.nodes.IndexedPropertySupport;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;

/**
 * Static helper that turns a bean's BeanInfo into three arrays of node properties, each tied to
 * the owning DataObject so editors can reach it.
 */
public class ConfigurableBeanPropertyHelper {

  /**
   * No-arg constructor
   */
  private ConfigurableBeanPropertyHelper() {}

  /**
   * Computes properties for given Java Bean object and returns node property set, expert set 
   * and hidden properties set to construct Property objects.
   *
   * @param dataObject DataObject this beans belongs to
   * @param bean Java Bean object.
   * @param beanInfo BeanInfo for given Java Bean object
   *
   * @return node property set
   */
  public static PropertiesHolder computeProperties(DataObject dataObject, 
                                                   Object bean, 
                                                   BeanInfo beanInfo) 
  {
    List property = new LinkedList();
    List expert = new LinkedList();
    List hidden = new LinkedList();

    PropertyDescriptor[] pds = beanInfo.getPropertyDescriptors();

    for (int i = 0; i < pds.length; i++) {
      // Descriptors with no property type are skipped along with hidden ones, so only descriptors
      // with a known type reach the node property sets.
      if (pds[i].getPropertyType() == null || pds[i].isHidden())
        continue;

      /** Let's see if we have indexed property */
      if (pds[i] instanceof IndexedPropertyDescriptor) {
        IndexedPropertyDescriptor p = (IndexedPropertyDescriptor)pds[i];
        /** only if there is no plain getter or the plain getter returns an array */
        if (p.getReadMethod() == null || p.getReadMethod().getReturnType().isArray()) {
          IndexedBeanPropertySupport ip = 
            new IndexedBeanPropertySupport(
              dataObject, bean, p.getPropertyType(), p.getIndexedPropertyType(), 
              p.getReadMethod(), p.getWriteMethod(),
              p.getIndexedReadMethod(), p.getIndexedWriteMethod());
          ip.setName(p.getName());
          ip.setDisplayName(p.getDisplayName());
          ip.setShortDescription(p.getShortDescription());
          ip.setPropertyEditorClass(p.getPropertyEditorClass());

          /** Set properties of descriptor to our Properties */
          for (Enumeration e = p.attributeNames(); e.hasMoreElements();) {
            String aname = (String)e.nextElement();
            ip.setValue(aname, p.getValue(aname));
          }

          Node.Property n = (Node.Property)ip;

          // The help ID is copied only when it is a String; any other value type under "helpID" is
          // left off this explicit step.
          Object help = pds[i].getValue("helpID");
          if ((help != null) && (help instanceof String))
            n.setValue("helpID", help);

          // Each property goes into exactly one set, checked as hidden, then expert, then normal,
          // so a descriptor marked both expert and normal-visible lands in the expert set.
          if (pds[i].isHidden())
            hidden.add(n);
          else if (pds[i].isExpert())
            expert.add(n);
          else
            property.add(n);
        }
        // Indexed properties with a non-array plain getter are skipped
        continue;
      } 

      // Regular property
      PropertyDescriptor p = pds[i];
      BeanPropertySupport bp = new BeanPropertySupport(
        dataObject, bean, p.getPropertyType(), p.getReadMethod(), p.getWriteMethod());
      bp.setName(p.getName());
      bp.setDisplayName(p.getDisplayName());
      bp.setShortDescription(p.getShortDescription());
      bp.setPropertyEditorClass(p.getPropertyEditorClass());

      // Set properties of descriptor to our Properties
      for (Enumeration e = p.attributeNames(); e.hasMoreElements();) {
        String aname = (String)e.nextElement();
        bp.setValue(aname, p.getValue(aname));
      }

      Node.Property n = (Node.Property)bp;

      Object help = pds[i].getValue("helpID");
      if ((help != null) && (help instanceof String))
        n.setValue("helpID", help);

      if (pds[i].isHidden())
        hidden.add(n);
      else if (pds[i].isExpert())
        expert.add(n);
      else
        property.add(n);
    }

    PropertiesHolder result = new PropertiesHolder();

    // Arrays are typed as Node.Property and sized from the lists, so a bean with no qualifying
    // properties yields empty arrays rather than nulls.
    Node.Property[] props = (Node.Property[])property.toArray(new Node.Property[property.size()]);
    result.setNormalProperties(props);
    props = (Node.Property[])expert.toArray(new Node.Property[expert.size()]);
    result.setExpertProperties(props);
    props = (Node.Property[])hidden.toArray(new Node.Property[hidden.size()]);
    result.setHiddenProperties(props);

    return result;
  }

  /**
   * Inner class to keep all possible properties of a Java Bean together.
   */
  public static class PropertiesHolder {

    private Node.Property[] normalProperties;

    private Node.Property[] expertProperties;

    private Node.Property[] hiddenProperties;

    public Node.Property[] getNormalProperties() {
        return normalProperties;
    }

    public void setNormalProperties(Node.Property[] value) {
        this.normalProperties = value;
    }

    public Node.Property[] getExpertProperties() {
        return expertProperties;
    }

    public void setExpertProperties(Node.Property[] value) {
        this.expertProperties = value;
    }

    public Node.Property[] getHiddenProperties() {
        return hiddenProperties;
    }

    public void setHiddenProperties(Node.Property[] value) {
        this.hiddenProperties = value;
    }

  } 

  /**
   * Property support for simple Java Beans property
   */
  public static class BeanPropertySupport extends PropertySupport.Reflection {

    /** Data object this property belongs to */
    private DataObject dataObject;

    /** Preferred property editor class for this property */
    private Class propertyEditorClass;

    /**
     * Construct simple Java Bean property within data object. 
     *
     * @param dataObject Data object this property belongs to
     * @param bean Java Bean object this property belongs to
     * @param valueType Value type of the property
     * @param getter Getter method of property descriptor
     * @param setter Setter method of property descriptor
     */
    public BeanPropertySupport(
      DataObject dataObject, Object bean, Class valueType, Method getter, Method setter) 
    {
      super(bean, valueType, getter, setter);
      this.dataObject = dataObject;
    }

    public Class getPropertyEditorClass() {
        return propertyEditorClass;
    }

    /**
     * The class is stored here as well as passed to the superclass, because getPropertyEditor
     * reads this field to decide whether an explicit editor class was given.
     */
    public void setPropertyEditorClass(Class value) {
        super.setPropertyEditorClass(value);
        this.propertyEditorClass = value;
    }

    /**
     * Gets property editor for this property. Possible values of "preferredPropertyEditor"
     * property are an instance of propery editor or name of the class of valid property editors.
     *
     * @return property editor associated with this property
     */
    public PropertyEditor getPropertyEditor() {
      // Lookup order: explicit editor class, then the "preferredPropertyEditor" attribute as a
      // class name or a ready editor instance, then the registry by value type. A later source is
      // tried only when the earlier one is absent, not when it fails to produce an editor.
      PropertyEditor result = null;
      if (getPropertyEditorClass() != null) {
        result = PropertyEditorRegistry.instantiateEditor(getPropertyEditorClass());
        if (result == null)
          ComponentDebug.println("Property editor class \"" + getPropertyEditorClass() + "\" " + 
          "could not be instantiated " + "for property \"" + getName() + "\"");
      } else if (getValue("preferredPropertyEditor") != null) {
        Object propertyEditorValue = getValue("preferredPropertyEditor");
        // A String value is loaded as a class name; an unknown class is only logged, and a value
        // of any other type yields no editor here.
        if (propertyEditorValue instanceof String) {
          try {
            result = PropertyEditorRegistry.instantiateEditor(
              Class.forName((String)getValue("preferredPropertyEditor")));
          } catch (ClassNotFoundException e) {
              ComponentDebug.println("Property editor class \"" + propertyEditorValue + "\" " + 
              "could not be found " + "for property \"" + getName() + "\"");
          }
        } else if (propertyEditorValue instanceof PropertyEditor)
          result = (PropertyEditor)propertyEditorValue;
        if (result == null)
          ComponentDebug.println("Property editor \"" + propertyEditorValue + "\" " + 
          "could not be found " + "for property \"" + getName() + "\"");
      } else
        result = PropertyEditorRegistry.findEditor(getValueType());
      /** Make sure we always have property editor. */
      if (result == null)
       result = new ConfigurableBeanEditor();
      if (result != null) {
         // The chosen editor is wrapped together with the value type before the DataObject is
         // attached, so the attribute is set only if the wrapper itself is an
         // ExtendedPropertyEditor.
         result = new DelegatingPropertyEditor(result, getValueType());
      }
      // Set DataObject
      if (result instanceof ExtendedPropertyEditor)
        ((ExtendedPropertyEditor)result).setAttribute("dataObject", dataObject);
      return result;
    }
  }

  /**
   * Property support for simple Java Beans indexed property
   */
  public static class IndexedBeanPropertySupport extends IndexedPropertySupport {

    /** Data object this property belongs to */
    private DataObject dataObject;

    /** Preferred property editor class for this property */
    private Class propertyEditorClass;

    /**
     * Construct simple Java Bean indexed property. 
     *
     * @param dataObject Data object this property belongs to
     * @param instance Java Bean object this property belongs to
     * @param indexedType Type of property
     * @param elementType Type of indexed property element
     * @param getter Getter method of property descriptor
     * @param setter Setter method of property descriptor
     * @param indexedGetter Getter method for indexed property
     * @param indexedSetter Setter method for indexed property
     */
    public IndexedBeanPropertySupport(
      DataObject dataObject, Object instance, Class indexedType, Class elementType,
        Method getter, Method setter, Method indexedGetter, Method indexedSetter) 
    {
      super(instance, indexedType, elementType, getter, setter, indexedGetter, indexedSetter);
      this.dataObject = dataObject;
    }

    public Class getPropertyEditorClass() {
        return propertyEditorClass;
    }

    /**
     * The class is kept only in this field, which getPropertyEditor reads to pick an explicit
     * editor class first.
     */
    public void setPropertyEditorClass(Class value) {
        propertyEditorClass = value;
    }

    /**
     * Gets property editor for this property. Possible values of "preferredPropertyEditor"
     * property are an instance of propery editor or name of the class of valid property editors.
     *
     * @return property editor associated with this property
     */
    public PropertyEditor getPropertyEditor() {
      // Same lookup order as the simple property, except that the last fallback is an
      // IndexedPropertyEditor, which edits the array as a whole.
      PropertyEditor result = null;
      if (getPropertyEditorClass() != null) {
        result = PropertyEditorRegistry.instantiateEditor(getPropertyEditorClass());
        if (result == null)
          ComponentDebug.println("Property editor class \"" + getPropertyEditorClass() + "\" " + 
          "could not be instantiated " + "for property \"" + getName() + "\"");
      } else if (getValue("preferredPropertyEditor") != null) {
        Object propertyEditorValue = getValue("preferredPropertyEditor");
        if (propertyEditorValue instanceof String) {
          try {
            result = PropertyEditorRegistry.instantiateEditor(
              Class.forName((String)getValue("preferredPropertyEditor")));
          } catch (ClassNotFoundException e) {
              ComponentDebug.println("Property editor class \"" + propertyEditorValue + "\" " + 
              "could not be found " + "for property \"" + getName() + "\"");
          }
        } else if (propertyEditorValue instanceof PropertyEditor)
          result = (PropertyEditor)propertyEditorValue;
        if (result == null)
          ComponentDebug.println("Property editor \"" + propertyEditorValue + "\" " + 
          "could not be found " + "for property \"" + getName() + "\"");
      } else
        result = PropertyEditorRegistry.findEditor(getValueType());
      /** Make sure we always have property editor. */
      if (result == null)
       result = new IndexedPropertyEditor();
      if (result != null) {
         result = new DelegatingPropertyEditor(result, getValueType());
      }
      // Set DataObject
      if (result instanceof ExtendedPropertyEditor)
        ((ExtendedPropertyEditor)result).setAttribute("dataObject", dataObject);
      return result;
    }

    /**
     * Find indexed property editor. It will try to locate special property editor for
     * indexed properties under the name "preferredIndexedPropertyEditor", given either
     * as an instance of property editor or as the name of its class.
     * 
     * @return Property editor for indexed properties
     */
    public PropertyEditor getIndexedPropertyEditor() {
      // Element editors come from "preferredIndexedPropertyEditor" or the registry by element
      // type; the explicit editor class set on this property is not consulted here.
      PropertyEditor result = null;
      if (getValue("preferredIndexedPropertyEditor") != null) {
        Object propertyEditorValue = getValue("preferredIndexedPropertyEditor");
        if (propertyEditorValue instanceof String) {
          try {
            result = PropertyEditorRegistry.instantiateEditor(
              Class.forName((String)getValue("preferredIndexedPropertyEditor")));
          } catch (ClassNotFoundException e) {
              ComponentDebug.println("Property editor class \"" + propertyEditorValue + "\" " + 
              "could not be found " + "for property \"" + getName() + "\"");
          }
        } else if (propertyEditorValue instanceof PropertyEditor)
          result = (PropertyEditor)propertyEditorValue;
        if (result == null)
          ComponentDebug.println("Property editor \"" + propertyEditorValue + "\" " + 
          "could not be found " + "for property \"" + getName() + "\"");
      } else
        result = PropertyEditorRegistry.findEditor(getElementType());
      /** Make sure we always have property editor. */
      if (result == null)
       result = new ConfigurableBeanEditor();
      if (result != null) {
         // The wrapper is built with the element type, not the array type, because this editor
         // handles one element at a time.
         result = new DelegatingPropertyEditor(result, getElementType());
      }
      // Set dataObject
      if (result instanceof ExtendedPropertyEditor)
        ((ExtendedPropertyEditor)result).setAttribute("dataObject", dataObject);
      return result;
    }
  }
}
