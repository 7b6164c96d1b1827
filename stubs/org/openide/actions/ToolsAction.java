/* Stand-in for the IDE's org.openide.actions.ToolsAction: only the members this module calls. */
package org.openide.actions;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.Repository;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

/**
 * The "Tools" submenu: the actions the layer lists in the system folder Menu/Tools
 * (files NAME.instance, NAME being the action class with '-' for '.'), those enabled now.
 */
public class ToolsAction extends CallableSystemAction {
    public String getName() {
        return "Tools";
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx(ToolsAction.class);
    }

    /** The submenu is the action; choosing the entry itself does nothing. */
    public void performAction() {}

    private static SystemAction[] tools() {
        FileObject folder = Repository.getDefault().getDefaultFileSystem().findResource("Menu/Tools");
        if (folder == null) return new SystemAction[0];
        FileObject[] files = folder.getChildren();
        java.util.List out = new java.util.ArrayList();
        for (int i = 0; i < files.length; i++) {
            if (!"instance".equals(files[i].getExt())) continue;
            Object cls = files[i].getAttribute("instanceClass");
            String name = cls instanceof String ? (String) cls : files[i].getName().replace('-', '.');
            try {
                ClassLoader l = Thread.currentThread().getContextClassLoader();
                Class c = Class.forName(name, true, l != null ? l : ToolsAction.class.getClassLoader());
                if (SystemAction.class.isAssignableFrom(c)) out.add(SystemAction.get(c));
            } catch (ClassNotFoundException e) {
                // a tool of a module that is not here
            }
        }
        return (SystemAction[]) out.toArray(new SystemAction[out.size()]);
    }

    public JMenuItem getPopupPresenter() {
        JMenu menu = new JMenu(getName());
        SystemAction[] tools = tools();
        for (int i = 0; i < tools.length; i++) {
            if (!tools[i].isEnabled()) continue;
            if (tools[i] instanceof Presenter.Popup) menu.add(((Presenter.Popup) tools[i]).getPopupPresenter());
        }
        menu.setEnabled(menu.getItemCount() > 0);
        return menu;
    }

    public JMenuItem getMenuPresenter() {
        return getPopupPresenter();
    }
}
