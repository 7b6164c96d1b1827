package com.sun.jato.tools.sunone.util;

import com.sun.jato.tools.sunone.Debug;

import java.beans.PropertyVetoException;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.openide.ErrorManager;
import org.openide.filesystems.FileLock;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.FileUtil;
import org.openide.filesystems.JarFileSystem;
import org.openide.filesystems.Repository;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectNotFoundException;
import org.openide.src.ClassElement;
import org.openide.util.MapFormat;
import org.openide.util.Utilities;

/**
 * Stateless utility methods for working with files, packages and <code>FileObject</code>s.
 */
public class FileUtil2 {

    ////////////////////////////////////////////////////////////////
    // Class Variables
    ////////////////////////////////////////////////////////////////

    public static final String FOLDER_WEB_INF = "WEB-INF";
    public static final String FILE_NAME_WEB_XML = "web.xml";

    private FileUtil2() {
    }

    /**
     * Determine if the <code>FileSystem</code> passed in is currently
     * mounted in the Repository
     */
    public static boolean isFileSystemMounted(FileSystem fileSystem) {
        return Repository.getDefault().findFileSystem(fileSystem.getSystemName()) != null;
    }

    // check if given path exists on the file system (eg. "c:\foo\bar")
    public static boolean pathExists(String path) {
        return new File(path).exists();
    }

    /**
     * mount the given jar file into the IDE
     *
     * @param jarFilePath Path of jarfile to mount
     */
    public static void mountJar(String jarFilePath) throws IOException {
        try {
            JarFileSystem jarFS = new JarFileSystem();
            jarFS.setJarFile(new File(jarFilePath));
            Repository.getDefault().addFileSystem(jarFS);
        } catch (PropertyVetoException e) {
            Debug.debugNotify(e);
        }
    }

    /**
     * Determines whether or not the <code>FileSystem</code> passed in is
     * web application.  A folder must have a WEB-INF folder underneath it
     * and a web.xml file underneath that, to be considered a web
     * application.
     * <P>
     * This algorithm also ensures that the <code>FileSystem</code> isn't the
     * default <code>FileSystem</code> (the System Filesystem).
     */
    public static boolean isWebApplication(FileSystem documentBase) {
        // start with a default check
        if (documentBase == Repository.getDefault().getDefaultFileSystem()) {
            return false;
        }

        // for non-default filesystems, simply check for a web.xml
        return documentBase.findResource(FOLDER_WEB_INF + "/" + FILE_NAME_WEB_XML) != null;
    }

    /**
     * Copies a file to a new location.
     * @param sourceFile     The path of the file to copy.
     * @param targetFile     The path of the copy.
     * @exception IOException if the file copy failed.
     */
    public static void copyFile(String sourceFile, String targetFile) throws IOException {
        InputStream   fileis = new BufferedInputStream(new FileInputStream(sourceFile), 2048);
        OutputStream fileos = new BufferedOutputStream(new FileOutputStream(targetFile), 2048);
        try {
            FileUtil.copy(fileis, fileos);
            fileos.flush();
        } finally {
            if (fileis != null) {
                fileis.close();
            }
            if (fileos != null) {
                fileos.close();
            }
        }
    }

    public static InputStream getZipEntryStream(String zipPath, String fileName) throws IOException {
        final ZipFile zfile = new ZipFile(zipPath);
        ZipEntry  zipEntry = null;

        // At most two lookups are made: the name as given, then with every forward slash turned
        // into a backslash for archives written with Windows separators. Setting i to 2 ends the
        // loop once an entry is found.
        for (int i = 0; i <= 1; ++i) {
            zipEntry = zfile.getEntry(fileName);
            if (zipEntry != null) {
                // found the entry, use I to break from loop
                i = 2;
            } else {
                // needed because we have to deal with zip/jar people who
                // don't always follow the spec and files compressed w/
                // windows may have separator chars as backslash instead
                // of forward slash
                fileName = StringTokenizer2.replace(fileName, "/", "\\");
            }
        }

        // If neither spelling matched, zipEntry is still null here. The ZipFile stays open while
        // the returned stream is read and is closed together with that stream.
        InputStream entryStream = null;
        try {
            entryStream = zfile.getInputStream(zipEntry);
        } finally {
            if (entryStream == null) {
                zfile.close();
            }
        }
        return new BufferedInputStream(new FilterInputStream(entryStream) {
            public void close() throws IOException {
                try {
                    super.close();
                } finally {
                    zfile.close();
                }
            }
        }, 2048);
    }

    public static void extractZipEntry(String zipPath, String fileName, String destPath) throws IOException {
        InputStream is = null;
        OutputStream fileos =  null;
        try {
            is = FileUtil2.getZipEntryStream(zipPath, fileName);
            fileos = new BufferedOutputStream(new FileOutputStream(destPath));
            FileUtil.copy(is, fileos);
        } finally {
            if (is != null) {
                is.close();
            }

            if (fileos != null) {
                fileos.flush();
                fileos.close();
            }
        }
    }

    /**
     * extracts a jar file from the given <code>File</code>
     * The JarExtractionCallback can be used to cancel the operation upon the
     * initial failure.
     */
    public static void extractJar(File sourceFile, File targetRootDir,
            JarExtractionCallback callback) throws IOException {

        if (null == sourceFile) {
            throw new IllegalArgumentException("sourceFile cannot be null");
        } else if (!sourceFile.exists()) {
            throw new IOException(
                    "sourceFile is non-existent: " + sourceFile);
        }

        boolean errorOccurred = false;

        ZipFile jar = null;
        try {
            jar = new ZipFile(sourceFile);
            
            if (null != callback) {
                callback.notifyExtractionStarted();
            }
            
            File targetFile = null;
            InputStream inputStream = null;
            OutputStream outputStream = null;

            Enumeration enumeration = jar.entries();
            while (enumeration.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) enumeration.nextElement();

                targetFile = new File(targetRootDir, entry.getName());
                // Canonical paths are compared so that an entry name such as "../x" cannot write
                // outside targetRootDir. The check runs before the callback is told about the
                // file, so such an entry fails the whole extraction.
                if (!isInsideFolder(targetRootDir, targetFile)) {
                    throw new IOException(
                            "Entry \"" + entry.getName()
                            + "\" lies outside the target directory");
                }
                
                if (null != callback && !callback.notifyExtractingFile(targetFile)) {
                    // user canceled
                    return;
                }

                if (entry.isDirectory()) {
                    // mkdirs returns false when the directory already exists, which is no
                    // failure here.
                    boolean created = targetFile.mkdirs() || targetFile.isDirectory();
                    if (!created) {
                        if (null == callback) {
                            throw new IOException(
                                    "Could not create directory "
                                    + "\"" + targetFile + "\"");
                        } else if (!callback.notifyFileCreationFailed(targetFile, true)){
                            // user canceled
                            return;
                        }
                    }
                } else { // it's a file
                    // createNewFile returns false if the file already exists. With a callback that
                    // returns true, the existing file is then overwritten by the copy below.
                    boolean created = targetFile.createNewFile();
                    if (!created) {
                        if (null == callback) {
                            throw new IOException(
                                    "Could not create file "
                                    + "\"" + targetFile + "\"");
                            
                        } else if (!callback.notifyFileCreationFailed(targetFile, false)) {
                            // user canceled
                            return;
                        }
                    }
                    try {
                        inputStream = new BufferedInputStream(
                                jar.getInputStream(entry), 512);
                        
                        outputStream = new BufferedOutputStream(
                                new FileOutputStream(targetFile), 512);
                        FileUtil.copy(inputStream, outputStream);
                    } finally {
                        if (outputStream != null) {
                            outputStream.flush();
                            outputStream.close();
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    }
                }
            }
        } catch (IOException e) {
            errorOccurred = true;
            // notify the callback if there is one, otherwise pass the exception on
            if (null == callback) {
                throw e;
            }
        } finally {
            if (null != jar) {
                jar.close();
            }
            
            if (null != callback) {
                callback.notifyExtractionComplete(errorOccurred);
            }
        }
    }

    private static boolean isInsideFolder(File folder, File file) throws IOException {
        // A null folder is taken to mean the current working directory. The separator is appended
        // before the prefix test so that "/a/bc" is not counted as inside "/a/b".
        String base = (folder == null ? new File("") : folder).getCanonicalPath();
        String path = file.getCanonicalPath();
        if (path.equals(base)) {
            return true;
        }
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return path.startsWith(base);
    }

    /**
     * Callback for extractJar. Returning false from either boolean method stops extraction without
     * an error being reported.
     */
    public interface JarExtractionCallback {

        public void notifyExtractionStarted();
        public void notifyExtractionComplete(boolean errorOccurred);
        
        /**
         * @return true to continue to unpack; otherwise false to cancel
         */
        public boolean notifyExtractingFile(File file);

        /**
         * <code>notifyFileCreationFailed</code> is sent when a file fails
         * to be created properly.
         *
         * @return true to continue processing, otherwise false to cancel.
         */
        public boolean notifyFileCreationFailed(File file, boolean isDirectory);
    }

    /**
     * create a template file form the given template <code>FileObject</code>
     * and save it in the location specified (<code>destFolder</code>) with the
     * new name (<code>fileName</code>)
     *
     * @param srcFile <code>FileObject</code> representing the template to base the new file on
     * @param destFolder location to put the new file
     * @param fileName name for the new file
     * @param argMap  a <code>MapFormat</code> object containing the key/value pairs for
     *                the substitutions to be made
     */
    public static void createFromTemplate(FileObject srcFile, File destFolder,
            String fileName, MapFormat argMap)
            throws IOException, FileNotFoundException {
        // A null or blank fileName falls back to the template's own name and extension.
        if ((null == fileName) || (fileName.trim().length() == 0)) {
            fileName = srcFile.getNameExt();
        }

        File destFile = new File(destFolder, fileName);
        // An existing destination is left untouched and no error is raised.
        if (destFile.exists()) {
            // don't create if it exists already
            return;
        }

        boolean created = destFile.createNewFile();
        if (!created) {
            throw new IOException("Could not create folder " + destFile.getPath());
        }

        InputStream inputStream = srcFile.getInputStream();
        FileWriter fw = new FileWriter(destFile);
        // The template is read and the copy written in the platform default encoding. Line endings
        // become the platform separator, and a newline is always added after the last line.
        InputStreamReader isr = new InputStreamReader(inputStream);
        BufferedReader reader = new BufferedReader(isr);
        BufferedWriter writer = new BufferedWriter(fw);

        try {
            String currentLine;
            while ((currentLine = reader.readLine()) != null) {
                if (null == argMap) {
                    writer.write(currentLine);
                } else {
                    // Each line is formatted on its own, so a substitution key cannot span a line
                    // break.
                    String formattedLine = argMap.format(currentLine);
                    writer.write(formattedLine);
                }

                writer.newLine();
            }
        } finally {
            writer.close();
            reader.close();
            inputStream.close();
            fw.close();
            isr.close();
        }
    }

    /**
     * <code>findSibling</code> searches the siblings of the given
     * <code>FileObject</code> looking for one that matches the given
     * silbing <code>Pattern</code>.
     *
     * @param fileObject
     * @param sibling
     * @return the first match if a match is found or null if no match is found
     */
    public static FileObject findSibling(FileObject fileObject, Pattern sibling) {
        if (null == fileObject) {
            return null;
        }
        FileObject parent = fileObject.getParent();
        if (null == parent) {
            return null;
        }

        FileObject result = null;
        FileObject child = null;

        for (Enumeration e = parent.getChildren(false);
                e.hasMoreElements() ;) {

            child = (FileObject) e.nextElement();
            if (sibling.matcher(child.getNameExt()).matches()) {
                result = child;
                break;
            }
        }

        return result;
    }

    /**
     * This method determines if given name and extension are unique in the <code>FileObject</code>
     * <p>
     * In <code>Windows</code> platform children names must be unique
     * ignoring case.
     */
    public static boolean checkFreeName(FileObject fo, String name, String ext) {
        // On Windows the children are compared ignoring case. A null or blank ext matches only a
        // child with no extension. Elsewhere the exact-name lookups of FileObject are used.
        if (Utilities.isWindows()) {
            for (Enumeration en = fo.getChildren(false); en.hasMoreElements() ;) {
                // This reassigns the parameter fo; it is not read again after the loop.
                fo = (FileObject) en.nextElement();
                String n = fo.getName();
                String e = fo.getExt();
                if (!n.equalsIgnoreCase(name)) {
                    continue;
                }

                if ((null == ext || ext.trim().length() == 0) &&
                    (null == e || e.trim().length() == 0)) {

                    // neither has an extension, not unique
                    return false;
                }

                if (null != ext    &&
                    null != e      &&
                    ext.equalsIgnoreCase(e)) {

                    // same extension, not unique
                    return false;
                }
            }
            return true;
        } else {
            if (null == ext) {
                return fo.getFileObject(name) == null;
            } else {
                return fo.getFileObject(name, ext) == null;
            }
        }
    }

    /**
     * <code>getCharArray</code> accepts <code>InputStream</code> to convert into
     * a <code>char[]</code> representation of the character data. The
     * <code>encoding</code> parameter is used for character conversion of the
     * input data.
     *
     * @param rawData <code>InputStream</code> for incoming bytes
     * @param encoding Character encoding of <code>rawData</code>
     *
     * @return <code>char[]</code> for output characters
     *
     * @throws IOException
     */
    public static char[] getCharArray(InputStream rawData, String encoding) throws IOException {
        // A null or blank encoding falls back to the platform default. The reader is closed by the
        // overload below, which also closes rawData.
        if (null != encoding && encoding.trim().length() != 0) {
            // transform raw bytes to character data using the input encoding
            return getCharArray(new InputStreamReader(rawData, encoding));
        }
        // transform raw bytes to character data using the default encoding
        return getCharArray(new InputStreamReader(rawData));
    }
    
    /**
     * <code>getCharArray</code> accepts <code>InputStreamReader</code> to
     * convert into <code>char[]</code> representation of the character
     * data.
     *
     * @param rawData <code>InputStreamReader</code> for incoming
     *                characters using the specified encoding.
     *
     * @return <code>char[]</code> for output characters
     * @throws IOException
     */
    public static char[] getCharArray(InputStreamReader rawData) throws IOException {
        // The most efficient way to get the character data is to pull all of
        // the characters out of the underlying reader and into our local (and
        // performance friendly) StringBuffer.  From there it is very efficient
        // to get it out as a char[].
        StringBuffer characterData = new StringBuffer();

        int count = 0;
        int oneCharacter;
        
        // Characters are read one at a time and count is never read afterward. The reader is not
        // closed if a read throws.
        while (-1 != (oneCharacter = rawData.read())) {
            ++count;
            characterData.append((char)oneCharacter);
        }

        char[] data = new char[characterData.length()];        
        characterData.getChars(0, characterData.length(), data, 0);
        
        rawData.close();        

        return data;
    }

    
    /**
     * <code>getByteArray</code> accepts <code>char[]</code> to convert into
     * a <code>byte[]</code> representation of the character data. The
     * <code>encoding</code> parameter is used for character conversion to the
     * output data.
     *
     * @param charBuffer <code>char[]</code> for incoming characters
     * @param encoding Character encoding of the output bytes
     *
     * @return <code>byte[]</code> for output bytes using the specified encoding.
     *
     * @throws IOException
     * @throws UnsupportedEncodingException
     */
    public static byte[] getByteArray(char[] charBuffer, String encoding) throws IOException, UnsupportedEncodingException {
        ByteArrayOutputStream resultBytes = new ByteArrayOutputStream();
        
        OutputStreamWriter results;
        
        // A null or blank encoding falls back to the platform default. The flush is needed so the
        // writer's buffered bytes reach resultBytes before they are taken.
        if (null != encoding && encoding.trim().length() != 0) {
            results = new OutputStreamWriter(resultBytes, encoding);
        } else {
            results = new OutputStreamWriter(resultBytes);
        }

        results.write(charBuffer, 0, charBuffer.length);
        results.flush();

        return resultBytes.toByteArray();
    }

    public static String stringFromCharStream (InputStreamReader charStream) throws IOException {
        // The most efficient way to get the character data is to pull all of
        // the characters out of the underlying reader and into our local (and
        // performance friendly) StringBuffer.  Then convert that to a string.
        StringBuffer characterData = new StringBuffer();

        int oneCharacter;
        // The stream is read to its end but not closed here; the caller still owns it.
        while (-1 != (oneCharacter = charStream.read())) {
            characterData.append((char)oneCharacter);
        }

        return characterData.toString();
    }
    
    
    public static String getQualifiedPackage(String basePackage, String leafPackage) {
        String qualifiedPackage = leafPackage;
        // A null or empty base yields leafPackage alone, for example (null, "a") gives "a" and
        // ("x.y", "a") gives "x.y.a".
        if ((null != basePackage) && basePackage.length() > 0 ) {
            qualifiedPackage = basePackage + "." + leafPackage;
        }
        
        return qualifiedPackage;
    }

    public static String getLeafPackage(String packageStr) {
        StringTokenizer2 tokens = new StringTokenizer2(packageStr, ".");
        String leaf = packageStr;
        // This keeps the last dot-separated token, so "a.b.c" gives "c". If there are no tokens,
        // the whole string is returned.
        while (tokens.hasMoreElements()) {
            leaf = tokens.nextElement().toString();
        }
        return(leaf);
    }
    public static String getBasePackage(String packageStr) {
        // This returns the text before the last dot, so "a.b.c" gives "a.b"; a name without a
        // dot gives an empty string.
        int dot = packageStr.lastIndexOf('.');
        return (dot < 0 ? "" : packageStr.substring(0, dot));
    }
    public static String getBasePackage(FileObject fileObject) {
        FileObject parent = null;
        if(fileObject.isFolder()) {
            parent = fileObject;
        } else {
            parent = fileObject.getParent();
        }
        String basePackage = "";
        String parentName = "";
        boolean foundClasses = false;
        // The walk starts from the grandparent of a file, or the parent of a folder, so the folder
        // holding the file is never included. It prepends names until a folder named "classes" or
        // the root, which has an empty name, is reached. getParent above the root returns null and
        // would throw.
        while(!foundClasses) {
            parent = parent.getParent();
            parentName = parent.getName();
            if(!(parentName.equals("classes") || parentName.equals(""))) {
                if(basePackage.length() > 0) {
                    basePackage =  parent.getName() + "." + basePackage;
                } else {
                    basePackage = parent.getName();
                }
            } else {
                foundClasses = true;
            }
        }

        return(basePackage);
    }

    /**
     * Determine whether a string is a valid package name.<p>
     * PackageName:
     *   Identifier
     *   PackageName . Identifier
     *</p>
     *<p>Note: this ensures that the package name is both syntactically
     * correct, and is composed only of Java-legal identifiers
     * (roughly [A-Za-z][A-Za-z0-9]*).</p>
     *
     * @return true if the string is a valid package name.
     */
    public static boolean isValidPackageName(String pkg) {
        StringTokenizer2 tokens = new StringTokenizer2(pkg, ".");
        while(tokens.hasMoreTokens()) {
            String token = tokens.nextToken();
            // An empty token rejects inputs such as "a..b", if the tokenizer returns empty tokens.
            // An empty string yields no tokens and is accepted.
            if("".equals(token)) {
                return(false);
            }
            if( !Utilities.isJavaIdentifier(token)) {
                return(false);
            }
        }
        return(true);
    }

    /**
     * Get the System property indicating the default encoding for all files.
     *
     * @return default file encoding
     */
    public static String getDefaultFileEncoding() {
        return(System.getProperty("file.encoding"));
    }

    public static void writeFileObject(FileObject fileObject, char[] buffer, String encoding) throws IOException, UnsupportedEncodingException {
        writeFileObject(fileObject, getByteArray(buffer, encoding));
    }
    
    /**
     * Write out the specified <code>FileObject</code> with the contents of the byte[].
     *
     * @param fileObject <code>FileObject</code> to receive the contents of the byte[]
     *
     * @param buffer <code>byte[]</code> and gets written to the <code>fileObject</code>
     *
     * @throws IOException caused by lots of fun stuff like no file system, network file system,
     * no dob, or dob has no primary <code>FileObject</code>
     *
     */
    public static void writeFileObject(FileObject fileObject, byte[] buffer) throws IOException {
        FileLock lock = null;
        try {
            // The lock is released in the finally block even when opening or writing fails.
            // Streams are closed before the lock is released.
            lock = fileObject.lock();
            OutputStream os = fileObject.getOutputStream(lock);

            BufferedOutputStream output = new BufferedOutputStream(os);
            try {
                output.write(buffer);
                output.flush();
                
            } finally {
                output.close();
                os.close();
            }
        } catch (IOException ioe) {
            throw ioe;
        } finally {
            if (lock != null) {
                lock.releaseLock();
            }
        }
    }

    /**
     * Takes the fully qualified path to a JSP and returns just the
     * unqualified file name without the '.jsp' extension.
     * For example, the uri 'tutorial/emp/emp.jsp' becomes 'emp'
     */
    public static String getUnqualifiedJSPName(String uri) {
        if(uri == null) {
            return null;
        } else if(uri.trim().length() == 0) {
            return "";
        }
        int slashLocation = uri.lastIndexOf("/");
        int period = uri.lastIndexOf(".");
        // Without a period the name runs to the end. A period inside a directory name such as
        // "a.b/c" gives a start past the end and throws.
        if(period == -1) period = uri.length();
        String jspName = uri.substring(slashLocation + 1, period);
        return(jspName);
    }

    /** <code>findFileBySuper</code> searches the given folder for Java files whose super
    * class is the given "type."  That is, we search folder and if we find an object
    * that is a Java file, load up its <code>ClassElement</code> and then compare the
    * class super with the given "type".
    */
    public static FileObject[] findFileBySuper(FileObject folder, String type) {
        FileObject file = null;
        ClassElement elt = null;
        ArrayList matches = new ArrayList();
        // The search is recursive. Any failure to load or parse a Java file, including a null
        // class element, skips that file.
        for(Enumeration data = folder.getData(true) ; data.hasMoreElements() ;) {
            file = (FileObject)data.nextElement();
            if(file.getExt().equals("java")) {
                try {
                    DataObject dObj= DataObject.find(file);
                    elt = ClassUtil.getPrimaryClass(dObj);
                    if(elt.getSuperclass().getFullName().equals(type)) {
                        matches.add(file);
                    }
                } catch (Exception ex) {
                    // we don't care if i couldn't load one of the elements, just continue
                }
            }
        }

        FileObject fileObjects[] = new FileObject[matches.size()];
        return((FileObject[])matches.toArray(fileObjects));
    }

    /** <code>findFileBySuffix</code> searches the given folder (recursive) for files whose file name
    * ends with the given suffix
    */
    public static FileObject[] findFileBySuffix(FileObject folder, String suffix) {
        FileObject file = null;
        ArrayList matches = new ArrayList();
        for(Enumeration data = folder.getData(true) ; data.hasMoreElements() ;) {
            file = (FileObject)data.nextElement();
            if(file.getNameExt().endsWith(suffix)) {
                matches.add(file);
            }
        }

        FileObject fileObjects[] = new FileObject[matches.size()];
        return((FileObject[])matches.toArray(fileObjects));
    }

    /**
     * Returns the real <code>File</code> instance of the jar
     * on disk that the given <code>Class</code> was loaded from.
     * It is an error to pass in a <code>Class</code> instance
     * that was loaded either from disk or not from a jar.
     * <p>
     * Note this uses <code>URI.create(String str)</code> mechanism
     * for converting a file URL into a real <code>File</code>.
     *
     * @param clazz the <code>Class</code> from which to find the jar.
     * @return the jar <code>File</code> on disk.
     * @throws IllegalStateException if the jar does not actually exist
     *  on disk (Class was directly from file system, or the jar file
     *  does not actually exist on the filesystem).  Will only happen
     *  due to caller error.
     * @throws NullPointerException if the <code>Class</code> parameter
     *  is <code>null</code>.
     */
    public static File findJarFile(Class clazz) {
        URL url = clazz.getProtectionDomain().getCodeSource().getLocation();
        // URI.create needs a well-formed file URI. A location with characters a URI does not
        // allow, such as spaces, makes it throw IllegalArgumentException.
        File result = new File(URI.create(url.toString()));
        if(!result.exists()) {
            throw new IllegalStateException("The jar file location \"" + url +
                    "\" found for class " + clazz + " does not exist despite the fact " +
                    "it was returned by Class.getProtectionDomain()");
        }
        return result;
    }

    private static Class componentInfoClass;
    /**
     * Returns the real <code>File</code> instance of the jato jar
     * on disk that <code>ComponentInfo</code> was loaded from.
     * See <code>FileUtil2.findJarFile(Class)</code> for more details.
     * @return the jato <code>File</code> on disk.
     * @throws IllegalStateException if the jato jar does not actually exist
     *  on disk.  Will only happen due to installation problems.
     * @see #findJarFile(Class)
     */
    public static File findJatoJarFile() {
        // The class is loaded by name once and cached. Concurrent first calls may both load it,
        // which gives the same result.
        return findJarFile(componentInfoClass == null ?
            (componentInfoClass = loadClass("com.meltatra.jato.component.ComponentInfo")) : componentInfoClass);
    }

    private static Class fileUtil2Class;
    /**
     * Returns the real <code>File</code> instance of the module jar
     * on disk that <code>FileUtil2</code> was loaded from.
     * See <code>FileUtil2.findJarFile(Class)</code> for more details.
     * @return the module <code>File</code> on disk.
     * @throws IllegalStateException if the module jar does not actually exist
     *  on disk.  Will only happen due to installation problems.
     * @see #findJarFile(Class)
     */
    public static File findModuleJarFile() {
        return findJarFile(fileUtil2Class == null ?
            (fileUtil2Class = loadClass("com.sun.jato.tools.sunone.util.FileUtil2")) : fileUtil2Class);
    }

    /**
     * Rerecognizes the given <code>DataObject</code>,
     * returning the new ('up-to-date') <code>DataObject</code>.
     * <P>
     * This method calls <code>setValid(false)</code> on the
     * <code>DataObject</code> param and then looks up the
     * <code>DataObject</code> for its primary file again.
     * <P>
     * @param dObj the <code>DataObject</code> to rerecognize
     * @return the <code>DataObject</code> matching the
     *  <code>DataObject</code> passed in.  Implementations may return the same
     *  <code>DataObject</code> passed in.  Never returns <code>null</code>.
     */
    public static DataObject rerecognize(DataObject dObj) {
        FileObject prim = dObj.getPrimaryFile();
        try {
            // If invalidation is vetoed or the lookup fails, the event is logged and the original
            // DataObject is returned unchanged.
            dObj.setValid(false);
            dObj = DataObject.find(prim);
        } catch (PropertyVetoException e) {
            Debug.errorManager.notify(ErrorManager.INFORMATIONAL, e);
        } catch (DataObjectNotFoundException e) {
            Debug.errorManager.notify(ErrorManager.INFORMATIONAL, e);
        }
        return dObj;
    }

    public static void main(String args[]) {
        // Prints whether the regex given as the first argument matches three sample names. It
        // throws if no argument is given.
        java.util.regex.Pattern p = java.util.regex.Pattern.compile(args[0]);
        String match = "Foo.viewbean";
        System.out.println("Matches " + match + "? " + p.matcher(match).matches());
        match = "_Foo.viewbean";
        System.out.println("Matches " + match + "? " + p.matcher(match).matches());
        match = "_Foo3_32.viewbean";
        System.out.println("Matches " + match + "? " + p.matcher(match).matches());
    }
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class is turned into an Error so callers need not handle the checked
            // exception.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
