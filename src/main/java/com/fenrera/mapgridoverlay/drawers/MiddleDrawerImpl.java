/*
 * Shows one ground overlay image over the middle box, picking the icon from the lock state and map
 * type. The overlay is created once in the constructor and then only moved, re-imaged or shown and
 * hidden by draw and reset, following the wrapper's overlay flag. update does nothing.
 */
package com.fenrera.mapgridoverlay.drawers;

import android.support.annotation.NonNull;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.fenrera.mapgridoverlay.MapWrapper;
import com.fenrera.mapgridoverlay.data.Box;
import com.fenrera.mapgridoverlay.data.CenterIcon;
import com.fenrera.mapgridoverlay.data.GridConfiguration;
import com.fenrera.mapgridoverlay.providers.LockedPositionProvider;

public class MiddleDrawerImpl implements Drawer {
    /**
     * Created once in setup and reused for every draw; never replaced.
     */
    private GroundOverlay logoOverlay;
    @NonNull
    private final MapWrapper mapWrapper;
    @NonNull
    private final GridConfiguration centerConfiguration;
    @NonNull
    private final LockedPositionProvider lockedPositionProvider;

    public MiddleDrawerImpl(@NonNull MapWrapper mapWrapper,
                            @NonNull GridConfiguration centerConfiguration,
                            @NonNull LockedPositionProvider lockedPositionProvider) {
        this.mapWrapper = mapWrapper;
        this.centerConfiguration = centerConfiguration;
        this.lockedPositionProvider = lockedPositionProvider;
        setup();
    }

    private void setup() {
        logoOverlay = mapWrapper.createGroundOverlay();
    }

    @Override
    public void reset() {
        // Does not hide the overlay outright; it only matches visibility to the wrapper's current
        // overlay flag.
        logoOverlay.setVisible(mapWrapper.isOverlayVisible());
    }

    @Override
    public void update() {

    }

    @Override
    public void draw(Box middleBox) {
        if (mapWrapper.isOverlayVisible()) {
            CenterIcon centerIcon = centerConfiguration.centerIcon;
            // Icon choice: focus while locked; otherwise dark on a normal map and light on any
            // other map type.
            int drawable = centerIcon.focus;
            if (lockedPositionProvider.getLockedPosition() == null) {
                if (mapWrapper.isMapNormal()) {
                    drawable = centerIcon.dark;
                } else {
                    drawable = centerIcon.light;
                }
            }
            logoOverlay.setImage(BitmapDescriptorFactory.fromResource(drawable));

            // Here ne holds the box's extents, not a corner. Example: sw (10, 20) with ne (0.5,
            // 0.5) gives bounds from (9.5, 20) to (10, 20.5).
            LatLngBounds bounds = new LatLngBounds(
                    new LatLng(middleBox.sw.latitude - middleBox.ne.latitude, middleBox.sw.longitude),
                    new LatLng(middleBox.sw.latitude, middleBox.sw.longitude + middleBox.ne.longitude)
            );
            logoOverlay.setPositionFromBounds(bounds);
            logoOverlay.setVisible(mapWrapper.isOverlayVisible());
        } else {
            // Hiding instead of removing lets the same overlay reappear on the next draw.
            logoOverlay.setVisible(false);
        }
    }
}
