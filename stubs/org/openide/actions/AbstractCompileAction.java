/* Stand-in for the IDE's org.openide.actions.AbstractCompileAction: only the members this module calls. */
package org.openide.actions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import org.openide.compiler.Compiler;
import org.openide.compiler.CompilerJob;
import org.openide.cookies.CompilerCookie;
import org.openide.nodes.Node;
import org.openide.util.actions.CookieAction;

/** Compiles the activated nodes through their compiler cookies in one compiler job. */
public abstract class AbstractCompileAction extends CookieAction {
    /** The cookie (CompilerCookie.Compile or .Build) that the nodes must offer. */
    abstract Class cookie();

    /** How deep into folders the job goes. */
    abstract Compiler.Depth depth();

    protected int mode() {
        return MODE_ALL;
    }

    protected Class[] cookieClasses() {
        return new Class[] {cookie()};
    }

    protected void performAction(Node[] activatedNodes) {
        List cookies = new ArrayList();
        for (int i = 0; i < activatedNodes.length; i++) {
            CompilerCookie c = (CompilerCookie) activatedNodes[i].getCookie(cookie());
            if (c != null && c.isDepthSupported(depth())) cookies.add(c);
        }
        if (cookies.isEmpty()) return;
        CompilerJob job = createJob(Collections.enumeration(cookies), depth());
        job.setDisplayName(getName());
        job.start();
    }

    /** A compiler job to which every cookie of the enumeration has added its files. */
    public static CompilerJob createJob(Enumeration cookies, Compiler.Depth depth) {
        CompilerJob job = new CompilerJob(depth);
        while (cookies.hasMoreElements()) ((CompilerCookie) cookies.nextElement()).addToJob(job, depth);
        return job;
    }
}
