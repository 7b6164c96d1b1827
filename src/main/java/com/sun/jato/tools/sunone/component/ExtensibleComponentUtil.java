package com.sun.jato.tools.sunone.component;

import com.meltatra.jato.component.ExtensibleComponentInfo;
import com.sun.jato.tools.sunone.util.FileUtil2;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ExtensibleComponentUtil {

    /** Returns a byte array that represents the contents of the "primary" Java
     * source file for the specified component.
     * @param   #exInfo         The extensible component info object which
     *                          defines the template modification logic to
     *                          apply to the contents of the "primary" Java
     *                          source file for the extensible component.
     * @param   #logicalName    The Logical Name to apply to the resulting
     *                          generated file.
     * @param   #className      The primary Java class name to apply to the
     *                          resulting generated file.
     * @param   #packageName    The primary Java class's package name to apply
     *                          to the resulting generated file.
     * @return  A byte array with the contents that represents the "primary
     *          template file" for this extensible component, with all of the
     *          template methods applied and replaceable tokens substituted.
     */
    public static byte[] completeTemplate(
        ExtensibleComponentInfo exInfo, 
        String logicalName, 
        String className, 
        String packageName) throws IOException {

        byte[]ret = null;
        exInfo.getPrimaryTemplateEncoding();
        exInfo.getPrimaryTemplateAsStream();
        // Only this third call's stream is read; the two calls above discard their results.
        InputStream raw = exInfo.getPrimaryTemplateAsStream();
        if (null == raw) {
            throw new IOException(
                "Failure accessing inputstream for [" + 
                    exInfo.getComponentDescriptor() + "]");
        }
	// The template is decoded with the encoding declared by the component info.
	String template = 
	    FileUtil2.stringFromCharStream(new InputStreamReader(
		new BufferedInputStream(raw), 
		exInfo.getPrimaryTemplateEncoding()));
	String qualifiedClassName = new StringBuffer().append(packageName).append('.').append(className).toString();
	// replaceAll treats its second argument as a replacement string, so a '$' or '\' in a name
	// would be interpreted. Because __PACKAGE__ is replaced before __PACKAGE_SLASHES__, and
	// __QUALIFIED_CLASS_NAME__ before __QUALIFIED_CLASS_NAME_SLASHES__, the longer tokens are
	// already partly replaced by the time their own turn comes.
	template =
	    template.replaceAll("__PACKAGE__", packageName).
	    replaceAll("__CLASS_NAME__", className).
	    replaceAll("__LOGICAL_NAME__", logicalName).
	    replaceAll("__QUALIFIED_CLASS_NAME__", qualifiedClassName).
	    replaceAll("__QUALIFIED_CLASS_NAME_SLASHES__", 
		qualifiedClassName.replace('.', '/')).
	    replaceAll("__PACKAGE_SLASHES__", packageName.replace('.', '/'));
	// getBytes uses the platform default charset, which may differ from the template's declared
	// encoding.
	ret = template.getBytes();
        return ret;
    } 
}
