package com.sun.jato.tools.sunone.util;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.SystemAction;

/**
 * <p>A utility class for working with NetBeans actions.</p>
 *
 * <p><code>ActionUtil</code> is intended to provide developers a programmatic
 * means of executing actions in the NetBeans environment.  Only
 * <code>CallableSystemAction</code>s can be performed through
 * <code>perform(Class)</code>.</p>
 *
 */
public class ActionUtil {

    /**
     * <p>Private constructor to prevent instantiation.</p>
     *
     */
    private ActionUtil() {
    }

    /**
     * <p>Performs a NetBeans <code>CallableSystemAction</code> specified
     * by the class passed in as an argument.</p>
     *
     * @param actionClass the class of the <code>CallableSystemAction</code>
     * to perform
     */
    public static void perform(Class actionClass) {
        // SystemAction.get returns the shared instance of the class, so repeated calls run the
        // same object. The cast throws ClassCastException if actionClass is not a
        // CallableSystemAction.
        CallableSystemAction action =
            (CallableSystemAction) SystemAction.get(actionClass);
        action.performAction();
    }

    public static SystemAction[] merge(SystemAction[] actions1, SystemAction[] actions2) {
        // Location 0 places all of actions1 ahead of every entry of actions2.
        return merge(actions1, actions2, 0);
    }

    public static SystemAction[] merge(SystemAction[] actions1, SystemAction[] actions2, int location) {
        SystemAction[] result = null;

        // Create an array with the size being the sum of both arrays.
        result = new SystemAction[actions1.length + actions2.length];

        // Splices actions1 into actions2 at location. Example: actions1 {a,b}, actions2 {x,y,z},
        // location 1 gives {x,a,b,y,z}. Location must lie between 0 and actions2.length, or
        // arraycopy throws IndexOutOfBoundsException.
        System.arraycopy(actions2, 0, result, 0, location);
        System.arraycopy(actions1, 0, result, location, actions1.length);
        System.arraycopy(actions2, location, result, location + actions1.length, result.length - (location + actions1.length));

        return result;
    }

    public static SystemAction[] merge(SystemAction[] actions1, SystemAction[] actions2, Class clazz) {
        for (int i = 0; i < actions2.length; i++) {
            // Null entries are skipped. isAssignableFrom also matches subclasses of clazz, and the
            // first match wins.
            if (actions2[i] != null && clazz.isAssignableFrom(actions2[i].getClass())) {
                return merge(actions1, actions2, i);
            }
        }

        // With no match, actions1 is simply put in front.
        return merge(actions1, actions2);
    }

    public static SystemAction[] mergeAfter(SystemAction[] actions1, SystemAction[] actions2, Class clazz) {
        for (int i = 0; i < actions2.length; i++) {
            if (actions2[i] != null && clazz.isAssignableFrom(actions2[i].getClass())) {
                // Inserts directly after the matching action, also when it is the last one.
                if (actions2.length-1 > i) {
                    return merge(actions1, actions2, i+1);
                } else {
                    return merge(actions1, actions2, i+1);
                }
            }
        }

        return merge(actions1, actions2);
    }

    public static SystemAction[] replaceAction(SystemAction[] actions,
        Class replaceActionClass, SystemAction[] replacements) {

        // Get item to replace.
        int index = -1;
        for (int i = 0; i < actions.length; i++) {
            // The first entry assignable to replaceActionClass is the one replaced. Later matches
            // stay.
            if (actions[i] != null && replaceActionClass.isAssignableFrom(actions[i].getClass())) {
                index = i;

                break;
            }
        }

        // With no match, the same array instance is returned, not a copy.
        if (index == -1) {
            return actions;
        }

        // Arrays.asList is fixed-size, so it is copied into a LinkedList before remove and addAll.
        // An empty replacements array just deletes the match.
        List actionList = new LinkedList(Arrays.asList(actions));
        actionList.remove(index);
        actionList.addAll(index, Arrays.asList(replacements));

        return (SystemAction[]) actionList.toArray(new SystemAction[actionList.size()]);
    }
}
