/*
 * Mounts the sample application once for the whole class and creates model definitions by driving
 * the model template wizard on the event thread. The tests then work the definitions' nodes as a
 * user would: new fields and operations, rename, properties, copy, cut, paste, delete, reorder,
 * Fill In Operations and Browse Binding. Each test ends by saving through the SaveCookie and
 * parsing the saved file with Model.createGraph, so the assertions check what reaches disk rather
 * than only the node tree. All tests share the mounted application and its solsanix.main package,
 * so each creates models under names of its own.
 */
package com.sun.jato.tools.sunone.model;

import static org.junit.Assert.*;

import com.sun.jato.tools.sunone.SampleApp;
import com.sun.jato.tools.sunone.ui.common.IconViewPanel;
import com.sun.jato.tools.sunone.ui.model.JatoModelWizardIterator;
import com.meltatra.jato.model.ModelFieldDescriptor;
import com.sun.jato.tools.objmodel.common.ConfigProperty;
import com.sun.jato.tools.objmodel.model.Model;
import com.sun.jato.tools.objmodel.model.ModelField;
import java.awt.Container;
import java.awt.datatransfer.Transferable;
import java.io.InputStream;
import com.meltatra.jato.model.object.Operation;
import com.sun.jato.tools.sunone.model.action.FillInOperationsAction;
import org.openide.nodes.Index;
import com.meltatra.jato.model.object.KeyPathFieldDescriptor;
import com.sun.jato.tools.sunone.model.action.BrowseBindingChooserAction;
import com.sun.jato.tools.sunone.model.chooser.BindingChooserPanel;
import javax.swing.JPanel;
import org.openide.explorer.ExplorerManager;
import org.openide.util.datatransfer.PasteType;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.WizardDescriptor;
import org.openide.cookies.SaveCookie;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.loaders.TemplateWizard;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;

/** The nodes of a model definition. */
public class ModelNodesTest {
    /**
     * A class rule, so the folder and the application mounted in it last for every test and go
     * only after unmount has run.
     */
    @ClassRule public static TemporaryFolder tmp = new TemporaryFolder();
    static SampleApp app;

    @AfterClass
    public static void unmount() throws Exception {
        // Guarded because setUp may have failed before app was assigned.
        if (app != null) app.unmount();
    }

    @BeforeClass
    public static void setUp() throws Exception {
        app = SampleApp.mount(tmp.getRoot());
    }

    /**
     * Runs on the event thread. It picks the chooser node whose name equals type, types the name
     * into the field with the bundle's name label, and requires the current panel to be valid. It
     * then sets Finish, stores the panel's settings and only then instantiates, so the iterator
     * sees the chosen type and name.
     */
    static void newModel(DataFolder pkg, String type, String name) throws Exception {
        SampleApp.onEdt(() -> {
            TemplateWizard wiz = new TemplateWizard();
            TemplateWizard.Iterator it = SampleApp.startWizard("JatoAppFrame/Model", wiz, pkg);
            Container c = SampleApp.show(it.current(), wiz);
            IconViewPanel chooser = SampleApp.find(c, IconViewPanel.class);
            for (Node n : chooser.getExplorerManager().getRootContext().getChildren().getNodes()) {
                // If no node has this name nothing is selected, and the validity check below
                // fails.
                if (n.getName().equals(type)) chooser.getExplorerManager().setSelectedNodes(new Node[] {n});
            }
            SampleApp.field(c, NbBundle.getMessage(JatoModelWizardIterator.class, "CreateModelSelectionPanel.nameLabel.text")).setText(name);
            WizardDescriptor.Panel p = it.current();
            // The wizard's own error message is the assertion text, so a refused panel shows why.
            assertTrue((String) wiz.getProperty("WizardPanel_errorMessage"), p.isValid());
            wiz.setValue(WizardDescriptor.FINISH_OPTION);
            p.storeSettings(wiz);
            it.instantiate(wiz);
            it.uninitialize(wiz);
        });
    }

    static DataObject model(String name) throws Exception {
        return DataObject.find(app.packageFolder("solsanix.main").getPrimaryFile().getFileObject(name, "model"));
    }

    /**
     * Returns the first child of the given class. fail throws, so the trailing null is never
     * returned.
     */
    static <T extends Node> T child(Node parent, Class<T> type) {
        for (Node n : parent.getChildren().getNodes()) if (type.isInstance(n)) return type.cast(n);
        fail("no " + type.getSimpleName() + " under " + parent.getName());
        return null;
    }

    /**
     * Keeps only field and operation nodes, in the order the group shows them, and skips any other
     * children.
     */
    static List<String> names(Node group) {
        List<String> out = new ArrayList<String>();
        for (Node n : group.getChildren().getNodes()) if (n instanceof ModelFieldNode || n instanceof ModelOperationNode) out.add(n.getName());
        return out;
    }

    static Node.Property property(Node n, String name) {
        // Searches every property set by the property's programmatic name.
        for (Node.PropertySet ps : n.getPropertySets()) for (Node.Property p : ps.getProperties()) if (name.equals(p.getName())) return p;
        fail("no property " + name + " on " + n.getName());
        return null;
    }

    /** Saves the definition as the user's Save does and reads the file back. */
    static Model saved(DataObject d) throws Exception {
        SaveCookie save = (SaveCookie) d.getCookie(SaveCookie.class);
        // A data object without a SaveCookie has nothing unsaved, so a missing cookie means the
        // node edits never reached the definition.
        assertNotNull(d.getName() + " has changes to save", save);
        save.save();
        try (InputStream in = d.getPrimaryFile().getInputStream()) {
            return Model.createGraph(in);
        }
    }

    static List<String> fieldIds(Model m) {
        List<String> out = new ArrayList<String>();
        // Reads only the first field group, which is where the node tests create their fields.
        for (ModelField f : m.getModelFieldGroup(0).getModelField()) out.add(f.getModelFieldId());
        return out;
    }

    @Test
    public void newRenameAndPropertiesOfFieldsAndOperations() throws Exception {
        newModel(app.packageFolder("solsanix.main"), "ObjectAdapterModel", "Shop");
        DataObject d = model("Shop");
        Node root = d.getNodeDelegate();
        Node fields = child(root, ModelFieldGroupNode.class);
        Node operations = child(root, ModelOperationGroupNode.class);
        assertEquals("no fields yet", 0, names(fields).size());
        // The group's first new type makes a field with the next default name, so two calls give
        // field1 and field2.
        fields.getNewTypes()[0].create();
        fields.getNewTypes()[0].create();
        operations.getNewTypes()[0].create();
        assertEquals(Arrays.asList("field1", "field2"), names(fields));
        assertEquals(Arrays.asList("operation1"), names(operations));

        Node price = fields.getChildren().findChild("field1");
        price.setName("price");
        // Looked up again by the new name, to prove the rename reached the group's children.
        price = fields.getChildren().findChild("price");
        assertNotNull("renamed", price);
        property(price, "keyPath").setValue("item.price");
        operations.getChildren().findChild("operation1").setName("order");
        property(root, "objectTypeName").setValue("java.lang.Runnable");
        // A name another field has is refused (the user is told) and the field keeps its name.
        fields.getChildren().findChild("field2").setName("price");
        // field2 asked for the name price, which field1 already has, so the order and both names
        // stay as before.
        assertEquals(Arrays.asList("price", "field2"), names(fields));

        Model m = saved(d);
        assertEquals(Arrays.asList("price", "field2"), fieldIds(m));
        // The stored object of a field is its descriptor; for this model type it is a key path
        // descriptor carrying the keyPath set on the node.
        ModelFieldDescriptor priceDescriptor = (ModelFieldDescriptor) m.getModelFieldGroup(0).getModelField(0).getStoredObject().value();
        assertEquals("price", priceDescriptor.getName());
        assertEquals("item.price", ((KeyPathFieldDescriptor) priceDescriptor).getKeyPath());
        assertEquals("order", m.getModelOperation(0).getModelOperationId());
        String objectType = null;
        // objectType stays null, and the assertion fails, if no objectTypeName config property was
        // saved.
        for (ConfigProperty p : m.getConfigProperty()) if ("objectTypeName".equals(p.getConfigPropertyName())) objectType = (String) p.getStoredObject().value();
        assertEquals("java.lang.Runnable", objectType);
    }

    /** Makes fields with these names in the model's field group. */
    static Node withFields(DataObject d, String... names) throws Exception {
        Node fields = child(d.getNodeDelegate(), ModelFieldGroupNode.class);
        for (String name : names) {
            // Each new field is appended last with a default name, so the last name listed is the
            // one renamed.
            fields.getNewTypes()[0].create();
            List<String> now = names(fields);
            fields.getChildren().findChild(now.get(now.size() - 1)).setName(name);
        }
        return fields;
    }

    static void paste(Node target, Transferable t) throws Exception {
        PasteType[] types = target.getPasteTypes(t);
        // Exactly one paste type is expected, which rules out a target that offers several ways of
        // pasting.
        assertEquals(1, types.length);
        types[0].paste();
    }

    @Test
    public void cutCopyPasteDeleteAndReorderFields() throws Exception {
        DataFolder pkg = app.packageFolder("solsanix.main");
        newModel(pkg, "ObjectAdapterModel", "Cart");
        newModel(pkg, "ObjectAdapterModel", "Wishlist");
        newModel(pkg, "CustomModel", "Other");
        DataObject cart = model("Cart"), wishlist = model("Wishlist"), other = model("Other");
        Node cartFields = withFields(cart, "a", "b", "c");
        Node wishFields = child(wishlist.getNodeDelegate(), ModelFieldGroupNode.class);
        Node otherFields = child(other.getNodeDelegate(), ModelFieldGroupNode.class);

        // Copy into the same group gives a copy with a free name.
        paste(cartFields, cartFields.getChildren().findChild("a").clipboardCopy());
        // The copy of a in the same group cannot keep the name a, so it gets a1.
        assertEquals(Arrays.asList("a", "b", "c", "a1"), names(cartFields));
        // Cut and paste into another model of the same type moves the field.
        Transferable cut = cartFields.getChildren().findChild("b").clipboardCut();
        // Other is a CustomModel, so a field from an ObjectAdapterModel gets no paste type there.
        assertEquals("a model of another type takes no field", 0, otherFields.getPasteTypes(cut).length);
        paste(wishFields, cut);
        assertEquals(Arrays.asList("a", "c", "a1"), names(cartFields));
        assertEquals(Arrays.asList("b"), names(wishFields));
        // Delete.
        cartFields.getChildren().findChild("a1").destroy();
        assertEquals(Arrays.asList("a", "c"), names(cartFields));
        // Reorder: the field at i goes to perm[i].
        Index index = (Index) cartFields.getCookie(Index.class);
        // With [a, c], a goes to 1 and c goes to 0, giving [c, a].
        index.reorder(new int[] {1, 0});
        assertEquals(Arrays.asList("c", "a"), names(cartFields));
        assertEquals("Move Up/Down find the explorer's filter node of a field", 1,
            index.indexOf(new org.openide.nodes.FilterNode(cartFields.getChildren().findChild("a"))));

        assertEquals(Arrays.asList("c", "a"), fieldIds(saved(cart)));
        assertEquals(Arrays.asList("b"), fieldIds(saved(wishlist)));
        // The moved field's descriptor is generated into the target model's Java source.
        String java = "";
        // Polls the generated source up to 150 times at 100 ms, about 15 seconds, since generation
        // finishes after the save.
        for (int i = 0; i < 150 && !java.contains("b_Descriptor"); i++) {
            Thread.sleep(100);
            java = SampleApp.read(app.file("WEB-INF/classes/solsanix/main/Wishlist.java"));
        }
        assertTrue(java, java.contains("b_Descriptor.setName(\"b\");"));
    }

    @Test
    public void fillInOperationsFromTheAdaptedClass() throws Exception {
        newModel(app.packageFolder("solsanix.main"), "ObjectAdapterModel", "Worker");
        DataObject d = model("Worker");
        Node root = d.getNodeDelegate();
        Node operations = child(root, ModelOperationGroupNode.class);
        FillInOperationsAction fill = (FillInOperationsAction) SystemAction.get(FillInOperationsAction.class);
        // The action acts on the activated nodes of the focused component, so an opened and
        // focused TopComponent carries the model's root node; finally closes it even when an
        // assertion fails.
        TopComponent explorer = new TopComponent();
        explorer.setActivatedNodes(new Node[] {root});
        explorer.open();
        explorer.requestFocus();
        try {
            assertTrue(fill.isEnabled());
            fill.performAction();
            // With no adapted class set there are no methods to turn into operations.
            assertEquals("no adapted class yet: nothing to add", 0, names(operations).size());
            property(root, "objectTypeName").setValue("java.lang.Runnable");
            fill.performAction();
            assertEquals(Arrays.asList("run"), names(operations));
            fill.performAction();
            assertEquals("an operation that exists is not added again", Arrays.asList("run"), names(operations));
        } finally {
            explorer.close();
        }
        Model m = saved(d);
        Operation run = (Operation) m.getModelOperation(0).getStoredObject().value();
        assertEquals("run", run.getOperationName());
        // Runnable.run takes no arguments, so the saved operation has an empty parameter list.
        assertEquals(0, run.getParameters().length);
    }

    /** Browse Binding: the chooser the action shows lists the adapted class's bean paths; the chosen one becomes a field. */
    @Test
    public void browseBindingMakesAFieldForTheChosenPath() throws Exception {
        newModel(app.packageFolder("solsanix.main"), "ObjectAdapterModel", "Spot");
        DataObject d = model("Spot");
        Node root = d.getNodeDelegate();
        property(root, "objectTypeName").setValue("java.awt.Point");
        ModelCookie cookie = (ModelCookie) root.getCookie(ModelCookie.class);
        BrowseBindingChooserAction action = (BrowseBindingChooserAction) SystemAction.get(BrowseBindingChooserAction.class);
        SampleApp.onEdt(() -> {
            // What the action puts in its dialog, shown here without one.
            BindingChooserPanel panel = new BindingChooserPanel(cookie, true);
            // Given a parent and addNotify so the panel builds its tree as it would inside the
            // action's dialog.
            new JPanel().add(panel);
            panel.addNotify();
            ExplorerManager em = SampleApp.find(panel, ExplorerManager.Provider.class).getExplorerManager();
            // The root's first child stands for the adapted object, here a java.awt.Point.
            Node object = em.getRootContext().getChildren().getNodes()[0];
            Node location = object.getChildren().findChild("location");
            em.setSelectedNodes(new Node[] {location.getChildren().findChild("y")});
            assertEquals("/location/y", panel.getSelectedBinding());
            action.createField(cookie, panel.getSelectedBinding());
        });
        Model m = saved(d);
        ModelField f = m.getModelFieldGroup(0).getModelField(0);
        // From /location/y the last element y is taken, capitalised and numbered: Y1.
        assertEquals("the path's last element, numbered", "Y1", f.getModelFieldId());
        assertEquals("/location/y", ((KeyPathFieldDescriptor) f.getStoredObject().value()).getKeyPath());
    }
}
