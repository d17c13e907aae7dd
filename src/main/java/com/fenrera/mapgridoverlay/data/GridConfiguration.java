/*
 * Bundles the center icons and zoom levels read by MapDrawer and MiddleDrawerImpl; both arguments
 * are annotated non-null.
 */
package com.fenrera.mapgridoverlay.data;

import android.support.annotation.NonNull;

public class GridConfiguration {
    public final CenterIcon centerIcon;
    public final ZoomLevels zoomLevels;

    public GridConfiguration(@NonNull CenterIcon centerIcon, @NonNull ZoomLevels zoomLevels) {
        this.centerIcon = centerIcon;
        this.zoomLevels = zoomLevels;
    }
}
