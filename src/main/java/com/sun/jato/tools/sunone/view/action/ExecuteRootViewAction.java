/*
 * Executes the selected nodes through the inherited execute action, enabled only when the node's
 * web module servlet resolves to a ServletDataObject whose executor is a server executor. enable
 * finds that servlet and, if its file isn't yet marked as a servlet, marks it and looks up its
 * data object again. Before delegating, performAction asks for confirmation when a view bean has
 * no rendering specs and compiles the module, stopping if compilation fails. It then runs the
 * beforeExecute and configureWebDefaultExecPerformer hooks before calling the inherited execution.
 */
package com.sun.jato.tools.sunone.view.action;

import com.sun.jato.tools.objmodel.view.RenderingSpec;
import com.sun.jato.tools.objmodel.view.RenderingSpecs;
import com.sun.jato.tools.objmodel.view.RootView;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.context.JatoModuleCookie;
import com.sun.jato.tools.sunone.context.ModuleRegistry;
import com.sun.jato.tools.sunone.view.ViewBeanDefinitionDataObject;

import org.netbeans.modules.j2ee.impl.ServerExecSupport;
import org.netbeans.modules.j2ee.impl.ServerExecutor;
import org.netbeans.modules.web.core.jsploader.ServletDataObject;
import org.netbeans.modules.web.execution.WebDefaultExecPerformer;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.actions.ExecuteAction;
import org.openide.execution.Executor;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

/**
 * Execute RootView and ContainerView DataObjects
 */
public class ExecuteRootViewAction extends ExecuteAction {
    
    private static final long serialVersionUID = 100000000000L;
    
    /** @return the name of this action */
    public String getName() {
        return NbBundle.getMessage(ExecuteRootViewAction.class, "LBL_ExecuteRootViewAction");
    }  
    
    /** Help context for this action */
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
    
    /** Enabled when the module servlet is run by a server executor */
    protected boolean enable(Node[] activatedNodes) {
        // The superclass check runs first, so nodes it rejects never reach the module lookup
        // below.
        if((activatedNodes.length == 0) || ! super.enable(activatedNodes))
            return false;
        
        DataObject dataObject = null;
        // Only nodes inside a module have a servlet to run; lookup errors are reported and leave
        // dataObject null, which disables the action.
        if(ModuleRegistry.isInModule(activatedNodes[0])) {
            try {
                final JatoModuleCookie cookie = ModuleRegistry.getModuleCookie(activatedNodes[0]);
                if(cookie != null)
                    dataObject = cookie.getModuleServletDataObject();
            } catch(Exception e) {
                Debug.debugNotify(e);
            }
        }
        if(dataObject == null) return false;
        ServletDataObject sdo = null;
        try {
            FileObject file = dataObject.getPrimaryFile();
            Boolean isServlet = (Boolean) file.getAttribute("org.netbeans.modules.web.IsServletFile");
            // When the servlet attribute is already true, the existing data object is expected to
            // be a ServletDataObject.
            if((isServlet != null) && isServlet.booleanValue()) {
                assert(dataObject instanceof ServletDataObject) : 
                        "DataObject was marked as servlet, but was not instance of ServletDataObject";
                sdo = (ServletDataObject) dataObject;
            } else {
                // mark the file as servlet and let the data object be recreated
                file.setAttribute("org.netbeans.modules.web.IsServletFile", Boolean.TRUE);
                // After the file is marked, the old data object is invalidated and, after a
                // half-second pause, looked up again; the result is used only if it is a
                // ServletDataObject. This check runs inside enable, so it changes the file's
                // attribute.
                dataObject.setValid(false);
                Thread.currentThread().sleep(500);
                dataObject = DataObject.find(file);
                if(dataObject instanceof ServletDataObject)
                    sdo = (ServletDataObject) dataObject;
            }
        } catch(Exception e) {
            Debug.debugNotify(e);
        }
        if(sdo == null) return false;
        // An executor set for the file wins; otherwise the servlet's ServerExecSupport default is
        // used. Any other executor type, or none, disables the action.
        Executor exec = ServerExecSupport.getExecutor(sdo.getPrimaryFile());
        if(exec == null) {
            ServerExecSupport ses = (ServerExecSupport) sdo.getCookie(ServerExecSupport.class);
            if(ses != null)
                exec = ses.defaultExecutor();
        }
        return (exec instanceof ServerExecutor);
    }
    
    /** Called by the Execute action */
    protected void performAction(Node[] activatedNodes) {
        // Do a simple sanity check here to determine whether a
        // particular ViewBean JSP should be run or not.
        ViewBeanDefinitionDataObject viewBean = (ViewBeanDefinitionDataObject)
            activatedNodes[0].getCookie (
                ViewBeanDefinitionDataObject.class);
        // Nodes without a view bean cookie skip the confirmation and go straight to compilation.
        if (viewBean != null) {
            boolean showDialog = false;
            RootView rootView = viewBean.getRootView();
            RenderingSpecs renderingSpecs = rootView.getRenderingSpecs();
            if (renderingSpecs != null) {
              RenderingSpec [] specs = renderingSpecs.getRenderingSpec();
              // A null or empty spec array, like a missing specs element, means there is no JSP to
              // render, so the user is asked to confirm.
              showDialog = (specs == null) || (specs.length == 0);
            } else {
              showDialog = true;
            }
            
            if (showDialog) {
              // Run with no JSP.
              NotifyDescriptor.Confirmation descriptor =
                  new NotifyDescriptor.Confirmation(
                  NbBundle.getMessage(ExecuteRootViewForceReloadAction.class,
                      "MSG_NoJSPExecuteConfirmation"),
                      NotifyDescriptor.YES_NO_OPTION);
              DialogDisplayer.getDefault().notify(descriptor);
              // Only an explicit NO cancels; any other answer, including closing the dialog,
              // continues.
              if (descriptor.getValue() == NotifyDescriptor.NO_OPTION)   {
                return;
              }
            }
        }
        
        //Make sure module compiles with latest changes
        final JatoModuleCookie moduleCookie = ModuleRegistry.getModuleCookie(activatedNodes[0]);
        // A null module cookie skips compilation; a failed compile shows an error and execution
        // never starts.
        if(moduleCookie != null && ! moduleCookie.compileModule()) {
            NotifyDescriptor.Message desc = new NotifyDescriptor.Message(
                NbBundle.getMessage(ExecuteRootViewForceReloadAction.class,
                "MSG_ExecuteRootViewAction_ModuleCompilationFailed"),
                NotifyDescriptor.ERROR_MESSAGE);
            DialogDisplayer.getDefault().notify(desc);
            return;
        }
        // The hooks run in this order, right before the inherited execution; beforeExecute does
        // nothing here and is left for subclasses to override.
        beforeExecute(activatedNodes);
        configureWebDefaultExecPerformer();
        super.performAction(activatedNodes);
    }
    
    /** Called before execution */
    protected void beforeExecute(final Node[] activatedNodes) {}
    
    /** Configure WebDefaultExecPerformer */
    protected void configureWebDefaultExecPerformer() {
        // Called on the class, so the incremental flag is a static setting, not tied to this
        // execution.
        WebDefaultExecPerformer.setIncremental(true);
    }
}
