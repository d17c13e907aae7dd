/*
 * Supplies an optional locked map position; null means none is locked.
 */
package com.fenrera.mapgridoverlay.providers;

import android.support.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

public interface LockedPositionProvider {
    @Nullable
    LatLng getLockedPosition();
}
