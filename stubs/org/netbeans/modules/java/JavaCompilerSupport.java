/* Stand-in for the IDE Java module's compile cookie of a .java file: compiles it with the JDK's javac (javax.tools) against the mounted file
   systems, within the mounted file system that holds it as a package root (the deepest one, e.g. an application's WEB-INF/classes
   inside its document root), the class files going beside the sources. */
package org.netbeans.modules.java;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;
import org.openide.compiler.Compiler;
import org.openide.compiler.CompilerJob;
import org.openide.cookies.CompilerCookie;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.FileUtil;
import org.openide.filesystems.JarFileSystem;
import org.openide.filesystems.Repository;

class JavaCompilerSupport implements CompilerCookie.Compile, CompilerCookie.Build {
    private final FileObject source;
    private final boolean build;

    JavaCompilerSupport(FileObject source, boolean build) {
        this.source = source;
        this.build = build;
    }

    public boolean isDepthSupported(Compiler.Depth depth) { return true; }

    public void addToJob(CompilerJob job, Compiler.Depth depth) { job.add(new Javac()); }

    private final class Javac extends Compiler {
        private File classFile() {
            File src = FileUtil.toFile(source);
            return src == null ? null : new File(src.getParentFile(), source.getName() + ".class");
        }

        protected boolean isUpToDate() {
            if (build) return false;
            File c = classFile(), s = FileUtil.toFile(source);
            return c != null && s != null && c.isFile() && c.lastModified() >= s.lastModified();
        }

        protected boolean compile(PrintWriter out) {
            File src = FileUtil.toFile(source);
            JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
            if (src == null || javac == null) {
                out.println(src == null ? source + " is not a file on disk" : "No Java compiler in this runtime (a JDK is needed)");
                return false;
            }
            File root;
            try {
                root = FileUtil.toFile(source.getFileSystem().getRoot());
            } catch (FileStateInvalidException e) {
                out.println(e);
                return false;
            }
            StringBuffer cp = new StringBuffer(System.getProperty("java.class.path", ""));
            FileSystem[] fss = Repository.getDefault().toArray();
            for (int i = 0; i < fss.length; i++) {
                File f = fss[i] instanceof JarFileSystem ? ((JarFileSystem) fss[i]).getJarFile() : FileUtil.toFile(fss[i].getRoot());
                if (f != null) cp.append(File.pathSeparatorChar).append(f.getPath());
                if (f != null && f.getPath().length() > root.getPath().length() && src.getPath().startsWith(f.getPath() + File.separator)) root = f;
            }
            List args = new ArrayList(Arrays.asList(new String[] {"-g", "-encoding", "UTF-8", "-nowarn", "-classpath", cp.toString(),
                "-sourcepath", root.getPath(), "-d", root.getPath(), src.getPath()}));
            out.println("Compiling " + source.getPackageNameExt('/', '.'));
            int rc = javac.run(null, new WriterStream(out), new WriterStream(out), (String[]) args.toArray(new String[args.size()]));
            out.flush();
            source.getParent().refresh();
            return rc == 0;
        }
    }

    /** javac's messages into the job's output. */
    private static final class WriterStream extends java.io.OutputStream {
        private final PrintWriter out;

        WriterStream(PrintWriter out) { this.out = out; }

        public void write(int b) { out.write(b); }

        public void write(byte[] b, int off, int len) { out.write(new String(b, off, len)); }

        public void flush() { out.flush(); }
    }
}
