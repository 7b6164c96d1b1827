package com.sun.jato.tools.sunone.jsp;

import com.meltatra.jato.view.ViewComponentInfo;
import com.sun.jato.tools.objmodel.base.ContainerViewBaseBean;
import com.sun.jato.tools.objmodel.base.ViewComponent;
import com.sun.jato.tools.objmodel.view.RootView;
import com.sun.jato.tools.sunone.view.IncorrectUseViewBeanTagException;
import com.sun.jato.tools.sunone.view.MissingJspTagDescriptorException;

import org.openide.filesystems.FileStateInvalidException;

/**
 * This interface provides methods to manipulate a Jato Jsp (.jsp or .jspf)
 * that are Jato Extensions. A <em>Jato Jsp</em> is a <code>Jsp</code> that
 * contains Jato <em>View Components</em>.
 */
public interface EnhancedJatoJspCookie extends JatoJspCookie {

    /**
     * Adds a JSP Tag for the given ViewComponent
     *
     * @param viewComponent is the JSP Tag Descriptor to identify the
     * corresponding JSP Tag
     * @param viewComponentInfo is the ViewComponentInfo object used to
     * retrieve the libPrefix for inserting the Tag in the JSP
     * @param libPrefix the tag library prefix
     *
     * @exceptions <code>JspDescriptorException</code> if you have problems
     * reading the Jsp for syncing the Descriptor
     * @exceptions <code>FileStateInvalidException</code>
     */
    void addViewTag(
        ViewComponent viewComponent,
        ViewComponentInfo viewComponentInfo,
        String libPrefix
    ) throws JspDescriptorException, FileStateInvalidException;

    /**
     * Adds a JSP Tag for the given ViewComponent
     *
     * @param descriptor is the text descriptor of the Jsp already retrieved,
     * this avoids using the syncDescriptor()
     * @param viewComponent is the JSP Tag Descriptor to identify the
     * corresponding JSP Tag
     * @param viewComponentInfo is the ViewComponentInfo object used to
     * retrieve the libPrefix for inserting the Tag in the JSP
     * @param libPrefix the tag library prefix
     *
     * @exceptions <code>JspDescriptorException</code> if you have problems
     * reading the Jsp for syncing the Descriptor
     * @exceptions <code>FileStateInvalidException</code>
     */
    void addViewTag(
        JspDescriptor descriptor,
        ViewComponent viewComponent,
        ViewComponentInfo viewComponentInfo,
        String libPrefix
    ) throws JspDescriptorException, FileStateInvalidException;

    /**
     * Adds a JSP Tag for the given ViewComponent
     *
     * @param descriptor is the text descriptor of the Jsp already retrieved,
     * this avoids using the syncDescriptor()
     * @param viewComponent is the JSP Tag Descriptor to identify the
     * corresponding JSP Tag
     * @param viewComponentInfo is the ViewComponentInfo object used to
     * retrieve the libPrefix for inserting the Tag in the JSP
     * @param containerLocation is the text Location of the container HTML tag
     * that will contain this new child tag
     * @param index is the index where this tag is expected to be added in its 
     * parent's children list.
     * @return Location of created tag
     *
     * @exceptions <code>JspDescriptorException</code> if you have problems
     * reading the Jsp for syncing the Descriptor
     * @exceptions <code>FileStateInvalidException</code>
     */
    Location addViewTag(
        JspDescriptor descriptor,
        ViewComponent viewComponent,
        ViewComponentInfo viewComponentInfo,
        Location containerLocation,
        int index
    ) throws JspDescriptorException, FileStateInvalidException;

    /**
     * Removes the specified JSP Tag
     *
     * @param viewComponentInfo is the ViewComponentInfo object used to
     * retrieve the libPrefix of the Tag in the JSP
     * @param viewComponentId is the JSP Tag identifier used by this page
     * @param rootView if available, it will try to handle and place the
     * free floating ViewBeans on it
     * @param withinBody argument for handling the template file
     * 
     * @exceptions <code>JspDescriptorException</code> if syntax is incorrect
     */
    public void removeViewTag(
        ViewComponentInfo viewComponentInfo,
        String viewComponentId,
        RootView rootView,
        boolean withinBody
    ) throws JspDescriptorException, IncorrectUseViewBeanTagException;

    /**
     * Removes the specified JSP Tag
     *
     * @param descriptor is the text descriptor of the Jsp already retrieved,
     * this avoids using the syncDescriptor()
     * @param viewComponentInfo is the ViewComponentInfo object used to
     * retrieve the libPrefix of the Tag in the JSP
     * @param viewComponentId is the JSP Tag identifier used by this page
     * @param rootView if available, it will try to handle and place the
     * free floating ViewBeans on it
     * @param withinBody argument for handling the template file
     * 
     * @exceptions <code>JspDescriptorException</code> if syntax is incorrect
     */
    void removeViewTag(
        JspDescriptor descriptor,
        ViewComponentInfo viewComponentInfo,
        String viewComponentId,
        RootView rootView,
        boolean withinBody
    ) throws JspDescriptorException, IncorrectUseViewBeanTagException;

    /**
     * Removes the specified JSP Tag
     *
     * @param viewComponentInfo is the ViewComponentInfo object used to
     * retrieve the libPrefix of the Tag in the JSP
     * @param viewComponentId is the JSP Tag identifier used by this page
     * @param withinBody argument for handling the template file
     * 
     * @exceptions <code>JspDescriptorException</code> if you have problems
     * reading the Jsp for syncing the Descriptor
     */
    void removeViewTag(
        ViewComponentInfo viewComponentInfo,
        String viewComponentId,
        boolean withinBody
    ) throws JspDescriptorException;

    /**
     * Removes the specified JSP Tag
     *
     * @param descriptor is the text descriptor of the Jsp already retrieved,
     * this avoids using the syncDescriptor()
     * @param viewComponentInfo is the ViewComponentInfo object used to
     * retrieve the libPrefix of the Tag in the JSP
     * @param viewComponentId is the JSP Tag identifier used by this page
     * @param withinBody argument for handling the template file
     * 
     * @exceptions <code>JspDescriptorException</code> if you have problems
     * reading the Jsp for syncing the Descriptor
     */
    void removeViewTag(
        JspDescriptor descriptor,
        ViewComponentInfo viewComponentInfo,
        String viewComponentId,
        boolean withinBody
    ) throws JspDescriptorException;

    /**
     * Modifies the attribute of the specified JSP Tag
     *
     * @param viewComponentId is the JSP Tag identifier used in this page
     * @param attrName is the attribute name
     * @param attrValue is the new attribute value
     * @param rootView if available, it will try to handle and place the
     * free floating ViewBeans on it
     * 
     * @exceptions <code>JspDescriptorException</code> if you have problems
     * reading the Jsp for syncing the Descriptor
     */
    public void modifyViewTagAttribute(
        String viewComponentId,
        String attrName,
    String attrValue,
    RootView rootView
    ) throws JspDescriptorException, IncorrectUseViewBeanTagException;

    /**
     * Modifies the attribute of the specified JSP Tag
     *
     * @param viewComponentId is the JSP Tag identifier used in this page
     * @param attrName is the attribute name
     * @param attrValue is the new attribute value
     * 
     * @exceptions <code>JspDescriptorException</code> if you have problems
     * reading the Jsp for syncing the Descriptor
     */
    void modifyViewTagAttribute(
        String viewComponentId,
        String attrName,
        String attrValue
    ) throws JspDescriptorException;

    /**
     * Checks whether the JSP markup has a tag for the given root view.
     *
     * @param rootView The root view to be checked.
     */
    boolean hasRootViewTag(RootView rootView)
        throws JspDescriptorException, IncorrectUseViewBeanTagException;

    /**
     * Checks whether the JSP markup has a tag for the given root view.
     *
     * @param descriptor is the text descriptor of the Jsp already retrieved,
     * this avoids using the syncDescriptor()
     * @param rootView The root view to be checked.
     */
    boolean hasRootViewTag(JspDescriptor descriptor, RootView rootView)
        throws JspDescriptorException, IncorrectUseViewBeanTagException;

    /**
     * Checks whether the JSP markup has a tag for the named root view.
     *
     * @param name The root view name
     */
    boolean hasRootViewTag(String name)
        throws JspDescriptorException, IncorrectUseViewBeanTagException;

    /**
     * Checks whether the JSP markup has a tag for the named root view.
     *
     * @param descriptor is the text descriptor of the Jsp already retrieved,
     * this avoids using the syncDescriptor()
     * @param name The root view name
     */
    boolean hasRootViewTag(JspDescriptor descriptor, String name)
        throws JspDescriptorException, IncorrectUseViewBeanTagException;

    /**
     * Rename the root view tag
     *
     * @param oldName is the old name of the JSP Tag
     * @param newName is the new name of the JSP Tag
     * 
     * @exceptions <code>JspDescriptorException</code>
     */
    void renameRootViewTag(String oldName, String newName) throws JspDescriptorException, IncorrectUseViewBeanTagException;

    /**
     * Delete the specified jato jsp tag, including its body up to the matching
     * end tag, from the document.
     *
     * @param descriptor is the text descriptor of the Jsp already retrieved,
     * this avoids using the syncDescriptor()
     * @param jatoTagName is the ViewComponent name to be searched for
     * @param startTagLocation is the location to start searching from, given a parent jato tag
     * or html tag, or <code>null</code> to start from the 1st byte of file
     * 
     * @exceptions <code>JspDescriptorException</code> if you have problems
     * reading the Jsp for syncing the Descriptor
     */
    void deleteJatoTag(JspDescriptor descriptor, String jatoTagName, Location startTagLocation)
	throws JspDescriptorException;

    /**
     * Prepares a location to add the fragment content (rootView) 
     * to a Jsp.
     *
     * @param descriptor is the text descriptor of the Jsp already retrieved,
     * this avoids using the syncDescriptor()
     * @param container is the container view bean
     * @param info is the container ViewComponentInfo
     *
     * @exceptions <code>JspDescriptorException</code> if you have problems
     * reading the Jsp for syncing the Descriptor
     * 
     * @exceptions <code>MissingJspTagDescriptorException</code> if you have problems
     * determining containers id
     */
    Location prepareRootViewTagLocation(
	JspDescriptor descriptor,
	ContainerViewBaseBean container,
	ViewComponentInfo info
    ) throws JspDescriptorException, MissingJspTagDescriptorException, FileStateInvalidException;

    /**
     * Prepares an existing or new JspFragment within a Jsp file.
     *
     * @param descriptor is the text descriptor of the Jsp already retrieved,
     * this avoids using the syncDescriptor()
     * @param container is the container view bean
     * @param info is the container ViewComponentInfo
     * @param overWrite whether an existing fragment may be overwritten
     *
     * @exceptions <code>JspDescriptorException</code> if you have problems
     * reading the Jsp for syncing the Descriptor
     * 
     * @exceptions <code>MissingJspTagDescriptorException</code> if you have problems
     * determining containers Id
     */
    Location prepareJspFragment(
	    JspDescriptor descriptor,
	    ContainerViewBaseBean container,
	    ViewComponentInfo info,
	    boolean overWrite
    ) throws JspDescriptorException, MissingJspTagDescriptorException, FileStateInvalidException;

    /**
     * Adds a form tag to a Jsp if necessary.
     *
     * @param descriptor is the text descriptor of the Jsp already retrieved,
     * this avoids using the syncDescriptor()
     * @param name is the default action bean handler
     * @param id of the default child bean planted on the fragment
     *
     * @exceptions <code>JspDescriptorException</code> if you have problems
     * reading the Jsp for syncing the Descriptor
     */
    void defensivelyAddFormTag(
	JspDescriptor descriptor,
	String name,
	String id
    ) throws JspDescriptorException, FileStateInvalidException;

    /**
     * Returns a tag Location that points to the 1st occurence of the 
     * named form tag.
     *
     * @param descriptor of the Jsp
     * @param name of the form tag
     * @return Location of the 1st tag
     *
     * @exceptions <code>JspDescriptorException</code> if you have problems
     */
    Location findFirstJatoFormTag(
	JspDescriptor descriptor,
	String name
    ) throws JspDescriptorException;

    /**
     * Add head tag if necessary.
     *
     * @param descriptor is the text descriptor of the Jsp already retrieved,
     * this avoids using the syncDescriptor()
     * @param viewComponent is the JSP Tag Descriptor to identify the
     * corresponding JSP Tag
     * @param viewComponentInfo is the ViewComponentInfo object used to
     * retrieve the libPrefix for inserting the Tag in the JSP
     *
     * @exceptions <code>JspDescriptorException</code> if you have problems
     * reading the Jsp for syncing the Descriptor
     * @exceptions <code>FileStateInvalidException</code>
     */
    void addHeadContent(
	JspDescriptor descriptor,
	ViewComponent viewComponent,
	ViewComponentInfo viewComponentInfo
    ) throws JspDescriptorException, FileStateInvalidException;
}
