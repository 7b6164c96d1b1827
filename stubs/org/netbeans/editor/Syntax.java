/* Stand-in for the IDE editor's org.netbeans.editor.Syntax: a lexer over a char buffer; only the members this module calls. */
package org.netbeans.editor;

public abstract class Syntax {
    /** Saved lexer state (not kept by this stand-in beyond the lexer itself). */
    public interface StateInfo {
    }

    protected char[] buffer;
    protected int offset;
    protected int tokenOffset;
    protected int stopOffset;
    protected boolean lastBuffer;
    protected int state;
    protected TokenContextPath tokenContextPath;

    /** Starts lexing the given range afresh. */
    public void load(StateInfo stateInfo, char[] buffer, int offset, int len, boolean lastBuffer, int stopPosition) {
        // Ignores stateInfo and always starts from state 0; the IDE's Syntax restores the saved
        // state when stateInfo is not null.
        state = 0;
        relocate(buffer, offset, len, lastBuffer, stopPosition);
    }

    /** Moves to another range of the buffer, keeping the lexer's state. */
    public void relocate(char[] buffer, int offset, int len, boolean lastBuffer, int stopPosition) {
        this.buffer = buffer;
        this.offset = offset;
        this.tokenOffset = offset;
        this.stopOffset = offset + len;
        this.lastBuffer = lastBuffer;
    }

    /** The next token's ID, or null at the end of the range. */
    public TokenID nextToken() {
        if (offset >= stopOffset) return null;
        tokenOffset = offset;
        TokenID id = parseToken();
        if (offset == tokenOffset) offset++;
        return id;
    }

    /** Lexes one token from offset, moving offset past it. */
    protected abstract TokenID parseToken();

    public int getTokenOffset() { return tokenOffset; }

    public int getTokenLength() { return offset - tokenOffset; }

    public TokenContextPath getTokenContextPath() { return tokenContextPath; }

    protected boolean at(String s) {
        if (offset + s.length() > stopOffset) return false;
        for (int i = 0; i < s.length(); i++) if (buffer[offset + i] != s.charAt(i)) return false;
        return true;
    }

    protected int indexOf(String s, int from) {
        for (int i = from; i + s.length() <= stopOffset; i++) {
            boolean m = true;
            for (int j = 0; m && j < s.length(); j++) m = buffer[i + j] == s.charAt(j);
            if (m) return i;
        }
        return -1;
    }
}
