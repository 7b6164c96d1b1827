/* Stand-in for the IDE's org.openide.src.ClassElement: only the members this module calls. */
package org.openide.src;

import com.github.javaparser.StaticJavaParser;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.Modifier;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.NodeList;
import com.github.javaparser.ast.body.BodyDeclaration;
import com.github.javaparser.ast.body.CallableDeclaration;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.body.ConstructorDeclaration;
import com.github.javaparser.ast.body.TypeDeclaration;
import com.github.javaparser.ast.nodeTypes.NodeWithModifiers;
import com.github.javaparser.ast.type.ClassOrInterfaceType;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.Repository;

/**
 * A class or interface: of a parsed source (changes edit the source text) or of a loaded class
 * (read only).
 */
public final class ClassElement extends Element {
    public static final Identifier ROOT_OBJECT = Identifier.create("java.lang.Object", "Object");

    final SourceElement source;
    String key;
    private final Class clazz;

    ClassElement(SourceElement source, String key) {
        this.source = source;
        this.key = key;
        this.clazz = null;
    }

    private ClassElement(Class clazz) {
        this.source = null;
        this.clazz = clazz;
    }

    public static ClassElement forClass(Class c) {
        return c == null ? null : new ClassElement(c);
    }

    /**
     * The class of that full name: from its source on the mounted file systems when there is
     * one, else the loaded class; null when neither exists.
     */
    public static ClassElement forName(String name) {
        if (name == null) return null;
        String top = name;
        while (true) {
            FileObject fo = null;
            try {
                fo = Repository.getDefault().findResource(top.replace('.', '/') + ".java");
            } catch (RuntimeException e) {
                fo = null;
            }
            if (fo != null) {
                SourceElement se = SourceElement.forFile(fo);
                ClassElement ce = find(se.getClasses(), name);
                if (ce != null) return ce;
            }
            int d = top.lastIndexOf('.');
            if (d < 0) break;
            top = top.substring(0, d);
        }
        return forClass(SourceElement.loadClass(name));
    }

    private static ClassElement find(ClassElement[] classes, String name) {
        for (int i = 0; i < classes.length; i++) {
            if (classes[i].getName().getFullName().equals(name)) return classes[i];
            ClassElement inner = find(classes[i].getInnerClasses(), name);
            if (inner != null) return inner;
        }
        return null;
    }

    private TypeDeclaration decl() {
        synchronized (source) {
            source.sync();
            return source.findType(key);
        }
    }

    private ClassElement[] getInnerClasses() {
        List result = new ArrayList();
        if (clazz == null) {
            synchronized (source) {
                TypeDeclaration t = decl();
                if (t != null) {
                    for (Iterator it = t.getMembers().iterator(); it.hasNext();) {
                        Object o = it.next();
                        if (o instanceof TypeDeclaration) {
                            result.add(source.classFor(key + "$" + ((TypeDeclaration) o).getNameAsString()));
                        }
                    }
                }
            }
        }
        return (ClassElement[]) result.toArray(new ClassElement[result.size()]);
    }

    public Identifier getName() {
        // For a nested loaded class, the full name keeps the '$' of the binary name, so it reads
        // as pkg.Outer$Inner. A class taken from source gets dots, as in pkg.Outer.Inner, the form
        // the IDE's source model uses. For that reason, find in forName never matches a loaded
        // nested class by a dotted name.
        if (clazz != null) return Identifier.create(clazz.getName(), clazz.getSimpleName());
        synchronized (source) {
            source.sync();
            String pkg = source.packageName();
            String simple = key.substring(key.lastIndexOf('$') + 1);
            return Identifier.create((pkg.length() == 0 ? "" : pkg + ".") + key.replace('$', '.'), simple);
        }
    }

    /** Renames the class and its constructors. */
    public void setName(final Identifier id) throws SourceException {
        checkSource();
        final String newName = id.getName();
        source.edit(new SourceElement.Edit() {
            public void apply(CompilationUnit unit) throws SourceException {
                TypeDeclaration t = source.findType(key);
                if (t == null) throw new SourceException("Class " + key + " is no longer in the source");
                t.setName(newName);
                for (Iterator it = t.getMembers().iterator(); it.hasNext();) {
                    Object o = it.next();
                    if (o instanceof ConstructorDeclaration) ((ConstructorDeclaration) o).setName(newName);
                }
                int d = key.lastIndexOf('$');
                source.rekey(key, (d < 0 ? "" : key.substring(0, d + 1)) + newName);
            }
        });
    }

    public int getModifiers() {
        if (clazz != null) return clazz.getModifiers();
        synchronized (source) {
            TypeDeclaration t = decl();
            return t == null ? 0 : modifiers(t, false);
        }
    }

    static int modifiers(NodeWithModifiers n, boolean inInterface) {
        int m = 0;
        for (Iterator it = n.getModifiers().iterator(); it.hasNext();) {
            switch (((Modifier) it.next()).getKeyword()) {
                case PUBLIC: m |= java.lang.reflect.Modifier.PUBLIC; break;
                case PROTECTED: m |= java.lang.reflect.Modifier.PROTECTED; break;
                case PRIVATE: m |= java.lang.reflect.Modifier.PRIVATE; break;
                case STATIC: m |= java.lang.reflect.Modifier.STATIC; break;
                case FINAL: m |= java.lang.reflect.Modifier.FINAL; break;
                case ABSTRACT: m |= java.lang.reflect.Modifier.ABSTRACT; break;
                case SYNCHRONIZED: m |= java.lang.reflect.Modifier.SYNCHRONIZED; break;
                case NATIVE: m |= java.lang.reflect.Modifier.NATIVE; break;
                case TRANSIENT: m |= java.lang.reflect.Modifier.TRANSIENT; break;
                case VOLATILE: m |= java.lang.reflect.Modifier.VOLATILE; break;
                case STRICTFP: m |= java.lang.reflect.Modifier.STRICT; break;
                default: break;
            }
        }
        if (inInterface) {
            // members of an interface are public (and its methods abstract) without saying so
            m |= java.lang.reflect.Modifier.PUBLIC;
        }
        return m;
    }

    boolean isInterfaceDecl(TypeDeclaration t) {
        return t instanceof ClassOrInterfaceDeclaration && ((ClassOrInterfaceDeclaration) t).isInterface();
    }

    /** The superclass named in the extends clause; null when there is none. */
    public Identifier getSuperclass() {
        if (clazz != null) {
            Class s = clazz.getSuperclass();
            return s == null ? null : Identifier.create(s.getName(), s.getSimpleName());
        }
        synchronized (source) {
            TypeDeclaration t = decl();
            if (!(t instanceof ClassOrInterfaceDeclaration) || isInterfaceDecl(t)) return null;
            NodeList ext = ((ClassOrInterfaceDeclaration) t).getExtendedTypes();
            if (ext.isEmpty()) return null;
            return typeId((ClassOrInterfaceType) ext.get(0));
        }
    }

    private Identifier typeId(ClassOrInterfaceType t) {
        String written = t.getNameWithScope();
        return Identifier.create(source.resolve(written), written);
    }

    public void setSuperclass(final Identifier id) throws SourceException {
        checkSource();
        source.edit(new SourceElement.Edit() {
            public void apply(CompilationUnit unit) throws SourceException {
                TypeDeclaration t = source.findType(key);
                if (!(t instanceof ClassOrInterfaceDeclaration) || isInterfaceDecl(t)) {
                    throw new SourceException("Not a class: " + key);
                }
                NodeList ext = ((ClassOrInterfaceDeclaration) t).getExtendedTypes();
                if (id == null) {
                    ext.clear();
                } else {
                    ClassOrInterfaceType type = StaticJavaParser.parseClassOrInterfaceType(id.getSourceName());
                    if (ext.isEmpty()) ext.add(type);
                    else ext.set(0, type);
                }
            }
        });
    }

    /** The implemented interfaces (of an interface: the extended ones). */
    public Identifier[] getInterfaces() {
        List result = new ArrayList();
        if (clazz != null) {
            Class[] is = clazz.getInterfaces();
            for (int i = 0; i < is.length; i++) result.add(Identifier.create(is[i].getName(), is[i].getSimpleName()));
        } else {
            synchronized (source) {
                TypeDeclaration t = decl();
                if (t instanceof ClassOrInterfaceDeclaration) {
                    ClassOrInterfaceDeclaration c = (ClassOrInterfaceDeclaration) t;
                    NodeList l = c.isInterface() ? c.getExtendedTypes() : c.getImplementedTypes();
                    for (Iterator it = l.iterator(); it.hasNext();) result.add(typeId((ClassOrInterfaceType) it.next()));
                }
            }
        }
        return (Identifier[]) result.toArray(new Identifier[result.size()]);
    }

    public MethodElement[] getMethods() {
        List result = members(true);
        return (MethodElement[]) result.toArray(new MethodElement[result.size()]);
    }

    public ConstructorElement[] getConstructors() {
        List result = members(false);
        return (ConstructorElement[]) result.toArray(new ConstructorElement[result.size()]);
    }

    private List members(boolean methods) {
        List result = new ArrayList();
        if (clazz != null) {
            java.lang.reflect.Member[] ms = methods ? (java.lang.reflect.Member[]) clazz.getDeclaredMethods()
                    : (java.lang.reflect.Member[]) clazz.getDeclaredConstructors();
            for (int i = 0; i < ms.length; i++) {
                if (ms[i].isSynthetic()) continue;
                result.add(methods ? new MethodElement(ms[i]) : new ConstructorElement(ms[i]));
            }
            return result;
        }
        synchronized (source) {
            TypeDeclaration t = decl();
            if (t == null) return result;
            Map keys = SourceElement.memberKeys(t, key);
            for (Iterator it = keys.entrySet().iterator(); it.hasNext();) {
                Map.Entry en = (Map.Entry) it.next();
                boolean isMethod = !((CallableDeclaration) en.getValue()).isConstructorDeclaration();
                if (isMethod == methods) result.add(source.memberFor((String) en.getKey(), methods));
            }
        }
        return result;
    }

    /** The method of that name whose parameter types are {@code args} (null: none). */
    public MethodElement getMethod(Identifier name, Type[] args) {
        if (args == null) args = new Type[0];
        MethodElement[] ms = getMethods();
        for (int i = 0; i < ms.length; i++) {
            if (!ms[i].getName().getName().equals(name.getName())) continue;
            MethodParameter[] ps = ms[i].getParameters();
            if (ps.length != args.length) continue;
            boolean same = true;
            for (int j = 0; j < ps.length && same; j++) same = ps[j].getType().sameAs(args[j]);
            if (same) return ms[i];
        }
        return null;
    }

    /** Adds a copy of the method to the class text. */
    public void addMethod(final MethodElement method) throws SourceException {
        checkSource();
        final String text = method.declarationText();
        source.edit(new SourceElement.Edit() {
            public void apply(CompilationUnit unit) throws SourceException {
                TypeDeclaration t = source.findType(key);
                if (t == null) throw new SourceException("Class " + key + " is no longer in the source");
                BodyDeclaration decl;
                try {
                    decl = StaticJavaParser.parseBodyDeclaration(text);
                } catch (RuntimeException e) {
                    throw new SourceException("Bad method: " + text);
                }
                t.addMember(decl);
            }
        });
    }

    public void removeMethod(final MethodElement method) throws SourceException {
        checkSource();
        if (method.source != source) throw new SourceException("Not a method of this class: " + method);
        source.edit(new SourceElement.Edit() {
            public void apply(CompilationUnit unit) throws SourceException {
                Node n = source.findMember(method.key);
                if (n == null || !method.key.startsWith(key + "#")) {
                    throw new SourceException("Not a method of this class: " + method);
                }
                n.remove();
            }
        });
    }

    private void checkSource() throws SourceException {
        if (clazz != null) throw new SourceException("Class " + clazz.getName() + " has no editable source");
    }

    public String toString() {
        return "class " + getName().getFullName();
    }
}
