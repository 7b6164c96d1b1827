/* Stand-in for the framework's com.meltatra.jato.component.design.objmodel.StoredObjectNodeException: only the members the tools' object-model beans implement. */
package com.meltatra.jato.component.design.objmodel;

public class StoredObjectNodeException extends Exception {
    public StoredObjectNodeException() { super(); }
    public StoredObjectNodeException(String msg) { super(msg); }
    public StoredObjectNodeException(Throwable e) { super(e); }
    public StoredObjectNodeException(String msg, Throwable e) { super(msg, e); }
}
