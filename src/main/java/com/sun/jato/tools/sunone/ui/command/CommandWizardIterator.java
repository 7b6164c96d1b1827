package com.sun.jato.tools.sunone.ui.command;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.context.ContextObjectNotFoundException;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoModuleCookie;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;
import com.sun.jato.tools.sunone.ui.common.JatoAppsNode;
import com.sun.jato.tools.sunone.ui.common.WizardUtil;
import com.sun.jato.tools.sunone.util.FileUtil2;

import java.awt.Component;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataFolder;
import org.openide.loaders.TemplateWizard;
import org.openide.util.NbBundle;

/**
 *
 * Creates a wizard iterator over the wizard panels.
 *
 */
public class CommandWizardIterator implements TemplateWizard.Iterator {
    
    //
    // instance fields
    //
    
    private transient int index;
    private transient WizardDescriptor.Panel[] panels;
    private transient TemplateWizard wizardInstance;
    private transient CommandWizardData data = null;
    
    private static CommandWizardIterator instance = null;
    //
    // static methods
    //
    
    /**
     * Return a singleton instance of this toplevel wizard.
     */
    public static synchronized CommandWizardIterator singleton() {
        // Lazy creation under the class lock. Every caller shares this one instance, so its panels
        // and data are replaced each time initialize runs.
        if (instance == null) {
            instance = new CommandWizardIterator();
        }
        return instance;
    }
    
    /**
     * Panels are built around the current data object, so data must be assigned before this is
     * called. initialize does this.
     */
    protected WizardDescriptor.Panel[] createPanels() {
        // Return an array of panels for the wizard.
        // Note that each call of this method should return a freshly
        // instantiated array.
        return new WizardDescriptor.Panel[] {
            new CreateCommandSelectionPanel(data, true)
        };
    }
    
    protected String[] createSteps() {
        // Return an array of step names for the wizard.
        return new String[] {
            NbBundle.getMessage(CommandWizardIterator.class,
                    "LBL_Select_Command_Panel")   //NOI18N
        };
    }
    
    /**
     * These are methods for the wizard iterator parent interface.
     */
    public Set instantiate(TemplateWizard wiz) throws IOException {
        // Hopefully all of our panels finished checking their data prior to
        // calling this method.  If this method is called, then it is going
        // to try to use and cleanup the data object.
        
        
        // Create a new command
        clearData();
      
        // This assumes panels[0] is the CreateCommandSelectionPanel built by createPanels.
        // processPanelData copies the user's input into data before generation.
        CreateCommandSelectionPanel cp = ((CreateCommandSelectionPanel)panels[0]);
        cp.processPanelData();
        CommandGenerator cmdGen = new CommandGenerator(data);
        cmdGen.generate();
        clearData();
        return null;
   
    }
    
    private void clearData() {
    }
    
    
    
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
            
            Debug.debug(this, "targetFolder: " +
                    ((targetFolder != null) ?
                targetFolder.getName() : "(null target)"));
            
            if (targetFolder != null) {
                // See if this is a valid target folder
                appContext =
                        ContextRegistry.getJatoWebContextObject(targetFolder);

                Debug.debug(this, "appContext: " +
                        ((appContext != null) ?
                    appContext.getName() : "(null context)"));            
                
                // The folder is kept only if it is a class folder of the context found above.
                // Otherwise, and after either exception, the package folder is stored as null.
                if (!WizardUtil.isClassFolder(appContext, targetFolder)) {
                    targetFolder = null;
                }
            }
        } catch (ContextObjectNotFoundException ex) {
            targetFolder = null;
        } catch (IOException ex) {
            targetFolder = null;
        }
        
        // A fresh data object is created on each initialize, before createPanels, because the
        // panels take it in their constructor.
        data = new CommandWizardData(this);
        data.setApplicationContext(appContext);
        data.setPackageFolder(targetFolder);
        data.setAppsNode(JatoAppsNode.createAppNodeTree());
        data.setTemplateWizard(wiz);
        panels = createPanels();
        
        // Make sure list of steps is accurate.
        String[] steps = createSteps();
        // The steps array is indexed by panel position, so it must have at least as many entries
        // as there are panels.
        for (int i = 0; i < panels.length; i++) {
            Component c = panels[i].getComponent();
            if (steps[i] == null) {
                // Default step name to component name of panel.
                steps[i] = c.getName();
            }
            if (c instanceof JComponent) {
                // assume Swing components
                JComponent jc = (JComponent) c;
                jc.setPreferredSize(WizardUtil.PREFERRED_SIZE);
                // These client properties give the wizard the full step list and the position of
                // this panel within it.
                jc.putClientProperty("WizardPanel_contentSelectedIndex",   //NOI18N
                        new Integer(i));
                jc.putClientProperty("WizardPanel_contentData",            //NOI18N
                        steps);
            }
        }
        
        wizardInstance = wiz;
        index = 0;
        
    }
    
    /**
     * Checks the target folder data to see if it qualifies as a target
     * module folder.  If it does, returns it, otherwise return null;
     */
    private DataFolder findTargetModuleFolder(DataFolder target) {
        // Returns the folder only when it has a JatoModuleCookie. A null folder gives null.
        DataFolder result = null;
        if (target != null) {
            JatoModuleCookie cookie = (JatoModuleCookie)
                    target.getCookie(JatoModuleCookie.class);
            if (cookie != null) {
                result = target;
            }
        }
        return result;
    }
    
    public void uninitialize(TemplateWizard wiz) {
        clearData();
        panels = null;
        
        
        wizardInstance = null;
    }
    
    /**
     * For example, index 0 with one panel passes 1 and 1 as the message arguments.
     */
    public String name() {
        return NbBundle.getMessage(CommandWizardIterator.class,
                "TITLE_x_of_y",                         //NOI18N
                new Integer(index + 1),
                new Integer(panels.length));
    }
    
    public boolean hasNext() {
        // With the single panel from createPanels, this is always false.
        return index < panels.length - 1;
    }
    
    public boolean hasPrevious() {
        return index > 0;
    }
    
    public void nextPanel() {
        if (! hasNext()) {
            throw new NoSuchElementException();
        }
        index++;
    }
    
    public void previousPanel() {
        if (! hasPrevious()) {
            throw new NoSuchElementException();
        }
        index--;
    }
    
    public WizardDescriptor.Panel current() {
        return panels[index];
    }
    
    // The set of panels never changes, so no change listeners are kept.
    public final void addChangeListener(ChangeListener l) {
    }
    
    public final void removeChangeListener(ChangeListener l) {
    }
    
    
    protected String findFreeCommandName(FileObject folder,
            String name) {
        // Numbering starts at 1. For example, "Cmd" tries "Cmd1", then "Cmd2", and so on, until a
        // name is free for both the command and the java extension.
        for (int i = 1; ; i++) {
            String destName = name + i;
            if (FileUtil2.checkFreeName(folder, destName, CommandGenerator.COMMAND_EXT)
                    &&
                    FileUtil2.checkFreeName(folder, destName, CommandGenerator.JAVA_EXT)){
                return destName;
            }
        }
    }
    
    
    
}
