/*
 * Lets the property sheet show and edit a whole array property. getAsText renders each element
 * through elementText, and setAsText accepts typed text only for string arrays. The custom panel
 * copies the current array into a list of Element wrappers, lets the user change that list, and
 * its getPropertyValue builds a fresh array from it. Each single element is changed through
 * editElement, which gets its editor from getElementEditor. The element type and editor come from
 * the PropertyEnv given to attachEnv, so that call must come first for the property's own editors
 * to be used.
 */
package com.sun.jato.tools.sunone.common.editors.indexed;

import com.meltatra.jato.component.ExtendedPropertyEditor;
import com.sun.jato.tools.sunone.Debug;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.FeatureDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.explorer.propertysheet.editors.EnhancedCustomPropertyEditor;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;

/**
 * Editor for an indexed (array) property as a whole. The value is shown as
 * "[a, b, c]"; the custom editor lists the elements and lets the user add,
 * edit, remove and reorder them. Each element is edited with the property's
 * element editor (<code>Node.IndexedProperty.getIndexedPropertyEditor</code>),
 * through its custom editor when it has one, otherwise as text.
 */
public class IndexedPropertyEditor extends PropertyEditorSupport
    implements ExPropertyEditor, ExtendedPropertyEditor {

    /**
     * Set by attachEnv; while it is null, the element type comes from the current array and no
     * property-specific element editor is used.
     */
    private PropertyEnv env;
    private Map attributes = new HashMap();

    public IndexedPropertyEditor() {
    }

    public void attachEnv(PropertyEnv value) {
        this.env = value;
    }

    public PropertyEnv getPropertyEnv() {
        return this.env;
    }

    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    public void setAttribute(String key, Object value) {
        attributes.put(key, value);
    }

    /**
     * Renders null or a non-array value as an empty string. Otherwise it joins the element texts
     * with a comma and a space, so an array holding x and y gives [x, y] and an empty array gives
     * [].
     */
    public String getAsText() {
        Object value = getValue();
        if (value == null || !value.getClass().isArray()) {
            return "";
        }
        StringBuffer buffer = new StringBuffer("[");
        for (int i = 0; i < Array.getLength(value); i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            buffer.append(elementText(Array.get(value, i)));
        }
        return buffer.append(']').toString();
    }

    /**
     * Only arrays of strings can be typed in place, as a comma-separated
     * list, optionally in brackets; other arrays are edited in the custom
     * editor.
     */
    public void setAsText(String text) throws IllegalArgumentException {
        // The element type is checked first, so for any other element type the value stays
        // unchanged.
        if (getElementType() != String.class) {
            throw new IllegalArgumentException(NbBundle.getMessage(IndexedPropertyEditor.class,
                "ERR_IndexedPropertyEditor_NoText")); //NOI18N
        }
        String list = (text == null) ? "" : text.trim();
        // Brackets are stripped only as a pair, so the text from getAsText can be typed back in:
        // [a, b] becomes a, b.
        if (list.startsWith("[") && list.endsWith("]")) { //NOI18N
            list = list.substring(1, list.length() - 1).trim();
        }
        // Empty text gives a zero-length array rather than one empty string. The limit of -1 keeps
        // trailing empty items, so a, b, gives three items, the last one empty.
        String[] items = (list.length() == 0) ? new String[0] : list.split(",", -1); //NOI18N
        for (int i = 0; i < items.length; i++) {
            items[i] = items[i].trim();
        }
        setValue(items);
    }

    public boolean supportsCustomEditor() {
        return true;
    }

    public Component getCustomEditor() {
        return new IndexedEditorPanel();
    }


    // Private Methods .........................................................

    /**
     * The property being edited, when the property sheet gave one.
     */
    private Node.IndexedProperty getIndexedProperty() {
        // Only a Node.IndexedProperty descriptor yields a result; a plain property or a missing
        // env gives null.
        FeatureDescriptor feature = (env == null) ? null : env.getFeatureDescriptor();
        return (feature instanceof Node.IndexedProperty) ? (Node.IndexedProperty)feature : null;
    }

    /**
     * Uses the property's declared element type first, then the runtime component type of the
     * current array, and falls back to Object.class when neither is known, for example with no env
     * and a null value.
     */
    private Class getElementType() {
        Node.IndexedProperty property = getIndexedProperty();
        if (property != null) {
            return property.getElementType();
        }
        Object value = getValue();
        if (value != null && value.getClass().isArray()) {
            return value.getClass().getComponentType();
        }
        return Object.class;
    }

    /**
     * Returns the editor of one element, with the element set as its value.
     */
    private PropertyEditor getElementEditor(Object element) {
        // Looks first at the property's own element editor, then at the editor registered for the
        // element type. When neither exists it returns null, and editElement then leaves the
        // element unchanged.
        Node.IndexedProperty property = getIndexedProperty();
        PropertyEditor editor = (property == null) ? null : property.getIndexedPropertyEditor();
        if (editor == null) {
            editor = java.beans.PropertyEditorManager.findEditor(getElementType());
        }
        if (editor != null) {
            if (editor instanceof ExPropertyEditor && env != null) {
                ((ExPropertyEditor)editor).attachEnv(env);
            }
            editor.setValue(element);
        }
        return editor;
    }

    /**
     * Uses the element editor's text when it gives non-null text, otherwise String.valueOf, so a
     * null element shows as null.
     */
    private String elementText(Object element) {
        PropertyEditor editor = null;
        try {
            Node.IndexedProperty property = getIndexedProperty();
            editor = (property == null) ? null : property.getIndexedPropertyEditor();
            if (editor != null) {
                editor.setValue(element);
                String text = editor.getAsText();
                if (text != null) {
                    return text;
                }
            }
        } catch (RuntimeException e) {
            Debug.logDebugException(Debug.IGNORED_EXCEPTION, e, false);
        }
        return String.valueOf(element);
    }

    /**
     * Lets the user edit one element; returns the new element, or the given
     * one unchanged when the user cancels.
     */
    private Object editElement(Object element) {
        PropertyEditor editor = getElementEditor(element);
        if (editor == null) {
            return element;
        }
        String title = NbBundle.getMessage(IndexedPropertyEditor.class,
            "LBL_IndexedPropertyEditor_EditElement"); //NOI18N
        try {
            // Custom editor path: on OK, a panel that implements EnhancedCustomPropertyEditor
            // supplies the value itself; otherwise the editor's current value is taken.
            if (editor.supportsCustomEditor() && editor.getCustomEditor() != null) {
                Component custom = editor.getCustomEditor();
                DialogDescriptor descriptor = new DialogDescriptor(custom, title);
                if (DialogDisplayer.getDefault().notify(descriptor) != DialogDescriptor.OK_OPTION) {
                    return element;
                }
                if (custom instanceof EnhancedCustomPropertyEditor) {
                    return ((EnhancedCustomPropertyEditor)custom).getPropertyValue();
                }
                return editor.getValue();
            }

            // Text path for editors without a custom editor: a labelled field prefilled with the
            // element's current text, applied through setAsText on OK.
            JPanel panel = new JPanel(new BorderLayout(0, 5));
            panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 11));
            JTextField field = new JTextField(editor.getAsText(), 30);
            JLabel label = new JLabel(NbBundle.getMessage(IndexedPropertyEditor.class,
                "LBL_IndexedPropertyEditor_Value")); //NOI18N
            label.setLabelFor(field);
            panel.add(label, BorderLayout.NORTH);
            panel.add(field, BorderLayout.CENTER);
            // Any answer other than OK, including closing the dialog, keeps the old element.
            if (DialogDisplayer.getDefault().notify(new DialogDescriptor(panel, title))
                != DialogDescriptor.OK_OPTION) {
                return element;
            }
            editor.setAsText(field.getText());
            return editor.getValue();
        } catch (RuntimeException e) {
            // a value the element editor refuses leaves the element as it was
            Debug.debugNotify(e);
            return element;
        }
    }

    /**
     * Returns a new element: a new instance of the element type where it has
     * a public constructor without arguments, otherwise null.
     */
    private Object newElement() {
        Class type = getElementType();
        try {
            // Primitive types and interfaces cannot be instantiated this way. Other types are
            // tried with their no-argument constructor; a failure, such as a missing constructor
            // or an abstract class, is logged and falls through.
            if (!type.isPrimitive() && !type.isInterface()) {
                return type.newInstance();
            }
        } catch (Exception e) {
            Debug.logDebugException(Debug.IGNORED_EXCEPTION, e, false);
        }
        if (type.isPrimitive()) {
            // A one-element array of a primitive type holds that type's default, so int gives 0
            // and boolean gives false, already boxed by Array.get.
            return Array.get(Array.newInstance(type, 1), 0);
        }
        return null;
    }


    // Inner Classes ...........................................................

    /**
     * The list of elements with its buttons.
     */
    private class IndexedEditorPanel extends JPanel
        implements EnhancedCustomPropertyEditor, ActionListener, ListSelectionListener {

        /**
         * The model holds Element wrappers rather than raw values, so the list shows each element
         * through elementText.
         */
        private DefaultListModel model = new DefaultListModel();
        private JList list = new JList(model);
        private JButton addButton = button("CTL_IndexedPropertyEditor_Add"); //NOI18N
        private JButton editButton = button("CTL_IndexedPropertyEditor_Edit"); //NOI18N
        private JButton removeButton = button("CTL_IndexedPropertyEditor_Remove"); //NOI18N
        private JButton upButton = button("CTL_IndexedPropertyEditor_MoveUp"); //NOI18N
        private JButton downButton = button("CTL_IndexedPropertyEditor_MoveDown"); //NOI18N

        IndexedEditorPanel() {
            super(new BorderLayout(11, 0));
            setBorder(BorderFactory.createEmptyBorder(12, 12, 11, 11));

            // The list starts as a copy of the current array; the property value changes only
            // through getPropertyValue.
            Object value = getValue();
            if (value != null && value.getClass().isArray()) {
                for (int i = 0; i < Array.getLength(value); i++) {
                    model.addElement(new Element(Array.get(value, i)));
                }
            }

            list.addListSelectionListener(this);
            list.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    if (e.getClickCount() == 2 && list.getSelectedIndex() != -1) {
                        edit(list.getSelectedIndex());
                    }
                }
            });
            add(new JScrollPane(list), BorderLayout.CENTER);

            JPanel buttons = new JPanel(new GridLayout(0, 1, 0, 5));
            buttons.add(addButton);
            buttons.add(editButton);
            buttons.add(removeButton);
            buttons.add(upButton);
            buttons.add(downButton);
            JPanel buttonColumn = new JPanel(new BorderLayout());
            buttonColumn.add(buttons, BorderLayout.NORTH);
            add(buttonColumn, BorderLayout.EAST);

            getAccessibleContext().setAccessibleDescription(NbBundle.getMessage(
                IndexedPropertyEditor.class, "ACSD_IndexedPropertyEditor_Panel")); //NOI18N
            // Sets the initial enabled state; with no selection only Add is enabled.
            updateButtons();
        }

        private JButton button(String key) {
            JButton result = new JButton(NbBundle.getMessage(IndexedPropertyEditor.class, key));
            result.addActionListener(this);
            return result;
        }

        public void actionPerformed(ActionEvent e) {
            int index = list.getSelectedIndex();
            Object source = e.getSource();
            if (source == addButton) {
                // Inserts right after the selection or, with none, at the end. With three rows and
                // row 1 selected, the new element goes to 2; with no selection it goes to 3. The
                // new element is then opened for editing at once.
                int at = (index == -1) ? model.size() : index + 1;
                model.add(at, new Element(newElement()));
                list.setSelectedIndex(at);
                edit(at);
            } else if (source == editButton && index != -1) {
                edit(index);
            } else if (source == removeButton && index != -1) {
                // After removing, the selection stays at the same index or moves to the new last
                // row, so removing row 2 of 3 selects row 1; an emptied list has no selection.
                model.remove(index);
                if (model.size() > 0) {
                    list.setSelectedIndex(Math.min(index, model.size() - 1));
                }
            } else if (source == upButton && index > 0) {
                // Moves by removing and reinserting one place earlier or later, then moves the
                // selection along with the element.
                model.add(index - 1, model.remove(index));
                list.setSelectedIndex(index - 1);
            } else if (source == downButton && index != -1 && index < model.size() - 1) {
                model.add(index + 1, model.remove(index));
                list.setSelectedIndex(index + 1);
            }
            // Refreshes the buttons after every action, since the list size may have changed even
            // where the selected index has not.
            updateButtons();
        }

        public void valueChanged(ListSelectionEvent e) {
            updateButtons();
        }

        private void edit(int index) {
            Element element = (Element)model.get(index);
            // Stores a new Element rather than changing the old one in place, so the model's set
            // call tells the list to repaint the row.
            model.set(index, new Element(editElement(element.value)));
        }

        /**
         * Up needs a row above the selection and Down a row below it; Edit and Remove only need a
         * selection.
         */
        private void updateButtons() {
            int index = list.getSelectedIndex();
            editButton.setEnabled(index != -1);
            removeButton.setEnabled(index != -1);
            upButton.setEnabled(index > 0);
            downButton.setEnabled(index != -1 && index < model.size() - 1);
        }

        /**
         * Returns a new array of the element type holding the listed elements.
         */
        public Object getPropertyValue() throws IllegalStateException {
            // Built with the current element type, so a primitive element type gives a primitive
            // array.
            Object result = Array.newInstance(getElementType(), model.size());
            try {
                for (int i = 0; i < model.size(); i++) {
                    // Array.set unwraps boxed values for primitive arrays and rejects a mismatched
                    // value, such as null in an int array; that rejection is passed on as
                    // IllegalStateException with the same message.
                    Array.set(result, i, ((Element)model.get(i)).value);
                }
            } catch (IllegalArgumentException e) {
                throw new IllegalStateException(e.getMessage());
            }
            return result;
        }
    }

    /**
     * One list entry, shown as its element editor's text.
     */
    private class Element {
        Object value;

        Element(Object value) {
            this.value = value;
        }

        /**
         * The text is computed on every call, so it always follows the element editor's current
         * rendering.
         */
        public String toString() {
            return elementText(value);
        }
    }
}
