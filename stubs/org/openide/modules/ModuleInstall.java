/* Stand-in for the IDE's org.openide.modules.ModuleInstall: only the members this module calls.
   The launcher calls validate(), then installed() on a new user folder or restored() after,
   and close() when the IDE exits. */
package org.openide.modules;

/**
 * A plain class in this stub, while the IDE's ModuleInstall is a SharedClassObject.
 */
public class ModuleInstall {
    public ModuleInstall() {}

    /** Checks that the module may load; throws IllegalStateException to refuse. */
    public void validate() throws IllegalStateException {}

    /** First start of the module in this user folder. */
    public void installed() {}

    /** Every later start of the module. */
    public void restored() {}

    /** The module was installed before with an older version. */
    public void updated(int release, String specVersion) {}

    /** The module is being removed. */
    public void uninstalled() {}

    /** The IDE exits. */
    public void close() {}
}
