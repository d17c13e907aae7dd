/*
 * IClip that stores its vertex list as given, so later edits by the caller change this clip.
 */
package com.elnevia.clip;

import android.support.annotation.NonNull;

import com.elnevia.model.Coordinates;

import java.util.List;

final class ClipToPolygon implements IClip {

    @NonNull
    public final List<Coordinates> coordinates;

    public ClipToPolygon(@NonNull List<Coordinates> coordinates) {
        this.coordinates = coordinates;
    }
}
