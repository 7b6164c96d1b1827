/*
 * Keeps, for one model element, its master, available and selected field lists, which callers read
 * and replace through the getters and setters; the setters keep the given list itself rather than
 * a copy, so the caller and this object share it.
 */
package com.sun.jato.tools.sunone.ui.view;

import java.util.ArrayList;

/**
 * Stuff needed for model fields
 */
public class ModelFieldData {
    private ModelElement modelElement;

    public ModelFieldData(ModelElement m) {
        modelElement = m;
    }

    public ModelElement getModelElement() {
        return modelElement;
    }

    public ArrayList getMasterFields() {
        return masterFields;
    }

    public ArrayList getAvailableFields() {
        return availableFields;
    }

    public ArrayList getSelectedFields() {
        return selectedFields;
    }

    public void setMasterFields(ArrayList l) {
        masterFields = l;
    }

    public void setAvailableFields(ArrayList l) {
        availableFields = l;
    }

    public void setSelectedFields(ArrayList l) {
        selectedFields = l;
    }

    /**
     * Starts null while the other two lists start empty, so a null master list means no list has
     * been set yet.
     */
    private ArrayList masterFields = null;

    private ArrayList availableFields = new ArrayList();

    private ArrayList selectedFields = new ArrayList();
}
