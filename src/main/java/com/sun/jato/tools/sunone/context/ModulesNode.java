/*
 * Builds a node whose children list the modules of the module registry held by a web context
 * object, with a label picked from the resource bundle by the advanced-view setting. Its icon is
 * the look and feel's folder icon with a badge drawn at its lower-left corner. When no folder icon
 * is defined, the cached images stay null and the icon base set in the constructor is used
 * instead. The only system action is the properties action.
 */
package com.sun.jato.tools.sunone.context;

import com.sun.jato.tools.sunone.JatoSettings;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.UIManager;

import org.openide.nodes.AbstractNode;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;
import org.openide.util.actions.SystemAction;

public class ModulesNode extends AbstractNode {
 
   /**
    * Used by setIconBase, and so by the superclass icons whenever updateIcon leaves the merged
    * images null.
    */
   public static final String ICON_BASE =
	"com/sun/jato/tools/sunone/context/resources/jatoModule"; // NO18N
  
    /**
     * Merged closed and opened icons; null means fall back to the superclass icon.
     */
    private Image iconImage = null;
    private Image openedIconImage = null;
    /**
     * Loaded once when the class initializes and shared by all instances.
     */
    private static final ImageIcon MODULE_ICON_BADGE = new ImageIcon(
                Utilities.loadImage("com/sun/jato/tools/sunone/resources/world_badge.gif")); // NOI18N

static Class classPropertiesAction;
 /**
  * Holds exactly one action; the action class is looked up by name and cached in the static field
  * above.
  */
 private static final SystemAction[] DEFAULT_ACTIONS = new SystemAction[] {
	SystemAction.get(classPropertiesAction == null ? (classPropertiesAction =
    				 classForName("org.openide.actions.PropertiesAction")) 
				 : classPropertiesAction ) };
 
    private JatoWebContextObject dataObject;
    

    public ModulesNode(JatoWebContextObject dataObject) {
        // The superclass call must come first, so the children are built from the constructor
        // argument by a static method before the field is assigned.
        super(createChildren(dataObject));
	this.dataObject = dataObject;

	// Read the value from settings
	Boolean showAdvanced = JatoSettings.getDefault()
	    .getShowAdvancedApplicationView();
	// An unset setting counts as false, which selects the "LBL_ModulesNode" label.
	if (showAdvanced == null) {
	    showAdvanced = Boolean.FALSE;
	}

	// Pick the label depending on the advanced view setting
	String key = showAdvanced.booleanValue() ? "LBL_ModulesNode_Advanced" : // NOI18N
	    "LBL_ModulesNode";
	setName(NbBundle.getBundle(classModulesNode == null ? (classModulesNode = classForName("com.sun.jato.tools.sunone.context.ModulesNode")) : classModulesNode).getString(key));
	setIconBase(ICON_BASE);

	systemActions = DEFAULT_ACTIONS;
	updateIcon();
    }

    public HelpCtx getHelpCtx() {
	return new HelpCtx(classModulesNode == null ? (classModulesNode = classForName("com.sun.jato.tools.sunone.context.ModulesNode")) : classModulesNode);
    }
    
    protected ModulesNodeChildren getModulesNodeChildren() {
        // The cast holds because the constructor always passes the object made by createChildren.
        return (ModulesNodeChildren) getChildren();
    }
    
    /**
     * Create lazy children instance.
     */
    protected static ModulesNodeChildren createChildren(JatoWebContextObject dataObject) {
    	// If getCookie returns null here, the next line throws NullPointerException, so the data
    	// object must supply a JatoWebContextCookie.
    	JatoWebContextCookie cookie = (JatoWebContextCookie) dataObject.getCookie(classJatoWebContextCookie == null ? (classJatoWebContextCookie = classForName("com.sun.jato.tools.sunone.context.JatoWebContextCookie")) : classJatoWebContextCookie);
        return new ModulesNodeChildren(cookie.getModuleRegistry());
    }

    protected void updateIcon() {
	Image baseIcon =
	  (Image) UIManager.get("Nb.Explorer.Folder.icon"); // NOI18N
	if (baseIcon != null) {
	    ImageIcon superIcon = new ImageIcon(baseIcon);
	    
	    // The badge is placed at x 0 and y equal to the folder height minus the badge height; for
	    // example a 16-pixel folder and an 8-pixel badge give y = 8, the bottom-left quarter.
	    iconImage = 
		Utilities.mergeImages(superIcon.getImage(), 
				      MODULE_ICON_BADGE.getImage(), 
				      0, 
				      superIcon.getIconHeight()-
				          MODULE_ICON_BADGE.getIconHeight());

	    
	    Image baseOpenedIcon =
	       (Image) UIManager.get("Nb.Explorer.Folder.openedIcon"); // NOI18N
	    if (baseOpenedIcon != null) {
		ImageIcon superOpenedIcon = new ImageIcon(baseOpenedIcon);
	    
		openedIconImage =
		    Utilities.mergeImages(superOpenedIcon.getImage(), 
					  MODULE_ICON_BADGE.getImage(), 
					  0, 
					  superOpenedIcon.getIconHeight()-
					    MODULE_ICON_BADGE.getIconHeight());
		
	    } else {
		// Without an opened folder icon, the closed merged image is reused for the opened state.
		openedIconImage = iconImage;
	    }

	    // Listeners are told to repaint only when new merged images were built.
	    fireIconChange();
	} else {
	    // Set icon to null so the superclass' extended icon base is used
	    iconImage = null;
	    openedIconImage = null;
	}
    }

    /**
     * The type argument is ignored once a merged image exists, so every requested size gets the
     * same image.
     */
    public Image getIcon(int type) {
	if (iconImage == null) {
	    return super.getIcon(type);
	} else {
	    return iconImage;
	}
    }

    public Image getOpenedIcon(int type) {
	if (openedIconImage == null) {
	    return super.getOpenedIcon(type);
	} else {
	    return openedIconImage;
	}
    }

static Class classForName(String className) {
	    try {return Class.forName(className);} catch (ClassNotFoundException e) 
		{throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);} 
}

static Class classModulesNode;
static Class classJatoWebContextCookie;

}
