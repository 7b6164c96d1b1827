package com.sun.jato.tools.objmodel.base;

import com.meltatra.jato.component.design.objmodel.command.CommandNode;

import java.util.Vector;

import org.netbeans.modules.schema2beans.GenBeans;

// END_DD_IMPORTS// START_DD_JAVADOC

// END_DD_JAVADOC
public abstract class CommandBaseBean extends DefinitionFileBaseBean // START_DD_IMPLEMENTS
    implements CommandNode
    // END_DD_IMPLEMENTS
{
    // START_DD_FIELDS

    // END_DD_FIELDS

    

    // START_DD_METHODS
    /** Constructor
    * @param comps Vector of properties names
    */
    public CommandBaseBean(Vector comps, GenBeans.Version version) {
        // This bean adds no elements beyond those of the definition-file base, so comps must list
        // them all.
        super(comps, version);
    }



    // END_DD_METHODS
}
