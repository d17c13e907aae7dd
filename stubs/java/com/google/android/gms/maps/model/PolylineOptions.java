// Stand-in for Google Play services' maps PolylineOptions: how a new polyline looks. Nothing is
// drawn, so the look is not kept.
package com.google.android.gms.maps.model;

import java.util.List;

public final class PolylineOptions {

    public PolylineOptions width(float width) {
        return this;
    }

    public PolylineOptions geodesic(boolean geodesic) {
        return this;
    }

    public PolylineOptions clickable(boolean clickable) {
        return this;
    }

    public PolylineOptions pattern(List<PatternItem> pattern) {
        return this;
    }
}
