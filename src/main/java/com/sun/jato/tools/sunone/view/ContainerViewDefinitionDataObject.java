/*
 * Represents a container view definition file (extension "cview") as a data object whose object
 * model is built from its XML document by ContainerView.createGraph. The constructor registers a
 * ConfiguredBeanContextCookieSupport, which the definition node looks up when pasting configured
 * beans. The base class calls the factory methods here to build the graph, the
 * ContainerViewSupport, the definition node and its children, and a data cookie for each view
 * component. Changes in a rendering spec's online status are announced as property change events
 * under one property name.
 */
package com.sun.jato.tools.sunone.view;

import com.meltatra.jato.component.ComponentInfo;
import com.sun.jato.tools.objmodel.base.ContainerViewBaseBean;
import com.sun.jato.tools.objmodel.base.DefinitionFileBaseBean;
import com.sun.jato.tools.objmodel.view.ContainerView;
import com.sun.jato.tools.objmodel.view.RenderingSpec;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.common.DefinitionFileDataObjectBase;
import com.sun.jato.tools.sunone.common.DefinitionFileSupportBase;
import com.sun.jato.tools.sunone.component.ComponentDataCookie;

import java.io.IOException;
import java.util.ResourceBundle;

import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObject;
import org.openide.loaders.MultiFileLoader;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;
import org.w3c.dom.Document;

public class ContainerViewDefinitionDataObject 
    extends DefinitionFileDataObjectBase
{

  static final ResourceBundle bundle = 
      NbBundle.getBundle(ContainerViewDefinitionDataObject.class);

   
    // Property that gets sent out when someone changes the RenderingSpec's online
    // status.
    public static final String RENDERINGSPEC_ONLINE_STATUS = "RenderingSpecOnlineStatus";

    public static final String CONTAINERVIEW_EXT = "cview";

    public ContainerViewDefinitionDataObject(FileObject fo, MultiFileLoader loader)
       throws IOException
    {
        super(fo, loader);
        
        setReferable(true);
        setReferrer(true);
        
        // Set up the ConfiguredBeanContextCookie.
        getCookieSet().add(new ConfiguredBeanContextCookieSupport(this));
    }
    
    public ContainerViewBaseBean getContainerViewBaseBean() {
        return (ContainerViewBaseBean)getObjModel();
    }
    
    public void ensureObjectIntegrity() {
     if(DEBUG) Debug.verboseWithin(this, "ensureObjectIntegrity",
     "[" + getPrimaryFile ().getNameExt () + "] not implemented yet");
   }

    protected DefinitionFileBaseBean createGraph(Document doc) {
        return ContainerView.createGraph(doc);
    }

    protected ComponentDataCookie createComponentDataCookie(
        DataObject dobj,
        DataObject pobj, 
        ComponentInfo compInfo)
    {
        // Each component in the view gets a ViewComponentDataCookieSupport that ties together the
        // component's data object, its parent data object and its component info.
        return (ComponentDataCookie)new ViewComponentDataCookieSupport (
            dobj, 
            pobj,
            compInfo
        );
    }
    
    public ContainerViewSupport getContainerViewSupport() {
        // The cast depends on createSupport below, which always builds a ContainerViewSupport.
        return (ContainerViewSupport) getDefinitionFileSupport();
    }

    protected Node createDefinitionNode() {
        return new ContainerViewDefinitionNode(
            this, getContainerViewSupport());
    }
    
    public Children createNodeChildren() {
        return new ContainerViewDefinitionNodeChildren(
                this, getContainerViewSupport());
    }
    
    protected DefinitionFileSupportBase createSupport(
        DefinitionFileDataObjectBase dfdo, 
        DefinitionFileBaseBean objModel)
    {
        // The support is built from this data object alone, and getContainerViewSupport's cast
        // depends on this type.
        return new ContainerViewSupport(this);
    }

    /**
     The RenderingSpec associated this view is about to go offline.
     Send a property change event so that online status can be updated.
     **/
    public void handleRenderingSpecOffline (RenderingSpec rspec){
        // Old value is the spec and new value null, the reverse of going online, so listeners on
        // the one property name can tell the two transitions apart.
        firePropertyChange(RENDERINGSPEC_ONLINE_STATUS, rspec, null);
    }

    /**
     The RenderingSpec associated with this view is now online.
     Send a property change event so online status can be updated.
     **/
    public void handleRenderingSpecOnline (RenderingSpec rspec){
        firePropertyChange(RENDERINGSPEC_ONLINE_STATUS, null, rspec);
    }

    public static final boolean DEBUG = Debug.isAllowed(
            ContainerViewDefinitionDataObject.class);
}
