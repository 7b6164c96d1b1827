/*
 * Runs a scripted exercise of JspDescriptor editing on the JSP behind one selected node, logging
 * every step through Debug. performAction calls initTest to empty and save the editor document and
 * obtain a descriptor, then runs five batches of edits. After each batch, syncDescriptor writes
 * the descriptor back and getDescriptor fetches a new one, so each batch starts from committed
 * state. dumpDOM and dumpLocation do the reporting. dumpDOM returns false when serialization
 * fails, and every call site treats that as a reason to end the whole run.
 */
package com.sun.jato.tools.sunone.jsp.action;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.jsp.JatoJspCookie;
import com.sun.jato.tools.sunone.jsp.JspDescriptor;
import com.sun.jato.tools.sunone.jsp.JspDescriptorException;
import com.sun.jato.tools.sunone.jsp.Location;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.swing.text.BadLocationException;
import javax.swing.text.StyledDocument;

import org.openide.cookies.EditorCookie;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CookieAction;
import org.openide.xml.XMLUtil;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

//
// This test clears the JSP document of the activated node, so that it
// is completely XML editable, and then performs a series of operations
// on its JspDescriptor to exercise the descriptor methods. The
// operations are grouped into batches, each one synchronized back to
// the document before the descriptor is acquired again.
//
public class TestEditJsp1Action extends CookieAction {
    //
    // Handle the file name to use for this test over the
    // course of the test, avoid hardcoding it elsewhere.
    //
    public static final String FILENAME = "TestEditJsp";

    /**
     * Cookie types a node must offer for CookieAction to enable this action. The array is built
     * once in the static initializer, and cookieClasses() returns that same array.
     */
    private static Class[] cookieClasses;

    //
    // Static Initializer
    //
    static {
        cookieClasses = new Class[] {
            JatoJspCookie.class
        };
    }

    protected void initialize() {
        super.initialize();
        // The tooltip and name are read from DumpJspDescriptorAction's bundle, which is in the
        // same package as this class, so both actions share one resource bundle.
        putProperty("ShortDescription", NbBundle.getMessage(DumpJspDescriptorAction.class, "HINT_TestEditJsp1Action")); //NOI18N
    }

    public String getName() {
        return NbBundle.getMessage(DumpJspDescriptorAction.class, "LBL_TestEditJsp1Action"); //NOI18N
    }

    protected String iconResource() {
        return "TestEditJsp1Action.gif"; //NOI18N
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Combined with cookieClasses, this means performAction runs only with a single node that
     * carries a JatoJspCookie, so activatedNodes[0] always exists.
     */
    public int mode() {
        return CookieAction.MODE_EXACTLY_ONE;
    }

    public Class[] cookieClasses() {
        return cookieClasses;
    }

    protected void performAction(Node[] activatedNodes) {

        //
        // Handle Locals
        //
        JatoJspCookie jatoJspCookie = null;
        JspDescriptor jd = null;
        EditorCookie editCookie = null;

        Debug.verboseWithin(this, "performAction", FILENAME);

        // Get the Cookies
        editCookie = (EditorCookie) activatedNodes[0].getCookie(EditorCookie.class);
        jatoJspCookie = (JatoJspCookie) activatedNodes[0].getCookie(JatoJspCookie.class);

        //
        // Initialize the test, ensuring that the page is empty and then
        // acquireing a valid descriptor for the test
        //
        jd = initTest(editCookie, jatoJspCookie);
        // initTest returns null when clearing, saving or acquiring the descriptor failed. The
        // exception has already been logged there, and no batch can run without a descriptor.
        if (null == jd) {
            return;
        }

        //
        // dump the DOM
        //
        if (!dumpDOM(jatoJspCookie, jd, "after test initialization")) {
            return;
        }

        try {
            
            // test addHtml()
            jd.addHtml(JspDescriptor.AS_FIRST_CHILD);
            if (!dumpDOM(jatoJspCookie, jd, "after addHtml()")) {
                return;
            }
            dumpLocation(jd, "findHtml()", jd.findHtml());

            // test addHead()
            jd.addHead(JspDescriptor.AS_FIRST_CHILD);
            if (!dumpDOM(jatoJspCookie, jd, "after addHead()")) {
                return;
            }
            dumpLocation(jd, "findHead()", jd.findHead());
            
            // test addBody()
            jd.addBody(JspDescriptor.AFTER);
            if (!dumpDOM(jatoJspCookie, jd, "after addBody()")) {
                return;
            }
            dumpLocation(jd, "findHtml()", jd.findHtml());
            
            // The page directive is created with both optional arguments null. It is then made
            // current, because modifyAttribute works on whatever assignCurrent last selected; that
            // is why the assign must come before the two attribute edits.
            Location pageDirective = jd.addPageDirective(JspDescriptor.AS_FIRST_CHILD, null, null);
            jd.assignCurrent(pageDirective);
            jd.modifyAttribute("info", FILENAME);
            jd.modifyAttribute("language", "java"); 
            Debug.debug(this, "isJatoJsp() -> " + jd.isJatoJsp());
            jd.assignCurrent(jd.addTagLibDirective(JspDescriptor.AFTER, "/WEB-INF/jato.tld", "jato"));
            // isJatoJsp is logged before and after the jato taglib directive is added, so the two
            // lines show whether that directive changes the result.
            Debug.debug(this, "isJatoJsp() -> " + jd.isJatoJsp());
            // The useViewBean tag is placed with ADOPT_SIBLING relative to the taglib directive
            // made current just above, and then given its className attribute.
            jd.assignCurrent(jd.addJatoTag(JspDescriptor.ADOPT_SIBLING, "jato", "useViewBean"));
            jd.modifyAttribute("className", "solsanix.module1.FooViewBean");
            
            // test findJatoNamedTag()
            dumpLocation(jd, "findJatoNamedTag(\"/\")", jd.findJatoNamedTag("/"));
            
            
            // final dump for verification
            if (!dumpDOM(jatoJspCookie, jd, "after first set of misc edits")) {
                return;
            }            

        } catch(JspDescriptorException jde) {
            Debug.verboseDebug(this, this, "performAction", jde, "editing descriptor");
        }

        try {
            // we need to get back to the document
            jatoJspCookie.syncDescriptor(jd);
            if (!dumpDOM(jatoJspCookie, jatoJspCookie.getDescriptor(), "after syncDescriptor()")) {
                return;
            }  
                      
        } catch(JspDescriptorException jde) {
            Debug.verboseDebug(this, this, "performAction", jde, "editing descriptor");
        }
        
        try {
            // reload the document
            Debug.verboseBefore(this, "performAction", "getting the descriptor again after committing changes");
            // jd is replaced only if getDescriptor succeeds. If it throws, jd keeps the previous
            // descriptor and the next batch runs on that one.
            jd = jatoJspCookie.getDescriptor();
            Debug.verboseAfter(this, "performAction", "getting the descriptor again after committing changes");
        } catch (JspDescriptorException jde) {
            Debug.verboseDebug(this, this, "performAction", jde, "while trying to acquire descriptor for " + FILENAME);
        }   

        //
        // information was added and committed in the first
        // batch, preceed with the second batch of operations
        //
        if (!dumpDOM(jatoJspCookie, jd, "after first batch request commited")) {
            return;
        }           
        try {

            // test findBody(), modifyAttribute()
            dumpLocation(jd, "findBody()", jd.findBody());
            // No assignCurrent comes between findBody and this call, so bgcolor lands on whichever
            // location is current after the findBody lookup.
            jd.modifyAttribute("bgcolor", "#FFFFFF");
            if (!dumpDOM(jatoJspCookie, jd, "after modifyAttribute()")) {
                return;
            }            
            
            // test addContent()
            String comment = "\n<!-- comment added using addContent() -->\n";
            // The location returned by addContent is made current, so the next AFTER insertion is
            // placed relative to this comment.
            jd.assignCurrent(jd.addContent(JspDescriptor.AS_FIRST_CHILD, comment));
            dumpLocation(jd, "addContent()", jd.findCurrent());

            // test addJatoTag()
            jd.assignCurrent(jd.addJatoTag(JspDescriptor.AFTER, "jato", "text"));
            jd.modifyAttribute("name", "messageOfTheDay");

            // test findJatoNamedTag()
            dumpLocation(jd, "findJatoNamedTag(\"/messageOfTheDay\")", jd.findJatoNamedTag("/messageOfTheDay"));
            if (!dumpDOM(jatoJspCookie, jd, "after adding child view()")) {
                return;
            }
            
            // test addJatoTag()
            jd.assignCurrent(jd.addJatoTag(JspDescriptor.AFTER, "jato", "text"));
            jd.modifyAttribute("name", "author");

            // test findJatoNamedTag()
            dumpLocation(jd, "findJatoNamedTag(\"/author\")", jd.findJatoNamedTag("/author"));
            if (!dumpDOM(jatoJspCookie, jd, "after adding another child view()")) {
                return;
            }
            
            // test addJatoTag()
            dumpLocation(jd, "findBody()", jd.findBody());
            // AS_LAST_CHILD is used here, after findBody, so coauthor is expected at the end of
            // the body rather than next to author.
            jd.assignCurrent(jd.addJatoTag(JspDescriptor.AS_LAST_CHILD, "jato", "text"));
            jd.modifyAttribute("name", "coauthor");

            // test findJatoNamedTag()
            dumpLocation(jd, "findJatoNamedTag(\"/coauthor\")", jd.findJatoNamedTag("/coauthor"));
            if (!dumpDOM(jatoJspCookie, jd, "after second set of misc edits")) {
                return;
            }            
            
        } catch(JspDescriptorException jde) {
            Debug.verboseDebug(this, this, "performAction", jde, "editing descriptor");
        }        

        try {
            // we need to get back to the document
            jatoJspCookie.syncDescriptor(jd);
            if (!dumpDOM(jatoJspCookie, jatoJspCookie.getDescriptor(), "after syncDescriptor()")) {
                return;
            }
        } catch(JspDescriptorException jde) {
            Debug.verboseDebug(this, this, "performAction", jde, "editing descriptor");
        }     
        
        try {
            // reload the document
            Debug.verboseBefore(this, "performAction", "getting the descriptor yet again after committing changes");
            jd = jatoJspCookie.getDescriptor();
            Debug.verboseAfter(this, "performAction", "getting the descriptor yet again after committing changes");
        } catch (JspDescriptorException jde) {
            Debug.verboseDebug(this, this, "performAction", jde, "while trying to acquire descriptor for " + FILENAME);
        }
        
        //
        // information was added and committed in the second
        // batch, preceed with the third batch of operations
        //
        if (!dumpDOM(jatoJspCookie, jd, "after second batch request commited")) {
            return;
        }     
        
        try {

            // Batch three depends on the lookup leaving coauthor current: modifyAttribute has no
            // explicit target, and it renames coauthor to coAuthor.
            dumpLocation(jd, "findJatoNamedTag(\"/coauthor\")", jd.findJatoNamedTag("/coauthor"));            
            jd.modifyAttribute("name", "coAuthor");
            if (!dumpDOM(jatoJspCookie, jd, "after modifying /coauthor child view")) {
                return;
            }

        } catch(JspDescriptorException jde) {
            Debug.verboseDebug(this, this, "performAction", jde, "editing descriptor");
        }
        
        try {
            // we need to get back to the document
            jatoJspCookie.syncDescriptor(jd);
            if (!dumpDOM(jatoJspCookie, jatoJspCookie.getDescriptor(), "after syncDescriptor()")) {
                return;
            }          
        } catch(JspDescriptorException jde) {
            Debug.verboseDebug(this, this, "performAction", jde, "editing descriptor");
        }      
       
        try {
            // reload the document
            Debug.verboseBefore(this, "performAction", "getting the descriptor yet again after committing changes");
            jd = jatoJspCookie.getDescriptor();
            Debug.verboseAfter(this, "performAction", "getting the descriptor yet again after committing changes");
        } catch (JspDescriptorException jde) {
            Debug.verboseDebug(this, this, "performAction", jde, "while trying to acquire descriptor for " + FILENAME);
        }  
        
        //
        // information was added and committed in the third
        // batch, preceed with the fourth batch of operations
        //
        if (!dumpDOM(jatoJspCookie, jd, "after third batch request commited")) {
            return;
        }
        
        try {
            
            // Batch four finds /author, and delete(true) then removes whatever location is
            // current, with nothing reassigned in between.
            dumpLocation(jd, "findJatoNamedTag(\"/author\")", jd.findJatoNamedTag("/author"));
            
            jd.delete(true);
            if (!dumpDOM(jatoJspCookie, jd, "after deleting /author child view")) {
                return;
            }

        } catch(JspDescriptorException jde) {
            Debug.verboseDebug(this, this, "performAction", jde, "editing descriptor");
        }
        
        try {
            // we need to get back to the document
            jatoJspCookie.syncDescriptor(jd);
            if (!dumpDOM(jatoJspCookie, jatoJspCookie.getDescriptor(), "after syncDescriptor()")) {
                return;
            }          
        } catch(JspDescriptorException jde) {
            Debug.verboseDebug(this, this, "performAction", jde, "editing descriptor");
        }     
        
        try {                
            // reload the document
            Debug.verboseBefore(this, "performAction", "getting the descriptor yet again after committing changes");
            jd = jatoJspCookie.getDescriptor();
            Debug.verboseAfter(this, "performAction", "getting the descriptor yet again after committing changes");
        } catch (JspDescriptorException jde) {
            Debug.verboseDebug(this, this, "performAction", jde, "while trying to acquire descriptor for " + FILENAME);
        }    
        
        //
        // information was added and committed in the fourth
        // batch, preceed with the fifth batch of operations
        //
        if (!dumpDOM(jatoJspCookie, jd, "after fourth batch request commited")) {
            return;
        }
         
        try {

            // test addJatoTag()
            dumpLocation(jd, "findBody()", jd.findBody());
            // Batch five inserts one tag as the first child and a second one relative to it. This
            // checks placement against the comment added in batch two.
            jd.assignCurrent(jd.addJatoTag(JspDescriptor.AS_FIRST_CHILD, "jato", "text"));
            jd.modifyAttribute("name", "beforeContentHopefully");
            
            // test findJatoNamedTag()
            dumpLocation(jd, "findJatoNamedTag(\"/beforeContentHopefully\")", jd.findJatoNamedTag("/beforeContentHopefully"));
            if (!dumpDOM(jatoJspCookie, jd, "after adding child view() AS_FIRST_CHILD")) {
                return;
            }

            // test addJatoTag()
            jd.assignCurrent(jd.addJatoTag(JspDescriptor.AFTER_TOKENS | JspDescriptor.AFTER, "jato", "text"));
            jd.modifyAttribute("name", "afterContentHopefully");
            
            // test findJatoNamedTag()
            dumpLocation(jd, "findJatoNamedTag(\"/afterContentHopefully\")", jd.findJatoNamedTag("/afterContentHopefully"));            
            if (!dumpDOM(jatoJspCookie, jd, "after adding another child view() 'after tokens'")) {
                return;
            }
                        
        } catch(JspDescriptorException jde) {
            Debug.verboseDebug(this, this, "performAction", jde, "editing descriptor");
        } 

        try {
            // we need to get back to the document
            jatoJspCookie.syncDescriptor(jd);
            if (!dumpDOM(jatoJspCookie, jatoJspCookie.getDescriptor(), "after syncDescriptor()")) {
                return;
            }          
        } catch(JspDescriptorException jde) {
            Debug.verboseDebug(this, this, "performAction", jde, "editing descriptor");
        }   
    }

    /**
     * Empties the editor document, saves it, and returns a descriptor for the empty page. It
     * returns null if any of the three steps throws; each failure is logged with the step that
     * failed.
     */
    private JspDescriptor initTest(EditorCookie editCookie, JatoJspCookie jatoJspCookie) {
        JspDescriptor rv = null;

        Debug.verboseWithin(this, "initTest", FILENAME);

        // Make doubly sure the thing is open
        editCookie.prepareDocument().waitFinished();

        // Gain access to the document
        StyledDocument document = editCookie.getDocument();

        //
        // Perform our initialization code
        //
        Debug.verboseBefore(this, "initTest", FILENAME, "clear document, save document and acquire descriptor");
        try {
            // clear document
            document.remove(0, document.getLength());

            // save changes
            editCookie.saveDocument();

            // Acquire descriptor
            rv = jatoJspCookie.getDescriptor();
        } catch (BadLocationException ble) {
            Debug.verboseDebug(this, this, "initTest", ble, "while trying to clear " + FILENAME);
        } catch (IOException ioe) {
            Debug.verboseDebug(this, this, "initTest", ioe, "while trying to save " + FILENAME);
        } catch (JspDescriptorException jde) {
            Debug.verboseDebug(this, this, "initTest", jde, "while trying to acquire descriptor for " + FILENAME);
        }
        Debug.verboseAfter(this, "initTest", FILENAME, "clear document, save document and acquire descriptor");

        return rv;
    }

    /**
     * Prints a separator line between sections of the dump output.
     */
    private void bar() {
        Debug.debug(this, "----------------------------------------------------------------");
    }

    /**
     * Returns true without doing anything when Debug is disabled for this class. In that case the
     * stop checks in performAction never trigger, and only a real serialization failure ends the
     * run.
     */
    private boolean dumpDOM(JatoJspCookie jatoJspCookie, JspDescriptor jd, String header) {
        if (!Debug.isAllowed(this)) {
            return true;
        }        
        Debug.debug(this, "DOM {" + header + "} ->");
        bar();
        
        Debug.debug(this, "getContentType() -> " + jd.getContentType());
        
        // Each tag library URI is printed as its index, then prefix:uri. The first loop covers
        // jato libraries and the second covers the other declared libraries.
        for (int i = 0; i < jd.getJatoTagLibUris().length; i++) {
            Debug.debug(this, "Jato Taglib prefix:uri() -> " + "[" + i + "] " + jd.getPrefixByTagLibUri(jd.getJatoTagLibUris()[i]) + ":" + jd.getJatoTagLibUris()[i]);
        }

        for (int i = 0; i < jd.getOtherTagLibUris().length; i++) {
            Debug.debug(this, "Jato Taglib prefix:uri() -> " + "[" + i + "] " + jd.getPrefixByTagLibUri(jd.getOtherTagLibUris()[i]) + ":" + jd.getOtherTagLibUris()[i]);
        }


        Debug.debug(this, "isEdited() -> " + jd.isEdited());
        Debug.debug(this, "getContentType() -> " + jd.getContentType());
        Debug.debug(this, "getMimeType() -> " + jd.getMimeType());
        Debug.debug(this, "getEncoding() -> " + jd.getEncoding());
        Debug.debug(this, "getVersion() -> " + jd.getVersion());
        Debug.debug(this, "isJatoJsp() -> " + jd.isJatoJsp());
        Debug.debug(this, "isPagelet() -> " + jd.isPagelet());
        Debug.debug(this, "isAuthority() -> " + jd.isAuthority());

        bar();
        // The current location is dumped in every report because most edits in performAction
        // depend on which location is current.
        dumpLocation(jd, "findCurrent()", jd.findCurrent());
        bar();
        
        ByteArrayOutputStream buff = new ByteArrayOutputStream();
        
        try {
        
            // The DOM is written in the descriptor's own encoding, and marshall's bytes are
            // printed after it, so the DOM view and the marshalled text can be compared.
            XMLUtil.write(jd.getDocument(), buff, jd.getEncoding());
            Debug.debug(this, buff.toString());
            bar();            

            Debug.debug(this, new String(jd.marshall()));
            bar();

            // Returns true only after both the DOM write and marshall have succeeded.
            return true;
            
        } catch (java.io.IOException ioe) {
            // A write or marshall failure is logged and returned as false, which makes
            // performAction end the test at that point.
            Debug.verboseDebug(this, this, "dumpDOM", ioe, "during XMLUtil.write");
            return false;
            
        } catch (JspDescriptorException jde) {
            Debug.verboseDebug(this, this, "dumpDOM", jde, "during <JspDescriptor>.write");
            return false;
            
        }
    }

    /**
     * Logs each element of a location with its tag name, its six document offsets and its
     * attributes.
     */
    private void dumpLocation(JspDescriptor jd, String mesg, Location location) {
        Debug.debug(this, mesg + " -> ");
        // UNAVAILABLE is checked by reference before isEmpty, so that special value is reported
        // separately from a location that simply has no elements.
        if (location == Location.UNAVAILABLE) {
            
            Debug.debug(this, "\tLocation.UNAVAILABLE");

        } else if (location.isEmpty()) {
        
            Debug.debug(this, "\tLocation is empty");
            
        } else {
            
            for (int i = 0; i < location.getLength(); i++) {
                
                // Each item is cast to Element, so the location is expected to contain only
                // element nodes.
                Element e = (Element) location.item(i);
                
                // Builds one offset per position constant, in the order first child, last child,
                // before, after, adopt children and adopt sibling, printed as offsets=a,b,c,d,e,f.
                StringBuffer s = new StringBuffer(
                    "\t" +
                    "[" + i + "] " +
                    e.getTagName() +
                    " " +
                    "offsets=" +
                    jd.getDocumentOffset(e, JspDescriptor.AS_FIRST_CHILD) + "," +
                    jd.getDocumentOffset(e, JspDescriptor.AS_LAST_CHILD) + "," +
                    jd.getDocumentOffset(e, JspDescriptor.BEFORE) + "," +
                    jd.getDocumentOffset(e, JspDescriptor.AFTER) + "," +
                    jd.getDocumentOffset(e, JspDescriptor.ADOPT_CHILDREN) + "," +
                    jd.getDocumentOffset(e, JspDescriptor.ADOPT_SIBLING) +
                    " "
                );
                
                NamedNodeMap attributes = e.getAttributes();
                for (int j = 0; j < attributes.getLength(); j++) {
                    s.append(attributes.item(j).getNodeName() + "=" + attributes.item(j).getNodeValue());
                    // A separator goes after every attribute except the last. For example, with
                    // three attributes, ", " is appended after j=0 and j=1 only.
                    if ((attributes.getLength() - 1) != j) {
                        s.append(", ");
                    }
                }                

                Debug.debug(this, s.toString());
            }            
        }
    }
}
