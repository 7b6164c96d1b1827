/*
 * Fills one tree level with a BeanPropertyNode for each JavaBean property of a type, each built
 * against the parent's binding path; the list is rebuilt on every addNotify call.
 */
package com.sun.jato.tools.sunone.model.chooser;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.model.ModelCookie;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

public class BeanNodeChildren extends BindingNodeChildrenBase {
    
    private String parentBinding;
    private Class type;
    
    public BeanNodeChildren(ModelCookie modelCookie, String parentBinding,
        Class type)
    {
        super(modelCookie);
        
        this.parentBinding = parentBinding;
        this.type = type;
    }
    
    public void addNotify() {
        // The inherited list is created on first use and emptied on later calls, so repeated calls
        // do not duplicate properties.
        if (nodes == null) {
            nodes = initCollection();
        }
        else {
            nodes.clear();
        }
        
        try {
            // Passing Object.class as the stop class leaves out properties declared on Object,
            // such as class.
            BeanInfo beanInfo = Introspector.getBeanInfo(type, Object.class);
            PropertyDescriptor[] properties =
                beanInfo.getPropertyDescriptors();

            for (int i = 0; i < properties.length; i++) {
                nodes.add(new BeanPropertyNode(getModelCookie(), 
                    parentBinding, properties[i]));
            }
        }
        catch (IntrospectionException ie) {
            // On failure the list stays empty, and the owning node, when it is a path element, is
            // marked invalid.
            if (PathElementNodeBase.class.isAssignableFrom(getNode().getClass()))
                ((PathElementNodeBase) getNode()).setValid(false);
                
            if (Debug.isAllowed(BeanNodeChildren.class)) {
                Debug.verboseDebug(this, this, "addNotify", ie, 
                    "Failure getting BeanInfo for type [" + type.getName() + 
                    "]");
            }
        }
    }
}
