package com.sun.jato.tools.sunone.ui.module;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.context.ContextObjectNotFoundException;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.context.JatoWebContextLoader;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;
import com.sun.jato.tools.sunone.context.ModuleAlreadyExistsException;
import com.sun.jato.tools.sunone.ui.app.AppWizardIterator;
import com.sun.jato.tools.sunone.ui.common.JatoWizardIterator;
import com.sun.jato.tools.sunone.ui.common.WizardUtil;

import java.awt.Component;
import java.io.IOException;
import java.util.Collections;
import java.util.NoSuchElementException;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.WizardDescriptor;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectNotFoundException;
import org.openide.loaders.TemplateWizard;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;

/**
    wizard for creating a new module
*/
public class ModuleWizardIterator
        extends Object
        implements JatoWizardIterator {
    private DataObject moduleServletFile = null;
    private transient ModuleWizardData wizData = null;
    /**
     * One shared instance is created lazily; the accessor is synchronized so two first calls
     * cannot each create one.
     */
    private static ModuleWizardIterator instance = null;
    private transient int index = 0;
    private transient boolean isAbortFinish = false;
    private transient WizardDescriptor.Panel[] panels = null;
    private transient TemplateWizard wiz = null;
    private static final long serialVersionUID = -1987344873459L;

    /** singleton accessor method */
    public static synchronized ModuleWizardIterator singleton() {
        if (instance == null)
            instance = new ModuleWizardIterator();
        return instance;
    }

    /**
     * The root node of the target folder's file system goes into the static rootNode. Lookup
     * failures are only logged, so rootNode keeps its earlier value, which is null on the first
     * run.
     */
    public void initialize(TemplateWizard wiz) {
        try {
            rootNode = DataObject.find(wiz.getTargetFolder().getPrimaryFile().getFileSystem().getRoot())
                       .getNodeDelegate();
        } catch (DataObjectNotFoundException e) {
            Debug.out.println("Exception caught - should not happen" + e.toString());
        } catch (IOException e) {
            Debug.out.println("Exception caught - should not happen" + e.toString());
        }
        this.wiz = wiz;
	// PENDING probably need a generic means to detect context & lookup context-
	// specific objects
        index = 0;
	// Panels must exist before the step loop. createPanels also builds a new ModuleWizardData, so
	// each initialize discards what was entered in an earlier run.
	panels = createPanels();
	wizData.setTemplateWizard(wiz);
	// Make sure list of steps is accurate.
	String[] steps = createSteps();
	// The steps array must have at least as many entries as panels. Both builders give two; keep
	// them in step when overriding either.
	for (int i = 0; i < panels.length; i++) {
	    Component c = panels[i].getComponent();
	    // Default step name to component name of panel. Mainly
	    // useful for getting the name of the target chooser to
	    // appear in the list of steps.
	    if (steps[i] == null) {
		// A missing step name falls back to the panel component's name.
		steps[i] = c.getName();
	    }
	    if (c instanceof JComponent) {
		// Assume Swing components.
		JComponent jc = (JComponent)c;
		jc.setPreferredSize(WizardUtil.PREFERRED_SIZE);
		// Sets step number of a component
		jc.putClientProperty("WizardPanel_contentSelectedIndex", new Integer(i));
		// Set steps names for each panel
		jc.putClientProperty("WizardPanel_contentData", steps);
	    }
	}
    }

    /**
     * After this, name(), hasNext() and current() must not be called until initialize runs again,
     * as they read panels.
     */
    public void uninitialize(TemplateWizard wiz) {
        this.wiz = null;
	panels = null;
    }

    public String name() {
        // The title is 1-based: index 0 of two panels passes 1 and 2.
        return NbBundle.getMessage(ModuleWizardIterator.class, "TITLE_x_of_y", new Integer(index + 1), new Integer(panels.length));
    }

    public boolean hasNext() {
        // With two panels, this is true only at index 0.
        return index < panels.length - 1;
    }

    public boolean hasPrevious() {
        return index > 0;
    }

    public void nextPanel() {
        // These guards keep index within 0 to panels.length - 1.
        if (!hasNext()) throw new NoSuchElementException();
        index++;
    }

    public void previousPanel() {
        if (!hasPrevious()) throw new NoSuchElementException();
        index--;
    }

    public WizardDescriptor.Panel current() {
        return panels[index];
    }

    // If nothing unusual changes in the middle of the wizard, simply:
    public final void addChangeListener(ChangeListener l) {}

    /**
     * Both listener methods keep nothing, because the panel list does not change after initialize.
     */
    public final void removeChangeListener(ChangeListener l) {}


    /**
     * Sets the abort finish flag.
     */
    public void setIsAbortFinish( boolean val ) {
        isAbortFinish = val;
    }

    /**
     * the abort finish flag
     */
    public boolean isAbortFinish() {
        return isAbortFinish;
    }


    /**
     * Return the active panel index.
     */
    public int getIndex() {
        return index;
    }

    /**
     * Sets the active panel index.
     */
    public void setIndex(int val) {
        // No range check is made here. A value outside 0 to panels.length - 1 makes current()
        // throw.
        index = val;
    }

    /**
     * Create the array of panels in the wizard.
     */
    protected WizardDescriptor.Panel[] createPanels() {
        wizData = new ModuleWizardData(this);
        panels = new WizardDescriptor.Panel[2];
        panels[0] = new ModuleFolderPanel(wizData);
        panels[1] = new ModuleDataPanel(wizData);
        return panels;
    }

    /**
     * Returns an array of descriptions for steps.
     */
    protected String[] createSteps() {
        return new String[]{
                         NbBundle.getMessage(ModuleWizardIterator.class, "PANEL_NAME_ModuleFolder"),
                         NbBundle.getMessage(ModuleWizardIterator.class, "PANEL_NAME_ModuleData")
                     };
    }


    /**
     * Creates the module and, if requested, its servlet class.
     */
    public java.util.Set instantiate(TemplateWizard tw) throws java.io.IOException {
        // This path returns before init(), so the abort flag stays set until
        // setIsAbortFinish(false) is called.
        if (isAbortFinish) {
            DialogDisplayer.getDefault().notify(
                new NotifyDescriptor.Message(
                    NbBundle.getMessage(
                        AppWizardIterator.class,
                        "ERR_MSG_AbortWizard"),
                    NotifyDescriptor.ERROR_MESSAGE));
            // The result is a set holding one null element, on both the abort path and the normal
            // path.
            return Collections.singleton(null);
        }

        // Index and abort flag are reset before anything is created.
        init();

	DataFolder df = tw.getTargetFolder();
        JatoWebContextLoader.isJatoWebContextFile(df.getPrimaryFile());
	FileObject fo = df.getPrimaryFile();
        try {
            JatoWebContextCookie jwcc;
            JatoWebContextObject jwc;
            ContextRegistry.getRegistry();
            // If the target folder belongs to no web context, this throws. The exception is caught
            // below.
            jwc = ContextRegistry.getJatoWebContextObject(fo);
            jwcc = (JatoWebContextCookie) jwc.getCookie(JatoWebContextCookie.class);
            ModuleProps moduleProps = wizData.getModuleProps();
            DataFolder moduleFolder = jwcc.makeModule(moduleProps.getBasePackage(),
                                      moduleProps.getLeafPackage(),
                                      moduleProps.getClassName());

            // The servlet is generated only when requested, and only after makeModule has made the
            // folder it is written into.
            if (moduleProps.isCreateServlet()) {
                ModuleServletClassGenerator sourceCode =
                    new ModuleServletClassGenerator(moduleFolder, moduleProps);
                sourceCode.generate();
            }
        } catch (ModuleAlreadyExistsException e) {
            // If a module with same name already exists, log the error and continue
            Debug.errorManager.notify(e);
        } catch (ContextObjectNotFoundException e) {
            // Both failures are only logged. The wizard returns normally even though no module was
            // made.
            Debug.errorManager.notify(e);
        }
        return Collections.singleton(null);
    }

    /**
    * Resets the wizard state.
    */
    private void init() {
        this.moduleServletFile = null;
        this.index = 0;
        isAbortFinish = false;
    }

    /**
     * Static and shared by all users of the class; set by initialize.
     */
    public static Node rootNode;
}
