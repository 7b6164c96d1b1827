/*
 * Edits a Choice, a label/value pair, as a property without any text form: it paints the pair as
 * "{label, value}", emits Java source that rebuilds it as a SimpleChoice, and hands real editing
 * to a ChoiceEditorPanel. The attached PropertyEnv is stored so that the panel can report validity
 * back through getPropertyEnv. setValue clears a cached painted string, which paintValue then
 * rebuilds lazily.
 */
package com.sun.jato.tools.sunone.common.editors;

import com.meltatra.jato.component.ExtendedPropertyEditor;
import com.meltatra.jato.view.Choice;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;
import java.util.HashMap;
import java.util.Map;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.util.NbBundle;

public class ChoiceEditor extends PropertyEditorSupport
    implements ExPropertyEditor, ExtendedPropertyEditor{

    public ChoiceEditor() {
    }

    /**
     * ChoiceEditorPanel.updateValidity reads this env, so it must be attached before the panel is
     * edited.
     */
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
     * A null tag array means the property sheet offers no drop-down list of values.
     */
    public String[] getTags() {
        return null;
    }

    public void setValue(Object value) {
        // The cached text belongs to the previous value and would otherwise keep painting stale
        // text.
        paintableString = null;
        super.setValue(value);
    }

    // This does not support setAsText or getAsText
    public String getAsText() {
        return null;
    }

    public void setAsText(String text) throws IllegalArgumentException {
    }

    public boolean isPaintable() {
        return true;
    }

    public void paintValue(Graphics g, Rectangle rectangle) {
        if(paintableString == null) {
            paintableString = getPaintableString();
        }
        FontMetrics fontMetrics = g.getFontMetrics();
        // This centers the text vertically. For example, with a rectangle height of 20, a font
        // height of 14 and an ascent of 11, the baseline is at y + 3 + 11 = y + 14.
        g.drawString(paintableString, rectangle.x,rectangle.y + (rectangle.height-fontMetrics.getHeight())/2 + fontMetrics.getAscent());
    }

    protected String getPaintableString() {
        String paintable = "";
        if (getValue() != null) {
            // For example, label "Yes" with value 1 paints as "{Yes, 1}". A null value paints as
            // an empty string.
            paintable = "{" + ((Choice)getValue()).getLabel() + ", " +
                ((Choice)getValue()).getValue() + "}";
        }
        return paintable;
    }

    public String getJavaInitializationString() {
        if (getValue() == null) {
            return "null";
        } else {
            // The label and the value each become source text through ObjectProxy, giving "new
            // SimpleChoice(<label>,<value>)".
            return new StringBuffer()
                .append("new SimpleChoice(")
                .append(new ObjectProxy(((Choice)getValue()).getLabel()).getJavaInitializationString())
                .append(",")
                .append(new ObjectProxy(((Choice)getValue()).getValue()).getJavaInitializationString())
                .append(")")
                .toString();
        }
    }

    public boolean supportsCustomEditor() {
        return true;
    }

    public Component getCustomEditor() {
        // The panel is created on first request, and that same instance is returned by every later
        // call.
        if(editorPanel == null)
            editorPanel = new ChoiceEditorPanel(this);
        return editorPanel;
    }

    protected static final String VALUE_NOT_SET =
        NbBundle.getMessage(ConfiguredBeanReferenceEditor.class, "LBL_UNSET_VALUE");

    private PropertyEnv env;
    /**
     * Free-form per-editor settings are stored here by key for ExtendedPropertyEditor users.
     */
    private Map attributes = new HashMap();

    private String paintableString;
    private ChoiceEditorPanel editorPanel;
}
