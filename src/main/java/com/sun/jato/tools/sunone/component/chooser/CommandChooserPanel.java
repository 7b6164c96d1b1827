package com.sun.jato.tools.sunone.component.chooser;

import com.meltatra.jato.component.ComponentInfo;
import com.sun.jato.tools.sunone.component.ComponentDataCookie;
import com.sun.jato.tools.sunone.component.ComponentLibraryData;
import com.sun.jato.tools.sunone.component.MultiComponentQuery;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;

import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.nodes.NodeAcceptor;

/**
 * Component chooser limited to command components. Tree popups and the default node action are
 * turned off.
 */
public class CommandChooserPanel extends ComponentChooserPanel {
    
    public CommandChooserPanel(final JatoWebContextObject dataObject, final ComponentLibraryData[] componentLibs) {
	super();
	
	// set a root node that only contains command components
	setRootNode(new ComponentsRootNode(dataObject, componentLibs, new MultiComponentQuery( commandComponentInfoClass == null ? (commandComponentInfoClass = classForName("com.meltatra.jato.command.CommandComponentInfo")) : commandComponentInfoClass )));
	
	// add filters to this panel to ensure it only lets users select command
	// components and display the hierarchy trees of component nodes
	// belonging to the set. Also don't allow popup menu here
	getTreeView().setPopupAllowed( false );
	getTreeView().setDefaultActionAllowed( false );
	// Folders and support nodes are always shown so the hierarchy can be browsed. Other nodes are
	// shown only when their ComponentInfo converts to CommandComponentInfo. Only nodes[0] is read,
	// so the array must not be empty.
	setDisplayFilter( new NodeAcceptor () {
	    public boolean acceptNodes(Node[] nodes) {
		DataObject dataObject = (DataObject)nodes[0].getCookie(dataObjectClass == null ? (dataObjectClass = classForName("org.openide.loaders.DataObject")) : dataObjectClass);
		// A missing DataObject cookie gives null, which fails instanceof and falls through to the
		// other checks.
		if( dataObject instanceof DataFolder )
		    return true;
		else if (nodes[0].getCookie(supportNodeCookieClass == null ? (supportNodeCookieClass = classForName("com.sun.jato.tools.sunone.component.chooser.ComponentSupportNodeCookie")) : supportNodeCookieClass) != null)
		    return true;
		else {
		    ComponentDataCookie dataCookie = (ComponentDataCookie)nodes[0].getCookie(componentDataCookieClass == null ? (componentDataCookieClass = classForName("com.sun.jato.tools.sunone.component.ComponentDataCookie")) : componentDataCookieClass);
		    if(dataCookie == null)
			return false;
		    
		    ComponentInfo ci = dataCookie.getComponentData().getComponentInfo(); 
		    if( ci == null)
			return false;
		    
		    if( ci.getAsType(commandComponentInfoClass == null ? (commandComponentInfoClass = classForName("com.meltatra.jato.command.CommandComponentInfo")) : commandComponentInfoClass) != null  )
			return true;
		}
		return false;
	    }
	});
	setSelectionFilter( new NodeAcceptor () {
	    public boolean acceptNodes(Node[] nodes) {
		// if the leaf node is a Component, allow it is as long as 
		// it's also a Command. (If a data object isn't found,
		// just check if it's a component.)
		DataObject dataObject = (DataObject)nodes[0].getCookie(dataObjectClass == null ? (dataObjectClass = classForName("org.openide.loaders.DataObject")) : dataObjectClass);
		// A node without a DataObject is selectable if it has a ComponentDataCookie, even if it is
		// not a command. A node with one needs both ComponentDataCookie and CommandCookie on the
		// DataObject.
		if( dataObject == null )
		    return nodes[0].getCookie(componentDataCookieClass == null ? (componentDataCookieClass = classForName("com.sun.jato.tools.sunone.component.ComponentDataCookie")) : componentDataCookieClass) != null;
		else 
		    return dataObject.getCookie(componentDataCookieClass == null ? (componentDataCookieClass = classForName("com.sun.jato.tools.sunone.component.ComponentDataCookie")) : componentDataCookieClass) != null &&
			dataObject.getCookie(commandCookieClass == null ? (commandCookieClass = classForName("com.sun.jato.tools.sunone.command.CommandCookie")) : commandCookieClass) != null;
	    }
	});
    }

    /**
     * These caches are filled through the classForName inherited from ComponentChooserPanel.
     */
    static Class commandComponentInfoClass;
    static Class dataObjectClass;
    static Class supportNodeCookieClass;
    static Class componentDataCookieClass;
    static Class commandCookieClass;
}
