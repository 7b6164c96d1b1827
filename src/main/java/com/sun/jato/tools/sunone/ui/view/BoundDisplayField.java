package com.sun.jato.tools.sunone.ui.view;

import com.meltatra.jato.model.ModelFieldInfo;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.openide.util.Utilities;

/**
    container for a display field that is map to one or more model input fields
*/
public class BoundDisplayField {
    /**
     * Stays null until setId; toString prints a placeholder in that case.
     */
    private String fieldId = null;
    private ModelFieldInfo fieldInfo;
    private ModelElement modelElement;
    private DisplayFieldType fieldType;

    //--- Field Types
    public static final int FT_STATIC_FIELD = 0;
    /**
     * The FT_ values are indexes into displayFieldInfo. Entry order there must stay StaticField,
     * TextField, Button to match 0, 1, 2.
     */
    public static final int FT_TEXT_FIELD = 1;
    public static final int FT_BUTTON = 2;


    //--- Icons
    private static final ImageIcon staticTextIcon = new ImageIcon(Utilities.
                loadImage("com/sun/jato/tools/sunone/ui/view/resources/StaticText.gif"));
    /**
     * Icons are loaded once, when the class is initialized, and shared by the master type list.
     */
    private static final ImageIcon textFieldIcon = new ImageIcon(Utilities.
                loadImage("com/sun/jato/tools/sunone/ui/view/resources/TextField.gif"));
    private static final ImageIcon buttonIcon = new ImageIcon(Utilities.
                loadImage("com/sun/jato/tools/sunone/ui/view/resources/Button.gif"));


    //--- Master list of most common display field types.
    public static final DisplayFieldType[] displayFieldInfo = {
                new DisplayFieldType (
                    "StaticField",
                    "com.meltatra.jato.view.BasicDisplayField",
                    "com.meltatra.jato.view.html2.StaticTextComponentInfo",
                    "text",
                    staticTextIcon,
                    false),
                new DisplayFieldType (
                    "TextField",
                    "com.meltatra.jato.view.BasicDisplayField",
                    "com.meltatra.jato.view.html2.TextFieldComponentInfo",
                    "textField",
                    textFieldIcon,
                    true),
                new DisplayFieldType (
                    "Button",
                    "com.meltatra.jato.view.BasicCommandField",
                    "com.meltatra.jato.view.html2.ButtonComponentInfo",
                    "button",
                    buttonIcon,
                    true)
            };


    /**
        create a bound display field

        @param me the model element that owns this field
        @param info the model field info for this display field
        @param type the display field type
    */
    public BoundDisplayField(ModelElement me, ModelFieldInfo info, int type) {
        // This range check runs only with assertions enabled. Otherwise an out-of-range type
        // throws ArrayIndexOutOfBoundsException on the next lines.
        assert(type >= FT_STATIC_FIELD && type <= FT_BUTTON);
        modelElement = me;
        fieldInfo = info;
        // The field refers to the shared master entry, so all fields of one type hold the same
        // DisplayFieldType object.
        fieldType = displayFieldInfo[type];
    }


    /**
     * The type is not checked here; a null type makes getIcon throw.
     */
    public BoundDisplayField(ModelElement me, ModelFieldInfo info, DisplayFieldType type) {
        modelElement = me;
        fieldInfo = info;
        fieldType = type;
    }

    /** accessor method */
    public ModelElement getModelElement() {
        return modelElement;
    }

    /** accessor method */
    public ModelFieldInfo getModelFieldInfo() {
        return fieldInfo;
    }

    /** accessor method */
    public DisplayFieldType getDisplayFieldType() {
        return fieldType;
    }

    /** accessor method */
    public javax.swing.Icon getIcon() {
        return fieldType.getIcon();
    }


    /** accessor method */
    public String getId() {
        return fieldId;
    }

    /** mutator method */
    public void setId(String id) {
        fieldId = id;
    }


    /**
        format as a string for tiny display
    */
    public String toString() {
        StringBuffer buf = new StringBuffer(128);

        if (fieldId != null)
            buf.append(fieldId);
        else
            buf.append("(id not set)");
        buf.append(" [");
        // fieldInfo must be non-null here. With id "f1" and bound name "x" this yields "f1 [x]".
        buf.append(fieldInfo.getBoundName());
        buf.append("]");

        return buf.toString();
    }
}
