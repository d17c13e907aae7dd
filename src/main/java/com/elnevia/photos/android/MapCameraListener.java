/*
 * Reacts to Google Maps camera events by keeping the three-word address and the grid overlays in
 * step with the map centre. Each move and idle event starts a reverse geocode of the centre and
 * cancels the previous one, so a stale answer is not delivered. Moves also redraw the centre box
 * and grid and run the pin zoom check, and idle clears the bulls-eye polygon. It reads the map and
 * drawers from MapReady, so it works only after MapReady.onMapReady has built them.
 */
package com.elnevia.photos.android;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.elnevia.photos.android.preview.PinHandler;
import com.elnevia.photos.android.utils.Constants;
import com.elnevia.sharingsettings.SettingsModule;
import com.fenrera.mapgridoverlay.MiddleBoxProviderImpl;
import com.fenrera.mapgridoverlay.data.Box;
import com.fenrera.mapgridoverlay.providers.GridLinesProvider;
import com.fenrera.mapgridoverlay.wrappers.ProjectionProviderImpl;

public class MapCameraListener implements GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraMoveStartedListener {

    private final MapReady mapReady;
    private final GridLinesProvider gridLinesProvider;
    private final Context context;
    private final OnW3wResultCallback mOnW3WResultCallback;

    private PinHandler pinHandler;

    private W3wReverseGeocodeTask task;

    public MapCameraListener(MapReady mapReady, GridLinesProvider gridLinesProvider,
                             Context context, OnW3wResultCallback onW3WResultCallback, PinHandler pinHandler) {
        this.mapReady = mapReady;
        this.gridLinesProvider = gridLinesProvider;
        this.context = context;
        this.mOnW3WResultCallback = onW3WResultCallback;
        this.pinHandler = pinHandler;
    }

    @Override public void onCameraIdle() {
        // A non-moving request lets the callback treat this as the settled result for the new
        // centre.
        update3WA(false);
        mapReady.getMapOverlay().resetPolygon();
    }

    @Override public void onCameraMove() {
        update3WA(true);
        drawOnMap();
        pinHandler.checkZoomLevel(mapReady.getMap().getCameraPosition().zoom);
    }

    private void drawOnMap() {
        // The centre box provider is built from the map's current projection on every call.
        MiddleBoxProviderImpl middleBoxProvider = new MiddleBoxProviderImpl(gridLinesProvider, new ProjectionProviderImpl(mapReady.getMap()));
        Box visibleBox = middleBoxProvider.getVisibleBox(mapReady.getMap().getCameraPosition().target);
        Box middleBox = middleBoxProvider.getMiddleBox(mapReady.getMap().getCameraPosition().target, middleBoxProvider.getLinesFor(visibleBox));
        mapReady.getMiddle().draw(middleBox);
        mapReady.getMiddleSquare().draw(middleBox);
        // The full grid is drawn only above Constants.ZOOM_LEVEL_18; at or below it the grid is
        // cleared and only the centre overlays remain.
        if (mapReady.getMap().getCameraPosition().zoom > Constants.ZOOM_LEVEL_18) {
            mapReady.getGridDrawer().draw(visibleBox);
        }
        else {
            mapReady.getGridDrawer().reset();
        }
    }

    private void update3WA(boolean isCameraMoving) {
        LatLng target = mapReady.getMap().getCameraPosition().target;
        // cancel(true) keeps the older task from reaching onPostExecute, so only the latest centre
        // is reported.
        if (task != null && !task.isCancelled()) {
            task.cancel(true);
        }
        task = new W3wReverseGeocodeTask(target, isCameraMoving, SettingsModule.getInstance().getMapLanguage(context), mOnW3WResultCallback);
        task.execute();
    }

    @Override public void onCameraMoveStarted(int reason) {
        // With isEdit false the overlay redraw is skipped, leaving only MapReady's forced grid.
        redrawGrid(mapReady.getMap().getCameraPosition().zoom, false);
    }

    /**
     * With isEdit true the center overlays and the pin zoom check are redrawn first. The grid is
     * forced only once MapReady has a location set.
     */
    public void redrawGrid(float zoom, boolean isEdit) {
        if (isEdit) {
            drawOnMap();
            pinHandler.checkZoomLevel(mapReady.getMap().getCameraPosition().zoom);
        }
        mapReady.redrawGrid(zoom);
    }
}
