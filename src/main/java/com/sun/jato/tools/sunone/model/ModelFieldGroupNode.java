/*
 * Presents one model field group as a tree node whose children are the group's model fields. The
 * constructor builds a ModelFieldGroupNodeChildren from the same support and group. It then
 * installs an IndexSupport cookie, so reordering writes a permuted field array back into the
 * group. The group's descriptor is looked up lazily by group name and drives both the display name
 * and the single new type offered. Pasting accepts cut or copied model fields, but only when they
 * came from a group with the same name.
 */
package com.sun.jato.tools.sunone.model;

import com.meltatra.jato.model.ModelFieldGroupDescriptor;
import com.sun.jato.tools.objmodel.model.ModelField;
import com.sun.jato.tools.objmodel.model.ModelFieldGroup;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.util.ActionUtil;

import java.awt.datatransfer.Transferable;
import java.util.List;

import org.openide.actions.PropertiesAction;
import org.openide.actions.ReorderAction;
import org.openide.nodes.Children;
import org.openide.nodes.Index;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.NewType;
import org.openide.util.datatransfer.PasteType;

////
//// ModelFieldGroupNode represents a ModelFieldGroup in the result node hierarchy.
////
public
class ModelFieldGroupNode extends ModelChildNodeBase {
    ////
    //// Class constants
    ////
    private static final String PROPERTY_DISPLAY_NAME = "display_name";

    private static final String MODELFIELDGROUP_ICON_BASE =
    "com/sun/jato/tools/sunone/model/resources/modelFieldGroup";
    ////
    ////  Instance vars
    ////
    private transient ModelFieldGroup objModel;

    private ModelSupport support;

    /**
     * Cached result of the lookup in getModelFieldGroupDescriptor; it stays null while no
     * descriptor matches, so the search runs again on every later call.
     */
    private ModelFieldGroupDescriptor modelFieldGroupDescriptor;
    ////
    //// Constructors
    ////
    public ModelFieldGroupNode(ModelSupport support, ModelFieldGroup objModel) {
        // The children are built before this node's fields are assigned, which is why
        // createChildren is static and receives support and group as arguments.
        super(support, createChildren(support, objModel));
        // Define instance specific vars
        this.objModel = objModel; 
        this.support = support;

        // Runs only after objModel and support are assigned, so the cookie installed here can
        // reach the group through getObjModel.
        initialize();
    }
    ////
    //// initialize()
    //// Perform additional initialization functions.
    ////
    protected void initialize() {
        ////
        //// Set the node icon base image.
        ////
        setIconBase(MODELFIELDGROUP_ICON_BASE);
        ////
        //// Add a CookieSet and the IndexCookie to the node's cookie set.
        ////
        getCookieSet().add(new IndexSupport());
    }

    public ModelFieldGroupDescriptor getModelFieldGroupDescriptor() {
        if (this.modelFieldGroupDescriptor == null) {
            String groupName = this.getObjModel().getGroupName();
            // Linear scan by exact, case-sensitive group name; if several descriptors share a
            // name, the first one found wins.
            ModelFieldGroupDescriptor[] all =
                this.support.getModelComponentInfo()
                    .getModelFieldGroupDescriptors();
            for (int i = 0; i < all.length; i++) {
                if (all[i].getGroupName().equals(groupName)) {
                    this.modelFieldGroupDescriptor = all[i];
                    break;
                }
            }
        }
        return this.modelFieldGroupDescriptor;
    }

	public NewType[] getNewTypes () {
        ModelFieldGroupDescriptor descriptor = this.getModelFieldGroupDescriptor();
        // Without a matching descriptor no field type can be created, so the empty array removes
        // the New choice for this group.
        if (descriptor != null) {
		    return new NewType[] { new NewModelField( this.getSupport(), 
                descriptor)};
        } else {
		    return new NewType[] { };
        }
	}

    public String getDisplayName() {
        ModelFieldGroupDescriptor descriptor = this.getModelFieldGroupDescriptor();
        // Falls back to the raw group name when there is no descriptor or the descriptor's display
        // name is null.
        String result = descriptor != null ? descriptor.getGroupDisplayName() : null;
        if (result == null) {
            result = this.getObjModel().getGroupName();
        }
        return result;
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
    ////
    //// getActions()
    //// Returns the node specific actions.
    ////
    public SystemAction[] getActions() {
        SystemAction[] newActions = {
            SystemAction.get(ReorderAction.class),
            // null will be replaced with the "New" SystemAction
            null
        };

        return ActionUtil.merge(newActions,
                         STANDARD_CATEGORY_NODE_ACTIONS,
                         // properties are not associated with this node
                         PropertiesAction.class);
    }
    ////
    //// createChildren()
    //// Utility function to create the children node.
    ////
    private static Children createChildren(ModelSupport support, ModelFieldGroup objModel) {
        // A null support, or an exception while building the children, leaves the node a leaf; the
        // exception is reported rather than rethrown.
        Children result = Children.LEAF;
        try {
            if (support != null) {
				result = new ModelFieldGroupNodeChildren(support, objModel); 
			}
        } catch (Exception e) {
            Debug.errorManager.notify(e);
        }

        return result;
     }
    /**
     * Return the underlying ModelFieldGroup
     */
    protected ModelFieldGroup getObjModel() {
        return objModel;
    }

    //
    // Cookies
    //

    public class IndexSupport extends Index.Support {
        ////
        //// Implement Index.Support methods.
        ////
        public Node[] getNodes() {
            // Index positions are those of the outer node's child nodes, which
            // ModelFieldGroupNodeChildren keys by the group's model field array.
            return getChildren().getNodes();
        }

        public int getNodesCount() {
            return getChildren().getNodesCount();
        }

        public void reorder(int[] perm) {
            ////
            //// Get the children model fields.
            ////
            ModelField[] children = getObjModel().getModelField();
            ////
            //// Create the new children ordered array.
            ////
            ModelField[] orderedChildren = new ModelField[children.length];
            // perm[i] is the new position of the field now at index i; for fields [a, b, c] and
            // perm [2, 0, 1], a goes to slot 2, b to slot 0 and c to slot 1, giving [b, c, a].
            for (int i = 0; i < perm.length; i++) {
                orderedChildren[perm[i]] = children[i];
            }
            ////
            //// Now set the new ordered children in the modelFields property.
            ////
            getObjModel().setModelField(orderedChildren);
        }
    }

    //
    // ---- PASTE SUPPORT ---
    //
    protected void createPasteTypes(Transferable t, java.util.List s) {
        super.createPasteTypes(t, s);
        PasteType p = null;
        ModelFieldTransferable.ModelFieldTransferData xferData = null;
        try  {
            // The cut flavor is checked first, so a transferable that offers both flavors is
            // treated as a cut.
            if (t.isDataFlavorSupported(ModelFieldTransferable.MODEL_FIELD_CUT_FLAVOR)) {
                xferData = (ModelFieldTransferable.ModelFieldTransferData) t.getTransferData (
                    ModelFieldTransferable.MODEL_FIELD_CUT_FLAVOR
                );
            } else if (t.isDataFlavorSupported(ModelFieldTransferable.MODEL_FIELD_COPY_FLAVOR)) {
                xferData = (ModelFieldTransferable.ModelFieldTransferData) t.getTransferData (
                    ModelFieldTransferable.MODEL_FIELD_COPY_FLAVOR
                );
            }
        } catch (Exception ex) {
            // A failure to read the transfer data is only logged; xferData stays null and no paste
            // type is added.
            Debug.logDebugException("createPasteTypes", ex, true);
        }
        if (xferData != null) {
            // Fields are accepted only from a group with the same name, which ModelFieldNode
            // records in the transfer data when it is cut or copied.
            if (xferData.groupName.equals(this.getObjModel().getGroupName())) {
                p = ModelFieldTransferable.createModelFieldPasteType(t, this.getSupport());
            }
        }

        if (p != null)
            s.add(p);
    }

}
