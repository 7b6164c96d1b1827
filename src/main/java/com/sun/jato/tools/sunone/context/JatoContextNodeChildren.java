/*
 * Builds the child nodes shown under a web context node, choosing one of two layouts from the
 * showAdvancedApplicationView setting. addNotify fills the inherited nodes collection and
 * registers this object on the shared JatoSettings. propertyChange rebuilds the children when that
 * setting changes, and removeNotify clears them and unregisters. Both layouts end with a
 * document-root filter node whose children hide any WEB-INF entry and whose property sets are
 * suppressed.
 */
package com.sun.jato.tools.sunone.context;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.JatoSettings;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.netbeans.modules.web.context.DisplayFsNode;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileSystem;
import org.openide.loaders.DataObject;
import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;
import org.openide.nodes.Sheet;
import org.openide.util.NbBundle;
import org.openide.util.RequestProcessor;

public class JatoContextNodeChildren extends org.openide.nodes.Children.Array implements PropertyChangeListener {
       
    private JatoWebContextObject dataObject;
    
    public JatoContextNodeChildren(JatoWebContextObject dataObject) {
        this.dataObject = dataObject;
    }
    
    protected JatoWebContextObject getJatoWebContextObject() {
        return dataObject;
    }    
    
    protected void setJatoWebContextObject(JatoWebContextObject value) {
        dataObject = value;
    }
    
    public void addNotify() {
        // The inherited collection is created on the first call and cleared on later ones, so a
        // repeated call such as refreshChildren rebuilds the children instead of appending
        // duplicates.
        if(nodes == null) {
            nodes = initCollection();
        } else {
            nodes.clear();
        }
        
        // Removing before adding means repeated addNotify calls do not stack registrations and
        // receive each settings change more than once.
        JatoSettings.getDefault().removePropertyChangeListener(this);
        JatoSettings.getDefault().addPropertyChangeListener(this);
        
        try {
            FileSystem docsFilesystem = getJatoWebContextObject().getDocumentBase();
            FileObject docsFolder = docsFilesystem.getRoot();
            DataObject docsDataObject = DataObject.find(docsFolder);
            
            // A missing setting counts as the advanced view, which shows config, classes and
            // document-root nodes; the plain view shows modules, the classes filesystem and the
            // document root.
            Boolean showAdvanced = JatoSettings.getDefault().getShowAdvancedApplicationView();
            if(showAdvanced == null)
                showAdvanced = Boolean.TRUE;
            if(showAdvanced.booleanValue()) {
                nodes.add(new AppConfigCategoryNode(getJatoWebContextObject()));
                nodes.add(new AppClassesNode(getJatoWebContextObject()));
                nodes.add(new DocumentRootNode(
                    docsDataObject.getNodeDelegate(),
                    NbBundle.getBundle(JatoContextNodeChildren.class).getString("LBL_DocumentBaseNode")));
            } else {            
                nodes.add(new ModulesNode(getJatoWebContextObject()));
                FileSystem classesFilesystem = getJatoWebContextObject().getClassesBase();
                // This exception goes to the catch below, so the ModulesNode added just before
                // stays while the rest of the plain layout is skipped.
                if(classesFilesystem == null) {
                    throw new RuntimeException("Error finding web context classes filesystem; please unmount and remount the web context");
                }
                FileObject classesFolder = classesFilesystem.getRoot();
                DataObject classesDataObject = DataObject.find(classesFolder);
                nodes.add(new DisplayFsNode(classesDataObject.getNodeDelegate(),
                    NbBundle.getBundle(JatoContextNodeChildren.class).getString("LBL_ClassesBaseNode"), docsFilesystem));
                nodes.add(new DocumentRootNode(
                        docsDataObject.getNodeDelegate(),
                        NbBundle.getBundle(JatoContextNodeChildren.class).getString("LBL_DocumentBaseNode")));
            }
        } catch(Exception e) {
            // Any failure is only reported; the nodes added before it remain, and the module
            // marker below is still scheduled.
            Debug.errorManager.notify(e);
        }
        
        try {
            // The module marker runs on the RequestProcessor after a 500 ms delay, outside child
            // construction, and a failure to post it is only sent to debug output.
            RequestProcessor.postRequest(new JatoWebContextObject.ModuleMarker(getJatoWebContextObject()), 500);
        } catch(Exception e) {
            Debug.debugNotify(e);
        }
    }
    
    public void removeNotify() {
        if(nodes != null)
            nodes.clear();
        JatoSettings.getDefault().removePropertyChangeListener(this);
    }
    
    public void refreshChildren() {
        // addNotify rebuilds the collection and refresh then pushes the new array to the node.
        addNotify();
        refresh();
    }
    
    public void propertyChange(PropertyChangeEvent event) {
        // Only a named property from a JatoSettings source triggers a rebuild; every other event
        // is ignored.
        if(event.getSource() instanceof JatoSettings && event.getPropertyName() != null) {
            if(event.getPropertyName().equals("showAdvancedApplicationView")) {
                refreshChildren();
            }
        }
    }    
    
    public static class DocumentRootNodeChildren extends FilterNode.Children{

        public DocumentRootNodeChildren(Node original) {
            super(original);
        }

        protected Node[] createNodes(Object key) {            
            // The match ignores case, so "web-inf" is hidden too; an empty array means no node is
            // shown for that key.
            if(key instanceof Node && ((Node)key).getName().equalsIgnoreCase("WEB-INF")) {
                //don't show WEB-INF
                return new Node[]{};
            }
            else {
            
                return super.createNodes(key);
            }
        }
    }

    public static class DocumentRootNode extends FilterNode {

        public DocumentRootNode(Node original, String displayName) {
            // The original's children are wrapped so the WEB-INF filter applies under the document
            // root.
            super(original, new DocumentRootNodeChildren(original));
            setDisplayName(displayName);
        }

        protected Sheet createSheet() {
            // Returns a fresh default sheet instead of exposing the original node's sheet.
            return Sheet.createDefault();
        }       
        
       /**
        * Suppress property sets.
        * @return an empty array
        */
        public Node.PropertySet[] getPropertySets () {
            return new Node.PropertySet[0];
        }

    }
    
}
