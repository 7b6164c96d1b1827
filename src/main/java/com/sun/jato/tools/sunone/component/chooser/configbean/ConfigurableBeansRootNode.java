package com.sun.jato.tools.sunone.component.chooser.configbean;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.component.ComponentLibraryData;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ResourceBundle;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

/**
 * A ConfigurableBeansRootNode class represents the features of the
 * root node for configurable beans in the Component Chooser.
 *
 */
public class ConfigurableBeansRootNode extends AbstractNode {
    
    // Public constants -------------------------------------------------------
    
    /** Icon base (used to create/find DO icon image) */
    public static final String ICON_BASE = "com/sun/jato/tools/sunone/resources/jato"; // NOI18N

	
    // Constructors -----------------------------------------------------------
    
    public ConfigurableBeansRootNode(JatoWebContextObject dataObject,
			ComponentLibraryData[] componentLibs, Class configBeanClass) {
        // createChildren must be static because it runs before the superclass constructor. It
        // returns a leaf when there is no document, so the node can still be built.
        super(createChildren(
		    dataObject, componentLibs, configBeanClass));
        // readObject calls this again, so a deserialized node gets the same display name.
        initialize();
    }
    
    
    // Public methods ---------------------------------------------------------
    
    /** Initializes the root node. Separated from the constructor so that it
     *  can be invoked from readObject().
     */
    protected void initialize() {
        // Get the bundled display name for this node
        final ResourceBundle bundle = NbBundle.getBundle(
		configurableBeansRootNodeClass == null
		? (configurableBeansRootNodeClass = classForName("com.sun.jato.tools.sunone.component.chooser.configbean.ConfigurableBeansRootNode"))
		: configurableBeansRootNodeClass);
        setDisplayName(bundle.getString("LBL_ComponentsRootNode")); // NOI18N
    }
    
    /**
     * Returns the Help Context for this Node.
     */
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Returns an empty array, since this
     * Node has no context-specific actions.
     */
    public SystemAction[] getActions() {
	return new SystemAction[0];
    }

    /**
     * Causes renaming to be disabled
     */
    public boolean canRename() {
	return false;
    }

    // Private methods --------------------------------------------------------
    
    /** Creates the children for this node; a leaf when there is no
     *  valid JatoWebContextObject.
     */
    private static Children createChildren(JatoWebContextObject dataObject,
			ComponentLibraryData[] componentLibs, Class configBeanClass) {
        
	// Children.LEAF is kept when the data object is null, when it has no document base, or when
	// building the children throws.
	Children result = Children.LEAF;
        try {
	    // If deserializing, or we do not have a valid JatoWebContextObject
	    // set default children
	    if (dataObject == null || dataObject.getDocumentBase() == null)
		return result;

            result = new ConfigurableBeansRootNodeChildren(dataObject,
				componentLibs, configBeanClass);
        } catch (Exception e) {
            // The exception is reported, not rethrown, so the node is still built, as a leaf.
            Debug.errorManager.notify(e);
        }
        return result;
    }
    
    /** Notify the node it has been deserialized.
     *
     * @param stream The stream the object is being deserialized from
     * @exception IOException error during deserialization
     * @exception ClassNotFoundException error during deserialization
     */
    private void readObject(ObjectInputStream stream)
        throws IOException, ClassNotFoundException {
        
	// Default fields must be read before initialize() runs, because the label is set on the
	// restored object.
	stream.defaultReadObject();
        initialize();
    }
    
    // static methods ---------------------------------------------------------

    // static field initialization


    static Class configurableBeansRootNodeClass;

    /**
     * A missing class becomes a NoClassDefFoundError with the original cause attached. It is
     * unchecked, so callers need no throws clause. Callers cache the result in a static field so
     * the lookup happens once.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
   
}
