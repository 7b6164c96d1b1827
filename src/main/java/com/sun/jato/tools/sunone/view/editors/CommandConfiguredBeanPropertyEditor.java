package com.sun.jato.tools.sunone.view.editors;

import com.meltatra.jato.component.CommandConfigPropertyDescriptor;
import com.meltatra.jato.component.ConfigPropertyDescriptor;
import com.meltatra.jato.component.EventHandlerDescriptor;
import com.meltatra.jato.view.command.ViewEventDispatchCommandDescriptor;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.codegen.EventCodeGenCookie;
import com.sun.jato.tools.sunone.common.editors.ConfigurableBeanEditor;
import com.sun.jato.tools.sunone.util.NameUtil;
import com.sun.jato.tools.sunone.view.ChildViewCookie;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.nodes.Node;
import org.openide.src.MethodElement;
import org.openide.util.NbBundle;

/**
 * A property editor whose value represents a reference to a target command or
 * event handler.
 */
public class CommandConfiguredBeanPropertyEditor
    extends ConfigurableBeanEditor {

    /** Enables debug output */
    public static final boolean DEBUG =
        Debug.isAllowed(CommandConfiguredBeanPropertyEditor.class);

    /**
     * Each label is computed once per editor and then reused. A null event handler label is not
     * stored, so it is recomputed on every call.
     */
    private String unsetValueLabel, eventHandlerTagLabel;
    private Boolean alwaysShowUnsetValueLabelFlag;
    
    public CommandConfiguredBeanPropertyEditor() {
    }

    public CommandConfigPropertyDescriptor getCommandConfigPropertyDescriptor() {
        return (CommandConfigPropertyDescriptor)
            getConfigPropertyDescriptor();
    }

    /** Returns the component's logical name, taken from the
     *  "componentLogicalName" attribute, or else from the feature
     *  descriptor of the PropertyEnv.
     */
    public String getComponentLogicalName() {
        // The editor attribute takes precedence over the feature descriptor. The assert only runs
        // with assertions enabled; otherwise null is returned.
        String result = (String) getAttribute("componentLogicalName");
        if (result == null) {
            result = (String)getPropertyEnv().getFeatureDescriptor().
                getValue("componentLogicalName");
        }
        assert result != null :
            "Component's logical name was not available from the PropertyEnv of the property editor";
        return result;
    }

    /** Convenience method encapsulating common functionality part 1 */
    public Node getNode() {
        // Same lookup order as getComponentLogicalName; may return null when assertions are
        // disabled.
        Node result = (Node) getAttribute("node");
        if (result == null) {
            result = (Node)getPropertyEnv().getFeatureDescriptor().
                getValue("node");
        }
        assert result != null :
            "Component's node was not available from the PropertyEnv of the property editor";
        return result;
    }

    /** Convenience method encapsulating common functionality part 2 */
    public EventCodeGenCookie getEventCodeGenCookie() {
        return (EventCodeGenCookie) 
            getNode().getCookie(EventCodeGenCookie.class);
    }

    public ChildViewCookie getChildViewCookie() {
        return (ChildViewCookie)
            getNode().getCookie(ChildViewCookie.class);   
    }

    /** @return the tag label that represents the "use event handler" choice; null if none */
    public String getEventHandlerTagLabel() {
        // Returns null, without caching, when there is no event handler descriptor or pattern.
        if (eventHandlerTagLabel != null)
            return eventHandlerTagLabel;
        EventHandlerDescriptor eventDescriptor = getCommandConfigPropertyDescriptor().getEventHandlerDescriptor();
        if (eventDescriptor == null || eventDescriptor.getMethodNamePattern() == null) {
            return null;
        }
        // Every "__NAME__" in the pattern is replaced. For example, "handle__NAME__Request"
        // becomes "handle", then the capitalized logical name, then "Request". A '$' or '\' in the
        // name would be read as a regex replacement sequence.
        String methodName = eventDescriptor.getMethodNamePattern().
            replaceAll("__NAME__",NameUtil.capitalize(getComponentLogicalName()));
            eventHandlerTagLabel = NbBundle.getMessage(CommandConfiguredBeanPropertyEditor.class,
            "LBL_CommandConfiguredBeanPropertyEditor_EVENT_HANDLER_TAG",methodName);//NOI18N
        return eventHandlerTagLabel;
    }

    /** @return tag label DISPLAYED if the property is not set; defaults
     * to VALUE_NOT_SET if it isn't otherwise declared.
     */
    public String getUnsetValueLabel() {
        if (unsetValueLabel == null) {
            // Stays VALUE_NOT_SET when the descriptor has no entry or the lookup throws.
            unsetValueLabel = this.VALUE_NOT_SET;
            try {
                ConfigPropertyDescriptor desc = getConfigPropertyDescriptor();
                if (desc.getValue("unsetValueLabel") != null) {
                    unsetValueLabel = desc.getValue("unsetValueLabel").toString();
                }
            } catch (Exception e) {
                Debug.logDebugException("Ignored Exception", e, true); // NOI18N
            }
        }
        return unsetValueLabel;
    }

    public boolean alwaysShowUnsetValueLabel() {
        if (alwaysShowUnsetValueLabelFlag == null) {
            alwaysShowUnsetValueLabelFlag = Boolean.FALSE;
            try {
                ConfigPropertyDescriptor desc = getConfigPropertyDescriptor();
                if (desc.getValue("alwaysShowUnsetValueLabel") != null) {
                    // A value that is not a Boolean throws before this assignment, so the flag
                    // stays FALSE.
                    alwaysShowUnsetValueLabelFlag =
                        (Boolean) desc.getValue("alwaysShowUnsetValueLabel");
                }
            } catch (Exception e) {
                Debug.logDebugException("Ignored Exception", e, true); // NOI18N
            }
        }
        return alwaysShowUnsetValueLabelFlag;
    }

    /**
     * @return an array of tags consisting of the unset value label and 
     * the event handler tag label; null if there is no event handler tag.
     */
    public String[] getTags() {
        // A null result offers no fixed choices, only free text.
        if (getEventHandlerTagLabel() != null) {
            return new String[] { getUnsetValueLabel(), getEventHandlerTagLabel() };
        } else {
            return null;
        }
    }
    
    /**
     * @return the value to use to populate the target property
     */
    public Object getValue () {
        return super.getValue ();
    }

    /** @param value {@inheritDoc} */
    public void setValue(Object value) {
        // Drops the cached painted text so the next paint reflects the new value.
        paintableString = null;
        super.setValue(value);
    }

    /** Convenience method that sets the property value to the
     * "call event handler" tag.
     */
    public void setUseViewEventHandler() {
        setAsText(getEventHandlerTagLabel());
    }

    /** @return {@inheritDoc} */
    public String getAsText () {
        return getPaintableString();
    }

    // XXX Need to remember value never to resolve the same event handler twice
    // if user cancels the operation.

    /** Handles the unset value and event handler tags specially; other
     * text is passed to the superclass.
     */
    public void setAsText (String text) throws IllegalArgumentException {
        // Checked before the event handler label, so the unset label wins if the two labels are
        // equal.
        if (text == null || text.equals(getUnsetValueLabel())) {
            setValue(null);
            return;
        }
        // Any other text is parsed by the superclass.
        if (!text.equals(getEventHandlerTagLabel())) {
            super.setAsText(text);
            return;
        } else {
            EventHandlerDescriptor eventDescriptor = getCommandConfigPropertyDescriptor().getEventHandlerDescriptor();
            if (eventDescriptor == null || eventDescriptor.getMethodNamePattern() == null) {
                return;
            }
            Node node = getNode();
            final EventCodeGenCookie codeGenCookie = 
                (EventCodeGenCookie) node.getCookie(EventCodeGenCookie.class);
            if (codeGenCookie == null) {
                Debug.debugNotify(new Exception(
                    "EventCodeGenCookie not available from node \"" + node + "\""));
                return;
            }
            final MethodElement handler = codeGenCookie.findEventHandler(eventDescriptor, true);
            if (handler == null) {
                NotifyDescriptor desc = new NotifyDescriptor.Confirmation(
                    NbBundle.getMessage(CommandConfiguredBeanPropertyEditor.class,
                    "MSG_CommandConfiguredBeanPropertyEditor_shouldAddEventHandler"), // NOI18N
                    NotifyDescriptor.OK_CANCEL_OPTION);
                // Cancelling leaves the current value unchanged.
                if (DialogDisplayer.getDefault().notify(desc) != NotifyDescriptor.OK_OPTION) {
                    return;
                }
                // The handler is created on a later event, after setValue below has already stored
                // the reference.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        try {
                            codeGenCookie.createEventHandler(eventDescriptor);
                        } catch (Exception e) {
                            Debug.errorManager.notify(e);
                        }
                    }
                });
            }
            ViewEventDispatchCommandDescriptor commandDescriptor = new ViewEventDispatchCommandDescriptor();
    	    if (DEBUG) {
    	        Debug.debug(this, "adding token substitution in setMethodNamePattern"); // NOI18N
    	        Debug.debug(this, "methodNamePattern - " + eventDescriptor.getMethodNamePattern());
    	    }

            // Without a child view cookie the method name gets no component name

            String logicalName = getComponentLogicalName();
            // The tag label always uses the logical name, so the stored pattern can differ from
            // the label shown.
            if (getChildViewCookie() == null) {
                logicalName = "";
            }

            String methodName = eventDescriptor.getMethodNamePattern().
                replaceAll("__NAME__",NameUtil.capitalize(logicalName));
            commandDescriptor.setMethodNamePattern(methodName);
            setValue(commandDescriptor);
        }
    }

    /** @return {@inheritDoc} */
    public boolean isPaintable() {
        return true;
    }

    private String paintableString;

    /** Paint our value, using our paintable string. */
    public void paintValue(Graphics g, Rectangle rectangle) {
        // Cached until setValue clears it; getAsText always recomputes.
        if (paintableString == null) {
            paintableString = getPaintableString();
        }
        FontMetrics fm = g.getFontMetrics();
        // The baseline centers the text vertically. For example, with y=0, height 20, font height
        // 14 and ascent 11, the baseline is 0 + (20-14)/2 + 11 = 14.
        g.drawString(paintableString,
        rectangle.x,
        rectangle.y + (((rectangle.height - fm.getHeight()) / 2) + fm.getAscent()));
    }

    /** @return {@inheritDoc} */
    protected String getPaintableString() {
        String result = null;
        if (getValue() != null) {
            // Every event dispatch descriptor shows the same tag label, whatever method name it
            // stores.
            if (getValue () instanceof ViewEventDispatchCommandDescriptor) {
                result = getEventHandlerTagLabel();
            } else {
                result = super.getPaintableString();
            }
        }
        // No value, or no label for it, shows the unset label only when the descriptor asks for
        // it.
        if (result == null) {
            if (alwaysShowUnsetValueLabel()) {
                result = getUnsetValueLabel();
            } else {
                result = "";
            }
        }
        return result;
    }

    public Component getCustomEditor() {
        return super.getCustomEditor();
    }

    /** @return <code>true</code> if the value passed in is the way this
     *  editor represents a reference to an event handler
     */
    public static boolean isEventHandlerValue(Object value) {
        return value instanceof ViewEventDispatchCommandDescriptor ;
    }
    
    /** Create a value indicating the given event handler. */
    public static Object createEventHandlerValue(
        String componentLogicalName, EventHandlerDescriptor eventDescriptor) {
	if (DEBUG) Debug.debug("CommandConfiguredBeanPropertyEditor", 
	    "enter static createEventHandlerValue adding token substitution in setMethodNamePattern"); // NOI18N
        // eventDescriptor and its pattern must be non-null; unlike setAsText, nothing is checked
        // here.
        ViewEventDispatchCommandDescriptor commandDescriptor = new ViewEventDispatchCommandDescriptor();

        String methodName = eventDescriptor.getMethodNamePattern().
            replaceAll("__NAME__",NameUtil.capitalize(componentLogicalName));
        commandDescriptor.setMethodNamePattern(methodName);
        return commandDescriptor;
    }
}
