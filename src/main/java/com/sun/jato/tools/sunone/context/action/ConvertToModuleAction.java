/*
 * Turns one selected classes folder into a module. performAction takes the ClassesDataFolder
 * cookie from the single selected node and passes it to convertToModule. convertToModule collects
 * the names of the folder's servlet children and seeds a ModuleProps with the folder's base and
 * leaf package. It shows that data in a modal dialog. If the user confirms, the web context's
 * cookie creates the module and, when requested, a servlet class is generated into the package
 * folder it returns. The static Class fields cache lookups made through loadClass.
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
import java.util.Enumeration;
import java.util.Vector;

import org.netbeans.modules.web.core.jsploader.ServletDataObject;
import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CookieAction;

public class ConvertToModuleAction extends CookieAction {

    private static final long serialVersionUID = 100000000000L;

    /**
     * Each of these starts null and is set by the conditional expression at its first use, so
     * Class.forName runs at most once per field in the normal case.
     */
    static Class convertToModuleActionClass;
    static Class classesDataFolderClass;
    static Class modulePropsPanelClass;
    static Class jatoWebContextCookieClass;

    ////////////////////////////////////////////////////////////////////////
    // CookieAction methods
    ////////////////////////////////////////////////////////////////////////

    protected void initialize() {
        super.initialize();
        // The tooltip text is read from the resource bundle found beside this class, under the
        // hint key.
        putProperty(
            "ShortDescription", NbBundle.getMessage(convertToModuleActionClass == null ? convertToModuleActionClass = com.sun.jato.tools.sunone.context.action.ConvertToModuleAction.loadClass("com.sun.jato.tools.sunone.context.action.ConvertToModuleAction") : convertToModuleActionClass,  "HINT_ConvertToModuleAction")); // NOI18N
    }

    public String getName() {
        return NbBundle.getMessage(convertToModuleActionClass == null ? convertToModuleActionClass = com.sun.jato.tools.sunone.context.action.ConvertToModuleAction.loadClass("com.sun.jato.tools.sunone.context.action.ConvertToModuleAction") : convertToModuleActionClass,  "LBL_ConvertToModuleAction"); // NOI18N
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
    
    public int mode() {
        // The framework enables the action only when exactly one node is selected, which is what
        // lets performAction read activatedNodes[0] without a length check.
        return CookieAction.MODE_EXACTLY_ONE;
    }
    
    /**
     * Built once when the class is initialized, which also fills classesDataFolderClass as a side
     * effect; the action is offered only for nodes that supply a ClassesDataFolder cookie.
     */
    private static Class[] cookieClasses = new Class[] {
        classesDataFolderClass == null ? classesDataFolderClass = com.sun.jato.tools.sunone.context.action.ConvertToModuleAction.loadClass("com.sun.jato.tools.sunone.context.ClassesDataFolder") : classesDataFolderClass
    };
        
    public Class[] cookieClasses() {
        return cookieClasses;
    }


    protected void performAction(Node[] activatedNodes) {
        // The cookie requested is the same class listed in cookieClasses, so the framework has
        // already matched the node against it before this runs.
        ClassesDataFolder folder = (ClassesDataFolder)
            activatedNodes[0].getCookie(classesDataFolderClass == null ? classesDataFolderClass = com.sun.jato.tools.sunone.context.action.ConvertToModuleAction.loadClass("com.sun.jato.tools.sunone.context.ClassesDataFolder") : classesDataFolderClass);
        convertToModule(folder);
    }


    ////////////////////////////////////////////////////////////////////////
    // convertToModule() method
    ////////////////////////////////////////////////////////////////////////

    public void convertToModule(ClassesDataFolder folder) {
        // Only direct children that are ServletDataObject instances are kept, by trimmed name;
        // other children are ignored, and an empty folder yields an empty list.
        Vector candidates = new Vector();

        for (Enumeration enumeration = folder.children();
            enumeration.hasMoreElements();) {
            DataObject dataObject = (DataObject) enumeration.nextElement();
            if (dataObject instanceof ServletDataObject) {
                candidates.add(dataObject.getName().trim());
            }
        }

        // The leaf package is the folder's own name, while the base package is derived from the
        // folder's primary file.
        String leafPackage = folder.getName();
        String basePackage  =
            FileUtil2.getBasePackage(folder.getPrimaryFile());
        ModuleProps data  =
            new ModuleProps(basePackage, leafPackage, false);
        data.setServletList(candidates);
        data.setDataFolder(folder);
        // data is read again after the dialog closes, so the module is built from whatever it
        // holds then, not just the seeded values.
        ModulePropsPanel panel =
            new ModulePropsPanel(data, 2);
        DialogDescriptor dd = new DialogDescriptor
            (panel, NbBundle.getMessage(modulePropsPanelClass == null ? modulePropsPanelClass = com.sun.jato.tools.sunone.context.action.ConvertToModuleAction.loadClass("com.sun.jato.tools.sunone.ui.module.ModulePropsPanel") : modulePropsPanelClass,  "CTL_DIALOG_TITLE_ConvertToModule")); // NOI18N
        // Modal, so panel.show returns only once the user has closed the dialog and the choices in
        // data are final.
        dd.setModal(true);


        try {
            // The context and its cookie are resolved before the dialog appears, so a
            // ContextObjectNotFoundException is reported without ever showing the panel.
            JatoWebContextObject context =
                ContextRegistry.getJatoWebContextObject(folder.getPrimaryFile());
            JatoWebContextCookie contextCookie =
                (JatoWebContextCookie)
                context.getCookie(jatoWebContextCookieClass == null ? jatoWebContextCookieClass = com.sun.jato.tools.sunone.context.action.ConvertToModuleAction.loadClass("com.sun.jato.tools.sunone.context.JatoWebContextCookie") : jatoWebContextCookieClass);
            // Any result other than OK, such as cancel, leaves the project untouched.
            if (panel.show(dd)  == NotifyDescriptor.OK_OPTION) {
                // The returned package folder becomes the target directory for the generated
                // servlet class.
                DataFolder packageFolder =
                    contextCookie.makeModule(
                        data.getBasePackage(),
                        data.getLeafPackage(),
                        data.getClassName());
                // Generation happens only after makeModule returns, so if module creation throws,
                // no source is written.
                if (data.isCreateServlet()) {
                    ModuleServletClassGenerator sourceCode =
                        new  ModuleServletClassGenerator(packageFolder, data);
                    sourceCode.generate();
                }
            }
        }
        catch (ModuleAlreadyExistsException e) {
            DialogDisplayer.getDefault().notify
                (new NotifyDescriptor.Message(NbBundle.getMessage(convertToModuleActionClass == null ? convertToModuleActionClass = com.sun.jato.tools.sunone.context.action.ConvertToModuleAction.loadClass("com.sun.jato.tools.sunone.context.action.ConvertToModuleAction") : convertToModuleActionClass,  "MSG_ModuleAlreadyExistsError"), // NOI18N
                 NotifyDescriptor.ERROR_MESSAGE));
        }
        catch (FileStateInvalidException e) {
            Debug.errorManager.notify(e);
        }
        catch (ContextObjectNotFoundException e) {
            Debug.errorManager.notify(e);
        }
        catch (IOException e) {
            Debug.errorManager.notify(e);
        }
    }


    ////////////////////////////////////////////////////////////////////////
    // SystemAction methods
    ////////////////////////////////////////////////////////////////////////

    protected boolean asynchronous() {
        // False makes the action run synchronously on the invoking thread rather than as a
        // background task.
        return false;
    }

    // Resolves a class by name, failing with NoClassDefFoundError if it is missing
    static Class loadClass(String name) {
        try {
            // On failure, initCause keeps the ClassNotFoundException as the cause, and the error
            // is unchecked, so the inline conditional expressions need no try block.
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
