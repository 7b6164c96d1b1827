/*
 * Adds a value to, or removes it from, an indexed property (lines such as name[0], name[1]) in a
 * text property file by rewriting the file. updatePropertyFile drives the work. First,
 * createListValue deletes every existing line of the property from the file and collects their
 * values. Next, findPropertyIndex picks where the entries go. The surviving entries are then
 * written back, renumbered from zero, with one insertLineByNumber call per line. Each insert or
 * removal reads the whole file named by filePathName into memory, writes it to a sibling .tmp file
 * and copies that over the original; errors are printed, not thrown, and helpers report failure
 * through a false or null return.
 */
package com.sun.jato.tools.sunone.context.config;

import com.sun.jato.tools.sunone.Debug;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class IndexedPropertyFileModifier {

    /**
     * With an operation value other than these two, updatePropertyFile still deletes the existing
     * entries but writes none back.
     */
    public static final int OPERATION_ADD = 0;
    public static final int OPERATION_REMOVE = 1;

    /**
     * Written after every line the class copies or inserts, so a rewritten file ends each line,
     * including its last, with the platform separator whatever it used before.
     */
    public static final String LINE_SEP = System.getProperty("line.separator");
    public static final String SPACE = " ";
    public static final String EQUAL_TO = "=";
    public static final String HASH = "#";
    public static final String SQRBRACKET_OPEN = "[";
    public static final String SQRBRACKET_CLOSE = "]";
    /**
     * Text that findPropertyIndex expects in the line directly before a commented sample entry of
     * the property.
     */
    public static final String EXAMPLE_FIELD = "Example:";


    /**
     * With the no-arg constructor these stay empty, and updatePropertyFile then returns without
     * touching any file.
     */
    private String filePathName = "";
    private String propertyName = "";
    private String propertyValue = "";
    private int operation = OPERATION_ADD;
    private boolean propertyExists = false;

    /**
     * @param args
     */
    public static void main(String[] args) {
        // Expects exactly three arguments (file path, operation letter, value) and uses a fixed
        // property name; an operation letter other than a or r does nothing.
        if (args.length != 3) {
            System.out.println("Usage: java Test < file> <operation> <property value>");
            System.out.println("Example: java Test c:\\home\\foo.txt a ../HelloWorld/*");
            System.out.println("operations: a=add, r=remove");
        } else if (args[1].equals("a")) {
            IndexedPropertyFileModifier ipfm = new IndexedPropertyFileModifier(args[0], "com.sun.am.policy.amFilter.login.formList", args[2], IndexedPropertyFileModifier.OPERATION_ADD);
            ipfm.updatePropertyFile();
        } else if (args[1].equals("r")) {
            IndexedPropertyFileModifier ipfm = new IndexedPropertyFileModifier(args[0], "com.sun.am.policy.amFilter.login.formList", args[2], IndexedPropertyFileModifier.OPERATION_REMOVE);
            ipfm.updatePropertyFile();
        }
    }

    
    /**
     * Default constructor with no arguments
     */
    public IndexedPropertyFileModifier() {
    }

    /**
     * @param fileName The name of the file to be modified
     * @param property The indexed property to be modified
     * @param value The value to be set for the indexed property
     * @param operation The operation to be performed (Valid values are IndexedPropertyFileModifier.OPERATION_ADD 
     *                                                                   IndexedPropertyFileModifier.OPERATION_REMOVE)
     */
    public IndexedPropertyFileModifier(String fileName, String property, String value, int operation) {
        this.filePathName = fileName;
        this.propertyName = property;
        this.propertyValue = value;
        this.operation = operation;
    }

    /**
     * This method is responsible for adding or removing the property value
     * in the indexed property of the property file 
     *
     */    
    public void updatePropertyFile() {
        try {
            // All three settings must be non-blank after trimming, otherwise the file is left
            // untouched.
            if(filePathName != null && filePathName.trim().length() > 0 &&
               propertyName != null && propertyName.trim().length() > 0 &&
               propertyValue != null && propertyValue.trim().length() > 0) {
                
                Debug.debug(this, "filePathName="+filePathName);
                Debug.debug(this, "filePathName="+"operation="+
                (operation == IndexedPropertyFileModifier.OPERATION_ADD ? "add" : "remove"));
                Debug.debug(this, "propertyValue="+propertyValue);
                
                int index = 0;
                // Must run before findPropertyIndex because it has already deleted every existing
                // line of the property, so the insertion point is looked up in the shortened file.
                // The list holds the old values in file order followed by the new value.
                ArrayList list = createListValue();
                int locationToAdd = findPropertyIndex(filePathName, propertyName);
                // No commented example block was found (-1), so the entries are appended:
                // getTotalLineNums returns N lines and the first insert goes to line N+1.
                if(locationToAdd <= 0)
                    locationToAdd = getTotalLineNums(filePathName);
                if(list != null && !list.isEmpty()){
                    Iterator iter = list.iterator();
                    index = 0;
                    StringBuffer strBuf = new StringBuffer();
                    // Exact values already written, leading spaces included; a repeated value is
                    // written only once.
                    List valList = new Vector();
                    while (iter.hasNext()) {
                        String nextValue = (String)iter.next();
                        strBuf = new StringBuffer();
                        // The last list element is always the caller's value appended by
                        // createListValue, so under ADD it is kept even though it equals
                        // propertyValue.
                        boolean addOpHasNext = (operation == IndexedPropertyFileModifier.OPERATION_ADD && !iter.hasNext());
                        // Under both operations, earlier entries whose trimmed value equals
                        // propertyValue are dropped. Under ADD the value therefore ends up once,
                        // at the last index; under REMOVE it disappears. Example: entries a, b and
                        // ADD of b give name[0] = a, name[1] = b.
                        boolean addOpNextValIsNotPropVal = (operation == IndexedPropertyFileModifier.OPERATION_ADD && !(nextValue.trim().equals(propertyValue)));
                        boolean removeOpNextValIsNotPropVal = (operation == IndexedPropertyFileModifier.OPERATION_REMOVE && !(nextValue.trim().equals(propertyValue)));
                        boolean hasBeenAdded = valList.contains(nextValue);                         
                        if (!hasBeenAdded && 
                            (addOpHasNext || 
                             addOpNextValIsNotPropVal || 
                             removeOpNextValIsNotPropVal)) {
                            valList.add(nextValue);
                            // The value keeps the whitespace it had after '=' (the new one carries
                            // one leading space), so lines read name[i] = value; index counts only
                            // lines actually written, giving a gap-free run from 0.
                            strBuf.append(propertyName).append(SQRBRACKET_OPEN).append(index).append(SQRBRACKET_CLOSE).append(SPACE).append(EQUAL_TO).append(nextValue);
                            index++;
                        }
                        // strBuf stays empty for a skipped value, so nothing is inserted for it.
                        if (strBuf != null && strBuf.toString().trim().length() > 0) {
                            Debug.debug(this, "property about to be add: \""+strBuf+"\"");
                            // Each entry goes on the line after the previous one, keeping list
                            // order; every call rewrites the whole file.
                            insertLineByNumber(locationToAdd+1, strBuf.toString());
                            locationToAdd++;
                        }
                    }
                }
            }
        } catch(Exception ex) {
            // Removals and inserts made before the failure remain in the file.
            ex.printStackTrace();
        }
    }

    /**
     * This method is responsible for creating the arraylist  
     * from the property values in the property file
     *
     * @return returnList
     *
     */    
    private ArrayList createListValue() {
        ArrayList returnList = new ArrayList();
        try {
            // First pass only records the 1-based numbers of matching lines; the lines are removed
            // after this reader is closed.
            ArrayList lineNums = new ArrayList();
            File file = new File(filePathName);
            if (file.exists() && file.canRead()) {
                LineNumberReader lineRead = new LineNumberReader(new FileReader(file));
                String presentLine = lineRead.readLine();
                while(presentLine != null) {
                    // A line belongs to the property when it starts with the exact name directly
                    // followed by '[', a space or '='. A longer name sharing the prefix does not
                    // match, and neither does a commented line starting with '#'.
                    if(presentLine.startsWith(propertyName) && presentLine.length() > propertyName.length()) {
                        char ch = presentLine.charAt(propertyName.length());
                        if(ch == '[' || ch == ' ' || ch == '=') {
                            // property exists in the property file
                            // remove property from property file
                            int presentLineNo = lineRead.getLineNumber();
                            if(presentLineNo > 0)
                                lineNums.add(new Integer(presentLineNo));
                        }
                    }
                    presentLine = lineRead.readLine();
                }
                if (lineRead != null) {
                    lineRead.close();
                }
            }
            if (lineNums != null && lineNums.size() > 0) {
                Iterator iter = lineNums.iterator();
                int lineNum = -1;
                int count = 0;
                while (iter.hasNext()) {
                    lineNum = ((Integer)iter.next()).intValue();
                    if(lineNum > 0) {
                        if(count > 0)
                            lineNum -= count;
                        String line = removeLinesByNumber(lineNum, 1);
                        if(line != null) {
                            count++;
                            // Only non-blank values are kept, so an entry with nothing after '='
                            // is dropped from the file for good.
                            String val = isListEntryValid(line);
                            if(val != null && val.length() > 0)
                                returnList.add(val);
                        }
                    }
                }
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        // Appended even for a remove or a missing file, with one leading space to match the usual
        // space after '='; updatePropertyFile relies on it being the last element.
        returnList.add(SPACE+propertyValue);
        return returnList;
    }
    
    /**
     * This method is responsible for finding the index where 
     * this property should be added if it does not currently 
     * exist.
     *
     * @param fileName
     * @param property
     *
     * @return matchIndex
     *
     */    
    private int findPropertyIndex(String fileName, String property) {
        // Returns the line after which new entries go, or -1. The block searched for is a '#' line
        // containing name[ after its first character, directly preceded by a line containing
        // "Example:" after its first character.
        int matchIndex = -1;
        try {
            File file = new File(fileName);
            if (file.exists() && file.canRead()) {
                LineNumberReader lineRead = new LineNumberReader(new FileReader(file));
                String prevLine = null;
                String presentLine = lineRead.readLine();
                int prevLineNum = -1;
                int presentLineNo = 0;
                String pattern = property+SQRBRACKET_OPEN;
                while(presentLine != null) {
                    prevLine = presentLine;
                    prevLineNum = presentLineNo;
                    presentLineNo = lineRead.getLineNumber();
                    presentLine = lineRead.readLine();
                    if(presentLine != null && presentLine.indexOf(pattern) > 0 && presentLine.startsWith(HASH) && prevLine.indexOf(EXAMPLE_FIELD) > 0) {
                        matchIndex = presentLineNo;
                        break;
                    }
                }
                if(matchIndex > 0) {
                    while(presentLine != null) {
                        presentLineNo = lineRead.getLineNumber();
                        presentLine = lineRead.readLine();
                        if(presentLine != null && presentLine.trim().length() == 0) {
                            matchIndex = presentLineNo;
                            break;
                        }
                    }
                }
                if (lineRead != null) {
                    lineRead.close();
                }
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return matchIndex;
    }
    
    /**
     * This method is responsible for getting the total number of lines
     * in the property file
     *
     * @param fileName
     *
     * @return lineNum
     *
     */    
    public int getTotalLineNums(String fileName) {
        // Counts the lines read; an empty, missing or unreadable file gives 0.
        int lineNum = 0;
        try {
            File file = new File(fileName);
            if (file.exists() && file.canRead()) {
                LineNumberReader lineRead = new LineNumberReader(new FileReader(file));
                String presentLine = lineRead.readLine();
                while(presentLine != null) {
                    presentLine = lineRead.readLine();
                    lineNum = lineRead.getLineNumber();
                }
                if (lineRead != null) {
                    lineRead.close();
                }
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return lineNum;
    }
    
    /**
     * This method is responsible for inserting a new line 
     * into the given file. 
     *
     * @param lineNum
     * @param line to be added
     *
     * @return success
     *
     */    
    public boolean insertLineByNumber(int lineNum, String line){
        // The new line becomes line lineNum of the file: 1 or less puts it first, and a number
        // past the end appends it. When the file cannot be opened, nothing is written and the
        // result is false.
        boolean success = false;
        String tempFilePath = null;
        
        try {
            if(line != null){
                LineNumberReader reader = getLineNumReader(filePathName);
                StringWriter writer = new StringWriter(); 
                //copy till line number -1
                if(lineNum >  1)
                    reader = (LineNumberReader) copyTillLine(reader, writer, lineNum);
                    
                //insert line
                writeLine(writer, line);

                //copy line from line number
                if(reader != null) {
                    // copyTillEnd closes the reader, so the source file is no longer open for
                    // reading when it is overwritten.
                    success = copyTillEnd(reader, writer);
                    if(!success)
                        throw new Exception("ERROR: Failed to copy lines");

                    // The whole new content goes to a .tmp file beside the target first and is
                    // then copied over the original.
                    tempFilePath = filePathName +".tmp";
                    success = writeToFile(tempFilePath, writer);
                    if(!success)
                        throw new Exception("ERROR: Writing to File");
                        
                    File tempFile = new File(tempFilePath);
                    if(tempFile.exists() && tempFile.isFile()){
                        success = copyFile(tempFilePath, filePathName);
                        if(!success)
                            throw new Exception("ERROR: Copying to File");
                    }
                    tempFile.delete();
                    success = true;
                }
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return success;
    }

    /**
     * Copies bytes in 4096-byte chunks, replacing any content of destination; returns false when
     * source does not exist or an IOException occurs.
     */
    public boolean copyFile(String source, String destination){
        File src = null;
        File dest = null;
        boolean succeed = false;
        try{
            src = new File(source);
            if (src.exists()) {
                dest = new File(destination);
                byte[] buf = new byte[4096];
                BufferedInputStream input = new 
                    BufferedInputStream(
                        new FileInputStream(src));
                BufferedOutputStream output = new 
                    BufferedOutputStream(
                        new FileOutputStream(dest));

                for (int bytesRead = input.read(buf, 0, buf.length);
                       bytesRead != -1;
                       bytesRead = input.read(buf, 0, buf.length)) {
                    output.write(buf, 0, bytesRead);
                }
                try {
                    input.close();
                } catch(IOException exc) {
                    exc.printStackTrace();
                }
                output.close();
                succeed = true;
            }
        } catch(java.io.IOException exc) {
            exc.printStackTrace();
        }
        return succeed;
    }
        
    /**
     * This method is responsible for creating the LineNumberReader 
     * for the given file
     *
     * @param filePath
     *
     * @return LineNumberReader
     *
     */    
    private LineNumberReader getLineNumReader(String filePath) {
        // Returns null unless the path is an existing regular file; callers check for null.
        // FileReader decodes with the platform default charset.
        LineNumberReader reader = null;
        File srcFile = null;
        try{
            srcFile = new File(filePath);
            if(srcFile.exists() && srcFile.isFile()){
                reader = new LineNumberReader(new FileReader(srcFile));
                reader.setLineNumber(0);
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return reader;
    }
    
    /**
     * This method is responsible for writing content from the writer to the 
     * given file.
     *
     * @param filePath
     * @param writer
     *
     * @return success
     *
     */    
    private static boolean writeToFile(String filePath, Writer writer){
        // Encodes the text with the platform default charset (getBytes with no argument) and
        // replaces any existing file; false when writer is null or writing fails.
        boolean success = false;
        try {
            if(writer != null){
                File destFile = new File(filePath);
                if(destFile.exists())
                    destFile.delete();

                byte[] data = writer.toString().getBytes();
                writer.close();
                FileOutputStream out = new FileOutputStream(destFile);
                out.write(data);
                out.flush();
                out.close();
                success = true;
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        } 
        return success;
    }    

    /**
     * This method is responsible for writing a single line to the given
     * Writer object on its own line (i.e. also writing the OS dependent
     * line seperator)
     *
     * @param writer
     * @param line
     *
     */    
    private void writeLine(Writer writer, String line) {
        // A null writer or line is ignored; a write failure is printed and not passed on.
        if(writer != null && line != null){
            try {
                writer.write(line);
                writer.write(LINE_SEP);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * This method is responsible for copying the LineNumberReader
     * from one file to the writer object for the given file
     * to the given lineNum.
     *
     * @param reader
     * @param writer
     * @param lineNum
     *
     * @return LineNumberReader
     *
     */    
    private Reader copyTillLine(LineNumberReader reader, Writer writer, int lineNum) {
        String line = null;
        int curLine = -1;
        try {
            if(reader != null && writer != null && lineNum > 1)
                do {
                    line = reader.readLine();
                    if(line != null) {
                        writeLine(writer, line);
                        curLine = reader.getLineNumber();
                    }
                } while(line != null && curLine < (lineNum-1));
        } catch (Exception ex) {
            ex.printStackTrace();
            reader = null;
        }
        return reader;
    }

    /**
     * This method is responsible for copying the BufferedReader
     * from one file to the writer object for the given file
     * to the end of the file.
     *
     * @param reader
     * @param writer
     *
     * @return boolean
     *
     */    
    private boolean copyTillEnd(BufferedReader reader, Writer writer){
        // Copies the remaining lines and closes the reader; a null reader fails at close inside
        // the try and yields false.
        boolean success = false;
        String line = null;
        try {
            if(reader != null && writer != null) {
                while (true) {
                    line = reader.readLine();
                    if(line == null){
                        break;
                    } else {
                        writeLine(writer, line);
                    }
                }
            }
            reader.close();
            success = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return success;
    }


    /**
     * This method is responsible for removing the line from the given
     * file at the given line number.
     *
     * @param lineNum
     * @param numLines
     *
     * @return String line at lineNum
     *
     */    
    public String removeLinesByNumber(int lineNum, int numLines){
        // Deletes numLines lines (at least one) starting at lineNum and returns the last one
        // removed. Returns null when the file cannot be opened, lineNum is past the end, or
        // copying back fails.
        String line = null;
        boolean success = false;
        String tempFilePath = null;
        
        try{
            LineNumberReader reader = getLineNumReader(filePathName);
            StringWriter writer = new StringWriter(); 

            //copy till line number -1
            if(lineNum >  1)
                reader = (LineNumberReader) copyTillLine(reader, writer, lineNum);
        
            if(reader != null) {
                if(numLines <= 0)
                    numLines = 1;
                // Only the last line read is kept; with numLines 1, as createListValue passes, it
                // is the removed line itself.
                for (int i = 0; i < numLines; i++)
                    line = reader.readLine();
                        
                //copy line from line number
                success = copyTillEnd(reader, writer);
                if(!success)
                    throw new Exception("ERROR: Failed to copy lines");

                tempFilePath = filePathName +".tmp";
                success = writeToFile(tempFilePath, writer);
                if(!success)
                    throw new Exception("ERROR: Writing to File");
                    
                File tempFile = new File(tempFilePath);
                if(tempFile.exists() && tempFile.isFile()){
                    if(!copyFile(tempFilePath, filePathName)) {
                        line = null;
                        throw new Exception("ERROR: Copying to File");
                    }
                }
                tempFile.delete();
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        
        return line;
    }

    /**
     * This method is responsible for extracting the value of the given
     * line in the property file.
     *
     * @param line
     *
     * @return String value after '=' if not blank, null otherwise
     *
     */    
    private String isListEntryValid(String line) {
        // Returns everything after the first '=', leading spaces included, e.g. "p[0] = a" gives "
        // a". With no '=' the index is -1, so the whole line is returned; a blank remainder gives
        // null.
        String str = null;
        String retVal = null;
        try {
            int index = line.indexOf(EQUAL_TO);
            str = line.substring(index+1, line.length());
            if(str != null && str.trim().length() > 0) {
                retVal = str;
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return retVal;
    }
}
