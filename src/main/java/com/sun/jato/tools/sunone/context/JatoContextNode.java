/*
 * Represents a Jato web application context as a FilterNode wrapping the node of the context's
 * WEB-INF directory. Children come from JatoContextNodeChildren when the context has a document
 * base. Name and display name are not delegated to the wrapped node: both come from the cookie's
 * context display name. A deployment-descriptor listener keeps the label current, and renaming
 * writes the new name back through the cookie. The property sheet reuses the wrapped node's sets
 * but drops "sorting" and extends "properties" with a read-only context root and an editable name.
 * initialize runs both from the constructor and after deserialization.
 */
package com.sun.jato.tools.sunone.context;

import com.sun.jato.tools.sunone.Debug;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.openide.filesystems.FileStateInvalidException;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectNotFoundException;
import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.WeakListener;
import org.openide.util.actions.SystemAction;

public class JatoContextNode extends FilterNode {

    public static final String ICON_BASE =
      "com/sun/jato/tools/sunone/context/resources/app";

    private JatoWebContextObject dataObject;

    /**
     * This strong reference keeps the anonymous listener alive. The descriptor only holds a weak
     * wrapper, so without the field the listener could be collected and the label would stop
     * updating.
     */
    private PropertyChangeListener displayNameListener;

    public JatoContextNode(JatoWebContextObject dataObject)
      throws DataObjectNotFoundException {
	// findOriginalNode and createChildren are static because they run inside the super call,
	// before dataObject is assigned.
	super(findOriginalNode(dataObject), createChildren(dataObject));
        this.dataObject = dataObject;
        initialize();
    }

    protected void initialize() {
        // Turning off delegation makes setDisplayName store the value on this node instead of
        // forwarding it to the WEB-INF node, so this must precede the setDisplayName call below.
        disableDelegation(FilterNode.DELEGATE_GET_NAME|
		FilterNode.DELEGATE_SET_NAME|
		FilterNode.DELEGATE_GET_DISPLAY_NAME|
		FilterNode.DELEGATE_SET_DISPLAY_NAME);
        setDisplayName(getJatoWebContextCookie().getContextDisplayName());
        try {
            displayNameListener = new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent event) {
                    // startsWith accepts the exact property path and any longer path beginning
                    // with it.
                    if(event.getPropertyName().startsWith("/WebApp/DisplayName")) {
                        setDisplayName(getJatoWebContextCookie().getContextDisplayName());
                        // Fires a name change rather than a display-name change. The casts require
                        // the event's old and new values to be Strings or null.
                        fireNameChange((String) event.getOldValue(),
                                (String) event.getNewValue());
                    }
                }
            };
            getJatoWebContextCookie().getDeploymentDescriptor().addPropertyChangeListener(
                    WeakListener.propertyChange(displayNameListener,
                    getJatoWebContextCookie().getDeploymentDescriptor()));
        } catch(FileStateInvalidException ex) {
            // If the descriptor cannot be reached, the display name is set once and will not
            // follow later edits.
            Debug.debugNotify(ex);
        }
    }

    private DataObject getDataObject() {
        return dataObject;
    }

    private JatoWebContextObject getJatoWebContextObject() {
        return dataObject;
    }

    private JatoWebContextCookie getJatoWebContextCookie() {
        JatoWebContextCookie cookie = (JatoWebContextCookie)
            getDataObject().getCookie(JatoWebContextCookie.class);
        // The assertion is checked only with assertions enabled. Otherwise a missing cookie
        // returns null and callers fail on it.
        assert cookie != null : "Could not obtain JatoWebContextCookie";
        return cookie;
    }

    public HelpCtx getHelpCtx() {
	return new HelpCtx(JatoContextNode.class);
    }

    /**
     * After the default fields are restored, initialize reapplies the delegation flags, the
     * display name and the descriptor listener exactly as the constructor does.
     */
    private void readObject(ObjectInputStream objectInputStream)
      throws IOException, ClassNotFoundException {
        objectInputStream.defaultReadObject();
	initialize();
    }

    public Node.Cookie getCookie(Class type) {
	// True when the requested type is JatoWebContextCookie or a subtype of it. Such requests are
	// answered with the data object's JatoWebContextCookie; every other type goes to FilterNode.
	if(JatoWebContextCookie.class.isAssignableFrom(type)) {
            return getJatoWebContextObject().
                    getCookie(JatoWebContextCookie.class);
	} else {
	    return super.getCookie(type);
	}
    }

    public Node.PropertySet[] getPropertySets() {
        Node.PropertySet[] setsArray = getOriginal().getPropertySets();
        // Any exception below falls back to the wrapped node's sets unchanged.
        try {
            assert setsArray != null : "Original node returned null property sets";
            List sets = new LinkedList();
            sets.addAll(Arrays.asList(setsArray));
            Node.PropertySet properties = null;

            // Captures the first set named "properties" and removes sets named "sorting". Null or
            // unnamed sets are left in place.
            for(int i=0; i<sets.size(); i++) {
                Node.PropertySet set =
                        (Node.PropertySet) sets.get(i);
                if(set == null || set.getName() == null) {
                    continue;
                }
                if(properties == null && set.getName().equals("properties")) {
                    properties = set;
                } else if(set.getName().equals("sorting")) {
                    sets.remove(i);
                }
            }


            if(properties != null) {
                // The new set holds the original properties plus two more. contextRoot shows the
                // document base display name; the Name property is bound to this node, so editing
                // it calls setName here.
                Sheet.Set propertiesSheetSet = Sheet.createPropertiesSet();
                propertiesSheetSet.put(properties.getProperties());
                propertiesSheetSet.put( new ContextRootProperty(
                        getJatoWebContextCookie().getDocumentBase().
                        getDisplayName()));
                PropertySupport.Name nameProp =
                        new PropertySupport.Name(this);
                // Hint asking the property sheet not to offer a custom editor for the name.
                nameProp.setValue("suppressCustomEditor", Boolean.TRUE);
                propertiesSheetSet.put(nameProp);
		Sheet sheet = new Sheet();
                sheet.put(propertiesSheetSet);
                // The new set takes the original's position, keeping the order. sheet.toArray()[0]
                // is the only set in the sheet.
                int index = sets.indexOf(properties);
                if(index != -1) {
                    sets.set(index, sheet.toArray()[0]);
                }
            }
            return (Node.PropertySet[]) sets.toArray(
                    new Node.PropertySet[sets.size()]);
        } catch(Exception ex) {
            Debug.debugNotify(ex);
            return setsArray;
        }
    }

    public SystemAction[] getActions() {        
        // Null entries are menu separators between action groups.
        return new SystemAction[] {
            SystemAction.get(org.openide.actions.ExecuteAction.class),
            SystemAction.get(org.netbeans.modules.web.execution.ExecuteForceReloadAction.class),
            SystemAction.get(org.netbeans.modules.j2ee.impl.DeployAction.class),
            null,
            SystemAction.get(
                    com.sun.jato.tools.sunone.context.action.AddComponentLibraryAction.class),
            null,                
            SystemAction.get(
                    org.openide.actions.CompileAction.class),
            SystemAction.get(
                    org.openide.actions.CompileAllAction.class),
            null,                
            SystemAction.get(
                    org.openide.actions.BuildAction.class),
            SystemAction.get(
                    org.openide.actions.BuildAllAction.class),                
            null,
            SystemAction.get(
                    com.sun.jato.tools.sunone.context.action.IdentifyModulesAction.class),
            null,                
            SystemAction.get(
                    org.openide.actions.RenameAction.class),
            null,                    
            SystemAction.get(
                    org.netbeans.modules.web.context.actions.PackageWarAction.class),
            null,                    
            SystemAction.get(
                    com.sun.jato.tools.sunone.context.action.UnmountAppAction.class),
            null,
            SystemAction.get(
                    org.openide.actions.ToolsAction.class),
            null,
            SystemAction.get(
                    org.openide.actions.PropertiesAction.class),
        };
    }

    public boolean canRename() {
        return true;
    }

    public boolean canDestroy() {
        return false;
    }

    public String getName() {
        // Read through the cookie on every call, so the name always matches the current context
        // display name.
        return getJatoWebContextCookie().getContextDisplayName();
    }

    public void setName(String value) {
        // The old value is read before the write so the change event carries both values.
        String oldValue = this.getName();
        getJatoWebContextCookie().setContextDisplayName(value);
        fireNameChange(oldValue, value);
    }

    public static org.openide.nodes.Node findOriginalNode(
            JatoWebContextObject dataObject)
            throws DataObjectNotFoundException {
        return org.openide.loaders.DataObject.find(
                dataObject.getJatoWebContextCookie().getWebInfDirectory()).getNodeDelegate();
    }

    private static org.openide.nodes.Children createChildren(
            JatoWebContextObject dataObject) {
        // LEAF is returned when there is no data object or no document base, or when building the
        // children throws.
        org.openide.nodes.Children result = Children.LEAF;
        try {
            if(dataObject == null || dataObject.getDocumentBase() == null) {
                return result;
            }
            result = new JatoContextNodeChildren(dataObject);
        } catch(Exception ex) {
            Debug.errorManager.notify(ex);
        }
        return result;
    }
    
    /**
     * Read-only "contextRoot" property holding a string fixed at construction. getPropertySets
     * creates a new one on each call, so it shows the document base name as it was at that moment.
     */
    protected class ContextRootProperty extends PropertySupport.ReadOnly {

        private String value;

        public ContextRootProperty(String value) {
            super("contextRoot", String.class,
                    NbBundle.getMessage(JatoContextNode.class,
                    "PROP_ContextRoot_DisplayName"),
                    NbBundle.getMessage(JatoContextNode.class,
                    "PROP_ContextRoot_Description"));
            this.value = value;
        }

        public Object getValue() {
            return this.value;
        }
    }
}
