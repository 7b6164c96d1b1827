package com.sun.jato.tools.sunone.common;

import com.meltatra.jato.component.ConfigPropertyDescriptor;
import com.meltatra.jato.component.ExtendedPropertyEditor;
import com.meltatra.jato.component.IndexedConfigPropertyDescriptor;
import com.sun.jato.tools.objmodel.base.ComponentBaseBean;
import com.sun.jato.tools.objmodel.base.StoredObjectException;
import com.sun.jato.tools.objmodel.common.ConfigProperty;
import com.sun.jato.tools.objmodel.common.ConfiguredBean;
import com.sun.jato.tools.objmodel.common.StoredObject;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.codegen.CodeGenerationException;
import com.sun.jato.tools.sunone.codegen.JavaCodeGenSupport;
import com.sun.jato.tools.sunone.codegen.JavaSourceEncoder;
import com.sun.jato.tools.sunone.util.StringTokenizer2;

import java.beans.PropertyEditor;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import org.openide.loaders.DataObject;
import org.openide.util.NbBundle;

/**
 * Support class providing the code generation of property setters,
 * dedicated static values and configured bean references for the
 * common package.
 *
 */

public class CodeGenSupport {
    /**
     * The pattern for a Local Varible setter. This pattern accepts
     * as the first parameter the variable name. The second parameter
     * accepts a string that represents the setter method name.
     * The third parameter accepts the parameter list of the setter
     * method. This pattern typically looks like:
     * <PRE>
     *
     * var.setName(theName);
     *
     *</PRE>
     *
     * In the pattern above "var.setName" would be represented by
     * {0}.set{1}({2});
     *
     */
    public static final String SETTER_METHOD_INVOCATON_PATTERN = "{0}.set{1}({2});"; //NOI18N

    /**
     * This constant holds the suffix that is appended to property names
     * to declare dedicated value objects before passing them to the setters
     * that use them as parameters.
     *
     */
    public static final String DEDICATED_LOCAL_VAR_SUFFIX = "Var";    //NOI18N

    /**
     * This is the pattern for when variable names are prefixed to the
     * variable name that specifies the one Component/Page scope to which
     * the dedicated static variable refers to.
     *
     */
    public static final String PREFIXED_DEDICATED_STATIC_VAR_PATTERN = "{0}_{1}";

    /**
     * This is the dedicated static variable pattern.
     * To be used with the {@link #PREFIXED_DEDICATED_STATIC_VAR_PATTERN} pattern when needed.
     * This pattern accepts only one parameter and that is the static variable name.
     *
     */
    public static final String DEDICATED_STATIC_VAR_PATTERN = "{0}";

    /**
     * This is the dedicated static value variable declaration pattern.
     * This pattern accepts two parameters. The variable type and the variabel
     * name that acts as the primary key for this variable. Note that this variable
     * is private and static. This variable stores configuration information.
     *
     */
    public static final String DEDICATED_STATIC_CONFIG_VAR_DECL_PATTERN = "private static {0} {1}; ";     //NOI18N

    /**
     * A variable declaration pattern, in the declaration a static setter
     * will delegate to for shared Java object resources.
     *
     */
    public static final String STATIC_VAR_SETTER_DECL_PATTERN = "private static {0} {1}; ";  //NOI18N

    /**
     * Java source code comment line that is certain size and shape.
     * Use this for emphasizing Java source code comments.
     *
     */
    public static final String SOLID_COMMENT_LINE = "///////////////////////////////////////////////////////////////"; //NOI18N

    /**
     * Java source code comment warning string. Use this for emphasizing Java
     * javadoc source code comments.
     *
     */
    public static final String JAVADOC_EDIT_WARNING = "<p><em>WARNING:</em> This code was automatically generated, do not edit!"; //NOI18N

    /**
     * Java source code comment warning string. Use this for emphasizing Java
     * source code comments.
     *
     */
    public static final String COMMENT_EDIT_WARNING = "WARNING: This code was automatically generated, do not edit!"; //NOI18N

    /**
     * Space character used in formatting source code.
     *
     */
    public static final char SPACE_CHAR = ' ';  //NOI18N

    /**
     * Identifier of the generated code section holding the setters of this object.
     *
     */
    public static final String SECTION_THIS_SETTERS = "thisSetters"; //NOI18N

    /**
     * Bundle object for getting localized strings.
     *
     */
    static final ResourceBundle bundle = NbBundle.getBundle(CodeGenSupport.codeGenSupportClass == null ?
            (CodeGenSupport.codeGenSupportClass = loadClass("com.sun.jato.tools.sunone.common.CodeGenSupport")) : CodeGenSupport.codeGenSupportClass);   //NOI18N

    /**
     * Class literal class object.
     *
     */
    static Class codeGenSupportClass;

    /**
     * Class literal class object.
     *
     */
    static Class configuredBeanReferenceEditorClass;

    /**
     * Class literal class object.
     *
     */
    static Class configuredBeanContextCookieClass;

    /**
     * Class literal class object.
     *
     */
    static Class objectClass;

    /**
     * Class literal class object.
     *
     */
    static Class configuredBeanReferenceClass;

    /**
     * Constructs this support object.
     *
     */
    protected CodeGenSupport()  {
    }

    /**
     * This method generates the declaration statements for the dedicated
     * static objects configured from within this class.
     * @param  codegen            Object that takes care of generating
     *                              the higher level Java source.
     * @param  writer             The print stream receiving the source code.
     * @param  configPropDescriptors Array  of  <code>ConfigPropertyDescriptor</code>
     *                              representing the configurable properties
     *                              of the one of the <em>objects<em> we're
     *                              generating for this class.
     * @param  objUniqueName      Name that uniquely identifies this object relative
     *                              to this component; The variable name convention
     *                              is specified in another method in this class that
     *                              is specifically in charge of naming this static
     *                              variable too. Inappropriate variable names
     *                              compromise the uniqueness of this namespace
     *                              and will cause conflicts if you do not
     *                              follow a rule or convention.
     * @param  props                Map of the properties keyed by property name.
     * @return true if any static dedicated variables have been generated.
     * @exception CodeGenerationException if generating code fails.
     *
     */
    protected boolean generateDedicatedStaticDecls(JavaCodeGenSupport codegen,
                                                PrintWriter writer,
                                                ConfigPropertyDescriptor[] configPropDescriptors,
                                                String objUniqueName,
                                                Map props)
                    throws CodeGenerationException
                        {
        boolean generatedDecls = false;
        for (int i = 0; i < configPropDescriptors.length; i++)  {
            try {
                ConfigPropertyDescriptor propDescr = configPropDescriptors[i];
                ConfigProperty prop = (ConfigProperty)props.get(propDescr.getName());
                if (prop == null)   {
                    continue;   // This property is not used at this particular context
                }
                if (PropertyEditorRegistry.getEffectiveValuePolicy(propDescr) !=
                    ConfigPropertyDescriptor.DEDICATED_STATIC_VALUE)    {
                    continue;
                }
                StoredObject so = prop.getStoredObject();
                if (so == null) {
                    continue;  // Ignore this one and continue
                }
                // Generate a dedicated static variable for this one, beware of the variable
                // naming convention -> the following variable name is directly related
                // to a another method in this class the same code here to account for the following
                // variable name. If you define a new one you need to account for a proper
                // name mangling change to the static method "getDedicatedStaticVarName()"
                String varName = getDedicatedStaticVarName(objUniqueName, prop.getConfigPropertyName());
                String varType = so.value().getClass().getName();
                writer.println(MessageFormat.format(DEDICATED_STATIC_CONFIG_VAR_DECL_PATTERN, varType, varName));
                generatedDecls = true;
            } catch (Exception e)   {
                Debug.debugNotify(e);
            }
        }
        return generatedDecls;
    }

    /**
     * This method generates the initialization of the dedicated
     * static objects configured for the component represented by
     * the DataObject.
     * @param  codegen            Object that takes care of generating
     *                              the higher level Java source.
     * @param  writer             The print stream receiving the source code.
     * @param  configPropDescriptors Array  of  <code>ConfigPropertyDescriptor</code>
     *                              representing the configurable properties
     *                              of the one of the <em>objects<em> we're
     *                              generating for this class.
     * @param  objUniqueName      Name that uniquely identifies this object relative
     *                              to this component; The variable name convention
     *                              is specified in another method in this class that
     *                              is specifically in charge of naming this static
     *                              variable too. Inappropriate variable names
     *                              compromise the uniqueness of this namespace
     *                              and will cause conflicts if you do not
     *                              follow a rule or convention.
     * @param  props                Map of the properties keyed by property name.
     * @param  dob                  DataObject from which we obtained the
     *                              ConfigPropertyDescriptors and the ConfigProperties for
     *                              this object.
     * @exception CodeGenerationException if generating code fails.
     *
     */
    protected void generateDedicatedStaticValues(JavaCodeGenSupport codegen,
                                                PrintWriter writer,
                                                ConfigPropertyDescriptor[] configPropDescriptors,
                                                String objUniqueName,
                                                Map props,
                                                DataObject dob)
                    throws CodeGenerationException
                        {
        writer.println("static { // Begin Dedicated static value initializtion"); //NOI18N
        for (int i = 0; i < configPropDescriptors.length; i++)  {
            try {
                ConfigPropertyDescriptor propDescr = configPropDescriptors[i];
                ConfigProperty prop = (ConfigProperty)props.get(propDescr.getName());
                if (prop == null)   {
                    continue;   // This property is not used at this particular context
                }
                if (PropertyEditorRegistry.getEffectiveValuePolicy(propDescr) !=
                    ConfigPropertyDescriptor.DEDICATED_STATIC_VALUE)    {
                    continue;
                }
                StoredObject so = prop.getStoredObject();
                if (so == null) {
                    continue;   // Ignore this one and continue
                }
                // Generate a dedicated static variable for this one, beware of the variable
                // naming convention -> the following variable name is directly related
                // to a another method in this class the same code here to account for the following
                // variable name. If you define a new one you need to account for a proper
                // name mangling change to the static method "getDedicatedStaticVarName()"
                String varName = getDedicatedStaticVarName(objUniqueName, prop.getConfigPropertyName());
                writer.println(StoredObjectCodeGen.getBeanAsJavaSource(
                                so, varName, false));
            } catch (Exception e)   {
                Debug.debugNotify(e);
            }
        }
        writer.println("} // End Dedicated static value initialization"); //NOI18N
    }

    /**
     * This method generates the Java source for all the setters
     * that are associated with all of the specified properties.
     * @param  objModel             The component model whose properties we're generating
     *                              property setter code for.
     * @param  dataObject           DataObject that represents this component, this
     *                              is basically the .design file corresponding to
     *                              our <code>objModel</code>.
     * @param  codegen              Object that takes care of generating
     *                              the higher level Java source.
     * @param  writer               The print stream receiving the source code.
     * @param  configPropDescriptors  Array  of  <code>ConfigPropertyDescriptor</code>
     *                              representing the configurable properties
     *                              of the one of the <em>objects<em> we're
     *                              generating for this class.
     * @param  objVariable          The java variable name of the object we're generating
     *                              this member for.
     * @param  objUniqueName        Name that uniquely identifies this object relative
     *                              to this component; The variable name convention
     *                              is specified in another method in this class that
     *                              is specifically in charge of naming this static
     *                              variable too. Inappropriate variable names
     *                              compromise the uniqueness of this namespace
     *                              and will cause conflicts if you do not
     *                              follow a rule or convention.
     * @param  props                Map of the properties keyed by property name.
     * @exception CodeGenerationException if generating code fails.
     *
     */

    protected void generatePropertySetters(ComponentBaseBean objModel,
                                                DataObject dataObject,
                                                JavaCodeGenSupport codegen,
                                                PrintWriter writer,
                                                ConfigPropertyDescriptor[] configPropDescriptors,
                                                String objVariable,
                                                String objUniqueName,
                                                Map props)
                    throws CodeGenerationException
                        {
        for (int i = 0; i < configPropDescriptors.length; i++)  {
            try {
                ConfigPropertyDescriptor propDescr = configPropDescriptors[i];
                ConfigProperty prop = (ConfigProperty)props.get(propDescr.getName());
                if (prop == null)   {
                    if (objModel.hasWarnings()) {
                        objModel.removeWarning(propDescr.getDisplayName());
                        if (!objModel.hasWarnings())    {
                            ((DefinitionFileSupportBase)this).setWarning(objModel, true);
                        }
                    }
                    continue;
                }
                if (propDescr == null)  {
                    Debug.logError(codeGenSupportClass == null ?
                            (codeGenSupportClass = loadClass("com.sun.jato.tools.sunone.common.CodeGenSupport")) : codeGenSupportClass,
                                        "generatePropertySetters", //NOI18N
                                        "Property [" + prop.getConfigPropertyName() + "] " +  //NOI18N
                                        "Object name[" + objVariable + "] " +  //NOI18N
                                        "No matching ConfigPropertyDescriptor."); //NOI18N
                    continue;
                }
                StoredObject so = prop.getStoredObject();
                if (so == null) {
                    Debug.logError(codeGenSupportClass == null ?
                            (codeGenSupportClass = loadClass("com.sun.jato.tools.sunone.common.CodeGenSupport")) : codeGenSupportClass,
                                        "generatePropertySetters", //NOI18N
                                        "Property [" + prop.getConfigPropertyName() + "] "  +  //NOI18N
                                        "Object name[" + objVariable + "] "  +  //NOI18N
                                        "StoredObject is null.");  //NOI18N
                    continue;
                }
                Object propertyValue = so.value();
                if (PropertyEditorRegistry.getEffectiveValuePolicy(propDescr) ==
                    ConfigPropertyDescriptor.DEDICATED_VALUE)    {
                    Debug.debug ("codegen", "generatePropertySetters[" + //NOI18N
                                    objVariable + "] is DEDICATED");  //NOI18N
                    writer.println(codeGenDedicatedValueProperty(dataObject,
                                                    objVariable, prop, propDescr, propertyValue).toString());
                } else if (PropertyEditorRegistry.getEffectiveValuePolicy(propDescr) ==
                    ConfigPropertyDescriptor.DEDICATED_STATIC_VALUE)    {
                    // Generate a dedicated static variable for this one, beware of the variable
                    // naming convention -> the following variable name is directly related
                    // to a another method in this class the same code here to account for the following
                    // variable name. If you define a new one you need to account for a proper
                    // name mangling change to the static method "getDedicatedStaticVarName()"
                    Debug.debug ("codegen", "generatePropertySetters[" +  //NOI18N
                                objVariable + "] is DEDICATED STATIC");   //NOI18N
                    writer.println(MessageFormat.format(SETTER_METHOD_INVOCATON_PATTERN,
                                                            objVariable,
                                                            StringTokenizer2.upcaseFirstLetter(prop.getConfigPropertyName()),
                                                            getDedicatedStaticVarName(objUniqueName, prop.getConfigPropertyName())));
                } else if (PropertyEditorRegistry.getEffectiveValuePolicy(propDescr) ==
                            ConfigPropertyDescriptor.SHARED_VALUE)  {
                            Debug.debug ("codegen", "generatePropertySetters[" +  //NOI18N
                                objVariable + "] is SHARED");  //NOI18N
                    writer.println(codeGenSharedValueProperty(objModel, dataObject,
                                                objVariable, prop, propDescr, propertyValue).toString());
                } else  {
                    throw new RuntimeException("FIXME: Handling of value policy " + //NOI18N
                                    "\"" + PropertyEditorRegistry.getEffectiveValuePolicy(propDescr) + "\" " +  //NOI18N
                                    "not implemented"); //NOI18N
                }
            } catch (Exception e)   {
                Debug.debugNotify(e);
            }
        }
    }

    /**
     * This method returns a ConfigPropertyDescriptor based on the
     * specified property name.
     * @param  propDescrs           Array of ConfigPropertyDescriptors
     *                              representing the configuration properties
     *                              for this page or frame.
     * @param  propertyName         Name of the property for which we need
     *                              to find the matching
     *                              ConfigPropertyDescriptor.
     *
     */
    protected static ConfigPropertyDescriptor findConfigPropertyDescriptor(ConfigPropertyDescriptor[] propDescrs, String propertyName)    {
        ConfigPropertyDescriptor propDescr = null;
        for (int j = 0; j < propDescrs.length; j++)  {
            if (propDescrs[j].getName().equals(propertyName))   {
                propDescr =  propDescrs[j];
                break;
            }
        }
        if (propDescr == null) {
            throw new IllegalArgumentException("ConfigPropertyDescriptor not " +  //NOI18N
                    "found for property[" + propertyName + "]");  //NOI18N
        }
        return propDescr;
    }

    /**
     * Returns a Map with entries where the
     * ConfigPropertyDescriptor name is the key
     * and the ConfigPropertyDescriptor is the value.
     * @param  propDescrs       ConfigPropertyDescriptors array.
     *
     */
    protected static Map getConfigPropertyDescriptorMap (ConfigPropertyDescriptor[] propDescrs) {
        HashMap map = new HashMap();
        ConfigPropertyDescriptor propDescr = null;
        for (int i = 0; i < propDescrs.length; i++ ) {
            map.put(propDescrs[i].getName(), propDescrs[i]);
        }
        return map;
    }

    /**
     * Returns a HashMap with entries where the
     * ConfigProperty name is the key
     * and the ConfigProperty is the value.
     * @param  props              ConfigProperty arrays
     *
     */
    protected static HashMap getConfigPropertyMap (ConfigProperty[] props)  {
        HashMap map = new HashMap();
        ConfigProperty prop = null;
        for (int i = 0; i < props.length; i++)  {
            map.put(props[i].getConfigPropertyName(), props[i]);
        }
        return map;
    }

    /**
     * Given a ConfigProperty and the ConfigPropertyDescriptor
     * this method returns the Java code which initializes
     * the property value.
     * @param   dataObject      The DataObject representing the
     *                          Java component (frame) design file
     *                          that is associated with the
     *                          <code>ConfigPropertyDescriptor</code>  and the
     *                          <code>ConfigProperty</code>.
     * @param   prop         The ConfigProperty whose stored value is
     *                          used to obtain the initialization code.
     * @param   propDescr    The ConfigPropertyDescriptor used
     *                          to get the PropertyEditor.
     *
     */
    protected String getJavaInitializationString(DataObject dataObject, 
                                                ConfigProperty prop, 
                                                ConfigPropertyDescriptor propDescr)
                                        throws StoredObjectException {
        PropertyEditor editor = null;

        // Get the property editor
        if (PropertyEditorRegistry.getEffectiveValuePolicy(propDescr) == 
            ConfigPropertyDescriptor.SHARED_VALUE)  {
            // The value editor class that actually points to the bean
            editor = PropertyEditorRegistry.instantiateEditor
                                    (configuredBeanReferenceEditorClass == null ?
                                     (configuredBeanReferenceEditorClass = loadClass("com.sun.jato.tools.sunone.common.editors.ConfiguredBeanReferenceEditor")) : configuredBeanReferenceEditorClass);
        } else if (propDescr.getPropertyEditorClass() != null)   {
            editor = PropertyEditorRegistry.instantiateEditor (
                    propDescr.getPropertyEditorClass());
        } else  {
            editor = PropertyEditorRegistry.findEditor(propDescr.getPropertyType());
        }
        if (editor == null) {
            throw new IllegalArgumentException("Unable to locate a property " +  //NOI18N
                                "editor for property[" +    //NOI18N
                                prop.getConfigPropertyName()  + "]");   //NOI18N
        }
        
        // Give the editor the context it needs to resolve the design bean
        // used in the initialization code
        if (editor instanceof ExtendedPropertyEditor)   {
            ((ExtendedPropertyEditor)editor).setAttribute("dataObject", dataObject); //NOI18N
            ((ExtendedPropertyEditor)editor).setAttribute("configPropertyDescriptor", propDescr); //NOI18N
        }
   
        // Set the stored value on the editor
        editor.setValue(prop.getStoredObject().value());   
   
        // Use the editor Java Initialization string to obtain the Java code
        // used for initializing the value in the source
        return editor.getJavaInitializationString();
    }

    /**
     * This method returns the variable name to be used for a dedicated
     * static variable.
     * @param  objectName           The object name represents the declared
     *                              variable name in Java for the object whose
     *                              configuration property we're referencing.
     * @param  propertyName         The property name or suffix label for the variable
     *                              for which we're seeking a statically declared variable.
     *                              This string must match what would have otherwise been
     *                              used in the property setter method as the localObjVar
     *                              value.
     *
     */
    public static String getDedicatedStaticVarName(String objectName, String propertyName)  {
        if (objectName.equals("this"))  {  //NOI18N
            return MessageFormat.format(DEDICATED_STATIC_VAR_PATTERN, propertyName);
        }
        return MessageFormat.format(PREFIXED_DEDICATED_STATIC_VAR_PATTERN, objectName, propertyName);
    }

    /**
     * This method takes a ConfiguredBeanReference bean and
     * a ComponentBaseBean model and obtains a Java string
     * identifier that points to a bean whose name is contained
     * in the reference.
     * @param  objModel             The model that is the source of the
     *                              ConfiguredBeanReference bean.
     * @param  bean                 The ConfiguredBeanReference to resolve.
     * @param  dob                  The DataObject that will gives us access to
     *                              the data stored in the file.
     * @param  propDescr            The ConfigPropertyDescriptor that corresponds
     *                              to this ConfiguredBeanReference.
     * @param  doNotClearWarnings   Whether this method should not clear
     *                              warnings. For example it is possible if
     *                              we have an array of ConfiguredBeanReferences
     *                              for some to be good but others to be bad.
     * @return a String corresponding to a Java object declared in the Java
     *              source.
     *
     */
    public String getConfigBeanRefAsJavaCode (ComponentBaseBean objModel, 
                                            ConfiguredBeanReference bean,
                                            DataObject dob, 
                                            ConfigPropertyDescriptor propDescr,
                                            boolean doNotClearWarnings)    {
        ConfiguredBeanContextCookie cookie = (ConfiguredBeanContextCookie)
                                    dob.getCookie(configuredBeanContextCookieClass == null ?
                                                    (configuredBeanContextCookieClass = loadClass("com.sun.jato.tools.sunone.common.ConfiguredBeanContextCookie")) : configuredBeanContextCookieClass);
        assert cookie != null : "Cookie " + (configuredBeanContextCookieClass == null ?  //NOI18N
                (configuredBeanContextCookieClass = loadClass("com.sun.jato.tools.sunone.common.ConfiguredBeanContextCookie")) : configuredBeanContextCookieClass).getName() + " not " +  //NOI18N
                                        "available from DataObject " + dob; //NOI18N
        return getConfigBeanRefAsJavaCode(objModel, bean,
                            cookie, propDescr, doNotClearWarnings);
    }

    /**
     * This method takes a ConfiguredBeanReference bean and
     * a ComponentBaseBean model and obtains a Java string
     * identifier that points to a bean whose name is contained
     * in the reference.
     * @param  objModel             The model that is the source of the
     *                              ConfiguredBeanReference bean.
     * @param  ref                  The <code>ConfiguredBeanReference</code> to resolve.
     * @param  cookie               The cookie that provides access to
     *                              the ConfiguredBeanContainer which describes the content of this
     *                              page.
     * @param  propDescr            The ConfigPropertyDescriptor that corresponds
     *                              to this ConfiguredBeanReference.
     * @param  doNotClearWarnings   Whether this method should not clear
     *                              warnings. For example it is possible if
     *                              we have an array of ConfiguredBeanReferences
     *                              for some to be good but others to be bad.
     * @return a String corresponding to a Java object declared in the Java
     *              source. The returned Java Object is declared within the scope
     *              of this file somewhere as an object variable.
     *
     */

    public String getConfigBeanRefAsJavaCode (ComponentBaseBean objModel,
                                ConfiguredBeanReference ref,
                                ConfiguredBeanContextCookie cookie,
                                ConfigPropertyDescriptor propDescr, 
                                boolean doNotClearWarnings) {
        if (ref == null)    {
            String message = bundle.getString("MSG_NullBeanRefInProp");     // NOI18N
            message = MessageFormat.format(message,
                                    propDescr.getDisplayName(),
                                    objModel.getLogicalName());
            objModel.addWarning(propDescr.getDisplayName(),
                                message);
            ((DefinitionFileSupportBase)this).setWarning(objModel, false);
            return "null";  //NOI18N
        }

        if (ref == ConfiguredBeanReference.NULL_REFERENCE)    {
            Debug.debug("beanref", "getConfigBeanRefAsJavaCode prop" +  //NOI18N
                         "[" + propDescr.getDisplayName() + "] = " +    //NOI18N
                         "NULL_REFERENCE");  //NOI18N
            return "null"; //NOI18N
        }

        ConfiguredBean bean = cookie.findBeanByInternalName(ref.getInternalBeanName());
        if (bean == null)   {
            String message = bundle.getString("MSG_MissingBeanRefInProp");  // NOI18N
            message = MessageFormat.format(message,
                                    propDescr.getDisplayName(),
                                    ref.getInternalBeanName(),
                                    objModel.getLogicalName());
            objModel.addWarning(propDescr.getDisplayName(),
                                message);
            ((DefinitionFileSupportBase)this).setWarning(objModel, false);
            return "null";  //NOI18N
        }
        String result = null;
        try {
            result = cookie.getBeanInitializationString(bean.getBeanName());
        } catch (StoredObjectException e)   {
            Debug.logDebugException("Ignored Exception", e, true);
        }
        if (result == null) {
            Debug.debug ("codegen", "Bean component name was " +    //NOI18N
                        bean.getBeanName() + " is not valid; " +    //NOI18N
                        "this problably occurred do to " +  //NOI18N
                        "a stale bean reference");  //NOI18N
            return "null";  //NOI18N
        }
        if (!doNotClearWarnings && objModel.hasWarnings())    {
            objModel.removeWarning(propDescr.getDisplayName());
            if (!objModel.hasWarnings())    {
                ((DefinitionFileSupportBase)this).setWarning(objModel, true);
            }
        }
        return result;
    }

    /**
     * Culls the passed in <code>ConfiguredBeanReference</code> array
     * declared and missing beans and returns an array that excludes bad references.
     * This method registers warning messages in the component model associated with the
     * passed in beans that are "culled" out of the list due to an invalid content.
     * @param  objModel             The <code>ComponentBaseBean</code> that is the source of the
     *                              <code>ConfiguredBeanReference</code> bean.
     * @param  beanArray            Array with the <code>ConfiguredBeanReference</code> objects to resolve.
     * @param  propDescr            The ConfigPropertyDescriptor that corresponds
     *                              to this ConfiguredBeanReference.
     * @param  cookie               Cookie that provides access to the <code>ConfiguredBeanContainer</code>
     *                              which describes the content of this page.
     * @return the same array, an empty array or an array with some skipped beans, the code for which
     *          will not be generated. ConfiguredBeanReference that do not exist or are null references
     *          are skipped.
     *
     */
    public ConfiguredBeanReference[] cullConfigBeanRefArray (ComponentBaseBean objModel,
                                ConfiguredBeanReference[] beanArray,
                                ConfigPropertyDescriptor propDescr,
                                ConfiguredBeanContextCookie cookie) {
        ArrayList culledList = new ArrayList();
        boolean missingRefDetected = false;
        for (int i = 0; i < beanArray.length; i++)  {
            try {
                ConfiguredBeanReference nextRef = beanArray[i];
                if (nextRef == null)    {
                    String message = bundle.getString("MSG_NullBeanRefInArray");    // NOI18N
                    message = MessageFormat.format(message,
                                            propDescr.getDisplayName(),
                                            new Integer(i),
                                            objModel.getLogicalName());
                    objModel.addWarning(propDescr.getDisplayName(),
                                        message);
                    ((DefinitionFileSupportBase)this).setWarning(objModel, false);
                    missingRefDetected = true;
                    continue;
                }
                ConfiguredBean nextBean = cookie.findBeanByInternalName(nextRef.
                                                            getInternalBeanName());
                if (nextBean == null)   {
                    String message = bundle.getString("MSG_MissingBeanRefInArray"); // NOI18N
                    message = MessageFormat.format(message,
                                            propDescr.getDisplayName(),
                                            new Integer(i),
                                            nextRef.getInternalBeanName(),
                                            objModel.getLogicalName());
                    objModel.addWarning(propDescr.getDisplayName(),
                                        message);
                    ((DefinitionFileSupportBase)this).setWarning(objModel, false);
                    missingRefDetected = true;
                    continue;
                }
                culledList.add(nextRef);
            } catch (Exception e)   {
                missingRefDetected = true;
                Debug.debugNotify(e,
                    "Skipping Code Generation of ConfiguredBeanReference in Array\n" + //NOI18N
                    "Property[" + propDescr.getDisplayName() + "]"); //NOI18N
            }
        }
        if (missingRefDetected) {
            beanArray = (ConfiguredBeanReference[])culledList.toArray(
                                        new ConfiguredBeanReference[culledList.size()]);
        } else if (objModel.hasWarnings()) {
            objModel.removeWarning(propDescr.getDisplayName());
            if (!objModel.hasWarnings())    {
                ((DefinitionFileSupportBase)this).setWarning(objModel, true);
            }
        }
        return beanArray;
    }

    /**
     * This method takes a ConfigPropertyDescriptor propDescr
     * and has an array of ConfiguredBeanReference
     * which is then used to generate code that initializes
     * the array.
     * @param   objModel            The component model whose property we're
     *                              generating.
     * @param   beanArray           The array of ConfiguredBeanReference used
     *                              to initialize this property for this object.
     * @param   localObjVar         The variable name that will be used to
     *                              reference and pass the ConfiguredBeanReference
     *                              array. Note that this method assumes the
     *                              caller will generate Java source code that
     *                              has proper scope and visibility of this locally
     *                              declared array variable.
     * @param  dob                  The DataObject that will gives us access to
     *                              the data stored in the file.
     * @param   propDescr           The ConfigPropertyDescriptor whose
     *                              propDescr.getPropertyType() value we'll
     *                              use to declare an empty array.
     * @return a StringBuffer containing the Java statements
     *                              that initialize the array local to this
     *                              code generation.
     *
     */
    public StringBuffer codeGenConfigBeanRefArray(ComponentBaseBean objModel,
                                            ConfiguredBeanReference[] beanArray,
                                            String localObjVar,
                                            DataObject dob,
                                            ConfigPropertyDescriptor propDescr) {
        StringBuffer arrayCode = new StringBuffer();

        ConfiguredBeanContextCookie cookie = (ConfiguredBeanContextCookie)
                                    dob.getCookie(configuredBeanContextCookieClass == null ?
                                                  (configuredBeanContextCookieClass = loadClass("com.sun.jato.tools.sunone.common.ConfiguredBeanContextCookie")) : configuredBeanContextCookieClass);
        assert cookie != null : "Cookie " + (configuredBeanContextCookieClass == null ? //NOI18N
             (configuredBeanContextCookieClass = loadClass("com.sun.jato.tools.sunone.common.ConfiguredBeanContextCookie")) : configuredBeanContextCookieClass).getName() + " not " +    //NOI18N
                                        "available from DataObject " + dob; //NOI18N

        beanArray = cullConfigBeanRefArray(objModel, beanArray, propDescr, cookie);
        if (beanArray.length == 0) {
            // Initialize the array with 0 elements
            arrayCode.append(JavaCodeGenSupport.getLineSeparator());
            arrayCode.append (MessageFormat.format(JavaSourceEncoder.ARRAY_DECL_PATTERN,
                        propDescr.getPropertyType().getName(),
                        localObjVar,
                        String.valueOf(0)));
            arrayCode.append(JavaCodeGenSupport.getLineSeparator());
            return arrayCode;
        }
        for (int i = 0; i < beanArray.length; i++)  {
            try {
                ConfiguredBeanReference nextRef = beanArray[i];
                // Integrity check, see if the prop bean reference is still valid
                ConfiguredBean nextBean = cookie.findBeanByInternalName(nextRef.getInternalBeanName());
                if (nextBean == null) {
                    // This should no occur at this point, because we're culling these beans
                    // above
                    throw new IllegalArgumentException("Cannot find configured bean named [ " +   // NOI18N
                                        nextRef.getInternalBeanName() + "]");   // NOI18N
                }
                if (i == 0) {
                    arrayCode.append(JavaCodeGenSupport.getLineSeparator());
                    Class beanType = propDescr.getPropertyType();
                    // The array is declared with the property type so that
                    // beans of differing concrete types can be stored
                    arrayCode.append (MessageFormat.format(JavaSourceEncoder.ARRAY_DECL_PATTERN,
                        beanType.getName(), localObjVar, String.valueOf(beanArray.length)));
                }
                arrayCode.append(JavaCodeGenSupport.getLineSeparator());
                    arrayCode.append(MessageFormat.format(
                            "{0}[{1}] = {2};",  //NOI18N
                        localObjVar,
                        String.valueOf(i),
                        getConfigBeanRefAsJavaCode(objModel,
                                nextRef, cookie, propDescr, objModel.hasWarnings())));
            } catch (Exception e)   {
                Debug.debugNotify(e,
                    "Skipping Code Generation of ConfiguredBeanReference in Array\n" + //NOI18N
                    "Property[" + propDescr.getDisplayName() + "]"); //NOI18N
            }
        }
        arrayCode.append (JavaCodeGenSupport.getLineSeparator());
        return arrayCode;
    }

    /**
     * This method takes a ConfigProperty prop
     * and an object the supposedly represents a ValueObject
     * as stored in declared model page and then generates
     * the setter that is pertinent to initialize that ValueObject.
     * @param   dataObject          The DataObject representing the
     *                              Java component (frame) design file
     *                              that is associated with the
     *                              <code>ConfigPropertyDescriptor</code> and the
     *                              <code>ConfigProperty</code>.
     * @param   objVariable         The variable name of the object, in the
     *                              constructed Java source, whose ConfigPropertyDescriptor
     *                              and ConfigProperty we're looking for.
     * @param   prop                The ConfigProperty
     * @param   propDescr           The ConfigPropertyDescriptor associated
     *                              with this ConfigProperty. Note that the
     *                              propDescr.getName() is expected to equal
     *                              to the prop.getName() value.
     * @param   propertyValue       Object that we're code generating for.
     * @return  the generated Java statements.
     *
     */
    protected StringBuffer codeGenDedicatedValueProperty(DataObject dataObject,
                                                         String objVariable,
                                                         ConfigProperty prop,
                                                         ConfigPropertyDescriptor propDescr,
                                                         Object propertyValue)
                                                    throws IOException {
        StringBuffer buffer = new StringBuffer();
        String initString = null;
        boolean isArray = false;
        if ((Object)propDescr instanceof IndexedConfigPropertyDescriptor) {
            // It is an array list
            isArray = true;
        }
        if(!isArray && propDescr.getPropertyType().isPrimitive()) {
            initString = (propertyValue == null) ? "null" : propertyValue.toString(); //NOI18N
            if (propertyValue instanceof Long) {
                initString = initString + "L"; //NOI18N
            } else if (propertyValue instanceof Byte) {
                initString = "(byte)" + initString; //NOI18N
            } else if (propertyValue instanceof Short) {
                initString = "(short)" + initString; //NOI18N
            }
        } else if (!isArray && (JavaSourceEncoder.isTypeInlineValue(
                    propDescr.getPropertyType()) ||
                    propDescr.getPropertyType() == (objectClass == null ?
                    (objectClass = loadClass("java.lang.Object")) : objectClass))) {
            initString = StoredObjectCodeGen.getBeanAsJavaSource(propertyValue,
                            null, true);
        } else {
            // Declare a local variable holding the value and pass it to the setter
            String localObjVar = prop.getConfigPropertyName() + DEDICATED_LOCAL_VAR_SUFFIX;
            buffer.append(StoredObjectCodeGen.getBeanAsJavaSource(propertyValue,
                                    localObjVar, true));
            initString = localObjVar;
        }
        if (initString != null) {
            buffer.append(MessageFormat.format(SETTER_METHOD_INVOCATON_PATTERN,
                    objVariable,
                    StringTokenizer2.upcaseFirstLetter(prop.getConfigPropertyName()),
                    initString));
        } else {
            Debug.debug("mcf",  //NOI18N
                        "codeGenDedicatedValueProperty - Skipping[" +   //NOI18N
                        prop.getConfigPropertyName() + "] because " +   //NOI18N
                        " initialization string is NULL"); //NOI18N
        }
        return buffer;
    }

    /**
     * This method takes a ConfigProperty prop
     * and an object the supposedly represents a ValueObject
     * as stored in declared model page and then generates
     * the setter that is pertinent to initialize that ValueObject.
     * @param  objModel             Data source to resolve inter-bean references
     *                              for the ConfigPropertyDescriptor and the
     *                              ConfigProperty as associated below.
     * @param   dataObject          The DataObject representing the
     *                              Java component (frame) design file
     *                              that is associated with the
     *                              <code>ConfigPropertyDescriptor</code> and the
     *                              <code>ConfigProperty</code>.
     * @param   objVariable         The variable name of the object, in the
     *                              constructed Java source, whose ConfigPropertyDescriptor
     *                              and ConfigProperty we're looking for.
     * @param   prop                The ConfigProperty whose getConfigPropertyName() will be used
     *                              to name the setter.
     * @param   propDescr           The ConfigPropertyDescriptor associated
     *                              with this ConfigProperty.
     * @param   propertyValue       Object who could be a ConfigurationBeanReference
     *                              in single or array form.
     *
     */
    protected StringBuffer codeGenSharedValueProperty(ComponentBaseBean objModel,
                                                         DataObject dataObject,
                                                         String objVariable,
                                                         ConfigProperty prop,
                                                         ConfigPropertyDescriptor propDescr,
                                                         Object propertyValue)
                                                    throws IOException {
        StringBuffer buffer = new StringBuffer();
        String initString = null;
        Debug.debug("codegen", "Shared value property[" + //NOI18N
                                propDescr.getName() + "]");  //NOI18N
        Class propValClass = propertyValue.getClass();
        if (propValClass == (configuredBeanReferenceClass == null ?
                              (configuredBeanReferenceClass = loadClass("com.sun.jato.tools.sunone.common.ConfiguredBeanReference")) : configuredBeanReferenceClass)) {
            Debug.debug("codegen", "Got a ConfiguredBeanReference");    //NOI18N
            initString = getConfigBeanRefAsJavaCode(objModel,
                            (ConfiguredBeanReference)propertyValue,
                            dataObject, propDescr, false);
        } else if(propValClass.isArray() && (propValClass.getComponentType() ==
                        (configuredBeanReferenceClass == null ?
                                 (configuredBeanReferenceClass = loadClass("com.sun.jato.tools.sunone.common.ConfiguredBeanReference")) : configuredBeanReferenceClass))) {
                // This is an array of class ConfiguredBeanReference
                Debug.debug("codegen", "Got an Array of ConfiguredBeanReference"); //NOI18N
                Debug.debug("codegen", "The array type is [" +  // NOI18N
                                propDescr .getPropertyType() + "]");    // NOI18N
                String localObjVar = prop.getConfigPropertyName() + DEDICATED_LOCAL_VAR_SUFFIX;
                buffer.append(codeGenConfigBeanRefArray(objModel, (ConfiguredBeanReference[])propertyValue,
                            localObjVar, dataObject, propDescr).toString());
                initString = localObjVar;
        } else {
            // Should not happen
            Debug.debug("codegen", "Should not happen. Got a Shared value " +   // NOI18N
                                "that is not a ConfiguredBeanRef"); // NOI18N
            Debug.debug("codegen", "The property name[" +   // NOI18N
                            prop.getConfigPropertyName() + "] class[" + // NOI18N
                            propValClass.getName() + "]");  // NOI18N
            throw new IllegalArgumentException("The property name[" + // NOI18N
                        prop.getConfigPropertyName() + "] class[" + // NOI18N
                        propValClass.getName() + "] " + // NOI18N
                        "has a value police of SHARED, but it is not a "+  //NOI18N
                        " ConfiguredBeanReference. Should not happen"); //NOI18N
        }
        if (initString != null) {
            buffer.append(MessageFormat.format(SETTER_METHOD_INVOCATON_PATTERN,
                    objVariable,
                    StringTokenizer2.upcaseFirstLetter(prop.getConfigPropertyName()),
                    initString));
        } else {
            Debug.debug("mcf",  //NOI18N
                        "codeGenSharedValueProperty - Skipping[" +  //NOI18N
                        prop.getConfigPropertyName() + "] because " +   //NOI18N
                        " initialization string is NULL");  //NOI18N
        }
        return buffer;
    }

    static Class loadClass(String className) {
        try {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError().initCause(e);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }


private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
 throw (T) thrown;
 }
}
