/*
 * Builds a chooser panel rooted at the node of a given data object, where folders and JSP pages
 * can be picked. The constructor sets the root node and the skip flag, then creates two node
 * acceptors and a data filter and hands all three to the inherited panel. The first acceptor
 * decides what may be selected. The other two both accept plain JSPs and JATO JSPs, and drop JATO
 * JSPs that are already referenced when the skip flag is on. They read the flag on every call, so
 * calling the setter later changes their results.
 */
package com.sun.jato.tools.sunone.jsp.chooser;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.common.ref.ReferableCookie;
import com.sun.jato.tools.sunone.ui.common.DataObjectChooserPanel;

import org.netbeans.modules.web.debug.JspDataObjectIE;
import org.openide.loaders.DataFilter;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.nodes.NodeAcceptor;

public class JspChooserPanel extends DataObjectChooserPanel {

    /**
     * Defaults to true, so the one-argument constructor and a fresh instance both hide JATO JSPs
     * that already have references.
     */
    private boolean skipAssociatedJSPs = true;

    public static final boolean DEBUG = Debug.isAllowed(JspChooserPanel.class);

    /**
     * Creates new JspChooserPanel
     */
    public JspChooserPanel(DataObject dataObject) {
        // Delegates with skipping turned on.
        this(dataObject, true);
    }
    
    /**
     * Creates new JspChooserPanel
     */
    public JspChooserPanel(DataObject dataObject, boolean skipAssociatedJSPs) {
        setRootNode(dataObject.getNodeDelegate());
        setSkipAssociatedJSPs(skipAssociatedJSPs);
        NodeAcceptor nodeFilter = new NodeAcceptor() {
            public boolean acceptNodes(Node[] nodes) {
                // Only the first node of the array is examined. If the node has no DataObject
                // cookie, obj is null and both instanceof tests fail, so the node is accepted only
                // through the JATO cookie.
                DataObject obj = (DataObject) nodes[0].getCookie(DataObject.class);
		// Folders (except WEB-INF) and JSPs may be selected
		return ((obj instanceof DataFolder)
			&& !nodes[0].getName().equalsIgnoreCase("WEB-INF"))
		    || nodes[0].getCookie(com.sun.jato.tools.sunone.jsp.JatoJspCookie.class) != null
		    || (obj instanceof JspDataObjectIE);
            }
        };        
        NodeAcceptor noDataObjectNodeFilter = new NodeAcceptor() {
            public boolean acceptNodes(Node[] nodes) {
                boolean result = (nodes[0].getCookie(
			com.sun.jato.tools.sunone.jsp.JatoJspCookie.class) != null);
		DataObject obj = (DataObject) nodes[0].getCookie(DataObject.class);
		// Plain JSPs are always accepted; JATO JSPs already referenced are skipped if requested
		if (!result && obj instanceof JspDataObjectIE)
		    result = true;
		else if (result && isSkipAssociatedJSPs()) {
		    // A JATO JSP without a ReferableCookie counts as unreferenced and is accepted.
		    ReferableCookie refs = (ReferableCookie)nodes[0].getCookie(ReferableCookie.class);
		    if( refs!=null && refs.isReferenced() ) {
			if (DEBUG) Debug.debug("JspChooserPanel", "acceptDataObject Skipping already referred JSP ["
			    + nodes[0].getName() + "]");
			result = false;
		    } else {
			if (DEBUG) Debug.debug("JspChooserPanel", "acceptDataObject Showing Notreferrence JSP ["
			    +nodes[0].getName() + "]");
			result = true;
		    }
		}
                // Example outcomes: a plain JSP gives true, a JATO JSP with skipping off gives
                // true, a referenced JATO JSP with skipping on gives false, and a folder gives
                // false.
                return result;
            }
        };  
        DataFilter dataFilter = new DataFilter() {
            public boolean acceptDataObject(DataObject obj) {
                // Same logic as the second acceptor, but it works on the data object directly and
                // leaves the reference check to isJspUnassociated, so a subclass overriding that
                // method changes only this filter.
                boolean result = (obj.getCookie(
			com.sun.jato.tools.sunone.jsp.JatoJspCookie.class) != null);
		// Plain JSPs are always accepted; JATO JSPs already referenced are skipped if requested
		if (!result && obj instanceof JspDataObjectIE)
		    result = true;
		else if (result && isSkipAssociatedJSPs())
		    result = isJspUnassociated(obj);
                return result;
            }
        };
        setFilters(nodeFilter, noDataObjectNodeFilter, dataFilter);
    }

    /** Returns true if the given JSP is not referenced yet */
    protected boolean isJspUnassociated(DataObject obj) {
        // A missing cookie is treated as unreferenced, so the method returns true.
        ReferableCookie refs = (ReferableCookie)obj.getCookie(ReferableCookie.class);
        if( refs!=null && refs.isReferenced() )  {
	    if (DEBUG) Debug.debug("JspChooserPanel", "acceptDataObject Skipping already referred JSP [" + obj.getName() + "]");
            return false;
	} else {
	    if (DEBUG) Debug.debug("JspChooserPanel", "acceptDataObject Showing Notreferrence JSP [" + obj.getName() + "]");
	    return true;
	}
    }
    
    public boolean isSkipAssociatedJSPs() {
        return skipAssociatedJSPs;
    }
    
    public void setSkipAssociatedJSPs(boolean value) {
        this.skipAssociatedJSPs = value;
    }
}
