package com.sun.jato.tools.sunone.common.editors;

import com.sun.jato.tools.sunone.Debug;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditorSupport;
import java.util.HashMap;
import java.util.Map;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;

/**
 * Property Editor that creates a GUI property for editing values stored in a Map
 * collection.
 */
public class MapEditor extends PropertyEditorSupport implements PropertyChangeListener, ExPropertyEditor{

    /** Holds the value of property env. */
    private org.openide.explorer.propertysheet.PropertyEnv env;
    
    /**
     * Holds the string value used in generating the representation
     * of the field's value.
     */
    private String paintableString = null;
    
    /**
     * Attaches PropertyEnv to the editor.
     * Implementation of <CODE>ExPropertyEditor</CODE> interface.
     * @param env The environment to be attached to
     */    
    public void attachEnv(org.openide.explorer.propertysheet.PropertyEnv env) {
        this.env = env;
    }
    
    /** Overridden to indicate that this editor is not in text mode. */
    public String[] getTags() {
        return null;
    }
    
    /** Indicates that this editor has a custom editor. */
    public boolean supportsCustomEditor() {
        return true;
    }
    
    public void setValue(Object value) {
        // Clearing the cache makes the next paintValue rebuild the text from the new value.
        paintableString = null;
        super.setValue(value);
    }
    
    /* Returns null for getAsText(); setAsText() only clears the value for blank text.*/
    public String getAsText() {
        return null;
    }
    public void setAsText(java.lang.String value) {
        // Null text throws NullPointerException. Non-blank text is ignored and leaves the current
        // value unchanged.
        if (value.trim().length() == 0) {
            // blank text clears the map
            setValue(null);
        }
    }
    
    /** Indicates that this editor paints its value itself. */
    public boolean isPaintable() {
        return true;
    }
    
    /** Takes care of painting a String within the sheet's cell. 
     * @param g the graphics object
     * @param rectValue the rectangle in which to paint the value.
     */
    public void paintValue(java.awt.Graphics g, java.awt.Rectangle rectValue) {
        // The string is only regenerated if 'setValue' is
        // called or we have no paintableString.
        if (paintableString == null) {
            paintableString = getPaintableString();
        }
        
        FontMetrics  fm = g.getFontMetrics();
        // This centres the baseline vertically. With a height of 20, a font height of 14 and an
        // ascent of 11, text is drawn at y + 3 + 11 = y + 14.
        g.drawString(paintableString, rectValue.x, rectValue.y + ((rectValue.height - fm.getHeight())/2) + fm.getAscent());
    }
    
    /**
     * Generate the string to represent the value in the
     * cell's painted area.
     * @return String value of map
     */
    protected String getPaintableString() {
        Map value = (Map)getValue();
        if (value != null) {
            // This shows the map's own toString, for example "{a=1, b=2}". A null value paints as
            // an empty string.
            return value.toString();
        } else {
            return "";
        }
    }
    
    /** Overridden to provide custom editor.
     * @return Custom <code>Component</code> to handle this editor.
     */
    public java.awt.Component getCustomEditor() {
        Map val;
        Object value = getValue();
        if (value == null) {
            // With no value set, the panel edits a fresh empty map that this method does not store
            // as the editor's value. An existing map is handed over as is.
            val = new HashMap();
        } else {
            val = (Map)value;
        }
        MapEditorPanel custEd = new MapEditorPanel(val);
        // This editor listens to the panel so that the panel's validity events can enable or
        // disable OK.
        custEd.addPropertyChangeListener(this);
        return custEd;
    }
    
    /**
     * Returns the Java initialization string, which is always
     * a new empty HashMap.
     */
    public java.lang.String getJavaInitializationString() {
        Debug.logError(MapEditor.class, "getJavaInitializationString()", "Returning \"new Hashmap()\" by default for now.");
        return "new java.util.HashMap()";
    }
    
// BEGIN : Implementation of PropertyChangeListener
    
    /**
     * Implementation of <code>PropertyChangeListener</code> interface.
     * @param evt The PropertyChangeEvent which indicates the state of the value.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if ("propertyValueValid".equals(evt.getPropertyName())) {
            // The event's new value must be a non-null Boolean. Anything else throws here.
            Boolean newState = (Boolean) evt.getNewValue();
            setOkButtonEnabled(newState.booleanValue());
        }
    }
    
    public void setOkButtonEnabled(boolean status) {
        // Before attachEnv runs, env is null and validity changes are dropped.
        if (env != null) {
            env.setState(status ? org.openide.explorer.propertysheet.PropertyEnv.STATE_VALID : org.openide.explorer.propertysheet.PropertyEnv.STATE_INVALID);
        }
    }
}
