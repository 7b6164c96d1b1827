/*
 * Tests the JDBC data sources of a mounted sample application: the new data source wizard, the
 * node that lists them, deleting one from that node, the Refresh action and the debug listing
 * action. setUp mounts the application in a temporary folder and adds an explorer connection to
 * the test.db.url database, which the wizard's connection combo box then offers. All tests share
 * one application and its context cookie, so data sources stored by one test remain for the tests
 * that run after it. Most assertions therefore check whether names are present rather than
 * comparing whole lists.
 */
package com.sun.jato.tools.sunone.ui.model.datasource;

import static org.junit.Assert.*;

import com.sun.jato.tools.objmodel.app.JatoApp;
import com.sun.jato.tools.sunone.SampleApp;
import com.sun.jato.tools.sunone.context.JDBCDatasourceInfo;
import com.sun.jato.tools.sunone.context.JDBCDatasourcesNode;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.context.JatoWebContextCookieSupport;
import com.sun.jato.tools.sunone.common.DesignAttributeHelper;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.context.action.ListsDatasourcesAction;
import com.sun.jato.tools.sunone.context.action.RefreshJDBCDatasourcesAction;
import org.openide.loaders.DataObject;
import java.awt.Container;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.WizardDescriptor;
import org.openide.cookies.SaveCookie;
import org.openide.loaders.TemplateWizard;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

/** JDBC data sources of an application (wizard, list node, delete, refresh). */
public class DataSourceTest {
    @ClassRule public static TemporaryFolder tmp = new TemporaryFolder();
    static SampleApp app;
    static final String URL = System.getProperty("test.db.url");

    @AfterClass
    public static void unmount() throws Exception {
        if (app != null) app.unmount();
    }

    @BeforeClass
    public static void setUp() throws Exception {
        app = SampleApp.mount(tmp.getRoot());
        // Without this connection the wizard's combo box would have no entry to select by URL.
        SampleApp.addDatabaseConnection(URL, "postgres", "postgres");
    }

    /**
     * Returns the names of the node's children in the order the node gives them.
     */
    static List<String> names(Node n) {
        List<String> out = new ArrayList<String>();
        for (Node c : n.getChildren().getNodes()) out.add(c.getName());
        return out;
    }

    @Test
    public void newDataSourceFromAConnection() throws Exception {
        SampleApp.onEdt(() -> {
            TemplateWizard wiz = new TemplateWizard();
            TemplateWizard.Iterator it = SampleApp.startWizard("JatoAppFrame/JDBCDatasource", wiz, app.packageFolder("solsanix.main"));
            Container c = SampleApp.show(it.current(), wiz);
            // The first text field holds the name, which is typed without a prefix; the check
            // below finds it stored as jdbc/Orders.
            SampleApp.findAll(c, JTextField.class).get(0).setText("Orders");
            // The second combo box lists the connections, and the entry equal to the test URL is
            // selected.
            JComboBox connections = SampleApp.findAll(c, JComboBox.class).get(1);
            connections.setSelectedItem(URL);
            WizardDescriptor.Panel p = it.current();
            assertTrue((String) wiz.getProperty("WizardPanel_errorMessage"), p.isValid());
            wiz.setValue(WizardDescriptor.FINISH_OPTION);
            p.storeSettings(wiz);
            it.instantiate(wiz);
            it.uninitialize(wiz);
        });
        // The data source goes into the application descriptor, which is saved like any edited file.
        JatoWebContextCookie cookie = app.context.getJatoWebContextCookie();
        // The cookie is present only while the descriptor has unsaved changes.
        SaveCookie save = (SaveCookie) cookie.getJatoAppDataObject().getCookie(SaveCookie.class);
        assertNotNull("jatoapp.xml is modified", save);
        assertFalse("Exit asks first, and stays when the question is closed", launcher.Main.exitConfirmed());
        // Saved to disk and then parsed again, so the checks see what was written and not the
        // object in memory.
        save.save();
        JatoApp saved;
        try (InputStream in = new FileInputStream(app.file("WEB-INF/jatoapp.xml"))) {
            saved = JatoApp.createGraph(in);
        }
        // The data sources are kept as one design attribute whose stored value is a map keyed by
        // the full data source name.
        JDBCDatasourceInfo ds = (JDBCDatasourceInfo) ((java.util.Map) DesignAttributeHelper.findDesignAttribute(
            saved, JatoWebContextCookieSupport.DESIGN_ATTR_JDBC_DATASOURCES).getStoredObject().value()).get("jdbc/Orders");
        assertEquals(URL, ds.getURL());
        // The design user and password are taken from the connection chosen in the wizard.
        assertEquals("postgres", ds.getDesignUserName());
        assertEquals("postgres", ds.getDesignPassword());
        assertFalse(ds.getUsesSchemaFile());
    }

    /**
     * Builds a data source with only a name and the test URL set.
     */
    static JDBCDatasourceInfo info(String name) {
        JDBCDatasourceInfo ds = new JDBCDatasourceInfo();
        ds.setDatasourceName(name);
        ds.setURL(URL);
        return ds;
    }

    @Test
    public void listDeleteAndRefresh() throws Exception {
        JatoWebContextCookie cookie = app.context.getJatoWebContextCookie();
        cookie.storeJDBCDatasource(info("jdbc/Alpha"));
        cookie.storeJDBCDatasource(info("jdbc/Beta"));
        JDBCDatasourcesNode list = new JDBCDatasourcesNode(app.context);
        List<String> shown = names(list);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("jdbc/Alpha", "jdbc/Beta")));
        // The list is sorted by name, so Alpha comes before Beta.
        assertTrue("sorted", shown.indexOf("jdbc/Alpha") < shown.indexOf("jdbc/Beta"));

        Node alpha = list.getChildren().findChild("jdbc/Alpha");
        // The test reads the URL from the second property of the node's first property set.
        assertEquals(URL, alpha.getPropertySets()[0].getProperties()[1].getValue());
        assertTrue(alpha.canDestroy());
        // Destroying the node also removes the data source from the cookie, so the lookup returns
        // null and the list drops the name.
        alpha.destroy();
        assertNull(cookie.getJDBCDatasource("jdbc/Alpha"));
        assertFalse(names(list).contains("jdbc/Alpha"));

        // A data source stored elsewhere shows up (the list follows the application descriptor) ...
        cookie.storeJDBCDatasource(info("jdbc/Gamma"));
        assertTrue(names(list).toString(), names(list).contains("jdbc/Gamma"));
        // ... and Refresh on the selected list node reads them again.
        org.openide.windows.TopComponent explorer = new org.openide.windows.TopComponent();
        explorer.setActivatedNodes(new Node[] {list});
        explorer.open();
        explorer.requestFocus();
        RefreshJDBCDatasourcesAction refresh = (RefreshJDBCDatasourcesAction) SystemAction.get(RefreshJDBCDatasourcesAction.class);
        assertTrue(refresh.isEnabled());
        refresh.performAction();
        // After Refresh, the node's children and the cookie's names are compared as sorted sets,
        // so order does not matter.
        assertEquals(new java.util.TreeSet<String>(java.util.Arrays.asList(cookie.getJDBCDatasourceNames())), new java.util.TreeSet<String>(names(list)));
        // The debug listing on the classes node prints each data source of the application.
        explorer.setActivatedNodes(new Node[] {DataObject.find(app.context.getClassesBase().getRoot()).getNodeDelegate()});
        java.io.StringWriter printed = new java.io.StringWriter();
        java.io.PrintWriter out = Debug.out;
        // Debug.out is redirected to capture the listing; the finally block restores it and closes
        // the window even when an assertion fails.
        Debug.out = new java.io.PrintWriter(printed, true);
        try {
            ListsDatasourcesAction listing = (ListsDatasourcesAction) SystemAction.get(ListsDatasourcesAction.class);
            assertTrue(listing.isEnabled());
            listing.performAction();
        } finally {
            Debug.out = out;
            explorer.close();
        }
        assertTrue(printed.toString(), printed.toString().contains("- Datasource jdbc/Gamma: [dsn=jdbc/Gamma; url=" + URL + ";"));
        // Alpha was deleted above, so it must not be listed.
        assertFalse(printed.toString(), printed.toString().contains("jdbc/Alpha"));
    }

    @Test
    public void panelRefusesBadNamesAndNumbersTheDefault() throws Exception {
        // Stored first, so that the name Taken collides with an existing data source.
        app.context.getJatoWebContextCookie().storeJDBCDatasource(info("jdbc/Taken"));
        SampleApp.onEdt(() -> {
            TemplateWizard wiz = new TemplateWizard();
            TemplateWizard.Iterator it = SampleApp.startWizard("JatoAppFrame/JDBCDatasource", wiz, app.packageFolder("solsanix.main"));
            Container c = SampleApp.show(it.current(), wiz);
            WizardDescriptor.Panel p = it.current();
            JTextField name = SampleApp.findAll(c, JTextField.class).get(0);
            // The default name the panel proposes is kept so it can be restored after the refused
            // cases.
            String defaultName = name.getText();
            // The cases are a name starting with a digit, a Java keyword, an existing name, and a
            // valid name with no connection chosen. The last case shows that the name checks run
            // before the connection check.
            String[][] refused = {
                {"9lives", NbBundle.getMessage(DataSourcePanel.class, "ERR_MSG_DatasourceNameInvalid", "9lives")},
                {"class", NbBundle.getMessage(DataSourcePanel.class, "ERR_MSG_DatasourceNameInvalid", "class")},
                {"Taken", NbBundle.getMessage(DataSourcePanel.class, "MSG_Datasource_name_exists")},
                {"Fresh", NbBundle.getMessage(DataSourcePanel.class, "MSG_Connection_Not_Selected")},
            };
            for (String[] r : refused) {
                name.setText(r[0]);
                assertFalse(r[0], p.isValid());
                assertEquals(r[0], r[1], wiz.getProperty("WizardPanel_errorMessage"));
            }
            name.setText(defaultName);
            // With the default name back and a connection chosen, the panel becomes valid.
            SampleApp.findAll(c, JComboBox.class).get(1).setSelectedItem(URL);
            assertTrue((String) wiz.getProperty("WizardPanel_errorMessage"), p.isValid());
            wiz.setValue(WizardDescriptor.FINISH_OPTION);
            p.storeSettings(wiz);
            it.instantiate(wiz);
            it.uninitialize(wiz);
        });
        assertNotNull("the placeholder name becomes the first free numbered name",
            app.context.getJatoWebContextCookie().getJDBCDatasource("jdbc/DataSource1"));
    }
}
