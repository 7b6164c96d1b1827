/*
 * Abstract base for type-info beans that declares accessors for a type class, a component-info
 * class and a multi-valued assignable-type property, offered in array, indexed, size, add and
 * remove forms. The constructor only hands its component list and schema version on to the shared
 * bean base, so all storage rules come from there and from the concrete subclass.
 */
package com.sun.jato.tools.objmodel.base;

import com.meltatra.jato.component.design.objmodel.TypeInfoNode;

import java.util.Vector;

import org.netbeans.modules.schema2beans.GenBeans;

abstract public class TypeInfoBaseBean extends JatoBaseBean implements TypeInfoNode {

    /**
     * Consructor.
     */
    public TypeInfoBaseBean(Vector comps, GenBeans.Version ver){
        super(comps, ver);
    }
    
    abstract public void setTypeClass(String typeClass);
    
    abstract public String getTypeClass();

    abstract public String getComponentInfoClass();

    abstract public void setComponentInfoClass(String value);
    
    abstract public String[] getAssignableToType();
    
    abstract public void setAssignableToType(String[] valueList);
    
    abstract public void setAssignableToType(int index, String value);
    
    abstract public String getAssignableToType(int index);
    
    abstract public int sizeAssignableToType();
    
    abstract public int addAssignableToType(String value);
    
    abstract public int removeAssignableToType(String value);
}
