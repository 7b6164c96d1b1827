/*
 * Cookie that command nodes expose so callers can reach the definition data object, its Command
 * model, component info, named config properties and the Java source data object. The two message
 * strings are read from the resource bundle once, when the interface is initialized.
 */
package com.sun.jato.tools.sunone.command;

import com.meltatra.jato.command.CommandComponentInfo;
import com.sun.jato.tools.objmodel.command.Command;
import com.sun.jato.tools.objmodel.common.ConfigProperty;
import com.sun.jato.tools.sunone.common.DefinitionFileDataObjectBase;

import org.netbeans.modules.java.JavaDataObject;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;

public interface CommandCookie extends Node.Cookie {

    public static final String   MSG_INVALID_COMMAND_NAME = NbBundle.getMessage(CommandCookie.class, "MSG_InvalidCommandName");

    public   static final String MSG_NO_WHITE_SPACE_IN_NAME = NbBundle.getMessage(CommandCookie.class, "MSG_NoWhitspaceInName");

    public DefinitionFileDataObjectBase getDataObject();
    public Command                      getCommand();

    public CommandComponentInfo         getCommandComponentInfo();

    public ConfigProperty               getConfigProperty(String name);

    public JavaDataObject               getJavaDataObject();
}
