package com.fenrera.mapgridoverlay;

import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

import java.util.List;

/**
 * Abstraction over a map. It checks whether the middle box and the overlay should show, reports
 * whether the map type is normal, creates polygons, polylines and a ground overlay, and sets
 * polyline color.
 */
public interface MapWrapper {

    boolean isMiddleVisible();

    boolean isOverlayVisible();

    Polygon createPolygon();

    Polygon createPolygon(boolean border);

    Polyline createPolyline(final List<PatternItem> pattern);

    boolean isMapNormal();

    void setColorFor(Polyline polyline);

    GroundOverlay createGroundOverlay();
}
