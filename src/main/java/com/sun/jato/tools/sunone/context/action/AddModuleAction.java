/*
 * Adds a module for the single selected classes folder. It derives a default package name from the
 * folder and shows a module properties dialog. It then asks the folder's web context to create the
 * module package and, when the dialog's create-servlet setting is on, generates a module servlet
 * class into it. An existing module is reported in an error dialog, while file-state,
 * context-lookup and I/O failures go to the error manager.
 */
package com.sun.jato.tools.sunone.context.action;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.context.ClassesDataFolder;
import com.sun.jato.tools.sunone.context.ContextObjectNotFoundException;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;
import com.sun.jato.tools.sunone.context.ModuleAlreadyExistsException;
import com.sun.jato.tools.sunone.ui.module.ModuleProps;
import com.sun.jato.tools.sunone.ui.module.ModulePropsPanel;
import com.sun.jato.tools.sunone.ui.module.ModuleServletClassGenerator;
import com.sun.jato.tools.sunone.util.FileUtil2;

import java.io.IOException;
import java.util.Vector;

import javax.swing.Action;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.loaders.DataFolder;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CookieAction;

/**
 * ACTION - Add Module Action
 */
public class AddModuleAction extends CookieAction {
    
    private static final long serialVersionUID = 100000000000L;
    
    /**
     * Together with MODE_EXACTLY_ONE this enables the action only when exactly one activated node
     * offers a ClassesDataFolder cookie.
     */
    private static Class[] cookieClasses = new Class[]
    { ClassesDataFolder.class };
    
    protected boolean asynchronous() {
        return false;
    }
    
    protected void initialize() {
        super.initialize();
        // super.initialize runs first, then the hint text is stored as the action's short
        // description.
        putProperty(Action.SHORT_DESCRIPTION,
        NbBundle.getMessage(AddModuleAction.class, "HINT_AddModuleAction"));
    }

    public String getName() {
        return NbBundle.getMessage(AddModuleAction.class,
        "LBL_AddModuleAction");
    }
    
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
    
    public int mode() {
        return CookieAction.MODE_EXACTLY_ONE;
    }
    
    public Class[] cookieClasses() {
        return cookieClasses;
    }
    
    protected void performAction(Node[] activatedNodes) {
        // The cast and the missing null check rely on the cookie classes and mode declared above.
        ClassesDataFolder folder = (ClassesDataFolder)
        activatedNodes[0].getCookie(ClassesDataFolder.class);
        String leafPackage = folder.getName();
        String basePackage = FileUtil2.getBasePackage(folder
        .getPrimaryFile());
        String qualifiedPackage = leafPackage;
        // The leaf is the folder name, qualified by the base package when there is one: base
        // com.acme and folder orders give com.acme.orders, while a null or empty base leaves just
        // orders.
        if ((basePackage != null) && (basePackage.length() > 0)) {
            qualifiedPackage = basePackage + "." +  qualifiedPackage;
        }
        ModuleProps data =
        new ModuleProps(qualifiedPackage, "", "", "", true);
        data.setDataFolder(folder);
        Vector candidates = new Vector();
        data.setServletList(candidates);
        ModulePropsPanel panel =
        new ModulePropsPanel(data, 1);
        DialogDescriptor dd = new DialogDescriptor(panel,
        NbBundle.getMessage(ModulePropsPanel.class,
        "CTL_DIALOG_TITLE_AddModule"));

        try {
            //Get JatoWebContextCookie
            JatoWebContextObject context =
            ContextRegistry.getJatoWebContextObject(folder.getPrimaryFile());
            JatoWebContextCookie contextCookie = (JatoWebContextCookie)
            context.getCookie(JatoWebContextCookie.class);
            //Show dialog
            if (panel.show(dd) != NotifyDescriptor.OK_OPTION) {
                // Any result other than OK leaves the method without creating a module.
                return;
            }
            //Create module
            DataFolder packageFolder = contextCookie.makeModule(
            data.getBasePackage(), data.getLeafPackage(), data.getClassName());
            // When makeModule returns null, no servlet is generated and nothing is reported.
            if (packageFolder != null) {
                //Create ModuleServlet class
                if (data.isCreateServlet()) {
                    ModuleServletClassGenerator sourceCode =
                    new ModuleServletClassGenerator(packageFolder, data);
                    sourceCode.generate();
                }
            }
        } catch (ModuleAlreadyExistsException e) {
            // Only the existing-module case gets a dialog written for the user; the other
            // exceptions are passed on to the error manager.
            DialogDisplayer.getDefault().notify(
            new NotifyDescriptor.Message(
            NbBundle.getMessage(AddModuleAction.class,
            "MSG_ModuleAlreadyExistsError"),
            NotifyDescriptor.ERROR_MESSAGE));
        } catch (FileStateInvalidException e) {
            Debug.errorManager.notify(e);
        } catch (ContextObjectNotFoundException e) {
            Debug.errorManager.notify(e);
        } catch (IOException e) {
            Debug.errorManager.notify(e);
        }
    }
}
