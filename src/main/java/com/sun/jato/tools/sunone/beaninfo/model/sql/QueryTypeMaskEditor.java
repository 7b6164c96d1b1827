package com.sun.jato.tools.sunone.beaninfo.model.sql;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditorSupport;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.util.NbBundle;

/**
 * Edits an int mask of query types: 1 select, 2 insert, 4 update, 8 delete. The valid values are 0
 * to 15.
 */
public class QueryTypeMaskEditor extends PropertyEditorSupport 
    implements    PropertyChangeListener, ExPropertyEditor
{

    /** Cache reference to the dialog environment. */
    private PropertyEnv env;

    /** 
     * Called by the design time infrastructure to notify 
     * the property editor of current property environment.
     */
    public void attachEnv(PropertyEnv env) {
        this.env = env;
    }
    
    /** No tag list; the value is edited through the custom editor. */
    public String[] getTags() { return null; }
    
    /** Override to provide custom property editor. */
    public boolean supportsCustomEditor() { return true; }

    /** Return the current value as text. */
    public String getAsText() {
        // Assumes a non-null Integer has already been set as the value.
        int val = ((Integer)getValue()).intValue();
        String tempQueryStr = "";
        String queryStr = "";
        // Zero and negative values both show the None label. Bits above 8 are ignored in the text.
        if(val > 0){
            
            // Labels are appended in bit order, with a comma only after the first one. For
            // example, 5 shows the select and update labels.
            if ((val & 1) > 0){
                queryStr = NbBundle.getMessage(QueryTypeMaskEditor.class, 
                                               "LBL_QueryType_Select");
            }
            if ((val & 2) > 0){
               if(!queryStr.equals("")) queryStr = queryStr + ", ";
               tempQueryStr = NbBundle.getMessage(QueryTypeMaskEditor.class, 
                                              "LBL_QueryType_Insert"); 
               queryStr = queryStr + tempQueryStr; 
            }
            if ((val & 4) > 0) {
                if(!queryStr.equals("")) queryStr = queryStr + ", ";
                tempQueryStr = NbBundle.getMessage(QueryTypeMaskEditor.class, 
                                              "LBL_QueryType_Update"); 
               queryStr = queryStr + tempQueryStr; 
            }
            
            if ((val & 8) > 0) {
                if(!queryStr.equals("")) queryStr = queryStr + ", ";
                tempQueryStr = NbBundle.getMessage(QueryTypeMaskEditor.class, 
                                              "LBL_QueryType_Delete"); 
               queryStr = queryStr + tempQueryStr; 
            }
        } else{
            queryStr = NbBundle.getMessage(QueryTypeMaskEditor.class, 
                                           "LBL_QueryType_None"); 
        }

        return queryStr;
    }

    /** Return the text that we can paint when no custom editor is present. */
    protected String getPaintableString() {
        return getAsText();
    }

    /** Initiate a custom editor. */
    public java.awt.Component getCustomEditor() {
        Integer pqt = (Integer)getValue();
        // Default to all query types selected
        if (pqt == null)
            pqt = new Integer(15);
        QueryTypeMaskEditorPanel pqtEdPanel = new QueryTypeMaskEditorPanel(pqt.intValue());

        return pqtEdPanel; 
    }

    /** Create java initialization string. */
    public String getJavaInitializationString() { 
        Integer o = (Integer)getValue();
        String initString = "";
        // Null or out-of-range values are written as "0", so the generated code always holds a
        // literal from 0 to 15. For example, 5 becomes "5".
        if(o == null || ! isValid(o.intValue())){
            initString = "0";
        } else {
            initString = o.toString();
        }
        return initString;
    }


    /** 
     * Callback used by the custom editor to report its current state;
     * the OK button is enabled or disabled based on the reported validity.
     */
    public void propertyChange (PropertyChangeEvent evt) {
        if ("propertyValueValid".equals(evt.getPropertyName()))  { // NOI18N
            Boolean isObjValid = ((Boolean) evt.getNewValue());
            setOkButtonEnabled(isObjValid.booleanValue());
        }
    }
    
    /** Enable/disable explorer OK button. */
    public void setOkButtonEnabled(boolean en) {
	// Before attachEnv has been called there is no environment, so this does nothing.
	if (env != null) {
            env.setState(en ? PropertyEnv.STATE_VALID : PropertyEnv.STATE_INVALID);
	}
    }

    /** Validate editor value. */
    public boolean isValid(int val){
        // 0 is valid and means no query type is selected.
        if((val < 0) || (val > 15)){
            return false;
        } else {
            return true;
        }
    }
}
