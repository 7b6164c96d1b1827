/*
 * Builds a NetBeans property-sheet set that exposes three code-generation settings of a configured
 * bean: its scope, its access modifier and its session variable name. Each property support reads
 * the bean's ConfiguredBeanCodeGenProperties again on every get. On every set it fetches them,
 * changes one field and hands the whole object back to setCodeGenProperties. Scope and access
 * modifier are edited through custom editors that translate between stored constant strings and
 * localized labels using a pair of static maps; the session name uses a plain StringEditor. The
 * Class objects used for bundle lookup and the String property type are cached in static fields,
 * filled by classForName the first time they are needed.
 */
package com.sun.jato.tools.sunone.common;

import com.sun.jato.tools.objmodel.base.StoredObjectException;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.common.editors.DelegatingPropertyEditor;
import com.sun.jato.tools.sunone.common.editors.StringEditor;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.util.HashMap;

import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.NbBundle;

/**
 * Utility class to supply property sets for properties of interest related to
 * code generation.
 *
 */
public class ConfiguredBeanCodeGenSheet {

    //
    // Private constructor since all methods are static
    //

    private ConfiguredBeanCodeGenSheet() {
    }


    //
    // Public static methods
    //

    public static Sheet.Set getSheetSet(ConfiguredBeanNode node) {

        // The internal name "codegenProperties" identifies the set, while the user sees the
        // localized display name set below.
        Sheet.Set codegenPropertiesSet = new Sheet.Set();
        codegenPropertiesSet.setName("codegenProperties");
        // Labels come from the resource bundle of this class. The conditional fills the shared
        // sheetClass cache on first use and reuses it afterwards.
        codegenPropertiesSet.setDisplayName(NbBundle.getMessage(
                (sheetClass == null) ? (sheetClass = classForName("com.sun.jato.tools.sunone.common.ConfiguredBeanCodeGenSheet")) : sheetClass, "LBL_CodegenPropertiesSheet_DisplayName"));
        codegenPropertiesSet.setShortDescription(NbBundle.getMessage(
                (sheetClass == null) ? (sheetClass = classForName("com.sun.jato.tools.sunone.common.ConfiguredBeanCodeGenSheet")) : sheetClass,
                 "LBL_CodegenPropertiesSheet_Description"));

        // Sheet.Set.put replaces any property that already has the same name, so the three
        // supports must keep distinct names (beanScope, beanAccessModifier, sessionVariableName).
        Node.Property property = null;

        property = new BeanScopePropertySupport(node);
        codegenPropertiesSet.put(property);

        property = new BeanAccessModifierPropertySupport(node);
        codegenPropertiesSet.put(property);

        property = new SessionVariableNamePropertySupport(node);
        codegenPropertiesSet.put(property);

        return codegenPropertiesSet;
    }


    //
    // Inner classes
    //

    // The PropertySupport which support the beanScope property
    //
    public static class BeanScopePropertySupport extends PropertySupport.ReadWrite {

        /**
         * Only the node is kept; the bean and its code-gen properties are fetched anew on each get
         * and set, so nothing here goes stale.
         */
        private ConfiguredBeanNode node;
        private PropertyEditor propertyEditor;


        public BeanScopePropertySupport(ConfiguredBeanNode node) {

            // Declares a read-write String property named "beanScope", with a display name and
            // description looked up from the bundle.
            super("beanScope",
            (stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass,
            NbBundle.getMessage((sheetClass == null) ? (sheetClass = classForName("com.sun.jato.tools.sunone.common.ConfiguredBeanCodeGenSheet")) : sheetClass,
                                                "PROP_ConfiguredBeanCodeGenSheet_BeanScope_DisplayName"),
            NbBundle.getMessage((sheetClass == null) ? (sheetClass = classForName("com.sun.jato.tools.sunone.common.ConfiguredBeanCodeGenSheet")) : sheetClass,
                                                "PROP_ConfiguredBeanCodeGenSheet_BeanScope_Description"));

            this.node = node;
        }


        public ConfiguredBeanNode getNode() {
            return this.node;
        }

        /**
         * Returns the stored constant string, such as "INSTANCE", not its label; the editor turns
         * it into text. If loading the properties fails, the error is reported and null is
         * returned, which the editor shows as the no-value label.
         */
        public Object getValue() {

            try {

                ConfiguredBeanCodeGenProperties codeGenProperties =
                        ConfiguredBeanCodeGenProperties.getCodeGenProperties(this.getNode().getBean());

                return codeGenProperties.getScope();

            } catch (StoredObjectException e) {

                Debug.debugNotify(e);
                return null;
            }
        }

        /**
         * Read-modify-write: the current properties are loaded, the scope is replaced and the
         * object is stored back, so the other settings keep their values. The value is cast to
         * String, so a non-String argument raises ClassCastException, which is not caught here.
         */
        public void setValue(Object value) {

            try {

                // retrieve the enum value from the custom editor
                //
                ConfiguredBeanCodeGenProperties codeGenProperties =
                        ConfiguredBeanCodeGenProperties.getCodeGenProperties(this.getNode().getBean());

                codeGenProperties.setScope((String)value);

                // The modified object is passed back for the same bean. If a StoredObjectException
                // occurs anywhere in the block, it is reported and the new scope is dropped.
                ConfiguredBeanCodeGenProperties.setCodeGenProperties(this.getNode().getBean(), codeGenProperties);

            } catch (StoredObjectException e) {
                Debug.debugNotify(e);
            }
        }

        /**
         * The editor is created on the first request and reused for later calls on this support
         * instance. It wraps the scope editor together with the String class.
         */
        public PropertyEditor getPropertyEditor() {

            if (this.propertyEditor == null) {

                this.propertyEditor =
                    new DelegatingPropertyEditor(
                            new BeanScopePropertyEditor(),
                            (stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass);
            }

            return this.propertyEditor;
        }
    }

    // Custom editor
    //
    public static class BeanScopePropertyEditor extends PropertyEditorSupport {

        // Text representations of enum values
        //
        public static final String[] TAGS = new String[] {
            NbBundle.getMessage((sheetClass == null) ? (sheetClass = classForName("com.sun.jato.tools.sunone.common.ConfiguredBeanCodeGenSheet")) : sheetClass, "LBL_BeanScopePropertyEditor_SCOPE_INSTANCE"),
            NbBundle.getMessage((sheetClass == null) ? (sheetClass = classForName("com.sun.jato.tools.sunone.common.ConfiguredBeanCodeGenSheet")) : sheetClass, "LBL_BeanScopePropertyEditor_SCOPE_CLASS"),
            NbBundle.getMessage((sheetClass == null) ? (sheetClass = classForName("com.sun.jato.tools.sunone.common.ConfiguredBeanCodeGenSheet")) : sheetClass, "LBL_BeanScopePropertyEditor_SCOPE_INSTANCE_FACTORY_METHOD"),
            NbBundle.getMessage((sheetClass == null) ? (sheetClass = classForName("com.sun.jato.tools.sunone.common.ConfiguredBeanCodeGenSheet")) : sheetClass, "LBL_BeanScopePropertyEditor_SCOPE_CLASS_FACTORY_METHOD"),
            NbBundle.getMessage((sheetClass == null) ? (sheetClass = classForName("com.sun.jato.tools.sunone.common.ConfiguredBeanCodeGenSheet")) : sheetClass, "LBL_BeanScopePropertyEditor_SCOPE_HTTP_SESSION")
        };

        // Map of enum constants to text representations
        //
        private static final HashMap TAG_MAP;
        static {

            // Keys are the stored constants and values are the labels, so the TAGS indices must
            // line up with the constants listed here. For example, a stored "CLASS" maps to
            // TAGS[1].
            TAG_MAP = new HashMap();
            TAG_MAP.put("INSTANCE", TAGS[0]);
            TAG_MAP.put("CLASS", TAGS[1]);
            TAG_MAP.put("INSTANCE_FACTORY_METHOD", TAGS[2]);
            TAG_MAP.put("CLASS_FACTORY_METHOD", TAGS[3]);
            TAG_MAP.put("HTTP_SESSION", TAGS[4]);
        }

        // Map of text representations to enum constants
        //
        private static final HashMap TAG_MAP_MIRROR;
        static {

            // This is the inverse of TAG_MAP and turns a label chosen in the sheet back into its
            // constant. If two bundle labels had the same text, the later put would win and that
            // label would always yield "HTTP_SESSION"'s predecessor order, meaning the last one
            // inserted.
            TAG_MAP_MIRROR = new HashMap();
            TAG_MAP_MIRROR.put(TAGS[0], "INSTANCE");
            TAG_MAP_MIRROR.put(TAGS[1], "CLASS");
            TAG_MAP_MIRROR.put(TAGS[2], "INSTANCE_FACTORY_METHOD");
            TAG_MAP_MIRROR.put(TAGS[3], "CLASS_FACTORY_METHOD");
            TAG_MAP_MIRROR.put(TAGS[4], "HTTP_SESSION");
        }


        /**
         * Returns the shared static array itself. A non-null tag list lets the property sheet
         * offer a choice of these five labels in this order.
         */
        public String[] getTags() {
            return TAGS;
        }

        /**
         * Looks up the label for the current constant; for example, "HTTP_SESSION" yields TAGS[4].
         * A null value or an unknown constant finds nothing in the map and falls back to the
         * no-value label.
         */
        public String getAsText() {

            String value = (String)this.getValue();

            String text = (String)this.TAG_MAP.get(value);
            if (text == null) {

                text = NbBundle.getMessage((sheetClass == null) ? (sheetClass = classForName("com.sun.jato.tools.sunone.common.ConfiguredBeanCodeGenSheet")) : sheetClass, "LBL_BeanScopePropertyEditor_NoValue");
            }

            return text;
        }

        /**
         * A null text is ignored and leaves the value unchanged. Otherwise the label is mapped
         * back through TAG_MAP_MIRROR; for example, TAGS[2] yields "INSTANCE_FACTORY_METHOD". Any
         * text that is not one of TAGS, including the no-value label unless it happens to equal a
         * tag, raises IllegalArgumentException.
         */
        public void setAsText(String text) throws IllegalArgumentException {

            if (text == null) return;

            Object val = this.TAG_MAP_MIRROR.get(text);
            if (val != null) {
                // The stored constant is a String, so toString returns it unchanged, and this
                // becomes the editor's value.
                this.setValue(val.toString());
            } else {
                throw new IllegalArgumentException();
            }
        }
    }


    // The PropertySupport which support the beanAccessModifier property
    //
    public static class BeanAccessModifierPropertySupport extends PropertySupport.ReadWrite {

        /**
         * This works like the scope support: the node is held, and the code-gen properties are
         * reread on each access.
         */
        private ConfiguredBeanNode node;
        private PropertyEditor propertyEditor;


        public BeanAccessModifierPropertySupport(ConfiguredBeanNode node) {

            // Declares a read-write String property named "beanAccessModifier", with
            // bundle-supplied display name and description.
            super("beanAccessModifier",
            (stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass,
            NbBundle.getMessage((sheetClass == null) ? (sheetClass = classForName("com.sun.jato.tools.sunone.common.ConfiguredBeanCodeGenSheet")) : sheetClass, "PROP_ConfiguredBeanCodeGenSheet_AccessModifier_DisplayName"),
            NbBundle.getMessage((sheetClass == null) ? (sheetClass = classForName("com.sun.jato.tools.sunone.common.ConfiguredBeanCodeGenSheet")) : sheetClass, "PROP_ConfiguredBeanCodeGenSheet_AccessModifier_Description"));

            this.node = node;
        }


        public ConfiguredBeanNode getNode() {
            return this.node;
        }

        /**
         * Returns the stored modifier, such as "protected", or null after reporting a
         * StoredObjectException.
         */
        public Object getValue() {

            try {

                ConfiguredBeanCodeGenProperties codeGenProperties =
                        ConfiguredBeanCodeGenProperties.getCodeGenProperties(this.getNode().getBean());

                return codeGenProperties.getAccessModifier();

            } catch (StoredObjectException e) {

                Debug.debugNotify(e);
                return null;
            }
        }

        /**
         * The load, replace and store sequence keeps the scope and session name intact while the
         * access modifier changes.
         */
        public void setValue(Object value) {

            try {

                ConfiguredBeanCodeGenProperties codeGenProperties =
                        ConfiguredBeanCodeGenProperties.getCodeGenProperties(this.getNode().getBean());

                codeGenProperties.setAccessModifier((String)value);

                ConfiguredBeanCodeGenProperties.setCodeGenProperties(this.getNode().getBean(), codeGenProperties);

            } catch (StoredObjectException e) {
                Debug.debugNotify(e);
            }
        }

        /**
         * The editor is created lazily once per support and wraps the access-modifier editor with
         * the String class.
         */
        public PropertyEditor getPropertyEditor() {

            if (this.propertyEditor == null) {

                this.propertyEditor =
                    new DelegatingPropertyEditor(
                            new BeanAccessModifierPropertyEditor(),
                            (stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass);
            }

            return this.propertyEditor;
        }
    }

    // Custom editor
    //
    public static class BeanAccessModifierPropertyEditor extends PropertyEditorSupport {

        // Text representations of enum values
        //
        public static final String[] TAGS = new String[] {
            NbBundle.getMessage((sheetClass == null) ? (sheetClass = classForName("com.sun.jato.tools.sunone.common.ConfiguredBeanCodeGenSheet")) : sheetClass, "LBL_BeanAccessModifierPropertyEditor_PRIVATE"),
            NbBundle.getMessage((sheetClass == null) ? (sheetClass = classForName("com.sun.jato.tools.sunone.common.ConfiguredBeanCodeGenSheet")) : sheetClass, "LBL_BeanAccessModifierPropertyEditor_PROTECTED"),
            NbBundle.getMessage((sheetClass == null) ? (sheetClass = classForName("com.sun.jato.tools.sunone.common.ConfiguredBeanCodeGenSheet")) : sheetClass, "LBL_BeanAccessModifierPropertyEditor_PUBLIC"),
        };

        // Map of enum constants to text representations
        //
        private static final HashMap TAG_MAP;
        static {

            // The lowercase Java keywords are the stored values. For example, "public" maps to
            // TAGS[2], the third label.
            TAG_MAP = new HashMap();
            TAG_MAP.put("private", TAGS[0]);
            TAG_MAP.put("protected", TAGS[1]);
            TAG_MAP.put("public", TAGS[2]);
        }

        // Map of text representations to enum constants
        //
        private static final HashMap TAG_MAP_MIRROR;
        static {

            // The inverse map is used by setAsText to turn a chosen label back into its lowercase
            // keyword.
            TAG_MAP_MIRROR = new HashMap();
            TAG_MAP_MIRROR.put(TAGS[0], "private");
            TAG_MAP_MIRROR.put(TAGS[1], "protected");
            TAG_MAP_MIRROR.put(TAGS[2], "public");
        }


        /**
         * Supplies the three labels so the sheet can offer exactly these choices.
         */
        public String[] getTags() {
            return TAGS;
        }

        /**
         * Any stored value that is not one of the three keywords, including null, is shown as this
         * editor's no-value label.
         */
        public String getAsText() {

            String value = (String)this.getValue();

            String text = (String)this.TAG_MAP.get(value);
            if (text == null) {

                text = NbBundle.getMessage((sheetClass == null) ? (sheetClass = classForName("com.sun.jato.tools.sunone.common.ConfiguredBeanCodeGenSheet")) : sheetClass, "LBL_BeanAccessModifierPropertyEditor_NoValue");
            }

            return text;
        }

        /**
         * A null text is ignored, one of the three labels sets its keyword, and any other text
         * raises IllegalArgumentException.
         */
        public void setAsText(String text) throws IllegalArgumentException {

            if (text == null) return;

            Object val = this.TAG_MAP_MIRROR.get(text);
            if (val != null) {
                this.setValue(val.toString());
            } else {
                throw new IllegalArgumentException();
            }
        }
    }


    // The PropertySupport which support the sessionVariableName property
    //
    public static class SessionVariableNamePropertySupport extends PropertySupport.ReadWrite {

        /**
         * Same structure as the other supports, but this value is free text, so no tag maps are
         * involved.
         */
        private ConfiguredBeanNode node;
        private PropertyEditor propertyEditor;


        public SessionVariableNamePropertySupport(ConfiguredBeanNode node) {

            // Declares a read-write String property named "sessionVariableName".
            super("sessionVariableName",
            (stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass,
            NbBundle.getMessage((sheetClass == null) ? (sheetClass = classForName("com.sun.jato.tools.sunone.common.ConfiguredBeanCodeGenSheet")) : sheetClass, "PROP_ConfiguredBeanCodeGenSheet_SessionVarName_DisplayName"),
            NbBundle.getMessage((sheetClass == null) ? (sheetClass = classForName("com.sun.jato.tools.sunone.common.ConfiguredBeanCodeGenSheet")) : sheetClass, "PROP_ConfiguredBeanCodeGenSheet_SessionVarName_Description"));

            this.node = node;
        }


        public ConfiguredBeanNode getNode() {
            return this.node;
        }

        /**
         * Returns the stored name, which may be null when none was set or when loading failed and
         * was reported.
         */
        public Object getValue() {

            try {

                ConfiguredBeanCodeGenProperties codeGenProperties =
                        ConfiguredBeanCodeGenProperties.getCodeGenProperties(this.getNode().getBean());

                String result = codeGenProperties.getSessionVariableName();

                return result;

            } catch (StoredObjectException e) {

                Debug.debugNotify(e);
                return null;
            }
        }

        public void setValue(Object value) {

            try {

                ConfiguredBeanCodeGenProperties codeGenProperties =
                        ConfiguredBeanCodeGenProperties.getCodeGenProperties(this.getNode().getBean());

                String stringValue = (String)value;

                // Blank input and the literal text "null" are normalized to a real null; for
                // example, "  null " becomes null. Other text is stored untrimmed, so " name "
                // keeps its spaces.
                if (stringValue == null || stringValue.trim().length() == 0 || stringValue.trim().equals("null")) {
                    stringValue = null;
                }

                // The normalized name replaces the old one, and the whole properties object is
                // then written back for the bean.
                codeGenProperties.setSessionVariableName(stringValue);

                ConfiguredBeanCodeGenProperties.setCodeGenProperties(this.getNode().getBean(), codeGenProperties);

            } catch (StoredObjectException e) {
                Debug.debugNotify(e);
            }
        }

        /**
         * A lazily built StringEditor provides free-text entry with no fixed choices.
         */
        public PropertyEditor getPropertyEditor() {

            if (this.propertyEditor == null) {

                this.propertyEditor =
                    new DelegatingPropertyEditor(
                            new StringEditor(),
                            (stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass);
            }

            return this.propertyEditor;
        }
    }
    /**
     * Holds the Class of this sheet used for every bundle lookup. It is filled lazily by the
     * conditional expressions, without synchronization.
     */
    static Class sheetClass;

    /**
     * Holds the cached java.lang.String class used as the declared type of all three properties
     * and their editors.
     */
    static Class stringClass;

    // Resolves a class by name, failing with NoClassDefFoundError if it is missing
    static Class classForName(String s) {
        // initCause keeps the original ClassNotFoundException attached to the thrown error, so the
        // missing class name is not lost.
        try { return Class.forName(s); } catch ( ClassNotFoundException e ) { throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e); }
    }
}
