package com.sun.jato.tools.sunone.jsp;

import javax.swing.event.ChangeListener;

import org.openide.nodes.Node;
import org.openide.util.Task;

/**
 * This interface provides methods to manipulate a Jato Jsp (.jsp or .jspf)
 * that are Jato Extensions. A <em>Jato Jsp</em> is a <code>Jsp</code> that
 * contains Jato <em>View Components</em>.
 */
public interface JatoJspCookie extends Node.Cookie {

    /**
     * Gets the Task for preparing the descriptor.
     */
    Task prepareDescriptor();

    /**
     * Gets the current Jsp Descriptor
     *
     * @exceptions <code>JspDescriptorException</code> if you have problems
     * reading the Jsp for syncing the Descriptor
     */
    JspDescriptor getDescriptor() throws JspDescriptorException;

    /**
     * Syncs the text Descriptor with the markup on the JSP file.
     *
     * @param descriptor the descriptor object to fill
     *
     * @exceptions <code>JspDescriptorException</code> if you have problems
     * when syncing the Descriptor
     */
    Task syncDescriptor(JspDescriptor descriptor) throws JspDescriptorException;

    /**
     * @return <code>true</code> if the file exists
     */
    boolean isValid();

    /**
     * @return <code>true</code> if the Jsp is a Jato jsp.
     */
    boolean isJatoJsp();

    /**
     * @return <code>true</code> if the Jsp is an auxiliary file not subreferenceable via jato tag (ie.included).
     */
    boolean isPagelet();

    /**
     * Adds a <code>ChangeListener</code>, which will be notified when the Jsp Descriptor changes.
     *
     * @param changeListener the listener to add
     */
    void addChangeListener(ChangeListener changeListener);

    /**
     * Removes a <code>ChangeListener</code>.
     *
     * @param changeListener the listener to remove
     */
    void removeChangeListener(ChangeListener changeListener);

}
