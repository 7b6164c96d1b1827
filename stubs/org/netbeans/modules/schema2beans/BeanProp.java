/* Stand-in for the IDE's schema2beans library class BeanProp: one property of a bean (its element name, type word and values). */
package org.netbeans.modules.schema2beans;

import java.util.ArrayList;
import java.util.List;

public class BeanProp {
    final BaseBean bean;
    final String dtdName;
    final String name;
    final int type;
    final Class propClass;
    final List values = new ArrayList();
    final List attributes = new ArrayList();

    BeanProp(BaseBean bean, String dtdName, String name, int type, Class propClass) {
        this.bean = bean;
        this.dtdName = dtdName;
        this.name = name;
        this.type = type;
        this.propClass = propClass;
    }

    public String getName() {
        return name;
    }

    /** The property's path in the graph, as change events name it. */
    public String getFullName() {
        return bean.fullName() + "/" + name;
    }

    public boolean isIndexed() {
        return (type & Common.MASK_INSTANCE) == Common.TYPE_0_N;
    }

    boolean isBean() {
        return (type & Common.MASK_TYPE) == Common.TYPE_BEAN;
    }

    boolean isBoolean() {
        return (type & Common.MASK_TYPE) == Common.TYPE_BOOLEAN;
    }

    /** An attribute that the elements of this property carry. */
    static class Attr {
        final String dtdName, name, defaultValue;

        Attr(String dtdName, String name, String defaultValue) {
            this.dtdName = dtdName;
            this.name = name;
            this.defaultValue = defaultValue;
        }
    }

    Attr findAttr(String attrName) {
        for (int i = 0; i < attributes.size(); i++) {
            Attr a = (Attr) attributes.get(i);
            if (a.name.equals(attrName) || a.dtdName.equals(attrName)) return a;
        }
        return null;
    }
}
