package com.sun.jato.tools.sunone.context;

/** The listener to Jato web contexts mount/unmount events.
 */
public interface ContextListener {
    /**
     * Called when a Jato web context becomes available, such as ContextRegistry.
     */
    public void contextMounted(ContextEvent contextEvent);
    /**
     * ContextRegistry reacts to this one by dropping the context.
     */
    public void contextUnmounted(ContextEvent contextEvent);
    public void libraryMounted(ContextLibraryEvent contextLibraryEvent);
    public void libraryUnmounted(ContextLibraryEvent contextLibraryEvent);
}
