/* Stand-in for the IDE's org.openide.util.WeakListener: only the members this module calls. */
package org.openide.util;

import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import javax.swing.event.ChangeListener;
import org.openide.filesystems.FileChangeListener;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.Repository;
import org.openide.filesystems.RepositoryListener;

/**
 * Listeners that hold their delegate weakly: once the delegate is garbage, the next event
 * removes the listener from its source (through the source's removeXxxListener method).
 */
public abstract class WeakListener {
    private WeakListener() {}

    public static PropertyChangeListener propertyChange(PropertyChangeListener l, Object source) {
        return (PropertyChangeListener) create(PropertyChangeListener.class, l, source);
    }

    public static ChangeListener change(ChangeListener l, Object source) {
        return (ChangeListener) create(ChangeListener.class, l, source);
    }

    public static FileChangeListener fileChange(FileChangeListener l, FileObject source) {
        return (FileChangeListener) create(FileChangeListener.class, l, source);
    }

    public static RepositoryListener repository(RepositoryListener l, Repository source) {
        return (RepositoryListener) create(RepositoryListener.class, l, source);
    }

    private static Object create(final Class type, Object delegate, Object source) {
        final WeakReference ref = new WeakReference(delegate);
        final WeakReference src = new WeakReference(source);
        return Proxy.newProxyInstance(WeakListener.class.getClassLoader(), new Class[] {type}, new InvocationHandler() {
            public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                if (m.getDeclaringClass() == Object.class) {
                    if (m.getName().equals("equals")) return Boolean.valueOf(proxy == args[0]);
                    if (m.getName().equals("hashCode")) return Integer.valueOf(System.identityHashCode(proxy));
                    return "WeakListener[" + ref.get() + "]";
                }
                Object l = ref.get();
                // The delegate is checked only when an event arrives; the IDE's WeakListener also
                // removes itself through a reference queue once the delegate is collected, without
                // waiting for an event.
                if (l == null) {
                    remove(proxy);
                    return null;
                }
                try {
                    return m.invoke(l, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            private void remove(Object proxy) {
                Object s = src.get();
                if (s == null) return;
                String simple = type.getName().substring(type.getName().lastIndexOf('.') + 1);
                try {
                    Method rm = s.getClass().getMethod("remove" + simple, new Class[] {type});
                    rm.invoke(s, new Object[] {proxy});
                } catch (Exception e) {
                    // the source offers no public remover: the listener just stays idle
                }
            }
        });
    }
}
