/* Stand-in for the IDE's org.openide.actions.CompileAction: only the members this module calls. */
package org.openide.actions;

import org.openide.compiler.Compiler;
import org.openide.cookies.CompilerCookie;
import org.openide.util.HelpCtx;

/** Compile the activated nodes. */
public class CompileAction extends AbstractCompileAction {
    public String getName() {
        return "Compile";
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx(CompileAction.class);
    }

    Class cookie() {
        return CompilerCookie.Compile.class;
    }

    Compiler.Depth depth() {
        return Compiler.DEPTH_ONE;
    }
}
