package com.sun.jato.tools.sunone.context.editors;

import com.meltatra.jato.component.ExtendedPropertyEditor;
import com.sun.jato.tools.sunone.common.editors.StringEditor;

import java.awt.Color;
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

/**
 * Property editor for a log-level string. The value is edited only through the custom panel. The
 * sheet paints it instead of showing it as text.
 */
public class LogLevelEditor extends PropertyEditorSupport implements ExPropertyEditor,
													ExtendedPropertyEditor {

	private PropertyEnv env;
	private boolean isValid = true;
	private String paintableString;
	private Map attributes = new HashMap();

	/**
	 * Attaches the property environment to this editor.
	 * 
	 * @param env <code>PropertyEnv</code> to attach
	 */ 
	public void attachEnv(PropertyEnv env) {
		this.env = env;
	}

	/**
	 * For access to the environment of this editor.
	 *
	 * @return environment for this editor
	 */
	public PropertyEnv getPropertyEnv() {
		return env;
	}

	/**
	 * Reads a named attribute previously stored with <code>setAttribute</code>.
	 */
	public Object getAttribute(String attrs) {
		return attributes.get(attrs);
	}

	/**
	 * Stores a named attribute of this editor.
	 *
	 * @param key attribute name
	 * @param attr attribute value
	 */
	public void setAttribute(String key, Object attr) {
		attributes.put(key, attr);
	}

	/**
	 * @return null
	 */
	public String[] getTags() {
		return null;
	}

	/**
	 * Getter for property as text.
	 * @return always <code>null</code>; the value is edited in the custom editor.
	 */
	public String getAsText() {
		return null;
	}

	/**
	 * Sets the value from text. Empty text or the text "null" sets a <code>null</code> value.
	 * @param text text to read in
	 */
	public void setAsText(String text) throws IllegalArgumentException {
		if ( ( text == null ) || ( text.trim().length() == 0 ) || ( text.trim().equals( "null" ) ) ) { //NOI18N
			isValid = true;
			setValue( null );
		}
		else {
			isValid = true;
			setValue( text );
		}
	}

	/**
	 * Sets the value and resets the cached paintable string.
	 * @param value Object to store.
	 */
	public void setValue( Object value ) {
		// Clearing the cached string makes the next paintValue rebuild it from the new value;
		// otherwise the sheet would keep painting the old one.
		paintableString = null;
		super.setValue( value );
	}

	/**
	 * @return Indication whether painting is supported.
	 */
	public boolean isPaintable() {
		return true;
	}

	/**
	 * Paint valid or invalid string using vertically centered text.
	 * @param gfx Graphics for painting
	 * @param box Bounding box for painting.
	 */
	public void paintValue( Graphics gfx, Rectangle box ) {
		// The string is built lazily and then reused until setValue clears it.
		if ( paintableString == null )
			paintableString = getPaintableString();

		Color color = gfx.getColor();
		if ( !isValid )
			gfx.setColor( java.awt.Color.red );

		FontMetrics fm = gfx.getFontMetrics();
		// Centers the text vertically: baseline = top + (box height - font height) / 2 + ascent.
		// For example, y 0, height 20, font height 14 and ascent 11 give 0 + 3 + 11 = 14.
		gfx.drawString( paintableString, box.x, box.y + ( ( box.height - fm.getHeight() ) / 2 ) + fm.getAscent() );
	}

	/**
	 * Picks the value, or the invalid-levels message when isValid is false. A null or blank result
	 * falls back to the default-levels message, so paintValue never draws null.
	 */
	protected String getPaintableString() {
		String value;
		if ( isValid ) {
			// The value must be a String or null; setValue accepts any Object, and any other type
			// throws ClassCastException here.
			value = (String)getValue();
		}
		else {
			value = NbBundle.getMessage(logLevelEditorClass == null ? (logLevelEditorClass = loadClass("com.sun.jato.tools.sunone.context.editors.LogLevelEditor")) : logLevelEditorClass, "LBL_INVALID_LOG_LEVELS", new Object[0]);
		}

		if ( ( value == null ) || ( value.trim().length() == 0 ) )
			value = NbBundle.getMessage(logLevelEditorClass == null ? (logLevelEditorClass = loadClass("com.sun.jato.tools.sunone.context.editors.LogLevelEditor")) : logLevelEditorClass, "LBL_DEFAULT_LOG_LEVELS");
		return value;
	}

	/**
	 * Always indicates to use the set value as reported by <code>getValue()</code>, as a
	 * string literal. Thus including <code>null</code> as <code>"null"</code>.
	 *
	 * @return Initialization string as appropriate to the current value of the property.
	 */
	public String getJavaInitializationString() {
		// A null value yields the literal text null, so the generated code assigns null.
		if ( getValue() == null )
			return "null";
		StringEditor literal = new StringEditor();
		literal.setValue( getValue() );
		return literal.getJavaInitializationString();
	}

	/**
	 * @return <code>true</code>; a custom editor is supported.
	 */
	public boolean supportsCustomEditor() {
		return true;
	}

	/**
	 * Methods returns custom editor to edit value of property.
	 * @return custom property editor
	 */
	public Component getCustomEditor() {
		return new LogLevelEditorPanel( this );
	}

    /**
     * Owner class for the message bundle lookups, resolved on first use and then reused.
     */
    static Class logLevelEditorClass;

    /**
     * A class missing at run time surfaces as NoClassDefFoundError with the ClassNotFoundException
     * kept as its cause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

}
