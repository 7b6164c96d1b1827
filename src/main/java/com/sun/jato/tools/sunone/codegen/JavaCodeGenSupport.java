package com.sun.jato.tools.sunone.codegen;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.util.ClassUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.StyledDocument;

import org.netbeans.modules.editor.java.JavaIndentEngine;
import org.netbeans.modules.java.JavaDataObject;
import org.netbeans.modules.java.JavaEditor;
import org.openide.cookies.SourceCookie;
import org.openide.src.ClassElement;
import org.openide.src.Identifier;
import org.openide.src.MethodElement;
import org.openide.src.MethodParameter;
import org.openide.src.Type;
import org.openide.text.IndentEngine;
import org.openide.text.NbDocument;
import org.openide.text.PositionBounds;
import org.openide.text.PositionRef;
import org.openide.util.Task;
import org.openide.util.TaskListener;

/**
 * Utility methods to aid in Java code generation.
 *
 */
public class JavaCodeGenSupport {

    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    public static final boolean DEBUG = Debug.isAllowed(JavaCodeGenSupport.class);
    
    private JavaDataObject dataObject;
    private IndentEngine indentEngine;
    private JavaEditor javaEditor;
    private SourceCookie.Editor sourceCookie;
    private ClassElement primaryClass;
    
    public boolean javaFormatSpaceBeforeParenthesis = false;
    public boolean javaFormatNewlineBeforeBrace = false;
    public boolean javaFormatLeadingStarInComment = true;

    /** Creates a new instance of JavaCodeGenSupport */
    protected JavaCodeGenSupport() {
    }

    /** 
     * Creates a new instance of JavaCodeGenSupport for the Java Data Object
     * provided
     *
     * @param dataObject the <code>JavaDataObject</code> whose cookies interest us
     * @throws <code>CodeGenerationException</code> if anything goes wrong finding
     * and assigning the cookies.
     */
    public JavaCodeGenSupport(JavaDataObject dataObject) throws CodeGenerationException {
        this.dataObject = dataObject;

        // Both cookies are required up front, so every later getter can use them without a null
        // check.
        javaEditor = (JavaEditor) dataObject.getCookie(JavaEditor.class);
        if (javaEditor == null) {
            throw new CodeGenerationException("dataObject does not have a JavaEditor cookie");
        }

        sourceCookie = (SourceCookie.Editor) dataObject.getCookie(SourceCookie.Editor.class);
        if (sourceCookie == null) {
            throw new CodeGenerationException("dataObject does not have a SourceCookie.Editor cookie");
        }
    }

    public JavaDataObject getDataObject() {
	return dataObject;
    }

    public StyledDocument getDocument() {
        try {
            return this.getJavaEditor().openDocument();
        }
        catch (IOException ioe) {
            // A failure to open is reported and turned into null, so callers such as createWriter
            // must cope with a null document.
            Debug.debugNotify(ioe);
            return null;
        }
    }

    /**
     * Blocks until the document is prepared, so this must not be called where waiting on the
     * document load would deadlock.
     */
    public JavaEditor getJavaEditor() {
        /*
         * Allow the cookie to be properly initialized.
         */
        javaEditor.prepareDocument().waitFinished();
        return javaEditor;
    }

    public SourceCookie.Editor getSourceCookie() {
        /*
         * Allow the cookie to be properly initialized.
         */
        sourceCookie.prepareDocument().waitFinished();
        return sourceCookie;
    }

    /**
     * Cached after the first lookup; findMethod with reparseSource clears it so a reparsed source
     * yields a fresh class element.
     */
    public ClassElement getPrimaryClass() {
        if (primaryClass == null) {
            primaryClass = ClassUtil.getPrimaryClass(getSourceCookie().getSource());
        }
        return primaryClass;
    }

    /**
     * The three format flags keep their field defaults until this runs, and they are read only
     * when the engine found is a JavaIndentEngine; call this before the insert... getters if the
     * editor settings matter.
     */
    public IndentEngine getIndentEngine() {
        if (indentEngine == null) {
            indentEngine = JavaCodeGenSupport.findJavaIndentEngine(this.getDocument());
            if (indentEngine instanceof JavaIndentEngine) {
                this.javaFormatSpaceBeforeParenthesis = ((JavaIndentEngine) indentEngine).getJavaFormatSpaceBeforeParenthesis();
                this.javaFormatNewlineBeforeBrace = ((JavaIndentEngine) indentEngine).getJavaFormatNewlineBeforeBrace();
                this.javaFormatLeadingStarInComment = ((JavaIndentEngine) indentEngine).getJavaFormatLeadingStarInComment();
            }
        }
        return indentEngine;
    }

    /**
     * Should it insert a space 
     * before open parenthesis of method declaration or call?
     * Cached from JavaIndentEngine.
     */
    public boolean insertSpaceBeforeParenthesis() {
        return javaFormatSpaceBeforeParenthesis;
    }

    /**
     * Should it insert newline before
     * opening curly brace for the code block after control statement?
     * Cached from JavaIndentEngine.
     */
    public boolean insertNewlineBeforeBrace() {
        return this.javaFormatNewlineBeforeBrace;
    }

    /**
     * Should Javadoc comments be written
     * with a leading star on each line?
     * Cached from JavaIndentEngine.
     */
    public boolean addLeadingStarInComment() {
        return this.javaFormatLeadingStarInComment;
    }


    
    /** 
     * Get a simple section that may already exist in the document.
     *
     * @param the header of the simple section we want.
     */
    public JavaEditor.SimpleSection getSimpleSection(String name) {
        return getSimpleSection(name, false);
    }

    /** 
     * Get a simple section that may already exist in the document.
     *
     * @param the header of the simple section we want.
     * @param create the section if it doesn't exist?
     */
    public JavaEditor.SimpleSection getSimpleSection(String name, boolean create) {
        try {
            JavaEditor.SimpleSection section = getJavaEditor().findSimpleSection(name);
            if (section == null && create) {
                section = createSection(name);
            }
            return section;
        }
        catch (BadLocationException e) {
            throw new CodeGenerationException("Couldn't create section \"" + name + "\"", e);
        }
    }

    /** 
     * Get a simple section for a method that may already exist in the document.
     *
     * @param the header of the simple section we want.
     */
    public JavaEditor.SimpleSection getMethodSection(String sectionName, org.openide.src.MethodElement method) {
        return findMethodSection(sectionName, getJavaEditor(), getSourceCookie(), method);
    }

    /** 
     * Get a simple section for a method that may already exist in the document.
     *
     * @param sectionName the name of the section 
     * @param method the method to start looking at for the element
     */
    public JavaEditor.SimpleSection getMethodSection(String sectionName, org.openide.src.MethodElement method, boolean create) {
        try {
            JavaEditor.SimpleSection section = findMethodSection(sectionName, getJavaEditor(), getSourceCookie(), method);
            if (section == null && create) {
                section = createSection(sectionName);
            }
            return section;
        }
        catch (BadLocationException e) {
            throw new CodeGenerationException("Couldn't create section \"" + sectionName + "\"", e);
        }
    }

    /** 
     * Make a new simple section in the document.
     *
     * @param the header of the simple section
     */
    public JavaEditor.SimpleSection createSection(String sectionName) throws BadLocationException {
        return createSection(sectionName, getJavaEditor(), getSourceCookie());
    }

    /**
     * Create a new simple section immediately after an existing section.
     *
     * @param previous the existing section to create the new section after
     * @param name the new section's name
     */
    public JavaEditor.SimpleSection createSimpleSectionAfter(JavaEditor.GuardedSection previous, String name)
    throws IllegalArgumentException {
	try {
            return getJavaEditor().createSimpleSectionAfter(previous, name);
	}
        catch (BadLocationException e) {
	    throw new CodeGenerationException("Couldn't create section \"" + name + "\"", e);
	}
    }

    /**
     * Create an insertion point where the caller can insert method contents.
     *
     * @param section the simple section to insert into
     */
    public PrintWriter createWriter(JavaEditor.SimpleSection section) {
	final StringWriter initCodeBuffer = new StringWriter(1024);
	// The indent engine writes formatted text into the buffer, not the document; the section
	// offset only gives it the indentation context.
	Writer origWriter = getIndentEngine().createWriter(getDocument(), section.getBegin().getOffset(), initCodeBuffer);
	final JavaEditor.SimpleSection sec = section;

	PrintWriter writer = new PrintWriter(origWriter) {
	    // Text reaches the document only on close, in one atomic edit that replaces the whole
	    // section text, so a writer that is never closed changes nothing.
	    public void close() {
		super.close();
                NbDocument.runAtomic(getDocument(), new Runnable() {
                    public void run() {
        		String text = initCodeBuffer.toString();
                        sec.setText(text);
                    }
                });
	    }
	};
	return writer;
    }

    /**
     * Create an insertion point where the caller can modify the body of an
     * interior section.
     *
     * @param section the interior section to insert into
     */
    public PrintWriter createWriter(JavaEditor.InteriorSection section) {
	final StringWriter initCodeBuffer = new StringWriter(1024);
	// The same buffering as the simple-section writer, but close replaces only the interior
	// section body and leaves its header and footer alone.
	Writer origWriter = getIndentEngine().createWriter(getDocument(), section.getBegin().getOffset(), initCodeBuffer);
	final JavaEditor.InteriorSection sec = section;

	PrintWriter writer = new PrintWriter(origWriter) {
	    public void close() {
		super.close();
                NbDocument.runAtomic(getDocument(), new Runnable() {
                    public void run() {
        		String text = initCodeBuffer.toString();
                        sec.setBody(text);
                    }
                });
	    }
	};
	return writer;
    }


    /** 
     * Find or create a simple section for a method. If one wasn't found, a new
     * section is created spanning the method specified.
     *
     * @param sectionName the name of the section 
     * @param editor the editor to find/create the section
     * @param sourceCookie the source to use to locate the after element
     * @param method the method to start looking at for the element
     */
    public static JavaEditor.SimpleSection findMethodSection(String sectionName, JavaEditor editor, SourceCookie.Editor sourceCookie, org.openide.src.MethodElement method) {
        JavaEditor.SimpleSection section = editor.findSimpleSection(sectionName);
        // With a null method, a missing section is returned as null rather than created.
        if (section == null && method != null) {
	    /*
	     * The section was not found. Create one covering the method.
	     */
	    org.openide.src.Element afterElement = method;

	    /*
	     * One is added to the end offset so that the section covers the
	     * whole method.
	     */
	    final Element element = sourceCookie.sourceToText(afterElement);
	    int start = element.getStartOffset();
	    int end = element.getEndOffset();

	    try {
		// The end is pushed one past the element end so the trailing character after the method is
		// guarded too; a failure is only reported and the result stays null.
		section = editor.createSimpleSection(editor.createBounds(start, end + 1, true), sectionName);
	    } catch (BadLocationException e) {
	        Debug.debugNotify(e);
	    }
        }
        return section;
    }

    /** 
     * Create a simple section at the end of the file. If this is an empty class
     * just add it.
     *
     * @param sectionName the name of the section 
     * @param editor the editor to find/create the section
     * @param sourceCookie the source to use to locate the after element
     */
    public static JavaEditor.SimpleSection createSection(String sectionName, JavaEditor editor, SourceCookie.Editor sourceCookie)
        throws BadLocationException {

        // The new section goes after the last method, else after the last constructor, else after
        // a throwaway method.
        ClassElement classElement = ClassUtil.getPrimaryClass(sourceCookie.getSource());

        // Get the last method or constructor in the file
        JavaEditor.SimpleSection result = null;
        org.openide.src.MethodElement methods[] = classElement.getMethods();
        // If there are any methods use the last one to place the section
        if (methods.length > 0) {
            return createSectionAfterElement(sectionName, editor, sourceCookie, methods[methods.length - 1]);
        }
        org.openide.src.ConstructorElement constructors[] = classElement.getConstructors();
        // If there are any constructors use the last one to place the section
        if (constructors.length > 0) {
            return createSectionAfterElement(sectionName, editor, sourceCookie, constructors[constructors.length - 1]);
        }
        // There were no methods or constructors. So add an empty method and use that
        // and then delete it
        org.openide.src.MethodElement tmpMethod = null;
        try {
            // Math.rint(100) is always 100, so the temporary name is fixed; a class already
            // holding a no-argument method of that name would be found and then removed by the
            // finally block.
            Identifier id = Identifier.create("__ignoreThisMethod" + (int)Math.rint(100));
            tmpMethod = new MethodElement();
            tmpMethod.setName(id);
            classElement.addMethod(tmpMethod);
            // The added element is looked up again so that removeMethod gets the instance the
            // class actually holds.
            tmpMethod = classElement.getMethod(tmpMethod.getName(), new Type[0]);
            assert tmpMethod != null : "Temporary method just added to class was not found from the ClassElement";
            return createSectionAfterElement(sectionName, editor, sourceCookie, tmpMethod);
        } catch (org.openide.src.SourceException e) {
            Debug.debugNotify(e);
        } finally {
            // The temporary method is removed whether or not section creation worked, which leaves
            // the section at the place the method used to occupy.
            if (tmpMethod != null) {
                try {
                    classElement.removeMethod(tmpMethod);
                } catch (org.openide.src.SourceException e) {
                    Debug.logDebugException("Ignored Exception", e, true);
                }
            }
        }
        // Reached only after a SourceException, so callers can get null here.
        return null;
    }
    
    /** 
     * Find or create a simple section after the given element.
     *
     * @param sectionName the name of the section 
     * @param editor the editor to find/create the section
     * @param sourceCookie the source to use to locate the after element
     * @param afterElement the element (class, method, constructor) to place the methods after
     */
    public static JavaEditor.SimpleSection createSectionAfterElement(String sectionName, JavaEditor editor, SourceCookie.Editor sourceCookie, org.openide.src.Element afterElement) 
        throws BadLocationException {

	/*
	 * The text element of the element to place the section after.
	 */
	final Element element = sourceCookie.sourceToText(afterElement);
	// First check for an existing overlapping section with no holes
	int end = element.getEndOffset();
        // A zero-width range at the element end, so any guarded section touching that point counts
        // as an overlap and the new section is chained after it.
        PositionBounds overlapBounds = new PositionBounds(editor.createPositionRef(end, Position.Bias.Backward),
                                                          editor.createPositionRef(end, Position.Bias.Forward));
        JavaEditor.GuardedSection overlappingSection = findOverlappingSection(editor, overlapBounds, false);
        if (overlappingSection != null) {
            // There is an overlapping section. Lets create the section after that.
            return editor.createSimpleSectionAfter(overlappingSection, sectionName);
        }
        
        // There is no overlapping section. We will have to create the section somewhere that makes sense.
	Document document = editor.getDocument();
	// The length leaves out the final character, since the document end position lies one past its
	// content.
	String testString = document.getText(end, document.getEndPosition().getOffset() - end - 1);
	// With no newline, indexOf gives -1, so the offset is 0 and the section starts right at the
	// element end.
	int offset = testString.indexOf('\n') + 1;
	JavaEditor.SimpleSection newSection = null;
	//
	// Place the section after the first newline following the element.
	//
        try {
            // An IllegalArgumentException means that spot is unusable, and the code retries one
            // character past the element end.
            newSection = editor.createSimpleSection(editor.createPositionRef(end + offset, Position.Bias.Forward), sectionName);
        } catch (IllegalArgumentException e) {
            // Fall back to the position just after the element.
            newSection = editor.createSimpleSection(editor.createPositionRef(end + 1, Position.Bias.Forward), sectionName);
        }

	return newSection;
    }


    /**
     * Find or create a simple section at the end of the file.
     * If an exisiting section is found, the new section is placed
     * at the end of the list of existing sections.  Otherwise, the new
     * section is placed at the end of the class.
     *
     * @param sectionName the name of the section
     * @param editor the editor to find/create the section
     * @param sourceCookie the source to use to locate the after element
     */
    public static JavaEditor.SimpleSection createSectionLast(String sectionName, JavaEditor editor, SourceCookie.Editor sourceCookie)
        throws IOException {

        java.util.Iterator listIterator = editor.getGuardedSections();
        try {
            // With no guarded sections it falls back to createSection, which can return null.
            if (listIterator == null || !listIterator.hasNext()) {
                // There are no existing sections; place
                // the new section at end of the class.
                return createSection(sectionName, editor, sourceCookie);
            }
            JavaEditor.GuardedSection lastSection = (JavaEditor.GuardedSection) listIterator.next();
            int lastStartLine = lastSection.getBegin().getLine();

            while (listIterator.hasNext()) {
                JavaEditor.GuardedSection nextSection = (JavaEditor.GuardedSection) listIterator.next();
                int nextStartLine = nextSection.getBegin().getLine();
                // Sections are compared by their start line only, so on a tie the first one met
                // stays the last section.
                if (nextStartLine > lastStartLine) {
                    lastSection = nextSection;
                    lastStartLine = nextStartLine;
                }
            }

            return editor.createSimpleSectionAfter(lastSection, sectionName);
        }
        catch (BadLocationException e) {
            throw new CodeGenerationException("Couldn't create section \"" + sectionName + "\"", e);
        }
    }
    
    /**
     * Searches through the existing guarded sections in the editor looking for an overlap
     * with the positions specified. A section overlaps if it contains either position
     * or begins between them.
     */
    public static JavaEditor.GuardedSection findOverlappingSection(JavaEditor editor, PositionBounds bounds, boolean allowHoles) {
        
        PositionRef begin = bounds.getBegin();
        PositionRef end = bounds.getEnd();
        int beginOffset = begin.getOffset();
        int endOffset = end.getOffset();
        // Put the sections in a set sorted by position so we can walk them in order
        Set sorted = new TreeSet(new GuardedPositionComparator());
        
        for (Iterator i = editor.getGuardedSections(); i.hasNext(); ) {
            sorted.add(i.next());
        }
        
        // The TreeSet treats sections with the same starting offset as equal, so only one of them
        // survives and the others are never checked.
        JavaEditor.GuardedSection[] sections = (JavaEditor.GuardedSection[])(sorted.toArray(new JavaEditor.GuardedSection[sorted.size()]));
        
        // Check if sections overlap
        for (int index = sections.length - 1; index >= 0; index--) {
            JavaEditor.GuardedSection section = sections[index];
            if (section.contains(begin, allowHoles)
                || section.contains(end, allowHoles)) {
                return section;
            }
            // This catches a section that begins inside the range without containing either end
            // point.
            if (beginOffset <= section.getBegin().getOffset()
                       && endOffset >= section.getBegin().getOffset()) {
                return section;
            }
        }
	return null;
    }

    
    /** 
     * Find the JavaIndentEngine to calculate the formatting like method declaration parenthesis etc.
     *
     */
    public static IndentEngine findJavaIndentEngine(Document document) {
        IndentEngine indentEngine = IndentEngine.find(document);
        if (indentEngine instanceof JavaIndentEngine) {
            return indentEngine;
        }
        indentEngine = IndentEngine.find("text/x-java"); //NOI18N
        if (indentEngine instanceof JavaIndentEngine) {
            return indentEngine;
        }
        Enumeration e = IndentEngine.indentEngines();
        IndentEngine engine;
        while (e.hasMoreElements()) {
            engine = (IndentEngine)e.nextElement();
            if (engine instanceof JavaIndentEngine) {
                return engine;
            }
        }
        // With no Java engine registered, this returns the text/x-java lookup result, which is
        // then not a JavaIndentEngine and may be null.
        return indentEngine;
    }

    
    /**
     * Orders guarded sections by the offset just before each one; any object that is not a
     * SimpleSection is cast to InteriorSection.
     */
    public static class GuardedPositionComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            // Subtracting is safe here because document offsets are never negative.
            return getOffset(o1) - getOffset(o2);
        }

        private int getOffset(Object o) {
            if (o instanceof JavaEditor.SimpleSection) {
                return ((JavaEditor.SimpleSection)o).getPositionBefore().getOffset();
            }
            return ((JavaEditor.InteriorSection)o).getPositionBefore().getOffset();
        }
    }
    
    // Finds the method in the class with the same name and parameter types
    // as the given method, or null if there is none.
    protected static MethodElement findMethod(ClassElement ce, MethodElement el) {
        try {
            MethodParameter[] pars= el.getParameters();
            Type [] t = new Type[pars.length];
            for (int i=0; i<pars.length; i++) 
                t[i] = pars[i].getType();
            return ce.getMethod( el.getName(), t);
        } catch (Exception e) {
    	    if (DEBUG)
    	        Debug.logDebugException("findMethod", e, true);
        }
        return null;
    }

    /**
     * Finds a method by name in this class.
     */
    public MethodElement findMethod(String methodName, boolean reparseSource) {
        try {
            Identifier methodID = Identifier.create(methodName);
            if (DEBUG) {
                Debug.debug(this, "enter findMethod() reparseSource = " + reparseSource);
            }
            SourceCookie srcCookie = this.getSourceCookie();
            if (reparseSource) {
                if (DEBUG) {
                    Debug.debug(this, "findMethod() reparsing src");
                }
                srcCookie.getSource().prepare().waitFinished();
                primaryClass = null;
            }
            // Name-only match: with overloads, the first method in declaration order wins.
            org.openide.src.MethodElement[] methods = getPrimaryClass().getMethods();
            for (int i=0; i<methods.length; i++) {
                if (methods[i].getName().compareTo(methodID, false)) {
                    return methods[i];
                }
            }
        } catch (Exception e) {
    	    if (DEBUG)
    	        Debug.logDebugException("findMethod", e, true);
        }
        return null;
    }

    /** Move the cursor so it is at the given method in the document.
     */
    public void openToMethod(String methodName) throws IOException {
	final org.openide.src.MethodElement theMethod = findMethod(methodName, true);
	openToMethod(theMethod);
    }

   /** Move the cursor so it is at the given method in the document.
     */
    public void openToMethod(final org.openide.src.MethodElement theMethod) throws IOException {
        if (theMethod == null) {
            return;
        }
        try {
            getPrimaryClass();
            StyledDocument document = getDocument();
            final SourceCookie.Editor sourceCookie = getSourceCookie();
            /*
             * The source element entity is the method.
             * In order to determine the location of the method
             * in the text, we need the start offset of the method
             * and its length.
             */
            Element element = sourceCookie.sourceToText(theMethod);
            int startElementPos = element.getStartOffset();
            int endElementPos = element.getEndOffset();
            
            /*
             * Now we want to find out what part of it is a javadoc.
             */
            int methodSize = endElementPos - startElementPos;
            int docBlockSize = 0;
            int whiteSpaceOffset = 0;
            // If there is a javadoc, try to find the javadoc string
            org.openide.src.JavaDoc.Method javadoc = theMethod.getJavaDoc();
            if (javadoc != null) {
                String docStr = javadoc.getRawText();
                if (docStr != null && docStr.length() > 0) {
                    String fullMethodStr = document.getText(startElementPos, methodSize);
                    docBlockSize = fullMethodStr.indexOf("*/");
                    if (docBlockSize != -1) {
                        docBlockSize += 2;
                    }
                    else {
                        docBlockSize = 0;
                    }
                }
            }

            int endDocBlockPos = startElementPos + docBlockSize;
            String tmpStr = document.getText(endDocBlockPos, methodSize - docBlockSize);
            char nextChar;
            // Skips whitespace between the Javadoc and the declaration; a method text made only of
            // whitespace would run past the end and throw StringIndexOutOfBoundsException.
            while (Character.isWhitespace(nextChar = tmpStr.charAt(whiteSpaceOffset))) {
                whiteSpaceOffset++;
            }

            final int startMethodPos = startElementPos + docBlockSize + whiteSpaceOffset;
            
            sourceCookie.open();
            Task t = sourceCookie.prepareDocument();

	    class Selector implements TaskListener, Runnable {
		/**
		 * The caret is moved on the Swing thread once the document is ready, and the listener
		 * removes itself so it fires only once.
		 */
		public void taskFinished(Task finishedTask) {
		    SwingUtilities.invokeLater(this);
		    finishedTask.removeTaskListener(this);
		}

		public void run() {
		    JEditorPane [] panes = sourceCookie.getOpenedPanes();
		    for (int j = 0; j < panes.length; j++) {
			panes[j].setCaretPosition(startMethodPos);
		    }
		}
            };
            
            // If the task had already finished when the listener was added, whether it still gets
            // notified depends on the Task implementation.
            t.addTaskListener(new Selector());
        } catch (BadLocationException e) {
            throw new CodeGenerationException("Could not go to method \"" + theMethod.getName().getName() + "\"", e);
        }
    }

    /**
     * Create a new method.
     * @param methodName the name of the section to contain the new method
     * @param methodDeclaration text to be used for the method's declaration,
     *        including modifiers, return type, name, and arguments
     * @param methodBody text to be used for the method's body
     * @param javaDocBlock text to be used as the JavaDoc comment
     */
    public JavaEditor.SimpleSection createMethod(String methodName, String methodDeclaration, String methodBody, String javaDocBlock) throws CodeGenerationException {
        try {
            // The section name doubles as the method name, so a second call with the same name
            // gets a new section after the last one.
            JavaEditor.SimpleSection section = JavaCodeGenSupport.createSectionLast(methodName, this.getJavaEditor(), this.getSourceCookie());
            PrintWriter writer = this.createWriter(section);
            writer.println();
            writer.println(javaDocBlock);
            writer.println(methodDeclaration);
            // The brace always goes on its own line, whatever insertNewlineBeforeBrace says.
            writer.println("{");
            writer.println(methodBody);
            writer.println("}");
            writer.println();
            // close is what commits the buffered text into the section.
            writer.close();
            return section;
        } catch (java.io.IOException e) {
            throw new CodeGenerationException("Could not create method \"" + methodName + "\"", e);
        }
    }

    public static String getLineSeparator() {
        return LINE_SEPARATOR;
    }
}
