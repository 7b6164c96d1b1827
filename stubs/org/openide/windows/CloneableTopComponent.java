/* Stand-in for the IDE's org.openide.windows.CloneableTopComponent: only the members this module calls. */
package org.openide.windows;

/** A window that the editor support opens once per document view. */
public class CloneableTopComponent extends TopComponent {
}
