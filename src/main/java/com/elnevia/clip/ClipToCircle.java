/*
 * IClip holding a centre and a radius; ClippingPolicy.clipToCircle passes its meters argument as
 * the radius.
 */
package com.elnevia.clip;

import android.support.annotation.NonNull;

import com.elnevia.model.Coordinates;

final class ClipToCircle implements IClip {

    @NonNull
    public final Coordinates centre;
    public final double radius;

    public ClipToCircle(@NonNull Coordinates centre, double radius) {
        this.centre = centre;
        this.radius = radius;
    }
}
