/*
 * Lets the user pick a JSP under the web document base and attach it to a container view or root
 * view as a new URL rendering spec. performAction keeps showing a chooser until handleRootView or
 * handleContainerView reports that the JSP now matches the view, then builds the RenderingSpec and
 * adds it through the view support. The static handlers edit the JSP through its descriptor and
 * write each batch of edits back with syncDescriptor. Each confirm method asks a yes/no question
 * and returns true only for yes. enable limits the action to a single node carrying a
 * RenderingSpecsNode cookie.
 */
package com.sun.jato.tools.sunone.view.action;

import com.meltatra.jato.view.ViewComponentInfo;
import com.sun.jato.tools.objmodel.base.ContainerViewBaseBean;
import com.sun.jato.tools.objmodel.view.RenderingSpec;
import com.sun.jato.tools.objmodel.view.RootView;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.context.ContextObjectNotFoundException;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.jsp.EnhancedJatoJspCookie;
import com.sun.jato.tools.sunone.jsp.JspDescriptor;
import com.sun.jato.tools.sunone.jsp.Location;
import com.sun.jato.tools.sunone.jsp.chooser.JspChooserPanel;
import com.sun.jato.tools.sunone.ui.common.DataObjectChooserPanel;
import com.sun.jato.tools.sunone.util.FileUtil2;
import com.sun.jato.tools.sunone.view.ContainerViewDefinitionDataObject;
import com.sun.jato.tools.sunone.view.ContainerViewSupport;
import com.sun.jato.tools.sunone.view.IncorrectUseViewBeanTagException;
import com.sun.jato.tools.sunone.view.RenderingSpecsNode;
import com.sun.jato.tools.sunone.view.RootViewSupport;

import java.text.MessageFormat;

import org.netbeans.modules.web.debug.JspDataObjectIE;
import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.UserCancelException;
import org.openide.util.actions.NodeAction;
import org.w3c.dom.Element;

public class AssociateJspAction extends NodeAction {

    private static final long serialVersionUID = 100000000000L;

    public String getName() {
        // The label is read from the bundle next to SetDefaultJspAction, not from this class's
        // bundle.
        return NbBundle.getMessage(SetDefaultJspAction.class, "LBL_AssociateJspAction");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Relies on enable having checked that nodes[0] carries a RenderingSpecsNode cookie. Any
     * caught exception ends the action without adding a rendering spec; a UserCancelException ends
     * it silently.
     */
    protected void performAction(Node nodes[]) {
        EnhancedJatoJspCookie jspCookie;
        boolean fixed;
        JspChooserPanel panel;
        ContainerViewSupport cvCookie;
        // initial values
        DataObject result = null;

        try {
            // get the ContainerViewSupport and ViewComponentInfo
            RenderingSpecsNode rsNode = (RenderingSpecsNode) nodes[0].getCookie(RenderingSpecsNode.class);
            cvCookie = rsNode.getSupport();
            // The chooser is rooted at the document base of the JATO web context that owns the
            // view's data object.
            DataObject base = DataObject.find(ContextRegistry.getJatoWebContextCookie(cvCookie.getDataObject())
                    .getDocumentBase().getRoot());
            ViewComponentInfo componentInfo = (ViewComponentInfo)cvCookie.getComponentInfo();
            // Repeats until a handler returns true; result keeps the last pick so the next round
            // can preselect it.
            do {
                // open up JSPChooserPanel to select JSP - base dir set to Doc Base
                panel = new JspChooserPanel(base);
                // set the accessibility description and name
                panel.getAccessibleContext().setAccessibleDescription(
                        NbBundle.getMessage(AssociateJspAction.class, "ACSD_Associate_JSP_Panel_DESC"));
                panel.getAccessibleContext().setAccessibleName(
                        NbBundle.getMessage(AssociateJspAction.class, "ACSD_Associate_JSP_Panel_NAME"));
                DialogDescriptor dialogDescriptor = new DialogDescriptor(
                        panel, NbBundle.getMessage(AssociateJspAction.class, "LBL_ChooseJsp"));
                // preselect the previous choice, if any
                if (result != null) {
                    panel.setSelectedDataObject(result);
                }
                // The chosen DataObject replaces result; its primary file later supplies the
                // spec's URI.
                result = DataObjectChooserPanel.showDialog(panel, dialogDescriptor);
                // get the EnhancedJatoJspCookie
                jspCookie = (EnhancedJatoJspCookie)result.getCookie(EnhancedJatoJspCookie.class);
                // A JSP loaded as a JspDataObjectIE may not offer the JATO cookie, so it is passed
                // through FileUtil2.rerecognize and the cookie is requested again from the
                // returned object.
                if (null == jspCookie && result instanceof JspDataObjectIE) {
                    result = FileUtil2.rerecognize(result);
                    jspCookie = (EnhancedJatoJspCookie)result.getCookie(EnhancedJatoJspCookie.class);
                }
                if (jspCookie == null) {
                    Debug.logError(this, "AssociateJspAction", "EnhancedJatoJspCookie not found");
                    // Without the cookie the whole action stops: no spec is added and the chooser
                    // is not shown again.
                    return;
                }
                fixed = false;
                /* If !fixed, the user declined the change or handling failed,
                 * and the chooser is shown again.  If fixed, the JSP has been
                 * updated and a RenderingSpec referring to it is added below.
                 */
                if (cvCookie instanceof RootViewSupport) {
                    // Passing true lets the handlers ask the user before they rewrite the JSP; a
                    // no returns false and restarts the loop.
                    fixed = handleRootView(
                        componentInfo, jspCookie, ((RootViewSupport)cvCookie).getRootView(), true);
                } else {
                    fixed = handleContainerView(
                        componentInfo, jspCookie, cvCookie.getContainerView(), true);
                }
            } while (!fixed);
            // add a RenderingSpec that refers to the chosen JSP
            RenderingSpec op = new RenderingSpec();
            
            // The spec stores the JSP's URI relative to the document base, not its file system
            // path.
            String docBaseRelativeName = ContainerViewDefinitionDataObject.getDocumentBaseURIFromFile(result.getPrimaryFile());

            op.setRenderingSpecURI(docBaseRelativeName);

            op.setRenderingSpecType("URL");
            String rsName = FileUtil2.getUnqualifiedJSPName(docBaseRelativeName);
            // The logical name is a unique name built from the prefix "spec" by the view support.
            rsName = cvCookie.getUniqueRenderingSpecName("spec", true);
            op.setLogicalName(rsName);
            cvCookie.addRenderingSpec(op);
        } catch (ContextObjectNotFoundException confe) {
            // major problem, either programmer or user error
            Debug.logDebugException("AssociateJspAction", confe, true);
        } catch (UserCancelException uce) {
            // no problem, user asked to cancel operation
        } catch (Exception e) {
            Debug.errorManager.notify(e);
        }
    }

    /**
     * Returns true if the JSP already has a root view tag for the root's class, or once such a tag
     * has been inserted or corrected; returns false when the user declines or an error has been
     * reported.
     */
    public static boolean handleRootView(
        ViewComponentInfo componentInfo,
        EnhancedJatoJspCookie jspCookie,
        RootView root,
        boolean userIntervention) {
        
        JspDescriptor jspDescriptor = null;
        String targetRootClass = root.getTypeInfo().getTypeClass();
        try {
            jspDescriptor = jspCookie.getDescriptor();
            if (!jspCookie.hasRootViewTag(jspDescriptor, targetRootClass)) {
                // A pagelet JSP must lose its pagelet tag before a root view tag can be added, so
                // the user is asked first when userIntervention is set.
                if (jspDescriptor.isPagelet()) {
                    if (userIntervention && !confirmConvertPageletToViewBean()) {
                        return false;
                    }
                    // delete the pagelet tag, to make room for what will follow
                    Location pageletLocation = jspDescriptor.findPageletTag();
                    jspDescriptor.assignCurrent(pageletLocation);
                    jspDescriptor.delete(false);
                    // Sync, then fetch a fresh descriptor, so that the location prepared next is
                    // computed on the JSP without the pagelet tag.
                    jspCookie.syncDescriptor(jspDescriptor);
                    jspDescriptor = jspCookie.getDescriptor();
                }
                // NO useViewBean at all, prepare and insert to correct location
                Location nueLocation = jspCookie.prepareRootViewTagLocation(
                    jspDescriptor, root, componentInfo);
                // The tag goes at the prepared location with ADOPT_SIBLING as the insertion mode.
                jspCookie.addViewTag(
                    jspDescriptor, root, componentInfo,
                    nueLocation, JspDescriptor.ADOPT_SIBLING);
                // refresh descriptor
                jspCookie.syncDescriptor(jspDescriptor);
                // Re-read the descriptor so the form step sees the newly added view tag.
                jspDescriptor = jspCookie.getDescriptor();
                // defensively add <form action='...' method = 'post' tags
                jspCookie.defensivelyAddFormTag(
                    jspDescriptor, root.getLogicalName(), "post");
                // refresh descriptor
                jspCookie.syncDescriptor(jspDescriptor);
            }
        } catch (IncorrectUseViewBeanTagException iuvbte) {
            // must prompt user for a fix
            String oldRootName = "";
            // Reached when a call in the try block throws IncorrectUseViewBeanTagException. The
            // existing useViewBean tag becomes the current element, so the later modifyAttribute
            // for className acts on it.
            Location useViewBeanLoc = jspDescriptor.findUseViewBeanTag();
            jspDescriptor.assignCurrent(useViewBeanLoc);
            Element useElement = null;
            // With no tag found, oldRootName stays empty and the prompt shows an empty old name.
            if (!useViewBeanLoc.isEmpty()) {
                useElement = useViewBeanLoc.getLocation();
                oldRootName = useElement.getAttribute("className");
            }
            // For example, if the tag names a.Old and the root class is b.New, the prompt offers
            // to change a.Old to b.New.
            if (userIntervention && !confirmFixUseViewBeanTag(oldRootName, targetRootClass)) {
                return false;
            }
            try {
                // Only the className attribute is changed; the tag is not moved or recreated.
                jspDescriptor.modifyAttribute("className", targetRootClass);
                // then set @info on the page directive
                JspDescriptor jd = jspDescriptor;
                
                // The first page directive is looked up; when none is found only the className
                // change is synced and the info attribute is left unset.
                useViewBeanLoc = jspDescriptor.findPageDirective(JspDescriptor.FIRST);
                if (!useViewBeanLoc.isEmpty()) {
                    // we have a page directive somewhere, so set up @info
                    jspDescriptor.assignCurrent(useViewBeanLoc);
                    // Moving current to the page directive before this call makes info land on the
                    // directive, set to the root's logical name.
                    jspDescriptor.modifyAttribute("info", root.getLogicalName());
                } 
                jspCookie.syncDescriptor(jspDescriptor);
            } catch (Exception e) {
                // notify to user and return
                Debug.errorManager.notify(e);
                // A failed fix is reported and returns false, so performAction shows the chooser
                // again.
                return false;
            }
        } catch (Exception e) {
            Debug.errorManager.notify(e);
            return false;
        }
        // if it gets here it worked ok...
        return true;
    }

    /**
     * Removes any useViewBean tag after confirmation, then either accepts an existing pagelet or
     * prepares the JSP as a fragment for targetCV. Returns false on a declined prompt or a
     * reported error.
     */
    public static boolean handleContainerView(
        ViewComponentInfo componentInfo,
        EnhancedJatoJspCookie jspCookie,
        ContainerViewBaseBean targetCV,
        boolean userIntervention) {
        
        JspDescriptor jspDescriptor = null;
        try {
            jspDescriptor = jspCookie.getDescriptor();
            String oldRootName = "";
            Location useViewBeanLoc = jspDescriptor.findUseViewBeanTag();
            // An empty location means there is no useViewBean tag and nothing to remove.
            if (!useViewBeanLoc.isEmpty()) {
                Element useElement = useViewBeanLoc.getLocation();
                oldRootName = useElement.getAttribute("className");
                if (userIntervention && !confirmConvertViewBeanToPagelet(oldRootName)) {
                    return false;
                }
                // delete the <jato:useViewBean> tag
                jspDescriptor.assignCurrent(useViewBeanLoc);
                jspDescriptor.delete(false);
                // Sync and re-fetch so that isPagelet and prepareJspFragment see the JSP without
                // the removed tag.
                jspCookie.syncDescriptor(jspDescriptor);
                jspDescriptor = jspCookie.getDescriptor();
            }
            if (jspDescriptor.isPagelet()) {
                // An existing pagelet is used unchanged: yes ends the chooser loop and the spec is
                // added without editing the JSP, while no shows the chooser again.
                return confirmAdoptPagelet();
            }
            // prepare the JSP fragment for the container view
            jspCookie.prepareJspFragment(jspDescriptor, targetCV, componentInfo, true);
            // refresh descriptor
            jspCookie.syncDescriptor(jspDescriptor);
        } catch (Exception e) {
            Debug.errorManager.notify(e);
            return false;
        }
        // if it gets here it worked ok
        return true;
    }

    /**
     * The bundle message is filled with oldName as {0} and newName as {1}.
     */
    protected static boolean confirmFixUseViewBeanTag(String oldName, String newName) {
        String msg = NbBundle.getMessage(RenderingSpecsNode.class, "MSG_IncorrectUseViewBeanTag3Error");
        msg = MessageFormat.format(msg, new Object[] {oldName, newName});
        NotifyDescriptor nd = new NotifyDescriptor.Confirmation(msg, NotifyDescriptor.YES_NO_OPTION);
        return (DialogDisplayer.getDefault().notify(nd) == NotifyDescriptor.YES_OPTION);
    }

    protected static boolean confirmConvertPageletToViewBean() {
        String msg = NbBundle.getMessage(RenderingSpecsNode.class, "MSG_ConvertPageletToViewBeanTag");
        // Formatting with no arguments still runs the text through MessageFormat, so quoting such
        // as doubled apostrophes in the bundle text is resolved.
        msg = MessageFormat.format(msg, new Object[0]);
        NotifyDescriptor nd = new NotifyDescriptor.Confirmation(msg, NotifyDescriptor.YES_NO_OPTION);
        return (DialogDisplayer.getDefault().notify(nd) == NotifyDescriptor.YES_OPTION);
    }

    protected static boolean confirmConvertViewBeanToPagelet(String oldName) {
        String msg = NbBundle.getMessage(RenderingSpecsNode.class, "MSG_ConvertViewBeanTagToPagelet");
        // oldName fills {0}, the class named by the existing useViewBean tag.
        msg = MessageFormat.format(msg, oldName);
        NotifyDescriptor nd = new NotifyDescriptor.Confirmation(msg, NotifyDescriptor.YES_NO_OPTION);
        return (DialogDisplayer.getDefault().notify(nd) == NotifyDescriptor.YES_OPTION);
    }

    protected static boolean confirmAdoptPagelet() {
        String msg = NbBundle.getMessage(RenderingSpecsNode.class, "MSG_AdoptPreexistingPageletTag");
        // Asks whether the existing pagelet tag should be kept; the answer is returned straight to
        // performAction's loop through handleContainerView.
        msg = MessageFormat.format(msg, new Object[0]);
        NotifyDescriptor nd = new NotifyDescriptor.Confirmation(msg, NotifyDescriptor.YES_NO_OPTION);
        return (DialogDisplayer.getDefault().notify(nd) == NotifyDescriptor.YES_OPTION);
    }
    /**
     * Enabled only for exactly one node with a RenderingSpecsNode cookie, which is what
     * performAction reads from nodes[0].
     */
    protected boolean enable(Node[] nodes) {
        if (nodes.length != 1) {
            return false;
        }
        RenderingSpecsNode rsNode = (RenderingSpecsNode)nodes[0].getCookie(RenderingSpecsNode.class);
        if (rsNode !=  null) {
            return true;
        }
        return false;
    }

}
