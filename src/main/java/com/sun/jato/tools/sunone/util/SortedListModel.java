package com.sun.jato.tools.sunone.util;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * <p>A <code>ListModel</code> that keeps its entries sorted by their string
 * values (ignoring case), for the two-list choosers of the wizards and
 * editors.</p>
 *
 */
public class SortedListModel extends AbstractListModel {

    // Instance Variables ......................................................

    private List items = new ArrayList();


    // Public Methods ..........................................................

    public int getSize() {
        return items.size();
    }

    public Object getElementAt(int index) {
        return items.get(index);
    }

    /**
     * Inserts the entry at its sorted place, after any equal entries.
     */
    public void add(Object item) {
        int index = 0;
        // Linear scan; stopping only at a greater entry puts the new one after its equals, so
        // equal entries keep their insertion order.
        while (index < items.size() && compare(items.get(index), item) <= 0) {
            index++;
        }
        items.add(index, item);
        // Fired after the insertion, with the real index, so views update just that row.
        fireIntervalAdded(this, index, index);
    }

    /**
     * Removes the first entry equal to the given one.
     *
     * @return whether an entry was removed
     */
    public boolean remove(Object item) {
        // Found by equals, not by the sort order, so "abc" does not remove "ABC".
        int index = items.indexOf(item);
        if (index == -1) {
            return false;
        }
        items.remove(index);
        fireIntervalRemoved(this, index, index);
        return true;
    }

    public int indexOf(Object item) {
        return items.indexOf(item);
    }

    public Object[] toArray() {
        return items.toArray();
    }

    public Object[] toArray(Object[] array) {
        return items.toArray(array);
    }

    public void clear() {
        int size = items.size();
        if (size > 0) {
            items.clear();
            // The size is read before clearing to give the removed range; an empty model fires no
            // event.
            fireIntervalRemoved(this, 0, size - 1);
        }
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }


    // Private Methods .........................................................

    private static int compare(Object first, Object second) {
        String a = String.valueOf(first);
        String b = String.valueOf(second);
        int result = a.compareToIgnoreCase(b);
        // Case-insensitive order with a case-sensitive tie-break, so "Apple" sorts before "apple";
        // a null entry sorts as the text "null".
        return (result != 0) ? result : a.compareTo(b);
    }
}
