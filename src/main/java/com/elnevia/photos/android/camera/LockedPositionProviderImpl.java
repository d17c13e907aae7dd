/*
 * Supplies the overlay's locked position; getLockedPosition always returns null, so no locked
 * position is ever reported.
 */
package com.elnevia.photos.android.camera;

import android.support.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.fenrera.mapgridoverlay.providers.LockedPositionProvider;

public class LockedPositionProviderImpl implements LockedPositionProvider {

    @Nullable
    @Override
    public LatLng getLockedPosition() {
        return null;
    }
}
