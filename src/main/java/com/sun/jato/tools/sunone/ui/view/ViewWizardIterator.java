/*
 * Runs the view-creation wizard as a TemplateWizard iterator. initialize finds a target class
 * folder and application context, builds a fresh ViewWizardData and the four base panels with
 * their step labels, then updateWizardPaths copies both lists into the arrays that the navigation
 * methods read. current hands the shared data to each ViewBasePanel before returning it, and
 * instantiate passes the same data to ViewGenerator. addWizardPanel and removeWizardPanel keep
 * panels and steps paired by position, so initialize must run before them or any navigation call.
 */
package com.sun.jato.tools.sunone.ui.view;

import com.sun.jato.tools.sunone.context.ContextObjectNotFoundException;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;
import com.sun.jato.tools.sunone.ui.common.JatoAppsNode;
import com.sun.jato.tools.sunone.ui.common.WizardUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.loaders.TemplateWizard;
import org.openide.util.NbBundle;

public class ViewWizardIterator implements TemplateWizard.Iterator {
    /* Panels that extend ViewBasePanel are initialized with the wizard
     * data when shown. Each panel has a matching entry in the steps list
     * for display of the wizard panels.
     */

    protected static final int NUM_BASE_PANELS = 4;
    private transient int index;
    private transient WizardDescriptor.Panel[] panels;
    private transient String[] steps;
    private transient TemplateWizard wizardInstance;
    private transient ViewWizardData data = null;
    private transient ArrayList panelList = null;
    private transient ArrayList stepsList = null;
    /**
     * One shared iterator serves every caller of singleton, so calling initialize again replaces
     * the data, panels and index of the previous run.
     */
    private static ViewWizardIterator instance = null;

    /** Obtains the shared wizard iterator instance.
     *
     * @return instance of wizard iterator main class
     */
    public static synchronized ViewWizardIterator singleton() {
        if (instance == null) {
            instance = new ViewWizardIterator();
        }

        return instance;
    }

    protected void initPanels() {
        // Panel order must match the order in initSteps, because the label at position i describes
        // the panel at position i.
        panelList = new ArrayList(NUM_BASE_PANELS);
        
        panelList.add(new JatoTargetChooserPanel());
        panelList.add(new ViewClassInfoPanel());
        panelList.add(new ModelSelectorPanel());
        panelList.add(new FieldSelectorPanel());
    }

    protected void initSteps()  {
        stepsList = new ArrayList(NUM_BASE_PANELS);
        
        stepsList.add(NbBundle.getMessage(ViewWizardIterator.class,
            "LBL_JatoTargetChooserPanel")); // NOI18N

        stepsList.add(NbBundle.getMessage(ViewWizardIterator.class,
            "LBL_ViewClassInfoPanel")); // NOI18N

        stepsList.add(NbBundle.getMessage(ViewWizardIterator.class,
            "LBL_ModelSelectorPanel")); // NOI18N
        stepsList.add(NbBundle.getMessage(ViewWizardIterator.class,
            "LBL_FieldSelectorPanel")); // NOI18N
 
    }

    // User requested finish, follow through with wizard finishing logic.
    public Set instantiate(TemplateWizard wiz) throws IOException {
        // clearData is empty, so the data filled in by the panels is still there for
        // ViewGenerator.
        clearData();

        // Create view class
        ViewGenerator viewGen = new ViewGenerator(data);
        viewGen.generate();

        clearData();
        // Returns null instead of a set of created objects.
        return null;
    }

    private void clearData() {
        // The wizard data is intentionally kept.
    }

    /** Initializes the wizard according to template.
     */
    public void initialize(TemplateWizard wiz) {
        wizardInstance = wiz;

        index = 0;
        JatoWebContextObject appContext = null;

        DataFolder targetFolder = null;

        try {
            // A folder from the activated nodes takes priority over the wizard's own target
            // folder.
            targetFolder = WizardUtil.getFolderFromActivatedNodes();

            if (targetFolder == null) {
                targetFolder = wizardInstance.getTargetFolder();
            }

            if (targetFolder != null) {
                appContext = ContextRegistry.getJatoWebContextObject(
                        targetFolder);

                // A folder that is not a class folder of the application is dropped, so a panel
                // has to supply the package folder; the context found for it is still stored.
                if (!WizardUtil.isClassFolder(appContext, targetFolder)) {
                    targetFolder = null;
                }
            }
        } catch (ContextObjectNotFoundException ex) {
            // When either lookup fails, the package folder stays null rather than the wizard being
            // aborted.
            targetFolder = null;
        } catch (IOException ex) {
            targetFolder = null;
        }

        data = new ViewWizardData(this);
        data.setTemplateWizard(wiz);
        data.setApplicationContext(appContext);
        data.setPackageFolder(targetFolder);
        data.setAppsNode(JatoAppsNode.createAppNodeTree());
        DataObject template = wiz.getTemplate();

        // The template name tells which wizard type was started.
        if (template.getPrimaryFile().getName().equals(
                    "Page (ViewBean)")) { // NOI18N
            data.setWizardTypeSelection("View"); // NOI18N
        } else {
            data.setWizardTypeSelection("Container"); // NOI18N
        }

        initPanels();
        initSteps();
        // The panels and steps arrays must exist before name, hasNext or current can be called.
        updateWizardPaths(false);
    }

    /** Uninitializes the wizard panel.
     */
    public void uninitialize(TemplateWizard wiz) {
        clearData();
        panelList = null;
        panels = null;
        stepsList = null;
        steps = null;
        wizardInstance = null;
    }

    protected void addWizardPanel(WizardDescriptor.Panel panel,
        String stepText) {
        panelList.add(panel);
        stepsList.add(stepText);
        updateWizardPaths(false);
    }

    protected void removeWizardPanel(WizardDescriptor.Panel panel) {
        // Only the first panel that equals the argument is removed, together with the step label
        // at the same position.
        int length = panelList.size();

        for (int i = 0; i < length; i++) {
            Object p = panelList.get(i);

            if (p.equals(panel)) {
                panelList.remove(i);
                stepsList.remove(i);

                break;
            }
        }

        // Passing true adds a trailing "..." step, so the step list shows that more panels may
        // follow.
        updateWizardPaths(true);
    }

    void updateWizardPaths(boolean addElipses) {
        panels = (WizardDescriptor.Panel[]) panelList.toArray(new WizardDescriptor.Panel[panelList.size()]);

        if (addElipses) {
            // The array gets one extra slot for the ellipsis: with 3 labels it has length 4 and
            // slot 3 holds "...", while panels keeps 3 entries, so the extra label has no panel.
            steps = (String[]) stepsList.toArray(new String[stepsList.size() + 1]);
            steps[stepsList.size()] = "..."; //NOI18N
        } else {
            steps = (String[]) stepsList.toArray(new String[stepsList.size()]);
        }
    }

    public String name() {
        // Shows a 1-based position, so with index 0 and 4 panels the arguments are 1 and 4.
        return NbBundle.getMessage(ViewWizardIterator.class, "TITLE_x_of_y",
            new Integer(index + 1), new Integer(panels.length));
    }

    public boolean hasNext() {
        // With 4 panels this is true only while index is 0, 1 or 2.
        return index < panels.length - 1;
    }

    public boolean hasPrevious() {
        return index > 0;
    }

    public void nextPanel() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }

        index++;
    }

    public void previousPanel() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }

        index--;
    }

    public WizardDescriptor.Panel current() {
        // The panel is re-initialized every time it is shown, so it sees any changes that earlier
        // panels made to the shared data.
        if (panels[index] instanceof ViewBasePanel) {
            ((ViewBasePanel) panels[index]).initialize(data);
        }

        // Every panel is assumed to have a JComponent as its component.
        JComponent c = (JComponent) panels[index].getComponent();
        c.setPreferredSize(WizardUtil.PREFERRED_SIZE);
        // The wizard reads these client properties to list the steps and highlight the current
        // one, which is why the same steps array goes to every panel.
        c.putClientProperty("WizardPanel_contentData", steps); //NOI18N

        c.putClientProperty("WizardPanel_contentSelectedIndex", //NOI18N
            new Integer(index));

        return panels[index];
    }

    // No change events are fired by this iterator.
    public final void addChangeListener(ChangeListener l) {
    }

    public final void removeChangeListener(ChangeListener l) {
    }
}
