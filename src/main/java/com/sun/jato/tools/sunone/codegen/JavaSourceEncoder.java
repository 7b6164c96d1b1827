package com.sun.jato.tools.sunone.codegen;

import com.sun.jato.tools.sunone.common.editors.JavaExpressionType;

import java.beans.BeanInfo;
import java.beans.ExceptionListener;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <p>Writes Java statements that rebuild a value, the way
 * <code>java.beans.XMLEncoder</code> writes XML for it: a bean is created
 * with its public no-argument constructor and every property whose value
 * differs from a newly created instance is set; arrays, lists, sets and maps
 * are filled element by element; strings, wrappers, characters, classes and
 * enums are written as inline expressions, and a {@link JavaExpressionType}
 * as the Java expression it holds.</p>
 *
 * <p>For a variable name "bean" and a bean of class <code>a.Foo</code> the
 * output is, for example:</p>
 * <pre>
 * a.Foo bean = new a.Foo();
 * bean.setName("x");
 * </pre>
 *
 * <p>Problems are reported to the exception listener and encoding goes on,
 * as with <code>XMLEncoder</code>.</p>
 *
 */
public class JavaSourceEncoder {

    // Public Constants ........................................................

    /**
     * Declares an array: {0} component type name, {1} variable name,
     * {2} length.
     */
    public static final String ARRAY_DECL_PATTERN = "{0}[] {1} = new {0}[{2}];"; //NOI18N

    /** {0} variable name, {1} property name with its first letter in upper case, {2} value. */
    private static final String SETTER_PATTERN = "{0}.set{1}({2});"; //NOI18N


    // Instance Variables ......................................................

    private PrintWriter writer;
    private ExceptionListener exceptionListener;
    /** Values whose statements are being written, mapped to their variable names. */
    private Map inProgress = new IdentityHashMap();


    // Constructors ............................................................

    public JavaSourceEncoder(OutputStream out) {
        // OutputStreamWriter reports an unknown charset name with UnsupportedEncodingException, a
        // subclass of IOException, which is why this catch exists; the stream is not closed here.
        try {
            writer = new PrintWriter(new OutputStreamWriter(out, "UTF-8")); //NOI18N
        } catch (IOException e) {
            // UTF-8 is always supported
            throw new IllegalStateException(e.toString());
        }
    }


    // Public Methods ..........................................................

    public void setExceptionListener(ExceptionListener listener) {
        // A null listener is allowed; report then drops every problem silently, and encoding goes
        // on as before.
        exceptionListener = listener;
    }

    /**
     * Writes the statements that rebuild the value.
     *
     * @param value the value to write; may be null
     * @param varName the variable that receives the value; if null, only an
     *        expression is written, which is possible for inline values,
     *        null and beans with only default property values
     * @param precedeWithType whether the variable is declared (with its type)
     *        or only assigned
     */
    public void writeObject(Object value, String varName, boolean precedeWithType) {
        // Without a variable only a single expression can be written, so arrays, collections, maps
        // and beans with changed properties are rejected.
        if (varName == null) {
            String expression = inlineExpression(value);
            if (expression == null) {
                // The value is not null here, because inlineExpression turns null into "null".
                if (hasNoChangedProperties(value)) {
                    expression = "new " + typeName(value.getClass()) + "()"; //NOI18N
                } else {
                    report(new IllegalArgumentException("A value of " + value.getClass() //NOI18N
                        + " needs a variable to be written as Java source")); //NOI18N
                    // After the report the literal null is written, so the output still compiles.
                    expression = "null"; //NOI18N
                }
            }
            // print, not println: the caller places the expression inside its own statement.
            writer.print(expression);
            return;
        }
        writeAssignment(value, varName, precedeWithType);
    }

    /**
     * Flushes the written statements to the stream and closes it.
     */
    public void close() {
        writer.flush();
        writer.close();
    }

    /**
     * Returns whether values of the type are written as one inline
     * expression: primitives and their wrappers, strings, classes, enums and
     * Java expressions.
     */
    public static boolean isTypeInlineValue(Class type) {
        return type.isPrimitive()
            || type == String.class
            || type == Boolean.class
            || type == Character.class
            || type == Byte.class
            || type == Short.class
            || type == Integer.class
            || type == Long.class
            || type == Float.class
            || type == Double.class
            || type == Class.class
            || type == JavaExpressionType.class
            || type.isEnum();
    }


    // Private Methods .........................................................

    /**
     * Writes "[Type ]varName = ...;" and any statements that fill the value.
     */
    private void writeAssignment(Object value, String varName, boolean declare) {
        String inline = inlineExpression(value);
        if (inline != null) {
            // the type of a Java expression is not known here
            String type = (value == null || value instanceof JavaExpressionType) ? "Object" //NOI18N
                : typeName((value instanceof Enum) ? ((Enum)value).getDeclaringClass() : value.getClass());
            println((declare ? type + " " : "") + varName + " = " + inline + ";"); //NOI18N
            return;
        }

        // value is not null here, since null is an inline value.
        Class type = value.getClass();
        if (type.isArray()) {
            int length = Array.getLength(value);
            String componentType = typeName(type.getComponentType());
            // Java puts the sized dimension first: for an int[3][] the component is "int[]",
            // bracket is 3 and the creation is "int[3][]".
            int bracket = componentType.indexOf('[');
            String creation = (bracket < 0) ? componentType + "[" + length + "]" //NOI18N
                : componentType.substring(0, bracket) + "[" + length + "]" + componentType.substring(bracket); //NOI18N
            // The declaration pattern fits only a one-dimensional array; deeper arrays use
            // typeName(type), giving "int[][] a = new int[3][];".
            if (declare && bracket < 0) {
                println(MessageFormat.format(ARRAY_DECL_PATTERN,
                    new Object[] {componentType, varName, String.valueOf(length)}));
            } else {
                println((declare ? typeName(type) + " " : "") + varName + " = new " + creation + ";"); //NOI18N
            }
            // Registered before the elements are written, so an element that refers back to this
            // array uses varName instead of recursing without end. The map goes by identity, so
            // equal but distinct values are each written, and equals is never called on a cyclic
            // value.
            inProgress.put(value, varName);
            for (int i = 0; i < length; i++) {
                // An element's own statements are printed before the line that stores it, so its
                // local, e.g. "arr_0", is declared before use; nested locals extend the name, as
                // in "arr_0_1".
                String element = valueExpression(Array.get(value, i), varName + "_" + i); //NOI18N
                println(varName + "[" + i + "] = " + element + ";"); //NOI18N
            }
            inProgress.remove(value);
            return;
        }

        // Without a public no-argument constructor the variable is set to null after the report.
        if (!hasPublicDefaultConstructor(type)) {
            report(new IllegalArgumentException("Class " + type.getName() //NOI18N
                + " has no public constructor without arguments")); //NOI18N
            println((declare ? typeName(type) + " " : "") + varName + " = null;"); //NOI18N
            return;
        }

        println((declare ? typeName(type) + " " : "") + varName + " = new " //NOI18N
            + typeName(type) + "();"); //NOI18N
        // Registered after the creation line, so a reference back to this value from its contents
        // or properties resolves to the variable already assigned.
        inProgress.put(value, varName);

        // Map is tested first: a class that is both a Map and a Collection is filled only through
        // put. Maps and collections get no setter calls. Statements follow the order of their
        // iterator.
        if (value instanceof Map) {
            int i = 0;
            for (Iterator entries = ((Map)value).entrySet().iterator(); entries.hasNext(); i++) {
                Map.Entry entry = (Map.Entry)entries.next();
                String key = valueExpression(entry.getKey(), varName + "_key" + i); //NOI18N
                String entryValue = valueExpression(entry.getValue(), varName + "_value" + i); //NOI18N
                println(varName + ".put(" + key + ", " + entryValue + ");"); //NOI18N
            }
        } else if (value instanceof Collection) {
            int i = 0;
            for (Iterator elements = ((Collection)value).iterator(); elements.hasNext(); i++) {
                String element = valueExpression(elements.next(), varName + "_" + i); //NOI18N
                println(varName + ".add(" + element + ");"); //NOI18N
            }
        } else {
            writeProperties(value, varName);
        }
        inProgress.remove(value);
    }

    /**
     * Writes a setter call for every writable property whose value differs
     * from that of a new instance.
     */
    private void writeProperties(Object value, String varName) {
        // If no default instance can be made, every default is taken as null, so every non-null
        // property is written.
        Object defaults = newInstance(value.getClass());
        PropertyDescriptor[] properties = getProperties(value.getClass());
        for (int i = 0; i < properties.length; i++) {
            PropertyDescriptor property = properties[i];
            try {
                // A failing getter or setter value is reported for this property alone; the
                // remaining properties are still written.
                Object propertyValue = property.getReadMethod().invoke(value, new Object[0]);
                Object defaultValue = (defaults == null) ? null
                    : property.getReadMethod().invoke(defaults, new Object[0]);
                if (equal(propertyValue, defaultValue)) {
                    continue;
                }
                // A primitive setter gets a bare literal; byte and short need their cast because a
                // method argument of int type is never narrowed, so setB(1) would not compile for
                // a byte parameter.
                String expression = property.getPropertyType().isPrimitive()
                    ? primitiveLiteral(propertyValue)
                    : valueExpression(propertyValue, varName + "_" + property.getName()); //NOI18N
                // For property "name" and value "x" this prints bean.setName("x"); a null value is
                // cast, as in bean.setName((java.lang.String)null).
                println(MessageFormat.format(SETTER_PATTERN, new Object[] {varName,
                    capitalize(property.getName()), castFor(property, propertyValue) + expression}));
            } catch (Exception e) {
                report(e);
            }
        }
    }

    /**
     * Returns an expression for the value: the inline expression, or the name
     * of a new local variable that the statements written here fill.
     */
    private String valueExpression(Object value, String localName) {
        String inline = inlineExpression(value);
        if (inline != null) {
            return inline;
        }
        // A value still being filled is referred to by its variable, which already exists at this
        // point.
        String existing = (String)inProgress.get(value);
        if (existing != null) {
            return existing;
        }
        writeAssignment(value, localName, true);
        return localName;
    }

    /**
     * Returns the inline expression for null and inline values, else null.
     */
    private String inlineExpression(Object value) {
        // Values handled here need no following statements and can sit inside any other
        // expression.
        if (value == null) {
            return "null"; //NOI18N
        }
        if (value instanceof String) {
            return quote((String)value, '"');
        }
        if (value instanceof Boolean) {
            return ((Boolean)value).booleanValue() ? "Boolean.TRUE" : "Boolean.FALSE"; //NOI18N
        }
        if (value instanceof Character) {
            return "new Character(" + quote(value.toString(), '\'') + ")"; //NOI18N
        }
        if (value instanceof Byte) {
            return "new Byte((byte)" + value + ")"; //NOI18N
        }
        if (value instanceof Short) {
            return "new Short((short)" + value + ")"; //NOI18N
        }
        if (value instanceof Integer) {
            return "new Integer(" + value + ")"; //NOI18N
        }
        // The L suffix keeps values outside the int range, such as 3000000000, valid.
        if (value instanceof Long) {
            return "new Long(" + value + "L)"; //NOI18N
        }
        if (value instanceof Float) {
            // floatLiteral and doubleLiteral exist because NaN and the infinities have no literal
            // form.
            return "new Float(" + floatLiteral(((Float)value).floatValue()) + ")"; //NOI18N
        }
        if (value instanceof Double) {
            return "new Double(" + doubleLiteral(((Double)value).doubleValue()) + ")"; //NOI18N
        }
        if (value instanceof Class) {
            return typeName((Class)value) + ".class"; //NOI18N
        }
        if (value instanceof JavaExpressionType) {
            // A blank expression is written as null, so the output never has an empty argument or
            // right-hand side.
            String expression = value.toString();
            return (expression == null || expression.trim().length() == 0) ? "null" : expression; //NOI18N
        }
        if (value instanceof Enum) {
            return typeName(((Enum)value).getDeclaringClass()) + "." + ((Enum)value).name(); //NOI18N
        }
        return null;
    }

    /**
     * Returns the literal of a wrapped primitive value, e.g. "3", "true",
     * "'c'", "2L", "1.5f", "(byte)1".
     */
    private static String primitiveLiteral(Object value) {
        // Boolean and Integer values fall through to String.valueOf, giving "true" or "3".
        if (value instanceof Character) {
            return quote(value.toString(), '\'');
        }
        if (value instanceof Byte) {
            return "(byte)" + value; //NOI18N
        }
        if (value instanceof Short) {
            return "(short)" + value; //NOI18N
        }
        if (value instanceof Long) {
            return value + "L"; //NOI18N
        }
        if (value instanceof Float) {
            return floatLiteral(((Float)value).floatValue());
        }
        if (value instanceof Double) {
            return doubleLiteral(((Double)value).doubleValue());
        }
        return String.valueOf(value);
    }

    /**
     * Always false for arrays, collections and maps, even empty ones, for classes without a public
     * no-argument constructor, and when any getter fails.
     */
    private boolean hasNoChangedProperties(Object value) {
        Class type = value.getClass();
        if (type.isArray() || value instanceof Collection || value instanceof Map
            || !hasPublicDefaultConstructor(type)) {
            return false;
        }
        Object defaults = newInstance(type);
        if (defaults == null) {
            return false;
        }
        PropertyDescriptor[] properties = getProperties(type);
        for (int i = 0; i < properties.length; i++) {
            try {
                Method read = properties[i].getReadMethod();
                if (!equal(read.invoke(value, new Object[0]), read.invoke(defaults, new Object[0]))) {
                    return false;
                }
            } catch (Exception e) {
                report(e);
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the non-transient properties of the type that have plain
     * (non-indexed) read and write methods.
     */
    private PropertyDescriptor[] getProperties(Class type) {
        // Read-only properties such as "class" are left out, since no setter could restore them.
        // The "transient" attribute is the one XMLEncoder also honours. On failure no properties
        // are returned, so none are written.
        try {
            BeanInfo info = Introspector.getBeanInfo(type);
            PropertyDescriptor[] all = info.getPropertyDescriptors();
            java.util.List result = new java.util.ArrayList();
            for (int i = 0; i < all.length; i++) {
                if (all[i].getReadMethod() == null || all[i].getWriteMethod() == null
                    || Boolean.TRUE.equals(all[i].getValue("transient"))) { //NOI18N
                    continue;
                }
                result.add(all[i]);
            }
            return (PropertyDescriptor[])result.toArray(new PropertyDescriptor[result.size()]);
        } catch (Exception e) {
            report(e);
            return new PropertyDescriptor[0];
        }
    }

    /**
     * Returns null after reporting the problem; callers treat null as "no defaults".
     */
    private Object newInstance(Class type) {
        try {
            return type.newInstance();
        } catch (Exception e) {
            report(e);
            return null;
        }
    }

    private static boolean hasPublicDefaultConstructor(Class type) {
        // Interfaces count as abstract, so they are rejected here as well.
        if (!Modifier.isPublic(type.getModifiers()) || Modifier.isAbstract(type.getModifiers())) {
            return false;
        }
        try {
            return Modifier.isPublic(type.getConstructor(new Class[0]).getModifiers());
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /**
     * A wrapper value passed to a setter taking a primitive needs no cast;
     * a value whose class is narrower than the setter's parameter needs none
     * either. Only a bare "null" is given a cast, so the call stays
     * unambiguous.
     */
    private static String castFor(PropertyDescriptor property, Object value) {
        if (value == null) {
            return "(" + typeName(property.getPropertyType()) + ")"; //NOI18N
        }
        return "";
    }

    private static boolean equal(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        // Arrays are compared element by element, because their equals is identity; without this
        // every array property would count as changed.
        if (a.getClass().isArray() && b.getClass().isArray()) {
            int length = Array.getLength(a);
            if (length != Array.getLength(b)) {
                return false;
            }
            for (int i = 0; i < length; i++) {
                if (!equal(Array.get(a, i), Array.get(b, i))) {
                    return false;
                }
            }
            return true;
        }
        return a.equals(b);
    }

    /**
     * Returns the name of the type as written in Java source, e.g.
     * "a.Outer.Inner" or "int[]".
     */
    private static String typeName(Class type) {
        if (type.isArray()) {
            return typeName(type.getComponentType()) + "[]"; //NOI18N
        }
        // Nested classes use '.' in source: "a.Outer$Inner" becomes "a.Outer.Inner".
        return type.getName().replace('$', '.');
    }

    private static String capitalize(String name) {
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    private static String floatLiteral(float value) {
        if (Float.isNaN(value)) {
            return "Float.NaN"; //NOI18N
        }
        if (Float.isInfinite(value)) {
            return value > 0 ? "Float.POSITIVE_INFINITY" : "Float.NEGATIVE_INFINITY"; //NOI18N
        }
        return value + "f"; //NOI18N
    }

    private static String doubleLiteral(double value) {
        if (Double.isNaN(value)) {
            return "Double.NaN"; //NOI18N
        }
        if (Double.isInfinite(value)) {
            return value > 0 ? "Double.POSITIVE_INFINITY" : "Double.NEGATIVE_INFINITY"; //NOI18N
        }
        return value + "d"; //NOI18N
    }

    /**
     * Returns the text as a Java string or character literal.
     */
    private static String quote(String text, char quote) {
        // The other kind of quote is left plain: '"' inside a character literal and "'" inside a
        // string.
        StringBuffer buffer = new StringBuffer().append(quote);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\n': buffer.append("\\n"); break; //NOI18N
                case '\r': buffer.append("\\r"); break; //NOI18N
                case '\t': buffer.append("\\t"); break; //NOI18N
                case '\b': buffer.append("\\b"); break; //NOI18N
                case '\f': buffer.append("\\f"); break; //NOI18N
                case '\\': buffer.append("\\\\"); break; //NOI18N
                case '"': buffer.append(quote == '"' ? "\\\"" : "\""); break; //NOI18N
                case '\'': buffer.append(quote == '\'' ? "\\'" : "'"); break; //NOI18N
                default:
                    if (c < 0x20 || c > 0x7e) {
                        String hex = Integer.toHexString(c);
                        buffer.append("\\u"); //NOI18N
                        for (int j = hex.length(); j < 4; j++) {
                            buffer.append('0');
                        }
                        buffer.append(hex);
                    } else {
                        buffer.append(c);
                    }
            }
        }
        return buffer.append(quote).toString();
    }

    private void println(String line) {
        writer.println(line);
    }

    private void report(Exception e) {
        if (exceptionListener != null) {
            exceptionListener.exceptionThrown(e);
        }
    }
}
