/*
 * Drives the New Model wizard end to end against a live database whose URL comes from the
 * test.db.url system property, then inspects the files the wizard writes. setUp creates a
 * three-column customer table with two rows and a three-parameter procedure, mounts a sample
 * application in a temporary folder, and registers the data source jdbc/Customers over that
 * database. Every test shares this one application, which is unmounted after the last test. Each
 * test drives the wizard on the event thread by calling start, then next as often as needed,
 * optionally pick, and then finish, all on the same iterator and wizard. It then parses the
 * generated descriptor with readModel and reads its settings through config, and some tests also
 * check the result against the database or by compiling the generated Java.
 */
package com.sun.jato.tools.sunone.ui.model;

import static org.junit.Assert.*;

import com.meltatra.jato.model.object.Operation;
import com.meltatra.jato.model.sql.QueryFieldDescriptor;
import com.meltatra.jato.model.ws.JaxRpcStubFactory;
import com.sun.jato.tools.objmodel.common.ConfigProperty;
import com.sun.jato.tools.objmodel.model.Model;
import com.sun.jato.tools.objmodel.model.ModelField;
import com.sun.jato.tools.objmodel.model.ModelFieldGroup;
import com.meltatra.jato.model.sql.StoredProcParameterDescriptor;
import com.sun.jato.tools.sunone.SampleApp;
import com.sun.jato.tools.sunone.ui.model.db.DbConnPanel;
import com.sun.jato.tools.sunone.context.JDBCDatasourceInfo;
import com.sun.jato.tools.sunone.ui.common.IconViewPanel;
import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.WizardDescriptor;
import org.openide.loaders.DataFolder;
import org.openide.loaders.TemplateWizard;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;

/** The New Model wizard. */
public class NewModelTest {
    /**
     * A class rule, so a single folder holds the mounted application for all tests and is removed
     * after the last one.
     */
    @ClassRule public static TemporaryFolder tmp = new TemporaryFolder();
    static SampleApp app;
    /**
     * Read once when the class loads; if the property is unset this is null and the first
     * DriverManager call in setUp fails before anything is mounted.
     */
    static final String URL = System.getProperty("test.db.url");

    @AfterClass
    public static void unmount() throws Exception {
        // setUp can fail before app is assigned, so the null check keeps a database error from
        // being hidden by a NullPointerException here.
        if (app != null) app.unmount();
    }

    @BeforeClass
    public static void setUp() throws Exception {
        // The connection and statement are closed before the application is mounted, so the wizard
        // works over its own connections.
        try (Connection c = DriverManager.getConnection(URL, "postgres", "postgres"); Statement s = c.createStatement()) {
            // Dropping the table first lets a rerun start again from exactly the two rows below;
            // without it, CREATE TABLE would fail on the table left by an earlier run.
            s.execute("DROP TABLE IF EXISTS tm_customer");
            s.execute("CREATE TABLE tm_customer (id INTEGER PRIMARY KEY, name VARCHAR(40), city VARCHAR(40))");
            // The procedure's three parameters follow the table's columns in order, and the stored
            // procedure test expects p_id to map to Integer and p_city to String.
            s.execute("CREATE OR REPLACE PROCEDURE tm_add_customer(p_id INTEGER, p_name VARCHAR, p_city VARCHAR) LANGUAGE SQL AS "
                + "'INSERT INTO tm_customer VALUES (p_id, p_name, p_city)'");
            // One prepared statement is reused for every row; the id is kept as text in the array
            // and parsed, so the row starting "1" binds the integer 1 to the first column.
            try (PreparedStatement p = c.prepareStatement("INSERT INTO tm_customer VALUES (?, ?, ?)")) {
                String[][] rows = {{"1", "Ada", "London"}, {"2", "Linus", "Helsinki"}};
                for (String[] r : rows) {
                    p.setInt(1, Integer.parseInt(r[0]));
                    p.setString(2, r[1]);
                    p.setString(3, r[2]);
                    p.executeUpdate();
                }
            }
        }
        // Mounted only after the schema exists, so any database metadata the application reads
        // already sees the table and procedure.
        app = SampleApp.mount(tmp.getRoot());
        // Every wizard test selects this name in the connection panel's combo box.
        addDataSource("jdbc/Customers", URL);
    }

    /** An explorer connection to the URL and the application's data source over it. */
    static void addDataSource(String name, String url) throws Exception {
        // The design user and password set below are what the wizard uses to connect while
        // building a model.
        SampleApp.addDatabaseConnection(url, "postgres", "postgres");
        JDBCDatasourceInfo ds = new JDBCDatasourceInfo();
        ds.setDatasourceName(name);
        ds.setURL(url);
        ds.setDesignUserName("postgres");
        ds.setDesignPassword("postgres");
        // Stored through the context cookie, the same place the data source tests read data
        // sources from.
        app.context.getJatoWebContextCookie().storeJDBCDatasource(ds);
    }

    /**
     * Opens the Model template on the package and shows the first panel, which holds an icon
     * chooser of model kinds. It selects the child node whose name equals type and types the model
     * name, then returns the iterator still on that first panel, so the caller continues with next
     * or finish. An unknown type fails the assertNotNull with the type as its message.
     */
    static TemplateWizard.Iterator start(TemplateWizard wiz, DataFolder pkg, String type, String name) throws Exception {
        TemplateWizard.Iterator it = SampleApp.startWizard("JatoAppFrame/Model", wiz, pkg);
        Container c = SampleApp.show(it.current(), wiz);
        IconViewPanel chooser = SampleApp.find(c, IconViewPanel.class);
        Node[] kinds = chooser.getExplorerManager().getRootContext().getChildren().getNodes();
        Node kind = null;
        // Checks every node without stopping, so if two nodes share the name the later one is
        // selected.
        for (Node n : kinds) if (n.getName().equals(type)) kind = n;
        assertNotNull(type, kind);
        chooser.getExplorerManager().setSelectedNodes(new Node[] {kind});
        // The name field is found by its label text from the wizard's bundle, not by its position
        // in the panel.
        SampleApp.field(c, NbBundle.getMessage(JatoModelWizardIterator.class, "CreateModelSelectionPanel.nameLabel.text")).setText(name);
        return it;
    }

    /**
     * Moves one step forward the way a Next press would and returns the next panel's component
     * once it is shown. The current panel must be valid first; the assertion message carries the
     * wizard's error message so a failure shows what the panel refused.
     */
    static Container next(TemplateWizard.Iterator it, TemplateWizard wiz) {
        WizardDescriptor.Panel p = it.current();
        assertTrue(p + ": " + wiz.getProperty("WizardPanel_errorMessage"), p.isValid());
        // The option is set before storeSettings so the panel stores its settings for a Next, and
        // the settings are stored before nextPanel so the following panel can read what this one
        // chose.
        wiz.setValue(WizardDescriptor.NEXT_OPTION);
        p.storeSettings(wiz);
        it.nextPanel();
        return SampleApp.show(it.current(), wiz);
    }

    /** Selects the values in the panel's first list (the available ones) and presses Add. */
    static void pick(Container c, String... values) {
        // Takes the first JList found in the panel as the list of available values.
        JList list = SampleApp.findAll(c, JList.class).get(0);
        java.util.List<Integer> at = new java.util.ArrayList<Integer>();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            // Elements are compared by their string form, so a column shows up as
            // "tm_customer.id".
            if (java.util.Arrays.asList(values).contains(String.valueOf(list.getModel().getElementAt(i)))) at.add(i);
        }
        // Every value must match exactly one entry. A value missing from the list, listed twice,
        // or passed twice makes the index count differ from values.length, and the assertion names
        // the values asked for.
        assertEquals(java.util.Arrays.toString(values), values.length, at.size());
        int[] idx = new int[at.size()];
        for (int i = 0; i < idx.length; i++) idx[i] = at.get(i);
        list.setSelectedIndices(idx);
        // The Add button is found by its label from DbConnPanel's bundle.
        SampleApp.press(c, NbBundle.getMessage(DbConnPanel.class, "LBL_Add"));
    }

    /**
     * Parses a model descriptor into its object graph and closes the stream even if parsing
     * throws.
     */
    static Model readModel(File f) throws Exception {
        try (InputStream in = new FileInputStream(f)) {
            return Model.createGraph(in);
        }
    }

    /**
     * Returns the value of the first config property with this name, or null if there is none. The
     * cast means a property whose stored value is not a String throws ClassCastException.
     */
    static String config(Model m, String name) throws Exception {
        for (ConfigProperty p : m.getConfigProperty()) {
            if (name.equals(p.getConfigPropertyName())) return (String) p.getStoredObject().value();
        }
        return null;
    }

    /**
     * Ends the wizard from whatever panel is current. Like next, it requires a valid panel, then
     * sets FINISH_OPTION, stores the settings, has instantiate write the files and calls
     * uninitialize to close the iterator. This lets a test finish early, for example on the first
     * panel of a kind that has no further steps.
     */
    static void finish(TemplateWizard.Iterator it, TemplateWizard wiz) throws Exception {
        WizardDescriptor.Panel p = it.current();
        assertTrue(p + ": " + wiz.getProperty("WizardPanel_errorMessage"), p.isValid());
        wiz.setValue(WizardDescriptor.FINISH_OPTION);
        p.storeSettings(wiz);
        it.instantiate(wiz);
        it.uninitialize(wiz);
    }

    @Test
    public void sqlQueryModelFromATable() throws Exception {
        DataFolder pkg = app.packageFolder("solsanix.main");
        // Wizard panels are Swing components, so the whole walk runs on the event thread and the
        // file checks run after it returns.
        SampleApp.onEdt(() -> {
            TemplateWizard wiz = new TemplateWizard();
            TemplateWizard.Iterator it = start(wiz, pkg, "QueryModelBase", "CustomerModel");
            // The second panel picks the data source.
            SampleApp.find(next(it, wiz), JComboBox.class).setSelectedItem("jdbc/Customers");
            // The third panel picks tables and the fourth picks columns; finish is called from the
            // column panel.
            pick(next(it, wiz), "tm_customer");
            pick(next(it, wiz), "tm_customer.id", "tm_customer.name");
            finish(it, wiz);
        });
        // The descriptor is written beside the package's classes with the .sqlmodel extension.
        Model m = readModel(app.file("WEB-INF/classes/solsanix/main/CustomerModel.sqlmodel"));
        assertEquals("CustomerModel", m.getLogicalName());
        assertEquals("solsanix.main.CustomerModel", m.getTypeInfo().getTypeClass());
        assertEquals("jdbc/Customers", config(m, "dataSourceName"));
        assertEquals("tm_customer", config(m, "modifyingQueryTableName"));
        // Fields keep the order of the columns picked, so index 0 is id and index 1 is name.
        ModelField[] fields = m.getModelFieldGroup(0).getModelField();
        assertEquals(2, fields.length);
        QueryFieldDescriptor id = (QueryFieldDescriptor) fields[0].getStoredObject().value();
        QueryFieldDescriptor name = (QueryFieldDescriptor) fields[1].getStoredObject().value();
        // The field id joins table and column with an underscore, so tm_customer.id becomes
        // tm_customer_id.
        assertEquals("tm_customer_id", fields[0].getModelFieldId());
        assertEquals("tm_customer.id", id.getQualifiedColumnName());
        assertEquals(Integer.class, id.getFieldClass());
        // id is the table's primary key, so it alone is marked as a key.
        assertTrue("primary key column", id.isKey());
        assertEquals(String.class, name.getFieldClass());
        assertFalse(name.isKey());
        // The query the model will run is real SQL for this database.
        String sql = config(m, "selectSQLTemplate").replace("__WHERE__", "ORDER BY 1");
        try (Connection c = DriverManager.getConnection(URL, "postgres", "postgres");
             Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            // Exactly the two rows from setUp come back.
            assertTrue(rs.next());
            assertEquals(1, rs.getInt(1));
            assertEquals("Ada", rs.getString(2));
            assertTrue(rs.next());
            assertFalse(rs.next());
        }
        String java = SampleApp.read(app.file("WEB-INF/classes/solsanix/main/CustomerModel.java"));
        // (?s) lets .* run across lines. The superclass may be written fully qualified or plain,
        // and \b keeps a longer class name that starts with QueryModelBase from matching.
        assertTrue(java, java.matches("(?s).*package solsanix\\.main;.*public class CustomerModel extends (com\\.meltatra\\.jato\\.model\\.sql\\.)?QueryModelBase\\b.*"));
    }

    @Test
    public void storedProcedureModelTakesTheParameters() throws Exception {
        DataFolder pkg = app.packageFolder("solsanix.main");
        SampleApp.onEdt(() -> {
            TemplateWizard wiz = new TemplateWizard();
            TemplateWizard.Iterator it = start(wiz, pkg, "StoredProcModelBase", "AddCustomerModel");
            SampleApp.find(next(it, wiz), JComboBox.class).setSelectedItem("jdbc/Customers");
            Container procs = next(it, wiz);
            // The procedure list is empty until the filter runs, so the panel is invalid at first.
            assertFalse("nothing listed before the filter runs", it.current().isValid());
            // The first text field is the filter; tm_* matches only the procedure made in setUp,
            // so the list holds one entry.
            SampleApp.findAll(procs, JTextField.class).get(0).setText("tm_*");
            SampleApp.press(procs, NbBundle.getMessage(DbConnPanel.class, "LBL_Filter_Button"));
            JList list = SampleApp.findAll(procs, JList.class).get(0);
            assertEquals(1, list.getModel().getSize());
            list.setSelectedValue("tm_add_customer", false);
            // This panel is the last step for this kind, so finish is called right after the
            // selection.
            finish(it, wiz);
        });
        Model m = readModel(app.file("WEB-INF/classes/solsanix/main/AddCustomerModel.sqlmodel"));
        assertEquals("tm_add_customer", config(m, "procedureName"));
        assertEquals("jdbc/Customers", config(m, "dataSourceName"));
        // Parameters are keyed by field id so the checks do not depend on the order in which the
        // fields were written.
        ModelFieldGroup params = m.getModelFieldGroup(0);
        assertEquals("Parameters", params.getGroupName());
        java.util.Map<String, StoredProcParameterDescriptor> byName = new java.util.HashMap<>();
        for (ModelField f : params.getModelField()) byName.put(f.getModelFieldId(), (StoredProcParameterDescriptor) f.getStoredObject().value());
        assertEquals(Integer.class, byName.get("p_id").getParameterClass());
        assertEquals(String.class, byName.get("p_city").getParameterClass());
        // The assertion message names the value 1 as an IN parameter.
        assertEquals("an IN parameter", 1, byName.get("p_name").getParameterType());
        String java = SampleApp.read(app.file("WEB-INF/classes/solsanix/main/AddCustomerModel.java"));
        assertTrue(java, java.contains("class AddCustomerModel extends"));
    }

    /** Finishing on the tables step takes every column; a model type with no more steps is made from the first. */
    @Test
    public void finishEarlyAndOtherModels() throws Exception {
        DataFolder pkg = app.packageFolder("solsanix.main");
        SampleApp.onEdt(() -> {
            TemplateWizard wiz = new TemplateWizard();
            // This first model is finished from the table panel, so no columns are picked and all
            // three columns are taken.
            TemplateWizard.Iterator it = start(wiz, pkg, "QueryModelBase", "AllColumnsModel");
            SampleApp.find(next(it, wiz), JComboBox.class).setSelectedItem("jdbc/Customers");
            pick(next(it, wiz), "tm_customer");
            finish(it, wiz);

            // A fresh wizard and iterator are needed because the first pair was uninitialized by
            // finish.
            wiz = new TemplateWizard();
            // The CustomModel kind is finished from its first panel.
            it = start(wiz, pkg, "CustomModel", "MyCustom");
            finish(it, wiz);
        });
        Model all = readModel(app.file("WEB-INF/classes/solsanix/main/AllColumnsModel.sqlmodel"));
        assertEquals(3, all.getModelFieldGroup(0).sizeModelField());
        // The columns appear in table order, and the __WHERE__ placeholder is left in the template
        // for the query to fill.
        assertEquals("SELECT ALL tm_customer.id, tm_customer.name, tm_customer.city FROM tm_customer __WHERE__ ",
            config(all, "selectSQLTemplate"));
        // A custom model is written with the .model extension instead of .sqlmodel.
        Model custom = readModel(app.file("WEB-INF/classes/solsanix/main/MyCustom.model"));
        assertEquals("solsanix.main.MyCustom", custom.getTypeInfo().getTypeClass());
        assertEquals("com.meltatra.jato.model.custom.CustomModelComponentInfo", custom.getTypeInfo().getComponentInfoClass());
        assertTrue(app.file("WEB-INF/classes/solsanix/main/MyCustom.java").isFile());
    }

    @Test
    public void wizardRefusesBadInput() throws Exception {
        DataFolder pkg = app.packageFolder("solsanix.main");
        // This data source names a database that does not exist, so connecting through it fails.
        addDataSource("jdbc/Bad", "jdbc:postgresql://localhost:5432/no_such_db");
        SampleApp.onEdt(() -> {
            TemplateWizard wiz = new TemplateWizard();
            // The wizard starts with the name Home, which is also the first name refused below.
            TemplateWizard.Iterator it = start(wiz, pkg, "QueryModelBase", "Home");
            WizardDescriptor.Panel first = it.current();
            // The first panel's component is the one start filled in, so editing its name field
            // changes what isValid checks.
            Container c = (Container) first.getComponent();
            javax.swing.text.JTextComponent name = SampleApp.field(c, NbBundle.getMessage(JatoModelWizardIterator.class, "CreateModelSelectionPanel.nameLabel.text"));
            // Each pair holds a name and the exact error message expected for it: a model that
            // already exists in the package, a name starting with a digit, and the name of the
            // component class itself.
            String[][] refused = {
                {"Home", NbBundle.getMessage(JatoModelWizardIterator.class, "MSG_Model_with_this_name_already_exists_in_package")},
                {"2Fast", NbBundle.getMessage(JatoModelWizardIterator.class, "ERR_MSG_ClassNameInvalid", "2Fast")},
                {"ModelBase", NbBundle.getMessage(JatoModelWizardIterator.class, "MSG_Cant_have_name_same_as_component_name")},
            };
            for (String[] r : refused) {
                name.setText(r[0]);
                assertFalse(r[0], first.isValid());
                // The message is read after isValid, which sets the wizard's error message
                // property.
                assertEquals(r[0], r[1], wiz.getProperty("WizardPanel_errorMessage"));
            }
            // A valid name, so that next can go on to the connection panel.
            name.setText("Orders");
            Container conn = next(it, wiz);
            // The connection panel starts with no selection, so it is invalid and shows the
            // no-connection message.
            assertFalse("no connection chosen", it.current().isValid());
            assertEquals(NbBundle.getMessage(DbConnPanel.class, "ERR_MSG_NoConnectionSelected"), wiz.getProperty("WizardPanel_errorMessage"));
            // A connection whose database does not exist is refused, also when checked again.
            SampleApp.find(conn, JComboBox.class).setSelectedItem("jdbc/Bad");
            assertFalse("failed connect", ((DbConnPanel) conn).connectionValid());
            assertFalse("failed connect, checked again", ((DbConnPanel) conn).connectionValid());
            // Switching to the reachable data source makes the panel valid again.
            SampleApp.find(conn, JComboBox.class).setSelectedItem("jdbc/Customers");
            assertTrue(it.current().isValid());
            Container tables = next(it, wiz);
            // The table panel is invalid until a table is picked.
            assertFalse("no table chosen", it.current().isValid());
            // Only uninitialize is called and never instantiate, so no Orders descriptor is
            // written, which the last assertion checks.
            it.uninitialize(wiz);
        });
        assertFalse(app.file("WEB-INF/classes/solsanix/main/Orders.sqlmodel").exists());
    }

    /**
     * A minimal WSDL with one port type and two operations: sayHello takes one string part, and
     * add takes two int parts named a and b. It also defines the service HelloService and the port
     * HelloPort.
     */
    static final String WSDL = "<?xml version='1.0' encoding='UTF-8'?>\n"
        + "<definitions name='Hello' targetNamespace='urn:hello' xmlns='http://schemas.xmlsoap.org/wsdl/'"
        + " xmlns:tns='urn:hello' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'>\n"
        + " <message name='sayHelloRequest'><part name='name' type='xsd:string'/></message>\n"
        + " <message name='sayHelloResponse'><part name='greeting' type='xsd:string'/></message>\n"
        + " <message name='addRequest'><part name='a' type='xsd:int'/><part name='b' type='xsd:int'/></message>\n"
        + " <message name='addResponse'><part name='sum' type='xsd:int'/></message>\n"
        + " <portType name='HelloPort'>\n"
        + "  <operation name='sayHello'><input message='tns:sayHelloRequest'/><output message='tns:sayHelloResponse'/></operation>\n"
        + "  <operation name='add'><input message='tns:addRequest'/><output message='tns:addResponse'/></operation>\n"
        + " </portType>\n"
        + " <service name='HelloService'><port name='HelloPort' binding='tns:HelloBinding'>"
        + "<soap:address location='http://localhost:8080/hello'/></port></service>\n"
        + "</definitions>\n";

    /** The node of the file in an explorer tree of file systems (opening only the folders on its way). */
    static Node nodeOf(Node n, org.openide.filesystems.FileObject target) throws Exception {
        // Searches depth first and returns the node whose data object's primary file is the
        // target, or null. A node with a data object on another file system, or one that is
        // neither a root nor a folder above the target, returns null without its children being
        // listed. Nodes without a data object are always searched. For the target a/b/Hello.wsdl,
        // folder a is searched because the path starts with "a/", while a folder named ab is
        // skipped because the "/" is part of the prefix.
        org.openide.loaders.DataObject d = (org.openide.loaders.DataObject) n.getCookie(org.openide.loaders.DataObject.class);
        if (d != null && d.getPrimaryFile().equals(target)) return n;
        if (d != null && !(d.getPrimaryFile().getFileSystem().equals(target.getFileSystem())
                && (d.getPrimaryFile().isRoot() || target.getPath().startsWith(d.getPrimaryFile().getPath() + "/")))) return null;
        for (Node c : n.getChildren().getNodes()) {
            Node found = nodeOf(c, target);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void webServiceModelFromALocalWsdl() throws Exception {
        DataFolder pkg = app.packageFolder("solsanix.main");
        // The WSDL is created in the package folder, and the wizard's file panel must select this
        // same file.
        org.openide.filesystems.FileObject wsdl = pkg.getPrimaryFile().createData("Hello", "wsdl");
        try (java.io.OutputStream out = wsdl.getOutputStream(wsdl.lock())) {
            // Written as UTF-8 to match the encoding the XML declares.
            out.write(WSDL.getBytes("UTF-8"));
        }
        SampleApp.onEdt(() -> {
            TemplateWizard wiz = new TemplateWizard();
            TemplateWizard.Iterator it = start(wiz, pkg, "WebServiceModel", "HelloModel");
            // The second panel is a filtered explorer of file systems; finish is called right
            // after the WSDL node is selected.
            Container files = next(it, wiz);
            com.sun.forte4j.j2ee.lib.ui.FilteredExplorer explorer = SampleApp.find(files, com.sun.forte4j.j2ee.lib.ui.FilteredExplorer.class);
            explorer.getExplorerManager().setSelectedNodes(new Node[] {nodeOf(explorer.getExplorerManager().getRootContext(), wsdl)});
            finish(it, wiz);
        });
        // The client proxy is generated beside the application's classes and the model adapts its port.
        String stubs = "stubs.solsanix.main.HelloModelGenClient";
        assertTrue(app.file("WEB-INF/classes/stubs/solsanix/main/HelloModelGenClient/HelloPort_Stub.java").isFile());
        Model m = readModel(app.file("WEB-INF/classes/solsanix/main/HelloModel.wsmodel"));
        // The model's object type is the generated interface for the port HelloPort.
        assertEquals(stubs + ".HelloPort", config(m, "objectTypeName"));
        JaxRpcStubFactory factory = null;
        for (ConfigProperty p : m.getConfigProperty()) {
            if ("objectFactory".equals(p.getConfigPropertyName())) factory = (JaxRpcStubFactory) p.getStoredObject().value();
        }
        // The factory builds the service through its generated _Impl class.
        assertEquals(stubs + ".HelloService_Impl", factory.getServiceImplClassName());
        // The method name is get, then the port name HelloPort, then Port.
        assertEquals("getHelloPortPort", factory.getPortFactoryMethodName());
        // The operations keep their WSDL order: sayHello comes first and add second.
        assertEquals(2, m.sizeModelOperation());
        assertEquals("sayHello", m.getModelOperation(0).getModelOperationId());
        Operation add = (Operation) m.getModelOperation(1).getStoredObject().value();
        assertEquals("add", add.getOperationName());
        assertEquals(2, add.getParameters().length);
        assertEquals("b", add.getParameters()[1].getName());
        assertEquals("int", add.getParameters()[1].getTypeAsString());
        // The model's Java holds the factory and the operations' parameters, and compiles with the client.
        File source = app.file("WEB-INF/classes/solsanix/main/HelloModel.java");
        String text = "";
        // The model's Java may not yet hold the operations when the wizard returns, so it is
        // reread every 100 ms, up to 150 times (about 15 seconds), until setParameters( appears;
        // the assertions then report whatever text was read last.
        for (int i = 0; i < 150 && !text.contains("setParameters("); i++) {
            Thread.sleep(100);
            text = SampleApp.read(source);
        }
        assertTrue(text, text.contains(".setServiceImplClassName(\"" + stubs + ".HelloService_Impl\")"));
        assertTrue(text, text.contains(".setName(\"b\")"));
        File client = app.file("WEB-INF/classes/stubs/solsanix/main/HelloModelGenClient");
        // Compiles into a fresh temporary folder, with the first entry that listFiles returns for
        // WEB-INF/lib as the class path.
        java.util.List<String> args = new java.util.ArrayList<String>(java.util.Arrays.asList("-d", tmp.newFolder().getPath(),
            "-cp", app.file("WEB-INF/lib").listFiles()[0].getPath(), source.getPath()));
        // Each generated client file is added as a source, so the model compiles against the stubs
        // next to it.
        for (File f : client.listFiles()) args.add(f.getPath());
        // Null streams send compiler output to the standard streams, and a result of 0 means
        // compilation succeeded.
        assertEquals(0, javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
    }
}
