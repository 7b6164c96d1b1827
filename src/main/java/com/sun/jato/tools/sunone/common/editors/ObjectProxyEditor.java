package com.sun.jato.tools.sunone.common.editors;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyEditorSupport;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;

/** 
 * A property editor designed to allow you to set arbitrary objects.
 * The editor allows the user to enter object values in several formats
 * including Strings, Java expressions, Booleans, etc.
 *
 */
public class ObjectProxyEditor extends PropertyEditorSupport implements java.beans.PropertyChangeListener, ExPropertyEditor{

  private String paintableString;

  private PropertyEnv env;

  /**
   *  Implemented to be able to disable the "OK" button of the editor
   *  when necessary.
   */
  public void attachEnv(PropertyEnv env){
    this.env = env;
  }

  public ObjectProxyEditor() {
    super();
  }

  public String[] getTags() {
    return null;
  }

  public void setValue(Object o) {
    // reset the paintableString
    paintableString = null;

    super.setValue(o);
  }

  public String getAsText() {
    // print the object

    if(getValue() != null){
      return getValue().toString();
    }

    // empty string for null
    return "";
  }

  public void setAsText(String s) {

    // With no current value there is no type to parse against, so the text is stored as a String.
    // Empty text or "null" leaves the value null.
    if(getValue() == null){
      // don't try to set the value's null if the string's a zero length or is "null"
      if(s.equals("null") || (s.length() == 0)){
	return;
      }else{
	setValue(s);
      }
    }else{
      ObjectProxy op = new ObjectProxy(getValue());

      op.setObjectValue(s);
      
      // Text that the current type rejects is refused with IllegalArgumentException, and the value
      // stays unchanged.
      if(!op.isValid()){
	throw new IllegalArgumentException();
      }
      
      setValue(op.getObject());
    }
  }

  public boolean isPaintable(){
    return true;
  }

  protected String getPaintableString(){
    if(getValue() == null){
      return "";
    }else{
      return getAsText() + " [" + new ObjectProxy(getValue()).getObjectType() + "]";
    }
  }

  public void paintValue(Graphics g, java.awt.Rectangle rect){
    // Built once per value; setValue clears it so the next paint reflects the new value.
    if(paintableString == null){
      paintableString = getPaintableString();
    }

    FontMetrics fm = g.getFontMetrics();

    // The baseline sits half the spare height below the top, plus the ascent, which centres the
    // text vertically. With y=10, height 20, font height 14 and ascent 11, it is 10 + 3 + 11 = 24.
    g.drawString(paintableString, rect.x, rect.y + ((rect.height - fm.getHeight())/2) + fm.getAscent());
  }

  public boolean supportsCustomEditor(){
    return true;
  }

  public java.awt.Component getCustomEditor(){

    ObjectProxyEditorPanel p = new ObjectProxyEditorPanel(new ObjectProxy(getValue()), true, true);

    p.addPropertyChangeListener(this);

    return p;
  }

  public String getJavaInitializationString() {
    ObjectProxy op = new ObjectProxy(getValue());
    
    if(!op.isValid()){
      return null;
    }

    return op.getJavaInitializationString();
  }

  /**
   *  Used to get a notification from the property editor so that the
   *  "OK" button of the property editor can be disabled/enabled.
   */
  public void propertyChange(PropertyChangeEvent pce){
    if("propertyValueValid".equals(pce.getPropertyName())){
      Boolean isObjValid = (Boolean)pce.getNewValue();
      // Set the ok button to be disabled when invalid and vice versa
      setOkButtonEnabled(isObjValid.booleanValue());
    }
  }

/**
 * Enables or disables the "OK" button of this panel's property editor.
 */
  public void setOkButtonEnabled(boolean state){
    // env is null until attachEnv has been called.
    if(env != null){
      env.setState(state ? env.STATE_VALID : env.STATE_INVALID);
    }
  }

}
