/* Stand-in for the IDE editor's org.netbeans.editor.TokenID: only the members this module calls. */
package org.netbeans.editor;

public interface TokenID extends TokenCategory {
}
