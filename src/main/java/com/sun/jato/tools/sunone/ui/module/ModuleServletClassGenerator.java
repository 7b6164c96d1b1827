package com.sun.jato.tools.sunone.ui.module;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.context.ContextObjectNotFoundException;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.util.FileUtil2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.openide.cookies.EditorCookie;
import org.openide.cookies.SourceCookie;
import org.openide.filesystems.FileLock;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.src.ClassElement;
import org.openide.src.Identifier;
import org.openide.src.Import;
import org.openide.src.SourceElement;
import org.openide.util.NbBundle;

/**
 * Creates a module servlet class with the specified package, name, and folder.
 * It does this by copying the template java file from an entry in the module
 * jar file.
 *
 * The generator then sets the package, the class name and the superclass
 * (the application servlet of the web context) of the new class.
 *
 */
public class ModuleServletClassGenerator 
{
	/*------------
	   Constants
	   -----------*/
   	
	// Fields
	public static final String FIELD_DEFAULT_MODULE_URL = "DEFAULT_MODULE_URL";
	public static final String FIELD_PACKAGE_NAME = "PACKAGE_NAME";
	public static final String FIELD_DEFAULT_DISPLAY_URL = "DEFAULT_DISPLAY_URL";

	// Default Code to the SuperClass
	public static final String DEFAULT_APP_PACKAGE = "com.meltatra.jato";
	public static final String DEFAULT_APP_SERVLET = "ApplicationServletBase";	
	
	// Methods
	public static final String PATTERN_DEFAULT_MODULE_URL = "\"../{0}\"";
    public static final String PATTERN_PACKAGE_NAME = "getPackageName({0}.class.getName())";	
	public static final String PATTERN_DEFAULT_DISPLAY_URL = "\"/{0}/{1}/Home.jsp\"";
	
	/*----------
	    Data 
	 ----------*/
	 
	/** The folder in which the new class is to be created */
	private DataFolder packageFolder;
	/** The name of the class to create */
	private String className;
	private String qualifiedPackage;
	private String basePackage;
	private String leafPackage;
	
	/*----------------
	    Constructors 
	 ----------------*/
	 
	/** Create a class generator.
	 *  @param packageFolder the folder under which the new class
	 * 		file will be created
	 *  @param className the name of the new class to create
	 */
	public ModuleServletClassGenerator(DataFolder packageFolder, String className, 
		String basePackage,String leafPackage) 
	{
		this.packageFolder = packageFolder;
		this.className = className;
		this.basePackage = basePackage;
		this.leafPackage = leafPackage;
		this.qualifiedPackage = FileUtil2.getQualifiedPackage(basePackage, leafPackage);
	}
	
	public ModuleServletClassGenerator(DataFolder packageFolder, String className, 
		String qualifiedPackage) 
	{
		this.packageFolder = packageFolder;
		this.className = className;
		this.basePackage = FileUtil2.getBasePackage(qualifiedPackage);
		this.leafPackage = FileUtil2.getLeafPackage(qualifiedPackage);
		this.qualifiedPackage = qualifiedPackage;
	}
	
	public ModuleServletClassGenerator(DataFolder packageFolder, ModuleProps moduleProps) 
	{
		this.packageFolder = packageFolder;
		this.className = moduleProps.getClassName();
		this.basePackage = moduleProps.getBasePackage();
		this.leafPackage = moduleProps.getLeafPackage();
		this.qualifiedPackage = FileUtil2.getQualifiedPackage(basePackage,leafPackage);
	}
	

	/*----------
	   Methods 
	 ----------*/
	 
	/* Generate the class */
	public void generate() 
		throws IOException, ContextObjectNotFoundException 
	{
		   //Create the new java class data object
		packageFolder.getPrimaryFile().getFileSystem().runAtomicAction(new FileSystem.AtomicAction() {
				public void run() throws java.io.IOException {
					InputStream zipInput = null;
					zipInput = FileUtil2.getZipEntryStream(
									FileUtil2.findModuleJarFile().getPath(),
									(NbBundle.getMessage(ModuleServletClassGenerator.class, "ZIP_ENTRY_ModuleServletTemplate")));		

					FileObject servletFileObject = FileUtil.createData(packageFolder.getPrimaryFile()
																		,(new StringBuffer()).append(className).append(".java").toString());
					
					// The lock must be held to get the output stream and is released in finally
					// even when copying fails.
					FileLock lock = servletFileObject.lock();
					OutputStream outputStream = null;

					try {
					outputStream = servletFileObject.getOutputStream(lock);
						FileUtil.copy(zipInput, outputStream);
					} 
					finally {
						// zipInput is closed without a null check, so a missing zip entry ends in
						// an exception here.
						zipInput.close();						
						if (outputStream != null) {
							outputStream.flush();
							outputStream.close();
						}
						lock.releaseLock();
					}										
					servletFileObject.setAttribute("org.netbeans.modules.web.IsServletFile", Boolean.TRUE);
				}
			 });
		
		// Get the data object for the new file so its source can be edited
		
		FileObject servletFileObject = packageFolder.getPrimaryFile().getFileObject(className, "java");
		// The data object is looked up after the atomic action ends, when the new file is visible
		// to the loaders.
		DataObject servletDataObject = DataObject.find(servletFileObject);
		
		SourceCookie sc = (SourceCookie)servletDataObject.getCookie(SourceCookie.class);
		SourceElement element = sc.getSource();
		// Parsing must finish before the classes can be read; the first class is assumed to be the
		// servlet.
		element.prepare().waitFinished();
		assert element.getClasses().length > 0 : "Source element returned zero classes although the element returned from prepare().waitFinished() - bug in Open API";
		ClassElement clazz = element.getClasses()[0];
		Identifier id = null;
		
		// Import package name for extended application servlet
		try {
			String appServletClassName = ContextRegistry.getJatoWebContextCookie(servletDataObject).getJatoAppDescriptor().getAppServletClass();
			String appPackageName = DEFAULT_APP_PACKAGE;
			String appClassName = DEFAULT_APP_SERVLET;
			
			if (appServletClassName != null && appServletClassName.length() > 0) {							
				// The configured name must hold a dot; with none, lastIndexOf gives -1 and
				// substring throws, which the catch below reports.
				int lastdot = appServletClassName.lastIndexOf(".");
				appPackageName = appServletClassName.substring(0, lastdot);
				appClassName = appServletClassName.substring(lastdot + 1, appServletClassName.length());				
			} 
			
			// Adds a package import such as "com.meltatra.jato.*" so the superclass can use its
			// simple name.
			id = Identifier.create(appPackageName, appPackageName);
			Import imp = new Import(id, true);
			element.addImport(imp);
			
			id = Identifier.create(qualifiedPackage, qualifiedPackage);
			element.setPackage(id);
	
			id = Identifier.create(className, className);
			clazz.setName(id);
	
			id = Identifier.create(appClassName, appClassName);
			clazz.setSuperclass(id);
	
			EditorCookie editor = (EditorCookie) servletDataObject.getCookie(EditorCookie.class);
			editor.saveDocument();
		}
		catch(Exception ex) {
			Debug.errorManager.notify(ex);	
		}
	
		
		// The copy came from a template, so this flag is cleared on the new object.
		servletDataObject.setTemplate(false);
	}
}
