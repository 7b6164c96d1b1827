/*
 * Creates a new JSP for the container view behind a selected rendering-specs node and records it
 * on that view as a URL rendering spec. performAction finds the JSP folder through the web
 * context, collects the name, template and display format in a dialog, and passes that data to
 * createJSP. createJSP settles name clashes through updateTargetName, copies the template, binds
 * the copy to the view through AssociateJspAction, and inserts a tag for each child view, wrapped
 * in table rows when the free-form format is chosen. When createJSP returns null, the action ends
 * without adding a rendering spec.
 */
package com.sun.jato.tools.sunone.view.action;

import com.meltatra.jato.component.ComponentInfo;
import com.meltatra.jato.component.ExtensibleComponentInfo;
import com.meltatra.jato.view.ContainerViewComponentInfo;
import com.meltatra.jato.view.ViewComponentInfo;
import com.sun.jato.tools.objmodel.base.ContainerViewBaseBean;
import com.sun.jato.tools.objmodel.view.ChildView;
import com.sun.jato.tools.objmodel.view.RenderingSpec;
import com.sun.jato.tools.objmodel.view.RootView;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.common.DefinitionFileSupportBase;
import com.sun.jato.tools.sunone.component.ComponentInfoException;
import com.sun.jato.tools.sunone.component.ComponentInfoManager;
import com.sun.jato.tools.sunone.context.ContextObjectNotFoundException;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.jsp.EnhancedJatoJspCookie;
import com.sun.jato.tools.sunone.jsp.JspDescriptor;
import com.sun.jato.tools.sunone.jsp.JspDescriptorException;
import com.sun.jato.tools.sunone.jsp.Location;
import com.sun.jato.tools.sunone.ui.common.FileNameExistsQueryPanel;
import com.sun.jato.tools.sunone.ui.view.CreateJspData;
import com.sun.jato.tools.sunone.ui.view.CreateJspVisualPanel;
import com.sun.jato.tools.sunone.ui.view.ViewGenerator;
import com.sun.jato.tools.sunone.util.FileUtil2;
import com.sun.jato.tools.sunone.view.ContainerViewDefinitionDataObject;
import com.sun.jato.tools.sunone.view.ContainerViewSupport;
import com.sun.jato.tools.sunone.view.MissingJspTagDescriptorException;
import com.sun.jato.tools.sunone.view.RenderingSpecsNode;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.UserCancelException;
import org.openide.util.actions.NodeAction;

/**
 * This action is responsible for creating a new jsp and associating it with
 * the container view. Creating the jsp is done through a dialog and inserting
 * components into the jsp is done depending on the selected display format.
 */
public class CreateJspAction extends NodeAction {
    private static final long serialVersionUID = 100000000000L;
     
    /** Get the name of the action.
     * @return The name of the action.
     */     
    public String getName() {
        return NbBundle.getMessage(SetDefaultJspAction.class,
            "LBL_CreateJspAction");
    }

    /** Get the help context of the action.
     * @return The help context.
     */     
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
    
    /** Perform the action. 
     * @param nodes The associated nodes. 
     */     
    protected void performAction(Node[] nodes) {
        try {
            // enable only allows a selection of exactly one node that has this cookie, so nodes[0]
            // and the cast are expected to hold here.
            RenderingSpecsNode node = (RenderingSpecsNode)
                nodes[0].getCookie (RenderingSpecsNode.class);
            ContainerViewSupport cvCookie = node.getSupport();
            // If the data object has no web context, ContextObjectNotFoundException is thrown, and
            // the outer catch only logs it.
            JatoWebContextCookie wcCookie = 
                ContextRegistry.getJatoWebContextCookie(cvCookie.getDataObject());

            DataFolder jspFolder = null;

            try {
                // Any failure here is reported with the view folder's slash-separated path as the
                // message argument, and the action stops before any dialog is shown.
                jspFolder = ContainerViewSupport.locateJSPFolder(wcCookie, 
                    cvCookie.getDataObject().getFolder());
            } catch (Exception ex) {
                notifyException(ex, 
                    "EXC_ProblemLocatingJSPFolder", 
                        cvCookie.getDataObject().getFolder().
                            getPrimaryFile().getPackageName('/'), null);
                return;
            }

            ContainerViewComponentInfo info = 
                cvCookie.getViewComponentInfo();
            

            // create new JSP through a dialog
            //
            CreateJspData createData = new CreateJspData(cvCookie, jspFolder);
            // The view info is cast to ExtensibleComponentInfo; if the cast fails, the generic
            // catch at the end reports the error through the error manager.
            createData.setExtensibleComponentInfo((ExtensibleComponentInfo)info);
            CreateJspVisualPanel panel = new CreateJspVisualPanel(cvCookie, createData);
            DialogDescriptor dialogDescriptor =
              new DialogDescriptor(panel, 
                   NbBundle.getMessage(CreateJspAction.class, "LBL_CreateJsp"));
            // A UserCancelException raised anywhere in this block is swallowed by the outer catch,
            // so backing out ends the action quietly; storeFields then copies the panel's values
            // into createData.
            CreateJspVisualPanel.showDialog(panel, dialogDescriptor);
            panel.storeFields(createData);

            // Checked after storeFields, because every later step reads the folder from
            // createData, not from jspFolder.
            if (createData.getJSPFolder() == null) {
                Debug.logError(this, "performAction", "jspFolder is null: Should not happen");      
                return;
            }

            // Create the JSP and get back the result
            DataObject result = createJSP(cvCookie.getContainerView(), createData);
            // null means the user cancelled the name-clash dialog, the copy had no JSP cookie, or
            // associating it with the view failed; in each case no rendering spec is added.
            if  (result == null)
                return;          
            
            // Only URL type rendering specs are created here.
            //
            RenderingSpec child = new RenderingSpec();
            // The document-base URI of the new file becomes the URI of the spec.
            String uri = ContainerViewDefinitionDataObject.
                getDocumentBaseURIFromFile(result.getPrimaryFile());
            child.setRenderingSpecURI(uri);
            child.setRenderingSpecType("URL");

            // The logical name of the Rendering Spec is a unique name based on "spec"
            //
            String name = FileUtil2.getUnqualifiedJSPName(uri);
            name = cvCookie.getUniqueRenderingSpecName("spec", true);

            child.setLogicalName(name);
            // The spec is added last, so an exception in any earlier step leaves the view's
            // rendering specs unchanged.
            cvCookie.addRenderingSpec(child);

        } catch (ContextObjectNotFoundException confe) {
            Debug.logDebugException("CreateJspAction", confe, true);
        } catch (UserCancelException e) {
            // do nothing here
        } catch (Exception e) {
            Debug.errorManager.notify(e);
        }
    }
    
    /** Enable the action if exactly one node with a rendering specs node cookie is selected.
     * @param nodes The nodes.
     * @return True if the action is enabled
     */     
    protected boolean enable(Node[] nodes) {
        // Returns false for an empty selection or a selection of several nodes, which is why
        // performAction can read nodes[0] without checking the length.
        return nodes.length == 1 &&
            nodes[0].getCookie (RenderingSpecsNode.class) != null;
    }
        
    /**
     * Formats the bundle message messageId with one argument, which is param, or defaultParam when
     * param is null, and hands it to Debug.debugNotify with the exception; if both are null,
     * MessageFormat prints the placeholder as "null".
     */
    private void notifyException(Throwable ex, String messageId, String param,
            String defaultParam) {

        String msg;
        Object [] args = new Object[1];
        if (param != null) {
            args[0] = param;
        } else {
            args[0] = defaultParam;
        }
        msg = MessageFormat.format(
            (NbBundle.getMessage(
                CreateJspAction.class, messageId)), args);

        Debug.debugNotify(ex, msg);
    }

    /** Create the JSP for the given container view.
     * @param cview The container view
     * @param data The create jsp data
     * @return The corresponding data object. 
     */     
    private DataObject createJSP (ContainerViewBaseBean cview, CreateJspData data) throws JspDescriptorException,
        IOException, MissingJspTagDescriptorException {

        // ========== setup target ==========
        String targetName = updateTargetName(
            data.getJSPFolder().getPrimaryFile(),
                data.getJSPName(), "jsp");
        // The resolved name, or null on cancel, is stored back into data before the null check.
        data.setJSPName(targetName);

        if (targetName == null)   // canceled
            return null;
        // ========== end setup target ==========


        // ========== create jsp ==========
        DataObject newJsp = data.getJSPTemplate().copy(data.getJSPFolder());
        // The copy keeps the template's name, so rename gives it the chosen one; updateTargetName
        // has already found that name free in this folder with the jsp extension.
        newJsp.rename(targetName);

        EnhancedJatoJspCookie jspCookie = (EnhancedJatoJspCookie) newJsp.getCookie(EnhancedJatoJspCookie.class);
        // The descriptor edits below need this cookie, so a copy without it is deleted rather than
        // left in the folder.
        if (jspCookie == null) {
            newJsp.delete();
            return null;
        }
        // ============================

        boolean result = false;
        ViewComponentInfo compInfo = (ViewComponentInfo)data.getExtensibleComponentInfo();
        // Root views and other container views are associated by different helpers, and both
        // receive false as the last argument; a false result deletes the new file.
        if(cview instanceof RootView) {
            result = AssociateJspAction.handleRootView(compInfo,jspCookie,(RootView)cview,false);
        } else {
            result = AssociateJspAction.handleContainerView(compInfo,jspCookie,cview,false);
        }
        if(result == false) {
            newJsp.delete();
            return null;
        }


        // ========== get container view info ==========
        ChildView[] children = cview.getChildViews().getChildView(); // as defined in the container view
        // ======================================


        // ========== initial set up of descriptor ==========
        JspDescriptor jspDescriptor = jspCookie.getDescriptor();
        // Anchor for the inserted tags, chosen by preference: first form tag, then body, then
        // useViewBean, then pagelet. The last two are taken only while no anchor has been found.
        Location targetLocation = Location.UNAVAILABLE;
        boolean hasFormTag;


        Location bodyTagLocation = jspDescriptor.findBody();
        boolean hasBodyTag = ! bodyTagLocation.isEmpty();
        if(hasBodyTag) {
            targetLocation = bodyTagLocation;
        }

        /* find <form> tag. If exists, modify the name attribute, using
         * data class name */

        Location formTagLocation = jspDescriptor.findFormTag(JspDescriptor.FIRST);
        hasFormTag = ! formTagLocation.isEmpty();
        if(hasFormTag) {
            // The descriptor edits whichever location is current, so the form tag is made current
            // before its name attribute is set to the class name.
            jspDescriptor.assignCurrent(formTagLocation);
            jspDescriptor.modifyAttribute("name", data.getClassName());
            targetLocation = formTagLocation;
        } 
        
        // With no children there is nothing to insert; the descriptor is synced back only when the
        // form rename changed it.
        if(children.length == 0) {
            if(hasFormTag) {
                jspCookie.syncDescriptor(jspDescriptor);
            }
            return newJsp;
        }
        Location useViewBeanTagLocation = jspDescriptor.findUseViewBeanTag();
        boolean hasUseViewBeanTag = ! useViewBeanTagLocation.isEmpty();
        if(targetLocation.isEmpty() && hasUseViewBeanTag) {
            targetLocation = useViewBeanTagLocation;
        }
        Location pageletTagLocation = jspDescriptor.findPageletTag();
        boolean hasPageletTag = ! pageletTagLocation.isEmpty();
        if(targetLocation.isEmpty() && hasPageletTag) {
            targetLocation = pageletTagLocation;
        }

        // With no anchor found, the JSP is returned as copied and associated, with no component
        // tags.
        if (targetLocation.isEmpty())  {
            return newJsp;
        }



        // ========== setup container info ==========
        // display format 2 is free form, laid out in a table
        boolean freeForm = data.getDisplayFormat() == 2;
        // In free form, the table is added as the last child of the anchor, and each later insert
        // goes AFTER the location returned by the previous one, so rows follow child order.
        // Otherwise every tag is appended as the last child of the fixed anchor, which also keeps
        // child order.
        int position = JspDescriptor.AS_LAST_CHILD;
        if (freeForm) {
            jspDescriptor.assignCurrent(targetLocation);
            targetLocation = jspDescriptor.addContent(JspDescriptor.AS_LAST_CHILD, "\n<table>\n");
            position = JspDescriptor.AFTER;
        }
        // ==========================================




        // ========== add components to the jsp ==========
        for (int i=0; i<children.length; i++) {
            ChildView kid = children[i];
                 
            String kidName = kid.getLogicalName();
            String kidClassName = kid.getTypeInfo().getTypeClass();
            String kidInfoClassName = kid.getTypeInfo().getComponentInfoClass();
            String id = "/" + kidName; // id from logical name

            ComponentInfo ci = null; // get componentInfo for this ChildView kid
            try {
                // A child whose component info can't be loaded is marked unavailable and gets no
                // tag, but the loop goes on with the remaining children.
                ci = ComponentInfoManager.getComponentInfo(kidClassName, kidInfoClassName);
            } catch (ComponentInfoException e) {
                DefinitionFileSupportBase.setCompInfoAvailability(kid, false);
                continue; // skip children without component info
            }
            ViewComponentInfo kidInfo = (ViewComponentInfo) ci.getAsType(ViewComponentInfo.class);

            Location temp;
            
                if (freeForm) {
                    jspDescriptor.assignCurrent(targetLocation);
                    // Example: a child named total adds "<tr>", a header cell "total:" aligned
                    // right and an open "<td>"; the returned location is where the child's tag
                    // will follow.
                    targetLocation = jspDescriptor.addContent(position, 
                        "<tr>\n" + 
                        MessageFormat.format("<th align=right valign=middle>{0}:</th>\n", new String[] {kidName}) +
                        "<td align=left valign=middle>");
                }
 
                // Outside free form targetLocation never changes, so every tag is inserted at
                // position AS_LAST_CHILD of the same anchor.
                temp = jspCookie.addViewTag(jspDescriptor, kid, kidInfo, targetLocation, position);
                // Outside free form the returned location is ignored, so the anchor stays fixed.
                if (freeForm) {
                    targetLocation = temp;
                }

                if (freeForm) {
                    jspDescriptor.assignCurrent(targetLocation);
                    // Closes the cell and the row; the returned location is where the next row, or
                    // the closing table tag, goes.
                    targetLocation = jspDescriptor.addContent(position, "\n</td>\n</tr>\n");
                }
            
        }  //  end for


        if (freeForm) {
            jspDescriptor.assignCurrent(targetLocation);
            jspDescriptor.addContent(position, "\n</table>\n\n");
        }


        // All the inserts are written back through the cookie in one sync, after the loop.
        jspCookie.syncDescriptor(jspDescriptor);
        // ==========================================

        return newJsp;
    }    

    /**
     * Returns targetName unchanged if it is free in targetFolder with the given extension.
     * Otherwise it asks for another name until a free one is given, and returns null if the user
     * cancels or closes the dialog. Example: page.jsp exists, the user types page2, page2 is free,
     * so page2 is returned.
     */
    private String
    updateTargetName(FileObject targetFolder, String targetName, String targetExt)
        throws IOException {

        FileObject result = null;
        String targetFileName = targetName;
            
        while(false == FileUtil2.checkFreeName(targetFolder, targetName, targetExt)) {
            FileNameExistsQueryPanel
                panel = new FileNameExistsQueryPanel(targetName, targetExt, 
                    targetFolder.getPackageName(File.separatorChar), targetName);
            
            Object [] options = new Object[]{NotifyDescriptor.OK_OPTION, NotifyDescriptor.CANCEL_OPTION};
            NotifyDescriptor nd = new NotifyDescriptor(panel, 
                ViewGenerator.TITLE_JSP_EXISTS_DIALOG,
                NotifyDescriptor.OK_CANCEL_OPTION,
                NotifyDescriptor.WARNING_MESSAGE,
                options, NotifyDescriptor.OK_OPTION);

            DialogDisplayer.getDefault().notify(nd);

            // Any other answer, including OK, takes the name typed in the panel and loops to check
            // it again, so the dialog repeats until the name is free.
            if ( (nd.getValue() == NotifyDescriptor.CANCEL_OPTION) || 
                 (nd.getValue() == NotifyDescriptor.CLOSED_OPTION) ) {
                
                // Skip
                targetFileName = null;
                break;
            } 

            // get the new name
            targetName = panel.getNewFileName(); 
            targetFileName = targetName;
        }

        return targetFileName;
    }
}
