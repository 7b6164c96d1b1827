/* Stand-in for the IDE's org.openide.filesystems.LocalFileSystem: only the members this module calls.
   A folder on disk; file attributes are kept in a hidden ".nbattrs" properties file in each folder. */
package org.openide.filesystems;

import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeSet;
import java.util.Vector;

public class LocalFileSystem extends BasicFileSystem {
    static final String ATTR_FILE = ".nbattrs";
    private File rootDirectory;

    public LocalFileSystem() {}

    public void setRootDirectory(File r) throws PropertyVetoException, IOException {
        if (!r.isDirectory()) throw new IOException("Not a folder: " + r);
        r = r.getCanonicalFile();
        setSystemName(r.getPath().replace(File.separatorChar, '/'));
        rootDirectory = r;
        resetRoot();
    }

    public File getRootDirectory() { return rootDirectory; }

    public String getDisplayName() { return rootDirectory == null ? "" : rootDirectory.getPath(); }

    public boolean isReadOnly() { return false; }

    File file(String path) {
        if (rootDirectory == null) return null;
        return path.length() == 0 ? rootDirectory : new File(rootDirectory, path.replace('/', File.separatorChar));
    }

    String[] list(String path) {
        File f = file(path);
        String[] names = f == null ? null : f.list();
        if (names == null) return new String[0];
        TreeSet s = new TreeSet(Arrays.asList(names));
        s.remove(ATTR_FILE);
        return (String[]) s.toArray(new String[s.size()]);
    }

    boolean folder(String path) { File f = file(path); return f != null && f.isDirectory(); }

    boolean exists(String path) { File f = file(path); return f != null && f.exists(); }

    long lastModified(String path) { File f = file(path); return f == null ? 0 : f.lastModified(); }

    long size(String path) { File f = file(path); return f == null ? 0 : f.length(); }

    InputStream in(String path) throws IOException { return new FileInputStream(file(path)); }

    OutputStream out(String path) throws IOException { return new FileOutputStream(file(path)); }

    void mkdir(String path) throws IOException {
        if (!file(path).mkdirs()) throw new IOException("Cannot create the folder " + file(path));
    }

    void mkfile(String path) throws IOException {
        if (!file(path).createNewFile()) throw new IOException("Cannot create the file " + file(path));
    }

    void remove(String path) throws IOException {
        File f = file(path);
        if (f.isDirectory()) new File(f, ATTR_FILE).delete();
        if (!f.delete()) throw new IOException("Cannot delete " + f);
    }

    void move(String from, String to) throws IOException {
        File a = file(from), b = file(to);
        if (!a.renameTo(b)) throw new IOException("Cannot rename " + a + " to " + b);
    }

    // ---- attributes: in the parent folder's .nbattrs, keyed "nameExt/attribute" ("./attribute" for the root)

    private File attrFile(String path) {
        int i = path.lastIndexOf('/');
        return new File(file(path.length() == 0 ? "" : i < 0 ? "" : path.substring(0, i)), ATTR_FILE);
    }

    private static String attrPrefix(String path) {
        return path.length() == 0 ? "./" : path.substring(path.lastIndexOf('/') + 1) + "/";
    }

    /**
     * Here .nbattrs is read and written as a java.util.Properties file, with keys
     * "nameExt/attribute". The IDE's LocalFileSystem keeps .nbattrs as an XML file, so neither can
     * read attribute files written by the other.
     */
    private static Properties load(File f) {
        Properties p = new Properties();
        if (f.isFile()) {
            try {
                InputStream in = new FileInputStream(f);
                try { p.load(in); } finally { in.close(); }
            } catch (IOException e) { /* unreadable attributes count as none */ }
        }
        return p;
    }

    private static void store(File f, Properties p) throws IOException {
        if (p.isEmpty()) { f.delete(); return; }
        OutputStream out = new FileOutputStream(f);
        try { p.store(out, "file attributes"); } finally { out.close(); }
    }

    synchronized Object attr(String path, String name) {
        if (rootDirectory == null) return null;
        String v = load(attrFile(path)).getProperty(attrPrefix(path) + name);
        return v == null ? null : AttrValues.decode(v);
    }

    synchronized void attr(String path, String name, Object value) throws IOException {
        File af = attrFile(path);
        Properties p = load(af);
        if (value == null) p.remove(attrPrefix(path) + name);
        else p.setProperty(attrPrefix(path) + name, AttrValues.encode(value));
        store(af, p);
    }

    synchronized Enumeration attrNames(String path) {
        Vector v = new Vector();
        if (rootDirectory == null) return v.elements();
        String pre = attrPrefix(path);
        for (Iterator it = load(attrFile(path)).keySet().iterator(); it.hasNext();) {
            String k = (String) it.next();
            if (k.startsWith(pre)) v.add(k.substring(pre.length()));
        }
        return v.elements();
    }

    synchronized void moveAttrs(String from, String to) {
        try {
            File af = attrFile(from), bf = attrFile(to);
            Properties a = load(af), b = af.equals(bf) ? a : load(bf);
            String pa = attrPrefix(from), pb = attrPrefix(to);
            for (Iterator it = new TreeSet(a.keySet()).iterator(); it.hasNext();) {
                String k = (String) it.next();
                if (k.startsWith(pa)) b.setProperty(pb + k.substring(pa.length()), (String) a.remove(k));
            }
            store(af, a);
            if (b != a) store(bf, b);
        } catch (IOException e) { /* attributes stay where they were */ }
    }

    synchronized void removeAttrs(String path) {
        try {
            File af = attrFile(path);
            if (!af.getParentFile().exists()) return;
            Properties a = load(af);
            String pa = attrPrefix(path);
            for (Iterator it = new TreeSet(a.keySet()).iterator(); it.hasNext();) {
                String k = (String) it.next();
                if (k.startsWith(pa)) a.remove(k);
            }
            store(af, a);
        } catch (IOException e) { /* nothing to clean */ }
    }
}
