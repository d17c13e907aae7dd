// Stand-in for Google Play services' maps PolylineOptions: how a new polyline looks.
package com.google.android.gms.maps.model;

import java.util.List;

public final class PolylineOptions {
    float width;
    boolean geodesic;
    boolean clickable;
    List<PatternItem> pattern;

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions geodesic(boolean geodesic) {
        this.geodesic = geodesic;
        return this;
    }

    public PolylineOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public PolylineOptions pattern(List<PatternItem> pattern) {
        this.pattern = pattern;
        return this;
    }
}
