package com.sun.jato.tools.sunone.common;

import com.sun.jato.tools.objmodel.base.StoredObjectBaseBean;
import com.sun.jato.tools.objmodel.base.StoredObjectException;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.codegen.JavaSourceEncoder;
import com.sun.jato.tools.sunone.util.ClassUtil;

import java.beans.ExceptionListener;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class StoredObjectCodeGen{

    /**
     * Protected constructor; the class is meant for static use.
     */
    protected StoredObjectCodeGen() {
    }

    /**
     * Returns the StoredObjectBaseBean as Java source code, preceded by a
     * variable declaration, which can be used in generating code representing
     * that object.
     *
     * @param so the StoredObjectBaseBean to be represented in the generated code
     * @param varName the name to give to the variable in the generated code
     * @return the generated code
     * @exception StoredObjectException if there are problems serializing the object
     * @exception IOException if the generated code cannot be produced
     */
    public static String getBeanAsJavaSource(StoredObjectBaseBean so, String varName) throws StoredObjectException, IOException {
        return getBeanAsJavaSource(so, varName, true);
    }

    /**
     * Returns an Object as Java source code statement(s) that can be used to represent the
     * state of the Object in the generated code. The code is produced with
     * the current class loader set as the thread's context class loader.
     *
     * @param obj the Object to be represented in the generated code
     * @param varName the name to give to the variable in the generated code
     * @param precedeWithType if true, then the returned source code will precede generated calls with
     *                        a variable declaration (including type information) and assignment
     * @return the generated code
     * @exception IOException if the generated code cannot be produced
     */
    public static String getBeanAsJavaSource(Object obj, String varName, boolean precedeWithType) throws IOException {
        // The caller's context loader is saved so the finally block can restore it, even if
        // encoding throws.
        ClassLoader origLoader = Thread.currentThread().getContextClassLoader();
        try {
            // set the ClassLoader to be used while loading
            Thread.currentThread().setContextClassLoader(ClassUtil.currentClassLoader());
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            JavaSourceEncoder coder = new JavaSourceEncoder(os);
            coder.setExceptionListener(new ExceptionListener() {
                public void exceptionThrown(Exception e) {
                    // Encoder problems are reported and do not abort encoding, so the returned
                    // source may be incomplete rather than an exception being thrown.
                    Debug.errorManager.notify(e);
                }
            });
            coder.writeObject(obj, varName, precedeWithType);
            // Closing flushes the encoder; reading the stream before this could return truncated
            // source.
            coder.close();
            // Decodes the bytes as UTF-8, assuming the encoder wrote in that encoding.
            return os.toString("UTF8");
        } finally {
            // restore originating ClassLoader
            Thread.currentThread().setContextClassLoader(origLoader);
        }
    }

    /**
     * Returns the value of the StoredObjectBaseBean as Java source code
     * which can be used in generating code representing that object.
     *
     * @param so the StoredObjectBaseBean to be represented in the generated code
     * @param varName the name to give to the variable in the generated code
     * @param precedeWithType if true, then the returned source code will precede generated calls with
     *                        a variable declaration (including type information) and assignment
     * @return the generated code
     * @exception StoredObjectException if there are problems serializing the object
     * @exception IOException if the generated code cannot be produced
     */
    public static String getBeanAsJavaSource(StoredObjectBaseBean so, String varName, boolean precedeWithType) throws StoredObjectException, IOException {
        // The bean's value(), not the bean itself, is encoded; any failure in value() propagates
        // as StoredObjectException.
        return getBeanAsJavaSource(so.value(), varName, precedeWithType);
    }

}
