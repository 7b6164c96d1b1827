package com.sun.jato.tools.sunone.view;

import com.sun.jato.tools.objmodel.view.RenderingSpec;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.common.editors.JspURIEditor;
import com.sun.jato.tools.sunone.ui.common.BadgedIconCache;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.openide.actions.DeleteAction;
import org.openide.actions.FileSystemAction;
import org.openide.actions.PropertiesAction;
import org.openide.actions.ToolsAction;
import org.openide.loaders.DataObject;
import org.openide.nodes.Children;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.WeakListener;
import org.openide.util.actions.SystemAction;

/**
 * Node shown for a rendering spec that could not be resolved; it is a leaf with an error icon, a
 * URI property and delete support, and it refires URI changes from the spec model.
 */
public class InvalidRenderingSpecNode extends ContainerViewChildNodeBase implements PropertyChangeListener {

    public static final String INVALID_RENDERINGSPEC_ICON16_BASE =
	"com/sun/jato/tools/sunone/jsp/resources/jsp-error.gif"; 

    public static final String INVALID_RENDERINGSPEC_ICON32_BASE =
	"com/sun/jato/tools/sunone/jsp/resources/jsp32-error.gif"; 

    /** The underlying rendering spec. */
    private transient RenderingSpec objModel;
    private transient RenderingSpecCookie specCookie;

    /** Constructor.
     */
    public InvalidRenderingSpecNode(ContainerViewSupport support, RenderingSpec specin, RenderingSpecCookie specCookiein) {
	super(support, Children.LEAF);
	objModel = specin;
	specCookie = specCookiein;

	// Runs after both fields are set, because initialize() reads the spec through getObjModel() to
	// attach its listener.
	initialize();

	// Dereferences specin, so a null spec fails here if initialize() has not already failed on it.
	Debug.verboseWithin(this, "constructor", specin.dumpDomNode()); //NOI18N
    }


    /**
     * Perform one-time initialization for this node.
     * This method is called from within the constructor.
     */
    protected void initialize() {

	// add listener on RenderingSpec
	getObjModel().addPropertyChangeListener(
	WeakListener.propertyChange(this, getObjModel()));
    }


    /** Get the underlying rendering spec. */
    protected RenderingSpec getObjModel() {
	return objModel;
    }

    protected RenderingSpecCookie getSpecCookie() {
	return specCookie;
    }


    /** Get the name that is shown in the window system. */
    public String getDisplayName() {
	return getObjModel().getRenderingSpecURI();
    }


    /** Get help for this node. */
    public HelpCtx getHelpCtx() {
	return HelpCtx.DEFAULT_HELP;
    }


    /** Lazy init of property sheet. */
    protected Sheet createSheet() {
	try {
	    Sheet.Set propertySet = Sheet.createPropertiesSet();
	    propertySet.put(new 
		RenderingSpecUriEditorSupport(
		    getObjModel(), getSupport().getDataObject(),
		    "renderingSpecURI", String.class, 
		    NbBundle.getMessage(InvalidRenderingSpecNode.class,
			"PROP_RenderingSpec_URI_DisplayName"), //NOI18N
		    NbBundle.getMessage(InvalidRenderingSpecNode.class,
			"PROP_RenderingSpec_URI_Description") //NOI18N
		)
	    );

	    // Build the sheet.
	    Sheet sheet = new Sheet();
	    sheet.put(propertySet);

	    return sheet;
	}
	catch (Throwable t) {
	    // Any failure while building the properties is reported and replaced by the default sheet,
	    // so the node still opens in the property window.
	    Debug.errorManager.notify(t);
	    return Sheet.createDefault();
	}
    }


    /** Get context menu actions. */
    public SystemAction[] getActions() {
        // The null entries are menu separators.
        return new SystemAction[] {
	    SystemAction.get(FileSystemAction.class),
	    null,
	    SystemAction.get(DeleteAction.class),
	    null,
	    SystemAction.get(ToolsAction.class),
	    SystemAction.get(PropertiesAction.class)
	    // XXX: add support for viewing JSP
	};
    }


    /** Supports deleting the node and any associated objects. */
    public boolean canDestroy() {
	return true;
    }


    /** Destroy us. */
    public void destroy()
    throws IOException {
	Debug.verboseBegin(this, "destroy");
        try {
            //remove the missing JSP warning for the node being deleted
            String warningName = "MISSING_JSP_"+getObjModel().getLogicalName();
            getSupport().getContainerView().removeWarning(warningName);
            getSupport().setWarning(warningName,true);
        } catch(Exception ex) {
            Debug.debugNotify(ex, "Exception trying to remove warnings during delete");
        }
        //now delete the rendering spec
        getSupport().deleteRenderingSpec(getObjModel(), false);

	Debug.verboseEnd(this, "destroy");
    }


    /** Refire URI changes of the rendering spec as a node property change. */
    public void propertyChange(PropertyChangeEvent evt) {
      // Matches by suffix, so any property name ending in RenderingSpecURI triggers a refire; null
      // old and new values make listeners re-read the value.
      if(evt.getPropertyName().endsWith("RenderingSpecURI") ) {
            // notify
            firePropertyChange("RenderingSpecURI", null, null);
      }

    }


    /**
     * Return one of four icons for this node.
     * @param type an integer value passed into the NB Node model;
     * should be one of BeanInfo.ICON_COLOR_16x16, BeanInfo.ICON_COLOR_32x32,
     * BeanInfo.ICON_MONO_16x16, or BeanInfo.ICON_MONO_32x32
     * @return Image reference needed to return the image.
     */
    public Image getIcon(int type) {
	// Any type other than the two 16x16 kinds, including unknown values, gets the 32x32 icon.
	if (type!=BeanInfo.ICON_COLOR_16x16 &&
	    type!=BeanInfo.ICON_MONO_16x16) {
	    return BadgedIconCache.getIcon(INVALID_RENDERINGSPEC_ICON32_BASE);
	}
	else {
	    return BadgedIconCache.getIcon(INVALID_RENDERINGSPEC_ICON16_BASE);
	}
    }


    /**
     * Property Editor support for RenderingSpec URIs
     */
    public static class RenderingSpecUriEditorSupport
			extends PropertySupport.ReadWrite {
        private RenderingSpec 	spec;
        private DataObject	dob;

	public RenderingSpecUriEditorSupport(
		RenderingSpec spec, DataObject dataObject, String name,
		Class<?>typ, String displayName, String shortDescription) {
            super(name, typ, displayName, shortDescription);
	    this.spec = spec;
	    this.dob = dataObject;
        }

        public Object getValue() {
	    Object value = null;
	    if (spec != null) {
		try {
		    value = (Object)spec.getRenderingSpecURI();
		} catch (Exception e) {
		    // Suppress - return null
		}
	    }
            return value;
        }

        /**
         * A null value is ignored, so the URI cannot be cleared through the sheet; a non-String
         * value throws ClassCastException.
         */
        public void setValue(Object obj) throws IllegalAccessException,
					IllegalArgumentException,
					InvocationTargetException {
	    if (obj != null) {
		spec.setRenderingSpecURI((String)obj);
	    }
        }

        public PropertyEditor getPropertyEditor() {
	    JspURIEditor result = new JspURIEditor(false);

            if(result == null){
                Debug.debugNotify(new Exception("Property editor "+JspURIEditor.class+" could not be found or instantiated"));
	            return null;
            }
            // The editor is given the owning data object so it can resolve URIs relative to it.
            result.setAttribute("dataObject", dob); //NOI18N
            return result;
        }
    }  // End -- RenderingSpecUriEditorSupport Class

}
