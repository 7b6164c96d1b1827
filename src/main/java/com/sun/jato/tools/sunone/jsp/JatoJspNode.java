package com.sun.jato.tools.sunone.jsp;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.JatoSettings;
import com.sun.jato.tools.sunone.actions.ReportErrorAction;
import com.sun.jato.tools.sunone.jsp.action.DumpJspDescriptorAction;
import com.sun.jato.tools.sunone.jsp.action.ExternalEditAction;
import com.sun.jato.tools.sunone.jsp.action.TestEditJsp1Action;
import com.sun.jato.tools.sunone.ui.common.BadgedIconCache;
import com.sun.jato.tools.sunone.util.ActionUtil;

import java.awt.Image;
import java.beans.BeanInfo;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.actions.OpenAction;
import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;
import org.openide.util.WeakListener;
import org.openide.util.actions.SystemAction;

/**
 * Node representing a <code>JatoJspDataObject</code>.
 *
 */
public class JatoJspNode extends FilterNode implements ChangeListener {

    /** Icon pagelet16 base */
    public static final String PAGELET_ICON16_BASE = "com/sun/jato/tools/sunone/jsp/resources/pagelet.gif";
    /** Icon jatojsp16 base */
    public static final String JATOJSP_ICON16_BASE = "com/sun/jato/tools/sunone/jsp/resources/jsp.gif";
    /** Icon pagelet32 base */
    public static final String PAGELET_ICON32_BASE = "com/sun/jato/tools/sunone/jsp/resources/pagelet32.gif";
    /** Icon jatojsp32 base */
    public static final String JATOJSP_ICON32_BASE = "com/sun/jato/tools/sunone/jsp/resources/jsp32.gif";
          
    // debug ----------------------------------------------------------
    /** Set to true to turn on debugging */
    public static final boolean DEBUG = Debug.isAllowed(JatoJspNode.class);
    
    // members ---------------------------------------------------------
    
    /**
     * The Data Object associated with this object.
     * 
     *  The DataObject may exist in an invalid state.
     */
    private JatoJspDataObject dataObject;

    /**
     * Constructor requires DataObject.
     */
    public JatoJspNode(JatoJspDataObject dataObject, Node original) {
        // The wrapped original node supplies children, cookies and the base actions and icons;
        // this node only overrides presentation.
        super(original);
        if (DEBUG) {Debug.verboseBegin(this, "constructor", dataObject);}
        this.dataObject = dataObject;
        
        // listen for state changes
        getJatoJspCookie().addChangeListener(
            WeakListener.change(this, getJatoJspCookie()));
        if (DEBUG) {Debug.verboseEnd(this, "constructor", dataObject);}
    }

    // accessors -------------------------------------------------------
    
    /**
     * Return the DataObject associated with this Node.
     */
    protected JatoJspDataObject getJatoJspDataObject() {
        return dataObject;
    }

    /**
     * Return the cookie associated with the DataObject associated
     * with this Node.
     */
    protected JatoJspCookie getJatoJspCookie() {
        // The cookie is looked up again on every call rather than cached, so each caller sees the
        // data object's current cookie.
        return (JatoJspCookie) getJatoJspDataObject().getCookie(JatoJspCookie.class);
    }
    
    // Node overrides --------------------------------------------------
    
    /**
     * Get the default action for this node.
     *
     * If external editing enabled, return the external edit action
     * as the default action.
     */
    public SystemAction getDefaultAction () {
        // Consulted on every call, so changing the setting takes effect without rebuilding the
        // node.
        if (JatoSettings.getDefault().isExternalJSPEditorDefault()) {
            return SystemAction.get(ExternalEditAction.class);
        } else {
            return super.getDefaultAction();
        }
    }
    
    /**
     * If the cookie is valid, the external edit action is merged
     * after the open action; otherwise a report error action is added.
     */
    public SystemAction[] getActions() {
        SystemAction[] origActions = super.getActions();
        
        // A data object with exactly this name gets an extra test action inserted into its menu.
        if ( getJatoJspDataObject().getName().equals("TestEditJsp") ) {
            // Add the test edit action after the first three actions
            final int INSERTION_POINT = 3;
            // subList(0, 3) throws IndexOutOfBoundsException if the base node offers fewer than
            // three actions, so this assumes at least three. A null entry after each inserted
            // action acts as a menu separator.
            List actions = new LinkedList();
            actions.addAll(Arrays.asList(origActions).subList(0,INSERTION_POINT));
            actions.add(SystemAction.get(TestEditJsp1Action.class));
            actions.add(null);
            actions.addAll(Arrays.asList(origActions).subList(INSERTION_POINT, origActions.length));
            origActions = (SystemAction[]) actions.toArray(new SystemAction[actions.size()]);
        }
        
        // Runs after the test edit insertion, so when both apply the dump action lands at index 3,
        // ahead of the test edit action, which moves to index 5.
        if ( DEBUG ) {
            // Add the "Dump Descriptor Information" action after the first three actions
            final int INSERTION_POINT = 3;
            List actions = new LinkedList();
            actions.addAll(Arrays.asList(origActions).subList(0,INSERTION_POINT));
            actions.add(SystemAction.get(DumpJspDescriptorAction.class));
            actions.add(null);
            actions.addAll(Arrays.asList(origActions).subList(INSERTION_POINT, origActions.length));
            origActions = (SystemAction[]) actions.toArray(new SystemAction[actions.size()]);
        }
        
        // Validity is read when the menu is built; an invalid cookie gets the report error action
        // in place of external editing.
        if ( getJatoJspCookie().isValid() ) {
            // place the external edit action after the OpenAction
            final SystemAction newActions[] = {
                SystemAction.get(ExternalEditAction.class)
            };
            return ActionUtil.mergeAfter(newActions, origActions, OpenAction.class);
        } else {
            // add the report error action after the first three actions
            final int INSERTION_POINT = 3;
            // The same three-entry insertion point is used, with the same need for at least three
            // base actions.
            List actions = new LinkedList();
            actions.addAll(Arrays.asList(origActions).subList(0,INSERTION_POINT));
            actions.add(SystemAction.get(ReportErrorAction.class));
            actions.add(null);
            actions.addAll(Arrays.asList(origActions).subList(INSERTION_POINT, origActions.length));
            return (SystemAction[]) actions.toArray(new SystemAction[actions.size()]);
        }
    }

    /**
     * Get the icon for this node.
     */
    public Image getIcon(int type) {
        try {
            Image superImage = null;
            // Only a JATO JSP with one of the four standard BeanInfo icon types gets the custom
            // icons; any other type falls through to the wrapped node's icon.
            if ( getJatoJspCookie().isJatoJsp() && 
                ( type == BeanInfo.ICON_COLOR_16x16 ||
                  type == BeanInfo.ICON_MONO_16x16 ||
                  type == BeanInfo.ICON_COLOR_32x32 ||
                  type == BeanInfo.ICON_MONO_32x32 ) ) {
                if(getJatoJspCookie().isPagelet()) {
                    if(type == BeanInfo.ICON_COLOR_16x16 ||
                    type == BeanInfo.ICON_MONO_16x16) {
                        // An invalid cookie switches to the error-badged variant of the same base
                        // icon.
                        return !getJatoJspCookie().isValid()
                        ? BadgedIconCache.getErrorIcon(PAGELET_ICON16_BASE)
                            : BadgedIconCache.getIcon(PAGELET_ICON16_BASE);
                    } else {
                        return !getJatoJspCookie().isValid()
                        ? BadgedIconCache.getErrorIcon(PAGELET_ICON32_BASE)
                            : BadgedIconCache.getIcon(PAGELET_ICON32_BASE);
                    }
                } else {
                    if ( type == BeanInfo.ICON_COLOR_16x16 ||
                        type == BeanInfo.ICON_MONO_16x16 ) {
                        return !getJatoJspCookie().isValid()
                        ? BadgedIconCache.getErrorIcon(JATOJSP_ICON16_BASE)
                            : BadgedIconCache.getIcon(JATOJSP_ICON16_BASE);
                    } else {
                        return !getJatoJspCookie().isValid()
                        ? BadgedIconCache.getErrorIcon(JATOJSP_ICON32_BASE)
                            : BadgedIconCache.getIcon(JATOJSP_ICON32_BASE);
                    }
            }
            } else {
                // The super icon is fetched on both branches; only the invalid branch badges it.
                if ( getJatoJspCookie().isValid() ) {
                    superImage = super.getIcon(type);
                }
                else {
                     superImage = super.getIcon(type);
                     return BadgedIconCache.getErrorIcon(superImage);
                }
            }
            return superImage;
        }
        catch ( Exception e ) {
            // Any failure while choosing an icon, including a failing cookie lookup, falls back to
            // the plain inherited icon.
            if ( DEBUG) e.printStackTrace(System.out);
            try {
                return super.getIcon(type);
            }
            catch ( Exception e1 ) {
                if ( DEBUG) e1.printStackTrace(System.out);
                // If even the inherited icon fails, the 16x16 JSP icon is returned whatever size
                // was requested, so an image is still shown.
                return BadgedIconCache.getIcon(JATOJSP_ICON16_BASE);
            }
        }
    }
    
    /**
     * Get the opened icon for this node.
     */
    public Image getOpenedIcon(int type) {
        // Opened and closed states share the same icon.
        return getIcon(type);
    }
    
    // Listeners -------------------------------------------------------
    
    /**
     * Fire an icon change when the cookie's state changes.
     */
    public void stateChanged(ChangeEvent event) {
        // Other event sources are ignored; an icon refresh re-evaluates the cookie's valid, JATO
        // and pagelet state.
        if ( event.getSource() instanceof JatoJspCookie ) {
            fireIconChange();
        }
    }
    
}
