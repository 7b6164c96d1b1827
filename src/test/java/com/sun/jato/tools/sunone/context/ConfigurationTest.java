/*
 * Mounts a sample application into a temporary folder once for the class and sets configuration
 * through the property sheets of its Configuration nodes. It then saves and reparses
 * WEB-INF/web.xml to check what was written. Helpers find a node under the Configuration category,
 * a property by name, and a context parameter or filter init parameter in the parsed graph. Both
 * tests share the mounted application and its cookie, so values one test leaves in web.xml are
 * still there when the other runs. The second test checks that refused values, a blank name and
 * unconfirmed questions leave web.xml unchanged.
 */
package com.sun.jato.tools.sunone.context;

import static org.junit.Assert.*;

import com.sun.jato.tools.sunone.SampleApp;
import com.sun.jato.tools.sunone.context.config.IdentityServerNode;
import com.sun.jato.tools.sunone.context.editors.LogLevelEditor;
import com.sun.jato.tools.sunone.context.editors.LogLevelEditorPanel;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.netbeans.modules.web.dd.model.ContextParam;
import org.netbeans.modules.web.dd.model.Filter;
import org.netbeans.modules.web.dd.model.FilterMapping;
import org.netbeans.modules.web.dd.model.InitParam;
import org.netbeans.modules.web.dd.model.WebApp;
import org.openide.cookies.SaveCookie;
import org.openide.nodes.Node;
import org.xml.sax.InputSource;

/** The application's Configuration nodes edit web.xml through their property sheets. */
public class ConfigurationTest {
    /**
     * A class rule makes one folder for the whole class; it exists before mountApplication runs
     * and is removed only after unmount.
     */
    @ClassRule public static TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Set once by mountApplication and shared by both tests, so neither test starts from a fresh
     * web.xml.
     */
    static SampleApp app;
    static JatoWebContextCookie cookie;

    @BeforeClass
    public static void mountApplication() throws Exception {
        app = SampleApp.mount(tmp.getRoot());
        cookie = app.context.getJatoWebContextCookie();
    }

    @AfterClass
    public static void unmount() throws Exception {
        // If mounting failed, app is still null and there is nothing to unmount.
        if (app != null) app.unmount();
    }

    /** The child of the application's Configuration node with this class, as the explorer shows it. */
    static Node configNode(Class type) {
        // A fresh category node on each call, so its children reflect the current state of the
        // application.
        Node config = new AppConfigCategoryNode(app.context);
        List<Node> all = new ArrayList<Node>();
        // Searches two levels only: each direct child, followed by that child's own children.
        for (Node n : config.getChildren().getNodes()) {
            all.add(n);
            for (Node k : n.getChildren().getNodes()) all.add(k); // "Other" holds the identity server node
        }
        // The first node of the requested class wins, in the order collected above.
        for (Node n : all) if (type.isInstance(n)) return n;
        // fail throws, so the null return only satisfies the compiler.
        fail("no " + type.getName() + " in " + all);
        return null;
    }

    /**
     * Matches the property's programmatic name across every property set, not its display name.
     */
    static Node.Property property(Node n, String name) {
        for (Node.PropertySet set : n.getPropertySets()) {
            for (Node.Property p : set.getProperties()) if (name.equals(p.getName())) return p;
        }
        fail("no property " + name);
        return null;
    }

    static WebApp savedWebXml() throws Exception {
        // With no save cookie there is nothing unsaved, and the file on disk is read as it stands.
        SaveCookie save = (SaveCookie) cookie.getDeploymentDescriptorDataObject().getCookie(SaveCookie.class);
        if (save != null) save.save();
        // Parsed from disk rather than taken from the in-memory model, so the assertions see only
        // what was really saved.
        return WebApp.createGraph(new InputSource(new FileInputStream(app.file("WEB-INF/web.xml"))));
    }

    /**
     * Returns null when the parameter is absent; the tests use that to show that setting a default
     * removed the entry.
     */
    static String param(WebApp w, String name) {
        for (ContextParam p : w.getContextParam()) if (name.equals(p.getParamName())) return p.getParamValue();
        return null;
    }

    /**
     * The upload filter is recognised only by its filter name, and null means it is not in
     * web.xml.
     */
    static Filter uploadFilter(WebApp w) {
        for (Filter f : w.getFilter()) if ("jato_MultipartFormFilter".equals(f.getFilterName())) return f;
        return null;
    }

    static String init(Filter f, String name) {
        for (InitParam p : f.getInitParam()) if (name.equals(p.getParamName())) return p.getParamValue();
        return null;
    }

    @Test
    public void propertySheetsWriteWebXml() throws Exception {
        // General
        Node general = configNode(GeneralConfigNode.class);
        property(general, GeneralConfigNode.PROP_GENERATE_UNIQUE_URLS).setValue(Boolean.TRUE);
        property(general, GeneralConfigNode.PROP_ENFORCE_STRICT_SESSION_TIMEOUT).setValue(Boolean.TRUE);
        // Logging: the message buffer is on by default, so only "off" is written; the levels come from the custom editor.
        Node logging = configNode(LoggingConfigNode.class);
        property(logging, LoggingConfigNode.PROP_SHOW_MESSAGE_BUFFER).setValue(Boolean.FALSE);
        property(logging, LoggingConfigNode.PROP_LOG_MESSAGE_PREFIX).setValue("SHOP");
        Node.Property levels = property(logging, LoggingConfigNode.PROP_ENABLED_LOG_LEVELS);
        // The editor is seeded with the property's current value before its panel is built, so the
        // panel starts from the stored levels.
        LogLevelEditor editor = (LogLevelEditor) levels.getPropertyEditor();
        editor.setValue(levels.getValue());
        LogLevelEditorPanel panel = (LogLevelEditorPanel) editor.getCustomEditor();
        // The panel must be initialized before its boxes are ticked and its value is read.
        panel.initialize();
        tick(panel, "Custom", "Standard", "Warning", "Error", "Critical");
        levels.setValue(panel.getPropertyValue());
        // File upload, with a second module (whose servlet the filter is mapped to)
        cookie.makeModule("solsanix", "upload", "UploadServlet");
        Node upload = configNode(FileUploadConfigNode.class);
        property(upload, FileUploadConfigNode.PROP_ENABLED_FILE_UPLOAD_FILTER).setValue(Boolean.TRUE);
        // The integer 2048 is stored as the init parameter text "2048".
        property(upload, FileUploadConfigNode.PROP_FILE_SIZE_LIMIT).setValue(new Integer(2048));
        // Display name: the application node's name
        new JatoContextNode(app.context).setName("Shop Front");

        WebApp w = savedWebXml();
        assertEquals("true", param(w, GeneralConfigNode.CONTEXT_PARAM_GENERATE_UNIQUE_URLS));
        assertEquals("true", param(w, GeneralConfigNode.CONTEXT_PARAM_ENFORCE_STRICT_SESSION_TIMEOUT));
        assertEquals("false", param(w, LoggingConfigNode.CONTEXT_PARAM_SHOW_MESSAGE_BUFFER));
        assertEquals("SHOP", param(w, LoggingConfigNode.CONTEXT_PARAM_LOG_MESSAGE_PREFIX));
        assertEquals("STANDARD | ANY_ERROR", param(w, LoggingConfigNode.CONTEXT_PARAM_ENABLED_LOG_LEVELS));
        Filter f = uploadFilter(w);
        assertNotNull("upload filter", f);
        assertEquals("2048", init(f, "fileSizeLimit"));
        // The test never sets useTempFiles; the assertion expects it to be written along with the
        // filter.
        assertEquals("true", init(f, "useTempFiles"));
        boolean mapped = false;
        // ORs over every mapping, so any one mapping to the module servlet is enough.
        for (FilterMapping m : w.getFilterMapping()) mapped |= "solsanix_upload".equals(m.getServletName());
        assertTrue("filter mapped to the module servlet", mapped);
        assertEquals("Shop Front", w.getDisplayName());

        // Read back through the sheets; setting the defaults again takes the entries out.
        assertEquals(Boolean.TRUE, property(general, GeneralConfigNode.PROP_GENERATE_UNIQUE_URLS).getValue());
        assertEquals(new Integer(2048), property(upload, FileUploadConfigNode.PROP_FILE_SIZE_LIMIT).getValue());
        property(general, GeneralConfigNode.PROP_GENERATE_UNIQUE_URLS).setValue(Boolean.FALSE);
        property(logging, LoggingConfigNode.PROP_SHOW_MESSAGE_BUFFER).setValue(Boolean.TRUE);
        property(logging, LoggingConfigNode.PROP_LOG_MESSAGE_PREFIX).setValue(" ");
        w = savedWebXml();
        assertNull(param(w, GeneralConfigNode.CONTEXT_PARAM_GENERATE_UNIQUE_URLS));
        assertNull(param(w, LoggingConfigNode.CONTEXT_PARAM_SHOW_MESSAGE_BUFFER));
        assertNull(param(w, LoggingConfigNode.CONTEXT_PARAM_LOG_MESSAGE_PREFIX));
        assertEquals("true", param(w, GeneralConfigNode.CONTEXT_PARAM_ENFORCE_STRICT_SESSION_TIMEOUT));
    }

    /**
     * For each label, selects the first button whose text starts with it and fails when no button
     * matches.
     */
    static void tick(java.awt.Container panel, String... labels) {
        for (String label : labels) {
            boolean found = false;
            for (AbstractButton b : SampleApp.findAll(panel, AbstractButton.class)) {
                // Any '&' is removed before the prefix comparison, so a text such as "E&rror"
                // still matches "Error".
                if (b.getText() != null && b.getText().replace("&", "").startsWith(label)) {
                    b.setSelected(true);
                    found = true;
                    break;
                }
            }
            assertTrue("box " + label, found);
        }
    }

    @Test
    public void refusedAndUnconfirmedChangesLeaveWebXmlAlone() throws Exception {
        // A blank display name is not written; the node falls back to the old one.
        JatoContextNode appNode = new JatoContextNode(app.context);
        // The name before the change, against which the blank name is checked.
        String before = appNode.getName();
        appNode.setName("  ");
        assertEquals(before, appNode.getName());

        // Turning the upload filter off asks first: a closed question leaves it on.
        Node upload = configNode(FileUploadConfigNode.class);
        Node.Property enabled = property(upload, FileUploadConfigNode.PROP_ENABLED_FILE_UPLOAD_FILTER);
        // Turning the filter on first makes the following FALSE a real change, so the question is
        // actually asked.
        enabled.setValue(Boolean.TRUE);
        enabled.setValue(Boolean.FALSE);
        assertTrue(cookie.isFileUploadFilterEnabled());
        // A size below -1 is refused and the old value kept; filter parameters are writable only while it is on.
        Node.Property size = property(upload, FileUploadConfigNode.PROP_FILE_SIZE_HARD_LIMIT);
        size.setValue(new Integer(-5));
        // The old value kept here is -1, which this application held before the refused -5.
        assertEquals(new Integer(-1), size.getValue());
        // Going through the cookie skips the property's question, so the filter really is switched
        // off.
        cookie.setFileUploadFilterEnabled(false);
        assertFalse(size.canWrite());
        // Checks the in-memory descriptor; nothing is saved to disk here.
        assertNull(uploadFilter(cookie.getDeploymentDescriptor()));

        // The identity server integration needs AMAgent.properties from the default application server's options;
        // with none found it asks whether to go on, and a closed question changes nothing.
        Node identity = configNode(IdentityServerNode.class);
        property(identity, IdentityServerNode.PROP_ENABLE_IDENTITY_SERVER).setValue(Boolean.TRUE);
        // The sheet reports FALSE, and no login configuration was added to the descriptor.
        assertEquals(Boolean.FALSE, property(identity, IdentityServerNode.PROP_ENABLE_IDENTITY_SERVER).getValue());
        assertNull(cookie.getDeploymentDescriptor().getLoginConfig());

        // The level editor reads group names back into its boxes and "ALL" wins over single levels.
        LogLevelEditor editor = new LogLevelEditor();
        // Text is parsed before the panel is built, so the panel starts with the boxes for these
        // names ticked.
        editor.setAsText("ANY_DEBUG | CRITICAL");
        LogLevelEditorPanel panel = (LogLevelEditorPanel) editor.getCustomEditor();
        panel.initialize();
        assertEquals("ANY_DEBUG | CRITICAL", panel.getPropertyValue());
        // Blank text clears the value to null instead of keeping the previous levels.
        editor.setAsText(" ");
        assertNull(editor.getValue());
        editor.setAsText("ALL");
        // A new panel is fetched after setAsText, so it reflects "ALL" rather than the earlier
        // value.
        panel = (LogLevelEditorPanel) editor.getCustomEditor();
        panel.initialize();
        assertEquals("ALL", panel.getPropertyValue());
    }
}
