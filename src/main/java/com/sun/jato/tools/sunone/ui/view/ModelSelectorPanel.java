/*
 * A wizard step for choosing which models a view is associated with. readSettings makes sure the
 * wizard data has model lists, copies the available and selected lists, and loads them into the
 * visual panel. storeSettings writes the panel back into the data and, when the user leaves by
 * Previous, Next or Finish, compares the new lists with those copies. Models that have newly
 * become available then lose their bound fields. The step is always valid and keeps no change
 * listeners.
 */
package com.sun.jato.tools.sunone.ui.view;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.event.ChangeListener;

import org.openide.loaders.TemplateWizard;
import org.openide.util.HelpCtx;

/**
 * Panel to lay in the Model Selection Component.
 */
public class ModelSelectorPanel extends ViewBasePanel {

    /**
     * default constructor
     */
    public ModelSelectorPanel() {
        super();
        // init accessibility
        getComponent().getAccessibleContext().setAccessibleDescription(
            bundle.getString("ACSD_Model_Association_Selection_Panel_DESC"));
        getComponent().getAccessibleContext().setAccessibleName(
            bundle.getString("ACSN_Model_Association_Selection_Panel_NAME"));
    }

    /**
     * getting the value component for this panel
     *
     * @return GUI stuff
     */
    public Component getComponent() {
        // Built once, on first call; the constructor's accessibility setup calls this, so the
        // field is set before readSettings and storeSettings use it directly.
        if (component == null) {
            component = new ModelSelectorVisualPanel(this);
        }

        return component;
    }

    /**
     * getting help
     *
     * @return help
     */
    public HelpCtx getHelp() {
        return new HelpCtx(getClass().getName());
    }

    ///////////////////////////////////////
    // WizardDescriptor.Panel Implementation
    /**
     * true if valid
     *
     * @return is valid
     */
    public boolean isValid() {
        // any fields can be a valid field
        return true;
    }

    /**
     * Validity never changes, so listeners are neither kept nor notified.
     */
    public final void addChangeListener(ChangeListener l) {
    }

    public final void removeChangeListener(ChangeListener l) {
    }

    // PRIVATE METHODS //////
    // initialize empty master, available and selected model lists
    private void initMasterModelList(ViewWizardData data) {
        ArrayList master = new ArrayList();
        // A copy of the still-empty master list, so both lists start empty but are separate
        // objects.
        ArrayList available = new ArrayList(master);
        data.setMasterModels(master);
        data.setAvailableModels(available);
        data.setSelectedModels(new ArrayList()); // Empty initial selection
    }

    /**
     * Called on entry to readSettings and after each store, so no copy or delta survives from an
     * earlier pass.
     */
    private void clearListStates() {
        origAvailList = null;
        origSelectList = null;
        deltaAvailList = null;
        deltaSelectList = null;
    }

    /**
     * Returns the elements of b that a does not contain, in b's order, tested with equals; for
     * example, a = [M1, M2] and b = [M2, M3] gives [M3], and an empty b gives an empty list.
     */
    private ArrayList calculateDelta(Collection a, Collection b) {
        ArrayList result = new ArrayList();
        Iterator ib = b.iterator();

        while (ib.hasNext()) {
            Object ob = ib.next();

            if (!a.contains(ob)) {
                result.add(ob);
            }
        }

        return result;
    }

    /**
     * read values
     *
     * @param settings settings
     */
    public void readSettings(Object settings) {
        super.readSettings(settings);
        clearListStates();

        ViewWizardData data = getData();

        // With no wizard data, the copies stay null and the visual panel is not loaded.
        if (data != null) {
            if (data.getMasterModels() == null) {
                initMasterModelList(data);
            }

            // Copies rather than references, so the panel's later edits to the data's lists cannot
            // alter the baseline that storeSettings compares against.
            origAvailList = new ArrayList(data.getAvailableModels());
            origSelectList = new ArrayList(data.getSelectedModels());
            component.initializeFields(data);
        }
    }

    /**
     * store data
     *
     * @param settings settings
     */
    public void storeSettings(Object settings) {
        super.storeSettings(settings);

        // For other settings objects only the superclass store runs, and the copies from
        // readSettings are kept.
        if (settings instanceof TemplateWizard) {
            TemplateWizard wizardInstance = (TemplateWizard)settings;
            Object userSelection = wizardInstance.getValue();
            ViewWizardData data = getData();
            // Runs before the deltas are computed, so the comparison sees the user's latest
            // choices.
            component.storeFields(data);

            // Cancel and close remove no bound fields, although the panel's fields have already
            // been stored into the data above.
            if ((userSelection == TemplateWizard.PREVIOUS_OPTION) ||
                    (userSelection == TemplateWizard.NEXT_OPTION) ||
                    (userSelection == TemplateWizard.FINISH_OPTION)) {
                /*
                 * Find the models newly moved into each list and drop the
                 * bound fields of those that became available again.
                 */
                deltaAvailList = calculateDelta(origAvailList,
                        data.getAvailableModels());
                deltaSelectList = calculateDelta(origSelectList,
                        data.getSelectedModels());
                // With original available [A] and current available [A, B], the bound fields of B
                // are removed.
                data.removeBoundFields(deltaAvailList);
            } else if (userSelection == TemplateWizard.CANCEL_OPTION) {
            } else if (userSelection == TemplateWizard.CLOSED_OPTION) {
            }

            clearListStates();
        }
    }

    private ModelSelectorVisualPanel component = null;

    private static final ResourceBundle bundle = ResourceBundle.getBundle(
            "com/sun/jato/tools/sunone/ui/view/Bundle");

    /**
     * Filled by readSettings and reset to null by clearListStates.
     */
    private transient ArrayList origAvailList;

    private transient ArrayList origSelectList;

    private transient ArrayList deltaAvailList;

    private transient ArrayList deltaSelectList;
}
