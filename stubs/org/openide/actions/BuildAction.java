/* Stand-in for the IDE's org.openide.actions.BuildAction: only the members this module calls. */
package org.openide.actions;

import org.openide.compiler.Compiler;
import org.openide.cookies.CompilerCookie;
import org.openide.util.HelpCtx;

/** Build the activated nodes. */
public class BuildAction extends AbstractCompileAction {
    public String getName() {
        return "Build";
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx(BuildAction.class);
    }

    Class cookie() {
        return CompilerCookie.Build.class;
    }

    Compiler.Depth depth() {
        return Compiler.DEPTH_ONE;
    }
}
