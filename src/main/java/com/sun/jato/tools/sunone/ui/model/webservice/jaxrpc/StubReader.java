/*
 * Builds a web-service model configuration by introspecting a JAX-RPC stub class. readStubFromJar
 * scans a jar for the first entry whose name ends with the stub suffix, turns that entry path into
 * a dotted class name and passes it to getConfiguration, which resolves a ClassElement. Each
 * public, non-blacklisted method becomes an Operation, and each parameter and return value becomes
 * a KeyTypeMapping keyed by the operation id. Overloaded methods share a name, so later ones
 * receive numbered ids to keep operation ids distinct.
 */
package com.sun.jato.tools.sunone.ui.model.webservice.jaxrpc;

import com.meltatra.jato.model.object.KeyTypeMapping;
import com.meltatra.jato.model.object.Operation;
import com.meltatra.jato.model.object.Parameter;
import com.sun.jato.tools.sunone.ui.model.webservice.WSModelGenerator;
import com.sun.jato.tools.sunone.util.ClassUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.openide.src.ClassElement;
import org.openide.src.MethodElement;
import org.openide.src.MethodParameter;
import org.openide.src.Type;

/**
<p>

A class for reading in JAXRPC stubs so that we can introspect
them,  and recreate  the model object  graphs from them.   This code
makes heavy use of <code>ClassElement</code>.
</p>

*/

public class StubReader { 


    /**
     *
     * This constant is used to identify stubs.
     */

    public static final String STUB_SUFFIX = "_stub.java";

    public static WSModelGenerator.Configuration readStubFromFolder(String destFolderPath) {

	WSModelGenerator.Configuration model = null;
         
	return model;

    }

    public static WSModelGenerator.Configuration readStubFromJar(String jarFileName) throws IOException, ClassNotFoundException {
	return readStubFromJar(new File(jarFileName));
    }


    public static WSModelGenerator.Configuration readStubFromJar(File jar) throws IOException, ClassNotFoundException {


	// The jar is opened read-only without signature verification; the finally block closes it on
	// every path, including the early return inside the loop and any exception.
	JarFile jarfile = new JarFile(jar, false, ZipFile.OPEN_READ);
	try {
	Enumeration entries = jarfile.entries();
	ZipEntry theEntry = null;
	
	while (entries.hasMoreElements()) {
	    theEntry = (ZipEntry)entries.nextElement();
	    // Matching ignores case, so "_Stub.java" also counts; only the first matching entry in
	    // enumeration order is used.
	    if (theEntry.getName().toLowerCase().endsWith(STUB_SUFFIX)) {

		// Example: "pkg/svc/Foo_Stub.java" becomes "pkg/svc/Foo_Stub" and then "pkg.svc.Foo_Stub",
		// which serves as both the model id and the class name.
		String id = getPackageSyntax(removeExtension(theEntry.getName()));
		return getConfiguration(id, id);
	    }
	}


	// Reached when no entry in the jar ends with the stub suffix.
	return null;
	} finally {
	    jarfile.close();
	}

    }

    protected static String removeExtension(String fileName) {
	// The extension test ignores case; 5 and 6 are the lengths of ".java" and ".class".
	if(fileName.toLowerCase().endsWith(".java")) {
	    fileName = fileName.substring(0, fileName.length() - 5);
	}
	else if(fileName.toLowerCase().endsWith(".class")) {
	    fileName = fileName.substring(0, fileName.length() - 6);
	}
	return fileName;
    }

    protected static String getPackageSyntax(String fileName) {
	// Both slash kinds are replaced, so jar entry paths and native paths yield the same dotted
	// name.
	String packageFormat = fileName.replace('/', '.');
	packageFormat = packageFormat.replace('\\', '.');
	packageFormat = packageFormat.replace(File.separatorChar, '.');
	return packageFormat;
    }

    public static WSModelGenerator.Configuration getConfiguration(String id, String className) 
	throws ClassNotFoundException {
	
	ClassElement ce = ClassElement.forName(className);

	// An unresolvable class yields no configuration from this method.
	if (ce == null) {
	    return null;
	}

	return getConfiguration(id,ce);
    }
    

    public static WSModelGenerator.Configuration getConfiguration(String id, ClassElement elt) throws ClassNotFoundException {

	if  (id == null || elt == null) {
	    return null;
	}
	

	WSModelGenerator.Configuration model = new WSModelGenerator.Configuration();
	model.fullClassName = id;
	
	List keyTypeMappings = new ArrayList();
	List operations = new ArrayList();
	Map recordedOperations = new HashMap();
	MethodElement methods[] = elt.getMethods();
	MethodParameter params[] = null;
	Class paramType = null;
	String paramName = null;
	List methodParameters = null;
	String opName = null;
	String opId = null;



	for (int i = 0; i < methods.length; i++) {


	    // Only public methods become operations; other methods add no mappings.
	    if ((methods[i].getModifiers() & Modifier.PUBLIC) != 0) {
		opName = methods[i].getName().getName();
		// Stub plumbing methods listed in _blacklistedMethods are skipped.
		if (_blacklistedMethods.get(opName) != null) {
		    continue;
		}
		
		// Example with three overloads of "foo": the first gets "foo" and the second gets "foo_2";
		// the third starts at "foo_2", finds it taken and moves to "foo_3". Ids are checked
		// against recordedOperations, which is keyed by id, not by method name.
		if (recordedOperations.get(opName) != null) {
		    //make sure opId is unique
		    opId = opName + "_2";
		    for (int index = 3; recordedOperations.get(opId) != null; index++) {
		       opId = opName + "_" + index;
		    } 	       
		} 
		else {		 
		    opId = opName;	    
		}

		params = methods[i].getParameters();
		methodParameters = new ArrayList(params.length);
		for (int j = 0; j < params.length; j++) {
		    paramType = getClassType(params[j].getType());
		    paramName = params[j].getName();
		    methodParameters.add(new Parameter (paramName, paramType));

		    // One key path per parameter, e.g. "foo_2.symbol:/"; using opId rather than opName
		    // keeps the mappings of overloads apart.
		    String keyPathString = opId + "." + paramName + ":" + "/"; 
 		    KeyTypeMapping thisKeyTypeMapping = new KeyTypeMapping();
		    thisKeyTypeMapping.setKeyPathString(keyPathString);
		    thisKeyTypeMapping.setTypeName(com.meltatra.jato.util.ClassUtil.getClassName(paramType));
		    keyTypeMappings.add(thisKeyTypeMapping);
		}
		// paramType is reused here to hold the return type.
		paramType = getClassType(methods[i].getReturn());

		// The return value is mapped under the fixed key "RESULT", e.g. "foo.RESULT:/".
		String keyPathString = opId + "." + "RESULT" + ":" + "/"; 
 		KeyTypeMapping resultKeyTypeMapping = new KeyTypeMapping();
		resultKeyTypeMapping.setKeyPathString(keyPathString);
                resultKeyTypeMapping.setTypeName(com.meltatra.jato.util.ClassUtil.getClassName(paramType));
		keyTypeMappings.add(resultKeyTypeMapping);

                // finally the operation
		Operation thisOperation = new Operation(opId, opName,
			(Parameter []) methodParameters.toArray(new Parameter[methodParameters.size()]));
		operations.add(thisOperation);
		// Recording under opId lets the uniqueness loop above see this id on later iterations.
		recordedOperations.put(opId, thisOperation);
	    }
	}
	// Mappings and operations keep the order in which getMethods returned the methods.
	model.keyTypeMappings.setKeyTypeMappings((KeyTypeMapping []) keyTypeMappings.toArray(new KeyTypeMapping[keyTypeMappings.size()]));
	model.operations.setOperations((Operation []) operations.toArray(new Operation[operations.size()]));
	return model;
    }

    /**
     * A null type gives null; otherwise the class is loaded by its full type name, and a
     * ClassNotFoundException propagates to the caller.
     */
    protected static Class getClassType(Type type) throws ClassNotFoundException {
	if(type == null) {
	    return null;
	}
	return ClassUtil.loadClass(type.getFullString());
    }
    
    /**
     * Names of stub methods that are never turned into operations; getConfiguration only tests
     * whether a name is present as a key.
     */
    public static Map _blacklistedMethods = new HashMap();
    static {
	_blacklistedMethods.put("_initialize", "");
	_blacklistedMethods.put("_setEncodingStyle", "");
	_blacklistedMethods.put("_getEncodingStyle", "");
	_blacklistedMethods.put("_getUnderstoodHeaders", "");
    }
}
