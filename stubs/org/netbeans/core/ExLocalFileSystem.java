/* Stand-in for the IDE core's org.netbeans.core.ExLocalFileSystem: a local file system (a mounted folder) that is re-read from disk
   every refresh period; only the members this module calls. */
package org.netbeans.core;

import org.openide.filesystems.FileSystem;
import org.openide.filesystems.LocalFileSystem;
import org.openide.filesystems.Repository;

public class ExLocalFileSystem extends LocalFileSystem {
    private int refreshTime;
    private java.util.Timer timer;

    public int getRefreshTime2() { return refreshTime; }

    /** Refreshes the whole tree every ms milliseconds (0: never), with the folders of it mounted on their own
        (an application's WEB-INF/classes), which show the same files. */
    public synchronized void setRefreshTime2(int ms) {
        refreshTime = ms;
        if (timer != null) timer.cancel();
        timer = null;
        if (ms <= 0) return;
        timer = new java.util.Timer("Refresh " + getDisplayName(), true);
        timer.schedule(new java.util.TimerTask() {
            public void run() {
                if (!isValid() || getRoot() == null) return;
                refresh(false);
                FileSystem[] all = Repository.getDefault().toArray();
                for (int i = 0; i < all.length; i++) {
                    if (all[i] != ExLocalFileSystem.this && all[i] instanceof LocalFileSystem && all[i].isValid()
                            && ((LocalFileSystem) all[i]).getRootDirectory().getPath().startsWith(getRootDirectory().getPath() + java.io.File.separator))
                        all[i].refresh(false);
                }
            }
        }, ms, ms);
    }
}
