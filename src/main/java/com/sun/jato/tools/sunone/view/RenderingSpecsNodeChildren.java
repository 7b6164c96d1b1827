/*
 * Supplies the child nodes shown under a container view's rendering-spec node: one node per
 * RenderingSpec in the object model, or a single placeholder message node when the model has none.
 * addNotify registers this object as a property listener on both the model and the data object,
 * then installs the keys. removeNotify undoes both registrations and clears the keys. Property
 * changes rebuild the keys. createNodes turns each spec into a JSP-backed node when its URI
 * resolves under the web context's document base, and into an invalid-spec node when it does not.
 */
package com.sun.jato.tools.sunone.view;

import com.sun.jato.tools.objmodel.view.RenderingSpec;
import com.sun.jato.tools.objmodel.view.RenderingSpecs;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.common.Errors;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.jsp.JatoJspCookie;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObject;
import org.openide.loaders.MultiDataObject;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

public class RenderingSpecsNodeChildren extends Children.Keys implements PropertyChangeListener {
    
    private ContainerViewSupport support;
    /**
     * Updated only through _setKeys, so the direct setKeys calls in propertyChange leave it
     * unchanged until the refreshKeys that follows them.
     */
    private Collection keys;
    
    public boolean DEBUG = Debug.isAllowed(RenderingSpecsNodeChildren.class);
    
    public RenderingSpecsNodeChildren(ContainerViewSupport support) {
        this.support = support;
    }
    
    /**
     * Listeners are attached before the first refresh so that any later model or data object
     * change rebuilds the keys.
     */
    protected void addNotify() {
        getObjModel().addPropertyChangeListener(this);
        support.getDataObject().addPropertyChangeListener(this);
        refreshKeys();
    }
    
    protected void removeNotify() {
        getObjModel().removePropertyChangeListener(this);
        support.getDataObject().removePropertyChangeListener(this);
        // The empty set releases every child node, and going through _setKeys keeps getKeys in
        // step.
        _setKeys(Collections.EMPTY_SET);
    }
    
    /**
     * A key is either the placeholder MessageNode, which is returned as its own node, or a
     * RenderingSpec, which is resolved to a JSP or invalid-spec node.
     */
    protected Node[] createNodes(Object key) {
        Node[] result = null;
        if (key instanceof MessageNode) {
            result = new Node[] {(MessageNode)key};
        } else {
            RenderingSpec rs = (RenderingSpec)key;
            result = new Node[] {getRenderingSpecJspNode(rs) };
        }
        return result;
    }
    
    /**
     * Getter for keys collection
     * @return collection of keys
     */
    public Collection getKeys() {
        return keys;
    }

    /**
     * Sets keys for current RenderingSpecsNodeChildren
     * 
     * @param value
     */
    public void _setKeys(Collection value) {
        this.keys = value;
        super.setKeys(value);
    }
    
    /**
     * An empty spec array yields a single MessageNode key, so the parent shows a "no rendering
     * specs" label instead of an empty list. Otherwise each spec becomes one key, in array order.
     */
    public void refreshKeys() {
        if( getObjModel().getRenderingSpec().length == 0) {
            _setKeys(Collections.singleton(new MessageNode()));
        } else {
            _setKeys(Arrays.asList(getObjModel().getRenderingSpec()));
        }
    }
    
    /**
     * Events from a DataObject matter only for RenderingSpecOnlineStatus. Other events are matched
     * by property name: a name ending in "RenderingSpecs" or "RenderingSpecURI" clears and
     * rebuilds the keys. A name that only contains "RenderingSpecs", such as "RenderingSpecsX",
     * refreshes without clearing. No rebuild happens once the data object or its file system is no
     * longer valid.
     */
    public void propertyChange(PropertyChangeEvent event) {
        if (event.getSource() instanceof DataObject) {
            if (!event.getPropertyName().equals("RenderingSpecOnlineStatus") ) {
                return;
            } 
            if(support.getDataObject().isFileSystemValid() &&
                        support.getDataObject().isValid() ) {
                // Clearing first forces every child node to be recreated, since Children.Keys
                // keeps existing nodes for keys that stay equal.
                setKeys(Collections.EMPTY_SET);
                refreshKeys();
            }
            return;
        }
         if (event.getPropertyName().endsWith("RenderingSpecs") ||
                event.getPropertyName().endsWith("RenderingSpecURI")) {
            if(support.getDataObject().isFileSystemValid() &&
                support.getDataObject().isValid()) {
                setKeys(Collections.EMPTY_SET);
                refreshKeys();
            }
        } else if (event.getPropertyName().indexOf("RenderingSpecs") != -1) {
            if(support.getDataObject().isFileSystemValid() &&
                    support.getDataObject().isValid()) {
                refreshKeys();
            }
        }
    }
    
    /**
     * Returns null for a null spec. An exception thrown before the node is built is passed to the
     * error manager and also yields null.
     */
    protected Node getRenderingSpecJspNode(RenderingSpec childObj) {
        Node child = null;

        if(childObj == null) {
            if(DEBUG) {
                Debug.logError(this, "getRenderingSpecJspNode", "child object is null");
            }
            return null;
        }
        try {
            JatoWebContextCookie wcCookie = 
                ContextRegistry.getJatoWebContextCookie(support.getDataObject());

            // The URI is resolved against the document base, which takes relative paths; a leading
            // slash is stripped, so "/a.jsp" becomes "a.jsp". An empty URI gives an invalid spec
            // node.
            String uri = childObj.getRenderingSpecURI().trim();
            if (uri.length() == 0) {
                return getInvalidRenderingSpecNode(childObj, " URI ["+uri+"] not found");
            }
            if (uri.charAt(0) == '/') {
                uri = uri.substring(1);
            }
            FileObject uriFO = wcCookie.getDocumentBase().findResource(uri);
            
            //check for existence of the view file
            if (uriFO == null) {
                String invalidMsg = " URI ["+uri+"] not found";

                if(DEBUG) {
                    Debug.logError(this, "getRenderingSpecJspNode", invalidMsg);
                }
                // Records the failure on the spec itself; a later successful lookup sets "Valid"
                // back to true.
                childObj.setAttributeValue("Valid", "false");
                return getInvalidRenderingSpecNode(childObj, invalidMsg);
            }

            //is valid
            if (childObj.getAttributeValue("Valid") != null &&
                childObj.getAttributeValue("Valid").equalsIgnoreCase("false")) {
                //correct it.
                childObj.setAttributeValue("Valid", "true");
            }
            MultiDataObject uriDO = (MultiDataObject)DataObject.find(uriFO);
            Node originalJspNode = uriDO.getNodeDelegate();

            RenderingSpecCookie specCookie = null;
            // Only a JSP whose data object carries a JatoJspCookie gets a spec cookie; for any
            // other JSP the node is built with a null cookie.
            if (uriDO.getCookie(JatoJspCookie.class) != null ) {
                specCookie = new RenderingSpecCookieSupport(new WeakReference(childObj), support, uriDO);
            }
            child = new RenderingSpecJspNode(support, childObj, uriDO, originalJspNode, specCookie);
            // clear the unavailable error and warning if we had errors
            if(childObj.hasErrors()) {
                childObj.removeError(Errors.ERROR_RENDERING_SPEC_UNAVAILABLE);
                String warningName = "MISSING_JSP_"  + childObj.getLogicalName();
                support.getContainerView().removeWarning(warningName);
                support.setWarning(warningName, true);
            }            
        } catch (Exception e) {
            Debug.errorManager.notify(e);
        }
        return child;
    }    

    /**
     * The message travels in a cookie created with a false flag and is shown by the invalid node.
     * Exceptions are passed to the error manager and yield null.
     */
    protected Node getInvalidRenderingSpecNode(RenderingSpec childObj, String invalidMessage) { 
        Node child = null;
        
        try {
            RenderingSpecCookie specCookie = new RenderingSpecCookieSupport(new WeakReference(childObj), support, false, invalidMessage);
            child = new InvalidRenderingSpecNode(support, childObj, specCookie);
        } catch (Exception e) {
            Debug.errorManager.notify(e);
        }
        return child;
    }

    protected RenderingSpecs getObjModel() {
        return support.getRenderingSpecs();
    }

    /**
     * Leaf placeholder used when the model has no rendering specs. It has no actions, and its
     * label comes from the resource bundle.
     */
    protected class MessageNode extends AbstractNode {
        public MessageNode() {
            super(Children.LEAF);
            setIconBase("com/sun/jato/tools/sunone/resources/blank");
        }
        
        public String getDisplayName() {
            return NbBundle.getMessage(RenderingSpecsNodeChildren.class, "LBL_NoRenderingSpecsMsg");
        }
        
        public SystemAction[] getActions() {
            return new SystemAction[0];
        }
    }
        
}
