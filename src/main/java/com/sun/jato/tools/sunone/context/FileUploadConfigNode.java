/*
 * Presents the multipart file upload settings of a web application as a leaf node in the IDE. Its
 * property sheet reads and writes the deployment descriptor through the JatoWebContextCookie
 * obtained from the node's data object. One boolean property turns the upload filter on or off
 * through the cookie. Each other property maps to one init-param of the filter named
 * "jato_MultipartFormFilter", matched by the property's name. createSheet builds one set holding
 * only the enable switch and one holding every property, and toggling the switch fires a change
 * that swaps between them. A property whose descriptor access throws has its enabled flag cleared,
 * after which canRead and canWrite report false.
 */
package com.sun.jato.tools.sunone.context;

import com.meltatra.jato.util.TypeConverter;
import com.sun.jato.tools.sunone.Debug;

import java.lang.reflect.InvocationTargetException;

import org.netbeans.modules.web.dd.model.Filter;
import org.netbeans.modules.web.dd.model.InitParam;
import org.netbeans.modules.web.dd.model.WebApp;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

/**
 * Represents the Multipart File Upload configuration for a Web Application. The underlying
 * configuration is represented by the Servlet Filter which is stored and updated in the
 * web.xml deployment descriptor.
 *
 */
public class FileUploadConfigNode extends AbstractNode {
    /**
     * Supported property names
     */
    public static final String PROP_ENABLED_FILE_UPLOAD_FILTER =
        "enableFileUploadFilter";  // NOI18N

    /**
     * The string values of these constants are also the init-param names looked up in the filter,
     * because ServletFilterParameterPropertyBase matches param-name against getName(); renaming
     * one changes which parameter in web.xml that property reads and writes.
     */
    public static final String PROP_USE_TEMP_FILES_PROPERTY = "useTempFiles"; // NOI18N
    public static final String PROP_TEMP_FILE_DIRECTORY = "tempFileDirectory"; // NOI18N
    public static final String PROP_AUTO_DELETE_TEMP_FILES = "autoDeleteTempFiles";  // NOI18N
    public static final String PROP_FILE_SIZE_LIMIT = "fileSizeLimit"; // NOI18N
    public static final String PROP_FILE_SIZE_HARD_LIMIT = "fileSizeHardLimit"; // NOI18N
    public static final String PROP_REQUEST_SIZE_LIMIT = "requestSizeLimit"; // NOI18N
    public static final String PROP_REQUEST_FAILURE_REDIRECT_URL =
        "failureRedirectURL"; // NOI18N
    public static final String PROP_DEFAULT_CHARACTER_ENCODING =
        "defaultCharacterEncoding"; // NOI18N
    public static final String PROP_USE_REQUEST_CHARACTER_ENCODING =
        "useRequestCharacterEncoding"; // NOI18N
    
    /**
     * Static data
     */
    public static final String ICON_BASE="com/sun/jato/tools/sunone/context/resources/properties";
    
    /**
     * One action list shared by every instance; the properties action class is resolved by name
     * once and kept in propertiesActionClass.
     */
    private static final SystemAction[] DEFAULT_ACTIONS = new SystemAction[] {
        SystemAction.get(FileUploadConfigNode.propertiesActionClass == null ? (FileUploadConfigNode.propertiesActionClass = FileUploadConfigNode.classForName("org.openide.actions.PropertiesAction")) : FileUploadConfigNode.propertiesActionClass)
    };
  
    /**
     * Current dataObject for this node
     */
    private JatoWebContextObject dataObject = null;
    
    /**
     * Current property sheet set
     */
    private Sheet.Set currentPropertiesSheetSet = null;
    
    /**
     * The disabled Sheet.Set for this Node
     */
    private Sheet.Set disabledPropertiesSheetSet = null;
    
    /**
     * The full enabled Sheet.Set for this Node
     */    
    private Sheet.Set fullPropertiesSheetSet = null;
    
    /**
     * Creates a new instance of FileUploadConfigNode.
     */
    public FileUploadConfigNode(JatoWebContextObject dataObject) {
        // A leaf node: it has no child nodes, only a property sheet.
        super(Children.LEAF);
        
        this.dataObject = dataObject;
        // The display name comes from the LBL_FileUploadConfigNode key in this class's bundle; the
        // ternary stores the Class in fileUploadConfigNodeClass on first use, and the same pattern
        // recurs throughout this file.
        setName(NbBundle.getBundle(fileUploadConfigNodeClass == null ? (fileUploadConfigNodeClass = FileUploadConfigNode.classForName("com.sun.jato.tools.sunone.context.FileUploadConfigNode")) : fileUploadConfigNodeClass).getString("LBL_FileUploadConfigNode")); // NOI18N
        setIconBase(ICON_BASE);
        
        // Installs the shared DEFAULT_ACTIONS array, so the node offers only the properties
        // action.
        this.systemActions = DEFAULT_ACTIONS;
    }
    
    public HelpCtx getHelpCtx() {
        // The help context is keyed by this class.
        return new HelpCtx(fileUploadConfigNodeClass == null ? (fileUploadConfigNodeClass = FileUploadConfigNode.classForName("com.sun.jato.tools.sunone.context.FileUploadConfigNode")) : fileUploadConfigNodeClass);
    }
    
    /**
     * Gets the JATO web context object for this node
     *
     * @return The JATO web context object for this node
     */    
    public JatoWebContextObject getJatoWebContextObject() {
        // Returns the data object passed to the constructor; nothing in this file replaces it.
        return dataObject;
    }
    
    /**
     * Gets the JATO web context cookie for this node
     *
     * @return The JATO web context cookie for this node
     */    
    public JatoWebContextCookie getJatoWebContextCookie() {
        // Every property of this node reaches the deployment descriptor through this lookup, which
        // runs afresh on each call; the cookie is found on the data object by its class and cast.
        return (JatoWebContextCookie) getJatoWebContextObject().getCookie(jatoWebContextCookieClass == null ? (jatoWebContextCookieClass = FileUploadConfigNode.classForName("com.sun.jato.tools.sunone.context.JatoWebContextCookie")) : jatoWebContextCookieClass);
    }
    
    /**
     * Creates the property sheet for the FileUploadConfigNode
     *
     * @return The property sheet for the FileUploadConfigNode
     */    
    protected Sheet createSheet() {
        // Both sets must be built here, because EnableFileUploadFilterProperty.setValue swaps
        // between them when the switch is toggled.
        Sheet sheet = new Sheet();

        // First create all required Sheet.Sets
        disabledPropertiesSheetSet = Sheet.createPropertiesSet();        
        // The disabled set holds only the enable switch, and the full set holds it plus all nine
        // filter-parameter properties; each set gets its own property instances.
        fullPropertiesSheetSet = Sheet.createPropertiesSet(); 
        
        // Then create all required properties and add them to the appropriate
        // sets
        disabledPropertiesSheetSet.put(new EnableFileUploadFilterProperty());        
        
        fullPropertiesSheetSet.put(new EnableFileUploadFilterProperty());        
        fullPropertiesSheetSet.put(new UseTempFilesProperty());
        fullPropertiesSheetSet.put(new TempFileDirectoryProperty());
        fullPropertiesSheetSet.put(new AutoDeleteTempFilesProperty());
        fullPropertiesSheetSet.put(new FileSizeLimitProperty());
        fullPropertiesSheetSet.put(new FileSizeHardLimitProperty());
        fullPropertiesSheetSet.put(new RequestSizeLimitProperty());
        fullPropertiesSheetSet.put(new RequestFailureRedirectProperty());
        fullPropertiesSheetSet.put(new DefaultCharacterEncodingProperty());
        fullPropertiesSheetSet.put(new UseRequestCharacterEncodingProperty());
        
        // Set the current sheet set for this node
        currentPropertiesSheetSet = fullPropertiesSheetSet;

        
        // The full set is shown first whatever the filter's current state; while the filter is
        // off, the parameter properties hide their values through canRead and canWrite.
        sheet.put(currentPropertiesSheetSet);
        
        return sheet;
    } 
    
    /**
     * Represents the Enable File Upload Filter property and manages the underlying filter's 
     * mapping in the web.xml deployment descriptor. Also manages enabling and disabling
     * of other properties of this node.
     *
     */
    protected class EnableFileUploadFilterProperty extends PropertyBase {
        public EnableFileUploadFilterProperty() {
            // A Boolean property whose value is not kept in an init-param; it is read from and
            // written to the cookie's filter-enabled state.
            super(PROP_ENABLED_FILE_UPLOAD_FILTER,
                  booleanClass == null ? (booleanClass = FileUploadConfigNode.classForName("java.lang.Boolean")) : booleanClass,
                  NbBundle.getBundle(fileUploadConfigNodeClass == null ? (fileUploadConfigNodeClass = FileUploadConfigNode.classForName("com.sun.jato.tools.sunone.context.FileUploadConfigNode")) : fileUploadConfigNodeClass).getString("PROP_EnableFileUploadFilterProperty_DisplayName"),  // NOI18N
                  NbBundle.getBundle(fileUploadConfigNodeClass == null ? (fileUploadConfigNodeClass = FileUploadConfigNode.classForName("com.sun.jato.tools.sunone.context.FileUploadConfigNode")) : fileUploadConfigNodeClass).getString("PROP_EnableFileUploadFilterProperty_Description")); // NOI18N
        }
        
        public Object getValue() throws IllegalAccessException,
                                        InvocationTargetException {
            // Nothing is cached; the state is asked of the cookie on each read.
            try {
                return getJatoWebContextCookie().isFileUploadFilterEnabled() ? Boolean.TRUE : Boolean.FALSE;
            } catch(Exception e) {
                // A failure while reading the state is reported through Debug and disables this
                // property, and FALSE is returned so the sheet still has a value to show.
                Debug.debugNotify(e);
                setEnabled(false);
                return Boolean.FALSE;
            }
        }
        
        public void setValue(Object value) throws IllegalAccessException,
                                                  IllegalArgumentException,
                                                  InvocationTargetException {
            try {
                // A null getValue result counts as false; value is cast to Boolean, so a
                // non-Boolean argument raises ClassCastException, which is not caught here.
                boolean currentValue = getValue() != null ? ((Boolean) getValue()).booleanValue() : false;
                boolean filterEnabled = (value != null && ((Boolean) value).booleanValue());

                // Only the "already on and asked to turn on" case returns early; asking to turn
                // off a filter that is already off still goes through the confirmation and the
                // write below.
                if(currentValue && filterEnabled) {
                    // Do nothing, already enabled and the new value wants it enabled
                    return;
                }
                
                    
                // Enabling needs Servlet 2.3 elements in the descriptor; when
                // canEdit23Elements(true, 0) reports false, the method returns without changing
                // the state or swapping sets.
                if(filterEnabled) {
                    // Check if we can edit data for Servlet 2.3 when the filter was enabled
                    boolean isServlet23 = getJatoWebContextCookie().getDeploymentDescriptorDataObject().canEdit23Elements(true, 0);
                    if(!isServlet23) {
                        return;
                    }
                }
                
                // Disabling the filter requires the user's confirmation
                boolean confirmed = true;
                // Example: the filter is on and the user sets false; a Yes/No dialog appears, and
                // only a Yes answer keeps confirmed true, so No leaves both the descriptor and the
                // sheet as they were.
                if(!filterEnabled) {
                    NbBundle.getMessage(fileUploadConfigNodeClass == null ? (fileUploadConfigNodeClass = FileUploadConfigNode.classForName("com.sun.jato.tools.sunone.context.FileUploadConfigNode")) : fileUploadConfigNodeClass, "MSG_FileUploadConfigNode_ConfirmFilterDisable");  // NOI18N
                    confirmed = DialogDisplayer.getDefault().notify(
                         new NotifyDescriptor.Confirmation(
                             NbBundle.getMessage(fileUploadConfigNodeClass == null ? (fileUploadConfigNodeClass = FileUploadConfigNode.classForName("com.sun.jato.tools.sunone.context.FileUploadConfigNode")) : fileUploadConfigNodeClass, "MSG_FileUploadConfigNode_ConfirmFilterDisable"), NotifyDescriptor.YES_NO_OPTION)) == NotifyDescriptor.YES_OPTION; // NOI18N               
                }
                
                if(confirmed) {
                    // The cookie is updated before the set swap, so the sets shown match the state
                    // just written.
                    getJatoWebContextCookie().setFileUploadFilterEnabled(filterEnabled);
                    
                    // Now switch the sheet sets for this node
                    firePropertySetsChange(new Node.PropertySet[] {currentPropertiesSheetSet},
                                           filterEnabled ?
                                               new Node.PropertySet[] {fullPropertiesSheetSet} :  
                                               new Node.PropertySet[] {disabledPropertiesSheetSet});  
                }
            } catch(FileStateInvalidException e) {
                // Only FileStateInvalidException is caught here; it is reported and disables this
                // property, while other exceptions reach the caller.
                Debug.errorManager.notify(e);
                setEnabled(false);
            }
        }
    }
    
    /**
     * Represents a property of the Multipart File Upload Servlet Filter that manages 
     * the corresponding init-parameter of the filter in the deployment descriptor
     *
     */    
    protected abstract class ServletFilterParameterPropertyBase extends PropertyBase {
        /**
         * Base for the nine properties backed by init-params of the upload filter, with the
         * property name serving as the param-name.
         */
        public ServletFilterParameterPropertyBase(String name, Class type, String displayName, String description) {
            super(name, type, displayName, description);
        }
        
        /**
         * @return true if we should be able to read this property, false otherwise.
         *
         */
        public boolean canRead() {
            // A parameter is readable only while this property is enabled and the filter is on; an
            // exception during the check leaves isFilterEnabled false and also disables the
            // property for later calls.
            boolean isFilterEnabled = false;
            try {
                isFilterEnabled = getJatoWebContextCookie().isFileUploadFilterEnabled();
            } catch(Exception e) {
                setEnabled(false);
            }
            return super.canRead() && isFilterEnabled;  
        }
        
        /**
         * @return true if we should be able to write this property, false otherwise.
         *
         */
        public boolean canWrite() {
            // Applies the same rule as canRead to editing.
            boolean isFilterEnabled = false;
            try {
                isFilterEnabled = getJatoWebContextCookie().isFileUploadFilterEnabled();
            } catch(Exception e) {
                setEnabled(false);
            }
            return super.canWrite() && isFilterEnabled;          
        }
        
        public Object getValue() throws IllegalAccessException,
                                        InvocationTargetException {
            
            try {                
                // With the filter off there is no parameter to show, so null is returned.
                if(!getJatoWebContextCookie().isFileUploadFilterEnabled()) {
                    return null;
                }
                WebApp webapp = getJatoWebContextCookie().getDeploymentDescriptor();
                // The filter is found by its fixed name on every read, so edits made elsewhere in
                // the descriptor are seen; the assert runs only when assertions are enabled.
                Filter filter = DeploymentDescriptorUtil.findFilterByName(webapp, "jato_MultipartFormFilter"); // NOI18N
                assert(filter != null) : "<servlet-filter> element was null"; // NOI18N
                
                InitParam[] parameters = filter.getInitParam();
                // Null entries are skipped and the first param whose name equals this property's
                // name wins; e.g. FileSizeLimitProperty matches param-name "fileSizeLimit", and
                // TypeConverter turns its text "1024" into the Integer 1024. When nothing matches,
                // null is returned.
                for(int i = 0; i < parameters.length; i++) {
                    if(parameters[i] != null && parameters[i].getParamName().equals(getName())) {
                        // Got it, return the requested value, converting from 
                        // String if needed.
                        return TypeConverter.asType(getValueType(), parameters[i].getParamValue());
                    }                        
                }
                return null;
            } catch(Exception e) {
                // A failure while reading is reported through Debug, disables this property and
                // yields null.
                Debug.debugNotify(e);
                setEnabled(false);
                
                return null;
            }
        }
        
        public void setValue(Object value) throws IllegalAccessException,
                                                InvocationTargetException {
            // The old value is captured before validation so that a rejected integer can be
            // written back unchanged.
            Object oldval = getValue();
            Debug.debug(this, "getValueType=" + getValueType().toString()); // NOI18N
            String stringValue = null;
            
            try {                
                // Edits made while the filter is off are dropped without a message.
                if(!getJatoWebContextCookie().isFileUploadFilterEnabled()) {
                    return;
                }  
                try {
                    // The new value is converted to the property's type and then to text, since
                    // init-param values are stored as strings.
                    Object convertedValue = TypeConverter.asType(getValueType(), value);
                    if(convertedValue != null) {
                        stringValue = convertedValue.toString();
                        
                        // Make sure that integer values aren't less than -1.
                        if(getValueType() == (integerClass == null ? (integerClass = FileUploadConfigNode.classForName("java.lang.Integer")) : integerClass) &&
                           Integer.valueOf(stringValue).intValue() < -1) {
                            throw new IllegalArgumentException("Value cannot be less than -1");  // NOI18N
                        }
                    }
                } catch(NumberFormatException e) {
                    // NumberFormatException is a subclass of IllegalArgumentException, so it must
                    // be caught first; it shows an error dialog naming the rejected value and
                    // returns without touching the descriptor.
                    DialogDisplayer.getDefault().notify(
                        new NotifyDescriptor.Message(
                            NbBundle.getMessage(fileUploadConfigNodeClass == null ? (fileUploadConfigNodeClass = FileUploadConfigNode.classForName("com.sun.jato.tools.sunone.context.FileUploadConfigNode")) : fileUploadConfigNodeClass, "MSG_FileUploadConfigNode_InvalidPropertyValue", value), // NOI18N
                            NotifyDescriptor.ERROR_MESSAGE));
                    return;
                } catch(IllegalArgumentException e) {
                    // Other argument errors, such as the range check above, show a dialog and
                    // replace the new text with the old value's text, so the write below puts the
                    // previous setting back; e.g. oldval 100 with input -5 writes "100".
                    DialogDisplayer.getDefault().notify(
                        new NotifyDescriptor.Message(
                            NbBundle.getMessage(fileUploadConfigNodeClass == null ? (fileUploadConfigNodeClass = FileUploadConfigNode.classForName("com.sun.jato.tools.sunone.context.FileUploadConfigNode")) : fileUploadConfigNodeClass, "MSG_FileUploadConfigNode_InvalidIntegerPropertyValue", value), // NOI18N
                            NotifyDescriptor.ERROR_MESSAGE));
                    
                    stringValue = oldval.toString();
                }
                
                // A null conversion result is written as the literal text "null" rather than
                // removing the init-param.
                if(stringValue == null) {
                    stringValue = "null"; // NOI18N
                }
                                
                // The lookup mirrors getValue: the same filter name and the same first-match rule
                // on param-name.
                WebApp webapp = getJatoWebContextCookie().getDeploymentDescriptor();
                Filter filter = DeploymentDescriptorUtil.findFilterByName(webapp, "jato_MultipartFormFilter"); // NOI18N
                assert(filter != null) : "<servlet-filter> element was null"; // NOI18N
                
                InitParam parameter = null;
                InitParam[] parameters = filter.getInitParam();
                for(int i = 0; i < parameters.length; i++) {
                    if(parameters[i] != null && parameters[i].getParamName().equals(getName())) {
                        // Got it, set the new value
                        parameter = parameters[i];
                        break;
                    }                        
                }
                // An existing param is updated in place; otherwise a new init-param named after
                // this property is appended, so the first write of a property missing from web.xml
                // creates it.
                if(parameter != null) {
                    parameter.setParamValue(stringValue);
                } else {
                    // Must not be set in the DD, create it as a new init param
                    parameter = new InitParam();
                    parameter.setParamName(getName());
                    parameter.setParamValue(stringValue);
                    filter.addInitParam(parameter);
                }
                
                // Marks the deployment descriptor data object dirty so the in-memory change counts
                // as unsaved.
                getJatoWebContextCookie().getDeploymentDescriptorDataObject().setNodeDirty(true);
            } catch(Exception e) {
                // A failure while writing is reported through Debug and disables this property.
                Debug.debugNotify(e);
                setEnabled(false);
            }
        }        
    }

    /**
     * Represents the UseTempFiles property of the Multipart File Upload Servlet Filter
     *
     */    
    protected class UseTempFilesProperty extends ServletFilterParameterPropertyBase {
        public UseTempFilesProperty() {
            // Boolean-valued; TypeConverter turns the stored text into a Boolean on read.
            super(PROP_USE_TEMP_FILES_PROPERTY,
                  booleanClass == null ? (booleanClass = FileUploadConfigNode.classForName("java.lang.Boolean")) : booleanClass,
                  NbBundle.getBundle(fileUploadConfigNodeClass == null ? (fileUploadConfigNodeClass = FileUploadConfigNode.classForName("com.sun.jato.tools.sunone.context.FileUploadConfigNode")) : fileUploadConfigNodeClass).getString("PROP_UseTempFilesProperty_DisplayName"),  // NOI18N
                  NbBundle.getBundle(fileUploadConfigNodeClass == null ? (fileUploadConfigNodeClass = FileUploadConfigNode.classForName("com.sun.jato.tools.sunone.context.FileUploadConfigNode")) : fileUploadConfigNodeClass).getString("PROP_UseTempFilesProperty_Description")); // NOI18N
        }
    }
    
    /**
     * Represents the TempFileDirectory property of the Multipart File Upload Servlet Filter 
     *
     */    
    protected class TempFileDirectoryProperty extends ServletFilterParameterPropertyBase {
        public TempFileDirectoryProperty() {
            // String-valued; the directory text is stored as given, with no check here that it
            // exists.
            super(PROP_TEMP_FILE_DIRECTORY,
                  stringClass == null ? (stringClass = FileUploadConfigNode.classForName("java.lang.String")) : stringClass,
                  NbBundle.getBundle(fileUploadConfigNodeClass == null ? (fileUploadConfigNodeClass = FileUploadConfigNode.classForName("com.sun.jato.tools.sunone.context.FileUploadConfigNode")) : fileUploadConfigNodeClass).getString("PROP_TempFileDirectoryProperty_DisplayName"),  // NOI18N
                  NbBundle.getBundle(fileUploadConfigNodeClass == null ? (fileUploadConfigNodeClass = FileUploadConfigNode.classForName("com.sun.jato.tools.sunone.context.FileUploadConfigNode")) : fileUploadConfigNodeClass).getString("PROP_TempFileDirectoryProperty_Description")); // NOI18N
        }
    }
    
    /**
     * Represents the AutoDeleteTempFiles property of the Multipart File Upload Servlet Filter
     *
     */    
    protected class AutoDeleteTempFilesProperty extends ServletFilterParameterPropertyBase {
        public AutoDeleteTempFilesProperty() {
            // Boolean-valued, converted the same way as UseTempFiles.
            super(PROP_AUTO_DELETE_TEMP_FILES,
                  booleanClass == null ? (booleanClass = FileUploadConfigNode.classForName("java.lang.Boolean")) : booleanClass,
                  NbBundle.getBundle(fileUploadConfigNodeClass == null ? (fileUploadConfigNodeClass = FileUploadConfigNode.classForName("com.sun.jato.tools.sunone.context.FileUploadConfigNode")) : fileUploadConfigNodeClass).getString("PROP_AutoDeleteTempFilesProperty_DisplayName"),  // NOI18N
                  NbBundle.getBundle(fileUploadConfigNodeClass == null ? (fileUploadConfigNodeClass = FileUploadConfigNode.classForName("com.sun.jato.tools.sunone.context.FileUploadConfigNode")) : fileUploadConfigNodeClass).getString("PROP_AutoDeleteTempFilesProperty_Description")); // NOI18N
        }
    }
    
    /**
     * Represents the FileSizeLimit property of the Multipart File Upload Servlet Filter
     *
     */    
    protected class FileSizeLimitProperty extends ServletFilterParameterPropertyBase {
        public FileSizeLimitProperty() {
            // Integer-valued, so setValue rejects values below -1.
            super(PROP_FILE_SIZE_LIMIT,
                  integerClass == null ? (integerClass = FileUploadConfigNode.classForName("java.lang.Integer")) : integerClass,
                  NbBundle.getBundle(fileUploadConfigNodeClass == null ? (fileUploadConfigNodeClass = FileUploadConfigNode.classForName("com.sun.jato.tools.sunone.context.FileUploadConfigNode")) : fileUploadConfigNodeClass).getString("PROP_FileSizeLimitProperty_DisplayName"),  // NOI18N
                  NbBundle.getBundle(fileUploadConfigNodeClass == null ? (fileUploadConfigNodeClass = FileUploadConfigNode.classForName("com.sun.jato.tools.sunone.context.FileUploadConfigNode")) : fileUploadConfigNodeClass).getString("PROP_FileSizeLimitProperty_Description")); // NOI18N
        }
    }
    
    /**
     * Represents the FileSizeHardLimit property of the Multipart File Upload Servlet Filter
     *
     */    
    protected class FileSizeHardLimitProperty extends ServletFilterParameterPropertyBase {
        public FileSizeHardLimitProperty() {
            // Integer-valued, with the same -1 lower bound in setValue as the other size limits.
            super(PROP_FILE_SIZE_HARD_LIMIT,
                  integerClass == null ? (integerClass = FileUploadConfigNode.classForName("java.lang.Integer")) : integerClass,
                  NbBundle.getBundle(fileUploadConfigNodeClass == null ? (fileUploadConfigNodeClass = FileUploadConfigNode.classForName("com.sun.jato.tools.sunone.context.FileUploadConfigNode")) : fileUploadConfigNodeClass).getString("PROP_FileSizeHardLimitProperty_DisplayName"),  // NOI18N
                  NbBundle.getBundle(fileUploadConfigNodeClass == null ? (fileUploadConfigNodeClass = FileUploadConfigNode.classForName("com.sun.jato.tools.sunone.context.FileUploadConfigNode")) : fileUploadConfigNodeClass).getString("PROP_FileSizeHardLimitProperty_Description")); // NOI18N
        }
    }
    
    /**
     * Represents the RequestSizeLimit property of the Multipart File Upload Servlet Filter
     *
     */    
    protected class RequestSizeLimitProperty extends ServletFilterParameterPropertyBase {
        public RequestSizeLimitProperty() {
            // Integer-valued, with the same -1 lower bound in setValue.
            super(PROP_REQUEST_SIZE_LIMIT,
                  integerClass == null ? (integerClass = FileUploadConfigNode.classForName("java.lang.Integer")) : integerClass,
                  NbBundle.getBundle(fileUploadConfigNodeClass == null ? (fileUploadConfigNodeClass = FileUploadConfigNode.classForName("com.sun.jato.tools.sunone.context.FileUploadConfigNode")) : fileUploadConfigNodeClass).getString("PROP_RequestSizeLimitProperty_DisplayName"),  // NOI18N
                  NbBundle.getBundle(fileUploadConfigNodeClass == null ? (fileUploadConfigNodeClass = FileUploadConfigNode.classForName("com.sun.jato.tools.sunone.context.FileUploadConfigNode")) : fileUploadConfigNodeClass).getString("PROP_RequestSizeLimitProperty_Description")); // NOI18N
        }
    }
    
    /**
     * Represents the RequestFailureRedirect property of the Multipart File Upload Servlet Filter
     *
     */    
    protected class RequestFailureRedirectProperty extends ServletFilterParameterPropertyBase {
        public RequestFailureRedirectProperty() {
            // String-valued; the URL's form is not checked here.
            super(PROP_REQUEST_FAILURE_REDIRECT_URL,
                  stringClass == null ? (stringClass = FileUploadConfigNode.classForName("java.lang.String")) : stringClass,
                  NbBundle.getBundle(fileUploadConfigNodeClass == null ? (fileUploadConfigNodeClass = FileUploadConfigNode.classForName("com.sun.jato.tools.sunone.context.FileUploadConfigNode")) : fileUploadConfigNodeClass).getString("PROP_RequestFailureRedirectProperty_DisplayName"),  // NOI18N
                  NbBundle.getBundle(fileUploadConfigNodeClass == null ? (fileUploadConfigNodeClass = FileUploadConfigNode.classForName("com.sun.jato.tools.sunone.context.FileUploadConfigNode")) : fileUploadConfigNodeClass).getString("PROP_RequestFailureRedirectProperty_Description")); // NOI18N
        }
    }
    
    /**
     * Represents the DefaultCharacterEncoding property of the Multipart File Upload Servlet Filter
     *
     */   
    protected class DefaultCharacterEncodingProperty extends ServletFilterParameterPropertyBase {
        public DefaultCharacterEncodingProperty() {
            // String-valued; the encoding name is stored as typed, with no check that it names a
            // supported charset.
            super(PROP_DEFAULT_CHARACTER_ENCODING,
                  stringClass == null ? (stringClass = FileUploadConfigNode.classForName("java.lang.String")) : stringClass,
                  NbBundle.getBundle(fileUploadConfigNodeClass == null ? (fileUploadConfigNodeClass = FileUploadConfigNode.classForName("com.sun.jato.tools.sunone.context.FileUploadConfigNode")) : fileUploadConfigNodeClass).getString("PROP_DefaultCharacterEncodingProperty_DisplayName"),  // NOI18N
                  NbBundle.getBundle(fileUploadConfigNodeClass == null ? (fileUploadConfigNodeClass = FileUploadConfigNode.classForName("com.sun.jato.tools.sunone.context.FileUploadConfigNode")) : fileUploadConfigNodeClass).getString("PROP_DefaultCharacterEncodingProperty_Description")); // NOI18N
        }
    }
        
    /**
     * Represents the UseRequestCharacterEncoding property of the Multipart File Upload Servlet Filter
     *
     */    
    protected class UseRequestCharacterEncodingProperty extends ServletFilterParameterPropertyBase {
        public UseRequestCharacterEncodingProperty() {
            // Boolean-valued, like the other switch-style parameters.
            super(PROP_USE_REQUEST_CHARACTER_ENCODING,
                  booleanClass == null ? (booleanClass = FileUploadConfigNode.classForName("java.lang.Boolean")) : booleanClass,
                  NbBundle.getBundle(fileUploadConfigNodeClass == null ? (fileUploadConfigNodeClass = FileUploadConfigNode.classForName("com.sun.jato.tools.sunone.context.FileUploadConfigNode")) : fileUploadConfigNodeClass).getString("PROP_UseRequestCharacterEncodingProperty_DisplayName"),  // NOI18N
                  NbBundle.getBundle(fileUploadConfigNodeClass == null ? (fileUploadConfigNodeClass = FileUploadConfigNode.classForName("com.sun.jato.tools.sunone.context.FileUploadConfigNode")) : fileUploadConfigNodeClass).getString("PROP_UseRequestCharacterEncodingProperty_Description")); // NOI18N
        }
    }
        
    // Supporting Classes
    /**
     * This class is the abstract base class for all simple read/write properties of this node.
     *
     */
    protected abstract class PropertyBase extends PropertySupport.ReadWrite {
        /**
         * Adds an enabled flag on top of the ReadWrite support; subclasses clear it when
         * descriptor access fails.
         */
        public PropertyBase(String name, Class type, String displayName, String description) {
            super(name, type, displayName, description);
        }
        
        public boolean isEnabled() {
            return enabled;
        }
        
        public void setEnabled(boolean value) {
            enabled = value;
        }
        
        /**
         * While enabled the property is readable and writable; ServletFilterParameterPropertyBase
         * narrows this further by the filter's state.
         */
        public boolean canRead() {
            return enabled;
        }
        
        public boolean canWrite() {
            return enabled;
        }

        public abstract Object getValue() throws IllegalAccessException,
                                                 InvocationTargetException;
        public abstract void setValue(Object value) throws IllegalAccessException,
                                                           IllegalArgumentException,
                                                           InvocationTargetException;
        /**
         * Starts true; every setEnabled call in this file passes false, so once cleared the flag
         * stays cleared for the life of this property instance.
         */
        private boolean enabled = true;
    }

    /**
     * Resolves a class by name for the Class fields below; a missing class surfaces as
     * NoClassDefFoundError with the original ClassNotFoundException as its cause.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch(ClassNotFoundException ex) {
             throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }
    /**
     * These fields start null and are filled by classForName on first use through the ternaries in
     * this file; they are static, so all instances share them.
     */
    static Class fileUploadConfigNodeClass;
    static Class jatoWebContextCookieClass;
    static Class integerClass;
    static Class booleanClass;
    static Class stringClass;
    static Class propertiesActionClass;
}
