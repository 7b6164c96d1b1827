package com.sun.jato.tools.sunone.ui.common;

import java.awt.Dimension;

import javax.swing.JEditorPane;
import javax.swing.UIManager;

/**
 * <p>A read-only area that shows a message as simple HTML: a leading text,
 * further text, and bullet items, in the look of a label.</p>
 *
 * <p>{@link #setText} and {@link #appendBulletItem} take plain text;
 * {@link #appendText} takes HTML markup (such as "&lt;p&gt;").</p>
 *
 */
public class MessageArea extends JEditorPane {

    private StringBuffer body = new StringBuffer();
    private StringBuffer bullets = new StringBuffer();

    public MessageArea() {
        super("text/html", ""); //NOI18N
        setEditable(false);
        setOpaque(false);
        setBorder(null);
        // Without this, the HTML text would not take the font set below.
        putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        if (UIManager.getFont("Label.font") != null) { //NOI18N
            setFont(UIManager.getFont("Label.font")); //NOI18N
        }
        setPreferredSize(new Dimension(400, 150));
    }

    /**
     * Replaces the whole message by the given plain text.
     */
    public void setText(String text) {
        // Also drops any pending bullets, so nothing of the old message remains.
        body = new StringBuffer(escape(text));
        bullets = new StringBuffer();
        update();
    }

    /**
     * Appends HTML markup after the text shown so far.
     */
    public void appendText(String html) {
        // Pending bullets are closed into a list first, so the new markup follows the list instead
        // of joining it.
        closeBullets();
        body.append(html == null ? "" : html);
        update();
    }

    /**
     * Appends the plain text as the next item of a bullet list.
     */
    public void appendBulletItem(String text) {
        // Bullets stay open, so consecutive items share one list until appendText or setText.
        bullets.append("<li>").append(escape(text)).append("</li>"); //NOI18N
        update();
    }


    // Private Methods .........................................................

    private void closeBullets() {
        if (bullets.length() > 0) {
            body.append("<ul>").append(bullets).append("</ul>"); //NOI18N
            bullets = new StringBuffer();
        }
    }

    private void update() {
        StringBuffer html = new StringBuffer("<html><body>").append(body); //NOI18N
        if (bullets.length() > 0) {
            // Open bullets are rendered closed here but stay pending, so the next item joins the
            // same list.
            html.append("<ul>").append(bullets).append("</ul>"); //NOI18N
        }
        super.setText(html.append("</body></html>").toString()); //NOI18N
        // Shows the start of the message rather than wherever the caret was.
        setCaretPosition(0);
    }

    private static String escape(String text) {
        if (text == null) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<': buffer.append("&lt;"); break; //NOI18N
                case '>': buffer.append("&gt;"); break; //NOI18N
                case '&': buffer.append("&amp;"); break; //NOI18N
                // For example "a<b\nc" becomes "a&lt;b<br>c".
                case '\n': buffer.append("<br>"); break; //NOI18N
                default: buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
