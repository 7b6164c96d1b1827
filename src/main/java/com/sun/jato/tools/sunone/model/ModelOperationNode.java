/*
 * Shows one model operation as a leaf node in the IDE's node tree and keeps the node in step with
 * that operation. The constructor stores the operation and registers the node as its
 * property-change listener. Events then either refresh the node's name or detach it. Rename,
 * delete, cut and copy are handed to the ModelSupport or wrapped in a ModelOperationTransferable,
 * and the property sheet is built from the bean properties of the operation's stored object. After
 * cleanup the node holds no operation and reports an empty name.
 */
package com.sun.jato.tools.sunone.model;

import com.sun.jato.tools.objmodel.model.ModelOperation;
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
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.ExTransferable;

/**
 * The Node representing operations.
 */
public class ModelOperationNode extends ModelChildNodeBase
    implements PropertyChangeListener {

    //
    // Constants
    //

    private static final String MODELOPERATION_ICON_BASE =
        "com/sun/jato/tools/sunone/model/resources/modelOperation"; // NOI18N

    /**
     * Name of the expert property set, which is added only when the property helper reports at
     * least one expert property.
     */
    private static final String SHEET_OPERATION_EXPERT_PROPERTIES =
	"modelOperationExpertProperties"; // NOI18N

    //
    // Static members
    //

    public static final boolean DEBUG = Debug.isAllowed(
        ModelOperationNode.class);


    //
    // Members
    //

    private ModelOperation objModel;

    /**
     * The bean set drops its property with this name, so the name is shown once, through
     * PropertySupport.Name in the standard properties set.
     */
    private static final String PROP_NAME = "name"; // NOI18N

    /**
     * Set to true by cleanup and never reset here, so once it is set getName returns "".
     */
    private boolean duringDelete = false;

    //
    // Construction
    //

    /**
     * Creates a node for the given model operation.
     */
    public ModelOperationNode(ModelSupport support,
        ModelOperation modelOperation) {

        // Operations have no child nodes.
        super(support, Children.LEAF);

        // Must come before initialize, which dereferences the stored operation to register the
        // listener.
        setObjModel(modelOperation);

        initialize();
    }

    public String toString() {
        // In debug mode the text is built from the full name, e.g. full name "m/op1" gives
        // "Name[m/op1]".
        if (DEBUG) {
            if (getObjModel() != null) {
                StringBuffer sb = new StringBuffer();
                sb.append("Name["); // NOI18N
                sb.append(getObjModel().fullName());
                sb.append("]"); // NOI18N
                return sb.toString();
            }
            else {
                return "debug toString - NOTE - OBJ MODEL IS NULL"; // NOI18N
            }
        }
        return super.toString();
    }

    /**
     * Listens to the operation and sets the node icon.
     */
    protected void initialize() {
        // Registration lets propertyChange see both id changes and the removal event for this
        // operation.
        getObjModel().addPropertyChangeListener(this);

        setIconBase(MODELOPERATION_ICON_BASE);
    }

    public void cleanup() {

        // The flag is raised before the operation is cleared, so getName returns "" instead of
        // reading a null operation.
        setDuringDelete(true);

        // The null check lets cleanup run more than once; a later call only sets the flag again.
        if (getObjModel() != null) {
            getObjModel().removePropertyChangeListener(this);
            setObjModel(null);
        }
    }

    protected boolean isDuringDelete() {
        return duringDelete;
    }

    protected void setDuringDelete(boolean val) {
        duringDelete = val;
    }

    //
    // Standard Property get/set methods
    //

    protected ModelOperation getObjModel() {
        return objModel;
    }

    protected void setObjModel(ModelOperation view) {
        objModel = view;
    }

    //
    // Overrides for customized display names
    //

    public String getDisplayName() {
        // Debug form is the id, " : ", then the full name from its last slash onward, e.g. id
        // "op1" and full name "models/op1" give "op1 : /op1".
        if (DEBUG && Debug.isAllowed(this)) {
            String qualifiedObjModelName =
                getObjModel().fullName();
            return getObjModel().getModelOperationId() +
                " : " + // NOI18N
                qualifiedObjModelName.substring(
                    qualifiedObjModelName.lastIndexOf("/")); // NOI18N
        }
        // Outside debug mode the display name is the same as getName.
        return getName();
    }

    public String getName() {
        // Returns the operation id while attached; after cleanup or during delete it returns "".
        if (!isDuringDelete() && getObjModel() != null) {
           return getObjModel().getModelOperationId();
        }
        else {
            return ""; // NOI18N
        }
    }


    //
    // Help context for this node
    //


    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    //
    // Sheet management
    //

    protected Sheet createSheet() {
        Sheet sheet = super.createSheet();

        try {

            // Name Property Set
            Sheet.Set propertiesSet = Sheet.createPropertiesSet();
            sheet.put(propertiesSet);

            // Bean properties
            Sheet.Set beanPropertiesSet = new Sheet.Set();
            beanPropertiesSet.setName("modelOperationProperties"); // NOI18N
            beanPropertiesSet.setDisplayName(NbBundle.getMessage(
                ModelOperationNode.class,
                "LBL_ModelOperationPropertiesSheet_DisplayName")); // NOI18N
            beanPropertiesSet.setShortDescription(NbBundle.getMessage(
                ModelOperationNode.class,
                "LBL_ModelOperationPropertiesSheet_Description")); // NOI18N

            sheet.put(beanPropertiesSet);

            Object bean = null;
            // Bean properties are added only when the stored object and its value are both
            // non-null; otherwise the bean set stays empty.
            if (getObjModel().getStoredObject() != null) {
                bean = getObjModel().getStoredObject().value();
                if (bean != null) {
                    StoredObjectPropertyHelper.PropertiesHolder properties = 
                    		StoredObjectPropertyHelper.computeProperties(
                        		getSupport().getDataObject(),
                            		getObjModel().getStoredObject(),
                            		Introspector.getBeanInfo(
                                		bean.getClass()));

                    // Normal properties go in first, so the later removal of PROP_NAME can drop
                    // the helper's name entry.
                    beanPropertiesSet.put(properties.getNormalProperties());
                 // Make sure we remove the name property definition
                    beanPropertiesSet.remove(PROP_NAME);

		// Are there any expert properties to display?
		if ((properties.getExpertProperties() != null) &&
			(properties.getExpertProperties().length > 0)) {
		    // Built only for a non-null, non-empty expert array, so no empty expert tab appears.
		    Sheet.Set beanExpertPropertiesSet = new Sheet.Set();
		    beanExpertPropertiesSet.setName(
			SHEET_OPERATION_EXPERT_PROPERTIES);
		    beanExpertPropertiesSet.setDisplayName(NbBundle.getMessage(
			ModelOperationNode.class,
			"LBL_ModelOperationExpertPropertiesSheet_DisplayName")); // NOI18N
		    beanExpertPropertiesSet.setShortDescription(
			NbBundle.getMessage(
			ModelOperationNode.class,
			"LBL_ModelOperationExpertPropertiesSheet_Description")); // NOI18N
		    sheet.put(beanExpertPropertiesSet);

		    // Add the expert properties
		    beanExpertPropertiesSet.put(
			properties.getExpertProperties());
		}
	    }
	}

            // Add name last
            Node.Property property = null;
            // The Name property reads and writes through getName and setName, so an edit in the
            // sheet goes through the support's rename.
            property = new PropertySupport.Name(this);
            propertiesSet.put(property);

        } catch (Throwable e) {
            // Any Throwable, including an IntrospectionException from getBeanInfo, is reported,
            // and the partly filled sheet is replaced by a default one.
            Debug.errorManager.notify(e);
            // Eat the exception and create the default properties set
            sheet = Sheet.createDefault();
        }
        return sheet;
    }


    /**
     * Handles two cases: a removal event for this operation, and changes to any property whose
     * name ends in "ModelOperationId".
     */
    public void propertyChange(PropertyChangeEvent e) {

        // if the node is destroyed then all the children removed events get called
        // too - we don't do anything else.
        if (e.getOldValue() != null
            && e.getOldValue().toString().trim().equals("ModelOperation") // NOI18N
            && e.getPropertyName().equals(getObjModel().fullName())) {

            // Matches an event whose trimmed old value is "ModelOperation" and whose property name
            // equals this operation's full name; the node detaches and ignores the rest of the
            // event.
            cleanup();

            return;
        }

        if (e.getPropertyName().endsWith("ModelOperationId")) { // NOI18N
            // The node property event carries null values, while the name and display name events
            // pass on the event's old and new values as Strings.
            firePropertyChange("ModelOperationId", null, null); // NOI18N
            fireDisplayNameChange((String) e.getOldValue(), (String) e.getNewValue());
            fireNameChange((String) e.getOldValue(), (String) e.getNewValue());
        }
    }

    //
    // Actions
    //

    public SystemAction[] getActions() {
        // Each null entry is a menu separator; each action class is loaded on first use and cached
        // in its static field.
        return new SystemAction[] {
            null,
            SystemAction.get(cutActionClass == null ? (cutActionClass = loadClass("org.openide.actions.CutAction")) : cutActionClass),
            SystemAction.get(copyActionClass == null ? (copyActionClass = loadClass("org.openide.actions.CopyAction")) : copyActionClass),
            null,
            SystemAction.get(deleteActionClass == null ? (deleteActionClass = loadClass("org.openide.actions.DeleteAction")) : deleteActionClass),
            SystemAction.get(renameActionClass == null ? (renameActionClass = loadClass("org.openide.actions.RenameAction")) : renameActionClass),
            null,
            SystemAction.get(moveUpActionClass == null ? (moveUpActionClass = loadClass("org.openide.actions.MoveUpAction")) : moveUpActionClass),
            SystemAction.get(moveDownActionClass == null ? (moveDownActionClass = loadClass("org.openide.actions.MoveDownAction")) : moveDownActionClass),
            null,
            SystemAction.get(propertiesActionClass == null ? (propertiesActionClass = loadClass("org.openide.actions.PropertiesAction")) : propertiesActionClass),
        };
    }

    //
    // Permissions
    //

    public boolean canRename() {
        // Rename, delete, copy and cut are always allowed; failures are handled inside setName,
        // destroy and the paste type.
        return true;
    }
    public boolean canDestroy() {
        return true;
    }
    public boolean canCopy() {
        return true;
    }
    public boolean canCut() {
        return true;
    }

    public void setName(String nue) throws IllegalArgumentException {

        // An unchanged name returns early, so no rename reaches the support.
        if (nue.equals(getName())) {
            return;
        }

        try {
            getSupport().renameModelOperation(getObjModel(), nue);
        }
        catch (InvalidNameException ine) {
            // A rejected name is shown in an error dialog and the exception is not passed on, so
            // the old name stays.
            DialogDisplayer.getDefault().notify(
                new NotifyDescriptor.Message(ine.getMessage(),
                NotifyDescriptor.ERROR_MESSAGE));
        }
    }

    public void destroy() throws IOException {
        // The operation is removed from the model first; cleanup runs only if deleteModelOperation
        // returns normally.
        getSupport().deleteModelOperation(getObjModel());
        cleanup();
    }

    public Transferable clipboardCut() throws IOException {
        // The cut flavor makes the later paste delete the source operation after inserting its
        // clone.
        ExTransferable xfer = ExTransferable.create(
            new ModelOperationTransferable(
            ModelOperationTransferable.MODEL_OPERATION_CUT_FLAVOR,
	    getObjModel(), getSupport()));
	return xfer;
    }


    public Transferable clipboardCopy() throws IOException {
        // The copy flavor makes the later paste leave the source operation in its model.
        ExTransferable xfer = ExTransferable.create(
            new ModelOperationTransferable(
            ModelOperationTransferable.MODEL_OPERATION_COPY_FLAVOR,
	    getObjModel(), getSupport()));
	return xfer;
    }
    

// Class names used in methods of this class.
private static Class copyActionClass;
/**
 * Stays null until getActions first needs it, then holds the loaded class.
 */
private static Class cutActionClass;
private static Class deleteActionClass;
private static Class moveDownActionClass;
private static Class moveUpActionClass;
private static Class propertiesActionClass;
private static Class renameActionClass;

/**
 * Convert a stringified class name into a Class object.
 * Equivalent to "X.class" in source code.
 */
static Class loadClass(String classname) {
try {
return Class.forName(classname);
} catch (ClassNotFoundException e) {
// A missing class becomes a NoClassDefFoundError that carries the ClassNotFoundException as its
// cause.
throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
}
}}
