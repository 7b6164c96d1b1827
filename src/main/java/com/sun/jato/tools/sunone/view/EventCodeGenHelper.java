/*
 * Points a child node's property at a view event handler. syncPropertyToEventHandler looks up the
 * config property mapped to the handler descriptor, then finds the node property with a matching
 * name suffix and the exact value type. It then does one of three things: it sets the property to
 * a handler value made by CommandConfiguredBeanPropertyEditor, leaves it alone when it already
 * holds one, or asks the user before overwriting another value. It returns true when the property
 * ends up pointing at the handler or when no property is mapped.
 */
package com.sun.jato.tools.sunone.view;

import com.meltatra.jato.component.ConfigPropertyDescriptor;
import com.meltatra.jato.component.EventHandlerDescriptor;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.view.editors.CommandConfiguredBeanPropertyEditor;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Map;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;

public class EventCodeGenHelper
{
    /**
     * Private constructor: the class is used only through its static method.
     */
    private EventCodeGenHelper() { }

    /**
     * Returns false when no matching node property exists, when the user declines the overwrite,
     * or when reading or setting the value throws.
     */
    public static boolean syncPropertyToEventHandler(String targetLogicalName, Node childNode, Map eventPropMap, EventHandlerDescriptor ehd) throws IOException {
        boolean status = false;

        ConfigPropertyDescriptor pd = (ConfigPropertyDescriptor)eventPropMap.get(ehd);
        if (pd == null) {
            // there is no associated property - ok
            return true;
        }

        String propName = pd.getName();
        Class propType = pd.getPropertyType();

        Node.Property nodeProp = null;
        Node.PropertySet[] psets = childNode.getPropertySets();
        // The search stops after the first property set with a match. A property matches when its
        // name ends with propName (e.g. "xCommand" matches "Command") and its value type is the
        // very same Class object, so a subtype does not match.
        for (int i = 0; i < psets.length && nodeProp == null; ++i) {
            Node.Property[] props = psets[i].getProperties();

            for (int j = 0; j < props.length; ++j) {
                if (! props[j].getName().endsWith(propName)) {
                    continue;
                }

                if (props[j].getValueType() == propType) {
                    nodeProp = props[j];
                    break;
                }
            }
        }

        if (nodeProp == null) {
            if (DEBUG)
                Debug.debug("EventCodeGen", "syncPropertyToEventHandler [" + ehd.getDisplayName() + "] node not found");
            return status;
        } 

        // If the Child View cookie is not present, consider the target a bean
        if (childNode.getCookie(ChildViewCookie.class) == null) {
            targetLogicalName = "";
        }

        Object currentValue = null;
        try {
            // Reading the value sits inside the try, so a failing read is also shown in the error
            // dialog.
            currentValue = nodeProp.getValue();
            if (DEBUG)
                Debug.debug("EventCodeGen", "currentValue type [" + 
                            ((currentValue == null) ? "null" : currentValue.getClass().getName()) + "] ");

            // Case #1 - value is unset - We set the property values to the event handler
            // interface
            if (currentValue == null) {
                if (DEBUG)
                    Debug.debug("EventCodeGen", "prop is unset - setting now");
                // For a node without the child view cookie, the logical name here is the empty
                // string set above.
                Object newValue = 
                    CommandConfiguredBeanPropertyEditor.createEventHandlerValue(targetLogicalName, ehd);
                nodeProp.setValue(newValue);
                status = true;
            }
            // Case #2 - value is already an event interface handler - nothing to do
            else if (CommandConfiguredBeanPropertyEditor.isEventHandlerValue(currentValue)) {
                if (DEBUG)
                    Debug.debug("EventCodeGen", "nothing to do already set to view event dispatch");
                status = true;
            }
            // Case #3 - property set to some other value -
            // ask whether view event dispatching should replace it - proceed if ok
            else {
                String msg = 
                    NbBundle.getMessage(EventCodeGenHelper.class, 
                                        "MSG_SyncPropertyToEventHandler");
                msg = MessageFormat.format(msg, pd.getDisplayName());
                NotifyDescriptor nd = new NotifyDescriptor.Confirmation(msg, NotifyDescriptor.OK_CANCEL_OPTION);
                // Only OK overwrites the value; any other result leaves it unchanged and reports
                // false.
                if (DialogDisplayer.getDefault().notify(nd) == NotifyDescriptor.OK_OPTION) {
                    Object newValue = 
                        CommandConfiguredBeanPropertyEditor.createEventHandlerValue(targetLogicalName, ehd);
                    if (DEBUG)
                        Debug.debug("EventCodeGen", "setting property value to new event handler");
                    nodeProp.setValue(newValue);
                    status = true;
                }
                else {
                    status = false;
                }
            }
        }
        catch (Exception e) {
            // Any exception from reading, creating or setting the value is shown to the user as an
            // error message and reported as false rather than thrown.
            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(e.getMessage(), NotifyDescriptor.ERROR_MESSAGE));
            status = false;
        }


        return status;
    }



    /**
     *	Debug routine: Set debugging messages for this class on or off
     */
    public static final boolean DEBUG = Debug.isAllowed(EventCodeGenHelper.class);
}
