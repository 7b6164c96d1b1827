/*
 * Opens the primary file of the single selected node in an external JSP editor whose command line
 * comes from JatoSettings. performAction takes the DataObject from the node and passes it to the
 * static doPerformAction, which other code can also call directly. When no command line is
 * configured, the user sees a dialog; otherwise the command is launched with the file's path as
 * its argument.
 */
package com.sun.jato.tools.sunone.jsp.action;

import com.sun.jato.tools.sunone.JatoSettings;
import com.sun.jato.tools.sunone.util.MessageUtil;

import java.io.File;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.execution.NbProcessDescriptor;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;
import org.openide.util.actions.NodeAction;

public class ExternalEditAction extends NodeAction {
 
    private static final long serialVersionUID = 100000000000L;

    protected void initialize() {
        super.initialize();

    }

    public String getName() {
        return NbBundle.getMessage(ExternalEditAction.class, "LBL_ExternalEditAction"); //NOI18N
    }

    protected String iconResource() {
        return ""; //NOI18N
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    protected void performAction(org.openide.nodes.Node[] activatedNodes) {
        // Safe to read index 0 because enable only turns the action on for exactly one node.
        DataObject dataObject = (DataObject)activatedNodes[0].getCookie(DataObject.class);
        doPerformAction(dataObject);
    }

    public static void doPerformAction(DataObject dataObject) {
        File file = FileUtil.toFile(dataObject.getPrimaryFile());
        String cmdline = JatoSettings.getDefault().getExternalJSPEditorCommandLine();
        // A null or whitespace-only setting counts as unset, so the user is asked to configure an
        // editor instead of a process being started from an empty command.
        if ((cmdline == null) || (cmdline.trim().length() == 0)) {

            String message = NbBundle.getMessage(ExternalEditAction.class, "MSG_NoExternalJSPEditorSpecified"); //NOI18N
            NotifyDescriptor mesg = new NotifyDescriptor.Message(message);
            DialogDisplayer.getDefault().notify(mesg);
        } else {
            // The configured command line is the process, and the file's absolute path is passed
            // as a single escaped argument.
            NbProcessDescriptor nbpd = new NbProcessDescriptor(cmdline, Utilities.escapeParameters(new String[] { file.getAbsolutePath() }));
            try {
                nbpd.exec();
            } catch (Exception e) {
                // Any launch failure is reported through MessageUtil with the command line and
                // file path as message arguments, rather than being thrown to the action
                // framework.
                MessageUtil.notifyMessage(ExternalEditAction.class, "MSG_FailureExecutingExternalJspEditor", new Object[] { cmdline, file.getAbsolutePath() }, 2);
            }
        }
    }

    /**
     * A single selection is required because performAction and doPerformAction work on one file.
     */
    protected boolean enable(Node[] activatedNodes) {
        return (activatedNodes.length == 1);
    }

}
