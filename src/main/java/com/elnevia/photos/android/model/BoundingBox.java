package com.elnevia.photos.android.model;

/**
 * South-west and north-east corners of a grid square, in the app's own position type.
 */
public class BoundingBox {
    private final LatLng sw;
    private final LatLng ne;

    private BoundingBox(LatLng sw, LatLng ne) {
        this.sw = sw;
        this.ne = ne;
    }

    public LatLng getSw() {
        return sw;
    }

    public LatLng getNe() {
        return ne;
    }

    /**
     * A null SDK box gives null.
     */
    public static BoundingBox createBoundingBox(com.elnevia.model.BoundingBox w3wBoundingBox) {
        if (w3wBoundingBox == null) {
            return null;
        }
        return new BoundingBox(new LatLng(w3wBoundingBox.sw.lat, w3wBoundingBox.sw.lng),
                new LatLng(w3wBoundingBox.ne.lat, w3wBoundingBox.ne.lng));
    }
}
