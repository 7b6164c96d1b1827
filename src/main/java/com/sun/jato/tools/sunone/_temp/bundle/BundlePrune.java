/*
 * Finds which Bundle.properties keys are mentioned in the Java sources in the same directory,
 * reports used and unused keys, and with -m rewrites each bundle to keep only its used entries.
 * main parses the flags and builds one instance for the root path, and the constructor runs prune
 * at once. With -r each instance builds a new instance for every subdirectory, so the whole tree
 * is walked depth-first inside the first constructor call. Per-directory state lives in instance
 * fields, while the totals and report text are static and accumulate across all instances. This is
 * why printReport runs only after the root constructor returns.
 */
package com.sun.jato.tools.sunone._temp.bundle;

import com.sun.jato.tools.sunone.util.StringTokenizer2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class BundlePrune{
	
	/**
	 * With no arguments, prints usage and exits. Each argument is recognised by its first two
	 * characters, so -rx is taken as -r. For -p the rest of the argument is the path. Any unknown
	 * prefix stops the program.
	 */
	public static void main(String[] args){
		
		if (args == null || args.length == 0){
			
			System.out.println("java BundlePrune -p<path> [-r -m -v]");
			System.out.println("  -p<path> = absolute target path (required)");
			System.out.println("  -r = recurse subdirectories (default is no recurse)");
			System.out.println("  -m = modify files (default is report only)");
			System.out.println("  -v = verbose tracing (default is non-verbose)");
			System.out.println("  -u = report only unused keys/words (default is report used & unused)");
			System.out.println("");
			System.out.println("examples:");
			System.out.println("  java BundlePrune -pC:\\foo\\bar");
			System.out.println("  java BundlePrune -pC:\\foo\\bar -r");
			System.out.println("  java BundlePrune -pC:\\foo\\bar -r -m");
			System.out.println("  java BundlePrune -pC:\\foo\\bar -v");
			System.out.println("  java BundlePrune -pC:\\foo\\bar -m");
			System.out.println("  java BundlePrune -pC:\\foo\\bar -r -m -v");
			System.out.println("");
			System.exit(0);
		}
		
		int argslen = args.length;
		String pathArg = "";
		boolean recurseArg = false;
		boolean modifyArg = false;
		boolean verboseArg = false;
		boolean unusedArg = false;
		
		for (int argctr=0; argctr < argslen; argctr++){
			
			String argtag = args[argctr].substring(0,2);
			
			if (argtag.equals("-p")){
				pathArg = args[argctr].substring(2);
				
				File tmp = new File(pathArg);
				if (!tmp.exists()){
					System.out.println("Error: The path does not exist");
					System.exit(0);
				}
			}
			else if (argtag.equals("-r")){
				recurseArg = true;
			}
			else if (argtag.equals("-m")){
				modifyArg = true;
			}
			else if (argtag.equals("-v")){
				verboseArg = true;
			}
			else if (argtag.equals("-u")){
				unusedArg = true;
			}
			else {
				System.out.println("Error Illegal Argument: " + argtag);
				System.exit(0);
			}
		}
		
		// The constructor does all the scanning, including any recursion, so the object is not
		// kept.
		new BundlePrune(pathArg, recurseArg, modifyArg, verboseArg, unusedArg);
		
		// Runs once, after the whole tree is done, because the counters and the report are shared
		// statics filled by every instance.
		printReport(pathArg);
	}
	
	/**
	 * Stores the options, then prunes this directory immediately; recursion creates further
	 * instances through this same constructor.
	 */
	public BundlePrune(String path,
			boolean recurse,
			boolean modify,
			boolean verbose,
			boolean unused){
		
		this.path = path;
		this.recurse = recurse;
		this.modify = modify;
		this.verbose = verbose;
		this.unused = unused;
		
		prune();
	}
	
	/**
	 * Handles one directory: its .java files are scanned only when a Bundle.properties sits next
	 * to them and at least one .java file exists; otherwise the directory adds only its file
	 * count. Each key is tested against every line as a plain substring, so a key also matches
	 * inside a longer identifier or a comment.
	 */
	public void prune(){
		
		File pathFile = new File(this.path);
		
		List files = Arrays.asList(pathFile.list(jff));
		
		int filenum = files.size();
		
		// Counted even when the directory has no bundle, so the total covers every listed .java
		// file, not only scanned ones.
		javaFileCount += filenum;
		
		File bundleFile = new File(this.path + File.separator + "Bundle.properties");
		
		if (bundleFile.exists() && filenum > 0){
			
			System.out.println("********************************");
			report.append("********************************"+"\n");
			
			System.out.println("Processing bundle: " + bundleFile);
			report.append("Processing bundle: " + bundleFile + "\n");
			
			
			// Loads every bundle entry into unusedProps; keys leave it as they are found, so its
			// size here is the full key count.
			retrieve(bundleFile.getAbsolutePath());
			System.out.println("# of current properties: " + this.unusedProps.size());
			report.append("# of current properties: " + this.unusedProps.size() + "\n");
			System.out.println("");
			report.append("\n");
			
			// Per-file tracing appears only with -v and without -u.
			if (this.verbose & !this.unused){
				System.out.println("Files in package:" + this.path);
				report.append("Files in package:" + this.path + "\n");
				System.out.println("");
				report.append("\n");
			}
			
			for (int i=0; i<filenum; i++){
				
				String fileName = files.get(i).toString();
				String filePath = this.path + File.separator + files.get(i).toString();
				
				File file = new File(filePath);
				
				if (this.verbose & !this.unused){
					System.out.println("File: " + fileName);
					report.append("File: " + fileName + "\n");
				}
				
				// A directory whose name ends in .java also passes the filter, so it is skipped
				// here.
				if (file.isFile()){
					
					BufferedReader reader = null;
					
					try
					{
						reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath)));
						
						try
						{
							String currentLine = null;
							int j=0;
							
							while ((currentLine = reader.readLine()) != null)
							{
								linesOfCodeCount++;
								
								// Walks only keys not yet found; a key that has moved to usedProps
								// is never tested again, so it counts as used at most once per
								// bundle.
								Enumeration enumeration = this.unusedProps.keys();
								int k=0;
								
								while (enumeration.hasMoreElements()){
									String key = enumeration.nextElement().toString();
									String value = this.unusedProps.get(key).toString();
									
									int wordCount = new StringTokenizer2(value, " ").countTokens();
									// Value words are totalled only once, on the first line of the first file
									if (i==0 && j==0){
										this.valueWordCount += wordCount;
									}
									
									// Example: key open.label with value Open the file matches a
									// line containing getString("open.label"); the key moves to
									// usedProps, and its value's space-separated word count is
									// added to usedValueWordCount.
									if (currentLine.indexOf(key)>-1){
										
										if (this.verbose & !this.unused){
											// This trace goes to the console only, not to the
											// report text.
											System.out.println(key+ " found in " + filePath);
										}
										this.usedProps.put(key, value);
										this.unusedProps.remove(key);
										
										this.usedValueWordCount += wordCount;
									}
								}
								j++;
							}
						}
						catch (Exception e){
							System.out.println(e.getClass().getName()+" caught in main(String[]) [1]: " + e.toString());
						}
						finally
						{
							// Closes the reader whether or not reading failed; an exception from
							// close falls to the outer handler.
							reader.close();
						}
					}
					catch (Exception e){
						System.out.println(e.getClass().getName()+" caught in main(String[]) [2]: " + e.toString());
					}
					
					if (this.verbose & !this.unused){
						System.out.println("");
						report.append("\n");
					}
				}
			}
			
			System.out.println("");
			report.append("\n");
			
			// Added only after all files are scanned, since usedProps grows during the loop.
			this.usedKeysCount += this.usedProps.size();
			
			// With -u the used section is left out, while the unused section below is always
			// printed.
			if (!this.unused){
				System.out.println("# of Used Properties: " + this.usedProps.size());
				System.out.println("-----------------------");
				report.append("# of Used Properties: " + this.usedProps.size() + "\n");
				report.append("-----------------------"+"\n");
				
				if (this.verbose){
					Enumeration enumeration = this.usedProps.propertyNames();
					
					while (enumeration.hasMoreElements()){
						String key = enumeration.nextElement().toString();
						String val = this.usedProps.get(key).toString();
						
						System.out.println(key+"="+val);
						report.append(key+"="+val+"\n");
					}
				}
			}
			
			System.out.println("");
			report.append("\n");
			
			this.unusedKeysCount += this.unusedProps.size();
			
			System.out.println("# of UNused Properties: " + this.unusedProps.size());
			System.out.println("-----------------------");
			report.append("# of UNused Properties: " + this.unusedProps.size() + "\n");
			report.append("-----------------------"+"\n");
			
			if (this.verbose){
				Enumeration enumeration = this.unusedProps.propertyNames();
				
				while (enumeration.hasMoreElements()){
					String key = enumeration.nextElement().toString();
					String val = this.unusedProps.get(key).toString();
					
					System.out.println(key+"="+val);
					report.append(key+"="+val+"\n");
				}
			}
			
			System.out.println("-----------------------------------");
			report.append("-----------------------------------"+"\n");
			System.out.println("");
			report.append("\n");
			
			
			// Only with -m is the bundle rewritten; the report-only message goes to the console
			// but not into the report text.
			if (this.modify){
				modifyBundleFile(bundleFile);
			}
			else{
				System.out.println("Report Only: " + bundleFile.getAbsolutePath()+" untouched.");
			}
			
			System.out.println("");
			report.append("\n");
		}
		
		// Recursion happens whether or not this directory had a bundle, so nested packages are
		// reached through directories that have none.
		if (this.recurse){
			recurseSubDirectories(pathFile);
		}
	}
	
	/**
	 * Replaces the bundle contents with usedProps, dropping every key that was not found in the
	 * scanned sources.
	 */
	private void modifyBundleFile(File bundleFile){
		
		update(bundleFile.getAbsolutePath());
		System.out.println("Unused key/value pairs removed from " + bundleFile.getAbsolutePath());
	}
	
	private void recurseSubDirectories(File pathFile){
		
		// Each subdirectory becomes a new instance with the same options, which prunes it in its
		// constructor and recurses further itself.
		List dirs = Arrays.asList(pathFile.listFiles());
		Iterator it = dirs.iterator();
		
		while (it.hasNext()){
			
			File nextPathFile = (File)it.next();
			
			if (nextPathFile.isDirectory()){
				
				new BundlePrune(nextPathFile.getAbsolutePath(), this.recurse, this.modify, this.verbose, this.unused);
			}
		}
	}
	
	/**
	 * Errors are printed and swallowed, so a bundle that cannot be read leaves unusedProps
	 * possibly empty and the run continues with the next directory.
	 */
	private void retrieve(String bundlePath){
		
		FileInputStream in = null;
		
		try{
			
			in = new FileInputStream(bundlePath);
			
			this.unusedProps.load(in);
			in.close();
		}
		catch (FileNotFoundException e) {
			System.out.println(e.getClass().getName()+" caught in retrieve() [3]: " + e.toString());
			e.printStackTrace();
		}
		catch (IOException e) {
			System.out.println(e.getClass().getName()+" caught in retrieve() [4]: " + e.toString());
			e.printStackTrace();
		}
		finally {
			try{
				if (in!=null){
					in.close();
				}
			} catch (IOException e) {
				System.out.println(e.getClass().getName()+" caught in retrieve() [5]: " + e.toString());
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Properties.store writes its own comment and date header and emits entries in hashtable
	 * order, so the bundle's original comments and key order are not kept.
	 */
	private void update(String bundlePath){
		
		FileOutputStream out = null;
		
		try {
			
			out = new FileOutputStream(bundlePath);
			this.usedProps.store(out, "");
			out.close();
		}
		catch (FileNotFoundException e) {
			System.out.println(e.getClass().getName()+" caught in update() [6]: " + e.toString());
			e.printStackTrace();
		}
		catch (IOException e) {
			System.out.println(e.getClass().getName()+" caught in update() [7]: " + e.toString());
			e.printStackTrace();
		}
		finally{
			try {
				if (out!=null){
					out.close();
				}
			} catch (IOException e) {
				System.out.println(e.getClass().getName()+" caught in update() [8]: " + e.toString());
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Prints the totals gathered across every instance, then writes the whole accumulated report,
	 * including each bundle's section, to BundlePruneReport.txt in the root path. Unused value
	 * words are derived as a difference: for example 120 total and 45 used words give 75 unused.
	 */
	private static void printReport(String reportPath){
		
		System.out.println("");
		report.append("\n");
		System.out.println("Bundle Prune Summary");
		System.out.println("--------------------");
		report.append("Bundle Prune Summary"+"\n");
		report.append("--------------------"+"\n");
		
		System.out.println("Total # of keys processed: " + (usedKeysCount + unusedKeysCount));
		System.out.println("Total # of used keys: " + usedKeysCount);
		System.out.println("Total # of unused keys: " + unusedKeysCount);
		
		System.out.println("");
		System.out.println("Total # of value words: " + valueWordCount);
		System.out.println("Total # of used value words: " + usedValueWordCount);
		System.out.println("Total # of unused value words: " + (valueWordCount - usedValueWordCount));
		
		report.append("Total # of keys processed: " + (usedKeysCount + unusedKeysCount) + "\n");
		report.append("Total # of used keys: " + usedKeysCount + "\n");
		report.append("Total # of unused keys: " + unusedKeysCount + "\n");
		
		report.append("\n");
		report.append("Total # of value words: " + valueWordCount + "\n");
		report.append("Total # of used value words: " + usedValueWordCount + "\n");
		report.append("Total # of unused value words: " + (valueWordCount - usedValueWordCount) + "\n");
		
		System.out.println("");
		report.append("\n");
		System.out.println("Total # of Java Files scanned: " + javaFileCount);
		report.append("Total # of Java Files scanned: " + javaFileCount + "\n");
		
		System.out.println("Total # of Lines of Code scanned: " + linesOfCodeCount);
		report.append("Total # of Lines of Code scanned: " + linesOfCodeCount + "\n");
		
		System.out.println("");
		report.append("\n");
		System.out.println("Note: a report file has been written to " + reportPath + File.separator + REPORT_FILE_NAME);
		
		File targetFile = null;
		BufferedWriter writer = null;
		
		try {
			targetFile = new File(reportPath, REPORT_FILE_NAME);
			
			// Any earlier report is deleted and recreated, so the file holds only this run's text.
			if (targetFile.exists()){
				targetFile.delete();
			}
			targetFile.createNewFile();
			
			writer = new BufferedWriter(new FileWriter(targetFile));
			writer.write(report.toString());
		}
		catch (IOException e) {
			System.out.println(e.getClass().getName()+" caught in printReport() [A]: " + e.toString());
			e.printStackTrace();
		}
		finally {
			try {
				if (writer!=null){
					writer.close();
				}
			} catch (IOException e) {
				System.out.println(e.getClass().getName()+" caught in printReport() [B]: " + e.toString());
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Starts with all bundle entries and shrinks as keys are found; what remains after scanning is
	 * the unused set.
	 */
	private Properties unusedProps = new Properties();
	/**
	 * Receives each found key with its value; with -m this becomes the new bundle content.
	 */
	private Properties usedProps = new Properties();
	private String path = "";
	
	private boolean modify = false;
	private boolean recurse = false;
	private boolean verbose = false;
	private boolean unused = false;
	
	private static final String REPORT_FILE_NAME = "BundlePruneReport.txt";
	
	/**
	 * Shared by every instance in the directory tree; lines are appended as bundles are processed
	 * and written out once by printReport.
	 */
	private static StringBuffer report = new StringBuffer();
	
	private static JavaFileFilter jff = new JavaFileFilter();
	
	/**
	 * Accepts any name ending in .java, file or directory; the match is case-sensitive, so .JAVA
	 * is not accepted.
	 */
	private static class JavaFileFilter implements FilenameFilter {
		
		public boolean accept(File dir, String name) {
			
			if (!name.endsWith(".java")){
				return false;
			}
			return true;
		}
	}
	
	/**
	 * Running totals shared by all instances; each prune adds its directory's figures, and
	 * printReport reads them at the end.
	 */
	private static int unusedKeysCount = 0;
	private static int usedKeysCount = 0;
	/**
	 * valueWordCount totals the value words of each bundle's keys, while usedValueWordCount totals
	 * only those of keys that were found.
	 */
	private static int valueWordCount = 0;
	private static int usedValueWordCount = 0;
	
	private static int javaFileCount = 0;
	private static int linesOfCodeCount = 0;
	
}
