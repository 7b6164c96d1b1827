/* Stand-in for the IDE's org.openide.text.PositionBounds: only the members this module calls. */
package org.openide.text;

/** A range of a document between two moving places. */
public final class PositionBounds {
    private final PositionRef begin;
    private final PositionRef end;

    public PositionBounds(PositionRef begin, PositionRef end) {
        this.begin = begin;
        this.end = end;
    }

    public PositionRef getBegin() {
        return begin;
    }

    public PositionRef getEnd() {
        return end;
    }

    public String toString() {
        return "Bounds[" + begin + "," + end + "]";
    }
}
