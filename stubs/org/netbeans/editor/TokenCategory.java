/* Stand-in for the IDE editor's org.netbeans.editor.TokenCategory: only the members this module calls. */
package org.netbeans.editor;

public interface TokenCategory {
    String getName();

    int getNumericID();
}
