/*
 * Exception for stored-object failures; its four constructors only pass an optional message and
 * cause on to the parent exception type, so it can also be caught as that type.
 */
package com.sun.jato.tools.objmodel.base;

import com.meltatra.jato.component.design.objmodel.StoredObjectNodeException;

public class StoredObjectException extends StoredObjectNodeException {

    /**
     * Consructor.
     */
    public StoredObjectException (){
        super();
    }
    
    /**
     * Consructor.
     */
    public StoredObjectException (String msg){
        super(msg);
    }
    
    /**
     * Consructor.
     */
    public StoredObjectException (Throwable e){
        super(e);
    }
    
    /**
     * Consructor.
     */
    public StoredObjectException (String msg, Throwable e){
        super(msg,e);
    }


}
