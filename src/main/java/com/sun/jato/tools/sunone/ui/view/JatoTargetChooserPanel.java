package com.sun.jato.tools.sunone.ui.view;

import com.meltatra.jato.component.ComponentDescriptor;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;
import com.sun.jato.tools.sunone.util.ClassUtil;
import com.sun.jato.tools.sunone.util.FileUtil2;

import java.awt.Component;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectNotFoundException;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

/**
 * Final wizard step: validity comes from the visual panel's error text, and storeSettings derives
 * the view bean, class, package and JSP folder names.
 */
public class JatoTargetChooserPanel extends ViewBasePanel implements WizardDescriptor.FinishPanel {

    /** Dialog handle */
    private JatoTargetChooserVisualPanel component = null;
    
    protected transient Collection changeListeners = null;
    
    private static final ResourceBundle bundle = ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/view/Bundle");


    /**
     * Creates a new instance of JatoTargetChooserPanel
     * 
     */
    public JatoTargetChooserPanel() {           
        // Builds the visual panel eagerly so isValid and readSettings can use the component field
        // directly.
        getComponent().getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_Page_Type_Selection_Panel_DESC"));
        getComponent().getAccessibleContext().setAccessibleName(bundle.getString("ACSN_MPage_Type_Selection_Panel_NAME"));
    }
    
    public Component getComponent() {
        if (component == null) {
            component = new JatoTargetChooserVisualPanel(this);
        }
        return component;
    }
    
    public HelpCtx getHelp() {
        return new HelpCtx(this.getClass().getName());
    }
    
    public boolean isValid() {
        WizardDescriptor desc = getData().getTemplateWizard();
        // Null means valid; any non-null text, even empty, makes the panel invalid and is shown as
        // the error.
        String errorText = component.getErrorText();
	
        if (errorText != null) {
            desc.putProperty ("WizardPanel_errorMessage", errorText); // NOI18N
            return false;
        }
	// Clears the message so an error fixed by the user does not stay on screen.
	desc.putProperty ("WizardPanel_errorMessage", ""); // NOI18N
	return true;
    }
    
    public final void addChangeListener(ChangeListener listener) {
        if (changeListeners == null) {
            // A set, so a listener registered twice is notified once; notification order is
            // unspecified.
            changeListeners = new HashSet(4);
        }
        if (!changeListeners.contains(listener)) {
            changeListeners.add(listener);
        }
    }
    
    public final void removeChangeListener(ChangeListener listener) {
        if (changeListeners != null) {
            changeListeners.remove(listener);
        }
    }
    
    public final void fireStateChange() {
        if (changeListeners != null) {
            // Iterates the live set, so listeners must not add or remove listeners from inside
            // stateChanged.
            Iterator i = changeListeners.iterator();
            while (i.hasNext()) {
                ChangeListener listener = (ChangeListener) i.next();
                ChangeEvent event = new ChangeEvent(this);
                listener.stateChanged(event);
            }
        }
    }
    
    public void readSettings(Object settings) {
        super.readSettings(settings);
        ViewWizardData data = getData();
        component.initializeFields(data);
    }
    
    public void storeSettings(Object settings) {
        super.storeSettings(settings);
        ViewWizardData data = getData();
        component.storeFields(data);
       
        // Now that we know where to store the JSP, compute some
        // file and view bean names based upon it.
        processPanelData(data);
    }
    
    /**
     * Process the JSP & package name for clashes, and choose a good 
     * class name.
     *
    */
    private void processPanelData(ViewWizardData data) {
        // Only try to calculate these, iff a component descriptor exists and a package exists.
        if (data.getExtensibleComponentInfo() == null) {
            // Without component info nothing is derived; name, class, package and JSP folder keep
            // their previous values.
            return;
        }

        // Obtain the package folder.
        DataFolder packageFolder = data.getPackageFolder(); 

        // Obtain the suffix to be added to the view bean class name.
        String suffix;
        boolean allowShortViewBeanNames = false;
        
        // Returns before the JSP folder lookup, so no folder is created when there is no package.
        if (null == packageFolder) {
            // Return here if we need a folder but don't have one
            return;
        }
        
        // Locate the jsp folder to check
        DataFolder jspFolder = null;
        // May be null if the lookup failed; it is stored as null.
        jspFolder = locateJSPFolder(packageFolder);

        try {
            // Determine whether we should allow 'ViewBean' suffix or not by pinging
            // the context object.
            JatoWebContextCookie contextCookie = ContextRegistry.getJatoWebContextCookie(packageFolder);
            // Short names are allowed only when a cookie exists and permits them; otherwise the
            // suffix is required.
            allowShortViewBeanNames = contextCookie != null && contextCookie.allowShortViewBeanNames();
        } catch (com.sun.jato.tools.sunone.context.ContextObjectNotFoundException e) {
            // There will NOT be an exception here.
            assert false : "Context cookie was null";
        }

        String packageName = packageFolder.getPrimaryFile().getPackageName('.');
        String name = getData().getName();
        suffix = "";  // NOI18N
        // Only view type 1 gets a suffix. Example: "login" with short names off gives class
        // "LoginViewBean".
        if (data.getViewType() == 1) {
            if (!allowShortViewBeanNames) {
                suffix = "ViewBean";  // NOI18N
            }
        }   

        // Choose an appropriate name for the view bean - if the JSP name is not appropriate.
        //
        if ((name==null) || (name.length()==0)) {
            String baseName = null;

            try {
                ComponentDescriptor desc = data.getExtensibleComponentInfo().getComponentDescriptor();
                baseName = desc.getName();
                if (baseName == null) {
                    baseName = ClassUtil.getShortClassName(desc.getComponentClassName());
                }
            } catch (NullPointerException ex) { // Catch here to ensure everything is fully initialized           
                Debug.logDebugException ("processPanelData", ex, true);
            }

            if ((baseName==null) || (baseName.length()==0)) {  
                // Couldn't find the class name
                baseName = "New";
            }
            name = findFreeViewBeanBaseName(packageFolder.getPrimaryFile(), baseName, suffix);
        }
        
        // Adjust view name
        name = adjustViewBeanName(name, suffix);
   
        // Stuff the results of our efforts back into the wizard data object.
        //
        if (data != null) {
            data.setName(name);
            // The name is non-empty here; adjustViewBeanName never strips a name down to nothing.
            data.setClassName(createClassName(name, suffix));
            data.setPackageName(packageName);
            data.setJSPFolder(jspFolder);
        }
    }


    /** Return the class name for the view bean based upon the specified name/suffix.
     *
     *  @return The view bean class name.
     */
    private String createClassName(String name, String suffix) {
        // Name must be non-empty or charAt(0) throws. Example: "login" with "ViewBean" gives
        // "LoginViewBean".
        StringBuffer className = new StringBuffer(32);

        className.append(Character.toUpperCase(name.charAt(0)));
        className.append(name.substring(1));
        className.append(suffix);

        return className.toString();
    }
   

    /** Find a free view name based upon the specified name and suffix, which
     * does not currently exist.
     *
     *  @return A free view name.
     */
    private String findFreeViewBeanBaseName(org.openide.filesystems.FileObject folder, String name, String suffix) {

        // Strips the suffix first so "FooViewBean" is numbered as "Foo1ViewBean", not
        // "FooViewBean1ViewBean".
        name = adjustViewBeanName(name, suffix);
        
        // Search the folder for a name which is not used in any other form.
        for (int i=1; ; i++) {
            String destName = name + i + suffix;
            String tiledName = name + i + "TiledView";
            
            // OK only if neither the view bean nor the tiled view is already present
            if (FileUtil2.checkFreeName(folder, destName, 
                    getData().getViewExt()) && 
                FileUtil2.checkFreeName(folder, destName, "java") && 
                FileUtil2.checkFreeName(folder, tiledName, "cview") && 
                FileUtil2.checkFreeName(folder, tiledName, "java"))
            return destName;
        }
    }

    /** Adjust view name given as parameter
     * 
     *  @return A fixed view name.
     */   
    
    private String adjustViewBeanName(String originalName, String suffix) {

        String result = null;

        if (originalName != null) {
            
            result = originalName;
            int len = originalName.length();
            int suffixLength = suffix.length();

            // Case-insensitive, and only when the name is longer than the suffix: "loginviewbean"
            // becomes "login" but "ViewBean" stays. Null in gives null out.
            if (len > suffixLength &&
                suffix.equalsIgnoreCase(originalName.substring(len - suffixLength)))
                result = originalName.substring(0, len - suffixLength);
        }        
        return result;
    }

    
    /**
     * Locates the default JSP folder for the jato bundle.  The default location is the 
     * web content folder (document root)/package root dir.  If no folder is found here, a 
     * default folder is created.
     *
     * @param moduleFolder the user-selected module folder
     * @returns the actual DataFolder for the JSP folder if found; null if not.
     *
     */
    private DataFolder locateJSPFolder(org.openide.loaders.DataFolder moduleFolder) {

        // Returns null whenever any of the caught failures occurs.
        DataFolder jspFolder = null;

        try {
            JatoWebContextObject app = ContextRegistry.getJatoWebContextObject(moduleFolder);
            org.openide.filesystems.FileSystem docFS = app.getDocumentBase();

            // look for the default JSP dir
            org.openide.filesystems.FileObject jspFO = 
                docFS.find(moduleFolder.getPrimaryFile().getPackageName('.'), null, null);

            if (jspFO == null) {
                // couldn't find the JSP folder, so create it
                jspFO = createDefaultJSPFolder(docFS.getRoot(), moduleFolder.getPrimaryFile().getPackageName('.'));
            } 

            if (jspFO != null) {
                // get Folder DataObject corresponding to this FileObject 
                DataObject dobj = DataObject.find(jspFO);
                jspFolder = (DataFolder)dobj.getCookie(DataFolder.class);
            }
        } catch (DataObjectNotFoundException ex) {

            // catch here to prevent odd error dialogs - an indication that there's a problem of some sort
            Debug.logDebugException ("Ignored Exception", ex, true);
        } catch (IOException ex) {
            // some problem creating the folder
            notifyException(ex,  "EXC_JSPGen_CannotCreateJSPFolder",
                            moduleFolder.getPrimaryFile().getPackageName('/'), null);
        } catch (NullPointerException ex) {

            // catch here to prevent odd error dialogs - an indication that there's a problem of some sort
            Debug.logDebugException ("Ignored Exception", ex, true);
        } catch (com.sun.jato.tools.sunone.context.ContextObjectNotFoundException e)  {
            // notify accordingly
            Debug.errorManager.notify(e);
        }

        return jspFolder;
    }

    /** 
     * Create the default JSP folder specified by path in parent 
     *
     * @returns the actual FileObject for the JSP folder created
     */
    private org.openide.filesystems.FileObject createDefaultJSPFolder(org.openide.filesystems.FileObject parent, String path) throws IOException {

        // Each dot-separated segment is reused if it exists, else created. Example: "com.foo"
        // yields root/com/foo. An empty path returns the parent itself.
        StringTokenizer tokenizer = new StringTokenizer(path, ".");
        org.openide.filesystems.FileObject child;

        // Search the given path (package name) for a folder, creating as necessary
        while (tokenizer.hasMoreTokens() && parent != null) {
            String name = tokenizer.nextToken();
            child=null;
            Enumeration childFolders = parent.getFolders(false);                     
            while (childFolders.hasMoreElements()) {
                org.openide.filesystems.FileObject test = (org.openide.filesystems.FileObject)childFolders.nextElement();
                if (test.getName().equals(name)) {
                    child = test;
                    break;
                }
            }
            if(child==null)
                child = parent.createFolder(name);
            parent = child;
        }
        
        return parent;
    }

    /** Notify the given exception, calling the error manager.
     *  @param ex The exception to notify
     *  @param messageId The message id to log to error manager.
     *  @param param A parameter to embed inside the logging event description.
     *  @param defaultParam Log event parameter - only used if param is null.
     */
    private void notifyException(Throwable ex,  String messageId, String param, String defaultParam) {
       // defaultParam is used only when param is null.
       Object args[] = new Object[1];        
       if (param != null)
           args[0] = param;
       else
           args[0] = defaultParam;
       String msg = java.text.MessageFormat.format(NbBundle.getMessage(JatoTargetChooserPanel.class, messageId), args);
       // Debug method calls the error manager.
       Debug.debugNotify(ex, msg);
    }

    private final Set listeners = new HashSet(1); // Set<ChangeListener>
}
