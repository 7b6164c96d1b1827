/*
 * Tests, against one application mounted into a class-wide temporary folder, that a non-visual
 * bean added twice from the palette is saved in the page definition and in the page's Java file,
 * and that the bean's node edits a property, renames the bean and deletes it. A second test checks
 * how a map-entry panel's exit flag decides whether typed text reaches its row. Helpers find the
 * palette class, the beans node, a node property and the saved beans. Every check rereads the
 * saved definition or the Java text through ChildViewTest rather than trusting node state.
 */
package com.sun.jato.tools.sunone.common;

import static org.junit.Assert.*;

import com.meltatra.jato.view.command.GotoViewBeanCommandDescriptor;
import com.sun.jato.tools.objmodel.common.ConfiguredBean;
import com.sun.jato.tools.sunone.SampleApp;
import com.sun.jato.tools.sunone.common.editors.MapEntryPanel;
import com.sun.jato.tools.sunone.common.editors.MapEntryRow;
import com.sun.jato.tools.sunone.common.editors.ObjectProxy;
import com.sun.jato.tools.sunone.component.ComponentLibraryData;
import com.sun.jato.tools.sunone.view.ChildViewTest;
import java.io.File;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.Lookup;

/** Non-visual beans added to a page from the palette, and their nodes. */
public class ConfiguredBeanTest {
    /**
     * A class rule, so the folder exists before the BeforeClass mount and still exists when
     * AfterClass unmounts.
     */
    @ClassRule public static TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void mountApplication() throws Exception {
        ChildViewTest.mount(tmp.getRoot());
    }

    @AfterClass
    public static void unmount() throws Exception {
        ChildViewTest.unmount();
    }

    /** The class a non-visual palette button holds: a configurable bean of the application's libraries. */
    static Class paletteBean(String name) {
        // Searches every component library registered for the mounted application's context, and
        // returns the first class whose name matches.
        for (ComponentLibraryData lib : ChildViewTest.app().context.getJatoWebContextCookie().getComponentLibraryRegistry().getComponentLibraries()) {
            // A template for Object.class matches any registered configurable bean, so allClasses
            // yields every palette class of the library.
            for (Object c : lib.getConfigurableBeanLookup().lookup(new Lookup.Template(Object.class)).allClasses()) {
                if (((Class) c).getName().equals(name)) return (Class) c;
            }
        }
        // fail throws an AssertionError, so the null return only satisfies the compiler.
        fail("no configurable bean " + name + " on the palette");
        return null;
    }

    static Node beansNode(DataObject view) {
        for (Node n : view.getNodeDelegate().getChildren().getNodes()) {
            if (n instanceof ConfiguredBeansNode) return n;
        }
        fail("no configured beans node");
        return null;
    }

    static Node.Property property(Node n, String name) {
        for (Node.PropertySet ps : n.getPropertySets()) {
            for (Node.Property p : ps.getProperties()) if (p.getName().equals(name)) return p;
        }
        fail("no property " + name + " on " + n.getName());
        return null;
    }

    static ConfiguredBean[] saved(DataObject page) throws Exception {
        return ChildViewTest.saved(page).getConfiguredBeans().getConfiguredBean();
    }

    @Test
    public void paletteBeanLandsInDefinitionAndJavaAndItsNodeEditsRenamesAndDeletesIt() throws Exception {
        DataObject page = ChildViewTest.newPage("Menu");
        File javaFile = ChildViewTest.app().file("WEB-INF/classes/solsanix/main/MenuViewBean.java");
        // The same class is added twice so that both the counter-suffixed names, 1 and then 2, are
        // produced.
        ChildViewTest.consumer(page).addComponentFromPalette(paletteBean(GotoViewBeanCommandDescriptor.class.getName()));
        ChildViewTest.consumer(page).addComponentFromPalette(paletteBean(GotoViewBeanCommandDescriptor.class.getName()));

        // Two beans, uniquely named after the class, each with its own internal name.
        ConfiguredBean[] beans = saved(page);
        assertEquals(2, beans.length);
        assertEquals("GotoViewBeanCommandDescriptor1", beans[0].getBeanName());
        assertEquals("GotoViewBeanCommandDescriptor2", beans[1].getBeanName());
        assertNotEquals(beans[0].getInternalName(), beans[1].getInternalName());
        assertTrue(beans[0].getStoredObject().value() instanceof GotoViewBeanCommandDescriptor);
        // The last argument says whether the text must be present (true) or absent (false), as the
        // delete check at the end shows.
        ChildViewTest.javaWhen(javaFile, "GotoViewBeanCommandDescriptor2 = new com.meltatra.jato.view.command.GotoViewBeanCommandDescriptor();", true);

        // A bean property set on the node's sheet is stored in the definition and set in the generated code.
        Node bean = beansNode(page).getChildren().getNodes()[0];
        // beanClass reports the bean's class name on the sheet.
        assertEquals(GotoViewBeanCommandDescriptor.class.getName(), property(bean, "beanClass").getValue());
        // The value is read back from a fresh save, not from the node, so it proves the definition
        // changed.
        property(bean, "targetViewBeanClassName").setValue("solsanix.main.Home");
        assertEquals("solsanix.main.Home",
            ((GotoViewBeanCommandDescriptor) saved(page)[0].getStoredObject().value()).getTargetViewBeanClassName());
        ChildViewTest.javaWhen(javaFile, "GotoViewBeanCommandDescriptor1.setTargetViewBeanClassName(\"solsanix.main.Home\")", true);

        // Rename: refused when taken or not an identifier, else definition and code follow.
        bean.setName("GotoViewBeanCommandDescriptor2");
        // Both the taken name above and this name with a space are refused, so the saved name
        // stays GotoViewBeanCommandDescriptor1.
        bean.setName("go home");
        assertEquals("GotoViewBeanCommandDescriptor1", saved(page)[0].getBeanName());
        bean.setName("goHome");
        assertEquals("goHome", saved(page)[0].getBeanName());
        String java = ChildViewTest.javaWhen(javaFile, "goHome.setTargetViewBeanClassName(", true);
        // Every reference in the Java file must follow the rename, not just the setter call.
        assertFalse(java, java.contains("GotoViewBeanCommandDescriptor1"));

        // Delete.
        beansNode(page).getChildren().getNodes()[1].destroy();
        // The second node was destroyed, so only the renamed first bean remains.
        beans = saved(page);
        assertEquals(1, beans.length);
        assertEquals("goHome", beans[0].getBeanName());
        // Once the deleted bean's name is absent from the Java file, its generated code has gone
        // too.
        ChildViewTest.javaWhen(javaFile, "GotoViewBeanCommandDescriptor2", false);
    }

    /** A bean's map property (a command's user parameters) is edited one entry at a time in its own dialog. */
    @Test
    public void mapEntryEditReachesTheEntryOnlyWhenConfirmed() throws Exception {
        MapEntryRow row = new MapEntryRow(new ObjectProxy("page"), new ObjectProxy("Home"));
        MapEntryPanel panel = new MapEntryPanel(row);
        // The panel holds two editor panes, key first, so index 1 is the value editor.
        javax.swing.JEditorPane value = SampleApp.findAll(panel, javax.swing.JEditorPane.class).get(1); // key, then value
        value.setText("Menu");
        // With exit(true), the text typed before it does not reach the row, which keeps Home.
        panel.exit(true);
        assertEquals("Home", row.getValueObjectProxy().getObject());
        value.setText("Cart");
        // With exit(false), the text typed before it, Cart, is written into the row's value proxy.
        panel.exit(false);
        assertEquals("Cart", row.getValueObjectProxy().getObject());
    }
}
