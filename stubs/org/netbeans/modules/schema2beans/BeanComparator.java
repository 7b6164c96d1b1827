/* Stand-in for the IDE's schema2beans library class BeanComparator: the comparator type the beans keep in their lists. */
package org.netbeans.modules.schema2beans;

public class BeanComparator {
}
