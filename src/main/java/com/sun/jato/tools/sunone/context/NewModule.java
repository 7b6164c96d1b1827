/*
 * Adds a new module under a classes folder from a "new" menu. create() derives a default package
 * from the folder's base package and its own name, and shows a module-properties dialog. If the
 * user confirms, it asks the folder's web context to make the module and may then generate a
 * servlet class into the new module folder. A module that already exists is reported in a dialog,
 * and the other caught failures go to the error manager.
 */
package com.sun.jato.tools.sunone.context;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.context.action.AddModuleAction;
import com.sun.jato.tools.sunone.ui.module.ModuleProps;
import com.sun.jato.tools.sunone.ui.module.ModulePropsPanel;
import com.sun.jato.tools.sunone.ui.module.ModuleServletClassGenerator;
import com.sun.jato.tools.sunone.util.FileUtil2;

import java.io.IOException;
import java.util.Vector;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.loaders.DataFolder;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.datatransfer.NewType;

public class NewModule extends NewType {
    private ClassesDataFolder dataObject;

    /** Creates a new instance of NewModule */
    public NewModule(ClassesDataFolder dataObject) {
        super();
        this.dataObject = dataObject;
    }
    
    public ClassesDataFolder getDataObject() {
        return this.dataObject; 
    }

    public String getName() {
        return NbBundle.getBundle(NewModule.class).getString("LBL_NewModule_Name"); //NOI18N
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /** Performs the creation.
    * @exception IOException if there was a problem
    */
    public void create() throws IOException {
        ClassesDataFolder dataFolder  = getDataObject();

        ModuleProps moduleProps; 
        //
        // Determine default package from last part of folder name.
        //
        String defaultPackage = dataFolder.getName();
        // For a folder named "orders" with base package "app.web", the default becomes
        // "app.web.orders"; a null or empty base package leaves just "orders".
        String basePackage = FileUtil2.getBasePackage(dataFolder.getPrimaryFile());
        if (basePackage != null && basePackage.length() > 0) {
            defaultPackage = basePackage + "." + defaultPackage; // NOI18N
        }

        // The panel edits this object, so the package, class name and servlet choice are read back
        // from it after the dialog closes.
        moduleProps = new ModuleProps(defaultPackage , "", "", "", true); // NOI18N
        moduleProps.setDataFolder(dataFolder);
        Vector currentList = new Vector();
        // A new module starts with an empty servlet list.
        moduleProps.setServletList(currentList);
        ModulePropsPanel vp = new ModulePropsPanel(moduleProps, 1);
        DialogDescriptor dialogDesc = new DialogDescriptor(vp,
            NbBundle.getMessage(ModulePropsPanel.class,"CTL_DIALOG_TITLE_AddModule")); // NOI18N

        try {
            // The context is looked up before the dialog opens, so if no context is found the
            // dialog is never shown.
            JatoWebContextObject contextObject = ContextRegistry.getJatoWebContextObject(dataFolder.getPrimaryFile());
            JatoWebContextCookie contextCookie = (JatoWebContextCookie) contextObject.getCookie(JatoWebContextCookie.class);
            if (vp.show(dialogDesc) == NotifyDescriptor.OK_OPTION) {
                // Runs only on OK; cancelling creates nothing. This call can raise
                // ModuleAlreadyExistsException.
                DataFolder moduleFolder = contextCookie.makeModule(moduleProps.getBasePackage(),
                    moduleProps.getLeafPackage(), moduleProps.getClassName());
                // The servlet is generated only after the module folder exists, because the
                // generator writes into that folder.
                if (moduleProps.isCreateServlet()) {
                    ModuleServletClassGenerator sourceCode = 
                        new ModuleServletClassGenerator(moduleFolder, moduleProps);
                    sourceCode.generate();
                }
            }         
        } catch (ModuleAlreadyExistsException ex) {
            // A duplicate module gets a user-facing error message instead of a stack trace.
            DialogDisplayer.getDefault().notify(
                new NotifyDescriptor.Message(NbBundle.getMessage(AddModuleAction.class,
                    "MSG_ModuleAlreadyExistsError"), NotifyDescriptor.ERROR_MESSAGE)); // NOI18N
        } catch (FileStateInvalidException ex) {
            Debug.errorManager.notify(ex);
        } catch (ContextObjectNotFoundException ex) {
            Debug.errorManager.notify(ex);
        } catch (IOException ex) {
            Debug.errorManager.notify(ex);
        }
    }
}
