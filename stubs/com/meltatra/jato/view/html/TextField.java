/* Stand-in for the framework's com.meltatra.jato.view.html.TextField: only the members the tools call. */
package com.meltatra.jato.view.html;

import com.meltatra.jato.view.BasicDisplayField;
import com.meltatra.jato.view.View;

/** A text input display field. */
public class TextField extends BasicDisplayField {
    public TextField(View parent, String name) {
        super(parent, name);
    }
}
