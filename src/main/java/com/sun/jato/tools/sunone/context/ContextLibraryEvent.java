package com.sun.jato.tools.sunone.context;

import java.util.EventObject;

import org.openide.filesystems.FileObject;

/**
 * Event fired by a JatoWebContextObject about one of its libraries.
 * @see ContextListener
 *
 */

public class ContextLibraryEvent extends EventObject {

    /**
     * @param source the JatoWebContextObject which fires this event.
     * @param libraryFileObject the library this event is about.
     */

    public ContextLibraryEvent(JatoWebContextObject source,
        FileObject libraryFileObject) {
        super(source);
        this.libraryFileObject = libraryFileObject;
    }

    public JatoWebContextObject getJatoWebContextObject() {
        // This cast always holds because the constructor accepts only a JatoWebContextObject as
        // source.
        return (JatoWebContextObject) getSource();
    }

    public FileObject getLibraryFileObject(){
        return libraryFileObject;
    }

    public String toString(){
        // Appends the library to the standard EventObject text.
        return super.toString() + ", libraryFileObject =  " +
            libraryFileObject;
    }

    private FileObject libraryFileObject;

}
