package com.sun.jato.tools.sunone.view;

import com.meltatra.jato.view.ViewComponentInfo;
import com.sun.jato.tools.objmodel.common.TypeInfo;
import com.sun.jato.tools.objmodel.view.ChildView;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.component.ComponentData;
import com.sun.jato.tools.sunone.component.ComponentLibraryData;
import com.sun.jato.tools.sunone.component.chooser.ViewComponentChooserPanel;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;
import com.sun.jato.tools.sunone.util.NameUtil;

import java.io.IOException;

import org.openide.DialogDescriptor;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.UserCancelException;
import org.openide.util.datatransfer.NewType;

/** New Child View Action (Wizard).
 * Creates a new ChildView instance.
 *
 */
public class NewChildView extends NewType {

    public NewChildView(ContainerViewSupport support) {
	this.support = support;
    }
    
    public String getName() {
	return NbBundle.getBundle(NewChildView.class).getString("LBL_NewChildView_Name"); //NOI18N
    }

    public HelpCtx getHelpCtx() {
	return HelpCtx.DEFAULT_HELP; //TODO
    }

    /**
     * Has the user choose a view component, then adds a child view named after it to the
     * container; cancelling adds nothing.
     */
    public void create() throws IOException {
         try{
            /** Launch a Component Chooser Dialog for selecting a view component
             * to bind this new child view to.
             */
            JatoWebContextObject jspNode = ContextRegistry.getJatoWebContextObject(support.getDataObject());
            // The cookie is expected to be present; with assertions off a missing one fails on the
            // next line instead.
            JatoWebContextCookie jatoWebContextCookie = (JatoWebContextCookie)jspNode.getCookie(
                    JatoWebContextCookie.class);
            assert (jatoWebContextCookie != null) : "JatoWebContextCookie not available from web context object";
            ComponentLibraryData[] components = jatoWebContextCookie.getComponentLibraryRegistry().getComponentLibraries();
            ViewComponentChooserPanel viewChooserPanel = new ViewComponentChooserPanel(jspNode, components);
                    
            viewChooserPanel.setText(NbBundle.getMessage(NewChildView.class, "LBL_ViewChooser_Text")); //NOI18N
            DialogDescriptor dialogDescriptor =
                new DialogDescriptor(viewChooserPanel,
                    NbBundle.getMessage(NewChildView.class, "LBL_ViewChooser_Title")); //NOI18N
                
            try{
                // Launch the Chooser Dialog
                ComponentData selectedComponent = ViewComponentChooserPanel.showChooserDialog(viewChooserPanel, dialogDescriptor);
                
                // Get selected component information
                ViewComponentInfo selectedComponentInfo = (ViewComponentInfo)
                    selectedComponent.getComponentInfo().getAsType(ViewComponentInfo.class);
                assert (selectedComponentInfo != null) : "ComponentInfo was not of type ViewComponentInfo";
                
                // get the component class name
                String tagComponentClassName =
                    selectedComponent.getComponentInfo().getComponentDescriptor().getComponentClassName();
                
                // Generate a new default ID for the child component.  Get the ID name from the component
                // descriptor which will be unique among components, but still may need to be made unique
                // among other child components of this jsp page.
                String uniqueChildLogicalName =
                selectedComponent.getComponentInfo().getComponentDescriptor().getName();
                // Makes the descriptor name a valid Java identifier, then unique among this
                // container's children, for example a second "button" must not collide with the
                // first.
                uniqueChildLogicalName = NameUtil.toJavaIdentifier(uniqueChildLogicalName);
                uniqueChildLogicalName = support.getUniqueChildName(uniqueChildLogicalName);
                
                // Create new ChildView object and add it to container view
                ChildView newChildView = new ChildView();
                newChildView.setLogicalName(uniqueChildLogicalName);
                TypeInfo typeInfo = new TypeInfo();
                typeInfo.setTypeClass(tagComponentClassName);
                typeInfo.setComponentInfoClass(selectedComponentInfo.getClass().getName());
                newChildView.setTypeInfo(typeInfo);
                
                support.addChildView(newChildView, selectedComponentInfo);
                 
            }
            catch (UserCancelException e){
                //TODO: Clean Up
            }

            
            
    	}
	catch (Throwable t) {
	    Debug.errorManager.notify(t);
	}
    }

    // Member
    private ContainerViewSupport support;
}
