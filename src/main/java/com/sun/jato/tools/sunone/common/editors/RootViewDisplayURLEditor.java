/*
 * Property editor for a root view's display URL. The value is kept as plain text and the editor
 * offers no custom editor. The data object comes from the "dataObject" attribute or, failing that,
 * from the feature descriptor. getRootViewCookie uses that data object to reach the JATO web
 * context, finds the view bean component whose class name matches its argument, and asks that
 * component's data object for a RootViewCookie. getRootViewClassName reads the
 * "targetViewBeanClassName" property from the first edited bean node. Class objects used for
 * lookups are resolved on first use and cached in static fields.
 */
package com.sun.jato.tools.sunone.common.editors;

import com.meltatra.jato.component.ExtendedPropertyEditor;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.component.ComponentData;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.view.RootViewCookie;

import java.awt.Component;
import java.beans.PropertyEditorSupport;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;

/**
 * Property editor for the display URL of a root view.
 *
 */
public class RootViewDisplayURLEditor extends PropertyEditorSupport
    implements ExPropertyEditor, ExtendedPropertyEditor {

    //==========================================================================
    // Instance variables
    
    /** The property environment passed to the editor. */
    private PropertyEnv env;
    
    /** The attributes of the editor. */
    private Map attributes = new HashMap();

    //==========================================================================
    // ExPropertyEditor methods
    
    public void attachEnv(PropertyEnv env) {
        // Stored so getDataObject and getRootViewClassName can reach the feature descriptor and
        // the edited beans, so both depend on attachEnv having been called first.
        this.env = env;
    }
    
    public PropertyEnv getPropertyEnv() {
        return env;
    }

    //==========================================================================
    // ExtendedPropertyEditor methods
    
    public Object getAttribute(String name) {
        // Returns null for a name that was never set; "dataObject" is the only key this class
        // reads itself.
        return attributes.get(name);
    }
    
    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    //==========================================================================
    // Protected methods
    
    /**
     * Returns the data object this editor works on.
     */
    protected DataObject getDataObject() {
        // The attribute takes priority, and the feature descriptor value under the same key is the
        // fallback.
        DataObject result = 
            (DataObject) getAttribute("dataObject");
        if (result == null) {
            result = (DataObject)
                getPropertyEnv().getFeatureDescriptor().getValue("dataObject");
        }
        // With assertions disabled, a null result is simply returned to the caller.
        assert result != null :
            "DataObject was not available from the attributes or PropertyEnv of the property editor";
        return result;
    }

    protected String getRootViewClassName() throws IllegalAccessException, InvocationTargetException {
        System.out.println("getRootViewClassName");
        // Only the first edited bean is inspected, and it is expected to be a Node.
        Node rootNode = (Node)getPropertyEnv().getBeans()[0];
        Node.PropertySet[] sets = rootNode.getPropertySets();
        Node.PropertySet propertySet = null;
        for(int i=0; i<sets.length; i++) {
            // The search stops at the first set named "beanProperties".
            if( sets[i].getName().equals("beanProperties")) {
                propertySet = sets[i];
                break;
            }
        }

        Node.Property[] set = propertySet.getProperties();
        Node.Property rootViewClassNameProperty = null;
        for(int i=0; i<set.length;i++)
        {   
            if(set[i].getName().equals("targetViewBeanClassName")) {
                rootViewClassNameProperty = set[i];
                break;
            }
        }
        // The property value is cast to String, so a non-String value throws ClassCastException.
        return (String)rootViewClassNameProperty.getValue();
    }

    public RootViewCookie getRootViewCookie(String rootViewClassName) {        
      DataObject rootViewDataObject = null;
      JatoWebContextCookie contextCookie = null;
      try {
          // Any exception from the context or component lookup is caught below and reported,
          // leaving rootViewDataObject null.
          contextCookie = ContextRegistry.getJatoWebContextCookie(getDataObject());
          ComponentData[] components = 
                contextCookie.getComponentDataLookup().lookupComponents(viewBeanComponentInfoClass==null?(viewBeanComponentInfoClass=classForName("com.meltatra.jato.view.ViewBeanComponentInfo")):viewBeanComponentInfoClass);
          if( components != null && components.length > 0)
          { 
    		    for(int i=0;i<components.length;i++) {
    		        String className = components[i].getComponentInfo().getComponentDescriptor().getComponentClassName();
                    // The first component whose descriptor class name equals the argument wins,
                    // and later duplicates are ignored.
                    if(rootViewClassName.equals(className)) {
    		            // The design context's reference object is taken to be the data object
    		            // that backs the view.
    		            rootViewDataObject = (DataObject)components[i].getDesignContext().getReferenceObject();
                        break;
    		        }
    		    }
          }
      }
      catch(Exception e) {
          Debug.debugNotify(e);
      }
      // No match, or a failed lookup, returns null without querying any cookie.
      if(rootViewDataObject == null) 
        return null;
      RootViewCookie rootViewCookie = 
            (RootViewCookie)rootViewDataObject.getCookie(rootViewCookieClass==null?(rootViewCookieClass=classForName("com.sun.jato.tools.sunone.view.RootViewCookie")):rootViewCookieClass);
      return rootViewCookie;
    }
    
    //==========================================================================
    // java.beans.PropertyEditor methods
    
    public String[] getTags() {
throw new UnsupportedOperationException("This code must be revived before used [RootViewDisplayURLEditor]"); 
    }

    public String getAsText() {
        // A null value is shown as an empty string rather than "null".
        if (getValue() != null)
            return getValue().toString();
        return "";
    }
    
    public void setAsText(String text) throws IllegalArgumentException {
          // The text is stored unchanged as the value, and setValue notifies property change
          // listeners.
          setValue(text);
    }

    public String getJavaInitializationString() {
        // should be quoted properly and UNIX-ized path

        return new StringBuffer().append("\"").append(getValue()).append("\"").toString();
    }

    public boolean supportsCustomEditor() {
        return false;
    }

    public Component getCustomEditor() {
        return null;
    }

/**
 * Filled lazily by the conditional expressions at the call sites. If two threads race, both simply
 * call forName, which is harmless.
 */
static Class viewBeanComponentInfoClass;
static Class rootViewCookieClass;

static private Class classForName(String name) {
	try {
		// Converts ClassNotFoundException into an unchecked NoClassDefFoundError that carries the
		// cause, so callers need not declare it.
		return Class.forName(name);
	} catch ( ClassNotFoundException e ) {
		throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
	}
}
}
