/* Stand-in for the IDE's org.openide.src.Element: only the members this module calls. */
package org.openide.src;

/** A part of the Java source model. */
public abstract class Element {
    Element() {
    }
}
