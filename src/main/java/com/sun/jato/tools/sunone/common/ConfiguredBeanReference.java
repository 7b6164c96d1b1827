package com.sun.jato.tools.sunone.common;

/**
 * A simple value object used to hold reference to a ConfiguredBean's internal name or
 * a null-object (<code>NULL-REF</code>)
 */
public class ConfiguredBeanReference {
    
    /**
     * Constructor
     */
    public ConfiguredBeanReference() {
    }
    
    /**
     * Constructor which sets internal bean name.
     */
    public ConfiguredBeanReference(final String internalBeanName) {
        this.internalBeanName = internalBeanName;
    }
    
    public String getInternalBeanName() {
        return internalBeanName;
    }
    
    public void setInternalBeanName(String value) {
        this.internalBeanName = value;
    }
    
    /**
     * The Null Configured Bean Reference or <code>NULL-REF</code>
     */
    public static final class NullConfiguredBeanReference extends ConfiguredBeanReference {
        /**
         * These bean-name accessors always return null and ignore writes. The internal-name
         * accessors are inherited unchanged.
         */
        public String getBeanName() { return null; }
        public void setBeanName(final String value) {}
    }
    
    /**
     * Shared instance built with the no-argument constructor, so its internal name starts as null.
     */
    public static final ConfiguredBeanReference NULL_REFERENCE = new NullConfiguredBeanReference();
    
    /*
     * The internal ConfiguredBean unique name.
     */
    private String internalBeanName;
}
