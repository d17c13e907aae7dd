/*
 * Immutable IClip holding one box, built and natively checked by ClippingPolicy.clipToBoundingBox.
 */
package com.elnevia.clip;

import com.elnevia.model.BoundingBox;

final class ClipToBoundingBox implements IClip {

    public final BoundingBox boundingBox;

    public ClipToBoundingBox(BoundingBox bounding_box) {
        this.boundingBox = bounding_box;
    }
}
