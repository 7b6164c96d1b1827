package com.sun.jato.tools.sunone.common;

import com.sun.jato.tools.sunone.Debug;

import java.awt.datatransfer.Transferable;
import java.util.List;

import org.openide.loaders.DataObject;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Index;
import org.openide.nodes.Node;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.NewType;
import org.openide.util.datatransfer.PasteType;

/**
 * Node that groups the configured beans of one data object, with support for new, paste and
 * reorder.
 */
public class ConfiguredBeansNode extends AbstractNode {

    private DataObject dataObject;

    // Icon base
    private static final String ICON_BASE = "com/sun/jato/tools/sunone/resources/configuredBeans";

    // keys for getting Property values
    private static final String PROPERTY_DISPLAY_NAME = "display_name";

    /**
    * Constructor.  Creates a ConfiguredBeansNode with the given DataObject.
     * @param dataObject
     */
    public ConfiguredBeansNode(DataObject dataObject) {
        // The children take the data object too and build their keys from its
        // ConfiguredBeanContextCookie.
        super(new ConfiguredBeansNodeChildren(dataObject));
        this.dataObject = dataObject;
        initialize();
    }


    /**
     *	Set up the icon and support for reordering.
     */
    protected void initialize() {
        setIconBase(ICON_BASE);
        // Adding Index support to the cookie set is what lets ReorderAction act on this node.
        this.getCookieSet().add(new IndexSupport());
    }


    public DataObject getDataObject() {
        return this.dataObject;
    }

    public String getDisplayName() {
        return NbBundle.getMessage(ConfiguredBeansNode.class,
        "LBL_ConfiguredBeansNode");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }


    /**
     * Return a requested cookie from our set.
     * @param type The class of cookie
     * @return The cookie, or null.
     */
    public Node.Cookie getCookie(Class type) {
        Node.Cookie result = super.getCookie(type);
        return result;
    }


    /**
     *	Return the configured bean context cookie of the data object.
     */
    protected ConfiguredBeanContextCookie getConfiguredBeanContextCookie() {
	ConfiguredBeanContextCookie result =
	    (ConfiguredBeanContextCookie) getDataObject().
	    getCookie(ConfiguredBeanContextCookie.class);
	// The node relies on the data object always providing this cookie; with assertions disabled a
	// null gets through to callers.
	assert(result != null) : "Cookie " + ConfiguredBeanContextCookie.class.getName() +
	    " was null";
	return result;
    }


    /**
     * Create the property sheet.
     *
     * @return The sheet for this node, or null on failure.
     */
    protected Sheet createSheet() {

        Sheet sheet = null;
        try {
            sheet = super.createSheet();
            Sheet.Set set = sheet.get(Sheet.PROPERTIES);
            // The sheet holds only the default sets; any failure is reported and yields null
            // instead of a sheet.
            Property p = null;
        } catch (Exception e) {
            Debug.errorManager.notify(e);
            return null;
        }
        return sheet;
    }



    ///////////////////////////////////////////////////////////////////////
    // Actions
    ///////////////////////////////////////////////////////////////////////

    public SystemAction[] getActions() {
        // A null entry in the array puts a separator into the context menu.
        return new SystemAction[]{
            SystemAction.get(org.openide.actions.NewAction.class),
            null,
            SystemAction.get(org.openide.actions.PasteAction.class),
            null,
            SystemAction.get(org.openide.actions.ReorderAction.class),
            null,
            SystemAction.get(org.openide.actions.PropertiesAction.class)
        };
    }

	/**
	 *	Create the NewTypes for our Menu.
	 */
	public NewType[] getNewTypes() {
		return new NewType[] { new NewConfiguredBean(getDataObject()) };
	}


    /**
     * Add any relevant paste types to the paste types list.
     */
    protected void createPasteTypes(Transferable t, List s) {
        super.createPasteTypes(t, s);
        // Pastes go to this node's own context; the cookie identity is what the paste compares to
        // detect a cut into the same place.
        PasteType p = ConfiguredBeanTransferable.createConfiguredBeanPasteType(t, getConfiguredBeanContextCookie());
        if (p != null) {
            s.add(p);
        }
    }


    ///////////////////////////////////////////////////////////////////////
    // Inner classes
    ///////////////////////////////////////////////////////////////////////

    public class IndexSupport extends Index.Support {

	/** Gets the nodes.
	* @return the nodes
	*/
	public Node[] getNodes () {
	    return getChildren ().getNodes();
	}

	/** Get the number of nodes.
	* @return the count of nodes
	*/
	public int getNodesCount () {
	    return getChildren ().getNodesCount();
	}

	/** Called when user reorders the subnodes of this node.
	* @param permutation specifies how the nodes are permuted
	*/
	public void reorder (int[] permutation) {
	    ConfiguredBeanContextCookie cookie = (ConfiguredBeanContextCookie)getDataObject().
		getCookie(ConfiguredBeanContextCookie.class);
	    assert(cookie != null) : "ConfiguredBeanContextCookie was null";
	    // The permutation is handed straight to the cookie, whose change event then rebuilds the
	    // child keys.
	    cookie.reorderBeans(permutation);
	}

    }


}
