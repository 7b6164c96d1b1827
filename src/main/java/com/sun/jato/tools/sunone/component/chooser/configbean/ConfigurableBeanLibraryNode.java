/*
 * Represents one component library as a tree node whose children, built by
 * ConfigurableBeanLibraryNodeChildren from the same library and base class, are that library's
 * configurable bean classes. The name and display name come from the library manifest and are
 * applied again after deserialization. The node hands out a ComponentSupportNodeCookie so that the
 * chooser's display filter keeps it visible, and it offers no actions and cannot be renamed.
 */
package com.sun.jato.tools.sunone.component.chooser.configbean;

import com.sun.jato.tools.sunone.component.ComponentLibraryData;
import com.sun.jato.tools.sunone.component.chooser.ComponentSupportNodeCookie;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;

import java.awt.Image;
import java.beans.BeanInfo;
import java.io.IOException;
import java.io.ObjectInputStream;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Node;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;
import org.openide.util.Utilities;
import org.openide.util.actions.SystemAction;

public class ConfigurableBeanLibraryNode extends AbstractNode {
    private JatoWebContextObject dataObject;
    private ComponentLibraryData componentLibrary;
    /**
     * Holds the 16x16 color icon, which getIcon resolves on first request and then reuses.
     */
    private Image icon;

    public ConfigurableBeanLibraryNode(JatoWebContextObject dataObject,
            ComponentLibraryData library,
            Class configBeanClass) {
        // The children are created before the fields are set, so they take the library and class
        // straight from the arguments.
        super(new ConfigurableBeanLibraryNodeChildren(library, configBeanClass));
        setJatoWebContextObject(dataObject);
        setComponentLibrary(library);
        initialize();
    }
    protected void initialize() {
        // Needs a library with a manifest; a null library or manifest throws here.
        setName(getComponentLibrary().getComponentManifest().getDisplayName());
        setDisplayName(getComponentLibrary().getComponentManifest().getDisplayName());
    }
    protected JatoWebContextObject getJatoWebContextObject() {
        return this.dataObject;
    }
    protected void setJatoWebContextObject(JatoWebContextObject value) {
        this.dataObject = value;
    }
    private JatoWebContextCookie getJatoWebContextCookie() {
        return (JatoWebContextCookie)getJatoWebContextObject().getCookie(JatoWebContextCookie.class);
    }

    /**
     * Only the 16x16 color kind is customised and cached; every other kind goes to the base class.
     * Fallback order: the library's icon, then the bundled complib.gif, then the default node
     * icon.
     */
    public Image getIcon(int kind) {
        if (kind != BeanInfo.ICON_COLOR_16x16) {
            return super.getIcon(kind);
        }
        if (this.icon != null) {
            return this.icon;
        }
        this.icon = getComponentLibrary().getIcon(kind);
        if (this.icon == null) {
            // Use our icon.
            this.icon = Utilities.loadImage("com/sun/jato/tools/sunone/resources/complib.gif");
        }
        if (this.icon == null) {
            // Use Node's.
            this.icon = super.getIcon(kind);
        }
        return this.icon;
    }
    public Image getOpenedIcon(int kind) {
        return getIcon(kind);
    }
    protected ComponentLibraryData getComponentLibrary() {
        return componentLibrary;
    }
    protected void setComponentLibrary(ComponentLibraryData value) {
        this.componentLibrary = value;
    }
    public Node.Cookie getCookie(Class clazz) {
        // Answers any class assignable to ComponentSupportNodeCookie with a new Support object on
        // every call, which marks this node as structure rather than a bean.
        if (ComponentSupportNodeCookie.class.isAssignableFrom(clazz)) {
            return new ComponentSupportNodeCookie.Support();
        }
        return super.getCookie(clazz);
    }
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /** Handle deserialization of this object.
     */
    private void readObject(ObjectInputStream s)
    throws IOException, ClassNotFoundException {
        s.defaultReadObject();
        // Sets the name and display name again after the fields are read, because only initialize
        // assigns them.
        initialize();
    }

    /**
     * Create a properties sheet for this node.
     * @return the sheet
     */
    protected Sheet createSheet() {
        return super.createSheet();
    }

    /** Get the default actions for this node.
    * @return an empty array of system actions
    */
    public SystemAction[] getActions () {
        // The empty array removes every context action from this node.
        return new SystemAction[0];
    }

    /** Can this node be renamed?
    * Never.
    *
    * @return <code>false</code>
    */
    public boolean canRename() {
        return false;
    }
}
