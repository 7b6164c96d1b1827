/*
 * Packs folder contents into uncompressed jar files through the NetBeans jar packager and offers
 * small file-system helpers. writeJarFile creates the target file on disk and finds it through a
 * LocalFileSystem rooted at its parent folder. It then fills a JarContent filtered by NoXmlFilter,
 * ensures the manifest has a version attribute and writes the jar. On failure the partial jar is
 * deleted and a RuntimeException is thrown. touch stamps class files with the current time, and
 * the test methods print mounted file systems to standard output.
 */
package com.sun.jato.tools.sunone.ui.model.webservice.jaxrpc;

import com.sun.jato.tools.sunone.Debug;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.jar.Attributes;
import java.util.jar.Manifest;
import java.util.zip.Deflater;

import org.netbeans.modules.jarpackager.CompressionLevel;
import org.netbeans.modules.jarpackager.FileObjectFilter;
import org.netbeans.modules.jarpackager.JarContent;
import org.netbeans.modules.jarpackager.JarCreator;
import org.openide.filesystems.FileLock;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.LocalFileSystem;
import org.openide.filesystems.Repository;

public class WarUtil {

    /**
     * Shared filter instance; it holds no state.
     */
    protected static FileObjectFilter noXmlFilter = new NoXmlFilter();




    /**
     * Delegates with no manifest, so a fresh one is created.
     */
    public static void writeJarFile(FileObject folderToJar, String destFolderName, String jarName) {

	writeJarFile(folderToJar, destFolderName, jarName, null);
    }


    public static void writeJarFile(FileObject folderToJar, String destFolderName, String jarName, Manifest manifest) {
	File newFile = null;
	FileObject theJarFile = null;
	try {
	    // Example: destFolderName "/out" and jarName "svc" give "/out/svc.jar"; the ".jar"
	    // extension is always appended.
	    newFile = new File (destFolderName + File.separator +
		jarName + "."+ "jar");

	    //make sure the file exists   
	    newFile.createNewFile();
	    // The file was created first so that it exists when it is looked up below through a file
	    // system rooted at this parent directory.
	    File fp = newFile.getParentFile();
	    LocalFileSystem lfs = new LocalFileSystem();
	    try{
		// A failure here is only reported; the method goes on, and theJarFile may then be null.
		lfs.setRootDirectory(fp);
	    } catch (Exception ex) {
		Debug.errorManager.notify(ex);
	    }

	    theJarFile = lfs.findResource(newFile.getName());
             
	    // The filter keeps .xml and .java files out of the jar.
	    JarContent jc = new JarContent(noXmlFilter);
	    if (folderToJar != null)
		jc.putFile(folderToJar);

	    // A caller's manifest is used as given and may gain a version attribute below.
	    if (manifest == null)
		manifest = new Manifest();

	    Attributes attr = manifest.getMainAttributes();
	    if (attr.getValue(Attributes.Name.MANIFEST_VERSION) == null)
		attr.put(Attributes.Name.MANIFEST_VERSION, "Version 1.0");
                
	    jc.setManifest(manifest);

	    // Entries are stored without compression.
	    jc.setCompLevel(new CompressionLevel(Deflater.NO_COMPRESSION)); 
	    JarCreator jcreat = new JarCreator(jc);
	    jcreat.createJar(theJarFile);
	    // Refreshing the jar and its folder makes the IDE file system notice the new content.
	    if (theJarFile != null) {
		theJarFile.refresh();
		theJarFile.getParent().refresh();
	    }
	} catch (Exception ex) {
	    // Any failure lands here; a NullPointerException also has its stack trace printed.
	    if ((ex instanceof NullPointerException))
		ex.printStackTrace();
	    // The half-written jar is removed under a file lock; a failed delete is only logged, so
	    // the original error is still thrown.
	    if (theJarFile != null) {
		try {
		    FileLock fl = theJarFile.lock();
		    theJarFile.delete(fl);
		    fl.releaseLock();
		} catch (IOException ioe) {
		    Debug.logDebugException("Ignored Exception", ioe, true);
		}
	    }
	    // Only the text of the original exception is carried, not the exception itself as a cause.
	    throw new RuntimeException(ex.toString());
	}
    }

    public static final class NoXmlFilter implements FileObjectFilter {

	final static long serialVersionUID = 1L;

	public NoXmlFilter () {

	}
            
        
	/**
* Accepts only FileObjects whose extension is neither xml nor java.
* @param fo filter is based on 
* @return does the file satisfy to filter or not.
*/             
	public boolean accept (FileObject fo) {

	    String foExt = fo.getExt();

	    // The comparison is case-sensitive, so an "XML" extension is accepted.
	    return !"xml".equals(foExt) && !"java".equals(foExt); 
	}
            
    }

    /**
     * Prints the display name and top-level file names of each mounted LocalFileSystem.
     */
    public static void test() {
	System.out.println("==========Starting Test 1============");
	Repository repo = Repository.getDefault();
	FileSystem defaultFileSystem = repo.getDefaultFileSystem();
	Enumeration all = repo.getFileSystems();
	while (all.hasMoreElements()) {
	    Object o = all.nextElement();
	    if (o instanceof LocalFileSystem) {
		LocalFileSystem l = (LocalFileSystem)o;
		System.out.println(l.getDisplayName());
		String t[] = l.getRootDirectory().list();
		for (int i = 0; i < t.length; i++ ) {
		    System.out.println("File: " + t[i]);
		}
	    }
	}
    }


    /**
     * Prints every mounted file system, its root children and all of their descendants.
     */
    public static void test2() {
	System.out.println("====*=====Starting Test 2======*=====");
	Repository repo = Repository.getDefault();
	FileSystem defaultFileSystem = repo.getDefaultFileSystem();
	Enumeration all = repo.getFileSystems();
	while (all.hasMoreElements()) {
	    Object o = all.nextElement();
	    if (o instanceof FileSystem) {
		FileSystem l = (FileSystem)o;
		System.out.println(l.getDisplayName());
		FileObject t[] = l.getRoot().getChildren();

		for (int i = 0; i < t.length; i++ ) {
		    System.out.println("FO: " + t[i].getName());
		    Enumeration allObjs = t[i].getChildren(true);
		    while (allObjs.hasMoreElements()) {
			FileObject fo =  (FileObject)allObjs.nextElement();
			System.out.println("\tThe child obj name is" + fo.getName());
		    }
		}

	    }
	}
    }

    /**
     * Prints only the top-level children of file systems whose display name is "Mount".
     */
    public static void test3() {
	System.out.println("====$$$====Starting Test 3====$$$====");
	Repository repo = Repository.getDefault();
	FileSystem defaultFileSystem = repo.getDefaultFileSystem();
	Enumeration all = repo.getFileSystems();
	while (all.hasMoreElements()) {
	    Object o = all.nextElement();
	    FileSystem l = (FileSystem)o;

	    if (l.getDisplayName().equals("Mount")) {	    
		System.out.println(l.getDisplayName());
		FileObject t[] = l.getRoot().getChildren();
		for (int i = 0; i < t.length; i++ ) {
		    System.out.println("FileObject: " + t[i].getName());
		}
	    }
	}
    }

    /**
     * Walks the folder recursively and sets the modification time of each file with the extension
     * "class"; the match is case-sensitive.
     */
    public static void touch(FileObject fo) {
	// Each recursive call reads its own time, so files in nested folders can get a slightly later
	// stamp than files in their parent.
	long curr_time = System.currentTimeMillis();
	FileObject[] children = fo.getChildren();
	for (int i = 0; i < children.length; i++) {
	    FileObject fob = children[i];
	    if (fob.isFolder()) {
		touch(fob);
	    } else {
		String ext = fob.getExt();
		if (ext.equals("class")) {
		    java.io.File theFile = org.openide.filesystems.FileUtil.toFile(fob);
		    theFile.setLastModified(curr_time);
		}
	    }
	}
    }
}
