/*
 * Keeps an ordered list of entries, one per view component, describing its JSP tag. Each entry
 * holds whether the tag was originally present, whether it is requested to be present, and an
 * action code. Entries are appended with addEntry. getEntries returns the list object itself, so
 * callers see and change the same entries. dump prints each entry to the debug stream only when
 * debugging is enabled.
 */
package com.sun.jato.tools.sunone.view.syncjsp;

import com.meltatra.jato.view.ViewComponentInfo;
import com.sun.jato.tools.objmodel.base.ViewComponent;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.jsp.Location;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SyncJspTagData {


    public void addEntry(Entry e) {
        entries.add(e);
    }

    public List getEntries() {
        return entries;
    }

    /**
     * A public, mutable record. The parent field can link an entry to another entry, so a flat
     * list can also express nesting.
     */
    public static class Entry {
        
        public Entry(ViewComponent viewComponent, ViewComponentInfo info,
                     String viewPath, boolean tagPresent,
                     boolean isContainer, boolean hasJspFragment, Location location, Entry parent) {

            this.viewComponent = viewComponent;
            this.viewPath = viewPath;
            this.info = info;
            this.originalTagState = tagPresent;
            this.isContainer = isContainer;
            this.location = location;
            this.parent = parent;
            this.hasJspFragment = hasJspFragment;
            //Set the request tag state to the orignal
            requestedTagState = originalTagState;
            // Every new entry starts with no action pending.
            requestedAction = SyncJspTagData.ACTION_DO_NOTHING;
        }

        public Entry parent;
        
        public ViewComponent viewComponent;
        
        public String viewPath;
        
        /**
         * Fixed at construction. requestedTagState starts equal to it and may be changed later,
         * for example by a check node.
         */
        public boolean originalTagState;

        public boolean requestedTagState;
        
        public boolean isContainer; 

        public boolean hasJspFragment; 
        
        /**
         * Holds one of the ACTION_ constants declared at the bottom of this class.
         */
        public int requestedAction;
        
        public ViewComponentInfo info;
        
        public Location location;
    }


    public void dump() {

        // Returns before any string building, so dumping costs almost nothing when debugging is
        // off.
        if (!Debug.isEnabled()) {
            return;
        }

        Debug.out.println("\nSyncJspTagData DUMP Entries[" + entries.size() + "]\n");
        
        for (Iterator i = entries.iterator(); i.hasNext(); ) {

            Entry e = (Entry)i.next();

            StringBuffer temp = new StringBuffer();

            temp.append("\nViewPath:              " +  e.viewPath);
            temp.append("\n\tOriginalTagState:    " + ((e.originalTagState) ? "Present" : "Absent"));
            temp.append("\n\tRequestedTagState:   " + ((e.requestedTagState) ? "Present" : "Absent"));
            temp.append("\n\tIsContainer:   " + e.isContainer);
            Debug.out.println(temp.toString());
        }
    }

    private List entries = new ArrayList();


    /**
     * Codes for Entry.requestedAction. This class itself only ever assigns ACTION_DO_NOTHING.
     */
    public static final int ACTION_DO_NOTHING = 0;

    public static final int ACTION_REMOVE_TAG = 1;

    public static final int ACTION_ADD_TAG = 2;

    public static final int ACTION_ADD_ALL_TAGS = 3;
}
