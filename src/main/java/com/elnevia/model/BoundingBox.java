package com.elnevia.model;

import android.support.annotation.NonNull;

import com.elnevia.exception.W3wInvalidArgumentException;

/**
 * Immutable box given by its south-west and north-east corners and checked at construction.
 */
public final class BoundingBox {

    @NonNull
    public final Coordinates sw;
    @NonNull
    public final Coordinates ne;

    public BoundingBox(@NonNull Coordinates sw, @NonNull Coordinates ne) throws W3wInvalidArgumentException {
        // Throws when SW lies north or east of NE; for example, sw lng 10 with ne lng -170 throws,
        // while equal corners pass.
        if (sw.lat > ne.lat || sw.lng > ne.lng) {
            throw new W3wInvalidArgumentException("Bounding box must have SW then NE");
        }
        this.sw = sw;
        this.ne = ne;
    }

    public String toString() {
        return String.format("BoundingBox: sw=[%s], ne=[%s]", this.sw.toString(), this.ne.toString());
    }
}
