/* Stand-in for the IDE's org.openide.compiler.Compiler: only the members this module calls. */
package org.openide.compiler;

import java.io.PrintWriter;

/**
 * One piece of compiling work that a compiler cookie adds to a job. Subclasses say whether their
 * output is up to date and do the work.
 */
public abstract class Compiler {
    public static final Depth DEPTH_ZERO = new Depth(0);
    public static final Depth DEPTH_ONE = new Depth(1);
    public static final Depth DEPTH_INFINITE = new Depth(Integer.MAX_VALUE);

    /** True when there is nothing to compile. */
    protected abstract boolean isUpToDate();

    /** Compiles, writing messages to {@code out}; false when there were errors. */
    protected abstract boolean compile(PrintWriter out);

    /** How far into folders a compile reaches: zero (the object only), one level, or all. */
    public static final class Depth {
        private final int level;

        private Depth(int level) {
            this.level = level;
        }

        /** The depth for the children of a folder compiled at this depth. */
        public Depth nextDepth() {
            if (level == Integer.MAX_VALUE || level == 0) return this;
            return level == 1 ? DEPTH_ZERO : new Depth(level - 1);
        }

        public boolean isLastDepth() {
            return level == 0;
        }
    }
}
