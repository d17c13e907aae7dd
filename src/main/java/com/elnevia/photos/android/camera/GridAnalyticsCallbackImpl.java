/*
 * Implements the grid-overlay analytics callback with an empty onGridDrawn that does nothing.
 */
package com.elnevia.photos.android.camera;

import com.fenrera.mapgridoverlay.providers.GridAnalyticsCallback;

public class GridAnalyticsCallbackImpl implements GridAnalyticsCallback {

    @Override
    public void onGridDrawn() {

    }
}
