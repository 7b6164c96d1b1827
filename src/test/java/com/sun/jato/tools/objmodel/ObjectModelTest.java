/*
 * Checks that page, model and component-library definitions parsed from XML strings into
 * schema2beans graphs keep their contents when changed, written and parsed again. It also checks
 * that removing a child view fires a property change named by that child's full name, and how
 * StoredObject picks its storage encoding. The xml and bytes helpers turn strings into streams and
 * graphs into written bytes, so each round trip is parse, edit, write to bytes, parse again.
 */
package com.sun.jato.tools.objmodel;

import static org.junit.Assert.*;

import com.sun.jato.tools.objmodel.base.StoredObjectBaseBean;
import com.sun.jato.tools.objmodel.common.ConfigProperty;
import com.sun.jato.tools.objmodel.common.StoredObject;
import com.sun.jato.tools.objmodel.complib.ComponentLibrary;
import com.sun.jato.tools.objmodel.model.Model;
import com.sun.jato.tools.objmodel.model.ModelField;
import com.sun.jato.tools.objmodel.model.ModelFieldGroup;
import com.sun.jato.tools.objmodel.view.ChildView;
import com.sun.jato.tools.objmodel.view.RootView;

import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Definition files read into the object model, changed, written and read back. */
public class ObjectModelTest {

    /**
     * XML without an encoding declaration is read as UTF-8, so these bytes parse as the text was
     * written.
     */
    static ByteArrayInputStream xml(String s) throws Exception {
        return new ByteArrayInputStream(s.getBytes("UTF-8"));
    }

    /**
     * Writes through the graph's own writer; comparing the bytes of two graphs checks that a
     * reparse writes identical output.
     */
    static byte[] bytes(org.netbeans.modules.schema2beans.BaseBean bean) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bean.write(out);
        return out.toByteArray();
    }

    @Test
    public void pageDefinitionRoundTrip() throws Exception {
        RootView view = RootView.createGraph(xml(
            "<?xml version='1.0'?>\n<root-view><logical-name>Page1</logical-name>"
            + "<type-info><type-class>app.Page1</type-class></type-info>"
            + "<child-views><child-view><logical-name>text1</logical-name></child-view></child-views>"
            + "</root-view>"));
        assertEquals("Page1", view.getLogicalName());
        assertEquals("app.Page1", view.getTypeInfo().getTypeClass());
        assertEquals(1, view.getChildViews().sizeChildView());

        // The child is added to the graph first and only then given its attribute and config
        // property, so these edits are made on a node already in the graph.
        ChildView button = new ChildView();
        button.setLogicalName("button1");
        view.getChildViews().addChildView(button);
        button.setAttributeValue("Valid", "false");
        ConfigProperty property = new ConfigProperty();
        property.setConfigPropertyName("label");
        button.addConfigProperty(property);

        // Parsing the written bytes keeps child order: text1 from the source comes first, the
        // appended button1 second.
        RootView again = RootView.createGraph(new ByteArrayInputStream(bytes(view)));
        ChildView[] children = again.getChildViews().getChildView();
        assertEquals(2, children.length);
        assertEquals("text1", children[0].getLogicalName());
        assertEquals("button1", children[1].getLogicalName());
        assertEquals("false", children[1].getAttributeValue("Valid"));
        // text1 never had Valid set, so this "true" comes from the attribute's default, while
        // button1 keeps the "false" it was given.
        assertEquals("true", children[0].getAttributeValue("Valid"));
        assertEquals("label", children[1].getConfigProperty(0).getConfigPropertyName());
        // Writing the original and the reparsed graph must give identical bytes, so parsing
        // neither adds nor drops anything that writing kept.
        assertArrayEquals(bytes(view), bytes(again));
    }

    @Test
    public void removingAChildTellsItsFullName() throws Exception {
        RootView view = RootView.createGraph(xml("<root-view><child-views>"
            + "<child-view><logical-name>a</logical-name></child-view>"
            + "<child-view><logical-name>b</logical-name></child-view></child-views></root-view>"));
        ChildView b = view.getChildViews().getChildView(1);
        // The full name is read before removal, because the event must carry the name b had while
        // it was in the graph.
        String name = b.fullName();
        final List events = new ArrayList();
        // The listener sits on the root, so the removal two levels down must reach the root's
        // listeners.
        view.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) { events.add(e); }
        });
        view.getChildViews().removeChildView(b);
        PropertyChangeEvent e = (PropertyChangeEvent) events.get(0);
        assertEquals(name, e.getPropertyName());
        assertEquals("ChildView", e.getOldValue().toString());
        // The remaining child a, now the only one, must not share b's full name, so the event
        // identifies b alone.
        assertFalse(name.equals(view.getChildViews().getChildView(0).fullName()));
    }

    @Test
    public void modelDefinitionRoundTrip() throws Exception {
        // The empty readonly element marks NAME read-only; a field without it reads back false, as
        // ID shows below.
        Model model = Model.createGraph(xml("<model><logical-name>Customers</logical-name>"
            + "<model-field-group><group-name>main</group-name>"
            + "<model-field><model-field-id>NAME</model-field-id><readonly/></model-field>"
            + "</model-field-group></model>"));
        ModelFieldGroup group = model.getModelFieldGroup(0);
        assertTrue(group.getModelField(0).isReadonly());
        ModelField id = new ModelField();
        id.setModelFieldId("ID");
        group.addModelField(id);
        // Adding the field to the group makes that same group instance its parent.
        assertSame(group, id.parent());

        Model again = Model.createGraph(new ByteArrayInputStream(bytes(model)));
        ModelField[] fields = again.getModelFieldGroup(0).getModelField();
        assertEquals(2, fields.length);
        assertEquals("NAME", fields[0].getModelFieldId());
        assertTrue(fields[0].isReadonly());
        assertEquals("ID", fields[1].getModelFieldId());
        assertFalse(fields[1].isReadonly());
    }

    @Test
    public void componentLibraryManifest() throws Exception {
        ComponentLibrary lib = ComponentLibrary.createGraph(xml("<component-library>"
            + "<library-name>std</library-name><display-name>Standard</display-name>"
            + "<component><component-class>a.Text</component-class>"
            + "<component-info-class>a.TextInfo</component-info-class></component>"
            + "<extensible-component><component-class>a.Page</component-class>"
            + "<component-info-class>a.PageInfo</component-info-class></extensible-component>"
            + "</component-library>"));
        assertEquals("std", lib.getLibraryName());
        // Plain component elements are read through getComponentBean, extensible ones through
        // getExtensibleComponent, each list indexed on its own.
        assertEquals("a.TextInfo", lib.getComponentBean(0).getComponentInfoClass());
        assertEquals("a.Page", lib.getExtensibleComponent(0).getComponentClass());
    }

    @Test
    public void storedObjectEncodings() throws Exception {
        StoredObject so = new StoredObject();
        so.value("plain text");
        // A String is stored with STRING encoding and read back equal.
        assertEquals(StoredObjectBaseBean.STRING, so.getStorageEncoding());
        assertEquals("plain text", so.value());

        so.value(new Point(3, 4));
        // The Point is stored with BEAN encoding and decodes to an equal Point(3, 4).
        assertEquals(StoredObjectBaseBean.BEAN, so.getStorageEncoding());
        assertEquals(new Point(3, 4), so.value());

        // The anonymous subclass's initializer reaches the protected encoder and stores BigDecimal
        // 1.5 in base64 directly, so value() has only the encoded CDATA to decode from.
        StoredObject base64 = new StoredObject() {
            { setStorageEncoding(BASE64); encodedValueCDATA(encodeBase64(new java.math.BigDecimal("1.5"))); }
        };
        assertEquals(new java.math.BigDecimal("1.5"), base64.value());

        // A value the bean encoder cannot write (no no-argument constructor) is stored in base64.
        com.sun.jato.tools.sunone.Debug.errorManager = org.openide.ErrorManager.getDefault().getInstance("com.sun.jato.tools");
        // The same object that held a bean now switches to BASE64, so the encoding is chosen again
        // on each store rather than fixed once.
        so.value(new java.math.BigDecimal("2.5"));
        assertEquals(StoredObjectBaseBean.BASE64, so.getStorageEncoding());
        assertEquals(new java.math.BigDecimal("2.5"), so.value());
    }
}
