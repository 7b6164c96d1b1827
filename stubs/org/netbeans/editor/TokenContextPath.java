/* Stand-in for the IDE editor's org.netbeans.editor.TokenContextPath: only the members this module calls. */
package org.netbeans.editor;

public final class TokenContextPath {
    private final TokenContext[] contexts;

    TokenContextPath(TokenContext[] contexts) { this.contexts = contexts; }

    public TokenContext[] getContexts() { return contexts.clone(); }
}
