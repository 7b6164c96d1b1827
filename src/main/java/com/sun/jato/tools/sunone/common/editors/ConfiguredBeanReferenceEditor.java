package com.sun.jato.tools.sunone.common.editors;

import com.meltatra.jato.component.ConfigPropertyDescriptor;
import com.meltatra.jato.component.ExtendedPropertyEditor;
import com.sun.jato.tools.objmodel.base.StoredObjectException;
import com.sun.jato.tools.objmodel.common.ConfiguredBean;
import com.sun.jato.tools.objmodel.common.StoredObject;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.common.ConfiguredBeanContextCookie;
import com.sun.jato.tools.sunone.common.ConfiguredBeanReference;
import com.sun.jato.tools.sunone.common.PropertyEditorRegistry;
import com.sun.jato.tools.sunone.context.ContextObjectNotFoundException;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.loaders.DataObject;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * Property editor for a configured bean reference, which consists
 * of a name (possibly <CODE>null</CODE>).
 *
 */
public class ConfiguredBeanReferenceEditor extends PropertyEditorSupport
        implements ExPropertyEditor, ExtendedPropertyEditor {
  /** String to be displayed if the value is not set. */
  public static final String VALUE_NOT_SET =
      NbBundle.getMessage(ConfiguredBeanReferenceEditor.class,
                          "LBL_UNSET_VALUE");

  /**
   * Key used to identify a new a configured bean on this property editor 
   * (via {@link #setAttribute}).
   */
  public static final String ADD_CONFIGURED_BEAN = "Add_Configured_Bean";

  /** Property environment for this editor. */
  private PropertyEnv env;

  /** Map holding any attributes set on this property editor. */
  private Map attributes = new HashMap();

  /** Cached string result of the getPaintableString() method. */
  private String paintableString;

  /** Set when the value of this editor is not valid. */
  private boolean isValid = true;

  /**
   * Both are looked up lazily from the descriptor. Null means not yet looked up.
   */
  private String unsetValueLabel;
  private Boolean alwaysShowUnsetValueLabelFlag;
  private ConfiguredBeanReferenceEditorPanel editorPanel;
  

  

  public ConfiguredBeanReferenceEditor() {}

  /**
   * Attach an environment.
   *
   * @param value a {@link PropertyEnv}
   */
  public void attachEnv(PropertyEnv value) {
    env = value;
  }

  /**
   * Retrieve the property environment.
   * @return The property environment
   */
  public PropertyEnv getPropertyEnv() {
    return env;
  }

  /**
   * Retrieve a property editor attribute.
   *
   * @param key key identifying the attribute
   * @return Associated attribute value, or <CODE>null</CODE> if there
   * isn't one
   */
  public Object getAttribute(String key) {
    return attributes.get(key);
  }

  /**
   * Attach an attribute to this property editor.
   *
   * @param key attribute key
   * @param value property edittor attribute
   */
  public void setAttribute(String key, Object value) {
    attributes.put(key, value);
  }

  /**
   * Retrieve the DataObject associated with this property editor.
   * @return The DataObject for this property editor
   */
  protected DataObject getDataObject() {
    // An attribute set on the editor takes precedence over the feature descriptor value.
    DataObject result = (DataObject)getAttribute("dataObject");
    if (result == null) {
      /* The attribute was not set in the env.  Try the feature
         descriptor. */
      result = (DataObject)
        getPropertyEnv().
        getFeatureDescriptor().
        getValue("dataObject");
    }
    // Assertions run only when enabled. Otherwise null is returned, and callers fail when they use
    // it.
    assert result != null :
        "DataObject was not available from the PropertyEnv of the property editor";
    return result;
  }

  /**
   * Retrieve the config property descriptor associated with this property
   * editor.
   * @return The ConfigPropertyDescriptor for this property editor
   */
  protected ConfigPropertyDescriptor getConfigPropertyDescriptor() {
    // An attribute set on the editor takes precedence over the feature descriptor value.
    ConfigPropertyDescriptor result =
      (ConfigPropertyDescriptor)getAttribute("configPropertyDescriptor");
    if (result == null) {
      /* The attribute was not set in the env.  Try the feature
         descriptor. */
      result = (ConfigPropertyDescriptor)
        getPropertyEnv().
        getFeatureDescriptor().
        getValue("configPropertyDescriptor");
    }
    assert result != null :
        "ConfigPropertyDescriptor was not available from the PropertyEnv of the property editor";
    return result;
  }

  /**
   * Retrieve the ContextCookie from the DataObject associated
   * with this property editor.
   * @return The ConfiguredBeanContextCookie for this property editor
   */
  protected ConfiguredBeanContextCookie getConfiguredBeanContextCookie() {
    DataObject dataObject = getDataObject();
    ConfiguredBeanContextCookie cookie = (ConfiguredBeanContextCookie)
      dataObject.
      getCookie(ConfiguredBeanContextCookie.class);
    
    assert cookie != null :
      "Cookie "+ConfiguredBeanContextCookie.class.getName()+
      " not "+
      "available from DataObject "+
      dataObject;
    
    return cookie;
  }

  /**
   * Retrieve the JatoWebContextCookie from the DataObject associated
   * with this property editor.
   * @return The JatoWebContextCookie for this property editor
   */
  protected JatoWebContextCookie getJatoWebContextCookie() {
    DataObject dataObject = getDataObject();
    try {
      JatoWebContextCookie cookie =
          ContextRegistry.getJatoWebContextCookie(dataObject);
      assert cookie != null :
        "Cookie "+JatoWebContextCookie.class.getName()+
        " not available from DataObject "+dataObject;
      return cookie;
    } catch (ContextObjectNotFoundException ex) {
      // The exception is reported. With assertions disabled, null is returned, which
      // getConfigurableBeanTypes checks for.
      Debug.errorManager.notify(ex);
      assert false :
        "Cookie "+JatoWebContextCookie.class.getName()+
        " not available from DataObject "+dataObject;
    }

    return null;
  }
  
  /**
   * Retrieve all configurable bean classes that implement (or extend)
   * the config property descriptor's property type (or the property type's
   * implementation class, if one is specified with the 
   * "preferredPropertyImplClass" config property descriptor value).
   * 
   * @return A List of Classes of configurable beans
   */
  public List getConfigurableBeanTypes() {
    List result = new LinkedList();

    JatoWebContextCookie cookie = getJatoWebContextCookie();
    // If the cookie could not be obtained, the result is an empty list.
    if (cookie != null) {
      /* Try to find configurable beans whose class implements 
         the property type.  Note that we need to take into account 
         potential implementation class overrides. */
      
      try {
        // Matches are looked up by the descriptor type after implementation overrides, not by the
        // raw property type.
        Lookup.Result results = cookie.getConfigurableBeanLookup().lookup
          (new Lookup.Template(getDescriptorPropertyType()));
        result.addAll(results.allClasses());
      } catch (Throwable ex) {
        Debug.errorManager.
          notify(Debug.errorManager.
                 annotate(ex, "In getConfigurableBeanTypes()"));
	// Unchecked throwables are reported and then rethrown. Any other throwable is only reported,
	// and the list gathered so far is returned.
	if (ex instanceof RuntimeException) {
	  throw (RuntimeException) ex;
	} else if (ex instanceof Error) {
	  throw (Error) ex;
	}
      }
    }

    return result;
  }

  /**
   * Retrieve the config descriptor's property type, taking into account
   * any potential implementation class overrides.
   * 
   * @return Config property type
   */
  public Class getDescriptorPropertyType() {
    ConfigPropertyDescriptor descriptor = getConfigPropertyDescriptor();
    Class type = null;
    Object preferredImplClass = descriptor.getValue
      ("preferredPropertyImplClass");
    // A preferredPropertyImplClass value that is not a Class is ignored, and the declared property
    // type is used.
    if (preferredImplClass != null && 
	preferredImplClass instanceof Class) {
      type = (Class)preferredImplClass;
    } else {
      type = descriptor.getPropertyType();
    }

    /* Make sure we get the implementation class.  In most cases,
       it will be the same as "type" */
    return PropertyEditorRegistry.getImplementationClass(type);
  }

  /**
   * Get the label to use when representing an unset value
   * @return The label to use for an unset value
   */
  public String getUnsetValueLabel() {
    // Computed once. Later descriptor changes are not picked up. Any failure leaves the default
    // VALUE_NOT_SET label.
    if (unsetValueLabel == null) {
      unsetValueLabel = VALUE_NOT_SET;
      try {
        ConfigPropertyDescriptor descriptor = getConfigPropertyDescriptor();
        if(descriptor.getValue("unsetValueLabel") != null){
          unsetValueLabel = descriptor.getValue("unsetValueLabel").toString();
        }
      } catch (Exception e) {
        // If it doesn't override it, then don't worry about it
        Debug.logDebugException("Ignored Exception", e, true);
      }
    }
    return unsetValueLabel;
  }

  /**
   * Should the editor always show the unset label?
   * @return true if the unset label should always be shown
   */
  public boolean alwaysShowUnsetValueLabel() {
    if (alwaysShowUnsetValueLabelFlag == null) {
      // The default is set before the lookup, so a failed lookup or a non-Boolean value that makes
      // the cast throw still leaves FALSE.
      alwaysShowUnsetValueLabelFlag = Boolean.FALSE;
      try {
        ConfigPropertyDescriptor descriptor = getConfigPropertyDescriptor();
        if(descriptor.getValue("alwaysShowUnsetValueLabel") != null){
          alwaysShowUnsetValueLabelFlag = (Boolean) 
            descriptor.getValue("alwaysShowUnsetValueLabel");
        }
      } catch (Exception e) {
        // If it doesn't override it, then don't worry about it
        Debug.logDebugException("Ignored Exception", e, true);
      }
    }
    // Auto-unboxed. The field is never null at this point.
    return alwaysShowUnsetValueLabelFlag;
  }

  /**
   * Return list of values I allow to be configured (really I return
   * a list of names of configured beans whose class type matches 
   * the property type I am editing).
   *
   * @return list of values I allow to be configured
   */
  public String[] getTags() {
    ConfiguredBeanContextCookie cookie = getConfiguredBeanContextCookie();
    ConfigPropertyDescriptor descriptor = getConfigPropertyDescriptor();
    // Beans are matched against the declared property type. The preferredPropertyImplClass
    // override is not applied here.
    ConfiguredBean[] beans = cookie.findBeans(descriptor.getPropertyType());

    /* Create a list of names of beans that match my precondition. */
    List tags = new LinkedList();
    // The unset label always comes first, so a choice for clearing the value is offered even when
    // no beans match.
    addNonReferenceTags(tags);
    for (int i = 0; i < beans.length; i++) {
      String typeName = "unknown type";
      StoredObject storedObject = beans[i].getStoredObject();
      if (storedObject != null) {
        try {
          Object value = storedObject.value();
          if (value != null) {
            typeName = value.getClass().getName();
          }
        } catch (Exception ex) {
          Debug.logDebugException("Ignored Exception", ex, true);
        }
      }
      tags.add(beans[i].getBeanName());
    }

    /* Build a string array from the list. */
    return (String[])tags.toArray(new String[tags.size()]);
  }

  /**
   * Add any tags to the passed in list that represent non-reference
   * values.  Insures that there is at least one tag added to allow
   * unsetting (e.g. setting to 'null')
   * @param tags a List to which non-reference tags should be added
   */
  protected void addNonReferenceTags(List tags) {
    tags.add(getUnsetValueLabel());
  }

  /**
   * Set the value of this property.  Overrides setValue() in the superclass
   * to cause any paintable string that has been cached to be flushed.
   *
   * @param value the new value for this property
   */
  public void setValue(Object value) {
    // Clear the cached text so the next paintValue recomputes it, and with it isValid, for the new
    // value.
    paintableString = null;
    isValid = true;

    /* Did somebody add a bean in the custom editor and now wants
       it to be set via this editor? */
    if (getAttribute(ADD_CONFIGURED_BEAN) != null) {
      ConfiguredBean configuredBean =
        (ConfiguredBean)getAttribute(ADD_CONFIGURED_BEAN);
      getConfiguredBeanContextCookie().addBean(configuredBean);
    }
    // Property change listeners are notified only after the cache reset above.
    super.setValue(value);
  }

  /**
   * Get value as text.
   *
   * @return a <CODE>java.lang.String</CODE> representation of the current
   * value
   */
  public String getAsText() {
    isValid = true;

    ConfiguredBeanReference value =
      (ConfiguredBeanReference)getValue();
    // NULL_REFERENCE is treated the same as a null value, so the result is null.
    if (value != null && value != ConfiguredBeanReference.NULL_REFERENCE) {
      String result = null;

      /* Translate the internal name back into the configured bean's
         public name. */
      ConfiguredBeanContextCookie cookie = getConfiguredBeanContextCookie();
      String internalName = value.getInternalBeanName();
      // A reference without an internal name gives null, which getPaintableString shows as the
      // unset label or as an empty string.
      if (internalName != null) {
          ConfiguredBean bean = cookie.findBeanByInternalName(internalName);
          if (bean != null) {
              result = bean.getBeanName();
          } else {
              result = NbBundle.getMessage(ConfiguredBeanReferenceEditor.class,
                                           "LBL_INVALID_REFERENCE");
              // An unresolvable internal name is shown as the invalid-reference label, and
              // paintValue draws it in red.
              isValid = false;
          }
      }
      return result;
    } else {
      return null;
    }
  }

  /**
   * Set value as text.  This clears any cached text.
   *
   * @param text a string representation of the property value
   * @exception java.lang.IllegalArgumentException if we couldn't interpret
   * the text string.
   */
  public void setAsText(String text) throws java.lang.IllegalArgumentException {
    // Text equal to the unset label clears the value, so a bean with that same name cannot be
    // chosen by text.
    if (text == null || text.equals(getUnsetValueLabel())) {
      setValue(null);
    } else {
      /* Look for a bean by this name. */
      ConfiguredBeanContextCookie cookie = getConfiguredBeanContextCookie();
      ConfiguredBean bean = cookie.getBean(text);

      /* Create a configured bean reference for this bean. */
      ConfiguredBeanReference value = new ConfiguredBeanReference();
      // The reference stores the bean's internal name, not its public name. getAsText translates
      // it back.
      value.setInternalBeanName(bean.getInternalName());
      setValue(value);
    }
  }
  
  /**
   * Is this property paintable.
   *
   * @return true
   */
  public boolean isPaintable() {
      return true;
  }

  /**
   * Paint a representation of the value into a given area
   * of screen real estate. Note that the propertySheet indicates whether
   * the value is currently selected for edit or not so that the
   * PropertyValue can change the way it draws depending upon this.
   *
   * @param g the Graphics PropertySheet's Graphics object
   * @param rect the Rectangle within which this method should render
   * the representation
   */
  public void paintValue(Graphics g, Rectangle rect) {
    // The string is cached until the next setValue call. getAsText, reached through
    // getPaintableString, sets isValid, so this must run before isValid is checked below. While
    // the cache holds, the flag keeps the value from the last computation.
    if (paintableString == null) {
      paintableString = getPaintableString();
    }
    Color colorSave = g.getColor();
    if (!isValid) {
      g.setColor(Color.red);
    }
    FontMetrics metrics = g.getFontMetrics();
    // This is the baseline that centres one line of text vertically, e.g. rect.y=0, height 20,
    // font height 14, ascent 11 gives 0 + 3 + 11 = 14.
    g.drawString(paintableString,
                 rect.x,
                 rect.y
                 + ((rect.height - metrics.getHeight()) / 2)
                 + metrics.getAscent());
    // Restore the caller's colour so the red used for an invalid reference doesn't spill into
    // later painting.
    g.setColor(colorSave);
  }

  /**
   * Gets the paintable string value: the text of the current value, or,
   * if there is none, the unset label or an empty string.
   * @return The paintable string
   */
  protected String getPaintableString() {
      String result = null;
      // getAsText is consulted only for a non-null value. A null result from it also falls through
      // to the unset handling below.
      if (getValue() != null) {
          result = getAsText();
      }
      if (result == null) {
          if (alwaysShowUnsetValueLabel()) {
              result = getUnsetValueLabel();
          } else {
              result = "";
          }
      }
      return result;
  }

  /**
   * Get a Java initialization string for the property bean reference.
   *
   * @return the Java initialization string
   */
  public String getJavaInitializationString() {
    /* Did the user specify the null reference? */
    if (getValue() != null &&
        getValue() != ConfiguredBeanReference.NULL_REFERENCE) {
      ConfiguredBeanReference value =
        (ConfiguredBeanReference)getValue();
      ConfiguredBeanContextCookie cookie = getConfiguredBeanContextCookie();
      ConfiguredBean bean =
        cookie.findBeanByInternalName(value.getInternalBeanName());
      // A reference whose bean is no longer in the context generates a null initializer.
      if (bean == null) {
        return "null";
      }

      try {
        return cookie.
            getBeanInitializationString(bean.getBeanName());
      } catch (StoredObjectException ex) {
        // Should not occur
        Debug.debugNotify(ex);
      }
    } else {
      return "null";
    }
    // Reached only when building the initialization string threw StoredObjectException.
    return null;
  }

  /**
   * Does this PropertyEditor support a custom editor with the 
   * getCustomEditor() call.
   *
   * @return Returns true always.
   */  
  public boolean supportsCustomEditor() {
      return true;
  }  
  
  /**
   * Get the component that provides custom editing for this property editor.
   *
   * @return custom editing component
   */
  public Component getCustomEditor() {
      // The panel is created on first request and the same instance is returned afterwards.
      if (editorPanel == null) {
          editorPanel = new ConfiguredBeanReferenceEditorPanel(this);
      }
      return editorPanel;
  }
  
}
