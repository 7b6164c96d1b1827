/*
 * Wraps the node of the JSP that a view's rendering spec points to, so that the JSP shows in the
 * view's tree with the spec's URI as an extra read-only property. The constructor subscribes to
 * the rendering spec's property changes, and URI changes are passed on as this node's own property
 * event. cleanup() unsubscribes and drops the spec reference. Deletion goes through the container
 * view support, which removes the spec, and then runs cleanup. Actions and property sets start
 * from the original node's, and the view-specific entries are merged in.
 */
package com.sun.jato.tools.sunone.view;

import com.sun.jato.tools.objmodel.view.RenderingSpec;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.JatoSettings;
import com.sun.jato.tools.sunone.jsp.JatoJspCookie;
import com.sun.jato.tools.sunone.jsp.action.ExternalEditAction;
import com.sun.jato.tools.sunone.util.ActionUtil;
import com.sun.jato.tools.sunone.view.action.SetDefaultJspAction;
import com.sun.jato.tools.sunone.view.syncjsp.SyncJspTagsAction;
import com.sun.jato.tools.sunone.view.syncjsp.SyncJspTagsContainerViewAction;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;

import org.openide.actions.MoveDownAction;
import org.openide.actions.MoveUpAction;
import org.openide.loaders.DataObject;
import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

/** A decorator node for an org.openide.nodes.Node, which represents
* a rendering spec's associated JSP file in a DataObject.  This
* decorator augments the JSP node with the spec's URI as an
* additional property.
*/
public class RenderingSpecJspNode extends FilterNode implements PropertyChangeListener {
    //
    //  attributes
    //
    private transient DataObject         jspDataObject;
    private transient ContainerViewSupport rootViewSupport;
    private transient RenderingSpec      objModel;
    private transient RenderingSpecCookie specCookie;

    // debugging
    public boolean DEBUG = Debug.isAllowed(RenderingSpecJspNode.class);

    //
    //  initialization
    //

    public RenderingSpecJspNode(ContainerViewSupport supportInstance,
                                RenderingSpec renderingSpec,
                                DataObject jatoJspDataObject,
                                Node originalJspNode,
                                RenderingSpecCookie jspCookie) {
        super(originalJspNode);

        objModel = renderingSpec;
        jspDataObject = jatoJspDataObject;
        rootViewSupport = supportInstance;
        specCookie = jspCookie;

        // destroy() is handled here rather than delegated to the original node
        disableDelegation(64);

        // listen for changes to the rendering spec
        objModel.addPropertyChangeListener(this);

        // re-establish back references to the JSP data object
        supportInstance.reestablishReferences(jatoJspDataObject);
    }

    /**
     * Yields true only when a spec cookie exists and the rendering spec's data object offers a
     * JatoJspCookie that reports both a JATO JSP and validity; a data object without that cookie
     * yields false.
     */
    protected boolean isJspValid() {
	boolean jspValid = false;
	if (getSpecCookie() != null) {
		JatoJspCookie jjCookie = (JatoJspCookie)getSpecCookie().getRenderingSpecDataObject().getCookie(JatoJspCookie.class);
		if (jjCookie != null && jjCookie.isJatoJsp() && jjCookie.isValid()) {
		    jspValid = true;
		}
        }
	
	return jspValid;
    }
	

    /**
     * Requests for RenderingSpecCookie or any subtype are answered with the stored spec cookie,
     * but only while isJspValid holds; otherwise they get null, so actions that need the cookie
     * are unavailable on a non-JATO or invalid JSP. Other cookie types, and any request when no
     * spec cookie was supplied, fall through to the FilterNode lookup.
     */
    public Node.Cookie getCookie(Class cookie) {
        if (RenderingSpecCookie.class.isAssignableFrom(cookie)
            && (getSpecCookie() != null))
            {
            return isJspValid() ? getSpecCookie() : null;
            }
        else
            {
            return super.getCookie(cookie);
            }
    }

    //
    //  accessors
    //

    protected DataObject getJatoJspDataObject() {
        return jspDataObject;
    }

    protected RenderingSpec getObjModel() {
        return objModel;
    }

    protected void setObjModel(RenderingSpec aRenderingSpec) {
        objModel = aRenderingSpec;
    }

    protected RenderingSpecCookie getSpecCookie() {
        return specCookie;
    }

    //
    // PropertyChangeListener interface
    //

    /** Handles property changes from contained renderingspec objects.
    * Only interested in changes of the renderingSpec URI.
    */
    public void propertyChange(PropertyChangeEvent evt) {
        // The endsWith test also accepts property names that only end in RenderingSpecURI. Null
        // old and new values just tell listeners to re-read the property.
        if (evt.getPropertyName().endsWith("RenderingSpecURI"))
            {
            firePropertyChange("RenderingSpecURI", null, null);
            }
    }

    /** Override Node.getDefaultAction() */
    public SystemAction getDefaultAction() {
        // When the settings make the external JSP editor the default, opening the node runs
        // ExternalEditAction instead of the original node's default action.
        if(JatoSettings.getDefault().isExternalJSPEditorDefault()){
            return (SystemAction)SystemAction.get(ExternalEditAction.class);
        }else{
            return super.getDefaultAction();
        }

    }

    /** Specifies menu actions displayed for the datanode */
    public SystemAction[] getActions() {
        SystemAction[] nodeActions = this.getOriginal().getActions();

        SystemAction[] saa = null;

        // Root views get SyncJspTagsAction and other container views get
        // SyncJspTagsContainerViewAction. Both get SetDefaultJspAction, preceded by a null
        // separator.
        if ( rootViewSupport instanceof RootViewSupport)
            {
            saa = new SystemAction[] {
                null,
                SystemAction.get(SyncJspTagsAction.class),
                SystemAction.get(SetDefaultJspAction.class),
            };
            }
        else
            {
            saa = new SystemAction[] {
                null,
                SystemAction.get(SyncJspTagsContainerViewAction.class),
                SystemAction.get(SetDefaultJspAction.class),
            };
            }

	    // The sync and set-default block is placed relative to the original node's
	    // EditServletAction. The move-up, move-down and separator block built next is then
	    // positioned against SaveAsTemplateAction.
	    nodeActions = ActionUtil.mergeAfter(saa, nodeActions, org.netbeans.modules.web.core.jsploader.EditServletAction.class);
	    saa = new SystemAction[] {
	        (SystemAction)SystemAction.get(MoveUpAction.class),
	        (SystemAction)SystemAction.get(MoveDownAction.class),
            null,
	    };

	    return ActionUtil.merge(saa, nodeActions, org.openide.actions.SaveAsTemplateAction.class);
    }

    //
    //  destroyable implementation
    //

    /** All RenderingSpecViews should be destroyable.
    */
    public boolean canDestroy() {
        return true;
    }

    public void destroy()
        throws
            IOException
        {
        // The view support removes the spec from the view model before cleanup detaches this
        // node's listener and clears objModel.
        rootViewSupport.deleteRenderingSpec(getObjModel(), true);

        cleanup();
    }

    public void cleanup() {
        if (getObjModel() != null)
            {
            // stop listening to the renderingSpec
            getObjModel().removePropertyChangeListener(this);

            //set the backpointer to null
            setObjModel(null);

            }

        finalize();
    }

    public Node.PropertySet[] getPropertySets() {
	// Reads the URI from objModel on every call, so it follows renames and returns null once
	// cleanup has cleared the spec.
	final Node.Property uriProp = new PropertySupport.ReadOnly("renderingSpecURI", String.class, NbBundle.getMessage(RenderingSpecJspNode.class, "PROP_RenderingSpec_URI_DisplayName"), NbBundle.getMessage(RenderingSpecJspNode.class, "PROP_RenderingSpec_URI_Description")) {
		public Object getValue() {
		    RenderingSpec rs = getObjModel();
		    if (rs != null) {
			    return rs.getRenderingSpecURI();

		    } else {
			    return null;
		    }
		}
	    };

		Node.PropertySet[] pss = getOriginal().getPropertySets();

		// Only a set named "properties" is extended; if the original node has no such set, its
		// sets are returned unchanged.
		int found = -1;
		for (int i = 0; i < pss.length; i++) {
			if (pss[i].getName().equals("properties")) {
				found = i;
				break;
			}
		}

		if (found != -1) {
			Node.PropertySet[] nue = new Node.PropertySet[pss.length];
			for (int i = 0; i < pss.length; i++) {
				if (i == found) {

					// need a new set containing a copy of the props, plus uriProp

					final Node.PropertySet oldps = pss[i];
					final int numOldProps = oldps.getProperties().length;

					// The replacement set re-reads the old set's properties on each call and
					// appends uriProp at the end, with the array size fixed when the set was
					// built. For example, three original properties give an array of four with the
					// URI at index 3.
					nue[i] = new Node.PropertySet() {
						public Node.Property[] getProperties() {
							Node.Property[] result = new Node.Property[numOldProps + 1];
							System.arraycopy(oldps.getProperties(), 0, result, 0, numOldProps);
							result[numOldProps] = uriProp;
							return result;
						}
					};

					// Copying the name, display name and description lets the replacement set
					// stand in for the original in the property sheet.
					nue[i].setName(oldps.getName());
					nue[i].setDisplayName(oldps.getDisplayName());
					nue[i].setShortDescription(oldps.getShortDescription());

				} else {
					// Sets other than "properties" are reused as they are, keeping their positions
					// in the array.
					nue[i] = pss[i];
				}
			}
			return nue;

		} else {
			return pss;
		}
    }

}
