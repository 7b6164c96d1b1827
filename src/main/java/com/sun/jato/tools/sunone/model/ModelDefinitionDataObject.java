/*
 * Represents a model definition file in the IDE and plugs model-specific pieces into the shared
 * definition file base: a Model graph parsed from the XML document, a ModelSupport, a definition
 * node, its children and component data cookies. The accessors cast the base class's generic model
 * and support back to Model and ModelSupport. The loader learns which file extensions to claim
 * from the static extension list here. Deleting a web service model first removes its generated
 * stub file under the web context's classes base, then goes on with the normal delete.
 */
package com.sun.jato.tools.sunone.model;

import com.meltatra.jato.component.ComponentInfo;
import com.meltatra.jato.model.ws.WebServiceModelComponentInfo;
import com.sun.jato.tools.objmodel.base.DefinitionFileBaseBean;
import com.sun.jato.tools.objmodel.model.Model;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.common.DefinitionFileDataObjectBase;
import com.sun.jato.tools.sunone.common.DefinitionFileSupportBase;
import com.sun.jato.tools.sunone.component.ComponentDataCookie;
import com.sun.jato.tools.sunone.context.ContextObjectNotFoundException;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;

import java.io.IOException;
import java.util.ResourceBundle;

import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.loaders.MultiFileLoader;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;
import org.w3c.dom.Document;

/**
 * DataObject for Model Definition Files.
 *
 *
 *
 */
public class ModelDefinitionDataObject
    extends DefinitionFileDataObjectBase
{

    /** Creates a new instance of ModelDefinitionDataObject */
    public ModelDefinitionDataObject(FileObject modelDefinitionFileObject,
                                     MultiFileLoader loader)
        throws IOException
    {
        super(modelDefinitionFileObject, loader);
        setReferable(true);        
    }

    /**
     * The cast holds as long as the graph comes from createGraph below, which builds a Model from
     * the document.
     */
    public Model getModel() {
        return (Model) this.getObjModel();
    }

    public ModelSupport getModelSupport() {
        return (ModelSupport) getDefinitionFileSupport();
    }

    /**
     * Does nothing beyond a debug trace, and that trace appears only when debug output is on.
     */
    public void ensureObjectIntegrity() {
        if (DEBUG) {
            Debug.verboseWithin(this, "ensureObjectIntegrity", "[" +
                          this.getPrimaryFile().getNameExt() +
		          "] not implemented yet");
        }
    }

    /**
     * Parses the definition's DOM document into the Model object graph that getModel exposes.
     */
    protected DefinitionFileBaseBean createGraph(Document document) {
        return Model.createGraph(document);
    }

    protected ComponentDataCookie createComponentDataCookie(DataObject
							      definitionFileDataObject,
							    DataObject
							      sourceDataObject,
							    ComponentInfo
							      componentInfo) {
        return new ModelComponentDataCookieSupport(definitionFileDataObject,
                sourceDataObject, componentInfo);
    }

    protected Node createDefinitionNode() {
        return new ModelDefinitionNode(this);
    }

    public Children createNodeChildren() {
	return new ModelDefinitionNodeChildren(this, this.getModelSupport());
    }

    /**
     * Both parameters are ignored; the support is built around this data object. This keeps the
     * ModelSupport cast in getModelSupport valid.
     */
    protected DefinitionFileSupportBase createSupport
	(DefinitionFileDataObjectBase dataObject,
	 DefinitionFileBaseBean graph) {
	return new ModelSupport(this);
    }

    /**
     * Read by ModelDefinitionLoader.findPrimaryFile, which claims a file only if its extension is
     * one of those in MODEL_EXTENSIONS.
     */
    public static String [] getPrimaryFileExtensions() {
	return MODEL_EXTENSIONS;
    }

    protected void handleDelete() throws IOException {
        // Only web service models have stubs. They are removed before the base delete runs, while
        // the primary file still exists to supply the package path.
        if (this.getModelSupport().getModelComponentInfo() instanceof 
                WebServiceModelComponentInfo) {
            
            deleteStubs();
        }
	super.handleDelete();
    }

    private void deleteStubs() {
        try {
            // Finds the web context that owns this file. That context's classes base is the file
            // system searched for the stub.
            JatoWebContextObject jwc = ContextRegistry
                    .getRegistry().getJatoWebContextObject(this);
            JatoWebContextCookie cookie = (JatoWebContextCookie) jwc
                    .getCookie(JatoWebContextCookie.class);
            FileSystem fs = cookie.getClassesBase();
            FileUtil.toFile(fs.getRoot());
            FileObject fob = this.getPrimaryFile();

            // The stub file is named after the model's package path
            FileObject fo = fs.findResource(STUB_DIR_PREFIX
                    + fob.getPackageName('/') + WSC_SUFFIX);
            // For a model at com/acme/OrderModel.wsmodel the package path is com/acme/OrderModel,
            // so the lookup is stubs/com/acme/OrderModel.wsc. A missing stub leaves nothing to
            // delete.
            if (fo != null) {
                DataObject dob = DataObject.find(fo);
                if (dob != null) {
                    dob.delete();
                }
            }
        } catch (ContextObjectNotFoundException e) {
            // Failures are only printed to the debug stream, so handleDelete still goes on to
            // delete the model file itself.
            Debug.out.println("Exception caught - should not happen" + 
                    e.toString());
        } catch ( IOException ex ) {
            Debug.out.println("Exception caught - should not happen" + 
                    ex.toString());
        }
    }       
    
    public static final String MODEL_EXT = "model"; //NOI18N
    public static final String SQL_MODEL_EXT = "sqlmodel"; //NOI18N
    public static final String WS_MODEL_EXT = "wsmodel"; //NOI18N
    public static final String OA_MODEL_EXT = "oamodel"; //NOI18N

    /**
     * The extensions returned by getPrimaryFileExtensions and matched by the loader.
     */
    private static final String [] MODEL_EXTENSIONS = {SQL_MODEL_EXT, 
        WS_MODEL_EXT, MODEL_EXT};
    
    static final ResourceBundle      bundle        = NbBundle.getBundle (ModelDefinitionDataObject.class);

    /**
     * Together these form the stub resource path stubs/<package path>.wsc used by deleteStubs.
     */
    private static final String STUB_DIR_PREFIX = "stubs/"; // NoI18N
    private static final String WSC_SUFFIX = ".wsc"; // NoI18N
}
