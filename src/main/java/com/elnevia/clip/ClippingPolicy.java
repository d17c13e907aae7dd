/*
 * The four IClip implementations are package-private, so code outside this package gets them only
 * through these factories. Each factory builds one instance and passes it to the native testClip
 * before returning it.
 */
package com.elnevia.clip;

import android.support.annotation.NonNull;

import com.elnevia.exception.W3wException;
import com.elnevia.model.BoundingBox;
import com.elnevia.model.Coordinates;

import java.util.List;

public class ClippingPolicy {

    public static IClip noClipping() throws W3wException {
        IClip clipperInternal = new ClipNone();
        testClip(clipperInternal);
        return clipperInternal;
    }

    public static IClip clipToCircle(@NonNull Coordinates coordinates, double meters) throws W3wException {
        IClip clipperInternal = new ClipToCircle(coordinates, meters);
        testClip(clipperInternal);
        return clipperInternal;
    }

    public static IClip clipToBoundingBox(@NonNull BoundingBox boundingBox) throws W3wException {
        IClip clipperInternal = new ClipToBoundingBox(boundingBox);
        testClip(clipperInternal);
        return clipperInternal;
    }

    public static IClip clipToPolygon(@NonNull List<Coordinates> coordinates) throws W3wException {
        IClip clipperInternal = new ClipToPolygon(coordinates);
        testClip(clipperInternal);
        return clipperInternal;
    }

    /**
     * Every factory calls this check; if it throws, the exception propagates and no clip is
     * returned.
     */
    public static native void testClip(@NonNull IClip clip) throws W3wException;
}
