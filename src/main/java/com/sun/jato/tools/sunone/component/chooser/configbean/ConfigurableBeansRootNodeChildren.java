package com.sun.jato.tools.sunone.component.chooser.configbean;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.component.ComponentLibraryData;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;

import java.util.List;

import org.openide.nodes.Children;

/**
 * A ConfigurableBeansRootNodeChildren class holds one
 * ConfigurableBeanLibraryNode per component library.
 *
 */
public class ConfigurableBeansRootNodeChildren extends Children.Array {
    
    // Private variables ------------------------------------------------------
    
    private JatoWebContextObject dataObject;
    private ComponentLibraryData[] componentLibs;
    private Class configBeanClass;
    
    // Constructors -----------------------------------------------------------
    
    public ConfigurableBeansRootNodeChildren(JatoWebContextObject dataObject,
			ComponentLibraryData[] componentLibs,
			Class configBeanClass) {
        this.dataObject = dataObject;
	this.componentLibs = componentLibs;
	this.configBeanClass = configBeanClass;
    }
    
    
    // Public methods ---------------------------------------------------------
   
    protected JatoWebContextObject getJatoWebContextObject() {
	return dataObject;
    }
    
    protected void setJatoWebContextObject(JatoWebContextObject value) {
	dataObject = value;
    }

    protected ComponentLibraryData[] getComponentLibraries() {
	return componentLibs;
    }

    protected void setComponentLibraries(ComponentLibraryData[] value) {
	componentLibs = value;
    }

    public Class getConfigurableBeanClass() {
	return configBeanClass;
    }

    public void setConfigurableBeanClassQuery(Class value) {
	configBeanClass = value;
    }

    /**
     * Builds the list from scratch on every call. The collection is created the first time and
     * cleared after that, so repeated calls through refreshChildren never duplicate nodes.
     */
    public void addNotify() {
	if (nodes == null) {
	    nodes = initCollection();
	}
	else {
	    nodes.clear();
	}
	try {
	    ComponentLibraryData[] componentLibs = getComponentLibraries();
	    // Null libraries throw inside the try, and nodes added before a failure stay in the list.
	    for (int i = 0; i < componentLibs.length; i++) {
		ComponentLibraryData componentLib = componentLibs[i];
		ConfigurableBeanLibraryNode node =
			new ConfigurableBeanLibraryNode(
			    getJatoWebContextObject(),
			    componentLib,
			    getConfigurableBeanClass());

	String libName = componentLib.getComponentManifest().
				    getLibraryName();
	// The "com.meltatra.jato" library goes at index 1 only when two or more nodes already exist and
	// the collection is a List. Otherwise it is appended. For example, libraries A, B, jato, C
	// become A, jato, B, C.
	if ((libName != null) && libName.equals("com.meltatra.jato")) {

	    // Place the JATO library second in the list
	    if ((nodes.size() > 1) && (nodes instanceof List)) {
		((List)nodes).add(1, node);
	    }
	    else {
		// Fewer than two nodes so far, so add to end
		nodes.add(node);
	    }
	}
	else {

	    nodes.add(node);
	}
	    }
	} catch (Exception e) {
            Debug.errorManager.notify(e);
        }
    }

    /**
     * The collection object is kept and only emptied, so the next addNotify reuses it.
     */
    public void removeNotify() {
        if (nodes != null) {
            nodes.clear();
        }
    }
    
    public void refreshChildren() {
	// addNotify rebuilds the collection, then refresh() publishes it to the node.
	addNotify();
	refresh();
    }

}
