/* Stand-in for the IDE's org.openide.src.MethodElement: only the members this module calls. */
package org.openide.src;

import com.github.javaparser.ast.body.CallableDeclaration;
import com.github.javaparser.ast.body.MethodDeclaration;

/** A method: of a parsed source, of a loaded class, or a new one to add to a class. */
public final class MethodElement extends ConstructorElement {

    /** A new method: no modifiers, returning void, no parameters, empty body. */
    public MethodElement() {
        super();
    }

    MethodElement(SourceElement source, String key) {
        super(source, key);
    }

    MethodElement(java.lang.reflect.Member member) {
        super(member);
    }

    public Type getReturn() {
        if (member != null) return Type.forClass(((java.lang.reflect.Method) member).getReturnType());
        if (source == null) return Type.create("void", "void");
        synchronized (source) {
            CallableDeclaration d = decl();
            if (!(d instanceof MethodDeclaration)) return null;
            return sourceType(((MethodDeclaration) d).getType().asString());
        }
    }

    /** The declaration text of a new method, as it is added to a class. */
    String declarationText() throws SourceException {
        if (getName() == null) throw new SourceException("The method has no name");
        StringBuffer b = new StringBuffer();
        String mods = java.lang.reflect.Modifier.toString(getModifiers());
        if (mods.length() > 0) b.append(mods).append(' ');
        b.append(getReturn().getSourceString()).append(' ').append(getName().getName()).append('(');
        MethodParameter[] ps = getParameters();
        for (int i = 0; i < ps.length; i++) {
            if (i > 0) b.append(", ");
            b.append(ps[i].getType().getSourceString()).append(' ').append(ps[i].getName());
        }
        b.append(')');
        if ((getModifiers() & java.lang.reflect.Modifier.ABSTRACT) != 0) b.append(';');
        else b.append(" {\n}");
        return b.toString();
    }
}
