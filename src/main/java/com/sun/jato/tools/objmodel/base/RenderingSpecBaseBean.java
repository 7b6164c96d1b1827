/*
 * Abstract bean for a single rendering spec node, adding nothing to JatoBaseBean beyond declaring
 * the RenderingSpecNode interface.
 */
package com.sun.jato.tools.objmodel.base;

import com.meltatra.jato.component.design.objmodel.view.RenderingSpecNode;

import java.util.Vector;

import org.netbeans.modules.schema2beans.GenBeans;

/**
 * The RenderingSpec Base Bean
 */

public abstract class RenderingSpecBaseBean
    extends JatoBaseBean
    implements RenderingSpecNode
{
    public RenderingSpecBaseBean(Vector comps, GenBeans.Version ver)
    {
        super(comps, ver);
    }
}
