/*
 * Represents one bean property in the binding tree. It picks an icon by whether the property is
 * indexed or deep enough, shows the property's name and type, and computes its binding path by
 * appending the property name to the parent's path. When the property's type, or the component
 * type for arrays, has bean properties and is not deep enough, its children are another
 * BeanNodeChildren built on this node's binding, so paths grow level by level.
 */
package com.sun.jato.tools.sunone.model.chooser;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.model.ModelCookie;

import java.beans.IndexedPropertyDescriptor;
import java.beans.PropertyDescriptor;

import org.openide.nodes.Children;

/**
 * This node represents a bean property.
 */
public class BeanPropertyNode extends PathElementNodeBase {
    
    public static final String ICON_BASE = 
        "com/sun/jato/tools/sunone/model/chooser/resources/BeanProperty";
    
    public static final String INDEXED_ICON_BASE = 
        "com/sun/jato/tools/sunone/model/chooser/resources/IndexedBeanProperty";
    
    public static final String PRIMITIVE_ICON_BASE = 
        "com/sun/jato/tools/sunone/model/chooser/resources/PrimitiveBeanProperty";
    
    private PropertyDescriptor descriptor;
    private String parentBinding;
    
    public BeanPropertyNode(ModelCookie modelCookie, String parentBinding, 
            PropertyDescriptor descriptor) 
    {
        super(createChildren(modelCookie, parentBinding, descriptor),
            modelCookie);
        
        this.descriptor = descriptor;
        this.parentBinding = parentBinding;
        
        initialize();
    }
    
    /**
     * A property counts as indexed when its descriptor is an IndexedPropertyDescriptor or its type
     * passes isIndexedType.
     */
    protected static boolean isIndexed(PropertyDescriptor descriptor) {
        return IndexedPropertyDescriptor.class.isAssignableFrom(descriptor.
            getClass()) || isIndexedType(descriptor.getPropertyType());
    }
    
    protected static String binding(String parentBinding, 
            PropertyDescriptor descriptor) 
    {
        StringBuffer binding = new StringBuffer();
        
        // A null parent gives just the property name. A parent without any slash gets ":/" added,
        // so "foo" and "bar" give "foo:/bar". "/" and "address" give "/address", and "/address"
        // and "street" give "/address/street".
        if (null != parentBinding) {
            binding.append(parentBinding);

            if (parentBinding.indexOf("/") == -1)
                binding.append(":/");
            else if (!parentBinding.endsWith("/"))
                binding.append("/");
        }
    
        binding.append(descriptor.getName());
        
        // Array-typed indexed properties get a trailing "[]", so an Item[] property named items
        // under "/" becomes "/items[]".
        if (isIndexed(descriptor) && descriptor.getPropertyType().isArray())
            binding.append("[]");
            
        return binding.toString();
    }
    
    protected void initialize() {
        boolean isIndexed = isIndexed(descriptor);
        
        setIndexedBinding(isIndexed);

        // When choosing the icon, indexed takes precedence over deep enough.
        if (isIndexed)
            setIconBase(INDEXED_ICON_BASE);
        else if (deepEnough(descriptor.getPropertyType())) 
            setIconBase(PRIMITIVE_ICON_BASE);
        else
            setIconBase(ICON_BASE);
        
        setName(descriptor.getName());
        setBinding(binding(parentBinding, descriptor));
        setDisplayName(descriptor.getDisplayName() + " -> " 
            + typeDisplayName(descriptor.getPropertyType()));
    }
    
    private static Children createChildren(ModelCookie modelCookie, 
            String parentBinding, PropertyDescriptor descriptor) 
    {
        Children children = Children.LEAF;
        
        try {
            Class propertyType = descriptor.getPropertyType();
            
            // For arrays the component type is inspected, so an Item[] property lists the
            // properties of Item.
            if (descriptor.getPropertyType().isArray())
                propertyType = descriptor.getPropertyType().getComponentType();
            
            if (!deepEnough(propertyType) &&
                hasBeanProperties(propertyType))
            {
                children = new BeanNodeChildren(modelCookie,
                    binding(parentBinding, descriptor), propertyType);
            }
        }
        catch (Exception e) {
            Debug.debugNotify(e);
        }
        
        return children;
    }
}
