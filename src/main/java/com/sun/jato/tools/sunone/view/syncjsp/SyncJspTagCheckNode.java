/*
 * A check-box tree node that stands for one JSP tag entry. Its check state starts from the entry's
 * original tag state. Selection changes made through the two-argument setSelected are written back
 * into the same entry's requested tag state. isModified compares the two states. The node also
 * holds a model bean, component info used for its icon, and a JSP fragment flag.
 */
package com.sun.jato.tools.sunone.view.syncjsp;

import com.meltatra.jato.component.ComponentInfo;

import java.beans.BeanInfo;

import javax.swing.ImageIcon;

import org.netbeans.modules.schema2beans.BaseBean;
import org.openide.util.Utilities;

public class SyncJspTagCheckNode extends CheckNode {

    private static final String DEFAULT_CONTAINER_ICON = "com/sun/jato/tools/sunone/view/resources/containerView.gif"; //NOI18N

    public SyncJspTagCheckNode(String name, BaseBean objModel,
                               ComponentInfo info,
                               SyncJspTagData.Entry entry) {
        super(name);


        this.objModel = objModel;
        this.tagStatusEntry = entry;
        this.info = info;

        // The initial check mark mirrors whether the tag was present originally.
        setSelected(entry.originalTagState);
        
        // Falls back to the generic container icon when no component info or no 16x16 color icon
        // is available.
        if ((info != null) && (info.getIcon(BeanInfo.ICON_COLOR_16x16) != null)) {
            setIcon(new ImageIcon(info.getIcon(BeanInfo.ICON_COLOR_16x16)));
        } else {
            setIcon(new ImageIcon(Utilities.loadImage(DEFAULT_CONTAINER_ICON)));
        }
    }

    /**
     * Overrides the superclass so that the shared entry stays in step with the check box.
     */
    protected void setSelected(boolean isSelected, boolean recurse) {

        super.setSelected(isSelected, recurse);
        // Written after the superclass call, so the entry records the state that was just applied.
        // The recurse flag is passed on unchanged.
        tagStatusEntry.requestedTagState = isSelected;
    }


    public SyncJspTagData.Entry getTagStatusEntry() {

        return tagStatusEntry;
    }        

    
    public boolean isModified() {

        // For example, original true and requested false gives true. Checking and then unchecking
        // the box again gives false.
        return getTagStatusEntry().originalTagState != getTagStatusEntry().requestedTagState;
    }    


    public void hasJspFragment(boolean hasJspFragment) {
        this.hasJspFragment = hasJspFragment;
    }

    public boolean hasJspFragment() {
        return hasJspFragment;
    }

    
    private boolean hasJspFragment = false;
    
    private BaseBean objModel;

    private SyncJspTagData.Entry tagStatusEntry;
    
    private ComponentInfo info;    
}
