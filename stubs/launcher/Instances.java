/* Part of the launcher that stands in for the IDE host: makes the object a layer file names.
   Any file: its instanceCreate attribute; NAME.instance: a new object of the class in its instanceClass
   attribute or in its name (dashes for dots); NAME.settings: the class and optional static method of its
   <instance class="..." method="..."/> element; NAME.shadow: the file named by its originalFile attribute.
   System actions are shared through SystemAction.get. */
package launcher;

import java.io.InputStream;
import java.lang.reflect.Method;
import javax.xml.parsers.DocumentBuilderFactory;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.Repository;
import org.openide.util.actions.SystemAction;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class Instances {
    private Instances() {
    }

    public static Object create(FileObject fo) throws Exception {
        Object made = fo.getAttribute("instanceCreate");
        if (made != null) return made;
        String ext = fo.getExt();
        if ("shadow".equals(ext)) {
            Object original = fo.getAttribute("originalFile");
            FileObject target = original == null ? null
                    : Repository.getDefault().getDefaultFileSystem().findResource(original.toString());
            if (target == null) throw new IllegalArgumentException(fo + ": no original file " + original);
            return create(target);
        }
        if ("settings".equals(ext)) {
            InputStream in = fo.getInputStream();
            try {
                DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
                f.setValidating(false);
                f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                NodeList l = f.newDocumentBuilder().parse(in).getElementsByTagName("instance");
                if (l.getLength() == 0) throw new IllegalArgumentException(fo + ": no instance element");
                Element e = (Element) l.item(0);
                Class c = load(e.getAttribute("class"));
                String method = e.getAttribute("method");
                if (method.length() > 0) {
                    Method m = c.getMethod(method, new Class[0]);
                    return m.invoke(null, new Object[0]);
                }
                return make(c);
            } finally {
                in.close();
            }
        }
        Object cls = fo.getAttribute("instanceClass");
        return make(load(cls != null ? cls.toString() : fo.getName().replace('-', '.')));
    }

    public static Class load(String name) throws ClassNotFoundException {
        ClassLoader l = Thread.currentThread().getContextClassLoader();
        return Class.forName(name, true, l != null ? l : Instances.class.getClassLoader());
    }

    private static Object make(Class c) throws Exception {
        // Only SystemAction subclasses are shared here. The IDE shares every SharedClassObject,
        // SystemOption included, through SharedClassObject.findObject, where this launcher makes a
        // new instance.
        if (SystemAction.class.isAssignableFrom(c)) return SystemAction.get(c);
        return c.newInstance();
    }
}
