/*
 * Holds the code-generation settings for one ConfiguredBean: scope, access modifier, session
 * variable name, and code to run before and after initialization. The settings are stored on the
 * bean as a single design attribute. getCodeGenProperties reads that attribute, or returns a new
 * default object when none is stored. Changes reach the bean only when the object is passed back
 * to setCodeGenProperties.
 */
package com.sun.jato.tools.sunone.common;

import com.sun.jato.tools.objmodel.base.StoredObjectException;
import com.sun.jato.tools.objmodel.common.ConfiguredBean;

/**
* Properties that define how code is generated for the given ConfiguredBean.
*/
public class ConfiguredBeanCodeGenProperties {
    /**
     * Key under which the whole settings object is stored as one design attribute value.
     */
    public static final String DESIGN_ATTRIBUTE_NAME = "codegen";
    
    // scope
    public static final String SCOPE_INSTANCE                           = "INSTANCE";
    public static final String SCOPE_CLASS                              = "CLASS";
    public static final String SCOPE_INSTANCE_FACTORY_METHOD            = "INSTANCE_FACTORY_METHOD";
    public static final String SCOPE_CLASS_FACTORY_METHOD               = "CLASS_FACTORY_METHOD";
    public static final String SCOPE_HTTP_SESSION                       = "HTTP_SESSION";
    
    // access modifiers
    public static final String ACCESS_PRIVATE                           = "private";
    public static final String ACCESS_PROTECTED                         = "protected";
    public static final String ACCESS_PUBLIC                            = "public";

    public String getScope() {
        return scope;
    }
    
    public void setScope(String value) {
        scope = value;
    }

    public String getAccessModifier() {
        return accessModifier;
    }
    
    public void setAccessModifier(String value) {
        accessModifier = value;
    }
    
    /**
     * No default is set for this, so it returns null until setSessionVariableName is called.
     */
    public String getSessionVariableName() {
        return sessionVarName;
    }
    
    public void setSessionVariableName(String value) {
        sessionVarName = value;
    }
    
    public String getPreInitCode() {
        return preInitCode;
    }
    
    public void setPreInitCode(String value) {
        preInitCode = value;
    }
        
    public String getPostInitCode() {
        return postInitCode;
    }
    
    public void setPostInitCode(String value) {
        postInitCode = value;
    }
    
    public static ConfiguredBeanCodeGenProperties getCodeGenProperties(ConfiguredBean cb) throws StoredObjectException {
        Object o = DesignAttributeHelper.getDesignAttributeValue(cb, DESIGN_ATTRIBUTE_NAME);
        // The fresh default object is not stored on the bean, so edits to it are lost unless it is
        // handed to setCodeGenProperties.
        if (o == null)
            o = new ConfiguredBeanCodeGenProperties();
        // If the stored attribute holds some other type, this cast throws ClassCastException.
        return (ConfiguredBeanCodeGenProperties)o;
    }
    
    public static void setCodeGenProperties(ConfiguredBean cb, ConfiguredBeanCodeGenProperties codeGenProp) throws StoredObjectException {
        if (codeGenProp == null) {
            // a null value leaves the stored attribute untouched
            return;
        }
        DesignAttributeHelper.setDesignAttributeValue(cb, DESIGN_ATTRIBUTE_NAME, codeGenProp);
    }
    
    /**
     * New instances default to INSTANCE scope and private access, while the session name and init
     * code fields start as null.
     */
    private String scope = SCOPE_INSTANCE;
    private String accessModifier = ACCESS_PRIVATE;
    private String sessionVarName;
    private String preInitCode;
    private String postInitCode;
}
