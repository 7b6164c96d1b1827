/*
 * Wraps a single ModelField as a leaf tree node that offers rename, delete, cut, copy, move and
 * property editing. Edits are delegated to ModelSupport, which renames or deletes the field in the
 * model. The node listens to the field and turns its property changes into name, display name and
 * sheet refresh events. Its property sheet is built from the bean held in the field's stored
 * object, split into normal and expert tabs. After deletion, cleanup detaches the listener, drops
 * the field reference and sets a flag that empties the name and disables renaming.
 */
package com.sun.jato.tools.sunone.model;

import com.meltatra.jato.model.sql.QueryFieldDescriptor;
import com.meltatra.jato.model.sql.StoredProcModelBaseComponentInfo;
import com.sun.jato.tools.objmodel.model.ModelField;
import com.sun.jato.tools.objmodel.model.ModelFieldGroup;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.common.InvalidNameException;
import com.sun.jato.tools.sunone.common.StoredObjectPropertyHelper;

import java.awt.datatransfer.Transferable;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.actions.CopyAction;
import org.openide.actions.CutAction;
import org.openide.actions.DeleteAction;
import org.openide.actions.MoveDownAction;
import org.openide.actions.MoveUpAction;
import org.openide.actions.PropertiesAction;
import org.openide.actions.RenameAction;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.ExTransferable;

////
//// ModelFieldNode class represents an ModelField entry in a model definition.
////
public
class ModelFieldNode extends ModelChildNodeBase implements PropertyChangeListener {
    ////
    //// Static vars
    ////
    private static final String MODELFIELD_ICON_BASE =
    "com/sun/jato/tools/sunone/model/resources/modelField";
    //Sheet property set for hiding/showing expert properties
    private static final String SHEET_FIELD_EXPERT_PROPERTIES =
    "modelFieldExpertProperties";
    //// Class constants
    ////
    public static final boolean DEBUG = Debug.isAllowed(ModelFieldNode.class);
    /**
     * Bean property removed from the bean tab, because the node edits its name through its own
     * Name property instead.
     */
    private static final String PROP_NAME = "name";
    //// Instance vars
    ////
    /**
     * The delegate ModelField for this node.
     */
    private ModelField objModel;
    /**
     * Set by cleanup and never cleared; it guards the name, display name and rename paths against
     * a detached or null field.
     */
    private boolean duringDelete = false;
    ////
    //// Constructors
    ////
    ////
    //// ModelFieldNode()
    //// Initialize an instance of a ModelFieldNode for the given ModelField.
    ////
    public ModelFieldNode(ModelSupport support, ModelField modelField) {
        // A model field has no children of its own.
        super(support, Children.LEAF);

        // The field is assigned before initialize registers the listener on it, so the field
        // passed in must not be null.
        setObjModel(modelField);

        initialize();
    }
    ////
    //// toString()
    //// print this object as a string.
    ////
    public String toString() {
        // The debug form shows the field's full name; otherwise the default node string is used.
        if (DEBUG) {
            if (getObjModel() != null) {
                return "debug toString Name[" + getObjModel().fullName() + "]";
            } else {
                return "debug toString - NOTE - OBJ MODEL IS NULL";
            }
        } else {
            return super.toString();
        }
    }
    ////
    //// initialize()
    //// Perform additional initialization functions.
    ////
    protected void initialize() {
        // Listen to ObjModel changes
        getObjModel().addPropertyChangeListener(this);
        ////
        //// Set the node icon base image.
        ////
        setIconBase(MODELFIELD_ICON_BASE);
    }

    public void cleanup() {
        // The flag is set first, so name queries made while the node is being torn down return the
        // empty string instead of reading the field.
        setDuringDelete(true);
        // Remove ObjModel change listener
        if (getObjModel() != null) {
            getObjModel().removePropertyChangeListener(this);
            // Dropping the reference makes later getName and canRename calls take their null
            // branches.
            setObjModel(null);
        }
    }
    ///////////////////////////////
    //// Additional public methods.
    ///////////////////////////////
    protected boolean isDuringDelete() {
        return duringDelete;
    }

    protected void setDuringDelete(boolean duringDelete) {
        this.duringDelete = duringDelete;
    }
    ////
    //// getObjModel()
    //// Return the underlying ModelField.
    ////
    protected ModelField getObjModel() {
        return objModel;
    }
    ////
    //// setObjModel()
    //// Set the underlying ModelField.
    ////
    protected void setObjModel(ModelField view) {
        objModel = view;
    }

    public String getDisplayName() {
        // In debug mode the display name is the field id followed by the full name from its last
        // slash on; for id "city" and full name "m/fields/city" this gives "city : /city".
        if (DEBUG && !isDuringDelete()) {
            String qualifiedObjModelName = getObjModel().fullName();

            return getObjModel().getModelFieldId() + " : " + 
                qualifiedObjModelName.substring(qualifiedObjModelName.lastIndexOf("/"));
        } else {
            return this.getName();
        }
    }

    public String getName() {
        // The field id is the node name; after deletion, or with no field, the name is the empty
        // string.
        return (!isDuringDelete() && (getObjModel() != null))
        ? getObjModel().getModelFieldId()
        : "";
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
    ////
    //// createSheet()
    //// Return the node property sheet
    ////
    protected Sheet createSheet() {
        // Builds on the base sheet by adding a standard properties set that holds only the node
        // name, and a separate set for the stored bean's properties.
        Sheet sheet = super.createSheet();

        try {
            ////
            //// Add properties
            ////
            Sheet.Set propertiesSet = Sheet.createPropertiesSet();
            sheet.put(propertiesSet);

            // Properties
            Sheet.Set beanPropertiesSet = new Sheet.Set();
            beanPropertiesSet.setName("modelFieldProperties");
            beanPropertiesSet.setDisplayName(NbBundle.getMessage(
            ModelFieldNode.class,
            "LBL_ModelFieldPropertiesSheet_DisplayName"));
            beanPropertiesSet.setShortDescription(NbBundle.getMessage(
            ModelFieldNode.class,
            "LBL_ModelFieldPropertiesSheet_Description"));
            sheet.put(beanPropertiesSet);

            Object bean = null;

            // Fields without a stored object, or whose stored object holds no value, get only the
            // name property.
            if (getObjModel().getStoredObject() != null) {
                // Retrieve the stored Object instance
                bean = getObjModel().getStoredObject().value();

                if (bean != null) {
                    // Compute the bean properties
                    StoredObjectPropertyHelper.PropertiesHolder properties = StoredObjectPropertyHelper.computeProperties(
                    getSupport().getDataObject(),
                    getObjModel().getStoredObject(),
                    Introspector.getBeanInfo(bean.getClass()));

                    // Add the bean normal properties to the
                    // Properties tab.
                    beanPropertiesSet.put(properties.getNormalProperties());
                    // The bean's own name property is dropped so the name appears once, through
                    // PropertySupport.Name, which routes edits to setName.
                    beanPropertiesSet.remove(PROP_NAME);
                    
                    // For stored procedure models, the column mapping, key, computed, insert,
                    // empty value and query type properties of a query field descriptor are hidden
                    // from the sheet.
                    if (getSupport().getComponentInfo() instanceof StoredProcModelBaseComponentInfo &&
                        bean instanceof QueryFieldDescriptor) {
                        beanPropertiesSet.remove("qualifiedColumnName");
                        beanPropertiesSet.remove("key");
                        beanPropertiesSet.remove("computedField");
                        beanPropertiesSet.remove("insertValueSource");
                        beanPropertiesSet.remove("insertFormula");
                        beanPropertiesSet.remove("onEmptyValuePolicy");
                        beanPropertiesSet.remove("emptyFormula");
                        beanPropertiesSet.remove("queryTypeMask");
                    }
                    
                    // Add the bean expert properties to the
                    // Expert tab.
                    if ((properties.getExpertProperties() != null) &&
                        (properties.getExpertProperties().length > 0)) {
                        // The expert tab is created only when the helper returned at least one
                        // expert property.
                        Sheet.Set beanExpertPropertiesSet = new Sheet.Set();
                        beanExpertPropertiesSet.setName(SHEET_FIELD_EXPERT_PROPERTIES);
                        beanExpertPropertiesSet.setDisplayName(NbBundle.getMessage(
                        ModelFieldNode.class,
                        "LBL_ModelFieldExpertPropertiesSheet_DisplayName"));
                        beanExpertPropertiesSet.setShortDescription(NbBundle.getMessage(
                        ModelFieldNode.class,
                        "LBL_ModelFieldExpertPropertiesSheet_Description"));
                        sheet.put(beanExpertPropertiesSet);

                        beanExpertPropertiesSet.put(properties.getExpertProperties());
                    }
                }
            }

            Node.Property property = null;

            ////
            //// Add property for the modelField name.
            ////
            property = new PropertySupport.Name(this);
            propertiesSet.put(property);
        } catch (Throwable e) {
            Debug.errorManager.notify(e);

            // Any error while building, including from bean introspection, discards the partly
            // built sheet and substitutes a default one.
            sheet = Sheet.createDefault();
        }

        return sheet;
    }

    /**
     * A deletion is recognised when the old value prints as "ModelField" and the property name
     * equals this field's full name; cleanup then detaches the node and nothing else is done. Any
     * property name ending in ModelFieldId counts as an id change. The null-valued ModelFieldId
     * event makes the sheet reread its values. The old and new values are cast to String for the
     * name events.
     */
    public void propertyChange(PropertyChangeEvent event) {
        // If this ModelField was deleted, then clean up
        if ((event.getOldValue() != null) &&
            event.getOldValue().toString().trim().equals("ModelField") &&
            event.getPropertyName().equals(getObjModel().fullName())) {
            cleanup();

            return;
        }

        // See if this was a ModelField Id change for this ModelField
        if (event.getPropertyName().endsWith("ModelFieldId")) {
            // Send a notification that the properties of the Properties
            // tab have changed.
            this.firePropertyChange("ModelFieldId", null, null);

            // Fire that the displayName and name have been changed
            this.fireDisplayNameChange((String) event.getOldValue(), (String) event.getNewValue());
            this.fireNameChange((String) event.getOldValue(), (String) event.getNewValue());
        }
    }
    ////
    //// getActions()
    //// Returns the node specific actions.
    ////
    public SystemAction[] getActions() {
        // null entries act as separators between the action groups in the popup menu.
        SystemAction[] returnActions = {
            null,
            SystemAction.get(CutAction.class),
            SystemAction.get(CopyAction.class),
            null,
            SystemAction.get(DeleteAction.class),
            SystemAction.get(RenameAction.class),
            null,
            SystemAction.get(MoveUpAction.class),
            SystemAction.get(MoveDownAction.class),
            null,
            SystemAction.get(PropertiesAction.class)
        };

        return returnActions;
    }
    ////
    //// canRename()
    //// Only allows rename if the modelField validates correctly.
    ////
    public boolean canRename() {
        // Renaming is blocked after deletion and while the field reports errors.
        return ((!isDuringDelete() && (getObjModel() != null) &&
            !getObjModel().hasErrors()))
        ? true : false;
    }

    /**
     * Delete, copy and cut are always offered; destroy and the clipboard methods below do the
     * work.
     */
    public boolean canDestroy() {
        return true;
    }

    public boolean canCopy() {
        return true;
    }

    public boolean canCut() {
        return true;
    }

    /**
     * The new name is trimmed, and a name equal to the current one is ignored without calling the
     * support.
     */
    public void setName(String nue) throws IllegalArgumentException {
        if (!isDuringDelete() && (getObjModel() != null)) {
            // Trim leading and trailing whitespace from the string
            nue = nue.trim();

            // If we have a new name, then set the name
            if (nue.equals(getName())) {
                return;
            }

            try {
                // An InvalidNameException is shown to the user as an error dialog, and the node
                // keeps its old name.
                getSupport().renameModelField(getObjModel(), nue);
            } catch (InvalidNameException ine) {
                DialogDisplayer.getDefault().notify(
                new NotifyDescriptor.Message(ine.getMessage(), NotifyDescriptor.ERROR_MESSAGE));
            }
        }
    }

    public void destroy() throws IOException {
        // The field is deleted through the support while the reference is still set; cleanup must
        // come afterward because it nulls that reference.
        getSupport().deleteModelField(getObjModel());
        cleanup();
    }

    public Transferable clipboardCut() throws IOException {
        // The owning group's name travels with the transfer, so ModelFieldGroupNode only offers a
        // paste into a group of the same name.
        ModelFieldGroup group = this.getSupport().getModelFieldGroup(this.getObjModel());
        ExTransferable xfer = ExTransferable.create(new ModelFieldTransferable(
            ModelFieldTransferable.MODEL_FIELD_CUT_FLAVOR,
            this.getObjModel(),
            this.getSupport(),
            group.getGroupName()));

        return xfer;
    }

    public Transferable clipboardCopy() throws IOException {
        // Same as clipboardCut except for the copy flavor, which the paste side checks only when
        // the cut flavor is absent.
        ModelFieldGroup group = this.getSupport().getModelFieldGroup(this.getObjModel());
        ExTransferable xfer = ExTransferable.create(new ModelFieldTransferable(
            ModelFieldTransferable.MODEL_FIELD_COPY_FLAVOR,
            this.getObjModel(),
            this.getSupport(),
            group.getGroupName()));

        return xfer;
    }

}
