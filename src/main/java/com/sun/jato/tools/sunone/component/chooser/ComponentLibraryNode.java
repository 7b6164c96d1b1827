/*
 * Presents one component library as a node in the IDE node tree, with a cached icon, a read-only
 * property sheet built from the library manifest, and a delete action that removes the library's
 * file. One constructor makes a leaf node; the other attaches ComponentLibraryNodeChildren, which
 * lists the library's components as filtered by a query. Both constructors store the context
 * object and the library before calling initialize(), which reads the manifest display name, and
 * deserialization calls initialize() again. destroy() unregisters the library's filesystem from
 * the repository, then deletes the file on disk and warns the user if that deletion fails.
 */
package com.sun.jato.tools.sunone.component.chooser;

import com.sun.jato.tools.objmodel.complib.Author;
import com.sun.jato.tools.objmodel.complib.ComponentLibrary;
import com.sun.jato.tools.objmodel.complib.InfoResource;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.common.SimpleReadOnlyProperty;
import com.sun.jato.tools.sunone.component.ComponentLibraryData;
import com.sun.jato.tools.sunone.component.ComponentQuery;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;

import java.awt.Image;
import java.beans.BeanInfo;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.actions.DeleteAction;
import org.openide.actions.PropertiesAction;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.FileUtil;
import org.openide.filesystems.JarFileSystem;
import org.openide.filesystems.Repository;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;
import org.openide.util.actions.SystemAction;

/** Node representing a component library and its components.
 *
 * @see    ComponentLibraryNodeChildren
 */
public class ComponentLibraryNode extends AbstractNode
    implements Node.Cookie {

    /** 
     * Keeps track of the JatoWebContextObject this node is associated with.
     */
    private JatoWebContextObject dataObject; 
    
    /**
     * Keeps track of a model object for the component library represented
     * by this UI object.
     */
    private ComponentLibraryData componentLibrary;
    
    /**
     * Cached 16x16 color icon. It is filled by getIcon on the first request and returned unchanged
     * on later calls; it stays null, and is looked up again, only if every fallback gave null.
     */
    private Image icon;

    /** Creates this node with the role of displaying the specified component library */
    public ComponentLibraryNode(JatoWebContextObject dataObject, ComponentLibraryData library) {
        // Leaf children, so this form of the node never shows a component list.
        super(Children.LEAF);
        this.setJatoWebContextObject(dataObject);
        this.setComponentLibrary(library);
        // Must run after setComponentLibrary on the line above, because initialize reads the
        // library's manifest.
        initialize();
    }
    
    /** Creates this node with the role of displaying the specified component library */
    public ComponentLibraryNode(JatoWebContextObject dataObject, ComponentLibraryData library, ComponentQuery query) {
        // The children only keep the library and query here; the query runs later, when their
        // addNotify is called.
        super(new ComponentLibraryNodeChildren(library, query));
        this.setJatoWebContextObject(dataObject);
        this.setComponentLibrary(library);
        initialize();
    }
     
    protected void initialize() {
        // Name and display name both take the same manifest display name.
        setName(getComponentLibrary().getComponentManifest().getDisplayName());
        setDisplayName(getComponentLibrary().getComponentManifest().getDisplayName());
    }
    
    /**
     * Keeps track of the JatoWebContextObject this node is associated with.
     */
    protected JatoWebContextObject getJatoWebContextObject() {
        return this.dataObject;
    }

    protected void setJatoWebContextObject(JatoWebContextObject value) {
        this.dataObject = value;
    }

    private JatoWebContextCookie getJatoWebContextCookie() {
        return (JatoWebContextCookie) getJatoWebContextObject().getCookie(JatoWebContextCookie.class);
    }

    public Image getIcon(int type) {
        // Only the 16x16 color size is customized. Every other size goes to the AbstractNode
        // default and is not cached.
        if (type != BeanInfo.ICON_COLOR_16x16) {
            return super.getIcon(type);
        }
        
        if (this.icon != null) {
            return this.icon;
        }

        // Fallback chain: the library's own icon, then the bundled complib.gif resource, then the
        // default node icon.
        this.icon = getComponentLibrary().getIcon(type);
        
        if (this.icon == null) {
            this.icon = Utilities.loadImage("com/sun/jato/tools/sunone/resources/complib.gif");
        }
        
        if (this.icon == null) {
            this.icon = super.getIcon(type);
        }
        
        return this.icon;
    }

    public Image getOpenedIcon(int type) {
        // The same icon is used whether the node is open or closed.
        return getIcon(type);
    }

    /**
     * Keeps track of a model object for the component library represented
     * by this UI object.
     */
    public ComponentLibraryData getComponentLibrary() {
        return this.componentLibrary;
    }

    protected void setComponentLibrary(ComponentLibraryData value) {
        this.componentLibrary = value;
    }
    
    public Cookie getCookie(Class type) {
    // A request for ComponentSupportNodeCookie or any subtype of it gets a new Support instance on
    // each call. All other types use the default cookie lookup.
    if (ComponentSupportNodeCookie.class.isAssignableFrom(type)) {
      return new ComponentSupportNodeCookie.Support();
    } else {
      return super.getCookie(type);
    }
  }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException {
        // Do custom deserialization.
        in.defaultReadObject();
        // Sets the name and display name again from the restored library, since these are set
        // through setName and setDisplayName rather than stored in fields of this class.
        initialize();
    }

    protected Sheet createSheet() {
        Sheet sheet = super.createSheet();
        Sheet.Set props = Sheet.createPropertiesSet();

        // Every property except the jar file name comes from the manifest. With no manifest, the
        // sheet is returned without a properties set.
        ComponentLibrary library = getComponentLibrary().getComponentManifest();
        
        if (library == null) {
            return sheet;
        }

        SimpleReadOnlyProperty prop = null;
        // Each property is built in its own try block. A failure, for example a null nested object
        // or a missing bundle key, drops only that property, and the others are still added. Stack
        // traces are printed only when debug output is allowed for this class.
        try {
            prop = new SimpleReadOnlyProperty(library.getLibraryName());
            prop.setName("libraryName"); //NOI18N
            prop.setDisplayName(NbBundle.getMessage(ComponentLibraryNode.class,
                "PROP_ComponentLibraryNode_LibraryName_DisplayName")); //NOI18N
            props.put(prop);
        } catch(Exception e) {
            if (Debug.isAllowed(ComponentLibraryNode.class)) {
                e.printStackTrace(Debug.out);
            }
        }

        try {
            prop = new SimpleReadOnlyProperty(library.getDisplayName());
            prop.setName("displayName"); //NOI18N
            prop.setDisplayName(NbBundle.getMessage(ComponentLibraryNode.class,
                "PROP_ComponentLibraryNode_DisplayName_DisplayName")); //NOI18N
            props.put(prop);
        } catch(Exception e) {
            if (Debug.isAllowed(ComponentLibraryNode.class)) {
                e.printStackTrace(Debug.out);
            }
        }

        try {
            // If getToolInfo() returns null, the resulting exception is caught below and only
            // toolVersion is left out.
            prop = new SimpleReadOnlyProperty(library.getToolInfo().getToolVersion());
            prop.setName("toolVersion"); //NOI18N
            prop.setDisplayName(NbBundle.getMessage(ComponentLibraryNode.class,
                "PROP_ComponentLibraryNode_ToolVersion_DisplayName")); //NOI18N
            props.put(prop);
        } catch(Exception e) {
            if (Debug.isAllowed(ComponentLibraryNode.class)) {
                e.printStackTrace(Debug.out);
            }
        }

        try {
            prop = new SimpleReadOnlyProperty(library.getInterfaceVersion());
            prop.setName("interfaceVersion"); //NOI18N
            prop.setDisplayName(NbBundle.getMessage(ComponentLibraryNode.class,
                "PROP_ComponentLibraryNode_InterfaceVersion_DisplayName")); //NOI18N
            props.put(prop);
        } catch(Exception e) {
            if (Debug.isAllowed(ComponentLibraryNode.class)) {
                e.printStackTrace(Debug.out);
            }
        }

        try {
            prop = new SimpleReadOnlyProperty(library.getImplementationVersion());
            prop.setName("implementationVersion"); //NOI18N
            prop.setDisplayName(NbBundle.getMessage(ComponentLibraryNode.class,
                "PROP_ComponentLibraryNode_ImplementationVersion_DisplayName")); //NOI18N
            props.put(prop);
        } catch(Exception e) {
            if (Debug.isAllowed(ComponentLibraryNode.class)) {
                e.printStackTrace(Debug.out);
            }
        }

        try {
            prop = new SimpleReadOnlyProperty(library.getDescription());
            prop.setName("description"); //NOI18N
            prop.setDisplayName(NbBundle.getMessage(ComponentLibraryNode.class,
                "PROP_ComponentLibraryNode_Description_DisplayName")); //NOI18N
            props.put(prop);
        } catch(Exception e) {
            if (Debug.isAllowed(ComponentLibraryNode.class)) {
                e.printStackTrace(Debug.out);
            }
        }

        try {
            prop =
                new SimpleReadOnlyProperty(library.getLegalNotice());
            prop.setName("legalNotice"); //NOI18N
            prop.setDisplayName(NbBundle.getMessage(ComponentLibraryNode.class,
                "PROP_ComponentLibraryNode_LegalNotice_DisplayName")); //NOI18N
            props.put(prop);
        } catch(Exception e) {
            if (Debug.isAllowed(ComponentLibraryNode.class)) {
                e.printStackTrace(Debug.out);
            }
        }

        try {
            // Shows the file name with its extension, for example "mylib.jar", taken from the
            // library's file object rather than from the manifest.
            prop =
                new SimpleReadOnlyProperty(getComponentLibrary().getFileObject().getNameExt().toString());
            prop.setName("libraryJarFile"); //NOI18N
            prop.setDisplayName(NbBundle.getMessage(ComponentLibraryNode.class,
                "PROP_ComponentLibraryNode_LibraryJarFile_DisplayName")); //NOI18N
            props.put(prop);
        } catch(Exception e) {
            if (Debug.isAllowed(ComponentLibraryNode.class)) {
                e.printStackTrace(Debug.out);
            }
        }

        try {
            // Authors are joined as name, newline, contact, with a blank line between entries. For
            // example, authors A with contact c1 and B with contact c2 give "A\nc1\n\nB\nc2". A
            // null array yields an empty string, and a null getAuthorInfo() drops the property.
            Author [] authors = library.getAuthorInfo().getAuthor();
            StringBuffer buf = new StringBuffer();
            
            if (authors != null) {
                for (int i = 0; i < authors.length; i++) {
                    if (i > 0) {
                        buf.append("\n\n");
                    }
                    buf.append(authors[i].getAuthorName()).append("\n").append(authors[i].getAuthorContact());
                }
            }
            
            prop = new SimpleReadOnlyProperty(buf.toString());
            prop.setName("authors"); //NOI18N
            prop.setDisplayName(NbBundle.getMessage(ComponentLibraryNode.class,
                "PROP_ComponentLibraryNode_Authors_DisplayName")); //NOI18N
            props.put(prop);
        } catch(Exception e) {
            if (Debug.isAllowed(ComponentLibraryNode.class)) {
                e.printStackTrace(Debug.out);
            }
        }

        try {
            // Info resources use the same name-newline-contact format and blank-line separator as
            // the authors.
            InfoResource [] resources = library.getAuthorInfo().getInfoResource();
            StringBuffer buf = new StringBuffer();
            
            if (resources != null) {
                for (int i = 0; i < resources.length; i++) {
                    if (i > 0) {
                        buf.append("\n\n");
                    }
                    buf.append(resources[i].getInfoResourceName()).append("\n").append(resources[i].getInfoResourceContact());
                }
            }
            
            prop =
            new SimpleReadOnlyProperty(buf.toString());
            prop.setName("resources"); //NOI18N
            prop.setDisplayName(NbBundle.getMessage(ComponentLibraryNode.class,
                "PROP_ComponentLibraryNode_InfoResources_DisplayName")); //NOI18N
            props.put(prop);
        } catch(Exception e) {
            if (Debug.isAllowed(ComponentLibraryNode.class)) {
                e.printStackTrace(Debug.out);
            }
        }

        // The set is added even if every property failed, so the sheet then shows an empty
        // properties set.
        sheet.put(props);
        return sheet;
    }

    public SystemAction[] getActions() {
        // The null entry is shown as a separator between Delete and Properties.
        return new SystemAction[] {
            SystemAction.get(DeleteAction.class),
            null,
            SystemAction.get(PropertiesAction.class)
        };
    }

    public boolean canRename() {
        return false;
    }

    public boolean canDestroy() {
        // A library for which isJatoLibrary() is true cannot be deleted; every other library can.
        return !getComponentLibrary().isJatoLibrary();
    }

    public void destroy() throws IOException {
        FileSystem fileSystem = getComponentLibrary().getFileSystem();
        File libraryFile = null;
        
        // For a jar filesystem, the archive file itself is deleted. Otherwise the root folder is
        // mapped to a java.io.File, and FileUtil.toFile gives null when that root is not on local
        // disk.
        if (fileSystem instanceof JarFileSystem) {
            libraryFile = ((JarFileSystem) fileSystem).getJarFile();
        } else {
            FileObject root = fileSystem.getRoot();
            libraryFile = FileUtil.toFile(root);
        }

        // This is checked only when assertions are enabled.
        assert libraryFile != null : "File representing library JAR file was null"; //NOI18N
        
        // Remove component library JAR file filesystem from the repository
        Repository.getDefault().removeFileSystem(fileSystem);
        
        // Remove library JAR file
        boolean libraryFileDeleted = libraryFile.delete();
        
        // A failed delete does not stop the method. The user sees a warning, the filesystem stays
        // unregistered, and the node is still destroyed.
        if (!libraryFileDeleted) {
            DialogDisplayer.getDefault().notify(
                new NotifyDescriptor.Message(
                    NbBundle.getMessage(ComponentLibraryNode.class, "MSG_ComponentLibraryNode_LibraryNotDeleted"), //NOI18N
                    NotifyDescriptor.WARNING_MESSAGE
                )
            );
        }
        
        // Removes the node from its parent once the file cleanup is done.
        super.destroy();
    }

}
