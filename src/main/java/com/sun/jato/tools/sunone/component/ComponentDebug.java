/*
 * Gives static, switchable debug output for component handling, written to a named tab of the IDE
 * output window. The writer is set up once in the static initializer. Every print method first
 * checks the component log setting in JatoSettings and does nothing when that setting is off or
 * unset.
 */
package com.sun.jato.tools.sunone.component;

import com.sun.jato.tools.objmodel.complib.ComponentLibrary;
import com.sun.jato.tools.sunone.JatoSettings;

import org.openide.filesystems.FileSystem;
import org.openide.filesystems.JarFileSystem;
import org.openide.filesystems.LocalFileSystem;
import org.openide.util.NbBundle;
import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;
import org.openide.windows.OutputWriter;

public class ComponentDebug {

    // public constants ------------------------------------------------------

    public static final String OUTPUT_TAB_NAME = NbBundle.getMessage(
            ComponentDebug.class , "TITLE_ComponentDebug_TabName");

    // static variables ------------------------------------------------------

    public static OutputWriter out;
    private static InputOutput inputOutput;

    // static initialization -------------------------------------------------

    static {
        out = InputOutput.NULL.getOut();

        initializeOut();
    }

    // static methods --------------------------------------------------------

    public static boolean isEnabled() {
        JatoSettings settings = JatoSettings.getDefault();
        // A null setting counts as disabled, so nothing is printed until the option is set to
        // true.
        return settings.getShowComponentLog() != null ?
                (settings.getShowComponentLog()).booleanValue() : false;
    }

    static void initializeOut() {
        // Falls back to a fixed tab name when the bundle message is null.
        String tabName = OUTPUT_TAB_NAME != null ? OUTPUT_TAB_NAME :
                "Component Debug";

        // The true argument asks for a new output tab rather than reusing an existing one with the
        // same name.
        inputOutput = IOProvider.getDefault().getIO(tabName, true);
        inputOutput.setFocusTaken(true);

        // Replaces the writer taken from InputOutput.NULL, so later prints go to the new tab.
        out = inputOutput.getOut();
    }

    public static InputOutput getInputOutput() {
        return inputOutput;
    }

    public static void print(Object message) {
        if (isEnabled()) {
            out.print(message);
        }
    }

    public static void println(Object message) {
        if (isEnabled()) {
            out.println(message);
        }
    }

    public static void printStackTrace(Exception e) {
        if (isEnabled()) {
            e.printStackTrace(out);
        }
    }

    public static void printLibraryInfo(ComponentLibrary library,
            FileSystem fileSystem) {

        if (!isEnabled()) {
            return;
        }

        String libName = library.getLibraryName();

        // Stays "unknown" when no file system is given.
        String fileSystemName = "unknown";

        if (fileSystem != null) {
            // A jar file system shows its jar file, a local one shows its root directory, and any
            // other shows its root file object.
            if (fileSystem instanceof JarFileSystem) {
                fileSystemName = "" +
                        ((JarFileSystem) fileSystem).getJarFile();

            }
            else if (fileSystem instanceof LocalFileSystem) {
                fileSystemName = "" +
                        ((LocalFileSystem) fileSystem).getRootDirectory();
            }
            else {
                fileSystemName = "" + fileSystem.getRoot();
            }
        }

        out.println("Library: " + libName + " (" + fileSystemName + ")");
    }

    // constructors ----------------------------------------------------------

    private ComponentDebug() {
    }    
}
