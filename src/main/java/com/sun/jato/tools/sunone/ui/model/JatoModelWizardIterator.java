package com.sun.jato.tools.sunone.ui.model;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.context.ContextObjectNotFoundException;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;
import com.sun.jato.tools.sunone.ui.common.JatoAppsNode;
import com.sun.jato.tools.sunone.ui.common.WizardUtil;
import com.sun.jato.tools.sunone.ui.model.db.DbConnPanel;
import com.sun.jato.tools.sunone.ui.model.db.ModelColumnsPanel;
import com.sun.jato.tools.sunone.ui.model.db.ModelPropsPanel;
import com.sun.jato.tools.sunone.ui.model.db.ModelSchemaSelectionPanel;
import com.sun.jato.tools.sunone.ui.model.db.ModelStoredProcsPanel;
import com.sun.jato.tools.sunone.ui.model.db.ModelTablesPanel;
import com.sun.jato.tools.sunone.util.ClassUtil;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.WizardDescriptor;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataFolder;
import org.openide.loaders.TemplateWizard;
import org.openide.util.NbBundle;

/**
 * JatoModelWizardIterator.java
 *
 * This is the control center of the JatoModelWizard.  This iterator holds the
 * state of the wizard steps, and the data. The JatoModelWizardIterator keeps
 * track of which set of panels to show based on the user's selection of which
 * branch of the wizard to take.
 *
 */
public class JatoModelWizardIterator implements TemplateWizard.Iterator, WizardStepController {

    // Singleton instance of JatoModelWizardIterator.
    private static JatoModelWizardIterator singletonInstance = new JatoModelWizardIterator();

    //
    // Panels and step names for every branch of the wizard.
    private WizardDescriptor.Panel[][] allPanels;
    /**
     * Indexed by branch index, parallel to allPanels; each row gives the step names shown for that
     * branch, so a row's length should match the panel row of the same index or getCurrentStepName
     * can index past its end.
     */
    private String[][] allSteps;

    /**
     * Resolved once per instance from the bundle beside this class; name() and assignSteps read
     * every label and title key from it.
     */
    private ResourceBundle modelBundle = NbBundle.getBundle(JatoModelWizardIterator.class);

    /**
     * The Template Wizard in which this Iterator is executing.
     */
    private transient TemplateWizard templateWizard = null;

    /**
     * Wizard panels just for this branch of the wizard.
     */
    private transient WizardDescriptor.Panel[] panels = null;

    /**
     * Wizard data.
     */
    private transient ModelWizardData modelWizardData = null;

    /**
     * Wizard branch index.
     */
    private int wizardBranchIndex;

    /**
     * Index of current Wizard Panel being displayed.
     */
    private int currentPanelIndex;

    /**
     * Index of previously visited Wizard Panel.
     */
    private int previouslyVisitedPanelIndex = -1;

    /**
     * Names of the steps in the current wizard branch.
     */
    private String[] steps = null;

    //
    // Wizard branch indexes.  These indexes further divide
    // the panelIndexes into specific sets of Wizard Panels.

    // Initial branch: model type selection only.
    public static final int BRANCH_INDEX_NONE                   = 0;

    // Local WSDL file wizard.
    public static final int BRANCH_INDEX_LOCAL_WSDL_FILE        = 1;

    // Models.
    public static final int BRANCH_INDEX_RDBMS_MODEL            = 2;
    /**
     * Branch indexes are row positions in allPanels and allSteps, so each value must stay in step
     * with the order of rows built in createPanels and assignSteps.
     */
    public static final int BRANCH_INDEX_RDBMS_MODEL_SCHEMA     = 3;
    public static final int BRANCH_INDEX_RDBMS_MODEL_DBCONN     = 4;

    /**
     * Indexes 5 to 8 continue the same row sequence as the BRANCH_INDEX constants even though
     * three of them lack that prefix.
     */
    public static final int BRANCH_INDEX_RDBMS_MODEL_EXISTING_CONNECTION_DATASOURCE = 5;
    public static final int RDBMS_MODEL_EXISTING_SCHEMA_DATASOURCE        = 6;
    public static final int RDBMS_MODEL_NEW_SCHEMA_DATASOURCE             = 7;
    public static final int RDBMS_MODEL_NEW_CONNECTION_DATASOURCE         = 8;

    /**
     * Branch 9 holds only the selection panel, so hasNext is false right after the first page.
     */
    public static final int BRANCH_INDEX_OTHER_MODEL            = 9;
    public static final int BRANCH_INDEX_STORED_PROC_MODEL      = 10;


    //
    // Panel indexes.

    public static final int PANEL_INDEX_UNKNOWN = -1;

    // Numeric index of Panel in Panels[] array which corresponds to
    // the panel responsible for accessing the DB Connection.
    public static final int PANEL_INDEX_RDBMS_MODEL_DBCONN = 1;


    //
    // Constructor.

    /**
     * JatoModelWizardIterator ctor.
     */
    public JatoModelWizardIterator() {
        // The constructor builds no panels; nothing is usable until initialize runs, since panels
        // and steps stay null until then.
        Debug.verboseWithin(this, "constructor");
    }


    /**
     * This method returns the singleton instance of this class.
     *
     * @return JatoModelWizardIterator  ---> the singleton instance
     */
    public static JatoModelWizardIterator singleton() {
        // Every caller shares this one instance, so each initialize call replaces the wizard data,
        // panels and branch state left by the previous run.
        return singletonInstance;
    }

    /**
     * Initialize method.  Called after the Iterator object has been constructed.
     * Called when the activity of the wizard is initiated.  Place code here
     * that you want to run before the panels are show.
     *
     * @param templateWizard  ---> TemplateWizard for which the iterator is created.
     */
    public void initialize(TemplateWizard templateWizard) {
        Debug.verboseWithin(this, "initialize");

        // The data object must exist before setTemplateWizard, which hands the wizard to it, and
        // before createPanels, which gives the same data object to every panel.
        setModelWizardData(new ModelWizardData(this));
        setTemplateWizard(templateWizard);

        // initialize ModelWizardData
        // set current context object and target folder
        //  - get the folder from the activated nodes, or else
        //    the target folder of the TemplateWizard
        //  - get parent application context object from the folder
        //  - drop the folder if it is not a class folder
        //  - put the above in the ModelWizardData
        // instantiate AppsNode tree
        // put that in ModelWizardData
        // assign panels and steps to be used for this wizard
        // set current branch index to 0 (first branch in the wizard)
        // set current panel index to 0 (first panel in the wizard)


        // set current context object and target folder in ModelWizardData
        //  - get the active node
        JatoWebContextObject applContextObj = null;
        // Stays null when no usable folder is found, and the wizard data then gets a null target
        // folder.
        DataFolder df = null;

        try {
            // A folder picked from the activated nodes takes precedence over the wizard's own
            // target folder.
            df = WizardUtil.getFolderFromActivatedNodes();
            if (null == df) {
                df = templateWizard.getTargetFolder();
            }
            if (null != df) {
                //  - get parent application context object from the folder
                //  - keep the folder only if it is a class folder
                applContextObj = ContextRegistry.getJatoWebContextObject(df);
                // The context object is still stored even when its folder is rejected, so the data
                // can hold a context without a target folder.
                if (!WizardUtil.isClassFolder(applContextObj, df)) {
                    df = null;
                }
            }
        } catch (ContextObjectNotFoundException ex) {
            // A lookup failure is not reported; the wizard opens with no target folder instead of
            // failing.
            df = null;
        } catch (IOException ex) {
            df = null;
        }

        // The context may be null here when the lookup threw or no folder was found at all.
        getModelWizardData().setApplicationContext(applContextObj);
        getModelWizardData().setTargetFolder(df);

        // AppsNode tree
        getModelWizardData().setAppsNode(JatoAppsNode.createAppNodeTree());

        // assign panels and steps to be used for this wizard
        createPanels();
        // assignSteps fills allSteps only on the first call, while createPanels rebuilds allPanels
        // with fresh panel objects on every initialize.
        assignSteps();

        // Starts on branch 0, which holds only the model type selection panel, until a choice
        // moves the wizard onto another branch.
        setPanelsAndSteps(BRANCH_INDEX_NONE);
        setCurrentPanelIndex(0);
    }


    /**
     * This method is called to uninitialize the wizard.
     *
     * @param wiz - TemplateWizard for which the iterator is created.
     */
    public void uninitialize(TemplateWizard wiz) {
        // Drops the per-run references so the shared singleton holds no wizard state between runs;
        // allPanels and allSteps are kept.
        Debug.verboseWithin(this, "uninitialize");

        if (null != getModelWizardData()) {
            getModelWizardData().cleanUp();
        }
        setModelWizardData(null);
        setTemplateWizard(null);
        setPanels(null);
    }



    /**
     * The instantiate method should create all objects you will return
     * from the wizard.  I.e., all the wizard steps are done
     *
     * @param wiz, the TemplateWizard for which the iterator is created
     * @return a Set of objects to be returned from the wizard.
     */
    public Set instantiate(TemplateWizard wiz) throws IOException {
        Debug.verboseWithin(this, "instantiate");
        // This return value is discarded; the cast below reads the panels field directly. Element
        // 0 of every branch is the model selection panel, so the cast holds whichever branch is
        // active.
        getPanels();

        // Let the model selection panel store its data in the wizard data.
        CreateModelSelectionPanel cp = (CreateModelSelectionPanel) panels[0];
        // The selection panel writes its choices into the wizard data before finish reads them.
        cp.processPanelData(getModelWizardData(), wiz);
        // If finish throws, this set with a single null element is what the wizard returns after
        // the error dialog.
        Set result = Collections.singleton((Object)null);

        // Any exception from generation is caught and only shown to the user, so instantiate
        // itself never throws it.
        try {
            result = getModelWizardData().finish();
        } catch (Exception e) {
            String errMsg = NbBundle.getMessage(JatoModelWizardIterator.class, "ERR_MSG_ModelGeneratorFailure");
            NotifyDescriptor.Message msg = new NotifyDescriptor.Message(errMsg, NotifyDescriptor.ERROR_MESSAGE);
            DialogDisplayer.getDefault().notify(msg);
        }
        return result;
    }


    /**
     * This method returns a reference to the last panel visited by the user in this
     * JatoModelWizardIterator.
     *
     * @return Panel  ---> the last panel visited in this wizard
     */
    public WizardDescriptor.Panel getPreviouslyVisitedPanel() {
        // Before the first move the previous index is -1, so calling this then raises
        // ArrayIndexOutOfBoundsException.
        return getPanels()[getPreviouslyVisitedPanelIndex()];
    }


    /**
     * Set the set of wizard panels for this wizard.<br>
     * Currently this method updates panels[] and steps[] simultaneously.
     *
     * @param index - int index of which JatoModelWizard branch should be laid out?
     */
    public void setPanelsAndSteps(int index) {

        // update branch index
        setWizardBranchIndex(index);

        // panels
        setPanels(allPanels[index]);
        // The index is not range-checked; a value outside 0..10 throws
        // ArrayIndexOutOfBoundsException.
        setSteps(allSteps[index]);
        // name() formats the display index against the new branch's panel count, so the title
        // reflects the branch just set.
        Debug.verboseWithin(this, "setPanelsAndSteps", "branchIndex=" + index + " step=" + this.name());
    }

    /**
     * Return the name of the current step.
     * @return the name of the current step.
     */
    public String getCurrentStepName() {
        // The step array is indexed by the panel index, so the current branch must have at least
        // as many steps as panels.
        return getSteps()[getCurrentPanelIndex()];
    }

    //
    // Common implementation of the WizardDescriptor.Iterator interface.

    /**
     * Return the name of the wizard you are in.
     * @return a MessageFormat name
     */
    public String name() {

        // Position and total are 1-based for display: the third panel of a five-panel branch gives
        // 3 and 5.
        Object[] values = new Object[] {
            new Integer(getCurrentPanelDisplayIndex()),
            new Integer(getPanelCount())
        };

        // The pattern's {0} and {1} placeholders receive the position and total built above.
        MessageFormat msgFormat = new MessageFormat(
                              modelBundle.getString("TITLE_WebServiceClientWizardTitle"));


        return msgFormat.format(values);
    }


    /**
     * Returns true if we're not the last panel that we need to display.
     * @return either true if there are more to to or false if not
     */
    public boolean hasNext() {
        // At index 3 of a four-panel branch, 3 + 1 < 4 is false, so Next is disabled on the last
        // panel.
        return getCurrentPanelIndex() + 1 < getPanelCount();
    }


    /**
     * Returns true if we're not at the first panel that we need to display.
     * @return either true if there are previous panels visited or false if not.
     */
    public boolean hasPrevious() {
        return getCurrentPanelIndex() > 0;
    }


    /**
     * If there is next panel, just move the index by one.
     */
    public void nextPanel() {
        // Only one step of history is kept; every move overwrites it.
        setPreviouslyVisitedPanelIndex(getCurrentPanelIndex());
        setCurrentPanelIndex(getCurrentPanelIndex()+1);
    }


    /**
     * If there is a previous panel, just move the
     * index by one.
     */
    public void previousPanel() {
        // No check that a previous panel exists; the caller relies on hasPrevious first.
        setPreviouslyVisitedPanelIndex(getCurrentPanelIndex());
        setCurrentPanelIndex(getCurrentPanelIndex()-1);
    }

    /**
     * Obtain the current wizard panel.
     * @return the current panel
     */
    public WizardDescriptor.Panel current() {
        // Setting the size and the two content properties each time lets a panel shared by several
        // branches show the step list and highlight of the branch now active.
        WizardDescriptor.Panel temp = getPanels()[getCurrentPanelIndex()];
        ((JComponent)temp.getComponent()).setPreferredSize(WizardUtil.PREFERRED_SIZE);
        ((JComponent)temp.getComponent()).putClientProperty("WizardPanel_contentData", getSteps());
        ((JComponent)temp.getComponent()).putClientProperty("WizardPanel_contentSelectedIndex", new Integer(getCurrentPanelIndex()));
        return temp;
    }


    /**
     * Add a listener to changes of <code>hasNext</code> and <code>hasPrevious</code>,
     * and the list of step names returned by {@link #getSteps}, and the currently
     * displayed panel.  It may be called when no wizard is open or it may be called
     * before {@link #current} is called.
     * @param l the listener to add
     */
    public void addChangeListener(ChangeListener l) {

        // Only the panels of the current branch are registered, so listeners added before a branch
        // switch are not carried to the panels of the new branch.
        for(int ii=0; ii < getPanels().length; ii++) {
            getPanels()[ii].addChangeListener(l);
        }
    }


    /**
     * Remove a listener to changes of <code>hasNext</code> and <code>hasPrevious</code>.
     * Never called when no wizard is open, but may be called before {@link #current}
     * is called.
     * @param l the listener to remove
     */
    public void removeChangeListener(ChangeListener l) {

        // Removal walks the current branch, which may differ from the branch listeners were added
        // on after a switch.
        for(int ii=0; ii < getPanels().length; ii++) {
            getPanels()[ii].removeChangeListener(l);
        }
    }


    /**
     * Create the WizardDescriptor.Panels used by this wizard.
     *
     * This code assumes that the panels and steps are sequentially
     * laid out.  That is, panel 0 in this set is presented to the user
     * before panel 1, and so forth.  Some of these panels
     * appear in several wizard paths.
     */
    protected void createPanels() {

        // GENERATOR TYPE SELECTION PANEL (appears in all paths)
        WizardDescriptor.Panel createModelSelectionPanel = new CreateModelSelectionPanel(getModelWizardData(), true);

        // LOCAL WSDL FILE PANELS
        WizardDescriptor.Panel createWebServiceClientLocalWSDLFilePanel = null;

        // MODEL-CONSUMING PANELS
        WizardDescriptor.Panel dbConnPanel = new DbConnPanel(getModelWizardData());
        // Each panel object is reused by several branches, so its state persists when the user
        // switches branches.
        WizardDescriptor.Panel modelTablesPanel = new ModelTablesPanel(getModelWizardData());
        WizardDescriptor.Panel modelColumnsPanel = new ModelColumnsPanel(getModelWizardData());

        WizardDescriptor.Panel modelPropsPanel = new ModelPropsPanel(getModelWizardData());
        WizardDescriptor.Panel modelSchemaSelectionPanel = new ModelSchemaSelectionPanel(getModelWizardData());

        WizardDescriptor.Panel modelStoredProcsPanel = new ModelStoredProcsPanel(getModelWizardData());

        // WEB SERVICE CLIENT WIZARD LOCAL WSDL FILE
        try {
            // The web service panel is loaded reflectively; if loading fails, branch 1's second
            // slot stays null.
            Class clazz = ClassUtil.loadClass("com.sun.jato.tools.sunone.ui.model.webservice.CreateWebServiceClientLocalWSDLFilePanel");
            if (null != clazz) {
                // The loaded class must implement ModelWizardPanel too, or the cast on the next
                // line throws and is caught below.
                createWebServiceClientLocalWSDLFilePanel = (WizardDescriptor.Panel)clazz.newInstance();
                ((ModelWizardPanel)createWebServiceClientLocalWSDLFilePanel).setWizardData(getModelWizardData());
            }
        } catch(Exception e) {
            // A loading failure is only reported and does not stop the wizard from opening.
            Debug.errorManager.notify(e);
        }

        // Row order defines the branch indexes 0 to 10; panel 0 of every row is the selection
        // panel, which instantiate depends on.
        allPanels = new WizardDescriptor.Panel[][] {

            // Branch 0 - Model type selection only
            {
                createModelSelectionPanel
            },

            // Branch 1 - Local WSDL File
            {
                createModelSelectionPanel,
                createWebServiceClientLocalWSDLFilePanel
            },

            // Branch 2 - Table-based Data Model
            {
                createModelSelectionPanel,
                dbConnPanel,
                modelTablesPanel,
                modelColumnsPanel
            },

            // Branch 3 - Schema and Table-based Data Model
            {
                createModelSelectionPanel,
                modelPropsPanel,
                modelSchemaSelectionPanel,
                modelTablesPanel,
                modelColumnsPanel
            },

            // Branch 4 - RDBMS Data Model using DB connection
            {
                createModelSelectionPanel,
                dbConnPanel,
                modelTablesPanel,
                modelColumnsPanel
            },

            // Branch 5 - RDBMS Data Model using existing connection data source
            {
                createModelSelectionPanel,
                dbConnPanel,
                modelTablesPanel,
                modelColumnsPanel
            },

            // Branch 6 - Schema and Table-based Data Model using existing data source
            {
                createModelSelectionPanel,
                dbConnPanel,
                modelSchemaSelectionPanel,
                modelTablesPanel,
                modelColumnsPanel
            },

            // Branch 7 - Schema and Table-based Data Model creating new data source
            {
                createModelSelectionPanel,
                modelPropsPanel,
                modelSchemaSelectionPanel,
                modelTablesPanel,
                modelColumnsPanel
            },

            // Branch 8 - Table-based Data Model creating new connection data source
            {
                createModelSelectionPanel,
                modelPropsPanel,
                dbConnPanel,
                modelTablesPanel,
                modelColumnsPanel
            },

            // Branch 9 - Other
            {
                createModelSelectionPanel
            },

            // Branch 10 - Stored Procedure Data Model
            {
                createModelSelectionPanel,
                dbConnPanel,
                modelStoredProcsPanel
            }
        };
    }

    /**
     * Assign step descriptions for all possible wizard branches
     * (which are 11).
     *
     * The steps show up on the left-hand side of the wizard in the
     * wizard bean.
     */
    protected void assignSteps() {

        // Both labels are read from the bundle even when the early return below skips using them.
        String bundleSelectModelType = modelBundle.getString("LBL_Select_Model_Panel");
        String bundleSelectDatasource = modelBundle.getString("Select_Datasource");

        // only create the steps once
        if (null != allSteps) {
            // Step labels stay as read on the first call for the life of the singleton.
            return;
        }


        // Steps -- one array of steps per branch.
        allSteps = new String[][] {

            // Branch 0 - Model type selection only
            {bundleSelectModelType, "..."},

            // Branch 1 - Local WSDL File
            {bundleSelectModelType, modelBundle.getString("LBL_Select_Local_WSDL_File")},

            // Branch 2 - Table-based Data Model
            {bundleSelectModelType,
             bundleSelectDatasource,
             modelBundle.getString("Select_Database_Tables"),
             modelBundle.getString("Select_Columns")},

            // Branch 3 - Schema and Table-based Data Model
            {bundleSelectModelType,
             bundleSelectDatasource,
             modelBundle.getString("Select_Database_Schema_Object"),
             modelBundle.getString("Select_Database_Tables"),
             modelBundle.getString("Select_Columns")},

            // Branch 4 - RDBMS Data Model using DB connection
            {bundleSelectModelType,
             bundleSelectDatasource,
             modelBundle.getString("Select_Database_Tables"),
             modelBundle.getString("Select_Columns")},

            // Branch 5 - RDBMS Data Model using existing connection data source
            {bundleSelectModelType,
             bundleSelectDatasource,
             modelBundle.getString("Select_Database_Tables"),
             modelBundle.getString("Select_Columns")},

            // Branch 6 - Schema and Table-based Data Model using existing data source
            {bundleSelectModelType,
             bundleSelectDatasource,
             modelBundle.getString("Select_Database_Schema_Object"),
             modelBundle.getString("Select_Database_Tables"),
             modelBundle.getString("Select_Columns")},

            // Branch 7 - Schema and Table-based Data Model creating new data source
            {bundleSelectModelType,
             bundleSelectDatasource,
             modelBundle.getString("Select_Database_Schema_Object"),
             modelBundle.getString("Select_Database_Tables"),
             modelBundle.getString("Select_Columns")},

            // Branch 8 - Table-based Data Model creating new connection data source
            {bundleSelectModelType,
             bundleSelectDatasource,
             modelBundle.getString("FIXME"),
             modelBundle.getString("Select_Database_Tables"),
             modelBundle.getString("Select_Columns")},

            // Branch 9 - Other
            {bundleSelectModelType},

            // Branch 10 - Stored Procedure Data Model
            {bundleSelectModelType,
             bundleSelectDatasource,
             modelBundle.getString("Select_Procedure_Name")}
        };
    }


    /**
     * Getter for TemplateWizard which is wrapping this Iterator.
     *
     * @return TemplateWizard
     */
    public TemplateWizard getTemplateWizard() {
        // Null before initialize and after uninitialize.
        return templateWizard;
    }


    /**
     * Given a TemplateWizard, set the Iterator's template wizard.
     * @param templateWizard
     */
    public void setTemplateWizard(TemplateWizard templateWizard) {
        this.templateWizard = templateWizard;

        // Clearing the wizard to null skips updating the data, which may already be null in
        // uninitialize.
        if (null != templateWizard) {
            getModelWizardData().setTemplateWizard(templateWizard);
        }
    }


    /**
     * Get the current wizard branch index.
     *
     * @return int - Current wizard branch index.
     */
    public int getWizardBranchIndex() {
        return wizardBranchIndex;
    }


    /**
     * Set the current wizard branch index.
     *
     * @param currWizBranchIndex - int Current Wizard Branch index.
     */
    public void setWizardBranchIndex(int currWizBranchIndex) {
        wizardBranchIndex = currWizBranchIndex;
    }

    /**
     * Get the count of Panels in the current branch of the Wizard.
     *
     * @return int - Count of Panels for this wizard.
     */
    public int getPanelCount() {
        // Throws NullPointerException when no panels are set, as before initialize or after
        // uninitialize.
        return getPanels().length;
    }


    /**
     * Getter for current WizardDescriptor.Panels.
     *
     * @return WizardDescriptor.Panel[] ---Wiz panels.
     */
    public WizardDescriptor.Panel[] getPanels() {
        return panels;
    }


    /**
     * Setter for current WizardDescriptor.Panels.
     *
     * @param newPanels- WizardDescriptor.Panel[]
     */
    public void setPanels(WizardDescriptor.Panel[] newPanels) {
        panels = newPanels;
    }

    /**
     * Returned as the live array without copying; current() puts this same array into each panel's
     * client property.
     */
    public String[] getSteps() {
        return steps;
    }

    public void setSteps(String[] newSteps) {
        this.steps = newSteps;
    }

    /**
     * Getter for the Wizard Data.
     *
     * @return ModelWizardData
     */
    public ModelWizardData getModelWizardData() {
        return modelWizardData;
    }


    /**
     * Setter for Wizard Data.
     *
     * @param newModelWizData is ModelWizardData class
     */
    public void setModelWizardData(ModelWizardData newModelWizData) {
        modelWizardData = newModelWizData;
    }


    /**
     * Obtain the target DataFolder of the TemplateWizard.
     *
     * @return DataFolder Selected Data Folder.
     */
    public DataFolder getTargetDataFolder() throws IOException {
        // Throws NullPointerException when called with no template wizard set.
        return getTemplateWizard().getTargetFolder();
    }


    /**
     * @return FileObject of the target DataFolder
     */
    public FileObject getTargetFolderFileObject() throws IOException {
        // Inherits the IOException from getTargetDataFolder.
        return getTargetDataFolder().getPrimaryFile();
    }


    /**
     * Return the current Panel's index.
     * @return currentPanelIndex
     */
    public int getCurrentPanelIndex() {
        return currentPanelIndex;
    }


    /**
     * Set current Panel's index to new index.
     *
     * @param currentPanelIndxArg - int New index within panels.
     */
    public void setCurrentPanelIndex(int currentPanelIndxArg) {
        // No bounds check; callers keep the index inside the current branch.
        currentPanelIndex = currentPanelIndxArg;
    }


    // for the current panel display
    public int getCurrentPanelDisplayIndex() {
        // 1-based form of the 0-based panel index, for titles.
        return getCurrentPanelIndex() + 1;
    }

    /**
     * Getter for previously visited panel index.  Only the last panel
     * visited is kept.
     *
     * @return int  --->  Index of the last panel visited.
     */
    public int getPreviouslyVisitedPanelIndex() {
        return previouslyVisitedPanelIndex;
    }


    /**
     * Setter for the previously visited panel index.
     *
     * @param newPrevVisitedPanelIndex -  index of the last visited panel--called when moving left/right
     */
    public void setPreviouslyVisitedPanelIndex(int newPrevVisitedPanelIndex) {
        previouslyVisitedPanelIndex = newPrevVisitedPanelIndex;
    }



}
