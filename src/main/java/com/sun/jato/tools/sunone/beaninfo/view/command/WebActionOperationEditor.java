/*
 * A property editor that limits a string property to ten operation names. getTags supplies the
 * choices shown to the user, and setAsText accepts only text found in TAG_SET.
 */
package com.sun.jato.tools.sunone.beaninfo.view.command;

import java.beans.PropertyEditorSupport;
import java.util.HashSet;

public class WebActionOperationEditor extends PropertyEditorSupport {

	/**
	 * The order here is the order of the choice list; setAsText checks TAG_SET instead, so both
	 * must hold the same strings.
	 */
	private static final String TAGS[] = {"ACTION_CLEAR", "ACTION_DELETE", "ACTION_EXECUTE", "ACTION_FIRST", "ACTION_INSERT", "ACTION_LAST", "ACTION_NEXT", "ACTION_PREVIOUS", "ACTION_REFRESH", "ACTION_UPDATE",  };
    public static final HashSet TAG_SET = new HashSet();
    static
    {
        TAG_SET.add("ACTION_CLEAR"    );
        TAG_SET.add("ACTION_DELETE"   );
        TAG_SET.add("ACTION_EXECUTE"  );
        TAG_SET.add("ACTION_FIRST"    );
        TAG_SET.add("ACTION_INSERT"   );
        TAG_SET.add("ACTION_LAST"     );
        TAG_SET.add("ACTION_NEXT"     );
        TAG_SET.add("ACTION_PREVIOUS" );
        TAG_SET.add("ACTION_REFRESH"  );
        TAG_SET.add("ACTION_UPDATE"   );
    }

    public String[] getTags()
    {
        // Returns the shared array itself rather than a copy.
        return TAGS;
    }

    public HashSet getTagSet()
    {
        return TAG_SET;
    }

    public String getAsText() {
        // Assumes the stored value is a String; a null value yields null text.
        return (String) getValue();
    }

    public void setAsText(String text) throws IllegalArgumentException {
        // Matching is exact and case-sensitive, so "action_clear" or null throws with no message
        // and leaves the value unchanged.
        if (!getTagSet().contains(text))
            throw new IllegalArgumentException();
        setValue(text);
    }
}
