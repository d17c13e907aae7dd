package com.elnevia.model;

import android.support.annotation.NonNull;

/**
 * Immutable segment between two coordinates, returned in lists by Engine.gridSection; the
 * constructor checks nothing, so start may equal end.
 */
public final class GridLine {

    @NonNull
    public final Coordinates start;
    @NonNull
    public final Coordinates end;

    public GridLine(@NonNull Coordinates start, @NonNull Coordinates end) {
        this.start = start;
        this.end = end;
    }

    public String toString() {
        return String.format("GridLine: startPos=[%s], endPos=[%s]", this.start.toString(), this.end.toString());
    }
}
