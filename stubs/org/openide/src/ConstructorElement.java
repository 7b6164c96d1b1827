/* Stand-in for the IDE's org.openide.src.ConstructorElement: only the members this module calls. */
package org.openide.src;

import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.body.CallableDeclaration;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.body.Parameter;
import java.util.ArrayList;
import java.util.List;

/**
 * A constructor (and, as the base of MethodElement, a method): of a parsed source, of a loaded
 * class, or a new one not yet added to a class.
 */
public class ConstructorElement extends Element {
    final SourceElement source;
    String key;
    final java.lang.reflect.Member member;
    private Identifier name;

    ConstructorElement(SourceElement source, String key) {
        this.source = source;
        this.key = key;
        this.member = null;
        int h = key.indexOf('#');
        this.name = Identifier.create(key.substring(h + 1, key.indexOf('(', h)));
    }

    ConstructorElement(java.lang.reflect.Member member) {
        this.source = null;
        this.member = member;
        this.name = Identifier.create(member instanceof java.lang.reflect.Constructor
                ? member.getDeclaringClass().getSimpleName() : member.getName());
    }

    /** A new element, not part of any class. */
    ConstructorElement() {
        this.source = null;
        this.member = null;
    }

    /** The parsed declaration; null when detached or gone from the text. */
    CallableDeclaration decl() {
        if (source == null) return null;
        synchronized (source) {
            source.sync();
            return source.findMember(key);
        }
    }

    public Identifier getName() {
        if (source != null) {
            CallableDeclaration d = decl();
            if (d != null && !d.isConstructorDeclaration()) name = Identifier.create(d.getNameAsString());
        }
        return name;
    }

    public void setName(final Identifier id) throws SourceException {
        if (member != null) throw new SourceException("A loaded class cannot be changed");
        if (source == null) {
            name = id;
            return;
        }
        source.edit(new SourceElement.Edit() {
            public void apply(CompilationUnit unit) throws SourceException {
                CallableDeclaration d = source.findMember(key);
                if (d == null) throw new SourceException("Method " + name + " is no longer in the source");
                d.setName(id.getName());
                String classKey = key.substring(0, key.indexOf('#'));
                source.rekey(key, SourceElement.memberKey(classKey, id.getName(), d));
            }
        });
        name = Identifier.create(id.getName());
    }

    public int getModifiers() {
        if (member != null) return member.getModifiers();
        if (source == null) return 0;
        synchronized (source) {
            CallableDeclaration d = decl();
            if (d == null) return 0;
            Node parent = d.getParentNode().orElse(null);
            boolean inInterface = parent instanceof ClassOrInterfaceDeclaration
                    && ((ClassOrInterfaceDeclaration) parent).isInterface();
            int m = ClassElement.modifiers(d, inInterface);
            if (inInterface && !d.isStatic()
                    && !(d instanceof com.github.javaparser.ast.body.MethodDeclaration
                         && ((com.github.javaparser.ast.body.MethodDeclaration) d).isDefault())) m |= java.lang.reflect.Modifier.ABSTRACT;
            return m;
        }
    }

    public MethodParameter[] getParameters() {
        List result = new ArrayList();
        if (member != null) {
            java.lang.reflect.Parameter[] ps = member instanceof java.lang.reflect.Method
                    ? ((java.lang.reflect.Method) member).getParameters()
                    : ((java.lang.reflect.Constructor) member).getParameters();
            for (int i = 0; i < ps.length; i++) result.add(new MethodParameter(ps[i].getName(), Type.forClass(ps[i].getType())));
        } else if (source != null) {
            synchronized (source) {
                CallableDeclaration d = decl();
                if (d != null) {
                    for (int i = 0; i < d.getParameters().size(); i++) {
                        Parameter p = d.getParameter(i);
                        String written = p.getType().asString() + (p.isVarArgs() ? "[]" : "");
                        result.add(new MethodParameter(p.getNameAsString(), sourceType(written)));
                    }
                }
            }
        }
        return (MethodParameter[]) result.toArray(new MethodParameter[result.size()]);
    }

    /** A type written in this element's source, with its full name. */
    Type sourceType(String written) {
        Type raw = Type.create(written, null);
        return Type.create(written, source.resolve(raw.sourceBase()));
    }

    /** The documentation comment; null when there is none. */
    public JavaDoc.Method getJavaDoc() {
        if (source == null) return null;
        synchronized (source) {
            CallableDeclaration d = decl();
            if (d == null || !d.getJavadocComment().isPresent()) return null;
            return new JavaDoc.Method(((com.github.javaparser.ast.comments.JavadocComment) d.getJavadocComment().get()).getContent());
        }
    }

    public String toString() {
        return getName().getName() + "()";
    }
}
