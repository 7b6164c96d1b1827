/* Stand-in for the IDE's org.openide.src.SourceElement: only the members this module calls. */
package org.openide.src;

import com.github.javaparser.JavaParser;
import com.github.javaparser.ParseResult;
import com.github.javaparser.ParserConfiguration;
import com.github.javaparser.Position;
import com.github.javaparser.StaticJavaParser;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.ImportDeclaration;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.body.BodyDeclaration;
import com.github.javaparser.ast.body.CallableDeclaration;
import com.github.javaparser.ast.body.TypeDeclaration;
import com.github.javaparser.ast.comments.Comment;
import com.github.javaparser.printer.lexicalpreservation.LexicalPreservingPrinter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyledDocument;
import org.openide.cookies.SourceCookie;
import org.openide.filesystems.FileLock;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.Repository;
import org.openide.loaders.DataObject;
import org.openide.text.CloneableEditorSupport;
import org.openide.text.DataEditorSupport;
import org.openide.text.NbDocument;
import org.openide.util.Task;

/**
 * The classes of one .java text, parsed with JavaParser. The text is an editor's document (edits go
 * into it and the editor saves it) or, without an editor, the file itself (edits are written to it).
 */
public class SourceElement extends Element {
    private static final Map FILE_SOURCES = new WeakHashMap();

    private final CloneableEditorSupport editor;
    private final FileObject file;
    private String text;
    private CompilationUnit cu;
    private boolean lexical;
    private int[] lineStarts;
    private final Map classes = new HashMap();
    private final Map members = new HashMap();
    private final Map resolved = new HashMap();

    public SourceElement(CloneableEditorSupport editor) {
        this.editor = editor;
        this.file = null;
    }

    SourceElement(FileObject file) {
        this.editor = null;
        this.file = file;
    }

    /** The model of a source file: its data object's, else one over the file alone. */
    static SourceElement forFile(FileObject fo) {
        try {
            DataObject d = DataObject.find(fo);
            SourceCookie sc = (SourceCookie) d.getCookie(SourceCookie.class);
            if (sc != null && sc.getSource() != null) return sc.getSource();
        } catch (Exception e) {
            // no data object with a source: read the file directly
        }
        synchronized (FILE_SOURCES) {
            SourceElement se = (SourceElement) FILE_SOURCES.get(fo);
            if (se == null) {
                se = new SourceElement(fo);
                FILE_SOURCES.put(fo, se);
            }
            return se;
        }
    }

    /** Parses the current text (if it changed); the task is finished when it returns. */
    public Task prepare() {
        Task t = new Task(new Runnable() {
            public void run() {
                sync();
            }
        });
        // In this stub the parse runs at once on the calling thread, so the returned task is
        // already finished. The IDE's SourceElement.prepare starts parsing in the background and
        // returns a task that finishes when parsing is done.
        t.run();
        return t;
    }

    public ClassElement[] getClasses() {
        List result = new ArrayList();
        synchronized (this) {
            sync();
            if (cu != null) {
                for (Iterator it = cu.getTypes().iterator(); it.hasNext();) {
                    result.add(classFor(((TypeDeclaration) it.next()).getNameAsString()));
                }
            }
        }
        return (ClassElement[]) result.toArray(new ClassElement[result.size()]);
    }

    public void setPackage(final Identifier id) throws SourceException {
        edit(new Edit() {
            public void apply(CompilationUnit unit) {
                String name = id == null ? "" : id.getFullName();
                if (name.length() == 0) {
                    unit.removePackageDeclaration();
                } else if (unit.getPackageDeclaration().isPresent()) {
                    unit.getPackageDeclaration().get().setName(StaticJavaParser.parseName(name));
                } else {
                    unit.setPackageDeclaration(name);
                }
            }
        });
    }

    public void addImport(final Import imp) throws SourceException {
        edit(new Edit() {
            public void apply(CompilationUnit unit) {
                String name = imp.getIdentifier().getFullName();
                for (Iterator it = unit.getImports().iterator(); it.hasNext();) {
                    ImportDeclaration d = (ImportDeclaration) it.next();
                    if (!d.isStatic() && d.isAsterisk() == imp.isPackage()
                            && d.getNameAsString().equals(name)) {
                        return;
                    }
                }
                unit.addImport(new ImportDeclaration(name, false, imp.isPackage()));
            }
        });
    }

    /**
     * The place of an element of this source in its text: a text element whose start and end
     * offsets span the element (its Javadoc included, end exclusive).
     */
    public javax.swing.text.Element sourceToText(Element element) {
        SourceElement src = element instanceof ClassElement ? ((ClassElement) element).source
                : element instanceof ConstructorElement ? ((ConstructorElement) element).source : null;
        if (element == this) src = this;
        if (src == null) throw new IllegalArgumentException("Not an element of a source: " + element);
        synchronized (src) {
            src.sync();
            Node n = element == src ? src.cu : element instanceof ClassElement
                    ? (Node) src.findType(((ClassElement) element).key)
                    : (Node) src.findMember(((ConstructorElement) element).key);
            if (n == null || !n.getRange().isPresent()) {
                throw new IllegalArgumentException("Element is no longer in the source: " + element);
            }
            Position begin = n.getRange().get().begin;
            if (n instanceof BodyDeclaration && n.getComment().isPresent()) {
                Comment c = n.getComment().get();
                if (c.getRange().isPresent() && c.getRange().get().begin.isBefore(begin)) {
                    begin = c.getRange().get().begin;
                }
            }
            int start = src.offset(begin);
            int end = src.offset(n.getRange().get().end) + 1;
            Document doc = src.editor == null ? null : src.editor.getDocument();
            return new TextElement(doc, start, Math.min(end, src.text.length()));
        }
    }

    // ---- text and parsing -------------------------------------------------------------------

    /** The directory/file the source belongs to, for resolving names of the same package. */
    FileObject getFileObject() {
        if (file != null) return file;
        if (editor instanceof DataEditorSupport) {
            return ((DataEditorSupport) editor).getDataObject().getPrimaryFile();
        }
        return null;
    }

    private String currentText() throws IOException {
        if (editor != null) {
            final StyledDocument doc = editor.openDocument();
            final String[] t = new String[1];
            doc.render(new Runnable() {
                public void run() {
                    try {
                        t[0] = doc.getText(0, doc.getLength());
                    } catch (BadLocationException e) {
                        t[0] = "";
                    }
                }
            });
            return t[0];
        }
        InputStream in = file.getInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }

    private void writeText(final String newText) throws IOException {
        if (editor != null) {
            final StyledDocument doc = editor.openDocument();
            final BadLocationException[] err = new BadLocationException[1];
            NbDocument.runAtomic(doc, new Runnable() {
                public void run() {
                    try {
                        String old = doc.getText(0, doc.getLength());
                        int p = 0;
                        int max = Math.min(old.length(), newText.length());
                        while (p < max && old.charAt(p) == newText.charAt(p)) p++;
                        int s = 0;
                        while (s < max - p && old.charAt(old.length() - 1 - s) == newText.charAt(newText.length() - 1 - s)) s++;
                        if (old.length() - s > p) doc.remove(p, old.length() - s - p);
                        if (newText.length() - s > p) doc.insertString(p, newText.substring(p, newText.length() - s), null);
                    } catch (BadLocationException e) {
                        err[0] = e;
                    }
                }
            });
            if (err[0] != null) throw new IOException(err[0].toString());
            return;
        }
        FileLock lock = file.lock();
        try {
            OutputStream out = file.getOutputStream(lock);
            try {
                out.write(newText.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } finally {
            lock.releaseLock();
        }
    }

    /** Reparses when the text differs from the one last parsed. A text that does not parse has no classes. */
    synchronized void sync() {
        String t;
        try {
            t = currentText();
        } catch (IOException e) {
            t = "";
        }
        if (t.equals(text)) return;
        text = t;
        lexical = false;
        resolved.clear();
        ParserConfiguration cfg = new ParserConfiguration();
        cfg.setLanguageLevel(ParserConfiguration.LanguageLevel.RAW);
        ParseResult r = new JavaParser(cfg).parse(t);
        cu = r.isSuccessful() && r.getResult().isPresent() ? (CompilationUnit) r.getResult().get() : null;
        List starts = new ArrayList();
        starts.add(Integer.valueOf(0));
        for (int i = 0; i < t.length(); i++) {
            char c = t.charAt(i);
            if (c == '\n' || (c == '\r' && (i + 1 >= t.length() || t.charAt(i + 1) != '\n'))) {
                starts.add(Integer.valueOf(i + 1));
            }
        }
        lineStarts = new int[starts.size()];
        for (int i = 0; i < lineStarts.length; i++) lineStarts[i] = ((Integer) starts.get(i)).intValue();
    }

    private int offset(Position p) {
        return lineStarts[Math.min(p.line, lineStarts.length) - 1] + p.column - 1;
    }

    /** A change to the parsed unit, printed back into the text with its layout kept. */
    interface Edit {
        void apply(CompilationUnit unit) throws SourceException;
    }

    synchronized void edit(Edit e) throws SourceException {
        sync();
        if (cu == null) throw new SourceException("The source text cannot be parsed");
        if (!lexical) {
            LexicalPreservingPrinter.setup(cu);
            lexical = true;
        }
        e.apply(cu);
        String newText = LexicalPreservingPrinter.print(cu);
        try {
            writeText(newText);
        } catch (IOException ex) {
            throw new SourceException(ex.toString());
        }
        text = null;
        sync();
    }

    // ---- elements ----------------------------------------------------------------------------

    CompilationUnit unit() {
        return cu;
    }

    String packageName() {
        return cu != null && cu.getPackageDeclaration().isPresent()
                ? cu.getPackageDeclaration().get().getNameAsString() : "";
    }

    synchronized ClassElement classFor(String key) {
        ClassElement ce = (ClassElement) classes.get(key);
        if (ce == null) {
            ce = new ClassElement(this, key);
            classes.put(key, ce);
        }
        return ce;
    }

    synchronized ConstructorElement memberFor(String key, boolean method) {
        ConstructorElement me = (ConstructorElement) members.get(key);
        if (me == null) {
            me = method ? new MethodElement(this, key) : new ConstructorElement(this, key);
            members.put(key, me);
        }
        return me;
    }

    /** Renames keys after a class or member rename so that held elements follow. */
    synchronized void rekey(String oldKey, String newKey) {
        for (int pass = 0; pass < 2; pass++) {
            Map m = pass == 0 ? classes : members;
            Map moved = new HashMap();
            for (Iterator it = m.entrySet().iterator(); it.hasNext();) {
                Map.Entry en = (Map.Entry) it.next();
                String k = (String) en.getKey();
                String nk = null;
                if (k.equals(oldKey)) nk = newKey;
                else if (k.startsWith(oldKey + "$") || k.startsWith(oldKey + "#")) nk = newKey + k.substring(oldKey.length());
                if (nk != null) {
                    it.remove();
                    Object el = en.getValue();
                    if (el instanceof ClassElement) ((ClassElement) el).key = nk;
                    else ((ConstructorElement) el).key = nk;
                    moved.put(nk, el);
                }
            }
            m.putAll(moved);
        }
    }

    /** The type declaration for a key such as "Outer$Inner". */
    TypeDeclaration findType(String key) {
        if (cu == null) return null;
        String[] parts = key.split("\\$");
        List candidates = cu.getTypes();
        TypeDeclaration found = null;
        for (int i = 0; i < parts.length; i++) {
            found = null;
            for (Iterator it = candidates.iterator(); it.hasNext();) {
                Object o = it.next();
                if (o instanceof TypeDeclaration && ((TypeDeclaration) o).getNameAsString().equals(parts[i])) {
                    found = (TypeDeclaration) o;
                    break;
                }
            }
            if (found == null) return null;
            candidates = found.getMembers();
        }
        return found;
    }

    /** The constructor or method for a key "classKey#name(types)". */
    CallableDeclaration findMember(String key) {
        int h = key.indexOf('#');
        TypeDeclaration t = findType(key.substring(0, h));
        if (t == null) return null;
        for (Iterator it = memberKeys(t, key.substring(0, h)).entrySet().iterator(); it.hasNext();) {
            Map.Entry en = (Map.Entry) it.next();
            if (en.getKey().equals(key)) return (CallableDeclaration) en.getValue();
        }
        return null;
    }

    /** Keys of the constructors and methods of a type, in source order. */
    static Map memberKeys(TypeDeclaration t, String classKey) {
        Map result = new java.util.LinkedHashMap();
        for (Iterator it = t.getMembers().iterator(); it.hasNext();) {
            Object o = it.next();
            if (!(o instanceof CallableDeclaration)) continue;
            CallableDeclaration c = (CallableDeclaration) o;
            String k = memberKey(classKey, c.isConstructorDeclaration() ? "<init>" : c.getNameAsString(), c);
            String unique = k;
            for (int n = 2; result.containsKey(unique); n++) unique = k + "~" + n;
            result.put(unique, c);
        }
        return result;
    }

    static String memberKey(String classKey, String name, CallableDeclaration c) {
        StringBuffer b = new StringBuffer(classKey).append('#').append(name).append('(');
        for (int i = 0; i < c.getParameters().size(); i++) {
            com.github.javaparser.ast.body.Parameter p = c.getParameter(i);
            if (i > 0) b.append(',');
            b.append(p.getType().asString());
            if (p.isVarArgs()) b.append("[]");
        }
        return b.append(')').toString();
    }

    /** The full name of a type name written in this source. */
    synchronized String resolve(String written) {
        String name = written;
        int lt = name.indexOf('<');
        if (lt >= 0) name = name.substring(0, lt);
        name = name.trim();
        String hit = (String) resolved.get(name);
        if (hit != null) return hit;
        String result = doResolve(name);
        resolved.put(name, result);
        return result;
    }

    private String doResolve(String name) {
        if (" boolean byte char short int long float double void ".indexOf(" " + name + " ") >= 0) return name;
        int dot = name.indexOf('.');
        String first = dot < 0 ? name : name.substring(0, dot);
        String rest = dot < 0 ? "" : name.substring(dot);
        String pkg = packageName();
        String prefix = pkg.length() == 0 ? "" : pkg + ".";
        if (cu != null) {
            for (Iterator it = cu.getImports().iterator(); it.hasNext();) {
                ImportDeclaration d = (ImportDeclaration) it.next();
                String n = d.getNameAsString();
                if (!d.isStatic() && !d.isAsterisk() && (n.equals(first) || n.endsWith("." + first))) return n + rest;
            }
            String local = findLocalType(cu.getTypes(), first, "");
            if (local != null) return prefix + local + rest;
        }
        FileObject fo = getFileObject();
        if (fo != null && fo.getParent() != null && fo.getParent().getFileObject(first, "java") != null) {
            return prefix + first + rest;
        }
        if (exists(prefix + first)) return prefix + first + rest;
        if (cu != null) {
            for (Iterator it = cu.getImports().iterator(); it.hasNext();) {
                ImportDeclaration d = (ImportDeclaration) it.next();
                if (!d.isStatic() && d.isAsterisk() && exists(d.getNameAsString() + "." + first)) {
                    return d.getNameAsString() + "." + first + rest;
                }
            }
        }
        if (exists("java.lang." + first)) return "java.lang." + first + rest;
        return name;
    }

    private static String findLocalType(List types, String simple, String path) {
        for (Iterator it = types.iterator(); it.hasNext();) {
            Object o = it.next();
            if (!(o instanceof TypeDeclaration)) continue;
            TypeDeclaration t = (TypeDeclaration) o;
            String p = path + t.getNameAsString();
            if (t.getNameAsString().equals(simple)) return p;
            String inner = findLocalType(t.getMembers(), simple, p + ".");
            if (inner != null) return inner;
        }
        return null;
    }

    /** Whether a class of that full name is loadable or its source is on a mounted file system. */
    static boolean exists(String fullName) {
        if (loadClass(fullName) != null) return true;
        try {
            return Repository.getDefault().findResource(fullName.replace('.', '/') + ".java") != null;
        } catch (RuntimeException e) {
            return false;
        }
    }

    static Class loadClass(String name) {
        ClassLoader[] loaders = {Thread.currentThread().getContextClassLoader(), SourceElement.class.getClassLoader()};
        for (int i = 0; i < loaders.length; i++) {
            String n = name;
            while (true) {
                try {
                    return Class.forName(n, false, loaders[i]);
                } catch (ClassNotFoundException e) {
                    int d = n.lastIndexOf('.');
                    if (d < 0) break;
                    n = n.substring(0, d) + '$' + n.substring(d + 1);
                } catch (LinkageError e) {
                    break;
                }
            }
        }
        return null;
    }

    /** A span of the source text, as the editor sees it. */
    private static final class TextElement implements javax.swing.text.Element {
        private final Document doc;
        private final int start;
        private final int end;

        TextElement(Document doc, int start, int end) {
            this.doc = doc;
            this.start = start;
            this.end = end;
        }

        public Document getDocument() { return doc; }
        public javax.swing.text.Element getParentElement() { return null; }
        public String getName() { return "source"; }
        public AttributeSet getAttributes() { return SimpleAttributeSet.EMPTY; }
        public int getStartOffset() { return start; }
        public int getEndOffset() { return end; }
        public int getElementIndex(int offset) { return -1; }
        public int getElementCount() { return 0; }
        public javax.swing.text.Element getElement(int index) { return null; }
        public boolean isLeaf() { return true; }
    }
}
