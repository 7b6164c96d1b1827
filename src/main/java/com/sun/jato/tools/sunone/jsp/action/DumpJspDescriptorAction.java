/*
 * Dumps the JSP descriptor of the one selected node that carries a JatoJspCookie and then probes
 * the descriptor's query and navigation methods for debugging. performAction posts the work to a
 * RequestProcessor. There the descriptor's DOM is serialized once into the debug log and once to
 * System.out, and then testDescriptorAPIs runs a fixed series of lettered tests. Each test passes
 * its Location result to dumpLocation, which logs every element with its offsets and attributes.
 * The tests run only when debugging is allowed for this action. A JspDescriptorException from any
 * step, including the consistency checks in Tests B and C, ends the run and is logged.
 */
package com.sun.jato.tools.sunone.jsp.action;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.jsp.JatoJspCookie;
import com.sun.jato.tools.sunone.jsp.JspDescriptor;
import com.sun.jato.tools.sunone.jsp.JspDescriptorException;
import com.sun.jato.tools.sunone.jsp.Location;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.RequestProcessor;
import org.openide.util.actions.CookieAction;
import org.openide.xml.XMLUtil;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * Debug action that dumps the JSP descriptor of the selected node and
 * exercises its public APIs.
 */
public class DumpJspDescriptorAction extends CookieAction {

    /**
     * Adds the tooltip text, read from the resource bundle, to the properties set up by the
     * superclass.
     */
    protected void initialize() {
        super.initialize();
        putProperty("ShortDescription",
                 NbBundle.getMessage(
                        com.sun.jato.tools.sunone.jsp.action.DumpJspDescriptorAction.class,
                        "HINT_DumpJspDescriptorAction"));
    }

    public String getName() {
        return NbBundle.getMessage(
                com.sun.jato.tools.sunone.jsp.action.DumpJspDescriptorAction.class,
                "LBL_DumpJspDescriptorAction");
    }

    protected String iconResource() {
        return "DumpJspDescriptorAction.gif";
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public int mode() {
        return MODE_EXACTLY_ONE;
    }

    /**
     * A single cookie class combined with MODE_EXACTLY_ONE means the action is enabled only when
     * exactly one node with a JatoJspCookie is selected.
     */
    public Class[] cookieClasses() {
	return cookieClasses;
    }
    private static Class[] cookieClasses = {
	    com.sun.jato.tools.sunone.jsp.JatoJspCookie.class };

    protected void performAction(org.openide.nodes.Node[] activatedNodes) {
        // Indexing element 0 relies on MODE_EXACTLY_ONE, which guarantees a single activated node.
        final JatoJspCookie cookie = (JatoJspCookie)activatedNodes[0].getCookie(
                com.sun.jato.tools.sunone.jsp.JatoJspCookie.class);
        
        // The dump and the tests run on a request processor thread rather than on the thread that
        // invoked the action.
        RequestProcessor.postRequest(new java.lang.Runnable() {
            public void run() {
                // Inside the anonymous Runnable, this is the Runnable and not the action, so these
                // Debug calls are keyed to the inner class.
                Debug.verboseWithin(this, "performAction");
                JspDescriptor descriptor = null;
                try {
                    Debug.verboseBefore(this, "performAction", "getDescriptor");
                    descriptor = cookie.getDescriptor();
                    Debug.verboseAfter(this, "performAction", "getDescriptor");

                    // use marshall infrastructure to dump
                    // output to console
                    ByteArrayOutputStream buff = new java.io.ByteArrayOutputStream();
                    // The document is serialized with the descriptor's own encoding; the buffer
                    // then goes to the debug log, and descriptor.write separately prints the
                    // descriptor to System.out.
                    XMLUtil.write(descriptor.getDocument(), buff, descriptor.getEncoding());
                
                    // log w/ standard debug api
                    Debug.debug(this, buff.toString());
                    descriptor.write(System.out);
                    
                    // test some of the public apis
                    testDescriptorAPIs(descriptor);
                } catch (JspDescriptorException jde) {
                    // This clause also catches exceptions thrown by testDescriptorAPIs, such as
                    // the Test B and C mismatches, and logs them under the same getDescriptor
                    // message.
                    Debug.verboseDebug(this, this, "performAction", jde, "getDescriptor failed");
                } catch (IOException ioe) {
                    Debug.verboseDebug(this, this, "performAction", ioe, "marshall failed");
                }
            }
        });
    }

    private void testDescriptorAPIs(JspDescriptor descriptor)
            throws JspDescriptorException {
        // Debug.isAllowed is checked against the action instance, so the tests can be turned off
        // independently of the dump above.
        if (!Debug.isAllowed(this)) {
            return;
        }
        
        int retryAttempt;
        
        // get/set APIs
        Debug.debug(this, "getContentType() -> " + descriptor.getContentType());
        for (int i = 0; i < descriptor.getJatoTagLibUris().length; i++) {
            Debug.debug(this, "Jato Taglib prefix:uri() -> [" + i + "] " + descriptor.getPrefixByTagLibUri(descriptor.getJatoTagLibUris()[i]) + ":" + descriptor.getJatoTagLibUris()[i]);
        }
        // Prefixes and URIs are paired by index, so getOtherTagLibPrefixes and getOtherTagLibUris
        // are expected to be parallel arrays of the same length.
        for (int i = 0; i < descriptor.getOtherTagLibUris().length; i++) {
            Debug.debug(this, "Other Taglib prefix:uri() -> [" + i + "] " + descriptor.getOtherTagLibPrefixes()[i] + ":" + descriptor.getOtherTagLibUris()[i]);
        }

        Debug.debug(this, "isEdited() -> " + descriptor.isEdited());
        Debug.debug(this, "getContentType() -> " + descriptor.getContentType());
        Debug.debug(this, "getMimeType() -> " + descriptor.getMimeType());
        Debug.debug(this, "getEncoding() -> " + descriptor.getEncoding());
        Debug.debug(this, "getVersion() -> " + descriptor.getVersion());
        Debug.debug(this, "isJatoJsp() -> " + descriptor.isJatoJsp());
        Debug.debug(this, "isPagelet() -> " + descriptor.isPagelet());
        Debug.debug(this, "isAuthority() -> " + descriptor.isAuthority());
        Debug.debug(this, "hasTagLibDirective(/WEB-INF/jato.tld) -> " + descriptor.hasTagLibDirective("/WEB-INF/jato.tld"));
        
        // find APIs
        Location temp;
        dumpLocation(descriptor, "Test A: initial findCurrent()", descriptor.findCurrent());

        temp = descriptor.find(JspDescriptor.FIRST);
        dumpLocation(descriptor, "Test B: find(FIRST)", temp);
        // The comparison is by reference, so find(FIRST) must return the very Location object that
        // findCurrent() returns afterwards; an equal but distinct object fails the test.
        if (temp != descriptor.findCurrent()) {
            dumpLocation(descriptor, "findCurrent() after find(FIRST)", descriptor.findCurrent());
            throw new JspDescriptorException("findCurrent() after find(FIRST) does not match");
        }
        
        temp = descriptor.find(JspDescriptor.LAST);
        dumpLocation(descriptor, "Test C: find(LAST)", temp);
        if (temp != descriptor.findCurrent()) {
            dumpLocation(descriptor, "findCurrent() after find(LAST)", descriptor.findCurrent());
            throw new JspDescriptorException("findCurrent() after find(LAST) does not match");
        }

        temp = descriptor.find(JspDescriptor.FIRST);
        dumpLocation(descriptor, "Test D: find(FIRST)", temp);
        // Walks forward with NEXT until UNAVAILABLE comes back; retryAttempt caps the walk at 500
        // steps, so Test D logs at most 501 locations including the FIRST one.
        for (retryAttempt = 0; (Location.UNAVAILABLE != temp) && (retryAttempt < 500); retryAttempt++) {
            temp = descriptor.find(JspDescriptor.NEXT);
            dumpLocation(descriptor, "Test D: find(NEXT)", temp);
        }

        temp = descriptor.find(JspDescriptor.LAST);
        dumpLocation(descriptor, "Test E: find(LAST)", temp);
        // Same bounded walk as Test D, but backward from LAST using PREVIOUS.
        for (retryAttempt = 0; (Location.UNAVAILABLE != temp) && (retryAttempt < 500); retryAttempt++) {
            temp = descriptor.find(JspDescriptor.PREVIOUS);
            dumpLocation(descriptor, "Test E: find(PREVIOUS)", temp);
        }

        temp = descriptor.find(JspDescriptor.ALL);
        dumpLocation(descriptor, "Test F: find(ALL)", temp);

        // Only UNAVAILABLE is excluded here; for a current location of length 5 the element at
        // index 5/2 = 2 becomes the new current, and for length 1 index 0 is used.
        if (Location.UNAVAILABLE != descriptor.findCurrent()) {
            // pick an element in the middle of the document
            descriptor.assignCurrent((Element)descriptor.findCurrent().item(descriptor.findCurrent().getLength() / 2));
            dumpLocation(descriptor, "Test G: assignCurrent(Element)", descriptor.findCurrent());
        }
        
        dumpLocation(descriptor, "Test H: findDirective(ALL)", descriptor.findDirective(JspDescriptor.ALL));
        dumpLocation(descriptor, "Test I: findIncludeDirective(ALL)", descriptor.findIncludeDirective(JspDescriptor.ALL));
        dumpLocation(descriptor, "Test J: findTagLibDirective(ALL)", descriptor.findTagLibDirective(JspDescriptor.ALL));
        
        // These may not be applicable to all document types

        dumpLocation(descriptor, "Test K: findHtml()", descriptor.findHtml());
        dumpLocation(descriptor, "Test K: findHead()", descriptor.findHead());
        // body content
        if (!descriptor.findCurrent().isEmpty()) {
            Debug.debug(this, "getBodyContent() -> ");
            Debug.debug(this, "----------------------------------------------");
            Debug.debug(this, descriptor.getBodyContent());
            Debug.debug(this, "----------------------------------------------");
        }
        dumpLocation(descriptor, "Test K: findBody()", descriptor.findBody());
        dumpLocation(descriptor, "Test K: findFrameset()", descriptor.findFrameset());
        dumpLocation(descriptor, "Test L1: findUseViewBeanTag()", descriptor.findUseViewBeanTag());
        dumpLocation(descriptor, "Test L2: findPageletTag()", descriptor.findPageletTag());
        dumpLocation(descriptor, "Test L3: findFormTag(ALL)", descriptor.findFormTag(JspDescriptor.ALL));
        // findParentJatoTag is tried only while a current location exists, because it works
        // relative to the current location.
        if (descriptor.findCurrent() != Location.UNAVAILABLE) {
            dumpLocation(descriptor, "Test L4: findParentJatoTag()", descriptor.findParentJatoTag());
        }
        // Searches for text tags whose prefix is the one the document maps to /WEB-INF/jato.tld;
        // the same prefix lookup is repeated for the message.
        temp = descriptor.findJatoTag(JspDescriptor.ALL, descriptor.getPrefixByTagLibUri("/WEB-INF/jato.tld"), "text");
        dumpLocation(descriptor, "Test M: findJatoTag(ALL,\"" + descriptor.getPrefixByTagLibUri("/WEB-INF/jato.tld") + "\",\"text\")", temp);
        
        if (temp != Location.UNAVAILABLE) {
            // Each path is the element's computed view path followed by its name attribute; all
            // paths are read from findCurrent() before the second loop runs, so the lookups there
            // cannot change which elements were read.
            String[] paths = new String[descriptor.findCurrent().getLength()];
            for (int i = 0; i < descriptor.findCurrent().getLength(); i++) {
                paths[i] = descriptor.calcJatoViewPath((Element)descriptor.findCurrent().item(i)) + ((Element)descriptor.findCurrent().item(i)).getAttribute("name");
            }

            for (int i = 0; i < paths.length; i++) {
                dumpLocation(descriptor, "TEST N1: findJatoNamedTag(" + paths[i] + ")", descriptor.findJatoNamedTag(paths[i]));
            }
        }
        
        // Looks up the bare root path "/" regardless of whether Test M found anything.
        dumpLocation(descriptor, "TEST N2: findJatoNamedTag(\"/\")", descriptor.findJatoNamedTag("/"));
    }

    /**
     * UNAVAILABLE is tested by identity first, so isEmpty is called only on other Location
     * objects.
     */
    private void dumpLocation(JspDescriptor descriptor, String message, Location location) {
        Debug.debug(this, message + " -> ");
        if (location == Location.UNAVAILABLE) {
            Debug.debug(this, "\tLocation.UNAVAILABLE");
        } else if (location.isEmpty()) {
            Debug.debug(this, "\tLocation is empty");
        } else {
            StringBuffer msg;
            
            for (int i = 0; i < location.getLength(); i++) {
                // The cast assumes every node in a non-empty Location is an Element.
                Element element = (Element)location.item(i);
                // The six offsets always appear in the same order: AS_FIRST_CHILD, AS_LAST_CHILD,
                // BEFORE, AFTER, ADOPT_CHILDREN, ADOPT_SIBLING.
                msg = new StringBuffer("\t[" + i + "] " + element.getTagName() + " " +
                                       "offsets=" +
                                       
                                       // print out the different offsets
                                       descriptor.getDocumentOffset(element, JspDescriptor.AS_FIRST_CHILD) + "," +
                                       descriptor.getDocumentOffset(element, JspDescriptor.AS_LAST_CHILD) + "," +
                                       descriptor.getDocumentOffset(element, JspDescriptor.BEFORE) + "," +
                                       descriptor.getDocumentOffset(element, JspDescriptor.AFTER) + "," +
                                       descriptor.getDocumentOffset(element, JspDescriptor.ADOPT_CHILDREN) + "," +
                                       descriptor.getDocumentOffset(element, JspDescriptor.ADOPT_SIBLING) + " ");

                NamedNodeMap attributes = element.getAttributes();
                    
                for (int j = 0; j < attributes.getLength(); j++) {
                    msg.append(attributes.item(j).getNodeName() + "=" + attributes.item(j).getNodeValue());
                    // The separator goes only between attributes, so two attributes print as "a=1,
                    // b=2" with no trailing comma, and an element with none prints only its tag
                    // and offsets.
                    if (attributes.getLength() - 1 != j) {
                        msg.append(", ");
                    }
                }
                    
                Debug.debug(this, msg.toString());
            }
        }
    }
}
