/*
 * Collects validation error messages in the order they arrive and renders them into a MessageArea
 * whose title is optional. Bundle-keyed messages are formatted through
 * StringErrorHandler.formatErrorString, and status updates are ignored.
 */
package com.sun.jato.tools.sunone.validate;

import com.sun.jato.tools.sunone.ui.common.MessageArea;

import java.awt.Component;
import java.util.ResourceBundle;
import java.util.Vector;

public class StringListErrorHandler implements ValidateError {
    private Vector buf = new Vector(); 

    public void status(int type) {
    }

    public void error(ResourceBundle bundle, String msg, Object[] params) {
        buf.add(StringErrorHandler.formatErrorString(bundle, msg, params));
    }

    public void error(String msg) {
        buf.add(msg);
    }

    public Component getComponent( String title ) {
        return getComponent( title, false );
    }

    public Component getComponent( String title, boolean showTitle ) {
        MessageArea msg = new MessageArea();
        if (showTitle)
            msg.setText(title);
        // A lone message is shown as plain text after two paragraph tags instead of as a one-item
        // bullet list. With zero messages the loop adds nothing, so the area holds only the title,
        // if it was shown.
        if (buf.size() == 1) {
            msg.appendText("<p><p>");
            msg.appendText((String)buf.elementAt(0));
        } else {
            for (int i = 0; i < buf.size(); i++) {
                msg.appendBulletItem((String)buf.elementAt(i)); 
            }
        }
        return msg;
    }

    /**
     * Lets callers check whether anything was reported before building a component.
     */
    public boolean isEmpty() {
        return buf.isEmpty();
    }
}
