package com.sun.jato.tools.sunone.common.ref;

/**
 * Wraps every storage failure, whether caused by another exception or by a detected bad state.
 */
public class RegistryStorageException extends Exception {

    /**
     * Creates a new instance of <code>RegistryStorageException</code> with the specified root cause.
     */
    public RegistryStorageException(Throwable rootcause) {
        super(rootcause);
    }


    /**
     * Constructs an instance of <code>RegistryStorageException</code> with the specified detail message.
     * @param msg the detail message.
     */
    public RegistryStorageException(String msg) {
        super(msg);
    }
}
