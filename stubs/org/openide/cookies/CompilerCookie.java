/* Stand-in for the IDE's org.openide.cookies.CompilerCookie: only the members this module calls. */
package org.openide.cookies;

import org.openide.compiler.Compiler;
import org.openide.compiler.CompilerJob;
import org.openide.nodes.Node;

public interface CompilerCookie extends Node.Cookie {
    boolean isDepthSupported(Compiler.Depth depth);

    void addToJob(CompilerJob job, Compiler.Depth depth);

    /** Cookie for compiling what is out of date. */
    public interface Compile extends CompilerCookie {
    }

    /** Cookie for compiling everything. */
    public interface Build extends CompilerCookie {
    }
}
