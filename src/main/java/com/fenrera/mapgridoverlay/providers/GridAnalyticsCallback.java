/*
 * Single-method callback to be notified after a grid has been drawn.
 */
package com.fenrera.mapgridoverlay.providers;

public interface GridAnalyticsCallback {
    void onGridDrawn();
}
