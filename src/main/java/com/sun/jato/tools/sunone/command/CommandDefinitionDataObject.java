/*
 * Data object for a command definition file, plugging command-specific pieces into
 * DefinitionFileDataObjectBase. The base calls createGraph to build a Command model from the
 * parsed document and createSupport to make a CommandSupport. It also calls the node factories to
 * build the display node and its children. getCommand and getCommandSupport cast the stored model
 * and support back to these types.
 */
package com.sun.jato.tools.sunone.command;

import com.meltatra.jato.component.ComponentInfo;
import com.sun.jato.tools.objmodel.base.DefinitionFileBaseBean;
import com.sun.jato.tools.objmodel.command.Command;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.common.DefinitionFileDataObjectBase;
import com.sun.jato.tools.sunone.common.DefinitionFileSupportBase;
import com.sun.jato.tools.sunone.component.ComponentDataCookie;
import com.sun.jato.tools.sunone.component.ComponentDataCookieSupport;

import java.io.IOException;
import java.util.ResourceBundle;

import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObject;
import org.openide.loaders.MultiFileLoader;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;
import org.w3c.dom.Document;

public class CommandDefinitionDataObject extends DefinitionFileDataObjectBase {

    /*
     * constants
     */
    public static final String COMMAND_EXT      = "command";
    /**
     * Shared within the package and loaded once, when the class is initialized.
     */
    static final ResourceBundle bundle = NbBundle.getBundle(CommandDefinitionDataObject.class);


    public CommandDefinitionDataObject(FileObject pf, MultiFileLoader loader) throws IOException {
        super(pf, loader);
        setReferable(true);
    }

    public Command getCommand() {
        return (Command)getObjModel();
    }

    public CommandSupport getCommandSupport() {
        return (CommandSupport)getDefinitionFileSupport();
    }

    /**
     * Checks nothing yet; with DEBUG on it only logs that fact.
     */
    public void ensureObjectIntegrity() {
        if (DEBUG)
            Debug.verboseWithin(this, "ensureObjectIntegrity", "[" + this.getPrimaryFile().getNameExt() + "] not implemented yet");
    }

    protected DefinitionFileBaseBean createGraph(Document doc) {
	return Command.createGraph(doc);
    }

    protected ComponentDataCookie createComponentDataCookie(DataObject primaryDataObject,
                                          DataObject sourceDO, ComponentInfo compInfo) {
        // Component data for this file is tracked by a ComponentDataCookieSupport built from the
        // primary and source data objects and the component info.
        return new ComponentDataCookieSupport(primaryDataObject, sourceDO, compInfo);
    }

    protected Node createDefinitionNode() {
        return new CommandDefinitionNode(this);
    }

    public Children createNodeChildren() {
        // Children are given the same support instance that getCommandSupport returns, and they
        // use it to find the Command and the Java source.
        return new CommandDefinitionNodeChildren(this, this.getCommandSupport());
    }

    protected DefinitionFileSupportBase createSupport(DefinitionFileDataObjectBase dataObject, DefinitionFileBaseBean objModel) {
        return new CommandSupport(this);
    }

}
