/*
 * Collects validation error messages in the order they arrive, formatting bundle-keyed ones
 * through StringErrorHandler.formatErrorString, then builds a Swing component from them. Status
 * updates are ignored.
 */
package com.sun.jato.tools.sunone.validate;

import com.sun.jato.tools.sunone.ui.common.MessageArea;
import com.sun.jato.tools.sunone.ui.common.MultiLineField;

import java.awt.Component;
import java.util.ResourceBundle;
import java.util.Vector;

public class StringArrayErrorHandler implements ValidateError {
    private Vector buf = new Vector(); 

    public void status(int type) {
    }

    public void error(ResourceBundle bundle, String msg, Object[] params) {
        buf.add(StringErrorHandler.formatErrorString(bundle, msg, params));
    }

    public void error(String msg) {
        buf.add(msg);
    }

    public Component getComponent(String title) {
        // Exactly one message becomes a plain multi-line field. Zero or several messages fall to
        // the else branch, which gives a titled area with one bullet per message, or none.
        if (buf.size() == 1) {
            return new MultiLineField((String)buf.elementAt(0), true);
        } else {
            MessageArea msg = new MessageArea();
            msg.setText(title);
            for (int i = 0; i < buf.size(); i++) {
                msg.appendBulletItem((String)buf.elementAt(i)); 
            }
            return msg;
        }
    }
}
