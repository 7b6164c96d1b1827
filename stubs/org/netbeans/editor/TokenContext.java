/* Stand-in for the IDE editor's org.netbeans.editor.TokenContext (the type of TokenContextPath.getContexts()): a named family of token IDs. */
package org.netbeans.editor;

public class TokenContext {
    private final String prefix;

    protected TokenContext(String namePrefix) { prefix = namePrefix; }

    /** A token ID of this context. */
    protected static TokenID id(final String name, final int numericID) {
        return new TokenID() {
            public String getName() { return name; }
            public int getNumericID() { return numericID; }
            public String toString() { return name; }
        };
    }

    /** The path made of this context alone. */
    public TokenContextPath getContextPath() { return new TokenContextPath(new TokenContext[] {this}); }

    public String toString() { return prefix; }
}
