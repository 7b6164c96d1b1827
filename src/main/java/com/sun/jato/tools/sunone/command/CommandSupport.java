/*
 * Serves as the support object for a command definition data object and registers itself as that
 * object's CommandCookie. It exposes the base class's state in command terms: logical name,
 * component info, object model and Java data object. It also supplies the icon, the description
 * and, in debug builds, a modified action list. Class references are resolved by name on first use
 * through loadClass and cached in static fields. Base code generation goes to the superclass,
 * specialized generation only traces in debug mode, and component design is refused.
 */
package com.sun.jato.tools.sunone.command;

import com.meltatra.jato.command.CommandComponentInfo;
import com.meltatra.jato.component.design.ComponentDesignContext;
import com.sun.jato.tools.objmodel.command.Command;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.codegen.CodeGenerationException;
import com.sun.jato.tools.sunone.common.DefinitionFileDataObjectBase;
import com.sun.jato.tools.sunone.common.DefinitionFileSupportBase;
import com.sun.jato.tools.sunone.util.BundleUtil;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import org.netbeans.modules.java.JavaDataObject;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

/**
 * This class is the "support" used by a CommandDefinition DataObject.
 */
public class CommandSupport extends DefinitionFileSupportBase implements CommandCookie {

    
    public static final String ICON_BASE =
        "com/sun/jato/tools/sunone/command/resources/command";
    
    /**
     * Help descriptor handed out by getHelp; transient, so it is left out when the support is
     * serialized.
     */
    protected transient CommandHelp help;
    
    
    public CommandSupport(CommandDefinitionDataObject dataObject) {
        super(dataObject);
    }
    
    
    /**
     * Base cookies are registered first; the CommandCookie class is looked up once, cached in
     * commandCookieClass, and this object is added as its implementation.
     */
    protected void initCookies() {
        super.initCookies();
        addCookie(commandCookieClass == null
                ? (commandCookieClass = loadClass("com.sun.jato.tools.sunone.command.CommandCookie"))
                : commandCookieClass, this);
    }
    
    
    public SystemAction[] getActions() {
        SystemAction[] origActions = super.getActions();
        // Outside debug mode the superclass actions are returned unchanged.
        if (!DEBUG) {
            return origActions;
        }
        // A null entry acts as a separator placed after the first three actions, so A,B,C,D,E
        // becomes A,B,C,null,D,E. subList(0, 3) requires at least three actions, or it throws
        // IndexOutOfBoundsException.
        final int INSERTION_POINT = 3;
        // Insert a separator => null
        List actions = new LinkedList();
        actions.addAll(Arrays.asList(origActions).subList(0, INSERTION_POINT));
        actions.add(null);
        actions.addAll(Arrays.asList(origActions).subList(INSERTION_POINT, origActions.length));
        // Converts to a typed array, because the list holds raw Object entries.
        return (SystemAction[]) actions.toArray(new SystemAction[actions.size()]);
    }
    

    public CommandHelp getHelp() {
        return help;
    }
    

    public String getIconBase() {
        return ICON_BASE;
    }

    
    /**
     * Reads the SHORT_DESCRIPTION label from this class's bundle and falls back to "Command" when
     * it is missing.
     */
    public String getShortDescription() {
        return BundleUtil.labelValue(commandSupportClass == null
                ? (commandSupportClass = loadClass("com.sun.jato.tools.sunone.command.CommandSupport"))
                : commandSupportClass,
                "SHORT_DESCRIPTION", "Command");
    }

     
    /**
     * A command's name is the logical name held by the base support.
     */
    public String getCommandName() {
        return this.getLogicalName();
    }

    
    /**
     * Casts the base component info; anything other than CommandComponentInfo causes a
     * ClassCastException.
     */
    public CommandComponentInfo getCommandComponentInfo() {
        return (CommandComponentInfo)this.getComponentInfo();
    }


    public JavaDataObject getJavaDataObject() {
        return getDataObject().getJavaDataObject();
    }


    /**
     * The base object model is cast to Command in the same way.
     */
    public Command getCommand() {
        return (Command)this.getObjModel();
    }

    public void generateBaseCode(String discriminator) throws CodeGenerationException {
        super.generateBaseCode(discriminator);
    }

    public void generateSpecializedCode(String discriminator) throws CodeGenerationException {
        // Only emits begin and end trace lines; no specialized code is generated.
        if (DEBUG) Debug.verboseBegin("mcf","generateSpecializedCode");
        if (DEBUG) Debug.verboseEnd("mcf","generateSpecializedCode");
    }

    /**
     * Always throws, so callers must not request a design context from a command support.
     */
    protected ComponentDesignContext getComponentDesignContext() {
        throw new UnsupportedOperationException(
            "Component Design is not supported for Container Views");
    }
    
    public static class UnknownCommandType
        extends DefinitionFileSupportBase.UnknownType {

        //-----------------------------------------------------------------------
        //
        //  Public methods
        //
        //-----------------------------------------------------------------------
        
        public UnknownCommandType(DefinitionFileDataObjectBase dataObject) {
            // The data object is handed to the base UnknownType unchanged.
            super(dataObject);
        }
        
        //-----------------------------------------------------------------------
        //
        //  Protected methods
        //
        //-----------------------------------------------------------------------
        
        protected String createUnknownTypeError() {
            // The nested class is named with '$' because Class.forName expects the binary name;
            // the text falls back to "unknown type" when the bundle lacks CommandTypeError.
            return BundleUtil.textValue(unknownCommandTypeClass == null
                    ? (unknownCommandTypeClass = loadClass("com.sun.jato.tools.sunone.command.CommandSupport$UnknownCommandType"))
                    : unknownCommandTypeClass,
                    "CommandTypeError", "unknown type");
        }
        
    }

    //%%% ------------------------------------------------
    //%%%     Lazily loaded class references
    //%%% ------------------------------------------------
    static final ResourceBundle bundle = NbBundle.getBundle(CommandSupport.commandSupportClass == null
            ? (CommandSupport.commandSupportClass = loadClass("com.sun.jato.tools.sunone.command.CommandSupport"))
            : CommandSupport.commandSupportClass);

    /**
     * Filled on first use by the null checks above and reused afterwards.
     */
    static Class commandCookieClass;
    static Class commandSupportClass;
    static Class unknownCommandTypeClass;

    /**
     * A missing class is rethrown as NoClassDefFoundError with the ClassNotFoundException as its
     * cause, so callers see no checked exception.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }
}
