package com.sun.jato.tools.sunone.common;

import java.util.Map;

/**
 * A data object that aggregates child data objects.
 *
 * It allows the aggregate data object map to be set after (1)the map is fully populated
 * and (2)the aggregate data object is instantiated.
 *
 */
public interface AggregateDataObject {
    /**
     * Called once the map is fully filled in and after the aggregate object has been created, so
     * the implementation must not read the map earlier.
     */
    public void setChildDataObjectMap(
        Map dataObjectMap);
}
