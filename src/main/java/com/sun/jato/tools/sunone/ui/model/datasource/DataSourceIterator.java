package com.sun.jato.tools.sunone.ui.model.datasource;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.context.ContextObjectNotFoundException;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;
import com.sun.jato.tools.sunone.ui.common.WizardUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.loaders.DataFolder;
import org.openide.loaders.TemplateWizard;
import org.openide.util.NbBundle;

/**
 * Template wizard iterator that walks one of two panel branches: branch 0 holds only the data
 * source panel, branch 1 adds schema selection after it.
 */
public class DataSourceIterator implements TemplateWizard.Iterator {

    // intermediate smart data store object for template wizard
    private DataSourceWizardData dnsWizardData = null;

    private transient TemplateWizard templateWizard = null;

    // this wizard iterator is a singleton
    private static DataSourceIterator instance = null;
    
    // set of "template" wizard panel set and steps
    private WizardDescriptor.Panel[][] allPanels;
    private String[][] allSteps;

    // the branchIndex in the wizard, e.g. are we in sequence 0 or sequence 1 ...
    private int wizardBranchIndex;

    // as the user navigates the wizard, we will navigate in this index panel set
    private int currentPanelIndex;

    // previously visited panel index
    private int previouslyVisitedPanelIndex = -1; // means we cant accidentally use it

    // panel steps names per branch sequence
    private String[] steps = null;

    // branch index no. for DataSourcePanel and ModelSchemaSelectionPanel
    public static final int BRANCH_INDEX_DATASOURCE = 0;
    public static final int BRANCH_INDEX_DATASOURCE_DBSCHEMA = 1;

    public static final int PANEL_INDEX_UNKNOWN = -1; // illegal no.

    /**
     * Lazily creates the shared iterator; the method is synchronized so two callers cannot each
     * build an instance.
     */
    public synchronized static DataSourceIterator singleton() {
        if (instance == null) {
            instance = new DataSourceIterator();
        }

        return instance;
    }

    /**
     * Selects the steps and panels the user will be sequenced through
     * for the given wizard branch.
     */
    public void setPanelsAndSteps(int branchIndex) {

        // Both arrays are indexed by branchIndex, so it must be 0 or 1 and createPanels and
        // assignSteps must have run first.
        Debug.debug(this, "setPanelsAndSteps: " + branchIndex);

        // remember this for diagnostics
        setWizardBranchIndex(branchIndex);

        // assign the branch info
        setPanels(allPanels[branchIndex]);
        // Steps and panels come from the same row, so the step list and panel list stay in step
        // for the chosen branch.
        setSteps(allSteps[branchIndex]);

        Debug.verboseWithin(this, "setPanelsAndSteps",
            "branchIndex=" + branchIndex + " step=" + this.name());
    }

    /**
     * The same DataSourcePanel object sits in both branches, so switching branch keeps whatever
     * the user entered there; dnsWizardData must be set before this runs.
     */
    protected void createPanels() {

        Debug.debug(this, "createPanels");

        // the 1st common panel for both branches
        WizardDescriptor.Panel dataSourcePanel = new DataSourcePanel(dnsWizardData);
        
        // the extra panel for schema selection
        WizardDescriptor.Panel ms = new ModelSchemaSelectionPanel(this.getDataSourceWizardData());

        // set up panel array per branch
        this.allPanels = new WizardDescriptor.Panel[][] {
                { dataSourcePanel },
                { dataSourcePanel, ms }
        };
    }

    // for creation of wizard step array from resource bundle
    private static final ResourceBundle bundle = 
		ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/model/datasource/Bundle"); // NOI18N

    /** 
     * Subclasses should override this method to initialize the matrix
     * two rows of String arrays (strings presented as wizard steps).
     * Each row corresponds to a choice for branching in the wizard.
     */
    protected void assignSteps() {

        Debug.debug(this, "assignSteps");

        // Steps are built only on the first call and kept across later wizard sessions, unlike
        // panels, which are rebuilt each time.
        if (null != this.allSteps) {
            return; // only do this once
        }

        // Branch 0 lists a second "..." step with no matching panel, so its step list is longer
        // than its panel list.
        this.allSteps = new String[][] {
                { bundle.getString("LBL_DefineDataSource"), "..." },
                { bundle.getString("LBL_DefineDataSource"), bundle.getString("LBL_SelectSchema")},
        };
    }
    
    public Set instantiate(TemplateWizard wiz) throws IOException {

        Debug.debug(this, "instantiate");
        DataSourceWizardData data = getDataSourceWizardData();

        // validate throws IllegalStateException before anything is stored, so a bad name or
        // missing application never reaches finish.
        data.validate();
        data.finish();

        // No new files are created; the data source is stored through the application context
        // instead.
        return Collections.EMPTY_SET;
    }

    public void initialize(TemplateWizard wiz) {
        Debug.verboseWithin(this, "initialize");

        setTemplateWizard(wiz);

        // Order matters: the wizard data must exist before the context lookup and panel creation,
        // both of which read it.
        setDataSourceWizardData(new DataSourceWizardData(this));
        dnsWizardData.setTemplateWizard(templateWizard);

        // now attempt to lookup the data folder the wizard is in
        setInitialApplicationContext(wiz);

        createPanels();
        assignSteps();

        // Every session starts on the single-panel branch at its first panel.
        setPanelsAndSteps(DataSourceIterator.BRANCH_INDEX_DATASOURCE);

        setCurrentPanelIndex(0);
    }

    public void uninitialize(TemplateWizard wiz) {
        // Clears the transient fields as well as the wizard data, so no panel or wizard reference
        // outlives the session on the singleton.
        this.wiz = null;
        this.panels = null;
        Debug.verboseWithin(this, "uninitialize");
        setDataSourceWizardData(null);
        setTemplateWizard(null);
        setPanels(null);
    }

    public void setInitialApplicationContext(TemplateWizard wiz) {

        // the app context is looked up from the folder of the activated nodes,
        // falling back to the wizard's target folder
        JatoWebContextObject appContext = null;
        
        DataFolder folder;

        try {
            // Activated nodes take precedence; the wizard's target folder is used only when they
            // give no folder.
            folder = WizardUtil.getFolderFromActivatedNodes();
            if (folder == null) {
                folder = wiz.getTargetFolder();
            }

            if (folder != null) {
                appContext = ContextRegistry.getJatoWebContextObject(folder);
            }
        } catch (ContextObjectNotFoundException ex) {
            // this shouldnt happen
            Debug.logDebugException("should not happen", ex, true);
        } catch (IOException ex) {
            Debug.logDebugException("should not happen", ex, true);
        }

        // save app context even if its null
        getDataSourceWizardData().setApplicationContext(appContext);
    }

    public String name() {

        // Reads the transient index and panels fields directly; panels is null after uninitialize,
        // so panels.length in the return below would then throw.
        Debug.debug(this, "name(): index = " + index + ", panels = " + panels); // NOI18N

        // The class literal is resolved once through classForName and cached in the static field,
        // so later calls reuse it; the step title is built from the current panel index + 1 and the panel count,
        // e.g. index 0 of 2 panels gives "1 of 2".
        return NbBundle.getMessage( dataSourceIteratorClass == null
                ? (dataSourceIteratorClass = classForName("com.sun.jato.tools.sunone.ui.model.datasource.DataSourceIterator"))
                : dataSourceIteratorClass, "TITLE_x_of_y", // NOI18N
            new Integer(getCurrentPanelIndex() + 1), new Integer
            (panels.length));
    }

    public void nextPanel() {

        // remember this just in case
        setPreviouslyVisitedPanelIndex(getCurrentPanelIndex());
        // No bounds check here; callers rely on hasNext and hasPrevious to keep the index within
        // the panel array.
        setCurrentPanelIndex(getCurrentPanelIndex() + 1);
    }

    public void previousPanel() {

        // remember this just in case
        setPreviouslyVisitedPanelIndex(getCurrentPanelIndex());
        setCurrentPanelIndex(getCurrentPanelIndex() - 1);
    }

    public WizardDescriptor.Panel current() {

        // The panel is taken from getPanels() at the current index, and the component comes from
        // that same panel.
        WizardDescriptor.Panel temp = getPanels()[getCurrentPanelIndex()];

        // here, we set the content data to display steps and current step, thereby managing this here in
        // the iterator object
        JComponent c = (JComponent) temp.getComponent();

        // match the preferred wizard dimensions
        c.setPreferredSize(WizardUtil.PREFERRED_SIZE);

        c.putClientProperty("WizardPanel_contentData", getSteps());
        c.putClientProperty("WizardPanel_contentSelectedIndex", new Integer(getCurrentPanelIndex()));

        return temp;
    }

    public WizardDescriptor.Panel getPreviouslyVisitedPanel() {
        // Before any navigation the stored index is -1, so calling this then throws
        // ArrayIndexOutOfBoundsException.
        return getPanels()[getPreviouslyVisitedPanelIndex()];
    }

    public boolean hasNext() {
        return (getCurrentPanelIndex() + 1) < getPanelCount();
    }

    public boolean hasPrevious() {
        return (getCurrentPanelIndex() > 0);
    }

    public void addChangeListener(ChangeListener l) {

        // Listeners go to the panels of the current branch only; panels installed later by a
        // branch switch do not get them.
        for (int i=0; i < getPanels().length; ++i)
            getPanels()[i].addChangeListener(l);
    }

    public void removeChangeListener(ChangeListener l) {

        for (int i=0; i < getPanels().length; ++i)
            getPanels()[i].removeChangeListener(l);
    }

    public DataSourceWizardData getDataSourceWizardData() {
        return dnsWizardData;
    }

    public void setDataSourceWizardData(DataSourceWizardData dnsWizardData) {
        this.dnsWizardData = dnsWizardData;
    }

    public void setWizardBranchIndex(int branch) {
        this.wizardBranchIndex = branch;
    }

    /**
     * Installs the wizard panels.
     */
    public void setPanels(WizardDescriptor.Panel[] panels) {
        Debug.debug(this, "setPanels: " + panels + ", length = " + (panels != null ? Integer.toString(panels.length) : "(null)"));
        this.panels = panels;
    }

    /**
     * Installs the wizard panel steps.
     */
    public void setSteps(String[] steps) {
        Debug.debug(this, "setSteps: " + steps + ", length = " + (steps != null ? Integer.toString(steps.length) : "(null)"));
        this.steps = steps;
    }

    public TemplateWizard getTemplateWizard() {
        return templateWizard;
    }

    public void setTemplateWizard(TemplateWizard w) {
        this.templateWizard = w;
    }

    public int getCurrentPanelIndex() {
        return this.currentPanelIndex;
    }

    public void setCurrentPanelIndex(int i) {
        this.currentPanelIndex = i;
    }

    public int getPanelCount() {
        return this.getPanels().length;
    }

    public WizardDescriptor.Panel[] getPanels() {
        return this.panels;
    }

    public int getPreviouslyVisitedPanelIndex() {
        return previouslyVisitedPanelIndex;
    }

    public void setPreviouslyVisitedPanelIndex(int index) {
        previouslyVisitedPanelIndex = index;
    }

    public String[] getSteps() {
        return steps;
    }

    private transient int index;
    private transient WizardDescriptor.Panel[] panels;
    private transient TemplateWizard wiz;

    static Class dataSourceIteratorClass;

    static Class classForName(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException x) {
	    throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x);
	}
    }
}
