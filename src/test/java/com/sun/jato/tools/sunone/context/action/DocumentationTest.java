/*
 * Boots the launcher and puts a URL displayer in the default lookup that records each address it
 * is asked to show, so the actions can be checked without opening a browser. The test empties the
 * record and runs the documentation action. It then runs the component-download action under three
 * settings and reads the record by position: entry 0 is the documentation page and entries 1 to 3
 * follow the three download runs in order.
 */
package com.sun.jato.tools.sunone.context.action;

import static org.junit.Assert.*;

import com.sun.jato.tools.sunone.JatoSettings;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.openide.awt.HtmlBrowser;
import org.openide.nodes.Node;
import org.openide.util.Lookup;
import org.openide.util.actions.SystemAction;

/** The documentation and component-download links hand their address to the browser. */
public class DocumentationTest {
    /**
     * Shared between the recording displayer and the test's assertions, which index it by call
     * order.
     */
    static final List<String> shown = Collections.synchronizedList(new ArrayList<String>());

    @BeforeClass
    public static void boot() throws Exception {
        launcher.Main.boot(null, new File[0]);
        Lookup.registerDefault(new HtmlBrowser.URLDisplayer() {
            public void showURL(URL u) {
                shown.add(u.toString());
            }
        });
    }

    @Test
    public void linksReachTheBrowser() throws Exception {
        shown.clear();
        SystemAction.get(ShowDocumentationAction.class).performAction();
        assertEquals(1, shown.size());
        assertTrue(shown.get(0), shown.get(0).startsWith("nbfs:") && shown.get(0).endsWith("/index.html"));

        // The download link: the address in the settings, the default page when it is blank or not an address.
        JatoSettings s = JatoSettings.getDefault();
        OpenComponentDownloadURLAction download = (OpenComponentDownloadURLAction) SystemAction.get(OpenComponentDownloadURLAction.class);
        assertTrue("enabled with nothing selected", download.enable(new Node[0]));
        try {
            s.setComponentDownloadURL("http://localhost:8080/components/");
            download.performAction(new Node[0]);
            s.setComponentDownloadURL("   ");
            download.performAction(new Node[0]);
            s.setComponentDownloadURL("no address");
            download.performAction(new Node[0]);
        } finally {
            // Restored in finally, so a failing run does not leave a test address in the settings
            // for later tests.
            s.setComponentDownloadURL(JatoSettings.DEFAULT_COMPONENT_DOWNLOAD_URL);
        }
        // Entry 1 is the configured address unchanged. Entries 2 and 3 come from the blank setting
        // and the non-address setting, and both must fall back to the same default page.
        assertEquals("http://localhost:8080/components/", shown.get(1));
        assertTrue(shown.get(2), shown.get(2).endsWith("/components/index.html"));
        assertEquals(shown.get(2), shown.get(3));
    }
}
