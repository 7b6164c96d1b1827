/* Stand-in for the IDE's org.openide.actions.BuildAllAction: only the members this module calls. */
package org.openide.actions;

import org.openide.compiler.Compiler;
import org.openide.cookies.CompilerCookie;
import org.openide.util.HelpCtx;

/** Build All the activated nodes. */
public class BuildAllAction extends AbstractCompileAction {
    public String getName() {
        return "Build All";
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx(BuildAllAction.class);
    }

    Class cookie() {
        return CompilerCookie.Build.class;
    }

    Compiler.Depth depth() {
        return Compiler.DEPTH_INFINITE;
    }
}
