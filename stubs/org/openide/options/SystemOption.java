/* Stand-in for the IDE's org.openide.options.SystemOption: only the members this module calls. */
package org.openide.options;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.openide.ErrorManager;
import org.openide.util.SharedClassObject;

/**
 * Settings of a module: one shared instance per class (findObject(Class, true)); initialize()
 * sets the defaults, then the values stored in the user folder
 * (${netbeans.user}/system/Services/CLASSNAME.settings) replace them. Each later change is
 * written back at once.
 */
public abstract class SystemOption extends SharedClassObject {
    private final Map stored = new HashMap(); // name -> value, what the settings file holds
    private boolean loaded;

    public abstract String displayName();

    protected void afterInitialize() {
        super.afterInitialize();
        File f = settingsFile();
        if (f.isFile()) {
            try {
                ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
                try {
                    Map m = (Map) in.readObject();
                    for (Iterator i = m.entrySet().iterator(); i.hasNext(); ) {
                        Map.Entry e = (Map.Entry) i.next();
                        putProperty((String) e.getKey(), e.getValue(), false);
                    }
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                ErrorManager.getDefault().notify(ErrorManager.INFORMATIONAL, e);
            }
        }
        synchronized (stored) {
            loaded = true;
        }
    }

    /** Stores the value, writes the settings file and, if notify is set, fires the change. */
    protected Object putProperty(String name, Object value, boolean notify) {
        Object old = super.putProperty(name, value, notify);
        synchronized (stored) {
            if (value instanceof Serializable) stored.put(name, value); else stored.remove(name);
            if (loaded) save();
        }
        return old;
    }

    private void save() {
        File f = settingsFile();
        try {
            f.getParentFile().mkdirs();
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f));
            try {
                out.writeObject(new HashMap(stored));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            ErrorManager.getDefault().notify(ErrorManager.INFORMATIONAL, e);
        }
    }

    private File settingsFile() {
        String user = System.getProperty("netbeans.user");
        if (user == null) user = System.getProperty("user.home") + File.separator + ".webapp-ide" + File.separator + "user";
        return new File(user, "system" + File.separator + "Services" + File.separator + getClass().getName() + ".settings");
    }
}
