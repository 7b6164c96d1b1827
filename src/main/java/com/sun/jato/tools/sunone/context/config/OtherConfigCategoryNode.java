/*
 * Explorer node that groups further configuration entries of a JATO web context. Its children come
 * from an OtherConfigCategoryNodeChildren built for the same data object. Its label comes from the
 * bundle key LBL_OtherConfigCategoryNode. It shows folder icons and offers only the Properties
 * action.
 */
package com.sun.jato.tools.sunone.context.config;

import com.sun.jato.tools.sunone.context.JatoWebContextObject;

import org.openide.nodes.AbstractNode;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

public class OtherConfigCategoryNode extends AbstractNode {
    public static final String ICON_BASE = "org/openide/loaders/defaultFolder";
    private static final SystemAction[] DEFAULT_ACTIONS;
    private JatoWebContextObject dataObject;

    public OtherConfigCategoryNode(JatoWebContextObject dataObject) {
	super(createChildren(dataObject));
        this.dataObject = dataObject;
	// ownClass is looked up once and cached for this and the help lookup.
	setName(NbBundle.getBundle((ownClass == null ? (ownClass = classForName("com.sun.jato.tools.sunone.context.config.OtherConfigCategoryNode")) : ownClass)).getString("LBL_OtherConfigCategoryNode"));
	setIconBase(ICON_BASE);
	systemActions = DEFAULT_ACTIONS;
    }

    public HelpCtx getHelpCtx() {
	return new HelpCtx((ownClass == null ? (ownClass = classForName("com.sun.jato.tools.sunone.context.config.OtherConfigCategoryNode")) : ownClass));
    }

    protected OtherConfigCategoryNodeChildren getOtherConfigCategoryNodeChildren() {
	// The cast holds because the constructor passes createChildren's
	// OtherConfigCategoryNodeChildren to super.
	return (OtherConfigCategoryNodeChildren) getChildren();
    }

    protected static OtherConfigCategoryNodeChildren createChildren(JatoWebContextObject dataObject) {
	return new OtherConfigCategoryNodeChildren(dataObject);
    }

    public java.awt.Image getIcon(int type) {
	java.awt.Image img = null;
	// Only the 16x16 colour icon comes from the Look and Feel's explorer folder entry; other
	// types, or a missing entry, fall back to ICON_BASE through super.
	if (type == java.beans.BeanInfo.ICON_COLOR_16x16)
	    img = (java.awt.Image) javax.swing.UIManager.get(
		"Nb.Explorer.Folder.icon");
	if (img == null)
	    img = super.getIcon(type);
	return img;
    }

    public java.awt.Image getOpenedIcon(int type) {
	java.awt.Image img = null;
	if (type == java.beans.BeanInfo.ICON_COLOR_16x16)
	    img = (java.awt.Image) javax.swing.UIManager.get(
		"Nb.Explorer.Folder.openedIcon");
	if (img == null)
	    img = super.getOpenedIcon(type);
	return img;
    }

    static Class ownClass;
    static Class propertiesActionClass;

    static  {
	// Built once when the class loads and shared by every instance.
	DEFAULT_ACTIONS = new SystemAction[]{
	    SystemAction.get((propertiesActionClass == null ? (propertiesActionClass = classForName("org.openide.actions.PropertiesAction")) : propertiesActionClass))
	};
    }
    
    // Looks up a class by name, failing with NoClassDefFoundError if it is missing.
    static Class classForName(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException ex) {
	    throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
	}
    }
}
