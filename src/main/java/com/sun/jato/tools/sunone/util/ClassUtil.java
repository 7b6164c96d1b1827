package com.sun.jato.tools.sunone.util;

import com.sun.jato.tools.sunone.Debug;

import java.lang.reflect.Array;
import java.lang.reflect.Modifier;

import org.netbeans.api.java.classpath.ClassPath;
import org.openide.cookies.SourceCookie;
import org.openide.filesystems.Repository;
import org.openide.loaders.DataObject;
import org.openide.src.ClassElement;
import org.openide.src.SourceElement;
import org.openide.util.Task;

/**
 * <p>A general purpose utility class for performing common tasks on NetBeans
 * <code>ClassElement</code>s and <code>SourceElement</code>s.</p>
 *
 */
public class ClassUtil {

    // Public Constants ........................................................
    public static final String ARRAY_SUFFIX = "[]";


    private ClassUtil() {
    }


    // Public Methods ..........................................................

    public static ClassLoader currentClassLoader() {
		// return the compile classloader!
		return ClassPath.getClassPath(null, ClassPath.COMPILE).getClassLoader(true);
    }

    /**
     * Return a ClassElement from a DataObject or null if none exists.
     */
    public static ClassElement getPrimaryClass(DataObject dataObject) {

        // A null DataObject yields null. A DataObject without a SourceCookie throws
        // IllegalArgumentException instead.
        if (dataObject == null) {
            return null;
        }

        SourceCookie sc = (SourceCookie) dataObject.getCookie(SourceCookie.class);

        if (sc == null) {
            throw new IllegalArgumentException("DataObject has no SourceCookie");
        }

        SourceElement sourceElement = sc.getSource();

        if (sourceElement == null) {
            return null;
        }

        // prepare() starts parsing as a Task. waitFinished blocks until it completes, so
        // getClasses sees the parsed content.
        Task task = sourceElement.prepare();
        task.waitFinished();

        ClassElement result = getPrimaryClass(sourceElement);

        return result;
    }

    /**
     * Return a ClassElement from a SourceElement or null if none exists.
     */
    public static ClassElement getPrimaryClass(SourceElement sourceElement) {
        if (sourceElement == null) {
            return null;
        }

        ClassElement[] classes = sourceElement.getClasses();

        if (classes.length == 0) {
            return null;
        }

        // Prefers the first public class and otherwise falls back to the first class declared.
        for (int i = 0; i < classes.length; i++) {
            if (Modifier.isPublic(classes[i].getModifiers())) {
                return classes[i];
            }
        }
        return classes[0];
    }


    /**
     * Load the class according to the name used in a source file. Examples
     * of valid names are: <CODE>
     *
     * java.lang.Object java.util.Map.Entry boolean void Color[] InnerClass
     * float[][][] </CODE>. Generics are not supported.
     *
     */
    public static Class loadClass(String className) {
        Class componentType;
        int dimensionCount;

        // Null or empty string.
        if (className == null || className.length() < 1) {
            return null;
        }

        // Looks like 'prefix' notation.
        if (className.charAt(0)  == '[') {
            // A leading '[' means JVM descriptor form such as "[[I" or "[Ljava.lang.String;".
            return getClassFromPrefixNotation(className);
        }

        dimensionCount = 0;
        componentType = null;

        // Count array dimensions.
        while (className.endsWith(ARRAY_SUFFIX)) {
            className = className.substring(0,
                    className.length() - ARRAY_SUFFIX.length());
            dimensionCount++;
        }

        // Nothing left but array dimensions.
        if (className.length() < 1) {
            return null;
        }

        // The first character only narrows which primitive names to compare. Any name that matches
        // none, such as "byteArray", falls through to loadSingleClass.
        switch (className.charAt(0)) {
            case 'b':
                if( className.equals("boolean")) {
                    componentType = Boolean.TYPE;
                } else if( className.equals("byte")) {
                    componentType = Byte.TYPE;
                }
                break;

            case 'c':
                if( className.equals("char")) {
                    componentType = Character.TYPE;
                }
                break;

            case 'd':
                if( className.equals("double")) {
                    componentType = Double.TYPE;
                }
                break;

            case 'f':
                if( className.equals("float")) {
                    componentType = Float.TYPE;
                }
                break;

            case 'i':
                if( className.equals("int")) {
                    componentType = Integer.TYPE;
                }
                break;

            case 'l':
                if( className.equals("long")) {
                    componentType = Long.TYPE;
                }
                break;

            case 's':
                if( className.equals("short")) {
                    componentType = Short.TYPE;
                }
                break;

            case 'v':
                if( className.equals("void")) {
                    componentType = Void.TYPE;
                }
                break;

            default:
                break;
        }

        if( componentType == null) {
            componentType = loadSingleClass(className);
        }

        if( dimensionCount == 0) {
            return componentType;
        } else {
            // For example, int with dimensionCount 2 yields int[][].
            return getArrayClass(componentType, dimensionCount);
        }
    }


    protected static Class loadSingleClass(String className) {
        Class clazz;

        if (className == null) {
            return null;
        }

        try {
            ClassLoader loader = currentClassLoader();

            // Loads through the compile class path loader. On ClassNotFoundException a line is
            // logged and null is returned.
            clazz = loadNestedClass(loader, className);

            return clazz;

        } catch (ClassNotFoundException cnfe) {  // Unable to find or load class.
            Debug.out.println("- ComponentInfo class \"" + className +
                "\" not found in user class loader");
            Repository repos = Repository.getDefault();
            repos.findResource(className.replace('.', '/') + ".class");
        }

        return null;
    }

    private static Class loadNestedClass(ClassLoader loader, String className)
            throws ClassNotFoundException {
        try {
            return loader.loadClass(className);
        } catch (ClassNotFoundException cnfe) {
            // Source notation separates nested classes with '.', the loader expects '$'.
            int dot = className.lastIndexOf('.');
            if (dot == -1) {
                throw cnfe;
            }
            return loadNestedClass(loader, className.substring(0, dot) + '$'
                    + className.substring(dot + 1));
        }
    }

    /**
     * Returns the array class with the given component type and number of
     * dimensions, the component type itself for zero dimensions, or null
     * if the component type is null or the dimension count is negative.
     */
    public static Class getArrayClass(Class componentType, int dimensionCount) {

        if (componentType == null || dimensionCount < 0) {
            return null;
        }

        if (dimensionCount == 0) {
            return componentType;
        }

        // A zero-length array of each dimension is built only to obtain its class, so int with 2
        // yields the class of int[][]. Void.TYPE as the component makes Array.newInstance throw
        // IllegalArgumentException.
        return Array.newInstance(componentType, new int[dimensionCount]).getClass();
    }

    /**
     * Resolve a Java Class from a 'prefix' notation.  This method
     * is ideally called when the structure of the notation is
     * specifically known to be in the following pattern...
     * <CODE>
     *
     * xXLclass.name;
     * </CODE>
     *
     * .
     * A name without leading array dimensions, such as...
     * <CODE>
     *
     * ClassUtil.getClassFromPrefixNotation( "int")
     * </CODE>
     *
     *  is handed over to <code>loadClass(String)</code>.
     *
     */
    protected static Class getClassFromPrefixNotation(String classRef) {
        int dimensionCount;
        Class componentType;
        int length;

        length = classRef.length();

        dimensionCount = 0;
        // The bound stops the scan from running past the end when the string is all '['
        // characters.
        while (dimensionCount < length && classRef.charAt(dimensionCount) == '[') {
            dimensionCount++;
        }

        // A string of only '[' characters has no component type and is rejected.
        if (dimensionCount == length) {
            throw new IllegalArgumentException(
                "ClassUtil.getClassFromPrefixNotation(String): illegal arguement: '" +
                classRef + "'");
        }

        // Reached only when called directly with a name not starting with '['.
        if (dimensionCount == 0) { // If no array dimensions, return the class.
            return loadClass(classRef);
        }

        componentType = null; // Resolve component type.

        switch (classRef.charAt(dimensionCount)) {
            case 'B':
                componentType = Byte.TYPE;
                break;
            case 'C':
                componentType = Character.TYPE;
                break;
            case 'D':
                componentType = Double.TYPE;
                break;
            case 'F':
                componentType = Float.TYPE;
                break;
            case 'I':
                componentType = Integer.TYPE;
                break;
            case 'J':
                componentType = Long.TYPE;
                break;
            case 'L':
                // Strips the leading 'L' and the trailing ';'. "[Ljava.lang.String;" loads
                // "java.lang.String". The final character is assumed to be ';'.
                componentType = loadSingleClass(classRef.substring(dimensionCount + 1,
                length - 1));
                break;
            case 'S':
                componentType = Short.TYPE;
                break;
            case 'V':
                componentType = Void.TYPE;
                break;
            case 'Z':
                componentType = Boolean.TYPE;
                break;

            // An unknown type code leaves componentType null, so getArrayClass returns null.
            default:
                break;
        }

        return getArrayClass(componentType, dimensionCount);
    }


	/**
	 * <p>Returns the short class name derived from the passed in fully-qualified
	 * <code>className</code>.</p>
	 *
	 * @param className the fully-qualified class name
	 *
	 * @return the short class name
	 */
	public static String getShortClassName(String className) {
		if (null == className) {
			return null;
		}

		// Nested names lose their outer part too, so "java.util.Map.Entry" gives "Entry".
		int index = className.lastIndexOf('.');

		if (index != -1) {
			// we do have a package
			return className.substring(index + 1);
		}

		return className;
	}



}
