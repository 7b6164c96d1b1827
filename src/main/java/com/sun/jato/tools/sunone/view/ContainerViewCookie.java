package com.sun.jato.tools.sunone.view;

import com.meltatra.jato.view.ViewComponentInfo;
import com.sun.jato.tools.objmodel.base.ContainerViewBaseBean;
import com.sun.jato.tools.objmodel.view.ChildView;
import com.sun.jato.tools.objmodel.view.RenderingSpec;
import com.sun.jato.tools.objmodel.view.RenderingSpecs;
import com.sun.jato.tools.sunone.common.DefinitionFileDataObjectBase;
import com.sun.jato.tools.sunone.common.DuplicateNameException;
import com.sun.jato.tools.sunone.common.InvalidNameException;
import com.sun.jato.tools.sunone.common.InvalidPasteException;

import org.netbeans.modules.java.JavaDataObject;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;

/**
 * A node cookie interface for adding and removing ViewComponents
 * from the view.
 */
public interface ContainerViewCookie extends Node.Cookie {

    /**
     * Standard error message for when the user tries to enter
     * a duplicate view name.
     */
    public static final String MSG_DUPLICATE_VIEW_NAME =
        NbBundle.getMessage(ContainerViewCookie.class,
            "MSG_DuplicateViewName");

    /**
     * These messages are loaded from the bundle once, when the interface is initialised, so
     * changes to the bundle key take effect only after reloading the class.
     */
    public static final String MSG_INVALID_VIEW_NAME =
        NbBundle.getMessage(ContainerViewCookie.class, "MSG_InvalidViewName");

    public static final String MSG_NO_WHITE_SPACE_IN_NAME =
        NbBundle.getMessage(ContainerViewCookie.class,
            "MSG_NoWhitspaceInName");

    public static final String MSG_NOT_VALID_IDENTIFIER =
        NbBundle.getMessage(ContainerViewCookie.class,
            "MSG_Not_Valid_Identifier");

    public static final String MSG_NO_BLANK_NAME =
        NbBundle.getMessage(ContainerViewCookie.class,
            "MSG_NoBlankName");
            
    /**
     * Callers such as ComponentPaletteConsumerCookieSupport look up other cookies through this
     * data object.
     */
    public DefinitionFileDataObjectBase getDataObject();
    
    public JavaDataObject getJavaDataObject();

    /**
     * Returns the view bean.
     *
     * @return the view bean.
     */
    public ContainerViewBaseBean getContainerView();

    /**
     * Finds the view component info corresponding to the child view.
     *
     * @param childView the child view.
     *
     * @return the component info corresponding to the child view.
     */
    public ViewComponentInfo findChildComponentInfo(ChildView childView);

    /**
     * Returns the childview from the view.
     *
     * @param logicalName the logicalname of the child view.
     *
     * @return the childview from the view.
     */
    public ChildView findChildView(String logicalName);


    /**
     * Pastes a ChildView into this view.
     *
     * @param childview the childview to be pasted.
     *
     * @exception InvalidPasteException indicates that the paste is not
     *            valid.
     */
    public void pasteChildView(ChildView childview)
        throws InvalidPasteException;

    /**
     * Adds a new ChildView to the view.
     *
     * @param childview the childview to be added.
     * @param compInfo the componentinfo of the childview to be added.
     *
     * @exception DuplicateNameException indicates that there is another
     *            component with the same name.
     * @exception InvalidNameException indicates that the name is not
     *            a valid name.
     */
    public void addChildView(ChildView childview, ViewComponentInfo compInfo)
        throws DuplicateNameException, InvalidNameException;

    /**
     * Deletes a ChildView from the view.
     *
     * @param childview the childview to be deleted.
     */
    public void deleteChildView(ChildView childview);

    /**
     * Renames a childview.
     *
     * @param childview the target childview.
     * @param newName the new name of the childview.
     *
     * @exception DuplicateNameException indicates that there is another
     *            component with the same name.
     * @exception InvalidNameException indicates that the name is not
     *            a valid name.
     */
    public void
    renameChildView(ChildView childview, String newName)
        throws DuplicateNameException, InvalidNameException;
        
    /**
     * Tells whether the data object is read-only.
     *
     * @return true if the data object is readonly.
     */
    public boolean isReadOnly();

    /**
     * Generates a rendering spec name that is unique on the view.
     *
     * @param prefix the base prefix name.
     * @param numbered whether the name is numbered.
     *
     * @return a generated name that is unique on the view.
     */
    public String
    getUniqueRenderingSpecName(String prefix, boolean numbered);

    /**
     * Removes a view rendering spec from the view.
     *
     * @param spec the rendering spec.
     * @param doDelete if deleting a spec.
     */
    public void deleteRenderingSpec(RenderingSpec spec, boolean doDelete);

    /**
     * Adds a rendering spec to the view.
     *
     * @param spec the rendering spec.
     */
    public void addRenderingSpec(RenderingSpec spec);

    /**
     * Returns the rendering specs of the view.
     *
     * @return the rendering specs.
     */
    public RenderingSpecs getRenderingSpecs();

    /**
     * Sets up a default rendering spec.
     *
     * @param spec the rendering spec.
     */
    public void setDefaultRenderingSpec(RenderingSpec spec);

    /**
     * Assigns a new logical name to the given rendering spec.
     */
    public void
    assignRenderingSpecLogicalName(RenderingSpec oldSpec, String newName);

    /**
     * Returns a default rendering spec.
     *
     * @return a default rendering spec.
     */
    public RenderingSpec getDefaultRenderingSpec();

}
