/*
 * Lets the user pick object bindings in a chooser dialog and adds one model field for each binding
 * chosen. performAction checks that the model's component info is an object adapter kind and shows
 * a BindingChooserPanel in a dialog. Each time the user confirms, it passes the selected binding
 * string to createField. createField turns the binding's key path into a field name, makes that
 * name a unique Java identifier in the cookie's field group, and stores a KeyPathFieldDescriptor
 * holding the raw binding on the new field.
 */
package com.sun.jato.tools.sunone.model.action;

import com.meltatra.jato.model.object.KeyPath;
import com.meltatra.jato.model.object.KeyPathFieldDescriptor;
import com.meltatra.jato.model.object.ObjectAdapterModelComponentInfo;
import com.sun.jato.tools.objmodel.common.StoredObject;
import com.sun.jato.tools.objmodel.model.ModelField;
import com.sun.jato.tools.objmodel.model.ModelFieldGroup;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.model.ModelCookie;
import com.sun.jato.tools.sunone.model.chooser.BindingChooserPanel;
import com.sun.jato.tools.sunone.util.BundleUtil;
import com.sun.jato.tools.sunone.util.NameUtil;

import java.awt.Dialog;
import java.util.ResourceBundle;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CookieAction;

/**
 * CookieAction that gives the user the ability to specify arbitrary KeyPaths
 * associated with the ObjectAdapter for the Model.
 *
 * The CookieAction is invoked on the ModelNode and will only act if
 * the component being edited is an ObjectAdapter.
 *
 * The user is provided a simple Dialog with the BindingChooserPanel in place.
 *
 * The actions is attached to the ModelNode
 *
 * @see BindingChooserPanel for the underlying UI implementation
 */
public class BrowseBindingChooserAction extends CookieAction {

    /**
     * Serves both as the action's name and as the text shown on the chooser panel.
     */
    public static final String PANEL_LABEL = BundleUtil.labelValue(BrowseBindingChooserAction.class,
                                                                   "PANEL_TEXT",
                                                                   "Browse/Add Object Field Bindings");

    public static final String DIALOG_LABEL = BundleUtil.labelValue(BrowseBindingChooserAction.class,
                                                                   "DIALOG",
                                                                   "Select a field binding and click OK to add field");

    /**
     * Gates the tracing of each selected binding and decides how unexpected errors are reported in
     * performAction.
     */
    public static final boolean DEBUG = Debug.isAllowed(BrowseBindingChooserAction.class);

    // resource bundle and alternate localized strings for
    // accessiblity operations
    private static final ResourceBundle bundle = ResourceBundle.getBundle("com/sun/jato/tools/sunone/model/action/Bundle");

    public BrowseBindingChooserAction() {
    }

    protected void initialize() {
        super.initialize();
    }

    public String getName() {
        return PANEL_LABEL;
    }

    protected String iconResource() {
        return "";
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public int mode() {
        // Enables the action only when exactly one node is selected, which is why performAction
        // reads only activatedNodes[0].
        return CookieAction.MODE_EXACTLY_ONE;
    }

    public Class[] cookieClasses() {
        return new Class[]{ ModelCookie.class };
    }

    protected void performAction(org.openide.nodes.Node[] activatedNodes) {
        try {
            ModelCookie cookie = (ModelCookie) activatedNodes[0].getCookie(ModelCookie.class);
            // Models whose component info is not an ObjectAdapterModelComponentInfo or one of its
            // subclasses are left alone, and no message is shown.
            if(! ObjectAdapterModelComponentInfo.class.isAssignableFrom(cookie.getModelComponentInfo().getClass()))
                return;

            // display the chooser panel
            BindingChooserPanel panel = new BindingChooserPanel(cookie, true);
            panel.setText(PANEL_LABEL);

            panel.getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_Browse_Binding_Chooser_DESC"));
            panel.getAccessibleContext().setAccessibleName(bundle.getString("ACSD_Browse_Binding_Chooser_NAME"));

            DialogDescriptor dialogDescriptor = new DialogDescriptor(panel, DIALOG_LABEL);

            panel.attachDialogDescriptor(dialogDescriptor);

            Dialog dialog = DialogDisplayer.getDefault().createDialog(dialogDescriptor);
            dialog.setLocationRelativeTo(null);
            // The same dialog is shown again after each confirmed choice, so several fields can be
            // added in one session. Only cancel, close or a No answer leave the loop, and any
            // other value, such as OK, counts as a selection.
            while(true) {
                dialog.setVisible(true);
                if(    dialogDescriptor.getValue() == DialogDescriptor.CANCEL_OPTION
                    || dialogDescriptor.getValue() == DialogDescriptor.CLOSED_OPTION
                    || dialogDescriptor.getValue() == DialogDescriptor.NO_OPTION) {
                   break;
                } else {
                    String binding = panel.getSelectedBinding();
                    if(DEBUG) {
                        Debug.verboseDebug(this, this, "performAction", cookie.getDataObject(), new StringBuffer().append("binding selected [").append(binding).append("]").toString());
                    }
                    createField(cookie, binding);
                }
            }
        } catch(IllegalArgumentException iae) {
            // An IllegalArgumentException raised anywhere above is shown to the user as a warning
            // that includes its text. Any other Throwable is only traced when DEBUG is on and is
            // otherwise sent to the error manager.
            String warningMessage =
                BundleUtil.getMessage(BrowseBindingChooserAction.class,
                                      "CHOOSER_FAILURE",
                                      iae.toString());
            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(warningMessage));
        } catch (Throwable e) {
            if (DEBUG) {
                Debug.verboseDebug(this,
                                   this,
                                   "performAction",
                                   e,
                                   "failure using Chooser");
            } else {
                Debug.errorManager.notify(e);
            }
        }
    }

    /**
     * Create a field based up the KeyPath from the Binding Chooser.
     */
    public void createField(ModelCookie cookie, String binding) {
        ModelFieldGroup group = cookie.getModelFieldGroup();

        // The name is built from the key and the last path element of the binding's KeyPath. The
        // binding string itself is kept unchanged for the descriptor.
        KeyPath keyPath = new KeyPath(binding);
        String fieldName = "";

        // With no key, a root path gives "rootObject". Any other path starts from an empty name,
        // so the name comes only from the last path element.
        if(keyPath.getKey() == null) {
            if(keyPath.getPath().isRoot())
                fieldName = "rootObject";
            else
                fieldName = "";
        } else {
            // Dots become underscores and RESULT becomes Result. The underscores are stripped a
            // few lines below, so a key of order.RESULT ends up as orderResult.
            fieldName = keyPath.getKey().replace(".".charAt(0), '_');
            fieldName = fieldName.replaceAll("RESULT", "Result");
        }

        // For a non-root path, the capitalized last element is appended after an underscore that
        // is later removed, giving a camel-case join. With no key, the leading underscore
        // disappears as well.
        if(! keyPath.getPath().isRoot()) {
            String temp = ((String)keyPath.getPath().lastElement());
            fieldName = fieldName + "_" + NameUtil.capitalize(temp);
        }

        // filter out "_"
        fieldName = fieldName.replaceAll("_", "");
        // convert "[]" to "Array"
        fieldName = fieldName.replaceAll("\\[\\]", "Array");
        // convert "()" to "Method"
        fieldName = fieldName.replaceAll("\\(\\)", "Method");

        // By this point, brackets and parentheses have been spelled out; for example, items[]
        // becomes itemsArray and getName() becomes getNameMethod. The identifier conversion and
        // the uniqueness check within the group then run on that form.
        fieldName = NameUtil.toJavaIdentifier(fieldName);
        fieldName = cookie.getUniqueFieldName(group, fieldName);

        ModelField field = new ModelField();
        field.setModelFieldId(fieldName);
        field.setReadonly(false);
        field.setValuesSupported(false);

        StoredObject descriptor = new StoredObject();
        try {
            // The descriptor's name matches the derived field id, and its key path is the
            // untouched binding. A failure is reported and not rethrown, so the field is not
            // added.
            KeyPathFieldDescriptor fieldDescriptor = new KeyPathFieldDescriptor();
            fieldDescriptor.setName(fieldName);
            fieldDescriptor.setKeyPath(binding);
	    descriptor.value(fieldDescriptor);
	    field.setStoredObject(descriptor);
	    cookie.addModelField(group, field);
        } catch(Exception e) {
            Debug.errorManager.notify(e);
            Debug.verboseDebug(this,
                               this,
                               "create",
                               cookie.getDataObject(),
                               new StringBuffer().append("Failure creating StoredObject for Model ")
                                                 .append(cookie.getModelName())
                                                 .append(" FieldName ")
                                                 .append(fieldName)
                                                 .append(" so we will not add this field").toString());
        }
    }
}
