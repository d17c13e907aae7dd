/*
 * Implements MapWrapper on a GoogleMap. Stroke widths scale with screen density, and icons and
 * zoom thresholds come from a GridConfiguration. Polylines and polygons are created geodesic and
 * non-clickable, and new polygons and the ground overlay start at (0, 0). The two visibility
 * checks compare the current camera zoom against two configured breakpoints. Polyline color
 * depends on whether the map type is normal.
 */
package com.fenrera.mapgridoverlay;

import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.fenrera.mapgridoverlay.data.GridConfiguration;

import java.util.List;

public class MapWrapperImpl implements MapWrapper {

    private final float mScreenDensity;
    /**
     * Base stroke width, multiplied by density. Example: density 2.0 gives 2.4.
     */
    private static final double POLYLINE_WIDTH = 1.2d;
    private final GoogleMap mGoogleMap;
    /**
     * Starting vertex of new polygons and anchor position of the ground overlay.
     */
    private static final LatLng CENTER = new LatLng(0d, 0d);
    private final GridConfiguration centerConfiguration;

    public MapWrapperImpl(final float density, final GridConfiguration configuration, final GoogleMap googleMap) {
        this.mScreenDensity = density;
        this.centerConfiguration = configuration;
        this.mGoogleMap = googleMap;
    }

    @Override
    public Polyline createPolyline(final List<PatternItem> pattern) {
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.width((float) (mScreenDensity * POLYLINE_WIDTH));
        polylineOptions.geodesic(true);
        polylineOptions.clickable(false);
        // A null pattern leaves the library's default solid stroke.
        if (pattern != null) {
            polylineOptions.pattern(pattern);
        }
        // The polyline is created with width and pattern only; it has no points yet.
        return mGoogleMap.addPolyline(polylineOptions);
    }

    @Override
    @Deprecated
    public Polygon createPolygon() {
        return createPolygon(true);
    }

    @Override
    public Polygon createPolygon(final boolean border) {
        PolygonOptions polygonOptions = new PolygonOptions();
        // Without a border the stroke is zero width, so no outline is drawn.
        if (border) {
            polygonOptions.strokeWidth((float) (mScreenDensity * POLYLINE_WIDTH));
        } else {
            polygonOptions.strokeWidth(0);
        }
        polygonOptions.geodesic(true);
        polygonOptions.clickable(false);
        polygonOptions.add(CENTER);
        return mGoogleMap.addPolygon(polygonOptions);
    }


    @Override
    public GroundOverlay createGroundOverlay() {
        // The image comes from the configured resource, and the overlay width in meters comes from
        // zoomLevels.overlayLevel.
        GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions().
                image(BitmapDescriptorFactory.fromResource(centerConfiguration.centerIcon.focus)).
                position(CENTER, centerConfiguration.zoomLevels.overlayLevel);

        return mGoogleMap.addGroundOverlay(groundOverlayOptions);
    }

    @Override
    public boolean isMapNormal() {
        return mGoogleMap.getMapType() == GoogleMap.MAP_TYPE_NORMAL;
    }


    @Override
    public void setColorFor(final Polyline polyline) {
        if (isMapNormal()) {
            // Same light gray in both cases, with alpha 153 of 255 (60%) on the normal map type
            // and 51 (20%) on any other type.
            polyline.setColor(Color.argb(153, 200, 200, 200));
        } else {
            polyline.setColor(Color.argb(51, 200, 200, 200));
        }
    }

    @Override
    public boolean isMiddleVisible() {
        // The comparison includes the breakpoint. With breakpoint 15, zoom 15.0 passes and 14.9
        // does not.
        return mGoogleMap.getCameraPosition().zoom >= centerConfiguration.zoomLevels.zoomBreakpoint2;
    }

    @Override
    public boolean isOverlayVisible() {
        // Same inclusive test against the third breakpoint.
        return mGoogleMap.getCameraPosition().zoom >= centerConfiguration.zoomLevels.zoomBreakpoint3;
    }
}
