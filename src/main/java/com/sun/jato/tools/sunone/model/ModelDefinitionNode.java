/*
 * Provides the explorer node for a model definition file, adding help context and paste support
 * for model fields and model operations on top of the shared definition file node. Its
 * ModelSupport is the base node's definition support cast to the model type.
 */
package com.sun.jato.tools.sunone.model;

import com.sun.jato.tools.sunone.common.DefinitionFileNodeBase;

import java.awt.datatransfer.Transferable;
import java.util.List;

import org.openide.util.HelpCtx;
import org.openide.util.datatransfer.PasteType;

/**
 * Node for Model Definition Files.
 *
 *
 */
public class ModelDefinitionNode
    extends DefinitionFileNodeBase
{

    /** Creates a new instance of ModelDefinitionNode. */
    public ModelDefinitionNode(ModelDefinitionDataObject dataObject) {
	super(dataObject);
    }

    
    public HelpCtx getHelpCtx () {
	return new HelpCtx (com.sun.jato.tools.sunone.model.ModelDefinitionNode.class);
    }

    
    public ModelSupport getModelSupport() {
	return (ModelSupport) this.getDefinitionFileSupport();
    }
    
    /**
     * The base paste types are added first, then at most one model paste type is appended. Field
     * flavors are checked before operation flavors, so a transferable offering both yields only
     * the field paste. If neither matches, or the factory returns null, nothing is added.
     */
    protected void createPasteTypes(Transferable t, 
				    List s) {
        super.createPasteTypes(t, s);
        
	// Check for cut/copy and paste of model fields and model
	// operations.
	PasteType p = null;

	if (t.isDataFlavorSupported(ModelFieldTransferable.MODEL_FIELD_CUT_FLAVOR) || 
                t.isDataFlavorSupported(ModelFieldTransferable.MODEL_FIELD_COPY_FLAVOR)) {
	    p = ModelFieldTransferable.createModelFieldPasteType (t, this.getModelSupport());
	} else if (t.isDataFlavorSupported(ModelOperationTransferable.MODEL_OPERATION_CUT_FLAVOR) ||
                   t.isDataFlavorSupported(ModelOperationTransferable.MODEL_OPERATION_COPY_FLAVOR)) {
          
	    p = ModelOperationTransferable.createModelOperationPasteType(t, this.getModelSupport());
	}
	
	if (p != null) {
	    s.add (p);
	}        
    }

}
