/* Stand-in for the IDE's org.openide.actions.CompileAllAction: only the members this module calls. */
package org.openide.actions;

import org.openide.compiler.Compiler;
import org.openide.cookies.CompilerCookie;
import org.openide.util.HelpCtx;

/** Compile All the activated nodes. */
public class CompileAllAction extends AbstractCompileAction {
    public String getName() {
        return "Compile All";
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx(CompileAllAction.class);
    }

    Class cookie() {
        return CompilerCookie.Compile.class;
    }

    Compiler.Depth depth() {
        return Compiler.DEPTH_INFINITE;
    }
}
