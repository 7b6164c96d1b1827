/*
 * Keeps an ordered, index-addressed list of MapEntryRow objects, passing each add, remove, set and
 * get straight to a backing ArrayList.
 */
package com.sun.jato.tools.sunone.common.editors;

import java.io.Serializable;
import java.util.ArrayList;

public class MapEntryRows implements Serializable {

    private ArrayList rows = new ArrayList();

    public MapEntryRows() {}

    /**
     * The given list is stored, not copied, so changes made through either reference show in both.
     */
    public MapEntryRows(ArrayList rows) {
        this.rows = rows;
    }

    public void add(MapEntryRow val) {
        rows.add(val);
    }

    public void remove(int index) {
        rows.remove(index);
    }

    public void set(int index, MapEntryRow val) {
        rows.set(index, val);
    }

    public void clear() {
        // A fresh list replaces the old one, so a list handed to the constructor keeps its
        // entries.
        rows = new ArrayList();
    }

    public int size() {
        return rows.size();
    }

    public MapEntryRow get(int index) {
        return (MapEntryRow) rows.get(index);
    }

    /**
     * Always reports the rows as valid.
     */
    public boolean isValid() {
        return true;
    }

}
