/*
 * Node cookie that gives a definition file's object model and lets callers tell it about pastes,
 * moves and package renames, and set or clear a warning for a given source.
 */
package com.sun.jato.tools.sunone.common;

import com.sun.jato.tools.objmodel.base.DefinitionFileBaseBean;

import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;

public interface DefinitionFileCookie extends Node.Cookie {
	
	public DefinitionFileBaseBean getObjModel();
	
	public void handleDefinitionFilePaste(DataObject originalDO, DataObject newDO);
	
	public void handleDefinitionFileMove(FileObject originalDO, FileObject newDO);
	
	public void handlePackageRename(String oldName, String newName);
    
    public void setWarning(Object src, boolean setWarning);
}
