package com.sun.jato.tools.sunone.context;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.context.action.ConvertToModuleAction;
import com.sun.jato.tools.sunone.util.ActionUtil;
import com.sun.jato.tools.sunone.util.StringTokenizer2;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.ImageIcon;

import org.netbeans.modules.java.JavaDataObject;
import org.netbeans.modules.web.core.jsploader.ServletDataObject;
import org.netbeans.modules.web.dd.model.ContextParam;
import org.netbeans.modules.web.dd.model.ServletMapping;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.loaders.DataFilter;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;
import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.NewType;

/**
 *
 * <p>
 * A customized data folder representing a Java package.
 * </p>
 *
 */
 
public class ClassesDataFolder extends org.openide.loaders.DataFolder {



  ////////////////////////////////////////////////////////////////////////////////
  // Class variables

  /** Location of the folder icons. */
  private static final String FOLDER_ICON_BASE = 
  "org/openide/loaders/defaultFolder"; // NOI18n
  private static final String MODULE_ICON_BASE = 
  "com/sun/jato/tools/sunone/context/resources/jatoModule"; // NOI18n

  /** Cached icon image for normal icon. */
  private Image iconImage = null;

  /** Cached icon image for opened icon. */
  private Image openedIconImage = null;

  private static final ImageIcon MODULE_ICON_BADGE = new ImageIcon(
    Utilities.loadImage("com/sun/jato/tools/sunone/resources/world_badge.gif"));



  ////////////////////////////////////////////////////////////////////////////////
  // Constants
  
  // property sheets & sets
  public static final String SHEET_MODULE_PROPERTIES = "moduleProperties";



  // properties

  public static final String PROP_MODULE = "module";
  public static final String PROP_MODULE_URL = "moduleURL";
  public static final String PROP_HIDE_DEPENDENT_JAVA_FILES = 
    "hideDependentJavaFiles";



  // class file attributes

  /** This file attribute stores whether dependent java files are hidden by 
  this class (if true) or shown (if false). */
  public static final String FILE_ATTR_HIDE_DEPENDENT_JAVA_FILES = 
    "jato.hideDependentJavaFiles"; // NOI18N



  // component file extensions

  /** 
   * This identifies the component-related file extensions. A java file is 
   * a dependent java file if it has the same preceding file name as a 
   * file that has one of the extensions found here. 
   */
  public static final String[] COMPONENT_FILE_EXTENSIONS = {
    "command", "cview", "viewbean", "model", "sqlmodel", "wsmodel", "oamodel"
  };



  ////////////////////////////////////////////////////////////////////////////////
  // Constants
  
  /** This token is substituted with the filename prefix. */
  public static final String FILE_NAME_TOKEN = "@name@";
  
  /** This token is substituted with the file extension. */
  public static final String FILE_EXT_TOKEN = "@ext@";

  /** Identifies the pattern of a java file. */
  public static final String JAVA_FILE_PATTERN = FILE_NAME_TOKEN + "\\.java";

  /** Identifies the classfile pattern. */
  public static final String CLASS_FILE_PATTERN = FILE_NAME_TOKEN + "\\.class";

  /** Identifies the inner classfile pattern. */
  public static final String INNER_CLASS_FILE_PATTERN = 
    FILE_NAME_TOKEN + "\\$\\w+\\.class";

  /** Identifies the pattern of a ComponentInfo java file. */
  public static final String COMPONENT_INFO_FILE_PATTERN = 
    FILE_NAME_TOKEN + "ComponentInfo\\.java";

  /** Identifies the ComponentInfo classfile pattern. */
  public static final String COMPONENT_INFO_CLASS_FILE_PATTERN = 
    FILE_NAME_TOKEN + "ComponentInfo\\.class";

  /** Identifies the inner ComponentInfo classfile pattern. */
  public static final String COMPONENT_INFO_INNER_CLASS_FILE_PATTERN = 
    FILE_NAME_TOKEN + "ComponentInfo\\$\\w+\\.class";

  ////////////////////////////////////////////////////////////////////////////////
  // Instance variables
  
  
  /** Whether to show or hide dependent java files (true by default). */
  private boolean hideDependentJavaFiles = true;

  static Class jatoModuleCookieClass;
static Class classesDataFolderClass;
static Class newActionClass;
static Class convertToModuleActionClass;
static Class cutActionClass;
static Class dataObjectClass;
static Class stringClass;
static Class booleanClass;

////////////////////////////////////////////////////////////////////////////////
// Methods

public ClassesDataFolder(org.openide.filesystems.FileObject pf) 
  throws DataObjectExistsException, IllegalArgumentException {
  
  super(pf);
}

protected void dispose() {
  super.dispose();
}

/**
 * Creates the delgate node.
 */
protected synchronized org.openide.nodes.Node createNodeDelegate() {
  
  Node superNode = super.createNodeDelegate();
  
  return new ClassesFolderNode(this,
    new ClassesFolderNodeChildren(superNode));
}



//================================ module ======================================


/**
 * <p>
 * Returns whether this package represents a module package.
 * </p>
 */

public boolean isModule() {
  // Module status is the presence of a JatoModuleCookie in the cookie set. The Class object is
  // cached in a static field after the first lookup.
  return getCookie(null == jatoModuleCookieClass ? (jatoModuleCookieClass = loadClass("com.sun.jato.tools.sunone.context.JatoModuleCookie")) : jatoModuleCookieClass) != null;
}


/**
 * Sets whether this package defines a module.
 *
 * @param newVal Whether this package defines a module.
 */
public void setModule(boolean newVal) {
  
  // The current cookie is read first. Disabling removes this exact instance, and enabling is
  // skipped if one is already present.
  Node.Cookie oldVal = getCookie(null == jatoModuleCookieClass ? (jatoModuleCookieClass = loadClass("com.sun.jato.tools.sunone.context.JatoModuleCookie")) : jatoModuleCookieClass);
  if (oldVal != null && newVal == true) {
    // old val is already true, don't need to do anything
    return;
  }
  
  if (newVal == true) {
    // the value is true, add a JatoModuleCookie
    getCookieSet().add(new JatoModuleCookieSupport(this));  
  } else {
    // Runs when disabling. If no cookie was present, oldVal is null and the remove is attempted
    // with null.
    getCookieSet().remove(oldVal);
  }
  
  // The old value is assumed to be the opposite of the new one. This holds except for disabling a
  // folder that was never a module.
  firePropertyChange(PROP_MODULE, new Boolean(!newVal),
    new Boolean(newVal));


  // refresh property sheet to show / hide the module properties sheet
  ((ClassesFolderNode) getNodeDelegate()).syncPropertySets();
}


//=========================== hideDependentJavaFiles ===========================


/*
* Returns whether dependent java files are hidden (by default) or shown.
*/
public boolean isHideDependentJavaFiles() {
  
  final FileObject primaryFile = getPrimaryFile();
  
  // A stored file attribute overrides the in-memory default and is copied into the field, so the
  // folder setting persists across sessions.
  Boolean hide = (Boolean)
    primaryFile.getAttribute(FILE_ATTR_HIDE_DEPENDENT_JAVA_FILES);
    
  if (hide != null) {
    // file attribute was set, use it
    this.hideDependentJavaFiles = hide.booleanValue();
  }
  
  // return whether or not dependent java files are hidden 
  return hideDependentJavaFiles;
}


/**
 * Sets whether this package will display dependent java files.
 *
 * @param newVal Whether this package will display dependent java files.
 */
public void setHideDependentJavaFiles(boolean newVal) {

  // Compares against the field, which may be stale if isHideDependentJavaFiles has not run since
  // the attribute was changed.
  if (newVal == hideDependentJavaFiles) {
    // old val is same as new val, don't need to do anything
    return;
  }
  
  // set the file attribute
  try {
    getPrimaryFile().setAttribute(FILE_ATTR_HIDE_DEPENDENT_JAVA_FILES, 
      new Boolean(newVal));
  } catch (java.io.IOException ioe) {
    // An attribute write failure is only reported. The in-memory value and UI still change, so the
    // setting just does not persist.
    Debug.debugNotify(ioe);
  }
  
  // set the instance variable
  this.hideDependentJavaFiles = newVal;

  // Children are refreshed before the sheet is synced, so hidden or shown nodes appear as soon as
  // the property changes.
  firePropertyChange(PROP_HIDE_DEPENDENT_JAVA_FILES, 
    new Boolean(!newVal), new Boolean(newVal));
  
  ((ClassesFolderNodeChildren)
    getNodeDelegate().getChildren()).refreshChildren();

  ((ClassesFolderNode) getNodeDelegate()).syncPropertySets();
}


//================================ deletion ====================================

public boolean isDeleteAllowed() {
  return true;
}


public boolean isCopyAllowed() {
  return false;
}


public boolean isMoveAllowed() {
  return false;
}


/**
 * Module folders cannot be renamed; NameProperty.canWrite applies the same rule to the property
 * sheet.
 */
public boolean isRenameAllowed() {
  // don't allow rename for modules
  return !isModule();
}


/**
 * A module must be removed from its parent web context before the folder is deleted, while the
 * context can still be looked up from this folder.
 */
protected void handleDelete() throws java.io.IOException {

  // if this is a module, remove it from contexts first
  if (isModule() == true) {
    try {
      // get the parent context cookie
      JatoWebContextCookie parentContext = 
        ContextRegistry.getJatoWebContextCookie(this);
      
      assert parentContext != null : 
        "Couldn't find JatoWebContextCookie (was null)";
      
      // remove the module
      parentContext.removeModule(this);
      
    } catch (ContextObjectNotFoundException cnfe) {
      // A missing context is reported, but deletion still proceeds.
      Debug.errorManager.notify(cnfe);
    }
  }
  
  // continue with the deletion
  super.handleDelete();
}


//==============================================================================

public Children createNodeChildren(DataFilter filter) {
  return super.createNodeChildren(filter);
}


//==============================================================================

/**
 * <p>
 * Specialized children for a ClassesDataFolder node.
 * </p>
 *
 */

public class ClassesFolderNodeChildren extends FilterNode.Children {


  public ClassesFolderNodeChildren(Node or) {
    super(or);
    this.originalNode = or;  
  }

  /**
   * Overrides superclass so that dependent java files can be hidden and the
   * module servlet gets a designated tree node.
   */
  protected Node[] createNodes(Object key) {
    // key is normally a Node
    if (key instanceof Node) {

      DataObject dataObject = 
      	(DataObject) ((Node) key).getCookie(null == dataObjectClass ? (dataObjectClass = loadClass("org.openide.loaders.DataObject")) : dataObjectClass);
      
      // isAllowed returns true for a null data object, so keys without a DataObject cookie still
      // get regular nodes.
      if (!isAllowed(dataObject)) {
        // if explicity not allowed, create no node
        return new Node[0];
      }
      
      // Check if this is a ServletDataObject, and if so, replace the node with 
      // one that shows it as the module servlet
      //
      if (ClassesDataFolder.this.isModule() &&
        dataObject instanceof ServletDataObject) {
        
        JatoModuleCookie moduleCookie = (JatoModuleCookie)
        	ClassesDataFolder.this.getCookie(null == jatoModuleCookieClass ? (jatoModuleCookieClass = loadClass("com.sun.jato.tools.sunone.context.JatoModuleCookie")) : jatoModuleCookieClass);
        	
        // Only the servlet registered as this module's servlet gets the module servlet node; other
        // servlet objects fall through to the regular nodes.
        if (moduleCookie.getModuleServletDataObject() == dataObject) {
          return new Node[] { new ModuleServletNode(moduleCookie, 
            super.createNodes(key)[0]) };
        }
      }
    }
      
    // use regular behaviour otherwise
    return super.createNodes(key);
  }


  /**
   * Returns whether the specified dataobject is allowed to show up as a tree
   * node.
   */
  protected boolean isAllowed(DataObject dataObject) {
    // Filtering applies only while dependent files are hidden; otherwise every data object is
    // shown.
    if (dataObject != null && isHideDependentJavaFiles()) {

      if (dataObject instanceof JavaDataObject) {
        
        FileObject javaFile = dataObject.getPrimaryFile();

        // get the java file's name
        String javaFileName = javaFile.getName(); 

        // using the filename convention of <file>ComponentInfo.java, get the 
        // component filename (the <file> part)
        if (javaFileName.endsWith("ComponentInfo")) {
          // Example: "FooComponentInfo" becomes "Foo", so it is hidden when Foo.viewbean (or
          // another component extension) exists beside it.
          javaFileName = javaFileName.substring(0, 
            javaFileName.length() - "ComponentInfo".length());
        }

        final FileObject folderFile = getPrimaryFile();

 
        // if java file is a dependent java file (i.e. it is XXXComponentInfo.java
        // or XXX.java where file XXX of an extension found in 
        // COMPONENT_FILE_EXTENSIONS exists), then it is not allowed
        
        for (int j=0; j < COMPONENT_FILE_EXTENSIONS.length; j++) {
          // A java file is hidden if a same-named file exists with any component extension.
          // Example: Foo.java is hidden when Foo.model exists.
          FileObject componentFile = folderFile.getFileObject(javaFileName,
            COMPONENT_FILE_EXTENSIONS[j]);
          if (componentFile != null) {
            // java file is a dependent java file, don't allow
            return false;
          }
        }
      }
    }

    // default is allowed
    return true;
  }

  /**
   * Forces a refresh of this folder's children. 
   *
   */
  public void refreshChildren() {
    // Switching the original to an empty leaf node and back forces the filter children to drop and
    // re-create every node, so isAllowed is re-evaluated after the hide setting changes.
    changeOriginal(EMPTY_NODE);
    changeOriginal(originalNode);
  }


  /**
   * A placeholder with no children, used only by refreshChildren.
   */
  private final Node EMPTY_NODE = new AbstractNode(Children.LEAF);
  private Node originalNode;
     
}


//==============================================================================

/**
 * <p>
 * A specialized node for a ClassesDataFolder. It can convert the folder to a module.
 * </p>
 *
 */

public class ClassesFolderNode extends DataFolder.FolderNode 
  implements PropertyChangeListener {



  ////////////////////////////////////////////////////////////////////////////////
  // Instance variables

  private ClassesDataFolder dataObject;

  private Sheet.Set propertiesSheetSet;
  private Sheet.Set modulePropertiesSheetSet;
  private Sheet.Set sortingSheetSet;



  ////////////////////////////////////////////////////////////////////////////////
  // Methods

  /**
   * Constructor.
   *
   * @param dataObject The data object represented by this node.
   * @param children The children nodes.
   */
  public ClassesFolderNode(ClassesDataFolder dataObject, Children children) {
    // Passes the outer folder, not the dataObject parameter; both are the same object when created
    // by createNodeDelegate.
    super(ClassesDataFolder.this, children);

    this.dataObject = dataObject;
    // The listener lets the icon follow cookie changes. destroy removes it so the folder does not
    // keep a destroyed node.
    dataObject.addPropertyChangeListener(this);
    
    updateIcon();

    // initialize the property sheets
    initializePropertySets();
  }


  public void destroy() throws java.io.IOException {
    dataObject.removePropertyChangeListener(this);

    super.destroy();
  }

  /**
   * Returns the underlying data folder object.
   * 
   * @return The underlying data folder object.
   */
  public ClassesDataFolder getClassesDataFolder() {
    return dataObject;
  }



  /**
   * Returns the new types that can be created.
   * 
   * @return The new types that can be created.
   */
  public NewType[] getNewTypes () {

    return new NewType[] {
      new NewCommand(getClassesDataFolder()),
      new NewModel(getClassesDataFolder()),
      new NewModule(getClassesDataFolder()),
      new NewView(getClassesDataFolder()),
      new NewContainer(getClassesDataFolder())
    };
  }



  /**
   * Returns the actions that are appropriate for this node.
   * 
   * @return The actions that are appropriate for this node.
   */
  public SystemAction[] getActions() {

    SystemAction[] origActions = super.getActions();
    
    SystemAction[] newActions = null;
    
    if (getClassesDataFolder().isModule()) {

      newActions = new SystemAction[] {
        SystemAction.get(null == newActionClass ? (newActionClass = loadClass("org.openide.actions.NewAction")) : newActionClass), // Create new Command, Model, etc
        null
      };
    } else {

      newActions = new SystemAction[] {
        SystemAction.get(null == newActionClass ? (newActionClass = loadClass("org.openide.actions.NewAction")) : newActionClass), // Create new Command, Model, etc
        null,
        SystemAction.get(null == convertToModuleActionClass ? (convertToModuleActionClass = loadClass("com.sun.jato.tools.sunone.context.action.ConvertToModuleAction")) : convertToModuleActionClass),// Convert to Module
        null
      };
    }

    // Merges the new-item and convert actions ahead of the folder's own actions and drops the cut
    // action. Moving is disabled anyway.
    return ActionUtil.merge(newActions, origActions, 
      // the cut action is left out of the merged actions
      null == cutActionClass ? (cutActionClass = loadClass("org.openide.actions.CutAction")) : cutActionClass);
  }



  /**
   * Updates the icon when the cookies of the folder change.
   *
   * @param event The change event.
   */
  public void propertyChange(PropertyChangeEvent event) {
    if (event.getPropertyName().equals(ClassesDataFolder.PROP_COOKIE)) {
      updateIcon();
    }
  }



  /**
   * Returns the icon for this node.
   *
   * @param type The icon type.
   */
  public Image getIcon(int type) {
    if (iconImage == null) {
      return super.getIcon(type);
    } else {
      return iconImage;
    }
  }



  /**
   * Returns the opened icon for this node.
   *
   * @param type The icon type.
   */
  public Image getOpenedIcon(int type) {
    if (openedIconImage == null) {
      return super.getOpenedIcon(type);
    } else {
      return openedIconImage;
    }
  }



  /**
   * Updates the icon for this node.
   */
  protected void updateIcon() {
    
    // The badge is drawn at the bottom-left: the y offset is icon height minus badge height.
    // Example: a 16px icon with an 8px badge gives y = 8.
    if (getClassesDataFolder().isModule()) {

      // get the superclass's icon
      ImageIcon icon = new ImageIcon(super.getIcon(BeanInfo.ICON_COLOR_16x16));
      
      // merge the superclass's icon with a module icon
      iconImage = Utilities.mergeImages(icon.getImage(),
        MODULE_ICON_BADGE.getImage(), 0, 
        icon.getIconHeight() - MODULE_ICON_BADGE.getIconHeight());
      
      // get the superclass's opened icon
      ImageIcon openedIcon = new ImageIcon(
        super.getOpenedIcon(BeanInfo.ICON_COLOR_16x16));

      // merge the superclass's opened icon with a module icon
      openedIconImage = Utilities.mergeImages(openedIcon.getImage(),
        MODULE_ICON_BADGE.getImage(), 0, 
        openedIcon.getIconHeight() - MODULE_ICON_BADGE.getIconHeight());

      // fire an icon change event so that any explorer views know that the icon
      // has changed
      fireIconChange();
      
    } else {
      // not a module
      iconImage = null;
      // No icon change is fired when the module status is cleared. The getters then fall back to
      // the superclass icons.
      openedIconImage = null;
    }
  }


  // =============================== Properties ===============================


  /**
   * Initializes the property sets for this node.
   */
  protected void initializePropertySets() {
    
    // properties sheet set
    propertiesSheetSet = Sheet.createPropertiesSet();       
    propertiesSheetSet.put(new NameProperty());
    propertiesSheetSet.put(new ModuleProperty());
    propertiesSheetSet.put(new ShowDependentJavaFilesProperty());
      

    // module properties sheet set
    modulePropertiesSheetSet = new Sheet.Set();
    modulePropertiesSheetSet.setName(
      ClassesDataFolder.SHEET_MODULE_PROPERTIES);
    modulePropertiesSheetSet.setDisplayName(
      NbBundle.getBundle(null == classesDataFolderClass ? (classesDataFolderClass = loadClass("com.sun.jato.tools.sunone.context.ClassesDataFolder")) : classesDataFolderClass).
      getString("LBL_ModulePropertiesSheet"));
    modulePropertiesSheetSet.put(new ModuleServletMappingProperty());
      

    // get the DataFolder's sorting sheet
    Sheet dataFolderSheet = super.createSheet();
    // Takes the standard sorting set from the default folder sheet, so it can be kept last in this
    // node's own sheet.
    sortingSheetSet = dataFolderSheet.get("sorting"); // Sheet.SORTING
  }



  /**
   * <p>
   * Creates the sheet for this node.
   * </p>
   */
  protected Sheet createSheet() {

    Sheet sheet = new Sheet();
    sheet.put(propertiesSheetSet);

    // if this is a module, include the module properties
    if (ClassesDataFolder.this.isModule()) {
      sheet.put(modulePropertiesSheetSet);
    }
    
    // if this node has a sorting sheet, add the sheet set
    if (sortingSheetSet != null) {
      sheet.put(sortingSheetSet);
    }

    return sheet;
  }

  /**
   * <p>
   * Shows or hides the module properties set to match the module state.
   * </p>
   */
   public void syncPropertySets() {
    if (ClassesDataFolder.this.isModule()) {
      // The sorting set is removed and re-added so it stays after the module properties set. This
      // assumes sortingSheetSet is non-null, unlike createSheet.
      getSheet().remove(sortingSheetSet.getName());
      getSheet().put(modulePropertiesSheetSet);
      getSheet().put(sortingSheetSet);
    } else {
      getSheet().remove(modulePropertiesSheetSet.getName());
    }
  }
}


/**
 * Property for whether this package is a module.
 */
protected class ModuleProperty extends PropertySupport.ReadWrite {



  public ModuleProperty() {
    super(
      ClassesDataFolder.PROP_MODULE, 
      null == booleanClass ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass,
      NbBundle.getBundle(null == classesDataFolderClass ? (classesDataFolderClass = loadClass("com.sun.jato.tools.sunone.context.ClassesDataFolder")) : classesDataFolderClass).
        getString("PROP_Module_DisplayName"),
      NbBundle.getBundle(null == classesDataFolderClass ? (classesDataFolderClass = loadClass("com.sun.jato.tools.sunone.context.ClassesDataFolder")) : classesDataFolderClass).
        getString("PROP_Module_Description"));
  }


  public Object getValue() 
    throws IllegalAccessException, 
      InvocationTargetException {

    return new Boolean(ClassesDataFolder.this.isModule());
  }


  public void setValue(Object obj) 
    throws IllegalAccessException, 
      IllegalArgumentException, 
      InvocationTargetException {

    boolean newVal = ((Boolean) obj).booleanValue();
    // Acts only on a real change. Conversion goes through ConvertToModuleAction instead of
    // setModule, so the whole conversion is performed.
    if (newVal != ClassesDataFolder.this.isModule()) {
      
      if (newVal == true) {
        // set this to be a module
        
        assert !ClassesDataFolder.this.isModule() : 
          "Trying to convert folder to module when it is already a module";

        // set the cookie
        ConvertToModuleAction convertToModuleAction = 
          (ConvertToModuleAction) SystemAction.get(null == convertToModuleActionClass ? (convertToModuleActionClass = loadClass("com.sun.jato.tools.sunone.context.action.ConvertToModuleAction")) : convertToModuleActionClass);

        convertToModuleAction.convertToModule(ClassesDataFolder.this);

      } else {
        

        assert ClassesDataFolder.this.isModule() : 
          "Trying to revert module to folder when it is already a folder";
        
        // user is unsetting this as a module; ask for confirmation first
        
        NotifyDescriptor dlg = new NotifyDescriptor.Confirmation(
          NbBundle.getBundle(null == classesDataFolderClass ? (classesDataFolderClass = loadClass("com.sun.jato.tools.sunone.context.ClassesDataFolder")) : classesDataFolderClass).
            getString("CTL_RevertModuleConfirmationMessage"),
            NbBundle.getBundle(null == classesDataFolderClass ? (classesDataFolderClass = loadClass("com.sun.jato.tools.sunone.context.ClassesDataFolder")) : classesDataFolderClass).
            getString("CTL_RevertModuleConfirmationDialogTitle"),
          NotifyDescriptor.YES_NO_OPTION);
        
        
        // Reverting happens only after the user confirms. A missing cookie at that point is
        // ignored.
        if (DialogDisplayer.getDefault().notify(dlg) == 
          NotifyDescriptor.YES_OPTION) {

          JatoModuleCookie moduleCookie = (JatoModuleCookie)
            ClassesDataFolder.this.getCookie(null == jatoModuleCookieClass ? (jatoModuleCookieClass = loadClass("com.sun.jato.tools.sunone.context.JatoModuleCookie")) : jatoModuleCookieClass);
          if (moduleCookie == null) {
            return;
          }

          moduleCookie.revertFromModule();
        }
      }
    }
  }
}

/**
 * Property for the name of this package.
 */
protected class NameProperty extends PropertySupport.ReadWrite {



  public NameProperty() {
    super(
      "name",
      null == stringClass ? (stringClass = loadClass("java.lang.String")) : stringClass, 
      NbBundle.getBundle(null == classesDataFolderClass ? (classesDataFolderClass = loadClass("com.sun.jato.tools.sunone.context.ClassesDataFolder")) : classesDataFolderClass).
        getString("PROP_Name_DisplayName"),
      NbBundle.getBundle(null == classesDataFolderClass ? (classesDataFolderClass = loadClass("com.sun.jato.tools.sunone.context.ClassesDataFolder")) : classesDataFolderClass).
        getString("PROP_Name_Description"));
    // Disables the custom editor, so the name is edited inline only.
    setValue("suppressCustomEditor", Boolean.TRUE); //NOI18N
  }


  public boolean canWrite() {
    
    // if this object is a module, don't allow its name changed
    if (ClassesDataFolder.this.isModule()) {
      return false;
    }
    
    // otherwise, allow
    return true;
  }


  public Object getValue() 
    throws IllegalAccessException, 
      InvocationTargetException {

    return ClassesDataFolder.this.getName();
  }


  public void setValue(Object obj) 
    throws IllegalAccessException, 
      IllegalArgumentException, 
      InvocationTargetException {
    String oldval = getValue().toString();
    Debug.debug(this, "package name old value = " + oldval);
    String newval = (String) obj;
    Debug.debug(this, "package name new value = " + newval);
    try { 
      ClassesDataFolder.this.rename(newval);      
    } catch (IOException e) {
       // A rename failure is logged and ignored, and the property keeps the old name.
       Debug.logDebugException("Ignored Exception", e, true);
    }
  }
}

/**
 * Property for the url pattern of the module servlet mapping.
 */
protected class ModuleServletMappingProperty extends PropertySupport.ReadWrite {


  public ModuleServletMappingProperty() {
    super(
      ClassesDataFolder.PROP_MODULE_URL,
      null == stringClass ? (stringClass = loadClass("java.lang.String")) : stringClass,
      NbBundle.getBundle(null == classesDataFolderClass ? (classesDataFolderClass = loadClass("com.sun.jato.tools.sunone.context.ClassesDataFolder")) : classesDataFolderClass).
        getString("PROP_ModuleServletMapping_DisplayName"),
      NbBundle.getBundle(null == classesDataFolderClass ? (classesDataFolderClass = loadClass("com.sun.jato.tools.sunone.context.ClassesDataFolder")) : classesDataFolderClass).
        getString("PROP_ModuleServletMapping_Description"));
  }

  /**
   * Returns the url pattern of the module servlet mapping, or null if there
   * is no mapping.
   */
  public Object getValue() throws IllegalAccessException, 
      InvocationTargetException {

    String ret = null;
    // get JatoModuleCookie
    JatoModuleCookie jatoModuleCookie = (JatoModuleCookie)
      ClassesDataFolder.this.getCookie(null == jatoModuleCookieClass ? (jatoModuleCookieClass = loadClass("com.sun.jato.tools.sunone.context.JatoModuleCookie")) : jatoModuleCookieClass);

    // Only valid while the module sheet is shown, which createSheet and syncPropertySets limit to
    // module folders.
    assert jatoModuleCookie != null : 
      "JatoModuleCookie was null; this property shouldn't be asked for if this cookie is not present";

    // get the servlet mapping
    final ServletMapping mapping = jatoModuleCookie.getServletMapping();
    
    if (mapping != null) {
      // get url patter of the ms
      ret = mapping.getUrlPattern();      
    }
    
    return ret;
  }



  /**
   * Sets the url pattern of the module servlet mapping and updates the
   * module URL context param in the deployment descriptor.
   */
  public void setValue(Object obj) throws IllegalAccessException, 
      IllegalArgumentException, InvocationTargetException {
    
    String newval = (String) obj;
  
    if (null == newval) {
      return;
    }
    
    newval = newval.trim();
    
    // url pattern must have '/', so add it to the beginning
    if (!newval.startsWith("/")) {
      newval = "/" + newval;
    }

    if (!newval.endsWith("/*")) {
      newval += "/*";
    }
 
    // now do some sanitizing: get rid of duplicate slashes
    newval = StringTokenizer2.replace(newval, "//", "/");

    if (!newval.startsWith("/")) {
      // return immediately
      return;
    }

    if (newval.equals("/*")) {
      // return immediately
      return;
    }

    // param-value written into the deployment descriptor, e.g.:
    // /aa/*    => ../aa
    // /aa/bbb/* => ../../aa/bbb

    // e.g. for /aa/bbb/cc/d/* it is aa/bbb/cc/d
    String moduleURL = newval.substring("/".length(), 
      newval.length() - "/*".length());
      
    // tokenize the url into pieces by url delimiter
    String[] tokens = StringTokenizer2.tokenize(moduleURL, "/");
    // One "../" is added per path segment, so a relative param value climbs back out of the module
    // path. Example: two tokens turn "aa/bbb" into "../../aa/bbb".
    int slashCount = tokens.length;

    // prepend ../ for each path segment in the module URL
    for (int ss = 0; ss < slashCount; ss++) {
      moduleURL = "../" + moduleURL;  
    }
    
    // check syntax of moduleURL
    try {
      // Only a syntax check; the URI object is discarded. On failure nothing in the deployment
      // descriptor is changed.
      new URI(moduleURL);
    } catch (URISyntaxException ue) {
      // set exception and return.
      Debug.debugNotify(ue);
      return;
    }
    
    // get JatoModuleCookie
    JatoModuleCookie jatoModuleCookie = (JatoModuleCookie)
      ClassesDataFolder.this.getCookie(null == jatoModuleCookieClass ? (jatoModuleCookieClass = loadClass("com.sun.jato.tools.sunone.context.JatoModuleCookie")) : jatoModuleCookieClass);

    assert jatoModuleCookie != null : 
      "JatoModuleCookie was null; this property shouldn't be asked for if this cookie is not present";

    // replace the servlet mapping's url pattern
    final ServletMapping mapping = jatoModuleCookie.getServletMapping();
    // Servlet mapping and context param are updated independently. Either may be absent, in which
    // case only the other is written.
    if (mapping != null) {
      // set url pattern of the ms
      mapping.setUrlPattern(newval);      
    }
    
    // get the module uri context param in the web.xml 
    ContextParam contextParam = jatoModuleCookie.getModuleURLContextParam();

    if (contextParam != null) {
      // update value of module uri context param in the web.xml
      contextParam.setParamValue(moduleURL);
    }

    // set the deployment descriptor dirty
    try {
      // get the parent context cookie
      JatoWebContextCookie parentContext = 
        ContextRegistry.getJatoWebContextCookie(ClassesDataFolder.this);
      // and set the node dirty
      parentContext.getDeploymentDescriptorDataObject().setNodeDirty(true);
    } catch (ContextObjectNotFoundException cnfe) {
      // Missing context or invalid file state is logged and ignored. The mapping and param changes
      // above are already applied, but the descriptor is not marked dirty.
      Debug.logDebugException("Ignored Exception", cnfe, true);
    } catch (FileStateInvalidException cnfe) {
      Debug.logDebugException("Ignored Exception", cnfe, true);
    }
  }
}

protected class ShowDependentJavaFilesProperty extends PropertySupport.ReadWrite {

  public ShowDependentJavaFilesProperty() {
    super(
      ClassesDataFolder.PROP_HIDE_DEPENDENT_JAVA_FILES, 
      null == booleanClass ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass,
      NbBundle.getBundle(null == classesDataFolderClass ? (classesDataFolderClass = loadClass("com.sun.jato.tools.sunone.context.ClassesDataFolder")) : classesDataFolderClass).
        getString("PROP_hideDependentJavaFiles_DisplayName"),
      NbBundle.getBundle(null == classesDataFolderClass ? (classesDataFolderClass = loadClass("com.sun.jato.tools.sunone.context.ClassesDataFolder")) : classesDataFolderClass).
        getString("PROP_hideDependentJavaFiles_Description"));
  }

  public Object getValue() 
    throws IllegalAccessException, 
      InvocationTargetException {

    return new Boolean(ClassesDataFolder.this.isHideDependentJavaFiles());
  }


  public void setValue(Object obj) 
    throws IllegalAccessException, 
      IllegalArgumentException, 
      InvocationTargetException {

    boolean newVal = ((Boolean) obj).booleanValue();
    if (newVal != ClassesDataFolder.this.isHideDependentJavaFiles()) {

      ClassesDataFolder.this.setHideDependentJavaFiles(newVal);
    }
  }
}



  static private Class loadClass(final String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      // A failed lookup of these fixed class names is turned into an error, wrapping the original
      // exception as its cause.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }
}
